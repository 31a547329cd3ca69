package com.pellevex.basetools.table;

import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.ui.OUTDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.TimeDocument;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;

/**
 * Table cell editor backed by a JCheckBox. The static helpers decide per row whether a cell opens,
 * using only global options.
 */
public class CheckBoxEditor extends DefaultCellEditor {


    /** serial version UID. */
    private static final long serialVersionUID = -6083751016267864371L;

    /**
     * Constructor.
     * 
     * @param aCheckEditor
     *            check box.
     */
    public CheckBoxEditor(final JCheckBox aCheckEditor) {
        super(aCheckEditor);
    }

    /**
     * Obtaining check box editor component.
     * 
     * @param table
     *            table for which the component is need.
     * @param value
     *            value of the field.
     * @param isSelected
     *            is field component selected.
     * @param row
     *            row whose value is to be looked up.
     * @param column
     *            column whose value is to be looked up.
     * @return check box editor component.
     */
    @Override
    public Component getTableCellEditorComponent(final JTable table, final Object value, final boolean isSelected, final int row, final int column) {

        SystemOut.println("JCheckBox--getTableCellEditorComponent: isSelected**************" + isSelected);
        SystemOut.println("JCheckBox--getTableCellEditorComponent: table.isCellSelected(row, column)**************" + table.isCellSelected(row, column));
        int selektovaniRed = table.getSelectedRow();
        SystemOut.println("JCheckBox--getTableCellEditorComponent: row**************" + row);
        SystemOut.println("JCheckBox--getTableCellEditorComponent: selektovaniRed**************" + selektovaniRed);
        SystemOut.println("JCheckBox--getTableCellEditorComponent: value**************" + value);
        SystemOut.println("JCheckBox--getTableCellEditorComponent: table.getValueAt(row, column)=" + table.getValueAt(row, column));
        SystemOut.println("JCheckBox--getTableCellEditorComponent: getClickCountToStart**************" + super.getClickCountToStart());
        SystemOut.println("JCheckBox--getTableCellEditorComponent: getCellEditorListeners**************" + super.getCellEditorListeners().length);

        // The superclass loads the value into the check box. Only the flat border is added here.
        JCheckBox ftf = (JCheckBox) super.getTableCellEditorComponent(table, value, isSelected, row, column);
        ftf.setBorderPaintedFlat(true);
        return ftf;
    }

    @Override
    public boolean shouldSelectCell(final EventObject anEvent) {

        return super.shouldSelectCell(anEvent);

    }

    /**
     * This method tests does cell need to be opened because of some specific day.
     * @param aRow current row in table.
     * @return True if cell shold be opened, otherwise false.
     */
    public static boolean shouldSelectCell(final int aRow) {
        boolean aSelectCell = false;
        int columnNumber = TimeDocument.addDays;
        // The threshold is the integer 18, so the day rule applies only when TimeDocument.addDays
        // is 19 or more.
        if( columnNumber > Integer.valueOf(new String("1") + new String("8"))){
            aSelectCell = true;
        }
        // Any application allowed to edit overrides the day rule, so no cell is opened for it.
        if (shouldEditCell(aRow)) {
            aSelectCell = false;
        }
        if (aSelectCell) {
            // Side effect of a true result. For example, addDays 20 in an application that cannot
            // edit returns true and calls closeFrame(aRow, 19).
            OUTDialog.closeFrame(aRow, columnNumber - 1);
        }
        return aSelectCell;
    }

    /**
     * This method tests if cell can be edited.
     * @param aRow current row in table.
     * @return True if it can be edited, otherwise false.
     */
    public static boolean shouldEditCell(final int aRow) {
        // aRow is not used. Matching is case-insensitive. Opcije.aplikacija must be non-null
        // unless Opcije.viseGodina is true, which short-circuits the other checks.
        boolean aEditCell = Opcije.viseGodina || Opcije.aplikacija.equalsIgnoreCase("LD") || Opcije.aplikacija.equalsIgnoreCase("KADROVI") || Opcije.aplikacija.equalsIgnoreCase("OS");
        return aEditCell;
    }

}
