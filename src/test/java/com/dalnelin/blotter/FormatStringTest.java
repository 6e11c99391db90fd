package com.dalnelin.blotter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class FormatStringTest {
	@Test
	void quantityGroupsOnlyTheWholeDigits() {
		assertEquals("12.345678", FormatString.quantity(12.345678));
		assertEquals("1,234.5678", FormatString.quantity(1234.5678));
		assertEquals("1,234,567.5", FormatString.quantity(1234567.5));
	}
}
