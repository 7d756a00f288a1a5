/*
 * Runs the payment calls through MainActivity's real Flutter engine under Robolectric and checks
 * the replies, which arrive as arrays with the result or error code first. With neither payment
 * app present, each request either fails with a status map or is rejected as INVALID_ARGUMENT. The
 * first test also checks that no pending WeChat state is left behind.
 */
package app.brivilin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.pay.AppPayBridge;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** App payments on the main channel: WeChat and Alipay are not installed here, so nothing is paid. */
@RunWith(RobolectricTestRunner.class)
public class AppPayTest {
    /**
     * The seven keys a WeChat order needs; the rejection test spoils each one in turn.
     */
    private static final List<String> WECHAT_FIELDS = Arrays.asList("appId", "partnerId", "prepayId", "packageValue", "nonceStr", "timeStamp", "sign");

    private static DartExecutor dart() {
        // Builds a fresh activity and engine on every call, so each test starts from a newly
        // set-up app.
        return Robolectric.buildActivity(MainActivity.class).setup().get().getFlutterEngine().getDartExecutor();
    }

    private static Map<String, Object> wechatOrder() {
        Map<String, Object> order = new HashMap<>();
        for (String field : WECHAT_FIELDS) {
            // Every field gets a non-blank string, e.g. appId becomes "appId-1", except
            // packageValue, which gets "Sign=WXPay".
            order.put(field, field.equals("packageValue") ? "Sign=WXPay" : field + "-1");
        }
        return order;
    }

    private static Object pay(DartExecutor dart, String method, Object args) throws InterruptedException {
        return AppStart.send(dart, "app.brivilin/main", new MethodCall(method, args));
    }

    @Test
    public void paymentsAnswerUnpaidThroughTheMainChannel() throws Exception {
        DartExecutor dart = dart();
        assertArrayEquals(new Object[]{false}, (Object[]) pay(dart, "appPayIsWechatInstalled", null));

        Object[] wechat = (Object[]) pay(dart, "appPayWechat", wechatOrder());
        assertEquals(Map.of("status", "failed", "code", "WECHAT_NOT_INSTALLED", "message", "WeChat is not installed"), wechat[0]);
        // A payment that WeChat never took leaves nothing waiting for its response.
        assertNull(AppPayBridge.pendingResult);
        assertNull(AppPayBridge.pendingAppId);
        // An order with only appId comes back as an argument error rather than a not-installed
        // failure.
        assertEquals("INVALID_ARGUMENT", ((Object[]) pay(dart, "appPayWechat", Collections.singletonMap("appId", "wx1")))[0]);

        // The Alipay task runs on its own thread and posts its reply to the main thread.
        Map alipay = (Map) ((Object[]) pay(dart, "appPayAlipay", Collections.singletonMap("orderString", "x")))[0];
        assertEquals("failed", alipay.get("status"));
        // The Alipay failure is a status map whose code is the string "4000", not an error
        // envelope.
        assertEquals("4000", alipay.get("code"));
        // An empty map has no orderString and is rejected like a non-string one.
        assertEquals("INVALID_ARGUMENT", ((Object[]) pay(dart, "appPayAlipay", new HashMap<>()))[0]);
    }

    @Test
    public void eachMissingBlankOrNonStringPayFieldIsRejected() throws Exception {
        DartExecutor dart = dart();
        for (String field : WECHAT_FIELDS) {
            // null, whitespace-only and a non-string number each count as missing; 7 fields times
            // 3 values makes 21 calls, all expected to give the same code and message.
            for (Object bad : new Object[]{null, " ", 7}) {
                Map<String, Object> order = wechatOrder();
                order.put(field, bad);
                Object[] reply = (Object[]) pay(dart, "appPayWechat", order);
                assertEquals(field + "=" + bad, "INVALID_ARGUMENT", reply[0]);
                assertEquals("Missing WeChat pay parameters", reply[1]);
            }
        }
        assertEquals("INVALID_ARGUMENT", ((Object[]) pay(dart, "appPayWechat", "not a map"))[0]);
        // Blank and non-string orderString values both give the same message.
        for (Object bad : new Object[]{" ", 7}) {
            Object[] reply = (Object[]) pay(dart, "appPayAlipay", Collections.singletonMap("orderString", bad));
            assertEquals("Missing Alipay orderString", reply[1]);
        }
        // Null args, with no map at all, are rejected the same way.
        assertEquals("INVALID_ARGUMENT", ((Object[]) pay(dart, "appPayAlipay", null))[0]);
    }
}
