/*
 * Keeps a JTable and the blotter's trade array, taken when constructed; its actionPerformed is
 * empty, so events sent here do nothing.
 */
package com.dalnelin.blotter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTable;

class JTableButtonActionListener implements ActionListener
   {
   private JTable table;
   TradeData[] trade_data = Blotter.trade_data;

   UserDialog ud = null;
   
   public void actionPerformed(ActionEvent e){}

   public JTableButtonActionListener(JTable table)
      {
      this.table = table;
      }
   }
