/*
 * Registers the connectivity method channel and event channel with the Flutter engine and removes
 * them on detach. onAttachedToEngine builds one ConnectivityHolder from the system
 * ConnectivityManager and shares it between the check handler here and a ConnectivityStreamHandler
 * that feeds the event channel. The channel and handler fields are null before attach and after
 * detach, while connectivity stays set after detach.
 */
package net.syrovel;

import android.content.Context;
import android.net.ConnectivityManager;

import base.ConnectivityHolder;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * The connectivity plugin: check on dev.fluttercommunity.plus/connectivity answers the current
 * network's kinds, and dev.fluttercommunity.plus/connectivity_status streams them as they change.
 */
public final class ConnectivityPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
    public ConnectivityHolder connectivity;
    public MethodChannel methodChannel;
    public EventChannel eventChannel;
    public ConnectivityStreamHandler streamHandler;

    @Override // io.flutter.embedding.engine.plugins.FlutterPlugin
    public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding binding) {
        // The application context is used for both the system service and the stream handler.
        Context context = binding.getApplicationContext();
        this.connectivity = new ConnectivityHolder((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        this.methodChannel = new MethodChannel(binding.getBinaryMessenger(), "dev.fluttercommunity.plus/connectivity");
        this.methodChannel.setMethodCallHandler(this);
        this.eventChannel = new EventChannel(binding.getBinaryMessenger(), "dev.fluttercommunity.plus/connectivity_status");
        this.streamHandler = new ConnectivityStreamHandler(context, this.connectivity);
        this.eventChannel.setStreamHandler(this.streamHandler);
    }

    @Override // io.flutter.embedding.engine.plugins.FlutterPlugin
    public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {
        // Handlers are removed from both channels before the stream is stopped.
        this.methodChannel.setMethodCallHandler(null);
        this.eventChannel.setStreamHandler(null);
        // onCancel is called directly so an active stream stops even though Dart never cancelled
        // it.
        this.streamHandler.onCancel(null);
        this.methodChannel = null;
        this.eventChannel = null;
        this.streamHandler = null;
    }

    @Override // io.flutter.plugin.common.MethodChannel.MethodCallHandler
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // Any method other than check is answered with notImplemented.
        if (!call.method.equals("check")) {
            result.notImplemented();
            return;
        }
        ConnectivityManager manager = this.connectivity.manager;
        // The reply is describe's list for the active network, for example ["wifi"]; null
        // capabilities give ["none"].
        result.success(ConnectivityHolder.describe(manager.getNetworkCapabilities(manager.getActiveNetwork())));
    }
}
