package com.dalnelin.blotter;

import com.dalnelin.appia.IndicationOfInterest;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Non-modal dialog for cancelling the IOI behind one TradeData row. IOITransType "C" is the FIX
 * code for cancel.
 */
class IOICancelDialog
        extends JDialog {
	private static final long serialVersionUID = -645575300428407750L;

public IOICancelDialog(JFrame parent, TradeData t) {
    super(parent, "Cancel Indication of Interest", false);
    parent.setBackground(new Color(234, 238, 196));
    dialog_exists = true;

    // position the window relative to its current location
    Point p = getLocation();
    setLocation(p.x + 100, p.y + 60);
    setResizable(true);
    // Closing the window counts the same as CANCEL.
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        dialog_exists = false;
        dispose();
      }
    });

    JPanel top = new JPanel();
    top.setBackground(new Color(238, 234, 196));
    // make the bottom panel where the buttons will be
    JPanel bottom = new JPanel();
    bottom.setBackground(new Color(238, 234, 196));
    // then call makeIOIPanel() to set it up
    trade_data = t;
    makeIOIPanel(top);
    // now the bottom panel with the three buttons

    bottom.setLayout(new GridLayout(1, 3, 20, 20));
    bottom.setFont(new Font("Verdana", Font.BOLD, 12));
    JButton accept = new JButton("ACCEPT");
    bottom.add(accept);

    accept.setBackground(new Color(217, 211, 172));

    accept.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        try {
          // validateTheFields returns true unconditionally, so ACCEPT always continues.
          if (validateTheFields()) {
            IndicationOfInterest ind = new IndicationOfInterest();

            ind.header.TargetCompID = trade_data.getTarget();
            ind.IOITransType = "C";
            ind.Text = fftext.getText().trim();
            ind.IOIid = trade_data.getIOIId();
            // The cancel refers to the IOI being cancelled by using its own id.
            ind.IOIRefID = ind.IOIid;

            if (trade_data.getSide().equals("BUY")) {
              // "1" and "2" are the FIX Side codes for buy and sell.
              ind.Side = "1";
            } else if (trade_data.getSide().equals("SELL")) {
              ind.Side = "2";
            } else {
              ind.Side = trade_data.getSide(); // pass other side codes through unchanged
            }

            // Symbol and suffix are joined and re-split. The first token becomes Symbol, and any
            // later tokens are appended to SymbolSfx with a space between them. An empty string
            // yields no tokens and leaves both unset.
            StringTokenizer st = new StringTokenizer(trade_data
                    .getSymbol()
                    + " " + trade_data.getSymbolSfx());
            if (st.hasMoreTokens()) {
              try {
                ind.Symbol = st.nextToken();
              } catch (NoSuchElementException e1) {}
            }
            while (st.hasMoreTokens()) {
              try {
                ind.SymbolSfx = (ind.SymbolSfx + " " + st.nextToken()).trim();
              } catch (NoSuchElementException e1) {}
            }

            Blotter.appia_.post(ind.IOIid, trade_data.getSessionID(), ind);
            TradeInfo.addInfo(trade_data);
            dispose();
            // The flag is reset here on a successful ACCEPT, by CANCEL, or by closing the window.
            dialog_exists = false;
          }
        }// Close TRY Bracket
        catch (Exception e1) {
          e1.printStackTrace();
          validate_msg.setText("" + e1.getMessage());
        }// Close CATCH Bracket
      }
    });
    JButton clear = new JButton("CLEAR");
    bottom.add(clear);

    clear.setBackground(new Color(217, 211, 172));

    clear.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        try {
          // Resets only the free text and the message. Values taken from trade_data stay.
          clearAllValues();
        } catch (Exception e1) {}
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
        } catch (Exception e1) {}
      }
    });

    // now add the panels to the display area and set the size of it
    getContentPane().add("North", top);
    validate_msg.setFont(new Font("Verdana", Font.BOLD, 12));
    validate_msg.setForeground(new Color(255, 102, 0));
    validate_msg.setVisible(true);
    // A component has only one parent, so this add moves validate_msg out of the top panel's grid,
    // where makeIOIPanel placed it.
    getContentPane().add("Center", validate_msg);
    getContentPane().add("South", bottom);
    pack();
    // The fixed size replaces the packed size. pack() still makes the dialog displayable first.
    setSize(new Dimension(240, 340));
    setVisible(true);
  }

  /**
   * Class-wide, shared by every IOICancelDialog.
   */
  static boolean dialog_exists = false;

  JLabel symbol = new JLabel();
  JLabel price = new JLabel();
  JLabel ioi_id = new JLabel();
  JTextField fftext = new JTextField(10);
  JLabel side = new JLabel();
  JLabel target = new JLabel();
  JLabel validate_msg = new JLabel();

  TradeData trade_data;
  int style;

  // this method returns whether this dialog is already being displayed
  public boolean dialogExists() {
    return dialog_exists;
  }

  public void makeIOIPanel(JPanel p) {

    // Cells fill in add order as label/value pairs, so the order of the p.add calls sets the
    // layout.
    p.setLayout(new GridLayout(9, 2, 20, 10));
    p.setFont(new Font("Verdana", Font.ITALIC, 10));
    p.setBackground(new Color(238, 234, 196));

    p.add(new JLabel("Side:", JLabel.RIGHT));
    side.setFont(new Font("Verdana", Font.PLAIN, 10));
    side.setBackground(new Color(238, 234, 196));

    if (trade_data.getSide().equals("BUY")) {
      side.setText("BUY");
    } else if (trade_data.getSide().equals("SELL")) {
      side.setText("SELL");
    } else {
      side.setText(trade_data.getSide()); // show other side codes as they are
    }

    p.add(side);

    p.add(new JLabel("Symbol:", JLabel.RIGHT));
    symbol.setFont(new Font("Verdana", Font.PLAIN, 10));
    p.add(symbol);
    symbol.setText(trade_data.getSymbol() + " "
            + trade_data.getSymbolSfx());
    symbol.setBackground(new Color(238, 234, 196));

    p.add(new JLabel("Price:", JLabel.RIGHT));
    price.setFont(new Font("Verdana", Font.PLAIN, 10));
    // Shown with 6 decimals. For example, 12.5 becomes "12.500000".
    price.setText(FormatString.money(trade_data.getPrice(), 6));
    price.setBackground(new Color(238, 234, 196));
    p.add(price);

    p.add(new JLabel("Target:", JLabel.RIGHT));
    target.setFont(new Font("Verdana", Font.PLAIN, 10));
    target.setText(trade_data.getSessionID());
    target.setBackground(new Color(238, 234, 196));
    p.add(target);

    p.add(new JLabel("IOI Id:", JLabel.RIGHT));
    ioi_id.setFont(new Font("Verdana", Font.PLAIN, 10));
    ioi_id.setText("" + trade_data.getIOIId());
    ioi_id.setBackground(new Color(238, 234, 196));
    p.add(ioi_id);

    p.add(new JLabel("Free Form Text:", JLabel.RIGHT));
    fftext.setFont(new Font("Verdana", Font.PLAIN, 10));
    fftext.setBackground(new Color(238, 234, 196));
    fftext.setText("");
    p.add(fftext);

    p.add(validate_msg);
    p.add(new JLabel("", JLabel.RIGHT));
    clearAllValues();
  }

  // this method will empty all the non-required fields
  void clearAllValues() {
    fftext.setText("");
    validate_msg.setText("");
  }

  boolean validateTheFields() {
    return true;
  }
}
