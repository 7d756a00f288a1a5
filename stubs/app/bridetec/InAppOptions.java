// Stand-in for the link launcher's Pigeon web view options, decoded from a message by the
// launcher's codec: JavaScript, DOM storage and the request headers of the in-app web view.
package app.bridetec;

import java.util.List;
import java.util.Map;

public final class InAppOptions {
    public final boolean enableJavaScript;
    public final boolean enableDomStorage;
    public final Map<String, String> headers;

    public InAppOptions(boolean enableJavaScript, boolean enableDomStorage, Map<String, String> headers) {
        this.enableJavaScript = enableJavaScript;
        this.enableDomStorage = enableDomStorage;
        this.headers = headers;
    }

    public static InAppOptions fromList(List fields) {
        return new InAppOptions((Boolean) fields.get(0), (Boolean) fields.get(1), (Map<String, String>) fields.get(2));
    }
}
