package app.brivilin.platform;

import android.content.Context;
import app.brivilin.MainActivity;

import java.util.List;

/**
 * Coroutine body that acknowledges the given open-with items in the pending store. It returns
 * whatever ackPendingItems returns.
 */
public final class SaveOpenWithItemsJob extends p6.h_2 implements v6.e_2 {
    public final MainActivity activity;
    public final Object items;

    public SaveOpenWithItemsJob(MainActivity mainActivity, List list, n6.c_2 continuation) {
        super(2, continuation);
        this.activity = mainActivity;
        this.items = list;
    }

    @Override
    public final Object h(Object scope, Object continuation) {
        return ((SaveOpenWithItemsJob) l((G6.y_2) scope, (n6.c_2) continuation)).n(i6.h_2.a);
    }

    @Override
    public final n6.c_2 l(Object value, n6.c_2 continuation) {
        // Each run gets a fresh job with the same activity and items.
        return new SaveOpenWithItemsJob(this.activity, (List) this.items, continuation);
    }

    @Override
    public final Object n(Object result) {
        app.core.J_2.b(result);
        Object lock = MainActivity.engineLock;
        // The store is looked up with the application context, not the activity.
        Context applicationContext = this.activity.getApplicationContext();
        w6.h_2.d(applicationContext, "getApplicationContext(...)");
        return PendingEvents.getStore(applicationContext).ackPendingItems((List) this.items);
    }
}
