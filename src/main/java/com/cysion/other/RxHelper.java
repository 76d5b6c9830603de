/*
 * Ties a subscription to its owner's CompositeDisposable, so that detaching the presenter disposes
 * it. Every member adds the Disposable to the container and hands it back.
 */
package com.cysion.other;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public final class RxHelper {
    private RxHelper() {
    }

    public static Disposable addTo(Disposable disposable, CompositeDisposable disposables) {
        disposables.add(disposable);
        return disposable;
    }

    public static Disposable addDisposable(Disposable disposable, CompositeDisposable disposables) {
        return addTo(disposable, disposables);
    }

    public static Disposable add(Disposable disposable, CompositeDisposable disposables) {
        return addTo(disposable, disposables);
    }

    public static Disposable bind(Disposable disposable, CompositeDisposable disposables) {
        return addTo(disposable, disposables);
    }
}
