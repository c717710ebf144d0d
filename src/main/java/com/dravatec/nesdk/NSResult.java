/*
 * A mutable holder for one int result, zero until it is set.
 */
package com.dravatec.nesdk;

public class NSResult{
	public int result;
}
