/*
 * Receives files handed to the app by other apps, gathers their content and file URIs and hands
 * them to MainActivity. onCreate shows a splash built from a stored JSON snapshot, but only when
 * no MainActivity instance is alive, and then passes every intent through handleIntent. With no
 * usable URI, the intent is forwarded to MainActivity unchanged. Otherwise a new per-dispatch
 * directory is chosen and OpenWithForwardCoroutine runs on mainScope with the event id, URIs and
 * that directory. dispatchToMain records the copied paths through PendingEvents off the main
 * thread, starts MainActivity with them and closes this activity.
 */
package app.brivilin

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import app.brivilin.platform.PendingEvents
import app.brivilin.platform.OpenWithForwardCoroutine
import core.PlaceholderFactory
import app.core.SplashImageDecoder
import app.core.ViewFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.File
import java.util.Locale
import java.util.UUID

class OpenWithActivity : Activity() {
  /**
   * Work runs on the main thread. SupervisorJob stops one failed child from cancelling the others,
   * and onDestroy cancels the whole scope, so dispatch work still running when the activity is
   * destroyed stops.
   */
  private val mainScope = CoroutineScope(Dispatchers.Main + SupervisorJob())
  /**
   * Both are set only in onCreate. splashSnapshot stays null when the stored snapshot is absent,
   * unparsable or incomplete.
   */
  private var showSplash = false
  private var splashSnapshot: JSONObject? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    // Relaunched from recents: nothing to open, just close again.
    if ((intent.flags and Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
      // super.onCreate must still run even though the activity finishes at once.
      super.onCreate(savedInstanceState)
      finishLaunch()
      return
    }

    // A live MainActivity reference means the app is already on screen, so the splash is skipped.
    // setTheme must come before super.onCreate for the splash theme to take effect.
    val mainActivityRunning = MainActivity.activityRef?.get() != null
    showSplash = !mainActivityRunning
    if (!mainActivityRunning) setTheme(R.style.SplashTheme)
    super.onCreate(savedInstanceState)

    // A failure while building the splash is only logged, and handleIntent below still runs.
    if (showSplash) {
      try {
        splashSnapshot = loadSnapshot()
        // An empty path means there is no snapshot, and the placeholder branch is used.
        val assetPath = splashSnapshot?.let { resolveSplashPath(it) }.orEmpty()
        val root = FrameLayout(this).apply {
          setBackgroundColor(splashBackgroundColor())
          layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
          )
        }
        val snapshot = splashSnapshot
        // The snapshot, a non-empty path and an existing file are all needed. Otherwise a
        // placeholder is shown. With a blank fitMode, "cover" is used, and it maps to CENTER_CROP
        // through the else branch of scaleTypeFor.
        if (snapshot != null && assetPath.isNotEmpty() && File(assetPath).exists()) {
          val assetType = snapshot.optString("assetType")
          // "lottie" uses an animation view and "gif" uses ViewFactory's image view. Any other
          // type is decoded as a static bitmap.
          if (assetType == "lottie") {
            root.addView(ViewFactory.createAnimationView(this, assetPath))
          } else {
            val fitMode = snapshot.optString("fitMode").ifBlank { "cover" }
            val scaleType = scaleTypeFor(fitMode)
            if (assetType == "gif") {
              root.addView(ViewFactory.createImageView(this, assetPath, scaleType, fitMode))
            } else {
              root.addView(ImageView(this).apply {
                layoutParams = FrameLayout.LayoutParams(
                  ViewGroup.LayoutParams.MATCH_PARENT,
                  ViewGroup.LayoutParams.MATCH_PARENT
                )
                this.scaleType = scaleType
                adjustViewBounds = false
                setImageBitmap(SplashImageDecoder.decodeSplashBitmap(this@OpenWithActivity, assetPath))
              })
            }
          }
        } else {
          root.addView(PlaceholderFactory.createPlaceholder(this, false))
        }
        setContentView(root)
      } catch (e: Exception) {
        Log.e("OpenWithActivity", "Failed to show open-with cold-start splash", e)
      }
    }

    handleIntent(intent)
  }

  override fun onNewIntent(intent: Intent) {
    super.onNewIntent(intent)
    // This is the same recents check as onCreate. setIntent keeps getIntent in step with the
    // intent being handled.
    if ((intent.flags and Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
      finishLaunch()
      return
    }
    setIntent(intent)
    handleIntent(intent)
  }

  override fun onDestroy() {
    mainScope.cancel()
    super.onDestroy()
  }

  fun finishLaunch() {
    // When this activity is the task root, the whole task is removed so no empty entry is left in
    // recents. overridePendingTransition(0, 0) suppresses the closing animation.
    if (isTaskRoot) finishAndRemoveTask() else finish()
    overridePendingTransition(0, 0)
  }

  private fun loadSnapshot(): JSONObject? {
    // The result is null when the preference is missing, is not valid JSON, or lacks a non-blank
    // id or assetPath.
    val raw = getSharedPreferences("brivilin_native_splash", MODE_PRIVATE).getString("snapshot", null)
      ?: return null
    return try {
      JSONObject(raw).takeIf {
        it.optString("id").isNotBlank() && it.optString("assetPath").isNotBlank()
      }
    } catch (_: Exception) {
      null
    }
  }

  private fun resolveSplashPath(snapshot: JSONObject): String {
    // For example, with assetId "abc", the file filesDir/custom_splash/abc wins if it exists.
    // Otherwise the trimmed assetPath is returned, and onCreate checks whether that file exists.
    val assetId = snapshot.optString("assetId").trim()
    if (assetId.isNotEmpty()) {
      val filesPath = File(File(filesDir, "custom_splash"), assetId).absolutePath
      if (File(filesPath).exists()) return filesPath
    }
    return snapshot.optString("assetPath").trim()
  }

  private fun splashBackgroundColor(): Int {
    val typedValue = TypedValue()
    // A resource id is resolved with getColor, and otherwise the raw data is used. A data value of
    // zero falls through to the night-mode default.
    if (theme.resolveAttribute(android.R.attr.colorBackground, typedValue, true)) {
      if (typedValue.resourceId != 0) return getColor(typedValue.resourceId)
      if (typedValue.data != 0) return typedValue.data
    }

    val isNight = (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
      Configuration.UI_MODE_NIGHT_YES
    return if (isNight) 0xFF121212.toInt() else Color.WHITE
  }

  private fun scaleTypeFor(fitMode: String): ImageView.ScaleType {
    // Unknown modes, including the default "cover", crop to fill.
    return when (fitMode) {
      "contain" -> ImageView.ScaleType.FIT_CENTER
      "fill" -> ImageView.ScaleType.FIT_XY
      else -> ImageView.ScaleType.CENTER_CROP
    }
  }

  /**
   * Builds a safe local file name for [uri]: display name or last path segment,
   * without path parts or invalid characters, trimmed and capped at 180 characters
   * (keeping a short extension).
   */
  fun displayFileName(uri: Uri): String {
    // A query failure, an empty cursor or a missing column gives null. The name then falls back to
    // the last path segment and then to "open_with_file".
    val displayName = try {
      contentResolver.query(uri, arrayOf("_display_name"), null, null, null)?.use { cursor ->
        if (cursor.moveToFirst()) {
          val columnIndex = cursor.getColumnIndex("_display_name")
          if (columnIndex >= 0) cursor.getString(columnIndex) else null
        } else {
          null
        }
      }
    } catch (_: Exception) {
      null
    }

    val rawName = displayName ?: uri.lastPathSegment ?: "open_with_file"
    val baseName = rawName.substringAfterLast('/', rawName)
    // The trim removes leading and trailing spaces, control characters and dots, so a name like
    // ".." becomes blank and falls back to the default.
    val sanitized = INVALID_FILENAME_PATTERN.replace(baseName, "_")
      .trim { it <= ' ' || it == '.' }
    var fileName = if (sanitized.isBlank()) "open_with_file" else sanitized
    if (fileName.length > 180) {
      val dotIndex = fileName.lastIndexOf('.')
      // The extension is kept only if the dot is neither first nor last and it is at most 16
      // characters including the dot. For example, a 200-character name ending in ".pdf" has
      // dotIndex 196, so keep is 176 and the result is 180 characters.
      val extension =
        if (dotIndex >= 1 && dotIndex < fileName.lastIndex && fileName.length - dotIndex <= 16) {
          fileName.substring(dotIndex)
        } else {
          ""
        }
      val keep = 180 - extension.length
      fileName = fileName.take(if (keep >= 1) keep else 1) + extension
    }
    return fileName
  }

  private fun handleIntent(intent: Intent?) {
    if (intent == null) {
      finishLaunch()
      return
    }

    // The linked set keeps first-seen order and drops a URI that appears more than once across
    // data, EXTRA_STREAM and clipData.
    val uris = linkedSetOf<Uri>()

    addContentUri(uris, intent.data)

    // EXTRA_STREAM may be a single Uri or a list of them. Non-Uri entries become null and are
    // skipped.
    val extra = intent.extras?.get(Intent.EXTRA_STREAM)
    when (extra) {
      is Uri -> addContentUri(uris, extra)
      is ArrayList<*> -> extra.forEach { addContentUri(uris, it as? Uri) }
      is List<*> -> extra.forEach { addContentUri(uris, it as? Uri) }
    }

    val clipData = intent.clipData
    if (clipData != null) {
      for (index in 0 until clipData.itemCount) {
        addContentUri(uris, clipData.getItemAt(index).uri)
      }
    }

    val uriList = uris.toList()
    if (uriList.isEmpty()) {
      // With no content or file URI, the original intent goes to MainActivity with
      // exclude-from-recents cleared, bringing an existing instance forward. This activity
      // finishes even if the start fails.
      val forwardIntent = Intent(intent).apply {
        setClass(this@OpenWithActivity, MainActivity::class.java)
        flags = flags and Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS.inv()
        addFlags(
          Intent.FLAG_ACTIVITY_SINGLE_TOP or
            Intent.FLAG_ACTIVITY_CLEAR_TOP or
            Intent.FLAG_ACTIVITY_REORDER_TO_FRONT or
            Intent.FLAG_ACTIVITY_NO_ANIMATION
        )
      }
      try {
        startActivity(forwardIntent)
      } catch (e: Exception) {
        Log.e("OpenWithActivity", "Failed to forward open-with intent to MainActivity", e)
      }
      finishLaunch()
      return
    }

    // An id already on the intent is reused. A new id is written into the intent object, so
    // anything reading that intent afterwards sees the same id.
    val dispatchEventId = intent.getStringExtra("app.brivilin.extra.OPEN_WITH_DISPATCH_EVENT_ID")
      ?.takeIf { it.isNotBlank() }
      ?: UUID.randomUUID().toString().also {
        intent.putExtra("app.brivilin.extra.OPEN_WITH_DISPATCH_EVENT_ID", it)
      }

    val openWithDir = File(filesDir, "open_with").apply { mkdirs() }
    var directoryNonce = 0
    // Each dispatch gets its own new directory; a suffix is added if the name is taken. A
    // directory that cannot be made fails each copy into it, and those uris are dropped.
    while (true) {
      val suffix = if (directoryNonce == 0) "" else "_$directoryNonce"
      val candidate = File(openWithDir, "${System.currentTimeMillis()}$suffix")
      if (candidate.mkdirs() || !candidate.exists()) {
        // handleIntent returns without finishing, so the activity stays open while the launched
        // coroutine runs.
        mainScope.launch {
          OpenWithForwardCoroutine(this@OpenWithActivity, dispatchEventId, uriList, candidate).run()
        }
        return
      }
      directoryNonce += 1
    }
  }

  companion object {
    /**
     * It matches backslash, slash, colon, * ? " < > | and U+0000 to U+001F, and each match becomes
     * an underscore.
     */
    private val INVALID_FILENAME_PATTERN = Regex("[\\\\/:*?\"<>|\\u0000-\\u001F]")

    suspend fun dispatchToMain(
      activity: OpenWithActivity,
      copiedPaths: List<String>,
      dispatchEventId: String
    ) {
      // Recording runs on the IO dispatcher. When the count of returned ids differs from the
      // number of paths, the ids are left off the launch intent and a warning is logged.
      val recordedItemIds = withContext(Dispatchers.IO) {
        PendingEvents.recordEvent(activity, dispatchEventId, copiedPaths, null)
      }
      if (recordedItemIds.size != copiedPaths.size) {
        Log.w(
          "OpenWithActivity",
          "Open-with event will be persisted by MainActivity: $dispatchEventId"
        )
      }

      // The launch intent uses the same flags as the empty-URI forward. The activity is finished
      // whether or not the start succeeds.
      val launchIntent = Intent(Intent.ACTION_MAIN).apply {
        addCategory(Intent.CATEGORY_LAUNCHER)
        setClass(activity, MainActivity::class.java)
        putStringArrayListExtra(
          "app.brivilin.extra.OPEN_WITH_FILES",
          ArrayList(copiedPaths)
        )
        putExtra("app.brivilin.extra.OPEN_WITH_EVENT_ID", dispatchEventId)
        if (recordedItemIds.size == copiedPaths.size) {
          putStringArrayListExtra(
            "app.brivilin.extra.OPEN_WITH_ITEM_IDS",
            ArrayList(recordedItemIds.map { it as String })
          )
        }
        flags = flags and Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS.inv()
        addFlags(
          Intent.FLAG_ACTIVITY_SINGLE_TOP or
            Intent.FLAG_ACTIVITY_CLEAR_TOP or
            Intent.FLAG_ACTIVITY_REORDER_TO_FRONT or
            Intent.FLAG_ACTIVITY_NO_ANIMATION
        )
      }
      try {
        activity.startActivity(launchIntent)
      } catch (e: Exception) {
        Log.e("OpenWithActivity", "Failed to forward open-with intent to MainActivity", e)
      }
      activity.finishLaunch()
    }

    private fun addContentUri(uris: LinkedHashSet<Uri>, uri: Uri?) {
      if (uri == null) return
      // The scheme check ignores case through Locale.ROOT, and schemes other than content and file
      // are dropped.
      val scheme = uri.scheme?.lowercase(Locale.ROOT)
      if (scheme == "content" || scheme == "file") uris.add(uri)
    }

    fun uniqueFile(dir: File, name: String): File {
      // For example, if "report.pdf" exists, the method tries "report-1.pdf", then "report-2.pdf",
      // and so on. For ".bashrc", dotIndex is 0, so the stem is the whole name and the next try is
      // ".bashrc-1". The returned file is not created here.
      var target = File(dir, name)
      if (!target.exists()) return target
      val dotIndex = name.lastIndexOf('.')
      val stem = if (dotIndex > 0) name.substring(0, dotIndex) else name
      val ext = if (dotIndex > 0) name.substring(dotIndex) else ""
      var index = 1
      while (target.exists()) {
        target = File(dir, "$stem-$index$ext")
        index += 1
      }
      return target
    }
  }
}
