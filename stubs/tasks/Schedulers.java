// Stand-in for Play services' TaskExecutors, under the name the app uses: DEFAULT runs at once.
package tasks;

public final class Schedulers {
    public static final Scheduler DEFAULT = Runnable::run;
}
