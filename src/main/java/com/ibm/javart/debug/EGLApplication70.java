/*
 * Adapts a backing JSF application for the unified EL as well as the older binding API:
 * registries, configuration, resolvers and context listeners all stay in the wrapped application,
 * while the two binding factories go through ApplicationHelper and component expressions are
 * rebuilt by the interpreter's factory. That factory is created on first request and then reused,
 * and createComponent with a ValueExpression depends on it, so the first such call also builds it.
 * evaluateExpressionGet and getELResolver are delegated unchanged, without the interpreter factory
 * being consulted here.
 */
package com.ibm.javart.debug;

import com.ibm.javart.debug.resolution.InterpExpressionFactory;
import com.ibm.javart.debug.resolution.InterpValueExpression;

import java.util.Collection;
import java.util.Iterator;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.el.ELContextListener;
import javax.el.ELResolver;
import javax.el.ExpressionFactory;
import javax.el.ValueExpression;
import javax.faces.FacesException;
import javax.faces.application.Application;
import javax.faces.application.NavigationHandler;
import javax.faces.application.StateManager;
import javax.faces.application.ViewHandler;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.el.MethodBinding;
import javax.faces.el.PropertyResolver;
import javax.faces.el.ReferenceSyntaxException;
import javax.faces.el.ValueBinding;
import javax.faces.el.VariableResolver;
import javax.faces.event.ActionListener;
import javax.faces.validator.Validator;

/**
 * Wrapper that extends javax.faces.application.Application and delegates everything
 * to a backing JSF application, except method and value binding creation, which goes
 * through ApplicationHelper, and expression creation, which goes through an
 * InterpExpressionFactory.
 * 
 */
public class EGLApplication70 extends Application implements EGLApplication {
	/**
	 * Target of every delegated call; fixed at construction.
	 */
	private final Application backingApp;
	/**
	 * Null until getExpressionFactory first runs, then kept for the life of this object and read
	 * only through that method.
	 */
	private ExpressionFactory factory;
	
	/**
	 * Only backingApp is set; factory stays null so it is built from whatever expression factory
	 * the backing application has at first use.
	 */
	public EGLApplication70(Application backingApp) {
		this.backingApp = backingApp;
	}
	
	public Application getBackingApplication() {
		return backingApp;
	}

	/**
	 * Registration and lookup calls from here through createValidator leave all state in the
	 * backing application.
	 */
	@Override
	public void addComponent(String componentType, String componentClass) {
		backingApp.addComponent(componentType, componentClass);
	}

	@Override
	public void addConverter(String converterId, String converterClass) {
		backingApp.addConverter(converterId, converterClass);
	}

	@Override
	public void addConverter(Class targetClass, String converterClass) {
		backingApp.addConverter(targetClass, converterClass);
	}

	@Override
	public void addValidator(String validatorId, String validatorClass) {
		backingApp.addValidator(validatorId, validatorClass);
	}

	@Override
	public UIComponent createComponent(String componentType) throws FacesException {
		return backingApp.createComponent(componentType);
	}

	@Override
	public UIComponent createComponent(ValueBinding componentBinding,
			FacesContext context, String componentType) throws FacesException {
		return backingApp.createComponent(componentBinding, context, componentType);
	}

	@Override
	public Converter createConverter(String converterId) {
		return backingApp.createConverter(converterId);
	}

	@Override
	public Converter createConverter(Class targetClass) {
		return backingApp.createConverter(targetClass);
	}

	@Override
	public Validator createValidator(String validatorId) throws FacesException {
		return backingApp.createValidator(validatorId);
	}

	@Override
	public ActionListener getActionListener() {
		return backingApp.getActionListener();
	}

	@Override
	public Iterator getComponentTypes() {
		return backingApp.getComponentTypes();
	}

	@Override
	public Iterator getConverterIds() {
		return backingApp.getConverterIds();
	}

	@Override
	public Iterator getConverterTypes() {
		return backingApp.getConverterTypes();
	}

	@Override
	public Locale getDefaultLocale() {
		return backingApp.getDefaultLocale();
	}

	@Override
	public String getDefaultRenderKitId() {
		return backingApp.getDefaultRenderKitId();
	}

	@Override
	public String getMessageBundle() {
		return backingApp.getMessageBundle();
	}

	@Override
	public NavigationHandler getNavigationHandler() {
		return backingApp.getNavigationHandler();
	}

	@Override
	public PropertyResolver getPropertyResolver() {
		return backingApp.getPropertyResolver();
	}

	@Override
	public StateManager getStateManager() {
		return backingApp.getStateManager();
	}

	@Override
	public Iterator getSupportedLocales() {
		return backingApp.getSupportedLocales();
	}

	@Override
	public Iterator getValidatorIds() {
		return backingApp.getValidatorIds();
	}

	@Override
	public VariableResolver getVariableResolver() {
		return backingApp.getVariableResolver();
	}

	@Override
	public ViewHandler getViewHandler() {
		return backingApp.getViewHandler();
	}

	/**
	 * Setters write into the backing application, so later getters here return what was set, read
	 * back from it.
	 */
	@Override
	public void setActionListener(ActionListener newActionListener) {
		backingApp.setActionListener(newActionListener);
	}

	@Override
	public void setDefaultLocale(Locale newLocale) {
		backingApp.setDefaultLocale(newLocale);
	}

	@Override
	public void setDefaultRenderKitId(String defaultRenderKitId) {
		backingApp.setDefaultRenderKitId(defaultRenderKitId);
	}

	@Override
	public void setMessageBundle(String messageBundle) {
		backingApp.setMessageBundle(messageBundle);
	}

	@Override
	public void setNavigationHandler(NavigationHandler newNavigationHandler) {
		backingApp.setNavigationHandler(newNavigationHandler);
	}

	@Override
	public void setPropertyResolver(PropertyResolver newPropertyResolver) {
		backingApp.setPropertyResolver(newPropertyResolver);
	}

	@Override
	public void setStateManager(StateManager newStateManager) {
		backingApp.setStateManager(newStateManager);
	}

	@Override
	public void setSupportedLocales(Collection newLocales) {
		backingApp.setSupportedLocales(newLocales);
	}

	@Override
	public void setVariableResolver(VariableResolver newVariableResolver) {
		backingApp.setVariableResolver(newVariableResolver);
	}

	@Override
	public void setViewHandler(ViewHandler newViewHandler) {
		backingApp.setViewHandler(newViewHandler);
	}

	/**
	 * ApplicationHelper builds the method binding from the reference text alone, without using
	 * backingApp.
	 */
	@Override
	public MethodBinding createMethodBinding(String ref, Class[] params) throws ReferenceSyntaxException {
		return ApplicationHelper.createMethodBinding(ref, params);
	}

    
    /**
     * Under the old resolution, references that fail the qualified #{...} test fall back to
     * backingApp's own binding; otherwise the interpreter binding is given backingApp.
     */
    @Override
    public ValueBinding createValueBinding(String ref) throws ReferenceSyntaxException {
    	return ApplicationHelper.createValueBinding(backingApp, ref);
    }

	/**
	 * Listeners are added to the backing application, which getELContextListeners also reads.
	 */
	@Override
	public void addELContextListener(ELContextListener listener) {
		backingApp.addELContextListener(listener);		
	}

	/**
	 * Resolvers are added on the backing application; getELResolver below also returns the backing
	 * application's resolver.
	 */
	@Override
	public void addELResolver(ELResolver resolver) {
		backingApp.addELResolver(resolver);
	}

	@Override
	public UIComponent createComponent(ValueExpression componentExpression, FacesContext context,
			String componentType) throws FacesException {
		
		// An expression already of the interpreter's type passes through; any other is rebuilt
		// from only its expression string and expected type in the FacesContext's ELContext, so a
		// component bound to #{P.field} resolves through the interpreter rather than the default
		// EL.
		if (!(componentExpression instanceof InterpValueExpression)) {
    		// recreate the expression through the interpreter's expression factory
    		componentExpression  = getExpressionFactory().createValueExpression(
    				context.getELContext(), componentExpression.getExpressionString(), 
    				componentExpression.getExpectedType());
    	}
    	
		// The backing application still creates the component, only with the possibly replaced
		// expression.
		return backingApp.createComponent(componentExpression, context, componentType);
	}

	@Override
	public Object evaluateExpressionGet(FacesContext context,
			String expression, Class expectedType) {
		// Evaluates through the backing application as-is; no rewrite like the one in
		// createComponent happens here.
		return backingApp.evaluateExpressionGet(context, expression, expectedType);
	}

	@Override
	public ELContextListener[] getELContextListeners() {
		return backingApp.getELContextListeners();
	}

	@Override
	public ELResolver getELResolver() {
		return backingApp.getELResolver();
	}

	
	/**
	 * Lazily wraps the backing application's expression factory in an InterpExpressionFactory.
	 */
	@Override
	public ExpressionFactory getExpressionFactory() {
		// Reads backingApp's factory once, at first use; a factory set on the backing application
		// afterwards is not picked up by an already built wrapper.
		if (factory == null) {
			factory = new InterpExpressionFactory(backingApp.getExpressionFactory());		
		}
	
		return factory;
	}

	@Override
	public ResourceBundle getResourceBundle(FacesContext context, String baseName) {
		return backingApp.getResourceBundle(context, baseName);
	}

	@Override
	public void removeELContextListener(ELContextListener listener) {
		backingApp.removeELContextListener(listener);		
	}	
}
