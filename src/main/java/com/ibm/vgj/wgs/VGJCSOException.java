package com.ibm.vgj.wgs;

import com.ibm.vgj.cso.CSOException;

/**
 * Signals an error that was reported by a CSOException.  
 */
public class VGJCSOException extends VGJException
{

  private CSOException exception;
  public static final String COPYRIGHT = "(C) Copyright Sample Software 1999, 2000";
  public static final String VERSION   = "4.5";

  
  /**
   * Wraps the CSOException and writes its message to the trace
   * when tracing is on.
   */
  public VGJCSOException(VGJ4GLPart part, CSOException e)
  { 
      super(e.getMessage());
      this.exception = e;  
      // The trace is looked up through the part's application and its run unit. A part with no
      // application or run unit would fail here.
      VGJTrace trace = part.getApp().getRunUnit().getTrace();
        if (trace.traceIsOn())
        {
            trace.put(this.getMessage());
        }  
  }
  
  /**
   * Creates an exception with an optional substitution array of strings.
   * The CSOException supplies the completion code and message ID.
   */
  public VGJCSOException(VGJ4GLPart part, String msgID, Object[] subs, CSOException csoException)
  {
     // A null is passed as the last argument to the superclass. The completion code and message ID
     // come from the wrapped CSOException.
     super(part, msgID, subs, null);
     this.exception = csoException;         
  }
  
  
  /**
   * Wraps the CSOException and writes its message to the run unit's
   * trace when tracing is on.
   */
  public VGJCSOException(VGJRunUnit ru, CSOException e) 
  {  
      super(e.getMessage());
      this.exception = e;     
      VGJTrace trace = ru.getTrace();
        if (trace.traceIsOn())
        {
            trace.put(this.getMessage());
        }      
  }
  
  /**
   * Returns the CSO completion code.
   */
  public long getCompletionCode()
  {
      // This reads from the wrapped CSOException, so it relies on every constructor having stored
      // one.
      return this.exception.getCompletionCode();    
  }
  
  /**
   * Returns the message id generated during the error.
   */
  public String getMessageID()
  {
    return this.exception.getMessageID();
  }
  
}
