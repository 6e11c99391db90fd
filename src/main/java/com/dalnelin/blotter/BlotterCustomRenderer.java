/*
 * Picks a table cell renderer for each row. Rows registered through add get their own renderer,
 * and other rows fall back to the renderer given to the constructor, or to a
 * DefaultTableCellRenderer if none was given. Values that are already Swing components are
 * returned as they are.
 */
package com.dalnelin.blotter;

import java.awt.Component;
import java.util.Hashtable;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class BlotterCustomRenderer implements TableCellRenderer {
    protected Hashtable<Integer, TableCellRenderer> h = new Hashtable<Integer, TableCellRenderer>();
    /**
     * Scratch slot that each render call overwrites, so it holds the last renderer chosen.
     */
    TableCellRenderer tmpRenderer_;
    TableCellRenderer theRendererOfChoice_;

    public BlotterCustomRenderer() {
    	theRendererOfChoice_ = new DefaultTableCellRenderer();
    }

    public BlotterCustomRenderer(TableCellRenderer theRenderer) {
    	theRendererOfChoice_ = theRenderer;
    }

    public void add(int i, TableCellRenderer e) {
	h.put(Integer.valueOf(i), e);
    }

    public Component getTableCellRendererComponent(JTable table, 
						   Object value,
						   boolean isSelected,
						   boolean hasFocus,
						   int row,
						   int column) {
	// The lookup is keyed by row index, so one registered renderer serves every column of that
	// row. A later add for the same row replaces the earlier one.
	tmpRenderer_ = h.get(Integer.valueOf(row));
	if (tmpRenderer_ == null) {
	    tmpRenderer_ = theRendererOfChoice_;
	}
	if (value instanceof Component) {
	    return (Component) value;
	}
	return tmpRenderer_.getTableCellRendererComponent(table, value, isSelected,
							  hasFocus, row, column);
    }    
}
