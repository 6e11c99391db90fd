package com.dalnelin.blotter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;

public class AppiaSplashScreen {
		/**
		 * Blocks the calling thread for duration_in_milli ms. The splash is on screen only while
		 * this call sleeps, and it returns after disposing of it.
		 */
		public static void showSplash(int duration_in_milli) {
   	JWindow w = new JWindow();
		JPanel p = (JPanel) w.getContentPane();
		URL u = Blotter.cl.getResource("com/dalnelin/blotter/splashscreen.gif");
		ImageIcon icon = new ImageIcon(u);
		JLabel l = new JLabel(icon);
	 	Dimension d = l.getPreferredSize();
		int width = d.width;
		int height = d.height;
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres the window on screen. For example, a 1920-wide screen and a 400-wide image give
		// x = 760.
		int x = (screen.width - width) / 2;
		int y = (screen.height - height) / 2;
		w.setBounds(x, y, width, height);
		w.setSize(width, height);
		p.add(l, BorderLayout.CENTER);
		w.setVisible(true);
		try {
			Thread.sleep(duration_in_milli);
		} catch (Exception e) {
			
		}
		 w.dispose();
    }
	}
