/*
 * Decodes standard Base64 bytes with java.util.Base64, which throws IllegalArgumentException on
 * invalid input.
 */
package com.dallanex.common.util;

/**
 * Base64解码，基于java.util.Base64实现
 */
public class Base64 {

	public static byte[] decode(byte[] data) {
		return java.util.Base64.getDecoder().decode(data);
	}
}
