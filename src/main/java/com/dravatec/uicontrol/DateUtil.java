package com.dravatec.uicontrol;

import java.util.Calendar;

/**
 * Month helpers for UIMarkCalendar. Months count from 0, like Calendar.MONTH.
 */
public class DateUtil {
	public static int getMonthDays(int year, int month)
	{
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month, 1);
		return c.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Weekday of the month's first day as Calendar.DAY_OF_WEEK gives it: 1 is Sunday, 7 Saturday.
	 */
	public static int getFirstDayWeek(int year, int month)
	{
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month, 1);
		return c.get(Calendar.DAY_OF_WEEK);
	}
}
