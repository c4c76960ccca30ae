package com.ibm.javart.debug;

import com.ibm.javart.DebugSupport;
import com.ibm.javart.JavartException;
import com.ibm.javart.resources.FacesHandlerBean;

import egl.ui.jsf.ScopeKind;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;

/**
 * Map-shaped facade over a JSF handler interpreted in the debugger, for the older name
 * resolution (DebugUtilities.useOldResolution): #{bean.field} reads and writes the handler's
 * exposed field, #{bean._typeaheadMapper['f']} and #{bean._zeroBaseMapper['f']} its mappers, and
 * method bindings run its functions through interpretFunction.
 */
public class InterpManagedBean extends AbstractMap {

	private final BeanImpl interpJsfHandler;

	private final HashSet exposedFields;
	private final HashSet exposedEdits;

	/**
	 * The interpreted bean of the name: the one kept in the request, session or application scope
	 * of the Faces request (in that order), otherwise a new one, kept in the scope of its handler.
	 * An object of another kind under the name is kept if it is a Map and replaced otherwise.
	 *
	 * @throws EGLSourceNotFoundException when the debugger cannot interpret the handler (no
	 *             debugger, or no source for it); the binding then uses the generated handler
	 */
	public static Map lookup(String beanName, FacesContext fc) throws EGLSourceNotFoundException {
		ExternalContext ec = fc.getExternalContext();
		Map requestMap = ec.getRequestMap();
		Map sessionMap = ec.getSessionMap();
		Map applicationMap = ec.getApplicationMap();

		Map[] scopes = { requestMap, sessionMap, applicationMap };
		// The first scope holding a Map under the name wins. A non-Map object is removed and the
		// search stops there, so later scopes are not looked at and a new bean is made.
		for (int i = 0; i < scopes.length; i++) {
			Object found = scopes[i].get(beanName);
			if (found instanceof Map) {
				return (Map) found;
			} else if (found != null) {
				scopes[i].remove(beanName);
				break;
			}
		}

		// Project name is the forwarded context path without its leading slash.
		String projectName = "";
		Object contextPath = requestMap.get("javax.servlet.forward.context_path");
		if (contextPath instanceof String && ((String) contextPath).length() > 0) {
			// Assumes a leading slash, e.g. "/web" gives "web". An absent or empty path leaves the
			// name empty.
			projectName = ((String) contextPath).substring(1);
		}

		BeanImpl impl;
		try {
			impl = DebugSupport.createBean(beanName, projectName);
		} catch (JavartException e) {
			throw new EGLSourceNotFoundException();
		}
		if (impl == null) {
			throw new EGLSourceNotFoundException();
		}
		InterpManagedBean bean = new InterpManagedBean(impl);

		// A scope other than these three stores nothing, so each lookup makes and starts a new
		// bean.
		int scope = impl.getJSFHandler()._getBeanScope().getValue();
		if (scope == ScopeKind.request.getValue()) {
			requestMap.put(beanName, bean);
		} else if (scope == ScopeKind.session.getValue()) {
			sessionMap.put(beanName, bean);
		} else if (scope == ScopeKind.application.getValue()) {
			applicationMap.put(beanName, bean);
		}
		return bean;
	}

	/**
	 * The page of the handler starts when its bean is made.
	 */
	private InterpManagedBean(BeanImpl impl) {
		interpJsfHandler = impl;
		exposedFields = impl.getExposedFields();
		exposedEdits = impl.getExposedEdits();
		// Runs once per bean made; a bean found again in a scope is not restarted.
		impl.getJSFHandler()._startPage();
	}

	/**
	 * Interprets the function of the handler and passes the outcome to its page action exit, which
	 * gives the navigation outcome.
	 */
	public Object interpretFunction(String aliasedFunctionName, Object[] arguments) {
		FacesHandlerBean handler = interpJsfHandler.getJSFHandler();
		Exception pageActionExitEx;
		try {
			// A returned exception and a thrown JavartException reach _pageActionExit alike.
			pageActionExitEx = DebugSupport.interpretFunction(interpJsfHandler, aliasedFunctionName);
		} catch (JavartException jex) {
			pageActionExitEx = jex;
		}
		return handler._pageActionExit(pageActionExitEx);
	}

	public Map _getZeroBaseMapper() {
		return (Map) interpJsfHandler.getJSFHandler().get_zeroBaseMapper();
	}

	public Map _getTypeaheadMapper() {
		return (Map) interpJsfHandler.getJSFHandler().get_typeaheadMapper();
	}

	public Object get(Object key) {
		if (!(key instanceof String)) {
			return null;
		}
		// Keys are trimmed. The mapper names match exactly, and every other String key goes to
		// getForJSF.
		String keyStr = ((String) key).trim();
		if ("_typeaheadMapper".equals(keyStr)) {
			return _getTypeaheadMapper();
		} else if ("_zeroBaseMapper".equals(keyStr)) {
			return _getZeroBaseMapper();
		}
		return interpJsfHandler.getForJSF(keyStr);
	}

	/**
	 * Sets an exposed field (giving its previous value) or binds an exposed edit; other keys are
	 * ignored. Names match without regard to case.
	 */
	public Object put(Object key, Object val) {
		if (!(key instanceof String)) {
			return null;
		}
		String keyStr = ((String) key).trim();
		// The sets hold upper-case names; the key passed on keeps its own case.
		if (exposedFields.contains(keyStr.toUpperCase())) {
			Object previous = interpJsfHandler.getForJSF(keyStr);
			interpJsfHandler.setFromJSF(keyStr, val);
			return previous;
		} else if (exposedEdits.contains(keyStr.toUpperCase())) {
			interpJsfHandler.bindEdit(keyStr, val);
		}
		return null;
	}

	public boolean containsKey(Object key) {
		// Only exposed fields count, not edits or the mapper names.
		return key instanceof String && exposedFields.contains(((String) key).trim().toUpperCase());
	}

	/**
	 * The exposed fields (by their upper-case names) with their current values.
	 */
	public Set entrySet() {
		HashMap entries = new HashMap();
		for (Iterator it = exposedFields.iterator(); it.hasNext();) {
			String name = (String) it.next();
			entries.put(name, interpJsfHandler.getForJSF(name));
		}
		return entries.entrySet();
	}
}
