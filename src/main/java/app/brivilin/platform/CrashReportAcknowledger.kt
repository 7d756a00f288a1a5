package app.brivilin.platform

import android.util.Log
import app.brivilin.MainActivity
import app.brivilin.BrivilinApplication
import io.flutter.plugin.common.MethodChannel
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal suspend fun acknowledgeCrashReports(result: MethodChannel.Result, activity: MainActivity, ids: List<String>) {
    runCatching {
        withContext(Dispatchers.IO) {
            val reporter = (activity.application as BrivilinApplication).crashReporter

            // Deletion holds the store's monitor, so it cannot interleave with other code
            // synchronized on the same store.
            synchronized(reporter.store) {
                // Only names that match the store's file-name pattern pass, so ids with path separators or
                // other names never reach a File.
                ids.asSequence()
                    .filter { CrashReportStore.FILE_NAME_PATTERN.matches(it) }
                    .forEach { fileName ->
                        File(reporter.store.directory, fileName).let { file ->
                            // Only delete regular files that sit directly inside the report directory
                            if (file.parentFile == reporter.store.directory && file.isFile) file.delete()
                        }
                    }
            }
        }
        // A file that fails to delete still yields success; only thrown exceptions reach the error
        // branch.
        result.success(null)
    }.onFailure { error ->
        Log.e("MainActivity", "Unable to acknowledge Android crash reports", error)
        result.error("CRASH_LOG_ACK_FAILED", error.message, null)
    }
}

/** Started by MainActivity.acknowledgeCrashReports for "acknowledgeAndroidCrashReports". */
fun launchAcknowledgeCrashReports(activity: MainActivity, result: MethodChannel.Result, ids: List<String>): Job =
    activity.appScope.launch { acknowledgeCrashReports(result, activity, ids) }
