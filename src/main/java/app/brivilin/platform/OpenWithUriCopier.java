/*
 * Coroutine body that turns open-with uris into local file paths, in input order. A file uri
 * contributes its own path. A content uri is copied into cacheDir under a unique name derived from
 * its display name. A uri with any other scheme, or with none, is dropped. A uri that fails to
 * copy is logged and dropped, so the returned list can be shorter than uris.
 */
package app.brivilin.platform;

import android.net.Uri;
import android.util.Log;

import app.brivilin.OpenWithActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class OpenWithUriCopier extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final File cacheDir;
    public final List uris;
    public final OpenWithActivity activity;

    public OpenWithUriCopier(List uris, OpenWithActivity activity, File cacheDir, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.cacheDir = cacheDir;
        this.uris = uris;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // create makes a fresh instance holding the same uris, activity and cache directory, bound
        // to the new continuation; invoke then runs that instance with Unit.
        return new OpenWithUriCopier(this.uris, this.activity, this.cacheDir, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((OpenWithUriCopier) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows when the coroutine was resumed with a failure.
        kotlin.ResultKt.throwOnFailure(obj);
        ArrayList paths = new ArrayList();
        for (Uri uri : (List<Uri>) this.uris) {
            String path = null;
            String scheme = uri.getScheme();
            // The scheme is lowercased with Locale.ROOT, so FILE and file match alike. A null
            // scheme matches neither branch.
            String lowerScheme = scheme != null ? scheme.toLowerCase(Locale.ROOT) : null;
            if (kotlin.jvm.internal.Intrinsics.areEqual(lowerScheme, "file")) {
                String filePath = uri.getPath();
                // File uris are used by their own path without copying. A null or blank path is
                // skipped.
                if (filePath != null && !kotlin.text.StringsKt.isBlank(filePath)) {
                    path = filePath;
                }
            } else if (kotlin.jvm.internal.Intrinsics.areEqual(lowerScheme, "content")) {
                // Content uris are copied into the cache directory so they can be opened by path.
                try {
                    File uniqueFile = OpenWithActivity.Companion.uniqueFile(cacheDir, activity.displayFileName(uri));
                    InputStream openInputStream = activity.getContentResolver().openInputStream(uri);
                    // A null stream means nothing is copied and no path is added for this uri.
                    if (openInputStream != null) {
                        try {
                            FileOutputStream fileOutputStream = new FileOutputStream(uniqueFile);
                            try {
                                // Copies with an 8192-byte buffer. On error, each open stream is
                                // passed to closeFinally with the error before rethrowing, output
                                // before input.
                                kotlin.io.ByteStreamsKt.copyTo(openInputStream, fileOutputStream, 8192);
                            } catch (Throwable th) {
                                kotlin.io.CloseableKt.closeFinally(fileOutputStream, th);
                                throw th;
                            }
                            fileOutputStream.close();
                        } catch (Throwable th2) {
                            kotlin.io.CloseableKt.closeFinally(openInputStream, th2);
                            throw th2;
                        }
                        openInputStream.close();
                        // The path is recorded only after both streams are closed.
                        path = uniqueFile.getAbsolutePath();
                    }
                } catch (Exception e) {
                    // Exceptions from naming, opening or copying are caught here and skip only
                    // this uri.
                    Log.e("OpenWithActivity", "Failed to copy open-with content uri: " + uri, e);
                }
            }
            if (path != null) {
                paths.add(path);
            }
        }
        return paths;
    }
}
