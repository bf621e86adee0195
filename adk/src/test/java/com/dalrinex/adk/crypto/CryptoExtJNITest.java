/*
 * Tests the extension wrapper's buffer and file operations against JDK results and fixed known
 * digests: AES-128-CTR, SHA-1, HMAC-SHA256, Base64, and RSA decryption with a password-protected
 * key. The input, key, IV and password are each set by a separate setter and stay on the instance
 * between calls, so every operation uses the latest values set.
 */
package com.dalrinex.adk.crypto;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.security.AlgorithmParameters;

import javax.crypto.Cipher;
import javax.crypto.EncryptedPrivateKeyInfo;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.dalrinex.adk.util.HEX;

class CryptoExtJNITest {

	private final CryptoExtJNI ext = new CryptoExtJNI();

	@Test
	void aesCtrBufferMatchesTheJdkAndFilesRoundTrip(@TempDir Path dir) throws Exception {
		// The lengths are byte counts. CTR needs no padding, so the 8-byte input gives 8 bytes of
		// output.
		ext.SetInKey("0123456789abcdef", 16);
		ext.SetInIv("fedcba9876543210", 16);
		ext.SetInBuffer("ctr data", 8);
		ext.EncryptAES128CTR();
		Cipher jdk = Cipher.getInstance("AES/CTR/NoPadding");
		jdk.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("0123456789abcdef".getBytes(), "AES"),
				new IvParameterSpec("fedcba9876543210".getBytes()));
		assertArrayEquals(jdk.doFinal("ctr data".getBytes()), ext.GetOutBuffer());

		Path in = dir.resolve("in"), enc = dir.resolve("enc"), out = dir.resolve("out");
		Files.write(in, "file content".getBytes());
		ext.SetInFile(in.toString());
		ext.SetOutFile(enc.toString());
		// CTR encryption and decryption apply the same keystream, so running the encrypt call
		// again on the ciphertext with the same key and IV restores the file.
		ext.EncryptAES128CTRFILE();
		ext.SetInFile(enc.toString());
		ext.SetOutFile(out.toString());
		ext.EncryptAES128CTRFILE();
		assertEquals("file content", new String(Files.readAllBytes(out)));
	}

	@Test
	void digestsMatchKnownValues() {
		ext.SetInBuffer("abc", 3);
		ext.HASHSHA1();
		assertArrayEquals(HEX.HEX2byte("A9993E364706816ABA3E25717850C26C9CD0D89D"), ext.GetOutBuffer());
		ext.SetInBuffer("what do ya want for nothing?", 28);
		// The input buffer set above stays in place, and only the key is added before the HMAC.
		ext.SetInKey("Jefe", 4);
		ext.HMACSHA256();
		assertArrayEquals(HEX.HEX2byte("5BDCC146BF60754E6A042426089575C75A003F089D2739839DEC58B964EC3843"),
				ext.GetOutBuffer());
	}

	@Test
	void base64RoundTripsAndAnEmptyBufferIsRefused() {
		ext.SetInBuffer("abc", 3);
		ext.EncodeBase64();
		assertEquals("YWJj", new String(ext.GetOutBuffer()));
		ext.SetInBuffer("YWJj", 4);
		ext.DecodeBase64();
		assertEquals("abc", new String(ext.GetOutBuffer()));
		ext.SetInBuffer(new byte[0], 0);
		// An empty buffer returns the null-input error code instead of producing empty Base64.
		assertEquals(DalrinexCryptoBase.CRYPTO_ERROR_NULL_IN_BUFFER, ext.EncodeBase64());
	}

	@Test
	void rsaDecryptsWithAPasswordProtectedKey() throws Exception {
		// Builds an encrypted private key with the JDK. The RSA key's encoding is encrypted with
		// password-based triple-DES over 2048 iterations, then written as text under the ENCRYPTED
		// PRIVATE KEY label.
		String alg = "PBEWithSHA1AndDESede";
		AlgorithmParameters params = AlgorithmParameters.getInstance(alg);
		params.init(new PBEParameterSpec("saltsalt".getBytes(), 2048));
		Cipher pbe = Cipher.getInstance(alg);
		pbe.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance(alg).generateSecret(new PBEKeySpec("pw".toCharArray())), params);
		byte[] key = TestKeys.pem("ENCRYPTED PRIVATE KEY",
				new EncryptedPrivateKeyInfo(params, pbe.doFinal(TestKeys.PAIR.getPrivate().getEncoded())).getEncoded());
		Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		rsa.init(Cipher.ENCRYPT_MODE, TestKeys.PAIR.getPublic());
		byte[] ct = rsa.doFinal("rsa secret".getBytes());

		ext.SetInKey(key, key.length);
		ext.SetInBuffer(ct, ct.length);
		ext.SetInPrivPasswd("pw", 2);
		ext.DecryptRSA1024();
		assertEquals("rsa secret", new String(ext.GetOutBuffer()));
		// A wrong password makes decryption leave the output buffer null rather than throw.
		ext.SetInPrivPasswd("no", 2);
		ext.DecryptRSA1024();
		assertNull(ext.GetOutBuffer());
	}

	@Test
	void logLevelAndPath() {
		ext.SetLogInfo(3, "/tmp/crypto.log");
		assertEquals(3, ext.GetLogLevel());
		assertEquals("/tmp/crypto.log", ext.GetLogPathT("UTF-8"));
	}
}
