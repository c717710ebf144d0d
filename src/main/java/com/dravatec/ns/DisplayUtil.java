package com.dravatec.ns;

import android.app.Activity;
import android.content.Context;

public class DisplayUtil {
	/**
	 * Converts dp to pixels for the screen's density, rounded to the nearest pixel.
	 */
	public static int dip2px(Context context, float dpValue)
	{
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public static int getScreenWidthPixels(Activity activity)
	{
		return activity.getResources().getDisplayMetrics().widthPixels;
	}
}
