package nb;

import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.schedulers.Schedulers;

/** RxJava 3's Schedulers under the name R8 gave them: c the I/O scheduler. */
public final class e_2 {
    private e_2() {
    }

    public static final Scheduler c = Schedulers.io();
}
