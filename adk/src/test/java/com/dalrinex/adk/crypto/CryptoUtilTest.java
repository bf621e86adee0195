/*
 * Checks CryptoUtil's key id token. makeKey and getKey round-trip the id 77. On a CryptoString
 * text the header measures 12 bytes and the content is the rest, and a text with no token gives
 * -1.
 */
package com.dalrinex.adk.crypto;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class CryptoUtilTest {

	@Test
	void keyIdTokenRoundTripsAndMeasuresACryptoStringText() {
		CryptoUtil u = new CryptoUtil();
		assertEquals(77, u.getKey(u.makeKey(77))[1]);
		assertTrue(u.getKey(new byte[8])[1] < 0);
		byte[] text = new CryptoString().EncryptString("12345").getBytes();
		assertEquals(12, u.getHeaderLength(text));
		assertEquals(text.length - 12, u.getContentLength(text));
		assertEquals(-1, u.getHeaderLength("no key id header".getBytes()));
	}
}
