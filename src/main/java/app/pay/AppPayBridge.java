/*
 * Routes payment calls arriving over a Flutter method channel to the Alipay and WeChat payment
 * SDKs. An Alipay call is checked for a non-blank order string and handed, with the channel
 * result, to a task on a new background thread. A WeChat call checks seven string fields and
 * whether WeChat is installed, then sends a PayReq. For a sent request, the channel result is held
 * in pendingResult so a later response can complete it. pendingAppId records the app id of the
 * latest payment, and the installation query reuses it. Payment outcomes are maps from buildResult
 * with status, code and message keys.
 */
package app.pay;

import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodCall;
import kotlin.collections.MapsKt;
import tasks.ViewRefreshTask;
import kotlin.text.StringsKt;
import kotlin.Pair;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

/**
 * Bridges in-app payment method calls to the Alipay (orderString) and WeChat (full PayReq) payment SDKs.
 */
public abstract class AppPayBridge {
    private static final String TAG = "AppPayBridge";
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    // Result of the WeChat payment that is still waiting for its response.
    public static MethodChannel.Result pendingResult = null;
    // App id of the most recent WeChat payment request.
    public static volatile String pendingAppId = null;

    /**
     * A null method returns without answering, and an unrecognised method name falls through the
     * switch with result never answered.
     */
    public static void handleMethodCall(Activity activity, MethodCall call, MethodChannel.Result result) {
        if (call.method == null) return;
        switch (call.method) {
            case "appPayAlipay": {
                Object args0 = call.arguments;
                // Arguments that are not a map become null, so every lookup below yields null and
                // the call fails with INVALID_ARGUMENT rather than a ClassCastException.
                Map<?, ?> argsMap = args0 instanceof Map ? (Map<?, ?>) args0 : null;
                Object orderStringValue = argsMap != null ? argsMap.get("orderString") : null;
                String orderStringMaybe = orderStringValue instanceof String ? (String) orderStringValue : null;
                // A missing, non-string, empty or whitespace-only value such as "  " is rejected
                // before any thread is started.
                if (orderStringMaybe == null || StringsKt.isBlank(orderStringMaybe)) {
                    result.error("INVALID_ARGUMENT", "Missing Alipay orderString", null);
                    return;
                }
                // The task receives the result and answers it itself; the handler returns at once,
                // so the calling thread does not wait on the Alipay call.
                new Thread(new ViewRefreshTask(
                        activity,
                        orderStringMaybe,
                        result,
                        11
                ), "exampleapp-alipay").start();
                break;
            }
            case "appPayIsWechatInstalled": {
                boolean installed;
                try {
                    // Uses the app id of the most recent WeChat payment that got past validation
                    // and the install check, which is null before any such payment. Any exception
                    // is logged and reported as not installed instead of as a channel error.
                    installed = WXAPIFactory.createWXAPI(activity.getApplicationContext(), pendingAppId)
                            .isWXAppInstalled();
                } catch (Exception e) {
                    Log.w(TAG, "Unable to query WeChat installation", e);
                    installed = false;
                }
                result.success(installed);
                break;
            }
            case "appPayWechat": {
                Object args0 = call.arguments;
                Map<?, ?> argsMap = args0 instanceof Map ? (Map<?, ?>) args0 : null;
                Object appIdValue = argsMap != null ? argsMap.get("appId") : null;
                String appId = appIdValue instanceof String ? (String) appIdValue : null;
                Object partnerIdValue = argsMap != null ? argsMap.get("partnerId") : null;
                String partnerId = partnerIdValue instanceof String ? (String) partnerIdValue : null;
                Object prepayIdValue = argsMap != null ? argsMap.get("prepayId") : null;
                String prepayId = prepayIdValue instanceof String ? (String) prepayIdValue : null;
                Object packageValueValue = argsMap != null ? argsMap.get("packageValue") : null;
                String packageValue = packageValueValue instanceof String ? (String) packageValueValue : null;
                Object nonceStrValue = argsMap != null ? argsMap.get("nonceStr") : null;
                String nonceStr = nonceStrValue instanceof String ? (String) nonceStrValue : null;
                Object timeStampValue = argsMap != null ? argsMap.get("timeStamp") : null;
                String timeStamp = timeStampValue instanceof String ? (String) timeStampValue : null;
                Object signValue = argsMap != null ? argsMap.get("sign") : null;
                String sign = signValue instanceof String ? (String) signValue : null;
                // All seven fields must be non-blank strings; a single missing field fails the
                // whole call with one generic message that does not name the field.
                if (appId == null || StringsKt.isBlank(appId)
                        || partnerId == null || StringsKt.isBlank(partnerId)
                        || prepayId == null || StringsKt.isBlank(prepayId)
                        || packageValue == null || StringsKt.isBlank(packageValue)
                        || nonceStr == null || StringsKt.isBlank(nonceStr)
                        || timeStamp == null || StringsKt.isBlank(timeStamp)
                        || sign == null || StringsKt.isBlank(sign)) {
                    result.error("INVALID_ARGUMENT", "Missing WeChat pay parameters", null);
                    return;
                }
                IWXAPI api = WXAPIFactory.createWXAPI(activity.getApplicationContext(), appId);
                api.registerApp(appId);
                if (!api.isWXAppInstalled()) {
                    // Not being installed is returned through success with a failed status map, so
                    // callers must inspect status; pendingAppId and pendingResult are left
                    // unchanged here.
                    result.success(buildResult("failed", "WECHAT_NOT_INSTALLED", "WeChat is not installed"));
                    return;
                }
                pendingAppId = appId;
                // Supersede any prior pending payment.
                if (pendingResult != null) {
                    MethodChannel.Result stale = pendingResult;
                    pendingResult = null;
                    stale.success(buildResult("unknown", "SUPERSEDED", "A newer WeChat payment was started"));
                }
                pendingResult = result;
                PayReq request = new PayReq();
                request.appId = appId;
                request.partnerId = partnerId;
                request.prepayId = prepayId;
                request.packageValue = packageValue;
                request.nonceStr = nonceStr;
                request.timeStamp = timeStamp;
                request.sign = sign;
                boolean sent;
                try {
                    sent = api.sendReq(request);
                } catch (Exception e) {
                    Log.e(TAG, "WeChat sendReq threw", e);
                    sent = false;
                }
                // When sendReq returns false or throws, the just-stored result is removed from
                // pendingResult and answered immediately; pendingAppId still keeps the new app id.
                if (!sent) {
                    pendingResult = null;
                    result.success(buildResult("failed", "SEND_REQ_FAILED", "WeChat SDK refused the payment request"));
                }
                break;
            }
        }
    }

    /**
     * Example: buildResult("failed", "SEND_REQ_FAILED", "...") yields a map with status "failed",
     * code "SEND_REQ_FAILED" and the message, the shape every payment outcome here takes.
     */
    public static Map buildResult(String status, String code, String message) {
        return MapsKt.mapOf(new Pair("status", status), new Pair("code", code), new Pair("message", message));
    }

}
