/*
 * Holds one analytics event: a name, a numeric value and a parameter map, with a null map replaced
 * by an empty one.
 */
package com.solvivan.rocketclean.pro;

import java.util.HashMap;
import java.util.Map;

public final class EventRecord {
	String name;
	private final double value;
	public final Map<String, Object> params;
	public EventRecord(final String eventName, final double value, Map<String, Object> params) {
		this.name = eventName;
		this.value = value;
		if (params == null) {
			params = new HashMap<>();
		}
		this.params = params;
	}

}
