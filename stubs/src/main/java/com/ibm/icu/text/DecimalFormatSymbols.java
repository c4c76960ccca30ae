// Stand-in for com.ibm.icu.text.DecimalFormatSymbols (ICU4J): the symbols a DecimalFormat uses
// (currency symbol, separators); hands the work on to java.text.DecimalFormatSymbols.
package com.ibm.icu.text;

public class DecimalFormatSymbols {

	/** The symbols this object stands for; DecimalFormat hands them on to its java.text format. */
	final java.text.DecimalFormatSymbols symbols;

	DecimalFormatSymbols(java.text.DecimalFormatSymbols symbols) {
		this.symbols = symbols;
	}

	public String getCurrencySymbol() {
		return symbols.getCurrencySymbol();
	}

	public void setCurrencySymbol(String currency) {
		symbols.setCurrencySymbol(currency);
	}

	public char getGroupingSeparator() {
		return symbols.getGroupingSeparator();
	}
}
