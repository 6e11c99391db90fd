/*
 * Builds a non-modal dialog that connects or disconnects the Appia sessions listed in
 * Blotter.opData, either the one chosen in a combo box or all of them. The Disconnect checkbox
 * picks the direction. Its item listener, the combo listener and clearAllValues keep both button
 * labels matching it. Clicking a button sends "connect <id>" or "disconnect <id>" through
 * Blotter.appia_.operatorCommand and skips sessions already in the wanted state; connects are sent
 * only on the BUY_SIDE. The static dialog_exists is set true on construction and false by DONE or
 * by closing the window.
 */
package com.dalnelin.blotter;

import com.dalnelin.appia.javatoolkit.middleware.SessionInfo;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class LoginDialog extends JDialog{

	 
	private static final long serialVersionUID = -6502868729842598723L;

	/**
	 * Static, so one flag serves every LoginDialog; whichever instance opened or closed last
	 * decides its value.
	 */
	static boolean dialog_exists = false;
	
    JButton connect_all_button=new JButton("Connect All");

    JButton connect_button = new JButton();

    JComboBox target = new JComboBox();
    
    JCheckBox disconnect_box = new JCheckBox("Disconnect");

    int style;
    
    JButton done = new JButton();
    
    public LoginDialog(JFrame parent, int st) {
        super(parent, "Connect and Logon",false);
        parent.setBackground(new Color(238,234,196));
        dialog_exists = true;
        
        style = st;

        // Places the dialog 200 pixels right of and 160 below the parent's top-left corner.
        Rectangle p = parent.getBounds();
        setLocation (p.x + 200, p.y + 160);

        setResizable(true);

        addWindowListener(new WindowAdapter() {
              public void windowClosing(WindowEvent e) {
                dialog_exists = false;
                LoginDialog.this.dispose();
              }
        });
 
        //* make the top panel 
        JPanel top = new JPanel(); 
        top.setBackground(new Color(238,234,196));

        //* make the bottom panel 
        JPanel bottom = new JPanel(); 
        bottom.setBackground(new Color(238,234,196));

        // The switch has only a default branch, so style has no effect on the layout.
        switch (style) {
          default:
            // Top 
            makeClientLoginPanel(top); 

            bottom.setLayout(new GridLayout(1, 3, 20, 20));
            bottom.setFont(new Font("Verdana",Font.BOLD,12));
            bottom.add(new JLabel(" "));
            done = new JButton("DONE");
            done.addActionListener(new ActionListener () {
              public void actionPerformed(ActionEvent e) {
                LoginDialog.this.dispose();
                dialog_exists = false;
              }
            });    
            bottom.add(done);
            done.setBackground(new Color(217,211,172));
            bottom.add(new JLabel(" "));
            break; 
            }
        // Add the top and bottom panels
        getContentPane().add("Center", top); 
        getContentPane().add("South", bottom); 
        setSize(new Dimension(380,160));
        setVisible(true); 


    } // end LoginDialog constructor()

  // Return whether the dialog box exists
  public boolean dialogExists () {
    return dialog_exists;
  }

  /**
   * Fills a 2x2 grid with the connect button, the checkbox, the connect-all button and the combo
   * box. The checkbox is first set selected, then clearAllValues(false) unchecks it after its
   * listener is attached. The dialog therefore opens in connect mode with "Connect" labels.
   */
  public void makeClientLoginPanel(JPanel p) { 
    p.setLayout(new GridLayout(2, 2, 10, 10));
    p.setFont (new Font("Verdana",Font.BOLD,12));
    p.setBackground(new Color(238,234,196));
    p.add(connect_button);
    connect_button.setBackground (new Color(217,211,172));    
    connect_button.setFont (new Font("Verdana",Font.BOLD,12));    
    connect_button.addActionListener(new ActionListener () {
      public void actionPerformed(ActionEvent e) {
      try {
        
        // A null result for the selected id sends no command.
        SessionInfo sinfo = Blotter.getOperatorDataById((String) target.getSelectedItem());

        if (sinfo != null) {
          // A disconnect is sent for any AppiaType, but a connect only on the BUY_SIDE. A
          // command goes out only if the session's state differs.
          if (disconnect_box.isSelected()) {
            if (sinfo.isConnected()) {
              try {
                Blotter.appia_.operatorCommand("disconnect " + target.getSelectedItem());
              } catch (Exception pse) { pse.printStackTrace(); }
            }
          } else {
            if (! sinfo.isConnected() && Blotter.AppiaType == Blotter.BUY_SIDE) {
              try {
                Blotter.appia_.operatorCommand("connect " + target.getSelectedItem());
              } catch (Exception pse) { pse.printStackTrace(); }
            }
          }
        }
      } catch (Exception e1) {
        // Only failures outside the inner try blocks reach this message, e.g. one thrown by
        // getOperatorDataById; command failures are printed instead.
        JOptionPane.showMessageDialog(LoginDialog.this, connect_button.getText() + " failed: " + e1);
      }
    }});

    disconnect_box.setFont(new Font("Verdana", Font.BOLD,12));
    disconnect_box.setBackground(new Color(238,234,196));
    disconnect_box.setSelected(true);
    p.add(disconnect_box); 
    LoginDialog.CheckBoxListener cbListener = new
    LoginDialog.CheckBoxListener(); 
    disconnect_box.addItemListener(cbListener);
    connect_all_button.setFont (new Font("Verdana",Font.BOLD,12));    
    connect_all_button.setBackground (new Color(217,211,172));    
    p.add(connect_all_button);    
    connect_all_button.addActionListener(new ActionListener () {
      public void actionPerformed(ActionEvent e) {
      try {

        // Any exception in the loop, such as a null opData entry, ends it at that session and the
        // empty catch drops it.
        for (int i = 0; i < Blotter.opData.length; i++) {
          if (disconnect_box.isSelected()) {
            if (Blotter.opData[i].isConnected()) {
              try {
                Blotter.appia_.operatorCommand("disconnect " + Blotter.opData[i].getSessionID());
              } catch (Exception pse) { pse.printStackTrace(); }
            }
          } else {
            if (! Blotter.opData[i].isConnected() && Blotter.AppiaType == Blotter.BUY_SIDE) {
              try {
                Blotter.appia_.operatorCommand("connect " + Blotter.opData[i].getSessionID());
              } catch (Exception pse) { pse.printStackTrace(); }
            }
          }
        }
      } catch (Exception e1) { }
    }});
    p.setFont(new Font("Dialog", Font.BOLD, 12));
   
    // The combo box is filled once from opData when the panel is built, so sessions added later do
    // not appear.
    for (int i = 0; i < Blotter.opData.length; i++) {target.addItem(Blotter.opData[i].getSessionID());
    }
    p.add(target); 
    target.setBackground(new Color(217,211,172));    
    // Relabels the button for the new target; clearAllValues then keeps the checkbox state as it
    // was.
    target.addActionListener(new ActionListener () {
      public void actionPerformed(ActionEvent e) {
      JComboBox cb  = (JComboBox)e.getSource();
      String target = (String)cb.getSelectedItem();
      if (disconnect_box.isSelected()) {
        connect_button.setText("Disconnect " + target);
      } else {
        connect_button.setText("Connect " + target);
      }
      clearAllValues(disconnect_box.isSelected());
    }});
   
    clearAllValues(false); 
  }

  // Revert back to original state
  void clearAllValues(boolean disconnect_state) {
    disconnect_box.setSelected(disconnect_state);
    String prep;
    if (disconnect_box.isSelected()) prep = "Disc"; else prep = "C";
    
    if (target.getItemCount() > 0) {
      target.getSelectedItem();
      connect_button.setText(prep + "onnect " + target.getSelectedItem());
    } else {
     connect_button.setText(prep + "onnect");
    }
    connect_all_button.setText(prep + "onnect All");
  } // end clearAllValues

 
  /**
   * Unchecking also passes the source test, so the Disconnect labels are set and then overwritten
   * by the DESELECTED branch with Connect labels.
   */
  class CheckBoxListener implements ItemListener {
    public void itemStateChanged(ItemEvent e) {
      Object source = e.getItemSelectable();
      if (source == disconnect_box) {
        connect_button.setText("Disconnect " + target.getSelectedItem());
        connect_all_button.setText("Disconnect All");
      }

      if (e.getStateChange() == e.DESELECTED) {
        connect_button.setText("Connect " + target.getSelectedItem());
        connect_all_button.setText("Connect All");
      }
    }
  }

}
