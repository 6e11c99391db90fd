/*
 * Shows a modal dialog in which the operator picks a session from Blotter.opData and enters a new
 * outgoing sequence number, then sends it as an out_msg_seq_num operator command through
 * Blotter.appia_. The constructor builds the form through makeClientSetupPanel, which fills the
 * combo box and then calls clearAllValues to load the session's current outgoing number before the
 * buttons are wired. The combo box listener updates the shared target field that ACCEPT and CLEAR
 * read. Since the dialog is modal, the constructor returns only after ACCEPT, CANCEL or the window
 * close has disposed it and cleared dialog_exists.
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

public class ResetOutgoingSequenceDialog extends JDialog
{
    private static final long serialVersionUID = -2502627720666336850L;

    JComboBox sender_target = new JComboBox();
    /**
     * Read when the instance is created, so Blotter.opData must hold at least one entry; the combo
     * box listener replaces it on each selection.
     */
    String target = Blotter.opData[0].getSessionID();
    JTextField new_seq_num = new JTextField();
    JCheckBox less_than_expected = new JCheckBox("Less Than Expected Sequence #");
    /**
     * Stays true while the dialog is open, including after ACCEPT rejects a number.
     */
    boolean dialog_exists;
    JPanel top_panel = null;

    public ResetOutgoingSequenceDialog(JFrame parent)
    {
        // The true flag makes the dialog modal, so setVisible at the end of the constructor blocks
        // until it is disposed.
        super(parent,"Reset Outgoing Sequence", true);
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
                        // Fetched on each click so the comparison uses the latest outgoing number;
                        // with no data for target the click does nothing.
                        SessionInfo od = Blotter.getOperatorData(target);
                        if (od == null)
                        {
                            return;
                        }
                        try
                        {
                            int i = Integer.parseInt(s);
                            // Allows a number above the current outgoing one, or any positive
                            // number when the checkbox is ticked. With a current value of 20: 25
                            // is sent; 15 only when ticked; 0 never.
                            if ((i > od.getOutMsgSeqNum()) || ((less_than_expected.isSelected()) && (i > 0)))
                            {
                                // Sends the typed text rather than the parsed value, so "025"
                                // passes as 25 but goes out as "025".
                                Blotter.appia_.operatorCommand("out_msg_seq_num " + target + " " + s);
                                dispose();
                                dialog_exists = false;
                            }
                        }
                        catch (NumberFormatException ee)
                        {
                        }
                        // Must get this info over again.
                        od = Blotter.getOperatorData(target);
                        if (od == null)
                        {
                            return;
                        }
                        // Every path past the first lookup resets the field to the live outgoing
                        // number, so a rejected, blank or non-numeric entry is replaced.
                        new_seq_num.setText(""+od.getOutMsgSeqNum());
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
                        // Restores the field to the selected session's outgoing number; any
                        // exception, including one from a null lookup, is discarded without a
                        // trace.
                        clearAllValues();
                    }
                    catch (Exception ee)
                    {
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
                        // Closes without sending; exceptions here are also discarded silently.
                        dispose();
                        dialog_exists = false;
                    }
                    catch (Exception ee)
                    {
                    }
                }
            }
            );

        getContentPane().add("Center",top);
        getContentPane().add("South",bottom);
        // Clears dialog_exists when the window is closed from its title bar as well.
        addWindowListener(new WindowAdapter()
            {
                public void windowClosing(WindowEvent e)
                {
                    dialog_exists = false;
                    dispose();
                }
            }
            );
        pack();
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
        top_panel.setBackground(new Color(238,234,196));
        JPanel middle = new JPanel();
        middle.setBackground(new Color(238,234,196));
        // Three rows are laid out but only two panels are added, leaving the last row empty.
        p.setLayout(new GridLayout(3,1,3,3));
        p.setBackground(new Color(238,234,196));
        top_panel.setLayout(new GridLayout(1,2,3,3));
        top_panel.setFont(new Font("Verdana",Font.ITALIC,12));
        top_panel.add(new JLabel("Session ID:",SwingConstants.RIGHT));
        top_panel.add(sender_target);
        sender_target.setFont(new Font("Verdana",Font.BOLD,12));
        sender_target.setBackground(new Color(238,234,196));
        // Combo box entries follow opData order; the listener relies on that to map a selected
        // index back to a session.
        for(int i=0; i<Blotter.opData.length; i++)
            sender_target.addItem(Blotter.opData[i].getSessionID());
        // The selection is set before the listener is attached, so no handler runs here.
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
                        // outgoing number; a null lookup leaves the field unchanged.
                        target = Blotter.opData[cb.getSelectedIndex()].getSessionID();
                        SessionInfo od = Blotter.getOperatorData(target);
                        if (od == null)
                        {
                            return;
                        }
                        new_seq_num.setText(""+od.getOutMsgSeqNum());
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

        // The fixed single row makes GridLayout give each of the three added components its own
        // column, ignoring the column count of 2.
        middle.setLayout(new GridLayout(1,2,3,3));
        middle.setFont(new Font("Verdana",Font.ITALIC,12));
        middle.add(new JLabel("New Outgoing Sequence #:",SwingConstants.RIGHT));
        new_seq_num.setFont(new Font("Verdana",Font.PLAIN,12));
        new_seq_num.setBackground(new Color(238,234,196));
        middle.add(new_seq_num);
        less_than_expected.setBackground(new Color(238,234,196));
        middle.add(less_than_expected);
        p.add(top_panel);
        p.add(middle);

        // Must come last so the field shows the first session's outgoing number once the combo box
        // is filled.
        clearAllValues();
    }

    void clearAllValues()
    {
        // Falls back to 1 only for an empty combo box; a null lookup is not caught here, so the
        // exception reaches the caller, which is the constructor during setup or the CLEAR handler
        // later.
        if (sender_target.getItemCount() > 0)
        {
            SessionInfo od = Blotter.getOperatorData(target);
            new_seq_num.setText(""+od.getOutMsgSeqNum());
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
