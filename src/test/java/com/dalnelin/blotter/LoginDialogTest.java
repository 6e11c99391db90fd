/*
 * Starts the engine and a buy blotter, connects SELLCO through the CONNECT dialog, then presses
 * Disconnect and Disconnect All and waits until SELLCO reads disconnected.
 */
package com.dalnelin.blotter;

import static com.dalnelin.blotter.BlotterTestSupport.*;

import org.junit.jupiter.api.Test;

class LoginDialogTest {
	@Test
	void connectsOneSessionThenDisconnectsAll() throws Exception {
		startEngine();
		Blotter b = startBlotter("BUY", "buy");
		click(b, "CONNECT");
		click(b.ld, "Connect SELLCO");
		waitFor("SELLCO connected", () -> Blotter.getOperatorDataById("SELLCO").isConnected());
		click(b.ld, "Disconnect");
		click(b.ld, "Disconnect All");
		waitFor("SELLCO disconnected", () -> !Blotter.getOperatorDataById("SELLCO").isConnected());
	}
}
