package com.dalnelin.blotter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Non-modal error popup offset from its parent window. It sets the class-wide dialog_exists flag
 * while it is shown.
 */
class ErrorDialog
        extends JDialog {
	private static final long serialVersionUID = 1825451996141277452L;

public ErrorDialog(JFrame parent, String msg) {
    super(parent, "Error", false);
    parent.setBackground(new Color(238, 234, 196));
    // dialog_exists is static, so it is shared by every ErrorDialog. Only the OK handler below
    // resets it to false.
    dialog_exists = true;

    // position the window relative to the App window
    Rectangle p = parent.getBounds();
    setLocation(p.x + 100, p.y + 60);
    setResizable(true);

    JPanel top = new JPanel();
    top.setBackground(new Color(238, 234, 196));
    // make the bottom panel where the button will be
    JPanel bottom = new JPanel();
    bottom.setBackground(new Color(238, 234, 196));
    // then call makePanel() to set it up
    makePanel(top);
    // now the bottom panel with the OK button
    JButton ok = new JButton("OK");

    bottom.setLayout(new GridLayout(1, 1, 10, 50));
    bottom.setFont(new Font("Verdana", Font.BOLD, 12));

    bottom.add(ok);

    // The message label was already placed in the top panel by makePanel above, so only its text
    // is set here.
    message.setText(msg);
    ok.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        try {
          dispose();
          dialog_exists = false;
        } catch (Exception e1) {}
      }
    });
    // now add the panels to the display area and set the size of it
    getContentPane().add("Center", top);
    getContentPane().add("South", bottom);
    setSize(new Dimension(420, 300));
    // Shown last, after content and size are set. Because the dialog is non-modal, the constructor
    // returns right away.
    setVisible(true);
  }

  /**
   * Class-wide, so dialogExists() reports on any instance, not just this one.
   */
  static boolean dialog_exists = false;

  JLabel message = new JLabel();

  // this method returns whether this dialog is already being displayed
  public boolean dialogExists() {
    return dialog_exists;
  }

  public void makePanel(JPanel p) {
    p.setLayout(new GridLayout(1, 1, 20, 10));
    p.setFont(new Font("Verdana", Font.BOLD, 12));
    p.setBackground(new Color(238, 234, 196));
    message.setForeground(new Color(255, 159, 0));
    p.add(message);
  }

}
