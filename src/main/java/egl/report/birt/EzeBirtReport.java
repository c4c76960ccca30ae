package egl.report.birt;

import com.ibm.javart.JavartException;
import com.ibm.javart.resources.Program;
import com.ibm.javart.util.JavartUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.birt.core.exception.BirtException;
import org.eclipse.birt.core.framework.Platform;
import org.eclipse.birt.report.engine.api.EngineConfig;
import org.eclipse.birt.report.engine.api.IReportEngine;
import org.eclipse.birt.report.engine.api.IReportEngineFactory;
import org.eclipse.birt.report.engine.api.IReportRunnable;
import org.eclipse.birt.report.engine.api.IRunAndRenderTask;
import org.eclipse.birt.report.engine.api.RenderOption;
import org.eclipse.birt.report.model.api.ReportDesignHandle;

/**
 * A BIRT report of a program: runs a report design through the BIRT engine and renders it to an
 * output file. Before the run, the event handlers added to the report are attached to the
 * elements of the design (each names the class BIRT calls for its rows or cells).
 */
public class EzeBirtReport {
  public EzeBirtReport(Program program, String designFile, String outputFile) {
    this.program = program;
    this.designFile = designFile;
    this.outputFile = outputFile;
  }

  public void addEventHandler(RowEventHandler handler) {
    this.handlers.add(handler);
  }

  /**
   * Opens the design, attaches the event handlers in the order they were added, and renders the
   * report to the output file in the format ("pdf", "html", ...). A report without a design file
   * raises EGL1726E; a design that can't be opened or run EGL1729E with the engine's message.
   */
  public void createReportFromDesign(String outputFormat) throws JavartException {
    // A null, empty or all-blank design name is rejected before the shared engine is started.
    if (this.designFile == null || this.designFile.trim().length() == 0) {
      throwJavartException(this.program, "EGL1726E", null);
    }
    IReportEngine engine = getEngine(this.program);
    // The task stays null until it is created, so a design that fails to open leaves nothing for
    // the finally block to close.
    IRunAndRenderTask task = null;
    try {
      IReportRunnable runnable = engine.openReportDesign(this.designFile);
      ReportDesignHandle design = (ReportDesignHandle)runnable.getDesignHandle();
      // The handlers change the design before the task is built from the runnable, so the run sees
      // the event handler classes they set.
      for (int i = 0; i < this.handlers.size(); i++) {
        ((RowEventHandler)this.handlers.get(i)).modifyDesign(design, this.program);
      }

      task = engine.createRunAndRenderTask(runnable);
      RenderOption options = new RenderOption();
      options.setOutputFormat(outputFormat);
      options.setOutputFileName(this.outputFile);
      task.setRenderOption(options);
      task.run();
    } catch (BirtException e) {
      throwJavartException(this.program, "EGL1729E", new String[]{e.getMessage()});
    } finally {
      // Runs on success and on a BirtException alike, so the task is closed in both cases.
      if (task != null) {
        task.close();
      }
    }
  }

  /**
   * Throws the EGL runtime exception with the message of the id, the inserts put in its text.
   */
  public static void throwJavartException(Program program, String msgId, String[] inserts) throws JavartException {
    JavartUtil.throwRuntimeException(msgId, JavartUtil.errorMessage(program, msgId, inserts), program);
  }

  /**
   * The engine is started once and shared by every report of the JVM.
   */
  private static synchronized IReportEngine getEngine(Program program) throws JavartException {
    // The method is synchronized, so two reports starting at once start the platform and the
    // engine only once. If startup fails, engine stays null and the next call tries again.
    if (engine == null) {
      try {
        EngineConfig config = new EngineConfig();
        Platform.startup(config);
        IReportEngineFactory factory = (IReportEngineFactory)Platform.createFactoryObject(
            IReportEngineFactory.EXTENSION_REPORT_ENGINE_FACTORY);
        engine = factory.createReportEngine(config);
      } catch (BirtException e) {
        throwJavartException(program, "EGL1729E", new String[]{e.getMessage()});
      }
    }
    return engine;
  }

  private static IReportEngine engine;

  private Program program;

  private String designFile;

  private String outputFile;

  /**
   * The handlers, in the order they were added; each must be a RowEventHandler, because of the
   * cast in createReportFromDesign.
   */
  private List handlers = new ArrayList();
}
