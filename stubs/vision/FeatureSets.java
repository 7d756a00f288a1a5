// Stand-in for ML Kit's OptionalModuleUtils feature constants, under the name the app uses.
package vision;

import availability.Feature;

public final class FeatureSets {
    public static final Feature[] THICK = new Feature[0];
    public static final Feature THIN = new Feature("ocr", 1L);
}
