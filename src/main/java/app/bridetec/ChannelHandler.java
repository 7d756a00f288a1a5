/*
 * Routes one incoming channel message to a PluginService call chosen by the methodIndex given at
 * construction: 0 calls canLaunch, 1 launch, 2 openInApp, 3 asks ContextLookup about the service
 * context, and any other index broadcasts an intent. Positional arguments are read from the
 * message list by cast, so the sender must place them in the order each case expects. Every case
 * replies exactly once through reply.success, with either a one-element list holding the result or
 * the wrapped throwable.
 */
package app.bridetec;

import services.PluginService;

import listeners.PurchaseUpdateListener;

import channel.MethodHandler;

import wrapping.ErrorWrapper;

import tabs.ContextLookup;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

public final class ChannelHandler implements MethodHandler {
    public final int methodIndex;
    public final PluginService service;

    public ChannelHandler(PluginService pluginService, int methodIndex) {
        this.methodIndex = methodIndex;
        this.service = pluginService;
    }

    @Override
    public final void handle(Object message, PurchaseUpdateListener reply) {
        switch (this.methodIndex) {
            case 0: {
                ArrayList replyList = new ArrayList();
                // The message must be an ArrayList long enough for the case; a wrong type or short
                // list throws here, before the try block, so that failure is not turned into a
                // wrapped reply.
                ArrayList args = (ArrayList) message;
                String url = (String) args.get(0);
                Object error = null;
                try {
                    // Index 0 of replyList holds the result; on failure the wrapped error replaces
                    // the whole list instead of being added to it.
                    replyList.add(0, this.service.canLaunch(url));
                } catch (Throwable th) {
                    error = ErrorWrapper.wrap(th);
                }
                // Errors also go through success rather than an error callback, so the receiving
                // side tells them apart by the shape of the value.
                reply.success(error != null ? error : replyList);
                return;
            }
            case 1: {
                ArrayList replyList = new ArrayList();
                ArrayList args = (ArrayList) message;
                String url = (String) args.get(0);
                Map map = (Map) args.get(1);
                Boolean flag = (Boolean) args.get(2);
                Object error = null;
                try {
                    replyList.add(0, this.service.launch(url, map, flag));
                } catch (Throwable th) {
                    error = ErrorWrapper.wrap(th);
                }
                reply.success(error != null ? error : replyList);
                return;
            }
            case 2: {
                ArrayList replyList = new ArrayList();
                ArrayList args = (ArrayList) message;
                String url = (String) args.get(0);
                Boolean flag = (Boolean) args.get(1);
                InAppOptions inAppOptions = (InAppOptions) args.get(2);
                TabOptions tabOptions = (TabOptions) args.get(3);
                Object error = null;
                try {
                    replyList.add(0, this.service.openInApp(url, flag, inAppOptions, tabOptions));
                } catch (Throwable th) {
                    error = ErrorWrapper.wrap(th);
                }
                reply.success(error != null ? error : replyList);
                return;
            }
            case 3: {
                ArrayList replyList = new ArrayList();
                Object error = null;
                try {
                    // Replies true when ContextLookup.find returns non-null for the service
                    // context with an empty list and a false flag, and false when it returns null.
                    replyList.add(0, Boolean.valueOf(ContextLookup.find((Context) this.service.context, Collections.EMPTY_LIST, false) != null));
                } catch (Throwable th) {
                    error = ErrorWrapper.wrap(th);
                }
                reply.success(error != null ? error : replyList);
                return;
            }
            default: {
                ArrayList replyList = new ArrayList();
                Object error = null;
                try {
                    ((Context) this.service.context).sendBroadcast(new Intent("close action"));
                    // A call with no result still replies with a one-element list holding null, so
                    // its reply has the same shape as the other cases.
                    replyList.add(0, null);
                } catch (Throwable th) {
                    error = ErrorWrapper.wrap(th);
                }
                reply.success(error != null ? error : replyList);
                return;
            }
        }
    }
}
