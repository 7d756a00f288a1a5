// Stand-in for ML Kit's legacy (Play services vision) text delegate, under the name the app uses.
// Play services vision is not present here, so loading fails with code 14 (UNAVAILABLE) and detect
// throws.
package legacy;

import android.content.Context;

import app.norlalia.Detector;
import exceptions.BillingException;
import inputs.DetectorInput;
import results.DetectorResult;

public class LegacyDetector implements Detector {
    public final Context context;

    public LegacyDetector() {
        this.context = null;
    }

    public LegacyDetector(Context context) {
        this.context = context;
    }

    @Override
    public DetectorResult detect(DetectorInput input) {
        throw new IllegalStateException("Play services text recognition is not available");
    }

    @Override
    public void load() throws BillingException {
        throw new BillingException("Waiting for the text optional module to be downloaded", 14);
    }

    @Override
    public void release() {
    }
}
