/*
 * Declares an empty JFrame subclass that holds only a serialization ID.
 */
package com.dalnelin.blotter;

import javax.swing.JFrame;

public class StatisticsFrame extends JFrame
{
  private static final long serialVersionUID = -6126377377543051536L;
	
}
