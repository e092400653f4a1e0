package mondrian.olap;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/* Stand-in for the Mondrian 2.x API (no registry serves that version): only the members the analysis module (008) calls. */
public class Query {
    private static final Pattern FROM = Pattern.compile("(?is)\\bFROM\\s*\\[([^\\]]+)\\]");
    private static final Pattern MEASURE = Pattern.compile("(?i)\\[Measures\\]\\.\\[([^\\]]+)\\]");
    private static final Pattern WITH_MEMBER = Pattern.compile("(?i)\\bMEMBER\\s*\\[Measures\\]\\.\\[([^\\]]+)\\]");

    private final String cube;
    private final List<String> measures = new ArrayList<String>();
    private final List<String> calculated = new ArrayList<String>();

    /** Reads the cube of the FROM clause and the measure names of the MDX text. */
    Query(String mdx) {
        Matcher m = FROM.matcher(mdx);
        if (!m.find()) {
            throw new MondrianException("Syntax error: no FROM [cube] in MDX: " + mdx);
        }
        cube = m.group(1);
        m = WITH_MEMBER.matcher(mdx);
        while (m.find()) {
            calculated.add(m.group(1));
        }
        m = MEASURE.matcher(mdx);
        while (m.find()) {
            measures.add(m.group(1));
        }
    }

    public String getCubeName() {
        return cube;
    }

    List<String> getMeasures() {
        return measures;
    }

    List<String> getCalculatedMembers() {
        return calculated;
    }
}
