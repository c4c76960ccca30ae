/*
 * Dumps the live state of the console user interface as line-oriented "key=value" text, written
 * after the generic snapshot produced by the base class. writeSnapshot runs the steps in a fixed
 * order: the base output, then the global console library settings, then every open window with
 * its form fields, text and attributes, and then every command descriptor. Nested dotted prefixes
 * such as "window.0.form.field.2." build hierarchical keys, and lines starting with "#" separate
 * the sections. Windows and commands are both found by asking for index 0, 1, 2 and so on until a
 * lookup returns null. All output goes through the inherited print and println methods.
 */
package com.ibm.javart.forms.console;

import com.ibm.icu.text.DecimalFormat;
import com.ibm.javart.JavartException;
import com.ibm.javart.StringValue;
import com.ibm.javart.Value;
import com.ibm.javart.forms.common.DisplaySnapshot;
import com.ibm.javart.forms.common.GenericEmulator;
import com.ibm.javart.forms.common.GenericTextLayout;
import com.ibm.javart.forms.common.KeyObject;
import com.ibm.javart.forms.common.Utility;
import com.ibm.javart.forms.console.text.TextRtMenu;
import com.ibm.javart.forms.console.text.TextRtPrompt;
import com.ibm.javart.resources.Program;

import egl.ui.console.ConsoleLib_Lib;
import egl.ui.console.EzeConsoleField;
import egl.ui.console.EzeWindow;
import egl.ui.console.MenuAccelerator;
import egl.ui.console.OpenuiOptions;
import egl.ui.console.PresentationAttributes;

import java.awt.Point;
import java.io.File;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class ConsoleDisplaySnapshot extends DisplaySnapshot {
    private static final long serialVersionUID = 70L;
    /**
     * Pads to at least three digits, so index 7 becomes "007" and 1234 stays "1234"; only the
     * input field keys use it, and every other index in the output is written unpadded.
     */
    private static final DecimalFormat fmt = new DecimalFormat("000");

    /**
     * Holds the same emulator object that was passed to the base constructor, typed as a console
     * emulator; the methods below reach the emulator through Utility instead.
     */
    protected ConsoleEmulator consoleEmulator;

    /**
     * The cast means a GenericEmulator that is not a ConsoleEmulator fails with ClassCastException
     * after the base constructor has already run.
     */
    public ConsoleDisplaySnapshot(File ogf, GenericEmulator emu) throws JavartException {
        super(ogf, emu);
        consoleEmulator = (ConsoleEmulator) emu;
    }

    /**
     * Resolved through Utility on every call rather than cached, so each getter below reflects
     * whatever program is current when the snapshot is written.
     */
    public Program getApp() {
        return Utility.getApp();
    }

    public ConsoleLib_Lib getConsoleLib() {
        return Utility.getConsoleLib();
    }

    /**
     * Writes the console library's global settings under the "display." prefix: the key bindings,
     * the reserved line numbers, the interrupt and quit flags, the navigation options and the
     * attribute sets, each as one line such as "display.menuLine=1".
     */
    private void writeSnapshotEmulator() {
        String prefix = "display.";
        println("#");
        println("# Console display options section");
        println("#");

        println(prefix + "acceptKey=" + getConsoleLib().key_005faccept.getValue());
        println(prefix + "deleteKey=" + getConsoleLib().key_005fdeleteLine.getValue());
        println(prefix + "insertKey=" + getConsoleLib().key_005finsertLine.getValue());
        println(prefix + "pgdnKey=" + getConsoleLib().key_005fpageDown.getValue());
        println(prefix + "pgupKey=" + getConsoleLib().key_005fpageUp.getValue());
        println(prefix + "helpKey=" + getConsoleLib().key_005fhelp.getValue());
        println(prefix + "intrKey=" + getConsoleLib().key_005finterrupt.getValue());
        println(prefix + "quitKey=" + getConsoleLib().key_005fquit.getValue());
        println(prefix + "editKey=" + getConsoleLib().key_005fedit.getValue());

        println(prefix + "commentLine=" + getConsoleLib().commentLine.getValue());
        println(prefix + "formLine=" + getConsoleLib().formLine.getValue());
        println(prefix + "menuLine=" + getConsoleLib().menuLine.getValue());
        println(prefix + "messageLine=" + getConsoleLib().messageLine.getValue());
        println(prefix + "promptLine=" + getConsoleLib().promptLine.getValue());
        println(prefix + "errorLine=" + getConsoleLib().errorLine.getValue());

        println(prefix + "deferInterrupt=" + getConsoleLib().deferInterrupt.getValue());
        println(prefix + "deferQuit=" + getConsoleLib().deferQuit.getValue());

        println(prefix + "interruptRequested=" + getConsoleLib().interruptRequested.getValue());
        println(prefix + "quitRequested=" + getConsoleLib().quitRequested.getValue());
        println(prefix + "sqlInterrupt=" + getConsoleLib().sqlInterrupt.getValue());

        println(prefix + "cursorWrap=" + getConsoleLib().cursorWrap.getValue());
        println(prefix + "definedFieldOrder=" + getConsoleLib().definedFieldOrder.getValue());

        println(prefix + "messageResource=" + getConsoleLib().messageResource.getValue());

        println(prefix + "defaultDisplayAttrs=" + getConsoleLib().defaultDisplayAttributes.toString());
        println(prefix + "defaultInputAttrs=" + getConsoleLib().defaultInputAttributes.toString());
        println(prefix + "currentDisplayAttrs=" + getConsoleLib().currentDisplayAttrs.toString());
        println(prefix + "currentRowAttrs=" + getConsoleLib().currentRowAttrs.toString());

        // A key code of 0 is taken to mean no key has been typed yet, and it is written as an
        // empty name; if the lookup throws, the exception message takes the place of the name, so
        // the lastKeyTyped line is written in every case.
        int keycode = 0;
        String keyname = "";
        try {
            keycode = getApp().egl__ui__console__ConsoleLib.lastKeyTyped(getApp()).getValue();
            keyname = keycode == 0 ? "" : KeyObject.mapKeyToName(keycode);
        } catch (JavartException ex) {
            keyname = ex.getMessage();
        }
        println(prefix + "lastKeyTyped=" + keyname);

        // The array position lines appear only when the emulator reports a current or last screen
        // array; if either query throws, one line is written instead, made of the prefix followed
        // by ": " and the message.
        if (Utility.getConsoleEmulator().getCurrentOrLastScreenArray() != null) {
            try {
                println(prefix + "currentArrayDataLine=" + getConsoleLib().currentArrayDataLine(getApp()).getValue());
                println(prefix + "currentArrayCount=" + getConsoleLib().currentArrayCount(getApp()).getValue());
            } catch (JavartException ex) {
                println(prefix + ": " + ex.getMessage());
            }
        }
    }

    /**
     * Writes every property of one field, each key beginning with the given prefix, which must
     * already end in a dot; a field ends with a bare "#" line, which separates consecutive fields.
     */
    private void writeSnapshotField(RtConsoleField field, String prefix) throws JavartException {
        EzeConsoleField cfield = field.getConsoleField();
        Point pt;
        int ii;
        String sprefix;

        println(prefix + "name=" + field.getName());
        // Each line of a possibly multi-line field becomes one segment entry written as row,
        // column, length (y before x); a field whose first line starts at y=3, x=10 with 20 cells
        // prints "segment.0=3,10,20".
        for (ii = 0; ii < field.getNumLines(); ii++) {
            sprefix = prefix + "segment." + ii;
            pt = field.getLinePosition(ii);
            int len = field.getLineLength(ii);
            println(sprefix + "=" + pt.y + "," + pt.x + "," + len);
        }
        // The type and case format lines are guarded against a missing console field definition.
        if (cfield != null)
            println(prefix + "type=" + cfield.getType());
        println(prefix + "value=" + field.getImplicitValue());
        println(prefix + "dbColumnName=" + field.getDatabaseFieldName());

        // The up and down neighbours in field navigation are written by the name the emulator
        // gives them, or as the literal "null" when there is none.
        ITabbable ufield = field.getUpfield();
        println(prefix + "upfield=" + (ufield == null ? "null" : ConsoleEmulator.getItemName(ufield)));
        ITabbable dfield = field.getDownfield();
        println(prefix + "downfield=" + (dfield == null ? "null" : ConsoleEmulator.getItemName(dfield)));

        println(prefix + "commentsKey=" + field.getConsoleField().getCommentKey());
        println(prefix + "comments=" + field.getComment());

        // An index line is written only when the matching bound item exists, so a reader of the
        // snapshot must treat a missing index key as meaning there is no binding.
        Value item = field.getDefaultBoundItem();
        println(prefix + "defaultBoundItem=" + (item == null ? "null" : item.name()));
        if (item != null)
            println(prefix + "defaultBoundItemIndex=" + field.getDefaultBoundItemIndex());

        item = field.getBoundItem();
        println(prefix + "boundItem=" + (item == null ? "null" : item.name()));
        if (item != null)
            println(prefix + "boundItemIndex=" + field.getBoundItemIndex());

        println(prefix + "extendedDisplayMode=" + field.isExtendedDisplay());
        println(prefix + "extendedEditMode=" + field.isExtendedEdit());
        // Prints true exactly when getPrimaryField() returns null.
        println(prefix + "isPrimaryField=" + (field.getPrimaryField() == null));

        println(prefix + "showInitialValue=" + field.isShowInitialValue());
        println(prefix + "initialValueKey=" + field.getConsoleField().getInitialValueKey());
        println(prefix + "initialValue=" + field.getInitialValue());

        println(prefix + "isVerify=" + field.isVerify());
        println(prefix + "verifyValue=" + field.getVerifyValue());

        if (cfield != null) {
            int casefmt = cfield.getCaseFormat();
            println(prefix + "caseFormat=" + GenericTextLayout.getCaseFormatName(casefmt));
        }

        println(prefix + "isTouched=" + field.isTouched());
        println(prefix + "wordWrap=" + field.getWordWrapName());

        if (cfield != null) {
            Object[][] vvalues = cfield.getValidValues();
            for (ii = 0; vvalues != null && ii < vvalues.length; ii++)
                for (int jj = 0; vvalues[ii] != null && jj < vvalues[ii].length; jj++)
                    print(prefix + "validValues." + ii + "." + jj + "=");
        }

        println(prefix + "sqlFragment=" + field.getSqlFragment());

        println(prefix + "isAutonext=" + field.getConsoleField().isAutonext());
        println(prefix + "dateFormat=" + field.getConsoleField().getDateFormat());
        println(prefix + "numericFormat=" + field.getConsoleField().getNumericFormat());
        println(prefix + "timeFormat=" + field.getConsoleField().getTimeFormat());

        println(prefix + "editor=" + field.getConsoleField().getEditor());
        println(prefix + "helpKey=" + field.getConsoleField().getHelpKey());
        println(prefix + "helpText=" + printStringValue(field.getConsoleField().getHelpText()));
        println(prefix + "minimumInput=" + field.getConsoleField().getMinimumInput());
        println(prefix + "pattern=" + field.getConsoleField().getPattern());
        println(prefix + "isBoolean=" + field.getConsoleField().isBoolean());
        println(prefix + "inputRequired=" + field.getConsoleField().isInputRequired());
        println(prefix + "masked=" + field.getConsoleField().isMasked());

        println(prefix + "modified=" + field.isModified());
        println(prefix + "protected=" + field.getConsoleField().isProtect());
        println("#");
    }

    /**
     * Tolerates a null list: the section header is still written but no field lines follow; with
     * the prefix "window.1." the third field's keys begin "window.1.form.field.2.".
     */
    private void writeSnapshotFields(List fields, String prefix) throws JavartException {
        RtConsoleField field;
        String fprefix;
        int fieldnum;

        println("#");
        println("# Form fields section");
        println("#");
        for (fieldnum = 0; fields != null && fieldnum < fields.size(); fieldnum++) {
            field = (RtConsoleField) fields.get(fieldnum);
            fprefix = prefix + "form.field." + fieldnum + ".";
            writeSnapshotField(field, fprefix);
        }
    }

    /**
     * Walks the console library's windows by index until getWindow returns null, writing each
     * window's geometry, its reserved lines, its current form's fields, then its text and its
     * attributes.
     */
    private void writeSnapshotWindows() throws JavartException {
        EzeWindow wind;
        PresentationAttributes attr;
        String prefix;
        int windownum = 0;

        println("#");
        println("# Console windows section");

        while (true) {
            wind = getConsoleLib().getWindow(windownum);
            if (wind == null)
                break;

            println("#");
            prefix = "window." + windownum + ".";
            println(prefix + "name=" + wind.getWindowName());
            println(prefix + "size=" + wind.getRows() + "," + wind.getCols());
            println(prefix + "position=" + wind.getRow() + "," + wind.getCol());
            // The color, highlight and intensity are wrapped in a PresentationAttributes object so
            // they print in the same format as the other attribute lines.
            attr = new PresentationAttributes(wind.getColor(), wind.getHighlight(), wind.getIntensity());
            println(prefix + "displayAttrs=" + attr);
            println(prefix + "inputAttrs=" + wind.getInputAttributes());
            println(prefix + "hasBorder=" + (wind.hasBorder() ? "true" : "false"));
            println(prefix + "hasCommentLine=" + (wind.isCommentLineEnabled() ? "true" : "false"));
            println(prefix + "commentLine=" + wind.getCommentLine());
            println(prefix + "formLine=" + wind.getFormLine());
            println(prefix + "messageLine=" + wind.getMessageLine());
            println(prefix + "menuLine=" + wind.getMenuLine());
            println(prefix + "promptLine=" + wind.getPromptLine());

            RtConsoleForm form = wind.getCurrentForm();
            println(prefix + "form=" + (form == null ? "null" : form.getConsoleForm().name()));
            if (form != null)
                writeSnapshotFields(form.getFields(), prefix);

            // a border adds one row/column on each side of the text area
            int firstrow = wind.getRow();
            int firstcol = wind.getCol();
            int numrows = wind.getRows();
            // For a bordered window at row 5, column 10 with 8 rows, the text dump starts at row
            // 4, column 9 and covers 10 rows, so that the border characters are included.
            if (wind.hasBorder()) {
                firstrow--;
                firstcol--;
                numrows += 2;
            }

            println("#");
            println("# Window text section");
            println("#");
            // writeTextForRuns receives the adjusted origin and row count, while the attribute
            // dump below starts from the unadjusted position.
            writeTextForRuns(prefix, firstrow, firstcol, wind.getTextRuns(), numrows);
            println("#");
            println("# Window attributes section");
            println("#");
            int lastrow = wind.getRows();
            int lastcol = wind.getCols();
            if (wind.hasBorder()) {
                lastrow++;
                lastcol++;
            }
            // Only the last column is passed on, so for a bordered window with 40 columns the
            // attribute dump is given 41.
            writeAttributesForRuns(prefix, wind.getRow(), wind.getCol(), lastcol, wind.getTextRuns());
            windownum++;
        }
    }

    /**
     * Lists the names of the fields taking input for a form-style command, under keys such as
     * "command.2.inputField.000", followed by the position reported by getInputItemIndex; the
     * construct flag is written only when options are present.
     */
    private void writeSnapshotInputForm(CommandDescriptor cmddesc, String prefix) {
        RtConsoleField field;
        List ifields;
        OpenuiOptions opts;

        ifields = cmddesc.getInputItems();
        for (int ii = 0; ii < ifields.size(); ii++) {
            field = (RtConsoleField) ifields.get(ii);
            println(prefix + "inputField." + fmt.format(ii) + "=" + field.getName());
        }

        println(prefix + "inputFieldIndex=" + cmddesc.getInputItemIndex());
        opts = cmddesc.getOpts();
        if (opts != null)
            println(prefix + "opts.isConstruct=" + opts.isConstruct());
    }

    /**
     * Type IDs 4 and 5 reach this method, and it casts the command object to RtScreenArray, so
     * those descriptors must carry a screen array as their command.
     */
    private void writeSnapshotInputArray(CommandDescriptor cmddesc, String prefix) {
        RtScreenArray sarray;
        OpenuiOptions opts;

        sarray = (RtScreenArray) cmddesc.getCommand();

        println(prefix + "arrayName=" + sarray.getName());
        println(prefix + "rows=" + sarray.getNumScreenRows());
        println(prefix + "cols=" + sarray.getNumScreenCols());
        println(prefix + "numRecords=" + sarray.getRecordCount());
        println(prefix + "currentColumn=" + sarray.getCurrentScreenCol());
        println(prefix + "currentArrayScreenLine=" + sarray.getCurrentScreenRow());
        println(prefix + "insertPending=" + (sarray.isInsertPending() ? "true" : "false"));
        println(prefix + "maxRows=" + sarray.getMaximumRows());

        opts = cmddesc.getOpts();
        // The append, delete, insert and count limit options are written only when the descriptor
        // has options attached.
        if (opts != null) {
            println(prefix + "opts.allowAppend=" + opts.allowAppend());
            println(prefix + "opts.allowDelete=" + opts.allowDelete());
            println(prefix + "opts.allowInsert=" + opts.allowInsert());
            println(prefix + "opts.maxArrayCount=" + opts.getMaxArrayCount());
        }
    }

    private void writeSnapshotKeyinput(CommandDescriptor cmddesc, String prefix) {
    }

    /**
     * Each accelerator is keyed by its key's string form, so
     * "command.0.accelerator.<key>.isExplicit" is followed by the names of the menu items it
     * triggers, in list order; the accelerators collection itself must not be null, though its
     * item list may be.
     */
    private void writeSnapshotMenuAccelerators(Collection accelerators, String prefix) {
        Iterator iter = accelerators.iterator();
        while (iter.hasNext()) {
            MenuAccelerator accel = (MenuAccelerator) iter.next();
            String aprefix = prefix + "accelerator." + accel.getKey().toString() + ".";
            println(aprefix + "isExplicit=" + (accel.isExplicit() ? "true" : "false"));

            List items = accel.getItems();
            for (int itemnum = 0; items != null && itemnum < items.size(); itemnum++) {
                RtMenuItem aitem = (RtMenuItem) items.get(itemnum);
                println(aprefix + "item." + itemnum + ".name=" + aitem.getMenuItemName());
            }
        }
    }

    /**
     * Writes the resource keys next to the resolved label, comment and help text, so a snapshot
     * shows both which message was asked for and what was displayed.
     */
    private void writeSnapshotMenuItem(RtMenuItem item, String prefix) {
        println(prefix + "name=" + item.getMenuItemName());
        println(prefix + "labelKey=" + item.getMenuItem().getLabelKey());
        println(prefix + "label=" + item.getLabelText());
        println(prefix + "commentKey=" + item.getMenuItem().getCommentKey());
        println(prefix + "comment=" + item.getCommentText());
        println(prefix + "helpKey=" + item.getMenuItem().getHelpKey());
        println(prefix + "helpText=" + printStringValue(item.getHelpText()));
        println(prefix + "isEnabled=" + (item.isEnabled() ? "true" : "false"));
        println(prefix + "prefixMatchEnabled=" + (item.isPrefixMatchEnabled() ? "true" : "false"));
        List accelerators = item.getAccelerators();
        writeSnapshotMenuAccelerators(accelerators, prefix);
    }

    private void writeSnapshotMenuItems(List items, String prefix) {
        RtMenuItem item;

        for (int ii = 0; items != null && ii < items.size(); ii++) {
            item = (RtMenuItem) items.get(ii);
            String iprefix = prefix + "item." + ii + ".";
            writeSnapshotMenuItem(item, iprefix);
        }
    }

    /**
     * The selected and active items exist only on the text-mode menu class, so other RtMenu
     * implementations produce just the label, the attributes, the accelerators and the items.
     */
    private void writeSnapshotMenu(CommandDescriptor cmddesc, String prefix) {
        RtMenu menu = (RtMenu) cmddesc.getCommand();

        println(prefix + "label=" + menu.getLabel());
        println(prefix + "presentationAttributes=" + menu.getAttributes());

        if (menu instanceof TextRtMenu) {
            RtMenuItem item = ((TextRtMenu) menu).getSelectedItem();
            println(prefix + "selectedItem=" + (item == null ? "null" : item.getMenuItemName()));
            item = ((TextRtMenu) menu).getActiveItem();
            println(prefix + "activeItem=" + (item == null ? "null" : item.getMenuItemName()));
        }

        Collection accelerators = menu.getAccelerators();
        writeSnapshotMenuAccelerators(accelerators, prefix);

        List items = menu.getItems();
        writeSnapshotMenuItems(items, prefix);
    }

    /**
     * For a text-mode prompt the response field is written through writeSnapshotField under a
     * nested prefix such as "command.0.responseField.", so it carries the same keys as a form
     * field; if that throws, the trace is printed and the remaining prompt lines are still
     * written.
     */
    private void writeSnapshotPrompt(CommandDescriptor cmddesc, String prefix) {
        RtPrompt prompt = (RtPrompt) cmddesc.getCommand();

        println(prefix + "promptString=" + prompt.getPromptString());

        if (prompt instanceof TextRtPrompt) {
            println(prefix + "promptAttr=" + ((TextRtPrompt) prompt).getPromptAttributes());
            try {
                writeSnapshotField(((TextRtPrompt) prompt).getResponseField(), prefix + "responseField.");
            } catch (JavartException e) {
                e.printStackTrace();
            }
            println(prefix + "responseAttr=" + ((TextRtPrompt) prompt).getResponseAttributes());
        }

        println(prefix + "isSingleKeyInput=" + prompt.isSingleKeyInput());
        println(prefix + "isLineMode=" + prompt.isLineMode());

        OpenuiOptions opts = cmddesc.getOpts();
        // The query response variable is written only when options exist and the variable has been
        // set.
        if (opts != null)
            if (opts.queryResponseVariable != null)
                println(prefix + "opts.queryResponseVariable=" + opts.queryResponseVariable.name());
    }

    /**
     * Walks the emulator's command descriptors by index until one comes back null, writing a
     * type-specific block followed by the generic state and option lines that apply to every
     * command.
     */
    private void writeSnapshotCommands() {
        CommandDescriptor cmddesc;
        String prefix;
        int ii;

        println("#");
        println("# Console commands section");

        ii = 0;
        while (true) {
            cmddesc = Utility.getConsoleEmulator().getCommandDescriptor(ii);
            if (cmddesc == null)
                break;
            println("#");
            prefix = "command." + ii + ".";

            println(prefix + "type=" + cmddesc.getTypeName());
            // Dispatch by type ID: 1 is a menu, 2 a prompt, 3 and 7 form input, 4 and 5 array
            // input, 6 key input; any other ID produces only the shared lines that follow.
            switch (cmddesc.getTypeID()) {
            case 1:
                writeSnapshotMenu(cmddesc, prefix);
                break;
            case 2:
                writeSnapshotPrompt(cmddesc, prefix);
                break;
            case 3:
            case 7:
                writeSnapshotInputForm(cmddesc, prefix);
                break;
            case 4:
            case 5:
                writeSnapshotInputArray(cmddesc, prefix);
                break;
            case 6:
                writeSnapshotKeyinput(cmddesc, prefix);
                break;
            default:
                break;
            }
            println(prefix + "isDisplay=" + (cmddesc.isDisplayOnly() ? "true" : "false"));
            try {
                // Taken from the console library's active window, not from the descriptor, so
                // every command entry in one snapshot reports the same window name.
                println(prefix + "window=" + ConsoleLib_Lib.getConsoleLib().getActiveWindow().name());
            } catch (JavartException e) {
                e.printStackTrace();
            }
            println(prefix + "isPending=" + "false");
            println(prefix + "helpKey=" + printStringValue(cmddesc.getHelpKey()));
            println(prefix + "helpText=" + printStringValue(cmddesc.getRawHelpText()));
            println(prefix + "helpPending=" + (cmddesc.isHelpPending() ? "true" : "false"));
            println(prefix + "running=" + (cmddesc.isRunning() ? "true" : "false"));
            OpenuiOptions opts = cmddesc.getOpts();
            // The option lines appear only when options are attached, and the attrs line then also
            // needs opts.attrs to be non-null.
            if (opts != null) {
                println(prefix + "opts.setInitial=" + opts.isSetInitial());
                println(prefix + "opts.isByName=" + opts.isBindingByName());
                println(prefix + "opts.isDisplayOnly=" + opts.isDisplayOnly());
                println(prefix + "opts.helpKey=" + printStringValue(opts.helpMsgKey));
                println(prefix + "opts.helpText=" + printStringValue(opts.help));
                println(prefix + "opts.attrs=" + opts.attrs.toString());
            }
            ii++;
        }
    }

    /**
     * Writes the base snapshot followed by the console display options,
     * windows and commands sections.
     */
    @Override
    public void writeSnapshot() {
        // The base output comes first and the display options section cannot throw a checked
        // exception; windows and commands share one try block, so a JavartException in the windows
        // section also skips the whole commands section.
        super.writeSnapshot();
        writeSnapshotEmulator();
        try {
            writeSnapshotWindows();
            writeSnapshotCommands();
        } catch (JavartException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both a null wrapper and a wrapper holding a null string print as the literal "null",
     * matching how the other missing values in the snapshot are written.
     */
    private String printStringValue(StringValue s) {
        if (s == null || s.getValue() == null) {
            return "null";
        }
        return s.getValue();
    }
}
