// Stand-in for the link launcher's Flutter plugin: attached to an engine, it serves the five Pigeon
// messages of the launcher's Dart package through ChannelHandler.
package io.flutter.plugins.urllauncher;

import app.bridetec.ChannelHandler;
import app.bridetec.InAppOptions;
import app.bridetec.TabOptions;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;

import java.nio.ByteBuffer;
import java.util.List;

import services.PluginService;

/**
 * url_launcher_android's plugin also implements ActivityAware and hands its launcher the attached
 * activity; this stub only attaches to the engine, so PluginService gets just the application
 * context.
 */
public final class UrlLauncherPlugin implements FlutterPlugin {
    // In ChannelHandler's method index order.
    private static final String[] METHODS = {"canLaunchUrl", "launchUrl", "openUrlInApp", "supportsCustomTabs", "closeWebView"};

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        setUp(binding.getBinaryMessenger(), new PluginService(binding.getApplicationContext()));
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        setUp(binding.getBinaryMessenger(), null);
    }

    // A null service clears the handlers.
    private static void setUp(BinaryMessenger messenger, PluginService service) {
        for (int i = 0; i < METHODS.length; i++) {
            new BasicMessageChannel<>(messenger, "dev.flutter.pigeon.url_launcher_android.UrlLauncherApi." + METHODS[i], new Codec())
                    .setMessageHandler(service == null ? null : new ChannelHandler(service, i));
        }
    }

    // The Pigeon codec: the option types come as type 129 and 130, each followed by its field list.
    private static final class Codec extends StandardMessageCodec {
        @Override
        protected Object readValueOfType(byte type, ByteBuffer buffer) {
            if (type == (byte) 129) {
                return InAppOptions.fromList((List) readValue(buffer));
            }
            if (type == (byte) 130) {
                return TabOptions.fromList((List) readValue(buffer));
            }
            return super.readValueOfType(type, buffer);
        }
    }
}
