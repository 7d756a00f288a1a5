/*
 * Copies a video file into the shared Movies/Brivilin gallery folder and returns the Uri of the
 * saved copy. On API 29 and later it uses MediaStore: it inserts a pending row, streams the bytes
 * into it, then clears the pending flag. Earlier versions write the file directly into the public
 * Movies directory, choose a free file name and ask the media scanner to index it. On failure the
 * partial row or file is removed and the original error is rethrown unchanged, checked exceptions
 * included.
 */
package app.brivilin.platform;

import kotlin.io.CloseableKt;
import app.core.StreamUtils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import kotlin.ResultKt;
import app.brivilin.MainActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

public final class SaveVideoToGalleryJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final File source;
    public final String displayName;
    public final String mimeType;

    public SaveVideoToGalleryJob(MainActivity activity, File source, String displayName, String mimeType, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.source = source;
        this.displayName = displayName;
        this.mimeType = mimeType;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SaveVideoToGalleryJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SaveVideoToGalleryJob(this.activity, this.source, this.displayName, this.mimeType, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // The outer try exists only to send every Throwable through rethrowUnchecked, because
        // invokeSuspend cannot declare IOException.
        try {
            // suffix is the first number tried when the file name already exists.
            int suffix = 1;
            ResultKt.throwOnFailure(obj);
            Context context = this.activity;
            if (Build.VERSION.SDK_INT >= 29) {
                ContentResolver contentResolver = context.getApplicationContext().getContentResolver();
                ContentValues contentValues = new ContentValues();
                contentValues.put("_display_name", displayName);
                contentValues.put("mime_type", mimeType);
                // relative_path places the item in Movies/Brivilin on shared storage.
                contentValues.put("relative_path", Environment.DIRECTORY_MOVIES + "/Brivilin");
                // is_pending 1 keeps the new item hidden from other apps until the copy is
                // complete and the flag is cleared below.
                contentValues.put("is_pending", Integer.valueOf(1));
                // insert returns null when the provider cannot create the row; this becomes an
                // IOException so the outer handler sees a failure.
                Uri videoUri = contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
                if (videoUri == null) {
                    throw new IOException("Unable to create MediaStore video");
                }
                try {
                    // Mode "w" opens the new item for writing. A null stream becomes an
                    // IOException and, like any later failure, makes the catch below delete the
                    // row.
                    OutputStream outputStream = contentResolver.openOutputStream(videoUri, "w");
                    if (outputStream == null) {
                        throw new IOException("Unable to open MediaStore output stream");
                    }
                    try {
                        FileInputStream fileInputStream = new FileInputStream(source);
                        try {
                            StreamUtils.copy(fileInputStream, outputStream, 1048576);
                        } catch (Throwable copyError) {
                            // closeFinally closes the input and attaches any close error to
                            // copyError as suppressed, so the copy error is the one that
                            // propagates.
                            CloseableKt.closeFinally(fileInputStream, copyError);
                            throw copyError;
                        }
                        // Each stream is closed exactly once on both success and failure paths:
                        // the input here, the output below.
                        fileInputStream.close();
                    } catch (Throwable readError) {
                        CloseableKt.closeFinally(outputStream, readError);
                        throw readError;
                    }
                    outputStream.close();
                    // The values are cleared so the update changes only is_pending and does not
                    // resend the name, type or path.
                    contentValues.clear();
                    contentValues.put("is_pending", (Integer) 0);
                    // update returns the number of rows changed. A result of 0 means the item was
                    // not published, which counts as a failure and deletes the row.
                    if (contentResolver.update(videoUri, contentValues, null, null) == 0) {
                        throw new IOException("Unable to publish MediaStore video");
                    }
                    return videoUri;
                } catch (Exception e) {
                    // Deleting the pending row means a failed save leaves no empty or partial
                    // video in the gallery.
                    contentResolver.delete(videoUri, null, null);
                    throw e;
                }
            }
            // Reached only below API 29, because the branch above always returns or throws.
            File galleryDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "Brivilin");
            // An existing directory skips creation; an error is thrown only if mkdirs fails and
            // the directory still does not exist.
            if (!galleryDir.exists() && !galleryDir.mkdirs()) {
                throw new IOException("Unable to create video gallery directory");
            }
            File target = new File(galleryDir, displayName);
            // An existing name gets a numbered suffix instead of being overwritten. Example: if
            // "clip.mp4" and "clip (1).mp4" both exist, the copy becomes "clip (2).mp4".
            if (target.exists()) {
                int dotIndex = displayName.lastIndexOf('.');
                String baseName = displayName;
                // The dot must be past index 0. A name like ".mp4" is kept whole as the base name
                // with no extension, as is a name with no dot.
                if (dotIndex > 0) {
                    baseName = displayName.substring(0, dotIndex);
                    Intrinsics.checkNotNullExpressionValue(baseName, "substring(...)");
                }
                String extension = "";
                if (dotIndex > 0) {
                    extension = displayName.substring(dotIndex);
                    Intrinsics.checkNotNullExpressionValue(extension, "substring(...)");
                }
                while (true) {
                    target = new File(galleryDir, baseName + " (" + suffix + ")" + extension);
                    if (!target.exists()) {
                        break;
                    }
                    suffix++;
                }
            }
            try {
                FileInputStream fileInputStream2 = new FileInputStream(source);
                try {
                    FileOutputStream fileOutputStream = new FileOutputStream(target);
                    try {
                        StreamUtils.copy(fileInputStream2, fileOutputStream, 1048576);
                    } catch (Throwable copyError) {
                        CloseableKt.closeFinally(fileOutputStream, copyError);
                        throw copyError;
                    }
                    fileOutputStream.close();
                } catch (Throwable writeError) {
                    CloseableKt.closeFinally(fileInputStream2, writeError);
                    throw writeError;
                }
                fileInputStream2.close();
            } catch (Exception e2) {
                // The target was a free name when chosen, so deleting it removes only the partial
                // copy.
                target.delete();
                throw e2;
            }
            // The scan is started without a callback, so the file Uri is returned before indexing
            // finishes.
            MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{target.getPath()}, new String[]{mimeType}, null);
            Uri uriFromFile = Uri.fromFile(target);
            Intrinsics.checkNotNullExpressionValue(uriFromFile, "fromFile(...)");
            return uriFromFile;
        } catch (Throwable thrown) {
            // rethrowUnchecked never returns normally; the throw keyword only lets this catch end
            // without a return value.
            throw rethrowUnchecked(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at run time, so the original Throwable is thrown
        // as is, whether checked or not.
        throw (T) thrown;
    }
}
