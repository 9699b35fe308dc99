/*
 * Holds one za instance, set once by the constructor and never reassigned.
 */
package unnamed;

public final class ServiceWrapper {
    public final za service;

    public ServiceWrapper(za service) {
        this.service = service;
    }
}
