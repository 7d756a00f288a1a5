// Stand-in for an ML Kit logging-proto builder (model options), under the name the app uses.
package modelconfig;

import app.core.ContentType;
import app.core.DetectOptions;

public class ModelConfig {
    public ContentType contentType;
    public DetectOptions detectOptions;
}
