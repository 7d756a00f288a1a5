// Stand-in for the Alipay SDK (com.alipay.sdk.app.H5PayActivity): the app reaches only a
// window-insets helper that was relocated into it; here the insets pass through unchanged.
package com.alipay.sdk.app;

import android.view.View;

import R.u0_2;

public class H5PayActivity {
    public static u0_2 a(View target, View view, u0_2 insets) {
        return insets;
    }
}
