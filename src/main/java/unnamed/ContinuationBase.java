package unnamed;

/**
 * What a continuation delegates its dispatch to.
 */
public abstract class ContinuationBase {}
