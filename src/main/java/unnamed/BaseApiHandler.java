/*
 * Empty abstract base that implements ApiHandler and adds no members.
 */
package unnamed;

public abstract class BaseApiHandler implements ApiHandler {}
