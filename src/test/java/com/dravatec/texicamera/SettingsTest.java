/*
 * Robolectric tests for the device settings list opened from the live view's config button, and
 * for each screen it starts. Each test logs in through settings(), taps a row by position with
 * row(), then drives the screen's refresh and set buttons. It confirms dialogs, waits for the
 * answer toast and checks the result both on screen and in the test DVR's fields. The live field
 * keeps the live view from settings() so the reset and reboot tests can wait for it to close. The
 * last test calls Device without the UI to check its results before and after login.
 */
package com.dravatec.texicamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.dravatec.nesdk.NSModuleState;
import com.dravatec.nesdk.NSTotalDiskInfo;
import com.dravatec.nesdk.net_define;
import com.dravatec.ns.Device;
import com.dravatec.uicontrol.IPEdit;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

public class SettingsTest extends AppDriver {
    /**
     * Set by settings(); the reset and reboot tests wait on it to finish after the device
     * restarts.
     */
    private LiveActivity live;

    private ConfigActivity settings() {
        live = login();
        click(live, R.id.ib_config);
        return next(ConfigActivity.class);
    }

    /** Taps a settings row and opens the screen it starts. */
    private <T extends Activity> T row(ConfigActivity config, int position, Class<T> cls) {
        ListView list = config.findViewById(R.id.lv_list);
        // Builds the row's view from the adapter and passes the position as both position and id.
        // The idle then runs the click's work before next() looks for the started screen. Rows 5
        // and 6 open a confirm dialog instead of a screen, so callers pass null.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
        return cls == null ? null : next(cls);
    }

    private static void confirm() {
        // Presses OK on the most recent alert dialog and runs the work it posts.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Waits for the screen's answer, and clears it for the next one. */
    private static void answered(String text) {
        waitFor(() -> text.equals(toast()));
        // Clearing matters because the same text often comes twice in a row, such as "Refreshed"
        // on open and again after a refresh; without it the second wait would end on the first
        // toast.
        ShadowToast.reset();
    }

    private static String ip(Activity screen, int id) {
        return ((IPEdit) screen.findViewById(id)).getText();
    }

    @Test
    public void eachRowOpensItsScreen() {
        ConfigActivity config = settings();
        // Each row() call clicks the same list again while the earlier screens stay open; rows 5
        // and 6 start no screen and are checked by their confirm message instead.
        row(config, 0, TimeActivity.class);
        row(config, 1, SDCardManagerActivity.class);
        row(config, 2, NetWorkActivity.class);
        row(config, 3, IPCStatusActivity.class);
        row(config, 4, RemoteServerActivity.class);
        row(config, 7, SystemStatusActivity.class);
        row(config, 8, VersionActivity.class);
        row(config, 5, null);
        assertEquals("Restore the factory settings? The device restarts.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        row(config, 6, null);
        assertEquals("Reboot the device?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void timeIsReadEditedAndSet() {
        TimeActivity time = row(settings(), 0, TimeActivity.class);
        answered("Refreshed");
        assertEquals(LocalDate.now().toString(), text(time, R.id.btn_date));
        // On open the screen reads zone index 20 and date format 0 from the device.
        assertEquals(20, ((Spinner) time.findViewById(R.id.spinner_zone)).getSelectedItemPosition());
        assertEquals(0, ((Spinner) time.findViewById(R.id.spinner_dateforamt)).getSelectedItemPosition());

        click(time, R.id.btn_date);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog counts months from 0, so month 2 is March and the date shows as
        // 2025-03-04.
        date.updateDate(2025, 2, 4);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(time, R.id.btn_time);
        TimePickerDialog clock = (TimePickerDialog) ShadowDialog.getLatestDialog();
        clock.updateTime(8, 5);
        clock.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("2025-03-04", text(time, R.id.btn_date));
        assertEquals("08:05:00", text(time, R.id.btn_time));
        ((Spinner) time.findViewById(R.id.spinner_zone)).setSelection(12);
        ((Spinner) time.findViewById(R.id.spinner_timetype)).setSelection(1);
        click(time, R.id.btn_set);
        answered("Set successfully");

        click(time, R.id.btn_refresh);
        answered("Refreshed");
        assertEquals("2025-03-04", text(time, R.id.btn_date));
        // Only the tens of the minute are checked, because the device clock runs on from 08:05:00
        // before the refresh reads it back.
        assertTrue(text(time, R.id.btn_time).startsWith("08:0"));
        assertEquals(12, ((Spinner) time.findViewById(R.id.spinner_zone)).getSelectedItemPosition());
        assertEquals(1, ((Spinner) time.findViewById(R.id.spinner_timetype)).getSelectedItemPosition());
    }

    @Test
    public void disksAreListedAndTheFormatFreesThePickedOne() {
        SDCardManagerActivity sd = row(settings(), 1, SDCardManagerActivity.class);
        answered("Refreshed");
        Spinner names = sd.findViewById(R.id.spinner_name);
        // Three valid disks are listed; the screen starts on USB1, and positions 0 and 1 hold the
        // other two.
        assertEquals(3, names.getCount());
        assertEquals("USB1", names.getSelectedItem().toString().trim());
        assertEquals("14.90G", text(sd, R.id.et_totalspace));
        names.setSelection(0);
        idle();
        assertEquals("29.72G", text(sd, R.id.et_totalspace));
        assertEquals("12.50G", text(sd, R.id.et_usedspace));
        // Free space is total less used: 29.72 - 12.50 = 17.22 G.
        assertEquals("17.22G", text(sd, R.id.et_freespace));
        names.setSelection(1);
        idle();
        assertEquals("931.50G", text(sd, R.id.et_totalspace));
        assertEquals("402.25G", text(sd, R.id.et_usedspace));

        // The format applies to the selected disk, position 1 here. After the refresh that disk
        // shows 0.00G used and all 931.50G free, while disk 0 keeps its 12.5 used.
        click(sd, R.id.btn_format);
        confirm();
        waitFor(() -> dvr().format.cmd_type != 0);
        click(sd, R.id.btn_refresh);
        answered("Refreshed");
        assertEquals("HDD1", names.getSelectedItem().toString().trim());
        assertEquals("0.00G", text(sd, R.id.et_usedspace));
        assertEquals("931.50G", text(sd, R.id.et_freespace));
        assertEquals(12.5f, dvr().disks.diskInfo[0].used_space, 0);
    }

    @Test
    public void diskSelectionRules() {
        // a disk without capacity shows its state; the fallback is the last disk listed
        dvr().disks.diskInfo[2].total_space = 0;
        dvr().disks.diskInfo[2].disk_status = net_define.hdd_state.STATE_NEED_FORMAT;
        // Setting valid_flag to 4 drops disk 0 from the list, leaving two names; USB1 has no
        // capacity, yet it is still picked and reported as needing a format.
        dvr().disks.diskInfo[0].valid_flag = 4;
        SDCardManagerActivity sd = row(settings(), 1, SDCardManagerActivity.class);
        Spinner names = sd.findViewById(R.id.spinner_name);
        waitFor(() -> names.getCount() == 2);
        assertEquals("USB1", names.getSelectedItem().toString().trim());
        assertTrue(ShadowToast.showedToast("Format first: USB1"));
        // no valid disk closes the screen
        for (int i = 0; i < NSTotalDiskInfo.MAX_DISK; i++)
            dvr().disks.diskInfo[i].valid_flag = 4;
        // With every flag at 4 the refresh finds no disk, shows "No disk" and closes the screen.
        click(sd, R.id.btn_refresh);
        waitFor(sd::isFinishing);
        assertEquals("No disk", toast());
    }

    @Test
    public void networkIsReadAndSet() {
        NetWorkActivity net = row(settings(), 2, NetWorkActivity.class);
        answered("Refreshed");
        assertEquals(dvr().address, ip(net, R.id.et_ip));
        assertEquals("255.255.255.0", ip(net, R.id.et_mask));
        ((IPEdit) net.findViewById(R.id.et_ip)).setText("10.0.0.5");
        ((IPEdit) net.findViewById(R.id.et_gateway)).setText("10.0.0.1");
        // Setting the network asks for confirmation first, and the wait covers the dialog
        // appearing after the click's work; the mask was not touched, so it reads back unchanged.
        click(net, R.id.btn_set);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        confirm();
        answered("Set successfully");
        click(net, R.id.btn_refresh);
        answered("Refreshed");
        assertEquals("10.0.0.5", ip(net, R.id.et_ip));
        assertEquals("10.0.0.1", ip(net, R.id.et_gateway));
        assertEquals("255.255.255.0", ip(net, R.id.et_mask));
    }

    @Test
    public void remoteServerIsSetInIpAndDnsMode() {
        RemoteServerActivity server = row(settings(), 4, RemoteServerActivity.class);
        answered("Refreshed");
        assertEquals("192.168.1.10", ip(server, R.id.et_ip));
        assertEquals("6608", text(server, R.id.et_port));
        assertEquals("10001", text(server, R.id.et_devid).trim());
        ((IPEdit) server.findViewById(R.id.et_ip)).setText("10.1.1.1");
        type(server, R.id.et_port, "40000");
        click(server, R.id.btn_set);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        confirm();
        answered("Set successfully");
        // trim() removes every character up to U+0020, so it strips any NUL padding in the byte
        // field as well as spaces.
        assertEquals("10.1.1.1", new String(dvr().remoteServer.first_ip).trim());
        // Masking to 16 bits makes 40000 compare equal whether the field holds it as 40000 or as
        // the signed 16-bit -25536.
        assertEquals(40000, dvr().remoteServer.first_port & 0xFFFF);
        click(server, R.id.btn_refresh);
        answered("Refreshed");
        assertEquals("40000", text(server, R.id.et_port));

        ((Spinner) server.findViewById(R.id.spinner_mode)).setSelection(1);
        idle();
        assertEquals(View.VISIBLE, server.findViewById(R.id.rl_dnsmode).getVisibility());
        assertEquals(View.GONE, server.findViewById(R.id.rl_ipmode).getVisibility());
        type(server, R.id.et_domain, "video.example.org");
        ((IPEdit) server.findViewById(R.id.et_domainip)).setText("10.0.0.53");
        type(server, R.id.et_dnsport, "7000");
        click(server, R.id.btn_set);
        // Waits for isShowing, not merely non-null, because the dialog from the first set is still
        // the latest one.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing());
        confirm();
        answered("Set successfully");
        assertEquals(1, dvr().remoteServer.mode);
        assertEquals("video.example.org", new String(dvr().remoteServer.domain_name).trim());
        assertEquals("10.0.0.53", new String(dvr().remoteServer.dns_ip).trim());
        assertEquals(7000, dvr().remoteServer.first_port);
    }

    private static void refused(RemoteServerActivity server, String text) {
        // Clearing the dialog record lets the null check prove that this click opened no
        // confirmation.
        ShadowAlertDialog.reset();
        click(server, R.id.btn_set);
        waitFor(() -> text.equals(toast()));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void remoteServerChecks() {
        RemoteServerActivity server = row(settings(), 4, RemoteServerActivity.class);
        answered("Refreshed");
        ((IPEdit) server.findViewById(R.id.et_ip_1)).setText("10.1.1");
        refused(server, "Invalid IP address");
        ((IPEdit) server.findViewById(R.id.et_ip_1)).setText("10.1.1.2");
        type(server, R.id.et_port_1, "");
        refused(server, "Enter the port");
        type(server, R.id.et_port_1, "7001");
        type(server, R.id.et_devid, " ");
        refused(server, "Enter the device ID");
        type(server, R.id.et_devid, "10002");
        ((Spinner) server.findViewById(R.id.spinner_mode)).setSelection(1);
        idle();
        type(server, R.id.et_domain, "");
        refused(server, "Enter the domain");
        type(server, R.id.et_domain, "video.example.org");
        ((IPEdit) server.findViewById(R.id.et_domainip)).setText("300.0.0.1");
        refused(server, "Invalid DNS IP");
        ((IPEdit) server.findViewById(R.id.et_domainip)).setText("10.0.0.53");
        type(server, R.id.et_dnsport, "");
        refused(server, "Enter the port");
    }

    @Test
    public void factoryResetRestoresTheSettingsAndTheDeviceRestarts() {
        // A changed port proves the reset: afterwards it is back at 6608, the DVR holds no session
        // and the live view has closed.
        dvr().remoteServer.first_port = 1;
        ConfigActivity config = settings();
        row(config, 5, null);
        confirm();
        waitFor(config::isFinishing);
        assertTrue(ShadowToast.showedToast("Set successfully,the device restarts"));
        waitFor(live::isFinishing);
        assertEquals(6608, dvr().remoteServer.first_port);
        assertEquals(0, dvr().sessions());
    }

    @Test
    public void rebootRestartsTheDevice() {
        ConfigActivity config = settings();
        row(config, 6, null);
        confirm();
        waitFor(config::isFinishing);
        assertTrue(ShadowToast.showedToast("Set successfully,the device restarts"));
        waitFor(live::isFinishing);
        assertTrue(ShadowToast.showedToast("Disconnected from the device"));
    }

    @Test
    public void systemStatusShowsEachState() {
        SystemStatusActivity status = row(settings(), 7, SystemStatusActivity.class);
        answered("Refreshed");
        assertEquals("Present", text(status, R.id.et_gps_module));
        assertEquals("Normal", text(status, R.id.et_gps_sign));
        assertEquals("Present", text(status, R.id.et_sim));
        assertEquals("2", text(status, R.id.et_sim_sign));
        assertEquals("Present", text(status, R.id.et_g4_module));
        assertEquals("Dialled", text(status, R.id.et_g4_state));
        assertEquals("Present", text(status, R.id.et_wifi_module));
        assertEquals("-60", text(status, R.id.et_wifi_sign));
        assertEquals("Connected", text(status, R.id.et_center_cnn));
    }

    @Test
    public void systemStatusCodes() {
        SystemStatusActivity status = row(settings(), 7, SystemStatusActivity.class);
        answered("Refreshed");
        NSModuleState state = dvr().moduleState;
        // The codes change on the DVR between refreshes: antenna state 2 reads "Open circuit",
        // wireless connection 3 reads "Dialling failed" and center state 1 reads "Connecting".
        state.gps_module_state = 0;
        state.gps_ANTA_state = 2;
        state.sim_state = 0;
        state.wireless_module_state = 2;
        state.wireless_module_con = 3;
        state.wifi_modul_state = 0;
        state.wifi_sign = 35;
        state.center_connect_state = 1;
        click(status, R.id.btn_refresh);
        answered("Refreshed");
        assertEquals("Absent", text(status, R.id.et_gps_module));
        assertEquals("Open circuit", text(status, R.id.et_gps_sign));
        assertEquals("Absent", text(status, R.id.et_sim));
        assertEquals("Absent", text(status, R.id.et_g4_module));
        assertEquals("Dialling failed", text(status, R.id.et_g4_state));
        assertEquals("Absent", text(status, R.id.et_wifi_module));
        // Here the Wi-Fi signal carries a "db" suffix, while -60 appeared without one on the first
        // read.
        assertEquals("35db", text(status, R.id.et_wifi_sign));
        assertEquals("Connecting", text(status, R.id.et_center_cnn));
        // unknown codes leave the text as it was
        state.gps_ANTA_state = 9;
        state.wireless_module_con = 9;
        state.center_connect_state = 9;
        click(status, R.id.btn_refresh);
        answered("Refreshed");
        assertEquals("Open circuit", text(status, R.id.et_gps_sign));
        assertEquals("Dialling failed", text(status, R.id.et_g4_state));
        assertEquals("Connecting", text(status, R.id.et_center_cnn));
    }

    @Test
    public void versionShowsTheDeviceVersions() {
        VersionActivity version = row(settings(), 8, VersionActivity.class);
        answered("Refreshed");
        assertEquals("MDVR-4CH", text(version, R.id.et_devtype).trim());
        assertEquals("V1.05", text(version, R.id.et_mcu_ver).trim());
        assertEquals("V2.1.0.3", text(version, R.id.et_software_ver).trim());
        assertEquals("V1.0.0.2", text(version, R.id.et_uboot_ver).trim());
        assertEquals("V3.18.20", text(version, R.id.et_kernel_ver).trim());
        assertEquals("V1.0.1.0", text(version, R.id.et_fs_ver).trim());
        assertEquals("V1.2", text(version, R.id.et_hard_ver).trim());
    }

    @Test
    public void deviceResultChecks() {
        Device device = device();
        // Before login each call fails, returning null or false.
        assertNull(device.getNetWork());
        assertFalse(device.setNetWork(dvr().network));
        assertFalse(device.defaultFactory());
        assertFalse(device.reboot());
        assertEquals(1, device.login());
        // 5 is refused and records no format command, while 3 succeeds; afterwards disk 2 reads 0
        // used and disk 0 keeps its 12.5.
        assertFalse(device.setFormatDiskProgress(5));
        assertEquals(0, dvr().format.cmd_type);
        assertTrue(device.setFormatDiskProgress(3));
        NSTotalDiskInfo disks = new NSTotalDiskInfo();
        assertTrue(device.getTotalDiskInfo(disks));
        assertEquals(0, disks.diskInfo[2].used_space, 0);
        assertEquals(12.5f, disks.diskInfo[0].used_space, 0);
        // With 0, both disk 0 and disk 1 read 0 used.
        assertTrue(device.setFormatDiskProgress(0));
        assertTrue(device.getTotalDiskInfo(disks));
        assertEquals(0, disks.diskInfo[0].used_space, 0);
        assertEquals(0, disks.diskInfo[1].used_space, 0);
        // After a successful reboot the session is gone, so getNetWork returns null again.
        assertTrue(device.reboot());
        assertNull(device.getNetWork());
        device.destroy();
    }
}
