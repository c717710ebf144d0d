/*
 * Stand-in for the vehicle video recorder (DVR) that libnetsdk talks to: one recorder held in
 * memory. Its address, port, user and password are settings, the system properties dvr.address,
 * dvr.port, dvr.user and dvr.password (defaults 127.0.0.1, 9000, admin, 123456).
 */
package com.dravatec.stubs;

import com.dravatec.nesdk.FRAME_HEAD;
import com.dravatec.nesdk.NSAllIPCStatus;
import com.dravatec.nesdk.NSAllVideosEncode;
import com.dravatec.nesdk.NSBaseSetup;
import com.dravatec.nesdk.NSDiskInfo;
import com.dravatec.nesdk.NSExsitDate;
import com.dravatec.nesdk.NSFileDate;
import com.dravatec.nesdk.NSFileInfo;
import com.dravatec.nesdk.NSFileInfoArr;
import com.dravatec.nesdk.NSFormatDiskProgress;
import com.dravatec.nesdk.NSGPSData;
import com.dravatec.nesdk.NSIPCLoginOrLogout;
import com.dravatec.nesdk.NSIPCStatus;
import com.dravatec.nesdk.NSIPCTypeInfo;
import com.dravatec.nesdk.NSMCUAlarmInfo;
import com.dravatec.nesdk.NSMCUStateInfo;
import com.dravatec.nesdk.NSModuleState;
import com.dravatec.nesdk.NSNetWork;
import com.dravatec.nesdk.NSPorductInfo;
import com.dravatec.nesdk.NSPowerInfo;
import com.dravatec.nesdk.NSRecordAlarmInfo;
import com.dravatec.nesdk.NSRemoteServer;
import com.dravatec.nesdk.NSResult;
import com.dravatec.nesdk.NSSearchConditions;
import com.dravatec.nesdk.NSSensorTDData;
import com.dravatec.nesdk.NSSystemInfo;
import com.dravatec.nesdk.NSSystemVoltageInfo;
import com.dravatec.nesdk.NSTime;
import com.dravatec.nesdk.NSTotalDiskInfo;
import com.dravatec.nesdk.PrivateNetsdk;
import com.dravatec.nesdk.err_define;
import com.dravatec.nesdk.net_define;
import com.dravatec.nesdk.protocol_define;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.DateTimeException;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Keeps one recorder's state in memory and serves the SDK's client, login, live-stream and
 * parameter calls from it, with no network behind it, unlike a real recorder reached at an IP
 * address and port. Every public call is synchronized on the instance, so the app's threads and
 * the stream threads see the handle tables, settings and recordings change one call at a time.
 * Each live stream runs on its own thread and hands frames straight to PrivateNetsdk.cb_Stream.
 */
public class Dvr {
    public final String address = System.getProperty("dvr.address", "127.0.0.1");
    public final int port = Integer.getInteger("dvr.port", 9000);
    public final String user = System.getProperty("dvr.user", "admin");
    public final String password = System.getProperty("dvr.password", "123456");

    public static final int LOCAL_CHANNELS = 4;
    public static final int NET_CHANNELS = 4;
    static final int FPS = 10;

    /** The clients by handle, each with whether its session is up. */
    private final Map<Long, Boolean> clients = new HashMap<>();
    private final Map<Long, Stream> streams = new HashMap<>();
    private long lastHandle = 0;

    /** The codes of time zones, date formats and time formats run from 0 to below these. */
    static final int TIME_ZONES = 25, DATE_FORMATS = 3, TIME_FORMATS = 2;

    // the settings, back to their first values on a factory reset
    public NSBaseSetup baseSetup;
    /** How far the recorder's clock is ahead of this machine's. */
    private Duration clockOffset;
    public NSNetWork network;
    public NSRemoteServer remoteServer;
    public NSAllIPCStatus cameras;
    public NSAllVideosEncode mainEncode, subEncode;
    public int logLevel;

    public final NSSystemInfo systemInfo = new NSSystemInfo();
    public final NSTotalDiskInfo disks = new NSTotalDiskInfo();
    public final NSFormatDiskProgress format = new NSFormatDiskProgress();
    public final NSModuleState moduleState = new NSModuleState();
    public final NSPorductInfo productInfo = new NSPorductInfo();
    public final NSGPSData gps = new NSGPSData();
    public final NSSensorTDData gSensor = new NSSensorTDData();
    public final NSMCUStateInfo mcuState = new NSMCUStateInfo();
    public final NSSystemVoltageInfo voltages = new NSSystemVoltageInfo();
    public final NSPowerInfo acc = new NSPowerInfo();
    public final NSRecordAlarmInfo recordAlarms = new NSRecordAlarmInfo();
    public final NSMCUAlarmInfo mcuAlarms = new NSMCUAlarmInfo();
    /** The config file imports and exports started, by id, each with how often it was asked for. */
    private final Map<Integer, Integer> configJobs = new HashMap<>();
    private int upgradeStatus = net_define.progress_status.STATUS_BEGIN;

    /** A recorded file: a channel's video on a disk, from start to end. */
    public static class Recording {
        public final int channel;
        public final int disk;
        public final LocalDateTime start;
        public final LocalDateTime end;

        Recording(int channel, int disk, LocalDateTime start, LocalDateTime end) {
            this.channel = channel;
            this.disk = disk;
            this.start = start;
            this.end = end;
        }
    }

    public final List<Recording> recordings = new ArrayList<>();

    public Dvr() {
        firstSettings();
        systemInfo.sysLanguage = 1;
        putString(systemInfo.deviceType, "MDVR-4CH");
        putString(systemInfo.appVer, "V2.1.0.3");
        putString(systemInfo.ubootVer, "V1.0.0.2");
        putString(systemInfo.kernelVer, "V3.18.20");
        putString(systemInfo.rootfsVer, "V1.0.1.0");
        putString(systemInfo.softwareVer, "V2.1");
        putString(systemInfo.hardWareVer, "V1.2");
        putString(systemInfo.at88sc0104Version, "V1.0");
        putString(systemInfo.MCUVersion, "V1.05");
        putString(systemInfo.productListNo, "MDVR4");
        putString(systemInfo.manufacturer, "Stand-in");

        disk(0, "SD1", net_define.disk_type.TYPE_DISK_SD, 29.72f, 12.5f);
        disk(1, "HDD1", net_define.disk_type.TYPE_DISK_SATA_HDD, 931.5f, 402.25f);
        disk(2, "USB1", net_define.disk_type.TYPE_DISK_USB, 14.9f, 1.2f);
        NSDiskInfo empty = disks.diskInfo[3];
        empty.disk_id = 4;
        empty.valid_flag = 4;
        empty.disk_type = net_define.disk_type.TYPE_DISK_NULL;
        empty.disk_status = net_define.hdd_state.STATE_NO_HDD;

        moduleState.gps_module_state = 1;
        moduleState.gps_ANTA_state = 0;
        moduleState.gms_module_state = 1;
        moduleState.sim_state = 1;
        moduleState.sim_sign = 2;
        moduleState.wireless_module_type = 4;
        moduleState.wireless_module_state = 1;
        moduleState.wireless_module_con = 2;
        moduleState.wifi_modul_state = 1;
        moduleState.wifi_sign = 1440;
        moduleState.WifiConnectState = 1;
        moduleState.center_connect_state = 2;

        productInfo.localVideoInputNum = LOCAL_CHANNELS;
        productInfo.netVideoInputNum = NET_CHANNELS;
        productInfo.videoOutPutNum = 1;
        productInfo.audioInputNum = LOCAL_CHANNELS;
        productInfo.playBackChnNum = LOCAL_CHANNELS;
        productInfo.systemMaxDiskNum = 4;
        productInfo.videoInModeType = 2;
        productInfo.videoVencResolution = 2;
        productInfo.support4G = true;
        productInfo.supportWifi = true;
        productInfo.supportHDDRec = true;
        productInfo.supportSDRec = true;
        productInfo.supportExtendUsbDisk = true;
        productInfo.supportGSensorAlarm = true;

        gps.GpsExist = 4;
        gps.GGAStatus = 'A';
        gps.cLatitudeDegree = 22;
        gps.cLatitudeCent = 32;
        gps.cDirectionLatitude = 'N';
        gps.cLongitudeDegree = 114;
        gps.cLongitudeCent = 3;
        gps.cDirectionLongitude = 'E';
        gps.fLatitudeDegree = 22.5431f;
        gps.fLongitudeDegree = 114.0579f;
        gps.usSpeed = 42;
        gps.usGpsAngle = 90;
        gps.starNumber = 9;
        gps.GpsHDOP = 1;
        gps.elevational = 35.5;
        gps.cGpsStatus = 1;
        gSensor.wXaxis = 12;
        gSensor.wYaxis = -7;
        gSensor.wZaxis = 1024;
        mcuState.wMcu = 105;
        mcuState.wBatVol = 85;
        mcuState.wPwrVol = 240;
        mcuState.wACCVol = 80;
        voltages.PowerInVoltage = 240;
        voltages.PowerADC1InVoltage = 120;
        voltages.PowerADC2InVoltage = 41;
        acc.stat = 1;
        acc.delay = 30;
        recordAlarms.Illegal_Shutdown_alarm = 1;
        mcuAlarms.PowerInStat = 1;
        mcuAlarms.ElectronicLockState = 1;

        // the local channels record three hours a day, each channel starting 5 minutes after the
        // one before, on the SD card and the hard disk: today, two earlier days of this month and
        // three of the last
        LocalDate today = LocalDate.now();
        List<LocalDate> days = new ArrayList<>();
        for (int day : new int[]{3, 10})
            if (day < today.getDayOfMonth())
                days.add(today.withDayOfMonth(day));
        days.add(today);
        for (int day : new int[]{5, 14, 27})
            days.add(today.minusMonths(1).withDayOfMonth(day));
        for (LocalDate day : days)
            for (int disk = 1; disk <= 2; disk++)
                for (int channel = 0; channel < LOCAL_CHANNELS; channel++)
                    for (LocalTime hour : new LocalTime[]{LocalTime.of(8, 0), LocalTime.of(12, 30), LocalTime.of(20, 0)}) {
                        LocalDateTime start = day.atTime(hour.plusMinutes(5 * channel));
                        recordings.add(new Recording(channel, disk, start, start.plusMinutes(59).plusSeconds(59)));
                    }
    }

    private void disk(int slot, String name, int type, float total, float used) {
        NSDiskInfo disk = disks.diskInfo[slot];
        putString(disk.disk_name, name);
        putString(disk.mount_path, "/mnt/" + name.toLowerCase());
        putString(disk.devpath, "/dev/sd" + (char) ('a' + slot));
        disk.disk_id = (byte) (slot + 1);
        disk.disk_type = type;
        disk.disk_status = net_define.hdd_state.STATE_OK;
        disk.valid_flag = 1;
        disk.total_space = total;
        disk.used_space = used;
        disk.free_space = total - used;
    }

    private void firstSettings() {
        baseSetup = new NSBaseSetup();
        baseSetup.timezone = 20;
        baseSetup.exit_timeout = 30;
        baseSetup.audio_volume = 5;
        baseSetup.poweroff_time = 60;
        baseSetup.delay_time = 10;
        clockOffset = Duration.ZERO;

        network = new NSNetWork();
        putString(network.ipaddr, address);
        putString(network.netmask, "255.255.255.0");
        putString(network.gateway, address.substring(0, address.lastIndexOf('.')) + ".1");
        putString(network.mac, "00:1A:2B:3C:4D:5E");

        remoteServer = new NSRemoteServer();
        putString(remoteServer.domain_name, "center.example.org");
        putString(remoteServer.dns_ip, "192.168.1.1");
        putString(remoteServer.first_ip, "192.168.1.10");
        remoteServer.first_port = 6608;
        putString(remoteServer.second_ip, "192.168.1.11");
        remoteServer.second_port = 6609;
        putString(remoteServer.deviceid, "10001");

        cameras = new NSAllIPCStatus();
        NSIPCStatus camera = cameras.ipcstatus[0];
        camera.bIpcInvaild = 0;
        camera.localChn = LOCAL_CHANNELS;
        camera.bIpcOnLine = 1;
        camera.netDevPort = 554;
        camera.protocol = 3;
        putString(camera.devIP, "192.168.1.64");
        putString(camera.userName, "admin");
        putString(camera.version, "V1.0");
        cameras.total = 1;

        mainEncode = new NSAllVideosEncode();
        subEncode = new NSAllVideosEncode();
        for (int channel = 0; channel < NSAllVideosEncode.MAX_CH; channel++) {
            encode(mainEncode, channel, 80, 4, 25);
            encode(subEncode, channel, 60, 1, 15);
        }
        logLevel = net_define.level_log.LEVER_INFO;
    }

    private static void encode(NSAllVideosEncode encodes, int channel, int quality, int resolution, int rate) {
        encodes.vEncode[channel].quality = (byte) quality;
        encodes.vEncode[channel].enable = 1;
        encodes.vEncode[channel].resolution = (byte) resolution;
        encodes.vEncode[channel].fram_rate = (byte) rate;
        encodes.vEncode[channel].audia_record = 1;
        encodes.vEncode[channel].video_enable = (byte) (channel < LOCAL_CHANNELS + NET_CHANNELS ? 1 : 0);
    }

    public synchronized long createClient() {
        clients.put(++lastHandle, false);
        return lastHandle;
    }

    public synchronized void destroyClient(long client) {
        logout(client);
        clients.remove(client);
    }

    public synchronized int login(long client, byte[] ip, short port, byte[] name, byte[] pwd) {
        if (!clients.containsKey(client))
            return err_define.ERR_HANDLE_NULL;
        if (!cString(ip).equals(address) || (port & 0xFFFF) != this.port)
            return err_define.ERR_CONNECT_FAILED;
        if (cString(name).getBytes().length > 31 || cString(pwd).getBytes().length > 31)
            return err_define.ERR_NAME_PWD_LEN_INVALID;
        if (!cString(name).equals(user))
            return net_define.ACK_USER_NAME_ERR;
        if (!cString(pwd).equals(password))
            return net_define.ACK_USER_PASSWORD_ERR;
        clients.put(client, true);
        return net_define.ACK_SUCCESS;
    }

    public synchronized void logout(long client) {
        if (clients.containsKey(client))
            clients.put(client, false);
        for (Iterator<Stream> it = streams.values().iterator(); it.hasNext(); ) {
            Stream stream = it.next();
            if (stream.client == client) {
                it.remove();
                stream.halt();
            }
        }
    }

    /** The recorder restarts: every session drops and its streams stop. */
    public synchronized void restart() {
        for (long client : clients.keySet())
            logout(client);
    }

    /** How many sessions are up. */
    public synchronized int sessions() {
        return (int) clients.values().stream().filter(up -> up).count();
    }

    public synchronized boolean isOnline(long client) {
        return Boolean.TRUE.equals(clients.get(client));
    }

    /**
     * One bit of mainMask or subMask names the channel and the stream. The recorder has its local
     * inputs and the network channels that have a camera.
     */
    public synchronized long startLive(long client, int mainMask, int subMask) {
        int mask = mainMask | subMask;
        if (!isOnline(client) || (mainMask != 0 && subMask != 0) || Integer.bitCount(mask) != 1)
            return 0;
        int channel = Integer.numberOfTrailingZeros(mask);
        if (channel >= LOCAL_CHANNELS + NET_CHANNELS || (channel >= LOCAL_CHANNELS && camera(channel) == null))
            return 0;
        Stream stream = new Stream(client, channel, mainMask != 0);
        streams.put(++lastHandle, stream);
        stream.start();
        return lastHandle;
    }

    public synchronized int stopLive(long client, long handle) {
        Stream stream = streams.get(handle);
        if (stream == null || stream.client != client)
            return 0;
        streams.remove(handle);
        stream.halt();
        return 1;
    }

    NSIPCStatus camera(int channel) {
        for (NSIPCStatus camera : cameras.ipcstatus) {
            if (camera.bIpcInvaild == 0 && camera.localChn == channel)
                return camera;
        }
        return null;
    }

    /** Answers 0 or below without a session and for an id the recorder does not know. */
    public synchronized int getParam(long client, int cmd, Object in, Object out) {
        if (!isOnline(client))
            return clients.containsKey(client) ? err_define.ERR_SEND_FAILED : err_define.ERR_HANDLE_NULL;
        switch (cmd) {
            case protocol_define.SUBCMD_PARAM_SYSTEM_INFO:
                return answer(systemInfo, out);
            case protocol_define.SUBCMD_PARAM_GENERAL_BASE_SETUP:
                put(LocalDateTime.now().plus(clockOffset), baseSetup.time_sys);
                return answer(baseSetup, out);
            case protocol_define.SUBCMD_PARAM_LOCAL_NETWORK:
                return answer(network, out);
            case protocol_define.SUBCMD_PARAM_GENERAL_CENTER_NETWORK:
                return answer(remoteServer, out);
            case protocol_define.SUBCMD_PARAM_SYSTEM_TOTALDISK_INFO:
                return answer(disks, out);
            case protocol_define.SUBCMD_operate_LOCAL_FORMATD_DISK:
                // each query finds the last format a quarter further on
                if (format.cmd_type == net_define.format_status.FD_CMD_START) {
                    format.percentage = Math.min(100, format.percentage + 25);
                    if (format.percentage == 100)
                        format.cmd_type = net_define.format_status.FD_CMD_FINISH;
                }
                return answer(format, out);
            case protocol_define.SUBCMD_PARAM_CURRENT_MODULE_STATE:
                return answer(moduleState, out);
            case protocol_define.SUBCMD_PARAM_PRODUCT_INFO:
                return answer(productInfo, out);
            case protocol_define.SUBCMD_PARAM_IPC_LOGIN_DEVLINK_STATUS:
                return answer(cameras, out);
            case protocol_define.SUBCMD_GET_RECORD_FILE_EXIST_FLAG:
                NSFileDate month = (NSFileDate) in;
                int bits = 0;
                for (Recording recording : recordings) {
                    if (recording.start.getYear() == month.year && recording.start.getMonthValue() == month.month)
                        bits |= 1 << (recording.start.getDayOfMonth() - 1);
                }
                ((NSExsitDate) out).exist_bit = bits;
                return 1;
            case protocol_define.SUBCMD_SEARCH_RECORD_FILE:
                return search((NSSearchConditions) in, (NSFileInfoArr) out);
            case protocol_define.SUBCMD_PARAM_RECORD_MAIN_STREAM:
                return answer(mainEncode, out);
            case protocol_define.SUBCMD_PARAM_RECORD_SUB_STREAM:
                return answer(subEncode, out);
            case protocol_define.SUBCMD_PARAM_GPS_DATA:
                return answer(gps, out);
            case protocol_define.SUBCMD_ACC_TDATA:
                return answer(gSensor, out);
            case protocol_define.SUBCMD_MCU_STATE_INFO:
                return answer(mcuState, out);
            case protocol_define.SUBCMD_INFO_SYSTEM_VOLTAGE:
                return answer(voltages, out);
            case protocol_define.SUBCMD_GET_AAC_OFF_REMAIN_TIME:
                return answer(acc, out);
            case protocol_define.SUBCMD_GET_MCU_ALARM_INFO:
                return answer(mcuAlarms, out);
            case protocol_define.SUBCMD_GET_VIDEO_CHANNEL_RECORD_STATE:
                // a bit for each channel whose camera records
                return result(out, cameraChannels());
            case protocol_define.SUBCMD_GET_RECORD_ALARM_INFO:
                // video is lost on the network channels without a camera
                recordAlarms.Video_loss_alarm = ((1 << (LOCAL_CHANNELS + NET_CHANNELS)) - (1 << LOCAL_CHANNELS)) & ~cameraChannels();
                return answer(recordAlarms, out);
            case protocol_define.SUBCMD_operate_IMPORT_DEVCFG_FILE:
            case protocol_define.SUBCMD_operate_EXPROT_DEVCFG_FILE:
                // a job answers -1 while it starts, RESULT_DEALING while it runs, then its end
                Integer asked = configJobs.get(cmd);
                if (asked == null)
                    return 0;
                configJobs.put(cmd, asked + 1);
                return result(out, asked == 0 ? -1 : asked == 1 ? net_define.import_ipc_result.RESULT_DEALING
                        : usbDisk() ? net_define.import_ipc_result.RESULT_SUCCESS : net_define.import_ipc_result.RESULT_NO_UDISK);
            case protocol_define.SUBCMD_IPC_GETINFO:
                NSIPCTypeInfo info = (NSIPCTypeInfo) in;
                NSIPCStatus camera = cameraAt(info.szIPCIP);
                if (camera == null)
                    return 0;
                String[] protocols = {"", "HIK", "DAHUA", "RTSP", "EDIMAX", "TEST"};
                putString(((NSIPCTypeInfo) out).type, camera.protocol > 0 && camera.protocol < protocols.length ? protocols[camera.protocol] : "UNKNOWN");
                putString(((NSIPCTypeInfo) out).model, cString(camera.version));
                return 1;
            case protocol_define.SUBCMD_IPC_UPDOWNLOAD_CFGFILE:
                return cameraAt(((NSIPCTypeInfo) in).szIPCIP) == null ? 0 : result(out, 1);
            case protocol_define.SUBCMD_CHECK_UPGRADE_FILE:
                // an upgrade file comes on a USB disk
                return result(out, usbDisk() ? 1 : 0);
            case protocol_define.SUBCMD_GET_UPGRADE_PROGRESS:
                return result(out, upgradeStatus);
            case protocol_define.SUBCMD_EXPORT_LOG:
                return result(out, usbDisk() ? net_define.import_ipc_result.RESULT_SUCCESS : net_define.import_ipc_result.RESULT_NO_UDISK);
            default:
                return err_define.ERR_PARAM_NO_EXIST;
        }
    }

    /**
     * A set keeps what the app sends, and the next get shows it. Factory reset and reboot answer 0
     * on success, as the SDK does, and restart the recorder.
     */
    public synchronized int setParam(long client, int cmd, Object in, Object out) {
        if (!isOnline(client))
            return clients.containsKey(client) ? err_define.ERR_SEND_FAILED : err_define.ERR_HANDLE_NULL;
        switch (cmd) {
            case protocol_define.SUBCMD_PARAM_GENERAL_BASE_SETUP:
                NSBaseSetup setup = (NSBaseSetup) in;
                if (setup.timezone < 0 || setup.timezone >= TIME_ZONES || setup.date_type < 0
                        || setup.date_type >= DATE_FORMATS || setup.time_type < 0 || setup.time_type >= TIME_FORMATS)
                    return 0;
                try {
                    clockOffset = Duration.between(LocalDateTime.now(), time(setup.time_sys));
                } catch (DateTimeException e) {
                    return 0;
                }
                copy(setup, baseSetup);
                return 1;
            case protocol_define.SUBCMD_PARAM_LOCAL_NETWORK:
                copy(in, network);
                return 1;
            case protocol_define.SUBCMD_PARAM_GENERAL_CENTER_NETWORK:
                if (((NSRemoteServer) in).mode != 0 && ((NSRemoteServer) in).mode != 1)
                    return 0;
                copy(in, remoteServer);
                return 1;
            case protocol_define.SUBCMD_operate_LOCAL_FORMATD_DISK:
                return formatDisks(((NSFormatDiskProgress) in).diskid);
            case protocol_define.SUBCMD_PARAM_RECORD_MAIN_STREAM:
                copy(in, mainEncode);
                return 1;
            case protocol_define.SUBCMD_PARAM_RECORD_SUB_STREAM:
                copy(in, subEncode);
                return 1;
            case protocol_define.SUBCMD_PARAM_IPC_LOGIN_DEVLINK_STATUS:
                copy(in, cameras);
                return 1;
            case protocol_define.SUBCMD_operate_IMPORT_DEVCFG_FILE:
            case protocol_define.SUBCMD_operate_EXPROT_DEVCFG_FILE:
                configJobs.put(cmd, 0);
                return result(out, net_define.import_ipc_result.RESULT_DEALING);
            case protocol_define.SUBCMD_IPC_UPDOWNLOAD_CFGFILE:
            case protocol_define.SUBCMD_IPC_UPDATE_firmware:
                return cameraAt(((NSIPCTypeInfo) in).szIPCIP) == null ? 0 : result(out, 1);
            case protocol_define.SUBCMD_SETLOG_LEVER:
                int level = ((NSResult) in).result;
                if (level < net_define.level_log.LEVER_DEBUG || level > net_define.level_log.LEVER_ASSERT)
                    return 0;
                logLevel = level;
                return result(out, 1);
            case protocol_define.SUBCMD_operate_IPC_LOGIN_OR_LOGOUT:
                NSIPCLoginOrLogout operation = (NSIPCLoginOrLogout) in;
                return operation.loginOrLogout == net_define.status_ipc_operator.STATUS_LOGIN
                        ? addCamera(operation.ipcinfo) : deleteCamera(operation.ipcinfo);
            case protocol_define.SUBCMD_operate_RESET_DEFUALT_DEVCFG:
                firstSettings();
                restart();
                return 0;
            case protocol_define.SUBCMD_operate_SYSTEM_REBOOT:
                restart();
                return 0;
            default:
                return err_define.ERR_PARAM_NO_EXIST;
        }
    }

    private static int result(Object out, int result) {
        ((NSResult) out).result = result;
        return 1;
    }

    private boolean usbDisk() {
        for (NSDiskInfo disk : disks.diskInfo) {
            if (disk.disk_type == net_define.disk_type.TYPE_DISK_USB && disk.valid_flag != 4)
                return true;
        }
        return false;
    }

    private int cameraChannels() {
        int bits = 0;
        for (NSIPCStatus camera : cameras.ipcstatus) {
            if (camera.bIpcInvaild == 0)
                bits |= 1 << camera.localChn;
        }
        return bits;
    }

    private NSIPCStatus cameraAt(byte[] ip) {
        for (NSIPCStatus camera : cameras.ipcstatus) {
            if (camera.bIpcInvaild == 0 && cString(camera.devIP).equals(cString(ip)))
                return camera;
        }
        return null;
    }

    /** Adds the camera in a free slot, unless its channel is taken. */
    private int addCamera(NSIPCStatus camera) {
        if (camera(camera.localChn) != null)
            return 0;
        for (NSIPCStatus slot : cameras.ipcstatus) {
            if (slot.bIpcInvaild != 0) {
                copy(camera, slot);
                slot.bIpcInvaild = 0;
                cameras.total++;
                return 1;
            }
        }
        return 0;
    }

    /** Removes the camera with that channel and address. */
    private int deleteCamera(NSIPCStatus camera) {
        NSIPCStatus slot = camera(camera.localChn);
        if (slot == null || !cString(slot.devIP).equals(cString(camera.devIP)))
            return 0;
        copy(new NSAllIPCStatus().ipcstatus[0], slot);
        cameras.total--;
        return 1;
    }

    /**
     * The files of the channels in chnn's bits on disk slot diskType (one-based) that lie between
     * the start and end time, in time order.
     */
    private int search(NSSearchConditions conditions, NSFileInfoArr out) {
        LocalDateTime from, to;
        try {
            from = time(conditions.startTime);
            to = time(conditions.endTime);
        } catch (DateTimeException e) {
            return 0;
        }
        List<Recording> found = new ArrayList<>();
        for (Recording recording : recordings) {
            if ((conditions.chnn & (1 << recording.channel)) != 0 && recording.disk == conditions.diskType
                    && !recording.start.isBefore(from) && !recording.end.isAfter(to))
                found.add(recording);
        }
        if (found.isEmpty())
            return 0;
        found.sort((a, b) -> a.start.equals(b.start) ? a.channel - b.channel : a.start.compareTo(b.start));
        out.fileInfo = new NSFileInfo[found.size()];
        for (int i = 0; i < found.size(); i++) {
            Recording recording = found.get(i);
            NSFileInfo file = out.fileInfo[i] = new NSFileInfo();
            file.chnn = recording.channel;
            file.partitionIndex = (short) recording.disk;
            file.fileIndex = (short) recordings.indexOf(recording);
            put(recording.start, file.startTime);
            put(recording.end, file.endTime);
            file.fileRecSize = Duration.between(recording.start, recording.end).getSeconds() * 100_000L;
        }
        return found.size();
    }

    /** Months count from 1 here, as the app fills them. */
    private static LocalDateTime time(NSTime time) {
        return LocalDateTime.of(time.year, time.month, time.day, time.hour, time.minute, time.second);
    }

    private static void put(LocalDateTime from, NSTime to) {
        to.year = (short) from.getYear();
        to.month = (short) from.getMonthValue();
        to.day = (short) from.getDayOfMonth();
        to.hour = (short) from.getHour();
        to.minute = (short) from.getMinute();
        to.second = (short) from.getSecond();
    }

    /** Formats the disks of diskid's bits, disk n being bit n-1: their space and files go. */
    private int formatDisks(int diskid) {
        int formatted = 0;
        for (NSDiskInfo disk : disks.diskInfo) {
            if (cString(disk.disk_name).isEmpty() || (diskid & (1 << (disk.disk_id - 1))) == 0)
                continue;
            disk.used_space = 0;
            disk.free_space = disk.total_space;
            recordings.removeIf(recording -> recording.disk == disk.disk_id);
            formatted++;
        }
        if (formatted == 0)
            return 0;
        format.diskid = (byte) diskid;
        format.bMultiDiskPartition = (byte) (formatted > 1 ? 1 : 0);
        format.cmd_type = net_define.format_status.FD_CMD_START;
        format.percentage = 0;
        return 1;
    }

    private static int answer(Object state, Object out) {
        copy(state, out);
        return 1;
    }

    /**
     * Copies an SDK structure's fields as the native layer marshals them: numbers as they are, C
     * strings up to their first NUL or the buffer's end, written NUL-padded into the target's
     * buffers, and the structures inside, and arrays of them, in turn.
     */
    static void copy(Object from, Object to) {
        try {
            for (Field field : from.getClass().getFields()) {
                if (Modifier.isStatic(field.getModifiers()))
                    continue;
                Object value = field.get(from);
                if (field.getType().isPrimitive()) {
                    field.set(to, value);
                } else if (value instanceof byte[]) {
                    putString((byte[]) field.get(to), cString((byte[]) value));
                } else if (value instanceof Object[]) {
                    Object[] source = (Object[]) value, target = (Object[]) field.get(to);
                    for (int i = 0; i < source.length && i < target.length; i++)
                        copy(source[i], target[i]);
                } else if (value != null) {
                    copy(value, field.get(to));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Writes a C string NUL-padded into a buffer, cut at the buffer's end. */
    static void putString(byte[] buf, String text) {
        byte[] bytes = text.getBytes();
        Arrays.fill(buf, (byte) 0);
        System.arraycopy(bytes, 0, buf, 0, Math.min(bytes.length, buf.length));
    }

    /** A C string: the bytes up to the first NUL or the buffer's end. */
    static String cString(byte[] buf) {
        int n = 0;
        while (n < buf.length && buf[n] != 0)
            n++;
        return new String(buf, 0, n);
    }

    /**
     * A live stream: from a thread of its own, hands an H.264 access unit with its FRAME_HEAD to
     * PrivateNetsdk.cb_Stream FPS times a second. Each second starts with a key frame (SPS, PPS,
     * IDR slice); the frames between are P frames. Main and sub streams differ in size.
     */
    private static class Stream extends Thread {
        final long client;
        final int channel;
        final boolean main;
        private volatile boolean running = true;

        Stream(long client, int channel, boolean main) {
            this.client = client;
            this.channel = channel;
            this.main = main;
        }

        void halt() {
            running = false;
            interrupt();
            try {
                join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }

        @Override
        public void run() {
            for (int no = 0; running; no++) {
                boolean key = no % FPS == 0;
                FRAME_HEAD head = new FRAME_HEAD();
                head.frame_no = no;
                head.width = (short) (main ? 1280 : 352);
                head.height = (short) (main ? 720 : 288);
                long now = System.currentTimeMillis();
                head.sec = (int) (now / 1000);
                head.usec = (int) (now % 1000) * 1000;
                head.pts = now * 90;
                head.data_type = 0;
                head.channel = (byte) channel;
                head.frame_type = (byte) (key ? 0 : 1);
                byte[] data = new byte[(main ? 6000 : 1500) * (key ? 4 : 1)];
                // Past the NAL headers, every byte is one fixed filler value, not the encoded
                // picture data a real recorder sends.
                Arrays.fill(data, (byte) 0x5A);
                if (key) {
                    nal(data, 0, 0x67, 0x42, 0x00, 0x1E);   // SPS, baseline profile
                    nal(data, 16, 0x68, 0xCE, 0x38, 0x80);  // PPS
                    nal(data, 32, 0x65, 0x88, 0x84, 0x00);  // IDR slice
                } else {
                    nal(data, 0, 0x61, 0x9A, 0x00, 0x00);   // P slice, nal_ref_idc 3
                }
                head.frame_size = data.length;
                PrivateNetsdk.cb_Stream(head, data);
                try {
                    Thread.sleep(1000 / FPS);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }

        private static void nal(byte[] data, int at, int... bytes) {
            data[at + 3] = 1;
            for (int i = 0; i < bytes.length; i++)
                data[at + 4 + i] = (byte) bytes[i];
        }
    }
}
