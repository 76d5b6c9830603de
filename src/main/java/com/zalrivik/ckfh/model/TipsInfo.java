/*
 * Holds the text and display flags for a tip. Its constructors either take all six values directly
 * or fill selected values with defaults chosen by a bit mask.
 */
package com.zalrivik.ckfh.model;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class TipsInfo {
    private String tips;
    private boolean showIcon;
    private boolean showCancel;
    private boolean showConfirm;
    private boolean clickable;
    private boolean showTitle;

    public final String getTips() {
        return this.tips;
    }

    public final boolean getShowIcon() {
        return this.showIcon;
    }

    public final boolean getShowCancel() {
        return this.showCancel;
    }

    public final boolean getShowConfirm() {
        return this.showConfirm;
    }

    public final boolean getClickable() {
        return this.clickable;
    }

    public TipsInfo(String tips, boolean showIcon, boolean showTitle, boolean showCancel, boolean showConfirm, boolean clickable) {
        // A null tips throws here. The no-argument path avoids this because the mask replaces null
        // with "" first.
        Intrinsics.checkParameterIsNotNull(tips, "tips");
        this.tips = tips;
        this.showIcon = showIcon;
        this.showTitle = showTitle;
        this.showCancel = showCancel;
        this.showConfirm = showConfirm;
        this.clickable = clickable;
    }

    // mask 中置位的参数使用默认值
    public TipsInfo(String tips, boolean showIcon, boolean showTitle, boolean showCancel, boolean showConfirm, boolean clickable, int mask, DefaultConstructorMarker marker) {
        // Each bit replaces one argument with its default: 1 tips, 2 showIcon, 4 showTitle, 8
        // showCancel, 16 showConfirm, 32 clickable. For example, mask 8 resets only showCancel to
        // false.
        this((mask & 1) != 0 ? "" : tips, (mask & 2) != 0 ? false : showIcon, (mask & 4) != 0 ? false : showTitle,
                (mask & 8) != 0 ? false : showCancel, (mask & 16) != 0 ? false : showConfirm,
                (mask & 32) == 0 ? clickable : false);
    }

    public TipsInfo() {
        // 63 is 1+2+4+8+16+32, so every bit is set and the result is tips "" with all flags false.
        this((String) null, false, false, false, false, false, 63, (DefaultConstructorMarker) null);
    }
}
