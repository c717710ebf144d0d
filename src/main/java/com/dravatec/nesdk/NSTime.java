/*
 * Six short fields for a date and time of day, all zero when new.
 */
package com.dravatec.nesdk;

public class NSTime {
	public short year;
	public short month; /* 0-11 */
	public short day;
	public short hour;
	public short minute;
	public short second;
}
