package com.dravatec.nesdk;

/**
 * Two one-byte flags. ElectronicLockState uses 0 for occupied and 1 for empty.
 */
public class NSMCUAlarmInfo {
	/***********************
	 * 1：上电机
	   0：下电机
	***********************/
	public byte PowerInStat;  // 电源输入状态
	/***********************
	 * 0：有人
	   1：无人
	***********************/
	public byte ElectronicLockState; // 电子锁信号
}
