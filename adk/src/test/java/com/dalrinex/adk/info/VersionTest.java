/*
 * Checks that Version reports the ADK version 3.0.4, and that none of the four native part
 * versions is null or empty.
 */
package com.dalrinex.adk.info;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

// the ADK's version and that of each native part
class VersionTest {
	@Test
	void adkAndNativePartVersions() {
		Version v = new Version();
		assertEquals("3.0.4", v.GetVersion());
		for (String part : new String[] { v.GetDalrinexPackagerVersion(), v.GetCryptoJNIVersion(), v.GetCryptoUtilJNIVersion(),
				v.GetDalrinexUtilJNIVersion() })
			assertFalse(part == null || part.isEmpty());
	}
}
