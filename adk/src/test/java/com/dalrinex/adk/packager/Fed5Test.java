/*
 * Packages one source into each FED5 container kind on SVR50, then checks each container's type
 * and title and that it extracts. It checks that FDRp is refused on SVR40 with
 * PACKAGE_NOT_FED_VERSION. It also reads back the fields kept only by some FED5 kinds, such as the
 * sync id, company, FDR data and class. Finally it adds an FDR section to a copy and converts that
 * copy to FSN.
 */
package com.dalrinex.adk.packager;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Hashtable;

import org.junit.jupiter.api.Test;

/** FED5 packagings on the 5.0 server, read back and extracted; refused on the 4.0 server. */
class Fed5Test extends PackagerTestBase {

	@Test
	void fed5ContainersOnTheFed5Server() throws Exception {
		WorkPackager wp = new WorkPackager();
		// FSE packaging goes through WPackager, with the sender and reader list set before
		// DoPackagingFSE2.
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
		// The files are made in the order FSD, FSN, FSE, NX. The loop therefore expects each type
		// to be PACKAGE_FILETYPE_FED5 plus its index, which holds only if those constants are
		// consecutive in that order.
		for (int i = 0; i < f.length; i++) {
			assertTrue(wp.IsPackageFileFED5(f[i]), f[i]);
			assertEquals(WorkPackager.PACKAGE_FILETYPE_FED5 + i, wp.GetFileType(f[i]));
			assertEquals("T", wp.GetFileHeader(f[i]).get("ContentTitle"));
			assertTrue(wp.DoExtract(HOME, "SVR50", f[i], out), f[i]);
			assertArrayEquals(bytes(src), bytes(out));
		}
	}

	@Test
	void fed5IsRefusedOnA40Server() throws Exception {
		WorkPackager wp = new WorkPackager();
		// The refusal is reported as a false return plus the error number, not as an exception.
		assertFalse(wp.DoPackagingFDRp(HOME, "SVR40", plain("b.doc"), file("b.fdr"), "T", "pw", "dom", "prop"));
		assertEquals(WorkPackager.PACKAGE_NOT_FED_VERSION, wp.getLastErrorNum());
	}

	@Test
	void fed5OnlyPackagingsKeepTheirOwnFields() throws Exception {
		WorkPackager wp = new WorkPackager();
		String s = "SVR50", src = plain("a.doc"), out = file("a.out"), copy = file("copy"), fsn = file("a.fsn");
		// Seven targets, named k0 to k6, one for each FED5-only packaging below.
		String[] f = new String[7];
		for (int i = 0; i < f.length; i++)
			f[i] = file("k" + i);
		assertTrue(wp.DoPackagingWsd(HOME, s, src, f[0], "T", "u1", "User", "w1", "Writer", "wd1", "WDept", "o1", "Owner", "od1",
				"ODept", "3", true, "S1", 2, 1700000000L, "wu1", "WrapUser"));
		assertTrue(wp.DoPackagingEco(HOME, s, src, f[1], "Co", "L1", "c1", "Creator", "o1", "Owner", true, "S2", 4, "T"));
		assertTrue(wp.DoPackagingFDRp(HOME, s, src, f[2], "T", "pw", "dom", "prop"));
		assertTrue(wp.DoPackagingFDRp2(HOME, s, src, f[3], "T", "pw", "dom", "data3", "prop"));
		assertTrue(wp.DoPackagingFDRn(HOME, s, src, f[4], "T", "u1", "User", "w1", "Writer", "wd1", "WDept", "o1", "Owner", "od1",
				"ODept", "3", "dom", "class=secret;tag=A"));
		assertTrue(wp.DoPackagingFDRx(HOME, s, src, f[5], "T", "u1", "User", "w1", "Writer", "wd1", "WDept", "o1", "Owner", "od1",
				"ODept", "3", "dom", "x-data-2|rev=2"));
		assertTrue(wp.DoPackagingFDR_N(HOME, s, src, f[6], "T", "u1", "User", "w1", "Writer", "wd1", "WDept", "o1", "Owner", "od1",
				"ODept", "3"));
		// FDRp and FDRp2 both give the FDR type, so that entry appears twice.
		int[] types = { WorkPackager.PACKAGE_FILETYPE_FED5_WRAP, WorkPackager.PACKAGE_FILETYPE_FED5_ECO, WorkPackager.PACKAGE_FILETYPE_FED5_FDR,
				WorkPackager.PACKAGE_FILETYPE_FED5_FDR, WorkPackager.PACKAGE_FILETYPE_FED5_FDRN, WorkPackager.PACKAGE_FILETYPE_FED5_FDRX,
				WorkPackager.PACKAGE_FILETYPE_FED5_FDR_N };
		for (int i = 0; i < f.length; i++) {
			assertEquals(types[i], wp.GetFileType(f[i]), f[i]);
			assertTrue(wp.DoExtract(HOME, s, f[i], out), f[i]);
			assertArrayEquals(bytes(src), bytes(out));
		}
		Hashtable wsd = wp.GetFileHeaderWSD(f[0]);
		assertEquals("S1", wsd.get("syncID"));
		assertEquals("WrapUser", wsd.get("wrapUserName"));
		Hashtable eco = wp.GetFileHeaderEco(f[1]);
		assertEquals("Co", eco.get("companyName"));
		assertEquals("4", eco.get("revision"));
		Hashtable fdr = wp.GetFileHeaderFdr(f[2]);
		assertEquals("prop", fdr.get("property"));
		// FDRp stores no FDR data, while FDRp2 keeps its extra argument data3.
		assertNull(fdr.get("fdrData"));
		assertEquals("data3", wp.GetFdrData(f[3]));
		assertEquals("class=secret;tag=A", wp.GetFdrClass(f[4]));
		assertEquals("x-data-2|rev=2", wp.GetFdrData(f[5]));
		// FDR_N is packaged without data, so it has none until a section is added.
		assertNull(wp.GetFdrData(f[6]));

		// AddFdrSection writes the section into copy and leaves f[6] unchanged, as the next two
		// assertions show.
		assertTrue(wp.AddFdrSection(HOME, s, f[6], copy, "dom", "added"));
		assertEquals("added", wp.GetFdrData(copy));
		assertNull(wp.GetFdrData(f[6]));
		// The FSN converted from the FDR copy keeps its title and its content.
		assertTrue(wp.Convert2FSN(HOME, s, copy, fsn));
		assertEquals(WorkPackager.PACKAGE_FILETYPE_FED5_FSN, wp.GetFileType(fsn));
		assertEquals("T", wp.GetFileHeader(fsn).get("ContentTitle"));
		assertTrue(wp.DoExtract(HOME, s, fsn, out));
		assertArrayEquals(bytes(src), bytes(out));
	}
}
