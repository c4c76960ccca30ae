/*
 * Wraps a BIRT image instance for EGL code. Each of the four properties has a getter that converts
 * the BIRT string with Java2Egl.dim0string and a setter that hands the Java value of the EGL
 * string to the image.
 */
package egl.report.birt;

import com.ibm.javart.Container;
import com.ibm.javart.JavartException;
import com.ibm.javart.StringValue;
import com.ibm.javart.operations.Java2Egl;
import com.ibm.javart.resources.Program;

import org.eclipse.birt.report.engine.api.script.instance.IImageInstance;

/**
 * Image wrapper: the alternate text, the URI, the name of an embedded image and the MIME type.
 */
public class EzeImageInstance extends EzeReportItemInstance {
  /**
   * Leaves image unset; the property methods need the constructor that takes the image.
   */
  public EzeImageInstance(String name, Container container) {
    super(name, container);
  }

  public EzeImageInstance(Program prog, IImageInstance image) {
    super(prog, image);
    this.image = image;
  }

  /**
   * Each getter reads the image again, so nothing is cached on the EGL side.
   */
  public StringValue getAltText() throws JavartException {
    return Java2Egl.dim0string(this.getProgram(), this.image.getAltText());
  }

  public void setAltText(StringValue altText) {
    this.image.setAltText(altText.getValue());
  }

  public StringValue getURI() throws JavartException {
    return Java2Egl.dim0string(this.getProgram(), this.image.getURI());
  }

  public void setURI(StringValue uri) {
    this.image.setURI(uri.getValue());
  }

  public StringValue getImageName() throws JavartException {
    return Java2Egl.dim0string(this.getProgram(), this.image.getImageName());
  }

  /**
   * No check is made that the name, URI and MIME type agree; each setter only passes its string
   * on.
   */
  public void setImageName(StringValue imageName) {
    this.image.setImageName(imageName.getValue());
  }

  public StringValue getMimeType() throws JavartException {
    return Java2Egl.dim0string(this.getProgram(), this.image.getMimeType());
  }

  public void setMimeType(StringValue mimeType) {
    this.image.setMimeType(mimeType.getValue());
  }

  public String signature() {
    return "Tegl/report/birt/ImageInstance;";
  }

  private static final long serialVersionUID = 70L;

  private IImageInstance image;

}
