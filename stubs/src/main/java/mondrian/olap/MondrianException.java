package mondrian.olap;

/* Stand-in for the Mondrian 2.x API (no registry serves that version): only the members the analysis module (008) calls. */
public class MondrianException extends RuntimeException {
    public MondrianException(String message) {
        super(message);
    }

    public MondrianException(String message, Throwable cause) {
        super(message, cause);
    }
}
