/*
 * Device identity and version strings held in fixed byte buffers that the constructor allocates.
 * Most buffers are 20 bytes (MAX_LEN). The software and hardware versions get 12 bytes, and the
 * MCU version, product series number and manufacturer get 16. sysLanguage is the only numeric
 * field and starts at zero.
 */
package com.dravatec.nesdk;

public class NSSystemInfo {

	private static final int MAX_LEN = 20;
	private static final int MAX_LEN_1 = 16;
	private static final int MAX_LEN_2 = 12;
	
	public int sysLanguage;
	public byte[] deviceType;
    public byte[] appVer;   /* 应用程序版本号eg V1.0.0.0		 */
    public byte[] ubootVer; /* Uboot版本号eg V1.0.0.0			 */
    public byte[] kernelVer;/* 内核版本号eg V1.0.0.0			 */
    public byte[] rootfsVer;/* 文件系统版本号	eg V1.0.0.0		 */
    public byte[] softwareVer;  /* 软件版本号	eg V1.0				 */
    public byte[] hardWareVer;  /* 硬件版本号	eg V1.0				 */
    public byte[] at88sc0104Version;  /* at88sc0104版本号	eg V1.0	 */
    public byte[] MCUVersion;  /* MCU版本号		                  */
    public byte[] productListNo; /*产品系列号                      */
    public byte[] manufacturer; /*设备生产厂家名称                  */

    public NSSystemInfo() {
    	deviceType = new byte[MAX_LEN];
        appVer = new byte[MAX_LEN];
        ubootVer = new byte[MAX_LEN];
        kernelVer = new byte[MAX_LEN];
        rootfsVer = new byte[MAX_LEN];
        // The 12-byte buffers still hold the short form V1.0 shown in the field comments.
        softwareVer = new byte[MAX_LEN_2];
        hardWareVer = new byte[MAX_LEN_2];
        at88sc0104Version = new byte[MAX_LEN];
        MCUVersion = new byte[MAX_LEN_1];
        productListNo = new byte[MAX_LEN_1];
        manufacturer = new byte[MAX_LEN_1];
    }
}
