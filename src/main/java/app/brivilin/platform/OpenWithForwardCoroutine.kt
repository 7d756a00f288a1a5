/*
 * Takes the URIs handed to OpenWithActivity and, on the IO dispatcher, runs OpenWithUriCopier into
 * the cache folder, treating its result as a list of path strings. With no paths, it brings
 * MainActivity to the front and ends the launch through finishLaunch. Otherwise it passes the
 * paths and event id to OpenWithActivity.dispatchToMain.
 */
package app.brivilin.platform

import android.content.Intent
import android.net.Uri
import android.util.Log
import app.brivilin.MainActivity
import app.brivilin.OpenWithActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

class OpenWithForwardCoroutine(
    private val activity: OpenWithActivity,
    private val eventId: String,
    private val uris: List<Uri>,
    private val cacheDir: File
) {
    suspend fun run() {
        val copiedPaths = withContext(Dispatchers.IO) {
                // The cast throws ClassCastException if the result is not a List; element types
                // are not checked here, only when used.
                @Suppress("UNCHECKED_CAST")
                (OpenWithUriCopier(uris, activity, cacheDir, null).invokeSuspend(Unit) as List<String>)
            }

        if (copiedPaths.isEmpty()) {
            // Nothing to hand over: just bring MainActivity to the front
            val mainIntent = Intent(Intent.ACTION_MAIN).apply {
                addCategory(Intent.CATEGORY_LAUNCHER)
                setClass(activity, MainActivity::class.java)
                // CLEAR_TOP together with SINGLE_TOP delivers the intent to an existing
                // MainActivity at the top of the task instead of creating a new one.
                addFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP
                        or Intent.FLAG_ACTIVITY_SINGLE_TOP
                        or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                        or Intent.FLAG_ACTIVITY_NO_ANIMATION
                )
            }

            try {
                activity.startActivity(mainIntent)
            } catch (e: Exception) {
                Log.e("OpenWithActivity", "Failed to forward open-with intent to MainActivity", e)
            }

            // This runs whether or not startActivity threw, so the launch is ended either way.
            activity.finishLaunch()
            return
        }

        OpenWithActivity.dispatchToMain(activity, copiedPaths, eventId)
    }
}
