package mondrian.spi;

/* Stand-in for the Mondrian 2.x API (no registry serves that version): only the members the analysis module (008) calls. */
public interface DynamicSchemaProcessor {
    String processSchema(String schemaUrl, mondrian.olap.Util.PropertyList connectInfo) throws Exception;
}
