/*
 * Finds book-like files on shared storage by combining a MediaStore query with a direct walk of
 * three fixed folders, then starts watching those folders. scanBooks is the only entry point. It
 * stores the extension filter in allowedExtensions, which getBooksFromMediaStore and scanDirectory
 * both read. It then runs the two passes one after the other on the IO dispatcher and merges them
 * by path on the Default dispatcher. Last, it replaces any existing observers. Progress goes out
 * through progressCallback as 0, 70, 90 and 100 out of 100.
 */
package app.brivilin.platform

import android.content.Context
import android.os.FileObserver
import android.provider.MediaStore
import android.util.Log
import app.brivilin.callbacks.CallbackDispatcher
import app.sequence.MappingFunction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.util.concurrent.ConcurrentHashMap

/**
 * getInstance keeps one shared instance built on the application context, but the constructor is
 * public, so other instances can still be created directly.
 */
class BookScanner(val context: Context) {
    /**
     * Overwritten by every scanBooks call with the callback passed to it.
     */
    @JvmField
    var booksFoundCallback: MappingFunction? = null
    
    @Volatile
    @JvmField
    var allowedExtensions: Set<String> = supportedExtensions
    
    /**
     * Keyed by the watched folder path, so a second observer for the same folder replaces the
     * entry; stopMonitoring stops and clears every entry.
     */
    private val observers = ConcurrentHashMap<String, FileObserver>()
    
    // Invoked with (progress, total) as the scan advances
    var progressCallback: CallbackDispatcher? = null
    
    companion object {
        @Volatile
        private var instance: BookScanner? = null
        
        fun getInstance(context: Context): BookScanner {
            // The first null check skips the lock once an instance exists; the second, inside the
            // lock, keeps two racing callers from each building one.
            return instance ?: synchronized(this) {
                instance ?: BookScanner(context.applicationContext).also { instance = it }
            }
        }
        
        /**
         * Used when scanBooks receives null extensions.
         */
        private val supportedExtensions = setOf( "txt", "epub", "pdf", "mobi", "azw", "azw3", "ttf", "otf")
        
        /**
         * Maps MIME type to extension; two MIME types both map to "mobi".
         */
        internal val mimeTypesByExtension = mapOf(
            "text/plain" to "txt",
            "application/epub+zip" to "epub",
            "application/pdf" to "pdf",
            "application/x-mobipocket-ebook" to "mobi",
            "application/mobi" to "mobi",
            "application/x-mobi8-ebook" to "azw3",
            "application/vnd.ms-htmlhelp" to "chm",
            "application/x-font-ttf" to "ttf",
            "application/x-font-opentype" to "otf"
        )

        @JvmStatic
        fun getMimeType(extension: String): String {
            // Lowercasing first makes "PDF" and "pdf" both give "application/pdf"; any extension
            // not listed, including the empty string, gives "application/octet-stream".
            return when (extension.lowercase()) {
                "txt" -> "text/plain"
                "epub" -> "application/epub+zip"
                "pdf" -> "application/pdf"
                "mobi" -> "application/x-mobipocket-ebook"
                "azw" -> "application/x-mobi8-ebook"
                "azw3" -> "application/x-mobi8-ebook"
                "chm" -> "application/vnd.ms-htmlhelp"
                "ttf" -> "application/x-font-ttf"
                "otf" -> "application/x-font-opentype"
                else -> "application/octet-stream"
            }
        }

        // Accepts files of at least 1 KB that are neither hidden nor inside a hidden folder
        @JvmStatic
        fun isBookFile(path: String, size: Long): Boolean {
            // For example, 1023 bytes fails here, while 2048 bytes goes on to the name checks.
            if (size >= 1024L) {
                val name = File(path).name.lowercase()
                // "/storage/emulated/0/Books/.cache/a.epub" is rejected by the "/." test even
                // though its own name has no leading dot.
                if (!name.startsWith(".") && !path.contains("/.")) {
                    return true
                }
            }
            return false
        }
    }

    suspend fun scanBooks(
        extensions: Set<String>?,
        booksFoundCallback: MappingFunction
    ): List<BookFile> {
        // Store the books-found callback and set allowed extensions
        this.booksFoundCallback = booksFoundCallback
        // Null falls back to the default set; an empty set makes both passes keep nothing.
        allowedExtensions = extensions ?: supportedExtensions
        
        // Report progress: 0%
        progressCallback?.invoke(0, 100)
        
        // MediaStore scan (IO thread) - fast metadata retrieval
        val mediaStoreResults = withContext(Dispatchers.IO) {
            getBooksFromMediaStore()
        }
        
        // Report progress: 70% (MediaStore complete)
        progressCallback?.invoke(70, 100)
        
        // Supplementary scan (IO thread) - direct walk of common folders
        val supplementaryResults = withContext(Dispatchers.IO) {
            getBooksFromSupplementaryPaths()
        }
        
        // Report progress: 90% (Supplementary complete)
        progressCallback?.invoke(90, 100)
        
        // Merge results on Default dispatcher (CPU-bound deduplication)
        val allBooks = withContext(Dispatchers.Default) {
            // Each path is kept once, and MediaStore results are added first, so for a path found
            // both ways the MediaStore entry, with its seconds-based date times 1000, wins over
            // the File-based one.
            val seenPaths = mutableSetOf<String>()
            val allBooks = mutableListOf<BookFile>()
            
            // Add MediaStore results first
            mediaStoreResults.forEach { book ->
                if (seenPaths.add(book.path)) {
                    allBooks.add(book)
                }
            }
            
            // Add unique supplementary results (avoid duplicates)
            supplementaryResults.forEach { book ->
                if (seenPaths.add(book.path)) {
                    allBooks.add(book)
                }
            }
            
            allBooks
        }
        
        // Start observers at the common book locations
        val smartLocations = listOf(
            "/storage/emulated/0/Download",
            "/storage/emulated/0/Documents",
            "/storage/emulated/0/Books"
        )
        
        // Stopping old observers first keeps a repeated scan from overwriting map entries whose
        // observers would then keep watching with nothing left to stop them.
        stopMonitoring()
        
        smartLocations.forEach { path ->
            try {
                // Each folder is tried on its own, so one that fails to start is logged and
                // skipped while the others are still watched.
                val observer = BookFileObserver(path, this@BookScanner)
                observer.startWatching()
                observers[path] = observer
                Log.d("BookScannerService", "Started monitoring: $path")
            } catch (e: Exception) {
                Log.e("BookScannerService", "Failed to start monitoring $path", e)
            }
        }
        
        // Report progress: 100% (Complete)
        progressCallback?.invoke(100, 100)
        
        Log.d("BookScannerService", "Intelligent scan completed. Total unique books found: ${allBooks.size}")
        // MediaStore books come first, newest modified first, followed by any extra ones from the
        // folder walk in walk order.
        return allBooks
    }
    
    private fun getBooksFromMediaStore(): List<BookFile> {
        val books = mutableListOf<BookFile>()

        val projection = arrayOf(
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.SIZE,
            MediaStore.Files.FileColumns.DATE_MODIFIED,
            MediaStore.Files.FileColumns.DISPLAY_NAME
        )

        // MEDIA_TYPE_NONE limits the query to files MediaStore does not classify as image, audio,
        // video or playlist media.
        val selection = "${MediaStore.Files.FileColumns.MEDIA_TYPE} = ?"
        val selectionArgs = arrayOf(MediaStore.Files.FileColumns.MEDIA_TYPE_NONE.toString())
        val sortOrder = "${MediaStore.Files.FileColumns.DATE_MODIFIED} DESC"

        // If the query returns null, the block is skipped and an empty list is returned; use
        // closes the cursor when the loop ends.
        context.contentResolver.query(
            MediaStore.Files.getContentUri("external"),
            projection,
            selection,
            selectionArgs,
            sortOrder
        )?.use { cursor ->
            val dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)
            val sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE)
            val dateColumn =
                cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATE_MODIFIED)
            val nameColumn =
                cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DISPLAY_NAME)

            while (cursor.moveToNext()) {
                val path = cursor.getString(dataColumn)
                val size = cursor.getLong(sizeColumn)
                // MediaStore dates are in seconds; File.lastModified gives milliseconds.
                val modified = cursor.getLong(dateColumn) * 1000
                val filename = cursor.getString(nameColumn)
                // "Book.EPUB" gives "epub"; a name with no dot or a null name gives "", which
                // matches no allowed extension.
                val extension = filename?.substringAfterLast('.', "")?.lowercase() ?: ""
                
                // The cheap extension check runs first; isBookFile then applies the size and
                // hidden-path rules.
                if (extension in allowedExtensions && isBookFile(path, size)) {
                    books.add(
                        BookFile(
                            size,
                            modified,
                            path,
                            filename,
                            getMimeType(extension)
                        )
                    )
                }
            }
        }

        Log.d("BookScannerService", "Found ${books.size} books via MediaStore")
        return books
    }
    
    private fun getBooksFromSupplementaryPaths(): List<BookFile> {
        val books = ArrayList<BookFile>()
        // These are the same three folders that scanBooks later watches.
        val supplementaryRoots = arrayOf(
            "/storage/emulated/0/Download",
            "/storage/emulated/0/Documents",
            "/storage/emulated/0/Books"
        )

        supplementaryRoots.forEach { path ->
            val dir = File(path)
            if (dir.exists() && dir.canRead()) {
                scanDirectory(dir, books, 0)
            }
        }

        Log.d("BookScannerService", "Found ${books.size} books via supplementary paths")
        return books
    }

    fun scanDirectory(dir: File, books: ArrayList<BookFile>, depth: Int) {
        // The roots are at depth 0, so files up to three folder levels below a root are read; a
        // call at depth 4 returns at once.
        if (depth > 3) return
        try {
            // listFiles returns null for an unreadable folder or a non-directory, which leaves
            // this call with nothing to add.
            val files = dir.listFiles()
            if (files != null) {
                // Files of this folder first, then its subfolders
                files.forEach { file ->
                    if (file.isFile) {
                        val extension = file.extension.lowercase()
                        // It applies the 1024-byte floor and the leading-dot test itself instead
                        // of calling isBookFile; hidden folders are kept out by not recursing into
                        // them.
                        if (extension in allowedExtensions && file.length() >= 1024L) {
                            val name = file.name
                            if (!name.startsWith(".")) {
                                books.add(
                                    BookFile(
                                        file.length(),
                                        file.lastModified(),
                                        file.absolutePath,
                                        name,
                                        getMimeType(extension)
                                    )
                                )
                            }
                        }
                    }
                }
                files.forEach { file ->
                    if (file.isDirectory && !file.name.startsWith(".")) {
                        scanDirectory(file, books, depth + 1)
                    }
                }
            }
        } catch (e: SecurityException) {
            Log.w("BookScannerService", "Permission denied for directory: ${dir.absolutePath}")
        } catch (e: Exception) {
            Log.e("BookScannerService", "Error scanning directory: ${dir.absolutePath}", e)
        }
    }
    
    fun stopMonitoring() {
        observers.values.forEach { it.stopWatching() }
        observers.clear()
    }
}
