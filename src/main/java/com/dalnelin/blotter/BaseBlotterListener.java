/*
 * Declares a single callback that receives a BaseBlotterEvent for a mouse click.
 */
package com.dalnelin.blotter;

import java.util.EventListener;

public interface BaseBlotterListener extends EventListener  {
	void mouseClicked(BaseBlotterEvent event);
}
