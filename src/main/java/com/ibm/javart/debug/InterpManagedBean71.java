/*
 * Presents an interpreted EGL handler (a BeanImpl) to JSF as a Map, so that value expressions can
 * read and write handler fields by key. The static lookup searches the request, session and
 * application scopes in that order. It returns a usable existing bean, or drops a stale one and
 * builds a new bean, which it stores in the scope the handler declares. The constructor creates
 * the handler through DebugSupport and starts its page. get, put, the lifecycle hooks and
 * interpretFunction then delegate to that handler, and each checks first that the handler exists.
 * The remaining Map operations are stubs returning false, null or zero.
 */
package com.ibm.javart.debug;

import com.ibm.javart.Container;
import com.ibm.javart.DebugSupport;
import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ContainerArray;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.resources.JSFHandler;

import egl.ui.jsf.ScopeKind;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;

public class InterpManagedBean71 implements Map {

    /**
     * Null when DebugSupport.createBean threw or returned null; every delegating method tests for
     * this and then does nothing or returns null.
     */
    private transient BeanImpl interpJsfHandler;
    
    /**
     * Names that put writes through setFromJSF; put tests membership with the trimmed, upper-cased
     * key, so entries only match in upper case.
     */
    private transient HashSet exposedFields;
    /**
     * Names that put passes to bindEdit; consulted only when the key is not an exposed field, so a
     * name in both sets is treated as a field.
     */
    private transient HashSet exposedEdits;

    /**
     * Look up the bean in the context of the current Faces request, if it exists.  If not,
     * generate the requested bean.
     * @param beanName
     * @param fc
     * @return the existing bean if one was found and can be kept, otherwise a newly created InterpManagedBean71.
     */
    public static Object lookup(String beanName, FacesContext fc) throws EGLSourceNotFoundException {
        ExternalContext ec = fc.getExternalContext();
        // Set once a stale bean has been removed from a scope; it skips the remaining scopes so a
        // new bean is built at once. For example, a plain Container found in the request map is
        // removed, and the session and application maps are not searched.
        boolean mapFound = false;

        Map requestMap = ec.getRequestMap();

        Object retval = requestMap.get(beanName);
        if (retval != null) {
            // A bean that needToRemove accepts is returned as is, without touching the other
            // scopes.
            if(!needToRemove(retval)) {
            	return retval;
            } else {
            	requestMap.remove(beanName);
            	mapFound = true;
            }
        }
        
        Map sessionMap = ec.getSessionMap();
        if (!mapFound) {
	        retval = sessionMap.get(beanName);
	        if (retval != null) {
	            if(!needToRemove(retval)) {
	            	return retval;
	            } else {
	            	sessionMap.remove(beanName);
	            	mapFound = true;
	            }
	        }
        }
        
        Map applicationMap = ec.getApplicationMap();
        if (!mapFound) {
	        retval = applicationMap.get(beanName);
	        if (retval != null) {
	            if(!needToRemove(retval)) {
	                return retval;
	            } else {
	            	applicationMap.remove(beanName);
	            	mapFound = true;
	            }
	        }
        }
        
        // Strips the leading character of the forwarded context path, so "/MyWeb" gives "MyWeb"; a
        // missing attribute, a non-String value or an empty path leaves "".
        String projectName = "";
        if (requestMap != null) {
        	Object contextPath = requestMap.get("javax.servlet.forward.context_path");
        	if (contextPath instanceof String) {
        		String contextPathString = (String)contextPath;
        		projectName = contextPathString.length() > 0 ? contextPathString.substring(1) : "";
        	}
        }
        // Create the new bean
        InterpManagedBean71 imb = new InterpManagedBean71(beanName, projectName);

        // Now put it into the right scope
        if (imb.interpJsfHandler != null) {
	        BeanImpl impl = imb.interpJsfHandler;
	        // A scope value matching none of the three kinds leaves the bean unstored, and so does
	        // a null handler; the next lookup then builds yet another bean.
	        int beanScopeValue = impl.getJSFHandler()._getBeanScope().getValue();
	        if (beanScopeValue == ScopeKind.request.getValue()) {
	            requestMap.put(beanName, imb);
	        } else if (beanScopeValue == ScopeKind.session.getValue()) {
	            sessionMap.put(beanName, imb);
	        } else if (beanScopeValue == ScopeKind.application.getValue()) {
	        	applicationMap.put(beanName, imb);
	        }
        }

        return imb;
    }
    
    /**
     * True only for an object of one of the four runtime families that is not its interpreted
     * counterpart, e.g. a Container that is not a DebugContainer; objects of any other type are
     * kept.
     */
    private static boolean needToRemove(Object obj) {
    	if (obj instanceof Container) {
    		return !(obj instanceof DebugContainer);
    	} else if (obj instanceof JSFHandler) {
    		return !(obj instanceof IRuntimeJSFHandlerProgram);
    	} else if (obj instanceof ContainerArray) {
    		return !(obj instanceof IRuntimeContainerArray);
    	} else if (obj instanceof ReferenceArray) {
    		return !(obj instanceof IRuntimeReferenceArray);
    	} else {
    		return false;
    	}
    }

    /**
     * On a JavartException the trace is printed and all fields stay null, so the bean later
     * answers every get and put with a logged failure. The two name sets are captured before
     * _startPage runs.
     */
    private InterpManagedBean71(String beanName, String projectName) throws EGLSourceNotFoundException {
    	try {
    		interpJsfHandler = DebugSupport.createBean(beanName, projectName);
    	} catch (JavartException e) {
    		// if we're here, something's gone terribly wrong, but just fall through
    		e.printStackTrace();
    		return;
    	}
    	if (interpJsfHandler != null) {
    		exposedFields = interpJsfHandler.getExposedFields();
    		exposedEdits = interpJsfHandler.getExposedEdits();
    		interpJsfHandler.getJSFHandler()._startPage();
    	}
    }

    /**
     * This hook and the two render hooks below only forward to the handler when it exists.
     */
    public void _commandActionListener(ActionEvent ae) {
        if (interpJsfHandler != null) {
            interpJsfHandler.getJSFHandler()._commandActionListener(ae);
        }
    }
    
    public void _preRender(FacesContext fc) {
    	if (interpJsfHandler != null) {
    		interpJsfHandler.getJSFHandler()._preRender(fc);
    	}
    }
    
    public void _postRender(FacesContext fc) {
    	if (interpJsfHandler != null) {
    		interpJsfHandler.getJSFHandler()._postRender(fc);
    	}
    }

    /**
     * Interprets the given function of the handler and passes the outcome to the page action exit.
     * @param aliasedFunctionName the function to call
     * @param arguments any arguments to pass in
     */
    public Object interpretFunction(String aliasedFunctionName, Object[] arguments) {
    	// For the two lifecycle names the matching hook runs first with arguments[0] cast to its
    	// type, and the function is then interpreted anyway. An exception returned by
    	// DebugSupport, or a JavartException it throws, is handed to _pageActionExit, and that
    	// method's return value becomes the result. Null is returned when there is no handler.
    	if (interpJsfHandler != null) {
    		if ("_commandActionListener".equals(aliasedFunctionName)) {
    			_commandActionListener((ActionEvent)arguments[0]);
    		} else if ("_preRender".equals(aliasedFunctionName)) {
    			_preRender((FacesContext)arguments[0]);
    		}
    		Exception pageActionExitEx = null;
    		JSFHandler handler = interpJsfHandler.getJSFHandler();
    		try {
    			pageActionExitEx = DebugSupport.interpretFunction(interpJsfHandler, aliasedFunctionName);
    		} catch (JavartException jex) {
    			pageActionExitEx = jex;
    		}
    		
    		return handler._pageActionExit(pageActionExitEx);
    	} else {
    		return null;
    	}
    }

    public void clear() {
        // nothing
    }

    /**
     * Always false, even for keys that get resolves, so containsKey cannot be used to test whether
     * a field exists.
     */
    public boolean containsKey(Object key) {
    	return false;
    }

    public boolean containsValue(Object value) {
        return false;
    }

    /**
     * The key set and the collection views are null rather than empty.
     */
    public Set entrySet() {
        return null;
    }

    /**
     * The reserved keys "_typeaheadMapper" and "_zeroBaseMapper" return the handler's mapper
     * objects. Any other String key is trimmed and read through getForJSF. A null handler or a
     * non-String key is logged to stderr and gives null.
     */
    public Object get(Object key) {
        // We're looking for the value of key.
    	if (interpJsfHandler == null || !(key instanceof String)) {
    		// how'd we get here?
    	} else {
	        String keyStr = (String)key;
	        if ("_typeaheadMapper".equals(keyStr)) {
	        	return interpJsfHandler.getJSFHandler().get_typeaheadMapper();
	        } else if ("_zeroBaseMapper".equals(keyStr)) {
	        	return interpJsfHandler.getJSFHandler().get_zeroBaseMapper();
	        } else {
	        	return interpJsfHandler.getForJSF(keyStr.trim());
	        }
    	}
    	
    	System.err.println("Couldn't get value for " + key);
    	return null;
    }

    public boolean isEmpty() {
        return false;
    }

    public Set keySet() {
        return null;
    }

    /**
     * Trims the key and upper-cases it only for the membership tests; the trimmed key keeps its
     * case when passed to the handler.
     */
    public Object put(Object key, Object val) {

        // We're setting the value to val for field key.
    	if (interpJsfHandler == null || !(key instanceof String)) {
    		// how'd we get here?
    	} else {
	        String keyStr = (String)key;
	        keyStr = keyStr.trim();
	        if (exposedFields.contains(keyStr.toUpperCase())) {
	        	// The old value is read before setFromJSF so that put returns the previous value,
	        	// as Map.put does; an edit binding returns null instead.
	        	Object valToSet = interpJsfHandler.getForJSF(keyStr);
	        	interpJsfHandler.setFromJSF(keyStr, val);
	        	
	        	return valToSet;
	        } else if (exposedEdits.contains(keyStr.toUpperCase())) {
				interpJsfHandler.bindEdit(keyStr, val);
				return null;
	        }
    	}

    	// Keys that are neither exposed fields nor exposed edits end here and are only logged.
    	System.err.println("Couldn't put " + key);
        return null;
    }

    public void putAll(Map map) {
        // nothing
    }

    public Object remove(Object key) {
        return null;
    }

    /**
     * Reports zero and isEmpty reports false, so the two never agree.
     */
    public int size() {
        return 0;
    }

    public Collection values() {
        return null;
    }
}
