// Stand-in for the maker's toolkit class of the same name: FIX tag numbers and message types, as
// the FIX specification numbers them.
package com.dalnelin.javatoolkit.fix;

/**
 * Holds FIX tag numbers as int constants and FIX message types as the strings that go in MsgType
 * (35), which MiddlewareInterface uses as MessageData keys and MessageObject types.
 */
public class FixConstants
{
  public static final int AvgPx = 6;
  public static final int BeginSeqNo = 7;
  public static final int ClOrdID = 11;
  public static final int CumQty = 14;
  public static final int EndSeqNo = 16;
  public static final int ExecID = 17;
  public static final int ExecRefID = 19;
  public static final int ExecTransType = 20;
  public static final int HandlInst = 21;
  public static final int IOIid = 23;
  public static final int IOIQltyInd = 25;
  public static final int IOIRefID = 26;
  public static final int IOIShares = 27;
  public static final int IOITransType = 28;
  public static final int LastPx = 31;
  public static final int LastShares = 32;
  public static final int MsgSeqNum = 34;
  public static final int MsgType = 35;
  public static final int NewSeqNo = 36;
  public static final int OrderID = 37;
  public static final int OrderQty = 38;
  public static final int OrdStatus = 39;
  public static final int OrdType = 40;
  public static final int OrigClOrdID = 41;
  public static final int Price = 44;
  public static final int SecurityID = 48;
  public static final int SenderCompID = 49;
  public static final int SendingTime = 52;
  public static final int Side = 54;
  public static final int Symbol = 55;
  public static final int TargetCompID = 56;
  public static final int Text = 58;
  public static final int TimeInForce = 59;
  public static final int TransactTime = 60;
  public static final int SymbolSfx = 65;
  public static final int StopPx = 99;
  public static final int TestReqID = 112;
  public static final int GapFillFlag = 123;
  public static final int ExecType = 150;
  public static final int LeavesQty = 151;
  public static final int CxlRejResponseTo = 434;

  public static final String Order = "D";
  public static final String ExecutionReport = "8";
  public static final String OrderCancelRequest = "F";
  public static final String OrderCancelReject = "9";
  public static final String IndicationOfInterest = "6";
}
