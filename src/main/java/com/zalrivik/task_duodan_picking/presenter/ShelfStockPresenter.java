/*
 * Sends shelf-location requests for one picking line and returns the outcome to a JwhSaveView.
 * executeShelfSelection and modifyShelfNumber build almost identical JSON from djbh, dj_sn, spid,
 * hw and pihao, adding the user id from UserPrefs. Each URL-encodes that JSON and posts it through
 * the getPickingList call. The two methods differ only in the request type and in the view method
 * that receives the answer: showJwhList for the selection, showSaveResult for the change. Neither
 * method writes a journal entry.
 */
package com.zalrivik.task_duodan_picking.presenter;

import com.cysion.other.RxHelper;
import com.zalrivik.basics.base.BasePresenter;
import com.zalrivik.basics.net.BaseResponseRx;
import com.zalrivik.basics.utils.UserPrefs;
import com.zalrivik.task_duodan_picking.api.TaskCaller;
import com.zalrivik.task_duodan_picking.api.TaskApi;
import com.zalrivik.task_duodan_picking.ui.view.JwhSaveView;

import io.reactivex.functions.Consumer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public final class ShelfStockPresenter extends BasePresenter<JwhSaveView> {

    /**
     * 执行选择架位号库存
     * @param djbh 单据编号
     * @param spid 商品id
     * @param hw 货位
     * @param pihao 生产批号
     */
    public final void executeShelfSelection(final String djbh,
                                            final String dj_sn,
                                            final String spid,
                                            final String hw,
                                            final String pihao) {
        // Loading is requested only when a view is present after checkView.
        checkView();
        JwhSaveView view = this.getView();
        if(view!=null) {
            view.loading();
        }
        TaskCaller caller = TaskCaller.instance;
        TaskApi api = caller.getApi();
        // Every caller-supplied value goes through JSONObject.quote, so ab"c is sent as "ab\"c"
        // and the JSON stays parseable. Only the user id is spliced in raw.
        String data = "{\"type\":\"执行选择架位号库存\",\"djbh\":" + JSONObject.quote(djbh) + ",\"dj_sn\":" + JSONObject.quote(dj_sn) + ",\"spid\":" + JSONObject.quote(spid) + ",\"hw\":" + JSONObject.quote(hw) + ",\"pihao\":" + JSONObject.quote(pihao) + ",\"dzyid\":\"" + (new UserPrefs()).getUserId() + "\"}";
        try {
            // The encoded string travels as one parameter; for example a space in hw becomes + and
            // each quote becomes %22.
            data = URLEncoder.encode(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java platforms always support UTF-8, so this branch is not expected to run.
            // sneakyThrow rethrows without wrapping the exception.
            throw sneakyThrow(e);
        }
        RxHelper.addTo(api.getPickingList(data).compose(BaseResponseRx.INSTANCE.validateToMain()).subscribe( new Consumer() {
            @Override
            public final void accept(Object it) throws JSONException {
                // The view is looked up again on delivery because it may be detached during the
                // request. stopLoad runs before the list is shown.
                JwhSaveView saveView = ShelfStockPresenter.this.getView();
                if(saveView!=null) {
                    saveView.stopLoad();
                    saveView.showJwhList(it);
                }
            }
        }, new Consumer() {
            public final void onError(Throwable it) throws JSONException {
                JwhSaveView saveView = ShelfStockPresenter.this.getView();
                if(saveView!=null) {
                    saveView.stopLoad();
                }
                // handleError is called even when no view remains; only stopLoad depends on the
                // view.
                ShelfStockPresenter.this.handleError(it);
            }

            @Override
            public void accept(Object it) throws JSONException {
                onError((Throwable) it);
            }
        }), this.getDisposables());
    }

    /**
     * 切换架位号的操作
     * @param djbh 单据编号
     * @param spid 商品id
     * @param hw 货位
     * @param pihao 生产批号
     */
    public final void modifyShelfNumber(final String djbh,
                                        final String dj_sn,
                                        final String spid,
                                        final String hw,
                                        final String pihao) {

        checkView();
        JwhSaveView view = this.getView();
        if(view!=null) {
            view.loading();
        }
        TaskCaller caller = TaskCaller.instance;
        TaskApi api = caller.getApi();
        // The fields and encoding match executeShelfSelection; only the type value differs, and
        // the same getPickingList call carries it.
        String data = "{\"type\":\"多单拣货修改架位号\",\"djbh\":" + JSONObject.quote(djbh) + ",\"dj_sn\":" + JSONObject.quote(dj_sn) + ",\"spid\":" + JSONObject.quote(spid) + ",\"hw\":" + JSONObject.quote(hw) + ",\"pihao\":" + JSONObject.quote(pihao) + ",\"dzyid\":\"" + (new UserPrefs()).getUserId() + "\"}";
        try {
            data = URLEncoder.encode(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw sneakyThrow(e);
        }
        RxHelper.addTo(api.getPickingList(data).compose(BaseResponseRx.INSTANCE.validateToMain()).subscribe( new Consumer() {
            @Override
            public final void accept(Object it) throws JSONException {
                JwhSaveView saveView = ShelfStockPresenter.this.getView();
                if(saveView!=null) {
                    saveView.stopLoad();
                    // The view receives this result through showSaveResult, not showJwhList.
                    saveView.showSaveResult(it);
                }
            }
        }, new Consumer() {
            public final void onError(Throwable it) throws JSONException {
                JwhSaveView saveView = ShelfStockPresenter.this.getView();
                if(saveView!=null) {
                    saveView.stopLoad();
                }
                ShelfStockPresenter.this.handleError(it);
            }

            @Override
            public void accept(Object it) throws JSONException {
                // The raw Consumer hands over the error as Object, and it is cast back to
                // Throwable for onError.
                onError((Throwable) it);
            }
        }), this.getDisposables());
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because T is erased, this unchecked cast never fails, and the original checked exception
        // is thrown without wrapping.
        throw (T) thrown;
    }
}
