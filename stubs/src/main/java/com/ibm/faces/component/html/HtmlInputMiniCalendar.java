// Stand-in for com.ibm.faces.component.html.HtmlInputMiniCalendar (IBM's JSF widget library): an
// input field for a date that the page shows as a small calendar. Here it is a text input (JSF's
// HtmlInputText, rendered by the standard text renderer) that keeps the calendar's attributes:
// the date pattern and the first day of the week.
package com.ibm.faces.component.html;

import javax.faces.component.html.HtmlInputText;
import javax.faces.context.FacesContext;

public class HtmlInputMiniCalendar extends HtmlInputText {

	public static final String COMPONENT_TYPE = "com.ibm.faces.HtmlInputMiniCalendar";

	private String pattern;
	private Integer firstDay;

	public HtmlInputMiniCalendar() {
		super();
	}

	/** The date pattern (java.text.SimpleDateFormat letters) of the value's text. */
	public String getPattern() {
		if (pattern != null) {
			return pattern;
		}
		javax.el.ValueExpression ve = getValueExpression("pattern");
		return ve == null ? null : (String) ve.getValue(getFacesContext().getELContext());
	}

	public void setPattern(String pattern) {
		this.pattern = pattern;
	}

	/** The first day of the week shown (1 Sunday ... 7 Saturday, as java.util.Calendar counts). */
	public int getFirstDay() {
		return firstDay == null ? java.util.Calendar.SUNDAY : firstDay.intValue();
	}

	public void setFirstDay(int firstDay) {
		this.firstDay = Integer.valueOf(firstDay);
	}

	public Object saveState(FacesContext context) {
		return new Object[] { super.saveState(context), pattern, firstDay };
	}

	public void restoreState(FacesContext context, Object state) {
		Object[] values = (Object[]) state;
		super.restoreState(context, values[0]);
		pattern = (String) values[1];
		firstDay = (Integer) values[2];
	}
}
