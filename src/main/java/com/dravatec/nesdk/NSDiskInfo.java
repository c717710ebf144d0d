/*
 * Describes one disk with plain fields and three byte buffers that the constructor allocates: a
 * 10-byte name and two 20-byte buffers for the mount path and the device path. Total, free and
 * used space are floats, and the fields that are not buffers start at zero or false.
 */
package com.dravatec.nesdk;

public class NSDiskInfo {
    public static final int MAX_NAME_LEN = 10;
    public static final int MAX_PATH = 20;
    public byte[] disk_name; //存放磁盘名称，唯一。
    public byte[] mount_path;
    public boolean bRepair; // 是否内部磁盘
    public byte valid_flag; // 磁盘有效标记
    public float total_space; // 单位：GB
    public float free_space;
    public float used_space;
    public byte[] devpath; // /dev/sdx/
    public byte disk_id;
    public int disk_type;//0表示sd卡;1表示usb;2表示SATA
    public int disk_status;//0表示无法访问;1表示为只读;2表示读写;-1表示磁盘刚插入，或取消刚处理完毕

    public NSDiskInfo() {
    	disk_name = new byte[MAX_NAME_LEN];
        mount_path = new byte[MAX_PATH];
        devpath = new byte[MAX_PATH];
    }    
}
