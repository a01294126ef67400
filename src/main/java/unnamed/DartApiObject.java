package unnamed;

/**
 * The value of a failed Dart reply.
 */
public final class DartApiObject {}
