/*
 * Turns default-network callbacks into describe() lists and posts each one through the stream
 * handler's mainHandler. The event sink is therefore fed on the main thread, not on the thread
 * that runs the callbacks.
 */
package network;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import base.ConnectivityHolder;

import net.syrovel.ConnectivityStreamHandler;

import tasks.DispatchRunnable;

/**
 * The connectivity stream's default-network callback: each change of the default network is posted
 * to the stream's sink on the main thread; losing it posts "none".
 */
public final class NetworkCallback extends ConnectivityManager.NetworkCallback {
    public final ConnectivityStreamHandler streamHandler;
    public final int kind;

    public NetworkCallback(ConnectivityStreamHandler streamHandler, int kind) {
        this.streamHandler = streamHandler;
        this.kind = kind;
    }

    @Override
    public void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
        // The capabilities are described when the callback runs, so the posted list is a snapshot
        // that DispatchRunnable delivers later.
        this.streamHandler.mainHandler.post(new DispatchRunnable(this.streamHandler, ConnectivityHolder.describe(capabilities), 21));
    }

    @Override
    public void onLost(Network network) {
        // describe(null) gives ["none"], the same list as a network without internet.
        this.streamHandler.mainHandler.post(new DispatchRunnable(this.streamHandler, ConnectivityHolder.describe(null), 21));
    }
}
