/*
 * Two ints, a power state and a delay, both zero by default.
 */
package com.dravatec.nesdk;

public class NSPowerInfo {
	public int stat;
	public int delay;// 是否需要延时并延时多久，当外部电压没有稳定情况，需延时多久
}
