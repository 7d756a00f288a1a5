// Stand-in for Play Billing (not served as a jar): the Play Store's billing service interface
// (IInAppBillingService), under the name the app uses.
package com.google.android.gms.internal.play_billing;

public interface c_2 {
}
