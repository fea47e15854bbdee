package com.dallanex.common.util;

import com.dallanex.common.logger.MyLogger;

public class CutStrUtil {
	public static String splitIt(String splitStr, int bytes) {
		int cutLength = 0, byteNum = bytes;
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
		if (bytes > 1) {
			for (int i = 0; i < min; i++) {
				if (bt[i] < 0) {
					cutLength += 1;
				}
			}

			if (cutLength % 2 == 0) {
				cutLength = cutLength / 2;
				substrx = new String(bt, 0, min);
			}
			else {
				cutLength -= 1;
				substrx = new String(bt, 0, min - 1);
			}
		}
		if (bytes == 1) {
			substrx = splitStr;
		}
		MyLogger.info(substrx);
		return substrx;
	}

}
