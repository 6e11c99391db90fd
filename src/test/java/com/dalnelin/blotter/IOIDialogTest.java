/*
 * Tests IOI sending from a sell blotter: IOIDialog and IOICancelDialog are filled in and accepted,
 * and the messages reaching a toolkit client of BUY are counted and checked in buyEvents. There is
 * no setup method: the first test starts the engine, blotter and client itself, so the tests must
 * run in their given order, each using the rows and messages the ones before it left.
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

import java.util.List;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** A sell blotter sends an IOI; a toolkit client of BUY stands for the buy blotter. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class IOIDialogTest {
	static List<MiddlewareEvent> buyEvents = events();
	static MiddlewareInterface buy;

	@Test
	@Order(1)
	void sendsAnIOIAndRefusesAMissingId() throws Exception {
		buy = startPair("SELL", "sell", "BUY", buyEvents);

		clickRow(0);
		IOIDialog id = Blotter.id;
		onEdt(() -> {
			id.side.setSelectedItem("SELL");
			id.symbol.setText("MSFT");
			id.price.setText("30");
			id.fftext.setText("sell int");
		});
		// With no IOI id the send is refused and the dialog stays open; setting I1 and accepting
		// again sends it.
		click(id, "ACCEPT");
		assertTrue(id.dialogExists());
		assertEquals("Invalid IOI Id", id.validate_msg.getText());

		onEdt(() -> id.ioi_id.setText("I1"));
		click(id, "ACCEPT");
		waitFor("the IOI at BUY", () -> !buyEvents.isEmpty());
		// MsgType 6 is an indication of interest; IOITransType N is new, and Side 2 is sell,
		// matching the SELL choice.
		assertEquals("6", buyEvents.get(0).getMsgType());
		MessageData d = buyEvents.get(0).getMessageObject().getMessageData();
		assertEquals("I1", d.getString(FixConstants.IOIid));
		assertEquals("N", d.getString(FixConstants.IOITransType));
		assertEquals("2", d.getString(FixConstants.Side));
		assertEquals("MSFT", d.getString(FixConstants.Symbol));
		assertEquals(30.0, d.getDouble(FixConstants.Price));
		assertEquals("sell int", d.getString(FixConstants.Text));
		assertEquals("IOI Sent", label(0));
	}

	@Test
	@Order(2)
	void theIOISentRowCancelsTheIOI() throws Exception {
		clickRow(0);
		IOICancelDialog icd = Blotter.icd;
		// Clicking the IOI Sent row opens IOICancelDialog already holding the row's IOI id.
		assertEquals("I1", icd.ioi_id.getText());
		type(icd.fftext, "gone");
		click(icd, "ACCEPT");
		waitFor("the cancel at BUY", () -> buyEvents.size() == 2);
		assertEquals("6", buyEvents.get(1).getMsgType());
		MessageData d = buyEvents.get(1).getMessageObject().getMessageData();
		assertEquals("C", d.getString(FixConstants.IOITransType));
		assertEquals("I1", d.getString(FixConstants.IOIid));
		// The cancel uses I1 both as its own IOI id and as the reference, with trans type C, and
		// repeats the symbol and side of the IOI.
		assertEquals("I1", d.getString(FixConstants.IOIRefID));
		assertEquals("gone", d.getString(FixConstants.Text));
		assertEquals("MSFT", d.getString(FixConstants.Symbol));
		assertEquals("2", d.getString(FixConstants.Side));
	}

	@Test
	@Order(3)
	void aFailedSendKeepsTheDialogOpenWithItsReason() throws Exception {
		clickRow(1);
		IOIDialog id = Blotter.id;
		onEdt(() -> {
			id.symbol.setText("IBM");
			id.price.setText("25");
			id.ioi_id.setText("I3");
		});
		// Disconnecting after the dialog is filled in makes only the send fail, and row 1 must
		// still read New.
		Blotter.appia_.operatorCommand("disconnect BUYCO");
		click(id, "ACCEPT");
		assertTrue(id.dialogExists());
		assertEquals("Send failed: session BUYCO is not connected", id.validate_msg.getText());
		assertEquals("New", label(1));
		Blotter.appia_.operatorCommand("connect BUYCO");
		// The same dialog is accepted again after reconnecting, and the IOI becomes the third
		// message at BUY.
		click(id, "ACCEPT");
		waitFor("the IOI at BUY", () -> buyEvents.size() == 3);
		assertEquals("I3", buyEvents.get(2).getMessageObject().getMessageData().getString(FixConstants.IOIid));
		assertEquals("IOI Sent", label(1));
	}

	@Test
	@Order(4)
	void anIOIFromTheOtherSideTakesTheNewRow() throws Exception {
		MessageObject msg = new FixMessageObject();
		msg.setMessageType(FixConstants.IndicationOfInterest);
		MessageData d = msg.getMessageData();
		d.setValue(FixConstants.IOIid, "I9");
		d.setValue(FixConstants.IOITransType, "N");
		d.setValue(FixConstants.Side, "1");
		d.setValue(FixConstants.Symbol, "GE");
		buy.post("I9", "SELLCO", msg);
		// An incoming IOI grows the grid from 3 to 4 rows; it is stored as the third trade entry,
		// and the last row still reads New.
		waitFor("the IOI row", () -> Blotter.grid.getNumRows() == 4);
		assertEquals("I9", Blotter.trade_data[2].getIOIId());
		assertEquals("New", label(3));
	}
}
