/*
 * Turns Appia middleware events into blotter updates. onMiddlewareEvent switches on the event
 * type. For an application message it tests the FIX MsgType against each handled type in turn,
 * builds a TradeData or fetches one from TradeInfo by session ID and client order id, hands it to
 * a Blotter doAccept method, and stores it again with TradeInfo.addInfo. Execution Reports, Cancel
 * Requests and Cancel Rejects find records stored by earlier calls, so a New Order or report for
 * the same session has to arrive first. The trade_data field is shared by every branch and kept
 * across calls, while current_row is recomputed from Blotter.grid on each application message.
 */
package com.dalnelin.blotter;

import com.dalnelin.appia.javatoolkit.middleware.Logger;
import com.dalnelin.appia.javatoolkit.middleware.MiddlewareEvent;
import com.dalnelin.appia.javatoolkit.middleware.MiddlewareEventListener;
import com.dalnelin.javatoolkit.fix.FixConstants;
import com.dalnelin.javatoolkit.fix.FixMessageObject;
import com.dalnelin.javatoolkit.message.MessageData;
import com.dalnelin.javatoolkit.message.MessageObject;

import java.math.BigDecimal;

/**
 * Receives Appia middleware events for the blotter. IOI (6), New Order (D) and Execution Report
 * (8) application messages become TradeData objects that are shown on Blotter.grid and stored in
 * TradeInfo. Order Cancel Request (F) and Order Cancel Reject (9) update the order they name. Session events are only logged, except end of day starting and deleted, which drop
 * that session's TradeInfo entries. trade_data and current_row keep their values between calls.
 */
public class SocketMiddlewareEventListener extends MiddlewareEventListener {

	
	/**
	 * Short class name used as a log prefix, e.g.
	 * com.dalnelin.blotter.SocketMiddlewareEventListener becomes SocketMiddlewareEventListener. A
	 * name without a dot gives index -1 + 1 = 0 and is kept whole.
	 */
	protected static final String name;
	static {
		String cname = SocketMiddlewareEventListener.class.getName();
		name = cname.substring(cname.lastIndexOf( "." ) + 1, cname.length());
	}
	
	/**
	 * Record the current message works on. Each application branch assigns it, either to a fresh
	 * TradeData or to one returned by a lookup. It is never reset between calls, so a branch that
	 * does not reassign it still sees the previous event's record.
	 */
	TradeData trade_data = null;
	private Logger logger = null;
	/**
	 * Set to false at the start of each Execution Report and set to true when a report built a new
	 * record or was accepted by the blotter.
	 */
	private boolean addInfo = false;
	/**
	 * Evaluated when the object is built, so Blotter.grid must already exist. For example, a grid
	 * with 5 rows gives 4, and an empty grid gives -1. It is recomputed the same way for every
	 * application message before it is passed to the Blotter doAccept calls.
	 */
	int current_row = Blotter.grid.getNumRows() - 1;
	
	public SocketMiddlewareEventListener() {
		// Blotter.logger has to be set before this constructor runs, because the trace call on the
		// next line dereferences it.
		logger = Blotter.logger;
		
		logger.trace(name + " SocketMiddlewareEventListener initialized");
		addInfo =  false;
	}
	
	/**
	 * Single entry point for every middleware event. Only application messages change trade
	 * records, and only the end-of-day-starting and deleted cases touch TradeInfo. Every other
	 * listed case writes one trace line, and unlisted event types fall to default and do nothing.
	 */
	public void onMiddlewareEvent(MiddlewareEvent me) {
		

            // The case labels are event codes sent by the middleware. The text of each case's log
            // line is the only description of that code.
            switch(me.getEventType()) 
            {
                
            case 23040: // session message received
            {

            	// The message text is built only when logger.isLog(2) is true, which avoids
            	// calling toString on every session message.
            	if (logger.isLog(2)) {
            		try {
                		// getMessageObject is called inside try because it can throw. A failure
                		// only prints a stack trace and the event is still consumed.
                		logger.debug(name + ":  OnMiddlewareEvent - [" + 23040 + "] Session Message Received:  " + me.getMessageObject().getMessageData().toString());
            		} catch (Exception e) {
            			e.printStackTrace();
            		}
            	}
                
                break;
    
            }

            case 23041: // application message received
            {

                // Take incoming socket message and move data to a TradeData object
                
            	if (logger.isLog(2)) {
            		logger.debug(name + ":  OnMiddlewareEvent -   Application message received: " + me.getEventData());
            		logger.debug(name + ":  OnMiddlewareEvent -   Blotter.grid.getNumRows is : " + Blotter.grid.getNumRows());

            	}
          
                // Refreshed here because earlier messages may have added grid rows since the last
                // event. The same value goes to doAcceptIOI, doAcceptOrder, doAcceptCancel and
                // doAcceptCancelReject for this message.
                current_row = Blotter.grid.getNumRows()-1;
                
                if (logger.isLog(2)) {
                	logger.debug(name + ":  OnMiddlewareEvent -   Received app msg - current_row is : " + current_row);
                	logger.debug(name + ":  OnMiddlewareEvent -   Received Msg Type : " + me.getMsgType() );
                }
                
                // The branches below are separate ifs, not else-ifs, and each compares this string
                // against one FixConstants message type.
                String MsgType = me.getMsgType();

                // Handle specific received message types by MsgType
                //
                // MsgType 6 (Indication Of Interest)
                
                if (MsgType.equals(FixConstants.IndicationOfInterest)) {
                	
                	logger.trace(name + ":  OnMiddlewareEvent - Received Indication Of Interest");
                    MessageObject IOI = new FixMessageObject();
                    IOI.setMessageType(FixConstants.IndicationOfInterest);
                    try {
                        IOI = me.getMessageObject();
                    } catch (Exception e){}
                    MessageData data = IOI.getMessageData();

                    if (logger.isLog(2)) {
                    	logger.debug(name + ":  OnMiddlewareEvent -   IOI symbol is " + data.getString(FixConstants.Symbol));
                    }

                    // An IOI with IOITransType C (Cancel) does not build a new row. It sets state
                    // 9 on the row holding the IOI it names from the same counterparty, or, when
                    // there is none, on the object this listener last held. Any other
                    // IOITransType, or no held object, builds a fresh TradeData in state 8.
                    if (data.getString(FixConstants.IOITransType).equals("C")) {
                        // The lookup uses the counterparty's SenderCompID together with the IOIid,
                        // so the same IOIid from two counterparties does not collide. A negative
                        // result means no row matched, and trade_data is then left as it was.
                        int ioi_row = Blotter.getRowByIOIId(data.getString(FixConstants.SenderCompID), data.getString(FixConstants.IOIid));
                        if (ioi_row >= 0) {
                            // The existing object is reused rather than copied, so the state
                            // change below is made on the same object that the blotter row at
                            // ioi_row already holds.
                            trade_data = Blotter.trade_data[ioi_row];
                        }
                    }
                    if (trade_data != null && data.getString(FixConstants.IOITransType).equals("C")) {
                        trade_data.setState( TradeState.CANCEL_IOI );
                        // For a cancel, the last time and the transact time are both set from
                        // TransactTime when it is present, and from
                        // Blotter.currentFormattedDateTime() when it is absent.
                        if (data.containsKey(FixConstants.TransactTime))
                        {
                            trade_data.setLastTime(data.getString(FixConstants.TransactTime));
                            trade_data.setTransactTime(data.getString(FixConstants.TransactTime));
                        } else {
                            String currentTime = Blotter.currentFormattedDateTime();
                            trade_data.setLastTime(currentTime);
                            trade_data.setTransactTime(currentTime);
                        }
                    } else {
                        // A new IOI record is built field by field from the message. Its sender
                        // and target are taken from the message as described below.
                        trade_data = new TradeData( TradeState.NEW_IOI );
                        trade_data.setIOIId(data.getString(FixConstants.IOIid));
                        trade_data.setPrice(data.getDouble(FixConstants.Price));
                        trade_data.setSymbol(data.getString(FixConstants.Symbol));
                        
                        if ( data.containsKey(FixConstants.SymbolSfx)) {
                            trade_data.setSymbolSfx(data.getString(FixConstants.SymbolSfx));
                        }
                        else
                            trade_data.setSymbolSfx("empty");

    
                        //  Values for Side fix field:  1 = BUY, 2 = SELL
                        String Side = data.getString(FixConstants.Side);
                        // FIX Side codes 1 and 2 are shown as BUY and SELL. Any other code, such
                        // as a short-sell value, is stored unchanged.
                        if (Side.equals("1")){
                            trade_data.setSide("BUY");
                        } else if (Side.equals("2")) {
                            trade_data.setSide("SELL");
                        } else {
                            trade_data.setSide(Side);
                        }
                        
                        if (data.containsKey(FixConstants.Text)) {
                            trade_data.setReceivedText(data.getString(FixConstants.Text));
                        } else {
                            trade_data.setReceivedText("");
                        }
                        
                        trade_data.setIOIShares(data.getString(FixConstants.IOIShares));
                        trade_data.setIOIQuality(data.getString(FixConstants.IOIQltyInd));
                        // Sender and target are swapped on purpose. The counterparty's
                        // SenderCompID becomes the record's target and the message's TargetCompID
                        // becomes its sender, so the record is written from this side's point of
                        // view.
                        trade_data.setTarget(data.getString(FixConstants.SenderCompID));
                        trade_data.setSender(data.getString(FixConstants.TargetCompID) );
                        trade_data.setSessionID(me.getSessionID());
                    }

                    try {
                        // The Blotter row is updated first, and then TradeInfo keeps the record.
                        // An exception from either call is printed and does not stop later events.
                        Blotter.doAcceptIOI(trade_data, current_row);
                        TradeInfo.addInfo(trade_data);
                    }   catch (Exception ee){ee.printStackTrace();}
                
                }   // end of  IOI routine
                
                
                
                
                // MsgType D (New Order)
                if (MsgType.equals(FixConstants.Order)) {

                	// The same fallback-object pattern as for the IOI. If getMessageObject throws,
                	// the empty placeholder's data is read.
                	MessageObject OrderMsg = new FixMessageObject();
                    OrderMsg.setMessageType(FixConstants.Order);
                    try {
                        OrderMsg = me.getMessageObject();
                    } catch (Exception e) {}
                    MessageData data = OrderMsg.getMessageData();

                    // Build trade_data object from incoming data
                    
                    trade_data = new TradeData( TradeState.PENDING_EXEC );
                    // A provisional order id built from the grid's row count. For example, a grid
                    // with 3 rows gives "ORD - 3". An Execution Report for this order later
                    // replaces it with the report's OrderID.
                    trade_data.setOrderId("ORD - " + Blotter.grid.getNumRows());
                    trade_data.setQuantity(data.getDouble(FixConstants.OrderQty));
                    // A new order starts with no executions. The executed quantity, average price,
                    // last quantity and executed total are all zero, and the leaves quantity
                    // equals OrderQty.
                    trade_data.setExecutedQuantity(0.0);
                    trade_data.setPrice(data.getDouble(FixConstants.Price));
                    trade_data.setAvgPrice(0.0);

                    if (data.containsKey(FixConstants.StopPx)) {
                        // StopPx is stored as the limit price when present. Without it the limit
                        // price is 0.0.
                        trade_data.setLimitPrice(data.getDouble(FixConstants.StopPx));
                    } else {
                        trade_data.setLimitPrice(0.0);
                    }

                    trade_data.setLastQuantity(0.0);
                    trade_data.setLeavesQuantity(data.getDouble(FixConstants.OrderQty));
                    trade_data.setExecutedTotal(0.0);
                    if (data.containsKey(FixConstants.SecurityID)) {
                        trade_data.setCusip(data.getString(FixConstants.SecurityID));
                    } else {
                        // A missing SecurityID gives an empty cusip here, whereas the Execution
                        // Report branches store "empty" instead.
                        trade_data.setCusip("");
                    }

                    trade_data.setSymbol(data.getString(FixConstants.Symbol));

                    if (data.containsKey(FixConstants.SymbolSfx)) {
                        trade_data.setSymbolSfx(data.getString(FixConstants.SymbolSfx));
                    } else {
                        trade_data.setSymbolSfx("empty");
                    }

                    // ClOrdID is kept as the client id. Execution Reports with ExecTransType or
                    // ExecType 0 use it later to find this record through
                    // TradeInfo.getTradeDataByClientId.
                    trade_data.setClientId(data.getString(FixConstants.ClOrdID));
                    if (data.containsKey(FixConstants.Text))
                        trade_data.setReceivedText(data.getString(FixConstants.Text));
                    else
                        trade_data.setReceivedText("");

                    trade_data.setTimeInForce(data.getString(FixConstants.TimeInForce));
                    if (data.containsKey(FixConstants.TransactTime))
                    {
                        trade_data.setLastTime(data.getString(FixConstants.TransactTime));
                        trade_data.setTransactTime(data.getString(FixConstants.TransactTime));
                    } else {
                        String currentTime = Blotter.currentFormattedDateTime();
                        trade_data.setLastTime(currentTime);
                        trade_data.setTransactTime(currentTime);
                    }
                    // OrdStatus 0 means New in FIX. A freshly received order therefore carries
                    // that status until a report changes it.
                    trade_data.setOrdStat("0");

                    //  Values for Side fix field:  1 = BUY, 2 = SELL
                    if (data.getString(FixConstants.Side).equals("1")){
                        trade_data.setSide("BUY");
                    } else if (data.getString(FixConstants.Side).equals("2")) {
                        trade_data.setSide("SELL");
                    } else {
                        trade_data.setSide(data.getString(FixConstants.Side));
                    }

                    // In FIX, OrdType 1 is Market. A market order has no price, so its total is
                    // 0.0. Every other OrdType is shown as LMT and gets a price times quantity
                    // total.
                    if (data.getString(FixConstants.OrdType).equals("1")) {
                        trade_data.setType("MKT");
                        trade_data.setTotal(0.0);
                    } else {
                        trade_data.setType("LMT");
                        // The product is formatted with 6 decimals, any commas are removed because
                        // BigDecimal's string constructor rejects them, and the result is rounded
                        // HALF_UP to scale 6. For example, price 10.5 and quantity 200 give
                        // 2100.000000, stored as 2100.0.
                        BigDecimal t = new BigDecimal(FormatString.removeCommas(FormatString.money(trade_data.getPrice() * trade_data.getQuantity(), 6))).setScale(6,BigDecimal.ROUND_HALF_UP);
                        trade_data.setTotal(t.doubleValue());
                    }

                    // As in the IOI branch, the FIX comp IDs are swapped so that sender is this
                    // side and target is the counterparty.
                    trade_data.setSender(data.getString(FixConstants.TargetCompID));
                    trade_data.setTarget(data.getString(FixConstants.SenderCompID) );
                    trade_data.setSessionID(me.getSessionID());
                    
                    //No value sent for originator, so set one
                    if (trade_data.getOriginator().equals(""))
                    	{
                    	// When the message gave no originator, it is set to the side opposite this
                    	// Appia instance: a BUY_SIDE instance records "SELL" and a SELL_SIDE
                    	// instance records "BUY". Any other AppiaType leaves it empty.
                    	if (Blotter.AppiaType == Blotter.BUY_SIDE)
                    		trade_data.setOriginator("SELL");
                    	else if (Blotter.AppiaType == Blotter.SELL_SIDE)
                    		trade_data.setOriginator("BUY");

                    	}
                    
                    
                    // Add Order and update Blotter.grid
                    try {
                    	// The order is shown on the grid, and then TradeInfo keeps it under its
                    	// session so that later reports and cancels can find it.
                    	Blotter.doAcceptOrder(trade_data, current_row);
                    	TradeInfo.addInfo(trade_data);
                       } catch (Exception ee){ee.printStackTrace();}
                    
                }

                // MsgType 8 (Execution Report)

                if (MsgType.equals(FixConstants.ExecutionReport)) {
                	
                	logger.trace(name + ":  OnMiddlewareEvent -   Received Execution Report!");
                    // The same fallback-object pattern as in the other branches. A failed
                    // getMessageObject leaves the placeholder's data in use.
                    MessageObject ExecMsg = new FixMessageObject();
                    ExecMsg.setMessageType(FixConstants.ExecutionReport);
                    
                    try {
                        ExecMsg = me.getMessageObject();
                    } catch (Exception e) {}
                    MessageData data = ExecMsg.getMessageData();
                    if (logger.isLog(2)) {
                    	logger.debug(name + ":  OnMiddlewareEvent - Execution Report Symbol is : " +  data.getString(FixConstants.Symbol) );
                    }


                    addInfo = false;
                    // Cancel-related reports carry the cancel request's ClOrdID, so they are
                    // matched on OrigClOrdID instead. These are ExecTransType 0 with OrdStatus 4
                    // (Canceled), OrdStatus 6 (Pending Cancel), or ExecType 4 or 6. Other reports
                    // with ExecTransType 0 or ExecType 0 match on ClOrdID. When neither condition
                    // holds, trade_data is not reassigned here.
                    if( (data.getString(FixConstants.ExecTransType).equals("0") && data.getString(FixConstants.OrdStatus).equals("4")) || data.getString(FixConstants.OrdStatus).equals("6") || data.getString(FixConstants.ExecType).equals("4") || data.getString(FixConstants.ExecType).equals("6") ) {
                    	trade_data = TradeInfo.getTradeDataByClientId(me.getSessionID(), data.getString(FixConstants.OrigClOrdID));
                    } else if ( data.getString(FixConstants.ExecTransType).equals("0") || data.getString(FixConstants.ExecType).equals("0") ) {
                    	trade_data = TradeInfo.getTradeDataByClientId(me.getSessionID(), data.getString(FixConstants.ClOrdID));
                    }

                    if (trade_data != null) {

                    	if (logger.isLog(2)) {
                    		logger.debug(name + ":  OnMiddlewareEvent - Here is #3!");
                    	}
                        // The report's cumulative quantity, last price, last shares, average price
                        // and leaves quantity overwrite the record's values. They are not added to
                        // what was already stored.
                        trade_data.setExecutedQuantity(data.getDouble(FixConstants.CumQty));
                        trade_data.setLastPrice(data.getDouble(FixConstants.LastPx));
                        trade_data.setLastQuantity(data.getDouble(FixConstants.LastShares));
                        trade_data.setAvgPrice(data.getDouble(FixConstants.AvgPx));
                        trade_data.setLeavesQuantity(data.getDouble(FixConstants.LeavesQty));
                        trade_data.setOrgClientId(data.getString(FixConstants.OrigClOrdID));
                        trade_data.setReceivedText(data.getString(FixConstants.Text));

                        // The same cancel test as the lookup above. The report's ClOrdID is stored
                        // as the cancel id, because for these reports it names the cancel request.
                        if( (data.getString(FixConstants.ExecTransType).equals("0") && data.getString(FixConstants.OrdStatus).equals("4")) || (data.getString(FixConstants.OrdStatus).equals("6")) || (data.getString(FixConstants.ExecType).equals("4")) || (data.getString(FixConstants.ExecType).equals("6")) ) {
                        	if (logger.isLog(2)) {
                        		logger.debug(name + ":  OnMiddlewareEvent - Here is #4!");
                        	}
                            trade_data.setCancelId(data.getString(FixConstants.ClOrdID));
                        }

                        // Doubles are compared exactly. For example, an order for 100 with CumQty
                        // 100 becomes FILL, while CumQty 60 keeps PENDING_EXEC. Either way, LastPx
                        // times LastShares is added to the executed total.
                        if (trade_data.getQuantity() == trade_data.getExecutedQuantity()) { // filled
                        	if (logger.isLog(2)) {
                            	logger.debug(name + ":  OnMiddlewareEvent - TradeData.Quantity[" +  trade_data.getQuantity() + "]  TradeData.ExecutedQuantity[" + trade_data.getExecutedQuantity() + "]");
                        	}
                            trade_data.setState( TradeState.FILL );
                            // The running total is recomputed through BigDecimal, formatted to 6
                            // decimals with commas removed, then rounded HALF_UP. For example, a
                            // total of 1000 with LastPx 10 and LastShares 5 gives 1050.000000.
                            BigDecimal etotal = new BigDecimal(FormatString.removeCommas(FormatString.money(TradeData.getBigDecimal(trade_data.getExecutedTotal()).add(TradeData.getBigDecimal(trade_data.getLastPrice()).multiply(TradeData.getBigDecimal(trade_data.getLastQuantity()))).doubleValue(), 6))).setScale(6, BigDecimal.ROUND_HALF_UP);
                            trade_data.setExecutedTotal(etotal.doubleValue());

                        } else {
                            trade_data.setState( TradeState.PENDING_EXEC );
                            BigDecimal etotal = new BigDecimal(FormatString.removeCommas(FormatString.money(TradeData.getBigDecimal(trade_data.getExecutedTotal()).add(TradeData.getBigDecimal(trade_data.getLastPrice()).multiply(TradeData.getBigDecimal(trade_data.getLastQuantity()))).doubleValue(), 6))).setScale(6,BigDecimal.ROUND_HALF_UP);
                            trade_data.setExecutedTotal(etotal.doubleValue());
                            if (logger.isLog(2)) {
                            	logger.debug(name + ":  OnMiddlewareEvent - Check 1:  " + etotal.doubleValue());  
                            }
                        }

                        // OrdStatus 3 with ExecType 3 is Done for Day in FIX. The fill just added
                        // above is taken back off the total. For example, 1000 plus 50 is 1050,
                        // and subtracting 50 returns to 1000, so the state becomes DONE without
                        // changing the executed total.
                        if( (data.getString(FixConstants.OrdStatus).equals("3"))  && (data.getString(FixConstants.ExecType).equals("3") )) {
                            trade_data.setState( TradeState.DONE );
                            BigDecimal etotal = new BigDecimal(FormatString.removeCommas(FormatString.money(TradeData.getBigDecimal(trade_data.getExecutedTotal()).subtract(TradeData.getBigDecimal(trade_data.getLastPrice()).multiply(TradeData.getBigDecimal(trade_data.getLastQuantity()))).doubleValue(), 6))).setScale(6,BigDecimal.ROUND_HALF_UP);
                            trade_data.setExecutedTotal(etotal.doubleValue());
                            if (logger.isLog(2)) {
                            	logger.debug(name + ":  OnMiddlewareEvent - Check 2:  " + etotal.doubleValue());  
                            }
                        }


                        // A Pending Cancel report (OrdStatus 6 and ExecType 6) sets PENDING_CXL
                        // and, like Done, subtracts the LastPx times LastShares that was added
                        // above.
                        if( (data.getString(FixConstants.OrdStatus).equals("6")) && (data.getString(FixConstants.ExecType).equals("6")) ) {
                            trade_data.setState( TradeState.PENDING_CXL );
                            BigDecimal etotal = new BigDecimal(FormatString.removeCommas(FormatString.money(TradeData.getBigDecimal(trade_data.getExecutedTotal()).subtract(TradeData.getBigDecimal(trade_data.getLastPrice()).multiply(TradeData.getBigDecimal(trade_data.getLastQuantity()))).doubleValue(),6))).setScale(6,BigDecimal.ROUND_HALF_UP);
                            trade_data.setExecutedTotal(etotal.doubleValue());
                            if (logger.isLog(2)) {
                            	logger.debug(name + ":  OnMiddlewareEvent - Check 4:  " + etotal.doubleValue());  
                            }
                        }

                        // OrdStatus 4 with ExecType 4 is a FIX Canceled report and sets the CANCEL
                        // state.
                        if( (data.getString(FixConstants.OrdStatus).equals("4")) && (data.getString(FixConstants.ExecType).equals("4")) ) {
                            trade_data.setState( TradeState.CANCEL );
                            BigDecimal etotal = new BigDecimal(FormatString.removeCommas(FormatString.money(TradeData.getBigDecimal(trade_data.getExecutedTotal()).add(TradeData.getBigDecimal(trade_data.getLastPrice()).multiply(TradeData.getBigDecimal(trade_data.getLastQuantity()))).doubleValue(), 6))).setScale(6,BigDecimal.ROUND_HALF_UP);
                            trade_data.setExecutedTotal(etotal.doubleValue());
                            if (logger.isLog(2)) {
                            	logger.debug(name + ":  OnMiddlewareEvent - Check 4:  " + etotal.doubleValue());  
                            }
                        }


                        // OrdStatus 8 with ExecType 8 is a FIX Rejected report and sets the REJECT
                        // state.
                        if( (data.getString(FixConstants.OrdStatus).equals("8") ) && (data.getString(FixConstants.ExecType).equals("8")) ) {
                            trade_data.setState( TradeState.REJECT );
                            BigDecimal etotal = new BigDecimal(FormatString.removeCommas(FormatString.money(TradeData.getBigDecimal(trade_data.getExecutedTotal()).add(TradeData.getBigDecimal(trade_data.getLastPrice()).multiply(TradeData.getBigDecimal(trade_data.getLastQuantity()))).doubleValue(), 6))).setScale(6,BigDecimal.ROUND_HALF_UP);
                            trade_data.setExecutedTotal(etotal.doubleValue());
                            if (logger.isLog(2)) {
                            	logger.debug(name + ":  OnMiddlewareEvent - Check 5:  " + etotal.doubleValue());  
                            }
                        }

                        // The rest of this branch runs only if the stored quantity equals the
                        // report's OrderQty or is 0.0. Otherwise the method returns at once,
                        // skipping doAcceptExecution and addInfo, although the fields and state
                        // above have already been changed on the object.
                        if(trade_data.getQuantity() == data.getDouble(FixConstants.OrderQty) || trade_data.getQuantity() == 0.0) {
                            // Do nothing here.
                        } else {
                            // Quantity does not match the order; ignore this report
                            return;
                        }

                        // The broker's OrderID becomes both the broker id and the order id. This
                        // replaces the provisional "ORD - n" id given when the order arrived.
                        trade_data.setBrokerId(data.getString(FixConstants.OrderID));
                        trade_data.setOrderId(data.getString(FixConstants.OrderID));


                        if (data.containsKey(FixConstants.SecurityID)) {
                            trade_data.setCusip(data.getString(FixConstants.SecurityID));
                        } else {
                            // When SecurityID is absent, the existing cusip is replaced by the
                            // literal "empty".
                            trade_data.setCusip("empty");
                        }
                                          
                        if (data.containsKey(FixConstants.StopPx)) {
                            trade_data.setLimitPrice(data.getDouble(FixConstants.StopPx));
                        } else {
                            trade_data.setLimitPrice(0.0);
                        }

                        trade_data.setSender(data.getString(FixConstants.TargetCompID));
                        trade_data.setTarget(data.getString(FixConstants.SenderCompID) );
                        trade_data.setSessionID(me.getSessionID());
                        // The raw ExecTransType, OrdStatus and ExecType codes are stored alongside
                        // the state derived above.
                        trade_data.setExecTransType(data.getString(FixConstants.ExecTransType));
                        trade_data.setOrdStat(data.getString(FixConstants.OrdStatus));
                        trade_data.setExecType(data.getString(FixConstants.ExecType));


                        // Unlike the New Order branch, TransactTime is read here without a
                        // presence check, and it sets both the last time and the transact time.
                        trade_data.setLastTime(data.getString(FixConstants.TransactTime));
                        trade_data.setTransactTime(data.getString(FixConstants.TransactTime));

                        

                    } else {
                    	if (logger.isLog(2)) {
                    		logger.debug(name + ":  OnMiddlewareEvent - Here is #2!  TradeData is NOT FOUND!!!");
                    	}
                        //TradeData is null
                        addInfo = true;
                        // No stored order matched, so the record is built from the report alone.
                        // Its later fields, such as symbol, side, client id and time in force, are
                        // filled from the report as well, further below.
                        trade_data = new TradeData( TradeState.PENDING_EXEC );
                        trade_data.setExecutedQuantity(data.getDouble(FixConstants.CumQty));
                        trade_data.setLastPrice(data.getDouble(FixConstants.LastPx));
                        trade_data.setLastQuantity(data.getDouble(FixConstants.LastShares));
                        trade_data.setAvgPrice(data.getDouble(FixConstants.AvgPx));
                        trade_data.setLeavesQuantity(data.getDouble(FixConstants.LeavesQty));
                        trade_data.setOrgClientId(data.getString(FixConstants.OrigClOrdID));
                        trade_data.setReceivedText(data.getString(FixConstants.Text));

                        // This test omits ExecType 6, unlike the matched-record branch, so a
                        // report whose only cancel marker is ExecType 6 does not set the cancel id
                        // here.
                        if( (data.getString(FixConstants.ExecTransType).equals("0") && data.getString(FixConstants.OrdStatus).equals("4")) || (data.getString(FixConstants.OrdStatus).equals("6")) || (data.getString(FixConstants.ExecType).equals("4")) ) {
                            trade_data.setCancelId(data.getString(FixConstants.ClOrdID));
                        }

                        if (trade_data.getQuantity() == trade_data.getExecutedQuantity()) { // filled
                        	if (logger.isLog(2)) {
                            	logger.debug(name + ":  OnMiddlewareEvent - TradeData.Quantity[" +  trade_data.getQuantity() + "]  TradeData.ExecutedQuantity[" + trade_data.getExecutedQuantity() + "]");
                        	}
                            trade_data.setState( TradeState.FILL );
                            // The same 6-decimal BigDecimal rounding as above, starting from the
                            // new record's executed total.
                            BigDecimal etotal = new BigDecimal(FormatString.removeCommas(FormatString.money(TradeData.getBigDecimal(trade_data.getExecutedTotal()).add(TradeData.getBigDecimal(trade_data.getLastPrice()).multiply(TradeData.getBigDecimal(trade_data.getLastQuantity()))).doubleValue(),6))).setScale(6,BigDecimal.ROUND_HALF_UP);
                            trade_data.setExecutedTotal(etotal.doubleValue());
                            if (logger.isLog(2)) {
                            	logger.debug(name + ":  OnMiddlewareEvent - Check 6:  " + etotal.doubleValue());  
                            }
                        } else {
                            trade_data.setState( TradeState.PENDING_EXEC );
                            BigDecimal etotal = new BigDecimal(FormatString.removeCommas(FormatString.money(TradeData.getBigDecimal(trade_data.getExecutedTotal()).add(TradeData.getBigDecimal(trade_data.getLastPrice()).multiply(TradeData.getBigDecimal(trade_data.getLastQuantity()))).doubleValue(),6))).setScale(6,BigDecimal.ROUND_HALF_UP);
                            trade_data.setExecutedTotal(etotal.doubleValue());
                            if (logger.isLog(2)) {
                            	logger.debug(name + ":  OnMiddlewareEvent - Check 7:  " + etotal.doubleValue());  
                            }
                        }

                        // Done for Day again cancels out the LastPx times LastShares added just
                        // above, so the executed total is unchanged.
                        if( (data.getString(FixConstants.OrdStatus).equals("3")) && (data.getString(FixConstants.ExecType).equals("3")) ) {
                        	if (logger.isLog(2)) {
                        		logger.debug(name + ":  OnMiddlewareEvent - Here is #10!");
                        	}
                            trade_data.setState( TradeState.DONE );
                            BigDecimal etotal = new BigDecimal(FormatString.removeCommas(FormatString.money(TradeData.getBigDecimal(trade_data.getExecutedTotal()).subtract(TradeData.getBigDecimal(trade_data.getLastPrice()).multiply(TradeData.getBigDecimal(trade_data.getLastQuantity()))).doubleValue(), 6))).setScale(6,BigDecimal.ROUND_HALF_UP);
                            trade_data.setExecutedTotal(etotal.doubleValue());
                            if (logger.isLog(2)) {
                            	logger.debug(name + ":  OnMiddlewareEvent - Check 8:  " + etotal.doubleValue());  
                            }
                        }

                        // For a Pending Cancel, the added fill amount is subtracted again, as in
                        // the matched-record branch.
                        if( (data.getString(FixConstants.OrdStatus).equals("6")) && (data.getString(FixConstants.ExecType).equals("6"))) {
                            trade_data.setState( TradeState.PENDING_CXL );
                            BigDecimal etotal = new BigDecimal(FormatString.removeCommas(FormatString.money(TradeData.getBigDecimal(trade_data.getExecutedTotal()).subtract(TradeData.getBigDecimal(trade_data.getLastPrice()).multiply(TradeData.getBigDecimal(trade_data.getLastQuantity()))).doubleValue(), 6))).setScale(6,BigDecimal.ROUND_HALF_UP);
                            trade_data.setExecutedTotal(etotal.doubleValue());
                            if (logger.isLog(2)) {
                            	logger.debug(name + ":  OnMiddlewareEvent - Check 9:  " + etotal.doubleValue());  
                            }
                        }

                        if( (data.getString(FixConstants.OrdStatus).equals("4")) && (data.getString(FixConstants.ExecType).equals("4")) ) {
                            trade_data.setState( TradeState.CANCEL );
                            // For a new record, a Canceled report subtracts the fill amount that
                            // was added above, leaving the total as it was before this report.
                            BigDecimal etotal = new BigDecimal(FormatString.removeCommas(FormatString.money(TradeData.getBigDecimal(trade_data.getExecutedTotal()).subtract(TradeData.getBigDecimal(trade_data.getLastPrice()).multiply(TradeData.getBigDecimal(trade_data.getLastQuantity()))).doubleValue(), 6))).setScale(6,BigDecimal.ROUND_HALF_UP);
                            trade_data.setExecutedTotal(etotal.doubleValue());
                            if (logger.isLog(2)) {
                            	logger.debug(name + ":  OnMiddlewareEvent - Check 10:  " + etotal.doubleValue());  
                            }
                        }

                        if( (data.getString(FixConstants.OrdStatus).equals("8") ) && (data.getString(FixConstants.ExecType).equals("8")) ) {
                            trade_data.setState( TradeState.REJECT );
                            BigDecimal etotal = new BigDecimal(FormatString.removeCommas(FormatString.money(TradeData.getBigDecimal(trade_data.getExecutedTotal()).add(TradeData.getBigDecimal(trade_data.getLastPrice()).multiply(TradeData.getBigDecimal(trade_data.getLastQuantity()))).doubleValue(),6))).setScale(6,BigDecimal.ROUND_HALF_UP);
                            trade_data.setExecutedTotal(etotal.doubleValue());
                            if (logger.isLog(2)) {
                            	logger.debug(name + ":  OnMiddlewareEvent - Check 11:  " + etotal.doubleValue());  
                            }
                        }


                        // The same quantity gate as for matched records. A mismatch returns before
                        // the record reaches the blotter or TradeInfo.
                        if(trade_data.getQuantity() == data.getDouble(FixConstants.OrderQty) || trade_data.getQuantity() == 0.0) {
                            // Do nothing here.
                        } else {
                            // Quantity does not match the order; ignore this report
                            return;
                        }

                        if (data.containsKey(FixConstants.SecurityID)) {
                            trade_data.setCusip(data.getString(FixConstants.SecurityID));
                        } else {
                            trade_data.setCusip("empty");
                        }

                        trade_data.setSymbol(data.getString(FixConstants.Symbol));

                        if ( data.containsKey(FixConstants.SymbolSfx)) {
                            trade_data.setSymbolSfx(data.getString(FixConstants.SymbolSfx));
                        } else {
                            trade_data.setSymbolSfx("empty");
                        }

                        // The report's ClOrdID becomes the client id. Later reports with
                        // ExecTransType or ExecType 0 in the same session can find this record by
                        // that id once TradeInfo has stored it.
                        trade_data.setClientId(data.getString(FixConstants.ClOrdID));

                        if (data.containsKey(FixConstants.StopPx)) {
                            trade_data.setLimitPrice(data.getDouble(FixConstants.StopPx));
                        } else {
                            trade_data.setLimitPrice(0.0);
                        }

                        trade_data.setTimeInForce(data.getString(FixConstants.TimeInForce));
                        trade_data.setBrokerId(data.getString(FixConstants.OrderID));
                        trade_data.setOrderId(data.getString(FixConstants.OrderID));
                        trade_data.setSender(data.getString(FixConstants.TargetCompID));
                        trade_data.setTarget(data.getString(FixConstants.SenderCompID));
                        trade_data.setSessionID(me.getSessionID());
                        trade_data.setExecTransType(data.getString(FixConstants.ExecTransType));
                        trade_data.setOrdStat(data.getString(FixConstants.OrdStatus));
                        trade_data.setExecType(data.getString(FixConstants.ExecType));

                        trade_data.setLastTime(data.getString(FixConstants.TransactTime));
                        trade_data.setTransactTime(data.getString(FixConstants.TransactTime));

                        //  Values for Side fix field:  1 = BUY, 2 = SELL
                        if (data.getString(FixConstants.Side).equals("1")){
                            trade_data.setSide("BUY");
                        } else if (data.getString(FixConstants.Side).equals("2")) {
                            trade_data.setSide("SELL");
                        } else {
                            trade_data.setSide(data.getString(FixConstants.Side));
                        }


                    }

                    try {  
                    	if (trade_data != null)
                    	{
                    		// doAcceptExecution takes no row number, unlike the other Blotter
                    		// accept calls. After it, the record is stored again with
                    		// TradeInfo.addInfo, whether it was matched or newly built.
                    		Blotter.doAcceptExecution(trade_data);
                    		addInfo = true;
                    		if (addInfo == true)
                    		{
                    			TradeInfo.addInfo(trade_data);
                    		}
                    	}
                    	else
                    	{
                    			
                    		// A null record is raised only to reach the catch below. The result is
                    		// a printed stack trace and no blotter change.
                    		throw new Exception("Trade_data object is null.  Investigate.");
                    	}
                    	
                    } catch (Exception ee) { ee.printStackTrace(); }
                    
                }

                // MsgType F (Order Cancel Request)

                if (MsgType.equals(FixConstants.OrderCancelRequest)) {

                	logger.trace(name + ":  OnMiddlewareEvent -   Received Order Cancel Request!");
                    MessageObject CancelMsg = new FixMessageObject();
                    CancelMsg.setMessageType(FixConstants.OrderCancelRequest);

                    try {
                        CancelMsg = me.getMessageObject();
                    } catch (Exception e) {}
                    // The same fallback-object pattern. The message data is read even when
                    // getMessageObject failed.
                    MessageData data = CancelMsg.getMessageData();

                    // The order is found by OrigClOrdID and keeps the request's ClOrdID as its
                    // cancel id, which the Pending Cancel, Cancelled and Reject answers carry.
                    trade_data = TradeInfo.getTradeDataByClientId(me.getSessionID(), data.getString(FixConstants.OrigClOrdID));

                    // With no stored order under this session and OrigClOrdID, nothing is updated
                    // and only a stack trace is printed.
                    try {
                    	if (trade_data != null)
                    	{
                    		trade_data.setCancelId(data.getString(FixConstants.ClOrdID));
                    		// Text is copied without a presence check, so whatever getString
                    		// returns for a missing tag becomes the received text.
                    		trade_data.setReceivedText(data.getString(FixConstants.Text));
                    		// The record, now carrying its cancel id, is shown on the grid and
                    		// then stored again in TradeInfo.
                    		Blotter.doAcceptCancel(trade_data, current_row);
                    		TradeInfo.addInfo(trade_data);
                    	}
                    	else
                    	{
                    		throw new Exception("Trade_data object is null.  Investigate.");
                    	}
                    } catch (Exception ee) { ee.printStackTrace(); }
                }

                // MsgType 9 (Order Cancel Reject)

                if (MsgType.equals(FixConstants.OrderCancelReject)) {

                	logger.trace(name + ":  OnMiddlewareEvent -   Received Order Cancel Reject!");
                    MessageObject CancelRejMsg = new FixMessageObject();
                    CancelRejMsg.setMessageType(FixConstants.OrderCancelReject);

                    try {
                        CancelRejMsg = me.getMessageObject();
                    } catch (Exception e) {}
                    MessageData data = CancelRejMsg.getMessageData();

                    // As with the cancel request, the reject names the original order through
                    // OrigClOrdID.
                    trade_data = TradeInfo.getTradeDataByClientId(me.getSessionID(), data.getString(FixConstants.OrigClOrdID));

                    try {
                    	if (trade_data != null)
                    	{
                    		// As in ExecutionDialog's cancel reject: the cancel id is cleared and the
                    		// order goes back to filled or open, while a Done order keeps state 5.
                    		trade_data.setCancelId("");
                    		if (trade_data.getState() != TradeState.DONE)
                    		{
                    			// For example, an order for 100 with 100 executed goes back to
                    			// FILL, while one with 40 executed goes back to PENDING_EXEC so it
                    			// can trade again.
                    			if (trade_data.getExecutedQuantity() == trade_data.getQuantity()) {
                    				trade_data.setState(TradeState.FILL);
                    			} else {
                    				trade_data.setState(TradeState.PENDING_EXEC);
                    			}
                    		}
                    		// The grid is updated with the restored state, and then the record is
                    		// stored again in TradeInfo.
                    		Blotter.doAcceptCancelReject(trade_data, current_row);
                    		TradeInfo.addInfo(trade_data);
                    	}
                    	else
                    	{
                    		throw new Exception("Trade_data object is null.  Investigate.");
                    	}
                    } catch (Exception ee) { ee.printStackTrace(); }
                }

                break;
            }

            case 23302: // created
            {

                // The session lifecycle cases from here on only write a trace line with the
                // session ID. They leave trade records and the grid untouched.
                logger.trace(name + ":  OnMiddlewareEvent - [" + 23302 + "] SessionID[" + me.getSessionID() + "] created.");
                break;
            }

            case 23210: // connected
            {
            	logger.trace(name + ":  OnMiddlewareEvent - [" + 23210 + "] SessionID[" + me.getSessionID() + "] connected.");
            	break;

            }

            case 23211: // disconnected
            {

            	logger.trace(name + ":  OnMiddlewareEvent - [" + 23211 + "] SessionID[" + me.getSessionID() + "] disconnected.");
            	break;

            }
 
            case 23230: // end of day starting
            {
                logger.trace(name + ":  OnMiddlewareEvent - [" + 23230 + "] SessionID[" + me.getSessionID() + "] initiating END OF DAY Process.");
                logger.warning(name + ":  OnMiddlewareEvent - Removing data for " + me.getSessionID() + " from TradeInfo Table");
                // This runs when end of day starts, not when it finishes. The finished event only
                // logs.
                TradeInfo.doEndOfDay(me.getSessionID());
                break;
            }

            case 23212: // end of day finished
            {
                logger.trace(name + ":  OnMiddlewareEvent - [" + 23212 + "] SessionID[" + me.getSessionID() + "] finalized END OF DAY Process.");

                break;
            }

            case 23213:
            {
                logger.trace(name + ":  OnMiddlewareEvent - [" + 23213 + "] SessionID[" + me.getSessionID() + "] failed to connect.");
                break;
            }
            case 23214:
            {
                logger.trace(name + ":  OnMiddlewareEvent - [" + 23214 + "] SessionID[" + me.getSessionID() + "] connection timed out.");
                break;
            }
            case 23220:
            {
                logger.trace(name + ":  OnMiddlewareEvent - [" + 23220 + "] SessionID[" + me.getSessionID() + "] held.");
                break;
            }
            case 23221:
            {
                logger.trace(name + ":  OnMiddlewareEvent - [" + 23221 + "] SessionID[" + me.getSessionID() + "] released.");
                break;
            }
            case 23222:
            {
                logger.trace(name + ":  OnMiddlewareEvent - [" + 23222 + "] SessionID[" + me.getSessionID() + "] suspended.");
                break;
            }
            case 23223:
            {
                logger.trace(name + ":  OnMiddlewareEvent - [" + 23223 + "] SessionID[" + me.getSessionID() + "] resumed.");
                break;
            }
            case 23224:
            {
                logger.trace(name + ":  OnMiddlewareEvent - [" + 23224 + "] SessionID[" + me.getSessionID() + "] service up.");
                break;
            }
            case 23225:
            {
                logger.trace(name + ":  OnMiddlewareEvent - [" + 23225 + "] SessionID[" + me.getSessionID() + "] service down.");
                break;
            }
            case 23303: // global message
            {
                logger.trace(name + ":  OnMiddlewareEvent - [" + 23303 + "] Globlal Message Received:  " + me.getEventData());
                break;
            }
                
            case 23304: // deleted
            {
                logger.trace(name + ":  OnMiddlewareEvent - [" + 23304 + "] SessionID[" + me.getSessionID() + "] deleted.");
                logger.warning(name + ":  OnMiddlewareEvent - Removing data for " + me.getSessionID() + " from TradeInfo Table");
                // A deleted session uses the same cleanup as end of day, so its records stop being
                // found by later lookups for that session ID.
                TradeInfo.doEndOfDay(me.getSessionID());
                break;
            }

            case 23450:
            {
                // Only logged. No trade data is rebuilt here.
                logger.trace(name + ":  OnMiddlewareEvent - [" + 23450 + "] recovering data from Log File");
                
                break;
            }

            case 23333:
            {
                logger.trace(name + ":  OnMiddlewareEvent - [" + 23333 + "] FIX Gateway terminating");
    
                break;
            }

            case 23440:
            {
                logger.trace(name + ":  OnMiddlewareEvent - [" + 23440 + "] FIX Gateway is the PRIMARY instance.");
                
                break;
            }

            case 23441:
            {
                logger.trace(name + ":  OnMiddlewareEvent - [" + 23441 + "] FIX Gateway is registered as BACKUP");
                break;
            }

            // Any event type not listed above is ignored without logging.
            default:
            
                break;
            

            } // end switch

        } // end OnMiddlewareEvent 
	
}
