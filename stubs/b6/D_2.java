// Stand-in for the in_app_purchase_android Flutter plugin's Pigeon classes (not served as a jar): PlatformProductType, under the name the app uses.
package b6;

public enum D_2 {
    INAPP,
    SUBS
}
