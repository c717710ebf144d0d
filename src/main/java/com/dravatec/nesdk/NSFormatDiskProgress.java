package com.dravatec.nesdk;

public class NSFormatDiskProgress {
	/**
	 * A diskid of -1 marks a dropped format connection, not a real disk.
	 */
	public byte diskid; // id,-1表示断开格式化连接
	public byte IsNetFormatDisk; // 0 没有接入2.0平台 1接入有返回状态
	public byte bMultiDiskPartition; // 多个硬盘分区

	public int cmd_type; // 命令，用于减少结构，暂时不用
	public int percentage; // 百分比
	public int err_code; // 错误码
}
