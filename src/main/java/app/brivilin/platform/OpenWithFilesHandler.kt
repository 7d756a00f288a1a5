/*
 * Records an incoming open-with event on the IO dispatcher. When that added anything, it loads all
 * items for the action and pushes them to Flutter through onOpenFile.
 */
package app.brivilin.platform

import android.content.Intent
import app.brivilin.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal suspend fun handleOpenWithFiles(
    activity: MainActivity,
    intent: Intent,
    action: String,
    reportedItems: List<String>,
    errors: ArrayList<String>?,
) {
    val added = withContext(Dispatchers.IO) {
        activity.recordOpenWithEvent(action, reportedItems, errors)
    }
    // When nothing new was recorded, the intent is left as it is and Flutter is not called.
    if (added.isEmpty()) return

    val allItems = withContext(Dispatchers.IO) {
        EventItemsLoader(activity, action, null).invokeSuspend(Unit) as List<*>
    }
    // Clearing happens before the push, even when the loaded list is empty.
    activity.clearOpenWithIntent(intent)
    if (allItems.isNotEmpty()) {
        activity.mainChannel?.invokeMethod("onOpenFile", allItems, OpenWithEventHandler())
    }
}

/** Started by MainActivity when its intent carries open-with files. */
fun launchHandleOpenWithFiles(activity: MainActivity, intent: Intent, eventId: String, paths: List<String>, itemIds: ArrayList<String>?): Job =
    activity.appScope.launch { handleOpenWithFiles(activity, intent, eventId, paths, itemIds) }
