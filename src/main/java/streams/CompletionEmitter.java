package streams;

import io.reactivex.CompletableEmitter;

/** The Completable emitter under the name the user update request takes (RxJava 2's CompletableEmitter). */
public interface CompletionEmitter extends CompletableEmitter {
}
