package com.dravatec.nesdk;

public class NSRecordAlarmInfo {
	/***********************
	 * 1,非法关机录像-------正常
	   2,非法关机录像-------硬件问题
	   3,非法关机录像-------录像过程中非法关机
	***********************/
	public byte Illegal_Shutdown_alarm; // 录像非法关机
	public int Video_loss_alarm; // 视频丢失报警状态按信道为单位
	/**
	 * Three states, not a boolean: 2 means the disk is unformatted.
	 */
	public byte disk_error_alarm; // 硬盘错误报警状态 0:正常 1:错误 2磁盘未格式化
}
