/*
 * Shows a modal window where the operator picks one of the sessions in Blotter.opData and reads
 * its connection details. The constructor builds the panels and fills the session combo from
 * opData. It then copies the chosen session's SessionInfo into read-only labels through
 * fillItemsWithInfo, and picking another combo entry repeats that copy. Showing the dialog blocks
 * the constructor until the dialog is disposed, by DONE or by closing the window, and either path
 * clears dialog_exists for dialogExists. Combo positions are reused as opData indexes, so the
 * combo must list opData in its own order.
 */
package com.dalnelin.blotter;

import com.dalnelin.appia.javatoolkit.middleware.SessionInfo;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

class SetupDialog extends JDialog
{
  private static final long serialVersionUID = -5362276335721366188L;
	/**
	 * Lists the session ID of each Blotter.opData entry in array order; its listener reuses the
	 * selected position as an opData index.
	 */
	JComboBox   sender_target  = new JComboBox();

	/**
	 * Refilled with the selected session's network addresses each time fillItemsWithInfo finds the
	 * session it is given.
	 */
	JComboBox net_addr = new JComboBox();
	/**
	 * These value labels are written only by fillItemsWithInfo and keep their previous text when
	 * the ID passed there is not found.
	 */
	JLabel fix_version = new JLabel();
	JLabel contact = new JLabel();
	JLabel description = new JLabel();
	JLabel heartbeat = new JLabel();
	JLabel id_field = new JLabel();
	JLabel port = new JLabel();
	JLabel encryption = new JLabel();
	JLabel is_connected = new JLabel();
  JLabel out_seq_num = new JLabel();
  JLabel in_seq_num  = new JLabel();

	/**
	 * True from construction until DONE or the window-close handler runs; callers read it through
	 * dialogExists.
	 */
	boolean dialog_exists;
	/**
	 * Assigned by makeClientSetupPanel to the row that holds the session label and combo.
	 */
	JPanel top_panel  = null;

  public SetupDialog( Frame parent )
	{
		super( parent, "Connection Info", true );

		dialog_exists = true;
		// The dialog is moved 100 pixels right and 60 down from its current location before it is
		// shown.
		Point p = getLocation();
			setLocation( p.x+100,p.y+60 );
		this.setResizable( true );

		// Create some panels

		JPanel top = new JPanel();
		top.setBackground( new Color( 238, 234, 196 ) );
		JPanel bottom = new JPanel();
		bottom.setBackground( new Color( 238, 234, 196 ) );

		// Builds and fills the info rows before the button row, so the first session's data is
		// already in place when the dialog appears.
		makeClientSetupPanel(top);
		// Three cells, a blank label, DONE and another blank label, keep the button in the middle
		// third of the row.
		bottom.setLayout(new GridLayout(1,3,10,10));
		bottom.setFont( new Font("Verdana", Font.BOLD, 12) );

		bottom.add(new JLabel(" "));
		JButton done = new JButton("DONE");
		bottom.add(done);
		done.setBackground( new Color( 217, 211, 172 ) );
		done.addActionListener
		(
				new ActionListener()
				{
					public void actionPerformed( ActionEvent e)
					{
				    try
				    {
				    	// The flag is cleared here after dispose, while the close handler clears
				    	// it before dispose; either way it is false once the handler finishes.
				    	dispose();
						dialog_exists = false;
				    }
				    catch( Exception e1 ){}
				}
			}
		);
		bottom.add(new JLabel("  "));

		// The info grid fills the centre of the content pane and the button row sits along the
		// bottom edge.
		getContentPane().add("Center", top);
		getContentPane().add("South",bottom);

		// Closing from the title bar clears the flag too, so dialogExists gives the same answer as
		// after DONE.
		addWindowListener
		(
		  new WindowAdapter()
			{
				public void windowClosing(WindowEvent e)
				{
				dialog_exists = false;
				dispose();
				}
			}
		);

		// The window is 420 by 300 pixels; because the dialog is modal, setVisible blocks here
		// until it is disposed, so the constructor returns only after the dialog has closed.
		setSize(new Dimension(420,300));
		this.setVisible(true);
	}

	/**
	 * Since the constructor blocks until the dialog closes, a caller that checks this afterwards
	 * gets false when DONE or the close box ended it.
	 */
	public boolean dialogExists()
	{
		return dialog_exists;
	}

	/**
	 * Lays p out as eight single-column rows: the session combo, the address list and the labelled
	 * value fields, then selects the first session. Blotter.opData needs at least one entry,
	 * because clearAllValues calls setSelectedIndex(0), which throws IllegalArgumentException on
	 * an empty combo.
	 */
	public void makeClientSetupPanel( JPanel p )
	{
		JPanel middle = null;
		JPanel bott1 = null;
		JPanel bott2 = null;
		JPanel bott3 = null;
		JPanel bott4 = null;
		JPanel bott5 = null;
		JPanel bott6 = null;

		top_panel  = new JPanel();
		top_panel.setBackground( new Color( 238, 234, 196 ) );
		middle = new JPanel();
		middle.setBackground( new Color( 238, 234, 196 ) );
		bott1 = new JPanel();
		bott1.setBackground( new Color( 238, 234, 196 ) );
		bott2 = new JPanel();
		bott2.setBackground( new Color( 238, 234, 196 ) );
		bott3 = new JPanel();
		bott3.setBackground( new Color( 238, 234, 196 ) );
		bott4 = new JPanel();
		bott4.setBackground( new Color( 238, 234, 196 ) );
		bott5 = new JPanel();
		bott5.setBackground( new Color( 238, 234, 196 ) );
		bott6 = new JPanel();
		bott6.setBackground( new Color( 238, 234, 196 ) );

		// The eight rows match the eight panels added at the end of this method.
		p.setLayout( new GridLayout(8,1,3,3) );
		p.setBackground( new Color( 238, 234, 196 ) );

		top_panel.setLayout(new GridLayout(1,2,3,3));
		top_panel.setFont(new Font("Verdana",Font.ITALIC,12));
		top_panel.add( new JLabel("Session ID:",SwingConstants.RIGHT) );
		sender_target.setFont( new Font("Verdana", Font.BOLD, 12) );
		sender_target.setBackground( new Color( 238, 234, 196 ) );

			// Items are added before the listener is registered, so filling the combo does not
			// call fillItemsWithInfo.
			for( int i = 0; i < Blotter.opData.length; i++ )
			{
				sender_target.addItem( Blotter.opData[i].getSessionID() );
			}

			sender_target.addActionListener
			(
				new ActionListener()
				{
					public void actionPerformed( ActionEvent e )
					{
						try
						{
							JComboBox cb = (JComboBox)e.getSource();
								// The opData entry is found by the selected position, not by the
								// item text; fillItemsWithInfo then looks up that entry's session
								// ID.
								fillItemsWithInfo(Blotter.opData[cb.getSelectedIndex()].getSessionID());
						}
						catch( Exception ee )
						{
							ee.printStackTrace();
						}
					}
				}
			);

	  	top_panel.add( sender_target );

 		middle.setLayout(new GridLayout(1,2,3,3));
 		middle.setFont(new Font("Verdana",Font.ITALIC,12));
 		middle.add( new JLabel("   Network Addresses:",SwingConstants.RIGHT) );
 		net_addr.setFont( new Font("Verdana", Font.PLAIN, 12) );
 		net_addr.setBackground( new Color( 238, 234, 196 ) );
 		middle.add( net_addr );

 		bott1.setLayout(new GridLayout(1,4,3,3));
 		bott1.setFont(new Font("Verdana",Font.ITALIC,12));
 		bott1.add( new JLabel("  Fix Version:",SwingConstants.RIGHT) );
 		fix_version.setFont( new Font("Verdana", Font.PLAIN, 12) );
 		bott1.add( fix_version );
 		bott1.add( new JLabel("  Encryption:",SwingConstants.RIGHT) );
 		encryption.setFont( new Font("Verdana", Font.PLAIN, 12) );
 		bott1.add( encryption );

 		// When the row count is set, GridLayout ignores the column count, so these four components
 		// form a 2 by 2 grid: the description pair on the first row and the contact pair on the
 		// second.
 		bott2.setLayout(new GridLayout(2,4,3,3));
 		bott2.setFont(new Font("Verdana",Font.ITALIC,12));
 		bott2.add( new JLabel("  Description:",SwingConstants.RIGHT) );
 		description.setFont( new Font("Verdana", Font.PLAIN, 12) );
 		bott2.add( description );
 		bott2.add( new JLabel("Contact Info:",SwingConstants.RIGHT) );
 		contact.setFont( new Font("Verdana", Font.PLAIN, 12) );
 		bott2.add( contact );

 		bott3.setLayout(new GridLayout(1,4,3,3));
 		bott3.setFont(new Font("Verdana",Font.ITALIC,12));
 		bott3.add( new JLabel("  Port:",SwingConstants.RIGHT) );
 		port.setFont( new Font("Verdana", Font.PLAIN, 12) );
 		bott3.add( port );
 		bott3.add( new JLabel("Heartbeat:",SwingConstants.RIGHT) );
 		heartbeat.setFont( new Font("Verdana", Font.PLAIN, 12) );
 		heartbeat.setBackground( new Color( 238, 234, 196 ) );
 		bott3.add( heartbeat );
 		
 		// Only two components go into this row; GridLayout takes the column count from the
 		// component count, so the label and the status each get half the row.
 		bott4.setLayout(new GridLayout(1,4,3,3));
    bott4.setFont(new Font("Verdana",Font.ITALIC,12));
    bott4.add( new JLabel("  Connection Status:",SwingConstants.RIGHT) );
    port.setFont( new Font("Verdana", Font.PLAIN, 12) );
    bott4.add( is_connected );
    
    bott5.setLayout(new GridLayout(1,4,3,3));
    bott5.setFont(new Font("Verdana",Font.ITALIC,12));
    bott5.add( new JLabel("Inbound Sequence Number:",SwingConstants.RIGHT) );
    heartbeat.setFont( new Font("Verdana", Font.PLAIN, 12) );
    heartbeat.setBackground( new Color( 238, 234, 196 ) );
    bott5.add( in_seq_num );
    
    bott6.setLayout(new GridLayout(1,4,3,3));
    bott6.setFont(new Font("Verdana",Font.ITALIC,12));
    bott6.add( new JLabel("Outbound Sequence Number:",SwingConstants.RIGHT) );
    heartbeat.setFont( new Font("Verdana", Font.PLAIN, 12) );
    heartbeat.setBackground( new Color( 238, 234, 196 ) );
    bott6.add( out_seq_num );

    // Fills the labels for the item the combo shows first, which is opData entry 0 when opData has
    // entries.
    fillItemsWithInfo( (String)sender_target.getSelectedItem() );

		// Rows appear in the order they are added, so port and heartbeat show third, ahead of the
		// version and encryption row built earlier.
		p.add( top_panel );
		p.add( middle );
		p.add( bott3 );
		p.add( bott1 );
		p.add( bott2 );
		p.add( bott4 );
		p.add( bott5 );
    p.add( bott6 );

		clearAllValues();
	}

	/**
	 * Looks the ID up through Blotter.getOperatorDataById and copies its fields into the labels,
	 * turning numbers into text by concatenation; for example a heartbeat interval of 30 shows as
	 * 30. If no session is found, every label and the address list keep what they showed before.
	 */
	void fillItemsWithInfo( String id )
	{
		SessionInfo sinfo = Blotter.getOperatorDataById( id );
		if( sinfo != null )
		{
			description.setText( sinfo.getDescription() );
			contact.setText( sinfo.getContact() );
			fix_version.setText( "" + sinfo.getProtocolVersion() );
			// The list is emptied first, so it is filled with this session's addresses.
			net_addr.removeAllItems();
			int count = sinfo.getNetAddresses().length;
			for( int i = 0; i < count; i++ )
			{
				net_addr.addItem( sinfo.getNetAddresses()[i] );
			}
			String temp = sinfo.getHeartbeatInterval() + "";
			heartbeat.setText( temp );
			port.setText( sinfo.getPort() + "" );
			// "0" shows None and "5" shows PGP/DES. Any other value is shown as it is.
			encryption.setText( sinfo.getEncryptionType() );
			if( sinfo.getEncryptionType().equals( "0" ) )
			{
				encryption.setText( "None" );
			}
			else { if( sinfo.getEncryptionType().equals( "0" ) )
				{
					encryption.setText( "None" );
				}
				if( sinfo.getEncryptionType().equals( "5" ) )
				{
					encryption.setText( "PGP/DES" );
				}
			}
      // The label shows CONNECTED when isConnected is true and NOT CONNECTED when it is false.
      if ( sinfo.isConnected() ) 
      {
        is_connected.setText( "CONNECTED" );
      }
      else { if ( !sinfo.isConnected() )
        {
          is_connected.setText( "NOT CONNECTED" );
        }
        else
        {
          is_connected.setText( "UNKNOWN" );
        }
      }
      // Both sequence numbers are shown as plain decimal text.
      temp = sinfo.getInMsgSeqNum() + "";
      in_seq_num.setText( temp );
      temp = sinfo.getOutMsgSeqNum() + "";
      out_seq_num.setText( temp );
		}
	}

	/**
	 * Puts the view back on the first session and refills the labels from it. An empty combo makes
	 * setSelectedIndex throw IllegalArgumentException.
	 */
	void clearAllValues()
	{
		sender_target.setSelectedIndex( 0 );
		fillItemsWithInfo( (String)sender_target.getSelectedItem() );
	}
}
