package mondrian.rolap.cache;

/* Stand-in for the Mondrian 2.x API (no registry serves that version): only the members the analysis module (008) calls. */
public class CachePool {
    private static final CachePool INSTANCE = new CachePool();

    public static CachePool instance() {
        return INSTANCE;
    }

    /** The stand-in caches nothing. */
    public void flush() {
    }
}
