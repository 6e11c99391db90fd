// Stand-in for the maker's toolkit class of the same name: which kinds of events a client delivers.
package com.dalnelin.appia.javatoolkit.middleware;

public class MiddlewareConfig
{
  /** Application messages (event 23041). */
  public boolean ApplicationMessages = false;
  /** Every other event: session messages and session state. */
  public boolean SessionEvents = false;
}
