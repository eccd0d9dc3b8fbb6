/*
 * RequestConfig implementation with no members of its own.
 */
package unnamed;

public final class NoOpProvider implements RequestConfig {

 }
