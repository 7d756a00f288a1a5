/*
 * Runs text detection through a wrapped Detector under the object lock and logs every call that
 * succeeds or throws MlKitException, together with its duration. logEvent sends one outcome to
 * three places: a LogEventTask through the EventLogger, a TextDetectLogEvent run on TaskExecutor,
 * and a BatchRequest sent through statsListener's client, the last skipped when a send happened
 * within the last 30 minutes. The static firstDetection flag is shared by every instance, so
 * events are marked first until any recognizer succeeds.
 */
package app.norlalia;

import overlay.OverlaySettings;

import callbacks.ModelCallback;

import batches.BatchRequest;
import batches.Record;

import legacy.LegacyDetector;

import listeners.PurchaseUpdateListener;

import vision.BaseDetector;
import vision.ServiceRegistry;
import vision.TaskExecutor;

import app.core.TextDetectLogEvent;
import app.core.ErrorCode;
import app.core.EventLogger;
import app.core.EventType;
import app.core.ModelTask;
import app.core.OverlayTouchListener;
import app.core.TextLanguage;
import app.core.TextOptions;

import android.content.Context;
import android.os.SystemClock;

import tasks.ScheduledAction;
import tasks.Scheduler;
import tasks.Schedulers;
import tasks.StreamHandler;

import textbuilders.OptionsBuilder;

import com.google.mlkit.common.MlKitException;

import com.google.mlkit.vision.common.InputImage;

import com.google.mlkit.vision.text.Text;

import reflect.ReflectionBuilder;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public final class OnDeviceTextRecognizer extends BaseDetector {

    public final ReflectionBuilder reflectionBuilder;

    public final EventLogger eventLogger;

    public final Detector detector;

    public final PurchaseUpdateListener statsListener;

    // True until the first successful detection
    public static boolean firstDetection = true;
    /**
     * Every instance passes this one LegacyDetector to the base class.
     */
    public static final LegacyDetector SHARED_DETECTOR = new LegacyDetector();

    public OnDeviceTextRecognizer(EventLogger eventLogger, Detector detector, ReflectionBuilder reflectionBuilder) {
        super(SHARED_DETECTOR);
        this.eventLogger = eventLogger;
        this.detector = detector;
        Context context = ServiceRegistry.getInstance().getContext();
        this.statsListener = new PurchaseUpdateListener(context);
        this.reflectionBuilder = reflectionBuilder;
    }

    @Override
    public final synchronized Text detect(InputImage detectorInput) throws MlKitException {
        long startTime = SystemClock.elapsedRealtime();
        try {
            // Detector.detect declares no checked exception; this keeps the catch clause legal
            if (false) {
                throw (MlKitException) null;
            }
            // Exceptions other than MlKitException pass straight through, with no log event and no
            // change to firstDetection.
            Text detectorResult = this.detector.detect(detectorInput);
            logEvent(ErrorCode.NO_ERROR, startTime, detectorInput);
            // Cleared only after logging, so the first success is itself still logged as a first
            // detection.
            firstDetection = false;
            return detectorResult;
        } catch (MlKitException e) {
            // Only code 14 maps to MODEL_NOT_DOWNLOADED; any other code is logged as
            // UNKNOWN_ERROR, and the original exception is rethrown unchanged.
            ErrorCode errorCode = e.code == 14 ? ErrorCode.MODEL_NOT_DOWNLOADED : ErrorCode.UNKNOWN_ERROR;
            logEvent(errorCode, startTime, detectorInput);
            throw e;
        }
    }

    public final void logEvent(ErrorCode errorCode, long startTime, InputImage detectorInput) {
        // duration is measured on the elapsedRealtime clock and later reused to back-date the
        // wall-clock start of the batch record.
        long duration = SystemClock.elapsedRealtime() - startTime;
        LogEventTask logEventTask = new LogEventTask(this, duration, errorCode, detectorInput);
        EventLogger eventLogger = this.eventLogger;
        eventLogger.log(logEventTask, EventType.ON_DEVICE_TEXT_DETECT);
        OverlayTouchListener textEvent = new OverlayTouchListener();
        textEvent.errorCode = errorCode;
        textEvent.firstDetection = firstDetection;
        OptionsBuilder textOptionsBuilder = new OptionsBuilder(22, false);
        ReflectionBuilder reflectionBuilder = this.reflectionBuilder;
        reflectionBuilder.getClass();
        textOptionsBuilder.language = TextLanguage.LATIN_AND_CHINESE;
        textEvent.textOptions = new TextOptions(textOptionsBuilder);
        TextDetectLogEvent detectLogEvent = new TextDetectLogEvent(textEvent);
        ModelCallback modelCallback = new ModelCallback(this, 25);
        TaskExecutor.INSTANCE.execute(new ModelTask(eventLogger, detectLogEvent, duration, modelCallback));
        long currentTimeMillis = System.currentTimeMillis();
        // Example: a 120 ms detection logged at wall time 1,000,000 gives a record spanning
        // 999,880 to 1,000,000.
        long eventStartMillis = currentTimeMillis - duration;
        PurchaseUpdateListener statsListener = this.statsListener;
        // The event code depends only on the model variant, while errorValue carries the outcome
        // of this call.
        int eventCode = reflectionBuilder.isThick() ? 24316 : 24330;
        int errorValue = errorCode.code;
        // Locking statsListener keeps the time check and the send together when logEvent is called
        // from several threads on this recognizer.
        synchronized (statsListener) {
            long now = SystemClock.elapsedRealtime();
            // Skip sending when stats were already sent within the last 30 minutes
            if (statsListener.lastLogTime.get() != -1 && now - statsListener.lastLogTime.get() <= TimeUnit.MINUTES.toMillis(30L)) {
                // A lastLogTime of -1 fails the first test, so a recognizer whose stats were never
                // sent always sends.
                return;
            }
            StreamHandler streamHandler = statsListener.client.send(new BatchRequest(0, Arrays.asList(new Record(eventCode, errorValue, 0, eventStartMillis, currentTimeMillis, null, null, 0, -1))));
            // now and statsListener go to the action queued on the send's stream; this method
            // never writes lastLogTime itself.
            OverlaySettings settings = new OverlaySettings(statsListener, now, 3);
            streamHandler.getClass();
            Scheduler scheduler = Schedulers.DEFAULT;
            ScheduledAction action = new ScheduledAction(scheduler, settings);
            streamHandler.listenerQueue.add(action);
            streamHandler.dispatch();
        }
    }
}
