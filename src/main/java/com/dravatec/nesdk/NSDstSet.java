/*
 * Eight byte fields: on/off, a mode, and start and end month, day and Sunday values.
 */
package com.dravatec.nesdk;

public class NSDstSet {
	public byte onoff;
	public byte time_mode;
	public byte start_month;
	public byte beginofsunday;
	public byte end_month;
	public byte endofsunday;
	public byte start_day;
	public byte end_day;
}
