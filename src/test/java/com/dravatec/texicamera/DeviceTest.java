/*
 * Checks Device's calls that no screen makes, each against the simulated DVR after a fresh login
 * before every test. Tests write values and read them back, poll progress calls until they finish,
 * and compare results with the DVR's fixed sample data. The areas covered are stream encodings,
 * disk format progress, the camera list, telemetry, config file import and export, camera
 * maintenance, upgrade checks and log levels. Some tests log out partway through to show calls
 * failing without a session.
 */
package com.dravatec.texicamera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dravatec.nesdk.NSAllIPCStatus;
import com.dravatec.nesdk.NSAllVideosEncode;
import com.dravatec.nesdk.NSFormatDiskProgress;
import com.dravatec.nesdk.NSIPCStatus;
import com.dravatec.nesdk.NSIPCTypeInfo;
import com.dravatec.nesdk.net_define;
import com.dravatec.ns.Device;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Device's calls that no screen makes, answered by the DVR after a login. */
public class DeviceTest extends AppDriver {
    /**
     * The logged-in device used by every test, set up in logInToTheDvr.
     */
    private Device device;

    @Before
    public void logInToTheDvr() {
        device = device();
        assertEquals(1, device.login());
    }

    @Test
    public void streamEncodeIsReadAndWritten() {
        NSAllVideosEncode main = device.getStreamEncode(false);
        assertEquals(4, main.vEncode[0].resolution);
        assertEquals(25, main.vEncode[0].fram_rate);
        // Changes to entry 2 are written and then read again to show they were stored. The false
        // and true arguments read two different encoding sets, named main and sub here.
        main.vEncode[2].fram_rate = 12;
        main.vEncode[2].audia_record = 0;
        assertTrue(device.setStreamEncode(main, false));
        NSAllVideosEncode again = device.getStreamEncode(false);
        assertEquals(12, again.vEncode[2].fram_rate);
        assertEquals(0, again.vEncode[2].audia_record);
        NSAllVideosEncode sub = device.getStreamEncode(true);
        assertEquals(1, sub.vEncode[2].resolution);
        assertEquals(15, sub.vEncode[2].fram_rate);
    }

    @Test
    public void formatProgressGrowsToTheEnd() {
        // Before any format starts, the status is FD_CMD_NONE.
        assertEquals(net_define.format_status.FD_CMD_NONE, device.getFormatDiskProgress(0).cmd_type);
        assertTrue(device.setFormatDiskProgress(2));
        NSFormatDiskProgress progress;
        List<Integer> percentages = new ArrayList<>();
        // The loop polls until the status leaves FD_CMD_START. Each poll advances 25 points, so it
        // sees 25, 50, 75, and finally 100 together with FD_CMD_FINISH.
        do {
            progress = device.getFormatDiskProgress(0);
            percentages.add(progress.percentage);
        } while (progress.cmd_type == net_define.format_status.FD_CMD_START);
        assertEquals(Arrays.asList(25, 50, 75, 100), percentages);
        assertEquals(net_define.format_status.FD_CMD_FINISH, progress.cmd_type);
        // The progress names the disk that was passed to setFormatDiskProgress.
        assertEquals(2, progress.diskid);
    }

    private static NSIPCStatus camera(int channel, String ip) {
        NSIPCStatus camera = new NSIPCStatus();
        camera.localChn = (byte) channel;
        camera.devIP = ip.getBytes();
        return camera;
    }

    @Test
    public void cameraListIsReplaced() {
        // resetIPC keeps the order it is given, so channel 6 comes first. Entries past the total
        // hold -120 in bIpcInvaild.
        assertTrue(device.resetIPC(Arrays.asList(camera(6, "10.0.0.6"), camera(5, "10.0.0.5"))));
        NSAllIPCStatus all = device.getAllIPC();
        assertEquals(2, all.total);
        assertEquals(6, all.ipcstatus[0].localChn);
        // The byte field can extend past the address text, so it is trimmed before comparing.
        assertEquals("10.0.0.5", new String(all.ipcstatus[1].devIP).trim());
        assertEquals(0, all.ipcstatus[1].bIpcInvaild);
        assertEquals(-120, all.ipcstatus[2].bIpcInvaild);
        // an empty list empties it
        assertTrue(device.resetIPC(new ArrayList()));
        all = device.getAllIPC();
        assertEquals(0, all.total);
        assertEquals(-120, all.ipcstatus[0].bIpcInvaild);
    }

    @Test
    public void telemetryComesFromTheDevice() {
        assertEquals('N', device.getGPSData().cDirectionLatitude);
        assertEquals(1024, device.getSensorTDData().wZaxis);
        assertEquals(240, device.getMCUStateInfo().wPwrVol);
        assertEquals(240, device.getSystemVoltageInfo().PowerInVoltage);
        assertEquals(30, device.GetACCDelayTime().delay);
        assertEquals(1, device.getMCUAlarmInfo().PowerInStat);
        // the one camera is on channel 5; the other network channels have lost their video
        assertEquals(1 << 4, device.GetIPCRecordStatus());
        assertEquals(0xE0, device.getRecordAlarmInfo().Video_loss_alarm);
        assertTrue(device.addIPC(camera(6, "10.0.0.7")));
        assertEquals(1 << 4 | 1 << 6, device.GetIPCRecordStatus());
        assertEquals(0xA0, device.getRecordAlarmInfo().Video_loss_alarm);
    }

    @Test
    public void configFileImportAndExportRunToTheirEnd() {
        // With no import running, progress reads -1.
        assertEquals(-1, device.GetHisiConfigFileImportProress());
        assertEquals(net_define.import_ipc_result.RESULT_DEALING, device.SetHisiConfigFileImport());
        // the device's -1 while the job starts reads as RESULT_DEALING too
        int[] answers = new int[3];
        for (int i = 0; i < answers.length; i++)
            answers[i] = device.GetHisiConfigFileImportProress();
        // The third poll reports success.
        assertArrayEquals(new int[]{4, 4, net_define.import_ipc_result.RESULT_SUCCESS}, answers);

        // With valid_flag on disk index 2 set to 4, the export polls until it stops dealing and
        // ends with RESULT_NO_UDISK.
        dvr().disks.diskInfo[2].valid_flag = 4;
        assertEquals(net_define.import_ipc_result.RESULT_DEALING, device.SetHisiConfigFileExport());
        int result;
        do {
            result = device.GetHisiConfigFileExportProress();
        } while (result == net_define.import_ipc_result.RESULT_DEALING);
        assertEquals(net_define.import_ipc_result.RESULT_NO_UDISK, result);
    }

    @Test
    public void cameraMaintenanceNeedsACameraOfTheList() {
        NSIPCTypeInfo info = new NSIPCTypeInfo();
        info.szIPCIP = "192.168.1.64".getBytes();
        // This is the address of the list's one camera. Type and model come back in padded byte
        // fields, hence the trim.
        assertTrue(device.getIPCTypeInfo(info));
        assertEquals("RTSP", new String(info.type).trim());
        assertEquals("V1.0", new String(info.model).trim());
        assertEquals(1, device.uploadIPCConfigFile(info));
        assertEquals(1, device.downloadIPCConfigFile(info));
        assertEquals(1, device.updateIPCFireWare(info));
        // without a camera, the built-in address names none of the list
        assertFalse(device.getIPCTypeInfo(null));
        assertEquals(0, device.uploadIPCConfigFile(null));
        assertEquals(0, device.downloadIPCConfigFile(null));
        assertEquals(0, device.updateIPCFireWare(null));
    }

    @Test
    public void upgradeCheckAndProgress() {
        // After logout, both calls give their failure results: false, and progress 1 instead of 2.
        assertTrue(device.getUpgradeFileRightful());
        assertEquals(2, device.getUpgradeProgress());
        device.logout();
        assertFalse(device.getUpgradeFileRightful());
        assertEquals(1, device.getUpgradeProgress());
    }

    @Test
    public void logLevelAndDebugLog() {
        assertEquals(1, device.setLogLever(net_define.level_log.LEVER_ERROR));
        assertEquals(net_define.level_log.LEVER_ERROR, dvr().logLevel);
        assertEquals(1, device.setLogLever(net_define.level_log.LEVER_DEBUG));
        assertEquals(net_define.level_log.LEVER_DEBUG, dvr().logLevel);
        // Level 7 is rejected with 0 and leaves the DVR's level as it was.
        assertEquals(0, device.setLogLever(7));
        assertEquals(net_define.level_log.LEVER_DEBUG, dvr().logLevel);
        assertTrue(device.getDebugLog());
        device.logout();
        assertFalse(device.getDebugLog());
        // Once logged out, telemetry calls return null.
        assertNull(device.getGPSData());
    }
}
