// Stand-in for the maker's toolkit class of the same name: a FIX Indication of Interest (35=6) as
// public fields.
package com.dalnelin.appia;

public class IndicationOfInterest
{
  public Header header = new Header();
  public String IOIid = "";
  public String IOIRefID = "";
  public String IOITransType = "";
  public String Symbol = "";
  public String SymbolSfx = "";
  public String Side = "";
  public String Text = "";
}
