/*
 * A Runnable whose kind decides how owner, target and callback are cast and used. The three
 * refresh kinds catch every Throwable and pass it to a failure callback instead of letting it
 * escape. The payment kind blocks on payV2 and then answers the Flutter result on AppPayBridge's
 * main handler. Callers must pass objects of the types each kind casts to.
 */
package tasks;

import android.app.Activity;
import android.view.View;

import app.brivilin.platform.BigmeEinkController;
import app.brivilin.platform.EinkController;
import app.brivilin.platform.EinkEpdController;
import app.brivilin.platform.OnyxEinkController;
import app.pay.AppPayBridge;

import com.alipay.sdk.app.PayTask;

import io.flutter.plugin.common.MethodChannel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.Map;

/**
 * One Runnable for four deferred jobs, chosen by kind: 8 an e-ink full refresh, 9 a delayed Bigme refresh, 10 an Onyx
 * refresh on its own thread, 11 an Alipay payment whose reply is posted to the main thread.
 */
public final class ViewRefreshTask implements Runnable {
    public final Object owner;
    public final Object target;
    public final Object callback;
    public final int kind;

    public ViewRefreshTask(Object owner, Object target, Object callback, int kind) {
        this.owner = owner;
        this.target = target;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Any kind other than 8, 9 and 10, not only 11, takes the payment path.
        switch (this.kind) {
            case 8: {
                // Kind 8: owner records failures, target performs the refresh, and callback is the
                // view to refresh.
                EinkEpdController controller = (EinkEpdController) this.owner;
                EinkController platform = (EinkController) this.target;
                View view = (View) this.callback;
                // Failures on the asynchronous paths come back through the callback.
                Function1 onFailed = th -> {
                    controller.onRefreshFailed((Throwable) th);
                    return Unit.INSTANCE;
                };
                try {
                    // A synchronous throw reaches the catch and a later failure comes through
                    // onFailed; both end in onRefreshFailed.
                    platform.refresh(view, onFailed);
                } catch (Throwable th) {
                    controller.onRefreshFailed(th);
                }
                return;
            }
            case 9: {
                BigmeEinkController controller = (BigmeEinkController) this.owner;
                View view = (View) this.target;
                try {
                    // Invoked with a null receiver, so the method is static; refreshMode is boxed
                    // for the int parameter.
                    controller.forceRefreshMethod.invoke(null, Integer.valueOf(controller.refreshMode));
                    // Invalidated only after the refresh call has returned; a throw skips it.
                    view.invalidate();
                } catch (Throwable th) {
                    ((Function1) this.callback).invoke(th);
                }
                return;
            }
            case 10: {
                OnyxEinkController controller = (OnyxEinkController) this.owner;
                View view = (View) this.target;
                try {
                    // refreshScreen(left, top, right, bottom, updateMode) over the whole view in
                    // the "hd" mode.
                    Integer mode = controller.modeMap.get("hd");
                    // An instance method on the view; a missing "hd" entry falls back to mode 0. A
                    // 1080×1440 view, for example, is refreshed as 0, 0, 1080, 1440.
                    controller.asyncRefreshMethod.invoke(view, 0, 0, view.getWidth(), view.getHeight(), mode != null ? mode : 0);
                } catch (Throwable th) {
                    ((Function1) this.callback).invoke(th);
                }
                return;
            }
            default: {
                Activity activity = (Activity) this.owner;
                String orderString = (String) this.target;
                MethodChannel.Result result = (MethodChannel.Result) this.callback;
                Map reply;
                try {
                    // payV2 blocks until the payment flow ends, so this kind must run off the main
                    // thread.
                    Map<String, String> payResult = new PayTask(activity).payV2(orderString, true);
                    String resultStatus = payResult.get("resultStatus");
                    String memo = payResult.get("memo");
                    String status;
                    // Result codes are compared as strings. Any code not listed, including a null
                    // resultStatus, maps to "failed".
                    if ("9000".equals(resultStatus)) {
                        status = "success";
                    } else if ("6001".equals(resultStatus)) {
                        status = "cancelled";
                    } else if ("8000".equals(resultStatus) || "6004".equals(resultStatus)) {
                        status = "unknown";
                    } else {
                        status = "failed";
                    }
                    reply = AppPayBridge.buildResult(status, resultStatus, memo);
                } catch (Throwable th) {
                    // A throw gives status failed with code ALIPAY_ERROR; String.valueOf turns a
                    // null message into "null".
                    reply = AppPayBridge.buildResult("failed", "ALIPAY_ERROR", String.valueOf(th.getMessage()));
                }
                Map finalReply = reply;
                // Every run of this kind posts exactly one success to the main thread, including
                // when payV2 throws.
                AppPayBridge.mainHandler.post(() -> result.success(finalReply));
                return;
            }
        }
    }
}
