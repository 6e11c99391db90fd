/*
 * Builds a modeless Swing dialog in which an operator answers one blotter trade with a FIX
 * execution report or, for a Reject while a cancel id is pending, an order cancel reject. The
 * constructor stores the TradeData, lets makePanel lay out a read-only summary and the entry
 * fields with their InputVerifiers, and adds ACCEPT, CLEAR and CANCEL buttons. On ACCEPT, by click
 * or by Enter, validateTheFields runs the verifiers. The handler then snapshots the trade, updates
 * its quantities, prices and state, and fills a message for the session that
 * Blotter.getOperatorData returns. Only after a successful post is the trade stored in TradeInfo,
 * the blotter updated and the dialog closed; a failed post restores the snapshot. The static
 * dialog_exists flag is shared by all instances and tracks whether a dialog is open.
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
import java.math.BigDecimal;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import javax.swing.InputVerifier;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Execution Entry Dialog functionality.
 */
class ExecutionDialog extends javax.swing.JDialog 
{
	/**
	 * Fixed version id for Java serialization, which JDialog supports through its Component
	 * ancestry.
	 */
	private static final long serialVersionUID = -1927748081337310173L;
	
	
	/** ExecutionDialog Class name. */
	protected final static String name;
     
    /**
     * Keeps only the simple class name for log lines. "com.dalnelin.blotter.ExecutionDialog" gives
     * "ExecutionDialog". With no dot present, lastIndexOf returns -1 and the whole name is kept.
     */
    static
    {
        String s = ExecutionDialog.class.getName();
        name = s.substring(s.lastIndexOf(".") + 1, s.length());
    }	
    
    /** Trade Quantity. */
    JTextField quantity = new JTextField(10);
    
    /** Price. */
    JTextField price = new JTextField(10);
    
    /** Free form text field. */
    JTextField fftext = new JTextField(10);
    
    /** New exec id. */
    JTextField exec_id = new JTextField(10);
    
    /** old order id. */
    JTextField order_id = new JTextField(10);
    
    /** Execution Action list. */
    JComboBox exec_action = new JComboBox();   	
    
    /** Session from user information. */
    JLabel sender = new JLabel("",SwingConstants.LEFT);
    
    /** symbol information. */
    JLabel symbol = new JLabel("",SwingConstants.LEFT);
    
    /** received text field. */
    JLabel last_text = new JLabel("",SwingConstants.LEFT);
        
    /** current executed quantity. */
    JLabel executed_quantity =
        new JLabel("",SwingConstants.LEFT);
    
    /** limit price quantity. */
    JLabel limit_price =
        new JLabel("",SwingConstants.LEFT);
    
    /** total text field. */
    JLabel total = new JLabel("",SwingConstants.LEFT);

    /** Current client id. */
    JLabel client_id = new JLabel("",SwingConstants.LEFT);
    
    /** Current received text. */
    JLabel received_text =
        new JLabel("",SwingConstants.LEFT);
    
    /** Side text field. */
    JLabel side = new JLabel("",SwingConstants.LEFT);
    
    /** Session to user information. */
    JLabel target = new JLabel("",SwingConstants.LEFT);
    
    /** type text field. */
    JLabel type = new JLabel("",SwingConstants.LEFT);
    
    /** time in force text field. */
    JLabel tif = new JLabel("",SwingConstants.LEFT);
    
    /** average price text field. */
    JLabel average_price =
        new JLabel("",SwingConstants.LEFT);
    
    /** Executin Dialog messages. */
    JLabel validate_msg =
        new JLabel("",SwingConstants.LEFT);
    
    /** current order row. */
    int current_row;
    
    /** trade data object. */
    TradeData trade_data;    
    
    /**
     * Shared by every instance and replaced from Blotter.logger each time a dialog is built. Its
     * only use is the debug output in the Execution Id verifier's shouldYieldFocus, which is
     * guarded by isLog(2).
     */
    private static Logger logger = null; 

      
    /**
     * One flag shared by every instance. The constructor sets it, and the ACCEPT and CANCEL
     * handlers clear it, each right after dispose, as does closing the window.
     */
    static boolean dialog_exists = false;
    
    /**
    * Constructor.
    *
    * @param d         JFrame parent
    * @param td        TradeData object
    */
    public ExecutionDialog(JFrame d, TradeData td)
    {
        // The third argument false makes the dialog modeless, so the setVisible(true) at the end
        // of the constructor returns at once and the parent frame stays usable while this dialog
        // is open.
        super(d,"Execution Entry",false);
        // Taken here, before any verifier can run, because the Execution Id verifier's
        // shouldYieldFocus calls logger directly.
        logger = Blotter.logger;
        // This recolours the parent frame that was passed in, not only this dialog.
        d.setBackground(new Color(238,234,196));
        // Set as soon as construction starts. From here until a close path clears it, dialogExists
        // on any instance reports true.
        dialog_exists = true;
        Point p = d.getLocation();
        // The dialog is placed at an offset from the parent's top-left corner: a parent at
        // (200,100) puts the dialog at (300,160).
        setLocation(p.x + 100, p.y + 60);
        setResizable(true);
        // Closing the window counts the same as CANCEL.
        addWindowListener(new WindowAdapter() {
            // The flag is cleared before dispose here, while the button handlers clear it just
            // after dispose; either order leaves it false once the window is gone.
            public void windowClosing(WindowEvent e) {
                dialog_exists = false;
                dispose();
            }
        });
        // This assignment must come before makePanel below, which reads trade_data for every
        // summary label, for the combo choices and for the starting quantity.
        trade_data = td;  
        
        // top holds the label/value form, middle holds only the red validation message, and bottom
        // holds the three buttons; they go to the North, Center and South regions of the content
        // pane.
        JPanel top = new JPanel();
    	top.setBackground(new Color(238,234,196));
    
    	JPanel bottom = new JPanel();
    	bottom.setBackground(new Color(238,234,196));
    
    	JPanel middle = new JPanel();
    	middle.setBackground(new Color(238,234,196));
    
    	// makePanel fills top and ends by calling clearAllValues, so the entry fields already hold
    	// their starting values when the buttons are wired up.
    	makePanel(top);
    
    	// GridLayout
    	bottom.setLayout(new GridLayout(1,3,10,10));
    	bottom.setFont(new Font("Verdana",Font.BOLD,12));
    
    	// ACCEPT gets both a KeyListener for Enter and an ActionListener for clicks. The two
    	// bodies carry out the same steps in the same order, so a change to one has to be made to
    	// the other as well.
    	JButton accept = new JButton("ACCEPT");
    	bottom.add(accept);
    	accept.setBackground(new Color(217,211,172));
    
    	// KeyListener
    	accept.addKeyListener(new KeyListener()
    	{
    
    	    /**
    	     * Key has been pressed.
    	     */
    	    public void keyPressed(KeyEvent e)
    	    {
    	        // Only VK_ENTER is acted on. A NumberFormatException anywhere in this try is
    	        // swallowed without a message and leaves the dialog open; any other exception is
    	        // printed and also leaves it open.
    	        try
    	        {
    	            if (e.getKeyCode() ==  KeyEvent.VK_ENTER)
    	            {
    	                // validateTheFields stops at the first field whose verifier fails and
    	                // leaves that field's message in validate_msg. On false nothing is changed
    	                // and the dialog stays open.
    	                if (validateTheFields())
    	                {       	
    	                    // Get selected row otherwise get Last row index.
    	                    current_row = Blotter.grid.getCurrentRow() > -1 ? Blotter.grid.getCurrentRow() :
    	                        Blotter.grid.getNumRows() - 1;

    	                    BigDecimal px;
    	                    // An empty price becomes 0.000000, so actions whose price field is
    	                    // blanked add nothing to the executed total. The scale is 6 with
    	                    // HALF_UP: "10.1234567" becomes 10.123457. The price text is not
    	                    // trimmed here, but the price verifier has already rejected text that
    	                    // BigDecimal cannot parse.
    	                    if (price.getText().length() > 0) {
    	                    	px = new BigDecimal(FormatString.removeCommas(price.getText())).setScale(6,BigDecimal.ROUND_HALF_UP);
    	                    }
    	                    else{
     	                    	px = new BigDecimal("0.000000");
     	                    }
    	                    BigDecimal quant;
    	                    
    	                    // The quantity is stripped of commas and trimmed, and blank or
    	                    // whitespace-only text counts as zero. "1,500" would reach this parse
    	                    // as 1500, although the quantity verifier parses the raw text and has
    	                    // already failed such input.
    	                    if (quantity.getText().trim().length() > 0) {
 	                    	quant = new BigDecimal(FormatString.removeCommas(quantity.getText()).trim()).setScale(6,BigDecimal.ROUND_HALF_UP);
 	                    	}
	                    else{
 	                    	quant = new BigDecimal("0.000000");
 	                    }
    	
    	
    	                    // ** Save the created data in the TradeData object.
    	                    // Kept so a failed send leaves the trade as it was.
    	                    TradeData before = new TradeData(TradeState.INIT);
    	                    // Price and quantity are parsed above, before any trade field changes,
    	                    // so a bad number aborts with trade_data untouched. From here on,
    	                    // every change to trade_data is undone from this copy if the post
    	                    // fails.
    	                    before.copyValues(trade_data);

    	                    // The exec id is written before the branch, so it lands in trade_data
    	                    // on both paths, but only the execution report puts it into the
    	                    // message.
    	                    trade_data.setExecId(exec_id.getText());
    	
    	                    // ** If order id has not been set, then create one of these.
    	                    if (trade_data.getOrderId().equals(""))
    	                    {
    	                        trade_data.setOrderId(order_id.getText());
    	                    }
    	
    	                    // With the items makePanel adds, every action except Reject takes this
    	                    // branch, and Reject takes it only while the trade has no cancel id. A
    	                    // Reject against a pending cancel goes to the else branch and is
    	                    // answered with an OrderCancelReject instead of an ExecutionReport.
    	                    if(exec_action.getSelectedItem().toString().equals("Acknowledge") ||
    	                            exec_action.getSelectedItem().toString().equals("Fill") ||
    	                            exec_action.getSelectedItem().toString().equals("Done") ||
    	                            exec_action.getSelectedItem().toString().equals("Pending Cancel") ||
    	                            exec_action.getSelectedItem().toString().equals("Cancelled") ||
    	                            (exec_action.getSelectedItem().toString().equals("Reject") && trade_data.getCancelId().equals("")))
    	                    {
    	                        MessageObject msg =
    	                            new FixMessageObject();
    	
    	                        msg.setMessageType(FixConstants.ExecutionReport);
    	
    	                        // The session is looked up by the trade's target. Its protocol
    	                        // version chooses the message protocol and, further down, whether
    	                        // ExecTransType is added and which ExecType codes a Fill uses.
    	                        SessionInfo od = Blotter.getOperatorData(trade_data.getTarget());
    	
    	                        // The five FIX_4x strings pass through unchanged, and any other
    	                        // value falls to FIX_30. For example, "FIX_42" gives "FIX_42" and
    	                        // "FIXT" gives "FIX_30".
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
    	                        else //default to fix 3.0
    	                            msg.setProtocol("FIX_30");
    	
    	                        MessageData data = msg.getMessageData();
    	
    	                        // SenderCompID and TargetCompID come from the session's local and
    	                        // remote firm ids. The same pair is written back onto the trade
    	                        // just before the post.
    	                        data.setValue(FixConstants.SenderCompID,od.getLocalFirmID());
    	
    	                        data.setValue(FixConstants.TargetCompID,od.getRemoteFirmID());
    	
    	                        // ClOrdID is the trade's client id and OrderID the trade's order
    	                        // id. A Pending Cancel later replaces ClOrdID with the cancel id.
    	                        data.setValue(FixConstants.ClOrdID,trade_data.getClientId());
    	                        data.setValue(FixConstants.OrderID,trade_data.getOrderId());
    	
    	                        data.setValue(FixConstants.ExecID,trade_data.getExecId());
    	
    	                        // ExecTransType is added only on FIX_42 sessions. A Cancelled
    	                        // action sets it to the same value again.
    	                        if (od.getProtocolVersion().equals("FIX_42"))
    	                            data.setValue(FixConstants.ExecTransType,"0"); // Default to NEW status
    	
    	                        // OrigClOrdID carries the same client id as ClOrdID. The trade's
    	                        // original client id is copied from it if the message holds it,
    	                        // falling back to ClOrdID.
    	                        data.setValue(FixConstants.OrigClOrdID,trade_data.getClientId());
    	
    	                        if (data.containsKey(FixConstants.OrigClOrdID)) {
    	                            trade_data.setOrgClientId(data.getString(FixConstants.OrigClOrdID));
    	                        } else {
    	                            trade_data.setOrgClientId(data.getString(FixConstants.ClOrdID));
    	                        }
    	
    	                        // Symbol and suffix are joined and split on whitespace. The first
    	                        // token becomes Symbol, and each further token is appended after a
    	                        // space to SymbolSfx. "BRK" with suffix "B" gives Symbol "BRK" and
    	                        // SymbolSfx "B". A symbol that itself holds a space also spills into
    	                        // SymbolSfx.
    	                        StringTokenizer st =
    	                            new StringTokenizer(trade_data.getSymbol() + " " + trade_data.getSymbolSfx());
    	
    	                        if (st.hasMoreTokens())
    	                        {
    	                            try
    	                            {
    	                                data.setValue(FixConstants.Symbol,st.nextToken());
    	                            }
    	                            catch (NoSuchElementException e1)
    	                            {
    	                            }
    	                        }
    	
    	                        // Each further token is appended after a space and the result
    	                        // trimmed. "IBM" with an empty suffix tokenizes to a single token,
    	                        // so this loop never runs and no SymbolSfx is set.
    	                        while (st.hasMoreTokens())
    	                        {
    	                            try
    	                            {
    	                                data.setValue(FixConstants.SymbolSfx,(data.getString(FixConstants.SymbolSfx) + " " + st.nextToken()).trim());
    	                            }
    	                            catch (NoSuchElementException e1)
    	                            {
    	                            }
    	                        }
    	
    	                        // One timestamp serves as the trade's last time and as
    	                        // TransactTime, and it becomes the tail of the client message id
    	                        // built before the post.
    	                        String txTime = Blotter.currentFormattedDateTime();
    	
    	                        trade_data.setLastTime(txTime);
    	
    	                        data.setValue(FixConstants.TransactTime,txTime);
    	
    	                        // Free text is trimmed before it is sent. The verifier has allowed
    	                        // at most 10 characters, counted before trimming.
    	                        data.setValue(FixConstants.Text,fftext.getText().trim());
    	
    	                        // The trade's received text is made to mirror the text being sent,
    	                        // or set to empty if the message has no Text.
    	                        if (data.containsKey(FixConstants.Text)) {
    	                            trade_data.setReceivedText(data.getString(FixConstants.Text));
    	                        } else {
    	                        	trade_data.setReceivedText("");
    	                        }
    	
    	                        // BUY maps to "1" and SELL to "2". Any other side value is sent
    	                        // exactly as stored on the trade.
    	                        if (trade_data.getSide().equals("BUY"))
    	                            data.setValue(FixConstants.Side,"1");
    	                        else if (trade_data.getSide().equals("SELL"))
    	                            data.setValue(FixConstants.Side,"2");
    	                        else
    	                            data.setValue(FixConstants.Side, trade_data.getSide());
    	
    	                        // OrderQty is the trade's quantity. CumQty adds this entry to the
    	                        // running executed quantity: executed 200 plus entered 100 gives
    	                        // 300. Both are read back from the message into trade_data, so the
    	                        // trade holds what the message stores.
    	                        data.setDouble(FixConstants.OrderQty,trade_data.getQuantity());

    	                        data.setDouble(FixConstants.CumQty,quant.doubleValue() + trade_data.getExecutedQuantity());
    	                        trade_data.setQuantity(data.getDouble(FixConstants.OrderQty));
    	                        trade_data.setExecutedQuantity(data.getDouble(FixConstants.CumQty));
    	
    	                        // *** Note: The execuated total value does not include tax or commission.
    	                        BigDecimal etotal = new BigDecimal(FormatString.removeCommas(FormatString.money(TradeData.getBigDecimal(trade_data.getExecutedTotal()).add(quant.multiply(px)).doubleValue(),6))).setScale(6,BigDecimal.ROUND_HALF_UP);
      	                        // The executed total is the old total plus quantity times price,
      	                        // passed through FormatString.money at 6 places, stripped of
      	                        // commas and reparsed at scale 6. An old total of 2,000 plus 100 ×
      	                        // 10.5 gives 3050.000000. Actions with a blank price and quantity
      	                        // add 0 × 0.
      	                        trade_data.setExecutedTotal(etotal.doubleValue());
      	
    	
    	                        // For these actions the trade's stored last price, last quantity,
    	                        // leaves quantity and average price are echoed, and any negative
    	                        // value is sent as 0 (a last price of -1 goes out as LastPx 0).
    	                        // The trade's own values are left as they are.
    	                        if(exec_action.getSelectedItem().toString().equals("Acknowledge") ||
    	                                exec_action.getSelectedItem().toString().equals("Done") ||
    	                                exec_action.getSelectedItem().toString().equals("Pending Cancel") ||
    	                                exec_action.getSelectedItem().toString().equals("Reject"))
    	                        {
    	                            data.setDouble(FixConstants.LastPx,trade_data.getLastPrice());
    	
    	                            if (trade_data.getLastPrice() >= 0)
    	                                data.setDouble(FixConstants.LastPx,trade_data.getLastPrice());
    	                            else
    	                                data.setDouble(FixConstants.LastPx,0);
    	
    	                            if (trade_data.getLastQuantity() >= 0)
    	                                data.setDouble(FixConstants.LastShares,trade_data.getLastQuantity());
    	                            else
    	                                data.setDouble(FixConstants.LastShares,0);
    	
    	                            if (trade_data.getLeavesQuantity() >= 0)
    	                                data.setDouble(FixConstants.LeavesQty,trade_data.getLeavesQuantity());
    	                            else
    	                                data.setDouble(FixConstants.LeavesQty,0);
    	
    	                            if (trade_data.getAvgPrice() >= 0)
    	                                data.setDouble(FixConstants.AvgPx,trade_data.getAvgPrice());
    	                            else
    	                                data.setDouble(FixConstants.AvgPx,0);
    	                        }
    	
    	                        // Set last price, last quantity and leaves quantity to 0 for a cancel.
      	
    	                        if (exec_action.getSelectedItem().toString().equals("Cancelled"))
    	                        {
    	                        	// A cancel zeroes LastPx, LastShares and LeavesQty in both the
    	                        	// message and the trade. The average price is sent as stored,
    	                        	// or 0 if it is negative.
    	                        	data.setDouble(FixConstants.LastPx,0);
    	                        	trade_data.setLastPrice(0);
    	                        	
    	                        	data.setDouble(FixConstants.LastShares,0);
    	                        	trade_data.setLastQuantity(0);
    	
    	                            data.setDouble(FixConstants.LeavesQty,0);
    	                            trade_data.setLeavesQuantity(0);
    	                            
    	                            if (trade_data.getAvgPrice() >= 0)
    	                                data.setDouble(FixConstants.AvgPx,trade_data.getAvgPrice());
    	                            else
    	                                data.setDouble(FixConstants.AvgPx,0);
      	                        }
      	
    	                        // This block runs only if the executed quantity, after adding this
    	                        // entry, is above zero. That also keeps the average price division
    	                        // below from dividing by zero when a Fill of 0 is entered on an
    	                        // unexecuted trade.
    	                        if(exec_action.getSelectedItem().toString().equals("Fill") &&
    	                        		trade_data.getExecutedQuantity() > 0)
    	                        {
    	                            // Fill quantity and price information.
      	                            data.setDouble(FixConstants.LastPx,px.doubleValue());
    	                        	trade_data.setLastPrice(px.doubleValue());
    	                        	
    	                        	data.setDouble(FixConstants.LastShares,quant.doubleValue());
     	                        	trade_data.setLastQuantity(quant.doubleValue());
    	
    	                            // Leaves is OrderQty minus CumQty, rounded to 6 places: 500 −
    	                            // 300 gives 200.000000. It is not clamped at zero here; the
    	                            // quantity verifier keeps the entered amount within the
    	                            // remaining quantity.
    	                            BigDecimal  lvsqty = new BigDecimal(FormatString.removeCommas(FormatString.money(data.getDouble(FixConstants.OrderQty) -
    	                                          data.getDouble(FixConstants.CumQty),6))).setScale(6,BigDecimal.ROUND_HALF_UP);
      	                            data.setDouble(FixConstants.LeavesQty,lvsqty.doubleValue());
     	                            trade_data.setLeavesQuantity(data.getDouble(FixConstants.LeavesQty));
    	                            
       	                            // The average price is the executed total divided by the
       	                            // executed quantity at 6 places HALF_UP, then round-tripped
       	                            // through money and removeCommas. 3050 / 300 gives 10.166667.
       	                            BigDecimal avgpx = new BigDecimal(FormatString.removeCommas(FormatString.money(TradeData.getBigDecimal(trade_data.getExecutedTotal()).divide(TradeData.getBigDecimal(trade_data.getExecutedQuantity()),6,BigDecimal.ROUND_HALF_UP).doubleValue(),6))).setScale(6,BigDecimal.ROUND_HALF_UP);
     	                            data.setDouble(FixConstants.AvgPx,avgpx.doubleValue());
     	                            trade_data.setAvgPrice(data.getDouble(FixConstants.AvgPx));
    	                        }
    	
    	
    	                        // This is set before the per-action blocks, so Acknowledge, Done,
    	                        // Reject, Pending Cancel and Cancelled override it. The test is
    	                        // exact double equality, and a pending cancel id prevents it.
    	                        if (trade_data.getQuantity() == trade_data.getExecutedQuantity() &&
    	                        		trade_data.getCancelId().equals(""))
    	                        {
    	                        	trade_data.setState(TradeState.FILL);
    	                        }
    	
    	                        // Acknowledge sends NEW for both OrdStatus and ExecType and
    	                        // returns the trade to PENDING_EXEC.
    	                        if (exec_action.getSelectedItem().toString().equals("Acknowledge"))
    	                        {
    	                            data.setValue(FixConstants.OrdStatus,"0"); // NEW
    	                            data.setValue(FixConstants.ExecType,"0"); // NEW
    	                            trade_data.setState(TradeState.PENDING_EXEC);
    	                        }
    	
    	                        if (exec_action.getSelectedItem().toString().equals("Fill"))
    	                        {
    	                            // The fill is complete when the new executed quantity equals
    	                            // the order quantity exactly. If the trade's previous ExecType
    	                            // is "0", "1", "2" or empty, "B" is sent on FIX_43/FIX_44
    	                            // sessions and "2" otherwise; any other previous value, such
    	                            // as "6", is sent again. Only the message's ExecType is set
    	                            // here, and trade_data keeps its previous ExecType.
    	                            if (trade_data.getExecutedQuantity() == trade_data.getQuantity()) {
    	                                if (trade_data.getExecType().equals("0") || trade_data.getExecType().equals("1")) {
    	                                    if ( od.getProtocolVersion().equals("FIX_43") || od.getProtocolVersion().equals("FIX_44")) {
    	                                         data.setValue(FixConstants.ExecType,"B"); // Calculated
    	                                    } else {
    	                                         data.setValue(FixConstants.ExecType,"2"); // FILL
    	                                    }
    	                                } else if (trade_data.getExecType().equals("2") || trade_data.getExecType().equals("")) {
    	                                    if ( od.getProtocolVersion().equals("FIX_43") || od.getProtocolVersion().equals("FIX_44")) {
    	                                         data.setValue(FixConstants.ExecType,"B"); // Calculated
    	                                    } else {
    	                                         data.setValue(FixConstants.ExecType,"2"); // FILL
    	                                    }
    	                                } else {
    	                                    data.setValue(FixConstants.ExecType,trade_data.getExecType());
    	                                }
    	
    	                                data.setValue(FixConstants.OrdStatus,"2"); // FILLED
    	                                trade_data.setOrdStat("2"); // FILLED
    	                                trade_data.setState(TradeState.FILL);
    	
    	                            }
    	                            else
    	                            {
    	                            	// For a partial fill, a previous ExecType of "0", "1" or
    	                            	// empty gives "A" on FIX_43/FIX_44 and "1" otherwise. Any
    	                            	// other value, "2" included, is copied into the message
    	                            	// unchanged.
    	                            	data.setValue(FixConstants.OrdStatus,"1"); // PARTIAL FILL
    	                            	trade_data.setOrdStat("1"); // PARTIAL FILL
    	    	                        if (trade_data.getExecType().equals("0") || trade_data.getExecType().equals("1")) {
                                            if ( od.getProtocolVersion().equals("FIX_43") || od.getProtocolVersion().equals("FIX_44")) {
                                                data.setValue(FixConstants.ExecType,"A");
                                            } else {
                                                data.setValue(FixConstants.ExecType,"1"); // PARTIAL FILL
                                            }
       	                                } else if (trade_data.getExecType().equals("1") || trade_data.getExecType().equals("")) {
                                            if ( od.getProtocolVersion().equals("FIX_43") || od.getProtocolVersion().equals("FIX_44")) {
                                                data.setValue(FixConstants.ExecType,"A");
                                            } else {
                                                data.setValue(FixConstants.ExecType,"1"); // PARTIAL FILL
                                            }
    	                                } else {
    	                                    data.setValue(FixConstants.ExecType,trade_data.getExecType());
    	                                }
    	                                // After a partial fill the trade goes back to
    	                                // PENDING_EXEC, so further fills can follow.
    	                                trade_data.setState(TradeState.PENDING_EXEC);
    	                            }
    	                        }
    	
    	                        // Done sends OrdStatus and ExecType "3" and moves the trade to
    	                        // DONE. A later cancel reject leaves a DONE trade's state as it
    	                        // is.
    	                        if (exec_action.getSelectedItem().toString().equals("Done"))
    	                        {
    	                            data.setValue(FixConstants.OrdStatus,"3"); // DONE FOR DAY
    	                            data.setValue(FixConstants.ExecType,"3"); // DONE FOR DAY
    	                            trade_data.setState(TradeState.DONE);
    	
    	                        }
    	
    	                        if (exec_action.getSelectedItem().toString().equals("Stopped"))
    	                        {
    	                            data.setValue(FixConstants.OrdStatus,"7"); // Stopped
    	                        }
    	
    	
    	                        // Reject records "8" as both OrdStatus and ExecType on the trade
    	                        // as well as in the message, unlike Fill, which changes only the
    	                        // message's ExecType.
    	                        if (exec_action.getSelectedItem().toString().equals("Reject"))
    	                        {
    	                            data.setValue(FixConstants.OrdStatus,"8"); // REJECTED
    	                            trade_data.setOrdStat("8"); // REJECTED
    	                            data.setValue(FixConstants.ExecType,"8"); // REJECTED
    	                            trade_data.setExecType("8"); // REJECTED
    	                            trade_data.setState(TradeState.REJECT);
    	                        }
    	
    	                        if (exec_action.getSelectedItem().toString().equals("Pending Cancel"))
    	                        {
    	                            // ClOrdID is replaced with the cancel id while OrigClOrdID
    	                            // keeps the client id. The client message id built below
    	                            // therefore starts with the cancel id.
    	                            data.setValue(FixConstants.ClOrdID,trade_data.getCancelId());
    	                            trade_data.setOrdStat("6"); // PENDING CANCEL
    	                            data.setValue(FixConstants.OrdStatus,"6"); // PENDING CANCEL
    	                            data.setValue(FixConstants.ExecType,"6"); // PENDING CANCEL
    	                            trade_data.setExecType("6"); // PENDING CANCEL
    	                            trade_data.setState(TradeState.PENDING_CXL);
    	                        }
    	
    	                        if (exec_action.getSelectedItem().toString().equals("Cancelled"))
    	                        {
    	                            data.setValue(FixConstants.OrdStatus,"4"); // CANCELLED
    	                            trade_data.setOrdStat("4"); // CANCELLED
    	                            data.setValue(FixConstants.ExecType,"4"); // CANCELLED
    	                            trade_data.setExecType("4"); // CANCELLED
    	                            if ( od.getProtocolVersion().equals("FIX_42")) {
        	                            data.setValue(FixConstants.ExecTransType,"0");
                                    }
        	                        // ExecRefID is the text "10000" followed by this message's
        	                        // ExecID: an ExecID of "E7" gives "10000E7".
        	                        data.setValue(FixConstants.ExecRefID,"10000" + data.getString(FixConstants.ExecID));
     	                            trade_data.setState(TradeState.CANCEL);
    	                        }
    	
    	                        if (exec_action.getSelectedItem().toString().equals("Replaced"))
    	                        {
    	                            data.setValue(FixConstants.OrdStatus,"5"); // REPLACED
    	                        }
    	
    	                        // Session id, target and sender on the trade are refreshed from
    	                        // the SessionInfo, so the stored trade matches the message just
    	                        // built.
    	                        trade_data.setSessionID(od.getSessionID());
    	
    	                        trade_data.setTarget(od.getRemoteFirmID());
    	
    	                        trade_data.setSender(od.getLocalFirmID());
    	
    	                        // The client message id is ClOrdID followed directly by the
    	                        // TransactTime text: client id "C1" gives "C1" plus that time
    	                        // string.
    	                        String clientMsgID = data.getString(FixConstants.ClOrdID) + data.getString(FixConstants.TransactTime);
    	
    	                        try {
								// Any exception thrown by the post counts as a failed send and is
								// handled in the catch below.
								Blotter.appia_.post(clientMsgID, od.getSessionID(), msg);
    	                        }catch (Exception e1) {
    	                        	e1.printStackTrace();
    	                        	// The trade is put back from the snapshot and the error is
    	                        	// shown in red. The return skips storing, the blotter update
    	                        	// and dispose, so the operator can retry.
    	                        	trade_data.copyValues(before);
    	                        	validate_msg.setText("Send failed: " + e1.getMessage());
    	                        	return;
    	                        }
    	                        // The trade is stored and the blotter updated only once the report is
    	                        // sent; a failed post puts the trade back and keeps the dialog open.
    	                        TradeInfo.addInfo(trade_data);
    	                        // The execution path hands only the trade to the blotter; the
    	                        // cancel reject path also passes current_row.
    	                        Blotter.doAcceptExecution(trade_data);
    	                    }
    	                    else
    	                    {
    	                        // Reached only for a Reject while a cancel id is pending. It
    	                        // answers the cancel request with an OrderCancelReject rather than
    	                        // reporting an execution.
    	                        MessageObject msg =
    	                            new FixMessageObject();
    	                        msg.setMessageType(FixConstants.OrderCancelReject);
    	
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
    	                        else //default to fix 3.0
    	                            msg.setProtocol("FIX_30");
    	
    	                        MessageData data = msg.getMessageData();
    	
    	                        data.setValue(FixConstants.SenderCompID,od.getLocalFirmID());
    	
    	                        data.setValue(FixConstants.TargetCompID,od.getRemoteFirmID());
    	
    	                        data.setValue(FixConstants.ClOrdID,trade_data.getClientId());
    	
    	                        data.setValue(FixConstants.OrigClOrdID,trade_data.getClientId());
    	
    	                        data.setValue(FixConstants.OrderID,trade_data.getOrderId());
    	
    	                        // CxlRejResponseTo "1" ties the reject to a cancel request, and
    	                        // OrdStatus is sent as "8".
    	                        data.setValue(FixConstants.CxlRejResponseTo,"1"); // response to a cancel request
    	
    	                        data.setValue(FixConstants.OrdStatus,"8"); // REJECTED
    	
    	                        // Set the order state. However, a cancel state should not be set
    	                        // to prevent it from going back to the old state.
    	                        if (trade_data.getState() != TradeState.DONE)
    	                        {
    	                            // A trade that is not DONE returns to FILL if fully executed,
    	                            // else to PENDING_EXEC. For example, quantity 500 with 300
    	                            // executed goes to PENDING_EXEC.
    	                            if (trade_data.getExecutedQuantity() == trade_data.getQuantity()) {
    	                                trade_data.setState(TradeState.FILL);
    	                            } else {
    	                                trade_data.setState(TradeState.PENDING_EXEC);
    	                            }
    	                        }    	                        
    	                        trade_data.setTarget(od.getRemoteFirmID());
    	
    	                        trade_data.setSender(od.getLocalFirmID());
    	
    	                        trade_data.setSessionID(od.getSessionID());
    	                        
    	                        // Clearing the cancel id means a later Reject on this trade takes
    	                        // the execution report path instead of this one.
    	                        trade_data.setCancelId("");
    	
    	                        
    	                        // No TransactTime is set in this branch, so the client message id
    	                        // uses a fresh timestamp from currentFormattedDateTime.
    	                        String clientMsgID = data.getString(FixConstants.ClOrdID) + Blotter.currentFormattedDateTime();
    	
    	                        try {
        								Blotter.appia_.post(clientMsgID, od.getSessionID(), msg);
    	                        }catch (Exception e1) {
    	                        	e1.printStackTrace();
    	                        	trade_data.copyValues(before);
    	                        	validate_msg.setText("Send failed: " + e1.getMessage());
    	                        	return;
    	                        }
    	                        TradeInfo.addInfo(trade_data);
    	                        // The chosen grid row goes to the blotter along with the trade.
    	                        Blotter.doAcceptCancelReject(trade_data,current_row);
    	
    	                    }
    	
    	                    // The dialog closes only after a message has been built and posted.
    	                    // Parse and send failures skip this line and leave the dialog open.
    	                    ExecutionDialog.this.dispose();
    	
    	                    // dialogExists reports false from here on. Early returns for failed
    	                    // validation or a failed post leave the flag true.
    	                    dialog_exists = false;
    	                }
    	            }
    	        }
    	        catch (NumberFormatException n) {
    	            }
    	        catch (Exception eee) {
    	            // Any exception other than NumberFormatException is printed, and the dialog
    	            // stays open.
    	            eee.printStackTrace();
    	        }  
    	    }
    	
    	
    	    /**
    	     * Key has been released.
    	     */
    	    public void keyReleased(KeyEvent e)
    	    {
    	    }
    	
    	
    	    /**
    	     * Key has been typed.
    	     */
    	    public void keyTyped(  KeyEvent e )
    	    {
    	    }
    	});
    
    	// ActionListener
    	accept.addActionListener(new ActionListener()
    	{
    	    public void actionPerformed(ActionEvent e)
    	    {
    	        // This is the click path for ACCEPT. It repeats the Enter handler step for step,
    	        // with the same validation, snapshot, message building and post-then-commit order.
    	        try
    	        {
    	                // As in the Enter handler, failed validation leaves the message from the
    	                // first failing field and does nothing else.
    	                if (validateTheFields())
    	                {
    	                	// Get selected row otherwise get Last row index.
    	                	     current_row = Blotter.grid.getCurrentRow() > -1 ? Blotter.grid.getCurrentRow() :
    	                      Blotter.grid.getNumRows() - 1;

    	                    BigDecimal px;
    	                    // A blank price is treated as zero; otherwise the text is stripped of
    	                    // commas and rounded HALF_UP to 6 places.
    	                    if (price.getText().length() > 0) {
    	                    	px = new BigDecimal(FormatString.removeCommas(price.getText())).setScale(6,BigDecimal.ROUND_HALF_UP);
    	                    }
    	                    else{
     	                    	px = new BigDecimal("0.000000");
     	                    }
    	                    BigDecimal quant;
    	                    
    	                    // Blank quantity is zero; otherwise commas are removed and the text is
    	                    // trimmed before parsing at scale 6.
    	                    if (quantity.getText().trim().length() > 0) {
 	                    	quant = new BigDecimal(FormatString.removeCommas(quantity.getText()).trim()).setScale(6,BigDecimal.ROUND_HALF_UP);
 	                    	}
	                    else{
 	                    	quant = new BigDecimal("0.000000");
 	                    }
    	
    	
    	                    // ** Save the created data in the TradeData object.
    	                    // Kept so a failed send leaves the trade as it was.
    	                    TradeData before = new TradeData(TradeState.INIT);
    	                    // The snapshot is taken after both numbers parse and before the first
    	                    // write to trade_data, so a failed post can restore every later
    	                    // change.
    	                    before.copyValues(trade_data);

    	                    trade_data.setExecId(exec_id.getText());
    	
    	                    // ** If order id has not been set, then create one of these.
    	                    if (trade_data.getOrderId().equals(""))
    	                    {
    	                        trade_data.setOrderId(order_id.getText());
    	                    }
    	
    	                    // This is the same split as the Enter path. Only a Reject against a
    	                    // pending cancel id goes to the cancel reject branch.
    	                    if(exec_action.getSelectedItem().toString().equals("Acknowledge") ||
    	                            exec_action.getSelectedItem().toString().equals("Fill") ||
    	                            exec_action.getSelectedItem().toString().equals("Done") ||
    	                            exec_action.getSelectedItem().toString().equals("Pending Cancel") ||
    	                            exec_action.getSelectedItem().toString().equals("Cancelled") ||
    	                            (exec_action.getSelectedItem().toString().equals("Reject") && trade_data.getCancelId().equals("")))
    	                    {
    	                        MessageObject msg =
    	                            new FixMessageObject();
    	
    	                        msg.setMessageType(FixConstants.ExecutionReport);
    	
    	                        // The trade's target picks the SessionInfo that supplies the
    	                        // protocol, the comp ids and the session id for the post.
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
    	                        else //default to fix 3.0
    	                            msg.setProtocol("FIX_30");
    	
    	                        MessageData data = msg.getMessageData();
    	
    	                        data.setValue(FixConstants.SenderCompID,od.getLocalFirmID());
    	
    	                        data.setValue(FixConstants.TargetCompID,od.getRemoteFirmID());
    	
    	                        // The client id fills both ClOrdID and, below, OrigClOrdID.
    	                        data.setValue(FixConstants.ClOrdID,trade_data.getClientId());
    	                        data.setValue(FixConstants.OrderID,trade_data.getOrderId());
    	
    	                        data.setValue(FixConstants.ExecID,trade_data.getExecId());
    	
    	                        // ExecTransType is added only on FIX_42 sessions.
    	                        if (od.getProtocolVersion().equals("FIX_42"))
    	                            data.setValue(FixConstants.ExecTransType,"0"); // Default to NEW status
    	
    	                        data.setValue(FixConstants.OrigClOrdID,trade_data.getClientId());
    	
    	                        if (data.containsKey(FixConstants.OrigClOrdID)) {
    	                            trade_data.setOrgClientId(data.getString(FixConstants.OrigClOrdID));
    	                        } else {
    	                            trade_data.setOrgClientId(data.getString(FixConstants.ClOrdID));
    	                        }
    	
    	                        // Symbol and suffix are split the same way as in the Enter
    	                        // handler: the first token is the Symbol, and the rest are joined
    	                        // into SymbolSfx.
    	                        StringTokenizer st =
    	                            new StringTokenizer(trade_data.getSymbol() + " " + trade_data.getSymbolSfx());
    	
    	                        if (st.hasMoreTokens())
    	                        {
    	                            try
    	                            {
    	                                data.setValue(FixConstants.Symbol,st.nextToken());
    	                            }
    	                            catch (NoSuchElementException e1)
    	                            {
    	                            }
    	                        }
    	
    	                        while (st.hasMoreTokens())
    	                        {
    	                            try
    	                            {
    	                                data.setValue(FixConstants.SymbolSfx,(data.getString(FixConstants.SymbolSfx) + " " + st.nextToken()).trim());
    	                            }
    	                            catch (NoSuchElementException e1)
    	                            {
    	                            }
    	                        }
    	
    	                        // One timestamp serves as the trade's last time, TransactTime and
    	                        // the tail of the client message id.
    	                        String txTime = Blotter.currentFormattedDateTime();
    	
    	                        trade_data.setLastTime(txTime);
    	
    	                        data.setValue(FixConstants.TransactTime,txTime);
    	
    	                        data.setValue(FixConstants.Text,fftext.getText().trim());
    	
    	                        if (data.containsKey(FixConstants.Text)) {
    	                            trade_data.setReceivedText(data.getString(FixConstants.Text));
    	                        } else {
    	                        	trade_data.setReceivedText("");
    	                        }
    	
    	                        // The mapping is the same as the Enter path: "BUY" gives "1",
    	                        // "SELL" gives "2", and anything else is sent as stored.
    	                        if (trade_data.getSide().toString().equals("BUY"))
    	                            data.setValue(FixConstants.Side,"1");
    	                        else if (trade_data.getSide().toString().equals("SELL"))
    	                            data.setValue(FixConstants.Side,"2");
    	                        else
    	                            data.setValue(FixConstants.Side, trade_data.getSide());
    	
    	                        // CumQty is the prior executed quantity plus this entry, for
    	                        // example 200 + 100 = 300. It is read back into the trade's
    	                        // executed quantity.
    	                        data.setDouble(FixConstants.OrderQty,trade_data.getQuantity());
    	
    	                        data.setDouble(FixConstants.CumQty,quant.doubleValue() + trade_data.getExecutedQuantity());
    	                        trade_data.setQuantity(data.getDouble(FixConstants.OrderQty));
    	                        trade_data.setExecutedQuantity(data.getDouble(FixConstants.CumQty));
    	
    	                        // *** Note: The execuated total value does not include tax or commission.
    	                        BigDecimal etotal = new BigDecimal(FormatString.removeCommas(FormatString.money(TradeData.getBigDecimal(trade_data.getExecutedTotal()).add(quant.multiply(px)).doubleValue(),6))).setScale(6,BigDecimal.ROUND_HALF_UP);
      	                        // The total grows by quantity × price at 6 places: 2,000 + 50 × 12
      	                        // gives 2600.000000.
      	                        trade_data.setExecutedTotal(etotal.doubleValue());
    	
      	
    	                        // Acknowledge, Done, Pending Cancel and Reject echo the trade's
    	                        // last and average values, with negatives sent as 0.
    	                        if(exec_action.getSelectedItem().toString().equals("Acknowledge") ||
    	                                exec_action.getSelectedItem().toString().equals("Done") ||
    	                                exec_action.getSelectedItem().toString().equals("Pending Cancel") ||
    	                                exec_action.getSelectedItem().toString().equals("Reject"))
    	                        {
    	                            data.setDouble(FixConstants.LastPx,trade_data.getLastPrice());
    	
    	                            if (trade_data.getLastPrice() >= 0)
    	                                data.setDouble(FixConstants.LastPx,trade_data.getLastPrice());
    	                            else
    	                                data.setDouble(FixConstants.LastPx,0);
    	
    	                            if (trade_data.getLastQuantity() >= 0)
    	                                data.setDouble(FixConstants.LastShares,trade_data.getLastQuantity());
    	                            else
    	                                data.setDouble(FixConstants.LastShares,0);
    	
    	                            if (trade_data.getLeavesQuantity() >= 0)
    	                                data.setDouble(FixConstants.LeavesQty,trade_data.getLeavesQuantity());
    	                            else
    	                                data.setDouble(FixConstants.LeavesQty,0);
    	
    	                            if (trade_data.getAvgPrice() >= 0)
    	                                data.setDouble(FixConstants.AvgPx,trade_data.getAvgPrice());
    	                            else
    	                                data.setDouble(FixConstants.AvgPx,0);
    	                        }
    	
    	                        // Set last price, last quantity and leaves quantity to 0 for a cancel.
    	
    	                        if (exec_action.getSelectedItem().toString().equals("Cancelled"))
    	                        {
    	                        	// Cancelled zeroes last price, last quantity and leaves on
    	                        	// both the message and the trade.
    	                        	data.setDouble(FixConstants.LastPx,0);
    	                        	trade_data.setLastPrice(0);
    	                        	
    	                        	data.setDouble(FixConstants.LastShares,0);
    	                        	trade_data.setLastQuantity(0);
    	
    	                            data.setDouble(FixConstants.LeavesQty,0);
    	                            trade_data.setLeavesQuantity(0);
    	                            
    	                            if (trade_data.getAvgPrice() >= 0)
    	                                data.setDouble(FixConstants.AvgPx,trade_data.getAvgPrice());
    	                            else
    	                                data.setDouble(FixConstants.AvgPx,0);
    	                        }
    	
    	                        // This block is skipped when nothing has been executed, which
    	                        // guards the division by the executed quantity below.
    	                        if(exec_action.getSelectedItem().toString().equals("Fill") && trade_data.getExecutedQuantity() > 0)
    	                        {
    	                            // Fill quantity and price information.
      	                            data.setDouble(FixConstants.LastPx,px.doubleValue());
    	                        	trade_data.setLastPrice(px.doubleValue());
    	                        	
    	                        	data.setDouble(FixConstants.LastShares,quant.doubleValue());
      	                        	trade_data.setLastQuantity(quant.doubleValue());
    	
    	                            // Leaves is order quantity minus cumulative quantity: 500 −
    	                            // 450 gives 50.000000.
    	                            BigDecimal  lvsqty = new BigDecimal(FormatString.removeCommas(FormatString.money(data.getDouble(FixConstants.OrderQty) - data.getDouble(FixConstants.CumQty),6))).setScale(6,BigDecimal.ROUND_HALF_UP);
      	                            data.setDouble(FixConstants.LeavesQty,lvsqty.doubleValue());
      	                            trade_data.setLeavesQuantity(data.getDouble(FixConstants.LeavesQty));
      	                            
       	                            // Average price is total / executed quantity: 2600 / 250 gives
       	                            // 10.400000.
       	                            BigDecimal avgpx = new BigDecimal(FormatString.removeCommas(FormatString.money(TradeData.getBigDecimal(trade_data.getExecutedTotal()).divide(TradeData.getBigDecimal(trade_data.getExecutedQuantity()),6,BigDecimal.ROUND_HALF_UP).doubleValue(),6))).setScale(6,BigDecimal.ROUND_HALF_UP);
      	                            data.setDouble(FixConstants.AvgPx,avgpx.doubleValue());
      	                            trade_data.setAvgPrice(data.getDouble(FixConstants.AvgPx));
    	                        }
    	
    	
    	                        // FILL is set only on an exact match with no pending cancel id.
    	                        // The action blocks below can still override it.
    	                        if (trade_data.getQuantity() == trade_data.getExecutedQuantity() &&
    	                            trade_data.getCancelId().equals(""))
    	                        {
    	                            trade_data.setState(TradeState.FILL);
    	                        }
    	
    	                        if (exec_action.getSelectedItem().toString().equals("Acknowledge"))
    	                        {
    	                            data.setValue(FixConstants.OrdStatus,"0"); // NEW
    	                            data.setValue(FixConstants.ExecType,"0"); // NEW
    	                            trade_data.setState(TradeState.PENDING_EXEC);
    	                        }
    	
    	                        if (exec_action.getSelectedItem().toString().equals("Fill"))
    	                        {
    	                            // A full fill sends OrdStatus "2" and sets the trade to FILL.
    	                            // The ExecType follows the same previous-value rules as the
    	                            // Enter path.
    	                            if (trade_data.getExecutedQuantity() == trade_data.getQuantity()) {
    	                                if (trade_data.getExecType().equals("0") || trade_data.getExecType().equals("1")) {
    	                                    if ( od.getProtocolVersion().equals("FIX_43") || od.getProtocolVersion().equals("FIX_44")) {
    	                                         data.setValue(FixConstants.ExecType,"B"); // Calculated
    	                                    } else {
    	                                         data.setValue(FixConstants.ExecType,"2"); // FILL
    	                                    }
    	                                } else if (trade_data.getExecType().equals("2") || trade_data.getExecType().equals("")) {
    	                                    if ( od.getProtocolVersion().equals("FIX_43") || od.getProtocolVersion().equals("FIX_44")) {
    	                                         data.setValue(FixConstants.ExecType,"B"); // Calculated
    	                                    } else {
    	                                         data.setValue(FixConstants.ExecType,"2"); // FILL
    	                                    }
    	                                } else {
    	                                    data.setValue(FixConstants.ExecType,trade_data.getExecType());
    	                                }
    	
    	                                data.setValue(FixConstants.OrdStatus,"2"); // FILLED
    	                                trade_data.setOrdStat("2"); // FILLED
    	                                trade_data.setState(TradeState.FILL);
    	
    	                            }
    	                            else
    	                            {
    	                            	// A partial fill sends OrdStatus "1" and keeps the trade
    	                            	// in PENDING_EXEC.
    	                            	data.setValue(FixConstants.OrdStatus,"1"); // PARTIAL FILL
    	                            	trade_data.setOrdStat("1"); // PARTIAL FILL
    	                            	
    	                                if (trade_data.getExecType().equals("0") || trade_data.getExecType().equals("1")) {
                                            if ( od.getProtocolVersion().equals("FIX_43") || od.getProtocolVersion().equals("FIX_44")) {
                                                data.setValue(FixConstants.ExecType,"A");
                                            } else {
                                                data.setValue(FixConstants.ExecType,"1"); // PARTIAL FILL
                                            }
       	                                } else if (trade_data.getExecType().equals("1") || trade_data.getExecType().equals("")) {
                                            if ( od.getProtocolVersion().equals("FIX_43") || od.getProtocolVersion().equals("FIX_44")) {
                                                data.setValue(FixConstants.ExecType,"A");
                                            } else {
                                                data.setValue(FixConstants.ExecType,"1"); // PARTIAL FILL
                                            }
    	                                } else {
    	                                    data.setValue(FixConstants.ExecType,trade_data.getExecType());
    	                                }
    	                                trade_data.setState(TradeState.PENDING_EXEC);
    	                            }
    	                        }
    	
    	                        // Done moves the trade to DONE, which the cancel reject branch
    	                        // later leaves untouched.
    	                        if (exec_action.getSelectedItem().toString().equals("Done"))
    	                        {
    	                            data.setValue(FixConstants.OrdStatus,"3"); // DONE FOR DAY
    	                            data.setValue(FixConstants.ExecType,"3"); // DONE FOR DAY
    	                            trade_data.setState(TradeState.DONE);
    	
    	                        }
    	
    	                        if (exec_action.getSelectedItem().toString().equals("Stopped"))
    	                        {
    	                            data.setValue(FixConstants.OrdStatus,"7"); // Stopped
    	                        }
    	
    	
    	                        // Reject stores "8" as both the order status and the ExecType on
    	                        // the trade.
    	                        if (exec_action.getSelectedItem().toString().equals("Reject"))
    	                        {
    	                            data.setValue(FixConstants.OrdStatus,"8"); // REJECTED
    	                            trade_data.setOrdStat("8"); // REJECTED
    	                            data.setValue(FixConstants.ExecType,"8"); // REJECTED
    	                            trade_data.setExecType("8"); // REJECTED
    	                            trade_data.setState(TradeState.REJECT);
    	                        }
    	
    	                        if (exec_action.getSelectedItem().toString().equals("Pending Cancel"))
    	                        {
    	                            // The cancel id replaces ClOrdID, so the client message id
    	                            // below begins with the cancel id.
    	                            data.setValue(FixConstants.ClOrdID,trade_data.getCancelId());
    	                            trade_data.setOrdStat("6"); // PENDING CANCEL
    	                            data.setValue(FixConstants.OrdStatus,"6"); // PENDING CANCEL
    	                            data.setValue(FixConstants.ExecType,"6"); // PENDING CANCEL
    	                            trade_data.setExecType("6"); // PENDING CANCEL
    	                           trade_data.setState(TradeState.PENDING_CXL);
    	                        }
    	
    	                        if (exec_action.getSelectedItem().toString().equals("Cancelled"))
    	                        {
    	                            data.setValue(FixConstants.OrdStatus,"4"); // CANCELLED
    	                            trade_data.setOrdStat("4"); // CANCELLED
    	                            data.setValue(FixConstants.ExecType,"4"); // CANCELLED
    	                            trade_data.setExecType("4"); // CANCELLED

    	                            if ( od.getProtocolVersion().equals("FIX_42")) {
        	                            data.setValue(FixConstants.ExecTransType,"0");
                                    }
        	                        // ExecRefID is "10000" followed by the ExecID text.
        	                        data.setValue(FixConstants.ExecRefID,"10000" + data.getString(FixConstants.ExecID));
     
    	                            trade_data.setState(TradeState.CANCEL);
    	                            
    	                        }
    	
    	                        if (exec_action.getSelectedItem().toString().equals("Replaced"))
    	                        {
    	                            data.setValue(FixConstants.OrdStatus,"5"); // REPLACED
    	                        }
    	
    	                        // The comp ids and session id on the trade are refreshed from the
    	                        // SessionInfo before posting.
    	                        trade_data.setTarget(od.getRemoteFirmID());
    	
    	                        trade_data.setSender(od.getLocalFirmID());
    	
    	                        // The session fields are refreshed, the message is posted, and only then
    	                        // is the trade stored and the blotter updated.
    	                        trade_data.setSessionID(od.getSessionID());
    	
      	                        // The client message id is ClOrdID followed by the TransactTime
      	                        // text.
      	                        String clientMsgID = data.getString(FixConstants.ClOrdID) + data.getString(FixConstants.TransactTime);
    	
    	                        try {
        						Blotter.appia_.post(clientMsgID, od.getSessionID(), msg);
    	                        }catch (Exception e1) {
    	                        	e1.printStackTrace();
    	                        	// On a failed post the trade is restored from the snapshot and
    	                        	// the error shown, and the dialog stays open.
    	                        	trade_data.copyValues(before);
    	                        	validate_msg.setText("Send failed: " + e1.getMessage());
    	                        	return;
    	                        }
    	                        // The trade is stored and the blotter updated only after the post
    	                        // succeeded.
    	                        TradeInfo.addInfo(trade_data);
    	                        Blotter.doAcceptExecution(trade_data);
    	                        
    	                    }
    	                    else
    	                    {
    	                        // This is the OrderCancelReject path for a Reject while a cancel
    	                        // id is pending.
    	                        MessageObject msg =
    	                            new FixMessageObject();
    	                        msg.setMessageType(FixConstants.OrderCancelReject);
    	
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
    	                        else //default to fix 3.0
    	                            msg.setProtocol("FIX_30");
    	                        
    	                        MessageData data = msg.getMessageData();
    	
    	                        data.setValue(FixConstants.SenderCompID,od.getLocalFirmID());
    	
    	                        data.setValue(FixConstants.TargetCompID,od.getRemoteFirmID());
    	
    	                        data.setValue(FixConstants.ClOrdID,trade_data.getClientId());
    	
    	                        data.setValue(FixConstants.OrigClOrdID,trade_data.getClientId());
    	
    	                        data.setValue(FixConstants.OrderID,trade_data.getOrderId());
    	
    	                        // CxlRejResponseTo "1" and OrdStatus "8" are fixed for this reply.
    	                        data.setValue(FixConstants.CxlRejResponseTo,"1"); // response to a cancel request
    	
    	                        data.setValue(FixConstants.OrdStatus,"8"); // REJECTED
    	
    	                        // Set the order state. However, a cancel state should not be set
    	                        // to prevent it from going back to the old state.
    	                        if (trade_data.getState() != TradeState.DONE)
    	                        {
    	                            // A trade that is not DONE is set to FILL when fully executed,
    	                            // otherwise to PENDING_EXEC.
    	                            if (trade_data.getExecutedQuantity() == trade_data.getQuantity()) {
    	                                trade_data.setState(TradeState.FILL);
    	                            } else {
    	                                trade_data.setState(TradeState.PENDING_EXEC);
    	                            }
    	                        }
    	               
    	                        trade_data.setTarget(od.getRemoteFirmID());
    	
    	                        trade_data.setSender(od.getLocalFirmID());
    	
    	                        trade_data.setSessionID(od.getSessionID());
    	                        // Clearing the cancel id sends any later Reject on this trade down
    	                        // the execution report path.
    	                        trade_data.setCancelId("");
    	
      	                        // This branch sets no TransactTime, so a fresh timestamp is
      	                        // appended to ClOrdID.
      	                        String clientMsgID = data.getString(FixConstants.ClOrdID) + Blotter.currentFormattedDateTime();
    	
    	                        try {
        						Blotter.appia_.post(clientMsgID, od.getSessionID(), msg);
    	                        }catch (Exception e1) {
    	                        	e1.printStackTrace();
    	                        	trade_data.copyValues(before);
    	                        	validate_msg.setText("Send failed: " + e1.getMessage());
    	                        	return;
    	                        }
    	                        // Storing and the blotter update, with the chosen row, happen only
    	                        // after a successful post.
    	                        TradeInfo.addInfo(trade_data);
    	                        Blotter.doAcceptCancelReject(trade_data,current_row);
    	                        
    	                    }
    	
    	                    // Closing happens only on success; validation, parse and send failures
    	                    // all leave the dialog open.
    	                    ExecutionDialog.this.dispose();
    	
    	            
    	                    // From here, dialogExists reports false on every instance.
    	                    dialog_exists = false;
    	                }
    	
    	        }
    	        catch (NumberFormatException n) {
    	            }
    	        catch (Exception eee) {
    	            // Exceptions other than NumberFormatException are printed and the dialog stays
    	            // open.
    	            eee.printStackTrace();
    	        }  
    	    }
    	});
    
    	// ********************************************
    	// This button will clear the user input fields
    	// ********************************************
    
    	JButton clear = new JButton("CLEAR");
    	// CLEAR resets the entry fields only; trade_data and the summary labels are not changed.
    	bottom.add(clear);
    	clear.setBackground(new Color(217,211,172));
    
    	clear.addKeyListener(new KeyListener()
    	{
    
    	public void keyPressed(KeyEvent e)
    	    {
    	        try
    	        {
    	            if (e.getKeyCode() ==  KeyEvent.VK_ENTER)
    	            {
    	                // Enter on a focused CLEAR button does the same reset as a click.
    	                clearAllValues();
    	            }
    	        }
    	        catch (Exception eeeee)
    	        {
    	            eeeee.printStackTrace();
    	        }
    	    }
    	
    	
    	    /**
    	     * Key has been released.
    	     */
    	    public void keyReleased(KeyEvent e)
    	    {
    	    }
    
    	
    	    /**
    	     * Key has been typed.
    	     */
    	    public void keyTyped(KeyEvent e)
    	    {
    	    }
    	});
    
    	clear.addActionListener(new ActionListener()
    	{
    
    	    public void actionPerformed(ActionEvent e)
    	    {
    	        try
    	        {
    	            // This runs clearAllValues, which selects the first action and restores its
    	            // default texts.
    	            clearAllValues();
    	        }
    	        catch (Exception eeeee)
    	        {
    	            eeeee.printStackTrace();
    	        }
    	    }
    	});
    
    	JButton cancel = new JButton("CANCEL");
    	// CANCEL closes without posting anything. Since nothing has been written to trade_data,
    	// the trade stays as it was.
    	bottom.add(cancel);
    	cancel.setBackground(new Color(217,211,172));
    
    	cancel.addKeyListener(new KeyListener()
    	{
    
    	    /**
    	     * Key has been pressed.
    	     */
    	    public void keyPressed(KeyEvent e)
    	    {
    	        try
    	        {
    	            if (e.getKeyCode() ==  KeyEvent.VK_ENTER)
    	            {
    	                // Enter on a focused CANCEL button closes the dialog and clears the shared
    	                // flag, like a click.
    	                ExecutionDialog.this.dispose();
    	                dialog_exists = false;
    	            }
    	        }
    	        catch (Exception eeeee)
    	        {
    	            eeeee.printStackTrace();
    	        }
    	    }
    
    	
    	    /**
    	     * Key has been released.
    	     */
    	    public void keyReleased(KeyEvent e)
    	    {
    	    }
    	
    	
    	    /**
    	     * Key has been typed.
    	     */
    	    public void keyTyped(KeyEvent e)
    	    {
    	    }
    	});
    
    
    	cancel.addActionListener(new ActionListener()
    	{
    
    	    /**
    	     * Cancel button pressed.
    	     */
    	    public void actionPerformed(ActionEvent e)
    	    {
    	        try
    	        {
    	            // This disposes and then clears the shared flag, the same order as the ACCEPT
    	            // success path.
    	            ExecutionDialog.this.dispose();
    	            dialog_exists = false;
    	        }
    	        catch (Exception eeeee)
    	        {
    	            eeeee.printStackTrace();
    	        }
    	    }
    	});
    
    	// The String-constraint form of add places each panel in the content pane's BorderLayout
    	// region named by the first argument.
    	getContentPane().add("North",top);
    
    	validate_msg.setFont(new Font("Verdana",Font.BOLD,12));
    	validate_msg.setForeground(Color.red);
    	validate_msg.setVisible(true);
    	// middle holds nothing but this label; the verifiers and a failed post write their
    	// messages into it.
    	middle.add(validate_msg);
    	getContentPane().add("Center",middle);
    
    	getContentPane().add("South",bottom);
    
    	getContentPane().setBackground(new Color(238,234,196));
    
    	// The size is fixed here and not computed with pack, though the dialog stays resizable.
    	setSize(new Dimension(300,550));
    	// The dialog is shown at the end of construction; being modeless, this call returns at
    	// once.
    	setVisible(true);
     
    }
    
    /**
    * Determine if the dialog is still visible.
    *
    * @return         true if the dialog is visible
    */
    public boolean dialogExists()
    {
        // This reads the static flag, so every instance gives the same answer: true from a
        // constructor call until any close path clears it.
        return dialog_exists;
    }
    
    
    /**
    * Create a panel for the left column data.
    *
    * @param p        JPanel object
    */
    public void makePanel(JPanel p)
    {
        // There are 16 rows of label/value pairs, filled row by row in the order added below:
        // Target through Free Form Text.
        p.setLayout(new GridLayout(16,2,10,5));
        p.setFont(new Font("Verdana",Font.ITALIC,10));
    
        p.add(new JLabel("Target:",SwingConstants.RIGHT));
        target.setFont(new Font("Verdana",Font.PLAIN,10));
        // The Target row shows the trade's session id, while Sender shows the trade's sender.
        target.setText(trade_data.getSessionID());
        target.setBackground(new Color(238,234,196));
    
        p.add(target);
        p.add(new JLabel("Sender:",SwingConstants.RIGHT));
        sender.setFont(new Font("Verdana",Font.PLAIN,10));
        sender.setBackground(new Color(238,234,196));
    
        sender. setText(trade_data.getSender());
    
        p.add(sender);
        p.add(new JLabel("Side:",SwingConstants.RIGHT));
        side.setFont(new Font("Verdana",Font.PLAIN,10));
        side.setBackground(new Color(238,234,196));
    
        // The side text is shown as stored in every case, including BUY and SELL.
        if (trade_data.getSide().equals("BUY")) { 
            side.setText("BUY");
        }
        else if (trade_data.getSide().equals("SELL")) {
            side.setText("SELL");
        }
        else {
            side.setText(trade_data.getSide());
        }
    
        p.add(side);
        p.add(new JLabel("Executed Quantity:",SwingConstants.RIGHT));
        executed_quantity.setFont(new Font("Verdana",Font.PLAIN,10));
        // The executed quantity is shown through FormatString.quantity as it stood when the dialog
        // opened. It is not refreshed while the dialog is open.
        executed_quantity.setText(FormatString.quantity(trade_data.getExecutedQuantity()));
        executed_quantity.setBackground(new Color(238,234,196));
    
        p.add(executed_quantity);
        p.add(new JLabel("Symbol:",SwingConstants.RIGHT));
        symbol.setFont(new Font("Verdana",Font.PLAIN,10));
        symbol.setBackground(new Color(238,234,196));
    
        String symbolText = trade_data.getSymbol();
    
        // The suffix is appended after a space only if present: "BRK" with "B" shows "BRK B", and
        // with an empty suffix shows "BRK".
        if (trade_data.getSymbolSfx().length() > 0)
            symbolText = (symbolText + " " + trade_data.getSymbolSfx());
    
        symbol.setText(symbolText);
    
        p.add(symbol);
        p.add(new JLabel("Type:",SwingConstants.RIGHT));
        // Order type "1" shows MKT and "2" shows LMT; any other code is shown raw.
        if (trade_data.getType().equals("1"))
            type.setText("MKT");
        else if (trade_data.getType().equals("2"))
            type.setText("LMT");    
        else {
            type.setText(trade_data.getType());
      }
    	
        type.setFont(new Font("Verdana",Font.PLAIN,10));
        type.setBackground(new Color(238,234,196));
    
        p.add(type);
        p.add(new JLabel("Average Price:",SwingConstants.RIGHT));
        average_price.setFont(new Font("Verdana",Font.PLAIN,10));
        // The average price is shown with 6 decimal places via FormatString.money.
        average_price.setText(FormatString.money(trade_data.getAvgPrice(),6));
        average_price.setBackground(new Color(238,234,196));
    
        p.add(average_price);
        p.add(new JLabel("Time in Force:",SwingConstants.RIGHT));
    
        tif.setFont(new Font("Verdana",Font.PLAIN,10));
        tif.setBackground(new Color(238,234,196));
    
        // Time in force codes "0" to "5" map to Day, GTC, OPG, OC, FOK and GTX; any other value is
        // shown raw.
        if (trade_data.getTimeInForce().equals("0")) {
            tif.setText("Day");
           }
        else if (trade_data.getTimeInForce().equals("1")) {
            tif.setText("GTC");
           }
        else if (trade_data.getTimeInForce().equals("2")) {
            tif.setText("OPG");
           }
        else if (trade_data.getTimeInForce().equals("3")) {
            tif.setText("OC");
           }
        else if (trade_data.getTimeInForce().equals("4")) {
            tif.setText("FOK");
           }
        else if (trade_data.getTimeInForce().equals("5")) {
            tif.setText("GTX");
           }
        else {
            tif.setText(trade_data.getTimeInForce());
        }
    
        p.add(tif);
        p.add(new JLabel("Client Order Id:",SwingConstants.RIGHT));
        client_id.setFont(new Font("Verdana",Font.PLAIN,10));
        client_id.setText(trade_data.getClientId());
        client_id.setBackground(new Color(238,234,196));
    
        p.add(client_id);
        p.add(new JLabel("Text Message:",SwingConstants.RIGHT));
        last_text.setFont(new Font("Verdana",Font.PLAIN,10));
        last_text.setBackground(new Color(238,234,196));
    
        // With no received text the label shows "(none)" in italics instead of an empty cell.
        if (trade_data.getReceivedText().length() > 0)
            last_text.setText(trade_data.getReceivedText());
        else
        {
            last_text.setFont(new Font("Verdana",Font.ITALIC,10));
            last_text.setText("(none)");
        }
    
        p.add(last_text);
        p.add(new JLabel("Execution Action",SwingConstants.RIGHT));
    
        // Acknowledge is offered only for a PENDING_EXEC trade, so index 0 is Acknowledge for such
        // trades and Fill for all others. clearAllValues depends on this.
        if (trade_data.getState() ==  TradeState.PENDING_EXEC)
            exec_action.addItem("Acknowledge");
    
        // These five actions are always offered, in this order, after the optional Acknowledge.
        exec_action.addItem("Fill");
        exec_action.addItem("Done");
        exec_action.addItem("Reject");
        exec_action.addItem("Pending Cancel");
        exec_action.addItem("Cancelled");
    
        exec_action.setFont(new Font("Verdana",Font.PLAIN,10));
        exec_action.setBackground(new Color(238,234,196));
    
        exec_action.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                try {
                    // Each change of action clears any earlier validation message.
                    validate_msg.setText("");
                    JComboBox cb = (JComboBox)ae.getSource();
                    // This local String shadows the exec_action combo field inside this listener.
                    String exec_action = (String)cb.getSelectedItem();
                    // Every action except Fill blanks, disables and greys out price and quantity,
                    // so only a Fill carries an amount.
                    if (exec_action.toString().equals("Acknowledge") ||
                        exec_action.toString().equals("Done") ||
                        exec_action.toString().equals("Pending Cancel") ||
                        exec_action.toString().equals("Cancelled") ||
                        exec_action.toString().equals("Reject")) {
                        price.setText("");
                        price.setEnabled(false);
                        price.setEditable(false);
                        price.setBackground(Color.lightGray);
                        quantity.setText("");
                        quantity.setEnabled(false);
                        quantity.setBackground(Color.lightGray);
                        quantity.setEditable(false);
                    }
                    else {
                        // For a Fill both fields are enabled, price starts at "0.0", and quantity
                        // is preset to the leaves quantity at scale 6: leaves 200 shows
                        // "200.000000".
                        price.setEnabled(true);
                        price.setEditable(true);
                        price.setBackground(new Color(238,234,196));
                        price.setText("0.0");
                        quantity.setText(TradeData.getBigDecimal(trade_data.getLeavesQuantity()).setScale(6,BigDecimal.ROUND_HALF_UP).toString());
                        quantity.setEnabled(true);
                        quantity.setBackground(new Color(238,234,196));                        
                        quantity.setEditable(true);
                    }
                }
       	        catch (Exception ee) {
      	            ee.printStackTrace();
    	        }
            }
        });
    
        p.add(exec_action);
    
        p.add(new JLabel("Quantity:",SwingConstants.RIGHT));
        quantity.setFont(new Font("Verdana",Font.PLAIN,10));
        quantity.setBackground(new Color(238,234,196));
        // Acknowledge is the only disabling action that can be first, so a PENDING_EXEC trade
        // starts with a blank, disabled quantity. Otherwise quantity starts with the leaves
        // quantity; clearAllValues at the end of this method then resets the text again.
        if (!exec_action.getSelectedItem().toString().equals("Acknowledge") && !exec_action.getSelectedItem().toString().equals("Done") &&
        	!exec_action.getSelectedItem().toString().equals("Pending Cancel") && !exec_action.getSelectedItem().toString().equals("Cancelled"))  {
        	quantity.setText(TradeData.getBigDecimal(trade_data.getLeavesQuantity()).setScale(6,BigDecimal.ROUND_HALF_UP).toString());
        	quantity.setEnabled(true);
        	quantity.setEditable(true);
     	}	
        else {
        	quantity.setText("");
        	quantity.setEnabled(false);
        	quantity.setEditable(false);
      	}	
        
        quantity.setInputVerifier(new InputVerifier() {
            public boolean verify(JComponent comp) {
                boolean returnValue = true;
                JTextField quantity = (JTextField)comp;
                String content = quantity.getText();
                // Non-empty text must be at most 10 characters and parse to a value from 1 up to
                // the quantity not yet executed. With 500 ordered and 300 executed, 200 passes
                // while 250 and 0.5 fail.
                if (content.length() != 0) {
                	try {
                		// The length limit counts every character typed, so "200.0000000" (11
                		// characters) fails even though its value is in range.
                		if (content.length() <= 10 ) {
	                        if (new BigDecimal(quantity.getText()).setScale(6,BigDecimal.ROUND_HALF_UP).doubleValue() < 1 ||
	                        		new BigDecimal(quantity.getText()).setScale(6,BigDecimal.ROUND_HALF_UP).doubleValue() > trade_data.getQuantity() - trade_data.getExecutedQuantity() ) {
	                        	validate_msg.setText("Invalid Quantity.");
	                        	returnValue = false;
	                        }
	                        else {
	                        	new BigDecimal(quantity.getText()).setScale(6,BigDecimal.ROUND_HALF_UP);
	                        }
                		}
                		else
                		{
                			validate_msg.setText("Invalid Quantity.");
                        	returnValue = false;
                		}
                	}
	                catch (NumberFormatException nfe) {
	                    returnValue = false;
	                }
                }
                else {
                	// An empty quantity is accepted for every action except Fill.
                	if (!exec_action.getSelectedItem().toString().equals("Acknowledge") && !exec_action.getSelectedItem().toString().equals("Done") &&
                        	!exec_action.getSelectedItem().toString().equals("Pending Cancel") && !exec_action.getSelectedItem().toString().equals("Cancelled") &&
                        	!exec_action.getSelectedItem().toString().equals("Reject"))  {
                    	validate_msg.setText("Invalid Quantity.");
                    	returnValue = false;
                	}
                }
                return returnValue;
            }
            // The inherited shouldYieldFocus runs verify. This override then replaces any message
            // from verify with its own text, or clears the message on success, which is what
            // validateTheFields leaves on screen.
            public boolean shouldYieldFocus(JComponent input) {
                boolean valid = super.shouldYieldFocus(input);
                if (!valid) {
                	validate_msg.setText("Invalid Quantity");
                }
                else {
                	validate_msg.setText("");
                }
                return valid;
            }
        });
        p.add(quantity);
        p.add(new JLabel("Price:",SwingConstants.RIGHT));
        price.setFont(new Font("Verdana",Font.PLAIN,10));
        price.setBackground(new Color(238,234,196));
        price.setInputVerifier(new InputVerifier() {
            public boolean verify(JComponent comp) {
                boolean returnValue = true;
                JTextField price = (JTextField)comp;
                String content = price.getText();
                if (content.length() != 0) {
                	try {
                		if (content.length() <= 10 ) {
	                        // The value must reach the float threshold 0.00001f after rounding to
	                        // 6 places, so "0.0" fails and "0.01" passes. A Fill therefore needs a
	                        // real price typed over the preset "0.0".
	                        if (new BigDecimal(price.getText()).setScale(6,BigDecimal.ROUND_HALF_UP).doubleValue() < 0.00001f ) {
	                        	validate_msg.setText("Invalid price.");
	                        	returnValue = false;
	                        }
	                        else {
	                        	new BigDecimal(price.getText()).setScale(6,BigDecimal.ROUND_HALF_UP);
	                        }
                		}
                		else
                		{
                			validate_msg.setText("Invalid price.");
                        	returnValue = false;
                		}
                	}
	                catch (NumberFormatException nfe) {
	                    returnValue = false;
	                }
                }
                else {
                	// An empty price passes for every action except Fill.
                	if (!exec_action.getSelectedItem().toString().equals("Acknowledge") && !exec_action.getSelectedItem().toString().equals("Done") &&
                        	!exec_action.getSelectedItem().toString().equals("Pending Cancel") && !exec_action.getSelectedItem().toString().equals("Cancelled") &&
                        	!exec_action.getSelectedItem().toString().equals("Reject"))  {
                        validate_msg.setText("Invalid Quantity.");
                        returnValue = false;
                	}
                }
                return returnValue;
            }
            public boolean shouldYieldFocus(JComponent input) {
                // This works the same way as the quantity verifier: the message from verify is
                // replaced by "Invalid Price." on failure or cleared on success.
                boolean valid = super.shouldYieldFocus(input);
                if (!valid) {
                	validate_msg.setText("Invalid Price.");
                }
                else {
                	validate_msg.setText("");
                }
                return valid;
            }
        });
        // A PENDING_EXEC trade starts with price disabled at "0.0"; other trades start with an
        // empty, editable price. clearAllValues then sets the final starting text.
        if (trade_data.getState() == TradeState.PENDING_EXEC) {
      		price.setEnabled(false);
      		price.setEditable(false);
    		price.setText("0.0"); 
       	}
        else {
        	price.setEnabled(true);
      		price.setEditable(true);
    		price.setText(""); 
        }
        p.add(price);
    
        p.add(new JLabel("Execution Id:",SwingConstants.RIGHT));
        exec_id.setFont(new Font("Verdana",Font.PLAIN,10));
        exec_id.setText("");
        exec_id.setBackground(new Color(238,234,196));
    
        p.add(exec_id);
        
        // The exec id is required for every action, so ACCEPT always needs one typed in.
        exec_id.setInputVerifier(new InputVerifier() {
            public boolean verify(JComponent comp) {
                boolean returnValue = true;
                JTextField exec_id = (JTextField)comp;
                String content = exec_id.getText();
                if (content.length() != 0) {
                	try {
                		// All three checks run in turn without stopping, so the last failing
                		// check's message is the one left in validate_msg.
                		if (content.length() > 10) {
                        	validate_msg.setText("Invalid Exec ID.");
                        	returnValue = false;
                		}
                		// Only text that is exactly one space is caught here; two spaces pass this
                		// check.
                		if (content.equals(" ")) {
                        	validate_msg.setText("Invalid Exec ID.");
                        	returnValue = false;
                		}
                		// The typed id is compared with the exec id of the trade that TradeInfo
                		// holds for this session and client id: stored "E7" with "E7" typed fails
                		// as not unique.
                		if (TradeInfo.getTradeDataByClientId(trade_data.getSessionID(),trade_data.getClientId()).getExecId().equals(exec_id.getText())) {
                        	validate_msg.setText("Invalid Exec Id: Id must be unique");
                        	returnValue = false;
                		}	
                	}
	                catch (Exception eid) {
	                    returnValue = false;
	                }
                }
                else {
                   	// An empty exec id always fails.
                   	validate_msg.setText("Invalid Exec Id.");
                    returnValue = false;
                }
                return returnValue;
            }
            public boolean shouldYieldFocus(JComponent input) {
                boolean valid = super.shouldYieldFocus(input);
                if (!valid) {
                	// At log level 2 the session, target, client id and stored exec id are written
                	// out to trace a rejected id.
                	if (logger.isLog(2)) {
	            		logger.debug(name + ":  shouldYieldFocus - #1! - NOT VALID");
	            		logger.debug(name + ":  shouldYieldFocus - TradeInfo.getTradeDataByClientId(trade_data.getSession is : "+trade_data.getSessionID());
	            	    logger.debug(name + ":  shouldYieldFocus - TradeInfo.getTradeDataByClientId(trade_data.getTarget is : "+trade_data.getTarget());
	            	    logger.debug(name + ":  shouldYieldFocus - TradeInfo.getTradeDataByClientId(trade_data.getClientId is : "+trade_data.getClientId());
	            	    logger.debug(name + ":  shouldYieldFocus - trade_data.getClientId()).getExecId() is : "+TradeInfo.getTradeDataByClientId(trade_data.getSessionID(), trade_data.getClientId()).getExecId());
                	}
                	// This repeats the uniqueness test only to choose which message to show.
                	if (TradeInfo.getTradeDataByClientId(trade_data.getSessionID(),trade_data.getClientId()).getExecId().equals(exec_id.getText())) {
                    	validate_msg.setText("Invalid Exec Id: Id must be unique");
                	}
                	else {
                	   	validate_msg.setText("Invalid Exec ID");
                	}
                }
                else
                {
                	validate_msg.setText("");
                }
                return valid;
            }
        });
    
    	
    
    	// The order id is read-only and greyed, and shows the trade's order id; clearAllValues
    	// writes it again on each reset.
    	p.add(new JLabel("Order Id:",SwingConstants.RIGHT));
    	order_id.setFont(new Font("Verdana",Font.PLAIN,10));
    	order_id.setBackground(Color.lightGray);
    	order_id.setEditable(false);
    	order_id.setText(trade_data.getOrderId());
    
    	p.add(order_id);
    
    	p.add(new JLabel("Free Form Text:",SwingConstants.RIGHT));
    
        fftext.setFont(new Font("Verdana",Font.PLAIN,10));
        fftext.setText("");
        fftext.setBackground(new Color(238,234,196));
    
        p.add(fftext);
        
        // Free text is optional: empty passes, and anything longer than 10 characters fails.
        fftext.setInputVerifier(new InputVerifier() {
            public boolean verify(JComponent comp) {
                boolean returnValue = true;
                JTextField fftext = (JTextField)comp;
                String content = fftext.getText();
                if (content.length() != 0) {
                	try {
                		if (content.length() > 10) {
                        	validate_msg.setText("Invalid Free Form Text.");
                        	returnValue = false;
                		}
                	}
	                catch (Exception fft) {
	                    returnValue = false;
	                }
                }
                return returnValue;
            }
            // On failure this shows "Invalid Free Form Text"; on success it clears the message.
            public boolean shouldYieldFocus(JComponent input) {
                boolean valid = super.shouldYieldFocus(input);
                if (!valid) {
                	validate_msg.setText("Invalid Free Form Text");
                }
                else
                {
                	validate_msg.setText("");
                }
                return valid;
            }
        });
        
        // This sets the starting texts last, overriding the quantity and price texts set earlier
        // in this method.
        clearAllValues();
    }
    
    
    /**
    * Clear all data values that were entered by the user.
    */
    void clearAllValues()
    {
        // The exec id is blanked and the order id refreshed from the trade, but trade_data itself
        // is never written here.
        exec_id.setText("");
    	order_id.setText(trade_data.getOrderId());  
        // Index 0 is Acknowledge for a PENDING_EXEC trade and Fill for any other trade, so the
        // reset depends on the trade's state.
        exec_action.setSelectedIndex(0);
        // For Fill, price becomes "0.0" and quantity the leaves quantity at scale 6: leaves 75
        // gives "75.000000".
        if (!exec_action.getSelectedItem().toString().equals("Acknowledge") && !exec_action.getSelectedItem().toString().equals("Done")  &&
        	!exec_action.getSelectedItem().toString().equals("Pending Cancel") && !exec_action.getSelectedItem().toString().equals("Cancelled")) {
        	if (exec_action.getSelectedItem().toString().equals("Reject"))
        		price.setText("");
        	else
        		price.setText("0.0");
        	quantity.setText(TradeData.getBigDecimal(trade_data.getLeavesQuantity()).setScale(6,BigDecimal.ROUND_HALF_UP).toString());
	    }
        else
        {
        	// For actions without an amount, both quantity and price are cleared.
        	quantity.setText("");
        	price.setText("");
        }
        // Free text and any validation message are cleared as well.
        fftext.setText("");
        validate_msg.setText("");
    }
    
    
    /**
    * Validate all data has been entered in the appropriate
    * format, by running the input verifiers of the entry fields.
    *
    * @return          true if all entered data is valid
    */
    boolean validateTheFields()
    {
    	// The fields are checked in this fixed order, and the loop stops at the first failure, so
    	// only that field's message stays in validate_msg. Fields without a verifier are skipped.
    	JComponent[] fields = { exec_id, quantity, price, fftext };
    	for (int i = 0; i < fields.length; i++)
    	{
    		InputVerifier verifier = fields[i].getInputVerifier();
    		// Calling shouldYieldFocus rather than verify also updates validate_msg, either
    		// clearing it or replacing it with the override's failure text.
    		if (verifier != null && !verifier.shouldYieldFocus(fields[i]))
    		{
    			return false;
    		}
    	}
    	// True only when all four fields passed.
    	return true;
    }



}
