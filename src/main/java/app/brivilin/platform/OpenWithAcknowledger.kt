package app.brivilin.platform

import android.util.Log
import app.brivilin.MainActivity
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun acknowledgeOpenWithItems(result: MethodChannel.Result, activity: MainActivity, eventIds: List<String>) {
    runCatching {
        val acknowledged = withContext(Dispatchers.IO) {
            OpenWithStore.acknowledge(activity, eventIds)
        }
        // A false return and a thrown exception share one error code and differ only in message.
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
