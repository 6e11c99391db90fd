/*
 * Declares a JDialog subclass with no members besides its serialVersionUID.
 */
package com.dalnelin.blotter;

import javax.swing.JDialog;

class NewButtonChoiceDialog extends JDialog {

	private static final long serialVersionUID = 6488379488350789773L;

} // end NewButtonChoiceDialog
