package Ta;

/**
 * RxJava's CompositeDisposable under the name its callers use: the subscriptions of a screen or
 * view, released together. It takes RxJava 2 and RxJava 3 subscriptions (the RxBinding views give
 * RxJava 3 ones).
 */
public final class b_2 implements io.reactivex.disposables.Disposable {
  private final io.reactivex.disposables.CompositeDisposable subscriptions =
      new io.reactivex.disposables.CompositeDisposable();
  private final io.reactivex.rxjava3.disposables.CompositeDisposable subscriptions3 =
      new io.reactivex.rxjava3.disposables.CompositeDisposable();

  public boolean d(io.reactivex.disposables.Disposable disposable) {
    return subscriptions.add(disposable);
  }

  public boolean d(io.reactivex.rxjava3.disposables.Disposable disposable) {
    return subscriptions3.add(disposable);
  }

  public boolean add(io.reactivex.disposables.Disposable disposable) {
    return d(disposable);
  }

  public boolean add(io.reactivex.rxjava3.disposables.Disposable disposable) {
    return d(disposable);
  }

  public boolean e(io.reactivex.disposables.Disposable... disposables) {
    return subscriptions.addAll(disposables);
  }

  /** Disposes what it holds and stays usable for new subscriptions. */
  public void f() {
    subscriptions.clear();
    subscriptions3.clear();
  }

  public void clear() {
    f();
  }

  @Override
  public void dispose() {
    subscriptions.dispose();
    subscriptions3.dispose();
  }

  @Override
  public boolean isDisposed() {
    return subscriptions.isDisposed();
  }
}
