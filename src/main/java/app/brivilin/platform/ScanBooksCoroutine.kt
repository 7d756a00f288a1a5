/*
 * Runs one scan for MainActivity and answers a Flutter method call. It installs a progress
 * dispatcher on the activity's shared scanner, then awaits scanBooks. Next it streams the books to
 * Flutter in batches and finally replies with the book count. Any exception along the way is
 * turned into a "SCAN_FAILED" error reply.
 */
package app.brivilin.platform

import android.util.Log
import app.brivilin.MainActivity
import app.brivilin.callbacks.CallbackDispatcher
import app.sequence.MappingFunction
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ScanBooksCoroutine(
    private val activity: MainActivity,
    private val extensions: Set<String>,
    private val resultCallback: MethodChannel.Result
) {
    suspend fun run() {
        try {
            val bookScanner = activity.bookScanner
            
            // Setup progress callback
            bookScanner.progressCallback = CallbackDispatcher(activity, 5)
            
            val booksFoundCallback = MappingFunction(activity, 5)
            
            // This suspends through both storage passes and the observer restart; the extension
            // set is never null here, so the default set is not used.
            val books = bookScanner.scanBooks(
                extensions = extensions,
                booksFoundCallback = booksFoundCallback
            )
            
            // Send the results in batches
            activity.sendBooksInBatches("onBooksFound", books, activity.batchSize)

            // Return summary stats
            val stats = books.size
            // The count is sent only after sendBooksInBatches returns.
            resultCallback.success(stats)
            
            Log.d("MainActivity", "Smart book scan completed: ${books.size} books found")
            
        } catch (e: Exception) {
            Log.e("MainActivity", "Smart book scan failed", e)
            // The catch covers the scan and the batch sending, so a failure at either point ends
            // with this error reply, carrying the exception message, instead of a count.
            resultCallback.error("SCAN_FAILED", e.message, null)
        }
    }
}

/** Started by MainActivity.findFilesByExtension for "startSmartBookScan". */
fun launchBookScan(activity: MainActivity, extensions: Set<String>, result: MethodChannel.Result): Job =
    activity.appScope.launch { ScanBooksCoroutine(activity, extensions, result).run() }
