/*
 * Tests assorted utilities: classpath lookup, cutting strings to a byte length, column alignment,
 * amount validation, RSA encryption checked by decrypting with the private key, message lookup
 * with placeholders, and a daemon thread pool that survives failing tasks and stops taking work
 * after shutdown.
 */
package com.dallanex.common.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.jupiter.api.Test;

class UtilTest {

	@Test
	void classpathUtilFindsFileOnClasspath() throws Exception {
		String path = ClasspathUtil.getAbsPathOfFile("samplemsg.properties");
		assertTrue(new File(path).isFile());
		// A name not on the classpath gives null rather than an exception.
		assertNull(ClasspathUtil.getAbsPathOfFile("no-such.properties"));
	}

	@Test
	void cutStrUtilCutsToByteLength() {
		// The result is cut to at most 4 bytes, and a shorter string comes back whole.
		assertEquals("abcd", CutStrUtil.splitIt("abcdef", 4));
		assertEquals("ab", CutStrUtil.splitIt("ab", 4));
		// the default charset is UTF-8 in the tests: a Chinese character is three bytes and is not split
		assertEquals("中", CutStrUtil.splitIt("中文", 4));
		assertEquals("中", CutStrUtil.splitIt("中", 4));
	}

	@Test
	void formatUtilAlignsPadsAndTruncates() {
		// lalign pads on the right and truncates keeping the left end, while ralign pads on the
		// left and truncates keeping the right end.
		assertEquals("ab  ", FormatUtil.lalign("ab", 4));
		assertEquals("abc", FormatUtil.lalign("abcdef", 3));
		assertEquals("00ab", FormatUtil.ralign("ab", 4, '0'));
		assertEquals("def", FormatUtil.ralign("abcdef", 3));
	}

	@Test
	void formatValidatorAcceptsOnlyPositiveIntegers() {
		// Only digit strings above zero pass, so zero, a sign, an empty string and letters are all
		// rejected.
		assertTrue(FormatValidator.isValidAmount("100"));
		assertFalse(FormatValidator.isValidAmount("0"));
		assertFalse(FormatValidator.isValidAmount("-5"));
		assertFalse(FormatValidator.isValidAmount(""));
		assertFalse(FormatValidator.isValidAmount("12a"));
	}

	@Test
	void rsaEncodeUtilEncryptsWithBase64ModulusAndExponent() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		KeyPair pair = generator.generateKeyPair();
		RSAPublicKey publicKey = (RSAPublicKey) pair.getPublic();
		RSAPrivateKey privateKey = (RSAPrivateKey) pair.getPrivate();
		// Modulus and exponent are passed as Base64 of BigInteger.toByteArray output, the
		// two's-complement form, which can carry a leading zero byte.
		String modulus = java.util.Base64.getEncoder().encodeToString(publicKey.getModulus().toByteArray());
		String exponent = java.util.Base64.getEncoder().encodeToString(publicKey.getPublicExponent().toByteArray());
		RSAEncodeUtil util = new RSAEncodeUtil();

		String cipher = util.encode("hello", modulus, exponent);
		// The returned cipher must be hex, because decrypt parses it in base 16.
		assertEquals("hello", decrypt(cipher, privateKey));

		// the second call with the same modulus takes the cached key
		String block = decrypt(util.encodeForPw("pw123", modulus, exponent), privateKey);
		// The block is 128 characters, one per byte of the 1024-bit modulus; as text it starts
		// with 0002 and ends with 00 just before the password.
		assertEquals(128, block.length());
		assertTrue(block.startsWith("0002"));
		assertTrue(block.endsWith("00pw123"));
	}

	private static String decrypt(String hexCipher, RSAPrivateKey key) {
		// Raw RSA: the ciphertext is raised to the private exponent mod n, toByteArray drops
		// leading zero bytes, and ISO-8859-1 maps each byte to exactly one character.
		byte[] plain = new BigInteger(hexCipher, 16).modPow(key.getPrivateExponent(), key.getModulus()).toByteArray();
		return new String(plain, StandardCharsets.ISO_8859_1);
	}

	@Test
	void sampleMsgUtilReadsTrimmedMessagesFromClasspath() {
		// Without arguments the pattern comes back as stored, placeholder intact; with arguments
		// {0} is filled in.
		assertEquals("hello {0}", SampleMsgUtil.getMessage("sample.greeting"));
		assertEquals("hello world", SampleMsgUtil.getMessage("sample.greeting", new Object[] { "world" }));
		assertNull(SampleMsgUtil.getMessage("sample.test"));
		assertNull(SampleMsgUtil.getMessage("sample.prod"));
	}

	@Test
	void threadPoolRunsTasksOnDaemonThreadsUntilShutdown() throws Exception {
		// With two workers, the two failing tasks could occupy both threads, so the five later
		// tasks finishing proves the workers survived those exceptions.
		ThreadPool pool = new ThreadPool(2);
		CountDownLatch done = new CountDownLatch(5);
		AtomicBoolean allDaemon = new AtomicBoolean(true);
		// a task that throws must not end its thread
		for (int i = 0; i < 2; i++) {
			pool.executeTask(() -> {
				throw new IllegalStateException("task failed");
			});
		}
		for (int i = 0; i < 5; i++) {
			pool.executeTask(() -> {
				if (!Thread.currentThread().isDaemon()) {
					allDaemon.set(false);
				}
				done.countDown();
			});
		}
		// Waits up to 5 seconds for all five tasks to count the latch down.
		assertTrue(done.await(5, TimeUnit.SECONDS));
		assertTrue(allDaemon.get());

		pool.shutdown();
		Thread.sleep(200);
		AtomicBoolean ran = new AtomicBoolean();
		// After shutdown, a newly submitted task must not run even when given 300 ms.
		pool.executeTask(() -> ran.set(true));
		Thread.sleep(300);
		assertFalse(ran.get());
	}
}
