package com.ibm.vgj.wgs;

import java.util.Locale;

/**
 * Maps the NLS codes used in VAGen to Java locales and Java locales to NLS
 * codes.
 */

public class VGJNlsEnvironment {
    public static final String COPYRIGHT = "(C) Copyright IBM Corp. 1999, 2000";
    public static final String VERSION = "4.5";
    // NLS codes definition
    public static final String NLS_ENU = "ENU"; // English US
    public static final String NLS_DEU = "DEU"; // German
    public static final String NLS_DES = "DES"; // German (Switzerland)
    public static final String NLS_ESP = "ESP"; // Spanish
    public static final String NLS_FRA = "FRA"; // French
    public static final String NLS_ITA = "ITA"; // Italian
    public static final String NLS_PTB = "PTB"; // Brazilian Portuguese
    public static final String NLS_KOR = "KOR"; // Korean
    public static final String NLS_JPN = "JPN"; // Japanese
    public static final String NLS_CHS = "CHS"; // Simplified Chinese
    public static final String NLS_CHT = "CHT"; // Traditional Chinese

    private String iNlsCode; // actual NLS code used

    private Locale iLocale; // actual Java locale used

    private String inputNlsCode; // input NLS code used, may be null

    private Locale inputLocale; // input locale, may be null

    /**
     * Create a default NLS info object based on the default Java locale
     */
    public VGJNlsEnvironment() {
        inputNlsCode = null;
        inputLocale = null;
        iLocale = Locale.getDefault();
        iNlsCode = getNlsCodeBasedOnLocale(iLocale);
    }

    /**
     * Create a VGJNlsEnvironment object from a given NLS code.
     * 
     * @param aNlsCode
     *            A NLS code to be used to determine NLS parameters. Make a
     *            default NLS info if aNlsCode is null. An unknown NLS code
     *            uses the default Java locale.
     */
    public VGJNlsEnvironment(String aNlsCode) {
        inputNlsCode = aNlsCode;
        inputLocale = null;
        if (aNlsCode == null) {
            iLocale = Locale.getDefault();
            iNlsCode = getNlsCodeBasedOnLocale(iLocale);
        } else {
            // An unknown code is kept unchanged as the NLS code while the locale falls back to the
            // platform default, so the two may disagree.
            iNlsCode = aNlsCode;
            setLocaleBasedOnNlsCode(aNlsCode);
        }
    }

    /**
     * Create a VGJNlsEnvironment object from a given Java locale.
     * 
     * @param locale
     *            A Java locale to be used to determine NLS parameters.
     */
    public VGJNlsEnvironment(Locale locale) {
        inputNlsCode = null;
        inputLocale = locale;
        iLocale = locale;
        iNlsCode = getNlsCodeBasedOnLocale(iLocale);
    }

    // Return nlsCode, locale and the details about these.
    // Mainly useful to print out a log.
    public String getInfo() {
        String inputLocaleText = null;
        if (inputLocale != null) {
            // Language and country are joined with a dot here, unlike Locale.toString(), which
            // uses an underscore.
            inputLocaleText = inputLocale.getLanguage() + "." + inputLocale.getCountry();
        }
        return "NLS code: " + iNlsCode + " (" + inputNlsCode + ") " + "Locale: " + iLocale + " (" + inputLocaleText + ")";
    }

    /**
     * Return java.util.Locale.
     */
    public Locale getLocale() {
        return iLocale;
    }

    /**
     * Return the NLS code in use. For an unsupported locale this is ENU.
     */
    public String getNlsCode() {
        return iNlsCode;
    }

    /**
     * Determine NLS code based on Java locale. Return the appropriate NLS code
     * based on the input Java locale. For an unsupported locale, return ENU,
     * the default NLS code.
     * 
     * @param locale
     *            Java locale to determine the NLS profile. Not null.
     * @return A NLS code string determined.
     */
    private String getNlsCodeBasedOnLocale(Locale locale) {
        String language = locale.getLanguage(); // ISO Language Code
        String country = locale.getCountry(); // ISO 3166 Country Code
        String theNlsCode;

        // Order matters: de with country CH must be tested before plain de. Any en locale maps to
        // ENU. zh with a country other than CN or TW falls back to ENU.
        if (language.equals("en")) {
            theNlsCode = NLS_ENU;
        } else if (language.equals("de") && country.equals("CH")) {
            theNlsCode = NLS_DES;
        } else if (language.equals("de")) {
            theNlsCode = NLS_DEU;
        } else if (language.equals("es")) {
            theNlsCode = NLS_ESP;
        } else if (language.equals("pt")) {
            theNlsCode = NLS_PTB;
        } else if (language.equals("ko")) {
            theNlsCode = NLS_KOR;
        } else if (language.equals("fr")) {
            theNlsCode = NLS_FRA;
        } else if (language.equals("it")) {
            theNlsCode = NLS_ITA;
        } else if (language.equals("ja")) {
            theNlsCode = NLS_JPN;
        } else if (language.equals("zh") && country.equals("CN")) {
            theNlsCode = NLS_CHS;
        } else if (language.equals("zh") && country.equals("TW")) {
            theNlsCode = NLS_CHT;
        } else {
            theNlsCode = NLS_ENU;
        }

        return theNlsCode;
    }

    /**
     * Sets iLocale based on aNlsCode. Set the default locale if aNlsCode is
     * unknown.
     * 
     * @param aNlsCode
     *            String Non-null NLS code string.
     */
    private void setLocaleBasedOnNlsCode(String aNlsCode) {
        if (aNlsCode.equals(NLS_ENU)) {
            iLocale = Locale.US; // English
        } else if (aNlsCode.equals(NLS_DEU)) {
            iLocale = Locale.GERMAN; // German
        } else if (aNlsCode.equals(NLS_DES)) {
            iLocale = new Locale("de", "CH", ""); // German Switzerland
        } else if (aNlsCode.equals(NLS_ESP)) {
            iLocale = new Locale("es", "", ""); // Spanish
        } else if (aNlsCode.equals(NLS_FRA)) {
            iLocale = Locale.FRENCH; // French
        } else if (aNlsCode.equals(NLS_ITA)) {
            iLocale = Locale.ITALIAN; // Italian
        } else if (aNlsCode.equals(NLS_PTB)) {
            iLocale = new Locale("pt", "BR", ""); // Brazilian Portuguese
        } else if (aNlsCode.equals(NLS_KOR)) {
            iLocale = Locale.KOREAN; // Korean
        } else if (aNlsCode.equals(NLS_JPN)) {
            iLocale = Locale.JAPANESE; // Japanese
        } else if (aNlsCode.equals(NLS_CHS)) {
            iLocale = Locale.SIMPLIFIED_CHINESE; // Simplified Chinese
        } else if (aNlsCode.equals(NLS_CHT)) {
            iLocale = Locale.TRADITIONAL_CHINESE; // Traditional Chinese
        } else {
            // This fallback leaves iNlsCode unchanged, so getNlsCode() can return a code that does
            // not match getLocale().
            iLocale = Locale.getDefault(); // platform default
        }
    }
}
