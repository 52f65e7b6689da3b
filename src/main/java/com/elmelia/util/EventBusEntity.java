package com.elmelia.util;

/**
 * An EventBus event: an action name and an optional value.
 */
public class EventBusEntity {

	private String action;
	private Object objValue;

	public EventBusEntity(String action) {
		this.action = action;
	}

	public EventBusEntity(String action, Object objValue) {
		this.action = action;
		this.objValue = objValue;
	}

	public String getAction() {
		return action;
	}

	public Object getObjValue() {
		return objValue;
	}
}
