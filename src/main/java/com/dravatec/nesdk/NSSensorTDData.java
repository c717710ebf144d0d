package com.dravatec.nesdk;

public class NSSensorTDData {
	
	/**
	 * Signed 16-bit readings, each in the range -32768 to 32767.
	 */
	public short wXaxis; // x轴数据
	public short wYaxis; // y轴数据
	public short wZaxis; // z轴数据

}
