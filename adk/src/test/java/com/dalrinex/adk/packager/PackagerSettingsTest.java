/*
 * Checks the settings held on WorkPackager: the log level and path, and the KCMVP and FIPS modes.
 * On extraction, the usage-log fields, the custom role code, the user and the purpose are written
 * to packager.log. The overwrite flag decides whether packaging onto an existing container
 * succeeds.
 */
package com.dalrinex.adk.packager;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** The process-wide settings, usage logging and the overwrite flag. */
class PackagerSettingsTest extends PackagerTestBase {

	@Test
	void settingsHoldAndExtractionsAreLogged() throws Exception {
		WorkPackager wp = new WorkPackager();
		wp.SetLogInfo(2, dir.toString());
		assertEquals(2, wp.GetLogLevel());
		assertEquals(dir.toString(), wp.GetLogPathA());
		wp.setKcmvpMode(1);
		wp.setFipsMode(1);
		assertEquals(1, wp.isKcmvpMode());
		assertEquals(1, wp.isFipsMode());
		// Both modes are reset to 0 because the settings are process-wide and would otherwise
		// carry into the packaging below and into other tests.
		wp.setKcmvpMode(0);
		wp.setFipsMode(0);

		String src = plain("a.doc"), enc = file("a.enc");
		assertTrue(wp.DoPackaging(HOME, "SVR40", src, enc, "T", "u1", "User", "e1", "", "", "", ""));
		wp.setUsageLogInfo(true, "uid", "User", "did", "Dept", "pid", "Pos");
		wp.SetCustomRoleCode("r9");
		assertTrue(wp.DoExtract_s2(HOME, "SVR40", enc, file("a.out"), "me", "audit", false));
		// The log file packager.log sits in the directory given to SetLogInfo.
		String log = new String(bytes(file("packager.log")));
		for (String s : new String[] { enc, "UsageUserID=uid", "UsageDeptName=Dept", "UsagePositionID=pid", "CustomRoleCode=r9",
				"UserID=me", "Purpose=audit" })
			assertTrue(log.contains(s), s);

		// Packaging onto the existing enc is refused with 1103 until setOverWriteFlag(true).
		assertFalse(wp.DoPackaging(HOME, "SVR40", src, enc, "T", "u1", "User", "e1", "", "", "", ""));
		assertEquals(1103, wp.getLastErrorNum());
		wp.setOverWriteFlag(true);
		assertTrue(wp.DoPackaging(HOME, "SVR40", src, enc, "T", "u1", "User", "e1", "", "", "", ""));
	}
}
