/*
 * Exception carrying a string key or an int code, a message and an optional user-info map.
 * toString renders these as Name(key=…,message=…,userInfo={a:1,b:2}), while getMessage returns
 * only the message, or an empty string when it is null.
 */
package com.solvivan.rocketclean.pro;

import android.text.TextUtils;

import java.util.Map;

public final class ServiceException extends Exception {
	private String key;
	private String message;
	private ServiceException cause;
	private Map<String, Object> userInfo;

	public ServiceException(String key, String message) {
		this(key, message, null);
	}

	public ServiceException(int code, String message, Map<String, Object> userInfo) {
		this("", message, userInfo);
		this.code = code;
	}

	private ServiceException(String key, String message, Map<String, Object> userInfo) {
		// The superclass message is key: message, e.g. "net: timeout", but the overridden
		// getMessage returns only the message part.
		super(key + ": " + message);
		this.key = key;
		this.message = message;
		this.userInfo = userInfo;
	}

	private int code;

	@Override
	public final String getMessage() {
		return message == null ? "" : message;
	}

	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder(getClass().getSimpleName()).append("(");
		if (key != null) {
			sb.append("key=").append(key);
		} else {
			sb.append("code=").append(code);
		}
		if (!TextUtils.isEmpty(message)) {
			sb.append(",message=").append(message);
		}
		// Entries are joined with commas; the first flag suppresses the separator before the first
		// entry, so there is no leading comma.
		if (userInfo != null && !userInfo.isEmpty()) {
			sb.append(",userInfo={");
			boolean first = true;
			for (Map.Entry<String, Object> entry : userInfo.entrySet()) {
				if (first) {
					first = false;
				} else {
					sb.append(",");
				}
				sb.append(entry.getKey()).append(":").append(entry.getValue());
			}
			sb.append("}");
		}
		if (cause != null) {
			sb.append(",original=").append(cause.toString());
		}
		sb.append(")");
		return sb.toString();
	}
}
