/*
 * Kotlin's default synchronized lazy builds the recognizer through LazyValueFactory kind 12 once,
 * even on concurrent first reads.
 */
package app.brivilin.platform;

import app.norlalia.ModelCreateTask;

import kotlin.Lazy;
import kotlin.LazyKt;

import unnamed.LazyValueFactory;

// What MainActivity.ocrEngine holds for OcrRecognizeTask: the on-device text recognizer, made on first use.
public final class OcrEngine {
    public final Lazy<ModelCreateTask> recognizer = LazyKt.lazy(new LazyValueFactory(12));
}
