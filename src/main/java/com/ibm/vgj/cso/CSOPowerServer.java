package com.ibm.vgj.cso;

import com.ibm.javart.JavartException;
import com.ibm.javart.JavartSerializable;
import com.ibm.javart.resources.ExitRunUnit;
import com.ibm.javart.resources.Program;

 /**
  * An interface which external components can use to make remote calls in the Power Server.
  */
public interface CSOPowerServer extends CSOPowerServerDriver
{
  public static final String COPYRIGHT =
  "(C) Copyright IBM Corp. 1999"; //$NON-NLS-1$


  /**
    * Used to call a particular program on the power server with parameters in a
    * CSO buffer.  This method will block until the call returns.
    * @param pgmName    the program to be called in the Power Server.
    * @param pInfo      the parameters to pass to the program.  An array of JavaBeans
    *                   holding the parameter data.
    * @param options    use CSOCallOptions for this method.
    * @exception CSOException
    */
  public void call(String pgmName, CSOParameter[] pInfo, CSOCallOptions options)
      throws CSOException;

  /**
    * Used to call a particular program on the power server with parameters in a
    * CSO buffer.  This method will block until the call returns.
    * @param pgmName    the program to be called in the Power Server.
    * @param pInfo      the parameters to pass to the program.  An array of JavaBeans
    *                   holding the parameter data.
    * @param options    use CSOCallOptions for this method.
    * @param alternateCall alternate call options
    * @exception CSOException
    */
 public void call(String pgmName, CSOParameter[] pInfo, CSOCallOptions options, CSOAlternateCallOptions alternateCall)
      throws CSOException;

  /**
   * Used to call a particular program on the power server with parameters in the form of serializable
   * java objects. This method will block until the call returns.
   *
   * @param pgmName    the program to be called in the Power Server.
   * @param pInfo      the parameters to pass to the program.  An array of JavaRT SerializableBeans.
   * @param options    use CSOCallOptions for this method.
   * @param runUnit    the program running this method
   * @exception JavartException
   *                if there is a problem making the call.
   * @exception ExitRunUnit
   *                an ExitRunUnit indication from the called program
   */
  public void call(String pgmName,
                   JavartSerializable[] pInfo,
                   CSOCallOptions options,
                   Program runUnit)
      throws JavartException, ExitRunUnit;

  /**
   * Used to close the connection to the server.
   */
  public void close() throws CSOException;

  /**
   * commits a transaction using the appropriate driver
   *
   */
  public void commit() throws CSOException;

  /**
   * rolls back a transaction using the appropriate driver
   *
   */
  public void rollBack() throws CSOException;
}
