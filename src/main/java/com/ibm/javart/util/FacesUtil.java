package com.ibm.javart.util;

import com.ibm.javart.EglBeanItemType;
import com.ibm.javart.JavartException;
import com.ibm.javart.Value;
import com.ibm.javart.faces.format.BooleanItemEdit;
import com.ibm.javart.faces.format.DataItemEdit;
import com.ibm.javart.faces.format.DateItemEdit;
import com.ibm.javart.faces.format.HexItemEdit;
import com.ibm.javart.faces.format.IntervalItemEdit;
import com.ibm.javart.faces.format.NumericItemEdit;
import com.ibm.javart.faces.format.TimeItemEdit;
import com.ibm.javart.faces.format.TimeStampItemEdit;
import com.ibm.javart.operations.Assign;
import com.ibm.javart.resources.Program;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.faces.application.FacesMessage;
import javax.faces.component.EditableValueHolder;
import javax.faces.component.UIComponent;
import javax.faces.component.ValueHolder;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.validator.Validator;

/**
 * Helpers for the pages of JSF handlers: the faces context of the request,
 * attributes, converters and validators of components, messages, and the
 * items that the edits and value change functions of a field work on.
 */
public class FacesUtil {

	/** Session attribute holding the keys of the values EGL code keeps in the session. */
	private static final String EGL_SESSION_KEYS = "com.ibm.javart.util.FacesUtil.sessionAttrKeys";

	private FacesUtil() {
	}

	/** Return the faces context of the current request, or null outside a request. */
	public static FacesContext getContext() {
		return FacesContext.getCurrentInstance();
	}

	public static ExternalContext getExternalContext() {
		// getContext is null outside a request, and then this throws a NullPointerException; the
		// same holds for the helpers built on it.
		return getContext().getExternalContext();
	}

	public static Map getSessionMap() {
		return getExternalContext().getSessionMap();
	}

	/** Return the id of the session of the current request. */
	public static String getCurrentSessionId() {
		// true makes a session when the request has none.
		return getExternalContext().getSessionId(true);
	}

	/**
	 * Return the locale of the page being handled, or the default locale
	 * outside a request.
	 */
	public static Locale getLocale() {
		FacesContext context = getContext();
		// The view root can be null before the view of the request is set up, so the default
		// locale is used then too.
		if (context != null && context.getViewRoot() != null)
			return context.getViewRoot().getLocale();
		return Locale.getDefault();
	}

	/**
	 * Return the list of the keys of the values that EGL code put in the
	 * session; it is kept in the session itself.
	 */
	public static Vector getListOfEglSessionAttrKeys() {
		Map session = getSessionMap();
		// The list is made on first use and put in the session, so later calls in the same session
		// get the same Vector.
		Vector keys = (Vector) session.get(EGL_SESSION_KEYS);
		if (keys == null) {
			keys = new Vector();
			session.put(EGL_SESSION_KEYS, keys);
		}
		return keys;
	}

	public static Object getComponentAttribute(UIComponent component, String name) {
		return component.getAttributes().get(name);
	}

	public static void setComponentAttribute(UIComponent component, String name, Object value) {
		component.getAttributes().put(name, value);
	}

	public static boolean isValueHolder(Object component) {
		return component instanceof ValueHolder;
	}

	public static boolean isEditableValueHolder(Object component) {
		return component instanceof EditableValueHolder;
	}

	/**
	 * Give the component the converter, if it is a component with a value.
	 */
	public static void addConverterToComponent(Object component, Converter converter) {
		if (component instanceof ValueHolder)
			((ValueHolder) component).setConverter(converter);
	}

	/**
	 * Add the validator to the component, if it takes input and does not have
	 * it already.
	 */
	public static void addValidatorToComponent(Object component, Validator validator) {
		if (component instanceof EditableValueHolder) {
			EditableValueHolder holder = (EditableValueHolder) component;
			Validator[] validators = holder.getValidators();
			for (int i = 0; i < validators.length; i++) {
				// Validators are compared by identity: an equal but distinct validator is added
				// again.
				if (validators[i] == validator)
					return;
			}
			holder.addValidator(validator);
		}
	}

	/** Mark the input component as one that requires input. */
	public static void setInputRequiredAttribute(Object component, boolean required) {
		if (component instanceof EditableValueHolder)
			((EditableValueHolder) component).setRequired(required);
	}

	/** Return true if the component requires input. */
	public static boolean isInputRequired(Object component) {
		return component instanceof EditableValueHolder && ((EditableValueHolder) component).isRequired();
	}

	/**
	 * Show the message on the page, for the component with the client id.
	 */
	public static void displayGlobalMessage(String clientId, String message) {
		getContext().addMessage(clientId, new FacesMessage(FacesMessage.SEVERITY_ERROR, message, null));
	}

	private static ResourceBundle bundle(String bundleId) {
		// The context class loader finds the bundles of the web application; this class's loader
		// is used only when none is set.
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		if (loader == null)
			loader = FacesUtil.class.getClassLoader();
		return ResourceBundle.getBundle(bundleId, getLocale(), loader);
	}

	/**
	 * Return the text of the key in the resource bundle, with the inserts put
	 * in place of {0}, {1} ...; the key itself when the bundle has no such
	 * text.
	 */
	public static String getFormattedTextFromResourceBundle(String bundleId, String key, Object[] inserts) {
		String text;
		try {
			text = bundle(bundleId).getString(key);
		} catch (MissingResourceException e) {
			// A missing bundle also ends here, since getBundle throws MissingResourceException for
			// it as well.
			return key;
		}
		// Placeholders without an insert stay in the text as "{0}"; a single quote in the text
		// starts a quoted section, so a literal one is written as two.
		return new MessageFormat(text, getLocale()).format(inserts == null ? new Object[0] : inserts);
	}

	/**
	 * Return the error message of the key in the resource bundle (the message
	 * bundle of the faces application when bundleId is null), or null if there
	 * is none.
	 */
	public static FacesMessage getErrorMessage(String bundleId, String key, String[] inserts) {
		// Without a bundleId the application's message bundle is used; with no faces context or no
		// message bundle the result is null.
		if (bundleId == null) {
			FacesContext context = getContext();
			if (context != null)
				bundleId = context.getApplication().getMessageBundle();
			if (bundleId == null)
				return null;
		}
		String text;
		try {
			text = bundle(bundleId).getString(key);
		} catch (MissingResourceException e) {
			return null;
		}
		String summary = new MessageFormat(text, getLocale()).format(inserts == null ? new Object[0] : inserts);
		return new FacesMessage(FacesMessage.SEVERITY_ERROR, summary, null);
	}

	/**
	 * Return an item of the field's type holding the data (the value the
	 * converter made from the input).
	 */
	public static Value createItemFromEditInfo(Program program, DataItemEdit edit, Object data) throws JavartException {
		// Only numeric edits have a scale; every other type gets 0.
		int scale = edit instanceof NumericItemEdit ? ((NumericItemEdit) edit).getScale() : 0;
		String pattern = null;
		if (edit instanceof TimeStampItemEdit)
			pattern = ((TimeStampItemEdit) edit).getInternalTimestampFormat();
		else if (edit instanceof IntervalItemEdit)
			pattern = ((IntervalItemEdit) edit).getIntervalFormat();
		String signature = signature(edit, edit.getType(), edit.getLength(), scale, edit.isNullable(), pattern);
		return assign(program, signature, data);
	}

	/**
	 * Return an item of the type of the parameter of the field's value change
	 * function, holding the data.
	 */
	public static Value createValueChangeItemFromEditInfo(Program program, DataItemEdit edit, Object data)
			throws JavartException {
		String signature = signature(edit, edit.getValueChangeFunctionType(), edit.getValueChangeFunctionLength(),
				edit.getValueChangeFunctionScale(), edit.isValueChangeFunctionNullable(),
				edit.getValueChangeFunctionPattern());
		return assign(program, signature, data);
	}

	private static Value assign(Program program, String signature, Object data) throws JavartException {
		Value item = (Value) JavartUtil.createItemFromSignature(signature, program);
		// Null data is not assigned: the null status is set to -1 whatever the signature says
		// about nullability.
		if (data == null)
			item.setNullStatus(-1);
		else
			Assign.run(program, (Object) item, data);
		return item;
	}

	/**
	 * The signature of an item of the type: the numeric types by their
	 * EglBeanItemType, the others by the kind of the field's edit.
	 */
	private static String signature(DataItemEdit edit, EglBeanItemType type, int length, int scale, boolean nullable,
			String pattern) {
		// Nullability is the '?' prefix, as in ItemFactory; the NULLABLE item types alone do not
		// add it.
		String q = nullable ? "?" : "";
		// Numeric types are matched first by their type; only after that does the class of the
		// edit decide.
		if (type == EglBeanItemType.SMALLINT || type == EglBeanItemType.SMALLINT_NULLABLE
				|| type == EglBeanItemType.BIN4 || type == EglBeanItemType.BIN4_NULLABLE)
			return q + "i;";
		if (type == EglBeanItemType.INT || type == EglBeanItemType.INT_NULLABLE || type == EglBeanItemType.BIN9
				|| type == EglBeanItemType.BIN9_NULLABLE)
			return q + "I;";
		if (type == EglBeanItemType.BIGINT || type == EglBeanItemType.BIGINT_NULLABLE
				|| type == EglBeanItemType.BIN18 || type == EglBeanItemType.BIN18_NULLABLE)
			return q + "B;";
		if (type == EglBeanItemType.FLOAT || type == EglBeanItemType.FLOAT_NULLABLE)
			return q + "F;";
		if (type == EglBeanItemType.SMALLFLOAT || type == EglBeanItemType.SMALLFLOAT_NULLABLE)
			return q + "f;";
		if (type == EglBeanItemType.BIN)
			return q + 'b' + length + ':' + scale + ';';
		// A nullable NUM of length 9 and scale 2 gives "?N9:2;".
		if (type == EglBeanItemType.NUM)
			return q + 'N' + length + ':' + scale + ';';
		if (type == EglBeanItemType.NUMC)
			return q + 'n' + length + ':' + scale + ';';
		if (type == EglBeanItemType.PACF)
			return q + 'p' + length + ':' + scale + ';';
		if (type == EglBeanItemType.DECIMAL || type == EglBeanItemType.MONEY)
			return q + 'd' + length + ':' + scale + ';';
		if (edit instanceof BooleanItemEdit)
			return q + "0;";
		if (edit instanceof DateItemEdit)
			return q + "K;";
		if (edit instanceof TimeItemEdit)
			return q + "L;";
		if (edit instanceof TimeStampItemEdit)
			return q + "J'" + timestampMask(pattern) + "';";
		if (edit instanceof IntervalItemEdit) {
			// A missing or empty interval pattern means years and months.
			String mask = pattern == null || pattern.length() == 0 ? "yyyyMM" : pattern;
			// Any year or month field makes a 'Q' interval; otherwise it is 'q', so "ddHH" gives
			// "q'ddHH';".
			boolean months = mask.indexOf('y') >= 0 || mask.indexOf('M') >= 0;
			return q + (months ? 'Q' : 'q') + "'" + mask + "';";
		}
		if (edit instanceof HexItemEdit)
			return q + 'X' + length + ';';
		// Every other edit gives a string.
		return q + "S;";
	}

	/**
	 * The timestamp mask of a date format pattern: its field letters without
	 * the separators, fractions as 'f' ("yyyy-MM-dd HH:mm:ss.SSS" gives
	 * "yyyyMMddHHmmssfff").
	 */
	private static String timestampMask(String pattern) {
		// Without a pattern the timestamp runs from the year to the seconds.
		if (pattern == null || pattern.length() == 0)
			return "yyyyMMddHHmmss";
		StringBuilder mask = new StringBuilder();
		for (int i = 0; i < pattern.length(); i++) {
			char c = pattern.charAt(i);
			// 'S' and 'f' both become 'f'; other letters, such as 'a' or 'E', and separators are
			// dropped.
			if (c == 'S' || c == 'f')
				mask.append('f');
			else if ("yMdHms".indexOf(c) >= 0)
				mask.append(c);
		}
		return mask.toString();
	}
}
