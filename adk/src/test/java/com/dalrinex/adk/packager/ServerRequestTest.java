/*
 * Checks server requests made through WorkPackager. A licence request returns null and sets 1104.
 * Revoking an FSE's usage blocks extraction with 1105, both for WorkPackager and for the stream
 * packager, until the usage is restored. Revoking one reader removes it from the reader list and
 * makes its DoExtract_s fail with 1106, while the other reader still extracts, until that reader
 * is restored.
 */
package com.dalrinex.adk.packager;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** The licence server refuses; the usage server revokes and restores contents and readers. */
class ServerRequestTest extends PackagerTestBase {

	@Test
	void licenceServerRefuses() {
		WorkPackager wp = new WorkPackager();
		assertNull(wp.RequestLicenseInfo(HOME, "SVR40", "item", "header", "dummy", "u1"));
		assertEquals(1104, wp.getLastErrorNum());
	}

	@Test
	void revokedContentAndReaderFailUntilRestored() throws Exception {
		WPackager fse = new WPackager();
		String src = plain("a.doc"), enc = file("a.fse"), out = file("a.out");
		fse.setSender("s@x.example");
		fse.setReader("r1@x.example|r2@x.example");
		assertTrue(fse.DoPackagingFSE(HOME, "SVR40", src, enc, "T", "u1", "User", "e1"));
		WorkPackager wp = new WorkPackager();
		assertTrue(wp.RevokeUsage4Fse(HOME, "SVR40", enc));
		assertFalse(wp.DoExtract(HOME, "SVR40", enc, out));
		assertEquals(1105, wp.getLastErrorNum());
		// The stream packager from StreamPackagerTest.fcw sees the same revocation: its final step
		// returns null with 1105, and ClearAll resets it afterwards.
		com.dalrinex.fcwpkg.packager.StreamPackager s = StreamPackagerTest.fcw("SVR40");
		assertEquals(0, s.StrmExtractInitData());
		assertNull(s.StrmExtractFinal(bytes(enc), bytes(enc).length));
		assertEquals(1105, s.getErrorNum());
		s.ClearAll();
		assertTrue(wp.RestoreUsage4Fse(HOME, "SVR40", enc));
		assertTrue(wp.DoExtract(HOME, "SVR40", enc, out));

		assertTrue(wp.RevokeUsageReaders4Fse(HOME, "SVR40", enc, "r1@x.example"));
		assertEquals("r2@x.example", wp.GetFseReaderAndOption2(enc).get(0));
		assertFalse(wp.DoExtract_s(HOME, "SVR40", enc, out, "r1@x.example", "read"));
		assertEquals(1106, wp.getLastErrorNum());
		assertTrue(wp.DoExtract_s(HOME, "SVR40", enc, out, "r2@x.example", "read"));
		assertTrue(wp.RestoreUsageReaders4Fse(HOME, "SVR40", enc, "r1@x.example"));
		assertTrue(wp.DoExtract_s(HOME, "SVR40", enc, out, "r1@x.example", "read"));
		assertArrayEquals(bytes(src), bytes(out));
	}
}
