// Stand-in for Play Billing (not served as a jar): builds a billing-config request, under the names
// the app uses; a puts the request's messages into its extras.
package Z3;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.internal.play_billing.e1_2;
import com.google.android.gms.internal.play_billing.k0_2;

public final class J2_2 {
    public static k0_2 b(Context context) {
        return new k0_2();
    }

    public static Bundle a(k0_2 config, e1_2 values) {
        Bundle bundle = new Bundle();
        bundle.putString("config", String.valueOf(e1_2.q(values).keySet()));
        return bundle;
    }
}
