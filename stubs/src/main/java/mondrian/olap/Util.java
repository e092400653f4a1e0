package mondrian.olap;

import java.util.LinkedHashMap;
import java.util.Map;

/* Stand-in for the Mondrian 2.x API (no registry serves that version): only the members the analysis module (008) calls. */
public class Util {

    private Util() {
    }

    /** Connect-string properties, name to value. */
    public static class PropertyList {
        private final Map<String, String> map = new LinkedHashMap<String, String>();

        public String get(String key) {
            return map.get(key);
        }

        public String put(String key, String value) {
            return map.put(key, value);
        }
    }
}
