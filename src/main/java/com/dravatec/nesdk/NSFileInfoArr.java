/*
 * Wraps an NSFileInfo array that stays null until something assigns it.
 */
package com.dravatec.nesdk;

public class NSFileInfoArr {
	public NSFileInfo[] fileInfo;
}
