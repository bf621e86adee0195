/*
 * Checks that password-based string encryption round-trips. The output is 32 hex characters and
 * '=' followed by the ciphertext, and altering a single character makes decryption return an empty
 * string rather than throw.
 */
package com.dalrinex.adk.crypto;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class CryptoEncDecTest {

	@Test
	void stringRoundTripsAndATamperedTextDecryptsToEmpty() {
		String plain = "a text long enough to need more than one line of Base64 for its ciphertext";
		String text = new CryptoEncDec("passw0rd").EncryptString(plain);
		assertTrue(text.matches("(?s)[0-9a-f]{32}=.+"));
		assertEquals(plain, new CryptoEncDec("passw0rd").DecryptString(text));

		char[] t = text.toCharArray();
		// Picks the second character after '='. Swapping A and B guarantees the character actually
		// changes.
		int i = text.indexOf('=') + 2;
		t[i] = t[i] == 'A' ? 'B' : 'A';
		assertEquals("", new CryptoEncDec("passw0rd").DecryptString(new String(t)));
	}

	@Test
	void randomKeyRoundTrips() {
		CryptoEncDec enc = new CryptoEncDec();
		String key = enc.SetRandomKey();
		String text = enc.EncryptString("data");
		assertEquals("data", new CryptoEncDec(key).DecryptString(text));
		// Two random keys from separate instances must differ.
		assertNotEquals(key, new CryptoEncDec().SetRandomKey());
	}
}
