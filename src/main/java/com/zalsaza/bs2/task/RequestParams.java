/*
 * Maps names to task arguments; a repeated put replaces the value, and get returns null for a name
 * never put.
 */
package com.zalsaza.bs2.task;

import java.util.HashMap;
import java.util.Map;

/**
 * 任务参数，按名字存放一次传输的各项参数
 */
public class RequestParams {
	private final Map<String, Object> params = new HashMap<String, Object>();

	public void put(String key, Object value) {
		params.put(key, value);
	}

	public Object get(String key) {
		return params.get(key);
	}
}
