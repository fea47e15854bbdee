/*
 * Pads or truncates strings to a fixed width counted in Java chars: left alignment pads on the
 * right, right alignment pads on the left, and the two-argument forms pad with spaces.
 */
package com.dallanex.common.util;

public class FormatUtil {

	/**
	 * 将字符串target强制左对齐到length宽度，不足以空格补位，超长则截断
	 */
	public static String lalign(String target, int length) {
		return lalign(target, length, ' ');
	}

	/**
	 * 将字符串target强制左对齐到length宽度，不足以padding补位，超长则截断
	 */
	public static String lalign(String target, int length, char padding) {
		// Example: lalign("abcdef", 4) gives "abcd", and lalign("ab", 4, '*') gives "ab**".
		if (target.length() >= length) {
			return target.substring(0, length);
		}
		StringBuffer sb = new StringBuffer(target);
		for (int i = 0; i < length - target.length(); i++) {
			sb.append(padding);
		}
		return sb.toString();
	}

	/**
	 * 将字符串target强制右对齐到length宽度，不足以空格补位，超长则截断左边
	 */
	public static String ralign(String target, int length) {
		return ralign(target, length, ' ');
	}

	/**
	 * 将字符串target强制右对齐到length宽度，不足以padding补位，超长则截断左边
	 */
	public static String ralign(String target, int length, char padding) {
		// Truncation keeps the rightmost characters: ralign("abcdef", 4) gives "cdef", and
		// ralign("7", 3, '0') gives "007".
		if (target.length() >= length) {
			return target.substring(target.length() - length,
					target.length());
		}
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < length - target.length(); i++) {
			sb.append(padding);
		}
		sb.append(target);
		return sb.toString();
	}

}
