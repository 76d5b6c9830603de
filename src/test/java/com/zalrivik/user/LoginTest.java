/*
 * Tests the login screen against the stub server's users table: lookUp types an employee code and
 * calls fetchUserInfo, which fills the name field from the server or shows a toast, and the login
 * button then checks the password and starts MainAcitivty. A lookup also binds the account to this
 * device's uid, which the refusals test uses to check an account bound elsewhere.
 */
package com.zalrivik.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.zalrivik.basics.utils.TextUtil;
import com.zalrivik.user.ui.activity.LoginActivity;
import com.zalrivik.user.ui.activity.MainAcitivty;

import org.junit.Test;

import apptest.AppTest;
import stubserver.Store;

public class LoginTest extends AppTest {
    /**
     * Calls fetchUserInfo directly, as leaving the code field would; the answer arrives
     * asynchronously.
     */
    private LoginActivity lookUp(String code) {
        LoginActivity login = launcher();
        ((EditText) login.findViewById(R.id.edDenglu)).setText(code);
        login.fetchUserInfo();
        return login;
    }

    @Test
    public void seededUserLogsInAndIsBoundToTheDevice() {
        LoginActivity login = lookUp("1001");
        EditText name = login.findViewById(R.id.edYonghu);
        await(() -> name.getText().length() > 0);
        assertEquals("张三", name.getText().toString());
        // The lookup stores this device's uid in the user's row.
        assertEquals(TextUtil.getUid(app()), Store.text(server.store().first("users", "dzycode", "1001"), "uid"));
        ((EditText) login.findViewById(R.id.edMima)).setText("abc123");
        login.findViewById(R.id.btnLogin).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainAcitivty.class.getName(), next.getComponent().getClassName());
        // A successful login stores dzyid, e.g. D1001 for user 1001.
        assertEquals("D1001", prefs().getString("dzyid", ""));
    }

    @Test
    public void refusals() {
        LoginActivity login = lookUp("9999");
        await(() -> toastText().contains("无此用户信息"));

        login = lookUp("1002");
        EditText name = login.findViewById(R.id.edYonghu);
        await(() -> name.getText().length() > 0);
        // The password check is case sensitive: "LISI" fails where user 1002 logs in elsewhere
        // with "lisi".
        for (String password : new String[]{"wrong", "LISI"}) {
            ((EditText) login.findViewById(R.id.edMima)).setText(password);
            login.findViewById(R.id.btnLogin).performClick();
            assertEquals("用户名与密码不匹配！", toastText());
            // A refused login starts no screen.
            assertNull(shadowOf(login).getNextStartedActivity());
        }

        // an account bound to another handset is refused with the server's message
        server.store().first("users", "dzycode", "1002").addProperty("uid", "another-device");
        try {
            lookUp("1002");
            await(() -> toastText().contains("该账号已在其他设备登录"));
        } finally {
            // Puts the empty uid back so later tests can bind user 1002 again.
            server.store().first("users", "dzycode", "1002").addProperty("uid", "");
        }
    }

    @Test
    public void noServerAddressSet() {
        // With no server address stored the lookup fails at once, so the toast is checked without
        // waiting.
        prefs().edit().remove("ip").commit();
        lookUp("1001");
        assertEquals("未设置IP地址", toastText());
    }
}
