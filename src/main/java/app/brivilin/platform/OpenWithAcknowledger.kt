/*
 * Answers Flutter's acknowledgement of open-with events by running the save job for the given ids
 * on the IO dispatcher. It replies with success, or with OPEN_WITH_ACK_FAILED both when the job
 * returns false and when it throws.
 */
package app.brivilin.platform

import android.util.Log
import app.brivilin.MainActivity
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal suspend fun acknowledgeOpenWithItems(result: MethodChannel.Result, activity: MainActivity, eventIds: List<String>) {
    runCatching {
        val acknowledged = withContext(Dispatchers.IO) {
            // The job's invokeSuspend is called directly and its result is cast to Boolean. A
            // non-Boolean result throws ClassCastException, which onFailure reports.
            SaveOpenWithItemsJob(activity, eventIds, null).invokeSuspend(Unit) as Boolean
        }
        if (acknowledged) {
            result.success(null)
        } else {
            result.error("OPEN_WITH_ACK_FAILED", "Unable to persist open-with acknowledgement", null)
        }
    }.onFailure { error ->
        Log.e("MainActivity", "Unable to acknowledge open-with items", error)
        result.error("OPEN_WITH_ACK_FAILED", error.message, null)
    }
}

/** Started by MainActivity.acknowledgeOpenWithItems for "acknowledgeOpenWithItems". */
fun launchAcknowledgeOpenWithItems(activity: MainActivity, result: MethodChannel.Result, ids: List<String>): Job =
    activity.appScope.launch { acknowledgeOpenWithItems(result, activity, ids) }
