/*
 * Checks the random key and id generator. Two plain keys come out as 32 uppercase hex characters
 * and differ from each other. A 256-bit key made with encoding decodes from Base64 to 32 bytes,
 * and a random id is 12 bytes.
 */
package com.dalrinex.adk.crypto;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Base64;

import org.junit.jupiter.api.Test;

class CryptoRandKeyJNITest {

	@Test
	void keysAndIdsCarryTheirBitsAndDiffer() {
		CryptoRandKeyJNI r = new CryptoRandKeyJNI();
		r.CreateRandomSymmKey();
		String first = new String(r.GetRandomSymmKeyBuffer());
		r.CreateRandomSymmKey();
		assertTrue(first.matches("[0-9A-F]{32}"));
		assertNotEquals(first, new String(r.GetRandomSymmKeyBuffer()));
		r.SetSymmKeyBits(256);
		r.CreateRandomSymmKeyAndEncode();
		assertEquals(32, Base64.getDecoder().decode(r.GetRandomSymmKeyBuffer()).length);
		r.CreateRandomID();
		assertEquals(12, r.GetRandomIDBuffer().length);
	}
}
