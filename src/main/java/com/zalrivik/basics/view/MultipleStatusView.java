/*
 * Switches this RelativeLayout between its content and an empty or error layout by changing which
 * children are visible. The constructor reads the three layout ids from XML attributes, and
 * onFinishInflate shows the content first. Each public show method stores the message, image and
 * button text in shared fields, then calls showEmptyView or showErrorView. Those attach the status
 * layout at index 0 and hide every other child. showContent hides only the ids recorded in
 * hiddenViewIds, and onDetachedFromWindow drops the status views, the recorded ids and the retry
 * listener.
 */
package com.zalrivik.basics.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrivik.basics.R;
import com.zalrivik.basics.utils.ImageLoader;

import java.util.ArrayList;

/**
 * <p> 多状态界面：内容、空数据、错误
 */
public class MultipleStatusView extends RelativeLayout {

    private View contentView, emptyView, errorView;

    /**
     * Ids of status views that showContent must hide. An id is appended on every show call, so it
     * can appear more than once, and contains() copes with that.
     */
    private final ArrayList<Integer> hiddenViewIds = new ArrayList<>();
    private final LayoutInflater inflater;

    /**
     * Match-parent size template. Each view added here gets its own params copied from it.
     */
    private static final RelativeLayout.LayoutParams FULL_SIZE_PARAMS =
            new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    private View.OnClickListener retryListener;

    private static RelativeLayout.LayoutParams newFullSizeParams() {
        return new RelativeLayout.LayoutParams(FULL_SIZE_PARAMS.width, FULL_SIZE_PARAMS.height);
    }

    private int emptyLayoutId;// 空页面id
    private int errorLayoutId;// 错误页面id
    private int contentLayoutId;// 内容页面id

    public MultipleStatusView(Context context) {
        this(context, null);
    }

    public MultipleStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultipleStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MultipleStatusView, defStyleAttr, 0);
        emptyLayoutId = typedArray.getResourceId(R.styleable.MultipleStatusView_emptyView, R.layout.empty_view);
        errorLayoutId = typedArray.getResourceId(R.styleable.MultipleStatusView_errorView, R.layout.error_view);
        // A value of -1 means no content layout is inflated, and the children declared in XML act
        // as the content.
        contentLayoutId = typedArray.getResourceId(R.styleable.MultipleStatusView_contentView, -1);

        typedArray.recycle();

        inflater = LayoutInflater.from(getContext());
    }

    /**
     * 加载布局
     */
    private View inflateLayout(int res) {
        // With a null root the layout's own root params are dropped, so every addView here passes
        // new match-parent params.
        return inflater.inflate(res, null);
    }

    /**
     * 删除布局
     */
    private void removeViews(View... views) {
        if (views == null) {
            return;
        }
        try {
            for (View view : views) {
                if (view != null) {
                    removeView(view);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private View.OnClickListener buttonListener;// 按钮点击监听
    private String buttonText;// 按钮显示文字
    /**
     * A value of -1 means no image is loaded. Any other value goes to ImageLoader as a resource
     * id.
     */
    private int imageResId = -1;// 显示图片
    private String message;// 显示文字

    public static final int VIEW_STATUS_CONTENT = 0;// 内容
    public static final int VIEW_STATUS_EMPTY = 2;// 为空
    public static final int VIEW_STATUS_ERROR = 3;// 错误
    /**
     * Starts at VIEW_STATUS_CONTENT (0) until a show method changes it.
     */
    private int viewStatus;

    public int getViewStatus() {
        return viewStatus;
    }

    /**
     * 显示空布局
     */
    private void showEmptyView() {
        viewStatus = VIEW_STATUS_EMPTY;
        if (emptyView == null) {
            emptyView = inflateLayout(emptyLayoutId);
        } else {
            // The reused view is detached first because adding a view that still has a parent
            // throws IllegalStateException. Re-adding it at index 0 also draws it beneath later
            // children.
            removeView(emptyView);
        }

        View retryView = emptyView.findViewById(R.id.empty_retry_view);
        if (retryListener != null && retryView != null) {
            retryView.setOnClickListener(retryListener);
        }

        // Recorded so that a later showContent hides this view again.
        hiddenViewIds.add(emptyView.getId());
        addView(emptyView, 0, newFullSizeParams());

        // A custom empty layout must contain empty_view_tv, image and btnNewOrder, because these
        // lookups are used without null checks.
        TextView textView = emptyView.findViewById(R.id.empty_view_tv);
        textView.setText(message);

        // When this is -1, the image view keeps its earlier visibility and picture. For example,
        // showEmpty(-1, msg) after showEmptyMessage still shows the no_message image.
        if (imageResId != -1) {
            ImageView imageView = emptyView.findViewById(R.id.image);
            imageView.setVisibility(VISIBLE);

            ImageLoader.loadImage(getContext(), imageResId, imageView);
        }

        Button button = emptyView.findViewById(R.id.btnNewOrder);
        // A null text hides the button. The listener is attached only when text is present.
        if (buttonText == null) {
            button.setVisibility(GONE);
        } else {
            button.setVisibility(VISIBLE);
            button.setText(buttonText);
            button.setOnClickListener(buttonListener);
        }

        // The match is by id, so any other child that shares this id also stays visible.
        showOnly(emptyView.getId());
    }

    /**
     * 只显示指定 id 的布局
     */
    private void showOnly(int id) {
        View view;
        for (int i = 0, size = getChildCount(); i < size; i++) {
            view = getChildAt(i);
            view.setVisibility(view.getId() == id ? VISIBLE : GONE);
        }
    }

    /**
     * 显示错误布局
     */
    private void showErrorView() {
        viewStatus = VIEW_STATUS_ERROR;
        if (errorView == null) {
            errorView = inflateLayout(errorLayoutId);
        } else {
            removeView(errorView);
        }

        View retryView = errorView.findViewById(R.id.empty_retry_view);
        if (retryListener != null && retryView != null) {
            retryView.setOnClickListener(retryListener);
        }

        hiddenViewIds.add(errorView.getId());
        addView(errorView, 0, newFullSizeParams());

        TextView textView = errorView.findViewById(R.id.error_view_tv);
        textView.setText(message);

        // Unlike the empty view, the image view's visibility is left as the layout set it.
        if (imageResId != -1) {
            ImageView imageView = errorView.findViewById(R.id.image);
            ImageLoader.loadImage(getContext(), imageResId, imageView);
        }
        showOnly(errorView.getId());
    }

    /**
     * 根据 hiddenViewIds 来更新 View 的 visibility
     */
    private void updateVisibility() {
        for (int index = 0, count = getChildCount(); index < count; index++) {
            View view = getChildAt(index);
            int newVisibility = hiddenViewIds.contains(view.getId()) ? GONE : VISIBLE;
            view.setVisibility(newVisibility);
        }
    }

    /**
     * 显示内容
     */
    public final void showContent() {
        viewStatus = VIEW_STATUS_CONTENT;
        // The content layout is inflated once, and later calls reuse it.
        if (contentView == null && contentLayoutId != -1) {
            contentView = inflater.inflate(contentLayoutId, null);
            addView(contentView, 0, newFullSizeParams());
        }
        // For example, after showError the error id is in hiddenViewIds, so the error view goes
        // GONE and the content and XML children become visible.
        updateVisibility();
    }

    /**
     * 显示空布局，指定图片和文字
     */
    public final void showEmpty(int imageRes, String msg) {
        imageResId = imageRes;
        message = msg;
        // Clearing the text removes a button left over from showEmptyWithButton. buttonListener is
        // kept but is not attached.
        buttonText = null;
        showEmptyView();
    }

    /**
     * 显示带按钮的空布局，指定图片和文字
     */
    public final void showEmptyWithButton(int imageRes, String msg, String btnText, View.OnClickListener btnClickListener) {
        imageResId = imageRes;
        message = msg;
        buttonText = btnText;
        buttonListener = btnClickListener;
        showEmptyView();
    }

    /**
     * 显示默认图片的空布局
     */
    public final void showEmptyMessage(String msg) {
        message = msg;
        imageResId = R.mipmap.no_message;
        buttonText = null;
        showEmptyView();
    }

    /**
     * 显示空布局并设置按钮，图片和文字沿用之前的
     */
    public final void showEmptyButton(String btnText, View.OnClickListener clickListener) {
        // The message and image come from the previous call. On a first call the message is null
        // and imageResId is -1, so no image is loaded.
        buttonText = btnText;
        buttonListener = clickListener;
        showEmptyView();
    }

    /**
     * 显示错误信息
     */
    public final void showError(String msg) {
        message = msg;
        imageResId = R.mipmap.error_state;
        buttonText = null;
        showErrorView();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // The views are only detached, and the fields still hold them. A later show call re-adds
        // them without inflating again.
        removeViews(emptyView, errorView);

        if (null != hiddenViewIds) {
            hiddenViewIds.clear();
        }

        if (null != retryListener) {
            // After the view is re-attached, setOnRetryClickListener must be called again before
            // the next show call, or the retry view gets no listener.
            retryListener = null;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The XML children exist by now and no ids are hidden yet, so every child starts visible.
        showContent();
    }

    /**
     * 设置重试点击监听
     */
    public void setOnRetryClickListener(OnClickListener retryListener) {
        this.retryListener = retryListener;
    }
}
