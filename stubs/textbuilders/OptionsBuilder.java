// Stand-in for an ML Kit logging-proto builder (text recognizer options), under the name the app uses.
package textbuilders;

import app.core.TextLanguage;

public class OptionsBuilder {
    public final int kind;
    public final boolean flag;
    public TextLanguage language;

    public OptionsBuilder(int kind, boolean flag) {
        this.kind = kind;
        this.flag = flag;
    }
}
