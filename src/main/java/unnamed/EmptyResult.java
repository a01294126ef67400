/*
 * Has one enum constant, so every use shares a single instance.
 */
package unnamed;

/**
 * The shared empty result.
 */
public enum EmptyResult {
    INSTANCE
}
