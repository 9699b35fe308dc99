/*
 * Keeps one shared ConfigHolder built from DefaultConfig.INSTANCE in a static field.
 */
package unnamed;

public abstract class AppSettings {
    public static final ConfigHolder settings = new ConfigHolder(-1741544742, DefaultConfig.INSTANCE, false);
}
