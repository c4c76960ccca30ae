/*
 * Checks how a run unit loads national language settings from a properties file, and how
 * LocalizedText answers message and locale queries from them. Each test writes its settings into a
 * fresh temporary file and passes the file's path to StartupInfo, so tests never share settings. A
 * program bundle named by vgj.messages.file is searched before the runtime bundle. Number symbols
 * and date masks come from the locale of vgj.nls.code unless a setting overrides them.
 */
package com.ibm.javart.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ibm.javart.util.JavartUtil;

import java.io.File;
import java.io.FileWriter;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Messages by id from the runtime's message bundle and a program's own, and
 * the national language settings of a run unit.
 */
public class LocalizedTextTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The writer is closed before the run unit reads the file, whose path is the second
	 * StartupInfo argument.
	 */
	private RunUnit runUnit(String settings) throws Exception {
		File file = folder.newFile();
		try (FileWriter w = new FileWriter(file)) {
			w.write(settings);
		}
		return new RunUnit(new StartupInfo("test", file.getPath(), false));
	}

	@Test
	public void runtimeMessageIsLookedUpByIdWithItsInserts() throws Exception {
		RunUnit ru = runUnit("vgj.nls.code=ENU\n");
		LocalizedText text = ru.getLocalizedText();
		// getMessage gives the text alone with the insert in place; errorMessage puts the id in
		// front.
		assertEquals("The 9 index value is out of bounds.", text.getMessage("EGL0144E", new Object[] { "9" }));
		assertEquals("EGL0144E The 9 index value is out of bounds.",
				JavartUtil.errorMessage(ru, "EGL0144E", new Object[] { "9" }));
		// quotes doubled in the bundle come out single
		assertEquals("Can't have multiple instances of CursesCanvas", text.getMessage("EGL1262E"));
		// An unknown id gives null from getMessage, while errorMessage falls back to the id
		// followed by the inserts, separated by blanks.
		assertNull(text.getMessage("EGL9999E"));
		assertEquals("EGL9999E a b", JavartUtil.errorMessage(ru, "EGL9999E", new Object[] { "a", "b" }));
	}

	@Test
	public void programMessagesComeFirstAndFollowTheNlsCode() throws Exception {
		RunUnit ru = runUnit("vgj.nls.code=DEU\n"
				+ "vgj.messages.file=com/ibm/javart/resources/LocalizedTextTestMessages.properties\n");
		LocalizedText text = ru.getLocalizedText();
		// DEU maps to the German locale, which brings a comma as decimal symbol and a period as
		// separator.
		assertEquals(Locale.GERMAN, text.getLocale());
		assertEquals("DEU", text.getNlsCode());
		assertEquals(',', text.getDecimalSymbol());
		assertEquals('.', text.getSeparatorSymbol());
		assertEquals("dd.MM.yyyy", text.getLongGregorianDateMask());
		assertEquals("Hallo Welt!", text.getMessage("GREET", new Object[] { "Welt" }));
		// EGL0144E comes back in German, so the program bundle's entry wins over the runtime's
		// English one.
		assertEquals("Index 9 liegt au\u00dferhalb.", text.getMessage("EGL0144E", new Object[] { "9" }));

		Program program = new Program("P", "P", ru, false, true);
		// SysLib.getMessage returns the text with {0} left unfilled, and it finds GREET despite
		// the trailing blank in the id.
		assertEquals("Hallo {0}!", program.egl__core__SysLib.getMessage(program, "GREET ").getValue());
		// A missing id gives a value with null status -1 rather than an exception.
		assertEquals(-1, program.egl__core__SysLib.getMessage(program, "NONE").getNullStatus());
	}

	@Test
	public void settingsOverrideTheSymbolsAndMasksOfTheLocale() throws Exception {
		RunUnit ru = runUnit("vgj.nls.code=ENU\nvgj.nls.number.decimal=,\nvgj.nls.number.separator=' \n"
				+ "vgj.datemask.gregorian.long.ENU=yyyy-MM-dd\n");
		LocalizedText text = ru.getLocalizedText();
		assertEquals(Locale.US, text.getLocale());
		assertEquals(',', text.getDecimalSymbol());
		// The separator setting is a quote followed by a blank, and the symbol that results is the
		// quote.
		assertEquals('\'', text.getSeparatorSymbol());
		assertEquals("yyyy-MM-dd", text.getLongGregorianDateMask());
		// The short mask was not set, so it keeps the US default.
		assertEquals("MM/dd/yy", text.getShortGregorianDateMask());

		Program program = new Program("P", "P", ru, false, true);
		// 1234.5 with mask #,###.## prints with the overridden symbols: 1'234,50.
		assertEquals("1'234,50", program.egl__core__StrLib.formatNumber(program, new java.math.BigDecimal("1234.5"),
				"#,###.##").getValue());

		// Setting the locale to fr/FR changes the run unit's NLS code to FRA.
		program.egl__core__SysLib.setLocale(program, "fr", "FR", null);
		assertEquals("FRA", ru.getLocalizedText().getNlsCode());
	}
}
