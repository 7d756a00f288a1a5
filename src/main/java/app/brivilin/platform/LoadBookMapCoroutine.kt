package app.brivilin.platform

import app.brivilin.MainActivity
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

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
            LoadRepositoryJob(activity).run()
        }
        resultCallback.success(resultMap)
    }
}
