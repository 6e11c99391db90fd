// Stand-in for the maker's toolkit class of the same name: a FIX Execution Report (35=8) as public
// fields; MiddlewareInterface.post sends it as a message.
package com.dalnelin.appia;

public class ExecutionReport
{
  public Header header = new Header();
  public String ClOrdID = "";
  public String OrderID = "";
  public String ExecID = "";
  public String ExecTransType = "";
  public String ExecType = "";
  public String OrdStatus = "";
  public String Symbol = "";
  public String SymbolSfx = "";
  public String Side = "";
  public double OrderQty;
  public double LeavesQty;
  public double CumQty;
  public double LastPx;
  public double LastShares;
  public double AvgPx;
  public String TransactTime = "";
  public String Text = "";
}
