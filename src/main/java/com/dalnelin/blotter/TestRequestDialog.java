/*
 * Shows a modal dialog where the operator picks a session from Blotter.opData and sends a test
 * request for it through Blotter.appia_.operatorCommand. The combo listener keeps target equal to
 * the chosen session's ID. ACCEPT sends a command built from target and closes the dialog only if
 * the call returns without throwing; CANCEL closes without sending. The constructor blocks in
 * setVisible until the dialog is disposed, after which dialogExists tells the caller whether a
 * button closed it.
 */
package com.dalnelin.blotter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

class TestRequestDialog extends JDialog
{
	private static final long serialVersionUID = 6188297963364197158L;
	/**
	 * Lists the session ID of each opData entry in array order, so a selected position is also an
	 * opData index.
	 */
	JComboBox   sender_target  = new JComboBox();

	/**
	 * Field initialisers run before the constructor body, so opData must already hold an entry.
	 * It starts as the session ID shown first in the combo; the listener below switches it to the
	 * session picked.
	 */
	String target = Blotter.opData[0].getSessionID();

	/**
	 * True from construction; cleared by ACCEPT after a send that did not throw, or by CANCEL.
	 */
	boolean dialog_exists;
	JPanel top_panel  = null;
	/**
	 * Kept as a field so the combo's key listener can move focus to it.
	 */
	JButton accept = new JButton( "ACCEPT" );

	public TestRequestDialog( JFrame parent )
	{
		super( parent, "Send Test Request", true );
		// This colours the parent frame, not the dialog.
		parent.setBackground( new Color( 238, 234, 196 ) );

		dialog_exists = true;
		Point p = getLocation();
			setLocation( p.x+100,p.y+60 );
		this.setResizable( true );

		// Create some panels

		JPanel top = new JPanel();
		top.setBackground( new Color( 238, 234, 196 ) );
		JPanel bottom = new JPanel();
		bottom.setBackground( new Color( 238, 234, 196 ) );

		makeClientSetupPanel(top);
		// The row count is fixed at one, so GridLayout makes three columns for ACCEPT, the spacer
		// label and CANCEL even though 2 columns are given.
		bottom.setLayout(new GridLayout(1,2,5,5));
		bottom.setFont( new Font("Verdana", Font.BOLD, 12) );

		bottom.add( accept );
		accept.setBackground( new Color( 217, 211, 172 ) );
		accept.addActionListener
		(
			new ActionListener()
			{
				public void actionPerformed( ActionEvent e)
				{
					try
					{
						// The command text is "Test_Request " followed by target. If the call
						// throws, dispose is skipped, the dialog stays open and the operator is
						// told.
						Blotter.appia_.operatorCommand(
								"Test_Request "+ target );
						dispose();
						dialog_exists = false;
					}
				    catch( Exception e1 )
				    {
				    	JOptionPane.showMessageDialog( TestRequestDialog.this, "Test Request failed: " + e1.getMessage() );
				    }
				}
			}
		);
		bottom.add( new JLabel( " " ) );
		JButton cancel = new JButton( "CANCEL" );
		bottom.add( cancel );
		cancel.setBackground( new Color( 217, 211, 172 ) );
		cancel.addActionListener
		(
				new ActionListener()
				{
					public void actionPerformed( ActionEvent e)
					{
						try
						{
							// Closes without sending anything; target is left as it was.
							dispose();
							dialog_exists = false;
						}
						catch( Exception e1 ){}
					}
				}
		);
		getContentPane().add( "North", top );
		getContentPane().add( "South", bottom );
		getContentPane().setBackground( new Color( 238, 234, 196 ) );

 		// The window is 260 by 100 pixels; setVisible blocks here until the modal dialog is
 		// disposed.
 		setSize(new Dimension(260,100));
		this.setVisible(true);
	}

	public boolean dialogExists()
	{
		return dialog_exists;
	}

	public void makeClientSetupPanel( JPanel p )
	{
		top_panel  = new JPanel();

		// With one row fixed, the label and top_panel added to p sit side by side in two columns.
		p.setLayout(new GridLayout(1,1,3,3));
		top_panel.setLayout(new GridLayout(1,2,3,3));
		top_panel.setFont(new Font("Verdana",Font.ITALIC,12));
		top_panel.setBackground( new Color( 238, 234, 196 ) );
		p.add(new JLabel("Session ID:",SwingConstants.LEFT));
		sender_target.setFont( new Font("Verdana", Font.BOLD, 12) );
		sender_target.setBackground( new Color( 238, 234, 196 ) );

		for( int i = 0; i < Blotter.opData.length; i++ )
		{
			sender_target.addItem( Blotter.opData[i].getSessionID() );
		}
		top_panel.add( sender_target );
		// Index 0 is selected before the listener exists, so no event fires and target keeps the
		// value taken from opData[0].
		sender_target.setSelectedIndex( 0 );
		sender_target.addActionListener
				(
						new ActionListener()
						{
					public void actionPerformed( ActionEvent e )
					{
						try
						{
							JComboBox cb = (JComboBox)e.getSource();
							// This relies on the combo listing opData in array order.
							target = Blotter.opData[cb.getSelectedIndex()].getSessionID();
						}
						catch( Exception ee )
						{
							ee.printStackTrace();
						}
					}
						}
				);
		sender_target.addKeyListener
				(
						new KeyListener()
						{
					public void keyPressed( KeyEvent e )
					{
						try
						{
							// Enter or Tab pressed on the combo moves focus to ACCEPT.
							if( e.getKeyChar() == '\n' ||
									e.getKeyChar() == '\t' )
							{
								accept.requestFocus();
							}
						}
						catch( Exception ee )
						{
							ee.printStackTrace();
						}
					}
					public void keyReleased( KeyEvent e )
					{
					}
					public void keyTyped( KeyEvent e )
					{
					}
						}
				);

		p.add( top_panel );
	}
}
