/*
 * Accepts an amount only when Integer.parseInt reads it as an int above zero; null, decimals and
 * overflowing values give false.
 */
package com.dallanex.common.util;

/**
 * 金额格式校验器
 */

public class FormatValidator {
	/**
	 * 验证输入的金额amount是否是正整数
	 */
	public static boolean isValidAmount(String amount) {
		try {
			int amt = Integer.parseInt(amount);
			if (amt > 0)
				return true;
			else
				return false;
		}
		catch (Exception e) {
			return false;
		}
	}
}
