// Stand-in for an ML Kit logging proto (text recognizer options), under the name the app uses.
package app.core;

import textbuilders.OptionsBuilder;

public final class TextOptions {
    public final TextLanguage language;

    public TextOptions(OptionsBuilder builder) {
        this.language = builder.language;
    }
}
