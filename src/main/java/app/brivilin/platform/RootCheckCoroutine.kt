/*
 * Answers the Dart root-check call. launchRootCheck starts a coroutine in the activity's appScope,
 * and run() moves the device scan to Dispatchers.Default and replies with its result.
 */
package app.brivilin.platform

import app.brivilin.MainActivity
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class RootCheckCoroutine(
    private val resultCallback: MethodChannel.Result,
    private val activity: MainActivity
) {
    /**
     * The check's result map is built off the caller's thread, then the reply is sent once from the
     * caller's context.
     */
    suspend fun run() {
        val checkResult = withContext(Dispatchers.Default) {
            // The job body has no suspension point, so calling invokeSuspend directly, with no
            // continuation, returns the scan result at once.
            RootCheckJob(activity, null).invokeSuspend(Unit)
        }
        resultCallback.success(checkResult)
    }
}

/** Started by MainMethodCallHandler for the root check; the reply comes from run(). */
fun launchRootCheck(activity: MainActivity, result: MethodChannel.Result): Job =
    activity.appScope.launch { RootCheckCoroutine(result, activity).run() }
