/*
 * Scans a fixed list of directories on the primary external storage for extra books. Each
 * directory gets its own async child inside the IO context, so the scans run concurrently.
 * awaitAll then collects all of them, and the lists are concatenated.
 */
package app.brivilin.platform

import android.util.Log

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext

/**
 * 补充扫描
 *
 * 扫描部分应用的私有目录和常见电子书下载目录
 */
class SupplementaryBookScan(private val scanner: BookScanner) {

    /** 补充扫描已知电子书目录 */
    internal suspend fun run(): List<BookFile> = withContext(Dispatchers.IO) {
        val allBooks = mutableListOf<BookFile>()

        // These paths are fixed, and their results are not merged with or deduplicated against
        // MediaStore results here.
        val mainDirs = listOf(
            "/storage/emulated/0/Books",
            "/storage/emulated/0/Download",
            "/storage/emulated/0/Documents",
            "/storage/emulated/0/DCIM/Books",
            "/storage/emulated/0/Android/data/com.chaozh.iReader/files",
            "/storage/emulated/0/Android/data/com.baidu.netdisk/files",
            "/storage/emulated/0/tencent/QQfile_recv",
            "/storage/emulated/0/tencent/MicroMsg/Download",
        )

        val deferred = mainDirs.map { dir ->
            async { @Suppress("UNCHECKED_CAST") (ScanDirectoryJob(dir, scanner, null).invokeSuspend(Unit) as List<BookFile>) }
        }
        // awaitAll keeps the order of mainDirs whatever the finishing order. If any directory scan
        // throws, the exception propagates out of run and no partial list is returned.
        allBooks.addAll(deferred.awaitAll().flatten())

        Log.d(TAG, "Supplementary scan found ${allBooks.size} additional books")
        allBooks
    }

    companion object { private const val TAG = "BookScannerService" }
}
