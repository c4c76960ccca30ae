package com.ibm.vgj.wgs;

/**
 * This class represents a physical file.
 */
public class VGJSerialFile extends VGJFile {

  public static final String COPYRIGHT =
                               "(C) Copyright Example Vendor 2000";
  public static final String VERSION =
                               "4.5";

public VGJSerialFile(VGJFileIODriver driver) {
   super(driver);
}
/**
 * Closes the file during transfer cleanup.
 */
public void transferCleanup(int opt) throws Exception {
    // Any option closes the file in the same way, since the driver ignores the option.
    close(opt);
}
}
