/*
 * Keeps the screen awake by setting or clearing FLAG_KEEP_SCREEN_ON on the current activity's
 * window, and reports the state by reading that flag back. The engine callbacks register this
 * object as the channel handler and then undo it, while the activity callbacks keep the activity
 * field current. toggle and isEnabled read that field at call time, so their result depends on
 * which activity is attached at that moment.
 */
package wakelock;

import android.app.Activity;
import android.view.WindowManager;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;

/**
 * The wakelock plugin: serves the WakelockPlusApi Pigeon channels and keeps the screen on through
 * the attached activity's window (FLAG_KEEP_SCREEN_ON). With no activity attached both calls fail.
 */
public final class WakelockPlusPlugin implements FlutterPlugin, ActivityAware, WakelockHandler {
    /**
     * Non-null only between onAttachedToActivity and the matching detach; every call reads it
     * through attachedActivity.
     */
    public Activity activity;

    @Override // io.flutter.embedding.engine.plugins.FlutterPlugin
    public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding binding) {
        WakelockPlusApiSetup.setUp(WakelockPlusApiSetup.instance, binding.getBinaryMessenger(), this);
    }

    @Override // io.flutter.embedding.engine.plugins.FlutterPlugin
    public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {
        // Mirrors onAttachedToEngine with a null handler in place of this.
        WakelockPlusApiSetup.setUp(WakelockPlusApiSetup.instance, binding.getBinaryMessenger(), null);
    }

    @Override // io.flutter.embedding.engine.plugins.activity.ActivityAware
    public void onAttachedToActivity(ActivityPluginBinding binding) {
        this.activity = binding.getActivity();
    }

    @Override // io.flutter.embedding.engine.plugins.activity.ActivityAware
    public void onDetachedFromActivityForConfigChanges() {
        // A configuration change drops the activity until onReattachedToActivityForConfigChanges
        // supplies the new one; calls made in between fail.
        onDetachedFromActivity();
    }

    @Override // io.flutter.embedding.engine.plugins.activity.ActivityAware
    public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
        onAttachedToActivity(binding);
    }

    @Override // io.flutter.embedding.engine.plugins.activity.ActivityAware
    public void onDetachedFromActivity() {
        this.activity = null;
    }

    @Override // wakelock.WakelockHandler
    public void toggle(ToggleMessage msg) {
        Activity activity = attachedActivity();
        // enable is a Boolean unboxed here; true adds the flag, false clears it, and repeating
        // either leaves the flag as it was.
        if (msg.enable.booleanValue()) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override // wakelock.WakelockHandler
    public IsEnabledMessage isEnabled() {
        int flags = attachedActivity().getWindow().getAttributes().flags;
        // Masks the window's flags with FLAG_KEEP_SCREEN_ON, so other flags set on the window do
        // not affect the answer.
        return new IsEnabledMessage((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

    private Activity attachedActivity() {
        Activity activity = this.activity;
        // Throwing here lets the message handler reply with a named error instead of a null
        // dereference inside the window calls.
        if (activity == null) {
            throw new IllegalStateException("wakelock requires a foreground activity");
        }
        return activity;
    }
}
