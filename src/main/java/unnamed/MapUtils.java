/*
 * Copies entries into an insertion-ordered map; a repeated key keeps its first position but takes
 * the last value.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public final class MapUtils {
    public static Map<String, Object> mapOf(InfoEntry[] entries) {
        final Map<String, Object> map = new LinkedHashMap<String, Object>();
        for (final InfoEntry entry : entries) map.put(entry.key, entry.value);
        return map;
    }
}
