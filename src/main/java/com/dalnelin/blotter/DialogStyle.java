/*
 * Public int constants 1, 11 and 12 naming three dialog styles.
 */
package com.dalnelin.blotter;

public class DialogStyle 
{
	public static final int CLIENT_TRADE = 1;
	public static final int BROKER_TRADE = 11;
	public static final int BROKER_INDICATION = 12;
}
