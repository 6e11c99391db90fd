/*
 * Shows a non-modal window that turns a received indication of interest into a FIX order for the
 * same trade. The constructor fills the form from the TradeData through makePanel, which ends by
 * calling clearAllValues. ACCEPT runs validateTheFields, copies the inputs onto the trade, builds
 * an Order message with session values from Blotter.getOperatorData, and posts it through
 * Blotter.appia_. Only after that post does it record and show the trade. The static dialog_exists
 * flag tells callers whether such a window is open, and a focus listener on quantity keeps the
 * Total field at price times quantity.
 */
package com.dalnelin.blotter;

import com.dalnelin.appia.javatoolkit.middleware.Logger;
import com.dalnelin.appia.javatoolkit.middleware.SessionInfo;
import com.dalnelin.javatoolkit.fix.FixConstants;
import com.dalnelin.javatoolkit.fix.FixMessageObject;
import com.dalnelin.javatoolkit.message.MessageData;
import com.dalnelin.javatoolkit.message.MessageObject;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.math.BigDecimal;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

// ************************************************************************
//
// Title:
//
//    IOIOrderDialog.java
//
// Description:
//
//    This class generate a bid on an IOI.
//
// ************************************************************************
@SuppressWarnings({ "rawtypes", "unchecked" })
class IOIOrderDialog extends JDialog 
   {
   private static final long serialVersionUID = -7077030813542998972L;

   // This is the simple class name used as the log prefix. For example,
   // "com.dalnelin.blotter.IOIOrderDialog" becomes "IOIOrderDialog".
   protected static final String name;
   static
      {
      String aklass = IOIOrderDialog.class.getName();
      // lastIndexOf returns -1 for a name with no dot, so the +1 makes the substring start at 0
      // and the whole name is kept.
      name = aklass.substring(aklass.lastIndexOf(".")+1,aklass.length());
      }
      
   // Shared by all instances and reassigned from Blotter.logger by every constructor, so it is
   // null until the first dialog is built.
   private static Logger logger = null;
   
   JLabel      symbol         = new JLabel();
   JLabel      side           = new JLabel();
   JLabel      target         = new JLabel();
   JLabel      ioi_quantity   = new JLabel();
   JLabel      ioi_price      = new JLabel();
   JLabel      validate_msg   = new JLabel();
   JLabel      received_text  = new JLabel();
     
   JTextField  quantity       = new JTextField(10);   
   JTextField  price          = new JTextField(10);   
   // Read-only and filled by the quantity focus listener; ACCEPT reads it but then replaces the
   // trade total with quantity times price.
   JTextField  total          = new JTextField();   
   JTextField  client_id      = new JTextField(10);   
   JTextField  fftext         = new JTextField(10);   
   JComboBox   type           = new JComboBox();   
   JComboBox   tif            = new JComboBox();   

   // This flag is static, so it is shared by every instance. It is set on construction and cleared
   // by ACCEPT, CANCEL or closing the window.
   static boolean dialog_exists = false;

   // The trade this dialog edits in place; ACCEPT writes the entered values into it and restores
   // them from a copy if the post fails.
   TradeData trade_data;


   // This method tells the caller if the dialog
   // request is open (TRUE), or not open (FALSE). 
   public boolean dialogExists()
      { return dialog_exists; }

   // Constructor method; parms are the base container this dialog
   // is attached to and the trade order object the order is built on.

   public IOIOrderDialog(JFrame mf,TradeData o)
      {
     	// The false makes the dialog non-modal, so the owner frame stays usable while it is open.
     	super(mf,"IOI Order Entry",false);

      logger = Blotter.logger;

      // This colors the owner frame, not the dialog.
      mf.setBackground(new Color(234,238,196));
      dialog_exists = true;

      Point p = mf.getLocation();
      // Opens 100 pixels right of and 60 pixels below the owner frame's corner.
      setLocation(p.x + 100,p.y + 60);
      setResizable(true);
      // Closing the window counts the same as CANCEL.
      addWindowListener(new WindowAdapter(){
         public void windowClosing(WindowEvent e)
            {
            dispose();
            dialog_exists = false;
            }
         });
 
      JPanel p1 = new JPanel();
      p1.setBackground(new Color(238,234,196));
	                  
      JPanel p3 = new JPanel();
      p3.setBackground(new Color(238,234,196));
      
      // Must be set before makePanel, which reads side, shares, symbol, price, session and
      // received text from it.
      trade_data = o;	
 
      makePanel(p1);

      p3.setLayout(new GridLayout(1,3,10,10));
      p3.setFont(new Font("Verdana",Font.BOLD,12));

      JButton ok = new JButton("ACCEPT");
      p3.add(ok);

      ok.setBackground(new Color(217,211,172));

      ok.addActionListener(new ActionListener(){
         public void actionPerformed(ActionEvent e)
            {
            try
            {
            // Any exception from validation or order building ends in the outer catch. The dialog
            // then stays open; a number that does not parse shows a message.
            if(validateTheFields())
               {
               if(logger.isLog(2))
                  logger.debug(name+":  actionPerformed - Here #1!");

               String trans_time,clientMsgID;
               // Taken before the order is built and handed to Blotter.doAcceptIOIOrder after a
               // successful post.
               int current_row = Blotter.grid.getCurrentRow(); 

               Double d; Long l;
               // Kept so a failed send leaves the trade as it was.
               TradeData before = new TradeData(TradeState.INIT);
               before.copyValues(trade_data);
               
               // An empty price field counts as 0.0; commas are removed before parsing, so
               // "1,250.5" becomes 1250.5.
               if(price.getText().length() > 0)
                  d = Double.valueOf(FormatString.removeCommas(price.getText()));
               else
                  d = Double.valueOf("0.0");
               trade_data.setPrice(d);
               
               if(total.getText().length() > 0)
                  d = Double.valueOf(FormatString.removeCommas(total.getText()));
               else
                  d = Double.valueOf("0.0");
               // Provisional: the total is recomputed from quantity and price a few lines below.
               trade_data.setTotal(d);
               
               
               // validateTheFields has already rejected empty or non-numeric quantity text, so
               // after it passes the 0 branch is not taken.
               if(quantity.getText().length() > 0)
                  l = Long.valueOf(FormatString.removeCommas(quantity.getText()));
               else
                  l = Long.valueOf("0");
               trade_data.setQuantity(l.longValue());
               
               trade_data.setType((String)type.getSelectedItem());
                            
               // validateTheFields requires 1 to 10 characters here, so after it passes the
               // trade's client id is always replaced.
               if(client_id.getText().length() > 0)
                  trade_data.setClientId(client_id.getText());
               

               // For example 300 shares at 10.25 give a total of 3075.0, whatever the Total field
               // showed.
               Double f = Double.valueOf(l.doubleValue()*trade_data.getPrice());
               trade_data.setTotal(f);
               
               // Marked pending before the post; a failed post restores the earlier state from the
               // copy.
               trade_data.setState(TradeState.PENDING_EXEC);

               // The order is this side's own, as UserDialog marks its orders.
               if(Blotter.AppiaType == Blotter.BUY_SIDE)
                  trade_data.setOriginator("BUY");
               else if(Blotter.AppiaType == Blotter.SELL_SIDE)
                  trade_data.setOriginator("SELL");
                   
               if(logger.isLog(2))
                  logger.debug(name+":  actionPerformed - Here #2!" + trade_data.getSessionID());

               MessageObject msg = new FixMessageObject();
               msg.setMessageType( FixConstants.Order );

               // The session is found by the trade's current target; its remote firm ID then
               // becomes the new target below.
               SessionInfo od =
                  Blotter.getOperatorData(trade_data.getTarget());
                   
               // The versions FIX_40 to FIX_44 are passed through; any other value sends the
               // message as FIX_30.
               if(od.getProtocolVersion().equals("FIX_42"))
                  msg.setProtocol("FIX_42");   
               else if(od.getProtocolVersion().equals("FIX_43"))
                  msg.setProtocol("FIX_43");
               else if(od.getProtocolVersion().equals("FIX_44"))
                  msg.setProtocol("FIX_44");
               else if(od.getProtocolVersion().equals("FIX_41"))
                  msg.setProtocol("FIX_41");
               else if(od.getProtocolVersion().equals("FIX_40"))
                  msg.setProtocol("FIX_40");
               else
                  msg.setProtocol("FIX_30");
                            
               if(logger.isLog(2))
                  logger.debug(name + ":  actionPerformed - Here #3!");

               MessageData data = msg.getMessageData();
               // These overwrite the trade's session, target and sender with the session's values,
               // and the message headers carry the same firm IDs.
               trade_data.setSessionID(od.getSessionID());
               trade_data.setTarget(od.getRemoteFirmID());
                 
               trade_data.setSender(od.getLocalFirmID());

               data.setValue(FixConstants.SenderCompID,od.getLocalFirmID());
               data.setValue(FixConstants.TargetCompID,od.getRemoteFirmID());
               
               // The order's ClOrdID is the client id typed in the dialog, which validateTheFields
               // checked is unused within this session.
               data.setValue(FixConstants.ClOrdID,trade_data.getClientId());

               if(logger.isLog(2))
                  logger.debug(name + ":  actionPerformed - Here #4!");
               
               // The symbol label holds symbol and suffix joined by a space, so splitting on
               // whitespace recovers them: "IBM A" gives Symbol IBM and SymbolSfx A, while "IBM "
               // gives only Symbol.
               StringTokenizer st = new StringTokenizer(symbol.getText());
               if(st.hasMoreTokens())
                  { 
                  try
                     { data.setValue(FixConstants.Symbol, st.nextToken()); }
                  catch(NoSuchElementException n) 
                     { n.printStackTrace(); }
                  }
               // Each further token overwrites SymbolSfx, so with more than two tokens the last
               // one is kept.
               while(st.hasMoreTokens()) 
                  { 
                  try
                     {data.setValue(FixConstants.SymbolSfx, st.nextToken());}
                  catch(NoSuchElementException n) 
                     { n.printStackTrace(); }
                  }

               if(logger.isLog(2))
                  logger.debug(name + ":  actionPerformed - Here #5!");
               
               // The trade takes its symbol back from the message; its suffix is set only when a
               // second token existed.
               trade_data.setSymbol(data.getString(FixConstants.Symbol));
               if(data.containsKey(FixConstants.SymbolSfx))
                  trade_data.setSymbolSfx(data.getString(FixConstants.SymbolSfx));              
               data.setValue(FixConstants.HandlInst,"1");  
               data.setValue(FixConstants.Text,fftext.getText().trim());
 
               if(logger.isLog(2))
                  logger.debug(name + ":  actionPerformed - Here #6!");

               // Any side other than BUY, including SELL, is sent as 2.
               if(trade_data.getSide().equals("BUY"))
                  data.setValue(FixConstants.Side,"1");
               else
                  data.setValue(FixConstants.Side,"2");

               // MKT sends OrdType 1; LMT, the only other item in the combo box, sends 2.
               if(trade_data.getType().equals("MKT"))
                  data.setValue(FixConstants.OrdType,"1");
               else
                  data.setValue(FixConstants.OrdType,"2");
               
               // Quantity and price are sent as doubles taken from the trade, which now holds the
               // parsed field values.
               data.setDouble(FixConstants.OrderQty,trade_data.getQuantity());
               data.setDouble(FixConstants.Price,trade_data.getPrice());
               data.setValue(FixConstants.Text,fftext.getText().trim());
               // The selected index becomes the code: "4 - FOK" at index 4 sends 4.
               data.setValue(FixConstants.TimeInForce,""+tif.getSelectedIndex());

               if(logger.isLog(2))
                  logger.debug(name + ":  actionPerformed - Here #7!");

            
               // One timestamp serves both the trade's last time and the message's TransactTime.
               trans_time = Blotter.currentFormattedDateTime();
               trade_data.setLastTime(trans_time);
               data.setValue(FixConstants.TransactTime,trans_time);
              
               if(logger.isLog(2))
                  logger.debug(name+":  actionPerformed - current row is : "+current_row);
               if(logger.isLog(2))
                  logger.debug(name + ":  actionPerformed - Here #8!");
               
               // Read back from the message, so it equals the trade's client id; it is the key
               // passed to post.
               clientMsgID = data.getString(FixConstants.ClOrdID);
               if(logger.isLog(2))
                  logger.debug(name + ":  actionPerformed - Here #9!");
               if(logger.isLog(2))
                  logger.debug(name + ":  actionPerformed - about to post IOI " +
                     "order!" + clientMsgID +
                     " " + od.getSessionID());

               // The order is recorded, for the Client Id uniqueness check in validateTheFields,
               // and shown only once it is posted. A failed post puts the trade back and keeps the
               // dialog open with the reason.
               try 
                  {
                  Blotter.appia_.post(clientMsgID, od.getSessionID(), msg);
                  } 
               catch (Exception ex) 
                  {
                  ex.printStackTrace();
                  trade_data.copyValues(before);
                  validate_msg.setText("Send failed: " + ex.getMessage());
                  return;
                  }
               TradeInfo.addInfo(trade_data);  
               Blotter.doAcceptIOIOrder(trade_data,current_row);

               // The window closes only after a successful post and bookkeeping; each failure path
               // above leaves it open.
               dispose();
               dialog_exists = false;
               } 
               }catch(NumberFormatException ex){
                  // Any NumberFormatException, such as quantity or price text that does not parse,
                  // ends here; other exceptions are only printed and set no message.
                  validate_msg.setText("Invalid quantity or price");
               }catch(Exception ex){ ex.printStackTrace(); }   
            }      
            });

         JButton clr = new JButton("CLEAR");
         p3.add(clr);
         clr.setBackground(new Color(217,211,172));
         // Exceptions from clearAllValues are ignored.
         clr.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e)
               {
               try
                  { clearAllValues(); }
               catch(Exception ex)
                  {}
               }      
            });

         JButton can = new JButton("CANCEL");
         p3.add(can);
         can.setBackground(new Color(217,211,172));
         // Closes without touching the trade; values typed so far are lost.
         can.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e)
               {
               try
                  { 
                  dispose(); 
                  dialog_exists = false;
                  }
               catch(Exception ex)
                  {}
               }      
            });
         
         // The content pane's default BorderLayout puts the form at the top, the message in the
         // middle and the buttons at the bottom.
         getContentPane().add("North",p1);
 
   
         validate_msg.setFont(new Font("Verdana",Font.BOLD,12));
         validate_msg.setForeground(new Color(255,102,0));
         validate_msg.setVisible(true);
    
         // Adding validate_msg here moves it out of p1, where makePanel placed it, since a Swing
         // component has one parent at a time.
         getContentPane().add("Center",validate_msg);
            

         getContentPane().add("South",p3);
	
         setSize(new Dimension(300,540));

         // A blank line keeps room for the messages, which pack would otherwise size to nothing.
         validate_msg.setText(" ");
         // pack resizes the dialog to its components' preferred sizes, so it replaces the size set
         // just above.
         pack();

         setVisible(true);
         }

    	// Fills p1 with label and value pairs in a two-column grid, one pair per row, so the order
    	// of add calls fixes the row order. It reads trade_data for the display-only values, adds
    	// the combo box items, and ends by resetting the inputs through clearAllValues. Calling it
    	// twice would add the combo items again.
    	public void makePanel(JPanel p1)
         {

         p1.setLayout(new GridLayout(15,2,10,10));
         p1.setFont(new Font("Verdana",Font.ITALIC,10));
         p1.setBackground(new Color(238,234,196));
         
         String text;

         text = "Side:";
         p1.add(new JLabel(text,JLabel.RIGHT));

         side.setFont(new Font("Verdana",Font.PLAIN,10));
         side.setBackground(new Color(238,234,196));
         
         // Every branch shows the trade's side text unchanged.
         if(trade_data.getSide().equals("BUY"))
            side.setText("BUY");
         else if(trade_data.getSide().equals("SELL"))
            side.setText("SELL");
         else   
            side.setText(trade_data.getSide());
         
         p1.add(side);

         text = "Indicated quantity:";
         p1.add(new JLabel(text,JLabel.RIGHT));

         ioi_quantity.setFont(new Font("Verdana",Font.PLAIN,10));
         ioi_quantity.setBackground(new Color(238,234,196));
         
         String sup  = "";
         // The codes 0, L, M and S are shown as size words; any other value, such as a share count
         // "5000", is shown as it stands.
         if(trade_data.getIOIShares().equals("0"))
            sup = "Very Large";
         else if(trade_data.getIOIShares().equals("L"))
            sup = "Large";
         else if(trade_data.getIOIShares().equals("M"))
            sup = "Medium";
         else if(trade_data.getIOIShares().equals("S"))
            sup = "Small";
         else 
            sup = trade_data.getIOIShares();
         
         ioi_quantity.setText(sup);   
         p1.add(ioi_quantity);

         text = "Symbol:";
         p1.add(new JLabel(text,JLabel.RIGHT));

         symbol.setFont(new Font("Verdana",Font.PLAIN,10));
         // ACCEPT splits this space-joined text apart again, and validateTheFields length-checks
         // it as a whole.
         symbol.setText(trade_data.getSymbol() + " " +
            trade_data.getSymbolSfx());
         symbol.setBackground(new Color(238,234,196));
         p1.add(symbol);
     
         text = "Indicated price:";
         p1.add(new JLabel(text,JLabel.RIGHT));

         ioi_price.setFont(new Font("Verdana",Font.PLAIN,10));
         ioi_price.setText(FormatString.money(trade_data.getPrice(),6));
         ioi_price.setBackground(new Color(238,234,196));
         p1.add(ioi_price);

         text = "Session:";
         p1.add(new JLabel(text,JLabel.RIGHT));

         target.setFont(new Font("Verdana",Font.PLAIN,10));
         target.setText(trade_data.getSessionID());
         target.setBackground(new Color(238,234,196));
         p1.add(target);

         text = "Received Text:";
         p1.add(new JLabel(text,JLabel.RIGHT));
      
         received_text.setFont(new Font("Verdana",Font.PLAIN,10));
         received_text.setText(trade_data.getReceivedText());
         received_text.setBackground(new Color(238,234,196));
         p1.add(received_text);

         text = "Type:";
         p1.add(new JLabel(text,JLabel.RIGHT)); 
         // MKT is added first, so it is selected when the dialog opens.
         type.addItem("MKT");
         type.addItem("LMT");
         type.setFont(new Font("Verdana",Font.PLAIN,10));
         type.setBackground(new Color(238,234,196));
         p1.add(type);  

         text = "Quantity:";
         p1.add(new JLabel(text,JLabel.RIGHT)); 
         quantity.setFont(new Font("Verdana",Font.PLAIN,10));
         quantity.setText("");

         quantity.setBackground(new Color(238,234,196)); 
   
         quantity.addKeyListener(new KeyListener(){
            public void keyPressed(KeyEvent e)
               {
               if ( e.getKeyChar() == '\n' )
                  return;
               else 
                  e.getKeyChar();
               }
               public void keyReleased(KeyEvent e){}
               public void keyTyped(KeyEvent e){}
               }
         );   
         p1.add(quantity);
   
   
   
         // Refreshes the read-only total when quantity loses focus, so a price such as the
         // prefilled "1,250.000000" counts in full. Quantity is not stripped of commas, so "1,000"
         // throws and leaves the total unchanged. Price "12.5" with quantity "200" gives 2500.
         quantity.addFocusListener( new FocusListener()
            {
            public void focusGained(FocusEvent fe)
               {}
            public void focusLost(FocusEvent fe)
               {
               try
                  {
                  BigDecimal f1;
                  BigDecimal f2;
                  if(price.getText().length()>0)
                     f1 = new BigDecimal(FormatString.removeCommas(price.getText())).setScale(6,BigDecimal.ROUND_HALF_UP);
                  else
                     f1 = new BigDecimal("0.000000");
            	
                  if(quantity.getText().length()>0)
                     f2 = new BigDecimal(quantity.getText()).setScale(6,BigDecimal.ROUND_HALF_UP);
                  else
                     f2 = new BigDecimal("0.000000");
               
                  // The product is rounded to 6 places before display: price 0.333333 times
                  // quantity 3 gives 0.999999.
                  BigDecimal answer = new BigDecimal(f2.multiply(f1).setScale(6,BigDecimal.ROUND_HALF_UP).doubleValue());
                  // A successful recompute clears any earlier validation message; a parse failure
                  // leaves both the message and the total as they were.
                  validate_msg.setText("");
                  total.setText(FormatString.money(answer.doubleValue(),6));
               
                  }
               catch(NumberFormatException e)
                  {
                  }
               catch(Exception ee)
                  {
                  ee.printStackTrace();
                  }
               }
            }   
            );   
         
         
         text = "Price:";
         p1.add(new JLabel(text,JLabel.RIGHT)); 
         price.setFont(new Font("Verdana",Font.PLAIN,10));
         price.setText(FormatString.money(trade_data.getPrice(),6));
         price.setBackground(new Color(238,234,196));
      
         p1.add(price);  
   
         text = "Total:";
         p1.add(new JLabel(text,JLabel.RIGHT));
         total.setFont(new Font("Verdana",Font.PLAIN,10));
         total.setText("");
         total.setEditable(false);
         total.setBackground(new Color(238,234,196)); 
         
         p1.add(total); 
         
         
         text = "Client Id:";
         p1.add(new JLabel(text,JLabel.RIGHT)); 
         client_id.setFont(new Font("Verdana",Font.PLAIN,10));
         client_id.setText("");
         client_id.setBackground(new Color(238,234,196)); 
         p1.add(client_id);  
   
         text = "Time in Force:";
         p1.add(new JLabel(text,JLabel.RIGHT)); 
         tif.setFont(new Font("Verdana",Font.PLAIN,10));
         // Item order matters: ACCEPT sends the selected index as TimeInForce, and each item's
         // index equals its leading code.
         tif.addItem("0 - Day");
         tif.addItem("1 - GTC");
         tif.addItem("2 - OPG");
         tif.addItem("3 - OC");
         tif.addItem("4 - FOK");
         tif.addItem("5 - GTX");
         tif.setBackground(new Color(238,234,196));  
         p1.add(tif); 
   
         text = "Free Form Text:";
         p1.add(new JLabel(text,JLabel.RIGHT));
         fftext.setFont(new Font("Verdana",Font.PLAIN,10));
         fftext.setBackground(Color.white);
         fftext.setText(""); 
         // This replaces the white background set two lines up.
         fftext.setBackground(new Color(238,234,196));  
         p1.add(fftext);
   
         p1.add(validate_msg);	
         p1.add(new JLabel("",JLabel.RIGHT)); 
      
         // Leaves the inputs empty, the price reset to the trade's price and focus requested for
         // quantity.
         clearAllValues();	
         }

         // Resets the editable inputs for a new attempt but keeps the Client Id text and the Type
         // selection; price returns to the trade's price, so edits to it are lost.
         void clearAllValues()
            {
            quantity.setText("");
            price.setText(FormatString.money(trade_data.getPrice(),6));
            total.setText("");    
            fftext.setText("");    
            tif.setSelectedIndex(0);
            // Only reads item 1; the type keeps its selection, MKT when the dialog opens.
            type.getItemAt(1);
            // Focus and selection let the user type a quantity at once.
            quantity.requestFocus();
            quantity.selectAll();
            validate_msg.setText("");
            }

         // Checks run in order and the first failure sets the message. An empty or non-numeric
         // quantity, or a non-numeric price when LMT is selected, throws NumberFormatException out
         // of this method instead of setting a message. Commas in the price are ignored.
         boolean validateTheFields()
            {
            // The length counts the whole label, suffix and joining space included, so symbol IBM
            // with an empty suffix is "IBM " with length 4.
            if(symbol.getText().length() < 1 || symbol.getText().length() > 10)
               {
               validate_msg.setText("Invalid symbol");
               validate_msg.setVisible(true);
               return false;
               }
            else if(type.getSelectedItem().toString().equals("LMT") && 
               Double.valueOf(FormatString.removeCommas(price.getText())).doubleValue() < .00001f)
               {
               validate_msg.setText("Invalid price");
               validate_msg.setVisible(true);
               return false;
               }
            else if(Long.valueOf(quantity.getText()).longValue() < 1)
               {
               validate_msg.setText("Invalid quantity");
               validate_msg.setVisible(true);
               return false;
               }
            else if(client_id.getText().length() < 1 || 
               client_id.getText().length() > 10)
               {
               validate_msg.setText("Invalid Client Id");
               validate_msg.setVisible(true);
               return false;
               }
            else
            //==============================================================
            // If the clientId is not UNIQUE within the trade lookup
            // table, then warn user by not accepting submission.
            //==============================================================
               {
               // Uniqueness is per session: the same id under another session ID passes, and a
               // match means an order already used it.
               if(TradeInfo.getTradeDataByClientId(trade_data.getSessionID(), client_id.getText()) != null)
                  {
                  validate_msg.setText
                     ("Invalid Client Id: Id must be unique");
                  return false;
                  }   
               else
                  return true;
               }
            } 
         }
