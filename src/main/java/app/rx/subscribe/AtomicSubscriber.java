/*
 * Observer that passes items and errors straight to downstream. On completion it first subscribes
 * itself to one queued next source, and only then completes downstream. Its own AtomicReference
 * value holds the current upstream handle, which each onSubscribe replaces and dispose releases.
 */
package app.rx.subscribe;

import disposables.DisposableHandle;

import disposal.DisposalHelper;

import java.util.concurrent.atomic.AtomicReference;

import reactive.CompletionObserver;
import reactive.StreamObserver;
import reactive.StreamSource;

import sources.ChainedSource;

public final class AtomicSubscriber extends AtomicReference implements StreamObserver, CompletionObserver, DisposableHandle {

	private static final long serialVersionUID = -8948264376121066672L;

	public ChainedSource nextSource;

	public final StreamObserver downstream;

	public AtomicSubscriber(StreamObserver actual, ChainedSource next) {
		this.nextSource = next;
		this.downstream = actual;
	}

	@Override public void onSubscribe(DisposableHandle s) {
		DisposalHelper.replace(this, s);
	}

	@Override public void onNext(Object element) {
		downstream.onNext(element);
	}

	@Override public void onError(Throwable e) {
		downstream.onError(e);
	}

	@Override
	public void onComplete() {
		StreamSource source = nextSource;

		if (source == null) {
			downstream.onComplete();
		} else {
			// Clearing the field first means the next source's completion reaches downstream. For
			// sources A then B, A completing subscribes B, and B completing calls
			// downstream.onComplete.
			nextSource = null;
			source.subscribe(this);
		}
	}

	@Override
	public void dispose() {
		DisposalHelper.dispose(this);
	}
}
