/*
 * Builds trace query settings for the logged-in account. Both methods read
 * AppConfig.getAccountName() and test it against five configured keys in a fixed order. The first
 * match fills a new TaskRecord with a title, the shared procedure name APP_WMS_TraceOrder, a type
 * and an mVar value. buildFromIntent gives the detail variant and copies document identifiers from
 * Intent extras, while buildTraceSummary gives the summary variant and may reveal a view. The
 * class keeps no state, so calls may come in any order.
 */
package com.zalrivik.task_rwgz.trace;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zalrivik.basics.AppConfig;
import com.zalrivik.task_rwgz.model.TaskRecord;

/**
 * 跟踪信息构建器
 */
public final class TraceInfoBuilder {

    /**
     * 从Intent构建跟踪信息
     * @param intent Intent数据
     * @return 跟踪信息
     */
    public final TaskRecord buildFromIntent(Intent intent) {
        // Each call returns a fresh record, so callers never share one.
        TaskRecord ywgzRchz = new TaskRecord();
        String accountName = AppConfig.getAccountName();

        // TextUtils.equals is null-safe and treats two nulls as equal; the first key that matches
        // wins, so keys with the same value always land in the earlier branch.
        if (TextUtils.equals(accountName, AppConfig.getTreasuryReviewKey())) {
            ywgzRchz.setTitle("复核跟踪明细");
            ywgzRchz.setProc("APP_WMS_TraceOrder");
            ywgzRchz.setType("出库复核");
            ywgzRchz.setMVar("出库复核明细");
            // getStringExtra returns null for an absent extra, and that null is stored as is.
            ywgzRchz.setSpid(intent.getStringExtra("spid"));
            ywgzRchz.setDjbh(intent.getStringExtra("djbh"));
            return ywgzRchz;

        } else if (TextUtils.equals(accountName, AppConfig.getOnShelfKey())) {
            ywgzRchz.setTitle("上架跟踪明细");
            ywgzRchz.setProc("APP_WMS_TraceOrder");
            ywgzRchz.setType("入库上架");
            ywgzRchz.setMVar("上架明细");
            ywgzRchz.setSpid(intent.getStringExtra("spid"));
            ywgzRchz.setDjbh(intent.getStringExtra("djbh"));
            return ywgzRchz;

        } else if (TextUtils.equals(accountName, AppConfig.getPickShelfKey())) {
            ywgzRchz.setTitle("收货跟踪明细");
            ywgzRchz.setProc("APP_WMS_TraceOrder");
            ywgzRchz.setType("收货作业");
            ywgzRchz.setMVar("获取收货作业信息明细");
            // The extras read differ by branch: review and on-shelf read spid and djbh, receiving
            // reads dj_sn and djbh, acceptance reads only djbh, and maintenance reads only spid.
            ywgzRchz.setDjsn(intent.getStringExtra("dj_sn"));
            ywgzRchz.setDjbh(intent.getStringExtra("djbh"));
            return ywgzRchz;

        } else if (TextUtils.equals(accountName, AppConfig.getAcceptOperatorKey())) {
            ywgzRchz.setTitle("验收跟踪明细");
            ywgzRchz.setProc("APP_WMS_TraceOrder");
            ywgzRchz.setType("验收作业");
            ywgzRchz.setMVar("获取验收明细");
            ywgzRchz.setDjbh(intent.getStringExtra("djbh"));
            return ywgzRchz;

        } else if (TextUtils.equals(accountName, AppConfig.getMaintenanceDailyKey())) {
            ywgzRchz.setTitle("养护跟踪明细");
            ywgzRchz.setProc("APP_WMS_TraceOrder");
            ywgzRchz.setType("日常养护");
            ywgzRchz.setMVar("获取养护明细");
            // The maintenance branch has no return of its own and falls through to the final
            // return with the same filled record.
            ywgzRchz.setSpid(intent.getStringExtra("spid"));
        }

        // An account matching no key gets a record with no fields set.
        return ywgzRchz;
    }

    /**
     * 构建跟踪摘要信息
     * @param tvTrackingSd 入库上架时设为可见的TextView
     * @return 跟踪摘要信息
     */
    public final TaskRecord buildTraceSummary(TextView tvTrackingSd) {
        TaskRecord ywgzRchz = new TaskRecord();
        String accountName = AppConfig.getAccountName();

        // The branches test the same keys in the same order as buildFromIntent, so for one account
        // both methods pick the same type.
        if (TextUtils.equals(accountName, AppConfig.getTreasuryReviewKey())) {
            ywgzRchz.setTitle("复核跟踪");
            ywgzRchz.setProc("APP_WMS_TraceOrder");
            ywgzRchz.setType("出库复核");
            ywgzRchz.setMVar("获取出库复核信息");
            return ywgzRchz;

        } else if (TextUtils.equals(accountName, AppConfig.getOnShelfKey())) {
            ywgzRchz.setTitle("上架跟踪");
            ywgzRchz.setProc("APP_WMS_TraceOrder");
            ywgzRchz.setType("入库上架");
            ywgzRchz.setMVar("获取入库上架信息");
            // This is the only branch that touches the view, so it must be non-null for the
            // on-shelf account. Other branches never hide it, and a view already made visible
            // stays visible.
            tvTrackingSd.setVisibility(View.VISIBLE);
            return ywgzRchz;

        } else if (TextUtils.equals(accountName, AppConfig.getPickShelfKey())) {
            ywgzRchz.setTitle("收货跟踪");
            ywgzRchz.setProc("APP_WMS_TraceOrder");
            ywgzRchz.setType("收货作业");
            ywgzRchz.setMVar("获取收货作业信息汇总");
            return ywgzRchz;

        } else if (TextUtils.equals(accountName, AppConfig.getAcceptOperatorKey())) {
            ywgzRchz.setTitle("验收跟踪");
            ywgzRchz.setProc("APP_WMS_TraceOrder");
            ywgzRchz.setType("验收作业");
            ywgzRchz.setMVar("获取验收汇总数据");
            return ywgzRchz;

        } else if (TextUtils.equals(accountName, AppConfig.getMaintenanceDailyKey())) {
            ywgzRchz.setTitle("养护跟踪");
            ywgzRchz.setProc("APP_WMS_TraceOrder");
            ywgzRchz.setType("日常养护");
            ywgzRchz.setMVar("获取养护信息");
        }

        // As in buildFromIntent, the maintenance and unmatched cases both end here, and an
        // unmatched account gets an empty record.
        return ywgzRchz;
    }
}
