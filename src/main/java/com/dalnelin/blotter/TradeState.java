/*
 * Defines the trade state codes as plain int constants, so states are stored and compared as ints
 * rather than through an enum.
 */
package com.dalnelin.blotter;

public class TradeState{
    public static final int INIT            = 0;
    public static final int NEW             = 1;
    public static final int CANCEL          = 2;
    public static final int ALLOCATE        = 3;
    public static final int FILL            = 4;
    public static final int DONE            = 5;
    public static final int PENDING_EXEC    = 6;
    public static final int PENDING_CONNECT = 7;
    public static final int NEW_IOI         = 8;
    public static final int CANCEL_IOI      = 9;
    public static final int DONE_IOI        = 10;
    public static final int REPLACE         = 11;
    public static final int PENDING_NEW     = 12;
    public static final int PENDING_RPL     = 13;
    public static final int PENDING_CXL     = 14;
    /**
     * Values run 0 to 14 and then 16 to 18, with no constant for 15, so code should use these
     * names rather than assume a contiguous range.
     */
    public static final int CANCELLED       = 16;
    public static final int REPLACED        = 17;
    public static final int REJECT          = 18;
}
