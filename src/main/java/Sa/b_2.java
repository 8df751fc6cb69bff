package Sa;

import io.reactivex.rxjava3.core.Scheduler;

/** RxAndroid 3's AndroidSchedulers under the name its callers use: a() is the main thread. */
public final class b_2 {
  private b_2() {}

  public static Scheduler a() {
    return io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread();
  }
}
