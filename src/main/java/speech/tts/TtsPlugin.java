/*
 * Bridges the flutter_tts channel to Android's TextToSpeech. While the engine is starting,
 * initStatus is null and onMethodCall queues each call in pendingCalls; ready() records the status
 * and reposts the queued calls to the main handler. speak and synthesizeToFile tag each request
 * with a random id (synthesis ids start with STF_) and keep it in pendingUtterances until the
 * progress listener sees it finish, fail or stop. onDone posts an UtteranceTask that answers a
 * held speakResult or synthResult, and every event reaches Dart through emit. getVoices visits the
 * installed engines one after another through processNextEngine, EngineInitListener and
 * DelayedTask.
 */
package speech.tts;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.speech.tts.Voice;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.jvm.internal.Ref;

import results.MethodResult;

import tasks.DelayedTask;

/**
 * The text-to-speech plugin on channel flutter_tts: speaks and synthesises to files through
 * TextToSpeech, lists the voices of every installed engine, and reports each utterance's progress
 * to Dart as speak.on... / synth.on... calls. Calls that come before the engine has reported its init
 * wait for it.
 */
public final class TtsPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
    /**
     * onDone and emit test this prefix to route completions and events to the synthesis side
     * instead of the speak side.
     */
    public static final String SYNTH_PREFIX = "STF_";
    public Handler handler;
    public MethodChannel channel;
    public Context context;
    public TextToSpeech tts;
    /**
     * Null while an engine is starting, both at attach and after setEngine; ready() sets it from
     * the init callback. It is read and written under this object's monitor, together with
     * pendingCalls.
     */
    public Integer initStatus;
    /**
     * Calls that arrived while initStatus was null, in arrival order; ready() posts all of them
     * and then empties the list.
     */
    public final ArrayList<Runnable> pendingCalls = new ArrayList<>();
    /**
     * Holds the result of an awaited speak until UtteranceTask kind 0 answers it after onDone; the
     * field holds at most one result.
     */
    public MethodResult speakResult;
    public MethodResult synthResult;
    /**
     * The result of setEngine, kept until the new engine's InitStatusListener of kind 0 reports.
     */
    public MethodResult initResult;
    public boolean awaitSpeakCompletion;
    public boolean awaitSynthCompletion;
    /**
     * QUEUE_FLUSH drops whatever the engine has queued whenever a new speak arrives; setQueueMode
     * replaces this with the raw int sent by Dart.
     */
    public int queueMode = TextToSpeech.QUEUE_FLUSH;
    /**
     * Milliseconds of silence played before each spoken text; 0 turns it off.
     */
    public int silenceMs;
    /**
     * Passed to every speak and synthesizeToFile call; setVolume is the only code shown that
     * writes to it.
     */
    public final Bundle params = new Bundle();
    public String currentEngine;
    /**
     * Ids handed to the engine and not yet done, failed or stopped. It is a concurrent set because
     * listener callbacks and handler code both change it.
     */
    public final ConcurrentHashMap.KeySetView pendingUtterances = ConcurrentHashMap.newKeySet();
    /**
     * A single reused Runnable, so watchConnection can keep at most one check queued;
     * connectionCheckScheduled records whether it is queued.
     */
    public final Runnable connectionCheck = new UtteranceTask(this, 1);
    public boolean connectionCheckScheduled;

    /**
     * Attached to the engine in onInitialized. Every event leaves through emit, which posts the
     * channel call to the main thread.
     */
    public final UtteranceProgressListener progressListener = new UtteranceProgressListener() {
        @Override
        public void onStart(String utteranceId) {
            emit("start", utteranceId, null);
        }

        @Override
        public void onDone(String utteranceId) {
            pendingUtterances.remove(utteranceId);
            // UtteranceTask kind 0 answers an awaited speak, kind 2 an awaited synthesis.
            handler.post(new UtteranceTask(TtsPlugin.this, utteranceId.startsWith(SYNTH_PREFIX) ? 2 : 0));
            emit("complete", utteranceId, null);
        }

        @Override
        public void onError(String utteranceId) {
            // The one-argument form reports TextToSpeech.ERROR, so Dart receives the message
            // "Error from TextToSpeech: -1".
            onError(utteranceId, TextToSpeech.ERROR);
        }

        @Override
        public void onError(String utteranceId, int errorCode) {
            // Only onDone posts an UtteranceTask; errors and stops emit events but do not answer a
            // held speakResult or synthResult.
            pendingUtterances.remove(utteranceId);
            HashMap error = new HashMap();
            error.put("message", "Error from TextToSpeech: " + errorCode);
            emit("error", utteranceId, error);
        }

        @Override
        public void onStop(String utteranceId, boolean interrupted) {
            pendingUtterances.remove(utteranceId);
            emit("cancel", utteranceId, null);
        }

        @Override
        public void onRangeStart(String utteranceId, int start, int end, int frame) {
            // start and end are the character offsets, within the utterance text, that the engine
            // is about to speak.
            HashMap progress = new HashMap();
            progress.put("start", start);
            progress.put("end", end);
            emit("progress", utteranceId, progress);
        }
    };

    @Override
    public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding binding) {
        // Created first, because the init callback, emit and the queued calls all post to it.
        handler = new Handler(Looper.getMainLooper());
        context = binding.getApplicationContext();
        channel = new MethodChannel(binding.getBinaryMessenger(), "flutter_tts");
        channel.setMethodCallHandler(this);
        // Initialisation is asynchronous: initStatus stays null until this listener reports, so
        // every call that arrives before then is queued.
        tts = new TextToSpeech(context, new InitStatusListener(this, 1));
    }

    @Override
    public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {
        channel.setMethodCallHandler(null);
        tts.shutdown();
    }

    /**
     * Attaches the progress listener before the queued calls are released, so the first queued
     * speak already reports progress. The default engine name is stored only if setEngine has not
     * already chosen one.
     */
    public final void onInitialized(int status) {
        tts.setOnUtteranceProgressListener(progressListener);
        if (currentEngine == null) {
            currentEngine = tts.getDefaultEngine();
        }
        ready(status);
    }

    /**
     * Queued calls are released even after a failed init, so they do not wait forever.
     */
    public final void onInitFailed(int status) {
        ready(status);
    }

    // The engine has reported: the calls that waited for it run now, on the handler.
    private synchronized void ready(int status) {
        initStatus = status;
        // Posting instead of running keeps the calls off the init callback and preserves their
        // arrival order.
        for (Runnable call : pendingCalls) {
            handler.post(call);
        }
        pendingCalls.clear();
    }

    @Override
    public final void onMethodCall(MethodCall call, MethodChannel.Result result) {
        onMethodCall(call, (MethodResult) result);
    }

    public final void onMethodCall(MethodCall call, MethodResult result) {
        synchronized (this) {
            // Checked under the same monitor that ready() holds. A call therefore either joins
            // pendingCalls before the list is flushed or sees the status already set, and none is
            // left behind.
            if (initStatus == null) {
                pendingCalls.add(new MethodCallTask(this, call, result, 0));
                return;
            }
        }
        switch (call.method) {
            case "speak": {
                String text = call.argument("text");
                // Missing or empty text answers 0 and queues nothing.
                if (text == null || text.isEmpty()) {
                    result.success(0);
                    return;
                }
                // With silence on, the silent utterance takes the chosen queue mode and the text
                // is added after it with QUEUE_ADD. For example, with silenceMs 500 and
                // QUEUE_FLUSH, the queue is flushed once, 500 ms of silence plays, and then the
                // text.
                if (silenceMs > 0) {
                    tts.playSilentUtterance(silenceMs, queueMode, null);
                }
                String utteranceId = UUID.randomUUID().toString();
                // Added before speak is called, so an onDone that fires immediately finds the id
                // and removes it. If the engine refuses the request, the id is taken out again.
                pendingUtterances.add(utteranceId);
                if (tts.speak(text, silenceMs > 0 ? TextToSpeech.QUEUE_ADD : queueMode, params, utteranceId) != TextToSpeech.SUCCESS) {
                    pendingUtterances.remove(utteranceId);
                    result.success(0);
                    return;
                }
                watchConnection();
                // An awaited speak keeps its result for UtteranceTask kind 0, which is posted from
                // onDone; otherwise the answer is 1 as soon as the text is queued.
                if (awaitSpeakCompletion) {
                    speakResult = result;
                } else {
                    result.success(1);
                }
                return;
            }
            case "synthesizeToFile": {
                String fileName = call.argument("fileName");
                // With isFullPath true, fileName is taken as a complete path; otherwise it is
                // resolved inside the app's external files directory.
                File file = Boolean.TRUE.equals(call.argument("isFullPath")) ? new File(fileName) : new File(context.getExternalFilesDir(null), fileName);
                // The prefix makes onDone and emit treat this utterance's events as synth.* calls.
                String utteranceId = SYNTH_PREFIX + UUID.randomUUID();
                pendingUtterances.add(utteranceId);
                if (tts.synthesizeToFile((String) call.argument("text"), params, file, utteranceId) != TextToSpeech.SUCCESS) {
                    pendingUtterances.remove(utteranceId);
                    result.success(0);
                    return;
                }
                watchConnection();
                if (awaitSynthCompletion) {
                    synthResult = result;
                } else {
                    result.success(1);
                }
                return;
            }
            case "awaitSpeakCompletion":
                // Any argument other than Boolean true turns awaiting off.
                awaitSpeakCompletion = Boolean.TRUE.equals(call.arguments);
                result.success(1);
                return;
            case "awaitSynthCompletion":
                awaitSynthCompletion = Boolean.TRUE.equals(call.arguments);
                result.success(1);
                return;
            case "pause":
            case "stop":
                // pause has no handling of its own: like stop, it halts speech and discards the
                // queue.
                result.success(tts.stop() == TextToSpeech.SUCCESS ? 1 : 0);
                return;
            case "setEngine":
                // InitStatusListener kind 0 answers once the new engine has reported.
                synchronized (this) {
                    // Cleared first, so calls arriving during the switch are queued until the new
                    // engine reports.
                    initStatus = null;
                }
                initResult = result;
                // Set before the new engine is built, so onInitialized keeps this name rather than
                // replacing it with the default.
                currentEngine = (String) call.arguments;
                // The old engine is shut down before the replacement is created; only one instance
                // is live in tts at a time.
                tts.shutdown();
                tts = new TextToSpeech(context, new InitStatusListener(this, 0), currentEngine);
                return;
            case "setSpeechRate":
                // The rate from Dart is doubled: 0.5 becomes 1.0, the platform's normal rate,
                // which matches the "normal" of 0.5 reported by getSpeechRateValidRange.
                result.success(tts.setSpeechRate(((Number) call.arguments).floatValue() * 2.0f) == TextToSpeech.SUCCESS ? 1 : 0);
                return;
            case "setVolume": {
                float volume = ((Number) call.arguments).floatValue();
                // A volume outside 0..1 answers 0 and leaves the stored volume unchanged. A valid
                // volume applies only to later speak and synthesis calls, through params.
                if (volume < 0.0f || volume > 1.0f) {
                    result.success(0);
                    return;
                }
                params.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, volume);
                result.success(1);
                return;
            }
            case "setPitch":
                result.success(tts.setPitch(((Number) call.arguments).floatValue()) == TextToSpeech.SUCCESS ? 1 : 0);
                return;
            case "setLanguage": {
                Locale locale = Locale.forLanguageTag((String) call.arguments);
                // Both calls must return LANG_AVAILABLE or a higher code. The missing-data and
                // not-supported codes are negative and answer 0, and short-circuiting means
                // setLanguage is never tried for a locale the engine reports unusable.
                result.success(tts.isLanguageAvailable(locale) >= TextToSpeech.LANG_AVAILABLE && tts.setLanguage(locale) >= TextToSpeech.LANG_AVAILABLE ? 1 : 0);
                return;
            }
            case "getLanguages": {
                ArrayList languages = new ArrayList();
                for (Locale locale : Locale.getAvailableLocales()) {
                    // Locales with a variant are skipped; the tags are added in the order that
                    // Locale.getAvailableLocales returns them.
                    if (locale.getVariant().isEmpty() && tts.isLanguageAvailable(locale) >= TextToSpeech.LANG_AVAILABLE) {
                        languages.add(locale.toLanguageTag());
                    }
                }
                result.success(languages);
                return;
            }
            case "getVoices":
                getVoices(result, false);
                return;
            case "getEngines": {
                ArrayList engines = new ArrayList();
                for (TextToSpeech.EngineInfo engine : tts.getEngines()) {
                    engines.add(engine.name);
                }
                result.success(engines);
                return;
            }
            case "getDefaultEngine":
                result.success(tts.getDefaultEngine());
                return;
            case "getDefaultVoice": {
                // getDefaultVoice can be null, in which case an empty map is answered.
                Voice voice = tts.getDefaultVoice();
                HashMap voiceMap = new HashMap();
                if (voice != null) {
                    putVoiceInfo(voiceMap, voice);
                }
                result.success(voiceMap);
                return;
            }
            case "setVoice":
                // The arguments are copied into a HashMap; name and locale are then compared with
                // equals against strings.
                setVoice(new HashMap((Map) call.arguments), result, false);
                return;
            case "isLanguageAvailable":
                // Uses the same threshold as setLanguage but answers a Boolean rather than 1 or 0.
                result.success(tts.isLanguageAvailable(Locale.forLanguageTag((String) call.argument("language"))) >= TextToSpeech.LANG_AVAILABLE);
                return;
            case "isLanguageInstalled":
                result.success(isLanguageInstalled((String) call.argument("language")));
                return;
            case "areLanguagesInstalled": {
                HashMap installed = new HashMap();
                // Keys are the tags exactly as sent; a tag sent twice appears once in the answer.
                for (Object language : (List) call.argument("languages")) {
                    installed.put(language, isLanguageInstalled((String) language));
                }
                result.success(installed);
                return;
            }
            case "setQueueMode":
                // Not range-checked; the value is stored and passed to later speak and silence
                // calls.
                queueMode = ((Number) call.arguments).intValue();
                result.success(1);
                return;
            case "setSilence":
                silenceMs = ((Number) call.arguments).intValue();
                result.success(1);
                return;
            // Answers 1 without changing any state.
            case "setSharedInstance":
                result.success(1);
                return;
            case "getMaxSpeechInputLength":
                result.success(TextToSpeech.getMaxSpeechInputLength());
                return;
            case "getSpeechRateValidRange": {
                HashMap range = new HashMap();
                // Sent as strings, not numbers. 0.5 is the value that setSpeechRate doubles to the
                // platform's normal rate of 1.0.
                range.put("min", "0");
                range.put("normal", "0.5");
                range.put("max", "1.5");
                range.put("platform", "android");
                result.success(range);
                return;
            }
            default:
                result.notImplemented();
        }
    }

    // The voice of the current engine with the given name and locale, answering 1, or 0 if it has
    // none. The audio tasks call this and getVoices with false; nothing reads the flag.
    public final void setVoice(HashMap voice, MethodResult result, boolean flag) {
        // getVoices can return null when the engine cannot list voices; the method then answers 0.
        Set<Voice> voices = tts.getVoices();
        if (voices != null) {
            for (Voice candidate : voices) {
                // Both name and locale tag must match, and the first match wins.
                if (candidate.getName().equals(voice.get("name")) && candidate.getLocale().toLanguageTag().equals(voice.get("locale"))) {
                    result.success(tts.setVoice(candidate) == TextToSpeech.SUCCESS ? 1 : 0);
                    return;
                }
            }
        }
        result.success(0);
    }

    // The voices of every installed engine, each engine read by a TextToSpeech of its own.
    public final void getVoices(MethodResult result, boolean flag) {
        // Begins the walk with one empty list that every step appends to. tts is used here only to
        // list the engines, not to read voices.
        processNextEngine(tts.getEngines().iterator(), new ArrayList(), result);
    }

    /**
     * Starts the next engine of the iterator, whose VoiceLoader adds its voices and comes back here;
     * DelayedTask moves on if it does not report within 5 s. With no engine left, answers the voices.
     */
    public final void processNextEngine(Iterator iterator, ArrayList voices, MethodResult result) {
        // An empty engine list answers an empty list immediately.
        if (!iterator.hasNext()) {
            result.success(voices);
            return;
        }
        TextToSpeech.EngineInfo engine = (TextToSpeech.EngineInfo) iterator.next();
        // givenUp and holder are shared between the timeout and the init listener so that each can
        // see what the other did. holder is filled only after the timeout has been posted, which
        // is why DelayedTask checks it for null.
        Ref.BooleanRef givenUp = new Ref.BooleanRef();
        Ref.ObjectRef holder = new Ref.ObjectRef();
        DelayedTask timeout = new DelayedTask(givenUp, holder, this, iterator, voices, result);
        // The 5 s limit starts before this engine's TextToSpeech is constructed.
        handler.postDelayed(timeout, 5000);
        holder.element = new TextToSpeech(context, new EngineInitListener(this, givenUp, holder, timeout, engine.name, engine.label, voices, iterator, result), engine.name);
    }

    /**
     * Writes only name and locale tag, the same two keys that setVoice matches on.
     */
    public static void putVoiceInfo(HashMap map, Voice voice) {
        map.put("name", voice.getName());
        map.put("locale", voice.getLocale().toLanguageTag());
    }

    public final boolean isLanguageInstalled(String language) {
        Locale locale = Locale.forLanguageTag(language);
        Set<Voice> voices = tts.getVoices();
        if (voices != null) {
            for (Voice voice : voices) {
                // The locale must be equal in full, so "en" does not match a voice for en-US.
                // Network-only voices are skipped, and the first offline match decides the answer.
                if (voice.getLocale().equals(locale) && !voice.isNetworkConnectionRequired()) {
                    return !voice.getFeatures().contains(TextToSpeech.Engine.KEY_FEATURE_NOT_INSTALLED);
                }
            }
        }
        return false;
    }

    public final boolean isEngineAvailable(String engine) {
        for (TextToSpeech.EngineInfo info : tts.getEngines()) {
            if (info.name.equals(engine)) {
                return true;
            }
        }
        return false;
    }

    // While utterances are pending, connectionCheck (UtteranceTask kind 1) looks at the engine every 3 s.
    public final void watchConnection() {
        // Only the first call schedules the check; later calls do nothing while the flag is true.
        if (!connectionCheckScheduled) {
            connectionCheckScheduled = true;
            handler.postDelayed(connectionCheck, 3000);
        }
    }

    // Sends speak.on<Event> (synth.on<Event> for a synthesis) to Dart with the utterance id and data.
    public final void emit(String event, String utteranceId, Map data) {
        // data is copied, so adding utteranceId never changes the caller's map.
        HashMap arguments = data == null ? new HashMap() : new HashMap(data);
        arguments.put("utteranceId", utteranceId);
        // For example, event "complete" on an id starting with STF_ gives synth.onComplete, and on
        // a plain UUID id gives speak.onComplete.
        String method = (utteranceId.startsWith(SYNTH_PREFIX) ? "synth.on" : "speak.on") + Character.toUpperCase(event.charAt(0)) + event.substring(1);
        // Channel calls must be made on the main thread, so the call is posted even when emit runs
        // in an engine callback.
        handler.post(() -> channel.invokeMethod(method, arguments));
    }
}
