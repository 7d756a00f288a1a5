package app.brivilin.platform

import android.content.Intent
import app.brivilin.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun handleOpenWithFiles(
    activity: MainActivity,
    intent: Intent,
    action: String,
    reportedItems: List<Map<String, Any?>>,
    errors: ArrayList<String>,
) {
    val added = withContext(Dispatchers.IO) {
        activity.addOpenWithItemsToDatabase(action, reportedItems, errors)
    }
    // With nothing newly added, no event is sent and the intent stays uncleared.
    if (added.isEmpty()) return

    val allItems = withContext(Dispatchers.IO) {
        OpenWithStore.EventItemsLoader(activity, action)
    }
    // The intent is cleared even when allItems turns out empty.
    activity.clearOpenWithIntent(intent)
    if (allItems.isNotEmpty()) {
        activity.mainChannel?.send("onOpenFile", allItems, OpenWithEventHandler())
    }
}
