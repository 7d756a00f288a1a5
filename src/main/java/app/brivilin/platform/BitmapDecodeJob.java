/*
 * Decodes a byte array into an Android Bitmap as a coroutine body. create copies the captured
 * array reference into a fresh job for each run, invoke starts that job with Unit, and
 * invokeSuspend decodes in one step with no suspension point.
 */
package app.brivilin.platform;

import android.graphics.BitmapFactory;

import kotlin.ResultKt;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class BitmapDecodeJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final byte[] data;

    public BitmapDecodeJob(byte[] data, Continuation continuation) {
        super(2, continuation);
        this.data = data;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((BitmapDecodeJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new BitmapDecodeJob(this.data, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        byte[] bytes = this.data;
        // decodeByteArray reads the whole array from offset 0 and returns null when the bytes are
        // not a decodable image, so callers get null, not an exception.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
