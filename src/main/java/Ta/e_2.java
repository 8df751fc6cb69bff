package Ta;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

/**
 * RxJava's runnable disposable under the name its callers use: disposing runs the task once.
 */
public final class e_2 implements Disposable {
  private final Disposable disposable;

  public e_2(Runnable task) {
    disposable = Disposables.fromRunnable(task);
  }

  @Override
  public void dispose() {
    disposable.dispose();
  }

  @Override
  public boolean isDisposed() {
    return disposable.isDisposed();
  }
}
