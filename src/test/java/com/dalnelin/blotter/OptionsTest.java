/*
 * Runs one long scenario whose steps depend on each other. A buy blotter with an extra session S2
 * connects SELLCO and enters order A1. Each OPTIONS dialog is then opened with open, driven, and
 * checked against SELLCO's session state or the FIX message types the SELL client records. The
 * sequence numbers set by the reset dialogs are the ones Connection Info shows. End of day then
 * drops A1, and closing the engine makes a second end of day fail.
 */
package com.dalnelin.blotter;

import static com.dalnelin.blotter.BlotterTestSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalnelin.appia.engine.EngineStandIn;
import com.dalnelin.appia.javatoolkit.middleware.MiddlewareEvent;
import com.dalnelin.appia.javatoolkit.middleware.SessionInfo;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.SequenceInputStream;
import java.nio.file.Files;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** OPTIONS, the System Log tab and end of day on a buy blotter; a toolkit client of SELL watches. */
class OptionsTest {
	static List<MiddlewareEvent> sell = events();
	static Blotter b;

	/** Opens a modal dialog from a button; its own event loop then runs while the test drives it. */
	static <T extends JDialog> T open(String button, Class<T> type) throws Exception {
		AbstractButton ab = find(b.od, AbstractButton.class, button);
		// invokeLater returns at once, so the modal dialog does not hold the test thread; open
		// then waits until a showing window of the requested type appears.
		SwingUtilities.invokeLater(ab::doClick);
		waitFor(button, () -> showing(type) != null);
		return showing(type);
	}

	static <T extends JDialog> T showing(Class<T> type) {
		for (Window w : Window.getWindows()) {
			if (type.isInstance(w) && w.isShowing()) {
				return type.cast(w);
			}
		}
		return null;
	}

	static SessionInfo sellco() {
		return Blotter.getOperatorDataById("SELLCO");
	}

	/**
	 * 23040 is the event type the engine gives the session-level messages it routes, so this
	 * matches Test Request (1), Resend Request (2) or Sequence Reset (4) arriving at SELL.
	 */
	static boolean received(String msgType) {
		return sell.stream().anyMatch(e -> e.getEventType() == 23040 && e.getMsgType().equals(msgType));
	}

	static boolean logShows(String text) {
		ListModel<?> m = BlotterSysLogFrame.messages.getModel();
		for (int i = 0; i < m.getSize(); i++) {
			if (m.getElementAt(i).toString().contains(text)) {
				return true;
			}
		}
		return false;
	}

	@Test
	void everyOptionReachesTheEngineAndEndOfDayDropsTheOrders() throws Exception {
		new File("BUY_stdout.log").delete();
		// Port 0 lets the system pick a free port. The appended line adds a second BUY session,
		// S2, from BUYCO to OTHERCO with two comma-separated addresses, which Connection Info
		// lists further on.
		engine = new EngineStandIn(0, new SequenceInputStream(EngineStandIn.class.getResourceAsStream("/engine-sessions.txt"),
				new ByteArrayInputStream("BUY|S2|BUYCO|OTHERCO|FIX_44|12052|60|10.0.0.1,10.0.0.2|To OTHERCO|desk|2\n".getBytes())));
		b = startBlotter("BUY", "buy");
		client("SELL", sell);
		Blotter.appia_.operatorCommand("connect SELLCO");
		waitFor("SELLCO connected", () -> sellco().isConnected());
		click(entry(0, "100", "IBM", "LMT", "25.5", "A1"), "ACCEPT");
		waitFor("order A1", () -> label(0).equals("PNew"));
		assertNotNull(TradeInfo.getTradeDataByClientId("SELLCO", "A1"));
		click(b, "OPTIONS");

		click(open("Send Test Request", TestRequestDialog.class), "ACCEPT");
		waitFor("test request at SELL", () -> received("1"));

		SequenceResetDialog sr = open("Send Sequence Reset", SequenceResetDialog.class);
		type(sr.new_seq_num, "1");
		click(sr, "ACCEPT");
		assertTrue(sr.isShowing());
		type(sr.new_seq_num, "10");
		click(sr, "ACCEPT");
		waitFor("sequence reset at SELL", () -> received("4"));
		// In the engine's Seq_Reset, routing the 35=4 raises the outgoing number by one before it
		// is set to the requested value, so the number checked here is exactly 10.
		assertEquals(10, sellco().getOutMsgSeqNum());

		ResendRequestDialog rr = open("Resend Request", ResendRequestDialog.class);
		type(rr.begin_seq_num, "5");
		type(rr.end_seq_num, "3");
		click(rr, "ACCEPT");
		// With begin 5 after end 3 the dialog stays open; with begin 1 the range is valid, the
		// 35=2 reaches SELL and the dialog closes.
		assertTrue(rr.isShowing());
		type(rr.begin_seq_num, "1");
		click(rr, "ACCEPT");
		waitFor("resend request at SELL", () -> received("2"));
		assertFalse(rr.isShowing());

		ResetIncomingSequenceDialog ri = open("Reset Incoming Sequence", ResetIncomingSequenceDialog.class);
		type(ri.new_seq_num, "0");
		click(ri, "ACCEPT");
		assertTrue(ri.isShowing());
		type(ri.new_seq_num, "20");
		click(ri, "ACCEPT");
		waitFor("incoming 20", () -> sellco().getInMsgSeqNum() == 20);

		ResetOutgoingSequenceDialog ro = open("Reset Outgoing Sequence", ResetOutgoingSequenceDialog.class);
		type(ro.new_seq_num, "30");
		click(ro, "ACCEPT");
		waitFor("outgoing 30", () -> sellco().getOutMsgSeqNum() == 30);

		SetupDialog setup = open("Connection Info", SetupDialog.class);
		// These are the numbers the two reset dialogs just set; nothing is routed in between to
		// move them.
		assertEquals("CONNECTED", setup.is_connected.getText());
		assertEquals("20", setup.in_seq_num.getText());
		assertEquals("30", setup.out_seq_num.getText());
		// Index 1 selects S2 from the appended session line, whose two addresses fill net_addr.
		onEdt(() -> setup.sender_target.setSelectedIndex(1));
		assertEquals(2, setup.net_addr.getItemCount());
		assertEquals("10.0.0.2", setup.net_addr.getItemAt(1));
		click(setup, "DONE");

		File rej = File.createTempFile("C20261217", ".rej");
		Files.writeString(rej.toPath(), "20261217-10:00:00.000 'REJECT':[35=D|11=A9|58=Unknown symbol]\nplain line\n");
		ReadRejectFileDialog rf = open("Read Reject File", ReadRejectFileDialog.class);
		type(rf.file_name, rej.getPath() + ".missing");
		click(rf, "READ");
		assertEquals("File Not Found. Please choose another.", rf.error_msg.getText());
		type(rf.file_name, rej.getPath());
		click(rf, "READ");
		JList<?> lines = rf.messages;
		// For the bracketed line only the text inside the brackets is listed; a line without that
		// form is listed whole.
		assertEquals(2, lines.getModel().getSize());
		assertEquals("35=D|11=A9|58=Unknown symbol", lines.getModel().getElementAt(0));
		assertEquals("plain line", lines.getModel().getElementAt(1));
		click(rf, "CANCEL");

		EODDialog eod = open("Run End Of Day (EOD)", EODDialog.class);
		click(eod, "PROCESS");
		waitFor("end of day", () -> TradeInfo.getTradeDataByClientId("SELLCO", "A1") == null);
		// End of day leaves SELLCO's outgoing number back at 1, whatever the reset dialogs had
		// set.
		assertEquals(1, sellco().getOutMsgSeqNum());
		click(eod, "CANCEL");

		// The log did not exist when the tab was built; Choose File picks it now.
		onEdt(() -> Blotter.bslf.listener.actionPerformed(new ActionEvent(Blotter.bslf, 1001, "Default: ")));
		// 23212 is the event the engine sends once end of day has reset a session's numbers.
		waitFor("the log tab", () -> logShows("[23212] SessionID[SELLCO] finalized END OF DAY Process."));

		engine.close();
		eod = open("Run End Of Day (EOD)", EODDialog.class);
		click(eod, "PROCESS");
		assertTrue(eod.error_msg.getText().startsWith("End Of Day failed: "), eod.error_msg.getText());
		click(eod, "CANCEL");
	}
}
