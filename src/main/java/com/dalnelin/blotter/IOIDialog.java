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
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.math.BigDecimal;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

class IOIDialog extends JDialog {

	private static final long serialVersionUID = 6711680636165026307L;
	protected final static String name;
	/**
	 * Static and assigned in each constructor from Blotter.logger. It is null until the first
	 * dialog is built, so the panel builders must not run before that.
	 */
	private static Logger logger = null;

	static {
		// Simple class name used as the log prefix, e.g. "com.dalnelin.blotter.IOIDialog" gives
		// "IOIDialog".
		String s = IOIDialog.class.getName();
		name = s.substring(s.lastIndexOf(".")+1,s.length());
	}
	
	JTextField        symbol 		 = new JTextField(10);
	/**
	 * The widget fields hold the form's state: the panel builders place them, clearAllValues
	 * resets them, and ACCEPT reads them when it builds the message.
	 */
	JComboBox         ioi_quantity 	 = new JComboBox();
	JTextField        price  		 = new JTextField(10);
	JTextField        ioi_id 		 = new JTextField(10);
	JTextField        fftext		 = new JTextField(10);
	JTextField        text_quantity  = new JTextField(10);
	JComboBox         side 			 = new JComboBox();
	JComboBox         target 		 = new JComboBox();
	JComboBox         ioi_othsvc	 = new JComboBox();
	JComboBox         ioi_quality	 = new JComboBox();
	JLabel            validate_msg	 = new JLabel();
	/**
	 * Fresh per dialog. It is filled field by field in ACCEPT, then handed to TradeInfo and the
	 * blotter only after a successful post.
	 */
	TradeData         trade_data;
	/**
	 * Static, so it is shared by every instance. It is set on construction and cleared when ACCEPT
	 * succeeds, CANCEL is pressed or the window is closed.
	 */
	static boolean    dialog_exists	 = false;
	int 			  style;
	static int count = 0;

	public IOIDialog(JFrame parent)
	{
		// The last argument false makes the dialog modeless, so the blotter stays usable while it
		// is open.
		super(parent, "Indication of Interest", false); //this is a Dialog

		// Must be set before makeConnectedIOIPanel runs, since the panel builders call logger.isLog.
		logger = Blotter.logger;
		
		parent.setBackground(new Color(234, 238, 196));
			
		dialog_exists  = true;
		
		Point p = parent.getLocation();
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
		bottom.setBackground(new Color( 238, 234, 196));
		
		// Starts in TradeState.INIT. The state is only changed in ACCEPT, just before the message
		// is built.
		this.trade_data = new TradeData(TradeState.INIT);
		
		// Fills the target combo, which the enable check after the buttons depends on, so it must
		// run before that check.
		makeConnectedIOIPanel(top);
		
		bottom.setLayout(new GridLayout(1,3,10,10));//button panel
		bottom.setFont(new Font("Verdana",Font.BOLD,12));
		validate_msg.setFont(new Font("Verdana",Font.BOLD,12));
		validate_msg.setForeground(Color.red);
				
		
		JButton accept = new JButton("ACCEPT"); //ACCEPT BUTTON
		bottom.add(accept);
		accept.setBackground(new Color(217, 211, 172));
		
		accept.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ev)
			{
				String clientMsgID;
				BigDecimal d;
								
				if (logger.isLog(2))
				logger.debug(name + ":  actionPerformed - Here #1!");
				
				//Verify fields, get the row and
				//send off the IOI message
				try
				{
					if (validateTheFields())
					{
						// Uses the last row, which holds the New button, whatever row is selected
						// meanwhile.
						int current_row = Blotter.grid.getNumRows()-1;
						
						if (logger.isLog(2))
						logger.debug(name + ":  actionPerformed - Here #2! " + current_row);
						
						// Commas are stripped and the price is rounded half-up to 6 places, so
						// "1,234.5678915" becomes 1234.567892. An empty field gives 0. Text that
						// does not parse throws, the outer catch shows "Invalid price", and
						// nothing is sent while the dialog stays open.
						if (price.getText().length() > 0)
						{ 
							// setScale fixes six decimals, so the double passed to setPrice
							// carries that rounding. For example, "2.5" becomes 2.500000 and is
							// sent as 2.5.
							d = new BigDecimal(FormatString.removeCommas(price.getText())).setScale(6, 
																				BigDecimal.ROUND_HALF_UP);
						}
						else
							d = new BigDecimal("0.000000");
						
						trade_data.setPrice(d.doubleValue());
						
						// The quantity sent is a size category (S, M or L) rather than a number,
						// so the recorded quantity is zero.
						trade_data.setQuantity(0.0);
						
						// A selected item of "1" is recorded as BUY and "2" as SELL. Any other
						// item, such as the "BUY" or "SELL" that the panel builders add, is
						// recorded as its own text.
						if (((String) side.getSelectedItem()).equals("1"))
						{
							trade_data.setSide("BUY");
						}
						else if (side.getSelectedItem().toString().equals("2"))
							trade_data.setSide("SELL");
						else
							trade_data.setSide((String) side.getSelectedItem());
						
						if (logger.isLog(2))
						logger.debug(name + ":  actionPerformed - Target is : " + trade_data.getTarget());
						
						trade_data.setIOIId(ioi_id.getText());
						
						trade_data.setState(TradeState.CANCEL_IOI);

						if (logger.isLog(2))
						logger.debug(name + ":  actionPerformed - Here #3!");
						
						MessageObject msg = new FixMessageObject();
		
						msg.setMessageType(FixConstants.IndicationOfInterest);

						// The selected session id names the session whose settings address and
						// version the message.
						SessionInfo od = Blotter.appia_.getSessionInfo((String) target.getSelectedItem());
						// The protocol versions FIX_40 through FIX_44 are copied as they are. Any
						// other version string falls to FIX_30.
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
						if (logger.isLog(2))
						logger.debug(name + ":  actionPerformed - Here #4!");
						MessageData data = msg.getMessageData();
						data.setValue(FixConstants.TargetCompID, od.getRemoteFirmID());
						data.setValue(FixConstants.SenderCompID, od.getLocalFirmID());
						if (logger.isLog(2))
						logger.debug(name + ":  actionPerformed - Target is : " + trade_data.getTarget());

						data.setValue(FixConstants.IOIid,trade_data.getIOIId());
						// Only the first whitespace-separated token is sent. For example, "AB CD"
						// passes the length check and is sent as "AB". The hasMoreTokens guard
						// means nextToken should not throw here.
						StringTokenizer st = new StringTokenizer(symbol.getText().trim());
						if (st.hasMoreTokens()) 
						{
							try
							{
								data.setValue(FixConstants.Symbol, st.nextToken());
							}
							catch (NoSuchElementException ne)
							{
							}
						}
						if (logger.isLog(2))
						logger.debug(name + ":  actionPerformed - Here #5!");
						// The symbol is read back from the message, so the trade records exactly
						// what was sent.
						trade_data.setSymbol(data.getString(FixConstants.Symbol));						 
						 //NEW
						data.setValue(FixConstants.IOITransType,"N");
						// Every side other than BUY is sent as FIX Side "2" and recorded as SELL.
						if (trade_data.getSide().equals("BUY")) 
						{
							data.setValue(FixConstants.Side, "1");
							trade_data.setSide("BUY");
						} 
						else
						{
							trade_data.setSide("SELL");
							data.setValue(FixConstants.Side, "2");
						}
						if (logger.isLog(2))
						logger.debug(name + ":  actionPerformed - Here #6!");
						// Each combo item matches exactly one branch: Low, Medium and High map to
						// L, M and H. Quantity Small, Medium and Large map to S, M and L.
						if (((String) ioi_quality.getSelectedItem()).equals("Low"))
							data.setValue(FixConstants.IOIQltyInd, "L");
						if (((String) ioi_quality.getSelectedItem()).equals("Medium"))
							data.setValue(FixConstants.IOIQltyInd, "M");
						if (((String) ioi_quality.getSelectedItem()).equals("High"))
							data.setValue(FixConstants.IOIQltyInd, "H");
						if (((String) ioi_quantity.getSelectedItem()).equals("Small"))
							data.setValue(FixConstants.IOIShares, "S");
						if (((String) ioi_quantity.getSelectedItem()).equals("Medium"))
							data.setValue(FixConstants.IOIShares, "M");
						if (((String) ioi_quantity.getSelectedItem()).equals("Large"))
							data.setValue(FixConstants.IOIShares, "L");
						// The price goes into the message as the double stored above, not as the
						// field's text.
						data.setValue(FixConstants.Price, trade_data.getPrice());
						String text_string = fftext.getText().trim();
						logger.debug(name + ":  keyPressed - Check fftext.getText() value : " +
							text_string + " Length : "+text_string.length());
						// A blank free-text field adds no Text tag. Otherwise the trimmed text is
						// both sent and recorded.
						if (text_string.equals("") || text_string.equals(" "))
						{
							logger.debug(name + ":  keyPressed - Text Field is empty.");
							trade_data.setReceivedText("");
						}
						else
						{
							data.setValue(FixConstants.Text, text_string);
							trade_data.setReceivedText(text_string);
						}

						if (logger.isLog(2))
						logger.debug(name + ":  actionPerformed - Here #7!");
						
						// This replaces the received text set just above. When no Text tag was
						// added, the recorded value becomes "empty" rather than "".
						if (data.containsKey(FixConstants.Text))
							trade_data.setReceivedText(data.getString(FixConstants.Text));
						else
							trade_data.setReceivedText("empty");
						
						if (logger.isLog(2))
						logger.debug(name + ":  actionPerformed - Here #8!");

						// The IOI id doubles as the client message id that post is keyed on.
						clientMsgID = data.getString(FixConstants.IOIid);
						if (logger.isLog(2))
						logger.debug(name + ":  actionPerformed - Here #9!");
						
						// Target, sender and session come from the session info rather than the
						// form, so they match the header set on the message.
						trade_data.setTarget(od.getRemoteFirmID());
						trade_data.setSender(od.getLocalFirmID());
						
						trade_data.setSessionID(od.getSessionID());
						
						if (logger.isLog(2))
						logger.debug(name + ":  actionPerformed - Here #10!");

						if (logger.isLog(2))
						{
							logger.debug(name + ":  actionPerformed - about to post IOI!" +
									 clientMsgID+ " " + od.getSessionID());
						}
						// The trade is recorded and shown only if post returns normally. A failed
						// post keeps the dialog open with the reason.
						try
						{
							Blotter.appia_.post(clientMsgID,od.getSessionID(),msg);
						}
						catch (Exception e)
						{
							e.printStackTrace();
							validate_msg.setText("Send failed: " + e.getMessage());
							return;
						}						
						// The trade is recorded before the blotter row is updated from it.
						TradeInfo.addInfo(trade_data);
						Blotter.doAcceptIOI(trade_data,current_row);

						if (logger.isLog(2))
						{
							logger.debug(name + ":  actionPerformed - about to add trade_data!");
							logger.debug(name + ":  actionPerformed - Target is : " + trade_data.getTarget());
						}

						// The flag is cleared only on success. On any failure the dialog stays
						// open with a message.
						dispose();
						dialog_exists = false;
					}
				}
				catch (NumberFormatException e)
				{
					// Reached when the price text, with commas removed, is not a valid decimal.
					validate_msg.setText("Invalid price");
				}
				catch (Exception e)
				{
					e.printStackTrace();
					// Shows whatever message the exception carries. A null message displays as
					// "null".
					validate_msg.setText("" + e.getMessage());
				}
			}
		});

		JButton clear = new JButton("CLEAR");//CLEAR BUTTON
		bottom.add(clear);
		clear.setBackground(new Color(217, 211, 172));

		clear.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ev)
			{
				try
				{
					// Resets the form but keeps the combos' items and the session list.
					clearAllValues();
				}
				catch (Exception e)
				{
				}
			}
		});


		JButton cancel = new JButton("CANCEL"); //CANCEL BUTTON
		bottom.add(cancel);
		cancel.setBackground(new Color(217, 211, 172));

		cancel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ev)
			{
				try
				{
					// Unlike ACCEPT, this discards the form without sending anything or touching
					// trade_data.
					dispose();
					
					dialog_exists = false;
				}
				catch (Exception e)
				{
				}
			}
		});
		// Relies on makeConnectedIOIPanel having filled target. With no connected session, only CANCEL
		// stays enabled.
		if (target.getItemCount() == 0)
		{
			clear.setEnabled(false);
			accept.setEnabled(false);
		}
		
		// JDialog's content pane uses BorderLayout, so the strings place the form at the top, the
		// validation message in the middle and the buttons at the bottom.
		getContentPane().add("North", top);
		middle.add(validate_msg);
		getContentPane().add("Center",middle);
		getContentPane().add("South", bottom);

		setSize(new Dimension(300, 500));
		// The constructor shows the dialog itself, so callers only need to construct it.
		setVisible(true);

		return;
	}
	public boolean dialogExists()
	//////////////////////////////////////////////////////////////////////////
	//
	// Just a dialog exists check.
	//
	//////////////////////////////////////////////////////////////////////////
	{
		// Reports the shared static flag, so it answers for any open dialog, not only this
		// instance.
		return(dialog_exists);
	}
	
	
	
	/**
	 * Unlike makeConnectedIOIPanel, this lists every session whatever its connection state, and adds
	 * validate_msg to the panel it builds.
	 */
	public void makeIOIPanel(JPanel p)
	{
		
	    // Items are appended to the shared combos rather than replaced, so they must be empty when
	    // this runs. It calls clearAllValues last, after the combos are filled, so the defaults
	    // take effect. With no sessions, the session row shows an INACTIVE label instead of the
	    // combo.
	    p.setLayout(new GridLayout(12, 2, 20, 10));
		p.setFont(new Font("Verdana",Font.ITALIC,10));
		
		p.setBackground(new Color(238, 234, 196));

		//Add Side
		p.add(new JLabel("Side:", SwingConstants.RIGHT));
		side.setFont(new Font("Verdana",Font.PLAIN,10));
		side.addItem("BUY");
		side.addItem("SELL");
		side.setBackground(new Color(238, 234, 196));
		p.add(side);

		//Add Quantity
		p.add(new JLabel("Quantity:", SwingConstants.RIGHT));
		ioi_quantity.setFont(new Font("Verdana",Font.PLAIN,10));
		ioi_quantity.addItem("Small");
		ioi_quantity.addItem("Medium");
		ioi_quantity.addItem("Large");
		ioi_quantity.setBackground(new Color(238, 234, 196));
		p.add(ioi_quantity);
		
		//Add symbol
		p.add(new JLabel("Symbol:",SwingConstants.RIGHT));
		symbol.setFont(new Font("Verdana",Font.PLAIN,10));
		p.add(symbol);
		symbol.setText("");
		symbol.setBackground(new Color(238, 234, 196));

		//Add Price
        p.add(new JLabel("Price:", SwingConstants.RIGHT));
		price.setFont(new Font("Verdana",Font.PLAIN,10));
		price.setBackground(new Color(238, 234, 196));
		price.setText("");
		p.add(price);

		//Add Target Firm ID
		p.add(new JLabel("Session:", SwingConstants.RIGHT));
		target.setFont(new Font("Verdana",Font.PLAIN,10));
		target.setBackground(new Color(238, 234, 196));

		// fill the operators for selection by user
		if (logger.isLog(2))
		logger.debug(name + ":  makeIOIPanel - opData.lenght is : " +
			Blotter.opData.length);
		
		for (int i = 0; i < Blotter.opData.length; i++)
		{
			if (logger.isLog(2))
			logger.debug(name + ":  makeIOIPanel - in create target list - i is : " +
				i + " Session ID is : " + Blotter.opData[i].getSessionID());
			//				loops for number of sessions
			target.addItem(Blotter.opData[i].getSessionID());
		}
		//Add target info to the panel
		if (target.getItemCount() == 0 ) // add in case the user hasn't been given any operators
		p.add(new JLabel("INACTIVE"));
		else
		p.add(target);

		//Add Quality
		p.add(new JLabel("Quality:", SwingConstants.RIGHT));
		ioi_quality.setFont(new Font("Verdana",Font.PLAIN,10));
		ioi_quality.addItem("Low");
		ioi_quality.addItem("Medium");
		ioi_quality.addItem("High");
		ioi_quality.setBackground(new Color(238, 234, 196));
		p.add(ioi_quality);

		//Add IOI ID
		p.add(new JLabel("IOI Id:",SwingConstants.RIGHT));
		ioi_id.setFont(new Font("Verdana",Font.PLAIN,10));
		ioi_id.setBackground(new Color(238, 234, 196));
		ioi_id.setText("");
		p.add(ioi_id);

		//Add Free Form TEXT
		p.add(new JLabel("Free Form Text:",SwingConstants.RIGHT));
		fftext.setFont(new Font("Verdana",Font.PLAIN,10));
		fftext.setBackground(new Color(238, 234, 196));
		fftext.setText("");
		p.add(fftext);
		
		p.add(validate_msg);
		p.add(new JLabel("",SwingConstants.RIGHT));

		//clear the values and init the gui 
		clearAllValues();
	
	}
	
	public void makeConnectedIOIPanel(JPanel p)
	{
		// Runs before the combos are filled, so their index guards skip them. Swing selects the
		// first item added to an empty combo, which leaves the quantity combo on Small instead of
		// the Large that CLEAR picks.
		clearAllValues();
		
	    p.setLayout(new GridLayout(12, 2, 20, 10));
		p.setFont(new Font("Verdana",Font.ITALIC,10));
		
		p.setBackground(new Color(238, 234, 196));	

		//Add Target Firm ID
		p.add(new JLabel("Session:", SwingConstants.RIGHT));
		target.setFont(new Font("Verdana",Font.PLAIN,10));
		target.setBackground(new Color(238, 234, 196));

		// fill the operators for selection by user
		if (logger.isLog(2))
		logger.debug(name + ":  makeIOIPanel - opData.lenght is : " +
			Blotter.opData.length);
		
		// Sessions that are not connected are left out of the list. count grows by one per
		// connected session and, being static, keeps adding across dialogs.
		for (int i = 0; i < Blotter.opData.length; i++)
		{
			if (logger.isLog(2))
			logger.debug(name + ":  makeIOIPanel - in create target list - i is : " +
				i + " Session ID is : " + Blotter.opData[i].getSessionID());
			// only connected sessions can be selected
			if (Blotter.opData[i].isConnected())
			{
				target.addItem(Blotter.opData[i].getSessionID());
				count++;
			}
		}
		
		// With no connected session, every field is an INACTIVE label and the combos stay empty,
		// so ACCEPT and CLEAR are disabled by the constructor. The reason appears in validate_msg
		// in the middle panel.
		if (target.getItemCount() == 0)
		{
		p.add(new JLabel("INACTIVE"));

		p.add(new JLabel("Side:", SwingConstants.RIGHT));
		p.add(new JLabel("INACTIVE"));
		
		p.add(new JLabel("Quantity:", SwingConstants.RIGHT));
		p.add(new JLabel("INACTIVE"));
		
		p.add(new JLabel("Symbol:",SwingConstants.RIGHT));
		p.add(new JLabel("INACTIVE"));
		
        p.add(new JLabel("Price:", SwingConstants.RIGHT));
        p.add(new JLabel("INACTIVE"));

        p.add(new JLabel("Quality:", SwingConstants.RIGHT));
		p.add(new JLabel("INACTIVE"));
		
		p.add(new JLabel("IOI Id:",SwingConstants.RIGHT));
		p.add(new JLabel("INACTIVE"));
		
		p.add(new JLabel("Free Form Text:",SwingConstants.RIGHT));
		p.add(new JLabel("INACTIVE"));
		
		validate_msg.setText("All Sessions are Disconnected!");
		validate_msg.setVisible(true);
		
		}
		else
		{
		// The connected case places the session first, unlike makeIOIPanel, where side comes
		// first. It fills eight of the twelve grid rows.
		p.add(target);
			
		//Add Side
		p.add(new JLabel("Side:", SwingConstants.RIGHT));
		side.setFont(new Font("Verdana",Font.PLAIN,10));
		side.addItem("BUY");
		side.addItem("SELL");
		side.setBackground(new Color(238, 234, 196));
		p.add(side);

		//Add Quantity
		p.add(new JLabel("Quantity:", SwingConstants.RIGHT));
		ioi_quantity.setFont(new Font("Verdana",Font.PLAIN,10));
		ioi_quantity.addItem("Small");
		ioi_quantity.addItem("Medium");
		ioi_quantity.addItem("Large");
		ioi_quantity.setBackground(new Color(238, 234, 196));
		p.add(ioi_quantity);
		
		//Add symbol
		p.add(new JLabel("Symbol:",SwingConstants.RIGHT));
		symbol.setFont(new Font("Verdana",Font.PLAIN,10));
		p.add(symbol);
		symbol.setText("");
		symbol.setBackground(new Color(238, 234, 196));

		//Add Price
        p.add(new JLabel("Price:", SwingConstants.RIGHT));
		price.setFont(new Font("Verdana",Font.PLAIN,10));
		price.setBackground(new Color(238, 234, 196));
		price.setText("");
		p.add(price);

		//Add Quality
		p.add(new JLabel("Quality:", SwingConstants.RIGHT));
		ioi_quality.setFont(new Font("Verdana",Font.PLAIN,10));
		ioi_quality.addItem("Low");
		ioi_quality.addItem("Medium");
		ioi_quality.addItem("High");
		ioi_quality.setBackground(new Color(238, 234, 196));
		p.add(ioi_quality);
		
//		IOI Id
		p.add(new JLabel("IOI Id:",SwingConstants.RIGHT));
		ioi_id.setFont(new Font("Verdana",Font.PLAIN,10));
		ioi_id.setBackground(new Color(238, 234, 196));
		ioi_id.setText("");
		p.add(ioi_id);

		//Add Free Form TEXT
		p.add(new JLabel("Free Form Text:",SwingConstants.RIGHT));
		fftext.setFont(new Font("Verdana",Font.PLAIN,10));
		fftext.setBackground(new Color(238, 234, 196));
		fftext.setText("");
		p.add(fftext);
		}
	}
	
	/**
	 * Empties the text fields and the validation message, and selects the combos' default items.
	 */
	void clearAllValues() {
		symbol.setText("");
		// Index 2 is Large, and index 0 gives BUY for side and Low for quality, given the item
		// order the panel builders use.
		if (ioi_quantity.getItemCount() > 0)
			ioi_quantity.setSelectedIndex(2);
		price.setText("");
		fftext.setText("");
		if (side.getItemCount() > 0)
			side.setSelectedIndex(0);
		if (target.getItemCount() > 0)
			target.setSelectedIndex(0);
		if (ioi_quality.getItemCount() > 0)
			ioi_quality.setSelectedIndex(0);
		if (ioi_othsvc.getItemCount() > 0)
			ioi_othsvc.setSelectedIndex(0);
		ioi_id.setText("");
		validate_msg.setText("");
	}

	/**
	 * The symbol must be 1 to 6 characters, not all spaces, and the IOI id 1 to 10, measured on the
	 * untrimmed text. The symbol is checked first, so only one message shows at a time.
	 */
	boolean validateTheFields() 
		{
		// For example, " IBM" passes because it is 3 characters trimmed and 4 raw, while "   "
		// fails. For the IOI id, a single space counts as length 1 and passes.
		if (symbol.getText().trim().length() >= 1 && symbol.getText().length() <= 6)
		{
			if (ioi_id.getText().length() >= 1 && ioi_id.getText().length() <= 10)
			{
				return true;
			}
			else
			{
				validate_msg.setText("Invalid IOI Id");
				validate_msg.setVisible(true);
				return false;
			}
		}
		else
		{
			validate_msg.setText("Invalid symbol");
			validate_msg.setVisible(true);
			return false;
		}
	}
	
}
