/*
 * Builds and shows a non-modal Options window whose buttons each open another operator dialog
 * owned by the same parent frame. The constructor does all the work: it positions the window
 * relative to the parent, lays the buttons into one grid, wires each button to construct its
 * dialog inside a listener, and finally makes itself visible. A static flag is raised on
 * construction and lowered when the window is closed or DONE is pressed, and dialogExists reads
 * it. Exceptions thrown while opening a child dialog are either printed or dropped, and the
 * options window stays open in both cases.
 */
package com.dalnelin.blotter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;

public class OptionDialog extends JDialog
{
    private static final long serialVersionUID = 4609260954546176211L;
    /**
     * Static, so one flag is shared by every OptionDialog: opening any instance sets it and
     * closing any instance clears it.
     */
    static boolean dialog_exists;
    /**
     * Owner handed to every dialog the buttons open, so those dialogs belong to the main frame
     * rather than to this options window.
     */
    JFrame f_parent = null;

    public OptionDialog(JFrame parent)
    {
        // The false argument makes the dialog non-modal, so the constructor returns after
        // setVisible and the parent frame stays usable while the options are shown.
        super(parent, "Options", false);
        parent.setBackground(new Color(238,234,196));
        f_parent = parent;
        dialog_exists = true;
        Rectangle p = parent.getBounds();
        // Offsets from the parent's screen bounds: a parent at (20, 30) puts this window at (120,
        // 90).
        setLocation(p.x + 100, p.y + 60);
        setResizable(true);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                // Closing with the title-bar button clears the shared flag just as DONE does, so
                // both exits leave dialogExists false.
                OptionDialog.dialog_exists = false;
                dispose();
            }
        });
        // GridLayout keeps a non-zero row count and derives the columns from the number of
        // components: the nine buttons added below give ceil(9 / 5) = 2 columns, filled row by
        // row.
        getContentPane().setLayout(new GridLayout(5, 1, 5, 5));
        setFont(new Font("Verdana", Font.BOLD, 12));
        getContentPane().setBackground(new Color(238,234,196));
        final JButton testRequestButton = new JButton("Send Test Request");
        getContentPane().add(testRequestButton);	
        testRequestButton.setBackground(new Color(217,211,172));
        testRequestButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The child dialog gets f_parent, not this window, as its owner. Any exception
                // from it is discarded here, while some of the handlers further down print theirs.
                try {
                    new TestRequestDialog(f_parent);
                } catch (Exception ex) {
                }
            }
        });
        final JButton sequenceResetButton = new JButton("Send Sequence Reset");
        getContentPane().add(sequenceResetButton);	
        sequenceResetButton.setBackground(new Color(217,211,172));
        sequenceResetButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    new SequenceResetDialog(f_parent);
                } catch (Exception ex) {
                }
            }
        });
        final JButton connectionInfoButton = new JButton("Connection Info");
        getContentPane().add(connectionInfoButton);	        
        connectionInfoButton.setBackground(new Color(217,211,172));
        connectionInfoButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                	new SetupDialog(f_parent);
                } catch (Exception ex) {
                	ex.printStackTrace();
                }
            }
        });
        final JButton resendRequestButton = new JButton("Resend Request");
        getContentPane().add(resendRequestButton);	
        resendRequestButton.setBackground(new Color(217,211,172));
        resendRequestButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    new ResendRequestDialog(f_parent);
                } catch (Exception ex) {
                }
            }
        });
        final JButton resetIncomingButton = new JButton("Reset Incoming Sequence");
        getContentPane().add(resetIncomingButton);	
        resetIncomingButton.setBackground(new Color(217,211,172));
        resetIncomingButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    new ResetIncomingSequenceDialog(f_parent);
                } catch (Exception ex) {
                	ex.printStackTrace();
                }
            }
        });
        final JButton resetOutgoingButton = new JButton("Reset Outgoing Sequence");
        getContentPane().add(resetOutgoingButton);	
        resetOutgoingButton.setBackground(new Color(217,211,172));
        resetOutgoingButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    new ResetOutgoingSequenceDialog(f_parent);
                } catch (Exception ex) {
                	ex.printStackTrace();
                }
            }
        });
        final JButton readRejectButton = new JButton("Read Reject File");
        getContentPane().add(readRejectButton);	
        readRejectButton.setBackground(new Color(217,211,172));
        readRejectButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    new ReadRejectFileDialog(f_parent);
                } catch (Exception ex) {
                	ex.printStackTrace();
                }
            }
        });
        final JButton eodButton = new JButton("Run End Of Day (EOD)");
        getContentPane().add(eodButton);	        
        eodButton.setBackground(new Color(217,211,172));
        eodButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    new EODDialog(f_parent);
                } catch (Exception ex) {
                	ex.printStackTrace();
                }
            }
        });        
        final JButton doneButton = new JButton("DONE");
        getContentPane().add(doneButton);	
        doneButton.setBackground(new Color(217,211,172));
        doneButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    // Disposes the window before clearing the shared flag, so an exception from
                    // dispose would leave the flag true.
                    dispose();
                    dialog_exists = false;
                } catch (Exception ex) {
                	ex.printStackTrace();
                }
            }
        });        
        setSize(new Dimension(370, 250));
        pack();
        setVisible(true);
    }

    /**
     * Reports the static flag, so any instance answers for all options windows, including ones
     * already disposed.
     */
    public boolean dialogExists() {
        return dialog_exists;
    }
}
