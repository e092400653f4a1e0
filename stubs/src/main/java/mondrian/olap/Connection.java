package mondrian.olap;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.List;
import java.util.Map;

/* Stand-in for the Mondrian 2.x API (no registry serves that version): only the members the analysis module (008) calls. */
public class Connection {
    private final java.sql.Connection jdbc;
    /** cube name to [fact table, measure names] */
    private final Map<String, Object[]> cubes;

    Connection(java.sql.Connection jdbc, Map<String, Object[]> cubes) {
        this.jdbc = jdbc;
        this.cubes = cubes;
    }

    public Query parseQuery(String mdx) {
        if (mdx == null) {
            throw new MondrianException("MDX query is null");
        }
        return new Query(mdx);
    }

    /**
     * Checks the cube and measures against the schema and counts the rows of the fact table (a
     * cube over a View is not counted: -1).
     */
    public Result execute(Query query) {
        Object[] cube = cubes.get(query.getCubeName());
        if (cube == null) {
            throw new MondrianException("MDX object '[" + query.getCubeName() + "]' not found in cube");
        }
        List<String> measures = (List<String>) cube[1];
        for (String measure : query.getMeasures()) {
            if (!measures.contains(measure) && !query.getCalculatedMembers().contains(measure)) {
                throw new MondrianException("MDX object '[Measures].[" + measure + "]' not found in cube '"
                        + query.getCubeName() + "'");
            }
        }
        if (cube[0] == null) {
            return new Result(-1);
        }
        try {
            Statement st = jdbc.createStatement();
            try {
                ResultSet rs = st.executeQuery("SELECT COUNT(*) FROM " + cube[0]);
                rs.next();
                return new Result(rs.getLong(1));
            } finally {
                st.close();
            }
        } catch (Exception e) {
            throw new MondrianException("Error while executing query", e);
        }
    }

    public void close() {
        try {
            jdbc.close();
        } catch (Exception e) {
            // nothing to do
        }
    }
}
