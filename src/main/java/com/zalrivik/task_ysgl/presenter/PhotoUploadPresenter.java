/*
 * Uploads document photos for a shipment by passing a fixed endpoint, a JSON parameter string and
 * the file list to HttpHelper, and relays its callbacks to the caller's OnLoadResult. Each error
 * or value event is forwarded first and then logged; startUp is only forwarded. There is no
 * checkView call and no try block, and the JSON is passed without URL encoding.
 */
package com.zalrivik.task_ysgl.presenter;

import android.content.Context;

import com.zalrivik.basics.base.BasePresenter;
import com.zalrivik.basics.callbacks.LoadingListener;
import com.zalrivik.basics.net.upload.HttpHelper;
import com.zalrivik.basics.net.upload.OnLoadResult;
import com.zalrivik.basics.utils.UserPrefs;
import com.zalrivik.journal.JournalLogger;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 单据拍照上传（发货上传）
 */
public final class PhotoUploadPresenter extends BasePresenter<LoadingListener> {

    /**
     * 单据拍照上传
     *
     * @param context      上下文
     * @param djbh         单据编号
     * @param spid         品种编号
     * @param ydh          运单号
     * @param mFlie        要上传的文件
     * @param onLoadResult 加载状态监听
     */
    public final void uploadReceiptPhotos(Context context, String djbh, String spid, String ydh, ArrayList<File> mFlie, final OnLoadResult onLoadResult) {
        // The URL is the stored login value "ip" followed by a fixed handler path, so the stored
        // value decides the host that every upload goes to.
        HttpHelper.setValue(
                new UserPrefs().getLoginString("ip") + "/jk/YunShuGuanLi/YunShuFaHuo.ashx",
                "{\"type\":\"单据拍照上传\",\"djbh\":" + jsonString(djbh) + ",\"spid\":" + jsonString(spid) + ",\"ydh\":" + jsonString(ydh) + ",\"dzyid\":\"" + new UserPrefs().getDzyid() + "\",\"dzycode\":\"" + new UserPrefs().getUserId() + "\",\"userid\":\"" + new UserPrefs().getUserId() + "\"}",
                mFlie
        ).loadDate(context, new OnLoadResult() {
            @Override
            public void loadError(String msg) {
                onLoadResult.loadError(msg);
                // String.valueOf keeps the log call working when msg is null, in which case it
                // records the text null.
                new JournalLogger().logTransportEdit("发货上传：点击了单据拍照上传", String.valueOf(msg), false, getDisposables());
            }

            @Override
            public void loadValue(JSONObject value) {
                onLoadResult.loadValue(value);
                // The success log combines the document number, product ID and waybill number in
                // one message.
                new JournalLogger().logTransportEdit("发货上传：点击了单据拍照上传", "单据编号：" + djbh + ",品种ID：" + spid + ",运单号：" + ydh, true, getDisposables());
            }

            @Override
            public void startUp() {
                onLoadResult.startUp();
            }
        });
    }

    /**
     * 将参数写为 JSON 字符串值（含引号与转义）
     */
    private static String jsonString(String value) {
        return JSONObject.quote(String.valueOf(value));
    }
}
