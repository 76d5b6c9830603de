/*
 * Edits the server address as a domain name instead of an IP. The stored address is shown; Sure
 * saves the typed domain (with http:// in front when no scheme is given) as the app's server
 * address, and the menu item goes back to the IP screen.
 */
package com.zalrivik.user.ui.activity

import android.content.Intent
import android.view.Menu
import android.view.MenuItem
import android.widget.Button
import android.widget.EditText
import com.zalrivik.basics.base.BaseActivity
import com.zalrivik.basics.utils.UserPrefs
import com.zalrivik.ui.toast.showToast
import com.zalrivik.user.R
import com.zalrivik.user.helper.ServerConfigStore

class RealmSettingActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_realm

    override fun initView() {
        setToolBar("设置域名")
        val realmInput = findViewById<EditText>(R.id.ed_realm)
        if (!UserPrefs().isUseIp()) {
            realmInput.setText(ServerConfigStore().getIp())
        }
        findViewById<Button>(R.id.btn_sure).setOnClickListener {
            val realm = realmInput.text.toString().trim()
            if (realm.isEmpty()) {
                showToast("请输入域名")
            } else {
                ServerConfigStore().setRealmIp(if (realm.contains("://")) realm else "http://$realm")
                showToast("设置成功，APP重启后生效")
                finish()
            }
        }
    }

    override fun closeMvp() {
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_ip, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.item_ip) {
            UserPrefs().setUseIp(true)
            startActivity(Intent(this, IpSettingActivity::class.java))
            finish()
        }
        return super.onOptionsItemSelected(item)
    }
}
