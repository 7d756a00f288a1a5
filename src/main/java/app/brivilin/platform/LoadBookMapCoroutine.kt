package app.brivilin.platform

import app.brivilin.MainActivity
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class LoadBookMapCoroutine(
    private val resultCallback: MethodChannel.Result,
    private val activity: MainActivity
) {
    /**
     * The repository map is built off the caller's thread, then the reply is sent once from the
     * caller's context.
     */
    suspend fun run() {
        val resultMap = withContext(Dispatchers.Default) {
            LoadRepositoryJob(activity, null).invokeSuspend(Unit)
        }
        resultCallback.success(resultMap)
    }
}

/** Started by MainMethodCallHandler for the root check; the reply comes from run(). */
fun launchRootCheck(activity: MainActivity, result: MethodChannel.Result): Job =
    activity.appScope.launch { LoadBookMapCoroutine(result, activity).run() }
