package com.ibm.javart.resources;

import com.ibm.javart.IntValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.util.FacesUtil;

import egl.ui.jsf.ScopeKind;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;

/**
 * The base of the handlers of JSF pages. A handler is a program bound to its
 * page as a managed bean: it runs its construction function when the page is
 * first used, its pre-render and post-render functions around each rendering,
 * and its action functions for the commands of the page. After each function
 * the page action exit shows the errors the function set (SysLib.setError)
 * and decides where the page goes: a forward to a label names the navigation
 * outcome, a forward to a URL redirects the browser.
 * <p>
 * Generated handlers override the hooks _onConstruction, _onPreRender and
 * _onPostRender, and may override _getBeanScope and
 * _getMessageResourceBundleId.
 */
public abstract class JSFHandler extends Program {
	private static final long serialVersionUID = 70L;

	/** The component of the command that was used last. */
	protected transient Object _eventComponent;

	/** Maps that the page reaches as handler._typeaheadMapper['field'] and handler._zeroBaseMapper['field']. */
	private final HashMap typeaheadMapper = new HashMap();
	private final HashMap zeroBaseMapper = new HashMap();

	public JSFHandler(String name, String alias, RunUnit runUnit) throws JavartException {
		super(name, alias, runUnit, false, true);
	}

	/** The construction function of the handler; none by default. */
	protected void _onConstruction() throws Exception {
	}

	/** The pre-render function of the handler; none by default. */
	protected void _onPreRender() throws Exception {
	}

	/** The post-render function of the handler; none by default. */
	protected void _onPostRender() throws Exception {
	}

	/**
	 * Return the scope the handler bean lives in (a ScopeKind value): request
	 * by default.
	 */
	public IntValue _getBeanScope() {
		return ScopeKind.request;
	}

	/**
	 * Return the base name of the resource bundle with the handler's messages:
	 * the message bundle of the faces application by default.
	 */
	public String _getMessageResourceBundleId() {
		FacesContext context = FacesUtil.getContext();
		return context == null ? null : context.getApplication().getMessageBundle();
	}

	public Object get_typeaheadMapper() {
		return typeaheadMapper;
	}

	public Object get_zeroBaseMapper() {
		return zeroBaseMapper;
	}

	/**
	 * Run the construction function; called once, when the bean is made.
	 */
	public void _startPage() {
		Exception error = null;
		try {
			_onConstruction();
		} catch (Exception e) {
			error = e;
		}
		// A construction function that fails still reaches the exit, so its errors are shown and
		// the page stays. Only a Forward to a label navigates.
		navigate(_pageActionExit(error));
	}

	/**
	 * A command of the page was used: a new round of errors begins.
	 */
	public void _commandActionListener(ActionEvent event) {
		_eventComponent = event.getComponent();
		// Entries left from an earlier request are dropped, so the coming action shows only its
		// own errors.
		_runUnit().getErrorEntries().removeAllElements();
	}

	/**
	 * Run the pre-render function before the page is rendered.
	 */
	public void _preRender(FacesContext context) {
		Exception error = null;
		try {
			_onPreRender();
		} catch (Exception e) {
			error = e;
		}
		navigate(_pageActionExit(error));
	}

	/**
	 * Run the post-render function after the page was rendered.
	 */
	public void _postRender(FacesContext context) {
		try {
			_onPostRender();
		} catch (Exception e) {
			// Post-render does no navigation. Its error is traced and added as a page message, and
			// the run unit's error entries are not shown here.
			showError(e);
		}
	}

	private void navigate(Object outcome) {
		FacesContext context = FacesUtil.getContext();
		// A Forward to a URL yields null, so there is nothing to navigate to; the redirect has
		// already been sent.
		if (outcome instanceof String && context != null)
			context.getApplication().getNavigationHandler().handleNavigation(context, null, (String) outcome);
	}

	/**
	 * End a function of the handler: the errors it set are shown on the page;
	 * a Forward gives the outcome of the action (see _pageActionExitForward);
	 * any other exception is shown as an error and the page stays.
	 * 
	 * @param ex
	 *            what the function threw, or null
	 * @return the navigation outcome, or null to stay on the page
	 */
	public Object _pageActionExit(Exception ex) {
		// _pageActionExitForward shows the errors itself, so this returns before showErrors is
		// reached.
		if (ex instanceof Forward)
			return _pageActionExitForward((Forward) ex);
		showErrors();
		if (ex != null)
			showError(ex);
		return null;
	}

	/**
	 * End a function that forwarded: the errors it set are shown; a forward to
	 * a URL redirects the browser there (no outcome), a forward to a label
	 * returns the label as the outcome.
	 */
	public String _pageActionExitForward(Forward forward) {
		showErrors();
		if (forward._isURL) {
			FacesContext context = FacesUtil.getContext();
			if (context != null) {
				try {
					context.getExternalContext().redirect(forward._target);
					// responseComplete stops JSF from going on to render the page after the
					// redirect.
					context.responseComplete();
				} catch (IOException iox) {
					// A failed redirect leaves the page in place, with the error shown.
					showError(iox);
				}
			}
			return null;
		}
		return forward._target;
	}

	private void showError(Exception ex) {
		FacesContext context = FacesUtil.getContext();
		// An exception without a message still shows its toString text.
		String text = ex.getMessage() != null ? ex.getMessage() : ex.toString();
		Trace trace = _runUnit().getTrace();
		if (trace.traceIsOn())
			trace.put(" " + _name() + ": " + text);
		if (context != null)
			context.addMessage(null, new FacesMessage(FacesMessage.SEVERITY_ERROR, text, null));
	}

	/**
	 * Turn the error entries of the run unit into messages of the page and
	 * clear them. A field error given by component id is shown for that
	 * component; the others are shown for the page.
	 */
	private void showErrors() {
		Vector errors = _runUnit().getErrorEntries();
		FacesContext context = FacesUtil.getContext();
		// Without a faces context nothing is shown, but the entries are still cleared below so
		// they cannot appear on a later page.
		if (context != null) {
			for (Iterator it = errors.iterator(); it.hasNext();) {
				ErrorEntry entry = (ErrorEntry) it.next();
				if (entry.isGlobalError()) {
					context.addMessage(null, new FacesMessage(FacesMessage.SEVERITY_ERROR, entry.getMsgText(), null));
				} else {
					FacesMessage message = FacesUtil.getErrorMessage(entry.getMsgRscId(), entry.getMsgKey(),
							entry.getMsgInserts());
					// An entry whose message cannot be built is not shown, yet it is still
					// cleared.
					if (message != null)
						context.addMessage(entry.isComponentId() ? entry.getElForItem() : null, message);
				}
			}
		}
		errors.removeAllElements();
	}

	/**
	 * Use the locale for the page and for the run unit (SysLib.setLocale).
	 */
	public void _localize(String languageCode, String countryCode, String variant) {
		// languageCode and countryCode must not be null, because the Locale constructor rejects
		// null arguments.
		Locale locale = variant == null ? new Locale(languageCode, countryCode)
				: new Locale(languageCode, countryCode, variant);
		FacesContext context = FacesUtil.getContext();
		if (context != null && context.getViewRoot() != null)
			context.getViewRoot().setLocale(locale);
		// The run unit switches locale even when there is no view root to update.
		_runUnit().switchLocale(locale);
	}
}
