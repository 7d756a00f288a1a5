// Stand-in for the in_app_purchase_android Flutter plugin's Pigeon classes (not served as a jar):
// InAppPurchaseCallbackApi (a = messenger, b = its lazy codec), under the name the app uses.
package b6;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;

import kotlin.Lazy;
import kotlin.LazyKt;

public class g_2 {
    public static final Lazy b = LazyKt.lazy(StandardMessageCodec::new);
    public final BinaryMessenger a;

    public g_2(BinaryMessenger messenger) {
        this.a = messenger;
    }
}
