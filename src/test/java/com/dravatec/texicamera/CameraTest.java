/*
 * Tests the network-camera screen and Device's add and delete calls against AppDriver's simulated
 * DVR. cameras() logs in, goes from the live view through the config list to the camera screen,
 * and waits for its first refresh toast. Rows are built straight from the list's adapter, and
 * selection is done by item clicks. Results are checked both on screen and in the DVR's camera
 * table.
 */
package com.dravatec.texicamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dravatec.nesdk.NSIPCStatus;
import com.dravatec.ns.Device;
import com.dravatec.uicontrol.IPEdit;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CameraTest extends AppDriver {
    private IPCStatusActivity cameras() {
        LiveActivity live = login();
        click(live, R.id.ib_config);
        ConfigActivity config = next(ConfigActivity.class);
        ListView rows = config.findViewById(R.id.lv_list);
        // Position 3, the config list's fourth row, is the one that opens the camera screen.
        rows.performItemClick(null, 3, 3);
        IPCStatusActivity cameras = next(IPCStatusActivity.class);
        waitFor(() -> "Refreshed".equals(toast()));
        // Clearing toasts here stops the opening "Refreshed" from satisfying later toast checks.
        ShadowToast.reset();
        return cameras;
    }

    private static View row(IPCStatusActivity cameras, int position) {
        ListView list = cameras.findViewById(R.id.lv_list);
        // Builds a new row view with no recycled view, so it reflects the adapter's current state.
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * The text is trimmed so that padding around a field does not affect comparisons.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString().trim();
    }

    private static void tap(IPCStatusActivity cameras, int position) {
        ((ListView) cameras.findViewById(R.id.lv_list)).performItemClick(null, position, position);
        idle();
    }

    @Test
    public void camerasAreListedSelectedAndDeleted() {
        IPCStatusActivity cameras = cameras();
        ListView list = cameras.findViewById(R.id.lv_list);
        assertEquals(1, list.getCount());
        assertEquals("Channel 5", text(row(cameras, 0), R.id.tv_name));
        assertEquals("192.168.1.64", text(row(cameras, 0), R.id.tv_ip));
        assertEquals("Online", text(row(cameras, 0), R.id.tv_status));
        // With nothing selected, delete only shows a hint and removes nothing.
        click(cameras, R.id.btn_delete);
        waitFor(() -> "Select a camera first".equals(toast()));
        // The test expects the icon to be pic_online after the first tap and pic_offline after the
        // second. The third tap selects again so that delete has a camera to act on.
        tap(cameras, 0);
        assertEquals(R.mipmap.pic_online, shadowOf(row(cameras, 0).findViewById(R.id.iv_icon).getBackground()).getCreatedFromResId());
        tap(cameras, 0);
        assertEquals(R.mipmap.pic_offline, shadowOf(row(cameras, 0).findViewById(R.id.iv_icon).getBackground()).getCreatedFromResId());
        tap(cameras, 0);
        click(cameras, R.id.btn_delete);
        waitFor(() -> ShadowToast.showedToast("Camera deleted"));
        waitFor(() -> list.getCount() == 0);
        // The deletion must reach the DVR's table, not only the list.
        assertEquals(0, dvr().cameras.total);
    }

    @Test
    public void aRefreshedListDropsTheSelection() {
        IPCStatusActivity cameras = cameras();
        tap(cameras, 0);
        // the camera is removed on the DVR
        dvr().cameras.ipcstatus[0].bIpcInvaild = 1;
        dvr().cameras.total = 0;
        // After a refresh that empties the list, delete must again report no selection, so the
        // earlier selection was dropped.
        click(cameras, R.id.btn_refresh);
        waitFor(() -> ((ListView) cameras.findViewById(R.id.lv_list)).getCount() == 0);
        click(cameras, R.id.btn_delete);
        waitFor(() -> "Select a camera first".equals(toast()));
    }

    @Test
    public void aCameraIsAddedToANetworkChannel() {
        IPCStatusActivity cameras = cameras();
        click(cameras, R.id.btn_add);
        AddIPCActivity add = next(AddIPCActivity.class);
        Spinner channels = add.findViewById(R.id.spinner_channel);
        waitFor(() -> channels.getCount() == 4);
        assertEquals("Channel 5", channels.getItemAtPosition(0));
        assertEquals("Channel 8", channels.getItemAtPosition(3));
        // The spinner offers four network channels, Channel 5 to Channel 8; index 2 is the third
        // entry.
        channels.setSelection(2);
        ((IPEdit) add.findViewById(R.id.et_ip)).setText("192.168.1.70");
        type(add, R.id.et_port, "40000");
        type(add, R.id.et_password, "secret");
        click(add, R.id.btn_add);
        waitFor(add::isFinishing);
        assertTrue(ShadowToast.showedToast("Set successfully"));
        ListView list = cameras.findViewById(R.id.lv_list);
        waitFor(() -> list.getCount() == 2);
        assertEquals("192.168.1.70", text(row(cameras, 1), R.id.tv_ip));
        assertEquals("Offline", text(row(cameras, 1), R.id.tv_status));
        // The mask reads the field's low 16 bits as unsigned, so a 16-bit value holding 40000
        // reads back as 40000 rather than -25536.
        assertEquals(40000, dvr().cameras.ipcstatus[1].netDevPort & 0xFFFF);
    }

    @Test
    public void addChecksItsFields() {
        IPCStatusActivity cameras = cameras();
        click(cameras, R.id.btn_add);
        AddIPCActivity add = next(AddIPCActivity.class);
        // Fields are checked in order: address, port, then user. Each failure shows its own toast,
        // keeps the screen open and leaves the DVR with its one camera.
        waitFor(() -> ((Spinner) add.findViewById(R.id.spinner_channel)).getCount() == 4);
        ((IPEdit) add.findViewById(R.id.et_ip)).setText("192.168.1");
        click(add, R.id.btn_add);
        assertEquals("Invalid IP address", toast());
        ((IPEdit) add.findViewById(R.id.et_ip)).setText("192.168.1.70");
        type(add, R.id.et_port, "");
        click(add, R.id.btn_add);
        assertEquals("Enter the port", toast());
        type(add, R.id.et_port, "554");
        // A user name made of a single space counts as empty.
        type(add, R.id.et_user, " ");
        click(add, R.id.btn_add);
        assertEquals("Enter the user name", toast());
        assertFalse(add.isFinishing());
        assertEquals(1, dvr().cameras.total);
    }

    /**
     * The address gets a NUL terminator, matching the C-string fields the device uses.
     */
    private static NSIPCStatus camera(int channel, String ip) {
        NSIPCStatus camera = new NSIPCStatus();
        camera.localChn = (byte) channel;
        camera.devIP = (ip + '\0').getBytes();
        return camera;
    }

    @Test
    public void addAndDeleteResults() {
        Device device = device();
        assertEquals(1, device.login());
        assertFalse(device.addIPC(camera(4, "192.168.1.80")));       // channel taken
        assertFalse(device.deleteIPC(camera(4, "192.168.1.80")));    // another address
        assertFalse(device.deleteIPC(camera(6, "192.168.1.64")));    // no camera there
        // Channels 0 to 14 succeed except 4, which the existing camera holds. Adding channel 15
        // brings the table to 16 entries, so channel 16 finds no free slot.
        for (int channel = 0; channel < 15; channel++)
            assertEquals(channel != 4, device.addIPC(camera(channel, "10.0.0." + channel)));
        assertTrue(device.addIPC(camera(15, "10.0.0.15")));
        assertFalse(device.addIPC(camera(16, "10.0.0.16")));         // no free slot
        // A delete succeeds only when both the channel and the address match, as the earlier
        // failures show.
        assertTrue(device.deleteIPC(camera(4, "192.168.1.64")));
        assertEquals(15, device.getAllIPC().total);
        device.destroy();
    }
}
