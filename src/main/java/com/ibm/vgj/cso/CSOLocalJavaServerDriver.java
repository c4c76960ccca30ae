package com.ibm.vgj.cso;

import com.ibm.vgj.server.VGJServerApp;
import com.ibm.vgj.server.VGJServerRunUnit;
import com.ibm.vgj.wgs.VGJException;

/*---------------------------------------------------------------------------*/
/** Local pass thru server. This class is a implementation of the
 *  CSOPowerServerDriver that emulates a local call between  the 
 *  application and the local server.
 *
 *  @see <a href="CSOAuthentication.html">CSOAuthentication</a>
 *
 */
/*---------------------------------------------------------------------------*/


public class CSOLocalJavaServerDriver
       implements CSOPowerServerDriver 
{




  /*-------------------------------------------------------------------------*/
  /**
   *
   * Make the subroutine call.
   * @param  subroutineName    name of subroutine to call
   * @param  parmDescriptors   array of parameter descriptor byte arrays
   * @param  callOptions       call options
   * @param  parmData          array of parameter data byte arrays
   *
   *
   */
  /*-------------------------------------------------------------------------*/

  public void call (String          subroutineName,
                    byte[][]        parmData,
                    byte[][]        parmDescriptors,
                    CSOCallOptions  callOptions)
    throws CSOException
  {
    String packageName = callOptions.getPackage();
    String className;

    // A null or empty package means the subroutine name alone is used as the class name.
    if (packageName == null || packageName.length() == 0)
        className = subroutineName;
    else
        className = packageName + "." + subroutineName;

    try
    {
      // The run unit is looked up by subroutine name while the app is loaded by the
      // package-qualified class name.
      VGJServerRunUnit sru = VGJServerRunUnit.getSRU(subroutineName);
      VGJServerApp app = sru.loadAppByName(className);
      // Steps must stay in this order: parameters in, run, copy results back into the same
      // parmData arrays the caller passed, then clean the run unit.
      app.inputParameters(parmData);
      app.start();
      app.outputParameters(parmData);
      // cleanSRU is skipped when a VGJException is thrown, since it is not in a finally block.
      sru.cleanSRU();
    }
    catch(VGJException vgjx)
    {
      throw new CSOException(vgjx);
    }

  } // call



  /*-------------------------------------------------------------------------*/
  /**
   *
   * Close the session.
   *
   */
  /*-------------------------------------------------------------------------*/

  public void close ()
    throws CSOException
  {
  }

  /*-------------------------------------------------------------------------*/
  /**
   *
   * Commit the unit of work for this session.
   *
   */
  /*-------------------------------------------------------------------------*/

  public void commit ()
    throws CSOException
  {
  }



  /*-------------------------------------------------------------------------*/
  /**
   *
   * The native byte ordering of the platform.
   *
   */
  /*-------------------------------------------------------------------------*/

  public int descriptorByteOrder()
  {
    // Fixed code returned for every call; no platform check is made here.
    return CSOIntConverter.JAVA_ORDER;
  }

  /*-------------------------------------------------------------------------*/
  /**
   *
   * Roll back the unit of work for this session.
   *
   */
  /*-------------------------------------------------------------------------*/

  public void rollBack ()
    throws CSOException
  {
  }



  /*-------------------------------------------------------------------------*/
  /**
   *
   * Validate call options.  Sets default attributes if they are not
   * specified in the calls options instance.
   *
   * @param callOptions  CSOCallOptions instance
   *
   */
  /*-------------------------------------------------------------------------*/
  public CSOCallOptions validateCallOptions(CSOCallOptions callOptions)
  {
    String contable = callOptions.getConversionTable();

    // Any conversion table except one starting "CSOBIDI " (checked case-insensitively, space
    // included) is replaced by CSOJAVALOCAL; the passed object is changed and returned.
    if(contable == null || !contable.toUpperCase().startsWith("CSOBIDI "))
      callOptions.setConversionTable("CSOJAVALOCAL");

    return callOptions;
  }

} // class CSOLocalJavaServerDriver
