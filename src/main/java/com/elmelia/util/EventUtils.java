/*
 * Registers and unregisters subscribers on the default EventBus, and posts EventBusEntity events
 * whose action names tell subscribers which event they have.
 */
package com.elmelia.util;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts EventBusEntity events on the default EventBus and (un)registers their subscribers.
 */
public class EventUtils {

	public static void register(Object subscriber) {
		// EventBus throws if an object is registered twice, so the check lets callers register
		// repeatedly.
		if (!EventBus.getDefault().isRegistered(subscriber)) {
			EventBus.getDefault().register(subscriber);
		}
	}

	public static void unRegister(Object subscriber) {
		// Unregistering an object that is not registered does nothing here.
		if (EventBus.getDefault().isRegistered(subscriber)) {
			EventBus.getDefault().unregister(subscriber);
		}
	}

	public static void postEvent(String action) {
		EventBus.getDefault().post(new EventBusEntity(action));
	}

	/**
	 * The value travels with the event for subscribers to read from its getter.
	 */
	public static void postEvent(String action, Object value) {
		EventBus.getDefault().post(new EventBusEntity(action, value));
	}
}
