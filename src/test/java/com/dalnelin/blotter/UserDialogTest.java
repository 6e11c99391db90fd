/*
 * Five ordered tests share one engine, a buy blotter and a SELL toolkit client started once. Each
 * test builds on the rows and SELL events the earlier ones left: A1 on row 0, A2 on row 1, A3 on
 * row 2. Running a test alone or out of order breaks its row indexes and its expected event count.
 */
package com.dalnelin.blotter;

import static com.dalnelin.blotter.BlotterTestSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalnelin.appia.javatoolkit.middleware.MiddlewareEvent;
import com.dalnelin.appia.javatoolkit.middleware.MiddlewareInterface;
import com.dalnelin.javatoolkit.fix.FixConstants;
import com.dalnelin.javatoolkit.message.MessageData;
import com.dalnelin.javatoolkit.message.MessageObject;

import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.JButton;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** A buy blotter enters orders; a toolkit client of SELL stands for the other blotter. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class UserDialogTest {
	static List<MiddlewareEvent> sell = events();
	static MiddlewareInterface other;

	@BeforeAll
	static void start() throws Exception {
		other = startPair("BUY", "buy", "SELL", sell);
	}

	/**
	 * Waits for the nth event at SELL, counted from 1, and requires it to be a 35=D new order.
	 */
	static MessageData received(int n) throws Exception {
		waitFor("order " + n + " at SELL", () -> sell.size() >= n);
		assertEquals("D", sell.get(n - 1).getMsgType());
		return sell.get(n - 1).getMessageObject().getMessageData();
	}

	@Test
	@Order(1)
	void limitOrderIsPostedAndShownAsPNew() throws Exception {
		click(entry(0, "100", "ibm", "LMT", "25.5", "A1"), "ACCEPT");
		MessageData d = received(1);
		assertEquals("BUYCO", d.getString(FixConstants.SenderCompID));
		assertEquals("SELLCO", d.getString(FixConstants.TargetCompID));
		assertEquals("A1", d.getString(FixConstants.ClOrdID));
		// The symbol is sent as typed, lower case kept; in FIX, Side 1 is Buy and OrdType 2 is
		// Limit.
		assertEquals("ibm", d.getString(FixConstants.Symbol));
		assertEquals("1", d.getString(FixConstants.Side));
		assertEquals("2", d.getString(FixConstants.OrdType));
		assertEquals(100.0, d.getDouble(FixConstants.OrderQty));
		assertEquals(25.5, d.getDouble(FixConstants.Price));
		assertEquals("PNew", label(0));
		assertEquals("A1", cell(0, 3));
		assertEquals("25.500000", cell(0, 7));
		assertEquals("New", label(1));
	}

	@Test
	@Order(2)
	void invalidFieldsKeepTheDialogOpenWithTheirMessage() throws Exception {
		// An empty symbol fails first. With a symbol set, reusing A1 from row 0 fails as a
		// duplicate, and neither attempt changes row 0 or row 1.
		UserDialog ud = entry(1, "100", "", "MKT", "", "A9");
		click(ud, "ACCEPT");
		assertTrue(ud.dialogExists());
		assertEquals("Invalid Symbol", ud.validate_msg.getText());
		onEdt(() -> {
			ud.symbol.setText("MSFT");
			ud.client_ord_id.setText("A1");
		});
		click(ud, "ACCEPT");
		assertTrue(ud.dialogExists());
		assertEquals("Invalid Client Order Id: Id must be unique", ud.validate_msg.getText());
		assertEquals("A1", cell(0, 3));
		assertEquals("New", label(1));
		// The static flag is cleared by hand after dispose, so the next test starts with no entry
		// dialog recorded as open.
		onEdt(ud::dispose);
		UserDialog.dialog_exists = false;
	}

	@Test
	@Order(3)
	void enterOnAcceptPostsAMarketOrder() throws Exception {
		UserDialog ud = entry(1, "200", "MSFT", "MKT", "", "A2");
		JButton accept = find(ud, JButton.class, "ACCEPT");
		// Pressing Enter on the ACCEPT button posts just like a click. OrdType 1 is Market, and
		// column 7 shows MKT where a price would be.
		onEdt(() -> accept.dispatchEvent(new KeyEvent(accept, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n')));
		MessageData d = received(2);
		assertEquals("1", d.getString(FixConstants.OrdType));
		assertEquals(200.0, d.getDouble(FixConstants.OrderQty));
		assertEquals("PNew", label(1));
		assertEquals("MKT", cell(1, 7));
	}

	@Test
	@Order(4)
	void aFailedSendKeepsTheEntryOpenAndRecordsNothing() throws Exception {
		UserDialog ud = entry(2, "300", "BRK B", "MKT", "", "A3");
		Blotter.appia_.operatorCommand("disconnect SELLCO");
		click(ud, "ACCEPT");
		assertTrue(ud.dialogExists());
		// The text after "Send failed: " matches the error the engine's POST request gives for a
		// disconnected session, and no trade is recorded for A3.
		assertEquals("Send failed: session SELLCO is not connected", ud.validate_msg.getText());
		assertNull(TradeInfo.getTradeDataByClientId("SELLCO", "A3"));
		assertEquals("New", label(2));
		Blotter.appia_.operatorCommand("connect SELLCO");
		click(ud, "ACCEPT");
		MessageData d = received(3);
		// The typed symbol "BRK B" is sent split at the space into Symbol BRK and SymbolSfx B.
		assertEquals("BRK", d.getString(FixConstants.Symbol));
		assertEquals("B", d.getString(FixConstants.SymbolSfx));
		assertEquals("PNew", label(2));
	}

	@Test
	@Order(5)
	void theCancelOfASuffixedSymbolKeepsItsSuffix() throws Exception {
		// SELL acknowledges A3 with suffix B, which moves row 2 to Modify; the cancel then entered
		// for that row must carry the same suffix.
		MessageObject a = ack("A3", "BRK", 300);
		a.getMessageData().setValue(FixConstants.SymbolSfx, "B");
		other.post("A3", "BUYCO", a);
		waitFor("Modify", () -> label(2).equals("Modify"));
		clickRow(2);
		click(Blotter.mo, "OK");
		type(Blotter.cd.cancel_id, "C3");
		click(Blotter.cd, "ACCEPT");
		waitFor("the cancel at SELL", () -> sell.size() == 4);
		// The fourth SELL event follows the three new orders; F is the FIX Order Cancel Request.
		assertEquals("F", sell.get(3).getMsgType());
		assertEquals("B", sell.get(3).getMessageObject().getMessageData().getString(FixConstants.SymbolSfx));
	}
}
