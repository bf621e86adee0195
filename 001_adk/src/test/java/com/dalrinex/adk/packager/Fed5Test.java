package com.dalrinex.adk.packager;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** FED5 packagings on the 5.0 server, read back and extracted; refused on the 4.0 server. */
class Fed5Test extends PackagerTestBase {

	@Test
	void fed5ContainersOnTheFed5Server() throws Exception {
		WorkPackager wp = new WorkPackager();
		WPackager fse = new WPackager();
		String src = plain("a.doc"), out = file("a.out");
		String[] f = { file("a.fsd"), file("a.fsn"), file("a.fse"), file("a.nx") };
		assertTrue(wp.DoPackaging(HOME, "SVR50", src, f[0], "T", "u1", "User", "e1", "", "", "", ""));
		assertTrue(wp.DoPackagingFsn2(HOME, "SVR50", src, f[1], "T", "u1", "User", "w1", "Writer", "wd1", "WDept", "o1", "Owner",
				"od1", "ODept", "3"));
		fse.setSender("s@x.example");
		fse.setReader("r1@x.example|r2@x.example");
		assertTrue(fse.DoPackagingFSE2(HOME, "SVR50", src, f[2], "T", "u1", "User", "e1"));
		assertTrue(wp.DoPackagingNx(HOME, "SVR50", src, f[3], "T", "u1", "User", "w1", "Writer", "wd1", "WDept", "o1", "Owner",
				"od1", "ODept", "3"));
		for (int i = 0; i < f.length; i++) {
			assertTrue(wp.IsPackageFileFED5(f[i]), f[i]);
			assertEquals(1150 + i, wp.GetFileType(f[i]));
			assertEquals("T", wp.GetFileHeader(f[i]).get("ContentTitle"));
			assertTrue(wp.DoExtract(HOME, "SVR50", f[i], out), f[i]);
			assertArrayEquals(bytes(src), bytes(out));
		}
	}

	@Test
	void fed5IsRefusedOnA40Server() throws Exception {
		com.dalrinex.fcwpkg.packager.WorkPackager fed5 = new com.dalrinex.fcwpkg.packager.WorkPackager();
		assertFalse(fed5.DoPackaging(HOME, "SVR40", plain("a.doc"), file("a.fsd"), "T", "u1", "User", "e1", "", "", "", ""));
		assertEquals(1176, fed5.getLastErrorNum());
	}
}
