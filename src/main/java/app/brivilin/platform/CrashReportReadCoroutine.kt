/*
 * Answers Flutter's request for pending Android crash reports. On API 30 and later it first scans
 * the system's historical process exits. Each abnormal exit not seen before becomes a report in
 * the crash store, and seen exits are tracked as fingerprints in shared preferences. It then loads
 * the store's reports and returns them as id/content maps. Scan failures are only logged; any
 * other failure answers CRASH_LOG_READ_FAILED.
 */
package app.brivilin.platform

import android.app.ActivityManager
import android.app.ApplicationExitInfo
import android.content.Context
import android.os.Build
import android.util.Log
import app.core.CrashReportMatcher
import app.brivilin.MainActivity
import app.brivilin.BrivilinApplication
import app.brivilin.crash.AndroidCrashReporter
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal suspend fun readCrashReports(result: MethodChannel.Result, activity: MainActivity) {
    runCatching {
        val reports = withContext(Dispatchers.IO) {
            val reporter = (activity.application as BrivilinApplication).crashReporter
            // Holds the reporter's lock across the whole check-then-write of fingerprints and
            // reports, so other code locking the same reporter cannot interleave.
            synchronized(reporter) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // Failures in the scan are logged and swallowed, so the stored reports are
                    // still returned.
                    runCatching {
                        val manager = reporter.context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                        // A pid of 0 and a maximum of 0 ask for all recorded exits of this
                        // package.
                        val exits = manager.getHistoricalProcessExitReasons(reporter.context.packageName, 0, 0)
                        val preferences = reporter.context.getSharedPreferences("brivilin_android_crash_reporter", Context.MODE_PRIVATE)
                        val nativeReports = reporter.store.loadReports()
                        // The fingerprints are stored newline-joined and blank lines are dropped.
                        // toMutableSet keeps insertion order, which the trimming below relies on.
                        val known = preferences.getString("exit_fingerprints", null)?.lineSequence()?.filter { it.isNotEmpty() }
                            ?.toList().orEmpty().toMutableSet()
                        var foundNewExit = false
                        // Sorting oldest first appends new fingerprints in time order.
                        exits.sortedWith(SwitchComparator(1)).forEach { info ->
                            // Only exit reasons that indicate an abnormal termination are reported
                            if (info.reason !in setOf(
                                    ApplicationExitInfo.REASON_SIGNALED,
                                    ApplicationExitInfo.REASON_LOW_MEMORY,
                                    ApplicationExitInfo.REASON_CRASH,
                                    ApplicationExitInfo.REASON_CRASH_NATIVE,
                                    ApplicationExitInfo.REASON_ANR,
                                    ApplicationExitInfo.REASON_INITIALIZATION_FAILURE,
                                    ApplicationExitInfo.REASON_EXCESSIVE_RESOURCE_USAGE,
                                    ApplicationExitInfo.REASON_DEPENDENCY_DIED,
                                    ApplicationExitInfo.REASON_OTHER,
                                )
                            ) return@forEach

                            val fingerprint = AndroidCrashReporter.fingerprint(info)
                            when {
                                // Known exits are skipped and do not set foundNewExit.
                                fingerprint in known -> Unit
                                // Crashes already captured by an existing report are only remembered
                                info.reason == ApplicationExitInfo.REASON_CRASH &&
                                    CrashReportMatcher.hasReportFor(nativeReports, info.timestamp, info.pid) -> {
                                    // A crash that a stored report already covers, matched on
                                    // timestamp and pid, is only marked known, so no duplicate is
                                    // written.
                                    known += fingerprint
                                    foundNewExit = true
                                }

                                else -> runCatching {
                                    // If the write fails, the fingerprint is not added, so the
                                    // exit is retried on the next read.
                                    reporter.store.write(reporter.toPendingReport(info), info.timestamp)
                                    known += fingerprint
                                    foundNewExit = true
                                }.onFailure { error ->
                                    Log.e("AndroidCrashReporter", "Unable to persist historical process exit", error)
                                }
                            }
                        }
                        if (foundNewExit) {
                            // Drops the earliest-inserted fingerprints. For example, 66 entries
                            // lose their first two.
                            while (known.size > 64) known.remove(known.first())
                            preferences.edit().putString("exit_fingerprints", known.joinToString("\n")).commit()
                        }
                    }.onFailure { error ->
                        Log.w("AndroidCrashReporter", "Unable to inspect historical process exits", error)
                    }
                }
            }
            // Runs after the scan, so reports written above are included.
            reporter.store.loadReports()
                .map { report -> mapOf("id" to report.reportId, "content" to report.reportContent) }
        }
        result.success(reports)
    }.onFailure { error ->
        Log.e("MainActivity", "Unable to read Android crash reports", error)
        result.error("CRASH_LOG_READ_FAILED", error.message, null)
    }
}

/** Started by MainMethodCallHandler for "getPendingAndroidCrashReports". */
fun launchCrashReportRead(activity: MainActivity, result: MethodChannel.Result): Job =
    activity.appScope.launch { readCrashReports(result, activity) }
