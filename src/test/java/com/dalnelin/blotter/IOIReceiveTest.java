/*
 * Checks how a buy blotter turns IOIs posted by a toolkit client of SELL into Order rows, sends
 * orders from them through IOIOrderDialog, and applies IOI cancels. The ordered tests share one
 * grid: I1 and I2 fill rows 0 and 1, I1's row is ordered as O1 and acknowledged, I2 is then
 * cancelled, and a later IOI on row 2 is ordered after a failed send.
 */
package com.dalnelin.blotter;

import static com.dalnelin.blotter.BlotterTestSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalnelin.appia.javatoolkit.middleware.MiddlewareEvent;
import com.dalnelin.appia.javatoolkit.middleware.MiddlewareInterface;
import com.dalnelin.javatoolkit.fix.FixConstants;
import com.dalnelin.javatoolkit.fix.FixMessageObject;
import com.dalnelin.javatoolkit.message.MessageData;
import com.dalnelin.javatoolkit.message.MessageObject;

import java.awt.event.WindowEvent;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** A buy blotter receives IOIs that a toolkit client of SELL posts in place of the sell blotter. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class IOIReceiveTest {
	static List<MiddlewareEvent> sellEvents = events();
	static MiddlewareInterface sell;

	@BeforeAll
	static void start() throws Exception {
		sell = startPair("BUY", "buy", "SELL", sellEvents);
	}

	static void ioi(String id, String trans, String side, String symbol, double price, String text) throws Exception {
		MessageObject msg = new FixMessageObject();
		msg.setMessageType(FixConstants.IndicationOfInterest);
		MessageData d = msg.getMessageData();
		d.setValue(FixConstants.IOIid, id);
		d.setValue(FixConstants.IOITransType, trans);
		d.setValue(FixConstants.Side, side);
		d.setValue(FixConstants.Symbol, symbol);
		d.setValue(FixConstants.Price, price);
		if (text != null) {
			d.setValue(FixConstants.Text, text);
		}
		sell.post(id, "BUYCO", msg);
	}

	@Test
	@Order(1)
	void twoIOIsBecomeTwoOrderRows() throws Exception {
		ioi("I1", "N", "1", "IBM", 25, null);
		ioi("I2", "N", "2", "MSFT", 25, "sell int");
		// Each IOI adds one row, so two IOIs bring the grid to 3 rows.
		waitFor("two Order rows", () -> Blotter.grid.getNumRows() == 3);
		assertEquals("Order", label(0));
		assertEquals("IBM", cell(0, 5));
		// Side 1 shows as BUY and 2 as SELL; an IOI without Text leaves column 16 and the symbol
		// suffix empty.
		assertEquals("BUY", cell(0, 4));
		assertEquals("", cell(0, 16));
		assertEquals("", Blotter.trade_data[0].getSymbolSfx());
		assertEquals("Order", label(1));
		assertEquals("MSFT", cell(1, 5));
		assertEquals("SELL", cell(1, 4));
		assertEquals("sell int", cell(1, 16));
	}

	@Test
	@Order(2)
	void orderFromAnIOIReachesTheOtherSide() throws Exception {
		clickRow(0);
		IOIOrderDialog ioio = Blotter.ioio;
		onEdt(() -> ioio.client_id.setText("O1"));
		click(ioio, "ACCEPT");
		// Without a quantity the order is refused and the dialog stays open; typing 500 lets it
		// through.
		assertTrue(ioio.dialogExists());
		assertEquals("Invalid quantity or price", ioio.validate_msg.getText());
		type(ioio.quantity, "500");
		click(ioio, "ACCEPT");
		waitFor("the order at SELL", () -> !sellEvents.isEmpty());
		assertEquals("D", sellEvents.get(0).getMsgType());
		MessageData d = sellEvents.get(0).getMessageObject().getMessageData();
		assertEquals("O1", d.getString(FixConstants.ClOrdID));
		assertEquals("IBM", d.getString(FixConstants.Symbol));
		assertEquals(500.0, d.getDouble(FixConstants.OrderQty));
		assertEquals("PNew", label(0));
		assertEquals("O1", cell(0, 3));
		// The total is 500 × the IOI's price of 25 = 12500, and column 3 shows the new client id
		// O1.
		assertEquals(12500.0, Blotter.trade_data[0].getTotal());
	}

	@Test
	@Order(3)
	void cancelAfterAReportMarksTheNamedIOIRow() throws Exception {
		// Acknowledging O1 moves row 0 to Modify, so the checks below can show that the IOI cancel
		// leaves an order row alone.
		sell.post("O1", "BUYCO", ack("O1", "IBM", 500));
		waitFor("the acknowledged order", () -> label(0).equals("Modify"));

		String before = cell(1, 17);
		ioi("I2", "C", "2", "MSFT", 25, null);
		// An IOI with trans type C for I2 marks that row CANCEL_IOI in place: no row is added, and
		// the value in column 17 changes.
		waitFor("the cancelled IOI", () -> Blotter.trade_data[1].getState() == TradeState.CANCEL_IOI);
		assertEquals(3, Blotter.grid.getNumRows());
		assertEquals("I2", Blotter.trade_data[1].getIOIId());
		assertNotEquals(before, cell(1, 17));
		assertEquals("Modify", label(0));
		assertEquals(6, Blotter.trade_data[0].getState());
	}

	@Test
	@Order(4)
	void aLimitOrderAtAThousandOrMoreIsSentOnlyOnceConnected() throws Exception {
		ioi("I3", "N", "1", "GE", 1250, null);
		waitFor("the Order row", () -> Blotter.grid.getNumRows() == 4);
		clickRow(2);
		IOIOrderDialog closed = Blotter.ioio;
		// Closing the window with a WINDOW_CLOSING event must clear dialogExists, so the next
		// click on row 2 opens a new dialog that is showing.
		onEdt(() -> closed.dispatchEvent(new WindowEvent(closed, WindowEvent.WINDOW_CLOSING)));
		assertFalse(closed.dialogExists());
		clickRow(2);
		IOIOrderDialog ioio = Blotter.ioio;
		assertTrue(ioio != closed && ioio.isShowing());
		// The price of 1250 is shown grouped as 1,250.000000, and that text must still arrive as
		// Price 1250 in the order that is sent.
		assertEquals("1,250.000000", ioio.price.getText());
		onEdt(() -> ioio.tif.setSelectedIndex(4));
		// CLEAR resets the time-in-force choice from index 4 back to 0.
		click(ioio, "CLEAR");
		assertEquals(0, ioio.tif.getSelectedIndex());
		onEdt(() -> {
			ioio.type.setSelectedItem("LMT");
			ioio.quantity.setText("10");
			ioio.client_id.setText("O2");
		});
		Blotter.appia_.operatorCommand("disconnect SELLCO");
		click(ioio, "ACCEPT");
		assertEquals("Send failed: session SELLCO is not connected", ioio.validate_msg.getText());
		// The failed send leaves the row's trade in state 8, with no client id and its Order
		// label.
		assertEquals(8, Blotter.trade_data[2].getState());
		assertEquals("", Blotter.trade_data[2].getClientId());
		assertEquals("Order", label(2));
		Blotter.appia_.operatorCommand("connect SELLCO");
		int before = sellEvents.size();
		click(ioio, "ACCEPT");
		waitFor("the order at SELL", () -> sellEvents.size() > before);
		MessageData d = sellEvents.get(before).getMessageObject().getMessageData();
		assertEquals("O2", d.getString(FixConstants.ClOrdID));
		// OrdType 2 is a limit order, chosen as LMT in the dialog.
		assertEquals("2", d.getString(FixConstants.OrdType));
		assertEquals(1250.0, d.getDouble(FixConstants.Price));
		assertEquals("PNew", label(2));
	}
}
