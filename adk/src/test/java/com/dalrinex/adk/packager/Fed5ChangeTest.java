/*
 * Builds a WSD container on SVR50 with the helper wsd and changes it through WorkPackager. The
 * changes cover misc header fields, the revision, the sync fields, the FSN level with a move to a
 * new path, FSN rights, and revoking and restoring usage. Each change is read back through the
 * header getters, and the content still extracts to the original bytes.
 */
package com.dalrinex.adk.packager;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Hashtable;

import org.junit.jupiter.api.Test;

/** Header changes, FSN rights and usage on a FED5 WSD container, which the facade hands to its FED5 delegate. */
class Fed5ChangeTest extends PackagerTestBase {
	static final String S = "SVR50";

	private String wsd(WorkPackager wp, String src) {
		String wsd = file("a.wsd");
		assertTrue(wp.DoPackagingWsd(HOME, S, src, wsd, "T", "u1", "User", "w1", "Writer", "wd1", "WDept", "o1", "Owner", "od1",
				"ODept", "1", true, "S1", 1, 0L, "wu1", "WrapUser"));
		return wsd;
	}

	@Test
	void changesAreReadBack() throws Exception {
		WorkPackager wp = new WorkPackager();
		String src = plain("a.doc"), f = wsd(wp, src), moved = file("b.wsd"), out = file("a.out");
		// The second value is empty, so only misc1 and misc3 are checked afterwards.
		assertTrue(wp.ChangeEtc(f, "n1", "", "n3"));
		// The queued field is written by the ChangeHeader call that follows, so it must be added
		// before that call.
		wp.AddHeaderInfo("misc5-info", "five");
		assertTrue(wp.ChangeHeader(HOME, S, f));
		Hashtable h = wp.GetFileHeader(f);
		assertEquals("n1", h.get("misc1-info"));
		assertEquals("n3", h.get("misc3-info"));
		assertEquals("five", h.get("misc5-info"));
		assertTrue(wp.ChangeRevision(HOME, S, f, "2"));
		assertTrue(wp.RemoveWsdSync(HOME, S, f));
		Hashtable wsd = wp.GetFileHeaderWSD(f);
		assertEquals("2", wsd.get("revision"));
		assertEquals("false", wsd.get("bsync"));
		assertEquals("", wsd.get("syncID"));
		// ChangeFsnLevel writes the container to a new path, which becomes the facade's container
		// path, so later reads go to moved.
		assertTrue(wp.ChangeFsnLevel(HOME, S, f, moved, "5"));
		assertEquals(moved, wp.getContainerFilePathName());
		assertTrue(wp.GetFileHeaderJson(moved).contains("\"securitylevel\":\"5\""));
		assertTrue(wp.DoExtract(HOME, S, moved, out));
		assertArrayEquals(bytes(src), bytes(out));
	}

	@Test
	void rightsAreAddedReadAndDeleted() throws Exception {
		WorkPackager wp = new WorkPackager();
		String f = wsd(wp, plain("a.doc"));
		assertTrue(wp.AddRightsFsn(HOME, S, f, f, "USER", "bob", "Bob", "VIEW,PRINT"));
		assertEquals("VIEW,PRINT", wp.ReadRightsFsn(f, "USER", "bob"));
		assertTrue(wp.DeleteRightsFsn(HOME, S, f, f, "USER", "bob"));
		assertNull(wp.ReadRightsFsn(f, "USER", "bob"));
		assertEquals("", wp.ReadAllRightsFsn(f));
	}

	@Test
	void revokedContentFailsUntilRestored() throws Exception {
		WorkPackager wp = new WorkPackager();
		String f = wsd(wp, plain("a.doc")), out = file("a.out");
		assertTrue(wp.RevokeUsage4Fse(HOME, S, f));
		assertFalse(wp.DoExtract(HOME, S, f, out));
		// 1105 is the error expected while usage is revoked; after RestoreUsage4Fse the same
		// extraction succeeds.
		assertEquals(1105, wp.getLastErrorNum());
		assertTrue(wp.RestoreUsage4Fse(HOME, S, f));
		assertTrue(wp.DoExtract(HOME, S, f, out));
	}
}
