/*
 * Plays the url_launcher Pigeon API from Dart's side through a running MainActivity's engine, then
 * checks what the platform side does: the replies it sends back, the activities it starts and the
 * state of the in-app web view. Before each test, start builds a fresh MainActivity and keeps two
 * things: its Application, whose shadow records started activities, and its DartExecutor, which
 * AppStart.send uses to deliver each message. Pigeon arguments and replies are lists, so args
 * builds both. openInApp is the shared path that opens a link in the app and builds the
 * WebViewActivity it started.
 */
package app.brivilin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Browser;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import app.bridetec.InAppOptions;
import app.bridetec.TabOptions;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugins.urllauncher.WebViewActivity;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The link launcher's Pigeon messages, played from Dart through MainActivity's engine, and its in-app web view. */
@RunWith(RobolectricTestRunner.class)
public class LinkLauncherTest {
    /**
     * Each Pigeon method's channel is this prefix plus the method name, for example API +
     * "canLaunchUrl".
     */
    private static final String API = "dev.flutter.pigeon.url_launcher_android.UrlLauncherApi.";
    /**
     * One header serves twice: it is the request's extra headers, and it is the value expected to
     * reach both the browser intent and the web view.
     */
    private static final Map<String, String> HEADERS = Collections.singletonMap("Referer", "brivilin");
    private Application app;
    private DartExecutor dart;

    @Before
    public void start() throws Exception {
        AppStart.installBrowser();
        // setup() drives the activity through create, start and resume, so its Flutter engine
        // exists before getFlutterEngine is called.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        app = activity.getApplication();
        dart = activity.getFlutterEngine().getDartExecutor();
    }

    @Test
    public void checksLaunchesAndOpensLinksInTheAppThenClosesTheWebView() throws Exception {
        // A reply is the one-element list [value]. An https link has a handler; an unknown scheme
        // does not.
        assertEquals(args(true), AppStart.send(dart, API + "canLaunchUrl", args("https://example.com/")));
        assertEquals(args(false), AppStart.send(dart, API + "canLaunchUrl", args("nosuchscheme:page")));
        // A failure becomes the error reply [code, message, details] in place of the value.
        assertEquals("NullPointerException", ((List) AppStart.send(dart, API + "canLaunchUrl", args((Object) null))).get(0));

        assertEquals(args(true), AppStart.send(dart, API + "launchUrl", args("https://example.com/a", HEADERS, false)));
        // getNextStartedActivity removes the oldest recorded start, so each launch is checked
        // right after the call that made it.
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/a", view.getDataString());
        // Headers travel as a Bundle under Browser.EXTRA_HEADERS, keyed by header name.
        assertEquals("brivilin", view.getBundleExtra(Browser.EXTRA_HEADERS).getString("Referer"));

        // No browser offers Custom Tabs, so even where one is allowed the link opens in the app's web view.
        assertEquals(args(false), AppStart.send(dart, API + "supportsCustomTabs", null));
        WebViewActivity web = openInApp("https://example.com/b");
        assertEquals("https://example.com/b", shadowOf(web.c).getLastLoadedUrl());
        assertEquals(HEADERS, shadowOf(web.c).getLastAdditionalHttpHeaders());

        // closeWebView answers [null], a void success, and finishes the activity built in
        // openInApp. Nothing else ends that activity, so isFinishing reflects this call.
        assertEquals(args((Object) null), AppStart.send(dart, API + "closeWebView", null));
        assertTrue(web.isFinishing());
    }

    @Test
    public void aPopUpWindowThatThePageOpensLoadsInTheSameView() throws Exception {
        WebView page = openInApp("https://example.com/").c;
        // The page opens a window: WebView asks the chrome client for one through a transport message.
        WebView.WebViewTransport transport = page.new WebViewTransport();
        // The transport reaches the chrome client as the message's obj. A handler on the main
        // looper gives the Message a target it can be sent to.
        Message created = Message.obtain(new Handler(Looper.getMainLooper()));
        created.obj = transport;
        // The arguments are the opener, isDialog false and isUserGesture true. A true result means
        // the client handled the request and put a WebView into the transport.
        assertTrue(shadowOf(page).getWebChromeClient().onCreateWindow(page, false, true, created));
        WebView popup = transport.getWebView();

        // true means the pop-up's client took over this navigation instead of letting the pop-up
        // load it.
        assertTrue(shadowOf(popup).getWebViewClient().shouldOverrideUrlLoading(popup, request("https://example.com/popup")));
        assertEquals("https://example.com/popup", shadowOf(page).getLastLoadedUrl());
        // The pop-up itself loaded nothing, because its navigation went to the opening page.
        assertNull(shadowOf(popup).getLastLoadedUrl());
    }

    private WebViewActivity openInApp(String url) throws Exception {
        // The reply must be [true], and the next recorded start must be WebViewActivity.
        Object reply = AppStart.send(dart, API + "openUrlInApp", args(url, true, new InAppOptions(true, true, HEADERS), new TabOptions(true)));
        assertEquals(args(true), reply);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), open.getComponent().getClassName());
        // Building the activity from the recorded intent lets it read the URL and headers that the
        // intent carries, as a real start would.
        return Robolectric.buildActivity(WebViewActivity.class, open).setup().get();
    }

    /**
     * Returns a fresh mutable list. args((Object) null) needs the cast so the varargs array holds
     * one null element rather than being a null array.
     */
    private static ArrayList<Object> args(Object... values) {
        return new ArrayList<>(Arrays.asList(values));
    }

    /**
     * A main-frame GET with a user gesture and no headers, so shouldOverrideUrlLoading has only
     * the URL to go on.
     */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }
}
