/*
 * Adds no members to CallbackBase; it only gives it this name.
 */
package unnamed;

public interface Callback extends CallbackBase {
}
