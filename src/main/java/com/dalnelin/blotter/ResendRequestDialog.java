/*
 * Modal dialog that asks for a session and a sequence-number range and sends them as one
 * Resend_Request operator command through Blotter.appia_. makeClientSetupPanel lays out the
 * session combo and the begin and end fields, then clearAllValues resets them to the first session
 * and the range 1..1. The combo's listener keeps the target field in step with the selection.
 * ACCEPT validates the range and disposes the dialog only once the command call has returned,
 * CLEAR resets the fields, and CANCEL or the close button dispose it. The target initialiser and
 * the combo setup both index Blotter.opData at 0, so an empty session array makes construction
 * throw.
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
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

 class ResendRequestDialog extends JDialog
{
	private static final long serialVersionUID = 7400422347647740314L;
	JComboBox    sender_target = new JComboBox();
     /**
      * Session sent with the command. It starts as the first session, so ACCEPT works without
      * touching the combo, and the combo listener replaces it later.
      */
     String       target = Blotter.opData[0].getSessionID();
     JTextField   begin_seq_num = new JTextField();
     JTextField   end_seq_num = new JTextField();
     static String  msg;
     
     boolean dialog_exists;
     JPanel       top_panel = null ;

    public ResendRequestDialog(JFrame parent)
    {
        // Modal, so the constructor blocks at setVisible until the dialog is disposed.
        super(parent, "Send Resend Request", true);
        parent.setBackground(new Color(238,234,196));
        dialog_exists = true;
        Point p = getLocation();
        setLocation(p.x + 100, p.y + 60);
        setResizable(true);
        JPanel top = new JPanel();
        top.setBackground(new Color(217,211,172));
        JPanel bottom = new JPanel();
        bottom.setBackground(new Color(217,211,172));
        makeClientSetupPanel(top);
        bottom.setLayout(new GridLayout(1, 3, 10, 10));
        bottom.setBackground(new Color(238,234,196));
        bottom.setFont(new Font("Verdana", Font.BOLD, 12));            
        final JButton accept = new JButton("ACCEPT");
        bottom.add(accept);	
        accept.setBackground(new Color(217,211,172));
        accept.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                try {
                    String beginText = begin_seq_num.getText();
                    String endText   = end_seq_num.getText();
                    try {
                    	int begin = Integer.parseInt(beginText);
                    	int end   = Integer.parseInt(endText);
        		        // Invalid ranges are dropped without a message and the dialog stays open:
        		        // begin 5 with end 3, or any negative value, returns here.
        		        if(begin < 0 || end < 0 || begin > end)
        		            return;
                	    // For session FOO with 10 and 20 the command text is Resend_Request FOO 10
                	    // 20.
                	    Blotter.appia_.operatorCommand("Resend_Request " + target + " " + begin + " " + end);
                	    // Disposed only after the command call returns. If it throws, the outer
                	    // catch tells the operator and the dialog stays open.
                	    dispose();
                	    dialog_exists = false;
                    } catch (NumberFormatException nfe) {
                    	// Empty, non-numeric or out-of-int-range text such as abc ends up here and
                    	// is also ignored without a message.
                    	return;
                    }
        	    } catch (Exception ex) {
        	    	// Uses this dialog as parent so the message appears over it.
        	    	JOptionPane.showMessageDialog(ResendRequestDialog.this, "Resend Request failed: " + ex.getMessage());
        	    }
            }
        });            
        final JButton clear = new JButton("CLEAR");
        bottom.add(clear);	
        clear.setBackground(new Color(217,211,172));
        clear.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            try {
                clearAllValues();
            } catch (Exception ex) {
            }
            }
        });            
        final JButton cancel = new JButton("CANCEL");
        bottom.add(cancel);	
        cancel.setBackground(new Color(217,211,172));
        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            try {
                dispose();
                dialog_exists = false;
            } catch (Exception ex) {
            }
            }
        });          
        getContentPane().add("North", top);
        getContentPane().setBackground(new Color(238,234,196));
        getContentPane().add("South", bottom);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                // Clears only this instance's flag, because here the flag is per dialog and not
                // static as in OptionDialog.
                dialog_exists = false;
                dispose();
            }
        });
       setSize(new Dimension(280, 160));
       setVisible(true);
    }

    public boolean dialogExists() {
        return dialog_exists;
    }

    public void makeClientSetupPanel(JPanel p) {
        // Three rows, each a label with its input, exactly fill the 3 x 2 grid.
        p.setLayout(new GridLayout(3, 2, 3, 3));
        p.setBackground(new Color(238,234,196));
        p.add(new JLabel("Session ID:", 4));
        sender_target.setFont(new Font("Verdana", Font.BOLD, 12)); 
        sender_target.setBackground(new Color(238,234,196)); 
        for(int i = 0; i < Blotter.opData.length; i++)
            sender_target.addItem(Blotter.opData[i].getSessionID());            
        p.add(sender_target);
        // Set before the listener is added, so this first selection does not pass through it. The
        // target already holds the same session from its initialiser.
        sender_target.setSelectedIndex(0);
        sender_target.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    JComboBox cb = (JComboBox)e.getSource();
                    // Items were added in opData order, so the selected index maps straight back
                    // to the matching opData entry.
                    target = Blotter.opData[cb.getSelectedIndex()].getSessionID();
                } catch (Exception ex) {
        		    ex.printStackTrace();
                }
            }
        });            
        sender_target.addKeyListener(new KeyListener() {
                    public void keyPressed(KeyEvent e) {
                        try {
                            // Enter or Tab in the combo moves focus to the begin field.
                            if(e.getKeyChar() == '\n' || e.getKeyChar() == '\t') {
                                begin_seq_num.requestFocus();
                                return;
                            }
                        } catch (Exception ex) {
                    		ex.printStackTrace();
                        }
                    }
                    public void keyTyped(KeyEvent keyevent) {
                    }
                    public void keyReleased(KeyEvent keyevent) {
                    }
        });
        p.add(new JLabel("   Begin Sequence #:", 4));
        begin_seq_num.setFont(new Font("Verdana", Font.PLAIN, 12));
        begin_seq_num.setBackground(new Color(238,234,196)); 
        p.add(begin_seq_num);
        p.add(new JLabel("   End Sequence #:", 4));
        end_seq_num.setFont(new Font("Verdana", Font.PLAIN, 12));
        end_seq_num.setBackground(new Color(238,234,196)); 
        p.add(end_seq_num);
        clearAllValues();
    }

    /**
     * Used both at setup and by CLEAR. The default range 1..1 passes the ACCEPT checks.
     */
    void clearAllValues()
    {
    	sender_target.setSelectedIndex(0);
    	begin_seq_num.setText("1");
    	end_seq_num.setText("1");
    }

}
