package com.dalnelin.blotter;

import java.awt.AWTEvent;
import java.awt.Point;

/**
 * A click on the blotter, sent to BaseBlotterListener. The point carries the row as x and the
 * column as y.
 */
public class BaseBlotterEvent extends AWTEvent {

	private static final long serialVersionUID = 1L;

	Point data;

	public BaseBlotterEvent(Object source, int id) {
		super(source, id);
	}

	public void setData(Point data) {
		this.data = data;
	}
}
