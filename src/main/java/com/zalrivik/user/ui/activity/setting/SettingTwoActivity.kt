/*
 * Shows a list of on/off settings passed in the list extra and stores each toggle. SwitchAdapter
 * renders the SettingItem list and calls onSwitch with the new state. onSwitch then maps the
 * item's numeric id to a UserPrefs setter or to an action.
 */
package com.zalrivik.user.ui.activity.setting

import android.content.Intent
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import com.zalrivik.basics.base.BaseActivity
import com.zalrivik.basics.utils.PermissionHelper
import com.zalrivik.basics.utils.UserPrefs
import com.zalrivik.user.R
import com.zalrivik.user.adapter.SwitchAdapter
import com.zalrivik.user.model.SettingItem
import com.zalrivik.user.ui.callback.SwitchCallback
import com.zalrivik.user.ui.activity.setting.zdy_moudle_move.ZdyMoudleMoveActivity
import kotlinx.android.synthetic.main.activity_setting_two.*

class SettingTwoActivity : BaseActivity(), SwitchCallback {

    override fun getLayoutId(): Int = R.layout.activity_setting_two

    override fun initView() {
        val bundle = intent.extras
        // Falls back to an empty list when no extras are present.
        var settings =ArrayList<SettingItem>()
        if (bundle != null) {
            settings = bundle.getSerializable("list") as ArrayList<SettingItem>
        }
        val title =bundle!!.getString("title")
        setToolBar(title)
        val switchAdapter = SwitchAdapter(this, settings)
        switchAdapter.setOnSwitchStateChangeListener(this)
        rv_setting_two.layoutManager = LinearLayoutManager(this)
        rv_setting_two.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        rv_setting_two.adapter = switchAdapter
    }

    // Ids not listed here are ignored, so a new switch needs its own branch; most branches write
    // the boolean straight to a fresh UserPrefs instance.
    override fun onSwitch(isChecked: Boolean, obj: SettingItem) {
        when (obj.id) {
            32 -> UserPrefs().setShowPickingTaskState(isChecked)
            33 -> UserPrefs().setScan(isChecked)
            34 -> UserPrefs().setSpliteSql(isChecked)
            35 -> UserPrefs().setCheckFhEditNum(isChecked)
            // Switching on asks for storage permission with request code 18; switching off changes
            // nothing.
            36 -> if (isChecked) {
                PermissionHelper().requestStoragePermissions(self, 18)
            }
            37 -> {
                UserPrefs().setUseIp(isChecked)
            }
            38 -> {
                UserPrefs().setSpliteHwJs(isChecked)
            }
            39 -> {
                UserPrefs().setZdybbListTable(isChecked)
            }
            40 -> {
                UserPrefs().setBhsjInputJwh(isChecked)
            }
            41 -> {
                UserPrefs().setCheckDdjhJwh(isChecked)
            }
            48 -> {
                UserPrefs().setCheckXddjhJwh(isChecked)
            }
            49 -> {
                UserPrefs().setXddjhV2Ui(isChecked)
            }
            // This item acts as a link: it opens ZdyMoudleMoveActivity with the item's name
            // whatever the switch state.
            50 -> startActivity(Intent(this, ZdyMoudleMoveActivity::class.java).putExtra("name",obj.name))

            51 -> {
                UserPrefs().setAgvZhrkFxhj(isChecked)
            }
            52 -> {
                UserPrefs().setSpliteHwJsBindJgm(isChecked)
            }
            53 -> {
                // Stored as an int, 1 for on and -1 for off, unlike the boolean settings.
                if (isChecked) {
                    UserPrefs().setOtherZzxBindLine(1)
                } else {
                    UserPrefs().setOtherZzxBindLine(-1)
                }
            }
            // Same int encoding as id 53: on writes 1, off writes -1.
            54 -> {
                if (isChecked) {
                    UserPrefs().setOtherDjgxInputNum(1)
                } else {
                    UserPrefs().setOtherDjgxInputNum(-1)
                }
            }
            55 -> {
                UserPrefs().setAgvJqrsjXgsl(isChecked)
            }
            56 -> {
                UserPrefs().setAgvJqrsjJyjwh(isChecked)
            }
        }
    }

    // No presenter is attached here, so there is nothing to detach.
    override fun closeMvp() {
    }
}
