package com.ibm.javart.v6.cso;

import com.ibm.javart.JavartException;

import java.util.HashMap;
import java.util.Locale;
import java.util.MissingResourceException;

/**
 *      Subclass of Exception which is thrown when an CSO call fails 
 *      This Exception will usually be generated with a messageID and inserts
 * 
 */
public class CSOException extends java.lang.Exception {

	/** Keeps track of the messageID. */
    private String _messageID;
    
    
    // Static cache of Messages bundles, as needed
    private static HashMap bundles = new HashMap();
    
    /** captures a JavartException if the CSOException was created from one. */
    private JavartException jrtEx;

	/**
	 * CSOException used internally only. Probably won't be used.
	 */
	private CSOException() {
		super();
		_messageID = "";
	}
	
	/**
	 * Takes a Throwable, and look a lot like any other Throwable
	 */
	public CSOException( Throwable t ) {
		// The message is the throwable's class followed by its message, and the ID is always
		// CSO7955E.
		super( t.getClass().toString() + ", " + t.getMessage() );
		_messageID = "CSO7955E";
	}

	/**
	 * CSOException from a JavartException.  This will copy the messageID and Javart message,
	 * and keep the JavartException.
	 */
	public CSOException( JavartException je ) {
		super( je.getMessage() );
		// Keeps the Javart message ID so asJavartException can return the same exception.
		_messageID = je.getMessageID();
		this.jrtEx = je;
	}
	
    /**
     * CSOException takes a CSO messageID and a message.
     * It is used internally to CSO.
     */
    public CSOException( String messageID, String message ) {
    	super( message );
    	_messageID = messageID;
    }

    
    /**
     * CSOException takes in an array of Objects to use for inserts into the message.
	 * The called should determine the messageID first, then get the array of inserts as needed for the message.
	 */
    public CSOException( String messageID, Object[] values ) {
        super( buildMessage( messageID, values ) );
        _messageID = messageID;
    }
    

    //----------------- Static CSOException methods -----------------//

    
    /**
     * Determines whether the throwable is already a CSOException,
     * and throws it on out.
     * Also, prevents a CSOException from entering a CSOException 
     * @param t
     * @throws CSOException
     */
    public static void throwException( Throwable t ) throws CSOException {
    	// Rethrowing as is keeps a CSOException from being wrapped inside another one.
    	if ( t instanceof CSOException ) {
    		throw ( CSOException )t;
    	}
    	
    	// If it's a JavartException, convert to a CSOException first.
    	// The CSOException maps to the JavartException as follows:
    	// CSOException MessageID == JavartException.getMessageID
    	// CSOException Message == JavartException.getMessage
    	if ( t instanceof JavartException ) {
    		throw new CSOException( ( JavartException )t );
    	}
    	
    	// If it's not a CSOException or a JavartException, wrap inside a CSOException
    	throw new CSOException( t );
    }
    
    /**
     * Determines whether the Exception is already a CSOException,
     * and throws it on out.
     * Also, prevents a CSOException from entering a CSOException
     * @param e
     * @throws CSOException
     */
    public static void throwException( Exception e ) throws CSOException {
    	// Exception and Throwable overloads share this logic, so changes to one belong in both.
    	if ( e instanceof CSOException ) {
    		throw ( CSOException )e;
    	}
    	
    	// If it's a JavartException, convert to a CSOException first.
    	// The CSOException maps to the JavartException as follows:
    	// CSOException MessageID == JavartException.getMessageID
    	// CSOException Message == JavartException.getMessage
    	if ( e instanceof JavartException ) {
    		throw new CSOException( ( JavartException )e );
    	}
    	
    	// If it's not a CSOException or a JavartException, wrap inside a CSOException
    	throw new CSOException( e );
    }

    /**
     * Throws a new CSOException with the given messageID and inserts
     * @param messageID
     * @param inserts
     * @throws CSOException
     */
    public static void throwException( String messageID, Object[] inserts ) throws CSOException {
    	throw new CSOException( messageID, inserts );
    }
    
    /**
     * Builds the message for a message ID and its inserts, using the CSO
     * message bundle of the runtime locale (or the default locale).
     * 
     * @param messageId
     * @param inserts
     * @return the message ID followed by the message text
     */
    private static String buildMessage( String messageId, Object[] inserts ) {
        // A null runtime locale is looked up under null but the bundle is built for the default
        // locale and cached under null too.
        Locale loc = CSORuntimeLocales.get();
        
        //Check the cache for the specified locale
        CSOMessage messages = (CSOMessage) bundles.get(loc);
        if(messages == null){
        	if ( loc == null ) {
        		loc = Locale.getDefault();
        	}
        	messages = new CSOMessage( loc );
        	// The cache is a plain HashMap with no locking, so concurrent first use of a locale
        	// may build its bundle twice.
        	bundles.put(loc, messages);
        }
        
        String msgText;
        try{
        	msgText = messages.getLocalizedMessage(messageId, inserts);	
        }catch(MissingResourceException mrx){
        	// A missing message still yields text, so building a message never throws for an
        	// unknown ID.
        	msgText = "Message not found!";
        }

        // The message always begins with the ID, as in "CSO8200E text".
        return messageId + ' ' + msgText;
    }
    

    /**
     * Return the error key corresponding to this exception.
     * @return message ID
     * */
    public String getMessageID() {
        return _messageID;
    }
    
    /**
     * Return the JavartException that was used to construct this CSOException
     * or - if there wasn't such an exception, return a new JavartException 
     * that contains the messageID and actual message
     * 
     * @return JavartException
     */
    public JavartException asJavartException() {
    	if ( jrtEx == null ) {
    		// Built lazily once and then cached, so repeated calls return the same instance.
    		jrtEx = new JavartException( _messageID, this.getMessage() );
    	}
    	return jrtEx;
    }    
}
