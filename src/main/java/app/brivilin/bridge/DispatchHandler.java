/*
 * Routes callbacks from several libraries through one class: each instance pairs an int kind with
 * a target object, and every interface method casts target to the type it needs. Methods with more
 * than one behaviour (invoke, accept, execute, onMethodCall) switch on kind; the others ignore it.
 * The behaviours cover playback-metrics updates, subtitle cue forwarding, FLAC seek conversion,
 * codec scoring, renderer creation, upkeep of the datatransport SQLite event store, IME content
 * commits, key-event replies, billing callbacks sent to Dart, and three Flutter method channels
 * for backup documents, e-ink refresh modes and page-turn effects. Instances share no state with
 * each other, since kind and target are final. The creator must pair each kind with a target of
 * the matching type, or the first cast throws ClassCastException.
 */
package app.brivilin.bridge;

import A0.g_2;

import com.google.common.collect.ImmutableList;



import androidx.core.view.ContentInfoCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;
import androidx.media3.common.Format;
import androidx.media3.common.util.Consumer;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.DecoderCounters;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.Renderer;
import androidx.media3.exoplayer.RenderersFactory;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.MediaMetricsListener;
import androidx.media3.exoplayer.mediacodec.DefaultMediaCodecAdapterFactory;
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil;
import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.extractor.BinarySearchSeeker;
import androidx.media3.extractor.FlacStreamMetadata;
import androidx.media3.extractor.mp4.FragmentedMp4Extractor;
import androidx.media3.extractor.mp4.Track;
import androidx.media3.extractor.text.CueEncoder;
import androidx.media3.extractor.text.CuesWithTiming;
import androidx.media3.extractor.text.SubtitleExtractor;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.os.StatFs;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.Window;

import app.brivilin.MainActivity;
import app.brivilin.callbacks.CallbackDispatcher;
import app.brivilin.platform.BackupDocumentManager;
import app.brivilin.platform.DocumentCopyTask;
import app.brivilin.platform.DocumentFdTask;
import app.brivilin.platform.EinkController;
import app.brivilin.platform.EinkEpdController;
import app.brivilin.platform.EinkPageTurnSetup;
import app.brivilin.platform.HanvonRippleController;
import app.brivilin.platform.EpdcController;
import app.brivilin.platform.PendingEvents;
import app.sequence.MappingFunction;
import app.sequence.PredicateFunction;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.common.base.Function;

import io.flutter.embedding.engine.systemchannels.KeyEventChannel;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.util.ViewUtils;

import kotlin.Pair;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.ranges.RangesKt;

import tasks.ViewRefreshTask;

import b6.D_2;
import b6.O_2;
import b6.P_2;

import com.alipay.sdk.app.H5PayActivity;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.media3.common.PlaybackException;

// One callback object for many interfaces; `kind` selects which behaviour runs.
public final class DispatchHandler implements ListenerSet.Event,SynchronizationGuard.CriticalSection,MediaCodecUtil.ScoreProvider,OnApplyWindowInsetsListener,BasicMessageChannel.Reply,ComponentFactory,BinarySearchSeeker.SeekTimestampConverter,ViewUtils.ViewVisitor,RenderersFactory,Function,Consumer,MethodChannel.MethodCallHandler,OnSuccessListener,OnFailureListener{
    /**
     * Picks the branch in the switching methods: invoke uses 0, 1, 2 and a default; accept uses 22
     * and a default; execute uses 5, 6, 7 and a default; onMethodCall uses 25, 26 and a default.
     * So one number means different things depending on which interface method is called.
     */
    public final int kind;
    /**
     * The one object every callback works on; its runtime type must match what the branch chosen
     * by kind casts it to.
     */
    public final Object target;

    /**
     * Always creates kind 3, the default branch of invoke(). Only mediaData is kept.
     */
    public DispatchHandler(AnalyticsListener.EventTime eventTime,LoadEventInfo loadInfo,MediaLoadData mediaData,IOException error,boolean wasCanceled){
        // Kind 3 matches no case in invoke, so it takes the default branch, which needs a
        // MediaLoadData target; the event time, load info, error and cancel flag are dropped.
        this.kind = 3;
        this.target = mediaData;
    }

    /**
     * Kind 0 adds counters, kind 1 stores a PlaybackException, kind 2 only checks the receiver for null, and
     * any other kind copies mediaData.dataType.
     */
    @Override public final void invoke(Object receiver){
        // The receiver is cast to MediaMetricsListener in every branch, so this handler is only
        // meant for a listener set whose members are of that type.
        switch(this.kind){
            case 0:
                // The fields are added to rather than replaced, so each dispatch of the same
                // counters adds their values again; with droppedBufferCount 4 and a listener at
                // 10, droppedFrames becomes 14.
                DecoderCounters counters = (DecoderCounters)this.target;
                MediaMetricsListener listener = (MediaMetricsListener)receiver;
                // Dropped buffers feed droppedFrames and rendered output buffers feed
                // playedFrames.
                listener.droppedFrames += counters.droppedBufferCount;
                listener.playedFrames += counters.renderedOutputBufferCount;
                break;
            case 1:
                MediaMetricsListener listener1 = (MediaMetricsListener)receiver;
                // Overwrites any error already pending on the listener with the stored one.
                listener1.pendingPlayerError = (PlaybackException)this.target;
                break;
            case 2:
                MediaMetricsListener listener2 = (MediaMetricsListener)receiver;
                // The receiver is used only here, where getClass throws NullPointerException if it
                // is null; no listener field changes.
                listener2.getClass();
                break;
            default:
                MediaLoadData mediaData = (MediaLoadData)this.target;
                MediaMetricsListener listener3 = (MediaMetricsListener)receiver;
                listener3.getClass();
                // Only the data type of the failed load is recorded; the null check on the line
                // above runs before the write.
                listener3.ioErrorType = mediaData.dataType;
                break;
        }
    }

    /**
     * Kind 22 turns a timed cue group into an encoded sample on the target extractor; any other
     * kind appends the value to the target list builder in call order.
     */
    @Override public final void accept(Object value){
        switch(this.kind){
            case 22:
                SubtitleExtractor extractor = (SubtitleExtractor)this.target;
                CuesWithTiming item = (CuesWithTiming)value;
                // The sample is stamped with the item's start time, and its payload is the cue
                // list encoded together with the item's duration.
                SubtitleExtractor.Sample sample = new SubtitleExtractor.Sample(item.startTimeUs,CueEncoder.encode(item.cues,item.durationUs));
                // The sample is stored before the threshold test, so items skipped now are still
                // in the list.
                extractor.samples.add(sample);
                long threshold = extractor.seekTimeUs;
                // A threshold equal to the sentinel -9223372036854775807 lets every item through,
                // including one whose startTimeUs is Long.MIN_VALUE. Any other threshold forwards only items
                // whose startTimeUs is at or above it. The sample is added to extractor.samples either way.
                if(threshold == -9223372036854775807L || item.startTimeUs >= threshold){
                    extractor.writeToOutput(sample);
                }
                break;
            default:
                ((ImmutableList.Builder)this.target).add((CuesWithTiming)value);
                break;
        }
    }

    /**
     * Returns the Track unchanged; the extractor is only checked for null through getClass, which
     * throws if target is null.
     */
    @Override public final Object apply(Object value){
        FragmentedMp4Extractor source = (FragmentedMp4Extractor)this.target;
        Track result = (Track)value;
        source.getClass();
        return result;
    }

    /**
     * Hands back the same stored instance on every call and never builds a new one; the container
     * is not read.
     */
    @Override public final Object create(ComponentContainer container){
        return (Z6.c_2)this.target;
    }

    /**
     * True as soon as the view is an instance of any class in the array; an empty array, or a null
     * view (isInstance is false for null), gives false.
     */
    @Override public final boolean run(View view){
        Class[] classes = (Class[])this.target;
        for(Class<?> cls :classes){
            if(cls.isInstance(view)){
                return true;
            }
        }
        return false;
    }

    /**
     * Converts a seek time in microseconds into a sample index for the binary-search seeker.
     */
    @Override public final long timeUsToTargetTime(long timeUs){
        FlacStreamMetadata metadata = (FlacStreamMetadata)this.target;
        // Multiplying before dividing keeps precision. With sampleRate = 3 and an input of 500000, 1500000
        // / 1000000 gives 1, while dividing first would give 0. The result is then clamped to [0,
        // totalSamples - 1].
        return Util.constrainValue((metadata.sampleRate * timeUs) / 1000000,0L,metadata.totalSamples - 1);
    }

    /**
     * Scores a codec candidate against the stored format: 1 when its mime type matches the
     * format's sample mime type or the alternative mime type and its c check passes, otherwise 0.
     */
    @Override public final int getScore(Object candidate){
        Format format = (Format)this.target;
        I0.n_2 info = (I0.n_2)candidate;
        String mimeType = info.b;
        // With a sample mime type A and a candidate reporting A whose c check returns false, the
        // result is 0; a candidate reporting any other type that is not the alternative also gives
        // 0 without running c.
        if(mimeType.equals(format.sampleMimeType) || mimeType.equals(MediaCodecUtil.getAlternativeCodecMimeType(format))){
            return info.c(format,false) ? 1 : 0;
        }
        return 0;
    }

    /**
     * Forwards the success value to the stored function; whatever invoke returns is dropped.
     */
    @Override public final void onSuccess(Object value){
        ((MappingFunction)this.target).invoke(value);
    }

    // Receives the callback from Dart through a result callback
    //
    // This gives us the decision on whether the key event was handled.
    @Override public final void reply(Object jsonMessage){
        // Starts at false, so both a null message and a JSON message without a readable boolean
        // handled field are reported as not handled.
        boolean handled = false;
        // The target is another DispatchHandler, and the real response handler is that holder's
        // target, which is cast one level down.
        DispatchHandler responseHolder = (DispatchHandler)this.target;
        if (jsonMessage != null) {
            try {
                JSONObject message = (JSONObject)jsonMessage;
                handled = message.getBoolean("handled");
            } catch (JSONException e) {
                Log.e("KeyEventChannel", "Unable to unpack JSON message: " + e);
            }
        }
        ((KeyEventChannel.EventResponseHandler)responseHolder.target).onKeyEventHandled(handled);
    }


    /**
     * Builds the standard renderers and appends one extra renderer made from the target, so the
     * result is one element longer than the default set.
     */
    @Override public final Renderer[] createRenderers(Handler handler,z0.u video,z0.u audio,z0.u text,z0.u metadata){
        k5.b_2 factory = (k5.b_2)this.target;
        Context context = factory.a;

        // The default factory is given the target's context and a codec adapter factory built from
        // that context, then asked for the usual renderers with the same handler and outputs.
        DefaultRenderersFactory defaultFactory = new DefaultRenderersFactory();
        defaultFactory.context = context;
        defaultFactory.codecAdapterFactory = new DefaultMediaCodecAdapterFactory(context, 0);
        Renderer[] builtIn = defaultFactory.createRenderers(handler, video, audio, text, metadata);
        // copyOf pads the new last slot with null, and the next line fills it; if the default set
        // has 5 renderers, the result has 6 and the extra one is at index 5.
        Renderer[] extended = Arrays.copyOf(builtIn, builtIn.length + 1);
        extended[builtIn.length] = new k5.a_2(factory);
        return extended;
    }

    /**
     * Kind 5 reads dropped-event metrics, kind 6 deletes expired events, kind 7 clears the metrics
     * after an upload, and any other kind reschedules uploads; the SQLite work for kinds 5 to 7
     * runs inside one transaction each.
     */
    @Override public Object execute(){
        Object target = this.target;
        switch(this.kind){
            case 5:
                SQLiteEventStore store = (SQLiteEventStore)target;
                store.getClass();
                int ignored = z3.a_2.e;
                z3.a_2 metrics;
                // The builder starts with an empty list and an empty string; it and metricsMap are
                // passed with the store into the cursor callback below, which gets its state only
                // from those arguments.
                m2.g_2 metricsBuilder = new m2.g_2();
                metricsBuilder.a = null;
                metricsBuilder.b = new ArrayList();
                metricsBuilder.c = null;
                metricsBuilder.d = "";
                final HashMap metricsMap = new HashMap();
                SQLiteDatabase database = store.getDb();
                // If the query or the callback throws, the transaction is never marked successful,
                // so endTransaction in the finally block rolls it back and the exception leaves
                // the method.
                database.beginTransaction();

                try {
                    String sqlStatement = "SELECT log_source, reason, events_dropped_count FROM log_event_dropped";
                    Cursor cursor = database.rawQuery(sqlStatement, new String[0]);
                    // tryWithCursor hands the cursor to the callback and its return value becomes
                    // the metrics object returned after the commit.
                    metrics = (z3.a_2)SQLiteEventStore.tryWithCursor(cursor, new B3.b_2(store, metricsMap, metricsBuilder, 3));
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }

                return metrics;

            case 6:
                SQLiteEventStore expiryStore = (SQLiteEventStore)target;
                // Events stamped before now minus the clean-up age are expired; with a clock at
                // 10,000,000 ms and an age of 3,600,000 ms, the cutoff is 6,400,000 ms.
                long cutoffMs = expiryStore.clock.getTime() - expiryStore.config.eventCleanUpAge;
                SQLiteDatabase database2 = expiryStore.getDb();
                database2.beginTransaction();

                try {
                    String[] args = new String[]{String.valueOf(cutoffMs)};
                    // Expired events are counted per transport before they are deleted, so the
                    // drop counts can still be written.
                    Cursor cursor = database2.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name", args);

                    try {
                        while(cursor.moveToNext()) {
                            int count = cursor.getInt(0);
                            String transportName = cursor.getString(1);
                            // Each transport's count is recorded under the too-old reason inside
                            // the same transaction as the delete.
                            expiryStore.recordLogEventDropped(count, LogEventDropped.Reason.MESSAGE_TOO_OLD, transportName);
                        }
                    } finally {
                        // The cursor is closed even if recording throws, before the delete runs.
                        cursor.close();
                    }

                    // The same cutoff argument as the count query is used, so it removes the rows
                    // that were just counted; the deleted row count is returned boxed as an
                    // Integer.
                    int itemsDeleted = database2.delete("events", "timestamp_ms < ?", args);
                    database2.setTransactionSuccessful();
                    // The return value is computed first, then the finally block ends the
                    // transaction, which commits because it was marked successful.
                    return itemsDeleted;
                } finally {
                    database2.endTransaction();
                }

            case 7:
                // Gets the event store from the uploader's field and casts it to the SQLite store.
                SQLiteEventStore metricsStore = (SQLiteEventStore)(((Uploader)target).eventStore);
                SQLiteDatabase database3 = metricsStore.getDb();
                database3.beginTransaction();

                try {
                    // Clearing the dropped-event counts and stamping the upload time share one
                    // transaction, so if either statement fails neither change is kept.
                    database3.compileStatement("DELETE FROM log_event_dropped").execute();
                    // The current clock time is put into the SQL text as a plain number, not as a
                    // bound argument.
                    database3.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + metricsStore.clock.getTime()).execute();
                    database3.setTransactionSuccessful();
                    return null;
                } finally {
                    database3.endTransaction();
                }

            default:
                // For each TransportContext returned by the store's d method (called with a g_2
                // built from 20), an upload is scheduled with 1 and false.
                WorkInitializer initializer = (WorkInitializer)target;

                for(TransportContext eventContext :(Iterable<TransportContext>) ((SQLiteEventStore) initializer.store).d(new g_2(20))){
                    initializer.scheduler.schedule(eventContext, 1, false);
                }

                return null;
        }
    }

    /**
     * Turns content committed by an input method into a ContentInfoCompat and offers it to the
     * target view through performReceiveContent.
     */
    public boolean onCommitContent(InputContentInfoCompat contentInfo, int flags, Bundle opts) {
        m.t_2 view = (m.t_2) this.target;
        // The SDK level is read once and used for both the permission branch and the builder
        // choice.
        int sdk = Build.VERSION.SDK_INT;
        // Bit 1 asks for read permission on the content URI before it is used.
        if (sdk >= 25 && (flags & 1) != 0) {
            // If the permission request throws, the commit is refused with false and no content is
            // delivered.
            try {
                ((InputContentInfoCompat.InputContentInfoCompatBaseImpl) contentInfo.mImpl).requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return false;
            }
            // The caller's bundle is copied rather than changed, and the framework
            // InputContentInfo object is stored in the copy under the compat extra key.
            Parcelable parcelable = (Parcelable) ((InputContentInfoCompat.InputContentInfoCompatBaseImpl) contentInfo.mImpl).getInputContentInfo();
            if (opts == null) {
                opts = new Bundle();
            } else {
                opts = new Bundle(opts);
            }
            opts.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable);
        }
        InputContentInfoCompat.InputContentInfoCompatBaseImpl content = (InputContentInfoCompat.InputContentInfoCompatBaseImpl) contentInfo.mImpl;
        // The clip holds one item, the content URI, together with the content's description.
        ClipData clip = new ClipData(content.getDescription(), new ClipData.Item(content.getContentUri()));
        ContentInfoCompat.BuilderCompat payloadBuilder;
        // From SDK 31 the platform-backed builder is used; below that the compat builder's clip
        // and source fields are set directly, and both get source 2.
        if (sdk >= 31) {
            payloadBuilder = new ContentInfoCompat.BuilderCompat31Impl(clip, 2);
        } else {
            ContentInfoCompat.BuilderCompatImpl compatBuilder = new ContentInfoCompat.BuilderCompatImpl();
            payloadBuilder = compatBuilder;
            compatBuilder.mClip = clip;
            compatBuilder.mSource = 2;
        }
        // The link URI and the extras bundle, which may be null below SDK 25 or without flag bit
        // 1, are copied onto the payload.
        payloadBuilder.setLinkUri(content.getLinkUri());
        payloadBuilder.setExtras(opts);
        // True only when performReceiveContent returns null.
        return ViewCompat.performReceiveContent(view, payloadBuilder.build()) == null;
    }

    /**
     * Converts alternative-billing selection details into an O_2 record and sends it to Dart over
     * the pigeon channel for that callback.
     */
    public void k(P2.u details) {
        b6.g_2 callbackApi = (b6.g_2) this.target;
        JSONObject json = (JSONObject) details.b;
        String originalTransactionId = json.optString("originalExternalTransactionId");
        // optString returns an empty string for a missing key, so an absent original transaction
        // id is turned into null; the token is kept as given, even when empty.
        if (originalTransactionId.isEmpty()) {
            originalTransactionId = null;
        }
        String transactionToken = json.optString("externalTransactionToken");
        ArrayList products = (ArrayList) details.c;
        // collectionSizeOrDefault gives the list's size for a collection, so the new list is sized
        // to the number of products.
        ArrayList list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(products, 10));
        int size = products.size();
        for (int index = 0; index < size; index++) {
            P2.t_2 product = (P2.t_2) products.get(index);
            String id = product.a;
            String offerToken = product.c;
            String type = product.b;
            D_2 productType = D_2.INAPP;
            // Only the type string "subs" gives SUBS; "inapp" and any unknown type give INAPP. For
            // example "subs" fails the inapp test and passes the subs test, so it maps to SUBS.
            if (!type.equals("inapp") && type.equals("subs")) {
                productType = D_2.SUBS;
            }
            // Products keep their input order, each built from its id, offer token and mapped
            // type.
            list.add(new P_2(id, offerToken, productType));
        }
        O_2 selection = new O_2(originalTransactionId, list, transactionToken);
        // The reply from Dart is passed to a MappingFunction built around a PredicateFunction,
        // both created with 2.
        PredicateFunction replyResult = new PredicateFunction(2);
        MappingFunction replyHandler = new MappingFunction(replyResult, 2);
        BinaryMessenger messenger = callbackApi.a;
        MessageCodec codec = (MessageCodec) b6.g_2.b.getValue();
        // A new channel is created for each call; the message is a one-element list holding the
        // selection, and the reply goes to a b6.f_2 wrapping the handler with the same channel
        // name.
        new BasicMessageChannel(messenger,
                "dev.flutter.pigeon.in_app_purchase_android.InAppPurchaseCallbackApi.userSelectedalternativeBilling",
                codec, null)
                .send(CollectionsKt.listOf(selection),
                new b6.f_2(replyHandler,
                "dev.flutter.pigeon.in_app_purchase_android.InAppPurchaseCallbackApi.userSelectedalternativeBilling", 2));
    }

    @Override public final WindowInsetsCompat onApplyWindowInsets(View view,WindowInsetsCompat insets){
        View targetView = (View)this.target;
        // Hands the stored view, the view being laid out and the insets to a static helper and
        // returns whatever insets it produces.
        return H5PayActivity.a(targetView,view,insets);
    }

    /**
     * Answers a failed text recognition through the stored dispatcher with the error code
     * OCR_FAILED.
     */
    @Override public final void onFailure(Exception e){
        CallbackDispatcher errorReply = (CallbackDispatcher)this.target;
        String message = e.getMessage();
        // An exception without a message gets a fixed fallback text, so the message sent is never
        // null.
        errorReply.invoke("OCR_FAILED", message == null ? "ML Kit text recognition failed" : message);
    }

    // ── Flutter MethodChannel handlers ──

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // Kind 25 serves backup document access, kind 26 serves e-ink refresh modes, and any other
        // kind serves page-turn effects; every branch answers a null method with notImplemented.
        switch (this.kind) {
            case 25: {
                // Backup document access
                BackupDocumentManager mgr = (BackupDocumentManager) this.target;
                // seedState works as a shared cancel flag: copyTo clears it before starting a copy
                // and cancelCopy sets it.
                AtomicBoolean cancelled = (AtomicBoolean) mgr.seedState;
                ExecutorService exec = (ExecutorService) mgr.ioExecutor;
                MainActivity act = (MainActivity) mgr.activity;

                String method = call.method;
                if (method != null) {
                    switch (method) {
                        case "pick": {
                            // mgr.lock holds the Result of a pick that is still pending; while it
                            // is set, any further pick is refused with busy.
                            if (mgr.lock != null) {
                                result.error("busy", "another pick is in progress", null);
                                return;
                            }
                            Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
                            intent.addCategory("android.intent.category.OPENABLE");
                            intent.setType("*/*");
                            intent.putExtra("android.intent.extra.MIME_TYPES", new String[]{
                                    "application/zip", "application/x-zip-compressed",
                                    "application/octet-stream",
                                    "application/vnd.sample.red",
                                    "application/x-sample-red"});
                            // The read grant is requested as persistable so that the chosen URI's
                            // permission can be kept.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                            // The pending Result is stored before the picker starts; the answer
                            // for a successful launch is given later from the activity's result
                            // path, not here.
                            mgr.lock = result;
                            try {
                                // The activity's result handling must use the same request code to
                                // find this pick.
                                act.startActivityForResult(intent, 24301);
                            } catch (Exception e) {
                                mgr.lock = null;
                                // Clearing the lock first allows a later pick to run, and the
                                // stored Result is answered here exactly once.
                                result.error("pick_failed", e.getMessage(), null);
                            }
                            return;
                        }
                        case "openFd": {
                            String uriStr = (String) call.argument("uri");
                            if (uriStr == null) {
                                result.error("bad_args", "uri is required", null);
                                return;
                            }
                            // Opening runs on the I/O executor so the platform thread is not
                            // blocked; the task answers the Result itself, and mode 0 is used for
                            // opening.
                            exec.execute(new DocumentFdTask(mgr, uriStr, result, 0));
                            return;
                        }
                        case "exists": {
                            String uriStr = (String) call.argument("uri");
                            if (uriStr == null) {
                                // A missing uri answers false rather than an error, unlike openFd
                                // and copyTo.
                                result.success(false);
                                return;
                            }
                            // The same task class runs with mode 1 for the existence check and
                            // answers the Result from the executor.
                            exec.execute(new DocumentFdTask(mgr, uriStr, result, 1));
                            return;
                        }
                        case "copyTo": {
                            String uriStr = (String) call.argument("uri");
                            String dest = (String) call.argument("path");
                            if (uriStr == null || dest == null) {
                                result.error("bad_args", "uri and path are required", null);
                                return;
                            }
                            // The cancel flag is cleared before the copy is queued, so an earlier
                            // cancelCopy does not stop the new copy.
                            cancelled.set(false);
                            exec.execute(new DocumentCopyTask(dest, mgr, uriStr, result, 3));
                            return;
                        }
                        case "cancelCopy": {
                            // Only sets the shared flag and answers null at once; it does not wait
                            // for any running copy to stop.
                            cancelled.set(true);
                            result.success(null);
                            return;
                        }
                        case "release": {
                            String uriStr = (String) call.argument("uri");
                            if (uriStr != null) {
                                try {
                                    // Releasing a permission that is missing or not valid is only
                                    // logged; the call still succeeds.
                                    act.getContentResolver().releasePersistableUriPermission(
                                            Uri.parse(uriStr),
                                            Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                } catch (Exception e) {
                                    Log.w("BackupDocument", "release persistable permission failed: " + uriStr, e);
                                }
                            }
                            // Answers null whether or not a uri was given and whether the release
                            // worked.
                            result.success(null);
                            return;
                        }
                        case "freeBytes": {
                            String path = (String) call.argument("path");
                            try {
                                // Without a path, free space is measured on the volume of the
                                // app's files directory.
                                String statPath = path != null ? path : act.getFilesDir().getAbsolutePath();
                                StatFs stat = new StatFs(statPath);
                                // The value is the number of bytes available to the app, sent back
                                // as a long; an invalid path is answered as stat_failed.
                                long free = stat.getAvailableBytes();
                                result.success(free);
                            } catch (Exception e) {
                                result.error("stat_failed", e.getMessage(), null);
                            }
                            return;
                        }
                        case "closeFd": {
                            Integer fd = (Integer) call.argument("fd");
                            // A missing or negative descriptor is skipped; adoptFd takes ownership
                            // of the number so close releases the native descriptor.
                            if (fd != null && fd >= 0) {
                                try {
                                    // Any failure to close is only logged, and the call still
                                    // answers success with null.
                                    ParcelFileDescriptor.adoptFd(fd).close();
                                } catch (Exception e) {
                                    Log.w("BackupDocument", "closeFd failed: " + fd, e);
                                }
                            }
                            result.success(null);
                            return;
                        }
                        default:
                            result.notImplemented();
                            return;
                    }
                }
                result.notImplemented();
                return;
            }
            case 26: {
                // E-ink refresh mode control
                EinkEpdController ctrl = (EinkEpdController) this.target;
                String method = call.method;
                if (method != null) {
                    switch (method) {
                        case "fullRefresh": {
                            Integer delayArg = (Integer) call.argument("delayMs");
                            // A missing delay means 0 ms, so the refresh is posted to run as soon
                            // as the decor view's queue allows.
                            long delayMs = delayArg != null ? delayArg : 0;
                            boolean accepted = false;
                            EinkController einkController = ctrl.getPlatform();
                            // A refresh is scheduled only when a platform controller exists, no
                            // earlier refresh failed and the controller is not paused.
                            if (einkController != null && !ctrl.refreshFailed && !ctrl.paused) {
                                Window window = ctrl.activity.getWindow();
                                View decorView = window != null ? window.getDecorView() : null;
                                if (decorView != null) {
                                    // true means only that the refresh task was posted on the
                                    // decor view; whether the refresh itself works is not reported
                                    // here.
                                    decorView.postDelayed(new ViewRefreshTask(ctrl, einkController, decorView, 8), delayMs);
                                    accepted = true;
                                }
                            }
                            // Answers false when any condition fails or the window has no decor
                            // view.
                            result.success(accepted);
                            return;
                        }
                        case "setRefreshMode": {
                            String mode = (String) call.argument("mode");
                            boolean accepted;
                            // A null mode passes the check and is stored, while a non-null mode
                            // must be in the supported list; for example, an unknown mode answers
                            // false and leaves requestedMode unchanged.
                            if (mode == null || ctrl.getSupportedModes().contains(mode)) {
                                ctrl.requestedMode = mode;
                                accepted = ctrl.applyRefreshMode();
                            } else {
                                accepted = false;
                            }
                            result.success(accepted);
                            return;
                        }
                        case "capabilities": {
                            EinkController einkController = ctrl.getPlatform();
                            LinkedHashMap<String, Object> caps = new LinkedHashMap<>(3);
                            caps.put("platform", einkController != null ? einkController.name : null);
                            // Reported true only when a platform exists and no refresh has failed;
                            // the paused flag is not taken into account here.
                            caps.put("fullRefresh", einkController != null && !ctrl.refreshFailed);
                            caps.put("modes", ctrl.getSupportedModes());
                            result.success(caps);
                            return;
                        }
                        case "diagnostics": {
                            EinkController einkController = ctrl.getPlatform();
                            Object originalMode = ctrl.savedMode;
                            // Values may be null, such as the platform name when no controller is
                            // found, or the saved mode when none was kept.
                            Map diag = MapsKt.mapOf(new Pair[]{
                                    new Pair("platform", einkController != null ? einkController.name : null),
                                    new Pair("modes", ctrl.getSupportedModes()),
                                    new Pair("originalMode", originalMode != null ? originalMode.toString() : null),
                                    new Pair("refreshBroken", ctrl.refreshFailed),
                                    new Pair("modeBroken", ctrl.disabledForSession),
                                    new Pair("manufacturer", Build.MANUFACTURER),
                                    new Pair("brand", Build.BRAND),
                                    new Pair("model", Build.MODEL),
                                    new Pair("hardware", Build.HARDWARE),
                                    new Pair("sdk", Build.VERSION.SDK_INT),
                                    new Pair("einkMode", PendingEvents.getSystemProperty("sys.eink.mode")),
                                    new Pair("modeSource", ctrl.backendName),
                                    new Pair("probe", CollectionsKt.toList(ctrl.probeErrors))});
                            result.success(diag);
                            return;
                        }
                        default:
                            result.notImplemented();
                            return;
                    }
                }
                result.notImplemented();
                return;
            }
            default: {
                // E-ink page-turn effects
                EpdcController ctrl = (EpdcController) this.target;
                EinkPageTurnSetup pageTurnSetup = ctrl.pageTurnSetup;
                HanvonRippleController rippleCtrl = ctrl.rippleController;
                String method = call.method;
                if (method != null) {
                    switch (method) {
                        case "isSupported": {
                            ctrl.resolveEpdc();
                            // The effect is reported as supported if any one of three routes is
                            // usable: a working EPDC command method, the alternate driver, or the
                            // ripple controller.
                            boolean supported = (!ctrl.epdcBroken && ctrl.postCommandMethod != null)
                                    || ctrl.usesAlternateDriver()
                                    || ctrl.canUseRipple();
                            result.success(supported);
                            return;
                        }
                        case "armPageTurn": {
                            Boolean forwardArg = (Boolean) call.argument("forward");
                            // Missing arguments default to a forward, horizontal turn with
                            // speedBits 64.
                            boolean forward = forwardArg != null ? forwardArg : true;
                            Boolean verticalArg = (Boolean) call.argument("vertical");
                            boolean vertical = verticalArg != null ? verticalArg : false;
                            Integer speedArg = (Integer) call.argument("speedBits");
                            int speedBits = speedArg != null ? speedArg : 64;
                            boolean armed = false;
                            // Routes are tried in order, alternate driver first, then ripple, then
                            // EPDC, and only the first usable route is attempted.
                            if (ctrl.usesAlternateDriver()) {
                                int rotation = ctrl.getScreenRotation();
                                pageTurnSetup.setUp();
                                if (!pageTurnSetup.broken && pageTurnSetup.timeoutMethod != null) {
                                    // The turn index is 0 for horizontal backward, 1 for
                                    // horizontal forward, 2 for vertical backward and 3 for
                                    // vertical forward; for example, a vertical forward turn gives
                                    // 3.
                                    int turn = vertical ? (forward ? 3 : 2) : (forward ? 1 : 0);
                                    // The rotation is clamped to 0..3 before it selects a row of
                                    // turnOrder, so an out-of-range rotation uses the nearest row.
                                    turn = EinkPageTurnSetup.turnOrder[RangesKt.coerceIn(rotation, 0, 3)][turn];
                                    try {
                                        // The driver method is called by reflection with the
                                        // mapped turn and 500.
                                        Object returned = pageTurnSetup.timeoutMethod.invoke(
                                                PendingEvents.policyManager, turn, 500L);
                                        // Any return value that is not a Boolean counts as armed.
                                        armed = returned instanceof Boolean ? (Boolean) returned : true;
                                    } catch (Throwable t) {
                                        // Any throwable disables this route for the rest of the
                                        // session, and the call answers false.
                                        pageTurnSetup.broken = true;
                                        Log.w("BigmePageTurn", "Bigme armPageTurn failed, disabled for this session", t);
                                    }
                                }
                            } else if (ctrl.canUseRipple()) {
                                int rotation = ctrl.getScreenRotation();
                                Object key = rippleCtrl.lock;
                                Handler handler = rippleCtrl.mainHandler;
                                // Nothing is attempted when the ripple methods cannot be resolved,
                                // so armed stays false.
                                if (rippleCtrl.resolveRipple()) {
                                    // Removes earlier callbacks posted under the same token, so a
                                    // delayed task from a previous turn cannot run after this one.
                                    handler.removeCallbacksAndMessages(key);
                                    try {
                                        if (rippleCtrl.rippleSpeedMethod != null) {
                                            try {
                                                // The speed text is "200" for speedBits 0, "50" for
                                                // 128 and "100" otherwise, so the default 64 gives
                                                // "100"; a failure here is only logged and the
                                                // ripple still runs.
                                                rippleCtrl.rippleSpeedMethod.invoke(rippleCtrl.einkManager,
                                                        speedBits == 0 ? "200" : speedBits == 128 ? "50" : "100");
                                            } catch (Throwable t) {
                                                Log.w("HanvonRipple", "Hanvon setRegalRippleSpeed failed", t);
                                            }
                                        }
                                        // Forward turns use the first sequence table and backward
                                        // turns the shifted one, indexed by the rotation clamped
                                        // to 0..3.
                                        rippleCtrl.rippleMethod.invoke(rippleCtrl.einkManager,
                                                (forward
                                                        ? HanvonRippleController.rippleSequence
                                                        : HanvonRippleController.rippleSequenceShifted)[RangesKt.coerceIn(rotation, 0, 3)]);
                                        // A follow-up task is posted 300 ms later under the same
                                        // token, so the next arm call can cancel it.
                                        handler.postAtTime(new DelayedRunnable(rippleCtrl, 22),
                                                key, SystemClock.uptimeMillis() + 300L);
                                        armed = true;
                                    } catch (Throwable t) {
                                        // On failure the ripple route is disabled for the session
                                        // and restoreRipple is called.
                                        rippleCtrl.disabled = true;
                                        Log.w("HanvonRipple", "Hanvon armPageTurn failed, disabled for this session", t);
                                        rippleCtrl.restoreRipple();
                                    }
                                }
                            } else {
                                // The EPDC route resolves its reflective methods first and runs
                                // only if resolution worked and no earlier failure marked it
                                // broken.
                                ctrl.resolveEpdc();
                                if (!ctrl.epdcBroken && ctrl.postCommandMethod != null) {
                                    int rotation = ctrl.getScreenRotation();
                                    int[] effectTypeArr = vertical
                                            ? (forward ? EpdcController.rotationMapC : EpdcController.rotationMapD)
                                            : (forward ? EpdcController.rotationMapA : EpdcController.rotationMapB);
                                    // One of four rotation tables is chosen by axis and direction,
                                    // and the raw rotation indexes it.
                                    int effectType = effectTypeArr[rotation];
                                    try {
                                        // The speed bits are ORed into the effect type; for
                                        // example, an effect type of 3 with speedBits 64 sends the
                                        // command next-effect-type 67.
                                        ctrl.postCommandMethod.invoke(null, "next-effect-type " + (effectType | speedBits));
                                        if (ctrl.forceNextPostModeMethod != null) {
                                            try {
                                                // A failure of the optional force-next-post-mode
                                                // call is only logged and does not undo the armed
                                                // result.
                                                ctrl.forceNextPostModeMethod.invoke(null, 16777315);
                                            } catch (Throwable t) {
                                                Log.w("IReaderEpdc", "EPDC setForceNextPostMode failed", t);
                                            }
                                        }
                                        armed = true;
                                    } catch (Throwable t) {
                                        // A failure of the main command marks EPDC broken for the
                                        // session, so later isSupported calls report it as
                                        // unusable unless another route works.
                                        ctrl.epdcBroken = true;
                                        Log.w("IReaderEpdc", "EPDC armPageTurn failed, disabled for this session", t);
                                    }
                                }
                            }
                            // Answers false when no route was usable or the chosen route failed.
                            result.success(armed);
                            return;
                        }
                        case "diagnostics": {
                            ctrl.resolveEpdc();
                            // supported is computed before the extra probe below, so it shows the
                            // state before that probe.
                            boolean supported = (!ctrl.epdcBroken && ctrl.postCommandMethod != null)
                                    || ctrl.usesAlternateDriver()
                                    || ctrl.canUseRipple();
                            // Without an EPDC command method, probe for the Bigme driver first.
                            boolean bigme = ctrl.usesAlternateDriver();
                            if (!bigme && ctrl.postCommandMethod == null) {
                                // The probe runs with the page-turn setup's activity and updates
                                // the static einkFound flag, which then decides the diagnostic
                                // shape.
                                PendingEvents.INSTANCE.resolveEinkManager(pageTurnSetup.activity);
                                bigme = PendingEvents.einkFound;
                            }
                            LinkedHashMap diag;
                            // Three diagnostic shapes are produced: one for the alternate driver,
                            // one for the EPDC platform, and one for the ripple controller.
                            if (bigme) {
                                Map base = MapsKt.mapOf(new Pair[]{
                                        new Pair("platform", "bigme"),
                                        new Pair("supported", supported),
                                        new Pair("manufacturer", Build.MANUFACTURER),
                                        new Pair("brand", Build.BRAND),
                                        new Pair("model", Build.MODEL),
                                        new Pair("sdk", Build.VERSION.SDK_INT),
                                        new Pair("display", Build.DISPLAY)});
                                // setUp runs before its flags are read, so the version and broken
                                // flags reflect a setup attempt.
                                pageTurnSetup.setUp();
                                Map driverState = MapsKt.mapOf(new Pair[]{
                                        new Pair("bigmeClassFound", PendingEvents.einkFound),
                                        new Pair("bigmeResolveError", PendingEvents.resolveError),
                                        new Pair("bigmeVersion", PendingEvents.getSystemProperty("ro.build.versionName")),
                                        new Pair("supportEinkAnimation", PendingEvents.getSystemProperty("ro.vendor.xrz.support_eink_animation")),
                                        new Pair("phyRotation", PendingEvents.getSystemProperty("ro.vendor.xrz.phy_rotation"))});
                                Map state = MapsKt.mapOf(new Pair[]{
                                        new Pair("bigmeVersionTooLow", pageTurnSetup.animationDisabled),
                                        new Pair("bigmeBroken", pageTurnSetup.broken)});
                                // Driver state and setup flags are merged after the base fields;
                                // LinkedHashMap keeps that insertion order in the reply.
                                AbstractMap bigmeState = new LinkedHashMap(driverState);
                                bigmeState.putAll(state);
                                diag = new LinkedHashMap(base);
                                diag.putAll(bigmeState);
                            } else if (!ctrl.canUseRipple() && (ctrl.postCommandMethod != null || !rippleCtrl.isHanvonDevice)) {
                                diag = new LinkedHashMap(MapsKt.mapCapacity(7));
                                String smartOs = null;
                                try {
                                    // The system property is read by reflection; any failure, or a
                                    // value that is not a String, leaves smartOs null.
                                    Object value = Class.forName("android.os.SystemProperties")
                                            .getMethod("get", String.class)
                                            .invoke(null, "ro.build.versionCode");
                                    if (value instanceof String) smartOs = (String) value;
                                } catch (Throwable ignored) {}
                                MapsKt.putAll(diag, new Pair[]{
                                        new Pair("platform", "ireader"),
                                        new Pair("manufacturer", Build.MANUFACTURER),
                                        new Pair("brand", Build.BRAND),
                                        new Pair("model", Build.MODEL),
                                        new Pair("smartOs", smartOs),
                                        new Pair("postCommand", ctrl.postCommandMethod != null ? ctrl.postCommandMethod.toString() : null),
                                        new Pair("forceNextPostMode", ctrl.forceNextPostModeMethod != null ? ctrl.forceNextPostModeMethod.toString() : null)});
                                // Extra class and method details are added only when no route is
                                // supported.
                                if (!supported) {
                                    Class<?> epdcClass = ctrl.epdcClass;
                                    diag.put("sdk", Build.VERSION.SDK_INT);
                                    diag.put("display", Build.DISPLAY);
                                    diag.put("classFound", epdcClass != null);
                                    diag.put("resolveError", ctrl.resolveError);
                                    diag.put("broken", ctrl.epdcBroken);
                                    Object methods;
                                    if (epdcClass != null) {
                                        try {
                                            // Declared method signatures are turned into strings
                                            // and sorted so the list order is the same on every
                                            // call; zero or one entries are listed unsorted.
                                            Method[] declaredMethods = epdcClass.getDeclaredMethods();
                                            ArrayList<String> sigs = new ArrayList<>(declaredMethods.length);
                                            for (Method m : declaredMethods) sigs.add(m.toString());
                                            if (sigs.size() <= 1) {
                                                methods = CollectionsKt.toList(sigs);
                                            } else {
                                                Comparable[] sorted = sigs.toArray(new Comparable[0]);
                                                if (sorted.length > 1) {
                                                    Arrays.sort(sorted);
                                                }
                                                methods = ArraysKt.asList(sorted);
                                            }
                                        } catch (Throwable t) {
                                            // A failure while listing is reported as a single text
                                            // entry instead of failing the call.
                                            methods = CollectionsKt.listOf("<list failed: " + t + ">");
                                        }
                                    } else {
                                        methods = null;
                                    }
                                    diag.put("methods", methods);
                                }
                            } else {
                                // Ripple diagnostics: the base fields plus the ripple controller's
                                // brand flag, resolved method signatures, bypass state, resolve
                                // error and disabled flag.
                                Map base = MapsKt.mapOf(new Pair[]{
                                        new Pair("platform", "hanvon"),
                                        new Pair("supported", supported),
                                        new Pair("manufacturer", Build.MANUFACTURER),
                                        new Pair("brand", Build.BRAND),
                                        new Pair("model", Build.MODEL),
                                        new Pair("sdk", Build.VERSION.SDK_INT),
                                        new Pair("display", Build.DISPLAY)});
                                Map rippleState = MapsKt.mapOf(new Pair[]{
                                        new Pair("hanvonBrand", rippleCtrl.isHanvonDevice),
                                        new Pair("hanvonRipple", rippleCtrl.rippleMethod != null ? rippleCtrl.rippleMethod.toString() : null),
                                        new Pair("hanvonSpeed", rippleCtrl.rippleSpeedMethod != null ? rippleCtrl.rippleSpeedMethod.toString() : null),
                                        new Pair("hanvonBypass", rippleCtrl.hiddenApiBypassed),
                                        new Pair("hanvonResolveError", rippleCtrl.resolveError),
                                        new Pair("hanvonBroken", rippleCtrl.disabled)});
                                // Base fields come first and ripple fields after, in insertion
                                // order.
                                diag = new LinkedHashMap(base);
                                diag.putAll(rippleState);
                            }
                            // Every diagnostics path answers with a map, never an error.
                            result.success(diag);
                            return;
                        }
                        default:
                            result.notImplemented();
                            return;
                    }
                }
                result.notImplemented();
                return;
            }
        }
    }

    /**
     * The event time is not stored.
     */
    public DispatchHandler(AnalyticsListener.EventTime eventTime,Object target,int kind){
        // Takes kind and target as given; the event time is not stored.
        this.kind = kind;
        this.target = target;
    }

    /**
     * Always creates kind 2. Neither the event time nor the time is stored.
     */
    public DispatchHandler(AnalyticsListener.EventTime eventTime,Object target,long time){
        // The kind is fixed at 2, which invoke handles with only a null check on the receiver.
        this.kind = 2;
        this.target = target;
    }

    /**
     * General constructor: the caller must pick a kind that matches the type of target for the
     * interface method that will be called.
     */
    public DispatchHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
