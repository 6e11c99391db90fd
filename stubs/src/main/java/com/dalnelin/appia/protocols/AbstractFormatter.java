// Stand-in for the maker's toolkit class of the same name: the date format of its file names.
package com.dalnelin.appia.protocols;

import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class AbstractFormatter
{
  /** yyyyMMdd */
  public static String getLongDate(Date date)
  {
    return new SimpleDateFormat("yyyyMMdd").format(date);
  }
}
