/*
 * Maps a menu function name to one entry of the ApiRegistry singleton and calls that entry with
 * the caller's activity. Matching is exact, against a fixed set of labels. Some labels first write
 * shared state into singletons: the RequestCodes current code for the three labels that share
 * getSyy, and the AppConfig account name for the tracking labels. That write always comes before
 * the entry is called. The 单单拣货 label picks between two entries from stored UserPrefs; several
 * labels share one entry, and unknown names do nothing.
 */
package com.zalrivik.user.helper;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;

import com.zalrivik.basics.AppConfig;
import com.zalrivik.basics.RequestCodes;
import com.zalrivik.basics.utils.UserPrefs;
import com.zalrivik.user.api.ApiRegistry;

/**
 *
 * Description: <功能启动器类/>
 */
public final class FunctionLauncher {

    /**
     * Opens the screen that belongs to the given menu function name; unknown names are ignored.
     */
    public final void launchFunction(String name, Activity self) {
        // Both argument checks run before any singleton is touched, so a rejected call leaves
        // RequestCodes and AppConfig unchanged.
        Intrinsics.checkParameterIsNotNull(name, "name");
        Intrinsics.checkParameterIsNotNull(self, "self");


        // A Java string switch uses equals, so matching is exact and case-sensitive; for example,
        // "AGV入库上架 " with a trailing space matches nothing and reaches default.
        switch (name) {
            case "新多单拣货":
                ApiRegistry.INSTANCE.getXddJh().onActivity(self);
                break;
            // Shares the getXddJh entry with the label above, so both names open the same target.
            case "多单拣货":
                ApiRegistry.INSTANCE.getXddJh().onActivity(self);
                break;
            case "验收作业":
                // "验收作业", "收货作业" and "日常养护" all call getSyy; here the only difference between them
                // is which RequestCodes code (second, first or third) is set just before the call.
                // Swapping the order would call getSyy while the code from an earlier selection
                // was still set.
                RequestCodes.INSTANCE.setCurrentCode(RequestCodes.INSTANCE.getCodeSecond());
                ApiRegistry.INSTANCE.getSyy().onActivity(self);
                break;
            case "验收跟踪":
                // The tracking labels store an AppConfig key as the account name before opening
                // their entry. The value stays in the singleton afterwards, and labels that set
                // nothing leave the previous value in place.
                AppConfig.INSTANCE.setAccountName(AppConfig.INSTANCE.getAcceptOperatorKey());
                ApiRegistry.INSTANCE.getYsgz().onActivity(self);
                break;
            case "补货上架":
                ApiRegistry.INSTANCE.getBhsj().onActivity(self);
                break;
            case "入库上架":
                ApiRegistry.INSTANCE.getRksj().onActivity(self);
                break;
            case "收货作业":
                RequestCodes.INSTANCE.setCurrentCode(RequestCodes.INSTANCE.getCodeFirst());
                ApiRegistry.INSTANCE.getSyy().onActivity(self);
                break;
            case "收货跟踪":
                AppConfig.INSTANCE.setAccountName(AppConfig.INSTANCE.getPickShelfKey());
                ApiRegistry.INSTANCE.getShgz().onActivity(self);
                break;
            case "日常养护":
                RequestCodes.INSTANCE.setCurrentCode(RequestCodes.INSTANCE.getCodeThird());
                ApiRegistry.INSTANCE.getSyy().onActivity(self);
                break;
            case "养护跟踪":
                AppConfig.INSTANCE.setAccountName(AppConfig.INSTANCE.getMaintenanceDailyKey());
                ApiRegistry.INSTANCE.getYhgz().onActivity(self);
                break;
            case "出库复核":
                ApiRegistry.INSTANCE.getCkfh().onActivity(self);
                break;
            case "出库跟踪":
                ApiRegistry.INSTANCE.getCkgz().onActivity(self);
                break;
            case "货位管理":
                ApiRegistry.INSTANCE.getHwgl().onActivity(self);
                break;
            case "货位维护":
                ApiRegistry.INSTANCE.getJwwh().onActivity(self);
                break;
            case "运输管理":
                ApiRegistry.INSTANCE.getYsgl().onActivity(self);
                break;
            case "移位跟踪":
                ApiRegistry.INSTANCE.getYwgz().onActivity(self);
                break;
            case "商品维护":
                ApiRegistry.INSTANCE.getRjwh().onActivity(self);
                break;
            case "复核跟踪":
                AppConfig.INSTANCE.setAccountName(AppConfig.INSTANCE.getTreasuryReviewKey());
                ApiRegistry.INSTANCE.getFhgz().onActivity(self);
                break;
            case "电子标签":
                ApiRegistry.INSTANCE.getDzbq().onActivity(self);
                break;
            case "补货跟踪":
                ApiRegistry.INSTANCE.getBhgz().onActivity(self);
                break;
            case "商品移库":
                ApiRegistry.INSTANCE.getSpyw().onActivity(self);
                break;
            case "外复扫码":
                ApiRegistry.INSTANCE.getWfsm().onActivity(self);
                break;
            case "锁定管理":
                ApiRegistry.INSTANCE.getTsgl().onActivity(self);
                break;
            // Same getTsgl entry as "锁定管理" above.
            case "停售管理":
                ApiRegistry.INSTANCE.getTsgl().onActivity(self);
                break;
            case "架位对接":
                ApiRegistry.INSTANCE.getJwdj().onActivity(self);
                break;
            case "在线盘点":
                ApiRegistry.INSTANCE.getZxpd().onActivity(self);
                break;
            case "流程盘点":
                ApiRegistry.INSTANCE.getLcpd().onActivity(self);
                break;
            case "二次拼箱":
                ApiRegistry.INSTANCE.getEcpx().onActivity(self);
                break;
            case "查询复核台":
                ApiRegistry.INSTANCE.getFhtCx().onActivity(self);
                break;
            case "订单管理":
                ApiRegistry.INSTANCE.getDdgl().onActivity(self);
                break;
            case "单据更新":
                ApiRegistry.INSTANCE.getSearchDj().onActivity(self);
                break;
            case "历史任务":
                ApiRegistry.INSTANCE.getDdHistory().onActivity(self);
                break;
            case "单单拣货":
                // Two separate UserPrefs instances are created, one for the check and one for the
                // read. If a single-picking parameter is stored, getDandanP gets the activity plus
                // that parameter. Otherwise getDandanB gets only the activity.
                if (new UserPrefs().isBindbasket()) {
                    ApiRegistry.INSTANCE.getDandanP().onActivity(self, new UserPrefs().getBaskettaskid());
                } else {
                    ApiRegistry.INSTANCE.getDandanB().onActivity(self);
                }
                break;
            case "机器人入库":
                ApiRegistry.INSTANCE.getJqrRk().onActivity(self);
                break;
            case "机器人拣货":
                ApiRegistry.INSTANCE.getJqrCk().onActivity(self);
                break;
            case "未拣货任务":
                ApiRegistry.INSTANCE.getNoPicking().onActivity(self);
                break;
            case "自动入仓":
                ApiRegistry.INSTANCE.getZdRc().onActivity(self);
                break;
            case "自动出仓":
                ApiRegistry.INSTANCE.getZdCc().onActivity(self);
                break;
            case "机器人上架":
                ApiRegistry.INSTANCE.getJqrSj().onActivity(self);
                break;
            case "AGV入库上架":
                ApiRegistry.INSTANCE.getJqrCgSj().onActivity(self);
                break;
            case "AGV入库上架2":
                // Unlike the pair below, "AGV入库上架2" has its own registry entry, getJqrCgSj2.
                ApiRegistry.INSTANCE.getJqrCgSj2().onActivity(self);
                break;
            case "AGV补货上架":
                ApiRegistry.INSTANCE.getJqrBhSj().onActivity(self);
                break;
            case "AGV补货上架2":
                // Same getJqrBhSj entry as "AGV补货上架" above.
                ApiRegistry.INSTANCE.getJqrBhSj().onActivity(self);
                break;
            case "整件拣货":
                ApiRegistry.INSTANCE.getJqrZjjh().onActivity(self);
                break;
            case "整货上架":
                ApiRegistry.INSTANCE.getJqrZhSj().onActivity(self);
                break;
            case "整货入库":
                ApiRegistry.INSTANCE.getJqrZhRk().onActivity(self);
                break;
            case "周转箱入库":
                ApiRegistry.INSTANCE.getZhouZhuB().onActivity(self);
                break;
            case "周转箱出库":
                ApiRegistry.INSTANCE.getZhouZhu().onActivity(self);
                break;
            case "释放货架":
                ApiRegistry.INSTANCE.getAgvSfhj().onActivity(self);
                break;
            case "上架跟踪":
                // Stores the shelve-track key as the account name before calling getSjgz,
                // following the same rule as the other tracking labels.
                AppConfig.INSTANCE.setAccountName(AppConfig.INSTANCE.getShelveTrackKey());
                ApiRegistry.INSTANCE.getSjgz().onActivity(self);
                break;
            case "作业跟踪":
                ApiRegistry.INSTANCE.getZygz().onActivity(self);
                break;
            case "AGV管理":
                ApiRegistry.INSTANCE.getAgvManager().onActivity(self);
                break;
            // Unlisted names fall through here silently, with no error, and no singleton state is
            // changed.
            default:
                break;
        }


    }

}
