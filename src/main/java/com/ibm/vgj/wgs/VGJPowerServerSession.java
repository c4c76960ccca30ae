/*
 * Lazily builds and then reuses one CSOPowerServer proxy and forwards transaction and cleanup
 * calls to it. getPowerServer chooses a local proxy when no location was given and a remote one
 * otherwise. Because commit, rollBack, exitCleanup and transferCleanup all call getPowerServer,
 * any of them creates the proxy if none exists yet.
 */
package com.ibm.vgj.wgs;

import com.ibm.vgj.cso.CSOException;
import com.ibm.vgj.cso.CSOLocalPowerServerProxy;
import com.ibm.vgj.cso.CSOPowerServer;
import com.ibm.vgj.cso.CSORemotePowerServerProxy;

import java.util.Properties;

public class VGJPowerServerSession implements VGJRecoverableResource {

  public final static String    COPYRIGHT = "(C) Copyright IBM Corp. 1999, 2000";
  public static final String    VERSION   = "4.5";

  CSOPowerServer powerServer;
  String         powerServerLocation;
  VGJTrace       trace;
  /**
   * Null when the session is built with the two-argument constructor, and passed to the proxy
   * unchanged.
   */
  Properties properties;
  String userId;
  String password;

  public VGJPowerServerSession(String psLocation, VGJTrace traceObj) {
    powerServerLocation = psLocation;
    powerServer = null;
    trace = traceObj;
  }

  public VGJPowerServerSession(String psLocation, VGJTrace traceObj, Properties propertiesObj) {
    powerServerLocation = psLocation;
    powerServer = null;
    trace = traceObj;
    properties = propertiesObj;
  }
  
  public void commit() throws Exception {
    getPowerServer().commit();
  }

  public void exitCleanup() throws Exception {
    getPowerServer().close();
  }

  String getPassword() {
    return password;
  }
  
  /**
   * The proxy is kept once it has been built successfully; if a constructor throws CSOException,
   * the field stays null and the next call tries again.
   */
  public CSOPowerServer getPowerServer() throws CSOException {
    if (powerServer == null) {
      if (powerServerLocation == null) {
        // Setup for local PowerServer
        powerServer = new CSOLocalPowerServerProxy(trace,properties);
      } else {
        // Setup for remote PowerServer
        powerServer = new CSORemotePowerServerProxy(powerServerLocation,trace,properties);
      }
    }
    return powerServer;
  }
  
  String getUserId() {
    return userId;
  }

  public void rollBack() throws Exception {
    getPowerServer().rollBack();
  } 

  public void setPassword(String password) {
    this.password = password;
  }
  
  public void setUserId(String userId) {
    this.userId = userId;
  } 

  /**
   * Closes the proxy only when opt is 1; any other value leaves it open.
   */
  public void transferCleanup(int opt) throws Exception {
    if (opt == 1) {
      getPowerServer().close();
    }
  } 
  
}
