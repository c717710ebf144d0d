package com.dravatec.texicamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.dravatec.nesdk.err_define;
import com.dravatec.nesdk.net_define;
import com.dravatec.ns.global_method;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppDriver {
    @Test
    public void loginOpensTheLiveView() {
        LiveActivity live = login();
        assertTrue(ShadowToast.showedToast("Login success"));
        assertTrue(live.findViewById(R.id.rl_video).isShown());
        // the live view's HIDE_BUFFERVIEW message hides the login's busy view
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void wrongCredentialsAndAddressesShowTheirText() {
        LoginActivity login = loginScreen();
        type(login, R.id.et_password, "000000");
        click(login, R.id.btn_login);
        assertEquals("Wrong password:3", toast());
        type(login, R.id.et_password, dvr().password);
        type(login, R.id.et_user, "guest");
        click(login, R.id.btn_login);
        assertEquals("Wrong user name:2", toast());
        type(login, R.id.et_user, dvr().user);
        type(login, R.id.et_port, "" + (dvr().port + 1));
        click(login, R.id.btn_login);
        assertEquals("Could not connect to the device:-9", toast());
        type(login, R.id.et_port, "" + dvr().port);
        type(login, R.id.et_password, "a-password-longer-than-31-bytes!");
        click(login, R.id.btn_login);
        assertEquals("User name or password too long:-11", toast());
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());
        // only the storage permission was asked for: no live view
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent());
    }

    @Test
    public void badFieldsAreRefusedBeforeAnyCall() {
        LoginActivity login = loginScreen();
        type(login, R.id.et_devip, "192.168.1");
        click(login, R.id.btn_login);
        assertEquals("Invalid IP address", toast());
        type(login, R.id.et_devip, dvr().address);
        type(login, R.id.et_port, " ");
        click(login, R.id.btn_login);
        assertEquals("Enter the port", toast());
        type(login, R.id.et_port, "" + dvr().port);
        type(login, R.id.et_user, "");
        click(login, R.id.btn_login);
        assertEquals("Enter the user name", toast());
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing()));
    }

    @Test
    public void ipAddressRules() {
        assertTrue(global_method.isIPOK("0.0.0.0"));
        assertTrue(global_method.isIPOK("255.255.255.255"));
        assertFalse(global_method.isIPOK(""));
        assertFalse(global_method.isIPOK("1.2.3"));
        assertFalse(global_method.isIPOK("1.2.3.4.5"));
        assertFalse(global_method.isIPOK("1..2.3"));
        assertFalse(global_method.isIPOK("1.2.3.256"));
        assertFalse(global_method.isIPOK("1.2.3.-1"));
        assertFalse(global_method.isIPOK("a.b.c.d"));
    }

    @Test
    public void ackAndErrorTexts() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("Connection failed", global_method.getStringFromAck(context, net_define.ACK_FAILED));
        assertEquals("Disconnected from the device", global_method.getStringFromAck(context, net_define.ACK_DISCONNECT));
        assertNull(global_method.getStringFromAck(context, net_define.ACK_MAX_CONN));
        assertEquals("No client handle", global_method.getStringFromErr(context, err_define.ERR_HANDLE_NULL));
        assertEquals("The device does not know this command", global_method.getStringFromErr(context, err_define.ERR_PARAM_NO_EXIST));
        assertNull(global_method.getStringFromErr(context, -1));
        assertNull(global_method.getStringFromErr(context, err_define.SUCCESS));
    }
}
