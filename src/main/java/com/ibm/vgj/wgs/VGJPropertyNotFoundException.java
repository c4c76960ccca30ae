package com.ibm.vgj.wgs;

/**
 * Exception thrown when a required property is not found. Generally this is
 * when there is a mandatory property that should have been found but was not.
 * 
 * This may occur when a class is used that requires said property. the call
 * will return this exception.
 */

public class VGJPropertyNotFoundException extends VGJException {
	/**
	 * Access rights string.
	 * Identifies the owner.
	 */
	public static final String           COPYRIGHT         = 
	  	"(C) Copyright IBM Corp. 2000";
	/**
	 * Access rights string.
	 * Identifies the version.
	 */
	public static final String           VERSION           = "4.5";

  /**
   * Constructor.
   *
   * Sets up the display of a message for the source identified.
   * 
   * @param newPart the part that is the source of the message.
   * @param newMsgID the identifier of the message to be used.
   * @param subs the list of substitutions to be made, if any.
   */

  public VGJPropertyNotFoundException(VGJ4GLPart  newPart,
                                String              newMsgID,
                                Object[]            subs
                                )
  {
  // The trailing null fills the fourth VGJException constructor argument, which this exception
  // never supplies.
  super(newPart,newMsgID,subs,null);
  } // end of explicit constructor


  /**
   * Copy constructor. Creates an exception of this type from
   * the given exception.
   *  
   * @param vgjExc the exception instance to be copied in.
   *  
   */
  
  public VGJPropertyNotFoundException(VGJException vgjExc)
  {
    // The message and substitutions are taken over from the given exception, so the message text
    // is preserved while the type becomes property-not-found.
    super(vgjExc);
  } // end of copy constructor
  
  /**
   * Constructor.
   *
   * Sets up the display of a message for the VGJRunUnit passed.
   * 
   * @param ru the run unit that is the source of the message.
   * @param newMsgID the identifier of the message to be used.
   * @param subs the list of substitutions to be made, if any.
   */

  public VGJPropertyNotFoundException(VGJRunUnit          ru,
                                String              newMsgID,
                                Object[]            subs
                                )
  {
  // This mirrors the part-based constructor but identifies the source by run unit; the fourth
  // argument is again null.
  super(ru,newMsgID,subs,null);
  } // end of explicit constructor
  
}  // end of VGJPropertyNotFoundException
