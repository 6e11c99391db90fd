package com.dalnelin.blotter;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

/**
 * Edits cells with the component given to the constructor, the editing twin of
 * BlotterDefaultRenderer.
 */
public class BlotterDefaultEditor extends DefaultCellEditor
{
    private static final long serialVersionUID = 1L;

    public BlotterDefaultEditor(JTextField x) {
	super(x);
    }
}
