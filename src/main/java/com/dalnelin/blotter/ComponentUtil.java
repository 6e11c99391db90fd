/*
 * Walks up a component's parent chain and returns the first JFrame found, or null when there is
 * none, including for a null component.
 */
package com.dalnelin.blotter;

import java.awt.Component;

import javax.swing.JFrame;

public class ComponentUtil 
{

	public ComponentUtil() {}

	public static JFrame getFrame(Component theComponent) 
	{
		JFrame theFrame = null;
		Component currParent = theComponent; 
		while (currParent != null) 
		{
			if (currParent instanceof JFrame) 
			{
				theFrame = (JFrame) currParent; 
				break;
			}
			// Check the next level up in the hierarchy
			currParent = currParent.getParent();
		}
		return theFrame;
	}

}
