/*
 * Robolectric tests for the login screen and for the global_method helpers it uses. The flow tests
 * type into the fields, click login and read the resulting toast, dialog, button state or started
 * activity. The unit tests call isIPOK and the ack and error text lookups directly. Field checks
 * refuse bad input before any device call, credential and connection errors come back as text with
 * a code, and the storage permission requests chain from read to write.
 */
package com.dravatec.texicamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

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
        LoginActivity login = loginScreen();
        // while the DVR is busy the login waits off the main thread, with its button disabled
        synchronized (dvr()) {
            click(login, R.id.btn_login);
            assertFalse(login.findViewById(R.id.btn_login).isEnabled());
        }
        LiveActivity live = next(LiveActivity.class);
        assertTrue(ShadowToast.showedToast("Login success"));
        assertTrue(live.findViewById(R.id.rl_video).isShown());
        // the live view's HIDE_BUFFERVIEW message hides the login's busy view
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    private static void loginShows(LoginActivity login, String text) {
        click(login, R.id.btn_login);
        // Waits instead of asserting at once because the answer comes back from the device call
        // asynchronously.
        waitFor(() -> text.equals(toast()));
    }

    @Test
    public void wrongCredentialsAndAddressesShowTheirText() {
        LoginActivity login = loginScreen();
        type(login, R.id.et_password, "000000");
        loginShows(login, "Wrong password:3");
        type(login, R.id.et_password, dvr().password);
        type(login, R.id.et_user, "guest");
        loginShows(login, "Wrong user name:2");
        type(login, R.id.et_user, dvr().user);
        // a port above 32767 goes to the DVR as it was typed
        type(login, R.id.et_port, "" + (dvr().port + 32768));
        loginShows(login, "Could not connect to the device:-9");
        type(login, R.id.et_port, "" + dvr().port);
        // This password is 32 bytes, one more than 31.
        type(login, R.id.et_password, "a-password-longer-than-31-bytes!");
        loginShows(login, "User name or password too long:-11");
        // After each failure the button is enabled again for the next try.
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
        // A blank port, a non-numeric one and 65536, one past the largest TCP port 65535, all get
        // the same toast. The reset makes each assertion see its own toast rather than the
        // identical one from the round before.
        for (String port : new String[]{" ", "9000x", "65536"}) {
            ShadowToast.reset();
            type(login, R.id.et_port, port);
            click(login, R.id.btn_login);
            assertEquals("Enter the port", toast());
        }
        type(login, R.id.et_port, "" + dvr().port);
        type(login, R.id.et_user, "");
        click(login, R.id.btn_login);
        assertEquals("Enter the user name", toast());
        // No dialog is showing, so these refusals came before the busy view that a device call
        // shows.
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing()));
    }

    /** The host hands the screen the user's answer to its last permission request; null cancels it. */
    private static void answer(LoginActivity login, String permission) {
        // The permission request is recorded as a started activity. Taking it here also consumes
        // it, so a later null from getNextStartedActivity means no new request was made.
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Every listed permission is reported as denied, under the extra keys in which Android
        // returns a permission request's results.
        Intent data = permission == null ? null : new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{permission})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(login).receiveResult(request, permission == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
    }

    @Test
    public void deniedReadAccessAsksForWriteAccessOnce() {
        LoginActivity login = loginScreen();
        // On open the screen asks for read access first; a read denial leads to a request for
        // write access, and a write denial ends the chain.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(login).getLastRequestedPermission().requestedPermissions[0]);
        answer(login, Manifest.permission.READ_EXTERNAL_STORAGE);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(login).getLastRequestedPermission().requestedPermissions[0]);
        answer(login, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // a cancelled request answers with no permissions
        LoginActivity again = open(LoginActivity.class);
        answer(again, null);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void ipAddressRules() {
        // Four dot-separated numbers, each from 0 to 255, pass; fewer or more parts, an empty
        // part, values out of range and letters fail.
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
        // A code with no text yields null, as ACK_MAX_CONN, -1 and SUCCESS do here.
        assertEquals("Connection failed", global_method.getStringFromAck(context, net_define.ACK_FAILED));
        assertEquals("Disconnected from the device", global_method.getStringFromAck(context, net_define.ACK_DISCONNECT));
        assertNull(global_method.getStringFromAck(context, net_define.ACK_MAX_CONN));
        assertEquals("No client handle", global_method.getStringFromErr(context, err_define.ERR_HANDLE_NULL));
        assertEquals("The device does not know this command", global_method.getStringFromErr(context, err_define.ERR_PARAM_NO_EXIST));
        assertNull(global_method.getStringFromErr(context, -1));
        assertNull(global_method.getStringFromErr(context, err_define.SUCCESS));
    }
}
