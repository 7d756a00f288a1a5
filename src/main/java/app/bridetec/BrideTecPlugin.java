/*
 * Serves three method-channel calls that set, read and probe for a device's lock-screen and
 * power-off images, and also acts as a Supplier whose product is fixed by the integer type given
 * at construction. onMethodCall switches on the method name's hash code and then confirms with
 * equals, so a name whose hash matches but whose text does not still ends in notImplemented.
 * setImage sends an explicit broadcast to a fixed receiver component, currentImage reads a secure
 * setting, and platform asks the package manager whether that receiver exists. Each recognized
 * call answers once through result.success, and failures are logged and reported as false or null,
 * never as channel errors.
 */
package app.bridetec;

import instances.InstanceKey;

import legacy.ImageStore;

import imagecache.ImageCache;

import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel.Result;

import java.util.function.Supplier;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.util.Log;

import androidx.fragment.app.H_2;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import platform.PlatformConfig;

import kotlin.text.StringsKt;

import holders.Holder;

import store.SettingsStore;

import storebuilder.StoreBuilder;


public final class BrideTecPlugin implements MethodCallHandler, Supplier {
    public final int type;
    public final Context context;

    public BrideTecPlugin(Context context, int type) {
        this.type = type;
        this.context = context;
    }

    @Override
    public Object get() {
        // The type decides what get returns: 3 gives a new Holder on every call, 4 a new
        // ImageStore for this context, and any other value the single SettingsStore instance.
        switch (this.type) {
            case 3: {
                new ImageCache();
                new H_2(26);
                this.context.getApplicationContext();
                Holder holder = new Holder(4);
                HashMap map = new HashMap();
                HashMap map2 = new HashMap();
                map.clear();
                map2.clear();
                return holder;
            }
            case 4:
                return new ImageStore(this.context);
            default: {
                InstanceKey key = SettingsStore.DEFAULT_KEY;
                SettingsStore store;
                // Locking on the SettingsStore class makes the null check and the creation one
                // step for callers of this method, so the StoreBuilder runs at most once here and
                // every caller gets the same stored instance.
                synchronized (SettingsStore.class) {
                    if (SettingsStore.instance == null) {
                        StoreBuilder builder = new StoreBuilder(this.context);
                        Context builderContext = builder.context;
                        HashMap entries = builder.entries;
                        int version = builder.version;
                        PlatformConfig config = builder.config;
                        boolean enabled = builder.enabled;
                        SettingsStore.instance = new SettingsStore(builderContext, entries, version, config, enabled);
                    }
                    store = SettingsStore.instance;
                }
                return store;
            }
        }
    }

    @Override
    public void onMethodCall(MethodCall methodCall, Result result) {
        String method = methodCall.method;
        if (method != null) {
            Context context = this.context;
            switch (method.hashCode()) {
                case 1395026457:
                    if (method.equals("setImage")) {
                        Objects.requireNonNull(context);
                        String path = (String) methodCall.argument("path");
                        // Only a powerOff argument equal to Boolean true gives picture type 1;
                        // false, null or a missing argument gives 0.
                        int picType = Boolean.TRUE.equals(methodCall.argument("powerOff")) ? 1 : 0;
                        boolean sent = true;
                        // A null, empty or whitespace-only path is never broadcast and answers
                        // false.
                        if (path != null && !StringsKt.isBlank(path)) {
                            try {
                                Intent intent = new Intent("hanvon.intent.action.get.logopic").setComponent(new ComponentName("hanvon.aebr.hvsettings", "hanvon.aebr.hvsettings.ScreencapBroadCastRecevier"));
                                Intent broadcast = intent.putExtra("hanvon_pictype", picType).putExtra("hanvon_picpath", path).putExtra("pkg", context.getPackageName());
                                // sendBroadcast returns without waiting for the receiver, so true
                                // only means the broadcast was handed off without throwing, not
                                // that the image was applied.
                                context.sendBroadcast(broadcast);
                            } catch (Exception e) {
                                Log.w("EinkBrideTec", "设置汉王锁屏图失败: ".concat(path), e);
                                sent = false;
                            }
                        } else {
                            sent = false;
                        }
                        result.success(Boolean.valueOf(sent));
                        return;
                    }
                    break;
                case 1448378210:
                    if (method.equals("currentImage")) {
                        Objects.requireNonNull(context);
                        // The same powerOff test as in setImage picks which secure setting is
                        // read, so both calls agree on which image a flag refers to.
                        String settingName = Boolean.TRUE.equals(methodCall.argument("powerOff")) ? "hanvon_defshutoffimage" : "hanvon_deflockscreenimage";
                        String imagePath = null;
                        try {
                            String value = Settings.Secure.getString(context.getContentResolver(), settingName);
                            // A missing, empty or blank setting value is reported as null, the
                            // same as a read that throws.
                            if (value != null && !StringsKt.isBlank(value)) {
                                imagePath = value;
                            }
                        } catch (Exception e) {
                            Log.w("EinkBrideTec", "读取汉王当前锁屏图失败", e);
                        }
                        result.success(imagePath);
                        return;
                    }
                    break;
                case 1874684019:
                    if (method.equals("platform")) {
                        Objects.requireNonNull(context);
                        boolean found = false;
                        try {
                            PackageManager packageManager = context.getPackageManager();
                            Intent intent = new Intent("hanvon.intent.action.get.logopic").setComponent(new ComponentName("hanvon.aebr.hvsettings", "hanvon.aebr.hvsettings.ScreencapBroadCastRecevier"));
                            // With an explicit component set, the query returns a non-empty list
                            // only when that receiver is installed and accepts the action, so
                            // found tells whether setImage has a target.
                            List<ResolveInfo> receivers = packageManager.queryBroadcastReceivers(intent, 0);
                            found = !receivers.isEmpty();
                        } catch (Exception e) {
                            Log.w("EinkBrideTec", "查询汉王锁屏接口失败", e);
                        }
                        // The caller gets a fixed platform string when the receiver exists and
                        // null otherwise, including when the query throws.
                        result.success(found ? "hanvon" : null);
                        return;
                    }
                    break;
            }
        }
        // Reached for a null method, an unknown name, or a name whose hash matches a case but
        // whose text does not.
        result.notImplemented();
    }
}
