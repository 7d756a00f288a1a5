// Stand-in for the in_app_purchase_android Flutter plugin's Pigeon classes (not served as a jar): PlatformUserChoiceProduct, under the name the app uses.
package b6;

public class P_2 {
    public final String id;
    public final String offerToken;
    public final D_2 type;

    public P_2(String id, String offerToken, D_2 type) {
        this.id = id;
        this.offerToken = offerToken;
        this.type = type;
    }
}
