/*
 * Relays mouse events on a JTable to JButton values in its cells, and on clicks opens a Blotter
 * popup chosen from the trade in the clicked row. Every MouseListener method first passes the
 * event to __forwardEventToButton. That method finds the cell under the pointer, retargets the
 * event to the button there and repaints the table. mouseClicked then reads the selected cell. For
 * column 0 it fills an empty trade_data slot with a NEW TradeData and picks a popup from the
 * trade's state, Blotter.AppiaType, originator and cancel id.
 */
package com.dalnelin.blotter;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumnModel;

class JTableButtonMouseListener implements MouseListener { 
  private JTable __table; 
     
  /**
   * The row comes from y divided by the table's single row height, e.g. y=45 with height 20 gives
   * row 2.
   */
  private void __forwardEventToButton(MouseEvent e) { 
    TableColumnModel columnModel = __table.getColumnModel(); 
    int column = columnModel.getColumnIndexAtX(e.getX()); 
    int row    = e.getY()/__table.getRowHeight(); 
    JButton button = BaseBlotter.xactionButton;  // dummy object
    // getColumnIndexAtX gives -1 past the last column, and a negative y gives a negative row, so
    // both leave without dispatching.
    if (row >= __table.getRowCount() || row < 0 || 
        column >= __table.getColumnCount() || column < 0) 
      return; 
    Object value = __table.getValueAt(row, column); 
    if (!(value instanceof JButton))
      return; 
    button = (JButton)value;
    // convertMouseEvent translates the table coordinates into the button's own coordinate space
    // before the button receives the event.
    MouseEvent buttonEvent = SwingUtilities.convertMouseEvent(__table, e, button);
    button.dispatchEvent(buttonEvent); 
    // Repaints so the cell shows whatever look the button takes on after the event.
    __table.repaint();
  } 
 
  public JTableButtonMouseListener(JTable table) { 
    __table = table; 
  } 
   
  // simple class name, without the package
  protected static final String name;
  static {
    String s = JTableButtonMouseListener.class.getName();
    // e.g. "com.dalnelin.blotter.JTableButtonMouseListener" gives "JTableButtonMouseListener".
    name = s.substring(s.lastIndexOf(".") + 1, s.length());
  }

  /**
   * Holds the array reference that Blotter.trade_data had when this listener was built, so entries
   * created here are written into that array.
   */
  TradeData[] trade_data = Blotter.trade_data;
  UserDialog ud = null;
  
  /**
   * The cell comes from the table's selection, not from the event's coordinates. With no selected
   * row, getSelectedRow gives -1, trade_data[-1] throws, and the catch at the end prints it.
   */
  public void mouseClicked(MouseEvent e) {
    __forwardEventToButton(e); 
    try {
      int col = __table.getSelectedColumn();
      // only clicks in the first column are handled
      if (col != 0) return;
     
      int row = __table.getSelectedRow();
      int state;
      
      // A row with no data gets new TradeData in state NEW, so the first click opens the new-order
      // dialog.
      if (trade_data[row] == null) {
        state = TradeState.NEW;
        trade_data[row] = new TradeData(state);
      } else {
        state = trade_data[row].getState();
      }
      Blotter.updateOperatorData();

      // On the SELL_SIDE, the BUY and SELL roles are swapped in each branch.
      switch (state) {
        // INIT and NEW open the IOI popup on the SELL_SIDE and the order dialog on any other side.
        case TradeState.INIT:
        case TradeState.NEW:
          switch (Blotter.AppiaType) {
            case Blotter.SELL_SIDE:
              Blotter.popIOI();
              break;
            default:
              Blotter.popDialog();
              break;
          }
          break;

        // A cancelled order opens nothing.
        case TradeState.CANCEL:
          break;

        case TradeState.PENDING_EXEC:
          switch (Blotter.AppiaType) {
            case Blotter.SELL_SIDE:
              // On the SELL_SIDE, any BUY opens executions, so the last branch is reached only
              // for a SELL with a cancel id.
              if (trade_data[row].getOriginator().equals("SELL") &&
                  trade_data[row].getCancelId().equals("")) {
                Blotter.popModifyOrderDialog(trade_data[row]);
              } else if (trade_data[row].getOriginator().equals("BUY")) {
                Blotter.popExecution(trade_data[row]);
              } else if ( (trade_data[row].getOriginator().equals("SELL") &&
                           !trade_data[row].getCancelId().equals("")) ||
                          (trade_data[row].getOriginator().equals("BUY") && 
                           !trade_data[row].getCancelId().equals(""))    ) {
                // order already cancelled: nothing to do
              }
              break;
            default:
              // On non-SELL_SIDE, a BUY with an empty cancel id opens the modify dialog and any
              // SELL opens executions. A BUY with a cancel id falls through to the empty branch.
              if (trade_data[row].getOriginator().equals("BUY") &&
                  trade_data[row].getCancelId().equals("")) {
                Blotter.popModifyOrderDialog(trade_data[row]);
              } else if (trade_data[row].getOriginator().equals("SELL")) {
                Blotter.popExecution(trade_data[row]);
              } else if ( (trade_data[row].getOriginator().equals("BUY") &&
                           !trade_data[row].getCancelId().equals("")) ||
                          (trade_data[row].getOriginator().equals("SELL") && 
                           !trade_data[row].getCancelId().equals(""))    ) {
                // order already cancelled: nothing to do
              }
              break;
          }
          break;

        case TradeState.FILL:
          switch (Blotter.AppiaType) {
            case Blotter.SELL_SIDE:
              // Because "BUY" already rules out "SELL", this test holds exactly when the
              // originator is "BUY".
              if (!trade_data[row].getOriginator().equals("SELL") &&
                  trade_data[row].getOriginator().equals("BUY")) {
                Blotter.popDoneInfo(trade_data[row]);
              }
              break;
            default:
              if (!trade_data[row].getOriginator().equals("BUY") &&
                  trade_data[row].getOriginator().equals("SELL")) {
                Blotter.popDoneInfo(trade_data[row]);
              }
              break;
          }
          break;

        // A DONE trade opens executions only when it carries a non-empty cancel id.
        case TradeState.DONE:
          if (!trade_data[row].getCancelId().equals("")) {
            Blotter.popExecution(trade_data[row]);
          }
          break;

        case TradeState.NEW_IOI:
          // Opens the IOI order popup for a NEW_IOI trade whatever the AppiaType.
          Blotter.popIOIOrder(trade_data[row]);
          break;

        case TradeState.CANCEL_IOI:
          // Only the SELL_SIDE opens the cancel-IOI popup; other sides do nothing.
          switch (Blotter.AppiaType) {
            case Blotter.SELL_SIDE:
              Blotter.popCancelIOI(trade_data[row]);
              break;
            default:
              break;
          }
          break;

        case TradeState.PENDING_CXL:
          switch (Blotter.AppiaType) {
            case Blotter.SELL_SIDE:
              // As in FILL, this reduces to originator "BUY" on the SELL_SIDE and to "SELL"
              // elsewhere.
              if (!trade_data[row].getOriginator().equals("SELL") &&
                  trade_data[row].getOriginator().equals("BUY")) {
                Blotter.popExecution(trade_data[row]);
              }
              break;
            default:
              if (!trade_data[row].getOriginator().equals("BUY") &&
                  trade_data[row].getOriginator().equals("SELL")) {
                Blotter.popExecution(trade_data[row]);
              }
              break;
          }
          break;

        // PENDING_NEW and any unlisted state open nothing.
        case TradeState.PENDING_NEW:
          switch (Blotter.AppiaType) {
            default:
              break;
          }
          break;

        default:
          break;
      }
    } catch (Exception ee) {
      ee.printStackTrace();
    }
  }


  /**
   * Enter, exit, press and release are only forwarded to the cell's button.
   */
  public void mouseEntered(MouseEvent e) { 
    __forwardEventToButton(e); 
  } 

  public void mouseExited(MouseEvent e) { 
    __forwardEventToButton(e); 
  } 

  public void mousePressed(MouseEvent e) { 
    __forwardEventToButton(e); 
  } 

  public void mouseReleased(MouseEvent e) { 
    __forwardEventToButton(e); 
  } 
}
