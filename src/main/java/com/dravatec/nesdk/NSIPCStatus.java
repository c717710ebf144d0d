/*
 * Holds status and login data for one network device entry. It has single-byte flags for type,
 * online state and validity, a short port, and fixed-size byte buffers for addresses, credentials,
 * version and extra RTSP data. The constructor allocates every buffer, so none is null on a new
 * object. IP and mask get 16 bytes, MAC and version 24, and user name, password and RTSP extras
 * 32. NSAllIPCStatus and NSIPCLoginOrLogout each build entries of this type.
 */
package com.dravatec.nesdk;

public class NSIPCStatus {
    public static final int MAX_IP_LEN = 16;
    public static final int MAX_MAC_LEN = 24;
    public static final int MAX_DATA_LEN = 32;

    public byte localChn;   /* 0 无效，非0 表示IPC类型                                                  *
    					     * NST_HIK = 0x01,              //海康                                     *
                             * NST_DAHUA,
                             * NST_RTSP,                  //通用的rtsp协议
                             * NST_EDIMAX,
                             * NST_TEST,
                             */
    public byte bIpcOnLine; /* 0 不在线，1 在线                                                         */
    public byte bIpcInvaild;/* 0:有效，正数:不在苍穹列表无需显示(开发者在此作为登录登出),负数:错误码    */
    public short netDevPort;   /* 网络设备的端口号                                                         */
    public byte[] devIP;   /* 网络设备的ip地址                                                         */
    public byte[] netMask;      /* 网络设备的子网掩码                                                       */
    public byte[] macAddr;         /* 网络设备的mac地址                                                        */
    public byte[] userName;        /* IPC登录的用户名                                                          */
    public byte[] passWord;        /* IPC登录的密码                                                            */
    public byte[] version;
    public byte[] rtspExtInfo;     /* rtsp额外字段                                                         */
    public int protocol;

    public NSIPCStatus() {
        devIP = new byte[MAX_IP_LEN];
        netMask = new byte[MAX_IP_LEN];
        macAddr = new byte[MAX_MAC_LEN];
        userName = new byte[MAX_DATA_LEN];
        passWord = new byte[MAX_DATA_LEN];
        // version reuses the MAC length constant, so it is 24 bytes long.
        version = new byte[MAX_MAC_LEN];
        rtspExtInfo = new byte[MAX_DATA_LEN];
    }
}
