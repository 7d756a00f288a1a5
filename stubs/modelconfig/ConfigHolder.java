// Stand-in for an ML Kit logging proto wrapper (an event with its options), under the name the app uses.
package modelconfig;

public final class ConfigHolder {
    public final ModelConfig config;
    public final int kind;

    public ConfigHolder(ModelConfig config, int kind) {
        this.config = config;
        this.kind = kind;
    }
}
