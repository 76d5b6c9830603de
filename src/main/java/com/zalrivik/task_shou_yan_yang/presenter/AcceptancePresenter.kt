/*
 * Runs order searches, bill lookups and user-info requests against the backend through ApiFactory,
 * passes the results to the attached AcceptanceCallback view, and writes a JournalLogger entry for
 * each outcome. Every request method follows the same order: checkView, show loading, build a
 * URL-encoded JSON query, compose with BaseResponseRx.validateToMain, then subscribe. On success
 * it stops loading and hands the data to the view; on failure it stops loading and calls
 * handleError. Each subscription is added to disposables. actionName is set while a branch is
 * chosen and read later inside the callbacks, so it always holds the label of the most recent
 * request.
 */
package com.zalrivik.task_shou_yan_yang.presenter

import com.cysion.other.RxHelper
import com.zalrivik.basics.AppConfig
import com.zalrivik.basics.RequestCodes.INSTANCE as RequestCodes
import com.zalrivik.basics.base.BasePresenter
import com.zalrivik.basics.net.BaseResponseRx
import com.zalrivik.basics.utils.TextUtil
import com.zalrivik.journal.JournalLogger
import com.zalrivik.task_shou_yan_yang.api.ApiFactory
import com.zalrivik.task_shou_yan_yang.ui.contract.AcceptanceCallback
import java.net.URLEncoder

/**
 *desc  验收列表
 */
class AcceptancePresenter : BasePresenter<AcceptanceCallback>() {

    /**
     * Written in every RequestCodes branch and read asynchronously in the callbacks, so a second
     * request started before the first one answers changes the label the first one logs.
     */
    private var actionName = ""

    /**
     * Returns the empty string until searchByCode or searchBill has run.
     */
    public fun  getActionName(): String {
        return actionName
    }

    private fun jsonEscape(s: String): String {
        val sb = StringBuilder()
        for (c in s) {
            when (c) {
                '"' -> sb.append("\\\"")
                '\\' -> sb.append("\\\\")
                '\n' -> sb.append("\\n")
                '\r' -> sb.append("\\r")
                '\t' -> sb.append("\\t")
                else -> if (c < ' ') sb.append(String.format("\\u%04x", c.toInt())) else sb.append(c)
            }
        }
        return sb.toString()
    }


    /**
     * The keyword is interpolated into a JSON object with an empty type, then URL-encoded as
     * UTF-8; for example zjm "A1" yields {"type":"","zjm":"A1"} before encoding.
     */
    public fun searchByCode(zjm: String){
        checkView()
        view?.loading()
        // Any code other than the three known ones falls back to the same receipt endpoint and
        // label as codeFirst.
        val api = when(RequestCodes.currentCode){
            RequestCodes.codeFirst->{
                actionName ="收货"
                ApiFactory.api.searchReceipt(URLEncoder.encode("{\"type\":\"\",\"zjm\":\"${jsonEscape(zjm)}\"}","utf-8"))}
            RequestCodes.codeSecond->{
                actionName = "验收"
                ApiFactory.api.searchAcceptance(URLEncoder.encode("{\"type\":\"\",\"zjm\":\"${jsonEscape(zjm)}\"}","utf-8"))}
            RequestCodes.codeThird->{
                actionName ="养护"
                ApiFactory.api.searchMaintenance(URLEncoder.encode("{\"type\":\"\",\"zjm\":\"${jsonEscape(zjm)}\"}","utf-8"))}
            else-> {
                actionName = "收货"
                ApiFactory.api.searchReceipt(URLEncoder.encode("{\"type\":\"\",\"zjm\":\"${jsonEscape(zjm)}\"}","utf-8"))}
        }
        api.compose(BaseResponseRx.validateToMain ())
                .subscribe ({
                    // If the view was detached before the response arrives, nothing is shown and
                    // no success entry is logged, but the error path below logs either way.
                    view?.let { v ->
                        v.stopLoad()
                        v.showList(it)

                        JournalLogger().logOrderView(actionName, "搜索关键字："+zjm, true, disposables)
                    }

                },{
                    view?.stopLoad()
                    handleError(it)
                    JournalLogger().logOrderView(actionName, errorMsg, false, disposables)
                }).also {
                    // Registering in disposables ties the request to the presenter's subscription
                    // container.
                    RxHelper.addTo(it,disposables)
                }
    }


    /**
     * param is sent as the already-built query, only URL-encoded; djbh appears only in the journal
     * text.
     */
    fun searchBill(param:String,djbh:String,djsn:String){
        checkView()
        view?.loading()
        val api = when(RequestCodes.currentCode){
            RequestCodes.codeFirst-> {
                actionName = "收货"
                ApiFactory.api.queryReceiptBill(URLEncoder.encode(param,"utf-8"))}
            RequestCodes.codeSecond-> {
                actionName = "验收"
                ApiFactory.api.queryAcceptanceBill(URLEncoder.encode(param,"utf-8"))}
            RequestCodes.codeThird->{
                actionName = "养护"
                ApiFactory.api.queryMaintenanceBill(URLEncoder.encode(param,"utf-8"))}
            else-> {
                actionName = "收货"
                ApiFactory.api.queryReceiptBill(URLEncoder.encode(param,"utf-8"))}
        }
        api.compose(BaseResponseRx.validateToMain ())
                .subscribe ({
                    view?.let { v ->
                        v.stopLoad()
                        v.showDetail(it)

                        JournalLogger().logOrderConfirm( actionName, "单据编号："+djbh, true, disposables)
                    }

                },{
                    view?.stopLoad()
                    handleError(it)
                    JournalLogger().logOrderConfirm(actionName, errorMsg, false, disposables)
                }).also {
                    RxHelper.addTo(it,disposables)
                }
    }

    fun loadUserInfo(code: String){
        // Returns before loading is shown, so no loading dialog is left without a matching
        // stopLoad.
        if(code.isEmpty()){
            return
        }
        checkView()
        view?.loading()
        // The uid from TextUtil is trimmed and sent together with code as "var" in a single JSON
        // string.
        val string = "{\"type\":\"获取用户信息\",\"uid\":\"${TextUtil.getUid(AppConfig.context).toString().trim()}\","+
                "\"var\":\"${jsonEscape(code)}\"}"
        ApiFactory.api.getUserInfo(URLEncoder.encode(string,"UTF-8"))
                .compose(BaseResponseRx.validateToMain())
                .subscribe({
                    view?.let { v ->
                        v.stopLoad()
                        v.showResult(it)

                        JournalLogger().logLogin("用户："+code, true, disposables)
                    }
                },{
                    view?.stopLoad()
                    handleError(it)
                    JournalLogger().logLogin(errorMsg, false, disposables)
                }).also {
                    RxHelper.addTo(it,disposables)
                }
    }

}
