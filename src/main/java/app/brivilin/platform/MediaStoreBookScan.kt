/*
 * Finds e-book files through the system MediaStore on the IO dispatcher. It builds one query that
 * matches rows by allowed MIME type or by display-name suffix, keeps only files larger than 1024
 * bytes, and sorts them newest first. Each returned row is checked again by its lowercase
 * extension and by BookScanner.isBookFile before it becomes a BookFile. Any exception is logged
 * and ends the scan, and the rows gathered before it are still returned, so callers get a list
 * that may be partial rather than an error.
 */
package app.brivilin.platform

import android.content.ContentResolver
import android.os.Build
import android.provider.MediaStore
import android.util.Log

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield

/**
 * 通过系统 MediaStore 数据库扫描电子书文件
 */
class MediaStoreBookScan(private val scanner: BookScanner) {

    /** 通过 MediaStore 数据库扫描电子书文件 */
    internal suspend fun run(): List<BookFile> = withContext(Dispatchers.IO) {
        val results = mutableListOf<BookFile>()
        val allowedFormats = scanner.allowedExtensions
        // Returning early here means the selection is never built from an empty OR group.
        if (allowedFormats.isEmpty()) return@withContext results

        try {
            val projection = arrayOf(
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.DISPLAY_NAME,
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.SIZE,
                MediaStore.Files.FileColumns.DATE_MODIFIED,
                MediaStore.Files.FileColumns.MIME_TYPE,
            )

            val mimeTypes = mutableListOf<String>()
            val selectionBuilder = StringBuilder()
            val selectionArgs = mutableListOf<String>()

            // Each entry pairs a MIME type with an extension, and a MIME type is kept only when
            // its extension is allowed.
            BookScanner.mimeTypesByExtension.forEach { (mime, ext) ->
                if (allowedFormats.contains(ext)) {
                    mimeTypes.add(mime)
                }
            }

            mimeTypes.forEach { mime ->
                if (selectionBuilder.isNotEmpty()) selectionBuilder.append(" OR ")
                selectionBuilder.append("${MediaStore.Files.FileColumns.MIME_TYPE} = ?")
                selectionArgs.add(mime)
            }

            // Suffix patterns are ORed with the MIME tests, so a row matches if either its MIME
            // type or its name suffix fits; for example, the extension epub adds the pattern
            // "%.epub".
            allowedFormats.forEach { ext ->
                if (selectionBuilder.isNotEmpty()) selectionBuilder.append(" OR ")
                selectionBuilder.append("${MediaStore.Files.FileColumns.DISPLAY_NAME} LIKE ?")
                selectionArgs.add("%.$ext")
            }

            // The parentheses group the whole OR chain so the size filter applies to every
            // alternative. With two MIME types and one extension the selection reads "(mime = ? OR
            // mime = ? OR name LIKE ?) AND size > 1024", with three args in that order.
            val selection = "($selectionBuilder) AND ${MediaStore.Files.FileColumns.SIZE} > 1024"

            val contentResolver: ContentResolver = scanner.context.contentResolver
            // VOLUME_EXTERNAL exists only from API 29, so older releases pass the volume name as a
            // literal.
            val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL)
            } else {
                MediaStore.Files.getContentUri("external")
            }

            contentResolver.query(
                uri,
                projection,
                selection,
                selectionArgs.toTypedArray(),
                "${MediaStore.Files.FileColumns.DATE_MODIFIED} DESC"
            )?.use { cursor ->
                val dataCol = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)
                val nameCol = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DISPLAY_NAME)
                val sizeCol = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE)
                val dateCol = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATE_MODIFIED)
                val mimeCol = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MIME_TYPE)

                var count = 0
                val batchSize = 100

                while (cursor.moveToNext()) {
                    // Rows without a path or a display name are skipped.
                    val filePath = cursor.getString(dataCol) ?: continue
                    val fileName = cursor.getString(nameCol) ?: continue
                    val fileSize = cursor.getLong(sizeCol)
                    // MediaStore keeps DATE_MODIFIED in seconds, so it is scaled to milliseconds;
                    // for example, 5 becomes 5000.
                    val lastModified = cursor.getLong(dateCol) * 1000
                    val mimeType = cursor.getString(mimeCol)

                    // A row that matched only by MIME type can have any name, so the extension is
                    // checked again here; for example, "Book.EPUB" gives "epub".
                    val ext = File(fileName).extension.lowercase()
                    if (!allowedFormats.contains(ext)) continue

                    if (BookScanner.isBookFile(filePath, fileSize)) {
                        results.add(BookFile(
                            fileSize,
                            lastModified,
                            filePath,
                            fileName,
                            mimeType
                        ))
                        // Only accepted files are counted, so the coroutine yields after every 100
                        // additions, which lets cancellation and other work interleave during long
                        // cursors.
                        count++
                        if (count % batchSize == 0) {
                            // 每收集一批让出执行权
                            yield()
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // A failed query or column lookup lands here, and the books already added are kept.
            Log.e(TAG, "MediaStore scan failed", e)
        }

        Log.d(TAG, "MediaStore found ${results.size} books")
        results
    }

    companion object { private const val TAG = "BookScannerService" }
}
