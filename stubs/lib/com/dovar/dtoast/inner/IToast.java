/* Stand-in for DToast's IToast (see com.dovar.dtoast.DToast): the chain the app calls. */
package com.dovar.dtoast.inner;

import android.view.View;

public interface IToast {
    IToast setView(View view);

    IToast setDuration(int durationMillis);

    IToast setGravity(int gravity, int xOffset, int yOffset);

    void show();
}
