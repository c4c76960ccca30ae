package com.ibm.vgj.wgs;

import java.util.Properties;

/**
 * This class defines a special VGJFileRecord to be used for
 * files accessed in a serial fashion.
 *
 * This file also supports multiple, variable-format records.
 */
public class VGJSerialFileRecord extends VGJMultiFormatFileRecord {

  public static final String COPYRIGHT =
                               "(C) Copyright Example Vendor 1999, 2000";
  public static final String VERSION =
                               "4.5";
  private VGJSerialFile file;

/**
 * @param  name String  - The record name
 * @param  pgm VGJApp  - the VGJApp instance object that contains the record
 * @param  numItems int  - The number of elements in the record
 * @param  logicalSize int  - The logical size of the record
 * @param  fileName String  - The logical file name
 */
protected VGJSerialFileRecord(String name, VGJApp pgm, 
    int numItems, int logicalSize, String fileName) {

  super(name, pgm, numItems, logicalSize, fileName);

}
/**
 * ADD this record to the file.  A failure is reported as
 * VGJIOFailedException when EZEFEC is 0.
 */
public void add() throws VGJResourceAccessException, VGJIOFailedException, VGJUserOverflowException
{
  // The file is looked up lazily here, in the same way as in getFile.
  if (file == null)
  file = (VGJSerialFile) super.getApp().getFileResource(this);

  try {
     int bytesWritten = 0;
     bytesWritten = file.add(this, super.getWriteLength());
  } catch (Exception e) {
    try {
      // When EZEFEC is nonzero, the failure is swallowed and the caller must check the record
      // status. Errors reading EZEFEC are also ignored.
      if (getApp().EZEFEC.intValue(0) == 0) {
        Object[] subs = {"ADD", getName(), e.getMessage()};
        throw new VGJIOFailedException(this, "VGJ0450E", subs);
      }
    } catch (VGJDataFormatException dfc) {
    } catch (VGJInvalidIndexException iie) {}
  }
}
/**
 * CLOSE the file.  A failure is reported as
 * VGJIOFailedException when EZEFEC is 0.
 */
public void close() throws VGJResourceAccessException, VGJIOFailedException
{
  if (file == null)
  file = (VGJSerialFile) super.getApp().getFileResource(this);

  try { 
     file.close(this);
 } catch (Exception e) {
   try {
     if (getApp().EZEFEC.intValue(0) == 0) {
       Object[] subs = {"CLOSE", getName(), e.getMessage()};
       throw new VGJIOFailedException(this, "VGJ0450E", subs);
     }
   } catch (VGJDataFormatException dfc) {
   } catch (VGJInvalidIndexException iie) {}
  }
}
/**
 * This method creates a VGJSerialFile and registers it so
 * that recovery may be performed as needed.
 *
 * @return VGJFile  = the physical file cursor
 * @param  factory VGJFileIODriverFactory - factory object responsible for creating
 * low-level file I/O objects needed by this file to perform I/O.
 */
@Override
VGJFile createFile(VGJFileIODriverFactory factory, Properties resourceAssociations)
  throws VGJException
{
  VGJSerialFile file = new VGJSerialFile(
                          factory.createSerialFileDriver(
                            super.getApp(), super.getLogicalFileName(), resourceAssociations,
                            super.isVariableLength()
                          )
                       );
  // Registering under the logical file name lets removeFiles unregister it with the registry key.
  getApp().getRunUnit().getRecoverableResourceManager().register(getLogicalFileName(), file);
  return file;
}
/**
 * Return a reference to this object's file.
 * Postpone creation of the VGJFile until it is actually used.
 * This is done because the program may or may not use this file.
 * Until it is needed, there is no reason to create the file.
 */
@Override
protected VGJFile getFile() throws VGJResourceAccessException {
   if (file == null)
      file = (VGJSerialFile) super.getApp().getFileResource(this);
   return file;
}
/**
 * SCAN the next record of the file.  A failure is reported as
 * VGJIOFailedException when EZEFEC is 0.
 */
public void scan() throws VGJResourceAccessException, VGJIOFailedException,
                          VGJUserOverflowException
{
  if (file == null)
  file = (VGJSerialFile) super.getApp().getFileResource(this);

  try { 
     int bytesRead = 0;
     bytesRead = file.scan(this, super.getLengthInBytes());
  } catch (Exception e) {
    try {
      if (getApp().EZEFEC.intValue(0) == 0) {
        Object[] subs = {"SCAN", getName(), e.getMessage()};
        throw new VGJIOFailedException(this, "VGJ0450E", subs);
      }
    } catch (VGJDataFormatException dfc) {
    } catch (VGJInvalidIndexException iie) {}
  }
}
/**
 * This method is called by the generated Record object to do its setup.
 *
 * @param  physicalBufferSize int  - The number of bytes in the physical buffer
 * @param  recLenItem VGJNumericItem - Numeric item in the buffer intended to contain the record length
 * @param  numOccItem VGJNumericItem - Numeric item in the buffer intended to contain the number of occurrences.
 * @param  descPhysicalSize int  - The fixed length
 * @param  maxLogicalSize int  - The maximum array length
 */
@Override
public void setup(int physicalBufferSize, VGJNumericItem recLenItem, 
                  VGJNumericItem numOccItem, int descPhysicalSize,
                  int maxLogicalSize) {
  // This adds nothing beyond the superclass setup.
  super.setup(physicalBufferSize, recLenItem, numOccItem, descPhysicalSize, maxLogicalSize);
}
}
