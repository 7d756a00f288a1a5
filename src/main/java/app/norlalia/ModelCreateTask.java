/*
 * Acts as the handle for an OnDeviceTextRecognizer and the given executor, and on construction
 * queues one creation event on TaskExecutor through ModelLoadTask. The event describes the model
 * as thick or thin and carries Latin-and-Chinese text options, tagged ON_DEVICE_TEXT_CREATE with
 * the logger's name. getFeatures then reports the feature set for the same variant.
 */
package app.norlalia;

import modelconfig.ConfigHolder;
import modelconfig.ModelConfig;

import vision.FeatureSets;
import vision.TaskExecutor;

import app.core.ContentType;
import app.core.DetectOptions;
import app.core.EventLogger;
import app.core.EventType;
import app.core.OverlayTouchListener;
import app.core.TextLanguage;
import app.core.TextOptions;

import handles.DetectorHandle;

import results.DetectorApi;

import availability.Feature;

import textbuilders.OptionsBuilder;

import reflect.ReflectionBuilder;

import plugin.urifile.ModelLoadTask;

import java.util.concurrent.Executor;

public final class ModelCreateTask extends DetectorHandle implements DetectorApi {

    public final ReflectionBuilder reflectionBuilder;

    public ModelCreateTask(OnDeviceTextRecognizer onDeviceTextRecognizer, Executor executor, EventLogger eventLogger, ReflectionBuilder reflectionBuilder) {
        super(onDeviceTextRecognizer, executor);
        this.reflectionBuilder = reflectionBuilder;
        ModelConfig modelConfig = new ModelConfig();
        // The same isThick flag drives both the logged content type and getFeatures, so the logged
        // variant always matches the reported features.
        modelConfig.contentType = reflectionBuilder.isThick() ? ContentType.TYPE_THICK : ContentType.TYPE_THIN;
        OverlayTouchListener textEvent = new OverlayTouchListener();
        // The builder values 22 and false are the same ones logEvent in OnDeviceTextRecognizer
        // uses, so creation and detection events carry matching text options.
        OptionsBuilder textOptionsBuilder = new OptionsBuilder(22, false);
        textOptionsBuilder.language = TextLanguage.LATIN_AND_CHINESE;
        textEvent.textOptions = new TextOptions(textOptionsBuilder);
        modelConfig.detectOptions = new DetectOptions(textEvent);
        ConfigHolder createEvent = new ConfigHolder(modelConfig, 1);
        TaskExecutor.INSTANCE.execute(new ModelLoadTask(eventLogger, createEvent, EventType.ON_DEVICE_TEXT_CREATE, eventLogger.getName()));
    }

    @Override
    public final Feature[] getFeatures() {
        if (this.reflectionBuilder.isThick()) {
            // The thick case returns the static THICK array itself, so changing its contents
            // affects every caller; the thin case wraps THIN in a new one-element array.
            return FeatureSets.THICK;
        }
        return new Feature[]{FeatureSets.THIN};
    }
}
