/*
 * Round-trips a string and a byte buffer through CryptoString, checks its MD5 helper and checks
 * its byte copy and join. Its output starts with a 12-character key id token, and a fresh instance
 * uses that token to pick the key for decryption.
 */
package com.dalrinex.adk.crypto;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class CryptoStringTest {

	@Test
	void stringAndBufferRoundTripThroughTheKeyIdPrefix() {
		CryptoString cs = new CryptoString();
		String text = cs.EncryptString("hello string");
		assertEquals("hello string", new CryptoString().DecryptString(text));
		cs.SetKey(DalrinexCryptoBase.CRYPTO_KEY_ID_SYMM_LICENSE_00);
		String buf = cs.EncryptBuffer(new byte[] { 1, 2, 3, 4 }, 3);
		// The first 12 characters differ once SetKey selects another key, so the token follows the
		// key chosen.
		assertNotEquals(text.substring(0, 12), buf.substring(0, 12));
		// Only the first 3 of the 4 bytes come back, because the length argument given to
		// EncryptBuffer limits the input.
		assertArrayEquals(new byte[] { 1, 2, 3 }, new CryptoString().DecryptBuffer(buf));
		assertEquals("900150983cd24fb0d6963f7d28e17f72", new String(cs.HashString("abc".getBytes())));
		assertArrayEquals("abcd".getBytes(), cs.ByteCat("ab".getBytes(), cs.ByteCopy("cd".getBytes())));
	}

	@Test
	void textWithoutAKeyIdPrefixDecryptsToNull() {
		assertNull(new CryptoString().DecryptString("AAAAAAAAAAAAxyz"));
	}
}
