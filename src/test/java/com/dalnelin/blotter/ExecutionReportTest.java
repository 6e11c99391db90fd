/*
 * Checks how a buy blotter applies execution reports and cancel rejects that a toolkit client of
 * SELL posts to BUYCO, and how it sends cancel requests through CancelDialog. Setup enters orders
 * A0 to A2 on rows 0 to 2. The ordered tests then take A0 through fills to Done, check that bad
 * reports are ignored, and take A1 through a failed cancel, a cancel reject and a completed
 * cancel, each test starting from the state the one before left.
 */
package com.dalnelin.blotter;

import static com.dalnelin.blotter.BlotterTestSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalnelin.appia.javatoolkit.middleware.MiddlewareEvent;
import com.dalnelin.appia.javatoolkit.middleware.MiddlewareInterface;
import com.dalnelin.javatoolkit.fix.FixConstants;
import com.dalnelin.javatoolkit.fix.FixMessageObject;
import com.dalnelin.javatoolkit.message.MessageData;
import com.dalnelin.javatoolkit.message.MessageObject;

import java.awt.Container;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.JButton;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** A buy blotter's orders get execution reports that a toolkit client of SELL posts in place of the sell blotter. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ExecutionReportTest {
	static List<MiddlewareEvent> sellEvents = events();
	static MiddlewareInterface sell;

	@BeforeAll
	static void start() throws Exception {
		sell = startPair("BUY", "buy", "SELL", sellEvents);
		for (int i = 0; i < 3; i++) {
			int row = i;
			// Each order goes in through the order entry dialog, and its row must read PNew,
			// pending new, before the next is entered.
			click(entry(row, "100", "IBM", "LMT", "25.5", "A" + row), "ACCEPT");
			waitFor("order A" + row, () -> label(row).equals("PNew"));
		}
	}

	/** Posts an execution report for an order of 100 from SELL. */
	static void report(String clOrdID, String origClOrdID, String status, double orderQty, double cum, double lastPx, double lastQty, double avg) throws Exception {
		MessageObject msg = new FixMessageObject();
		msg.setMessageType(FixConstants.ExecutionReport);
		MessageData d = msg.getMessageData();
		d.setValue(FixConstants.ClOrdID, clOrdID);
		d.setValue(FixConstants.OrigClOrdID, origClOrdID);
		d.setValue(FixConstants.OrderID, "S-" + origClOrdID);
		d.setValue(FixConstants.ExecTransType, "0");
		d.setValue(FixConstants.OrdStatus, status);
		d.setValue(FixConstants.ExecType, status);
		d.setValue(FixConstants.Symbol, "IBM");
		d.setValue(FixConstants.Side, "1");
		d.setDouble(FixConstants.OrderQty, orderQty);
		d.setDouble(FixConstants.CumQty, cum);
		d.setDouble(FixConstants.LastPx, lastPx);
		d.setDouble(FixConstants.LastShares, lastQty);
		d.setDouble(FixConstants.AvgPx, avg);
		// LeavesQty is derived as orderQty − cum, so a report of 100 with 40 done carries 60.
		d.setDouble(FixConstants.LeavesQty, orderQty - cum);
		d.setValue(FixConstants.TransactTime, Blotter.currentFormattedDateTime());
		sell.post(clOrdID, "BUYCO", msg);
	}

	@Test
	@Order(1)
	void partialThenFullFillUpdateTheFigures() throws Exception {
		// A partial fill of 40 at 25 gives a total of 40 × 25 = 1000 in column 12 and leaves 60 in
		// column 15.
		report("A0", "A0", "1", 100, 40, 25, 40, 25);
		waitFor("Modify", () -> label(0).equals("Modify"));
		assertEquals("1", Blotter.trade_data[0].getOrdStat());
		assertEquals("25.000000", cell(0, 10));
		assertEquals("40.000000", cell(0, 11));
		assertEquals("1000.000000", cell(0, 12));
		assertEquals("40.000000", cell(0, 14));
		assertEquals("60.000000", cell(0, 15));
		// The second report adds 60 at 26, for an average of (1000 + 1560) / 100 = 25.6 and a
		// total of 2560.
		report("A0", "A0", "2", 100, 100, 26, 60, 25.6);
		waitFor("Filled", () -> label(0).equals("Filled"));
		assertEquals("25.600000", cell(0, 10));
		assertEquals("2560.000000", cell(0, 12));
		assertEquals("26.000000", cell(0, 13));
		assertEquals("0.000000", cell(0, 15));
	}

	@Test
	@Order(2)
	void mismatchedQuantityAndUnknownOrderAreIgnored() throws Exception {
		// An order quantity of 999 does not match A0's 100, so this Done report must leave the row
		// Filled, unlike the matching one in the next test.
		report("A0", "A0", "3", 999, 100, 26, 60, 25.6);
		report("Z9", "Z9", "0", 100, 0, 0, 0, 0);
		// The A2 reject is posted last, so waiting on it gives the two reports before it time to
		// be handled; the unknown Z9 must add no row to the four.
		report("A2", "A2", "8", 100, 0, 0, 0, 0);
		waitFor("Rejected", () -> label(2).equals("Rejected"));
		assertEquals("Filled", label(0));
		assertEquals(4, Blotter.grid.getNumRows());
	}

	@Test
	@Order(3)
	void doneAfterTheFill() throws Exception {
		report("A0", "A0", "3", 100, 100, 26, 60, 25.6);
		waitFor("Done", () -> label(0).equals("Done"));
		assertEquals("2560.000000", cell(0, 12));
	}

	/** Presses Enter on the dialog's ACCEPT button. */
	static void enter(Container c) throws Exception {
		JButton accept = find(c, JButton.class, "ACCEPT");
		// Sends a key press to the button itself, so Enter on ACCEPT is tested as a path apart
		// from a mouse click.
		onEdt(() -> accept.dispatchEvent(new KeyEvent(accept, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n')));
	}

	/** Cancels a Modify row through CancelDialog, by Enter or a click; the request must reach SELL. */
	static void cancel(int row, String cancelId, String origClOrdID, boolean byEnter) throws Exception {
		clickRow(row);
		click(Blotter.mo, "OK");
		CancelDialog cd = Blotter.cd;
		onEdt(() -> cd.cancel_id.setText(cancelId));
		if (byEnter) {
			enter(cd);
		} else {
			click(cd, "ACCEPT");
		}
		// MsgType F is an order cancel request; only the newest collected event is checked, so the
		// wait lasts until the request is the latest message at SELL.
		waitFor("cancel request at SELL", () -> sellEvents.get(sellEvents.size() - 1).getMsgType().equals("F"));
		MessageData d = sellEvents.get(sellEvents.size() - 1).getMessageObject().getMessageData();
		assertEquals(cancelId, d.getString(FixConstants.ClOrdID));
		assertEquals(origClOrdID, d.getString(FixConstants.OrigClOrdID));
		assertEquals("PCXL", label(row));
		// After the request, lookups of the trade by client id and by the new cancel id must
		// return one and the same object.
		assertSame(TradeInfo.getTradeDataByClientId("SELLCO", origClOrdID), TradeInfo.getTradeDataByCancelId("SELLCO", cancelId));
	}

	@Test
	@Order(4)
	void aFailedCancelLeavesTheOrderAsItWas() throws Exception {
		report("A1", "A1", "0", 100, 0, 0, 0, 0);
		waitFor("Modify", () -> label(1).equals("Modify"));
		clickRow(1);
		click(Blotter.mo, "OK");
		CancelDialog cd = Blotter.cd;
		type(cd.cancel_id, "C1");
		Blotter.appia_.operatorCommand("disconnect SELLCO");
		enter(cd);
		assertEquals("Send failed: session SELLCO is not connected", cd.validate_msg.getText());
		// The message is cleared between the two attempts, so the second assertion shows that the
		// click, and not only Enter, reports the failure.
		onEdt(() -> cd.validate_msg.setText(""));
		click(cd, "ACCEPT");
		assertEquals("Send failed: session SELLCO is not connected", cd.validate_msg.getText());
		assertTrue(cd.dialogExists());
		TradeData t = TradeInfo.getTradeDataByClientId("SELLCO", "A1");
		// A failed cancel must leave the trade in state 6 with no cancel id, which lets the next
		// test use C1 again.
		assertEquals(6, t.getState());
		assertEquals("", t.getCancelId());
		assertEquals("Modify", label(1));
		Blotter.appia_.operatorCommand("connect SELLCO");
		onEdt(cd::dispose);
		CancelDialog.dialog_exists = false;
	}

	@Test
	@Order(5)
	void cancelRejectReceivedPutsTheOrderBack() throws Exception {
		report("A1", "A1", "0", 100, 0, 0, 0, 0);
		waitFor("Modify", () -> label(1).equals("Modify"));
		cancel(1, "C1", "A1", false);
		MessageObject msg = new FixMessageObject();
		msg.setMessageType(FixConstants.OrderCancelReject);
		MessageData d = msg.getMessageData();
		d.setValue(FixConstants.ClOrdID, "A1");
		d.setValue(FixConstants.OrigClOrdID, "A1");
		d.setValue(FixConstants.OrdStatus, "8");
		// CxlRejResponseTo 1 marks the reject as an answer to a cancel request, and the row must
		// go from PCXL back to Modify.
		d.setValue(FixConstants.CxlRejResponseTo, "1");
		sell.post("R1", "BUYCO", msg);
		waitFor("Modify again", () -> label(1).equals("Modify"));
	}

	@Test
	@Order(6)
	void cancelAgainThenPendingCancelAndCancelled() throws Exception {
		cancel(1, "C2", "A1", true);
		// A pending-cancel report, status 6, arrives under the cancel id C2 with A1 as OrigClOrdID
		// and turns the label to Cancel; status 4 then ends the order as Cancelled.
		report("C2", "A1", "6", 100, 0, 0, 0, 0);
		waitFor("Cancel", () -> label(1).equals("Cancel"));
		report("C2", "A1", "4", 100, 0, 0, 0, 0);
		waitFor("Cancelled", () -> label(1).equals("Cancelled"));
	}
}
