/*
 * Supplies the two schedulers the app uses: the Rx io pool for blocking work, and one scheduler
 * that runs tasks on the main thread.
 */
package melvalin.android.rx.providers;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public class RxSchedulerProvider {

    /**
     * Handler::post serves as the Executor, so each task is queued on the main looper and runs
     * there in posting order.
     */
    private final Scheduler mMainThread = Schedulers.from(new Handler(Looper.getMainLooper())::post);

    public Scheduler io() {
        return Schedulers.io();
    }

    public Scheduler mainThread() {
        return mMainThread;
    }
}
