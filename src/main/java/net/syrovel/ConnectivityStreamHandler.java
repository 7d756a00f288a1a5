/*
 * Feeds snapshots of network capabilities to a Flutter event stream. onListen stores the sink,
 * registers a default-network callback and posts the current snapshot to the main thread.
 * onReceive sends a fresh snapshot straight to the sink each time a broadcast arrives, and
 * onCancel unregisters the callback. Each snapshot is the list that ConnectivityHolder.describe
 * builds from the active network's capabilities.
 */
package net.syrovel;

import tasks.DispatchRunnable;

import io.flutter.plugin.common.EventChannel.EventSink;
import io.flutter.plugin.common.EventChannel.StreamHandler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Handler;
import android.os.Looper;

import base.ConnectivityHolder;

import network.NetworkCallback;

import java.util.ArrayList;

public final class ConnectivityStreamHandler extends BroadcastReceiver implements StreamHandler {
    public final ConnectivityHolder connectivity;
    /**
     * Main-looper handler through which onListen delivers the first snapshot.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public EventSink eventSink;
    /**
     * Set by onListen and cleared by onCancel; while it is null, onCancel has nothing to
     * unregister.
     */
    public NetworkCallback networkCallback;

    public ConnectivityStreamHandler(Context context, ConnectivityHolder connectivityHolder) {
        super();
        this.connectivity = connectivityHolder;
    }

    @Override
    public void onCancel(Object arguments) {
        NetworkCallback networkCallback = this.networkCallback;
        if (networkCallback == null) return;
        try {
            this.connectivity.manager.unregisterNetworkCallback(networkCallback);
        } catch (Exception ignored) {
            return;
        } finally {
            // The finally block clears the field even when unregistering throws, so a second
            // onCancel does nothing.
            this.networkCallback = null;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        EventSink eventSink = this.eventSink;
        // Broadcasts that arrive before onListen has stored a sink are ignored.
        if (eventSink == null) return;
        ConnectivityManager connectivityManager = this.connectivity.manager;
        Network activeNetwork = connectivityManager.getActiveNetwork();
        NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(activeNetwork);

        ArrayList result = ConnectivityHolder.describe(capabilities);

        eventSink.success(result);
    }

    @Override
    public void onListen(Object arguments, EventSink eventSink) {
        this.eventSink = eventSink;
        this.networkCallback = new NetworkCallback(this, 2);
        // The callback is registered before the first snapshot is read.
        this.connectivity.manager
                .registerDefaultNetworkCallback(this.networkCallback);
        ConnectivityManager connectivityManager = this.connectivity.manager;
        Network activeNetwork = connectivityManager.getActiveNetwork();
        NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(activeNetwork);

        ArrayList initial = ConnectivityHolder.describe(capabilities);
        // The first snapshot is posted, not sent directly, so it reaches the sink later from the
        // main thread's message queue.
        this.mainHandler.post(new DispatchRunnable(this, initial,21));
    }
}
