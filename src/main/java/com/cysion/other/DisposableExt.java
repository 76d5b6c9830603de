/* Same as RxHelper.addTo, under the name some presenters use. */
package com.cysion.other;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public final class DisposableExt {
    private DisposableExt() {
    }

    public static Disposable addTo(Disposable disposable, CompositeDisposable disposables) {
        return RxHelper.addTo(disposable, disposables);
    }
}
