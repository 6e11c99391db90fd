// Stand-in for the maker's toolkit class of the same name: a FIX tag -> value map.
package com.dalnelin.javatoolkit.message;

import java.math.BigDecimal;
import java.util.Map;
import java.util.TreeMap;

public class MessageData
{
  private final Map<Integer, String> values = new TreeMap<>();

  public void setValue(int tag, String value)
  {
    values.put(tag, value);
  }

  public void setValue(int tag, double value)
  {
    setDouble(tag, value);
  }

  public void setDouble(int tag, double value)
  {
    values.put(tag, BigDecimal.valueOf(value).toPlainString());
  }

  /** "" when the tag is absent. */
  public String getString(int tag)
  {
    String value = values.get(tag);
    return value == null ? "" : value;
  }

  /** 0.0 when the tag is absent or empty. */
  public double getDouble(int tag)
  {
    String value = getString(tag);
    return value.isEmpty() ? 0.0 : Double.parseDouble(value);
  }

  public boolean containsKey(int tag)
  {
    return values.containsKey(tag);
  }

  /** The tags in wire form, tag=value separated by SOH (\u0001); the inverse of decode. */
  public String encode()
  {
    StringBuilder sb = new StringBuilder();
    for (Map.Entry<Integer, String> e : values.entrySet())
    {
      sb.append(e.getKey()).append('=').append(e.getValue()).append('\u0001');
    }
    return sb.toString();
  }

  public static MessageData decode(String wire)
  {
    MessageData data = new MessageData();
    for (String field : wire.split("\u0001"))
    {
      int eq = field.indexOf('=');
      if (eq > 0)
      {
        data.values.put(Integer.parseInt(field.substring(0, eq)), field.substring(eq + 1));
      }
    }
    return data;
  }

  public String toString()
  {
    return encode().replace('\u0001', '|');
  }
}
