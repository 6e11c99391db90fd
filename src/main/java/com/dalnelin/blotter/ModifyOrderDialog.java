/*
 * Shows a small non-modal dialog whose only message type is "Cancel". OK, by click or by Enter,
 * hands the trade to Blotter.popCancelDialog and closes the dialog. CANCEL, by click or Enter, and
 * closing the window just close it. The trade is looked up again in TradeInfo by the passed
 * TradeData's session and client id. The static dialog_exists is set true on construction and
 * false on every close path.
 */
package com.dalnelin.blotter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

class ModifyOrderDialog extends JDialog {

  private static final long serialVersionUID = -5922902157600536357L;

static boolean dialog_exists = false;
  
  JLabel msg_type = new JLabel();

  /**
   * With this single entry and no editable combo box, OK always takes the "Cancel" path.
   */
  final String msgtype[] = { "Cancel" };

  JComboBox type = new JComboBox(msgtype);

  /**
   * The order to cancel: the TradeInfo record of the trade passed to the constructor.
   */
  TradeData t;
  

  
  int style;

  public ModifyOrderDialog(JFrame parent, TradeData td) {
    super(parent, "Modify Order",false);
    // The dialog acts on the record TradeInfo returns, not on td itself.
    t = TradeInfo.getTradeDataByClientId(td.getSessionID(), td.getClientId());
    parent.setBackground(new Color(238,234,196));
    dialog_exists = true;

    // The offset is taken from this dialog's own current location, not from the parent's.
    Point p = this.getLocation();
    setLocation(p.x + 100, p.y + 60);

    setResizable(true);
    // Closing the window counts the same as CANCEL.
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        dialog_exists = false;
        dispose();
      }
    });
    //* make the top panel
    JPanel top = new JPanel();
    top.setBackground(new Color(238,234,196));
    
    makePanel(top);
    JButton ok = new JButton("OK");
    top.add(ok);
    ok.setBackground(new Color(217,211,172));    
    // Enter on OK acts like clicking it, as on CANCEL.
    ok.addKeyListener(new KeyListener () {
      public void keyPressed(KeyEvent e) {
        try {
            if (e.getKeyCode() != KeyEvent.VK_ENTER) return;
            // Both branches make the same call, so the AppiaType does not change what OK does.
            switch (Blotter.AppiaType) {
            case Blotter.SELL_SIDE:
              if (type.getSelectedItem().equals("Cancel")) {
                Blotter.popCancelDialog(t);
              }
              break;
            default:
            if (type.getSelectedItem().equals("Cancel")) {
              Blotter.popCancelDialog(t);
            }
            break;
            } // end switch

            // If popCancelDialog throws, the catch skips this dispose and the dialog stays open
            // with dialog_exists still true.
            ModifyOrderDialog.this.dispose();
            dialog_exists = false;
        } catch (Exception ee) { ee.printStackTrace(); }
      }
      public void keyReleased(KeyEvent e) { }
      public void keyTyped(KeyEvent e) { }
    });
    ok.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        try {
                switch (Blotter.AppiaType) {
                case Blotter.SELL_SIDE:
                  if (type.getSelectedItem().equals("Cancel")) {
                    Blotter.popCancelDialog(t);
                  }
                  break;
                default:
                  if (type.getSelectedItem().equals("Cancel")) {
                    Blotter.popCancelDialog(t);
                  }
                  break;
                }
                
                ModifyOrderDialog.this.dispose();
                dialog_exists = false;
          
        } catch (Exception ee) { ee.printStackTrace(); }
      }
    });
    JButton cancel = new JButton("CANCEL");
    top.add(cancel);
    cancel.setBackground(new Color(217,211,172));    
    cancel.addKeyListener(new KeyListener () {
      public void keyPressed(KeyEvent e) {
        try {
          // Enter on CANCEL closes the dialog like a click; other keys are ignored.
          if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            ModifyOrderDialog.this.dispose();
            dialog_exists = false;
          }
        } catch (Exception ee) { ee.printStackTrace(); }
      }
      public void keyReleased(KeyEvent e) { }
      public void keyTyped(KeyEvent e) { }
    });
    cancel.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        try {
          ModifyOrderDialog.this.dispose();
          dialog_exists = false;
        } catch (Exception ee) { ee.printStackTrace(); }
      }
    });
    getContentPane().add(top);
    setSize(new Dimension(300, 100));
    setVisible(true);

  } // end ModifyOrderDialog constructor

  // Return whether the dialog box exists
  public boolean dialogExists () {
    return dialog_exists;
  }

  /**
   * The 2x2 grid gets the label and combo box here; OK and CANCEL, added by the constructor
   * afterwards, fill the second row.
   */
  public void makePanel(JPanel p) {
    p.setLayout(new GridLayout(2, 2, 20, 10));
    p.setFont  (new Font("Verdana",Font.ITALIC,10)); 
    p.setBackground(new Color(238,234,196));

    p.add(new JLabel("Message Type:", JLabel.RIGHT));
    
    type.setFont  (new Font("Verdana",Font.PLAIN,10)); 
    type.setBackground(new Color(238,234,196));
    type.addActionListener(new ActionListener () {
      public void actionPerformed(ActionEvent e) {
      }
    });
    p.add(type);
    clearAllValues();
  }
    
  void clearAllValues() {
   
  }

  boolean validateTheFields() {
    
    return true;
  } // end validateTheFields()

} // end ModifyOrderDialog
