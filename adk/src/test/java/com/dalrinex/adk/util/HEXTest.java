/*
 * Checks HEX conversions on bytes covering zero, a leading-zero digit, and both sides of the
 * signed boundary at 0x7F and 0x80.
 */
package com.dalrinex.adk.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class HEXTest {
	private static final byte[] BYTES = { 0x00, 0x0F, (byte)0xAB, 0x7F, (byte)0x80, (byte)0xFF };

	@Test
	void hexRoundTrip() {
		// Output is upper case with two digits per byte.
		assertEquals("000FAB7F80FF", HEX.byte2HEX(BYTES));
		assertArrayEquals(BYTES, HEX.HEX2byte("000fab7f80ff"));
		// Parsing takes lower case, but a non-hex digit throws.
		assertThrows(IllegalArgumentException.class, () -> HEX.HEX2byte("0G"));
	}

	@Test
	void charRoundTrip() {
		assertArrayEquals(BYTES, HEX.char2byte(HEX.byte2char(BYTES)));
	}
}
