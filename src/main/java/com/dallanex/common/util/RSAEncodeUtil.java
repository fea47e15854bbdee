/*
 * Encrypts text with an RSA public key built from a Base64 modulus and exponent, and passes the
 * cipher call to RSACryptUtil. Keys are cached in a shared concurrent map keyed by the modulus
 * string alone, so a later call with the same modulus reuses the cached key whatever exponent it
 * passes. encodeForPw first places the text in a fixed 128-byte block before encryption.
 */
package com.dallanex.common.util;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.SecureRandom;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAPublicKeySpec;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

/**
 * RSA公钥加密方法
 */

public class RSAEncodeUtil {
	// 按modulus缓存已生成的公钥
	private static Map<String, RSAPublicKey> publicKeyMap = new ConcurrentHashMap<String, RSAPublicKey>();

	/**
	 * 使用由modulus和exponent构造的公钥加密plain
	 */
	public String encode(String plain, String modulus, String exponent) throws Exception{
		RSAPublicKey publicKey = readX509PublicKey(modulus, exponent);
		return RSACryptUtil.getInstance().encrypt(publicKey, plain.getBytes(), "RSA");
	}
	
	public String encodeForPw(String plain, String modulus, String exponent) throws Exception{
		RSAPublicKey publicKey = readX509PublicKey(modulus, exponent);
		return RSACryptUtil.getInstance().encrypt(publicKey, getPlainByte(plain), "RSA");
	}
	
	private static RSAPublicKey readX509PublicKey(String modulus, String exponent) throws Exception {
		RSAPublicKey pubKey = publicKeyMap.get(modulus);
		if(null != pubKey){
			return pubKey;
		}
		
		byte[] modulusBytes = Base64.decode(modulus.getBytes());
		
		byte[] exponentBytes = Base64.decode(exponent.getBytes());

		// Signum 1 reads both big-endian byte arrays as non-negative, so a set leading bit is not
		// taken as a sign.
		RSAPublicKeySpec rsaPubKey = new RSAPublicKeySpec(new BigInteger(1, modulusBytes), new BigInteger(1, exponentBytes));

		KeyFactory fact = KeyFactory.getInstance("RSA");
		RSAPublicKey public_key = (RSAPublicKey) fact.generatePublic(rsaPubKey);
		publicKeyMap.put(modulus, public_key);
		return public_key;
	}
	
	
	// 构造128字节的填充块："0002" + 随机字节 + "00" + 明文
	private byte[] getPlainByte(String plain){
		byte[] plainBytes = plain.getBytes();
		
		Random random = new SecureRandom();
		// With n text bytes, the layout is the ASCII bytes of "0002" at 0, then 122-n random
		// bytes, then ASCII "00" at 126-n, then the text at 128-n. For example, 10 bytes gives
		// random bytes at 4..115, "00" at 116..117 and the text at 118..127. Text over 122 bytes
		// makes the length negative, and the allocation throws.
		int length = 122- plainBytes.length;
		byte[] randomBytes = new byte[length];
		random.nextBytes(randomBytes);
		byte[] block = new byte[128];
		putAll(block, "0002".getBytes(), 0);
		putAll(block, randomBytes, 4);
		putAll(block, "00".getBytes(), 128-plainBytes.length-2);
		putAll(block, plainBytes, 128-plainBytes.length);
		
		return block;
	}
	
	/**
	 * The caller must make sure source fits from start onward; otherwise an
	 * ArrayIndexOutOfBoundsException is thrown.
	 */
	private void putAll(byte[] target, byte[] source, int start) {
		for (int i = 0; i < source.length; i++) {
			target[start + i] = source[i];
		}
	}
}
