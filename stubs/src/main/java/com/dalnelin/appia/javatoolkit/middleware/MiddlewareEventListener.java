// Stand-in for the maker's toolkit class of the same name: receives a client's events.
package com.dalnelin.appia.javatoolkit.middleware;

public abstract class MiddlewareEventListener
{
  public abstract void onMiddlewareEvent(MiddlewareEvent me);
}
