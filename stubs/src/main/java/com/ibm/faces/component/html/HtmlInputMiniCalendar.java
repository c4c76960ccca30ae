// Stand-in for com.ibm.faces.component.html.HtmlInputMiniCalendar (IBM's JSF widget library): an
// input field for a date that the page shows as a small calendar. Here it is a text input (JSF's
// HtmlInputText, rendered by the standard text renderer); the run time only tells it apart from
// other inputs.
package com.ibm.faces.component.html;

import javax.faces.component.html.HtmlInputText;

public class HtmlInputMiniCalendar extends HtmlInputText {
}
