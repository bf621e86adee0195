/*
 * Packages an FSN container on SVR40 through the helper fsn and changes it with WorkPackager. The
 * changes cover misc header fields, the WSD sync fields, the revision, the security level with a
 * move, and rights for a user and a department. Each change is read back, and the moved container
 * still extracts to the original bytes.
 */
package com.dalrinex.adk.packager;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Hashtable;

import org.junit.jupiter.api.Test;

/** Header changes and FSN rights, each rewriting the header and keeping the content. */
class HeaderChangeTest extends PackagerTestBase {

	private String fsn(WorkPackager wp, String src) {
		String fsn = file("a.fsn");
		assertTrue(wp.DoPackagingFsn(HOME, "SVR40", src, fsn, "T", "u1", "User", "w1", "Writer", "wd1", "WDept", "o1", "Owner",
				"od1", "ODept", 1));
		return fsn;
	}

	@Test
	void changesAreReadBack() throws Exception {
		WorkPackager wp = new WorkPackager();
		String src = plain("a.doc"), fsn = fsn(wp, src), moved = file("b.fsn"), out = file("a.out");
		assertTrue(wp.ChangeEtc(fsn, "n1", "", "n3"));
		wp.AddHeaderInfo("misc5-info", "approved;by=kim");
		// Once ChangeHeader writes bsync and syncID, the FSN file counts as WSD, which the later
		// RemoveWsdSync and GetFileHeaderWSD checks rely on.
		wp.AddHeaderInfo("bsync", "true");
		wp.AddHeaderInfo("syncID", "S1");
		assertTrue(wp.ChangeHeader(HOME, "SVR40", fsn));
		Hashtable h = wp.GetFileHeader(fsn);
		assertEquals("n1", h.get("misc1-info"));
		assertEquals("n3", h.get("misc3-info"));
		assertEquals("approved;by=kim", h.get("misc5-info"));
		assertTrue(wp.IsFileTypeWSD(fsn));
		assertTrue(wp.ChangeRevision(HOME, "SVR40", fsn, "2"));
		assertTrue(wp.RemoveWsdSync(HOME, "SVR40", fsn));
		Hashtable wsd = wp.GetFileHeaderWSD(fsn);
		assertEquals("2", wsd.get("revision"));
		assertEquals("false", wsd.get("bsync"));
		assertEquals("", wsd.get("syncID"));
		assertTrue(wp.ChangeFsnLevel(HOME, "SVR40", fsn, moved, "5"));
		assertEquals(moved, wp.getContainerFilePathName());
		assertTrue(wp.GetFileHeaderJson(moved).contains("\"securitylevel\":\"5\""));
		assertTrue(wp.DoExtract(HOME, "SVR40", moved, out));
		assertArrayEquals(bytes(src), bytes(out));
	}

	@Test
	void rightsAreAddedReadAndDeleted() throws Exception {
		WorkPackager wp = new WorkPackager();
		String fsn = fsn(wp, plain("a.doc"));
		// Source and target are the same path, so the rights are written back into the same file.
		assertTrue(wp.AddRightsFsn(HOME, "SVR40", fsn, fsn, "USER", "bob", "Bob", "VIEW,PRINT"));
		assertTrue(wp.AddRightsFsn(HOME, "SVR40", fsn, fsn, "DEPT", "d1", "Dept", "VIEW"));
		assertEquals("VIEW,PRINT", wp.ReadRightsFsn(fsn, "USER", "bob"));
		assertTrue(wp.DeleteRightsFsn(HOME, "SVR40", fsn, fsn, "USER", "bob"));
		assertNull(wp.ReadRightsFsn(fsn, "USER", "bob"));
		// Each remaining entry reads type;id;name;rights; and ends with a bar; only the department
		// entry is left here.
		assertEquals("DEPT;d1;Dept;VIEW;|", wp.ReadAllRightsFsn(fsn));
		// With all entries deleted, ReadAllRightsFsn gives an empty string rather than null.
		assertTrue(wp.DeleteAllRightsFsn(HOME, "SVR40", fsn, fsn));
		assertEquals("", wp.ReadAllRightsFsn(fsn));
	}
}
