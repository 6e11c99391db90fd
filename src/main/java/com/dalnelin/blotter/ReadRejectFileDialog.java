/*
 * Modal dialog that loads a reject file chosen by the operator and lists its lines, showing for
 * each line either the bracketed text after a marker or the whole trimmed line. The constructor
 * builds a top section through makeClientSetupPanel, holding the file name field, the file chooser
 * button, a session combo and the scrolling message list. It then adds a status label and
 * READ/CANCEL buttons and shows itself. Because the dialog is modal, setVisible blocks until
 * CANCEL disposes it. makeClientSetupPanel ends with clearAllValues, which prefills the file name
 * with the day's reject file path for the configured side, and READ refills the shared lines
 * vector from that file and hands it to the list.
 */
package com.dalnelin.blotter;

import com.dalnelin.appia.protocols.AbstractFormatter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;
import java.util.Date;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class ReadRejectFileDialog extends JDialog
{
	private static final long serialVersionUID = -4289459141506835182L;
	SimpleFileFilter sff = null;
    boolean dialog_exists;
    JTextField file_name = new JTextField();
    JList messages = new JList();
    JLabel error_msg = new JLabel();
    JComboBox target = new JComboBox();
    JPanel top_panel = null;
    JScrollPane sp = new JScrollPane();
    JButton file_chooser = new JButton();
    JFileChooser fc = new JFileChooser();
    /**
     * A separate frame created along with the dialog, not the parent passed to the constructor. It
     * only serves as the owner of the file chooser.
     */
    JFrame f_parent = new JFrame();
    /**
     * Backing data for the message list. READ empties and refills it, and setListData then shows
     * it.
     */
    Vector<String> lines = new Vector<String>();
    /**
     * Extensions handed to the chooser's filter together with its description.
     */
    String ext[] = { ".rej" };  


    public ReadRejectFileDialog(JFrame parent)
    {
        // True makes the dialog modal, so the setVisible call at the end of this constructor does
        // not return until the dialog is disposed.
        super(parent, "Read Reject File", true);
        parent.setBackground(new Color(238,234,196));
        dialog_exists = true;
        // Offsets from this dialog's own current location, not from the parent's bounds as
        // OptionDialog does. A new window starts at (0, 0), which gives (100, 60).
        Point p = getLocation();
        setLocation(p.x + 100, p.y + 60);
        setResizable(true);
        JPanel top = new JPanel();
        top.setBackground(new Color(238,234,196));
        makeClientSetupPanel(top);
        JPanel middle = new JPanel();
        middle.setBackground(new Color(238,234,196));
        middle.add(error_msg);
        JPanel bottom = new JPanel();
        bottom.setBackground(new Color(238,234,196));
        bottom.setLayout(new GridLayout(1, 3, 10, 10));
        bottom.setFont(new Font("Verdana", Font.BOLD, 12));
        
        final JButton read = new JButton("READ");
        bottom.add(read);	
        read.setBackground(new Color(217,211,172));
        read.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    messages.removeAll();
                    lines.removeAllElements();
                    if(file_name.getText().length() == 0) 
                        error_msg.setText("Bad File Name");
                    File file = new File(file_name.getText());
                    if(!file.exists()) 
                        error_msg.setText("File Not Found.");
                    RandomAccessFile reject_file = null;
                    try 
                    {
                        error_msg.setText("Reading messages...");
                        // RandomAccessFile.readLine reads single bytes as characters, strips the
                        // line terminator and returns null at end of file, which ends the loop.
                        reject_file = new RandomAccessFile(file, "r");
                        String msg;
                        while((msg = reject_file.readLine()) != null) 
                        {
                            // For "x':[ABC]" i is 1, key becomes "ABC]" and "ABC" is stored. A
                            // line that starts with the marker (i == 0) is kept whole. The index
                            // is taken on the trimmed line it is applied to.
                            int i = msg.trim().indexOf("\':[");
                            if(i > 0)
                            {
                                String key = msg.trim().substring(i + 3);
                                lines.add(key.substring(0, key.length() - 1));
                            } else
                            {
                                lines.add(msg.trim());
                            }
                        }
                        // The list receives the whole vector at once after the loop and is not
                        // updated line by line.
                        messages.setListData(lines);
                        error_msg.setText("");
                        reject_file.close();
                    }
                    catch(FileNotFoundException fnfe) 
                    {
                        // Raised by the RandomAccessFile constructor when the file cannot be
                        // opened, so no handle exists yet that needs closing.
                        error_msg.setText("File Not Found. Please choose another.");
                    }
                    catch(Exception ex) 
                    {
                    	ex.printStackTrace();
                        error_msg.setText("Error reading file");
                        if (reject_file != null)
                            reject_file.close();
                    }
                    // Separates an existing file that produced no lines, which still reaches the
                    // list as an empty model, from a missing file.
                    if(lines.isEmpty() && file.exists()) 
                        error_msg.setText("File is empty");
                } catch (Exception ex) {
                	ex.printStackTrace();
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
        getContentPane().add("Center", middle);
        getContentPane().add("South", bottom);
        setSize(new Dimension(260, 100));
        setVisible(true);       
    }

    public boolean dialogExists() {
        return dialog_exists;
    }

    public void makeClientSetupPanel(JPanel p) {
        top_panel = new JPanel();
        top_panel.setBackground(new Color(238,234,196));
        JPanel middle = new JPanel();
        middle.setBackground(new Color(238,234,196));
        JPanel bottom = new JPanel();
        bottom.setBackground(new Color(238,234,196)); 
        p.setLayout(new BorderLayout(3, 3));
        p.setBackground(new Color(238,234,196));
        // The two rows stay fixed, so the five components added below (label, field, chooser
        // button, label, combo) form ceil(5 / 2) = 3 columns.
        top_panel.setLayout(new GridLayout(2, 2, 3, 3));
        top_panel.setFont(new Font("Verdana", Font.ITALIC, 12));
        // Alignment 4 is SwingConstants.RIGHT, which pushes the label text against the field
        // beside it.
        top_panel.add(new JLabel("Filename:", 4));
        file_name.setFont(new Font("Verdana", Font.PLAIN, 12));
        file_name.setBackground(new Color(238,234,196));
        top_panel.add(file_name);
        fc.setMultiSelectionEnabled(false);
        sff = new SimpleFileFilter(ext, "Reject Files (*.rej)");
        // Here getFileFilter returns the chooser's initial accept-all filter. Removing it leaves
        // the reject-file filter as the only choice.
        fc.removeChoosableFileFilter(fc.getFileFilter());
        fc.setFileFilter(sff);
        fc.addChoosableFileFilter(sff);
        file_chooser.setFont(new Font("Verdana", Font.BOLD, 12));
        file_chooser.setBackground(new Color(202,198,165));
        file_chooser.setText("Choose File");
        top_panel.add(file_chooser);
        file_chooser.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    int option = fc.showOpenDialog(f_parent);
                    // 0 is JFileChooser.APPROVE_OPTION. Cancelling, or an error, leaves the
                    // current file name untouched.
                    if(option == 0)
                        file_name.setText(fc.getSelectedFile().getAbsolutePath());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        // Combo entries follow the order of Blotter.opData, one session ID per entry.
        for(int i = 0; i < Blotter.opData.length; i++) 
        {
            target.addItem(Blotter.opData[i].getSessionID());
        }
        top_panel.add(new JLabel("Remote id:", 4));
        target.setFont(new Font("Verdana", Font.PLAIN, 12));
        target.setBackground(new Color(238,234,196));
        top_panel.add(target);
        target.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    // Choosing a remote id only clears the status line.
                    error_msg.setText("");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        middle.setLayout(new GridLayout(1, 1, 3, 3));
        messages.setFont(new Font("Monospaced", Font.PLAIN, 9));
        messages.setBackground(new Color(238,234,196));
        sp.getViewport().setView(messages);
        middle.add(sp);
        p.add("North", top_panel);
        p.add("Center", middle);
        p.add("South", bottom);
        // Runs last, so the file name field, already added above, receives its default path.
        clearAllValues();
    }

    /**
     * Presets the file name to today's reject file. SELL_SIDE selects the sell directory and any
     * other value selects buy.
     */
    void clearAllValues()
    {
        Date date = new Date();
        String path = new String();
        String fileName = new String();
        switch(Blotter.AppiaType)
        {
        case Blotter.SELL_SIDE:
            // With a Windows separator this gives the directory C:\Javelin\Appia\sell\ and a file
            // name made of that directory, the letter C, the long date and .rej.
            path = "C:" + File.separator + "Javelin" + File.separator + "Appia" + File.separator + "sell" + File.separator;
            fileName = path + "C" + AbstractFormatter.getLongDate(date) + ".rej";        
            file_name.setText(fileName.trim());
            error_msg.setText("");
            break;

        default:
            path = "C:" + File.separator + "Javelin" + File.separator + "Appia" + File.separator + "buy" + File.separator;
            fileName = path + "C" + AbstractFormatter.getLongDate(date) + ".rej";        
            file_name.setText(fileName.trim());
            error_msg.setText("");
            break;
        }
    }
}
