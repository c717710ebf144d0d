/*
 * Describes a product's capabilities. It has one boolean per supported feature, two mode ints
 * whose comments give 1 for standard and 2 for high definition, and counts of local and network
 * video inputs, video outputs, audio inputs, playback channels, sensors and disks. There is no
 * constructor, so every flag starts false and every count starts at zero until something fills
 * them in.
 */
package com.dravatec.nesdk;

public class NSPorductInfo {
    public boolean support3G;
    public boolean supportWifi;
    public boolean supportHDDRec;
    public boolean supportFtpServer;
    public boolean supportIOAlarm;
    public boolean supportGSensorAlarm;
    public boolean supportBSM;
    public boolean supportEncryptNetserver;
    public boolean supportVideoInModeSwitch;
    public boolean supportHDShow;
    public boolean supportWifiApMode;
    public boolean supportPhoneFunc;
    /**
     * SupportMouse and SupportSelWifiServer begin with a capital S, unlike the other flags, so
     * code reading them must use these exact names.
     */
    public boolean SupportMouse;
    public boolean supportTemperatureAlarm;
    public boolean supportPtz;
    public boolean supportExtendUsbDisk;
    public boolean supportSDShow;
    public boolean SupportSelWifiServer;
    public boolean supportHumiSensor;
    public boolean supportAlarmLinkAge;
    public boolean supportMirrorRec;
    public boolean supportAlarmRec;
    public boolean supportSDRec;
    public boolean supportExtendSerial;
    public int videoInModeType;  //输入模式  1 标清 2 高清
    public int videoVencResolution; //预览模式 1 标清 2高清
    public boolean supportFuel;
    public boolean support4G;
    public boolean supportMotionDetectAlarm;/*移动侦测报警*/
    public boolean supportSpeedAlarm;
    public boolean supportBBapp;
    public int OSMen;	/*系统预留的内存M*/
    public int IsTestMode;
    public int localVideoInputNum;
    public int netVideoInputNum;
    public int videoOutPutNum;
    public int netVideoOutPut;
    public int audioInputNum;
    public int playBackChnNum;
    public int sensorInputNum;
    public int sensorOutputNum;
    public int systemMaxDiskNum;
    public int supportwifiserver;/*我们只用到0: 11g/n mt7601  1:11ac mt7612 2:下扩11n mt7601"*/
    public int productTypeID;
}
