/*
 * Carries one bus event: an integer code in what and optional payload in obj.
 */
package com.dravatec.ns;

/**
 * 传递消息
 *
 */
public class EMessage {
	public int what;
	public Object obj;
}
