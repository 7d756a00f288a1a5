// Stand-in for the Flutter engine: the activity that hosts the engine; onCreate creates it and hands
// it to configureFlutterEngine, with the engine attached to this activity; onDestroy detaches it.
// As the engine's deep linking does, the link of the intent it starts with, and of each new intent,
// goes to Dart on flutter/navigation.
// As in the engine, the content is a fragment container holding the FlutterFragment (tag
// "flutter_fragment"), whose view (a plain view here) joins the container when the activity starts.
package io.flutter.embedding.android;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import androidx.fragment.app.FragmentActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;
import java.util.Collections;

public class FlutterFragmentActivity extends FragmentActivity {
    public static final int FRAGMENT_CONTAINER_ID = 609893468;
    private FlutterEngine flutterEngine;
    private View flutterView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(FRAGMENT_CONTAINER_ID);
        setContentView(container);
        getSupportFragmentManager().byTag.put("flutter_fragment", new FlutterFragment());
        flutterEngine = new FlutterEngine(this);
        flutterEngine.getPlugins().attachToActivity(this);
        configureFlutterEngine(flutterEngine);
        Uri link = getIntent().getData();
        if (link != null) {
            new MethodChannel(flutterEngine.getDartExecutor(), "flutter/navigation").invokeMethod("setInitialRoute", link.toString());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getData() != null) {
            new MethodChannel(flutterEngine.getDartExecutor(), "flutter/navigation").invokeMethod("pushRouteInformation", Collections.singletonMap("location", intent.getData().toString()));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (flutterView == null) {
            flutterView = new View(this);
            ((FrameLayout) findViewById(FRAGMENT_CONTAINER_ID)).addView(flutterView);
        }
    }

    @Override
    protected void onDestroy() {
        flutterEngine.getPlugins().detachFromActivity();
        super.onDestroy();
    }

    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }
}
