package egl.report.text;

import com.ibm.javart.Container;

/**
 * The event a text report passes to the functions that listen to it (see textReportListener): a
 * record with the signature of its EGL type.
 */
public class ReportEvent extends Container {
	private static final long serialVersionUID = 70L;

	public ReportEvent(String name, Container container) {
		super(name, container);
		// The signature is set in the constructor, so every instance carries the EGL type name
		// whatever its name or container.
		signature("Tegl/report/text/ReportEvent;");
	}
}
