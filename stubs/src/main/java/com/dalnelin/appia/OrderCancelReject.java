// Stand-in for the maker's toolkit class of the same name: a FIX Order Cancel Reject (35=9) as
// public fields.
package com.dalnelin.appia;

public class OrderCancelReject
{
  public Header header = new Header();
  public String ClOrdID = "";
  public String OrigClOrdID = "";
  public String OrdStatus = "";
  public int CxlRejReason;
}
