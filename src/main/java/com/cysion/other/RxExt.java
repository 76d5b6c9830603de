/* Same as RxHelper.addTo, under the names some presenters use. */
package com.cysion.other;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public final class RxExt {
    private RxExt() {
    }

    public static Disposable addTo(Disposable disposable, CompositeDisposable disposables) {
        return RxHelper.addTo(disposable, disposables);
    }

    /**
     * Same as addTo: adds the Disposable to the container and hands it back, so the call can close
     * a subscribe chain.
     */
    public static Disposable disposable(Disposable disposable, CompositeDisposable disposables) {
        return RxHelper.addTo(disposable, disposables);
    }
}
