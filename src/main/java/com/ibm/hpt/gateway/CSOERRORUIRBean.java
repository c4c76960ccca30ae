package com.ibm.hpt.gateway;

/**
 * Bean for the CSOERRORUIR error screen: program, date, time and up to 40 error messages, shown
 * through the /CSOERRORUIR.jsp template.
 */
public class CSOERRORUIRBean extends com.ibm.vgj.uibean.VGJUIRecordBean {
VGUirCSOERRORUIR CSOERRORUIR = null;
public CSOERRORUIRBean()
    throws com.ibm.vgj.wgs.VGJException
{
	this("CSOERRORUIR");
}
public CSOERRORUIRBean(com.ibm.vgj.uibean.VGJUIRecordBean parentBean, String uirName, Integer rowSize)
    throws com.ibm.vgj.wgs.VGJException
{
	// rowSize is unboxed here, so a null rowSize throws a NullPointerException.
	super(parentBean, uirName, rowSize.intValue());
	// The record is stored both in the inherited recd field and in the typed field so setupEdits
	// can reach its items; it has to exist before setupEdits runs.
	recd = CSOERRORUIR = new VGUirCSOERRORUIR(this);
	setTitle("VisualAge Generator Transaction Error Information");
	setHelpText(null);
	setMessageTable(null);
	setupEdits();
	setSubmitValueItem(null);
}

public CSOERRORUIRBean(String uirName)
    throws com.ibm.vgj.wgs.VGJException
{
	// A single row is the default when no row size is given.
	this(uirName, new Integer(1));
}
public CSOERRORUIRBean(String uirName, Integer rowSize)
    throws com.ibm.vgj.wgs.VGJException
{
	this(null, uirName, rowSize);
}
/**
 * Gets the DATEERROR property (com.ibm.vgj.uibean.VGDataElement) value.
 * @return The DATEERROR property value.
 * @see #setDATEERROR
 */
public com.ibm.vgj.uibean.VGDataElement getDATEERROR() {
	return (elementNamed("DATEERROR"));
}
@Override
public int getHashCode()
{
	// A fixed value, so every instance returns the same hash code.
	return 1671;
}
/**
 * Gets the MSGCOUNT property (com.ibm.vgj.uibean.VGDataElement) value.
 * @return The MSGCOUNT property value.
 * @see #setMSGCOUNT
 */
public com.ibm.vgj.uibean.VGDataElement getMSGCOUNT() {
	return (elementNamed("MSGCOUNT"));
}
/**
 * Gets the MSGERROR property (com.ibm.vgj.uibean.VGDataElement) value.
 * @return The MSGERROR property value.
 * @see #setMSGERROR
 */
public com.ibm.vgj.uibean.VGDataElement getMSGERROR() {
	return (elementNamed("MSGERROR"));
}
/**
 * Gets the PGMERROR property (com.ibm.vgj.uibean.VGDataElement) value.
 * @return The PGMERROR property value.
 * @see #setPGMERROR
 */
public com.ibm.vgj.uibean.VGDataElement getPGMERROR() {
	return (elementNamed("PGMERROR"));
}
@Override
public String getTemplateName()
{
	return "/CSOERRORUIR.jsp";
}
/**
 * Gets the TIMEERROR property (com.ibm.vgj.uibean.VGDataElement) value.
 * @return The TIMEERROR property value.
 * @see #setTIMEERROR
 */
public com.ibm.vgj.uibean.VGDataElement getTIMEERROR() {
	return (elementNamed("TIMEERROR"));
}
/**
 * Sets the DATEERROR property input text.
 * @param newValue The new DATEERROR property value.
 * @see #getDATEERROR
 */
public void setDATEERROR(String newValue) {
	setInputTextFor(newValue, "DATEERROR");
}
/**
 * Sets the MSGCOUNT property input text.
 * @param newValue The new MSGCOUNT property value.
 * @see #getMSGCOUNT
 */
public void setMSGCOUNT(String newValue) {
	setInputTextFor(newValue, "MSGCOUNT");
}
/**
 * Sets the MSGERROR property input text.
 * @param newValue The new MSGERROR property value.
 * @see #getMSGERROR
 */
public void setMSGERROR(String newValue) {
	setInputTextFor(newValue, "MSGERROR");
}
/**
 * Sets the PGMERROR property input text.
 * @param newValue The new PGMERROR property value.
 * @see #getPGMERROR
 */
public void setPGMERROR(String newValue) {
	setInputTextFor(newValue, "PGMERROR");
}
/**
 * Sets the TIMEERROR property input text.
 * @param newValue The new TIMEERROR property value.
 * @see #getTIMEERROR
 */
public void setTIMEERROR(String newValue) {
	setInputTextFor(newValue, "TIMEERROR");
}
private void setupEdits() {
	// Formats are built in a fixed order and registered under the same names the get and set
	// methods pass to elementNamed and setInputTextFor; a name that differs from those strings
	// leaves that property without a format.
	com.ibm.vgj.uibean.VGJChaItemFormat newEds = new com.ibm.vgj.uibean.VGJChaItemFormat(CSOERRORUIR.PGMERROR);
	newEds.setBean(this);
	newEds.initializeInputs(1);
	newEds.setLabel("Program In Error:");
	newEds.setHelpText(null);
	newEds.setOccurrenceItem(null);
	newEds.setSelectedIndexItem(null);
	newEds.setEditRoutine(null);
	newEds.setEditTableName(null);
	newEds.setMinInput(0);
	// Fill 32 is the space character, used to pad character items.
	newEds.setFill(32);
	newEds.setBoolean(false);
	newEds.setInputRequired(false);
	newEds.setUIType(2);
	newEds.setFolding(false);
	addFormat("PGMERROR", newEds);
	com.ibm.vgj.uibean.VGJChaItemFormat newEds1 = new com.ibm.vgj.uibean.VGJChaItemFormat(CSOERRORUIR.DATEERROR);
	newEds1.setBean(this);
	newEds1.initializeInputs(1);
	newEds1.setLabel("Date of error:");
	newEds1.setHelpText(null);
	newEds1.setOccurrenceItem(null);
	newEds1.setSelectedIndexItem(null);
	newEds1.setEditRoutine(null);
	newEds1.setEditTableName(null);
	newEds1.setMinInput(0);
	newEds1.setFill(32);
	newEds1.setBoolean(false);
	newEds1.setInputRequired(false);
	newEds1.setUIType(2);
	newEds1.setFolding(false);
	addFormat("DATEERROR", newEds1);
	com.ibm.vgj.uibean.VGJChaItemFormat newEds2 = new com.ibm.vgj.uibean.VGJChaItemFormat(CSOERRORUIR.TIMEERROR);
	newEds2.setBean(this);
	newEds2.initializeInputs(1);
	newEds2.setLabel("Time of Error");
	newEds2.setHelpText(null);
	newEds2.setOccurrenceItem(null);
	newEds2.setSelectedIndexItem(null);
	newEds2.setEditRoutine(null);
	newEds2.setEditTableName(null);
	newEds2.setMinInput(0);
	newEds2.setFill(32);
	newEds2.setBoolean(false);
	newEds2.setInputRequired(false);
	newEds2.setUIType(2);
	newEds2.setFolding(false);
	addFormat("TIMEERROR", newEds2);
	// MSGCOUNT is the only numeric item and sets nothing beyond its input count and UI type, so
	// every other setting stays at the format's own default.
	com.ibm.vgj.uibean.VGJNumericItemFormat newEds3 = new com.ibm.vgj.uibean.VGJNumericItemFormat(CSOERRORUIR.MSGCOUNT);
	newEds3.setBean(this);
	newEds3.initializeInputs(1);
	newEds3.setUIType(0);
	addFormat("MSGCOUNT", newEds3);
	com.ibm.vgj.uibean.VGJChaItemFormat newEds4 = new com.ibm.vgj.uibean.VGJChaItemFormat(CSOERRORUIR.MSGERROR);
	newEds4.setBean(this);
	newEds4.initializeInputs(40);
	// only the first of the 40 message rows carries a label
	String temp[] = new String[40];
	temp[0] = "Error messages:";
	newEds4.setLabel(temp);
	newEds4.setHelpText(null);
	// MSGCOUNT holds how many of the 40 MSGERROR rows are in use, so its format is registered just
	// before this one.
	newEds4.setOccurrenceItem(CSOERRORUIR.MSGCOUNT);
	newEds4.setSelectedIndexItem(null);
	newEds4.setEditRoutine(null);
	newEds4.setEditTableName(null);
	newEds4.setMinInput(0);
	newEds4.setFill(32);
	newEds4.setBoolean(false);
	newEds4.setInputRequired(false);
	newEds4.setUIType(2);
	newEds4.setFolding(false);
	addFormat("MSGERROR", newEds4);
}
}
