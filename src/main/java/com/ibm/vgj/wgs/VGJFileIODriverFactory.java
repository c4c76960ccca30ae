package com.ibm.vgj.wgs;

import com.ibm.vgj.cso.CSOException;
import com.ibm.vgj.cso.CSOJni;
import com.ibm.vgj.cso.CSOLocalPowerServerProxy;
import com.ibm.vgj.cso.CSOMQSeriesJNI;
import com.ibm.vgj.cso.CSOPowerServer;
import com.ibm.vgj.cso.CSORemoteMQSeriesProxy;
import com.ibm.vgj.cso.CSORemotePowerServerProxy;

import java.util.Properties;

/**
 * 
 * Factory for generating the IODriver for a VGJFile.
 */

class VGJFileIODriverFactory {
	
	/**
	 * Copyright Statement
	 */
	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 1999, 2000";

	/**
	 * VisualGen Release Level String
	 */
	public static final String VERSION = "4.5";

	/**
	 * Filetype values are compared without regard to case, so "mq" and "seq" also match.
	 */
	public static final String MQSERIES_FILETYPE = "MQ";
	public static final String SEQUENTIAL_FILETYPE = "SEQ";

	/** 
	 * CSO JNI instance
	 */
    private CSOJni csoJni = null;
	   
	
	/**
	 * Constructor for a factory.
     * 
	 */
	public VGJFileIODriverFactory() {
	}
	
	
	/** 
	 * This method supplies a MQSeries file driver
	 *
	 * @param app the VGJApp
     * @param logicalFileName the logical file name 
	 * @param resourceAssociations The Properties object which maps resources to physical resources
	 * @param isVariableLength whether the File Section record is defined as variable length
     * @return VGJMQSeriesIODriver - The selected VGJMQSeriesIODriver instance
	 *
	 */
	public VGJFileIODriver createMQSeriesFileDriver(VGJApp app, String logicalFileName, Properties resourceAssociations, boolean isVariableLength) throws VGJException {

		// A missing filetype throws VGJ0751E before any driver or PowerServer proxy is touched.
		String fileType = getFiletypeFromAssociations(app, logicalFileName, resourceAssociations);
		
		if (fileType.equalsIgnoreCase(MQSERIES_FILETYPE)) {
			try {
			// Get the PowerServer proxy.
			CSOPowerServer proxy = app.getPowerServerSessionProxy().getPowerServer();
			VGJMQSeriesIODriver mqDriver;
			
			// a local PowerServer proxy uses the native CSOMQSeries driver,
			// otherwise a remote CSOMQSeries proxy is used
			if (proxy instanceof CSOLocalPowerServerProxy) {
				// A local proxy uses the JNI handle held by the run unit's MQSeries session.
				mqDriver = 
					new CSOMQSeriesJNI(logicalFileName, resourceAssociations, app.getRunUnit().getCsoMQSeriesSession().getCSOJni());
			}
			else {
				// Any proxy that is not local must be a CSORemotePowerServerProxy, or this cast
				// throws ClassCastException.
				mqDriver = 
				new CSORemoteMQSeriesProxy(logicalFileName, resourceAssociations, (CSORemotePowerServerProxy) proxy);
			}
			return mqDriver;
			}
			
			catch (CSOException csoExc) {
				// A CSOException is rethrown as a VGJCSOException tied to the app.
				throw new VGJCSOException(app, csoExc);
			}
		}
		// Any filetype other than MQ gives VGJ0752E, with the type and the logical name as
		// arguments.
		Object[] errArgs = {fileType, logicalFileName};
	    throw new VGJResourceAccessException(app, "VGJ0752E", errArgs);
		
	}	
	
	/** 
	 * This method supplies a serial file driver
     * 
	 * @param app the VGJApp
	 * @param logicalFileName the logical file name 
	 * @param resourceAssociations The Properties object which maps resources to physical resources
     * @param isVariableLength: whether the File Section record is defined as variable length
	 *
     * @return VGJFileIODriver: the sequential IO driver for this file 
	 *
	 */
	public VGJFileIODriver createSerialFileDriver(VGJApp app, String logicalFileName, Properties resourceAssociations, boolean isVariableLength) throws VGJException {
		String fileType = getFiletypeFromAssociations( app, logicalFileName, resourceAssociations);
		if (fileType.equalsIgnoreCase("SEQ")) {
			// Sequential files cannot hold variable-length records, so these are rejected with
			// VGJ0753E.
			if(isVariableLength) {
				Object[] errArgs = {fileType, logicalFileName};
	            throw new VGJResourceAccessException(app, "VGJ0753E", errArgs);
			}
				VGJSequentialIODriver seqDriver = new VGJSequentialIODriver(logicalFileName, resourceAssociations);
				return seqDriver;
		}
		Object[] errArgs = {fileType, logicalFileName};
		throw new VGJResourceAccessException(app, "VGJ0752E", errArgs);
		
	}

	private String getFiletypeFromAssociations(VGJApp app, String logicalFileName, Properties resourceAssociations) throws VGJPropertyNotFoundException{
		String fileType = resourceAssociations.getProperty(VGJFileIODriver.FILETYPE_OPTION);
		if (fileType == null) {
            Object [] errArgs = { logicalFileName };
            throw new VGJPropertyNotFoundException(app, "VGJ0751E", errArgs);
        }
		return fileType;
	}
}
