/*
 * Edits the server address as four IPv4 octet fields plus a port field. initView loads the stored
 * IP and port from ServerConfigStore, splits the IP into the fields, and locks them when an
 * address was found, so the user must press Update before editing. While typing, text watchers cap
 * each octet and move focus forward after three digits, and backspace in an empty field moves
 * focus back. saveIp joins the octets, checks them with IpValidator, stores the result, locks the
 * fields again and offers a restart that relaunches LoginActivity and kills the process.
 */
package com.zalrivik.user.ui.activity

import android.content.Intent
import android.os.Process
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.zalrivik.basics.base.BaseActivity
import com.zalrivik.basics.utils.InputUtils
import com.zalrivik.basics.utils.IpValidator
import com.zalrivik.basics.utils.UserPrefs
import com.zalrivik.ui.dialog.CommonDialog
import com.zalrivik.ui.toast.showToast
import com.zalrivik.user.R
import com.zalrivik.user.helper.ServerConfigStore

class IpSettingActivity : BaseActivity(), View.OnClickListener{
    /**
     * Starts as the stored IP, but splitIpIntoFields consumes it piece by piece, so after initView
     * it holds only the text after the last dot it reached, or the whole value if splitting
     * failed.
     */
    private var ipAddress=""
    private var port=""

    override fun getLayoutId(): Int {
        return R.layout.activity_ip
    }

    override fun initView() {
        setToolBar("设置IP")
        // Each call builds a fresh ServerConfigStore; nothing is kept between reads and writes.
        ipAddress= ServerConfigStore().getSzIp()
        port=ServerConfigStore().getSzDk()
        splitIpIntoFields()
        bindListeners()
        // Pressing the keyboard's Done action on the port field saves, just like the Sure button.
        InputUtils.setOnDoneListener(findViewById(R.id.ed_dk), object  :
            InputUtils.ActionCallback {
            override fun onAction() {
                saveIp()
            }
        })
        val btn=if (ipAddress.isNotEmpty()){
            setInputsEnabled(false)
            findViewById<Button>(R.id.btn_sure)
        }else{
            findViewById<Button>(R.id.btn_update)}
        // Only the chosen button is disabled: in locked mode Sure is off and Update is left on,
        // and in empty mode Update is off and Sure is left on.
        setButtonState(btn,false)
        findViewById<Button>(R.id.btn_sure).setOnClickListener(this)
        findViewById<Button>(R.id.btn_update).setOnClickListener(this)
        findViewById<Button>(R.id.btn_clear).setOnClickListener(this)
    }

    /**
     * Update and Sure swap enabled states so that only one of them is active at a time; Clear
     * empties all five fields but does not change the lock.
     */
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.btn_update->{
                setButtonState(findViewById(R.id.btn_sure),true)
                setButtonState(findViewById(R.id.btn_update),false)
                findViewById<Button>(R.id.btn_clear).visibility=View.VISIBLE
                setInputsEnabled(true)
            }
            R.id.btn_sure->{
                saveIp()
            }
            R.id.btn_clear->{
                findViewById<EditText>(R.id.ed_1).setText("")
                findViewById<EditText>(R.id.ed_2).setText("")
                findViewById<EditText>(R.id.ed_3).setText("")
                findViewById<EditText>(R.id.ed_4).setText("")
                findViewById<EditText>(R.id.ed_dk).setText("")
            }
        }
    }

    /**
     * Each octet watcher passes its own field and the field that follows, so focus walks ed_1 →
     * ed_2 → ed_3 → ed_4 → ed_dk.
     */
    private fun bindListeners() {
        // 监听输入变化
        findViewById<EditText>(R.id.ed_1).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                checkOctet(findViewById(R.id.ed_1), findViewById(R.id.ed_2), s.toString())
            }
            override fun afterTextChanged(s: Editable) {}
        })

        findViewById<EditText>(R.id.ed_2).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                checkOctet(findViewById(R.id.ed_2), findViewById(R.id.ed_3), s.toString())
            }
            override fun afterTextChanged(s: Editable) {}
        })

        findViewById<EditText>(R.id.ed_3).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                checkOctet(findViewById(R.id.ed_3), findViewById(R.id.ed_4), s.toString())
            }
            override fun afterTextChanged(s: Editable) {}
        })

        findViewById<EditText>(R.id.ed_4).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                checkOctet(findViewById(R.id.ed_4), findViewById(R.id.ed_dk), s.toString())
            }
            override fun afterTextChanged(s: Editable) {}
        })
        // The backspace handlers move back one field only when the current field is already empty,
        // so a backspace that still deletes a character stays put.
        InputUtils.setOnBackspaceListener(findViewById(R.id.ed_2), object  :
            InputUtils.ActionCallback {
            override fun onAction() {
                if (findViewById<EditText>(R.id.ed_2).text.toString().isEmpty()){
                    findViewById<EditText>(R.id.ed_1).isFocusable = true
                    findViewById<EditText>(R.id.ed_1).requestFocus()
                }
            }
        })
        InputUtils.setOnBackspaceListener(findViewById(R.id.ed_3), object  :
            InputUtils.ActionCallback {
            override fun onAction() {
                if (findViewById<EditText>(R.id.ed_3).text.toString().isEmpty()){
                    findViewById<EditText>(R.id.ed_2).isFocusable = true
                    findViewById<EditText>(R.id.ed_2).requestFocus()
                }
            }
        })

        InputUtils.setOnBackspaceListener(findViewById(R.id.ed_4), object  :
            InputUtils.ActionCallback {
            override fun onAction() {
                if (findViewById<EditText>(R.id.ed_4).text.toString().isEmpty()){
                    findViewById<EditText>(R.id.ed_3).isFocusable = true
                    findViewById<EditText>(R.id.ed_3).requestFocus()
                }
            }
        })
        InputUtils.setOnBackspaceListener(findViewById(R.id.ed_dk), object  :
            InputUtils.ActionCallback {
            override fun onAction() {
                if (findViewById<EditText>(R.id.ed_dk).text.toString().isEmpty()){
                    findViewById<EditText>(R.id.ed_4).isFocusable = true
                    findViewById<EditText>(R.id.ed_4).requestFocus()
                }
            }
        })
    }

    /**
     * Empty text is ignored. A value over 255 is replaced by "255"; that setText fires this
     * watcher again with "255", which has three digits, so the next field is asked for focus. For
     * example "19" does nothing and "192" jumps to the next field.
     */
    private fun checkOctet(current: EditText, next: EditText, value: String) {
        if (value.isNotEmpty()) {
            // toInt throws on text that is not a plain integer; nothing here catches it.
            val intValue = value.toInt()
            when {
                intValue < 0 -> current.setText("")
                intValue > 255 -> {
                    current.setText("255")
                    current.selectAll()
                }
                value.length == 3 -> {
                    next.isFocusable = true
                    next.requestFocus()
                }
            }
        }
    }

    /**
     * Enabled buttons get the blue rounded drawable and disabled ones get the other drawable, so
     * the look follows the isEnabled flag.
     */
    private fun setButtonState(button: Button, enable: Boolean) {
        button.background=getResources().getDrawable(
            if (enable)
                R.drawable.bk_sx_blue_radio10
            else R.drawable.radius_titlepopu
        )
        button.isEnabled = enable
    }

    /**
     * Toggles all five inputs together; the buttons are handled separately by setButtonState.
     */
    private fun setInputsEnabled(enable: Boolean) {
        findViewById<EditText>(R.id.ed_1).isEnabled = enable
        findViewById<EditText>(R.id.ed_2).isEnabled = enable
        findViewById<EditText>(R.id.ed_3).isEnabled = enable
        findViewById<EditText>(R.id.ed_4).isEnabled = enable
        findViewById<EditText>(R.id.ed_dk).isEnabled = enable
    }

    private fun splitIpIntoFields() {
        val fullIp =ipAddress
        try {

            findViewById<EditText>(R.id.ed_1).setText(fullIp.substring(0,fullIp.indexOf(".")))
            ipAddress=fullIp.substring(fullIp.indexOf(".")+1,fullIp.length)


            findViewById<EditText>(R.id.ed_2).setText(ipAddress.substring(0,ipAddress.indexOf(".")))
            ipAddress=ipAddress.substring(ipAddress.indexOf(".")+1,ipAddress.length)

            findViewById<EditText>(R.id.ed_3).setText(ipAddress.substring(0,ipAddress.indexOf(".")))
            ipAddress=ipAddress.substring(ipAddress.indexOf(".")+1,ipAddress.length)
            findViewById<EditText>(R.id.ed_4).setText(ipAddress)
            // The port is set inside the try after the octets, so it is only shown when the whole
            // IP split succeeded.
            findViewById<EditText>(R.id.ed_dk).setText(port)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Empty octets still get their dots, so blank fields give "...", which is left for IpValidator
     * to reject.
     */
    private fun saveIp() {
        val szIp=StringBuilder().append(findViewById<EditText>(R.id.ed_1).text.toString()).append(".")
            .append(findViewById<EditText>(R.id.ed_2).text.toString()).append(".")
            .append(findViewById<EditText>(R.id.ed_3).text.toString()).append(".")
            .append(findViewById<EditText>(R.id.ed_4).text.toString()).toString()
        // Only the dotted address goes to IpValidator; the port must be a number from 1 to 65535.
        if (IpValidator.isValid(szIp) && findViewById<EditText>(R.id.ed_dk).text.toString().toIntOrNull() in 1..65535) {
            setButtonState(findViewById(R.id.btn_update), true)
            setButtonState(findViewById(R.id.btn_sure), false)
            findViewById<Button>(R.id.btn_clear).visibility=View.GONE
            setInputsEnabled(false)
            ServerConfigStore().setIp("http://"+szIp+":"+findViewById<EditText>(R.id.ed_dk).text.toString())
            ServerConfigStore().setSzIpAndDk(szIp,findViewById<EditText>(R.id.ed_dk).text.toString())
            // Settings are already saved at this point; only a callback value of 1 restarts now,
            // and any other choice keeps the new values for the next launch.
            CommonDialog.showConfirmDialog(getSelf(),"提示","设置成功，APP重启后生效",{ isRight, _ ->
                if (isRight == 1){
                    restartApp()
                }
            })
        } else {
            // The listener does nothing, so after an invalid address the fields stay editable and
            // nothing is stored.
            CommonDialog.showConfirmDialog(getSelf(),"提示","IP地址无效",{ _, _ ->
                return@showConfirmDialog
            })
        }
    }

    /**
     * LoginActivity is started in a new task before the current process is killed, so the app
     * comes back in a fresh process instead of simply closing.
     */
    fun restartApp() {
        showToast("正在重启APP...")
        val intent = Intent(this, LoginActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
        Process.killProcess(Process.myPid())
    }

    override fun closeMvp() {

    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_realm, menu)
        return super.onCreateOptionsMenu(menu)

    }

    /**
     * item_realm turns off the UserPrefs IP flag, opens RealmSettingActivity and finishes this
     * screen; all other items go straight to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
            if (item.itemId == R.id.item_realm) {
                UserPrefs().setUseIp(false)
                startActivity(Intent(this, RealmSettingActivity::class.java))
                finish()
            }
            return super.onOptionsItemSelected(item)

    }
}
