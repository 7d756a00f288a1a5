/*
 * Answers Flutter's cleanup request by running the open-with cache cleanup job on the IO
 * dispatcher, logging the freed byte count it returns and sending that value back. A thrown error
 * becomes OPEN_WITH_CLEANUP_FAILED.
 */
package app.brivilin.platform

import android.util.Log
import app.brivilin.MainActivity
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal suspend fun cleanOrphanOpenWithFiles(result: MethodChannel.Result, activity: MainActivity) {
    runCatching {
        val freedBytes = withContext(Dispatchers.IO) {
            OpenWithCacheCleanupJob(activity, null).invokeSuspend(Unit)
        }
        Log.i("MainActivity", "Cleaned orphan open-with files: freedBytes=$freedBytes")
        // The value goes back untyped, exactly as the job returned it.
        result.success(freedBytes)
    }.onFailure { error ->
        Log.e("MainActivity", "Unable to clean orphan open-with files", error)
        result.error("OPEN_WITH_CLEANUP_FAILED", error.message, null)
    }
}

/** Started by MainMethodCallHandler for "cleanupOpenWithFiles". */
fun launchOpenWithCleanup(activity: MainActivity, result: MethodChannel.Result): Job =
    activity.appScope.launch { cleanOrphanOpenWithFiles(result, activity) }
