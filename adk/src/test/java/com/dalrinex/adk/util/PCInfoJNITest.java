/*
 * Checks PCInfoJNI on the machine it runs on: each form of this machine's id validates with 0, the
 * encrypted form differs from the decrypted one, and a constant id is refused with a non-zero
 * result.
 */
package com.dalrinex.adk.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import org.junit.jupiter.api.Test;

class PCInfoJNITest {
	@Test
	void thisMachineIdValidatesInEachForm() {
		PCInfoJNI pc = new PCInfoJNI();
		assertEquals(0, pc.ValidPCId(pc.GetDecryptedPCId()));
		assertEquals(0, pc.ValidPCId(pc.GetDecryptedPCId_EX()));
		assertEquals(0, pc.ValidPCId(pc.GetEncryptedPCId()));
		assertNotEquals(pc.GetDecryptedPCId(), pc.GetEncryptedPCId());
	}

	@Test
	void anotherIdDoesNotValidate() {
		PCInfoJNI pc = new PCInfoJNI();
		assertNotEquals(0, pc.ValidPCId("00000000000000000000000000000000"));
	}
}
