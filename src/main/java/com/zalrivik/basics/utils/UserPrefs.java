/*
 * Stores and reads per-user settings and session values in the private SharedPreferences file
 * "LoginUser" (mode 0 is Context.MODE_PRIVATE). The file is fetched through AppConfig.getContext()
 * on every call, so AppConfig must already hold a context before any method here runs. The generic
 * save/get methods near the top do the raw work. The many named setters and getters pin a fixed
 * key and a default onto them, so a setter and its getter stay paired only while both use the same
 * key string. Writes go through apply(), which updates the in-memory copy at once and writes to
 * disk in the background; the last two methods use a separate file, "DzBq".
 */
package com.zalrivik.basics.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalrivik.basics.AppConfig;
import com.zalrivik.basics.config.DefaultConfig;

public final class UserPrefs {
    /**
     * Each save opens its own editor and applies one key, and a later getter in the same process
     * sees the value immediately, even before the disk write finishes. Passing a null value makes
     * putString remove the key, so the next read returns the default.
     */
    public final void saveLoginString(String key, String value) {
        AppConfig.getContext().getSharedPreferences("LoginUser", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public final void saveLoginInt(String key, int value) {
        AppConfig.getContext().getSharedPreferences("LoginUser", Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    public final void saveLoginBoolean(String key, boolean value) {
        AppConfig.getContext().getSharedPreferences("LoginUser", Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    /**
     * Returns "" when the key is absent, so callers cannot tell a missing value from a stored
     * empty string. If the key holds a non-string value, getString throws ClassCastException.
     */
    public final String getLoginString(String key) {
        String string = AppConfig.getContext().getSharedPreferences("LoginUser", Context.MODE_PRIVATE).getString(key, "");
        return string;
    }

    /**
     * Same lookup as getLoginString but with a caller-chosen fallback, which is returned only when
     * the key is absent and never when a stored string is empty.
     */
    public final String getLoginStringOrDefault(String key, String defaultValue) {
        String string = AppConfig.getContext().getSharedPreferences("LoginUser", Context.MODE_PRIVATE).getString(key, defaultValue);
        return string;
    }

    public final int getLoginInt(String key, int defaultValue) {
        return AppConfig.getContext().getSharedPreferences("LoginUser", Context.MODE_PRIVATE).getInt(key, defaultValue);
    }

    public final boolean getLoginBoolean(String key, boolean defaultValue) {
        return AppConfig.getContext().getSharedPreferences("LoginUser", Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }

    public final void removeLoginKey(String key) {
        AppConfig.getContext().getSharedPreferences("LoginUser", Context.MODE_PRIVATE).edit().remove(key).apply();
    }

    /**
     * Equivalent to getLoginBoolean(key, false): an unset flag counts as off.
     */
    public final boolean isLoginFlag(String key) {
        return AppConfig.getContext().getSharedPreferences("LoginUser", Context.MODE_PRIVATE).getBoolean(key, false);
    }

    /**
     * No method in this class writes "id", "dzyid" or "name"; these three getters only read
     * whatever is stored under those keys and return "" until then.
     */
    public final String getUserId() {
        String string = AppConfig.getContext().getSharedPreferences("LoginUser", Context.MODE_PRIVATE).getString("id", "");
        return string;
    }

    public final String getDzyid() {
        String string = AppConfig.getContext().getSharedPreferences("LoginUser", Context.MODE_PRIVATE).getString("dzyid", "");
        return string;
    }

    public final String getUserName() {
        String string = AppConfig.getContext().getSharedPreferences("LoginUser", Context.MODE_PRIVATE).getString("name", "");
        return string;
    }

    /**
     * From here on, each setter/getter pair fixes one key. The getter's second argument is what it
     * returns before anything is stored, so for example isUseIp() starts out true while
     * isCKGZSelectYwy() starts out false.
     */
    public final void setCKGZSelectYwy(boolean ckgzSelectYwy) {
        saveLoginBoolean("ckgz_select_ywy", ckgzSelectYwy);
    }

    public final boolean isCKGZSelectYwy() {
        return getLoginBoolean("ckgz_select_ywy", false);
    }

    public final void setReportCkid(String reportCkid) {
        saveLoginString("report_ckid", reportCkid);
    }

    public final String getReportCkid() {
        return getLoginString("report_ckid");
    }

    public final void setReportCkname(String reportCkname) {
        saveLoginString("report_ckname", reportCkname);
    }

    public final String getReportCkname() {
        return getLoginString("report_ckname");
    }

    public final void setUseIp(boolean useIp) {
        saveLoginBoolean("use_ip", useIp);
    }

    public final boolean isUseIp() {
        return getLoginBoolean("use_ip", true);
    }

    public final void setSpliteHwJs(boolean spliteHwJs) {
        saveLoginBoolean("splite_hw_js", spliteHwJs);
    }

    public final boolean isSpliteHwJs() {
        return getLoginBoolean("splite_hw_js", true);
    }

    public final void setSpliteHwJsBindJgm(boolean spliteHwJsBindJgm) {
        saveLoginBoolean("splite_hw_js_bind_jgm", spliteHwJsBindJgm);
    }

    public final boolean isSpliteHwJsBindJgm() {
        return getLoginBoolean("splite_hw_js_bind_jgm", false);
    }

    public final void setZdybbListTable(boolean zdybbListTable) {
        saveLoginBoolean("zdybb_list_table", zdybbListTable);
    }

    public final boolean isZdybbListTable() {
        return getLoginBoolean("zdybb_list_table", true);
    }

    public final void setBhsjInputJwh(boolean bhsjInputJwh) {
        saveLoginBoolean("bhsj_input_jwh", bhsjInputJwh);
    }

    public final boolean isBhsjInputJwh() {
        return getLoginBoolean("bhsj_input_jwh", true);
    }

    /**
     * The key contains a hyphen, "fh_zhh-name_change"; setter and getter must keep this exact
     * spelling or the getter always falls back to its default.
     */
    public final void setFhZhhNameChange(String fhZhhNameChange) {
        saveLoginString("fh_zhh-name_change", fhZhhNameChange);
    }

    /**
     * The literal default comes back only while the key is unset (or after saving null removed
     * it); a stored empty string comes back empty.
     */
    public final String getFhZhhNameChange() {
        return getLoginStringOrDefault("fh_zhh-name_change", "整货");
    }

    public final void setFhPxNameChange(String fhPxNameChange) {
        saveLoginString("fh_px-name_change", fhPxNameChange);
    }

    public final String getFhPxNameChange() {
        return getLoginStringOrDefault("fh_px-name_change", "拼箱");
    }

    public final void setFhPdNameChange(String fhPdNameChange) {
        saveLoginString("fh_pd-name_change", fhPdNameChange);
    }

    public final String getFhPdNameChange() {
        return getLoginStringOrDefault("fh_pd-name_change", "拼袋");
    }

    public final void setTextSizeLevel(int textSizeLevel) {
        saveLoginInt("text_size_level", textSizeLevel);
    }

    /**
     * Reads the file directly rather than through getLoginInt, with the same result. The default 1
     * equals the initial TextSizeUtils.textSizeLevel, and only levels 0 to 5 map to distinct sizes
     * there.
     */
    public final int getTextSizeLevel() {
        return AppConfig.getContext().getSharedPreferences("LoginUser", Context.MODE_PRIVATE).getInt("text_size_level", 1);
    }

    public final void setOtherZzxBindLine(int otherZzxBindLine) {
        saveLoginInt("other_zzx_bind_line", otherZzxBindLine);
    }

    public final int getOtherZzxBindLine() {
        return getLoginInt("other_zzx_bind_line", 0);
    }

    public final void setOtherDjgxInputNum(int otherDjgxInputNum) {
        saveLoginInt("other_djgx_input_num", otherDjgxInputNum);
    }

    public final int getOtherDjgxInputNum() {
        return getLoginInt("other_djgx_input_num", 0);
    }

    /**
     * Stored and read as an int even though named with Is; unset reads as 0.
     */
    public final void setAgvBhCgsjIsFxhj(int agvBhCgsjIsFxhj) {
        saveLoginInt("agv_bh_cgsj_is_fxhj", agvBhCgsjIsFxhj);
    }

    public final int getAgvBhCgsjIsFxhj() {
        return getLoginInt("agv_bh_cgsj_is_fxhj", 0);
    }

    public final void setAgvZjjhFxhj(boolean agvZjjhFxhj) {
        saveLoginBoolean("agv_zhjh_fxhj", agvZjjhFxhj);
    }

    public final boolean isAgvZjjhFxhj() {
        return getLoginBoolean("agv_zhjh_fxhj", false);
    }

    public final void setAgvZhrkFxhj(boolean agvZhrkFxhj) {
        saveLoginBoolean("agv_zhrk_fxhj", agvZhrkFxhj);
    }

    public final boolean isAgvZhrkFxhj() {
        return getLoginBoolean("agv_zhrk_fxhj", false);
    }

    /**
     * Writes through storeLoginInt, which does the same putInt and apply on "LoginUser" as
     * saveLoginInt, so getAgvZjjhMax reads it back normally; unset reads as 10.
     */
    public final void setAgvZjjhMax(int agvZjjhMax) {
        storeLoginInt("agv_zjjh_max", agvZjjhMax);
    }

    public final int getAgvZjjhMax() {
        return getLoginInt("agv_zjjh_max", 10);
    }

    public final void setAgvZjjhJg(int agvZjjhJg) {
        saveLoginInt("agv_zjjh_jg", agvZjjhJg);
    }

    public final int getAgvZjjhJg() {
        return getLoginInt("agv_zjjh_jg", 5);
    }

    public final void setAgvZjjhZdjh(boolean agvZjjhZdjh) {
        saveLoginBoolean("agv_zjjh_zdjh", agvZjjhZdjh);
    }

    public final boolean isAgvZjjhZdjh() {
        return getLoginBoolean("agv_zjjh_zdjh", true);
    }

    public final void setAgvJqrsjXgsl(boolean agvJqrsjXgsl) {
        saveLoginBoolean("agv_jqrsj_xgsl", agvJqrsjXgsl);
    }

    public final boolean isAgvJqrsjXgsl() {
        return getLoginBoolean("agv_jqrsj_xgsl", true);
    }

    public final void setAgvJqrsjJyjwh(boolean agvJqrsjJyjwh) {
        saveLoginBoolean("agv_jqrsj_jyjwh", agvJqrsjJyjwh);
    }

    public final boolean isAgvJqrsjJyjwh() {
        return getLoginBoolean("agv_jqrsj_jyjwh", true);
    }

    /**
     * This class has no setter for "jgm_regular", so the default pattern applies until a value is
     * stored there. It matches exactly four digits starting with 8 or 9: "8123" matches, while
     * "7123" and "81234" do not.
     */
    public final String getJgmRegular() {
        return getLoginStringOrDefault("jgm_regular", "^(8|9)\\d{3}$");
    }

    public final void setCheckDdjhJwh(boolean checkDdjhJwh) {
        saveLoginBoolean("check_ddjh_jwh", checkDdjhJwh);
    }

    /**
     * The fallback is taken from DefaultConfig on every call, so it only matters while this
     * setting has never been saved; once saved, the stored value wins.
     */
    public final boolean isCheckDdjhJwh() {
        return getLoginBoolean("check_ddjh_jwh", DefaultConfig.isCheckDdjhJwh());
    }

    public final void setCheckXddjhJwh(boolean checkXddjhJwh) {
        saveLoginBoolean("check_xddjh_jwh", checkXddjhJwh);
    }

    public final boolean isCheckXddjhJwh() {
        return getLoginBoolean("check_xddjh_jwh", DefaultConfig.isCheckXddjhJwh());
    }

    public final void setCheckFhEditNum(boolean checkFhEditNum) {
        saveLoginBoolean("check_fh_edit_num", checkFhEditNum);
    }

    public final boolean isCheckFhEditNum() {
        return getLoginBoolean("check_fh_edit_num", DefaultConfig.isCheckFhEditNum());
    }

    public final void setShowPickingTaskState(boolean showPickingTaskState) {
        saveLoginBoolean("show_picking_task_state", showPickingTaskState);
    }

    public final boolean isShowPickingTaskState() {
        return getLoginBoolean("show_picking_task_state", DefaultConfig.isShowPickingTaskState());
    }

    public final void setIsShop(boolean isShop) {
        saveLoginBoolean("is_shop", isShop);
    }

    /**
     * Reads "is_shop" through isLoginFlag, so unset means false.
     */
    public final boolean isShop() {
        return isLoginFlag("is_shop");
    }

    /**
     * Stored as a string despite the is_ prefix; unset reads as "".
     */
    public final void setIsWfhSx(String isWfhSx) {
        saveLoginString("is_wfh_sx", isWfhSx);
    }

    public final String getIsWfhSx() {
        return getLoginString("is_wfh_sx");
    }

    public final void setDdjhdjbh(String ddjhdjbh) {
        saveLoginString("ddjhdjbh", ddjhdjbh);
    }

    public final String getDdjhdjbh() {
        return getLoginString("ddjhdjbh");
    }

    public final void setXddjhV2Ui(boolean xddjhV2Ui) {
        saveLoginBoolean("xddjh_v2_ui", xddjhV2Ui);
    }

    public final boolean isXddjhV2Ui() {
        return getLoginBoolean("xddjh_v2_ui", false);
    }

    /**
     * Same effect as saveLoginInt: same file, same putInt, same apply.
     */
    public final void storeLoginInt(String key, int value) {
        AppConfig.getContext().getSharedPreferences("LoginUser", Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    public final void setSpliteSql(boolean spliteSql) {
        saveLoginBoolean("splite_sql", spliteSql);
    }

    public final boolean isSpliteSql() {
        return getLoginBoolean("splite_sql", DefaultConfig.isSpliteSql());
    }

    public final void setZdtj(boolean zdtj) {
        saveLoginBoolean("zdtj", zdtj);
    }

    public final boolean isZdtj() {
        return isLoginFlag("zdtj");
    }

    public final void setBindbasket(boolean bindbasket) {
        saveLoginBoolean("bindbasket", bindbasket);
    }

    public final void setUnbindbasket(boolean unbindbasket) {
        saveLoginBoolean("unbindbasket", unbindbasket);
    }

    public final boolean isBindbasket() {
        return isLoginFlag("bindbasket");
    }

    /**
     * Same result as isLoginFlag("unbindbasket"). Bind and unbind are separate keys, so both can
     * be true at once.
     */
    public final boolean isUnbindbasket() {
        return getLoginBoolean("unbindbasket", false);
    }

    public final void setBaskettaskid(String baskettaskid) {
        saveLoginString("baskettaskid", baskettaskid);
    }

    public final String getBaskettaskid() {
        return getLoginString("baskettaskid");
    }

    public final void setIsSm(String isSm) {
        saveLoginString("is_sm", isSm);
    }

    public final String getIsSm() {
        return getLoginString("is_sm");
    }

    /**
     * The sort getters below return "" until a value has been saved under their key.
     */
    public final void setCgsjSort(String cgsjSort) {
        saveLoginString("cgsj_zdpx", cgsjSort);
    }

    public final String getCgsjSort() {
        return getLoginString("cgsj_zdpx");
    }

    public final void setSpywSort(String spywSort) {
        saveLoginString("spyw_zdpx", spywSort);
    }

    public final String getSpywSort() {
        return getLoginString("spyw_zdpx");
    }

    public final void setHwglSort(String hwglSort) {
        saveLoginString("hwgl_zdpx", hwglSort);
    }

    public final String getHwglSort() {
        return getLoginString("hwgl_zdpx");
    }

    public final void setFhsmSort(String fhsmSort) {
        saveLoginString("fhsm_zdpx", fhsmSort);
    }

    public final String getFhsmSort() {
        return getLoginString("fhsm_zdpx");
    }

    public final void setZxpdSort(String zxpdSort) {
        saveLoginString("zxpd_zdpx", zxpdSort);
    }

    public final String getZxpdSort() {
        return getLoginString("zxpd_zdpx");
    }

    public final void setRefresh(String refresh) {
        saveLoginString("refresh", refresh);
    }

    public final String getRefresh() {
        return getLoginString("refresh");
    }

    public final void setScan(boolean scan) {
        saveLoginBoolean("scan", scan);
    }

    public final boolean isScan() {
        return getLoginBoolean("scan", DefaultConfig.isScan());
    }

    public final void setSqrw(boolean sqrw) {
        saveLoginBoolean("sqrw", sqrw);
    }

    public final boolean isSqrw() {
        return getLoginBoolean("sqrw", true);
    }

    public final String getDzbqDjbh() {
        return getLoginString("dzbq_djbh");
    }

    public final void setDzbqDjbh(String dzbqDjbh) {
        saveLoginString("dzbq_djbh", dzbqDjbh);
    }

    // 0: jh_djbh, 1: jh_msg, anything else: empty
    public final String getDzBqValue(int index) {
        // Both lookups share one try block. Any exception while fetching the file or reading a
        // key, such as a non-string value stored there, is printed and reported as "". That
        // matches the result for a missing key or an index other than 0 or 1.
        try {
            SharedPreferences sharedPreferences = AppConfig.getContext().getSharedPreferences("DzBq", Context.MODE_PRIVATE);
            switch (index) {
                case 0:
                    String string = sharedPreferences.getString("jh_djbh", "");
                    return string;
                case 1:
                    String string2 = sharedPreferences.getString("jh_msg", "");
                    return string2;
                default:
                    return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Writes both keys in one editor so they are applied together. Read them back with
     * getDzBqValue(0) for the first argument and getDzBqValue(1) for the second.
     */
    public final void setDzBqJh(String djbh, String msg) {
        AppConfig.getContext().getSharedPreferences("DzBq", Context.MODE_PRIVATE).edit().putString("jh_djbh", djbh).putString("jh_msg", msg).apply();
    }
}
