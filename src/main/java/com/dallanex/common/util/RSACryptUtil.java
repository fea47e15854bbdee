/*
 * Encrypts bytes under an RSA public key through one shared instance and returns the ciphertext as
 * lowercase hex.
 */
package com.dallanex.common.util;

import java.security.interfaces.RSAPublicKey;
import java.util.HexFormat;

import javax.crypto.Cipher;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * RSA加密工具类，使用BouncyCastle提供的算法（"RSA"为不加填充的原始RSA）
 */
public class RSACryptUtil {

	private static final RSACryptUtil instance = new RSACryptUtil();

	/**
	 * The provider is handed straight to each Cipher.getInstance call, so it never has to be
	 * registered with Security.
	 */
	private final BouncyCastleProvider provider = new BouncyCastleProvider();

	public static RSACryptUtil getInstance() {
		return instance;
	}

	/**
	 * 用公钥key按algorithm加密data，返回密文的十六进制字符串
	 */
	public String encrypt(RSAPublicKey key, byte[] data, String algorithm) throws Exception {
		Cipher cipher = Cipher.getInstance(algorithm, provider);
		cipher.init(Cipher.ENCRYPT_MODE, key);
		return HexFormat.of().formatHex(cipher.doFinal(data));
	}
}
