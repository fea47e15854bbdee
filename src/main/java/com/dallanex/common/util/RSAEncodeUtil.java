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
		String cipher = RSACryptUtil.getInstance().encrypt(publicKey, plain.getBytes(), "RSA");
		return cipher;
	}
	
	public String encodeForPw(String plain, String modulus, String exponent) throws Exception{
		RSAPublicKey publicKey = readX509PublicKey(modulus, exponent);
		String cipher = RSACryptUtil.getInstance().encrypt(publicKey, getPlainByte(plain), "RSA");
		return cipher;
	}
	
	private static RSAPublicKey readX509PublicKey(String modulus, String exponent) throws Exception {
		RSAPublicKey pubKey = publicKeyMap.get(modulus);
		if(null != pubKey){
			return pubKey;
		}
		
		byte[] pub_key_bs = new byte[1024];
		pub_key_bs = modulus.getBytes();
		pub_key_bs = Base64.decode(pub_key_bs);
		
		byte[] pub_key_bs2 = new byte[1024];
		pub_key_bs2 = exponent.getBytes();
		pub_key_bs2 = Base64.decode(pub_key_bs2);

		RSAPublicKeySpec rsaPubKey = new RSAPublicKeySpec(new BigInteger(1, pub_key_bs), new BigInteger(1, pub_key_bs2));

		KeyFactory fact = KeyFactory.getInstance("RSA");
		RSAPublicKey public_key = (RSAPublicKey) fact.generatePublic(rsaPubKey);
		publicKeyMap.put(modulus, public_key);
		return public_key;
	}
	
	
	// 构造128字节的填充块："0002" + 随机字节 + "00" + 明文
	private byte[] getPlainByte(String plain){
		byte[] plainBytes = plain.getBytes();
		
		Random random = new SecureRandom();
		int length = 116;
		length = 122- plainBytes.length;
		byte[] b = new byte[length];
		random.nextBytes(b);
		byte[] b2 = new byte[128];
		putAll(b2, "0002".getBytes(), 0);
		putAll(b2, b, 4);
		putAll(b2, "00".getBytes(), 128-plainBytes.length-2);
		putAll(b2, plainBytes, 128-plainBytes.length);
		
		return b2;
	}
	
	private void putAll(byte[] b2, byte[] bs, int start) {
		for (int i = 0; i < bs.length; i++) {
			b2[start + i] = bs[i];
		}
	}
}
