/*
 * Saves a video file to the gallery by running SaveVideoToGalleryJob on the IO dispatcher and
 * replying to Flutter with the resulting URI as a string. A SecurityException is answered with
 * PERMISSION_DENIED and any other exception with SAVE_FAILED, and both are logged.
 * launchSaveVideoToGallery starts the task in the activity's appScope and returns its Job.
 */
package app.brivilin.platform

import android.util.Log

import app.brivilin.MainActivity

import io.flutter.plugin.common.MethodChannel

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class SaveVideoToGalleryTask(
    private val result: MethodChannel.Result,
    private val activity: MainActivity,
    private val file: File,
    private val displayName: String,
    private val mimeType: String,
) {
    suspend fun run() {
        try {
            val uri = withContext(Dispatchers.IO) {
                SaveVideoToGalleryJob(activity, file, displayName, mimeType, null)
                    .invokeSuspend(Unit)
            }
            result.success(uri.toString())
        } catch (e: SecurityException) {
            Log.e(TAG, "Video gallery permission denied", e)
            result.error("PERMISSION_DENIED", e.message, null)
        } catch (e: Exception) {
            Log.e(TAG, "Failed to save video to gallery", e)
            result.error("SAVE_FAILED", e.message, null)
        }
    }

    companion object { private const val TAG = "MainActivity" }
}

/** Started by MainActivity.exportVideo for "saveVideoToGallery". */
fun launchSaveVideoToGallery(activity: MainActivity, result: MethodChannel.Result, file: File, displayName: String, mimeType: String): Job =
    activity.appScope.launch { SaveVideoToGalleryTask(result, activity, file, displayName, mimeType).run() }
