/*
 * Starts the engine and a buy blotter and checks that the grid holds a single New row and that the
 * blotter loaded one session, SELLCO, from BUYCO to SELLCO.
 */
package com.dalnelin.blotter;

import static com.dalnelin.blotter.BlotterTestSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class StartTest {
	@Test
	void startsWithOneNewRowAndItsOwnSessions() throws Exception {
		startEngine();
		startBlotter("BUY", "buy");
		assertEquals(1, Blotter.grid.getNumRows());
		assertEquals("New", label(0));
		assertEquals(1, Blotter.opData.length);
		assertEquals("SELLCO", Blotter.opData[0].getSessionID());
		assertEquals("BUYCO", Blotter.opData[0].getLocalFirmID());
		assertEquals("SELLCO", Blotter.opData[0].getRemoteFirmID());
	}
}
