package mondrian.olap;

/* Stand-in for the Mondrian 2.x API (no registry serves that version): only the members the analysis module (008) calls. */
public class Result {
    private final long factRows;

    Result(long factRows) {
        this.factRows = factRows;
    }

    /** Rows of the cube's fact table. */
    public long getFactRowCount() {
        return factRows;
    }
}
