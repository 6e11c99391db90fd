/*
 * Starts a sell blotter and a toolkit client registered as BUY, connects SELLCO, and posts a FIX
 * new order built field by field. The test then waits for row 0 to read Execute and checks its
 * columns against that order, with a fresh New row below it.
 */
package com.dalnelin.blotter;

import static com.dalnelin.blotter.BlotterTestSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dalnelin.appia.javatoolkit.middleware.MiddlewareInterface;
import com.dalnelin.javatoolkit.fix.FixConstants;
import com.dalnelin.javatoolkit.fix.FixMessageObject;
import com.dalnelin.javatoolkit.message.MessageData;
import com.dalnelin.javatoolkit.message.MessageObject;

import org.junit.jupiter.api.Test;

/** A sell blotter receives the new order that a toolkit client of BUY posts in place of the buy blotter. */
class ReceiveOrderTest {
	@Test
	void newOrderArrivesAsAnExecuteRow() throws Exception {
		startEngine();
		startBlotter("SELL", "sell");
		MiddlewareInterface buy = client("BUY", events());
		buy.operatorCommand("connect SELLCO");
		MessageObject msg = new FixMessageObject();
		msg.setMessageType(FixConstants.Order);
		MessageData d = msg.getMessageData();
		d.setValue(FixConstants.ClOrdID, "B7");
		d.setValue(FixConstants.Symbol, "IBM");
		d.setValue(FixConstants.Side, "1");
		d.setValue(FixConstants.OrdType, "2");
		d.setDouble(FixConstants.OrderQty, 100);
		d.setDouble(FixConstants.Price, 25.5);
		d.setValue(FixConstants.TimeInForce, "0");
		buy.post("B7", "SELLCO", msg);
		waitFor("the Execute row", () -> label(0).equals("Execute"));
		assertEquals("SELLCO", cell(0, 1));
		assertEquals("BUYCO", cell(0, 2));
		assertEquals("B7", cell(0, 3));
		// Side 1 shows as BUY and OrdType 2 as LMT; column 9 is quantity times price, 100 × 25.5 =
		// 2550.000000, printed with six decimals.
		assertEquals("BUY", cell(0, 4));
		assertEquals("LMT", cell(0, 6));
		assertEquals("2550.000000", cell(0, 9));
		assertEquals("100.000000", cell(0, 15));
		assertEquals("New", label(1));
	}
}
