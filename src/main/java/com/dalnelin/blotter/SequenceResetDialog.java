/*
 * Shows a modal dialog that sends a Seq_Reset operator command through Blotter.appia_ for a
 * session picked from Blotter.opData, carrying the new sequence number entered. The constructor
 * builds the form through makeClientSetupPanel, which fills the combo box and then calls
 * clearAllValues to load the session's current incoming number as the default. The combo box
 * listener keeps the shared target field in step with the selection, and ACCEPT checks the entered
 * number against that session's incoming number before sending. The dialog is modal, so the
 * constructor returns only after ACCEPT, CANCEL or the window close has disposed it and cleared
 * dialog_exists.
 */
package com.dalnelin.blotter;

import com.dalnelin.appia.javatoolkit.middleware.SessionInfo;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

class SequenceResetDialog extends JDialog
{
    private static final long serialVersionUID = -8663057705355035390L;

    JComboBox sender_target = new JComboBox();
    /**
     * Read when the instance is created, so Blotter.opData needs at least one entry; the combo box
     * listener replaces it.
     */
    String target = Blotter.opData[0].getSessionID();
    JTextField new_seq_num = new JTextField();
    JCheckBox less_than_expected = new JCheckBox("Less Than Expected Sequence #");
    /**
     * Stays true while the dialog is open, including after a rejected ACCEPT.
     */
    boolean dialog_exists;
    JPanel top_panel = null;

    public SequenceResetDialog(JFrame parent)
    {
        // Modal, so the setVisible call that ends this constructor blocks until the dialog is
        // disposed.
        super(parent,"Send Sequence Reset", true);
        // Recolors the parent frame rather than this dialog.
        parent.setBackground(new Color(238,234,196));
        dialog_exists = true;
        Point p = getLocation();
        setLocation(p.x+100,p.y+60);
        setResizable(true);
        JPanel top = new JPanel();
        top.setBackground(new Color(238,234,196));
        JPanel bottom = new JPanel();
        bottom.setBackground(new Color(238,234,196));
        makeClientSetupPanel(top);
        bottom.setLayout(new GridLayout(1,3,10,10));
        bottom.setFont(new Font("Verdana",Font.BOLD,12));
        bottom.setBackground(new Color(238,234,196));
        JButton accept = new JButton("ACCEPT");
        bottom.add(accept);
        accept.setBackground(new Color(217,211,172));
        accept.addActionListener
            (new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    try
                    {
                        String s = new_seq_num.getText();
                        // Looked up on each click so the check uses the session's latest incoming
                        // number; with no data the click does nothing.
                        SessionInfo od = Blotter.getOperatorData(target);
                        if (od == null)
                        {
                            return;
                        }
                        try
                        {
                            // parseInt does not trim, so blank text or " 7" throws and is ignored
                            // below.
                            int i = Integer.parseInt(s);
                            // The bound is the incoming sequence number. With a current value of
                            // 10: 14 is sent; 6 only when the checkbox is ticked; 0 or negatives
                            // never.
                            if ((i > od.getInMsgSeqNum()) || ((less_than_expected.isSelected()) && (i > 0)))
                            {
                                // Sends the parsed int, so "014" goes out as 14.
                                Blotter.appia_.operatorCommand("Seq_Reset " + target + " " + i);
                                dispose();
                                dialog_exists = false;
                            }
                        }
                        catch (NumberFormatException ee)
                        {
                        }
                    }
                    catch (Exception ee)
                    {
                        ee.printStackTrace();
                    }
                }
            }
            );
        
        JButton clear = new JButton("CLEAR");
        bottom.add(clear);
        clear.setBackground(new Color(217,211,172));
        clear.addActionListener
            (new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    try
                    {
                        // Restores the field to the selected session's incoming number; a failure
                        // is printed.
                        clearAllValues();
                    }
                    catch (Exception ee)
                    {
                        ee.printStackTrace();
                    }
                }
            }
            );
         
        JButton cancel = new JButton("CANCEL");
        bottom.add(cancel);
        cancel.setBackground(new Color(217,211,172));
        cancel.addActionListener
            (new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    try
                    {
                        // Closes without sending a command.
                        dispose();
                        dialog_exists = false;
                    }
                    catch (Exception ee)
                    {
                        ee.printStackTrace();
                    }
                }
            }
            );

        getContentPane().add("Center",top);
        getContentPane().add("South",bottom);
        // Clears dialog_exists when the window is closed from the title bar as well.
        addWindowListener(new WindowAdapter()
            {
                public void windowClosing(WindowEvent e)
                {
                    dialog_exists = false;
                    dispose();
                }
            }
            );
        // A fixed 280 by 160 size is used in place of pack, so the rows share that space
        // regardless of their preferred sizes.
        setSize(new Dimension(280,160));
        setVisible(true);
    }

    /**
     * After the modal constructor returns, each close path in this class has cleared the flag.
     */
    public boolean dialogExists()
    {
        return dialog_exists;
    }

    public void makeClientSetupPanel(JPanel p)
    {
        top_panel = new JPanel();
        JPanel middle = new JPanel();
        JPanel bottom_panel = new JPanel();
        // Three rows: session choice, number entry, and the checkbox.
        p.setLayout(new GridLayout(3,1,3,3));
        top_panel.setLayout(new GridLayout(1,2,3,3));
        top_panel.setFont(new Font("Verdana",Font.ITALIC,12));
        top_panel.setBackground(new Color(238,234,196));
        top_panel.add(new JLabel("Session ID:",SwingConstants.RIGHT));
        top_panel.add(sender_target);
        sender_target.setFont(new Font("Verdana",Font.BOLD,12));
        sender_target.setBackground(new Color(238,234,196));
        // Entries follow opData order, which the listener relies on to map a selected index back
        // to a session.
        for(int i=0; i<Blotter.opData.length; i++)
            sender_target.addItem(Blotter.opData[i].getSessionID());
        // Set before the listener is attached, so no handler runs here.
        sender_target.setSelectedIndex(0);
        sender_target.addActionListener
            (new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    try
                    {
                        JComboBox cb = (JComboBox)e.getSource();
                        // Sets the shared target for ACCEPT and CLEAR, then shows that session's
                        // incoming number; a null lookup leaves the field unchanged.
                        target = Blotter.opData[cb.getSelectedIndex()].getSessionID();
                        SessionInfo od = Blotter.getOperatorData(target);
                        if (od == null)
                        {
                            return;
                        }
                        new_seq_num.setText(""+od.getInMsgSeqNum());
                    }
                    catch (Exception ee)
                    {
                        ee.printStackTrace();
                    }
                }
            }
            );

        sender_target.addKeyListener
            (new KeyListener()
            {
                public void keyPressed(KeyEvent e)
                {
                    try
                    {
                        // Enter or Tab pressed on the combo box moves focus to the number field.
                        if ((e.getKeyChar() == KeyEvent.VK_ENTER) || (e.getKeyChar() == KeyEvent.VK_TAB))
                            new_seq_num.requestFocus();
                    }
                    catch (Exception ee)
                    {
                        ee.printStackTrace();
                    }
                }
                public void keyReleased(KeyEvent e)
                {}
                public void keyTyped(KeyEvent e)
                {}
            }
            );

        // One row with two cells: the label and the number field.
        middle.setLayout(new GridLayout(1,2,3,3));
        middle.setFont(new Font("Verdana",Font.ITALIC,12));
        middle.add(new JLabel("   New Sequence #:",SwingConstants.RIGHT));
        middle.setBackground(new Color(238,234,196));
        new_seq_num.setFont(new Font("Verdana",Font.PLAIN,12));
        new_seq_num.setBackground(new Color(238,234,196));
        middle.add(new_seq_num);
        bottom_panel.setLayout(new GridLayout(1,2,3,3));
        bottom_panel.setFont(new Font("Verdana",Font.ITALIC,12));
        bottom_panel.add(less_than_expected);
        bottom_panel.setBackground(new Color(238,234,196));
        less_than_expected.setBackground(new Color(238,234,196));
        // Adding the checkbox to p moves it out of bottom_panel, since a component has only one
        // parent, so it fills p's third row and bottom_panel is left empty and never added.
        p.add(top_panel);
        p.add(middle);
        p.add(less_than_expected);
         
        // Runs last so the field starts with the first session's incoming number.
        clearAllValues();
    }

    void clearAllValues()
    {
        if (sender_target.getItemCount() > 0)
        {
            sender_target.getSelectedItem();
        }
        // Falls back to 1 only for an empty combo box; a null lookup throws out of this method,
        // reaching the constructor during setup or the CLEAR handler, which prints it.
        if (sender_target.getItemCount() > 0)
        {
            SessionInfo od = Blotter.getOperatorData(target);
            new_seq_num.setText(""+od.getInMsgSeqNum());
        }
        else
        {
            new_seq_num.setText("1");
        }
    }
    /**
     * Reads an item event's source and new state into locals without acting on them.
     */
    class CheckBoxListener implements ItemListener
    {
        public void itemStateChanged(ItemEvent e)
        {
            Object source = e.getItemSelectable();
            int stChg = e.getStateChange();
        }
    }
}
