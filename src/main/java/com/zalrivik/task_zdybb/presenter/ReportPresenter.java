/*
 * Drives the custom report screen: it loads the report menu, loads a chosen report's control
 * parameters, and runs a SQL string on the server, passing results to the attached ZdyMenuView.
 * Each call checks the view, shows loading, and sends a URL-encoded JSON string in the param
 * header through ZdyCaller. On success it stops loading and hands the payload to the view; on
 * failure it stops loading and passes the error to handleError. The menu and control loads also
 * write a journal entry with a success flag. Each subscription is added to the presenter's
 * disposables.
 */
package com.zalrivik.task_zdybb.presenter;

import com.cysion.other.RxExt;
import com.zalrivik.basics.base.BasePresenter;
import com.zalrivik.basics.net.BaseResponseRx;
import com.zalrivik.basics.utils.UserPrefs;
import com.zalrivik.journal.JournalLogger;
import com.zalrivik.task_zdybb.net.ZdyCaller;
import com.zalrivik.task_zdybb.ui.contract.ZdyMenuView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;

public final class ReportPresenter extends BasePresenter<ZdyMenuView> {


    /**
     * 加载菜单
     */
    public final void loadMenu() {
        try {
            checkView();
            final ZdyMenuView view = getView();
            if (view != null) {
                view.loading();
            }
            // Builds the request JSON by concatenation: a type literal that selects the menu list,
            // the dzyid from UserPrefs, and the user id placed in both dzycode and czyid. Values
            // are inserted as they are.
            String content = "{\"type\":\"菜单\",\"dzyid\":\"" + new UserPrefs().getDzyid() + "\",\"dzycode\":\"" + new UserPrefs().getUserId() + "\",\"czyid\":\"" + new UserPrefs().getUserId() + "\"}";
            // The JSON is URL-encoded as UTF-8 because it travels in an HTTP header, which turns
            // non-ASCII text such as the type literal into percent escapes.
            Disposable saveDis = ZdyCaller.INSTANCE.getApi().getControl(URLEncoder.encode(content, "UTF-8"))
                    .compose(BaseResponseRx.INSTANCE.validateToMain())
                    .subscribe(new Consumer<Object>() {

                        public final void accept(Object it) throws JSONException {
                            ZdyMenuView menuView = getView();
                            // The view may have gone while the request was in flight, so both the
                            // result and the success journal entry are skipped when getView
                            // returns null.
                            if (menuView != null) {
                                menuView.stopLoad();
                                menuView.showMenus(it);
                                (new JournalLogger()).logCustomReportQuery("查看了自定义报表列表", "", true, getDisposables());
                            }

                        }
                    }, (new Consumer() {

                        public final void accept(Object it) throws JSONException {
                            ZdyMenuView menuView = getView();
                            if (menuView != null) {
                                menuView.stopLoad();
                            }

                            ReportPresenter presenter = ReportPresenter.this;
                            // The raw error consumer receives the Throwable as an Object.
                            // handleError runs before getErrorMsg is read, so the journal entry
                            // reads the message after the throwable has been handled; unlike the
                            // success path, this entry is written even when the view is gone.
                            presenter.handleError((Throwable)it);
                            (new JournalLogger()).logCustomReportQuery("查看了自定义报表列表", ReportPresenter.this.getErrorMsg(), false, getDisposables());
                        }
                    }));
            // Registers the subscription with the presenter's disposables so it is cleared
            // together with them.
            RxExt.disposable(saveDis, getDisposables());
        } catch (UnsupportedEncodingException e) {
            // Java guarantees UTF-8 support, so this is not expected to run; sneakyThrow rethrows
            // the checked exception unchanged rather than wrapping it.
            throw sneakyThrow(e);
        }
    }



    /**
     * Follows the same flow as loadMenu but asks for the control parameters of one menu; title is
     * used only in the journal text.
     */
    public final void loadControl(String menuid, String title) {
        try {
            this.checkView();
            ZdyMenuView menuView = this.getView();
            if (menuView != null) {
                menuView.loading();
            }

            // Differs from the menu request only in its type literal and the added menuid field.
            String content = "{\"type\":\"控件参数\",\"menuid\":\"" + menuid + "\",\"dzyid\":\"" + new UserPrefs().getDzyid() + "\",\"dzycode\":\"" + new UserPrefs().getUserId() + "\",\"czyid\":\"" + new UserPrefs().getUserId() + "\"}";
            Disposable saveDis = ZdyCaller.INSTANCE.getApi().getControl(URLEncoder.encode(content, "UTF-8"))
                    .compose(BaseResponseRx.INSTANCE.validateToMain())
                    .subscribe(new Consumer<Object>() {

                        public final void accept(Object it) throws JSONException {
                            ZdyMenuView view = getView();
                            if (view != null) {
                                view.stopLoad();
                                // The result goes to showMenus, the same view method that loadMenu
                                // uses.
                                view.showMenus(it);
                                (new JournalLogger()).logCustomReportQuery("查看了自定义报表：" + title, "", true, getDisposables());
                            }

                        }
                    }, (new Consumer() {

                        public final void accept(Object it) throws JSONException {
                            ZdyMenuView view = getView();
                            if (view != null) {
                                view.stopLoad();
                            }

                            ReportPresenter presenter = ReportPresenter.this;
                            presenter.handleError((Throwable)it);
                            (new JournalLogger()).logCustomReportQuery("查看了自定义报表：" + title, ReportPresenter.this.getErrorMsg(), false, getDisposables());

                        }
                    }));
            RxExt.disposable(saveDis, getDisposables());
        } catch (UnsupportedEncodingException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Sends sqlStr wrapped as {"sqlStr": ...} in the param header and shows the reply through
     * showResult. It writes no journal entry on either outcome.
     */
    public final void execSql(String sqlStr) {
        try {
            this.checkView();
            ZdyMenuView menuView = this.getView();
            if (menuView != null) {
                menuView.loading();
            }

            Disposable saveDis = ZdyCaller.INSTANCE.getApi().execSql(URLEncoder.encode("{\"sqlStr\":\"" + sqlStr + "\"}", "UTF-8")).compose(BaseResponseRx.INSTANCE.validateToMain()).subscribe(new Consumer<Object>() {

                public final void accept(Object it) throws JSONException {
                    ZdyMenuView view = getView();
                    if (view != null) {
                        view.stopLoad();
                        view.showResult(it);
                    }

                }

            }, (new Consumer() {
                public final void accept(Object it) throws JSONException {
                    ZdyMenuView view = getView();
                    if (view != null) {
                        view.stopLoad();
                    }

                    ReportPresenter presenter = ReportPresenter.this;
                    presenter.handleError((Throwable)it);
                }
            }));
            RxExt.disposable(saveDis, getDisposables());
        } catch (UnsupportedEncodingException e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, so no throws clause is required;
        // the RuntimeException return type lets callers write throw sneakyThrow(e) to end the
        // method.
        throw (T) thrown;
    }
}
