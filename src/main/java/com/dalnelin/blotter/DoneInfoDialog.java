/*
 * Shows one trade's details in a modeless dialog and, on ACCEPT, turns them into an
 * ExecutionReport, marks the trade DONE, posts the report through Blotter.appia_ and hands the
 * trade to Blotter.doAcceptDone. The constructor stores the TradeData before calling makePanel,
 * which fills the label grid from it and attaches input verifiers to the Exec ID and free-text
 * fields. ACCEPT, CLEAR and CANCEL each react to a mouse click and to Enter on the focused button,
 * and ACCEPT runs validateTheFields before building anything. The verifiers, validateTheFields and
 * a failed send all write to the shared validate_msg label, and the static dialog_exists flag
 * tracks whether a dialog is open.
 */
package com.dalnelin.blotter;

import com.dalnelin.appia.ExecutionReport;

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
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.swing.InputVerifier;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

class DoneInfoDialog extends JDialog {
	

	private static final long serialVersionUID = 3666903294940422407L;

	/**
	 * Static, so one flag is shared by every instance; opening any dialog sets it, and ACCEPT,
	 * CANCEL or closing the window clears it.
	 */
	static boolean dialog_exists = false;

	JLabel symbol = new JLabel();
	JLabel quantity = new JLabel();
	JLabel avg_price = new JLabel();
	JLabel cancel_id = new JLabel();

	/**
	 * Only exec_id and fftext are editable; every other value field is a label filled once from
	 * trade_data in makePanel.
	 */
	JTextField exec_id = new JTextField(10);
	JLabel ord_id = new JLabel();
	JTextField fftext = new JTextField(10);

	JLabel side = new JLabel();
	JLabel sender = new JLabel();
	JLabel target = new JLabel();

	JLabel symbol_info = new JLabel("Symbol:", SwingConstants.RIGHT);
	JLabel quantity_info = new JLabel("Quantity:", SwingConstants.RIGHT);
	JLabel avg_price_info = new JLabel("Average Price:", SwingConstants.RIGHT);
	JLabel cancel_id_info = new JLabel("Cancel ID:", SwingConstants.RIGHT);

	JLabel exec_id_info = new JLabel("Exec ID:", SwingConstants.RIGHT);
	JLabel ord_id_info = new JLabel("Client Order ID:", SwingConstants.RIGHT);
	JLabel fftext_info = new JLabel("Free Form Text:", SwingConstants.RIGHT);
	
	JLabel side_info = new JLabel("Side:", SwingConstants.RIGHT);
	JLabel sender_info = new JLabel("Sender:", SwingConstants.RIGHT);
	JLabel target_info = new JLabel("Target:", SwingConstants.RIGHT);

	/**
	 * Shared status line written by both input verifiers, by validateTheFields, by clearAllValues
	 * and by the send-failure path.
	 */
	JLabel validate_msg = new JLabel();

	/**
	 * The blotter's own trade object: ACCEPT changes it in place, and only a failed post restores
	 * it from a copy.
	 */
	TradeData trade_data;
	int style;

	/**
	 * parent must be non-null because its background is set at once, and the dialog makes itself
	 * visible at the end, so callers need not call setVisible.
	 */
	public DoneInfoDialog(JFrame parent, TradeData t) {
		super(parent, "Done", false);

		parent.setBackground(new Color(238, 234, 196));
		dialog_exists = true;
		// Offsets the dialog 100 pixels right and 60 down from where it sits before this call.
		Point p = this.getLocation();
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

		JPanel middle = new JPanel();
		middle.setBackground(new Color(238, 234, 196));

		JPanel bottom = new JPanel();
		bottom.setBackground(new Color(238, 234, 196));

		// Must come before makePanel, which reads side, symbol, quantities, ids and sender/target
		// from trade_data.
		trade_data = t;

		makePanel(top);

		bottom.setLayout(new GridLayout(1, 3, 10, 10));
		bottom.setFont(new Font("Verdana", Font.BOLD, 12));

		JButton accept = new JButton("ACCEPT");
		bottom.add(accept);
		accept.setBackground(new Color(217, 211, 172));
		// Enter on a focused ACCEPT button runs the same report-building steps as a click, and
		// nothing happens unless validateTheFields passes.
		accept.addKeyListener(new KeyListener() {

			public void keyPressed(KeyEvent e) {
				try {
					if ((e.getKeyCode() == KeyEvent.VK_ENTER)
						    && (validateTheFields())) {
					    			ExecutionReport exec_rpt = new ExecutionReport();
					    			exec_rpt.header.TargetCompID = trade_data.getTarget();
					    			exec_rpt.header.SendingTime =
					    			trade_data.getTransactTime();
								exec_rpt.ClOrdID = trade_data.getClientId();
					    			exec_rpt.OrderID = trade_data.getClientId();
								if (exec_id.getText().equals("")) {
					    			    exec_rpt.ExecID = trade_data.getExecId();
								} else {
								    exec_rpt.ExecID = exec_id.getText();
								}
					    			exec_rpt.ExecTransType = "0";
					    			exec_rpt.OrdStatus = "3";
					    			exec_rpt.ExecType = "3";
					    			exec_rpt.Symbol = trade_data.getSymbol();
					    			// The report sends BUY as "1" and SELL as "2"; any other side
					    			// text is passed through unchanged.
					    			if (trade_data.getSide().equals("BUY")) {
					    	    			    exec_rpt.Side = "1";
					    			} else if (trade_data.getSide().equals("SELL")) {
					    			    exec_rpt.Side = "2";
					    			} else {
					    			    exec_rpt.Side = trade_data.getSide();
					    			}
					    			exec_rpt.OrderQty = trade_data.getQuantity();
					    			exec_rpt.LeavesQty = trade_data.getLeavesQuantity();
					    			exec_rpt.CumQty = trade_data.getExecutedQuantity();
					    			exec_rpt.LastPx = trade_data.getLastPrice();
					    			exec_rpt.LastShares = trade_data.getLastQuantity();
					    			exec_rpt.AvgPx = trade_data.getAvgPrice();

					    			// Builds the UTC time as yyyyMMdd-HH:mm:ss. Calendar months
					    			// run 0 to 11, hence the +1, and each part below 10 gets a
					    			// leading zero, so month 3, hour 9 and second 5 become 03, 09
					    			// and 05. The same string is stored on the trade and sent as
					    			// TransactTime.
					    			Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
								cal.setTime(new Date());
								int year = cal.get(Calendar.YEAR);
								int month = cal.get(Calendar.MONTH) + 1;
								int day = cal.get(Calendar.DAY_OF_MONTH);
								int hour = cal.get(Calendar.HOUR_OF_DAY);
								int min = cal.get(Calendar.MINUTE);
								int sec = cal.get(Calendar.SECOND);
					    
								String ys = String.valueOf(year);
								String ms = String.valueOf(month);
								if (month < 10) ms = "0"+ms;
								String ds = String.valueOf(day);
								if (day < 10) ds = "0"+ds;
								String fixDate = ys+ms+ds;

								String hh = String.valueOf(hour);
								if (hour < 10) hh = "0"+hh;
								String mm = String.valueOf(min);
								if (min < 10) mm = "0"+mm;
								String ss = String.valueOf(sec);
								if (sec < 10) ss = "0"+ss;
								String fixTime = hh+":"+mm+":"+ss;

								// Kept so a failed send leaves the trade as it was.
								TradeData before = new TradeData(TradeState.INIT);
								before.copyValues(trade_data);
								trade_data.setLastTime(fixDate+"-"+fixTime);
								exec_rpt.TransactTime = fixDate+"-"+fixTime;
								exec_rpt.Text = fftext.getText().trim();
					    			trade_data.setReceivedText(exec_rpt.Text);

					    			// Set before posting so the trade handed to doAcceptDone is
					    			// already DONE; a failed post undoes this through copyValues.
					    			trade_data.setState(TradeState.DONE);

					    			// A failed send puts the trade back and keeps the dialog open
					    			// with the reason.
					    			try {
					    				// The post key is the client order id followed by the
					    				// timestamp, so two accepts for one order within the same
					    				// second produce the same key.
					    				Blotter.appia_.post(exec_rpt.ClOrdID + exec_rpt.TransactTime, trade_data.getSessionID(), exec_rpt);
					    			} catch (Exception pe) {
					    				pe.printStackTrace();
					    				trade_data.copyValues(before);
					    				validate_msg.setText("Send failed: " + pe.getMessage());
					    				return;
					    			}
					    			// Reached only after a successful post: the dialog closes
					    			// first, then the blotter is told, then the shared flag is
					    			// cleared.
					    			dispose();

					    			Blotter.doAcceptDone(trade_data);
					    			dialog_exists = false;
								}
				} catch (Exception ee) {
					ee.printStackTrace();
				}
			}

			public void keyReleased(KeyEvent e) {
			}

			public void keyTyped(KeyEvent e) {
			}
		});
		// Click path for ACCEPT, step for step the same as the Enter handler above it.
		accept.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					if (validateTheFields()) {			    
			    			ExecutionReport exec_rpt = new ExecutionReport();
			    			exec_rpt.header.TargetCompID = trade_data.getTarget();
			    			exec_rpt.header.SendingTime =
			    			trade_data.getTransactTime();
						exec_rpt.ClOrdID = trade_data.getClientId();
			    			exec_rpt.OrderID = trade_data.getClientId();
						if (exec_id.getText().equals("")) {
			    			    exec_rpt.ExecID = trade_data.getExecId();
						} else {
						    exec_rpt.ExecID = exec_id.getText();
						}
			    			exec_rpt.ExecTransType = "0";
			    			exec_rpt.OrdStatus = "3";
			    			exec_rpt.ExecType = "3";
			    			exec_rpt.Symbol = trade_data.getSymbol();
			    			if (trade_data.getSide().equals("BUY")) {
			    	    			    exec_rpt.Side = "1";
			    			} else if (trade_data.getSide().equals("SELL")) {
			    			    exec_rpt.Side = "2";
			    			} else {
			    			    exec_rpt.Side = trade_data.getSide();
			    			}
			    			exec_rpt.OrderQty = trade_data.getQuantity();
			    			exec_rpt.LeavesQty = trade_data.getLeavesQuantity();
			    			exec_rpt.CumQty = trade_data.getExecutedQuantity();
			    			exec_rpt.LastPx = trade_data.getLastPrice();
			    			exec_rpt.LastShares = trade_data.getLastQuantity();
			    			exec_rpt.AvgPx = trade_data.getAvgPrice();

			    			// All six fields are read from one Calendar snapshot, so date and time
			    			// come from the same instant; for a four-digit year the date is eight
			    			// digits and the time eight characters.
			    			Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
						cal.setTime(new Date());
						int year = cal.get(Calendar.YEAR);
						int month = cal.get(Calendar.MONTH) + 1;
						int day = cal.get(Calendar.DAY_OF_MONTH);
						int hour = cal.get(Calendar.HOUR_OF_DAY);
						int min = cal.get(Calendar.MINUTE);
						int sec = cal.get(Calendar.SECOND);
			    
						String ys = String.valueOf(year);
						String ms = String.valueOf(month);
						if (month < 10) ms = "0"+ms;
						String ds = String.valueOf(day);
						if (day < 10) ds = "0"+ds;
						String fixDate = ys+ms+ds;

						String hh = String.valueOf(hour);
						if (hour < 10) hh = "0"+hh;
						String mm = String.valueOf(min);
						if (min < 10) mm = "0"+mm;
						String ss = String.valueOf(sec);
						if (sec < 10) ss = "0"+ss;
						String fixTime = hh+":"+mm+":"+ss;

						// Copied before setLastTime, setReceivedText and setState, so all three
						// changes are undone together when the post throws.
						TradeData before = new TradeData(TradeState.INIT);
						before.copyValues(trade_data);
						trade_data.setLastTime(fixDate+"-"+fixTime);
						exec_rpt.TransactTime = fixDate+"-"+fixTime;
						exec_rpt.Text = fftext.getText().trim();
			    			trade_data.setReceivedText(exec_rpt.Text);

			    			trade_data.setState(TradeState.DONE);

			    			try {
			    				// The exception is caught here so the dialog stays open and shows
			    				// the message instead of closing.
			    				Blotter.appia_.post(exec_rpt.ClOrdID + exec_rpt.TransactTime, trade_data.getSessionID(), exec_rpt);
			    			} catch (Exception pe) {
			    				pe.printStackTrace();
			    				trade_data.copyValues(before);
			    				validate_msg.setText("Send failed: " + pe.getMessage());
			    				return;
			    			}
			    			dispose();

			    			Blotter.doAcceptDone(trade_data);
			    			dialog_exists = false;
					}
		    		} catch (Exception ee) {
		        		ee.printStackTrace();
		    		}
			}
		});

		// CLEAR resets only the free text and the message; the Exec ID keeps whatever was typed.
		JButton clear = new JButton("CLEAR");
		bottom.add(clear);
		clear.setBackground(new Color(217, 211, 172));
		clear.addKeyListener(new KeyListener() {

			public void keyPressed(KeyEvent e) {
				try {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						clearAllValues();
					}
				} catch (Exception ee) {
					ee.printStackTrace();
				}
			}

			public void keyReleased(KeyEvent e) {
			}

			public void keyTyped(KeyEvent e) {
			}
		});
		clear.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				try {
					clearAllValues();
				} catch (Exception ee) {
					ee.printStackTrace();
				}
			}
		});

		// CANCEL closes without touching trade_data or posting anything.
		JButton cancel = new JButton("CANCEL");
		bottom.add(cancel);
		cancel.setBackground(new Color(217, 211, 172));
		cancel.addKeyListener(new KeyListener() {

			public void keyPressed(KeyEvent e) {
				try {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						dispose();
						dialog_exists = false;
					}
				} catch (Exception ee) {
					ee.printStackTrace();
				}
			}

			public void keyReleased(KeyEvent e) {
			}

			public void keyTyped(KeyEvent e) {
			}
		});

		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					dispose();
					dialog_exists = false;
				} catch (Exception ee) {
					ee.printStackTrace();
				}
			}
		});

		// Uses the JDialog content pane's default BorderLayout with the old string-constraint form
		// of add.
		getContentPane().add("North", top);

		getContentPane().add("Center", middle);
		validate_msg.setFont(new Font("Verdana", Font.BOLD, 12));
		validate_msg.setForeground(Color.red);
		validate_msg.setVisible(true);
		// A Swing component has a single parent, so this add moves validate_msg out of the top
		// grid where makePanel placed it.
		middle.add(validate_msg);

		getContentPane().add("South", bottom);
		getContentPane().setBackground(new Color(238, 234, 196));

		setSize(new Dimension(300, 360));
		setVisible(true);
	}

	/**
	 * Reads the static flag, so any instance reports whether some DoneInfoDialog is open, not this
	 * one.
	 */
	public boolean dialogExists() {
		return dialog_exists;
	}

	/**
	 * Fills a 10-row, 2-column grid with nine caption/value pairs, then validate_msg and a blank
	 * filler label, so the cells pair up as caption on the left and value on the right.
	 */
	public void makePanel(JPanel p) {
		p.setLayout(new GridLayout(10, 2, 20, 10));
		p.setFont(new Font("Verdana", Font.ITALIC, 10));
		p.setBackground(new Color(238, 234, 196));

		
		p.add(side_info);
		side.setFont(new Font("Verdana", Font.PLAIN, 10));
		side.setBackground(new Color(238, 234, 196));
		if (trade_data.getSide().equals("BUY")) {
		    side.setText("BUY");
		} else if (trade_data.getSide().equals("SELL")) {
		    side.setText("SELL");
		} else {
		    side.setText(trade_data.getSide());
		}
		p.add(side);

		p.add(symbol_info);
		symbol.setFont(new Font("Verdana", Font.PLAIN, 10));
		p.add(symbol);
		// Symbol and its suffix are joined with one space; an empty suffix leaves a trailing
		// space.
		symbol.setText(trade_data.getSymbol() + " " + trade_data.getSymbolSfx());
		symbol.setBackground(new Color(238, 234, 196));

		p.add(quantity_info);
		quantity.setFont(new Font("Verdana", Font.PLAIN, 10));
		// Shows the executed quantity, the same value sent as CumQty, not the order quantity.
		quantity.setText(FormatString.money(trade_data.getExecutedQuantity(), 4));
		quantity.setBackground(new Color(238, 234, 196));
		p.add(quantity);

		p.add(avg_price_info);
		avg_price.setFont(new Font("Verdana", Font.PLAIN, 10));
		avg_price.setText(FormatString.money(trade_data.getAvgPrice(), 4));
		avg_price.setBackground(new Color(238, 234, 196));
		p.add(avg_price);

		p.add(sender_info);
		sender.setFont(new Font("Verdana", Font.PLAIN, 10));
		sender.setText(trade_data.getSender());
		sender.setBackground(new Color(238, 234, 196));
		p.add(sender);

		p.add(target_info);
		target.setFont(new Font("Verdana", Font.PLAIN, 10));
		target.setText(trade_data.getTarget());
		target.setBackground(new Color(238, 234, 196));
		p.add(target);

		p.add(ord_id_info);
		ord_id.setFont(new Font("Verdana", Font.PLAIN, 10));
		ord_id.setText(trade_data.getClientId());
		ord_id.setBackground(new Color(238, 234, 196));
		p.add(ord_id);

		p.add(exec_id_info);
		exec_id.setFont(new Font("Verdana", Font.PLAIN, 10));
		// Starts empty, so the user must type an Exec ID; validateTheFields rejects lengths
		// outside 1 to 10.
		exec_id.setText(""); 
		exec_id.setBackground(new Color(238, 234, 196));
		p.add(exec_id);
		// verify fails on empty input, on more than 10 characters, on text equal to the Exec ID of
		// the trade found by this session and client id, and on any exception during that lookup.
		exec_id.setInputVerifier(new InputVerifier() {
			public boolean verify(JComponent comp) {
				boolean returnValue = true;
				JTextField exec_id = (JTextField) comp;
				String content = exec_id.getText();
				if (content.length() != 0) {
					try {
						if (content.length() > 10) {
						    	validate_msg.setText("Invalid Exec ID.");
						    	returnValue = false;				    
						}
                				if (TradeInfo.getTradeDataByClientId(trade_data.getSessionID(), trade_data.getClientId()).getExecId().equals(
                    				    exec_id.getText())) {
                    				    validate_msg.setText("Invalid Exec Id: Id must be unique");
                    				    returnValue = false;				    
                				}
					} catch (Exception eid) {
						returnValue = false;
					}
				} else {
				    	validate_msg.setText("Invalid Exec Id.");
				    	returnValue = false;				    
				}
				return returnValue;
			}

			// super.shouldYieldFocus runs verify, then this overwrites verify's message with its
			// own; returning false keeps focus in the field until the input is valid.
			public boolean shouldYieldFocus(JComponent input) {
				boolean valid = super.shouldYieldFocus(input);
				if (!valid) {
                			if (TradeInfo.getTradeDataByClientId(trade_data.getSessionID(), trade_data.getClientId()).getExecId().equals(
                    			    exec_id.getText())) {
                    			    validate_msg.setText("Invalid Exec Id: Id must be unique");
                			} else {
                			    validate_msg.setText("Invalid Exec ID");
				        }
				} else {
				    	validate_msg.setText("");
				}
				return valid;
			}
		});

		p.add(fftext_info);
		fftext.setFont(new Font("Verdana", Font.PLAIN, 10));
		fftext.setBackground(new Color(238, 234, 196));
		fftext.setText("");
		p.add(fftext);
		// Empty free text is accepted here; only text longer than 10 characters fails, for example
		// 11 characters sets the message and returns false.
		fftext.setInputVerifier(new InputVerifier() {
			public boolean verify(JComponent comp) {
				boolean returnValue = true;
				JTextField fftext = (JTextField) comp;
				String content = fftext.getText();
				if (content.length() != 0) {
					try {
						if (content.length() > 10) {
						    	validate_msg.setText("Invalid Free Form Text.");
						    	returnValue = false;				    
						}
					} catch (Exception fft) {
						returnValue = false;
					}
				} 
				return returnValue;
			}

			// As with Exec ID, the message written by verify is replaced here, and an invalid
			// entry holds focus.
			public boolean shouldYieldFocus(JComponent input) {
				boolean valid = super.shouldYieldFocus(input);
				if (!valid) {
                			    validate_msg.setText("Invalid Free Form Text");
				} else {
				    	validate_msg.setText("");
				}
				return valid;
			}
		});

		p.add(validate_msg);
		p.add(new JLabel("", SwingConstants.RIGHT));

		// Runs last, so the dialog opens with empty free text and no message.
		clearAllValues();
	}

	/**
	 * Leaves exec_id untouched; only free text and the status line are reset.
	 */
	void clearAllValues() {
		fftext.setText("");
		validate_msg.setText("");
	}

	/**
	 * Checks free text first, so when both fields are bad only the free-text message shows;
	 * uniqueness of the Exec ID is checked only by its input verifier, not here.
	 */
	boolean validateTheFields() {
		if (fftext.getText().length() > 10) {
		    validate_msg.setText("Invalid Free Form Text");
		    return false;
		}
		if (exec_id.getText().length() < 1 || exec_id.getText().length() > 10) {
		    validate_msg.setText("Invalid Exec ID");
		    return false;
		}
		return true;
	}
}
