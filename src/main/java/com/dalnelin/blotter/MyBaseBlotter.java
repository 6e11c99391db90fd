package com.dalnelin.blotter;

import java.util.Vector;

import javax.swing.JTextField;

/**
 * Adds only forwarding constructors and a row-height setter to BaseBlotter.
 */
class MyBaseBlotter extends BaseBlotter {

	private static final long serialVersionUID = -5183306478977773468L;

public MyBaseBlotter() { super(); }

  MyBaseBlotter(Vector<String> titles) {
    super(titles);
  } // end MyBaseBlotter constructor with titles Vector

  public MyBaseBlotter(JTextField detail) { super(detail); }

  public MyBaseBlotter(Vector<String> titles, JTextField detail) {
    super(titles, detail);
    
  } // end myBaseBlotter constructor with titles Vector and value string
  
  /**
   * Sets one height for every row, which matches the row arithmetic in JTableButtonMouseListener.
   */
  public void adjustRowHeight(int rowHeight) {
    mainTable.setRowHeight(rowHeight);
  }

} // end myBaseBlotter
