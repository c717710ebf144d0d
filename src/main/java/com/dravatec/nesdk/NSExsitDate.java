package com.dravatec.nesdk;

public class NSExsitDate {
	/**
	 * For example, days 1 and 3 present sets bits 0 and 2, giving exist_bit = 5.
	 */
	public int exist_bit;	// 按位表示日期是否存在
	// bit0：1号 bit31：32号
}
