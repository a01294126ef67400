/*
 * Declares one untyped call, release, that takes and returns any Object.
 */
package unnamed;

public interface ApiHandler {
    Object release(Object param);
}
