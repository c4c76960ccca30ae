package com.ibm.vgj.uibean;

import com.ibm.vgj.wgs.VGJException;

/**
 * Used internally to differentiate real library exceptions.
 *
 */
class VGJUiException extends VGJException
{
  // Creates an instance of this exception.
  //
  // @param msg Identifies the message.
  /**
   * @param msg java.lang.String
   */
  VGJUiException(String msg)
  {
    // Kept separate from other library exceptions so callers can tell UI errors apart.
    super(msg);
  }
}
