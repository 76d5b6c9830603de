/*
 * Shows a fixed-size overlay, inflated from view_agvlist and pinned to the top of the screen above
 * other apps. onCreate prepares the window parameters and the view without attaching it. The first
 * onStartCommand posts a message whose handler adds the view through WindowManager. The showLogs
 * flag ensures only one add is queued until removeOverlay resets it, and onDestroy drops pending
 * messages before detaching the view.
 */
package com.zalrivik.task_agv.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.zalrivik.task_agv.R;

public class AgvListService extends Service implements View.OnClickListener {
    private WindowManager windowManager;
    private View operationView;
    private WindowManager.LayoutParams layoutParams;
    /**
     * True while no add is queued; it is flipped off before posting, so repeated start commands
     * never add the same view twice.
     */
    private boolean showLogs = true;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            windowManager.addView(operationView, layoutParams);
        }
    };


    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) this.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        if (operationView!=null){
            windowManager.removeView(operationView);
        }
        layoutParams = new WindowManager.LayoutParams();
        // The overlay window type depends on API level, since from Android O apps may only use
        // TYPE_APPLICATION_OVERLAY for such windows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        }
        layoutParams.format = PixelFormat.RGBA_8888;
        // Not focusable, so key input stays with the window behind; touches outside the overlay
        // area pass through to other windows.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_FULLSCREEN;
        layoutParams.width = DensityUtil.dp2px(275);
        layoutParams.height = DensityUtil.dp2px(511);//覆盖页面高度
        layoutParams.gravity = Gravity.TOP;
        operationView = new View(this.getApplicationContext());
        operationView = View.inflate(getApplicationContext(), R.layout.view_agvlist, null);
        setupOverlay();
        focusOverlay();
        bindListeners();
    }

    private void setupOverlay() {

    }

    private void focusOverlay() {
        operationView.setFocusable(true);
        operationView.requestFocus();
    }

    private void bindListeners() {

    }

    /**
     * 移除AgvList
     */
    private void removeOverlay() {
        showLogs = true;
        // getParent is non-null only after addView has run, so a service destroyed before its
        // first start skips removeView.
        if (operationView != null && operationView.getParent() != null)
            windowManager.removeView(operationView);
    }

    @Override
    public void onDestroy() {
        // Pending messages are cleared before the reference is dropped; otherwise a queued add
        // could still attach the view after destruction.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        removeOverlay();
        super.onDestroy();
    }


    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (showLogs) {
            showLogs = false;
            mHandler.sendEmptyMessage(100);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onClick(View v) {
    }
}
