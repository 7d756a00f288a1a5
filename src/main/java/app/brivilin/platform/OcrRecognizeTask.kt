/*
 * Handles a system OCR request. The image is decoded on the Default dispatcher, and if decoding
 * throws or yields null the request is answered with DECODE_FAILED before any recognition starts.
 * Otherwise the bitmap is handed to the ML Kit recognizer, and success, failure and completion
 * listeners are attached to the returned task. run returns once the listeners are attached, and
 * the Flutter reply comes later from those listeners. launchSystemOcr starts the task in the
 * activity's appScope.
 */
package app.brivilin.platform

import android.graphics.Bitmap

import app.brivilin.MainActivity
import app.brivilin.bridge.DispatchHandler
import app.sequence.MappingFunction
import app.brivilin.callbacks.CallbackDispatcher
import app.norlalia.CoverLoadTask

import com.google.mlkit.vision.common.InputImage

import io.flutter.plugin.common.MethodChannel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** 将图片字节解码为 Bitmap 后执行 ML Kit on-device OCR，完成后把识别结果回调给 Flutter。 */
internal class OcrRecognizeTask(
    private val result: MethodChannel.Result,
    private val activity: MainActivity,
    private val imageBytes: ByteArray,
) {
    suspend fun run() {
        // A thrown exception and a null result both lead to DECODE_FAILED, and only the exception
        // path can carry its own message.
        val bitmap: Bitmap = try {
            withContext(Dispatchers.Default) {
                BitmapDecodeJob(imageBytes, null).invokeSuspend(Unit) as Bitmap?
            }
        } catch (e: Exception) {
            result.error("DECODE_FAILED", e.message ?: "Unable to decode OCR image", null)
            return
        } ?: run {
            result.error("DECODE_FAILED", "Unable to decode OCR image", null)
            return
        }

        val successReply = MappingFunction(result, 4)
        val failureReply = CallbackDispatcher(result, 4)
        val recycleBitmap = CoverLoadTask(bitmap, 3)

        val recognizer = activity.ocrEngine.recognizer.value
        // The bitmap is passed with rotation 0, exactly as decoded.
        val inputImage = InputImage.fromBitmap(bitmap, 0)

        // process returns at once, and the listeners below deliver the outcome.
        val task = recognizer.process(inputImage)

        task.addOnSuccessListener(
            DispatchHandler(MappingFunction(successReply, 9), 28),
        )
        task.addOnFailureListener(
            DispatchHandler(failureReply, 29),
        )
        // A Task's complete listener runs after either success or failure, so this callback sees
        // the bitmap on both paths.
        task.addOnCompleteListener(
            CompletionCallback(recycleBitmap, 0),
        )
    }

}

/** Started by MainMethodCallHandler for "recognizeSystemOcr". */
fun launchSystemOcr(activity: MainActivity, result: MethodChannel.Result, imageBytes: ByteArray): Job =
    activity.appScope.launch { OcrRecognizeTask(result, activity, imageBytes).run() }
