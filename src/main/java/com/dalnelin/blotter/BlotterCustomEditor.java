/*
 * Routes each cell edit to a per-row TableCellEditor picked by row index, or to the default editor
 * given to the constructor when the row has none. getTableCellEditorComponent picks the editor and
 * keeps it in tmpEditor_. Every later call of the editing cycle (value, editable, select, stop,
 * cancel) goes to that kept editor, so those calls must follow the component call for the same
 * cell.
 */
package com.dalnelin.blotter;

import java.awt.Component;
import java.util.EventObject;
import java.util.Hashtable;

import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableCellEditor;

/**
 * The editing twin of BlotterCustomRenderer: per-row editors keyed by the row index. A row with no
 * entry falls back to theEditorOfChoice_.
 */
public class BlotterCustomEditor implements TableCellEditor {
    /**
     * Hashtable refuses null keys and values, so add with a null editor throws
     * NullPointerException.
     */
    protected Hashtable<Integer, TableCellEditor> h = new Hashtable<Integer, TableCellEditor>();
    TableCellEditor tmpEditor_;
    TableCellEditor theEditorOfChoice_;

    public BlotterCustomEditor(TableCellEditor theEditor) {
	theEditorOfChoice_ = theEditor;
	tmpEditor_ = theEditor;
    }

    public void add(int i, TableCellEditor e) {
	h.put(Integer.valueOf(i), e);
    }

    public Component getTableCellEditorComponent(JTable table, Object value,
						 boolean isSelected, int row, int column) {
	// The chosen editor stays current until the next cell is edited.
	tmpEditor_ = h.get(Integer.valueOf(row));
	if (tmpEditor_ == null) {
	    tmpEditor_ = theEditorOfChoice_;
	}
	return tmpEditor_.getTableCellEditorComponent(table, value, isSelected, row, column);
    }

    public Object getCellEditorValue() {
	return tmpEditor_.getCellEditorValue();
    }

    public boolean isCellEditable(EventObject e) {
	return tmpEditor_.isCellEditable(e);
    }

    public boolean shouldSelectCell(EventObject e) {
	return tmpEditor_.shouldSelectCell(e);
    }

    public boolean stopCellEditing() {
	return tmpEditor_.stopCellEditing();
    }

    public void cancelCellEditing() {
	tmpEditor_.cancelCellEditing();
    }

    /**
     * A listener reaches only the default editor and the per-row editors present at this call; an
     * editor added later through add does not receive it.
     */
    public void addCellEditorListener(CellEditorListener l) {
	theEditorOfChoice_.addCellEditorListener(l);
	for (TableCellEditor e : h.values()) {
	    e.addCellEditorListener(l);
	}
    }

    public void removeCellEditorListener(CellEditorListener l) {
	theEditorOfChoice_.removeCellEditorListener(l);
	for (TableCellEditor e : h.values()) {
	    e.removeCellEditorListener(l);
	}
    }
}
