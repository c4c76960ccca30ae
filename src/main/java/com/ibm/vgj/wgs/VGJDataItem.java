/*
 * Abstract base for data items, each describing a slice of a container's storage by kind (the
 * level constants), element length, occurrence count, byte stride between occurrences, and
 * physical and logical offsets. The constructor registers the item with its parent and, for single
 * and level-77 items, allocates a per-item cache. Storage reads go through internalData, which is
 * fetched lazily from the parent; an item under a VGJTable learns its occurrence count only after
 * the table's setup runs. The base assign, longValue and toVGJBigNumber methods throw and
 * validForAssignment returns false, so values are accepted only where subclasses override them.
 */
package com.ibm.vgj.wgs;

import com.ibm.vgj.cso.CSOIntConverter;
import com.ibm.vgj.cso.CSOParameter;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

public abstract class VGJDataItem
  implements CSOParameter, VGJ4GLPart
{
  public final static String COPYRIGHT =
    "(C) Copyright Example Corp. 1999, 2000";
  public final static String VERSION = "4.5";

  /**
   * Compared against the kind constants below rather than used as a depth; mutate can change it
   * from SINGLE to SHARED_SINGLE.
   */
  private int level;
  private int length;
  private int occurs;
  /**
   * Byte stride between consecutive occurrences, used by getOffset.
   */
  private int occursOffset;
  /**
   * Base for storage addressing in getOffset; mutate overwrites it with logicalOffset.
   */
  private int physicalOffset;
  /**
   * Position used by getChildren to recognise direct children by matching offsets.
   */
  private int logicalOffset;
  private VGJItemContainer parent;
  /**
   * Null until setupInternalData, or getOccurs on a table child, fetches it from the parent.
   */
  VGJInternalData internalData;
  private VGJApp app;
  private String name;
  /**
   * Position of this item in the parent's item list, set through setIndex; getChildren starts
   * scanning just after it.
   */
  private int index;
  
  /**
   * False only for items whose parent is a VGJTable, until setOccurs runs; while false, checkIndex
   * and getOccurs go through the table.
   */
  private boolean occursSet;

  final static char ZERO_CHAR = '0';
  final static byte ZERO_CHAR_BYTE = VGJUtil.charToNativeByte(ZERO_CHAR);
  public static final boolean IS_ASCII = VGJSystem.isASCII();

  public static final int SINGLE        = 1;
  public static final int SHARED_SINGLE = 2;
  public static final int UNION         = 3;
  public static final int GROUP         = 4;
  public static final int MEMBER        = 5;
  public static final int LEVEL_77      = 77;

  protected VGJDataItem(
    String iName,
    VGJApp iApp,
    VGJItemContainer iParent,
    int iLevel,
    int iOccurs,
    int iOccursOffset,
    int iPhysicalOffset,
    int iLogicalOffset,
    int iLength)
  {
    name = iName;
    app = iApp;
    parent = iParent;
    level = iLevel;
    occurs = iOccurs;
    occursOffset = iOccursOffset;
    physicalOffset = iPhysicalOffset;
    logicalOffset = iLogicalOffset;
    length = iLength;
    internalData = null;
    // Registration and the cache allocation below run inside the base constructor, so overridden
    // usesCache and allocCache execute before any subclass field initializers.
    if(parent != null)
    {
      parent.addItem(this);
    }

    if(parent instanceof VGJTable)
    {
      occursSet = false;
    }
    else
    {
      occursSet = true;
    }

    if(usesCache())
    {
      allocCache();
    }
  }

  protected abstract void allocCache();

  /**
   * Rejects every long with VGJ0116E, carrying the qualified name and the value's text.
   */
  public void assign(int index, long value)
    throws VGJInvalidIndexException,
           VGJItemAssignmentException,
           VGJResourceAccessException,
           VGJUserOverflowException
  {
    throw new VGJItemAssignmentException(
      this,
      "VGJ0116E",
      new Object[] { getQualifiedName(), Long.toString(value) });
  }

  public void assign(int index, VGJBigNumber value)
    throws VGJInvalidIndexException,
           VGJItemAssignmentException,
           VGJResourceAccessException,
           VGJUserOverflowException
  {
    throw new VGJItemAssignmentException(
      this,
      "VGJ0116E",
      new Object[] { getQualifiedName(), value.toString() });
  }

  public void assign(int index, String value)
    throws VGJInvalidIndexException,
           VGJItemAssignmentException,
           VGJResourceAccessException
  {
    throw new VGJItemAssignmentException(
      this,
      "VGJ0115E",
      new Object[] { getQualifiedName(), value });
  }

  /**
   * Valid indexes are 0 to occurs-1; with occurs 3, index 3 or -1 throws VGJ0105E. An unresolved
   * table count is first resolved through getOccurs.
   */
  public void checkIndex(int index)
    throws VGJInvalidIndexException,
           VGJResourceAccessException
  {
    int occ = occurs;
    if(!occursSet)
    {
      occ = getOccurs();
    }

    if((index < 0) || (index >= occ))
    {
      String id = "VGJ0105E";
      Object[] subs =
       { String.valueOf(index),
         getQualifiedName() };
      throw new VGJInvalidIndexException(this, id, subs);
    }
  }

  protected abstract void convert(
    byte[] inData,
    int inOffset,
    byte[] outData,
    int outOffset,
    int byteOrder);

  protected abstract void convertFromLocal(
    byte[] inData,
    int inOffset,
    byte[] outData,
    int outOffset,
    int byteOrder,
    String encoding)
      throws UnsupportedEncodingException;

  protected abstract void convertToLocal(
    byte[] inData,
    int inOffset,
    byte[] outData,
    int outOffset,
    int byteOrder,
    String encoding)
      throws UnsupportedEncodingException;

  protected abstract void freeCache();

  public VGJApp getApp()
  {
    return app;
  }

  abstract void getBytes(
    byte[] bytes,
    int offset,
    int length,
    int byteOrder)
      throws VGJResourceAccessException;

  abstract void getBytes(
    byte[] bytes,
    int offset,
    int length,
    String encoding,
    int byteOrder)
      throws UnsupportedEncodingException,
             VGJResourceAccessException;

  public Vector getChildren()
    throws VGJResourceAccessException
  {
    Vector children = new Vector();
    // Only union and group items that have a parent can have children; every other item returns an
    // empty vector.
    if((parent != null) && ((level == UNION) || (level == GROUP)))
    {
      int occurs = getOccurs();
      boolean inTable = (parent instanceof VGJTable);
      int start = logicalOffset;
      int end = start + getLengthInBytes();
      int nextChildOffset = start;

      Vector items = parent.getItemList();
      int lastIndex = items.size();
      // A child is the next item whose logical offset equals the running offset. For a group at
      // offset 10 of length 8, item A at 10 with length 4 is added, moving the offset to 14, so a
      // later item at offset 10 nested inside A is skipped. The scan stops once the offset reaches
      // 18.
      for(int i = index + 1; (i < lastIndex) && (nextChildOffset < end); ++i)
      {
        VGJDataItem item = (VGJDataItem)items.elementAt(i);

        if(item.logicalOffset == nextChildOffset)
        {
          children.addElement(item);

          // In a non-repeating group outside a table, a child's occurrences lie back to back, so a
          // child of length 2 with 5 occurrences advances 10 bytes; otherwise only one occurrence
          // is counted.
          if((occurs <= 1) && !inTable)
          {
            nextChildOffset += (item.getLengthInBytes() * item.getOccurs());
          }
          else
          {
            nextChildOffset += item.getLengthInBytes();
          }
        }
      }
    }
    return children;
  }

  public VGJItemContainer getContainer()
  {
    return parent;
  }

  public abstract byte getCSOType();

  /**
   * Builds a 9-byte descriptor holding the total size, length in bytes times occurrences, written
   * as 4 bytes at position 1 and as 2 bytes at position 6 in the requested byte order. A 10-byte
   * item occurring 3 times gives 30.
   */
  public byte[] getDescription(int byteOrder)
    throws VGJResourceAccessException
  {
    int totalByteLength = getLengthInBytes() * getOccurs();
    byte[] description = new byte[9];
    description[0] = -13;
    description[5] = getCSOType();
    description[8] = -1;
    CSOIntConverter.get4Bytes(
      totalByteLength,
      byteOrder,
      description,
      1);
    CSOIntConverter.get2Bytes(
      totalByteLength,
      byteOrder,
      description,
      6);
    return description;
  }

  protected byte[] getFillerBytes()
  {
    return VGJChaItem.BLANK_BYTES;
  }

  /**
   * Copies one occurrence's getLengthInBytes bytes, starting at getOffset(index), after making
   * sure internalData is fetched.
   */
  protected byte[] getGroupData(int index)
    throws VGJResourceAccessException
  {
    byte[] bytes = new byte[getLengthInBytes()];
    if(internalData == null)
    {
      setupInternalData();
    }
    internalData.getBytes(getOffset(index), bytes);
    return bytes;
  }

  public int getLength()
  {
    return length;
  }

  public abstract int getLengthInBytes();

  public int getLevel()
  {
    return level;
  }

  public int getLogicalOffset()
  {
    return logicalOffset;
  }

  public String getName()
  {
    return name;
  }

  /**
   * For an unresolved table child, runs the table's setup and caches the table's data in
   * internalData before returning the field.
   */
  public int getOccurs()
    throws VGJResourceAccessException
  {
    if(!occursSet && (parent instanceof VGJTable))
    {
      VGJTable table = (VGJTable)parent;
      table.setup();
      internalData = table.getData();
    }
    return occurs;
  }

  public int getOccursOffset()
  {
    return occursOffset;
  }

  /**
   * Does no bounds check, so callers run checkIndex first; with physical offset 20 and stride 6,
   * index 2 maps to 32.
   */
  int getOffset(int index)
  {
    return physicalOffset + (index * occursOffset);
  }

  /**
   * Qualifies with the direct parent's name only, e.g. REC.FIELD.
   */
  public String getQualifiedName()
  {
    if(parent != null)
    {
      return parent.getName() + "." + name;
    }
    return name;
  }

  public abstract int getType();
  
  public abstract Object getValue(int index)
    throws VGJDataFormatException,
           VGJInvalidIndexException,
           VGJResourceAccessException;

  boolean isDoubleByte()
  {
    return false;
  }
  
  public boolean isGroup()
  {
    if (level == GROUP)
    {
      return true;
    }
    return false;
  }

  public boolean isLevel77()
  {
    if (level == LEVEL_77)
    {
      return true;
    }
    return false;
  }

  public boolean isLowLevel()
  {
    if ((level == SINGLE) ||
        (level == SHARED_SINGLE) ||
        (level == MEMBER))
    {
      return true;
    }
    return false;
  }

  public boolean isMember()
  {
    if (level == MEMBER)
    {
      return true;
    }
    return false;
  }

  /**
   * Delegates to occurrence 0; an index exception is swallowed and reported as not null.
   */
  public boolean isNull()
  {
    try
    {
      return isNull(0);
    }
    catch (VGJInvalidIndexException iix)
    {
      // shouldn't happen
      return false;
    }
  }

  /**
   * The base item is never null, and both setNull methods store nothing.
   */
  public boolean isNull(int index)
    throws VGJInvalidIndexException
  {
    return false;
  }

  public boolean isSharedSingle()
  {
    if (level == SHARED_SINGLE)
    {
      return true;
    }
    return false;
  }

  public boolean isSingle()
  {
    if (level == SINGLE)
    {
      return true;
    }
    return false;
  }

  public boolean isTrunc()
  {
    try
    {
      return isTrunc(0);
    }
    catch (VGJInvalidIndexException iix)
    {
      // shouldn't happen
      return false;
    }
  }

  public boolean isTrunc(int index)
    throws VGJInvalidIndexException
  {
    return false;
  }

  public boolean isUnion()
  {
    if (level == UNION)
    {
      return true;
    }
    return false;
  }

  /**
   * The application is notified only when the item has a parent that reports itself as not local.
   */
  protected void itemChanged(int changedIndex)
  {
    if(parent != null && !parent.isLocal())
    {
      app.notifyChangeForItem(this);
    }
  }

  public long longValue(int index)
    throws VGJConversionException,
           VGJDataFormatException,
           VGJInvalidIndexException,
           VGJResourceAccessException
  {
    throw new VGJConversionException(
      this,
      "VGJ0117E",
      new Object[] { getQualifiedName() });
  }

  /**
   * Makes physical addressing follow the logical offset; a SINGLE item also frees its cache and
   * becomes SHARED_SINGLE, so usesCache turns false for it, while a LEVEL_77 item keeps its level.
   */
  void mutate()
  {
    physicalOffset = logicalOffset;
    if (level == SINGLE)
    {
      freeCache();
      level = SHARED_SINGLE;
    }
  }

  public abstract void setElementFromBytes(int index, byte[] bytes, int offset)
    throws VGJDataFormatException,
           VGJInvalidIndexException,
           VGJResourceAccessException;

  public abstract void setEmpty()
    throws VGJResourceAccessException;

  abstract void setFromBytes(byte[] bytes, int offset, int length, int byteOrder)
    throws VGJDataFormatException,
           VGJResourceAccessException;

  abstract void setFromBytes(byte[] bytes, int offset, int length, String encoding, int byteOrder)
    throws UnsupportedEncodingException,
           VGJDataFormatException,
           VGJResourceAccessException;

  void setIndex(int newIndex)
  {
    index = newIndex;
  }

  public void setNull(int index, boolean isNull)
    throws VGJInvalidIndexException
  {
  }

  public void setNull(boolean isNull)
  {
    try
    {
      setNull(0, isNull);
    }
    catch (VGJInvalidIndexException iix)
    {
      // shouldn't happen
    }
  }

  public void setNullIndicator(
    int idx,
    short len)
  {
  }

  /**
   * Marks the count resolved, so checkIndex and getOccurs stop consulting the table.
   */
  void setOccurs(int newOccurs)
  {
    occurs = newOccurs;
    occursSet = true;
  }

  /**
   * Does nothing when data is already set or there is no parent; internalData stays null if the
   * parent still yields none after any table setup.
   */
  void setupInternalData()
    throws VGJResourceAccessException
  {
    if(internalData == null)
    {
      if(parent != null)
      {
        internalData = parent.getData();

        // Table data not available yet; set up the table and retry.
        if (internalData == null && parent instanceof VGJTable)
        {
          ((VGJTable)parent).setup();
          internalData = parent.getData();
        }
      }
    }
  }

  public CSOParameter subscriptedParameter(int index)
    throws VGJInvalidIndexException,
           VGJResourceAccessException
  {
    // Wraps this item with a fixed occurrence index.
    return new VGJSubscriptedParameter(this, index);
  }

  protected abstract byte[] toByteArray(int index)
    throws VGJInvalidIndexException,
           VGJResourceAccessException;

  public String toString()
  {
    return "(" + getClass().getName() + ") " + getQualifiedName();
  }

  public abstract String toString(int index)
    throws VGJDataFormatException,
           VGJInvalidIndexException,
           VGJResourceAccessException;

  public VGJBigNumber toVGJBigNumber(int index)
    throws VGJConversionException,
           VGJDataFormatException,
           VGJInvalidIndexException,
           VGJMaximumValueOverflowException,
           VGJResourceAccessException
  {
    throw new VGJConversionException(
      this,
      "VGJ0118E",
      new Object[] { getQualifiedName() });
  }

  /**
   * Only SINGLE and LEVEL_77 items keep a cache; the constructor and mutate depend on this answer.
   */
  boolean usesCache()
  {
    if (level == SINGLE || level == LEVEL_77)
    {
      return true;
    }
    return false;
  }

  /**
   * The base item accepts no value of any type.
   */
  public boolean validForAssignment(long value)
  {
    return false;
  }

  public boolean validForAssignment(VGJBigNumber value)
  {
    return false;
  }

  public boolean validForAssignment(String value)
  {
    return false;
  }
}
