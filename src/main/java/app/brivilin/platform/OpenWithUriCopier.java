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

/**
 * Turns open-with uris into local file paths, keeping input order. Uris with other schemes, or
 * whose copy fails, are dropped, so the list may be shorter or empty.
 */
public final class OpenWithUriCopier extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final File $cacheDir;
    public final List $uris;
    public final OpenWithActivity this$0;

    public OpenWithUriCopier(List list, OpenWithActivity openWithActivity, File file, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.this$0 = openWithActivity;
        this.$cacheDir = file;
        this.$uris = list;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new OpenWithUriCopier(this.$uris, this.this$0, this.$cacheDir, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((OpenWithUriCopier) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        OpenWithActivity openWithActivity = this.this$0;
        kotlin.ResultKt.throwOnFailure(obj);
        File file = this.$cacheDir;
        ArrayList arrayList = new ArrayList();
        for (Uri uri : (List<Uri>) this.$uris) {
            String path = null;
            String scheme = uri.getScheme();
            // The scheme is compared case-insensitively; a null scheme matches neither branch.
            String lowerCase = scheme != null ? scheme.toLowerCase(Locale.ROOT) : null;
            if (kotlin.jvm.internal.Intrinsics.areEqual(lowerCase, "file")) {
                String path2 = uri.getPath();
                // File uris are used by their own path without copying. A path that fails the
                // E6.f_2.o check is skipped.
                if (path2 != null && !kotlin.text.StringsKt.isBlank(path2)) {
                    path = path2;
                }
            } else if (kotlin.jvm.internal.Intrinsics.areEqual(lowerCase, "content")) {
                // Content uris are copied into the cache directory so they can be opened by path.
                try {
                    File uniqueFile = OpenWithActivity.Companion.uniqueFile(file, openWithActivity.displayFileName(uri));
                    InputStream openInputStream = openWithActivity.getContentResolver().openInputStream(uri);
                    // When the resolver returns no stream, the uri gets no path and is dropped.
                    if (openInputStream != null) {
                        try {
                            FileOutputStream fileOutputStream = new FileOutputStream(uniqueFile);
                            try {
                                // Copies with an 8192-byte buffer. On error, each open stream is
                                // passed to a4.x4_2.a with the error before rethrowing, output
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
                        // The path is recorded only after both streams have closed without error.
                        path = uniqueFile.getAbsolutePath();
                    }
                } catch (Exception e) {
                    // Any failure is logged and only this uri is dropped; the remaining uris are
                    // still processed.
                    Log.e("OpenWithActivity", "Failed to copy open-with content uri: " + uri, e);
                }
            }
            if (path != null) {
                arrayList.add(path);
            }
        }
        return arrayList;
    }
}
