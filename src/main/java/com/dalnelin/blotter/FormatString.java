package com.dalnelin.blotter;

import java.math.BigDecimal;

/*
 Utilities for String Formats
 */
public class FormatString {

  // money(double, int) returns the double in money format, "xxx,xxx.yy",
  // with the decimals padded with zeros to p places
  static String money(double d, int p) {
    // Example: money(1234567.5, 2) gets "1234567.5" from moneyNoPad, then groups it into
    // "1,234,567" and pads to ".50".
    int j = 0;
    String temp = moneyNoPad(d, p);
    int i;
    // Every result of moneyNoPad contains a '.', so indexOf does not return -1 here.
    String after_decimal = temp.substring(temp.indexOf('.') + 1);
    String before_decimal = temp.substring(0, temp.indexOf('.'));

    temp = before_decimal;
    String s = "";
    String t = "";
    for (i = temp.length() - 1; i >= 0; i--) {
      // j counts the digits already placed, so a comma goes before every third digit counted from
      // the right. A minus sign is not a digit and takes no comma.
      if (j > 0 && j % 3 == 0 && temp.charAt(i) != '-') {
        t = "," + s;
        s = t;
      }
      j++;
      t = String.valueOf(temp.charAt(i)) + s;
      s = t;
    }
    // Pads only. moneyNoPad has already cut the decimals to at most p.
    while (after_decimal.length() < p) {
      after_decimal = after_decimal + "0";
    }
    return (s + "." + after_decimal);
  }

  // moneyNoPad(double, int) takes a double and a precision. It returns
  // the double with at most p digits after the decimal point.
  // Will not pad with zeros.

  static String moneyNoPad(double d, int p) {

    // First convert the double to a string.
    String temp = String.valueOf(d);
    int dot = temp.indexOf(".");

    // Obvious case of no decimal whatsoever, just add ".0"
    if (dot == -1) {
      // Double.toString gives a '.' for every finite value, so this branch is reached only for NaN
      // and infinities.
      return (temp + ".0");
    }
    // Exponent notation: round off to 6 decimal places instead.
    if (temp.indexOf("E") != -1) {
      // Exponent form is rewritten as a plain decimal with 6 places. For example, 1.5E7 becomes
      // "15000000.000000".
      temp = new BigDecimal(d).setScale(6, BigDecimal.ROUND_HALF_UP)
              .toString();

      dot = temp.indexOf(".");
      if (dot == -1) {
        return (temp + ".0");
      }
    }

    boolean need_rounding = false;
    boolean signed = false;

    // There are two possibilities:
    // 1 Positive: total of 16 characters
    // 2 Negative: total of 17 characters (including the sign)

    if (temp.length() >= 16 && temp.indexOf("-") == -1) {
      temp = temp.substring(0, 16);
      need_rounding = true;
    } else if (temp.length() >= 17 && temp.indexOf("-") != -1) {
      temp = temp.substring(0, 17);
      need_rounding = true;
      signed = true;
    }

    // Now round off if we actually did shorten the string
    String temp2 = "";

    if (need_rounding) {
      // We need to round off.
      if (temp.endsWith("9")) {
        // For purposes of making this simple, just use ints.
        while (temp.endsWith("9")) {
          // Example: "1.29999999999999" becomes "1.2" and then "1.3". The digit left is at most 8,
          // so adding 1 never carries.
          temp = temp.substring(0, temp.length() - 1);
        }
        // Get the character
        temp2 = temp.substring(temp.length() - 1);
        // Get the rest of the string
        temp = temp.substring(0, temp.length() - 1);
        // Now Round it up
        if (temp2.equals(".")) {
          // Promote the ".9999" to "1.000"
          if (!signed) {
            // Example: "0.99999999999999" strips to "0." and becomes "1.0". A negative value
            // becomes "-1.0".
            return (String.valueOf(Integer.parseInt(temp) + 1) + ".0");
          } else {
            return (String.valueOf(Integer.parseInt(temp) - 1) + ".0");
          }
        }
        // Round up the last remaining digit
        temp = temp + String.valueOf((Integer.parseInt(temp2) + 1));
      } else {
        // Strip the trailing zeros
        while (temp.endsWith("0")) {
          temp = temp.substring(0, temp.length() - 1);
        }
        // Nothing left after the decimal point
        if (temp.endsWith(".")) {
          return (temp + "0");
        }
      }
    }

    // If we are displaying any more than p decimals, let's deal
    // with those now.
    int length = temp.length();
    // dot still marks the original decimal point. Extra digits are truncated, not rounded:
    // "12.34567" with p=2 gives "12.34".
    int digs_after_dec = (length - dot) - 1;

    while (digs_after_dec > p) {
      temp = temp.substring(0, length - 1);
      length--;
      digs_after_dec--;
    }

    return (temp);
  }

  /**
   * A null input gives "".
   */
  static String removeCommas(String orig_string) {
    String temp = "";
    String c;

    if (orig_string != null) {
      for (int i = 0; i < orig_string.length(); i++) {
        c = orig_string.substring(i, i + 1);
        if (!c.equals(",")) {
          temp = temp + c;
        }
      }
      return (temp);
    } else {
      return temp;
    }
  }

  // For doing quantities as long's

  // quantity(long) takes an argument in the form "xxxxxx" and returns
  // a String in quantity format, "xxx,xxx"

  static String quantity(long q) {
    // Now that we have it as "xxxxxx"
    String temp = Long.toString(q);

    String s = "";
    String t = "";
    int j = 0;
    // Example: 1234567 becomes "1,234,567", and -123456 becomes "-123,456".
    for (int i = temp.length() - 1; i >= 0; i--) {
      if (j > 0 && j % 3 == 0 && temp.charAt(i) != '-') {
        t = "," + s;
        s = t;
      }
      j++;
      t = String.valueOf(temp.charAt(i)) + s;
      s = t;
    }

    return (s);
  }

  static String quantity(double q) {
    // Now that we have it as "xxxxxx.x", in plain digits: 1.5E7 becomes "15000000.0".
    BigDecimal b = BigDecimal.valueOf(q);
    String temp = (b.scale() > 0 ? b : b.setScale(1)).toPlainString();
    String c = "";

    String s = "";
    String t = "";
    int j = 0;
    // No comma goes among the decimals: k stays past every j until the '.' is reached.
    int k = temp.length();
    for (int i = temp.length() - 1; i >= 0; i--) {
      c = temp.substring(i, i + 1);
      if (c.equals(".")) {
        // k marks where the integer digits start, so grouping counts from the '.'. Example:
        // 1234567.5 becomes "1,234,567.5".
        k = j + 1;
      }
      if (j > 0 && j - k > 0 && (j - k) % 3 == 0 && temp.charAt(i) != '-') {
        t = "," + s;
        s = t;
      }
      j++;
      t = String.valueOf(temp.charAt(i)) + s;
      s = t;
    }

    return (s);
  }
}
