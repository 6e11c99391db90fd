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
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.math.BigDecimal;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import javax.swing.InputVerifier;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Creating an instance is enough to open the dialog, because the constructor ends with
 * setVisible(true). The parent frame must not be null, since its bounds place the dialog and its
 * background is recolored.
 */
class UserDialog extends JDialog {

	private static final long serialVersionUID = 8438283161923701242L;
	/**
	 * Simple class name used as the prefix of every debug line; the static block derives it once
	 * from the full class name.
	 */
	protected static final String name;
	/**
	 * Copied from Blotter.logger in the constructor when that is non-null, otherwise it stays
	 * null.
	 */
	private Logger logger = null;

	static {
		String s = UserDialog.class.getName();
		// Everything after the last dot is kept, so com.dalnelin.blotter.UserDialog gives
		// UserDialog; a name with no dot gives lastIndexOf -1, and substring(0) then keeps the
		// whole name.
		name = s.substring(s.lastIndexOf(".") + 1, s.length());

	}

	/**
	 * This flag is static, so it is shared by every dialog. It is true from construction until an
	 * accept, a cancel or closing the window disposes the dialog.
	 */
	static boolean dialog_exists = false;

	/**
	 * Except for total, each of these fields gets an InputVerifier when the form is built, and all
	 * are read by the accept handlers and emptied by clearAllValues. The column count of 10 only
	 * sets the preferred width, not a length limit, so the length rules live in the verifiers.
	 */
	JTextField symbol = new JTextField(10);
	JTextField quantity = new JTextField(10);
	JTextField price = new JTextField(10);
	/**
	 * Holds quantity times price, written by the focus and type listeners; it is enabled only
	 * while LMT is chosen, and the accept handlers parse it into the trade's total.
	 */
	JTextField total = new JTextField();
	JTextField client_ord_id = new JTextField(10);
	JTextField fftext = new JTextField(10);

	/**
	 * Filled with six side names when the form is built; the accept handlers turn the selected
	 * name into the Side value, from BUY as 1 through SELL SHORT EXEMPT as 6.
	 */
	JComboBox side = new JComboBox();
	/**
	 * Lists session IDs; the accept handlers look up the selected ID through
	 * Blotter.getOperatorData, and the client-ID verifier uses it to scope its uniqueness check.
	 */
	JComboBox sender_target = new JComboBox();
	private static final String[] ordtype = { "MKT", "LMT" };
	/**
	 * Index 0 is MKT and index 1 is LMT. The combo is static, so every dialog uses the same
	 * component; a Swing component has one parent, so adding it to a new form takes it out of any
	 * earlier one, and a selection made in one dialog is the selection for all.
	 */
	public static JComboBox type = new JComboBox(ordtype);
	/**
	 * Time in force; the accept handlers send the selected index, not the label, as the
	 * TimeInForce value.
	 */
	JComboBox tif = new JComboBox();
	/**
	 * Handling instruction; the accept handlers send the selected index plus one.
	 */
	JComboBox handl_inst = new JComboBox();
	/**
	 * Selected by default; while it is selected, the symbol is uppercased when the symbol field
	 * loses focus and when the box is clicked or receives a key.
	 */
	JCheckBox toggle = new JCheckBox("US Standard Symbol");
	/**
	 * One red line shared by all verifiers and handlers for validation and send errors; each
	 * verifier's shouldYieldFocus overwrites it, so it shows only the latest result.
	 */
	JLabel validate_msg = new JLabel();
	/**
	 * Created in INIT state for each dialog and filled only by an accept; after a successful post
	 * the same object is passed to TradeInfo.addInfo and Blotter.doAcceptOrder.
	 */
	TradeData trade_data;
	/**
	 * Kept from the constructor's st argument and read only by the constructor's switch.
	 */
	int style;

	/**
	 * Non-modal, because of the false passed to super, so the caller carries on at once and the
	 * parent stays usable while the dialog is open.
	 */
	public UserDialog(JFrame parent, int st) {
		super(parent, "Entry", false);
		parent.setBackground(new Color(234, 238, 196));
		// Assigned through this, but the field is static, so the value shared by all dialogs is
		// what gets set.
		this.dialog_exists = true;
		if (Blotter.logger != null) {
			this.logger = Blotter.logger;
			this.logger.debug(name + ":  constructor - Opening " + name
					+ " box.");
		}
		this.style = st;
		Rectangle p = parent.getBounds();
		// Offsets the dialog 100 pixels right and 60 down from the parent's top-left corner; a
		// parent at (50, 40) puts it at (150, 100).
		this.setLocation(p.x + 100, p.y + 60);
		this.setResizable(true);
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
		// A failed post keeps the dialog open, and the next accept reuses this same object and
		// sets its fields again.
		this.trade_data = new TradeData(TradeState.INIT);
		// Only a default branch exists, so every style value takes this path.
		switch (style) {
		default:
			// The form must be built before the buttons, because the sender_target item count
			// checked further down is known only after this call has added the connected sessions.
			this.makeConnectedClientTradePanel(top);
			total.setEditable(false);
			// One row of three equal cells with 10-pixel gaps, holding ACCEPT, CLEAR and CANCEL in
			// that order.
			bottom.setLayout(new GridLayout(1, 3, 10, 10));
			bottom.setBackground(new Color(238, 234, 196));
			bottom.setFont(new Font("Verdana", Font.BOLD, 12));

			// maintain buttons
			JButton accept = new JButton("ACCEPT");
			bottom.add(accept);
			accept.setBackground(new Color(217, 211, 172));
			// Enter on the focused ACCEPT button is handled here; clicks go to the action listener
			// below, which repeats the same steps with small differences, so a change to the order
			// flow belongs in both.
			accept.addKeyListener(new java.awt.event.KeyListener() {
				public void keyPressed(KeyEvent e) {
					// A NumberFormatException from any parse below ends the accept silently, with
					// the dialog still open and no message; any other exception is printed and
					// also leaves the dialog open.
					try {
						if (e.getKeyCode() == KeyEvent.VK_ENTER) {
							// When a field is invalid nothing below runs, and the failing
							// verifier's message stays in validate_msg.
							if (validateTheFields()) {
								// This is the row handed to doAcceptOrder: the last row, which
								// holds the New button, whatever row is selected meanwhile.
								int current_row = Blotter.grid.getNumRows() - 1;
								BigDecimal d;
								BigDecimal l;
								// A price of 1 to 10 characters is passed through
								// FormatString.removeCommas, parsed, and rounded half up to 6
								// places, so 12.3456785 becomes 12.345679; an empty price, which
								// the price verifier allows for MKT, becomes zero.
								if ((price.getText().length() > 0)
										&& (price.getText().length() <= 10)) {
									d = (new BigDecimal(FormatString
											.removeCommas(price.getText())))
											.setScale(6, BigDecimal.ROUND_HALF_UP);
								} else {
									d = new BigDecimal("0.000000");
								}
								trade_data.setPrice(d.doubleValue());
								// d is reused for the total once the price has been stored; an
								// empty total, as MKT can leave it, becomes zero.
								if (total.getText().length() > 0) {
									d = (new BigDecimal(FormatString
											.removeCommas(total.getText())))
											.setScale(6, BigDecimal.ROUND_HALF_UP);
								} else {
									d = new BigDecimal("0.000000");
								}
								trade_data.setTotal(d.doubleValue());
								// Quantity is parsed the same way, so 100 becomes 100.000000 and
								// is stored as 100.0 for both quantity and leaves quantity, since
								// nothing has been executed yet.
								if (quantity.getText().length() > 0) {
									l = (new BigDecimal(FormatString
											.removeCommas(quantity.getText())))
											.setScale(6, BigDecimal.ROUND_HALF_UP);
								} else {
									l = new BigDecimal("0.000000");
								}
								l.movePointLeft(3);
								d.movePointLeft(3);

								// Level 2 gates the verbose debug lines here and around the post.
								if (logger.isLog(2))
									logger.debug(name
											+ ":  actionPeformed - Selected SessionID is : "
											+ sender_target
													.getSelectedItem().toString().trim());
								// Looks up the session by the trimmed ID shown in the combo; od
								// supplies the firm IDs, the protocol version and the session ID
								// used for the post.
								SessionInfo od = Blotter
										.getOperatorData(sender_target
												.getSelectedItem().toString().trim());
								trade_data.setQuantity(l.doubleValue());
								trade_data.setLeavesQuantity(l.doubleValue());
								trade_data.setSide((String) side
										.getSelectedItem());
								trade_data.setType((String) type
										.getSelectedItem());

								// Sender and target come from the looked-up session and replace
								// whatever the session combo's listener stored earlier.
								trade_data.setSender(od.getLocalFirmID());
								trade_data.setTarget(od.getRemoteFirmID());
								// A new order starts with no executions, so average price,
								// executed, last and executed-total amounts are zero; they are
								// zeroed again after the message fields are set.
								trade_data.setAvgPrice(0.0);
								trade_data.setExecutedQuantity(0.0);
								trade_data.setLastQuantity(0.0);
								trade_data.setExecutedTotal(0.0);
								// The client-ID verifier rejects an empty field, so after
								// validateTheFields this branch runs, and the trimmed text becomes
								// the ClOrdID below.
								if (client_ord_id.getText().length() > 0) {
									trade_data.setClientId(client_ord_id
											.getText().trim());
								}
								// The trade is recorded with state PENDING_NEW and order status
								// text 0.
								trade_data
										.setState(TradeState.PENDING_NEW);
								trade_data.setOrdStat("0");

								MessageObject msg = new FixMessageObject();
								msg.setMessageType(FixConstants.Order);
								// Known version names are copied unchanged; any other value, such
								// as FIX_45 or an empty string, falls through to FIX_30.
								if (od.getProtocolVersion()
										.equals("FIX_42")) {
									msg.setProtocol("FIX_42");
								} else if (od.getProtocolVersion()
										.equals("FIX_43")) {
									msg.setProtocol("FIX_43");
								} else if (od.getProtocolVersion()
										.equals("FIX_44")) {
									msg.setProtocol("FIX_44");
								} else if (od.getProtocolVersion()
										.equals("FIX_41")) {
									msg.setProtocol("FIX_41");
								} else if (od.getProtocolVersion()
										.equals("FIX_40")) {
									msg.setProtocol("FIX_40");
								} else {
									msg.setProtocol("FIX_30");
								}
								MessageData data = msg.getMessageData();
								data.setValue(FixConstants.SenderCompID,
										od.getLocalFirmID());
								data.setValue(FixConstants.TargetCompID,
										od.getRemoteFirmID());
								data.setValue(FixConstants.ClOrdID,
										trade_data.getClientId());
								// The symbol text is split on whitespace: the first token becomes
								// Symbol and each later token goes to SymbolSfx in its own
								// setValue call, so for ABC PR A the last call carries A. The
								// hasMoreTokens checks ensure that nextToken always has a token to
								// return.
								StringTokenizer st = new StringTokenizer(symbol
										.getText());
								String symb;
								if (st.hasMoreTokens()) {
									try {
										symb = st.nextToken();
										data.setValue(FixConstants.Symbol, symb);
									} catch (java.util.NoSuchElementException n) {
										n.printStackTrace();
									}
								}
								while (st.hasMoreTokens()) {
									try {
										data.setValue(FixConstants.SymbolSfx,
												st.nextToken());
									} catch (java.util.NoSuchElementException n) {
										n.printStackTrace();
									}
								}
								// The trade's symbol and suffix are read back from the message
								// data, so the trade holds the same values that were put into the
								// message.
								trade_data.setSymbol(data
										.getString(FixConstants.Symbol));
								if (data.containsKey(FixConstants.SymbolSfx)) {
									trade_data
											.setSymbolSfx(data
													.getString(FixConstants.SymbolSfx));
								}

								// The originator is set only when empty: BUY_SIDE gives BUY and
								// SELL_SIDE gives SELL. Any other type leaves it empty.
								if (trade_data.getOriginator().equals("")) {
									if (Blotter.AppiaType == Blotter.BUY_SIDE) {
										trade_data.setOriginator("BUY");
									} else if (Blotter.AppiaType == Blotter.SELL_SIDE) {
										trade_data.setOriginator("SELL");
									}
								}
								// The instruction sent is the combo index plus one, so the second
								// item, at index 1, gives 2.
								data.setValue(FixConstants.HandlInst,
										(handl_inst.getSelectedIndex() + 1)
												+ "");

								// Free text is trimmed before the check, so text made only of
								// spaces counts as empty: no Text field is sent, and the trade's
								// received text is set to empty.
								String text_string = fftext.getText().trim();
								logger.debug(name
										+ ":  keyPressed - Check fftext.getText() value : "
										+ text_string + " Length : "
										+ text_string.length());
								if (!text_string.equals("")
										&& !text_string.equals(" ")) {
									data.setValue(FixConstants.Text,
											text_string);
									trade_data.setReceivedText(text_string);
								} else {
									logger.debug(name
											+ ":  keyPressed - Text Field is empty.");
									trade_data.setReceivedText("");
								}
								// Side names map to codes 1 to 6 in the order the combo lists
								// them; a name not listed here would give 8.
								if (trade_data.getSide().equals("BUY")) {
									data.setValue(FixConstants.Side, "1");
								} else if (trade_data.getSide()
										.equals("SELL")) {
									data.setValue(FixConstants.Side, "2");
								} else if (trade_data.getSide().equals(
										"BUY MINUS")) {
									data.setValue(FixConstants.Side, "3");
								} else if (trade_data.getSide().equals(
										"SELL PLUS")) {
									data.setValue(FixConstants.Side, "4");
								} else if (trade_data.getSide().equals(
										"SELL SHORT")) {
									data.setValue(FixConstants.Side, "5");
								} else if (trade_data.getSide().equals(
										"SELL SHORT EXEMPT")) {
									data.setValue(FixConstants.Side, "6");
								} else {
									data.setValue(FixConstants.Side, "8");
								}
								// Only MKT gives OrdType 1; LMT, and any other value, gives 2.
								if (trade_data.getType().equals("MKT")) {
									data.setValue(FixConstants.OrdType, "1");
								} else {
									data.setValue(FixConstants.OrdType, "2");
								}
								// Quantity and price go out as the doubles stored on the trade;
								// for MKT, whatever price text the field still holds is sent, and
								// zero when the field is empty.
								data.setDouble(FixConstants.OrderQty,
										trade_data.getQuantity());
								data.setDouble(FixConstants.Price,
										trade_data.getPrice());
								trade_data.setAvgPrice(0.0);
								trade_data.setExecutedQuantity(0.0);
								trade_data.setLastQuantity(0.0);
								trade_data.setExecutedTotal(0.0);
								// The index is sent, not the label; each label starts with its own
								// index, so 4 - FOK at index 4 sends 4.
								data.setValue(FixConstants.TimeInForce,
										tif.getSelectedIndex() + "");
								// The same formatted time goes into the message and into the
								// trade's last time, so the two agree.
								data.setValue(FixConstants.TransactTime,
										Blotter.currentFormattedDateTime());
								trade_data.setLastTime(data
										.getString(FixConstants.TransactTime));
								trade_data.setSessionID(od.getSessionID());
								// The trade is recorded in TradeInfo once the message is posted.
								// If post throws, nothing is recorded, doAcceptOrder is skipped, and
								// the dialog stays open with the reason.
								// send message to appia
								String clientMsgID = data
										.getString(FixConstants.ClOrdID)
										+ data.getString(FixConstants.TransactTime);
								trade_data.setOrgClientId(data
										.getString(FixConstants.ClOrdID));
								try {
									if (logger.isLog(2)) {
										logger.debug(name
												+ ":  keyPressed - posting Message to Appia : clientID["
												+ trade_data.getClientId()
												+ "]");
										logger.debug(name
												+ ":  keyPressed - Message:  "
												+ msg.toString());
									}
									Blotter.appia_.post(clientMsgID,
											od.getSessionID(), msg);
									// TradeInfo.addInfo runs before Blotter.doAcceptOrder; the
									// client-ID verifier later looks IDs up, per session, through
									// TradeInfo.getTradeDataByClientId.
									TradeInfo.addInfo(trade_data);
									Blotter.doAcceptOrder(trade_data,
											current_row);
									if (logger
											.isLog(2))
										logger.debug(name
												+ ":  keyPressed - Trade data update : "
												+ trade_data.getTotal());
								} catch (Exception e1) {
									e1.printStackTrace();
									validate_msg.setText("Send failed: " + e1.getMessage());
									return;
								} // end try/catch send message to appia
								// The dialog closes only here, after a successful post; dispose
								// runs first, and then the shared flag is cleared.
								dispose();
								dialog_exists = false;
							}
						}
					} catch (java.lang.NumberFormatException e1) {
					} catch (Exception ee) {
						ee.printStackTrace();
					}
				}

				public void keyReleased(KeyEvent e) {
				} // end keyReleased for accept

				public void keyTyped(KeyEvent e) {
				}
			}); // end keyListener for accept button

			// Clicks on ACCEPT run here. The steps match the Enter handler above, except that an
			// empty total becomes 0.000 instead of 0.000000 (the same double), SenderCompID and
			// TargetCompID are set in the other order, suffix tokens are joined instead of being
			// set one by one, and HandlInst is set after the free text.
			accept.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					try {
						if (validateTheFields()) {
							// As in the key path, the row passed on is the last grid row at the
							// moment of the click.
							int current_row = Blotter.grid.getNumRows() - 1;
							BigDecimal d;
							BigDecimal l;
							if ((price.getText().length() > 0)
									&& (price.getText().length() <= 10)) {
								d = (new BigDecimal(FormatString
										.removeCommas(price.getText())))
										.setScale(6, BigDecimal.ROUND_HALF_UP);
							} else {
								d = new BigDecimal("0.000000");
							}
							trade_data.setPrice(d.doubleValue());
							if (total.getText().length() > 0) {
								d = (new BigDecimal(FormatString
										.removeCommas(total.getText())))
										.setScale(6, BigDecimal.ROUND_HALF_UP);
							} else {
								d = new BigDecimal("0.000");
							}
							trade_data.setTotal(d.doubleValue());
							if (quantity.getText().length() > 0) {
								l = (new BigDecimal(FormatString
										.removeCommas(quantity.getText())))
										.setScale(6, BigDecimal.ROUND_HALF_UP);
							} else {
								l = new BigDecimal("0.000000");
							}
							if (logger.isLog(2))
								logger.debug(name
										+ ":  actionPeformed - Selected SessionID is : "
										+ sender_target
												.getSelectedItem().toString().trim());
							// The session is again looked up by the trimmed combo text; od drives
							// the sender, target, protocol and post below.
							SessionInfo od = Blotter
									.getOperatorData(sender_target
											.getSelectedItem().toString().trim());
							trade_data.setQuantity(l.doubleValue());
							trade_data.setLeavesQuantity(l.doubleValue());
							trade_data.setSide((String) side
									.getSelectedItem());
							trade_data.setType((String) type
									.getSelectedItem());
							trade_data.setSender(od.getLocalFirmID());
							trade_data.setTarget(od.getRemoteFirmID());
							trade_data.setAvgPrice(0.0);
							trade_data.setExecutedQuantity(0.0);
							trade_data.setLastQuantity(0.0);
							trade_data.setExecutedTotal(0.0);
							if (client_ord_id.getText().length() > 0) {
								trade_data.setClientId(client_ord_id.getText()
										.trim());
							}
							trade_data.setState(TradeState.PENDING_NEW);
							trade_data.setOrdStat("0");
							MessageObject msg = new FixMessageObject();
							msg.setMessageType(FixConstants.Order);
							if (od.getProtocolVersion().equals("FIX_42")) {
								msg.setProtocol("FIX_42");
							} else if (od.getProtocolVersion().equals("FIX_43")) {
								msg.setProtocol("FIX_43");
							} else if (od.getProtocolVersion().equals("FIX_44")) {
								msg.setProtocol("FIX_44");
							} else if (od.getProtocolVersion().equals("FIX_41")) {
								msg.setProtocol("FIX_41");
							} else if (od.getProtocolVersion().equals("FIX_40")) {
								msg.setProtocol("FIX_40");
							} else {
								msg.setProtocol("FIX_30");
							}
							MessageData data = msg.getMessageData();
							data.setValue(FixConstants.TargetCompID,
									od.getRemoteFirmID());
							data.setValue(FixConstants.SenderCompID,
									od.getLocalFirmID());
							data.setValue(FixConstants.ClOrdID,
									trade_data.getClientId());
							StringTokenizer st = new StringTokenizer(symbol
									.getText());
							String symb;
							if (st.hasMoreTokens()) {
								try {
									symb = st.nextToken();
									data.setValue(FixConstants.Symbol, symb);
								} catch (java.util.NoSuchElementException n) {
									n.printStackTrace();
								}
							}
							// Each further token is appended to the current SymbolSfx value after
							// a space; the first one takes no space before it.
							while (st.hasMoreTokens()) {
								try {
									data
											.setValue(
													FixConstants.SymbolSfx,
													(data
															.getString(FixConstants.SymbolSfx)
															+ " "
															+ st.nextToken()).trim());
								} catch (java.util.NoSuchElementException n) {
									n.printStackTrace();
								}
							}
							trade_data.setSymbol(data
									.getString(FixConstants.Symbol));
							if (data.containsKey(FixConstants.SymbolSfx)) {
								trade_data.setSymbolSfx(data
										.getString(FixConstants.SymbolSfx));
							}

							if (trade_data.getOriginator().equals("")) {
								if (Blotter.AppiaType == Blotter.BUY_SIDE) {
									trade_data.setOriginator("BUY");
								} else if (Blotter.AppiaType == Blotter.SELL_SIDE) {
									trade_data.setOriginator("SELL");
								}
							}
							String text_string = fftext.getText().trim();
							logger
									.debug(name
											+ ":  actionPerformed - Check fftext.getText() value : "
											+ text_string + " Length : "
											+ text_string.length());
							if (!text_string.equals("")
									&& !text_string.equals(" ")) {
								data.setValue(FixConstants.Text, text_string);
								trade_data.setReceivedText(text_string);
							} else {
								logger
										.debug(name
												+ ":  actionPerformed - Text Field is empty.");
								trade_data.setReceivedText("");
							}
							data.setValue(FixConstants.HandlInst, (handl_inst
									.getSelectedIndex() + 1)
									+ "");
							if (trade_data.getSide().equals("BUY")) {
								data.setValue(FixConstants.Side, "1");
							} else if (trade_data.getSide().equals("SELL")) {
								data.setValue(FixConstants.Side, "2");
							} else if (trade_data.getSide().equals("BUY MINUS")) {
								data.setValue(FixConstants.Side, "3");
							} else if (trade_data.getSide().equals("SELL PLUS")) {
								data.setValue(FixConstants.Side, "4");
							} else if (trade_data.getSide().equals("SELL SHORT")) {
								data.setValue(FixConstants.Side, "5");
							} else if (trade_data.getSide().equals(
									"SELL SHORT EXEMPT")) {
								data.setValue(FixConstants.Side, "6");
							} else {
								data.setValue(FixConstants.Side, "8");
							}
							if (trade_data.getType().equals("MKT")) {
								data.setValue(FixConstants.OrdType, "1");
							} else {
								data.setValue(FixConstants.OrdType, "2");
							}
							data.setDouble(FixConstants.OrderQty, trade_data
									.getQuantity());
							data.setDouble(FixConstants.Price, trade_data
									.getPrice());
							trade_data.setAvgPrice(0.0);
							trade_data.setExecutedQuantity(0.0);
							trade_data.setLastQuantity(0.0);
							trade_data.setExecutedTotal(0.0);
							data.setValue(FixConstants.TimeInForce, tif
									.getSelectedIndex()
									+ "");
							data.setValue(FixConstants.TransactTime, Blotter
									.currentFormattedDateTime());
							trade_data.setLastTime(data
									.getString(FixConstants.TransactTime));

							trade_data.setSessionID(od.getSessionID());
							// As in the key path, TradeInfo gets the trade once it is posted. A
							// failed post records nothing and keeps the dialog open with the
							// reason.
							// send message to appia
							String clientMsgID = data
									.getString(FixConstants.ClOrdID)
									+ data.getString(FixConstants.TransactTime);
							trade_data.setOrgClientId(data
									.getString(FixConstants.ClOrdID));

							try {
								if (logger.isLog(2)) {
									logger
											.debug(name
													+ ":  actionPerformed - posting Message to Appia : clientID["
													+ trade_data
															.getClientId()
													+ "]");
									logger
											.debug(name
													+ ":  actionPerformed - Message:  "
													+ msg.toString());
								}
								Blotter.appia_.post(clientMsgID, od
										.getSessionID(), msg);
								TradeInfo.addInfo(trade_data);
								Blotter.doAcceptOrder(trade_data, current_row);
								if (logger.isLog(2)) {
										logger
											.debug(name
													+ ":  actionPerformed - Trade data update : "
													+ trade_data.getTotal());
								}									 
							} catch (Exception e1) {
								e1.printStackTrace();
								validate_msg.setText("Send failed: " + e1.getMessage());
								return;
							} // end try catch blow post the message
							// The dialog closes after an accept that was sent, and it clears the
							// shared open flag.
							dispose();
							dialog_exists = false;
						}
					} catch (java.lang.NumberFormatException e1) {
					} catch (Exception ee) {
						ee.printStackTrace();
					}

				} // end action performed for accept

			}); // end actionListener for accept button

			// clear button
			JButton clear = new JButton("CLEAR");
			bottom.add(clear);
			clear.setBackground(new Color(217, 211, 172));
			// Enter on the focused CLEAR button, or a click, resets every field through
			// clearAllValues; the trade data and the dialog itself are left as they are.
			clear.addKeyListener(new java.awt.event.KeyListener() {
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
			clear.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					try {
						clearAllValues();
					} catch (Exception ee) {
						ee.printStackTrace();
					}
				}
			});
			// With no connected session the form shows INACTIVE labels, so ACCEPT and CLEAR are
			// disabled, and only CANCEL or the window's close control can end the dialog.
			if (sender_target.getItemCount() == 0) {
				clear.setEnabled(false);
				accept.setEnabled(false);
			}

			// cancel button
			JButton cancel = new JButton("CANCEL");
			bottom.add(cancel);
			cancel.setBackground(new Color(217, 211, 172));
			// CANCEL closes on a newline or tab key char as well as on a click; like closing the
			// window, it posts nothing and does not touch TradeInfo.
			cancel.addKeyListener(new java.awt.event.KeyListener() {
				public void keyPressed(KeyEvent e) {
					try {
						if ((e.getKeyChar() == '\n') || (e.getKeyChar() == '\t')) {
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
			cancel.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					try {
						dispose();
						dialog_exists = false;
					} catch (Exception ee) {
						ee.printStackTrace();
					}

				}
			});

			// add panels---top = client entry, middle = validation message,
			// bottom = buttons
			getContentPane().setBackground(new Color(238, 234, 196));
			// The string constraints place the panels in the content pane's BorderLayout: the form
			// at the top, the message line in the middle and the buttons at the bottom.
			getContentPane().add("North", top);
			validate_msg.setFont(new Font("Verdana", Font.BOLD, 12));
			validate_msg.setForeground(Color.red);
			validate_msg.setVisible(true);
			middle.add(validate_msg);
			getContentPane().add("Center", middle);
			getContentPane().add("South", bottom);
			// The starting size is 300 by 500, although the dialog stays resizable.
			setSize(new Dimension(300, 500));

			// Shown last, after every component has been added, so the dialog appears complete.
			setVisible(true);
		} // end switches, make dialog

	} // end

	/**
	 * The flag is static, so every instance gives the same answer, set by the most recent
	 * construction or by the last accept, cancel or close of any dialog.
	 */
	public boolean dialogExists() {
		return this.dialog_exists;
	}

	//
	// begin makeClientTradePanel
	public void makeClientTradePanel(JPanel p) {
		try {
			// Twelve rows of label and input pairs; eleven pairs plus the toggle fill 23 of the 24
			// cells.
			p.setLayout(new GridLayout(12, 2, 20, 10));
			p.setFont(new Font("Verdana", Font.ITALIC, 10));
			p.setBackground(new Color(238, 234, 196));

			// When the panel itself loses focus, focus is requested for the session combo.
			p.addFocusListener(new java.awt.event.FocusListener() {
				public void focusLost(FocusEvent fe) {
					try {
						sender_target.requestFocus();
						sender_target.getSelectedItem();
					} catch (Exception ee) {
						ee.printStackTrace();
					}
				}

				public void focusGained(FocusEvent fe) {
				}
			});

			p.add(new JLabel("Session ID:", SwingConstants.RIGHT));

			// put in pull down for clients o/s
			sender_target.setFont(new Font("Verdana", Font.PLAIN, 10));
			sender_target.setBackground(new Color(238, 234, 196));
			// Every session is added in Blotter.opData order, so a combo index here equals the
			// opData index used by the action listener below.
			for (int i = 0; i < Blotter.opData.length; i++) {
				sender_target.addItem(Blotter.opData[i].getSessionID());
			}
			sender_target.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					try {
						System.out.println("Do I ge there:  "
								+ sender_target.toString());
						JComboBox cb = (JComboBox) e.getSource();
						// Stores the sender and target of the selected session; the accept
						// handlers set both again from the looked-up session.
						trade_data
								.setSender(Blotter.opData[cb
										.getSelectedIndex()].getLocalFirmID());
						trade_data
								.setTarget(Blotter.opData[cb
										.getSelectedIndex()]
										.getRemoteFirmID());
					} catch (Exception ee) {
						ee.printStackTrace();
					}
				}
			}); // end actionListener
			p.add(sender_target);

			// Enter or Tab moves through the form: session, side, quantity, symbol, type, price,
			// client order ID, time in force, and then back to side; Enter in the free text also
			// jumps to time in force.
			sender_target.addKeyListener(new java.awt.event.KeyListener() {
				public void keyPressed(KeyEvent e) {
					try {
						if ((e.getKeyChar() == '\n') || (e.getKeyChar() == '\t')) {
							side.requestFocus();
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

			p.add(new JLabel("Side:", SwingConstants.RIGHT));
			side.setFont(new Font("Verdana", Font.PLAIN, 10));
			side.setBackground(new Color(238, 234, 196));
			side.addItem("BUY");
			side.addItem("SELL");
			side.addItem("BUY MINUS");
			side.addItem("SELL PLUS");
			side.addItem("SELL SHORT");
			side.addItem("SELL SHORT EXEMPT");
			p.add(side);
			side.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					try {
						System.out.println("Do I ge there:  "
								+ side.toString());
					} catch (Exception ee) {
						ee.printStackTrace();
					}
				}
			}); // end actionListener
			side.addKeyListener(new java.awt.event.KeyListener() {
				public void keyPressed(KeyEvent e) {
					try {
						if ((e.getKeyChar() == '\n') || (e.getKeyChar() == '\t')) {
							quantity.requestFocus();
							quantity.selectAll();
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

			// begin quantity entry
			p.add(new JLabel("Quantity:", SwingConstants.RIGHT));
			quantity.setFont(new Font("Verdana", Font.PLAIN, 10));
			quantity.setBackground(new Color(238, 234, 196));
			quantity.setText("");
			quantity.addKeyListener(new java.awt.event.KeyListener() {
				public void keyPressed(KeyEvent e) {
					if ((e.getKeyChar() == '\n') || (e.getKeyChar() == '\t')) {
						symbol.requestFocus();
						symbol.selectAll();
					}
				}

				public void keyReleased(KeyEvent e) {
				}

				public void keyTyped(KeyEvent e) {
				}
			});

			p.add(quantity);
			// Each time quantity loses focus the total is recomputed as quantity times price, so
			// 100 and 12.5 give 1250.000000, and it is written only while the total field is
			// enabled, which is for LMT. Unlike price, quantity is parsed without removing commas,
			// so 1,000 throws, and the catch leaves the total as it was.
			quantity.addFocusListener(new java.awt.event.FocusListener() {
				public void focusLost(FocusEvent fe) {
					try {
						BigDecimal d;
						BigDecimal l;
						if ((price.getText().length() > 0)
								&& (price.getText().length() <= 10)) {
							d = (new BigDecimal(FormatString
									.removeCommas(price.getText()))).setScale(6,
									BigDecimal.ROUND_HALF_UP);
						} else {
							d = new BigDecimal("0.000000");
						}
						if (quantity.getText().length() > 0) {
							l = (new BigDecimal(quantity.getText()))
									.setScale(6, BigDecimal.ROUND_HALF_UP);
						} else {
							l = new BigDecimal("0.000000");
						}
						// The product is rounded half up to 6 places, passed through a double into
						// a new BigDecimal, and then formatted to 6 places by FormatString.money.
						BigDecimal f = new BigDecimal(l.multiply(d).setScale(
								6, BigDecimal.ROUND_HALF_UP).doubleValue());
						// A successful computation clears any message, even one left by another
						// field.
						validate_msg.setText("");
						if (total.isEnabled())
							total.setText(FormatString.money(f.doubleValue(),
									6));
					} catch (java.lang.NumberFormatException e) {
					} catch (Exception ee) {
						ee.printStackTrace();
					}
				}

				public void focusGained(FocusEvent fe) {
				}
			});

			// add input verifier for quantity
			quantity.setInputVerifier(new InputVerifier() {
				// Quantity must be present, at most 10 characters, numeric, and at least 1 after
				// rounding half up to 6 places: 0.5 and 0.9999994 fail, while 1 and 0.9999995
				// pass, because 0.9999995 rounds up to 1.000000.
				public boolean verify(JComponent comp) {
					boolean returnValue = true;
					JTextField quantity = (JTextField) comp;
					String content = quantity.getText();

					if (content.length() != 0) {
						try {
							if (content.length() <= 10) {
								if ((new BigDecimal(quantity.getText()))
										.setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue() < 1.0) {
									validate_msg.setText("Invalid Quantity.");
									returnValue = false;
								} else {
									BigDecimal check = (new BigDecimal(
											quantity.getText())).setScale(6, BigDecimal.ROUND_HALF_UP);
								}
							} else {

								validate_msg.setText("Invalid Quantity.");
								returnValue = false;
							}
						} catch (NumberFormatException nfe) {
							// Text that is not a number fails without setting a message;
							// shouldYieldFocus then supplies one.
							returnValue = false;
						}
					} else {

						validate_msg.setText("Invalid Quantity.");
						returnValue = false;
					}

					return returnValue;
				} // end verify

				// super.shouldYieldFocus calls verify, and the message verify wrote is then
				// replaced, so the user sees Invalid Quantity without a period, or an empty line
				// when the field is valid; validateTheFields calls this same method.
				public boolean shouldYieldFocus(JComponent input) {
					boolean valid = super.shouldYieldFocus(input);
					if (!valid) {
						validate_msg.setText("Invalid Quantity");
					} else {
						validate_msg.setText("");
					} // end if
					return valid;
				} // end shouldYieldFocus

			}); // end verifier for quantity

			// end quantity entry
			p.add(new JLabel("Symbol:", SwingConstants.RIGHT));
			// begin symbol entry
			symbol.setFont(new Font("Verdana", Font.PLAIN, 10));
			symbol.setText("");
			symbol.setBackground(new Color(238, 234, 196));
			p.add(symbol);

			// Whichever component took the focus, this then asks for focus on the type combo, and
			// it uppercases the symbol only while the toggle is selected.
			symbol.addFocusListener(new java.awt.event.FocusListener() {
				public void focusLost(FocusEvent fe) {
					try {
						JTextField tf = (JTextField) fe.getSource();
						String symbol = tf.getText();
						type.requestFocus();
						type.getSelectedItem();
						if (toggle.isSelected())
							tf.setText(symbol.toUpperCase());

					} catch (Exception ee) {
						ee.printStackTrace();
					}
				}

				public void focusGained(FocusEvent fe) {
				}
			});
			symbol.addKeyListener(new java.awt.event.KeyListener() {
				public void keyPressed(KeyEvent e) {
					try {
						// Only the Enter key code is tested here, where most other fields test the
						// newline and tab chars.
						if (e.getKeyCode() == KeyEvent.VK_ENTER) {
							type.requestFocus();
							type.getSelectedItem();
						}
					} catch (Exception ee) {
						ee.printStackTrace();
					} // end catch
				} // end keyPressed

				public void keyReleased(KeyEvent e) {
				}

				public void keyTyped(KeyEvent e) {
				}
			});

			symbol.setInputVerifier(new InputVerifier() {
				// A symbol must be 1 to 10 characters and must not be exactly one space; ABC
				// passes, while an empty field or a single space fails.
				public boolean verify(JComponent comp) {
					boolean returnValue = true;
					JTextField symbol = (JTextField) comp;
					String content = symbol.getText();

					if (content.length() != 0) {
						try {
							if (content.length() > 10) {

								validate_msg.setText("Invalid symbol.");
								returnValue = false;
							} else if (content.equals(" ")) {

								validate_msg.setText("Invalid symbol.");
								returnValue = false;
							}

						} // try
						catch (Exception sym) {
							returnValue = false;
						} // catch
					} // if symbol.length()
					else {

						validate_msg.setText("Invalid symbol.");
						returnValue = false;
					}

					return returnValue;
				} // end verify

				// As with quantity, the generic Invalid Symbol replaces the message that verify
				// set.
				public boolean shouldYieldFocus(JComponent input) {
					boolean valid = super.shouldYieldFocus(input);
					if (!valid) {
						validate_msg.setText("Invalid Symbol");
					} else {
						validate_msg.setText("");
					} // end if
					return valid;
				} // end shouldYieldFocus

			}); // end verifier for symbol

			// end symbol entry
			p.add(new JLabel("Type:", SwingConstants.RIGHT));

			type.setFont(new Font("Verdana", Font.PLAIN, 10));
			type.setBackground(new Color(238, 234, 196));
			// MKT is chosen, first by index and then by value, before this dialog's listener is
			// attached below.
			type.setSelectedIndex(0); // default to mkt
			type.setSelectedItem("MKT");
			// Switching to LMT enables total and price and makes price editable; switching to MKT
			// disables both and makes them read-only, but keeps their text.
			type.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					try {
						JComboBox cb = (JComboBox) e.getSource();
						String type = (String) cb.getSelectedItem();
						if (type.equals("LMT")) {
							total.setEnabled(true);
							BigDecimal d;
							BigDecimal l;
							if ((price.getText().length() > 0)
									&& (price.getText().length() <= 10)) {
								d = (new BigDecimal(FormatString
										.removeCommas(price.getText())))
										.setScale(6, BigDecimal.ROUND_HALF_UP);
							} else {
								d = new BigDecimal("0.000000");
							}
							if (quantity.getText().length() > 0) {
								l = (new BigDecimal(quantity.getText()))
										.setScale(6, BigDecimal.ROUND_HALF_UP);
							} else {
								l = new BigDecimal("0.000000");
							}
							// The total is computed from the price as it stood before the reset
							// that follows, and price is then set to zero formatted by
							// FormatString.money; the price focus listener recomputes the total
							// once a new price is typed and focus leaves.
							BigDecimal f = new BigDecimal(l.multiply(d)
									.setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue());
							validate_msg.setText("");
							total.setText(FormatString
									.money(f.doubleValue(), 6));
							price.setEnabled(true);
							price.setEditable(true);
							price.setBackground(new Color(238, 234, 196));
							price.setText(FormatString.money(0.0, 6));
							total.setBackground(new Color(238, 234, 196));
						} else {
							// MKT
							price.setEnabled(false);
							price.setEditable(false);

							total.setEnabled(false);
							total.setEditable(false);

						}
						validate_msg.setText("");

					} catch (Exception ee) {
						ee.printStackTrace();
					} // end catch
				}

			}); // end ActionListener
			p.add(type);
			type.addKeyListener(new java.awt.event.KeyListener() {
				public void keyPressed(KeyEvent e) {
					try {
						if ((e.getKeyChar() == '\n') || (e.getKeyChar() == '\t')) {
							validate_msg.setText("");
							// Enter or Tab on the type combo uppercases the symbol whatever the
							// toggle says, then moves to price.
							symbol.setText(symbol.getText().toUpperCase()); // capitalizes
							price.requestFocus();
							price.selectAll();
						}
					} catch (Exception ee) {
						ee.printStackTrace();
					} // end catch
				}

				public void keyReleased(KeyEvent e) {
				}

				public void keyTyped(KeyEvent e) {
				}
			});
			p.add(new JLabel("Price:", SwingConstants.RIGHT));

			price.setFont(new Font("Verdana", Font.PLAIN, 10));
			price.setBackground(new Color(238, 234, 196));
			price.setText("");
			// Price starts enabled but read-only, so it can be typed into only after LMT is
			// chosen.
			price.setEnabled(true);
			price.setEditable(false);
			p.add(price);
			price.addFocusListener(new java.awt.event.FocusListener() {
				// Recomputes the total the same way the quantity listener does, but leaves
				// validate_msg as it is.
				public void focusLost(FocusEvent fe) {
					try {
						BigDecimal d;
						BigDecimal l;
						if ((price.getText().length() > 0)
								&& (price.getText().length() <= 10)) {
							d = (new BigDecimal(FormatString
									.removeCommas(price.getText()))).setScale(6,
									BigDecimal.ROUND_HALF_UP);
						} else {
							d = new BigDecimal("0.000000");
						}
						if (quantity.getText().length() > 0) {
							l = (new BigDecimal(quantity.getText()))
									.setScale(6, BigDecimal.ROUND_HALF_UP);
						} else {
							l = new BigDecimal("0.000000");
						}
						BigDecimal f = new BigDecimal(l.multiply(d).setScale(
								6, BigDecimal.ROUND_HALF_UP).doubleValue());
						if (total.isEnabled()) {
							total.setText(FormatString.money(f.doubleValue(),
									6));
						}
					} catch (java.lang.NumberFormatException e) {
					} catch (Exception ee) {
						ee.printStackTrace();
					}
				}

				public void focusGained(FocusEvent fe) {
				}
			});

			price.addKeyListener(new java.awt.event.KeyListener() {
				public void keyPressed(KeyEvent e) {
					try {
						// Enter or Tab in price moves to the client order ID, skipping the
						// read-only total.
						if ((e.getKeyChar() == '\n') || (e.getKeyChar() == '\t')) {
							client_ord_id.requestFocus();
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

			price.setInputVerifier(new InputVerifier() {
				// Price text over 10 characters, or text that is not a number, fails; for LMT an
				// empty price or one below the threshold in the code fails as well, while for MKT
				// an empty price passes. So LMT 0 fails and LMT 25.10 passes; commas are not
				// removed here, so 1,000 fails.
				public boolean verify(JComponent comp) {
					boolean returnValue = true;
					JTextField price = (JTextField) comp;
					String content = price.getText();

					if (content.length() != 0) {
						try {
							if (content.length() <= 10) {
								BigDecimal check = (new BigDecimal(price
										.getText())).setScale(6, BigDecimal.ROUND_HALF_UP);
							} else {

								validate_msg.setText("Invalid price.");
								returnValue = false;
							}
							// The LMT check parses the text again, so text longer than 10
							// characters can reach it and set the same message a second time.
							if ((type.getSelectedItem()).equals("LMT")) {
								BigDecimal check = (new BigDecimal(price
										.getText())).setScale(6, BigDecimal.ROUND_HALF_UP);
								if (check.doubleValue() < 9.999999747378752e-06) {

									validate_msg.setText("Invalid price.");
									returnValue = false;
								}
							}

						} catch (NumberFormatException nfe) {
							returnValue = false;
						}
					}
					else {
						if ((type.getSelectedItem()).equals("LMT")) {

							validate_msg.setText("Invalid price.");
							returnValue = false;
						}
					}

					return returnValue;
				} // end verify

				public boolean shouldYieldFocus(JComponent input) {
					boolean valid = super.shouldYieldFocus(input);
					if (!valid) {
						validate_msg.setText("Invalid Price");
					} else {
						validate_msg.setText("");
					} // end if
					return valid;
				} // end shouldYieldFocus

			}); // end verifier for Price

			// Total starts disabled, and the constructor makes it non-editable, which the type
			// listener never undoes, so it only shows the computed value.
			p.add(new JLabel("Total:", SwingConstants.RIGHT));
			total.setFont(new Font("Verdana", Font.PLAIN, 10));
			total.setBackground(new Color(238, 234, 196));
			total.setText("");
			total.setEnabled(false);
			p.add(total);
			p.add(new JLabel("Client Order Id:", SwingConstants.RIGHT));
			client_ord_id.setFont(new Font("Verdana", Font.PLAIN, 10));
			client_ord_id.setBackground(new Color(238, 234, 196));
			client_ord_id.setText("");
			p.add(client_ord_id);
			// Enter or Tab in the client order ID moves to time in force.
			client_ord_id.addKeyListener(new java.awt.event.KeyListener() {
				public void keyPressed(KeyEvent e) {
					try {
						if ((e.getKeyChar() == '\n') || (e.getKeyChar() == '\t')) {
							tif.requestFocus();
							tif.getSelectedItem();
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

			client_ord_id.setInputVerifier(new InputVerifier() {
				// A client order ID must be 1 to 10 characters, not a lone space, and not already
				// known to TradeInfo for the session chosen in the session combo. Any exception
				// counts as invalid.
				public boolean verify(JComponent comp) {
					boolean returnValue = true;
					JTextField client_ord_id = (JTextField) comp;
					String content = client_ord_id.getText();

					if (content.length() != 0) {
					  try {
							if (content.length() > 10) {

								validate_msg.setText("Invalid Client Order ID.");
								returnValue = false;
							}
							if (content.equals(" ")) {

								validate_msg.setText("Invalid Client Order ID.");
								returnValue = false;

							} else if (TradeInfo.getTradeDataByClientId(sender_target.getSelectedItem().toString().trim(), client_ord_id.getText()) != null) {
								validate_msg.setText("Invalid Client Order Id: Id must be unique");
								returnValue = false;

							}

						} // try
						catch (Exception coid) {
							returnValue = false;

						} // catch
					}
					else {

						validate_msg.setText("Invalid Client Order ID.");
						returnValue = false;
					}

					return returnValue;
				} // end verify

				// Repeats the uniqueness lookup to choose between the two messages, so an ID
				// already known for the selected session shows the must-be-unique text, and any
				// other failure the generic one.
				public boolean shouldYieldFocus(JComponent input) {
					boolean valid = super.shouldYieldFocus(input);
					if (!valid) {
						if (TradeInfo.getTradeDataByClientId(sender_target.getSelectedItem().toString().trim(), client_ord_id.getText()) != null) {
							validate_msg.setText("Invalid Client Order Id: Id must be unique");
						} else {
							validate_msg.setText("Invalid Client Order ID");
						}
					} else {
						validate_msg.setText("");
					} // end if
					return valid;
				} // end shouldYieldFocus

			}); // end verifier for client order id

			p.add(new JLabel("Handl Inst:", SwingConstants.RIGHT));
			handl_inst.setFont(new Font("Verdana", Font.PLAIN, 10));
			handl_inst.setBackground(new Color(238, 234, 196));
			// Three handling instructions; accept sends the index plus one, so the first item
			// gives 1 and the third gives 3.
			handl_inst.addItem("1 - private, auto");
			handl_inst.addItem("2 - Instinet, auto");
			handl_inst.addItem("3 - manual");
			handl_inst.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
				}
			});
			p.add(handl_inst);
			p.add(new JLabel("Free Form Text:", SwingConstants.RIGHT));
			fftext.setFont(new Font("Verdana", Font.PLAIN, 10));
			fftext.setBackground(new Color(238, 234, 196));
			fftext.setText("");
			p.add(fftext);

			fftext.addKeyListener(new java.awt.event.KeyListener() {
				public void keyPressed(KeyEvent e) {
					try {
						// Only the Enter key code is tested; Tab is not handled by this listener.
						if (e.getKeyCode() == KeyEvent.VK_ENTER) {
							tif.requestFocus();
							tif.getSelectedItem();
						}
					} catch (Exception ee) {
						ee.printStackTrace();
					} // end catch
				} // end keyPressed

				public void keyReleased(KeyEvent e) {
				}

				public void keyTyped(KeyEvent e) {
				}
			});

			// Free text may be empty, and 20 characters pass, while 21 or more fail.
			fftext.setInputVerifier(new InputVerifier() {
				public boolean verify(JComponent comp) {
					boolean returnValue = true;
					JTextField fftext = (JTextField) comp;
					String content = fftext.getText();

					if (content.length() != 0) {
						try {
							if (content.length() > 20) {

								validate_msg.setText("Invalid Free Form Text.");
								returnValue = false;
							}

						} // try
						catch (Exception fft) {
							returnValue = false;
						} // catch
					}

					return returnValue;
				} // end verify

				public boolean shouldYieldFocus(JComponent input) {
					boolean valid = super.shouldYieldFocus(input);
					if (!valid) {
						validate_msg.setText("Invalid Free Form Text");
					} else {
						validate_msg.setText("");
					} // end if
					return valid;
				} // end shouldYieldFocus

			}); // end verifier for free form text

			p.add(new JLabel("Time in Force:", SwingConstants.RIGHT));
			tif.setFont(new Font("Verdana", Font.PLAIN, 10));
			// Six time-in-force labels whose leading digit equals their index, so accept can send
			// the index as the value.
			tif.addItem("0 - Day");
			tif.addItem("1 - GTC");
			tif.addItem("2 - OPG");
			tif.addItem("3 - OC");
			tif.addItem("4 - FOK");
			tif.addItem("5 - GTX");
			tif.setBackground(new Color(238, 234, 196));
			p.add(tif);
			tif.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
				}
			});
			tif.addKeyListener(new java.awt.event.KeyListener() {
				public void keyPressed(KeyEvent e) {
					try {
						if ((e.getKeyChar() == '\n') || (e.getKeyChar() == '\t')) {
							side.requestFocus();
							side.getSelectedItem();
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

			// Added as the last grid cell and selected by default, so symbols are uppercased on
			// focus loss unless the user clears the box.
			p.add(toggle);
			toggle.setSelected(true);
			toggle.setBackground(new Color(238, 234, 196));
			toggle.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					try {
						if (toggle.isSelected())
							symbol.setText(symbol.getText().toUpperCase());
					} catch (Exception ee) {
						ee.printStackTrace();
					} // end catch
				}
			}); // end ActionListener
			// Any key pressed while the toggle has focus reruns the uppercase step whenever the
			// box is selected.
			toggle.addKeyListener(new java.awt.event.KeyListener() {
				public void keyPressed(KeyEvent e) {
					try {
						if (toggle.isSelected())
							symbol.setText(symbol.getText().toUpperCase());
					} catch (Exception ee) {
						ee.printStackTrace();
					}
				}

				public void keyReleased(KeyEvent e) {
				}

				public void keyTyped(KeyEvent e) {
				}

			}); // key listener
			// Runs after every combo is filled, so its guards pass and each combo, handl_inst
			// included, gets its reset selection.
			this.clearAllValues();

		} catch (Exception e) {
			e.printStackTrace();
		}
		;
	} // end

	/**
	 * Builds the form that the constructor uses. Only connected sessions are listed, and with none
	 * the rows show INACTIVE and the method returns early. Before adding its own listeners to the
	 * shared type combo, it removes the ones that earlier UserDialog instances added.
	 */
	public void makeConnectedClientTradePanel(JPanel p) {
		try {
			// Runs before any combo is filled, so its guards skip every combo except the static
			// type, which is reset to MKT. Each combo then selects the first item added to it, so
			// handl_inst starts on the first instruction, which sends 1, and only CLEAR moves it
			// to the second, which sends 2.
			this.clearAllValues();
			p.setLayout(new GridLayout(12, 2, 20, 10));
			p.setFont(new Font("Verdana", Font.ITALIC, 10));
			p.setBackground(new Color(238, 234, 196));
			p.add(new JLabel("Session ID:", SwingConstants.RIGHT));

			// Only sessions whose isConnected is true are listed, in Blotter.opData order.
			for (int i = 0; i < Blotter.opData.length; i++) {
				if (Blotter.opData[i].isConnected())
					sender_target.addItem(Blotter.opData[i].getSessionID());
			}
			// With no connected session, eleven label pairs read INACTIVE, the message line says
			// so, and the return skips every field and listener; this is why the constructor then
			// disables ACCEPT and CLEAR.
			if (sender_target.getItemCount() == 0) {
				p.add(new JLabel("INACTIVE"));
				p.add(new JLabel("Side:", SwingConstants.RIGHT));
				p.add(new JLabel("INACTIVE"));
				p.add(new JLabel("Quantity:", SwingConstants.RIGHT));
				p.add(new JLabel("INACTIVE"));
				p.add(new JLabel("Symbol:", SwingConstants.RIGHT));
				p.add(new JLabel("INACTIVE"));
				p.add(new JLabel("Type:", SwingConstants.RIGHT));
				p.add(new JLabel("INACTIVE"));
				p.add(new JLabel("Price:", SwingConstants.RIGHT));
				p.add(new JLabel("INACTIVE"));
				p.add(new JLabel("Total:", SwingConstants.RIGHT));
				p.add(new JLabel("INACTIVE"));
				p.add(new JLabel("Client Order Id:", SwingConstants.RIGHT));
				p.add(new JLabel("INACTIVE"));
				p.add(new JLabel("Handl Inst:", SwingConstants.RIGHT));
				p.add(new JLabel("INACTIVE"));
				p.add(new JLabel("Time in Force:", SwingConstants.RIGHT));
				p.add(new JLabel("INACTIVE"));
				p.add(new JLabel("Free Form Text:", SwingConstants.RIGHT));
				p.add(new JLabel("INACTIVE"));
				this.validate_msg.setText("All Sessions are Disconnected!");
				return;
			}

			sender_target.setFont(new Font("Verdana", Font.PLAIN, 10));
			sender_target.setBackground(new Color(238, 234, 196));
			p.addFocusListener(new java.awt.event.FocusListener() {
				public void focusLost(FocusEvent fe) {
					try {
						sender_target.requestFocus();
						sender_target.getSelectedItem();
					} catch (Exception ee) {
						ee.printStackTrace();
					}
				}

				public void focusGained(FocusEvent fe) {
				}
			});

			// Copies sender and target from Blotter.opData at the combo's selected index; the
			// accept handlers replace both from the session looked up by ID.
			sender_target.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					try {
						JComboBox cb = (JComboBox) e.getSource();
						trade_data
								.setSender(Blotter.opData[cb
										.getSelectedIndex()].getLocalFirmID());
						trade_data.setTarget(Blotter.opData[cb
								.getSelectedIndex()].getRemoteFirmID());
					} catch (Exception ee) {
						ee.printStackTrace();
					}
				}
			}); // end actionListener
			p.add(sender_target);

			sender_target.addKeyListener(new java.awt.event.KeyListener() {
				public void keyPressed(KeyEvent e) {
					try {
						if (((e.getKeyChar() == '\n'))
								|| ((e.getKeyChar() == '\t'))) {
							side.requestFocus();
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

			p.add(new JLabel("Side:", SwingConstants.RIGHT));
			side.setFont(new Font("Verdana", Font.PLAIN, 10));
			side.setBackground(new Color(238, 234, 196));
			side.addItem("BUY");
			side.addItem("SELL");
			side.addItem("BUY MINUS");
			side.addItem("SELL PLUS");
			side.addItem("SELL SHORT");
			side.addItem("SELL SHORT EXEMPT");
			p.add(side);
			side.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent ae) {
				}
			});
			side.addKeyListener(new java.awt.event.KeyListener() {
				public void keyPressed(KeyEvent e) {
					try {
						if (((e.getKeyChar() == '\n'))
								|| ((e.getKeyChar() == '\t'))) {
							quantity.requestFocus();
							quantity.selectAll();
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
			p.add(new JLabel("Quantity:", SwingConstants.RIGHT));
			quantity.setFont(new Font("Verdana", Font.PLAIN, 10));
			quantity.setBackground(new Color(238, 234, 196));
			quantity.setText("");
			quantity.addKeyListener(new java.awt.event.KeyListener() {
				public void keyPressed(KeyEvent e) {
					if ((e.getKeyChar() == '\n') || (e.getKeyChar() == '\t')) {
						symbol.requestFocus();
						symbol.selectAll();
					}
				}

				public void keyReleased(KeyEvent e) {
				}

				public void keyTyped(KeyEvent e) {
				}
			});
			p.add(quantity);
			quantity.addFocusListener(new java.awt.event.FocusListener() {
				public void focusLost(FocusEvent fe) {
					try {
						BigDecimal d;
						BigDecimal l;
						if ((price.getText().length() > 0)
								&& (price.getText().length() <= 10)) {
							d = (new BigDecimal(FormatString
									.removeCommas(price.getText())))
									.setScale(6, BigDecimal.ROUND_HALF_UP);
						} else {
							d = new BigDecimal("0.000000");
						}
						if (quantity.getText().length() > 0) {
							l = (new BigDecimal(quantity.getText()))
									.setScale(6, BigDecimal.ROUND_HALF_UP);
						} else {
							l = new BigDecimal("0.000000");
						}
						BigDecimal f = new BigDecimal(l.multiply(d).setScale(
								6, BigDecimal.ROUND_HALF_UP).doubleValue());
						validate_msg.setText("");
						if (total.isEnabled())
							total.setText(FormatString.money(f.doubleValue(),
									6));
					} catch (java.lang.NumberFormatException e) {
					} catch (Exception ee) {
						ee.printStackTrace();
					}
				}

				public void focusGained(FocusEvent fe) {
				}
			});
			quantity.setInputVerifier(new InputVerifier() {
				public boolean verify(JComponent comp) {
					boolean returnValue = true;
					JTextField quantity = (JTextField) comp;
					String content = quantity.getText();

					if (content.length() != 0) {
						try {
							if (content.length() <= 10) {
								if ((new BigDecimal(quantity.getText()))
										.setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue() < 1.0) {
									validate_msg.setText("Invalid Quantity.");
									returnValue = false;
								} else {
									BigDecimal check = (new BigDecimal(
											quantity.getText())).setScale(6, BigDecimal.ROUND_HALF_UP);
								}
							} else {

								validate_msg.setText("Invalid Quantity.");
								returnValue = false;
							}
						} catch (NumberFormatException nfe) {
							returnValue = false;
						}
					} else {
						validate_msg.setText("Invalid Quantity.");
						returnValue = false;
					}
					return returnValue;
				}

				public boolean shouldYieldFocus(JComponent input) {
					boolean valid = super.shouldYieldFocus(input);
					if (!valid) {
						validate_msg.setText("Invalid Quantity");
					} else {
						validate_msg.setText("");
					}
					return valid;
				}
			});

			p.add(new JLabel("Symbol:", SwingConstants.RIGHT));
			symbol.setFont(new Font("Verdana", Font.PLAIN, 10));
			symbol.setText("");
			symbol.setBackground(new Color(238, 234, 196));
			p.add(symbol);

			symbol.addFocusListener(new java.awt.event.FocusListener() {
				public void focusLost(FocusEvent fe) {
					try {
						JTextField tf = (JTextField) fe.getSource();
						String symbol = tf.getText();
						type.requestFocus();
						type.getSelectedItem();
						if (toggle.isSelected())
							tf.setText(symbol.toUpperCase());

					} catch (Exception ee) {
						ee.printStackTrace();
					}
				}

				public void focusGained(FocusEvent fe) {
				}
			});
			symbol.addKeyListener(new java.awt.event.KeyListener() {
				public void keyPressed(KeyEvent e) {
					try {
						if (e.getKeyCode() == KeyEvent.VK_ENTER) {
							type.requestFocus();
							type.getSelectedItem();
						}
					} catch (Exception ee) {
						ee.printStackTrace();
					} // end catch
				} // end keyPressed

				public void keyReleased(KeyEvent e) {
				}

				public void keyTyped(KeyEvent e) {
				}
			});

			symbol.setInputVerifier(new InputVerifier() {
				public boolean verify(JComponent comp) {
					boolean returnValue = true;
					JTextField symbol = (JTextField) comp;
					String content = symbol.getText();

					if (content.length() != 0) {
						try {
							if (content.length() > 10) {

								validate_msg.setText("Invalid symbol.");
								returnValue = false;
							} else if (content.equals(" ")) {

								validate_msg.setText("Invalid symbol.");
								returnValue = false;
							}

						} // try
						catch (Exception sym) {
							returnValue = false;
						} // catch
					} // if symbol.length()
					else {

						validate_msg.setText("Invalid symbol.");
						returnValue = false;
					}

					return returnValue;
				} // end verify

				public boolean shouldYieldFocus(JComponent input) {
					boolean valid = super.shouldYieldFocus(input);
					if (!valid) {
						validate_msg.setText("Invalid Symbol");
					} else {
						validate_msg.setText("");
					}
					return valid;
				} // end shouldYieldFocus

			}); // end verifier for symbol

			p.add(new JLabel("Type:", SwingConstants.RIGHT));
			// The combo is shared by every dialog, so the listeners that earlier dialogs added to
			// it go first.
			for (ActionListener l : type.getActionListeners()) {
				// Anonymous classes declared in this class are named UserDialog followed by $ and
				// a number, so the prefix test removes only listeners that this class added and
				// keeps any from other classes.
				if (l.getClass().getName().startsWith(UserDialog.class.getName())) {
					type.removeActionListener(l);
				}
			}
			// Key listeners are removed the same way, so Enter on the combo runs one handler
			// rather than one for each dialog opened so far.
			for (KeyListener l : type.getKeyListeners()) {
				if (l.getClass().getName().startsWith(UserDialog.class.getName())) {
					type.removeKeyListener(l);
				}
			}
			type.setFont(new Font("Verdana", Font.PLAIN, 10));
			type.setBackground(new Color(238, 234, 196));
			type.setSelectedIndex(0);
			type.setSelectedItem("MKT");
			// The same type switch as in makeClientTradePanel: LMT enables price and total and
			// resets price to zero, while MKT disables both.
			type.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					try {
						JComboBox cb = (JComboBox) e.getSource();
						String type = (String) cb.getSelectedItem();
						if (type.equals("LMT")) {
							total.setEnabled(true);
							BigDecimal d;
							BigDecimal l;
							if ((price.getText().length() > 0)
									&& (price.getText().length() <= 10)) {
								d = (new BigDecimal(FormatString
										.removeCommas(price.getText())))
										.setScale(6, BigDecimal.ROUND_HALF_UP);
							} else {
								d = new BigDecimal("0.000000");
							}
							if (quantity.getText().length() > 0) {
								l = (new BigDecimal(quantity.getText()))
										.setScale(6, BigDecimal.ROUND_HALF_UP);
							} else {
								l = new BigDecimal("0.000000");
							}
							BigDecimal f = new BigDecimal(l.multiply(d)
									.setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue());
							validate_msg.setText("");
							total.setText(FormatString
									.money(f.doubleValue(), 6));
							price.setEnabled(true);
							price.setEditable(true);
							price.setBackground(new Color(238, 234, 196));
							price.setText(FormatString.money(0.0, 6));
							total.setBackground(new Color(238, 234, 196));
						} else {
							price.setEnabled(false);
							price.setEditable(false);

							total.setEnabled(false);
							total.setEditable(false);

						}
						validate_msg.setText("");

					} catch (Exception ee) {
						ee.printStackTrace();
					} // end catch
				}

			});
			p.add(type);
			// Enter or Tab uppercases the symbol regardless of the toggle and moves focus to
			// price.
			type.addKeyListener(new java.awt.event.KeyListener() {
				public void keyPressed(KeyEvent e) {
					try {
						if ((e.getKeyChar() == '\n') || (e.getKeyChar() == '\t')) {
							validate_msg.setText("");
							symbol.setText(symbol.getText().toUpperCase()); // capitalizes
							price.requestFocus();
							price.selectAll();
						}
					} catch (Exception ee) {
						ee.printStackTrace();
					} // end catch
				}

				public void keyReleased(KeyEvent e) {
				}

				public void keyTyped(KeyEvent e) {
				}
			});
			p.add(new JLabel("Price:", SwingConstants.RIGHT));
			price.setFont(new Font("Verdana", Font.PLAIN, 10));
			price.setBackground(new Color(238, 234, 196));
			price.setText("");
			price.setEnabled(true);
			price.setEditable(false);
			p.add(price);
			price.addFocusListener(new java.awt.event.FocusListener() {
				public void focusLost(FocusEvent fe) {
					try {
						BigDecimal d;
						BigDecimal l;
						if ((price.getText().length() > 0)
								&& (price.getText().length() <= 10)) {
							d = (new BigDecimal(FormatString
									.removeCommas(price.getText())))
									.setScale(6, BigDecimal.ROUND_HALF_UP);
						} else {
							d = new BigDecimal("0.000000");
						}
						if (quantity.getText().length() > 0) {
							l = (new BigDecimal(quantity.getText()))
									.setScale(6, BigDecimal.ROUND_HALF_UP);
						} else {
							l = new BigDecimal("0.000000");
						}
						BigDecimal f = new BigDecimal(l.multiply(d).setScale(
								6, BigDecimal.ROUND_HALF_UP).doubleValue());
						if (total.isEnabled()) {
							total.setText(FormatString.money(f.doubleValue(),
									6));
						}
					} catch (java.lang.NumberFormatException e) {
					} catch (Exception ee) {
						ee.printStackTrace();
					}
				}

				public void focusGained(FocusEvent fe) {
				}
			});
			price.addKeyListener(new java.awt.event.KeyListener() {
				public void keyPressed(KeyEvent e) {
					try {
						if ((e.getKeyChar() == '\n') || (e.getKeyChar() == '\t')) {
							client_ord_id.requestFocus();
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
			// Same price rules as in makeClientTradePanel: at most 10 characters and numeric, and
			// for LMT present and not below the threshold.
			price.setInputVerifier(new InputVerifier() {
				public boolean verify(JComponent comp) {
					boolean returnValue = true;
					JTextField price = (JTextField) comp;
					String content = price.getText();

					if (content.length() != 0) {
						try {
							if (content.length() <= 10) {
								BigDecimal check = (new BigDecimal(price
										.getText())).setScale(6, BigDecimal.ROUND_HALF_UP);
							} else {

								validate_msg.setText("Invalid price.");
								returnValue = false;
							}
							if ((type.getSelectedItem()).equals("LMT")) {
								BigDecimal check = (new BigDecimal(price
										.getText())).setScale(6, BigDecimal.ROUND_HALF_UP);
								if (check.doubleValue() < 9.999999747378752e-06) {

									validate_msg.setText("Invalid price.");
									returnValue = false;
								}
							}

						} catch (NumberFormatException nfe) {
							returnValue = false;
						}
					} else {
						if ((type.getSelectedItem()).equals("LMT")) {

							validate_msg.setText("Invalid price.");
							returnValue = false;
						}
					}

					return returnValue;
				} // end verify

				public boolean shouldYieldFocus(JComponent input) {
					boolean valid = super.shouldYieldFocus(input);
					if (!valid) {
						validate_msg.setText("Invalid Price");
					} else {
						validate_msg.setText("");
					}
					return valid;
				} // end shouldYieldFocus

			});

			p.add(new JLabel("Total:", SwingConstants.RIGHT));
			total.setFont(new Font("Verdana", Font.PLAIN, 10));
			total.setBackground(new Color(238, 234, 196));
			total.setText("");
			total.setEnabled(false);
			p.add(total);
			p.add(new JLabel("Client Order Id:", SwingConstants.RIGHT));
			client_ord_id.setFont(new Font("Verdana", Font.PLAIN, 10));
			client_ord_id.setBackground(new Color(238, 234, 196));
			client_ord_id.setText("");
			p.add(client_ord_id);
			client_ord_id.addKeyListener(new java.awt.event.KeyListener() {
				public void keyPressed(KeyEvent e) {
					try {
						if ((e.getKeyChar() == '\n') || (e.getKeyChar() == '\t')) {
							tif.requestFocus();
							tif.getSelectedItem();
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

			// Same client-ID rule as in makeClientTradePanel: 1 to 10 characters, not a single
			// space, and not known to TradeInfo for the selected session; so A1 fails if TradeInfo
			// already holds A1 for that session.
			client_ord_id.setInputVerifier(new InputVerifier() {
				public boolean verify(JComponent comp) {
					boolean returnValue = true;
					JTextField client_ord_id = (JTextField) comp;
					String content = client_ord_id.getText();

					if (content.length() != 0) {
					  try {
							if (content.length() > 10) {
								validate_msg.setText("Invalid Client Order ID.");
								returnValue = false;
							}
							if (content.equals(" ")) {
								validate_msg.setText("Invalid Client Order ID.");
								returnValue = false;
							} else if (TradeInfo.getTradeDataByClientId(sender_target.getSelectedItem().toString().trim(), client_ord_id.getText()) != null) {
								validate_msg.setText("Invalid Client Order Id: Id must be unique");
								returnValue = false;
							}
						}
						catch (Exception coid) {
							returnValue = false;

						} 
					}
					else {
						validate_msg.setText("Invalid Client Order ID.");
						returnValue = false;
					}

					return returnValue;
				} // end verify

				// The lookup is repeated to pick the must-be-unique message over the generic one
				// when the ID is already taken.
				public boolean shouldYieldFocus(JComponent input) {
					boolean valid = super.shouldYieldFocus(input);
					if (!valid) {
						if (TradeInfo.getTradeDataByClientId(sender_target.getSelectedItem().toString().trim(), client_ord_id.getText()) != null) {
							validate_msg.setText("Invalid Client Order Id: Id must be unique");
						} else {
							validate_msg.setText("Invalid Client Order ID");
						}
					} else {
						validate_msg.setText("");
					} // end if
					return valid;
				} // end shouldYieldFocus
			}); // end verifier for client order id
	
			p.add(new JLabel("Handl Inst:", SwingConstants.RIGHT));
			handl_inst.setFont(new Font("Verdana", Font.PLAIN, 10));
			handl_inst.setBackground(new Color(238, 234, 196));
			handl_inst.addItem("1 - private, auto");
			handl_inst.addItem("2 - Instinet, auto");
			handl_inst.addItem("3 - manual");
			handl_inst.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
				}
			});
			p.add(handl_inst);
			// In this form time in force comes before free text, so the last grid rows are in a
			// different order from makeClientTradePanel.
			p.add(new JLabel("Time in Force:", SwingConstants.RIGHT));
			tif.setFont(new Font("Verdana", Font.PLAIN, 10));
			tif.addItem("0 - Day");
			tif.addItem("1 - GTC");
			tif.addItem("2 - OPG");
			tif.addItem("3 - OC");
			tif.addItem("4 - FOK");
			tif.addItem("5 - GTX");
			tif.setBackground(new Color(238, 234, 196));
			p.add(tif);
			tif.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
				}
			});
			tif.addKeyListener(new java.awt.event.KeyListener() {
				public void keyPressed(KeyEvent e) {
					try {
						if ((e.getKeyChar() == '\n') || (e.getKeyChar() == '\t')) {
							side.requestFocus();
							side.getSelectedItem();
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

			p.add(new JLabel("Free Form Text:", SwingConstants.RIGHT));
			fftext.setFont(new Font("Verdana", Font.PLAIN, 10));
			fftext.setBackground(new Color(238, 234, 196));
			fftext.setText("");
			p.add(fftext);

			fftext.addKeyListener(new java.awt.event.KeyListener() {
				public void keyPressed(KeyEvent e) {
					try {
						if (e.getKeyCode() == KeyEvent.VK_ENTER) {
							tif.requestFocus();
							tif.getSelectedItem();
						}
					} catch (Exception ee) {
						ee.printStackTrace();
					} // end catch
				} // end keyPressed

				public void keyReleased(KeyEvent e) {
				}

				public void keyTyped(KeyEvent e) {
				}
			});

			// Free text may be empty; more than 20 characters fails.
			fftext.setInputVerifier(new InputVerifier() {
				public boolean verify(JComponent comp) {
					boolean returnValue = true;
					JTextField fftext = (JTextField) comp;
					String content = fftext.getText();

					if (content.length() != 0) {
						try {
							if (content.length() > 20) {

								validate_msg.setText("Invalid Free Form Text.");
								returnValue = false;
							}

						} // try
						catch (Exception fft) {
							returnValue = false;
						} // catch
					}

					return returnValue;
				} // end verify

				public boolean shouldYieldFocus(JComponent input) {
					boolean valid = super.shouldYieldFocus(input);
					if (!valid) {
						validate_msg.setText("Invalid Free Form Text");
					} else {
						validate_msg.setText("");
					} // end if
					return valid;
				} // end shouldYieldFocus

			}); // end verifier for free form text

			// Placed in the last grid cell and selected by default, so symbols are uppercased on
			// focus loss unless the user clears it.
			p.add(toggle);
			toggle.setSelected(true);
			toggle.setBackground(new Color(238, 234, 196));
			toggle.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					try {
						if (toggle.isSelected())
							symbol.setText(symbol.getText().toUpperCase());
					} catch (Exception ee) {
						ee.printStackTrace();
					} // end catch
				}
			});
			toggle.addKeyListener(new java.awt.event.KeyListener() {
				public void keyPressed(KeyEvent e) {
					try {
						if (toggle.isSelected())
							symbol.setText(symbol.getText().toUpperCase());
					} catch (Exception ee) {
						ee.printStackTrace();
					}
				}

				public void keyReleased(KeyEvent e) {
				}

				public void keyTyped(KeyEvent e) {
				}
			}); // key listener

		} catch (Exception e) {
			e.printStackTrace();
		}
		;
	} // end makeConnectedClientTradePanel
	

	/**
	 * Resets every input: text fields to empty; session, side and time in force to their first
	 * item; handl_inst to its second item; and the shared type combo to MKT. Each combo is changed
	 * only when it has items, so the method can run before the combos are filled.
	 */
	void clearAllValues() {
		if (sender_target.getItemCount() > 0)
			sender_target.setSelectedIndex(0);
		symbol.setText("");
		quantity.setText("");
		price.setText("");
		total.setText("");
		fftext.setText("");
		client_ord_id.setText("");
		if (side.getItemCount() > 0)
			side.setSelectedIndex(0);
		if (tif.getItemCount() > 0)
			tif.setSelectedIndex(0);
		if (handl_inst.getItemCount() > 0)
			handl_inst.setSelectedIndex(1);
		validate_msg.setText("");
		// The type combo is static, so this also changes the type shown for any other dialog using
		// it, and the selection can fire the type listener, which on MKT disables price and total.
		if (type.getItemCount() > 0)		
			type.setSelectedIndex(0);
	}

	/**
	 * The accept handlers call this before building an order. It runs the input verifiers of the
	 * fields, so the first invalid field keeps the dialog open with its message.
	 */
	public boolean validateTheFields() {
		// Fields are checked in form order, and the loop stops at the first failure, so only that
		// field's message shows; an empty quantity together with a bad symbol leaves Invalid
		// Quantity. Each check calls shouldYieldFocus, which also clears the message when a field
		// passes, and the client-ID check queries TradeInfo on every accept.
		JComponent[] fields = { quantity, symbol, price, client_ord_id, fftext };
		for (int i = 0; i < fields.length; i++) {
			InputVerifier verifier = fields[i].getInputVerifier();
			// A field without a verifier is passed over; after the INACTIVE early return no field
			// has one and the loop returns true, but ACCEPT is disabled in that case.
			if (verifier != null && !verifier.shouldYieldFocus(fields[i])) {
				return false;
			}
		}
		return true;
	} // end validate fields

}
