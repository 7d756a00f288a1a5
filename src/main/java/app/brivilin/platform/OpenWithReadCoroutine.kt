/*
 * Answers Flutter's request for pending open-with items by running the pending-events loader on
 * the IO dispatcher and returning whatever it yields. Any thrown error is logged and reported as
 * OPEN_WITH_READ_FAILED.
 */
package app.brivilin.platform

import android.util.Log
import app.brivilin.MainActivity
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal suspend fun readPendingOpenWithItems(result: MethodChannel.Result, activity: MainActivity) {
    runCatching {
        val items = withContext(Dispatchers.IO) {
            PendingEventsLoader(activity, null).invokeSuspend(Unit)
        }
        // Called after withContext returns, so it runs back in the launching coroutine rather than
        // on the IO dispatcher.
        result.success(items)
    }.onFailure { error ->
        Log.e("MainActivity", "Unable to read pending open-with items", error)
        result.error("OPEN_WITH_READ_FAILED", error.message, null)
    }
}

/** Started by MainMethodCallHandler for "getPendingOpenWithFiles". */
fun launchOpenWithRead(activity: MainActivity, result: MethodChannel.Result): Job =
    activity.appScope.launch { readPendingOpenWithItems(result, activity) }
