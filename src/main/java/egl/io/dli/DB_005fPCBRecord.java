/*
 * Maps a fixed 3861-byte buffer onto named fields of a PCB record, each held as an overlay item at
 * a fixed byte offset inside this container. A constructor creates the nine items and registers
 * them with add in offset order. Getters read the items. Most setters first report the change to
 * the owning Program through _setModified, then store the value with Assign.run. The _AsString
 * getters pass the character fields through StrLib.clip, and the _AsInteger accessors box the int
 * fields. clone rebuilds every item so the copy owns its own overlay items rather than sharing
 * this record's.
 */
package egl.io.dli;

public class DB_005fPCBRecord extends com.ibm.javart.OverlayContainer {
    private static final long serialVersionUID = 70l;
    
    /**
    * child elements
    */
    public com.ibm.javart.CharValue dbName;
    public com.ibm.javart.SmallNumericValue segmentLevel;
    public com.ibm.javart.CharValue statusCode;
    public com.ibm.javart.CharValue procOptions;
    /**
     * Registered under the name "*", this 4-byte int fills bytes 16 to 19, between procOptions
     * (bytes 12 to 15) and segmentName (which starts at 20).
     */
    public com.ibm.javart.IntValue ezeFiller1;
    public com.ibm.javart.CharValue segmentName;
    public com.ibm.javart.IntValue keyAreaLen;
    public com.ibm.javart.IntValue numSensitiveSegs;
    /**
     * The last field starts at offset 36, and the record size passed to super is 3861, so 3825
     * bytes remain for keyArea's 7650 hex digits at two digits per byte.
     */
    public com.ibm.javart.HexValue keyArea;
  
  /**
   * Each item gets 0 and then its own offset as position arguments, and the fourth super argument
   * is 0. The layout is dbName 0–7, segmentLevel 8–9, statusCode 10–11, procOptions 12–15, filler
   * 16–19, segmentName 20–27, keyAreaLen 28–31, numSensitiveSegs 32–35 and keyArea from 36.
   */
  public DB_005fPCBRecord(String ezeName, 
                  com.ibm.javart.Container ezeContainer,
                  com.ibm.javart.resources.Program ezeProgram,
                  int ezeNullStatus,
                  String ezeSignature) 
          throws com.ibm.javart.JavartException {
    super(ezeName, ezeContainer, ezeNullStatus, 0, 3861);
    signature(ezeSignature);
    
    // Construct all the resources without initializing.
    this.ezeProgram = ezeProgram;
    // Each item gets this record as its container and is added right after it is created, so the
    // add order follows the byte offsets.
    dbName = new com.ibm.javart.OverlayCharItem("dbName", this, -2, 8, true, true, true, 0, 0, "C8;");
	add(dbName);
	segmentLevel = new com.ibm.javart.OverlaySmallNumericItem("segmentLevel", this, -2, 2, (byte) 6, true, true, 0, 8, "N2:0;");
	add(segmentLevel);
	statusCode = new com.ibm.javart.OverlayCharItem("statusCode", this, -2, 2, true, true, true, 0, 10, "C2;");
	add(statusCode);
	procOptions = new com.ibm.javart.OverlayCharItem("procOptions", this, -2, 4, true, true, true, 0, 12, "C4;");
	add(procOptions);
	ezeFiller1 = new com.ibm.javart.OverlayIntItem("*", this, -2, true, true, 0, 16, "I;");
	add(ezeFiller1);
	segmentName = new com.ibm.javart.OverlayCharItem("segmentName", this, -2, 8, true, true, true, 0, 20, "C8;");
	add(segmentName);
	keyAreaLen = new com.ibm.javart.OverlayIntItem("keyAreaLen", this, -2, true, true, 0, 28, "I;");
	add(keyAreaLen);
	numSensitiveSegs = new com.ibm.javart.OverlayIntItem("numSensitiveSegs", this, -2, true, true, 0, 32, "I;");
	add(numSensitiveSegs);
	keyArea = new com.ibm.javart.OverlayHexItem("keyArea", this, -2, 7650, true, true, 0, 36, "X7650;");
	add(keyArea);
    
  }
  
  /**
   * Builds a standalone record with no container and the program returned by
   * Program._dummyProgram, so later setters report their changes to that program.
   */
  public DB_005fPCBRecord() throws com.ibm.javart.JavartException {
    this("DB_005fPCBRecord", null, com.ibm.javart.resources.Program._dummyProgram(), -2, "Tdli/DB_PCBRecord;");
  }

  /**
   * This overload is selected by the extra boolean parameter. It passes 3861 instead of 0 as the
   * fourth super argument, gives each item its offset in both position arguments, and passes false
   * where the other constructor passes true for one flag. Field order, offsets and sizes are the
   * same as in the other constructor.
   */
  public DB_005fPCBRecord(String ezeName, 
                  com.ibm.javart.Container ezeContainer, 
                  com.ibm.javart.resources.Program ezeProgram, 
                  int ezeNullStatus, 
                  boolean ezeRedefinedFlag, 
                  String ezeSignature) 
          throws com.ibm.javart.JavartException {
    super(ezeName, ezeContainer, ezeNullStatus, 3861, 3861);
    signature(ezeSignature);
    
    // Construct all the resources without initializing.
    this.ezeProgram = ezeProgram;
    dbName = new com.ibm.javart.OverlayCharItem("dbName", this, -2, 8, true, true, false, 0, 0, "C8;");
	add(dbName);
	segmentLevel = new com.ibm.javart.OverlaySmallNumericItem("segmentLevel", this, -2, 2, (byte) 6, true, false, 8, 8, "N2:0;");
	add(segmentLevel);
	statusCode = new com.ibm.javart.OverlayCharItem("statusCode", this, -2, 2, true, true, false, 10, 10, "C2;");
	add(statusCode);
	procOptions = new com.ibm.javart.OverlayCharItem("procOptions", this, -2, 4, true, true, false, 12, 12, "C4;");
	add(procOptions);
	ezeFiller1 = new com.ibm.javart.OverlayIntItem("*", this, -2, true, false, 16, 16, "I;");
	add(ezeFiller1);
	segmentName = new com.ibm.javart.OverlayCharItem("segmentName", this, -2, 8, true, true, false, 20, 20, "C8;");
	add(segmentName);
	keyAreaLen = new com.ibm.javart.OverlayIntItem("keyAreaLen", this, -2, true, false, 28, 28, "I;");
	add(keyAreaLen);
	numSensitiveSegs = new com.ibm.javart.OverlayIntItem("numSensitiveSegs", this, -2, true, false, 32, 32, "I;");
	add(numSensitiveSegs);
	keyArea = new com.ibm.javart.OverlayHexItem("keyArea", this, -2, 7650, true, false, 36, 36, "X7650;");
	add(keyArea);
    
  }
    
  /**
   * Each item is cloned, re-pointed at the copy with setContainer and added to the copy, in the
   * same order as the constructors. The copy's fields are therefore distinct objects bound to the
   * copy rather than to this record.
   */
  public Object clone() throws CloneNotSupportedException {
    DB_005fPCBRecord ezeClone = (DB_005fPCBRecord) super.clone();
    
    ezeClone.dbName = (com.ibm.javart.CharValue) dbName.clone();
	((com.ibm.javart.OverlayCharItem) ezeClone.dbName).setContainer(ezeClone);
	ezeClone.add(ezeClone.dbName);
	ezeClone.segmentLevel = (com.ibm.javart.SmallNumericValue) segmentLevel.clone();
	((com.ibm.javart.OverlaySmallNumericItem) ezeClone.segmentLevel).setContainer(ezeClone);
	ezeClone.add(ezeClone.segmentLevel);
	ezeClone.statusCode = (com.ibm.javart.CharValue) statusCode.clone();
	((com.ibm.javart.OverlayCharItem) ezeClone.statusCode).setContainer(ezeClone);
	ezeClone.add(ezeClone.statusCode);
	ezeClone.procOptions = (com.ibm.javart.CharValue) procOptions.clone();
	((com.ibm.javart.OverlayCharItem) ezeClone.procOptions).setContainer(ezeClone);
	ezeClone.add(ezeClone.procOptions);
	ezeClone.ezeFiller1 = (com.ibm.javart.IntValue) ezeFiller1.clone();
	((com.ibm.javart.OverlayIntItem) ezeClone.ezeFiller1).setContainer(ezeClone);
	ezeClone.add(ezeClone.ezeFiller1);
	ezeClone.segmentName = (com.ibm.javart.CharValue) segmentName.clone();
	((com.ibm.javart.OverlayCharItem) ezeClone.segmentName).setContainer(ezeClone);
	ezeClone.add(ezeClone.segmentName);
	ezeClone.keyAreaLen = (com.ibm.javart.IntValue) keyAreaLen.clone();
	((com.ibm.javart.OverlayIntItem) ezeClone.keyAreaLen).setContainer(ezeClone);
	ezeClone.add(ezeClone.keyAreaLen);
	ezeClone.numSensitiveSegs = (com.ibm.javart.IntValue) numSensitiveSegs.clone();
	((com.ibm.javart.OverlayIntItem) ezeClone.numSensitiveSegs).setContainer(ezeClone);
	ezeClone.add(ezeClone.numSensitiveSegs);
	ezeClone.keyArea = (com.ibm.javart.HexValue) keyArea.clone();
	((com.ibm.javart.OverlayHexItem) ezeClone.keyArea).setContainer(ezeClone);
	ezeClone.add(ezeClone.keyArea);
    
    return ezeClone;
  }
    
  /**
   * Returns the stored fixed-width text unchanged; getdbName_AsString is the clipped form.
   */
  public String getdbName() { 
    return dbName.getValueAsString();
  }

  /**
   * _setModified runs before the null check, so a null argument is still reported to the program
   * and then rejected with NullPointerException. A non-null string is stored into the 8-character
   * field through Assign.run.
   */
  public void setdbName(String ezeValue) throws com.ibm.javart.JavartException {
    ezeProgram._setModified(this, "dbName", dbName, ezeValue);
    if (ezeValue == null) { throw new NullPointerException(); }
    com.ibm.javart.operations.Assign.run(ezeProgram, dbName, ezeValue);
  }

  public String getdbName_AsString() throws com.ibm.javart.JavartException {
    return ezeProgram.egl__core__StrLib.clip(ezeProgram, dbName.getValueAsString());
  }

  /**
   * Delegates so that both setter paths share the same notify-then-store sequence.
   */
  public void setdbName_AsString(String ezeValue) throws com.ibm.javart.JavartException {
    setdbName(ezeValue);
  }
    
  /**
   * Unlike the character getters, this one needs ezeProgram, because getValue on the numeric item
   * takes the program. The result is wrapped with BigDecimal.valueOf.
   */
  public java.math.BigDecimal getsegmentLevel() throws com.ibm.javart.JavartException {
    return java.math.BigDecimal.valueOf(segmentLevel.getValue(ezeProgram));
  }

  /**
   * Same order as the string setters: notify, reject null, then assign into the 2-digit field.
   */
  public void setsegmentLevel(java.math.BigDecimal ezeValue) throws com.ibm.javart.JavartException {
    ezeProgram._setModified(this, "segmentLevel", segmentLevel, ezeValue);
    if (ezeValue == null) { throw new NullPointerException(); }
    com.ibm.javart.operations.Assign.run(ezeProgram, segmentLevel, ezeValue);
  }

    
  public String getstatusCode() { 
    return statusCode.getValueAsString();
  }

  public void setstatusCode(String ezeValue) throws com.ibm.javart.JavartException {
    ezeProgram._setModified(this, "statusCode", statusCode, ezeValue);
    if (ezeValue == null) { throw new NullPointerException(); }
    com.ibm.javart.operations.Assign.run(ezeProgram, statusCode, ezeValue);
  }

  public String getstatusCode_AsString() throws com.ibm.javart.JavartException {
    return ezeProgram.egl__core__StrLib.clip(ezeProgram, statusCode.getValueAsString());
  }

  public void setstatusCode_AsString(String ezeValue) throws com.ibm.javart.JavartException {
    setstatusCode(ezeValue);
  }
    
  public String getprocOptions() { 
    return procOptions.getValueAsString();
  }

  public void setprocOptions(String ezeValue) throws com.ibm.javart.JavartException {
    ezeProgram._setModified(this, "procOptions", procOptions, ezeValue);
    if (ezeValue == null) { throw new NullPointerException(); }
    com.ibm.javart.operations.Assign.run(ezeProgram, procOptions, ezeValue);
  }

  public String getprocOptions_AsString() throws com.ibm.javart.JavartException {
    return ezeProgram.egl__core__StrLib.clip(ezeProgram, procOptions.getValueAsString());
  }

  public void setprocOptions_AsString(String ezeValue) throws com.ibm.javart.JavartException {
    setprocOptions(ezeValue);
  }
    
  public int getezeFiller1() { 
    return ezeFiller1.getValue();
  }

  /**
   * Stores the int through Assign.run without calling _setModified, unlike the setters of the
   * character fields.
   */
  public void setezeFiller1(int ezeValue) throws com.ibm.javart.JavartException {
    com.ibm.javart.operations.Assign.run(ezeProgram, ezeFiller1, ezeValue);
  }

    
  public String getsegmentName() { 
    return segmentName.getValueAsString();
  }

  public void setsegmentName(String ezeValue) throws com.ibm.javart.JavartException {
    ezeProgram._setModified(this, "segmentName", segmentName, ezeValue);
    if (ezeValue == null) { throw new NullPointerException(); }
    com.ibm.javart.operations.Assign.run(ezeProgram, segmentName, ezeValue);
  }

  public String getsegmentName_AsString() throws com.ibm.javart.JavartException {
    return ezeProgram.egl__core__StrLib.clip(ezeProgram, segmentName.getValueAsString());
  }

  public void setsegmentName_AsString(String ezeValue) throws com.ibm.javart.JavartException {
    setsegmentName(ezeValue);
  }
    
  public int getkeyAreaLen() { 
    return keyAreaLen.getValue();
  }

  /**
   * The primitive setter does not call _setModified; only setkeyAreaLen_AsInteger records the
   * change before storing.
   */
  public void setkeyAreaLen(int ezeValue) throws com.ibm.javart.JavartException {
    com.ibm.javart.operations.Assign.run(ezeProgram, keyAreaLen, ezeValue);
  }

  /**
   * Boxes the current int value into a new Integer on every call.
   */
  public Integer getkeyAreaLen_AsInteger() {
    return new Integer(keyAreaLen.getValue());
  }

  /**
   * A null argument is reported to _setModified first and then rejected with NullPointerException.
   */
  public void setkeyAreaLen_AsInteger(Integer ezeValue) throws com.ibm.javart.JavartException {
    ezeProgram._setModified(this, "keyAreaLen", keyAreaLen, ezeValue);
    if (ezeValue == null) { throw new NullPointerException(); }
    com.ibm.javart.operations.Assign.run(ezeProgram, keyAreaLen, ezeValue);
  }

    
  public int getnumSensitiveSegs() { 
    return numSensitiveSegs.getValue();
  }

  public void setnumSensitiveSegs(int ezeValue) throws com.ibm.javart.JavartException {
    com.ibm.javart.operations.Assign.run(ezeProgram, numSensitiveSegs, ezeValue);
  }

  public Integer getnumSensitiveSegs_AsInteger() {
    return new Integer(numSensitiveSegs.getValue());
  }

  public void setnumSensitiveSegs_AsInteger(Integer ezeValue) throws com.ibm.javart.JavartException {
    ezeProgram._setModified(this, "numSensitiveSegs", numSensitiveSegs, ezeValue);
    if (ezeValue == null) { throw new NullPointerException(); }
    com.ibm.javart.operations.Assign.run(ezeProgram, numSensitiveSegs, ezeValue);
  }

    
  public byte[] getkeyArea() { 
    return keyArea.getValue();
  }

  /**
   * Follows the same order: notify, reject null, then Assign.run copies the bytes into the
   * 3825-byte field.
   */
  public void setkeyArea(byte[] ezeValue) throws com.ibm.javart.JavartException {
    ezeProgram._setModified(this, "keyArea", keyArea, ezeValue);
    if (ezeValue == null) { throw new NullPointerException(); }
    com.ibm.javart.operations.Assign.run(ezeProgram, keyArea, ezeValue);
  }

    
}
