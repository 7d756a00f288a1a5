/*
 * Registers a method-call handler on a fixed channel name when attached and removes it when
 * detached. fromUri checks the URI scheme on the calling thread and rejects anything but content
 * and file at once. Accepted URIs go to UriCopyCallable on UriFileNameResolver's shared pool, and
 * clearTemporaryFiles hands a BackgroundTaskCallable of kind 0 to the same pool. Background work
 * answers through ResultCallback, while the immediate rejections and notImplemented use the raw
 * result.
 */
package plugin.urifile;

import android.content.Context;
import android.net.Uri;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * The URI-to-file plugin on channel in.lazymanstudios.uritofile/helper. fromUri copies a file or
 * content URI into the cache and answers the copy's path; clearTemporaryFiles empties that folder.
 * Both run on UriFileNameResolver's pool and reply on the main thread.
 */
public final class UriToFilePlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
    public Context context;
    public MethodChannel channel;

    @Override // io.flutter.embedding.engine.plugins.FlutterPlugin
    public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding binding) {
        // The application context, not an activity; UriCopyCallable uses it for the cache
        // directory and the content resolver.
        this.context = binding.getApplicationContext();
        MethodChannel methodChannel = new MethodChannel(binding.getBinaryMessenger(), "in.lazymanstudios.uritofile/helper");
        methodChannel.setMethodCallHandler(this);
        this.channel = methodChannel;
    }

    @Override // io.flutter.embedding.engine.plugins.FlutterPlugin
    public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {
        MethodChannel methodChannel = this.channel;
        if (methodChannel != null) {
            // Clearing the handler stops new calls arriving; tasks already submitted to the pool
            // still run and reply.
            methodChannel.setMethodCallHandler(null);
        }
        this.channel = null;
    }

    @Override // io.flutter.plugin.common.MethodChannel.MethodCallHandler
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // Built for every call, but only the pool tasks use it; direct answers below go through
        // result.
        ResultCallback callback = new ResultCallback(result);
        switch (call.method) {
            case "fromUri":
                Uri uri = Uri.parse((String) call.argument("uriString"));
                String scheme = uri.getScheme();
                // A relative string such as "photo.jpg" parses with a null scheme and is rejected
                // here as well.
                if (!"content".equals(scheme) && !"file".equals(scheme)) {
                    result.error("URI_NOT_SUPPORTED", "Uri not supported", null);
                    return;
                }
                // submit returns a Future that is ignored, so the answer comes only from the
                // callback inside the task.
                UriFileNameResolver.backgroundExecutor.submit(new UriCopyCallable(this.context, uri, callback));
                return;
            case "clearTemporaryFiles":
                UriFileNameResolver.backgroundExecutor.submit(new BackgroundTaskCallable(this.context, callback, 0));
                return;
            default:
                result.notImplemented();
        }
    }
}
