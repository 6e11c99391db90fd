/*
 * Drives a sell blotter through order execution. A toolkit client of BUY posts orders and cancel
 * requests to SELLCO, the test fills in and accepts ExecutionDialog and DoneInfoDialog as a user
 * would, and the messages reaching BUY are checked. The tests share one engine, blotter and grid
 * and run in the given order: orders B1 to B5 take rows 0 to 4 in turn, and later tests reuse rows
 * an earlier test left in a known state, such as the filled row 0 and the unexecuted row 1.
 */
package com.dalnelin.blotter;

import static com.dalnelin.blotter.BlotterTestSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalnelin.appia.javatoolkit.middleware.MiddlewareEvent;
import com.dalnelin.appia.javatoolkit.middleware.MiddlewareInterface;
import com.dalnelin.javatoolkit.fix.FixConstants;
import com.dalnelin.javatoolkit.fix.FixMessageObject;
import com.dalnelin.javatoolkit.message.MessageData;
import com.dalnelin.javatoolkit.message.MessageObject;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** A sell blotter executes orders that a toolkit client of BUY posts in place of the buy blotter. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ExecutionDialogTest {
	/**
	 * The BUY client's listener appends to this list while the test thread reads it; helpers note
	 * its size before an action and read the event at that index.
	 */
	static List<MiddlewareEvent> buyEvents = events();
	static MiddlewareInterface buy;

	@BeforeAll
	static void start() throws Exception {
		buy = startPair("SELL", "sell", "BUY", buyEvents);
	}

	static void order(int row, String id) throws Exception {
		MessageObject msg = new FixMessageObject();
		msg.setMessageType(FixConstants.Order);
		MessageData d = msg.getMessageData();
		d.setValue(FixConstants.ClOrdID, id);
		d.setValue(FixConstants.Symbol, "IBM");
		d.setValue(FixConstants.Side, "1");
		d.setValue(FixConstants.OrdType, "2");
		d.setDouble(FixConstants.OrderQty, 100);
		d.setDouble(FixConstants.Price, 25.5);
		buy.post(id, "SELLCO", msg);
		// Each order takes the next grid row, and the row is ready for ExecutionDialog once its
		// Action label reads Execute.
		waitFor("Execute row " + row, () -> label(row).equals("Execute"));
	}

	/** BUY's cancel request for an order; the row must show PCXL. */
	static void cancelRequest(int row, String cancelId, String origClOrdID) throws Exception {
		MessageObject msg = new FixMessageObject();
		msg.setMessageType(FixConstants.OrderCancelRequest);
		MessageData d = msg.getMessageData();
		d.setValue(FixConstants.ClOrdID, cancelId);
		d.setValue(FixConstants.OrigClOrdID, origClOrdID);
		buy.post(cancelId, "SELLCO", msg);
		waitFor("PCXL row " + row, () -> label(row).equals("PCXL"));
	}

	/** Opens a row's ExecutionDialog and fills in one action, without accepting it. */
	static ExecutionDialog enter(int row, String action, String qty, String px, String execId) throws Exception {
		clickRow(row);
		ExecutionDialog ed = Blotter.ed;
		onEdt(() -> {
			ed.exec_action.setSelectedItem(action);
			// Acknowledge, Reject and the cancel steps pass a null quantity, and quantity and
			// price are then left as they are.
			if (qty != null) {
				ed.quantity.setText(qty);
				ed.price.setText(px);
			}
			ed.exec_id.setText(execId);
		});
		return ed;
	}

	/** Answers a row with one action; returns the message that reached BUY. */
	static MiddlewareEvent answer(int row, String action, String qty, String px, String execId) throws Exception {
		int before = buyEvents.size();
		click(enter(row, action, qty, px, execId), "ACCEPT");
		waitFor("answer " + execId, () -> buyEvents.size() > before);
		// The first event to arrive after the click is taken as the answer to it.
		return buyEvents.get(before);
	}

	/** Executes a row with one action; returns the report that reached BUY. */
	static MessageData execute(int row, String action, String qty, String px, String execId) throws Exception {
		MiddlewareEvent me = answer(row, action, qty, px, execId);
		assertEquals("8", me.getMsgType());
		return me.getMessageObject().getMessageData();
	}

	@Test
	@Order(1)
	void fillsInTwoPartsWithTheirFigures() throws Exception {
		order(0, "B1");
		MessageData d = execute(0, "Fill", "40", "25", "E1");
		// OrdStatus 1 is partially filled: 40 of 100 done leaves 60, at an average equal to the
		// only price, 25.
		assertEquals("1", d.getString(FixConstants.OrdStatus));
		assertEquals(40.0, d.getDouble(FixConstants.CumQty));
		assertEquals(60.0, d.getDouble(FixConstants.LeavesQty));
		assertEquals(25.0, d.getDouble(FixConstants.AvgPx));
		assertEquals("Execute", label(0));
		// The second fill gives an average of (40 × 25 + 60 × 26) / 100 = (1000 + 1560) / 100 =
		// 25.6, and a total in column 12 of 100 × 25.6 = 2560.
		d = execute(0, "Fill", "60", "26", "E2");
		assertEquals("2", d.getString(FixConstants.OrdStatus));
		assertEquals("2", d.getString(FixConstants.ExecType));
		assertEquals(100.0, d.getDouble(FixConstants.CumQty));
		assertEquals(0.0, d.getDouble(FixConstants.LeavesQty));
		assertEquals(25.6, d.getDouble(FixConstants.AvgPx));
		assertEquals("Filled", label(0));
		assertEquals("2560.000000", cell(0, 12));
	}

	@Test
	@Order(2)
	void fillAboveTheLeavesQuantityIsRefused() throws Exception {
		order(1, "B2");
		// 101 exceeds the 100 left on B2, so ACCEPT is refused and the dialog stays open with its
		// message.
		ExecutionDialog ed = enter(1, "Fill", "101", "25", "E3");
		click(ed, "ACCEPT");
		assertTrue(ed.dialogExists());
		assertEquals("Invalid Quantity", ed.validate_msg.getText());
		// The refused dialog is disposed by hand and its static dialog_exists flag cleared, so no
		// dialog is left marked as open for the following tests.
		onEdt(ed::dispose);
		ExecutionDialog.dialog_exists = false;
	}

	@Test
	@Order(3)
	void doneForAFilledOrderReachesTheOtherSide() throws Exception {
		int before = buyEvents.size();
		// Row 0 is Filled from the first test, so the click opens DoneInfoDialog instead of
		// ExecutionDialog.
		clickRow(0);
		DoneInfoDialog di = Blotter.di;
		onEdt(() -> di.exec_id.setText("D1"));
		// With the default zone five hours from UTC, the check below passes only if TransactTime
		// is written in UTC, because a local-time stamp would be five hours off from the parsed
		// value.
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+05:00"));
		click(di, "ACCEPT");
		waitFor("done report", () -> buyEvents.size() > before);
		MessageData d = buyEvents.get(before).getMessageObject().getMessageData();
		SimpleDateFormat utc = new SimpleDateFormat("yyyyMMdd-HH:mm:ss");
		utc.setTimeZone(TimeZone.getTimeZone("UTC"));
		long sent = utc.parse(d.getString(FixConstants.TransactTime)).getTime();
		assertTrue(Math.abs(System.currentTimeMillis() - sent) < 60000, d.getString(FixConstants.TransactTime));
		// OrdStatus and ExecType 3 mean done for day, and the report keeps B1's ClOrdID and its
		// full CumQty of 100.
		assertEquals("3", d.getString(FixConstants.OrdStatus));
		assertEquals("3", d.getString(FixConstants.ExecType));
		assertEquals("B1", d.getString(FixConstants.ClOrdID));
		assertEquals(100.0, d.getDouble(FixConstants.CumQty));
		assertEquals("Done", label(0));
	}

	@Test
	@Order(4)
	void cancelRequestReceivedThenPendingCancelAndCancelled() throws Exception {
		// B2 is still open after the refused fill; acknowledging it sends status 0, new, before
		// BUY asks to cancel it.
		assertEquals("0", execute(1, "Acknowledge", null, null, "X1").getString(FixConstants.OrdStatus));
		cancelRequest(1, "C1", "B2");
		// The pending-cancel report, status 6, carries the cancel request's ClOrdID C1 rather than
		// the original B2.
		MessageData d = execute(1, "Pending Cancel", null, null, "X2");
		assertEquals("6", d.getString(FixConstants.OrdStatus));
		assertEquals("C1", d.getString(FixConstants.ClOrdID));
		d = execute(1, "Cancelled", null, null, "X3");
		assertEquals("4", d.getString(FixConstants.ExecType));
		assertEquals(0.0, d.getDouble(FixConstants.LeavesQty));
		assertEquals("Cancelled", label(1));
	}

	@Test
	@Order(5)
	void rejectWithoutACancelIdRejectsTheOrder() throws Exception {
		order(2, "B3");
		// With no cancel request on B3, Reject sends an execution report with status 8, rejected.
		assertEquals("8", execute(2, "Reject", null, null, "R1").getString(FixConstants.OrdStatus));
		assertEquals("Rejected", label(2));
	}

	@Test
	@Order(6)
	void rejectOfACancelRequestAnswersWithACancelReject() throws Exception {
		order(3, "B4");
		cancelRequest(3, "C2", "B4");
		// With cancel request C2 pending, Reject answers with MsgType 9, an order cancel reject
		// naming B4, and the order stays live: the fill of 40 below gives status 1.
		MiddlewareEvent me = answer(3, "Reject", null, null, "R2");
		assertEquals("9", me.getMsgType());
		assertEquals("B4", me.getMessageObject().getMessageData().getString(FixConstants.OrigClOrdID));
		assertEquals("Execute", label(3));
		assertEquals("1", execute(3, "Fill", "40", "25", "E4").getString(FixConstants.OrdStatus));
	}

	@Test
	@Order(7)
	void aFailedSendLeavesTheOrderAsItWas() throws Exception {
		order(4, "B5");
		ExecutionDialog ed = enter(4, "Fill", "40", "25", "E5");
		// Disconnecting BUYCO after the dialog is filled in makes only the send fail, not the
		// validation.
		Blotter.appia_.operatorCommand("disconnect BUYCO");
		click(ed, "ACCEPT");
		assertTrue(ed.dialogExists());
		assertEquals("Send failed: session BUYCO is not connected", ed.validate_msg.getText());
		// The failed send must leave the trade data untouched: no executed quantity and no exec
		// id.
		assertEquals(0.0, Blotter.trade_data[4].getExecutedQuantity());
		assertEquals("", Blotter.trade_data[4].getExecId());
		Blotter.appia_.operatorCommand("connect BUYCO");
		int before = buyEvents.size();
		// The same dialog, still holding E5 and 40 at 25, is accepted again once connected, and
		// the fill then reaches BUY and is recorded.
		click(ed, "ACCEPT");
		waitFor("the fill at BUY", () -> buyEvents.size() > before);
		assertEquals(40.0, buyEvents.get(before).getMessageObject().getMessageData().getDouble(FixConstants.CumQty));
		assertEquals(40.0, Blotter.trade_data[4].getExecutedQuantity());
	}
}
