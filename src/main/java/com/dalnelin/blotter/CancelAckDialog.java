/*
 * Shows a non-modal dialog for answering a cancel request on one trade. The constructor first
 * stores the TradeData, then fills a grid of labels from it through makePanel, and then wires the
 * ACCEPT, CLEAR and CANCEL buttons. ACCEPT checks the broker id and builds either an
 * ExecutionReport or an OrderCancelReject, depending on the combo box. It then moves the trade to
 * DONE or FILL and passes the TradeData to Blotter.doAcceptExecution. A static flag, shared by all
 * instances, records whether a dialog is open.
 */
package com.dalnelin.blotter;

import com.dalnelin.appia.ExecutionReport;
import com.dalnelin.appia.OrderCancelReject;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

// Dialog for acknowledging or rejecting a cancel request on an order.
// fftext is a JTextField holding the text / reject reason code,
// exec_action is a ComboBox set to Canceled or Reject.

class CancelAckDialog extends JDialog {
	private static final long serialVersionUID = 7573443842196241888L;
	/**
	 * Simple class name, worked out once in the static initializer from the fully qualified name.
	 */
	protected static final String name;
	/**
	 * Shared by all instances. The constructor sets it true, and a successful ACCEPT, CANCEL or
	 * closing the window sets it back to false.
	 */
	static boolean dialog_exists;
	/**
	 * ACCEPT proceeds only if this holds 1 to 10 characters. On Reject, its text becomes the
	 * reject message's ClOrdID.
	 */
	JTextField broker_id = new JTextField(10);
	JComboBox exec_action = new JComboBox();
	/**
	 * On Canceled, its trimmed text becomes the report's Text. On Reject, it is parsed as the
	 * numeric reject reason.
	 */
	JTextField fftext = new JTextField(10);
	
	JLabel symbol=new JLabel("",JLabel.LEFT);
	JLabel last_text=new JLabel("",JLabel.LEFT);
	JLabel executed_quantity=new JLabel("",JLabel.LEFT);
	JLabel limit_price=new JLabel("",JLabel.LEFT);
	JLabel total=new JLabel("",JLabel.LEFT);
	JLabel client_id=new JLabel("",JLabel.LEFT);
	JLabel received_text = new JLabel("",JLabel.LEFT);
	JLabel side= new JLabel("",JLabel.LEFT);
	JLabel target= new JLabel("",JLabel.LEFT);
	JLabel type= new JLabel("",JLabel.LEFT);
	JLabel tif= new JLabel("",JLabel.LEFT);
	JLabel average_price= new JLabel("",JLabel.LEFT);
	/**
	 * Shows validation failures and exception messages from ACCEPT, in bold orange text, in the
	 * dialog's center.
	 */
	JLabel validate_msg = new JLabel("",JLabel.LEFT);
	/**
	 * Must be assigned before makePanel runs, because makePanel reads it for nearly every label.
	 */
	TradeData trade_data;

	static {
		String s = CancelAckDialog.class.getName();
		// lastIndexOf returns -1 for a name without a dot, so the +1 starts at 0 and the whole
		// name is kept. Here the result is "CancelAckDialog".
		name = s.substring(s.lastIndexOf(".") + 1, s.length());
		dialog_exists = false;
	}

	public CancelAckDialog(JFrame parent,TradeData td) {
		super(parent, "Cancel Order Acknowledgement", false);
		// Colors the parent frame, not this dialog.
		parent.setBackground(new Color(234, 238, 196));
		dialog_exists = true;
		Point p = parent.getLocation();
		// Offset from the parent's top-left corner: a parent at (200, 100) puts the dialog at
		// (300, 160).
		setLocation(p.x + 100, p.y + 60);
		setResizable(true);
		// Closing the window counts the same as CANCEL.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				dialog_exists = false;
				dispose();
			}
		});
		trade_data = td;

		JPanel top = new JPanel();
		top.setBackground(new Color(238, 234, 196));
		JPanel bottom = new JPanel();
		makePanel(top);	
		bottom.setLayout(new GridLayout(1, 3, 10, 10));
		bottom.setFont(new Font("Verdana", Font.BOLD, 12));
		bottom.setBackground(new Color(238, 234, 196));
		JButton accept = new JButton("ACCEPT");
		bottom.add(accept);
		accept.setBackground(new Color(217, 211, 172));
		accept.addActionListener( new ActionListener() {
	        public void actionPerformed(ActionEvent e) {
	            try {
	            	// Returns before any message is built or any trade state changes, leaving the
	            	// reason in validate_msg.
	            	if ( ! validateTheFields() ) {
	            		return;
	            	}
	            	ExecutionReport exec_rpt;
	            	// The Canceled and Reject branches exclude each other, because the combo box
	            	// holds only the two strings added in makePanel.
	            	if ( ((String) exec_action.getSelectedItem()).equals("Canceled"))
	            	{
		            	exec_rpt = new ExecutionReport();
				    	exec_rpt.header.TargetCompID=trade_data.getTarget();
		    			exec_rpt.ClOrdID=trade_data.getClientId();
		    			exec_rpt.ExecID=trade_data.getExecId();
		    			exec_rpt.ExecTransType="0"; // New
		
		    			// Symbol and suffix are joined, then split on whitespace. The first token
		    			// becomes Symbol and each later token is appended to SymbolSfx after a
		    			// space, the first with none. For example, "BRK" and "A" give Symbol "BRK"
		    			// and SymbolSfx "A".
		    			StringTokenizer st = new StringTokenizer(trade_data.getSymbol()+" "+trade_data.getSymbolSfx());
		    			if (st.hasMoreTokens()){
		    				try {
		    					exec_rpt.Symbol=st.nextToken();
		    				}
		    				catch (NoSuchElementException e1) {
		    					 
		    				}
		    			}
		    			while (st.hasMoreTokens()) {
		    				try {
		    					exec_rpt.SymbolSfx=(exec_rpt.SymbolSfx+" "+st.nextToken()).trim();
		    				}
		    				catch (NoSuchElementException e1) {
		
		    				}
		    			}
		    			exec_rpt.Text=fftext.getText().trim();
		    			// Also stores the text on the trade, so a later dialog built on this
		    			// TradeData shows it under Text Message.
		    			trade_data.setReceivedText(exec_rpt.Text);
		    			// Side is mapped to a code, 1 for BUY and 2 for SELL. Any other value is
		    			// copied through unchanged.
		    			if (trade_data.getSide().equals("BUY")){
		    				exec_rpt.Side="1";
		    			}
		    			else if (trade_data.getSide().equals("SELL")){
		    				exec_rpt.Side="2";
		    			}
		    			else {
		    				exec_rpt.Side=trade_data.getSide();
		    			}
	    		    		
		    			// The casts narrow the trade's quantities to int for the report fields.
		    			exec_rpt.LastShares=(int)trade_data.getLastQuantity();
		    			exec_rpt.OrderQty=(int)trade_data.getQuantity();
		    			exec_rpt.OrdStatus="4";  // cancelled
		    			// Only the Canceled path marks the trade DONE; the Reject path below sets
		    			// FILL instead.
		    			trade_data.setState(TradeState.DONE);

	            	}
	            	
	            	if (((String) exec_action.getSelectedItem()).equals("Reject"))
	            	{
		            	OrderCancelReject cr = new OrderCancelReject();
		            	cr.header.TargetCompID=trade_data.getTarget();
		            	// The reject's ClOrdID comes from the typed broker id, and OrigClOrdID
		            	// comes from the client id label shown in the dialog.
		            	cr.ClOrdID = broker_id.getText();
					   	cr.OrigClOrdID=client_id.getText();
		            	cr.OrdStatus="8";
		            	try {
		            		// A blank or non-numeric reason such as "x" throws, and the catch
		            		// falls back to 0. Entering "1" gives 1.
		            		cr.CxlRejReason = Integer.parseInt(fftext.getText().trim());
		            	}
		            	catch (Exception n) {
		            		cr.CxlRejReason = 0;
		            	}
    	            	trade_data.setState(TradeState.FILL);
	            	}
	            	// An exception from doAcceptExecution keeps the dialog open with the reason,
	            	// and dialog_exists stays true.
	            	Blotter.doAcceptExecution(trade_data);
	            	dispose();
	            	dialog_exists = false;
	            } catch (Exception e1) {
	            	e1.printStackTrace();
	            	// Concatenating with "" turns a null exception message into the text "null"
	            	// rather than throwing here.
	            	validate_msg.setText("" + e1.getMessage());
	 			}
			}
	    } );
		
		JButton clear = new JButton("CLEAR");
		bottom.add(clear);
		clear.setBackground(new Color(217, 211, 172));
		clear.addActionListener( new ActionListener() {
	        public void actionPerformed(ActionEvent e) {
	            try {
	            	// Resets only the broker id, the reason field and the validation message. The
	            	// trade labels and the combo selection stay as they are.
	            	clearAllValues();
	            } catch (Exception e1) {
	                
	 			}
			}
	    } );

		JButton cancel = new JButton("CANCEL");
		bottom.add(cancel);
		cancel.setBackground(new Color(217, 211, 172));
		cancel.addActionListener( new ActionListener() {
	        public void actionPerformed(ActionEvent e) {
	            try {
	            	// CANCEL closes the dialog without touching the trade's state or sending
	            	// anything.
	            	dispose();
	            	dialog_exists = false;
	            } catch (Exception e1) {
	                
	 			}
			}
	    } );

		getContentPane().add("North", top);
		validate_msg.setFont(new Font("Verdana", Font.BOLD, 12));
		validate_msg.setForeground(new Color(255, 102, 0));
		validate_msg.setVisible(true);
		getContentPane().add("Center", validate_msg);
		getContentPane().add("South", bottom);
		setSize(new Dimension(300,570));
		setVisible(true);
	}
	
	/**
	 * Returns the shared static flag, so every instance gives the same answer.
	 */
	public boolean dialogExists() {
		return dialog_exists;
	}

	/**
	 * Lays out a 13 by 2 grid of caption and value pairs, one Label caption followed by its value
	 * component. The twelve pairs fill twelve rows. Adding a row means keeping each caption next
	 * to its value so the two columns stay aligned.
	 */
	public void makePanel(JPanel p) {
		p.setLayout(new GridLayout(13, 2, 10, 5));
		p.setFont(new Font("Verdana", Font.ITALIC, 10));
		p.setBackground(new Color(238, 234, 196));
		
		Label l1 = new Label("Target:",Label.RIGHT);
		p.add(l1);
		target.setFont(new Font("Verdana", Font.PLAIN, 10));
		target.setText(trade_data.getTarget());
		target.setBackground(new Color(238, 234, 196));
		p.add(target);
				
		Label l2 = new Label("Side:",Label.RIGHT);
		p.add(l2);
		side.setFont(new Font("Verdana", Font.PLAIN, 10));
		side.setBackground(new Color(238, 234, 196));
		if (trade_data.getSide().equals("BUY")){
			side.setText("BUY");
		}
		else if (trade_data.getSide().equals("SELL")){
			side.setText("SELL");
		}
		else {
			side.setText(trade_data.getSide());
		}
		p.add(side);

		Label l3 = new Label("Executed Quantity:",Label.RIGHT);
		p.add(l3);
		executed_quantity.setFont(new Font("Verdana", Font.PLAIN, 10));
		executed_quantity.setText(FormatString.quantity(trade_data.getExecutedQuantity()));
		executed_quantity.setBackground(new Color(238, 234, 196));
		p.add(executed_quantity);

		Label l4 = new Label("Symbol:",Label.RIGHT);
		p.add(l4);
		symbol.setFont(new Font("Verdana", Font.PLAIN, 10));
		symbol.setBackground(new Color(238, 234, 196));
		String symbolText = trade_data.getSymbol();
		// The suffix is appended after a space only when it is non-empty. "BRK" with "A" shows
		// "BRK A", and "BRK" with "" shows "BRK".
		if (trade_data.getSymbolSfx().length() > 0) {
			symbolText += " "+ trade_data.getSymbolSfx();
		}
		symbol.setText(symbolText);
		p.add(symbol);

		Label l5 = new Label("Type:",Label.RIGHT);
		p.add(l5);		
		// Type codes "1" and "2" show as Market and Limit. Any other code is shown as received.
		if (trade_data.getType().equals("1")){
			type.setText("Market");
		}
		else if (trade_data.getType().equals("2")){
			type.setText("Limit");
		}
		else {
			type.setText(trade_data.getType());
		}
		type.setFont(new Font("Verdana", Font.PLAIN, 10));
		type.setBackground(new Color(238, 234, 196));
		p.add(type);
		
		Label l6 = new Label("Average Price:",Label.RIGHT);
		p.add(l6);
		average_price.setFont(new Font("Verdana", Font.PLAIN, 10));		
		average_price.setText(FormatString.money(trade_data.getPrice(),6));
		average_price.setBackground(new Color(238,234, 196));
			p.add(average_price);

		Label l7 = new Label("Time in Force:",Label.RIGHT);
		p.add(l7);
		tif.setFont(new Font("Verdana", Font.PLAIN, 10));
		tif.setBackground(new Color(238,234, 196));
		// Time-in-force codes "0" to "5" map to short names, for example "1" shows as GTC. Any
		// other code is shown as received.
		if (trade_data.getTimeInForce().equals("0")){
			tif.setText("Day");
		}
		else if (trade_data.getTimeInForce().equals("1")){
			tif.setText("GTC");
		}	
		else if (trade_data.getTimeInForce().equals("2")){
			tif.setText("OPG");
		}
		else if (trade_data.getTimeInForce().equals("3")){
			tif.setText("OC");
		}
		else if (trade_data.getTimeInForce().equals("4")){
			tif.setText("FOK");
		}
		else if (trade_data.getTimeInForce().equals("5")){
			tif.setText("GTX");
		}
		else {
			tif.setText(trade_data.getTimeInForce());
		}
		
		p.add(tif);

		Label l8 = new Label("Client Order Id:",Label.RIGHT);
		p.add(l8);
		client_id.setFont(new Font("Verdana", Font.PLAIN, 10));
		client_id.setText(trade_data.getClientId());
		client_id.setBackground(new Color(238,234, 196));
		p.add(client_id);

		Label l9= new Label("Text Message:",Label.RIGHT);
		p.add(l9);
		last_text.setFont(new Font("Verdana", Font.PLAIN, 10));
		last_text.setBackground(new Color(238,234, 196));
		// An empty received text shows "(none)" in italics instead of a blank label.
		if (trade_data.getReceivedText().length() > 0) {
			last_text.setText(trade_data.getReceivedText());
		} else {
			last_text.setFont(new Font("Verdana", Font.ITALIC, 10));
			last_text.setText("(none)");
		}
		p.add(last_text);

		Label l10= new Label("Cancel Action",Label.RIGHT);
		p.add(l10);
		// The first item added becomes the initial selection, so the dialog opens with Canceled
		// chosen.
		exec_action.addItem("Canceled");
		exec_action.addItem("Reject");
		exec_action.setFont(new Font("Verdana", Font.PLAIN, 10));
		exec_action.setBackground(new Color(238, 234, 196));
		p.add(exec_action);

		Label l11= new Label("Broker Id:",Label.RIGHT);
		p.add(l11);
		broker_id.setFont(new Font("Verdana", Font.PLAIN, 10));		
		broker_id.setText("");
		broker_id.setBackground(new Color(238,234, 196));
		broker_id.setEnabled(true);	
		broker_id.setEditable(true);	
			p.add(broker_id);
				
		// Only the Reject path reads this field as a number.
		Label l12= new Label("Reason Code(0,1):",Label.RIGHT);
		p.add(l12);
		fftext.setFont(new Font("Verdana", Font.PLAIN, 10));
		fftext.setBackground(new Color(238,234, 196));
		fftext.setText("");
		p.add(fftext);
	
		// clear up everything
		clearAllValues();
	}
	
	void clearAllValues() {
		broker_id.setText("");
		fftext.setText("");
		validate_msg.setText("");
	}
	
	boolean validateTheFields() {
		// The length is counted without trimming, so "   " passes and "" fails, as does any id
		// longer than 10 characters.
		if (broker_id.getText().length() >= 1 && broker_id.getText().length() <= 10) {
			
		} else {
			validate_msg.setText("Invalid Broker Id");
			return false;
		}
		return true;
	}	
}
