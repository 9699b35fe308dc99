package unnamed;

/** Holds the app's configuration under its key, with whether changes to it are tracked. */
public final class ConfigHolder {
    public final int key;
    public final DefaultConfig config;
    public final boolean tracked;

    public ConfigHolder(int key, DefaultConfig config, boolean tracked) {
        this.key = key;
        this.config = config;
        this.tracked = tracked;
    }
}
