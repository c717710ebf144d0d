/*
 * Wraps a code, and optionally a payload, in a new EMessage and posts it on the default EventBus,
 * whose subscribers receive it.
 */
package com.dravatec.ns;

import de.greenrobot.event.EventBus;

public class baseEMessage {

	public void postMessage(int msg){
		EMessage message = new EMessage();
		message.what = msg;
		EventBus.getDefault().post(message);
	}
	public void postMessage(int msg,Object obj){
		EMessage message = new EMessage();
		message.what = msg;
		message.obj = obj;
		EventBus.getDefault().post(message);
	}
}
