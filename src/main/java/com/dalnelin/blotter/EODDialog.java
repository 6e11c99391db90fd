/*
 * Runs the end-of-day operator command for every session or for one chosen session from a modal
 * dialog. The constructor fills the combo box with "all" followed by each session id in
 * Blotter.opData, builds the panels and shows itself; being modal, setVisible blocks the caller
 * until the dialog is disposed. PROCESS sends "EOD ALL" or "EOD " plus the chosen id through
 * Blotter.appia_.operatorCommand and reports success or failure in error_msg, while CANCEL closes
 * it.
 */
package com.dalnelin.blotter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class EODDialog extends JDialog {
	

	private static final long serialVersionUID = 213442523024078568L;
	
	JLabel error_msg = new JLabel();
    	/**
    	 * Per instance here, unlike the static flag in DoneInfoDialog.
    	 */
    	boolean dialog_exists;
    	JComboBox target = new JComboBox<Object>();

    	public EODDialog(JFrame parent) {
	super(parent, "End Of Day", true);

	parent.setBackground(new Color(238, 234, 196));
	dialog_exists = true;
        Point p = this.getLocation();
        setLocation(p.x + 100, p.y + 60);
	setResizable(true);

	// "all" is always the first entry, so it is selected when the dialog opens.
	target.addItem("all");
	target.setBackground(new Color(238, 234, 196));
        for (int i = 0; i < Blotter.opData.length; i++) {
		target.addItem(Blotter.opData[i].getSessionID());
	}
	target.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
	    }
	});

	JPanel top = new JPanel();
	top.setBackground(new Color(238, 234, 196));
	JPanel bottom = new JPanel();
	bottom.setBackground(new Color(238, 234, 196));

	makeClientSetupPanel(top);

	bottom.setLayout(new GridLayout(1, 2, 10, 10));
	bottom.setFont(new Font("Verdana", Font.BOLD, 12));

	JButton process = new JButton("PROCESS");
	bottom.add(process);
	process.setBackground(new Color(217, 211, 172));
	process.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		    try {

			    error_msg.setText("Processing End Of Day...");
			    try {
				    // Compared without case, so a session id that reads "all" in any case also
				    // sends EOD ALL; the selected item is cast to String.
				    if (((String)target.getSelectedItem()).equalsIgnoreCase("ALL")) {
					    Blotter.appia_.operatorCommand("EOD ALL");
				    } else {
					    Blotter.appia_.operatorCommand("EOD " + 
							    target.getSelectedItem());
				    }
			    } catch (Exception pse) {
				    pse.printStackTrace();
				    error_msg.setText("End Of Day failed: " + pse.getMessage());
				    return;
			    }
			    // The dialog stays open after success; only CANCEL closes it.
			    error_msg.setText("End Of Day was successful - Press CANCEL to continue");

		    } catch (Exception ee) {
			    ee.printStackTrace();
		    }
	    }
	});

	JButton cancel = new JButton("CANCEL");
	bottom.add(cancel);
	cancel.setBackground(new Color(217, 211, 172));
	cancel.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		    try {
			    dispose();
			    dialog_exists = false;
		    } catch (Exception ee) {
		    }
	    }
	});

	getContentPane().add("North", top);
	getContentPane().add("Center", bottom);

	setSize(new Dimension(380, 180));
	setVisible(true);
    }

    public boolean dialogExists() {
	return dialog_exists;
    }

    /**
     * Places the combo box on the left and the status label in the center of the given panel, then
     * clears the label.
     */
    public void makeClientSetupPanel(JPanel p) {
	JPanel top = new JPanel();
	top.setBackground(new Color(238, 234, 196));
	JPanel bottom = new JPanel();
	bottom.setBackground(new Color(238, 234, 196));

	p.setLayout(new BorderLayout(3, 3));
	p.setBackground(new Color(238, 234, 196));
	bottom.setLayout(new GridLayout(1, 1, 3, 3));
	error_msg.setFont(new Font("Verdana", Font.PLAIN, 12));
	error_msg.setBackground(new Color(238, 234, 196));
	bottom.add(error_msg);
	
	p.add("West", target);
	p.add("Center", bottom);

	clearAllValues();
    }

    void clearAllValues() {
	error_msg.setText("");
    }
}
