package com.ibm.vgj.server;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import vgjsample.VGSQLPGM;

/**
 * SQL I/O of a program's record through VGJJdbcRecord and the run unit's JDBC connections,
 * on Derby (VGSQLPGM.properties).
 */
public class VGJJdbcRecordTest {

	@Test
	public void programAddsUpdatesDeletesAndReadsRows() throws Exception {
		VGJServerRunUnit sru = VGJServerRunUnit.getSRU("VGSQLPGM");
		sru.startMainApp("vgjsample.VGSQLPGM", null);
		VGSQLPGM pgm = (VGSQLPGM) sru.appPeek();
		assertEquals(0, sru.getReturnCode());
		assertEquals("1 ANNA;2 BERTHA;", pgm.VGSQLWS.LIST.toString(0).trim());
		assertEquals("Y", pgm.VGSQLWS.NOTFOUND.toString(0));
	}
}
