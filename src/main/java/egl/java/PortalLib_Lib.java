/*
 * Exposes portlet services to EGL programs: portlet session attributes, portlet preferences,
 * portlet mode and window state, and credential vault slots, each call reaching the current
 * request through the Faces external context. Session writes convert an EGL value to a Java
 * object, store it and, for converted values, store the EGL type signature under a companion key;
 * session reads clone what was stored and rebuild the EGL value from that signature when one is
 * found. Keys written or cleared are also tracked in a shared list from FacesUtil. Failures from
 * the portal APIs are reported through JavartUtil.throwRuntimeException with message text built by
 * JavartUtil.errorMessage.
 */
package egl.java;

import com.ibm.faces.portlet.httpbridge.PortletRequestWrapper;
import com.ibm.javart.BooleanValue;
import com.ibm.javart.ByteStorage;
import com.ibm.javart.Container;
import com.ibm.javart.IntValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.JavartSerializable;
import com.ibm.javart.Storage;
import com.ibm.javart.StringItem;
import com.ibm.javart.StringValue;
import com.ibm.javart.Value;
import com.ibm.javart.arrays.DynamicArray;
import com.ibm.javart.arrays.StringArray;
import com.ibm.javart.operations.Assign;
import com.ibm.javart.ref.AnyRef;
import com.ibm.javart.ref.Null;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.ref.StringArrayRef;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.RunUnit;
import com.ibm.javart.resources.Trace;
import com.ibm.javart.util.FacesUtil;
import com.ibm.javart.util.ItemFactory;
import com.ibm.javart.util.JavartUtil;
import com.ibm.portal.portlet.service.PortletServiceHome;
import com.ibm.portal.portlet.service.credentialvault.CredentialSecretNotSetException;
import com.ibm.portal.portlet.service.credentialvault.CredentialSlotConfig;
import com.ibm.portal.portlet.service.credentialvault.CredentialVaultException;
import com.ibm.portal.portlet.service.credentialvault.CredentialVaultService;
import com.ibm.portal.portlet.service.credentialvault.credentials.UserPasswordPassiveCredential;

import java.util.HashMap;
import java.util.Vector;

import javax.faces.context.ExternalContext;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.portlet.ActionResponse;
import javax.portlet.PortletMode;
import javax.portlet.PortletRequest;
import javax.portlet.PortletSession;
import javax.portlet.WindowState;

public class PortalLib_Lib extends Program {
	private static final long serialVersionUID = 70L;

// BEGIN CONSTANTS
	private static final String CREDENTIAL_VAULT_SERVICE = "portletservice/com.ibm.portal.portlet.service.credentialvault.CredentialVaultService"; //$NON-NLS-1$
	/**
	 * Custom portlet mode name, mapped to and from code 4 by setPortletMode and getPortletMode.
	 */
	private static final String CONFIG_MODE_VALUE = "config"; //$NON-NLS-1$
	/**
	 * Custom portlet mode name, mapped to and from code 5 by setPortletMode and getPortletMode.
	 */
	private static final String EDIT_DEFAULTS_MODE_VALUE = "edit_defaults"; //$NON-NLS-1$
	
// END CONSTANTS

// BEGIN HELPER MEMBERS
	private transient Vector _sessionAttrs;
// END HELPER MEMBERS

// BEGIN CONSTRUCTOR
	public PortalLib_Lib(RunUnit ru) throws JavartException {
		super("PortalLib", //$NON-NLS-1$
			"PortalLib", ru, //$NON-NLS-1$
			false, true);
	}

// END CONSTRUCTOR

// BEGIN METHODS TO INITIALIZE SYSTEM VARIABLES
	protected void _constructSystemVariables(int level) {
	}
// END METHODS TO INITIALIZE SYSTEM VARIABLES

// BEGIN METHODS TO INITIALIZE UNSAVED VARIABLES
	protected void _initUnsavedFields() throws Exception {
	}
// END METHODS TO INITIALIZE UNSAVED VARIABLES

// BEGIN FUNCTIONS
    /**
     * Get data from session for the given key
     */
    
    public AnyRef getPortletSessionAttr( Program p, String key, IntValue scope) throws JavartException {
    	// Tracing is checked on entry and exit so the enter and leave lines bracket the lookup in
    	// the run unit trace.
    	Trace appTrace = p._runUnit().getTrace();
		if (appTrace.traceIsOn()) {
			appTrace.put("     --> GetSessionAttr() for   key = " + key); //$NON-NLS-1$
		}

		AnyRef result = null;
        try {
            PortletSession session = getPortletSession(p);
            // Scope code 1 selects PortletSession.APPLICATION_SCOPE (1); any other code, for
            // example 0 or 2, selects PORTLET_SCOPE (2).
            int sessionScope = 2;
            if (scope.getValue() == 1){
            	sessionScope = 1;
            }
            // processObjFromMap clones stored containers, arrays and byte buffers, so changes the
            // caller makes to the result do not change the session copy.
            Object javaObject = processObjFromMap(p, session.getAttribute(key, sessionScope));
            
            Object resultObject = null;
            // A Storage value is already an EGL value and is returned as is, without the signature
            // lookup.
            if (javaObject instanceof Storage) {
            	resultObject = javaObject;
            }
            else {
	            // The companion key from J2EELib_Lib.secretKeyFor holds the EGL type signature as
	            // a char array; when no char array is found the raw Java object is returned
	            // unchanged.
	            Object signature = com.ibm.javart.util.FacesUtil.getSessionMap().get(  J2EELib_Lib.secretKeyFor(key) );
	            if ( signature instanceof char[] ) {
	                // Builds a fresh EGL item of the recorded type, which the stored Java data is
	                // then copied into.
	                Object storage = JavartUtil.createItemFromSignature(
	                                      new String( (char[]) signature),
	                                      p
	                                      );
	                // A Reference is unwrapped so the checks below test the referenced value's
	                // type.
	                if (storage instanceof Reference) {
	                	storage = ((Reference)storage).valueObject();
	                }
	                // A ByteStorage value is a serialized buffer; processObjFromMap has reset its
	                // position to 0, so loadFromBufferNullable reads from the start.
	                if (javaObject instanceof ByteStorage && storage instanceof JavartSerializable) {
	                	ByteStorage buffer = (ByteStorage)javaObject;
	                	((JavartSerializable)storage).loadFromBufferNullable(buffer, p);
	                	resultObject = storage;
	                }
	                else if (storage instanceof DynamicArray) {
	                	JavartUtil.assignDataToEGLArray(p, javaObject, (DynamicArray) storage);
	                	resultObject = storage;
	                }
	                else {
	                	// Any other signature type is filled through a plain EGL assignment from
	                	// the Java object.
	                	resultObject = Assign.run(p, storage, javaObject);
	                }
	            } 
	            else {
	            	resultObject = javaObject;
	            }
            }

            // The result is wrapped in an AnyRef named after the key, so EGL sees it as a value of
            // any type.
            result = new AnyRef( key, resultObject );
        } catch (Exception ex) {
        	JavartUtil.throwRuntimeException("EGL0760E", //$NON-NLS-1$
                JavartUtil.errorMessage(p, "EGL0760E"), //$NON-NLS-1$ 
                p
            );
        	// Fallback of a null reference, used if the error call above returns instead of
        	// throwing.
        	result = new AnyRef(key, Null.NULL);
        }
    	
		if (appTrace.traceIsOn()) {
			appTrace.put("     <-- GetSessionAttr() for   key = " + key); //$NON-NLS-1$
		}
		
        return result;
    }

	/**
	 * Resets one preference to its default through the request's PortletPreferences; any failure,
	 * such as a read-only key, is reported with the key and the exception message.
	 */
	public void resetPreference( Program p, String key ) throws JavartException{		
		PortletRequest request = getPortletRequest( p );
		
		try {
			request.getPreferences().reset( key );
		} catch ( Exception ex ) {
            JavartUtil.throwRuntimeException( "EGL0768E", //$NON-NLS-1$
                JavartUtil.errorMessage( p, "EGL0768E", //$NON-NLS-1$
                new Object[] { key, ex.getMessage() } ), p );
        }
	}
	
	/**
	 * Persists all pending preference changes; store() is needed after setPreferenceValue or
	 * setPreferenceValues, otherwise the changes are not saved.
	 */
	public void savePreferences( Program p ) throws JavartException{		
		PortletRequest request = getPortletRequest( p );
		
		try {
			request.getPreferences().store();
		} catch ( Exception ex ) {
            JavartUtil.throwRuntimeException( "EGL0769E", //$NON-NLS-1$
                JavartUtil.errorMessage( p, "EGL0769E", //$NON-NLS-1$ 
                new Object[] { ex.getMessage() } ), p );
        }
	}
	
	/**
	 * Sets one preference value; an EGL null (null status -1) is passed to the portal as a Java
	 * null.
	 */
	public void setPreferenceValue( Program p, String key, StringValue value ) throws JavartException{
		PortletRequest request = getPortletRequest( p );
		try {
			String actualDef;
			if ( value.getNullStatus() == -1 ) {
				actualDef = null;
			} else {
				actualDef = value.getValue();
			}
			request.getPreferences().setValue(key, actualDef);
		} catch ( Exception ex ) {
            JavartUtil.throwRuntimeException( "EGL0770E", //$NON-NLS-1$
                JavartUtil.errorMessage( p, "EGL0770E", //$NON-NLS-1$ 
                new Object[] { key, ex.getMessage() } ), p );
        }
	}
	
	
	/**
	 * Sets a multi-valued preference; a null array reference is passed to the portal as a null
	 * String array.
	 */
	public void setPreferenceValues( Program p, StringValue key, StringArrayRef values ) throws JavartException{
		PortletRequest request = getPortletRequest( p );		
		StringArray refValues = values.value();
		String[] javaValues = null;
		if (refValues != null) {
			javaValues = refValues.toPrimitiveArray();
		}
		try {
			request.getPreferences().setValues(key.getValue(), javaValues);
		} catch ( Exception ex ) {
            JavartUtil.throwRuntimeException( "EGL0770E", //$NON-NLS-1$
                JavartUtil.errorMessage( p, "EGL0770E", //$NON-NLS-1$ 
                new Object[] { key, ex.getMessage() } ), p );
        }
	}
	
	/**
	 * Reads one preference, using defaultValue (or null when it is EGL null) as the fallback the
	 * portal returns for an unset key.
	 */
	public StringValue getPreferenceValue( Program p, String key, StringValue defaultValue) throws JavartException{
		PortletRequest request = getPortletRequest( p );		
		// The nullable result starts out null and becomes non-null only when the portal returns a
		// value; for example an unset key with a null default yields an EGL null string.
		StringItem returnString = ItemFactory.createString( "STRING?", true ); //$NON-NLS-1$
		String value = null;
        try {
        	String actualDef;
			if ( defaultValue.getNullStatus() == -1 ) {
				actualDef = null;
			} else {
				actualDef = defaultValue.getValue();
			}
            value = request.getPreferences().getValue(key, actualDef);
            if ( value != null) {
	            returnString.setValue( value );
	            returnString.setNullStatus(0);
            }
        } catch ( Exception ex ) {
            JavartUtil.throwRuntimeException( "EGL0771E", //$NON-NLS-1$
                JavartUtil.errorMessage( p, "EGL0771E", //$NON-NLS-1$ 
                new Object[] { key, ex.getMessage() } ), p );
        }
        return returnString;
	}
	
	/**
	 * Reads a multi-valued preference and returns it as an EGL string array reference, which stays
	 * empty when the portal returns null.
	 */
	public StringArrayRef getPreferenceValues(Program p, StringValue key, StringArrayRef defaults ) throws JavartException{
		PortletRequest request = getPortletRequest(p);		
		StringArrayRef returnValue = new StringArrayRef("STRING?[]", null, "1?S;");
		
		String[] portalReturnValue = null;
        try {
        	Object o = defaults.valueObject();
        	String[] values;
                
        	// Both a Java null and Null.NULL count as "no defaults", so the portal gets a null
        	// default array.
        	if (o == null || o == Null.NULL) {
        		values = null;
        	}
        	else {
        		StringArray defaultsArray = defaults.value();
        		values = defaultsArray.toPrimitiveArray();
        	}

        	portalReturnValue = request.getPreferences().getValues( key.getValue(), values);
            if (portalReturnValue != null) {
		           // A temporary array sized to the returned values receives the strings, and the
		           // returned reference is then pointed at it; for example ["a","b"] produces a
		           // two-element EGL array.
		           StringArray temp = new StringArray("temp", p, 0, portalReturnValue.length, Integer.MAX_VALUE, -1, "1?S;");
		           JavartUtil.assignDataToEGLArray(p, portalReturnValue, temp );
		           returnValue.update(temp);
		        }
        } catch ( Exception ex ) {
            JavartUtil.throwRuntimeException( "EGL0771E", //$NON-NLS-1$
                JavartUtil.errorMessage( p, "EGL0771E", //$NON-NLS-1$ 
                new Object[] { key, ex.getMessage() } ), p );
        }
        return returnValue;		
	}
	
	/**
	 * Reports whether a preference is read-only; a null key raises an error naming
	 * isPreferenceReadOnly instead of querying the portal.
	 */
	public BooleanValue isPreferenceReadOnly(Program p, String key) throws JavartException{
		BooleanValue returnValue = (BooleanValue)ItemFactory.createBoolean("BOOLEANTEMP", false);
		// Default answer of false, returned if the error call for a null key returns.
		returnValue.setValue(false);
		if (key == null) {
			JavartUtil.throwRuntimeException("EGL0766E", //$NON-NLS-1$
			    JavartUtil.errorMessage(p, "EGL0766E", //$NON-NLS-1$
			    new Object[] {"isPreferenceReadOnly"}), p);
			}
		else {
	        PortletRequest request = getPortletRequest(p);		        
	        returnValue.setValue(request.getPreferences().isReadOnly(key));
			}
		return returnValue;
	}
	
    /**
     * Set data in portal session for the given key
     */
	public void setPortletSessionAttr( Program p, String key, Container obj, IntValue scope ) throws JavartException {
		setSessionData(p, key, obj, scope.getValue(), JavartUtil.convertEglContainerToJavaObject(p, obj), "Container"); //$NON-NLS-1$
	}
	/**
	 * Stores a dynamic array as a Java object array, keeping its signature for the read side.
	 */
	public void setPortletSessionAttr( Program p, String key, DynamicArray obj, IntValue scope ) throws JavartException {
		setSessionData(p, key, obj, scope.getValue(), JavartUtil.convertEglItemArrayToJavaObjectArray(p, obj), "DynamicArray"); //$NON-NLS-1$
	}
	/**
	 * Dispatches an untyped argument to the typed overload for its runtime class, testing
	 * Container, DynamicArray, Reference and Value in that order, so an object matching several
	 * goes to the first; anything else is stored as is with no signature.
	 */
	public void setPortletSessionAttr( Program p, String key, Object obj, IntValue scope ) throws JavartException {
		if (obj instanceof Container) {
			setPortletSessionAttr(p, key, (Container)obj, scope);
		}
		else if (obj instanceof DynamicArray) {
			setPortletSessionAttr(p, key, (DynamicArray)obj, scope);
		}
		else if (obj instanceof Reference) {
			setPortletSessionAttr(p, key, (Reference)obj, scope);
		}
		else if (obj instanceof Value) {
			setPortletSessionAttr(p, key, (Value)obj, scope);
		}
		else {
			setSessionData(p, key, null, scope.getValue(), obj, "Java Object"); //$NON-NLS-1$
		}
	}
	/**
	 * Stores a reference after converting it with the array conversion, keeping its signature for
	 * the read side.
	 */
	public void setPortletSessionAttr( Program p, String key, Reference obj, IntValue scope ) throws JavartException {
		System.out.println("setting session attribute for a reference with key " + key);
		
		setSessionData(p, key, obj, scope.getValue(), JavartUtil.convertEglItemArrayToJavaObjectArray(p, obj), "Reference"); //$NON-NLS-1$
	}
	/**
	 * Stores a single EGL item as its Java value, with its signature.
	 */
	public void setPortletSessionAttr( Program p, String key, Value obj, IntValue scope ) throws JavartException {
		setSessionData(p, key, obj, scope.getValue(), JavartUtil.convertEglItemToJavaObject(p, obj), "Value"); //$NON-NLS-1$
	}
	/**
	 * Java primitives are boxed and stored without an EGL object, so putOnMap removes any
	 * companion signature left from an earlier value under the same key.
	 */
	public void setPortletSessionAttr( Program p, String key, short obj, IntValue scope ) throws JavartException {
		setSessionData(p, key, null, scope.getValue(), Short.valueOf(obj), "Java short"); //$NON-NLS-1$
	}
	public void setPortletSessionAttr( Program p, String key, int obj, IntValue scope ) throws JavartException {
		setSessionData(p, key, null, scope.getValue(), Integer.valueOf(obj), "Java int"); //$NON-NLS-1$
	}
	public void setPortletSessionAttr( Program p, String key, long obj, IntValue scope ) throws JavartException {
		setSessionData(p, key, null, scope.getValue(), Long.valueOf(obj), "Java long"); //$NON-NLS-1$
	}
	public void setPortletSessionAttr( Program p, String key, float obj, IntValue scope ) throws JavartException {
		setSessionData(p, key, null, scope.getValue(), new Float(obj), "Java float"); //$NON-NLS-1$
	}
	public void setPortletSessionAttr( Program p, String key, double obj, IntValue scope ) throws JavartException {
		setSessionData(p, key, null, scope.getValue(), new Double(obj), "Java double"); //$NON-NLS-1$
	}
	/**
	 * Removes both the value and its companion signature key from the session and from the tracked
	 * key list; a null or empty key is ignored silently.
	 */
	public void clearPortletSessionAttr( Program p, String key, IntValue scope) throws JavartException {
		if ( key == null || key.length() == 0) {
			return;
		}
		try {
			PortletSession session = getPortletSession(p);
			// The scope code is passed straight to removeAttribute, unlike the writers and reader,
			// which map it through the 1-or-2 rule.
			session.removeAttribute(key, scope.getValue());
			getSessionAttrs().remove(key);
			String secret =  J2EELib_Lib.secretKeyFor(key);
			session.removeAttribute(secret, scope.getValue());
			getSessionAttrs().remove(secret);
		}
		catch (Exception e) {
            JavartUtil.throwRuntimeException("EGL0760E", //$NON-NLS-1$
                JavartUtil.errorMessage(p, "EGL0760E"), //$NON-NLS-1$ 
                p
            );
		}
		
	}

	public void setPortletSessionAttr( Program p, String key, boolean obj, IntValue scope ) throws JavartException {
		setSessionData(p, key, null, scope.getValue(), Boolean.valueOf(obj), "Java boolean"); //$NON-NLS-1$
	}
	
	/**
	 * Changes the portlet mode, which is only possible during an action request, so any other
	 * response type raises an error first.
	 */
	public void setPortletMode( Program p, IntValue mode ) throws JavartException {
		ExternalContext context = com.ibm.javart.util.FacesUtil.getExternalContext();
		Object temp = context.getResponse();
		if (!(temp instanceof ActionResponse)) {
			JavartUtil.throwRuntimeException("EGL0763E", //$NON-NLS-1$
			    JavartUtil.errorMessage(p, "EGL0763E"), //$NON-NLS-1$
			    p);
		}
		else {
			ActionResponse response = (ActionResponse)temp;
			PortletMode portletMode = null;
			// Codes 1 to 3 map to the standard EDIT, HELP and VIEW modes; 4 and 5 build the custom
			// modes from their names.
			switch ( mode.getValue() ) {
			case 1:
				portletMode = PortletMode.EDIT;
				break;
			case 2:
				portletMode = PortletMode.HELP;
				break;
			case 3:
				portletMode = PortletMode.VIEW;
				break;
			case 4:
				portletMode = new PortletMode( CONFIG_MODE_VALUE );
				break;
			case 5:
				portletMode = new PortletMode( EDIT_DEFAULTS_MODE_VALUE );
				break;
			}
			 
			try {
				response.setPortletMode( portletMode );				
			}
			catch ( Exception pme ) {
				JavartUtil.throwRuntimeException("EGL0761E", //$NON-NLS-1$
				    JavartUtil.errorMessage(p, "EGL0761E", new Object[] {pme.getMessage()}), //$NON-NLS-1$
				    p);
			}
		}
		
	}

	/**
	 * Converts the current portlet mode into the same 1 to 5 codes that setPortletMode accepts.
	 */
	public IntValue getPortletMode( Program p ) throws JavartException {
		PortletRequest request = getPortletRequest( p );		
		
		IntValue mode = ItemFactory.createInt("PortletMode", false); //$NON-NLS-1$
		PortletMode portletMode = request.getPortletMode();
		
		if ( portletMode.equals( PortletMode.EDIT ) ) {
			mode.setValue( 1 );
		}
		else if ( portletMode.equals( PortletMode.HELP ) ) {
			mode.setValue( 2 );
		}
		else if ( portletMode.equals( PortletMode.VIEW ) ) {
			mode.setValue( 3 );
		}
		else if ( CONFIG_MODE_VALUE.equals( portletMode.toString() ) ) {
			mode.setValue( 4 );
		}
		else if ( EDIT_DEFAULTS_MODE_VALUE.equals( portletMode.toString() ) ) {
			mode.setValue( 5 );
		}
						
		return mode;
	}
	
	/**
	 * Changes the window state; like setPortletMode it needs an ActionResponse and otherwise
	 * raises an error.
	 */
	public void setWindowState( Program p, IntValue state ) throws JavartException {
		ExternalContext context = com.ibm.javart.util.FacesUtil.getExternalContext();
		Object temp = context.getResponse();
		if (!(temp instanceof ActionResponse)) {
			JavartUtil.throwRuntimeException("EGL0764E", //$NON-NLS-1$
			    JavartUtil.errorMessage(p, "EGL0764E"), p); //$NON-NLS-1$
		}
		else {
			ActionResponse response = (ActionResponse)temp;
			
			WindowState windowState = null;
			// Code 1 is MINIMIZED, 2 MAXIMIZED and 3 NORMAL, the same codes getWindowState
			// returns.
			switch ( state.getValue() ) {
			case 1:
				windowState = WindowState.MINIMIZED;
				break;
			case 2:
				windowState = WindowState.MAXIMIZED;
				break;
			case 3:
				windowState = WindowState.NORMAL;
				break;
			}
			
			try {
				response.setWindowState( windowState );
			} 
			catch ( Exception pme ) {
				JavartUtil.throwRuntimeException("EGL0762E", //$NON-NLS-1$
				    JavartUtil.errorMessage(p, "EGL0762E"), p); //$NON-NLS-1$
			}
		}
	}
	
	/**
	 * Reads the window state; any state other than MAXIMIZED or MINIMIZED, including custom ones,
	 * is reported as 3 (NORMAL).
	 */
	public IntValue getWindowState( Program p ) throws JavartException {
		PortletRequest request = getPortletRequest( p );
		
		IntValue state = (IntValue)ItemFactory.createInt("WindowState", false); //$NON-NLS-1$
		WindowState portletState = request.getWindowState();
		
		if ( portletState.equals( WindowState.MAXIMIZED ) ) {
			state.setValue( 2 );
		}
		else if ( portletState.equals( WindowState.MINIMIZED ) ) {
			state.setValue( 1 );
		}
		else {
			state.setValue( 3 );
		}
		
		return state;
	}
	
	/**
	 * Creates a credential slot in the default user segment with empty name and keyword maps and
	 * returns its slot id, or an EGL null if the portal call fails and the error call returns.
	 */
	public StringValue createVaultSlot( Program p, StringValue slotName, IntValue secretType, BooleanValue active, BooleanValue portletPrivate ) throws JavartException {
		StringItem returnString = ItemFactory.createString("STRING?", true); //$NON-NLS-1$
		
		CredentialVaultService service = getVaultService( p );
		try {
			// The vault API is given the unwrapped portlet request rather than the Faces bridge
			// wrapper.
			PortletRequest request = getRawPortletRequest(p);
			CredentialSlotConfig config = service.createCredentialSlot( slotName.getValue(), service.getDefaultUserCredentialSegmentId(), 
					new HashMap<String,Object>(), new HashMap<String,Object>(), 
					secretType.getValue(), active.getValue(), portletPrivate.getValue(), request);
			returnString.setValue( config.getSlotId() );
			returnString.setNullStatus(0);
		}
		catch ( CredentialVaultException e ) {
            JavartUtil.throwRuntimeException("EGL0774E", //$NON-NLS-1$
                    JavartUtil.errorMessage(p, "EGL0774E",  //$NON-NLS-1$
                    						new Object[] { e.getMessage() } ), p);
		}
		return returnString;
	}
	
	public void deleteVaultSlot( Program p, StringValue slotId ) throws JavartException {
		CredentialVaultService service = getVaultService( p );
		try {
			service.deleteCredentialSlot(slotId.getValue());
		}
		catch ( CredentialVaultException cve ) {
            JavartUtil.throwRuntimeException("EGL0775E", //$NON-NLS-1$
                    JavartUtil.errorMessage(p, "EGL0775E",  //$NON-NLS-1$
                    						new Object[] { cve.getMessage() } ), p);
		}
	}
	
	/**
	 * Reads a user id and password credential from a vault slot into userId and password, copies
	 * them to the two out values and returns true; a slot whose secret is not set returns false
	 * with both items set to null.
	 */
	public BooleanValue getCredential( Program p, StringValue slotID, StringItem userId, StringValue userIdOut, StringItem password, StringValue passwordOut ) throws JavartException {
		CredentialVaultService service = getVaultService( p );
		PortletRequest request = getRawPortletRequest( p );
		BooleanValue returnValue = (BooleanValue) ItemFactory.createBoolean("CredentialReturn", false); //$NON-NLS-1$
		
		try {
			// The credential is fetched as type "UserPasswordPassive" and cast to that class,
			// which is what gives access to the user id and the password characters.
			UserPasswordPassiveCredential credential = (UserPasswordPassiveCredential) service.getCredential(slotID.getValue(), "UserPasswordPassive", new HashMap<String,Object>(), request); //$NON-NLS-1$
			
			Assign.run(p, userId, credential.getUserId() );
			Assign.run(p, password, new String( credential.getPassword() ));
			Assign.run(p, userIdOut, userId);
			Assign.run(p, passwordOut, password);
			returnValue.setValue(true);
				
		}
		catch ( CredentialSecretNotSetException csnse ) {
			userId.setNullStatus( -1 );
			password.setNullStatus( -1 );		
		}
		catch ( CredentialVaultException cve ) {
            JavartUtil.throwRuntimeException("EGL0773E", //$NON-NLS-1$
                    JavartUtil.errorMessage(p, "EGL0773E",  //$NON-NLS-1$
                    						new Object[] { slotID.getValue(), cve.getMessage() } ), p);
		}
		
		return returnValue;
	}
	
	/**
	 * Stores a user id and password in a vault slot; the password is handed over as a char array,
	 * as the vault API requires.
	 */
	public void setCredential( Program p, StringValue slotID, StringValue user, StringValue passwd ) throws JavartException {
		CredentialVaultService service = getVaultService( p );
		PortletRequest request = getRawPortletRequest( p );
		
		try {
			service.setCredentialSecretUserPassword( slotID.getValue(), user.getValue(), passwd.getValue().toCharArray(), request );
		}
		catch ( CredentialVaultException e ) {
            JavartUtil.throwRuntimeException("EGL0776E", //$NON-NLS-1$
                    JavartUtil.errorMessage(p, "EGL0776E",  //$NON-NLS-1$
                    						new Object[] { e.getMessage() } ), p);
		}
	}

// BEGIN HELPERS
    /**
     * Set data in portal session for the given key
     */

	private void setSessionData( Program p, String key, Storage eglObj, int scope, Object javaObj, String traceType) throws JavartException {

		Trace appTrace = p._runUnit().getTrace();
   		if (appTrace.traceIsOn()) {
   			appTrace.put("     --> SetPortletSessionAttr() for " + traceType + " with key = " + key); //$NON-NLS-1$ //$NON-NLS-2$
   		}

		ExternalContext context = null;

        try {
        	context = FacesUtil.getExternalContext();
        } catch (Exception ex) {
            JavartUtil.throwRuntimeException("EGL0760E", //$NON-NLS-1$
                JavartUtil.errorMessage(p, "EGL0760E", //$NON-NLS-1$ 
                new Object[] {key, ex.getMessage() }), p);
        }
         
		PortletSession session = null;

		// getSession(true) creates a session if none exists; any session that is not a
		// PortletSession raises an error.
		Object temp = context.getSession(true);
		if (temp == null || !(temp instanceof PortletSession))
			JavartUtil.throwRuntimeException("EGL0765E", //$NON-NLS-1$
        	    JavartUtil.errorMessage(p, "EGL0765E"), p); //$NON-NLS-1$

		session = (PortletSession) temp;

        try {
            String secretKey = putOnMap(session, key, scope, eglObj, javaObj);
            // The tracked list is kept without duplicates, so writing the same key twice records
            // it once.
            if (!getSessionAttrs().contains(key)) {
            	getSessionAttrs().add(key);
            }
            if (secretKey != null && !getSessionAttrs().contains(secretKey)) {
            	getSessionAttrs().add(secretKey);
            }
        } catch (Exception ex) {
            JavartUtil.throwRuntimeException("EGL0760E", //$NON-NLS-1$
                JavartUtil.errorMessage(p, "EGL0760E", //$NON-NLS-1$ 
                new Object[] { key, ex.getMessage() }), p);
        }
		
		if (appTrace.traceIsOn()) {
			appTrace.put("     <-- SetPortletSessionAttr() for " + traceType + " with key = " + key); //$NON-NLS-1$ //$NON-NLS-2$
		}

    }
    
    /**
     * Writes the Java value and returns the companion signature key when a signature was stored,
     * or null otherwise.
     */
    private String putOnMap(PortletSession session, String key, int scope, Storage eglObj, Object javaObj) throws Exception{
    	// The stored object is passed to updateProgram with a null program before it goes into the
    	// session; processObjFromMap later passes the reading program for the copy it returns.
    	JavartUtil.updateProgram(null, javaObj);
    	int sessionScope = 2;
   		if (scope == 1){
    		sessionScope = 1;
    	}
        session.setAttribute(key, javaObj, sessionScope);
        
    	// A signature is kept only when the stored object is not already EGL Storage and an EGL
    	// source exists, since only then must the reader rebuild the EGL type.
    	if (!(javaObj instanceof Storage) && eglObj != null) {
	        String signature = eglObj.signature();
	        if (signature != null && signature.length() != 0) {
	        	String secret =  J2EELib_Lib.secretKeyFor(key);
	        	session.setAttribute( secret, signature.toCharArray(), sessionScope);
	        	return secret;
	        }
    	}
    	// Removing the companion key here stops a signature from an earlier write being applied to
    	// the new value on the next read.
    	session.removeAttribute(J2EELib_Lib.secretKeyFor(key), sessionScope);
    	return null;
    }

    /**
     * Returns the current portlet session, creating one if needed, and raises an error when the
     * Faces context cannot be reached or the session is not a portlet session.
     */
    private PortletSession getPortletSession(Program p) throws Exception {
        ExternalContext context = null;

        try {
            context = FacesUtil.getExternalContext();
        } catch (Exception ex) {
            JavartUtil.throwRuntimeException( "EGL0765E", //$NON-NLS-1$
                JavartUtil.errorMessage( p, "EGL0765E" ), p ); //$NON-NLS-1$
        }
         

        Object temp = context.getSession(true);
        if (temp == null || !(temp instanceof PortletSession))
            JavartUtil.throwRuntimeException( "EGL0765E", //$NON-NLS-1$
                JavartUtil.errorMessage(p, "EGL0765E"), p ); //$NON-NLS-1$

        return (PortletSession) temp;

    }
        /**
         * Returns the request as the Faces context exposes it; anything that is not a
         * PortletRequest, or any failure while reading it, raises an error.
         */
        private PortletRequest getPortletRequest(Program p) throws JavartException{
    	ExternalContext context = null;
    	Object temp = null;
    	PortletRequest request = null;
    	try{
	    	context = FacesUtil.getExternalContext();
	    	
	    	temp = context.getRequest();
	    	if (temp != null && temp instanceof PortletRequest) {
	    		request = (PortletRequest)temp;
	    	}
	    	else {
	    	    JavartUtil.throwRuntimeException("EGL0767E", //$NON-NLS-1$
	    	    JavartUtil.errorMessage(p, "EGL0767E"), p); //$NON-NLS-1$
	    	}
    	}
    	catch (Exception e){
    		JavartUtil.throwRuntimeException("EGL0767E", //$NON-NLS-1$
    	    JavartUtil.errorMessage(p, "EGL0767E"), p); //$NON-NLS-1$
    	}
    	    	
    	return request;
    }
    
    /*
     * Returns the underlying portlet request, unwrapping a PortletRequestWrapper if present
     */
    private PortletRequest getRawPortletRequest(Program p) throws JavartException{
    	ExternalContext context = null;
    	Object temp = null;
    	PortletRequest request = null;
    	try{
	    	context = FacesUtil.getExternalContext();    	
	    	temp = context.getRequest();
	    	if (temp == null) {
	    	    JavartUtil.throwRuntimeException("EGL0767E", //$NON-NLS-1$
	    	    JavartUtil.errorMessage(p, "EGL0767E"), p); //$NON-NLS-1$
	    	}
	    	
	    	// Faces bridge wrappers are unwrapped so the credential vault calls receive the
	    	// request the portal created.
	    	if ( temp instanceof com.ibm.faces.portlet.httpbridge.PortletRequestWrapper){
	    		request = ((com.ibm.faces.portlet.httpbridge.PortletRequestWrapper)temp).getPortletRequest();
	    	}
	    	else if (temp instanceof PortletRequest) {
	    		request = (PortletRequest)temp;
	    	}
	    	else {
	    		JavartUtil.throwRuntimeException("EGL0767E", //$NON-NLS-1$
	    		    JavartUtil.errorMessage(p, "EGL0767E"), p); //$NON-NLS-1$
	    	}
    	}
    	catch (Exception e){
    		JavartUtil.throwRuntimeException("EGL0767E", //$NON-NLS-1$
    	    JavartUtil.errorMessage(p, "EGL0767E"), p); //$NON-NLS-1$
    	}
    	    	
    	return request;
    }

    /**
     * Returns an independent copy of a stored session value, so the caller can change it without
     * changing the session; values of other types are returned without copying.
     */
    private Object processObjFromMap(Program p, Object obj) throws JavartException {
		Object returnValue;
    	if (obj instanceof Container) { // clone so programmers can't corrupt the session value
            try {
                Container c = (Container)((Container)obj).clone();
                returnValue = c;
            } catch (CloneNotSupportedException e) {
            	JavartUtil.throwRuntimeException("EGL0100E", e.toString(), p); //$NON-NLS-1$
            	returnValue = null;
            }
	    }
	    else if (obj instanceof Container[] ) {
	    	try {
	            // Cloning the array alone would share its elements, so each non-null element is
	            // cloned as well.
	            Container[] arr = ((Container[])obj).clone();
	            for (int i = 0; i < arr.length; i++) {
		            // Clones replace the elements inside a copy of the stored array. Null elements
		            // are kept as null.
		            if (arr[i] != null) arr[i] = (Container)arr[i].clone();
	            }
	            returnValue = arr;
	        } catch (CloneNotSupportedException e) {
	        	JavartUtil.throwRuntimeException("EGL0100E", e.toString(), p); //$NON-NLS-1$
            	returnValue = null;
	        }
	    }
	    else if (obj instanceof Reference[] ) {
	    	try {
	            Reference[] arr = ((Reference[])obj).clone();
	            for (int i = 0; i < arr.length; i++) {
		            if (arr[i] != null) arr[i] = (Reference)arr[i].clone();
	            }
	            returnValue = arr;
	        } catch (CloneNotSupportedException e) {
	        	JavartUtil.throwRuntimeException("EGL0100E", e.toString(), p); //$NON-NLS-1$
            	returnValue = null;
	        }
	    }
	    else if (obj instanceof DynamicArray) {
			try {
				DynamicArray arr = (DynamicArray)((DynamicArray)obj).clone();
				returnValue = arr;
			} catch (CloneNotSupportedException e) {
				JavartUtil.throwRuntimeException("EGL0100E", e.toString(), p); //$NON-NLS-1$
				returnValue = null;
			}
		}
	    else if (obj instanceof ByteStorage) {
	    	try {
	    		ByteStorage buffer = (ByteStorage)((ByteStorage)obj).clone();
	    		// The cloned buffer is rewound to position 0 so deserialization in
	    		// getPortletSessionAttr starts at the first byte.
	    		buffer.setPosition(0);
	    		returnValue = buffer;
	    	} catch (CloneNotSupportedException e) {
	    		JavartUtil.throwRuntimeException("EGL0100E", e.toString(), p); //$NON-NLS-1$
	    		returnValue = null;
	    	}
	    }
	    else {
            returnValue = obj;
	    }
		// The copy is passed to updateProgram with the reading program before it is returned.
		if (returnValue != null) JavartUtil.updateProgram(p, returnValue);
		return returnValue;
    }
    
    /**
     * Looks the vault service up through JNDI on each call; a missing home, a failed lookup or a
     * null service each raise the same error.
     */
    private CredentialVaultService getVaultService( Program p ) throws JavartException {
    	CredentialVaultService vaultService = null;
    	
    	try {
    		Context ctx = new InitialContext();
    		PortletServiceHome cvsHome = (PortletServiceHome) ctx.lookup( CREDENTIAL_VAULT_SERVICE );
    		if (cvsHome != null) {
    			vaultService = (CredentialVaultService) cvsHome.getPortletService(CredentialVaultService.class);
    		}
    	}
    	catch ( Exception e ) {
            JavartUtil.throwRuntimeException("EGL0772E", //$NON-NLS-1$
                    JavartUtil.errorMessage(p, "EGL0772E" ), p);
    	}
    	
    	if (vaultService == null) {
    		JavartUtil.throwRuntimeException("EGL0772E", //$NON-NLS-1$
                JavartUtil.errorMessage(p, "EGL0772E" ), p);
    	}
    	
    	return vaultService;
    }
    
    /**
     * Lazily fetches the list of tracked EGL session keys from FacesUtil; the field is transient,
     * so after deserialization it is fetched again on first use.
     */
    private Vector getSessionAttrs() {
		if (_sessionAttrs == null) _sessionAttrs = FacesUtil.getListOfEglSessionAttrKeys();
		return _sessionAttrs;
	}
// END HELPERS
}
