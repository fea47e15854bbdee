/*
 * Truncates a string to a byte limit in the platform default charset without splitting a
 * character, then logs the result.
 */
package com.dallanex.common.util;

import com.dallanex.common.logger.MyLogger;

public class CutStrUtil {
	public static String splitIt(String splitStr, int bytes) {
		byte[] bt = splitStr.getBytes();
		int strLength = bt.length;
		String substrx = new String();
		int min = 0;
		if (strLength > bytes) {
			min = bytes;
		}
		else {
			min = strLength;
		}
		// A limit of 1 returns the whole string, and a limit below 1 leaves the result empty.
		if (bytes > 1) {
			// 截断落在字符中间时向前退一个字节，直到得到原字符串的前缀（不论默认字符集每个字符几个字节）
			substrx = new String(bt, 0, min);
			while (!splitStr.startsWith(substrx)) {
				substrx = new String(bt, 0, --min);
			}
		}
		if (bytes == 1) {
			substrx = splitStr;
		}
		MyLogger.info(substrx);
		return substrx;
	}

}
