/*
 * Polls a RandomAccessFile every five seconds and shows its lines in BlotterSysLogFrame.messages.
 * Each pass of run posts the read to the Swing event thread with invokeLater. The file pointer,
 * lines_ and saved_file_length persist between polls, so each read resumes where the last stopped
 * and appends. setFile swaps in a new file and empties the list.
 */
package com.dalnelin.blotter;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Vector;

import javax.swing.SwingUtilities;

class LogFileMonitor extends Thread {
  private Vector<String> lines_;
  private RandomAccessFile file_ = null;
  private long saved_file_length;
  private long new_file_length;
  
  LogFileMonitor (BlotterSysLogFrame bslf) {
    lines_ = new Vector<String>();
    saved_file_length = 0;
    new_file_length = 0;
  }

  /**
   * The finally block runs even after the NullPointerException return, so the first call, made
   * with no file yet, still installs rasf and resets the lengths.
   */
  public void setFile (RandomAccessFile rasf) {
    try {
      file_.close();
    } catch (NullPointerException e) {
      return;
    } catch (IOException ioe) {
      ioe.printStackTrace();
    } finally {
      saved_file_length = 0;
      new_file_length = 0;
      file_ = rasf;
      if (! lines_.isEmpty()) {
        lines_.removeAllElements();
      }
      BlotterSysLogFrame.messages.setListData(lines_);
    }    
  }

  public void run () {
    while (true) {
      BlotterSysLogFrame.error_msg.setText("Reading messages...");
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
            try {
            try {
            new_file_length = file_.length();
            // Reading happens only when the file grew, so a shrunken file shows nothing new until
            // it exceeds the saved length.
            if (new_file_length > saved_file_length) {
              String msg;
              while ((msg = file_.readLine()) != null) {
                // The index comes from the trimmed line it is applied to. For "k':[abc]" it keeps
                // the text after "':[" minus the last character: "abc".
                int i = msg.trim().indexOf("':[");
                if (i > 0) {
                  String text = msg.trim().substring(i+3);
                  // If nothing follows the marker, substring(0, -1) throws and the catch shows
                  // "Error reading file".
                  lines_.add(text.substring(0, text.length()-1));
                } else {
                  lines_.add(msg.trim());
                }
              }
              BlotterSysLogFrame.messages.setListData(lines_);
              BlotterSysLogFrame.error_msg.setText("");
              saved_file_length = new_file_length;
            }
            } catch (Exception io) {
            	io.printStackTrace();
              BlotterSysLogFrame.error_msg.setText("Error reading file");
            }
          if (lines_.isEmpty()) {
            BlotterSysLogFrame.error_msg.setText("File is empty");
          }
          } catch (Exception ee) { ee.printStackTrace(); }
        }
      });
      try {
        // An interrupt is printed and the loop carries on polling.
        Thread.sleep(5000);
      } catch(InterruptedException inte) {
    	  inte.printStackTrace();
      }
    }
  }
}
