/*
 * Builds a frame for viewing log messages. A top bar holds a file-choosing button, a filename
 * label and an error label, and a scrolling list sits below it. The widgets are static, so all
 * instances share the same components. The chooser is set up with a single .log filter.
 * Construction ends by setting the filename label to the default middleware log path and then
 * calling the button's listener once with a synthetic event.
 */
package com.dalnelin.blotter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

class BlotterSysLogFrame extends JFrame 
{
	
	private static final long serialVersionUID = -8715549976550930667L;
	FileChooserActionListener listener = new FileChooserActionListener();
	SimpleFileFilter sff = null;
   /**
    * Static, so building a second frame moves these components out of the first, because a Swing
    * component can have only one parent.
    */
   public static JPanel syslog = new JPanel();
   public static JLabel file_name = new JLabel("Filename: ");
   public static JList messages = new JList();
   public static JScrollPane sp = new  JScrollPane();
   public static JButton file_chooser = new JButton();
   public static JFileChooser fc = new JFileChooser();
   public static JPanel top = new JPanel();
   public static JLabel error_msg = new JLabel();
   String[] ext = {".log"};
	Date da = new Date();



   public BlotterSysLogFrame()
   {
   	super();
   	getContentPane().add(syslog);
   	syslog.setLayout(new BorderLayout());
   	syslog.add(top, BorderLayout.NORTH);
   	syslog.add(sp, BorderLayout.CENTER);
   	sp.getViewport().setView(messages);
   	
   	// One row of four cells, though only three components are added to it.
   	top.setLayout(new GridLayout(1, 4, 10, 10));
   	top.setBackground(new Color(217, 211, 172));
   	top.add(file_chooser);
   	top.add(file_name);
   	error_msg.setFont(new Font("Verdana", Font.PLAIN, 12));
   	error_msg.setBackground(new Color(238, 234, 196));
   	top.add(error_msg);
   	file_name.setBackground(new Color(202, 198, 165));

   	file_chooser.setText("Choose File");
   	file_chooser.setBackground(new Color(202, 198, 165));
   	fc.setMultiSelectionEnabled(false);
   	sff = new SimpleFileFilter(ext,"Log Files (*.log)");
   	// Drops the chooser's current filter, which is the accept-all filter by default, before the
   	// .log filter becomes the current one.
   	fc.removeChoosableFileFilter(fc.getFileFilter());
	fc.setFileFilter(sff);
	fc.addChoosableFileFilter(sff);
	file_chooser.addActionListener( listener );
	file_name.setText("./"+Blotter.DEFAULT_MIDDLEWARE_ID+".log");
	// 1001 is the value of ActionEvent.ACTION_PERFORMED. The event is handed straight to the
	// listener, so its handling runs inside the constructor, after the label already holds the
	// default path.
	ActionEvent ae = new ActionEvent(this, 1001, "Default: ");
	listener.actionPerformed(ae);   	
   }

}
