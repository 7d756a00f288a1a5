// Stand-in for the in_app_purchase_android Flutter plugin's Pigeon classes (not served as a jar): PlatformUserChoiceDetails, under the name the app uses.
package b6;

import java.util.List;

public class O_2 {
    public final String originalExternalTransactionId;
    public final List products;
    public final String externalTransactionToken;

    public O_2(String originalExternalTransactionId, List products, String externalTransactionToken) {
        this.originalExternalTransactionId = originalExternalTransactionId;
        this.products = products;
        this.externalTransactionToken = externalTransactionToken;
    }
}
