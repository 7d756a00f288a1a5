/*
 * Ties Robolectric's TextToSpeech shadow to the package manager. install() registers a service
 * that resolves the TTS service intent and adds a US-English voice, and uninstall() removes only
 * that registration. Each check compares the TextToSpeech's requested engine with getEngines().
 * initTts returns SUCCESS at once but posts the real status to the init listener, so callers learn
 * it only when the main looper runs. The same check gates the progress listener, so events stop
 * once the engine is uninstalled.
 */
package app.brivilin;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.speech.tts.Voice;
import java.util.HashSet;
import java.util.Locale;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

/**
 * The device's text-to-speech service under Robolectric's TextToSpeech shadow: each TextToSpeech reports
 * its init on the main looper, a success when the engine it asks for (or, asking for none, some engine)
 * is installed, else an error; its syntheses complete, and it reports no progress once that engine is
 * gone. install() puts an engine with one voice, and that voice's language (US English), on the device.
 */
@Implements(TextToSpeech.class)
public class TtsServiceShadow extends ShadowTextToSpeech {
    static final Intent SERVICE = new Intent(TextToSpeech.Engine.INTENT_ACTION_TTS_SERVICE);
    @RealObject TextToSpeech textToSpeech;

    public static void install(String engine) {
        ResolveInfo resolveInfo = new ResolveInfo();
        resolveInfo.serviceInfo = new ServiceInfo();
        resolveInfo.serviceInfo.packageName = engine;
        resolveInfo.serviceInfo.name = engine + ".TtsService";
        resolveInfo.serviceInfo.nonLocalizedLabel = engine + " voices";
        resolveInfo.serviceInfo.applicationInfo = new ApplicationInfo();
        resolveInfo.serviceInfo.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        // Registered against the TTS service action, which is where TextToSpeech.getEngines()
        // looks for engines; engineInstalled() depends on this.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(SERVICE, resolveInfo);
        // Voices and language availability are static shadow state. uninstall() leaves them in
        // place.
        addVoice(new Voice(engine + "-en-us", Locale.US, Voice.QUALITY_NORMAL, Voice.LATENCY_NORMAL, false, new HashSet<>()));
        addLanguageAvailability(Locale.US);
    }

    public static void uninstall(String engine) {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removeResolveInfosForIntent(SERVICE, engine);
    }

    boolean engineInstalled() {
        // mRequestedEngine is read by reflection from the framework object. Null means no engine
        // was named, and then any installed engine counts.
        String engine = ReflectionHelpers.getField(textToSpeech, "mRequestedEngine");
        for (TextToSpeech.EngineInfo info : textToSpeech.getEngines()) {
            if (engine == null || info.name.equals(engine)) {
                return true;
            }
        }
        return false;
    }

    @Implementation
    @Override
    protected int initTts() {
        int status = engineInstalled() ? TextToSpeech.SUCCESS : TextToSpeech.ERROR;
        // The same status becomes the result of synthesizeToFile, so synthesis succeeds only while
        // the requested engine is installed.
        simulateSynthesizeToFileResult(status);
        // Posting the callback, rather than calling onInit directly, makes init asynchronous,
        // which the plugin's queueing test relies on.
        new Handler(Looper.getMainLooper()).post(() -> getOnInitListener().onInit(status));
        return TextToSpeech.SUCCESS;
    }

    @Override
    public UtteranceProgressListener getUtteranceProgressListener() {
        // Null once the engine is gone means no progress events reach the plugin for later
        // utterances.
        return engineInstalled() ? super.getUtteranceProgressListener() : null;
    }
}
