package unnamed;

/**
 * What a handler is registered with beside its callback.
 */
public interface Reply {}
