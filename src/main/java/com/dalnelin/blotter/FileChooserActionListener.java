/*
 * Picks a log file, either straight from the shared file-name field when the command starts with
 * "Default:" or through the shared file chooser, then checks the name and that the file exists
 * before opening it read-write. The first successful open creates and starts a LogFileMonitor;
 * later opens only hand that monitor the new file. Failures are written to the frame's shared
 * error label instead of being thrown.
 */
package com.dalnelin.blotter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import javax.swing.JFileChooser;
import javax.swing.JFrame;

class FileChooserActionListener
        implements ActionListener {
    JFrame parent;

    RandomAccessFile log_file;

    LogFileMonitor lfm = null;
    /**
     * Read from Blotter.bslf once, when this listener is constructed.
     */
    BlotterSysLogFrame bslf = Blotter.bslf;

    public void actionPerformed(ActionEvent e) {

        try {

            int option;

        if (e.getActionCommand().startsWith("Default:")) {
      option = JFileChooser.APPROVE_OPTION;
    } else {
      option = BlotterSysLogFrame.fc.showOpenDialog(parent);
      // was one chosen?
      if (option == JFileChooser.APPROVE_OPTION) {
        // Writing the chosen path into the shared field lets both routes run the same checks
        // below.
        BlotterSysLogFrame.file_name.setText(BlotterSysLogFrame.fc.getSelectedFile().getAbsolutePath());
      }    // any file chosen
            }
      if (option == JFileChooser.APPROVE_OPTION) {
        // if so, make a RAF of it

        if (BlotterSysLogFrame.file_name.getText().length() == 0) {
          BlotterSysLogFrame.error_msg.setText("Bad File Name");
          return;
                }
        File f = new File(BlotterSysLogFrame.file_name.getText());
                if (!f.exists()) {
          BlotterSysLogFrame.error_msg.setText("Couldn't find any file named "
                  + BlotterSysLogFrame.file_name.getText());
          return;
        }

        if (BlotterSysLogFrame.file_name.getText().length() == 0) {
          BlotterSysLogFrame.error_msg.setText("Bad File Name");
        }

        // Opening fails with an IOException, caught below, if the file cannot be opened for
        // writing.
        log_file = new RandomAccessFile(f, "rw");

        // Start up the memory/log file monitor thread
                try {
                    // Because lfm lives on this listener, only one monitor thread is started per
                    // listener.
                    if (lfm == null) {

                        lfm = new LogFileMonitor(bslf);

            lfm.isAlive();

            if (log_file != null) {
                            lfm.setFile(log_file);
                }
            lfm.start();
                    } else {
                        lfm.setFile(log_file);
                    }
                } catch (Exception ee) {
                    ee.printStackTrace();
                }

        }
        } catch (IOException ioe) {
            BlotterSysLogFrame.error_msg.setText("System Error: File cannot be opened.");
        } catch (NullPointerException npe) {

            BlotterSysLogFrame.error_msg.setText("System Error: File cannot be opened.");
        } catch (Exception ee) {

            BlotterSysLogFrame.error_msg.setText("Fatal Error: File cannot be found.");

        }

    }
}
