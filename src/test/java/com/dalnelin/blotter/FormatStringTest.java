/*
 * Checks FormatString's digit grouping: commas go only into the whole part, the fraction keeps the
 * digits it was given, and a leading minus sign is never followed by a comma.
 */
package com.dalnelin.blotter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class FormatStringTest {
	@Test
	void quantityGroupsOnlyTheWholeDigits() {
		assertEquals("12.345678", FormatString.quantity(12.345678));
		assertEquals("1,234.5678", FormatString.quantity(1234.5678));
		assertEquals("1,234,567.5", FormatString.quantity(1234567.5));
		assertEquals("15,000,000.0", FormatString.quantity(15000000.0));
	}

	@Test
	void aMinusSignTakesNoComma() {
		assertEquals("-123,456.50", FormatString.money(-123456.5, 2));
		assertEquals("-123,456", FormatString.quantity(-123456L));
		assertEquals("-123,456.5", FormatString.quantity(-123456.5));
	}
}
