/*
 * Shows a modal dialog in which the operator picks a session from Blotter.opData and enters a new
 * expected incoming sequence number, then sends it as an in_msg_seq_num operator command through
 * Blotter.appia_. The constructor builds the form through makeClientSetupPanel, which fills the
 * combo box and then calls clearAllValues to load that session's current incoming number; the
 * buttons are wired after that. The combo box listener keeps the shared target field in step with
 * the selection, and each handler that needs session data looks it up again by target. Because the
 * dialog is modal, setVisible at the end of the constructor blocks until a close path disposes it,
 * and each of those paths clears dialog_exists.
 */
package com.dalnelin.blotter;

import com.dalnelin.appia.javatoolkit.middleware.SessionInfo;

import java.awt.Color;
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

public class ResetIncomingSequenceDialog extends JDialog
{
    private static final long serialVersionUID = -3709854528220983166L;

    /**
     * Items are added in Blotter.opData order, and the listener maps the selected index straight
     * back into opData, so the two orders must match.
     */
    JComboBox sender_target = new JComboBox();
    /**
     * The session ID of the first combo entry, read when the instance is created, so Blotter.opData
     * must hold at least one entry or construction fails. The combo box listener later replaces
     * this value.
     */
    String target = Blotter.opData[0].getSessionID();
    JTextField new_seq_num = new JTextField();
    JCheckBox less_than_expected = new JCheckBox("Less Than Expected Sequence #");
    /**
     * Stays true while the dialog is open; ACCEPT leaves it true when the entered number is
     * rejected.
     */
    boolean dialog_exists;
    JPanel top_panel = null;

    public ResetIncomingSequenceDialog(JFrame parent)
    {
        // The true flag makes the dialog modal, so the setVisible call at the end of this
        // constructor does not return until the dialog is disposed.
        super(parent,"Reset Incoming Sequence", true);
        // Recolors the parent frame rather than this dialog, and nothing here sets it back when
        // the dialog closes.
        parent.setBackground(new Color(238,234,196));
        dialog_exists = true;
        Point p = getLocation();
        setLocation(p.x+100,p.y+60);
        setResizable(true);
        JPanel top = new JPanel();
        top.setBackground(new Color(238,234,196));
        JPanel bottom = new JPanel();
        bottom.setBackground(new Color(238,234,196));
        // Fills the combo box and loads the current incoming number into the field before the
        // buttons are added and the dialog is shown.
        makeClientSetupPanel(top);
        bottom.setLayout(new GridLayout(1,3,10,10));
        bottom.setFont(new Font("Verdana",Font.BOLD,12));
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
                        // Looked up on every click so the check below compares against the latest
                        // incoming number; with no data for target the click does nothing.
                        SessionInfo od = Blotter.getOperatorData(target);
                        if (od == null)
                        {
                            return;
                        }
                        try
                        {
                            // parseInt does not trim, so an empty field or text such as " 12"
                            // throws and skips the send.
                            int i = Integer.parseInt(s);
                            // Allows a number above the current expected one, or any positive
                            // number when the checkbox is ticked. With a current value of 10: 12
                            // is sent; 5 is sent only when ticked; 0 or -3 is never sent.
                            if ((i > od.getInMsgSeqNum()) || ((less_than_expected.isSelected()) && (i > 0)))
                            {
                                // Sends the typed text rather than i, so "012" passes the check as
                                // 12 but goes out as "012".
                                Blotter.appia_.operatorCommand("in_msg_seq_num " + target+" "+s);
                                dispose();
                                dialog_exists = false;
                            }
                        }
                        catch (NumberFormatException ee)
                        {
                        }
                        // Must get this info over again.
                        od = Blotter.getOperatorData(target);
                        if (od == null) return;
                        // Whether or not a command went out, the field is reset to the session's
                        // current incoming number, so a rejected or unparsable entry is replaced
                        // by the live value.
                        new_seq_num.setText(""+od.getInMsgSeqNum());
                    }
                    catch (Exception ee)
                    {
                        // Any other exception is printed and the dialog stays open.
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
                        // Puts the selected session's current incoming number back into the field.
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
                        // Closes without sending any command.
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

        // Uses BorderLayout constraint names; a JDialog's content pane uses BorderLayout by
        // default.
        getContentPane().add("Center",top);
        getContentPane().add("South",bottom);
        // Covers the title-bar close button so that path also clears dialog_exists.
        addWindowListener(new WindowAdapter()
            {
                public void windowClosing(WindowEvent e)
                {
                    dialog_exists = false;
                    dispose();
                }
            }
            );
        // pack sizes the dialog to its rows before setVisible blocks.
        pack();
        setVisible(true);
    }

    /**
     * Once the modal constructor has returned, every close path in this class has already cleared
     * the flag.
     */
    public boolean dialogExists()
    {
        return dialog_exists;
    }

    public void makeClientSetupPanel(JPanel p)
    {
        top_panel = new JPanel();
        top_panel.setBackground(new Color(238,234,196));
        JPanel middle = new JPanel();
        middle.setBackground(new Color(238,234,196));
        // Three rows are laid out but only two panels are added, so the third row stays empty.
        p.setLayout(new GridLayout(3,1,3,3));
        p.setBackground(new Color(238,234,196));
        top_panel.setLayout(new GridLayout(1,2,3,3));
        top_panel.setFont(new Font("Verdana",Font.ITALIC,12));
        top_panel.add(new JLabel("Session ID:",SwingConstants.RIGHT));
        top_panel.add(sender_target);
        sender_target.setFont(new Font("Verdana",Font.BOLD,12));
        sender_target.setBackground(new Color(238,234,196));
        for(int i=0; i<Blotter.opData.length; i++)
            sender_target.addItem(Blotter.opData[i].getSessionID());
        // Selecting index 0 here, before the action listener is attached, runs no handler; the
        // field is filled by clearAllValues at the end instead.
        sender_target.setSelectedIndex(0);
        sender_target.addActionListener
            (new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    try
                    {
                        JComboBox cb = (JComboBox)e.getSource();
                        // Updates the shared target that ACCEPT and CLEAR read, then shows that
                        // session's incoming number; a null lookup leaves the field as it was.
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

        // With one row fixed, GridLayout ignores the column count of 2 and makes one column per
        // component, so the label, field and checkbox sit in three cells.
        middle.setLayout(new GridLayout(1,2,3,3));
        middle.setFont(new Font("Verdana",Font.ITALIC,12));
        middle.add(new JLabel("New Expected Incoming Sequence #:",SwingConstants.RIGHT));
        new_seq_num.setFont(new Font("Verdana",Font.PLAIN,12));
        new_seq_num.setBackground(new Color(238,234,196));
        // Pressing Enter in the field runs this listener, which takes no action.
        new_seq_num.addActionListener
            (new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                }
            }
            );
        middle.add(new_seq_num);
        middle.add(less_than_expected);
        less_than_expected.setBackground(new Color(238,234,196));
        p.add(top_panel);
        p.add(middle);
        // Runs last so the field starts with the first session's current incoming number.
        clearAllValues();
    }

    void clearAllValues()
    {
        // Falls back to 1 only when the combo box is empty; otherwise a null lookup makes the
        // dereference throw, which is caught and printed so the field keeps its old text.
        if (sender_target.getItemCount() > 0)
        {
            SessionInfo od = Blotter.getOperatorData(target);
            try
            {
                new_seq_num.setText(""+od.getInMsgSeqNum());
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            new_seq_num.setText("1");
        }
    }
    /**
     * Reads an item event's source and new state into locals and changes nothing else.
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
