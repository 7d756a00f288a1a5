// Stand-in for the Alipay SDK (com.alipay.sdk.app.H5PayActivity): the app reaches only a
// window-insets helper that it holds; here the insets pass through unchanged.
package com.alipay.sdk.app;

import android.view.View;

import androidx.core.view.WindowInsetsCompat;

public class H5PayActivity {
    public static WindowInsetsCompat a(View target, View view, WindowInsetsCompat insets) {
        return insets;
    }
}
