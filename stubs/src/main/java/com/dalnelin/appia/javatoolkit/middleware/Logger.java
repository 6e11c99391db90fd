// Stand-in for the maker's toolkit class of the same name: a named log that writes each line to
// stdout and appends it to ./<name>.log as "<time> '<level>':[<text>]".
package com.dalnelin.appia.javatoolkit.middleware;

import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Logger
{
  private static final Map<String, Logger> loggers = new HashMap<>();
  private final String name;
  private int logMask = 0;

  private Logger(String name)
  {
    this.name = name;
  }

  public static synchronized Logger getLogger(String name)
  {
    return loggers.computeIfAbsent(name, Logger::new);
  }

  /** Bits of the levels that isLog answers true for. */
  public void setLogMask(int mask)
  {
    logMask = mask;
  }

  /** How many old log files to keep; this stand-in writes one file and removes none. */
  public static void setLogKeep(int count)
  {
  }

  public boolean isLog(int level)
  {
    return (logMask & level) != 0;
  }

  public void trace(String text) { write("TRACE", text); }
  public void debug(String text) { write("DEBUG", text); }
  public void warning(String text) { write("WARNING", text); }

  private synchronized void write(String level, String text)
  {
    String line = new SimpleDateFormat("yyyyMMdd-HH:mm:ss.SSS").format(new Date()) + " '" + level + "':[" + text + "]";
    System.out.println(line);
    try (FileWriter w = new FileWriter("./" + name + ".log", true))
    {
      w.write(line + System.lineSeparator());
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
  }
}
