/*
 * Shows a non-modal Swing dialog with one order's details from a TradeData, and lets the user
 * enter a cancel id and optional free text to send a FIX OrderCancelRequest. ACCEPT, by click or
 * Enter, runs validateTheFields and builds the request from trade_data and the SessionInfo for its
 * target. It then marks the trade pending cancel and posts the request through Blotter.appia_.
 * Only after a post that does not throw does it register the trade with TradeInfo, update the
 * blotter row and close. CLEAR empties the entry fields, while CANCEL or the close box just
 * disposes, and the static dialog_exists flag tracks whether a dialog is open.
 */
package com.dalnelin.blotter;

import com.dalnelin.appia.javatoolkit.middleware.Logger;
import com.dalnelin.appia.javatoolkit.middleware.SessionInfo;
import com.dalnelin.javatoolkit.fix.FixConstants;
import com.dalnelin.javatoolkit.fix.FixMessageObject;
import com.dalnelin.javatoolkit.message.MessageData;
import com.dalnelin.javatoolkit.message.MessageObject;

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
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import javax.swing.InputVerifier;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

class CancelDialog extends JDialog 
{
	private static final long serialVersionUID = 1903332362331286195L;
	
	/**
	 * Simple class name used as the log prefix; "com.dalnelin.blotter.CancelDialog" becomes
	 * "CancelDialog".
	 */
	protected final static String name = CancelDialog.class.getName().substring(CancelDialog.class.getName().lastIndexOf(".") + 1, CancelDialog.class.getName().length());
	
	/**
	 * Taken from Blotter.logger in the constructor when that is set; otherwise it stays null.
	 */
	private Logger logger = null;
	/**
	 * Shared by all instances. The constructor sets it true, and the ACCEPT and CANCEL handlers
	 * set it false after dispose, as does closing the window.
	 */
	static boolean dialog_exists = false;

	JLabel symbol = new JLabel();
	JLabel price = new JLabel();
	/**
	 * Shows the order's client id; its text is the second key the cancel id checks pass to
	 * TradeInfo.getTradeDataByClientId.
	 */
	JLabel ord_id = new JLabel();
	/**
	 * Once validated and trimmed, becomes both the ClOrdID of the cancel request and the trade's
	 * cancel id.
	 */
	JTextField cancel_id = new JTextField(10);
	/**
	 * Optional text, sent as the FIX Text tag only when it is not blank after trimming.
	 */
	JTextField fftext = new JTextField(10);
	JLabel side = new JLabel();
	/**
	 * Shows the trade's session id; its text is the first key the cancel id checks pass to
	 * TradeInfo.getTradeDataByClientId.
	 */
	JLabel target = new JLabel();
	/**
	 * makePanel adds this to the top grid and the constructor then adds it to middle; a Swing
	 * component has one parent, so it ends up in middle.
	 */
	JLabel validate_msg = new JLabel();
	/**
	 * Shows the trade's target comp id.
	 */
	JLabel sender = new JLabel();

	TradeData trade_data;

	/**
	 * Not assigned in this class, so it stays 0 and validateTheFields takes its default branch.
	 */
	int style;

	/**
	 * Builds and shows the dialog; setVisible(true) at the end opens it before the constructor
	 * returns.
	 */
	public CancelDialog(JFrame parent, TradeData t) 
	{
		// The false argument makes the dialog non-modal, so the parent frame stays usable while it
		// is open.
		super(parent, "Cancel Order", false);
		parent.setBackground(new Color(238, 234, 196));
		if (Blotter.logger != null)
		{
			logger = Blotter.logger;
			logger.debug(name + ":  constructor - Opening " + name + " box.");
		}
		dialog_exists = true;
		Point p = getLocation();
		// Shifts the dialog 100 pixels right and 60 down from the location it has before being
		// shown.
		this.setLocation(p.x + 100, p.y + 60);
		this.setResizable(true);
		// Closing the window counts the same as CANCEL.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				dialog_exists = false;
				dispose();
			}
		});
		getContentPane().setBackground(new Color(238, 234, 196));
		JPanel top = new JPanel();
		top.setBackground(new Color(238, 234, 196));
		JPanel middle = new JPanel();
		middle.setBackground(new Color(238, 234, 196));
		JPanel bottom = new JPanel();
		bottom.setBackground(new Color(238, 234, 196));

		JButton accept, clear, cancel;

		// Must be assigned before makePanel, which reads trade_data for every value label.
		trade_data = t;
		makePanel(top);

		bottom.setLayout(new GridLayout(1, 3, 20, 20));
		bottom.setFont(new Font("Verdana", Font.BOLD, 12));
		accept = new JButton("ACCEPT");
		bottom.add(accept);
		accept.setBackground(new Color(217, 211, 172));
		
		// Enter on the focused ACCEPT button runs the same send steps as a click, which the action
		// listener below handles.
		accept.addKeyListener(new KeyListener() 
		{
			public void keyPressed(KeyEvent e) 
			{
				try 
				{  
					if (e.getKeyCode() == KeyEvent.VK_ENTER) 
					{
						if (validateTheFields()) 
						{  
							// Uses the selected grid row, or the last row when none is selected
							// (-1); with no selection and 5 rows this gives 4.
							int current_row = (Blotter.grid.getCurrentRow() > -1 ? Blotter.grid.getCurrentRow() : Blotter.grid.getNumRows() - 1);
							// Kept so a failed send leaves the trade as it was.
							TradeData before = new TradeData(TradeState.INIT);
							before.copyValues(trade_data);
							MessageObject msg = new FixMessageObject();
							msg.setMessageType(FixConstants.OrderCancelRequest);
							// The session is looked up by the trade's target comp id and supplies
							// the protocol, session id and firm ids.
							SessionInfo od = Blotter.getOperatorData(trade_data.getTarget());
							// Versions FIX_40 to FIX_44 are copied as they are; any other string,
							// such as "FIX_50", sets FIX_30.
							if (od.getProtocolVersion().equals("FIX_42"))
								msg.setProtocol("FIX_42");
							else if (od.getProtocolVersion().equals("FIX_43"))
								msg.setProtocol("FIX_43");
							else if (od.getProtocolVersion().equals("FIX_44"))
								msg.setProtocol("FIX_44");
							else if (od.getProtocolVersion().equals("FIX_41"))
								msg.setProtocol("FIX_41");
							else if (od.getProtocolVersion().equals("FIX_40"))
								msg.setProtocol("FIX_40");
							else
								msg.setProtocol("FIX_30");

							MessageData data = msg.getMessageData();
							data.setValue(FixConstants.TargetCompID, trade_data.getTarget());
							// The text is trimmed first, so input of only spaces counts as empty;
							// then no Text tag is set and the trade's received text is cleared.
							String text_string = fftext.getText().trim();
							logger.debug(name + ":  keyPressed - Check fftext.getText() value : " + text_string + " Length : " + text_string.length());
							if (!text_string.equals("") && !text_string.equals(" "))
							{
								data.setValue(FixConstants.Text, text_string);
								trade_data.setReceivedText(text_string);
							} 
							else
							{
								logger.debug(name + ":  keyPressed - Text Field is empty.");
								trade_data.setReceivedText("");
							}
							
							// OrigClOrdID names the order being cancelled by its current client
							// id, while ClOrdID below carries the new cancel id from the field.
							data.setValue(FixConstants.OrigClOrdID, trade_data.getClientId());
							trade_data.setCancelId(cancel_id.getText().trim()); 
							// The pending-cancel state and OrdStatus "6", FIX Pending Cancel, are
							// applied to the trade before the post is tried.
							trade_data.setState(TradeState.PENDING_CXL);
							trade_data.setOrdStat("6");
							data.setValue(FixConstants.ClOrdID, cancel_id.getText().trim());

							if (data.containsKey(FixConstants.OrigClOrdID))
								trade_data.setOrgClientId(data.getString(FixConstants.OrigClOrdID));
							else 
								trade_data.setOrgClientId(data.getString(FixConstants.ClOrdID));

							// Side is mapped to FIX codes, BUY to "1" and SELL to "2"; any other
							// value, such as an already coded "1", is sent unchanged.
							if (trade_data.getSide().equals("BUY"))
								data.setValue(FixConstants.Side, "1");
							else if (trade_data.getSide().equals("SELL"))
								data.setValue(FixConstants.Side, "2");
							else
								data.setValue(FixConstants.Side, trade_data.getSide());

							data.setValue(FixConstants.OrderQty, trade_data.getQuantity());
							// The first token becomes Symbol, and every later token, from the
							// symbol or its suffix, is appended after a space to SymbolSfx. With
							// symbol "BRK A" and suffix "X", Symbol is "BRK" and SymbolSfx "A X".
							// An empty symbol and suffix give no tokens and set neither tag.
							StringTokenizer st = new StringTokenizer(trade_data.getSymbol() + " " + trade_data.getSymbolSfx());
							if (st.hasMoreTokens()) 
							{
								try 
								{
									data.setValue(FixConstants.Symbol, st.nextToken());
								}
								catch (NoSuchElementException nse) 
								{
								}
							}
							while (st.hasMoreTokens()) 
							{
								try 
								{
									data.setValue(FixConstants.SymbolSfx, (data.getString(FixConstants.SymbolSfx) + " " + st.nextToken()).trim());
								}
								catch (NoSuchElementException nse) 
								{
								}
							}
							
							// The trade's stored transact time is reused rather than the current
							// time, and it also forms the end of clientMsgID.
							data.setValue(FixConstants.TransactTime, trade_data.getTransactTime());
							
							// Originator is filled only when empty. BUY_SIDE gives BUY, SELL_SIDE gives
							// SELL, and other types leave it empty.
							if (trade_data.getOriginator().equals("")) 
							{
								if (Blotter.AppiaType == Blotter.BUY_SIDE)
									trade_data.setOriginator("BUY");
								else if (Blotter.AppiaType == Blotter.SELL_SIDE)
									trade_data.setOriginator("SELL");
							}
							// Like the click handler, this path copies the session, remote and local
							// firm ids into trade_data, and registers it with TradeInfo once it is
							// posted.
							trade_data.setSessionID(od.getSessionID());
							trade_data.setTarget(od.getRemoteFirmID());
							trade_data.setSender(od.getLocalFirmID());
							// The id passed with the post joins ClOrdID and TransactTime with no
							// separator; cancel id "CX1" and time "T9" give "CX1T9".
							String clientMsgID = data.getString(FixConstants.ClOrdID) + data.getString(FixConstants.TransactTime);
							try 
							{
								if (logger.isLog(2))
								{
									logger.debug(name + ":  keyPressed - posting Message to Appia : clientID[" + trade_data.getClientId() + "]");
									logger.debug(name + ":  keyPressed - Message:  " + msg.toString());
								}

								// A failed post puts the trade back and keeps the dialog open
								// with the reason.
								Blotter.appia_.post(clientMsgID, od.getSessionID(), msg);
							} catch (Exception eee) {
								eee.printStackTrace();
								trade_data.copyValues(before);
								validate_msg.setText("Send failed: " + eee.getMessage());
								return;
							}
							// Reached only when the post returned without an exception; the trade
							// is then registered and the grid row captured earlier is updated.
							TradeInfo.addInfo(trade_data);
							Blotter.doAcceptCancel(trade_data, current_row);

							dispose();
							dialog_exists = false;
						}
					}
				} catch (Exception ee) {
					// Any other exception is only printed, and the dialog stays open.
					ee.printStackTrace();
				}
			}
			public void keyReleased(KeyEvent e) {}
			public void keyTyped(KeyEvent e) {}
		});
		
		// A click runs the same steps as Enter above, except that the session is looked up again
		// after OrderQty and clientMsgID is built before the session fields are copied into
		// trade_data.
		accept.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) 
			{
				try 
				{
					if (validateTheFields()) 
					{  
						int current_row = (Blotter.grid.getCurrentRow() > -1 ? Blotter.grid.getCurrentRow() : Blotter.grid.getNumRows() - 1);
						TradeData before = new TradeData(TradeState.INIT);
						before.copyValues(trade_data);
						MessageObject msg = new FixMessageObject();
						msg.setMessageType(FixConstants.OrderCancelRequest);
						SessionInfo od = Blotter.getOperatorData(trade_data.getTarget());
						if (od.getProtocolVersion().equals("FIX_42"))
							msg.setProtocol("FIX_42");
						else if (od.getProtocolVersion().equals("FIX_43"))
							msg.setProtocol("FIX_43");
						else if (od.getProtocolVersion().equals("FIX_44"))
							msg.setProtocol("FIX_44");
						else if (od.getProtocolVersion().equals("FIX_41"))
							msg.setProtocol("FIX_41");
						else if (od.getProtocolVersion().equals("FIX_40"))
							msg.setProtocol("FIX_40");
						else
							msg.setProtocol("FIX_30");

						MessageData data = msg.getMessageData();
						data.setValue(FixConstants.TargetCompID, trade_data.getTarget());
						String text_string = fftext.getText().trim();
						logger.debug(name + ":  actionPerformed - Check fftext.getText() value : " + text_string + " Length : " + text_string.length());
						if (!text_string.equals("") && !text_string.equals(" ")) 
						{
							data.setValue(FixConstants.Text, text_string);
							trade_data.setReceivedText(text_string);
						} 
						else 
						{
							logger.debug(name + ":  actionPerformed - Text Field is empty.");
							trade_data.setReceivedText("");
						}
						
						data.setValue(FixConstants.OrigClOrdID, trade_data.getClientId());
						trade_data.setCancelId(cancel_id.getText().trim());
						trade_data.setState(TradeState.PENDING_CXL);
						trade_data.setOrdStat("6");
						data.setValue(FixConstants.ClOrdID, cancel_id.getText().trim());

						if (data.containsKey(FixConstants.OrigClOrdID))
							trade_data.setOrgClientId(data.getString(FixConstants.OrigClOrdID));
						else 
							trade_data.setOrgClientId(data.getString(FixConstants.ClOrdID));
						
						if (trade_data.getSide().equals("BUY"))
							data.setValue(FixConstants.Side, "1");
						else if (trade_data.getSide().equals("SELL"))
							data.setValue(FixConstants.Side, "2");
						else
							data.setValue(FixConstants.Side, trade_data.getSide());

						data.setValue(FixConstants.OrderQty, trade_data.getQuantity());
						od = Blotter.getOperatorData(trade_data.getTarget());

						StringTokenizer st = new StringTokenizer(trade_data.getSymbol() + " " + trade_data.getSymbolSfx());
						if (st.hasMoreTokens()) 
						{
							try 
							{
								data.setValue(FixConstants.Symbol, st.nextToken());
							}
							catch (NoSuchElementException nse) 
							{
							}
						}
						while (st.hasMoreTokens()) 
						{
							try 
							{
								data.setValue(FixConstants.SymbolSfx, (data.getString(FixConstants.SymbolSfx) + " " + st.nextToken()).trim());
							}
							catch (NoSuchElementException nse) 
							{
							}
						}

						data.setValue(FixConstants.TransactTime, trade_data.getTransactTime());
						if (trade_data.getOriginator().equals("")) 
						{
							if (Blotter.AppiaType == Blotter.BUY_SIDE)
								trade_data.setOriginator("BUY");
							else if (Blotter.AppiaType == Blotter.SELL_SIDE)
								trade_data.setOriginator("SELL");
						}

						String clientMsgID = data.getString(FixConstants.ClOrdID) + data.getString(FixConstants.TransactTime);

						trade_data.setSessionID(od.getSessionID());
						trade_data.setTarget(od.getRemoteFirmID());
						trade_data.setSender(od.getLocalFirmID());

						try 
						{
							if (logger.isLog(2))
							{
								logger.debug(name + ":  actionPerformed - posting Message to Appia : clientID[" + trade_data.getClientId() + "]");
								logger.debug(name + ":  actionPerformed - Message:  " + msg.toString());
							}

							Blotter.appia_.post(clientMsgID, od.getSessionID(), msg);
						} catch (Exception eee) {
							eee.printStackTrace();
							trade_data.copyValues(before);
							validate_msg.setText("Send failed: " + eee.getMessage());
							return;
						}
						TradeInfo.addInfo(trade_data);
						Blotter.doAcceptCancel(trade_data, current_row);

						dispose();
						dialog_exists = false;
					}
				} catch (Exception ee) {
					ee.printStackTrace();
				}
			}
		});


		clear = new JButton("CLEAR");
		bottom.add(clear);
		clear.setBackground(new Color(217, 211, 172));
		// Enter on CLEAR and a click on it both call clearAllValues, which leaves trade_data
		// untouched.
		clear.addKeyListener(new KeyListener() 
		{
			public void keyPressed(KeyEvent e) 
			{
				try 
				{
					if (e.getKeyCode() == KeyEvent.VK_ENTER)
						clearAllValues();
				} catch (Exception ee) {
					ee.printStackTrace();
				}
			}
			public void keyReleased(KeyEvent e) {}
			public void keyTyped(KeyEvent e) {}
		});
		clear.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) 
			{
				try 
				{
					clearAllValues();
				} catch (Exception ee) {
					ee.printStackTrace();
				}
			}
		});


		cancel = new JButton("CANCEL");
		bottom.add(cancel);
		cancel.setBackground(new Color(217, 211, 172));
		// Enter or a click on CANCEL closes without sending anything or changing trade_data.
		cancel.addKeyListener(new KeyListener() 
		{
			public void keyPressed(KeyEvent e) 
			{
				try 
				{
					if (e.getKeyCode() == KeyEvent.VK_ENTER) 
					{
						dispose(); 
						dialog_exists = false; 
					}
				} catch (Exception ee) {
					ee.printStackTrace();
				}
			}
			public void keyReleased(KeyEvent e) {}
			public void keyTyped(KeyEvent e) {}
		});
		cancel.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) 
			{
				try 
				{
					dispose(); 
					dialog_exists = false; 
				} catch (Exception ee) {
					ee.printStackTrace();
				}
			}
		});
		// The string constraints North, Center and South place the panels in the content pane,
		// which uses BorderLayout by default.
		getContentPane().add("North", top);
		validate_msg.setFont(new Font("Verdana", Font.BOLD, 12));
		validate_msg.setBackground(new Color(238, 234, 196));
		validate_msg.setForeground(Color.red);
		validate_msg.setVisible(true);
		middle.add(validate_msg);
		getContentPane().add("Center", middle);
		getContentPane().add("South", bottom);
		// A fixed size of 420 by 300 is set just before showing, in place of a packed size.
		setSize(new Dimension(420, 300));
		setVisible(true);    
	}

	/**
	 * Reads the static flag shared by all instances, so closing any one of them clears it for
	 * every instance.
	 */
	public boolean dialogExists()  
	{
		return dialog_exists;
	}

	/**
	 * Fills p as a 9 by 2 grid of label and value pairs: side, symbol, price, target comp id,
	 * session id, client order id, cancel id and free text, then the message line beside a blank
	 * label. It reads trade_data, so that field must be set first, and it ends by emptying the
	 * entry fields.
	 */
	public void makePanel(JPanel p) 
	{
		p.setLayout(new GridLayout(9, 2, 20, 10));
		p.setFont(new Font("Verdana", Font.ITALIC, 10));
		p.setForeground(new Color(0, 0, 0));
		p.setBackground(new Color(238, 234, 196));

		// Create a Label.
		p.add(new javax.swing.JLabel("Side:", javax.swing.SwingConstants.RIGHT)); 

		// Label showing the side of the order
		side.setFont(new Font("Verdana", Font.PLAIN, 10)); 
		side.setBackground(new Color(238, 234, 196));
		if (trade_data.getSide().equals("BUY"))
			side.setText("BUY");
		else if (trade_data.getSide().equals("SELL"))
			side.setText("SELL");
		else
			side.setText(trade_data.getSide());
		p.add(side);

		p.add(new JLabel("Symbol:", JLabel.RIGHT)); 

		symbol.setFont(new Font("Verdana", Font.PLAIN, 10)); 
		p.add(symbol);
		// Symbol and suffix are joined with a space, so an empty suffix leaves a trailing space in
		// the label.
		symbol.setText(trade_data.getSymbol() + " " + trade_data.getSymbolSfx());
		symbol.setBackground(new Color(238, 234, 196));

		p.add(new JLabel("Price:", JLabel.RIGHT)); 

		price.setFont(new Font("Verdana", Font.PLAIN, 10)); 
		price.setBackground(new Color(238, 234, 196));
		// A price of exactly 0.0 is shown as Market.
		if (trade_data.getPrice() == 0.0)
			price.setText("Market");
		else
			price.setText(FormatString.money(trade_data.getPrice(), 6).toString());
		p.add(price);

		p.add(new JLabel("TargetCompID:", JLabel.RIGHT)); 

		sender.setFont(new Font("Verdana", Font.PLAIN, 10));
		sender.setBackground(new Color(238, 234, 196));
		sender.setText(trade_data.getTarget());
		p.add(sender);

		p.add(new JLabel("SessionID:", JLabel.RIGHT)); 

		target.setBackground(new Color(238, 234, 196));
		target.setFont(new Font("Verdana", Font.PLAIN, 10));
		target.setText(trade_data.getSessionID());
		p.add(target);

		p.add(new JLabel("Client Order Id:", JLabel.RIGHT)); 

		ord_id.setFont(new Font("Verdana", Font.PLAIN, 10));
		ord_id.setText("" + trade_data.getClientId());
		ord_id.setBackground(new Color(238, 234, 196));
		p.add(ord_id);

		p.add(new JLabel("Cancel Id:", JLabel.RIGHT)); 

		cancel_id.setFont(new Font("Verdana", Font.PLAIN, 10));
		cancel_id.setBackground(new Color(238, 234, 196));
		cancel_id.requestFocus();
		p.add(cancel_id);
		// Runs when focus tries to leave the field. An empty value, one over 15 characters, a
		// single space, or the current cancel id of the looked-up trade fails, and so does any
		// exception; this limit is 15 characters while validateTheFields allows 20.
		cancel_id.setInputVerifier(new InputVerifier() 
		{
			public boolean verify(JComponent comp) 
			{
				boolean returnValue = true;
				JTextField cancel_id = (JTextField) comp;
				String content = cancel_id.getText();
				if (content.length() != 0) 
				{
					try 
					{
						if (content.length() > 15) 
						{
							validate_msg.setText("Invalid Cancel ID.");
							returnValue = false;
						}
						if (content.equals(" ")) 
						{
							validate_msg.setText("Invalid Cancel ID.");
							returnValue = false;
						}
						// The lookup uses the session id and client id label texts; a null result
						// throws here and the catch marks the value invalid.
						if ((TradeInfo.getTradeDataByClientId(target.getText(), ord_id.getText())).getCancelId().equals(cancel_id.getText())) 
						{
							validate_msg.setText("Invalid Cancel Id: Id must be unique");
							returnValue = false;
						}
					} catch (Exception cid) {
						returnValue = false;
					}
				} else {
					validate_msg.setText("Invalid Cancel ID.");
					returnValue = false;
				}
				return returnValue;
			}

			// super.shouldYieldFocus calls verify, and the message set there is then replaced: the
			// uniqueness message only when the trade is found and its cancel id matches, otherwise
			// the generic one; a valid value clears the message.
			public boolean shouldYieldFocus(JComponent input) 
			{
				boolean valid = super.shouldYieldFocus(input);
				if(!valid) 
				{
					TradeData order = TradeInfo.getTradeDataByClientId(target.getText(), ord_id.getText());
					if (order != null && order.getCancelId().equals(cancel_id.getText())) 
						validate_msg.setText("Invalid Cancel Id: Id must be unique");
					else 
						validate_msg.setText("Invalid Cancel ID");
				} else {
					validate_msg.setText("");
				}
				return valid;
			}
		});
		p.add(new JLabel("Free Form Text:", JLabel.RIGHT)); 

		fftext.setFont(new Font("Verdana", Font.PLAIN, 10));
		fftext.setBackground(new Color(238, 234, 196));
		fftext.setText("");
		p.add(fftext);
		// Empty text passes; more than 10 characters, such as an 11 character note, fails and
		// keeps focus in the field.
		fftext.setInputVerifier(new InputVerifier() 
		{
			public boolean verify(JComponent comp) 
			{
				boolean returnValue = true;
				JTextField fftext = (JTextField) comp;
				String content = fftext.getText();
				if (content.length() != 0) 
				{
					try 
					{
						if (content.length() > 10) 
						{
							validate_msg.setText("Invalid Free Form Text.");
							returnValue = false;
						}
					} catch (Exception fft) {
						returnValue = false;
					}
				}
				return returnValue;
			}

			public boolean shouldYieldFocus(JComponent input) 
			{
				boolean valid = super.shouldYieldFocus(input);
				if (!valid) 
				{
					validate_msg.setText("Invalid Free Form Text");
				} 
				else 
				{
					validate_msg.setText("");
				}
				return valid;
			}
		});
		p.add(validate_msg);
		p.add(new JLabel("", JLabel.RIGHT)); 
		// The dialog starts with empty entry fields and no message.
		clearAllValues();
	}

	void clearAllValues() 
	{
		cancel_id.setText("");
		fftext.setText("");
		validate_msg.setText("");
	}

	/**
	 * Final check before sending. The cancel id must be 1 to 20 characters and differ from the
	 * trade's current cancel id, and the free text must be at most 10 characters. A trade that
	 * cannot be looked up fails the check.
	 */
	boolean validateTheFields() 
	{
		try 
		{
			switch (style) 
			{
				default:
					// For example, an empty id or one of 21 characters fails here before any trade
					// lookup.
					if (cancel_id.getText().length() < 1 || cancel_id.getText().length() > 20) 
					{
						validate_msg.setText("Invalid Cancel Id");
						return false;
					} 
					else if ((TradeInfo.getTradeDataByClientId(target.getText(), ord_id.getText())).getCancelId().equals(cancel_id.getText())) 
					{
						validate_msg.setText("Invalid Cancel Id: Id must be unique");
						validate_msg.setVisible(true);
						return false;
					} 
					else
					{
						// The length counts untrimmed text, so spaces count toward the 10,
						// although the handlers send the trimmed text.
						if (fftext.getText().length() > 10)
						{
							validate_msg.setText("Invalid Free Form Text");
							return false;
						}
						return true;
					}
			}
		} catch (Exception ee) {
			// A lookup that throws, such as for a trade TradeInfo cannot find, is reported as an
			// invalid cancel id.
			ee.printStackTrace();
			validate_msg.setText("Invalid Cancel Id");
			return false;
		}
	}
}
