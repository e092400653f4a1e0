/*
 * Reads each Cube's name, first Table and Measure and CalculatedMember names from the schema XML,
 * then opens a plain JDBC connection and hands both to a Connection.
 */
package mondrian.olap;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/* Stand-in for the Mondrian 2.x API (no registry serves that version): only the members the analysis module (008) calls. */
public class DriverManager {

    private DriverManager() {
    }

    /**
     * Opens JDBC from Jdbc, JdbcDrivers, JdbcUser, JdbcPassword and reads the cubes (fact table,
     * measures) of the schema in CatalogContent. Any failure is a MondrianException with its cause.
     * The second argument (Mondrian's servlet context/catalog locator) is not used.
     */
    public static Connection getConnection(Util.PropertyList properties, Object locator, String role, boolean fresh) {
        Map<String, Object[]> cubes = new HashMap<String, Object[]>();
        try {
            // Only CatalogContent is read: a connect string that names its schema by Catalog alone
            // fails here, whereas Mondrian loads the schema from that Catalog URL.
            String catalog = properties.get("CatalogContent");
            if (catalog == null) {
                throw new MondrianException("Connect string must contain property 'Catalog' or 'CatalogContent'");
            }
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(catalog)));
            NodeList cubeList = doc.getElementsByTagName("Cube");
            for (int i = 0; i < cubeList.getLength(); i++) {
                Element cube = (Element) cubeList.item(i);
                Element table = (Element) cube.getElementsByTagName("Table").item(0);
                List<String> measures = new ArrayList<String>();
                NodeList measureList = cube.getElementsByTagName("Measure");
                for (int k = 0; k < measureList.getLength(); k++) {
                    measures.add(((Element) measureList.item(k)).getAttribute("name"));
                }
                NodeList calcList = cube.getElementsByTagName("CalculatedMember");
                for (int k = 0; k < calcList.getLength(); k++) {
                    measures.add(((Element) calcList.item(k)).getAttribute("name"));
                }
                cubes.put(cube.getAttribute("name"), new Object[] { table == null ? null : table.getAttribute("name"), measures });
            }
        } catch (MondrianException e) {
            throw e;
        } catch (Exception e) {
            throw new MondrianException("Error while parsing the schema", e);
        }
        try {
            String drivers = properties.get("JdbcDrivers");
            if (drivers != null) {
                for (String driver : drivers.split(",")) {
                    Class.forName(driver.trim());
                }
            }
            java.sql.Connection jdbc = java.sql.DriverManager.getConnection(properties.get("Jdbc"),
                    properties.get("JdbcUser"), properties.get("JdbcPassword"));
            return new Connection(jdbc, cubes);
        } catch (Exception e) {
            throw new MondrianException("Error while creating SQL connection: Jdbc=" + properties.get("Jdbc"), e);
        }
    }
}
