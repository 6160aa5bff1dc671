/*
 * Declares a configuration source with reads by key path (most of them take a default), map reads,
 * writes, and listener registration.
 */
package com.solvivan.rocketclean.pro;

import java.util.Map;

public interface ConfigSource {
	String getStringValue(String defaultValue, String... keys);
	boolean getBooleanValue(boolean defaultValue, String... keys);
	int getIntValue(int defaultValue, String... keys);
	float getFloatValue(String... keys);
	Map<String, ?> getConfigMap(String... keys);
	void setValue(String key, Object value);
	void addListener(ConfigObserver listener);
	void removeListener(ConfigObserver listener);
}
