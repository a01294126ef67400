/*
 * An immutable key and value pair that MapUtils.mapOf copies into its map.
 */
package unnamed;

public final class InfoEntry {
    public final String key;
    public final Object value;

    public InfoEntry(String key, Object value) {
        this.key = key;
        this.value = value;
    }
}
