package com.dalnelin.blotter;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalnelin.appia.engine.EngineStandIn;
import com.dalnelin.appia.javatoolkit.middleware.MiddlewareConfig;
import com.dalnelin.appia.javatoolkit.middleware.MiddlewareEvent;
import com.dalnelin.appia.javatoolkit.middleware.MiddlewareEventListener;
import com.dalnelin.appia.javatoolkit.middleware.MiddlewareInterface;
import com.dalnelin.appia.javatoolkit.middleware.MiddlewareInterfaceFactory;
import com.dalnelin.javatoolkit.fix.FixConstants;
import com.dalnelin.javatoolkit.fix.FixMessageObject;
import com.dalnelin.javatoolkit.message.MessageData;
import com.dalnelin.javatoolkit.message.MessageObject;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/** Starts the engine stand-in and one blotter the way Blotter.main does, and drives its dialogs. */
class BlotterTestSupport {
	static final String HOST = InetAddress.getLoopbackAddress().getHostAddress();
	static EngineStandIn engine;

	static void startEngine() throws Exception {
		engine = new EngineStandIn(0, EngineStandIn.class.getResourceAsStream("/engine-sessions.txt"));
	}

	/** The blotter of middleware mid, side "buy" or "sell", in a frame as main puts it. */
	static Blotter startBlotter(String mid, String side) throws Exception {
		Blotter.AppiaType = side.equals("buy") ? Blotter.BUY_SIDE : Blotter.SELL_SIDE;
		Blotter g = new Blotter();
		Blotter.cl = Blotter.class.getClassLoader();
		Blotter.DEFAULT_MIDDLEWARE_ID = mid + "_stdout";
		TradeInfo.init();
		SwingUtilities.invokeAndWait(() -> {
			g.init(HOST, engine.getPort(), mid, side);
			JFrame frame = new JFrame();
			frame.getContentPane().add(g);
			frame.setSize(1250, 300);
			frame.setVisible(true);
		});
		return g;
	}

	/** A toolkit client of the other side's middleware; its events are collected in the list. */
	static MiddlewareInterface client(String mid, List<MiddlewareEvent> events) throws Exception {
		MiddlewareInterface mi = MiddlewareInterfaceFactory.getSocketMiddlewareInterface(HOST, engine.getPort(), mid, false);
		mi.setMiddlewareEventListener(new MiddlewareEventListener() {
			public void onMiddlewareEvent(MiddlewareEvent me) {
				events.add(me);
			}
		});
		mi.open();
		MiddlewareConfig mc = mi.getMiddlewareConfig();
		mc.ApplicationMessages = true;
		mc.SessionEvents = true;
		mi.start();
		return mi;
	}

	/**
	 * The engine, a blotter of mid, and a toolkit client of the other side's middleware that collects
	 * the application messages reaching it; the session between them is connected.
	 */
	static MiddlewareInterface startPair(String mid, String side, String otherMid, List<MiddlewareEvent> events) throws Exception {
		startEngine();
		startBlotter(mid, side);
		MiddlewareInterface other = client(otherMid, events);
		other.getMiddlewareConfig().SessionEvents = false;
		String session = Blotter.opData[0].getSessionID();
		Blotter.appia_.operatorCommand("connect " + session);
		waitFor(session + " connected", () -> Blotter.getOperatorDataById(session).isConnected());
		return other;
	}

	static List<MiddlewareEvent> events() {
		return new CopyOnWriteArrayList<>();
	}

	static void waitFor(String what, BooleanSupplier condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue(System.currentTimeMillis() < end, "timed out waiting for " + what);
			Thread.sleep(50);
		}
		// the middleware thread may still be filling the rest of the row
		Thread.sleep(200);
		SwingUtilities.invokeAndWait(() -> { });
	}

	static void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/** Clicks the Action cell of a grid row, as a user does. */
	static void clickRow(int row) throws Exception {
		onEdt(() -> {
			Rectangle r = Blotter.mainTable.getCellRect(row, 0, true);
			Blotter.mainTable.changeSelection(row, 0, false, false);
			for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED}) {
				Blotter.mainTable.dispatchEvent(new MouseEvent(Blotter.mainTable, id, System.currentTimeMillis(), 0,
						r.x + 5, r.y + 5, 1, false, MouseEvent.BUTTON1));
			}
		});
	}

	/** An acknowledgement (New) of an order of qty, as the executing side reports it. */
	static MessageObject ack(String clOrdID, String symbol, double qty) {
		MessageObject msg = new FixMessageObject();
		msg.setMessageType(FixConstants.ExecutionReport);
		MessageData d = msg.getMessageData();
		d.setValue(FixConstants.ClOrdID, clOrdID);
		d.setValue(FixConstants.OrigClOrdID, clOrdID);
		d.setValue(FixConstants.ExecTransType, "0");
		d.setValue(FixConstants.OrdStatus, "0");
		d.setValue(FixConstants.ExecType, "0");
		d.setValue(FixConstants.Symbol, symbol);
		d.setValue(FixConstants.Side, "1");
		d.setDouble(FixConstants.OrderQty, qty);
		d.setDouble(FixConstants.LeavesQty, qty);
		return msg;
	}

	/** Opens the order entry of a row and fills it in. */
	static UserDialog entry(int row, String qty, String symbol, String type, String price, String id) throws Exception {
		clickRow(row);
		UserDialog ud = Blotter.ud;
		onEdt(() -> {
			ud.quantity.setText(qty);
			ud.symbol.setText(symbol);
			UserDialog.type.setSelectedItem(type);
			ud.price.setText(price);
			ud.client_ord_id.setText(id);
		});
		return ud;
	}

	/** The row's Action label. */
	static String label(int row) {
		return ((AbstractButton) Blotter.getValueAt(row, 0)).getText();
	}

	static String cell(int row, int col) {
		return Blotter.getValueAt(row, col).toString();
	}

	/** Clicks the button whose text is given, found anywhere in the container. */
	static void click(Container c, String text) throws Exception {
		AbstractButton b = find(c, AbstractButton.class, text);
		assertTrue(b != null, "no button " + text);
		onEdt(b::doClick);
	}

	static void type(JTextField f, String text) throws Exception {
		onEdt(() -> f.setText(text));
	}

	static <T extends Component> T find(Container c, Class<T> type, String text) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText()))) {
				return type.cast(child);
			}
			if (child instanceof Container) {
				T found = find((Container) child, type, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
