package com.dalnelin.blotter;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter that shows folders and the files ending in one of the given extensions,
 * e.g. ".log".
 */
public class SimpleFileFilter extends FileFilter
{
	String[] extensions;
	String description;

	public SimpleFileFilter(String[] extensions, String description)
	{
		this.extensions = extensions;
		this.description = description;
	}

	public boolean accept(File f)
	{
		if (f.isDirectory())
		{
			return true;
		}
		for (int i = 0; i < extensions.length; i++)
		{
			if (f.getName().endsWith(extensions[i]))
			{
				return true;
			}
		}
		return false;
	}

	public String getDescription()
	{
		return description;
	}
}
