package com.dravatec.nesdk;

public class NSFileDate {
	public short year;
	public byte month;
	/**
	 * Counts seconds, so 90 minutes is stored as 5400.
	 */
	public int time;//总时间 秒
	public byte mday;//对应日期天数
}
