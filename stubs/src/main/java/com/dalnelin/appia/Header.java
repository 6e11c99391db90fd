// Stand-in for the maker's toolkit: the FIX standard header fields that the typed messages carry.
package com.dalnelin.appia;

public class Header
{
  public String TargetCompID = "";
  public String SendingTime = "";
}
