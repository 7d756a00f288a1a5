// Stand-in for ML Kit's TextRecognizer interface (its optional features), under the name the app uses.
package results;

import availability.Feature;

public interface DetectorApi {
    Feature[] getFeatures();
}
