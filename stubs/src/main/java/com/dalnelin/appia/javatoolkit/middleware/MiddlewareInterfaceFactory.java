// Stand-in for the maker's toolkit class of the same name.
package com.dalnelin.appia.javatoolkit.middleware;

public class MiddlewareInterfaceFactory
{
  /** A client of the engine at host:port that registers as middlewareID; flag is not used here. */
  public static MiddlewareInterface getSocketMiddlewareInterface(String host, int port, String middlewareID, boolean flag)
  {
    return new MiddlewareInterface(host, port, middlewareID);
  }
}
