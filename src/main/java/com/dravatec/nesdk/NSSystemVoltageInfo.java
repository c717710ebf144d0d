/*
 * Three short voltage readings: power input, external input and internal battery.
 */
package com.dravatec.nesdk;

public class NSSystemVoltageInfo {
	public short PowerInVoltage;   /* 电源输入电压*/
    public short PowerADC1InVoltage;  /* 自纠正外接输入电压   */
    public short PowerADC2InVoltage; /* 自纠正内部电池输入电压*/
}
