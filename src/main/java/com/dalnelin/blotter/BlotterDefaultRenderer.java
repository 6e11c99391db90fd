/*
 * Wraps one fixed Swing component as a table cell renderer and returns that same component for
 * every cell, whatever the value, selection, focus, row or column.
 */
package com.dalnelin.blotter;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellRenderer;

public class BlotterDefaultRenderer implements TableCellRenderer
{
    /**
     * Set once by whichever constructor is called. The overloads only limit which component types
     * can be passed in.
     */
    JComponent rendererComponent;

    public BlotterDefaultRenderer(JButton x) {
	rendererComponent = x;
    }

    public BlotterDefaultRenderer(JComboBox x) {
	rendererComponent = x;
    }

    public BlotterDefaultRenderer(JLabel x) {
	rendererComponent = x;
    }

    public BlotterDefaultRenderer(JTextField x) {
	rendererComponent = x;
    }

    public BlotterDefaultRenderer(JCheckBox x) {
	rendererComponent = x;
    }

    /**
     * Every cell paints with this one instance, so any text or state set on it elsewhere shows in
     * all of them.
     */
    public Component getTableCellRendererComponent(JTable table, Object value,
	 boolean isSelected, boolean hasFocus, int row, int col) {
        return rendererComponent;
    }

}
