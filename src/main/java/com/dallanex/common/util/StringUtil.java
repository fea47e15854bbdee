/*
 * Null-tolerant string helpers. isNotEmpty checks length only, so a string of spaces still counts
 * as not empty.
 */
package com.dallanex.common.util;

/**
 * 字符串工具类
 */
public class StringUtil {

	/**
	 * 去掉首尾空白，null仍返回null
	 */
	public static String trim(String str) {
		return str == null ? null : str.trim();
	}

	/**
	 * 非null且非空串时返回true
	 */
	public static boolean isNotEmpty(String str) {
		return str != null && str.length() > 0;
	}
}
