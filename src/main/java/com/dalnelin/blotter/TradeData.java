/*
 * Holds one trade's fields as a mutable record with getters and setters. A new record starts with
 * the given state code, zero amounts, empty strings, and both time fields set to Blotter's current
 * formatted time. Amounts pass through getBigDecimal, which rounds half up to six decimal places:
 * every double getter rounds on read, and the quantity and total setters also round on write.
 * copyValues overwrites a record from another one. The static logger is taken from Blotter.logger
 * on the first construction and shared by every instance.
 */
package com.dalnelin.blotter;

import com.dalnelin.appia.javatoolkit.middleware.Logger;

import java.math.BigDecimal;

/*****************************************************************************
 * TradeData Class
 *
 * The TradeData class holds all relevant data for each Trade.
 */
public class TradeData
{
  /**
   * Simple class name for log lines, e.g. "com.dalnelin.blotter.TradeData" gives "TradeData".
   */
  protected static final String name =
    TradeData.class.getName().substring(
      TradeData.class.getName().lastIndexOf(".")+1,
      TradeData.class.getName().length());
  /**
   * Shared by all instances and set from Blotter.logger in the first constructor call;
   * Blotter.logger must already be assigned by then, since debug is called on it at once.
   */
  protected static Logger logger = null;

  /**
   * Quantities: their setters round to six decimal places before storing, and their getters round
   * again on read.
   */
  private double quantity;
  private double executed_quantity;
  private double last_quantity;
  private double leaves_quantity;
  /**
   * Plain int stored as given, with no range check; copyValues copies it with the other fields.
   */
  private int state;
  private String exec_id;
  private String orgClientId;
  private String ordstat;
  private String exectranstype;
  private String exectype;
  private String ioi_id;
  /**
   * Starts at 0 and is stored and copied as given.
   */
  private int last_msg_sequence_in;
  /**
   * Starts as Blotter's current formatted time; setLastTime replaces it with any string.
   */
  private String last_time;
  /**
   * Prices are stored exactly as set, with no rounding; only their getters round. For example
   * setPrice(10.1234567) keeps that value, but getPrice returns 10.123457.
   */
  private double price;
  private double avg_price;
  private double last_price;
  private double limit_price;
  /**
   * Money totals: setTotal and setExecutedTotal round to six places on write, and the getters
   * round again on read.
   */
  private double total;
  private double executed_total;
  private String broker_id;
  private String client_id;
  private String cancel_id;
  private String order_id;
  private String cusip;
  private String originator;
  private String symbol;
  private String symbol_sfx;
  private String side;
  private String type;
  private String sender;
  private String target;
  private String session_id;
  private String target_trader;
  private String received_text;
  private String time_in_force;
  private String ioi_shares;
  private String ioi_quality;
  /**
   * Like last_time, it starts as the current formatted time when the record is built.
   */
  private String transact_time;

 /*****************************************************************************
  * TradeData()
  */
 public TradeData( int t )
 {
  // The shared logger is assigned only once; later constructions skip both the assignment and the
  // debug line.
  if( logger == null )
  {
   logger = Blotter.logger;
    logger.debug( name + ":  constructor - Creating TradeData Object." );
  }
  // The state comes from the caller; every other field gets a neutral default below.
  state = t;
  quantity = 0.0;
  executed_quantity = 0.0;
  last_quantity = 0.0;
  leaves_quantity = 0.0;
  price = 0.0;
  avg_price = 0.0;
  last_price = 0.0;
  limit_price = 0.0;
  total  = 0.0;
  executed_total = 0.0;
  // String fields start empty rather than null, so a record that was never given these values can
  // still be the source of copyValues, which passes most of them to new String or equals.
  client_id = new String( "" );
  broker_id = new String( "" );
  cancel_id = new String( "" );
  order_id = new String( "" );
  cusip = new String( "" );
  originator  = new String( "" );
  symbol = new String( "" );
  symbol_sfx = new String( "" );
  orgClientId = new String( "" );
  ordstat = new String( "" );
  exectranstype = new String( "" );
  exectype = new String( "" );
  side = new String( "" );
  type = new String( "" );
  sender  = new String( "" );
  target = new String( "" );
  session_id = new String( "" );
  target_trader = new String( "" );
  received_text = new String( "" );
  time_in_force = new String( "" );
  exec_id = new String( "" );
  ioi_id = new String( "" );
  ioi_shares = new String( "" );
  ioi_quality = new String( "" );
  last_msg_sequence_in = 0;
  // The two timestamps come from separate calls, so they can differ if the clock moves between
  // them.
  last_time = Blotter.currentFormattedDateTime();
  transact_time = Blotter.currentFormattedDateTime();
 }

 /*****************************************************************************
  * getQuantity()
  *
  * Returns the quantity.
  */
  public double getQuantity()
 {
  // Rounds half up to six decimal places on every read; the double from 0.1 + 0.2, which is
  // 0.30000000000000004, comes back as 0.3.
  return getBigDecimal( quantity ).doubleValue();
 }

 /*****************************************************************************
  * getExecutedQuantity()
  *
  * Returns the executed quantity.
  */
 public double getExecutedQuantity()
 {
  // Uses the same six-place rounding as getQuantity; setExecutedQuantity has already rounded the
  // stored value once.
  return getBigDecimal( executed_quantity ).doubleValue();
 }

 /*****************************************************************************
  * getLastQuantity()
  */
 public double getLastQuantity()
 {
  return getBigDecimal( last_quantity ).doubleValue();
 }

 /*****************************************************************************
  * getLeavesQuantity()
  */
 public double getLeavesQuantity()
 {
  return getBigDecimal( leaves_quantity ).doubleValue();
 }

 /*****************************************************************************
  * getState()
  */
  public int getState()
 {
  return state;
 }

 /*****************************************************************************
  * getExecId()
  */
 public String getExecId()
 {
  return exec_id;
 }

 /*****************************************************************************
  * getIOIId()
  */
 public String getIOIId()
 {
  return ioi_id;
 }

 /*****************************************************************************
  * getOrderId()
  */
 public String getOrderId()
 {
  return order_id;
 }

 /*****************************************************************************
  * getLastMsgSequenceIn()
  */
 public int getLastMsgSequenceIn()
 {
  return last_msg_sequence_in;
 }

 /*****************************************************************************
  * getPrice()
  */
 public double getPrice()
 {
  // Rounding happens only here, because setPrice stores its argument unrounded.
  return getBigDecimal( price ).doubleValue();
 }

 /*****************************************************************************
  * getAvgPrice()
  */
  public double getAvgPrice()
 {
  // Rounded on read like getPrice, since setAvgPrice also stores its argument unrounded.
  return getBigDecimal( avg_price ).doubleValue();
 }

 /*****************************************************************************
  * getLastPrice()
  */
  public double getLastPrice()
 {
  return getBigDecimal( last_price ).doubleValue();
 }

 /*****************************************************************************
  * getTotal()
  *
  * getTotal() returns the total money involved in the trade.
  */
 public double getTotal()
 {
  // Rounds on read to six places, the same rounding setTotal applied on write.
  return getBigDecimal( total ).doubleValue();
 }

 /*****************************************************************************
  * getExecutedTotal()
  *
  * getExecutedTotal() returns the executed total money involved per trade.
  */
 public double getExecutedTotal()
 {
  return getBigDecimal( executed_total ).doubleValue();
 }

 /*****************************************************************************
  * getOrgClientId()
  */
  public String getOrgClientId()
 {
  // Returns null only if setOrgClientId was given null; copyValues turns a null source value into
  // an empty string.
  return( orgClientId );
 }

 /*****************************************************************************
  * getOrdStat()
  */
  public String getOrdStat()
 {
  return( ordstat );
 }

 /*****************************************************************************
  * getExecTransType()
  */
  public String getExecTransType()
 {
  return( exectranstype );
 }

 /*****************************************************************************
  * getExecType()
  */
 public String getExecType()
 {
  return( exectype );
 }

 /*****************************************************************************
  * getLimitPrice()
  *
  * getLimitPrice() gives us the price of the limit order.
  */
 public double getLimitPrice()
 {
  // Rounded on read only, because setLimitPrice does not round.
  return getBigDecimal( limit_price ).doubleValue();
 }

 /*****************************************************************************
  * getBrokerId()
  */
 public String getBrokerId()
 {
  return broker_id;
 }

 /*****************************************************************************
  * getCusip()
  *
  * getCusip() gives us the cusip of this trade.
  */
  public String getCusip()
 {
  // copyValues treats a value equal to "empty" here as an empty cusip.
  return cusip;
 }

 /*****************************************************************************
  * getOriginator()
  */
  public String getOriginator()
 {
  return originator;
 }

 /*****************************************************************************
  * getSymbol()
  */
  public String getSymbol()
 {
  return symbol;
 }

 /*****************************************************************************
  * getSymbolSfx()
  */
  public String getSymbolSfx()
 {
  return symbol_sfx;
 }

 /*****************************************************************************
  * getClientId()
  */
 public String getClientId()
 {
  return client_id;
 }

 /*****************************************************************************
  * getCancelId()
  */
 public String getCancelId()
 {
  return cancel_id;
 }

 /*****************************************************************************
  * getSide()
  */
 public String getSide()
 {
  return side;
 }

 /*****************************************************************************
  * getType()
  *
  * getType() returns the trading type for this trade.
  */
  public String getType()
 {
  return type;
 }

 /*****************************************************************************
  * getSender()
  */
 public String getSender()
 {
  return sender;
 }

 /*****************************************************************************
  * getTarget()
  */
 public String getTarget()
 {
  return target;
 }

 /*****************************************************************************
  * getSessionID()
  *
  * getSessionID() returns the session_id for the data.
  */
 public String getSessionID()
 {
  return session_id;
 }

 /*****************************************************************************
  * getTargetTrader()
  *
  * getTargetTrader() returns the target trader of this trade.
  */
 public String getTargetTrader()
 {
  return target_trader;
 }

 /*****************************************************************************
  * getReceivedText()
  *
  * getReceivedText() will return any text received with the trade.
  */
  public String getReceivedText()
 {
  // Like getOrgClientId, a null here becomes an empty string when copied by copyValues.
  return received_text;
 }

 /*****************************************************************************
  * getTimeInForce()
  *
  * getTimeInForce() returns the time in force of this order.
  */
  public String getTimeInForce()
 {
  return time_in_force;
 }

 /*****************************************************************************
  * getIOIShares()
  */
 public String getIOIShares()
 {
  return ioi_shares;
 }

 /*****************************************************************************
  * getIOIQuality()
  */
 public String getIOIQuality()
 {
  return ioi_quality;
 }

 /*****************************************************************************
  * getLastTime()
  */
 public String getLastTime()
 {
  return last_time;
 }

 /*****************************************************************************
  * getTransactTime()
  */
  public String getTransactTime()
 {
  return transact_time;
 }

 /*****************************************************************************
  * setQuantity()
  *
  * setQuantity() sets the quantity for the trade.
  */
 public void setQuantity( double q )
 {
  // Rounds before storing, so getQuantity returns the same rounded value. A NaN or infinite
  // argument makes the BigDecimal constructor throw NumberFormatException, and the old quantity is
  // kept.
  quantity = getBigDecimal( q ).doubleValue();
 }

 /*****************************************************************************
  * setExecutedQuantity()
  *
  * setExecutedQuantity() sets the executed quantity for the trade.
  */
 public void setExecutedQuantity( double e )
 {
  // Same six-place rounding on write as setQuantity, with the same NumberFormatException for NaN
  // or infinity.
  executed_quantity = getBigDecimal( e ).doubleValue();
 }

 /*****************************************************************************
  * setLastQuantity()
  */
 public void setLastQuantity( double e )
 {
  last_quantity = getBigDecimal( e ).doubleValue();
 }

 /*****************************************************************************
  * setLeavesQuantity()
  */
 public void setLeavesQuantity( double e )
 {
  leaves_quantity = getBigDecimal( e ).doubleValue();
 }

 /*****************************************************************************
  * setExecId()
  */
 public void setExecId( String s )
 {
  exec_id = s;
 }

 /*****************************************************************************
  * setOrderId()
  */
 public void setOrderId( String s )
 {
  order_id = s;
 }

/*****************************************************************************
 * setLastMsgSequenceIn()
 */
 public void setLastMsgSequenceIn( int n )
 {
   last_msg_sequence_in = n;
 }

 /*****************************************************************************
  * setIOIId()
  */
 public void setIOIId( String s )
 {
  ioi_id = s;
 }

 /*****************************************************************************
  * setState()
  */
  public void setState( int s )
 {
  state = s;
 }

 /*****************************************************************************
  * setOrgClientId()
  */
  public void setOrgClientId( String p )
 {
  orgClientId = p;
 }

 /*****************************************************************************
  * setOrdStat()
  */
  public void setOrdStat( String p )
 {
  ordstat = p;
 }

 /*****************************************************************************
  * setExecTransType()
  */
 public void setExecTransType( String p )
 {
  exectranstype = p;
 }

 /*****************************************************************************
  * setExecType()
  */
  public void setExecType( String p )
 {
  exectype = p;
 }

 /*****************************************************************************
  * setPrice()
  */
 public void setPrice( double p )
 {
  // Stored unrounded; rounding happens in getPrice, and also when copyValues reads the price from
  // this record.
  price = p;
 }

/*****************************************************************************
 * setLastPrice()
 */
 public void setLastPrice( double p )
 {
  last_price = p;
 }

 /*****************************************************************************
  * setLimitPrice()
  *
  * setLimitPrice() sets the limit price for the trade.
  */
 public void setLimitPrice( double p )
 {
  limit_price = p;
 }

 /*****************************************************************************
  * setAvgPrice()
  *
  * setAvgPrice() sets the average price for the trade.
  */
 public void setAvgPrice( double p )
 {
  avg_price = p;
 }

 /*****************************************************************************
  * setTotal()
  *
  * setTotal() sets the total $ involved for the trade.
  */
 public void setTotal( double t )
 {
  // Rounded to six places before storing, like the quantity setters; NaN or infinity throws
  // NumberFormatException.
  total = getBigDecimal( t ).doubleValue();
 }

 /*****************************************************************************
  * setExecutedTotal()
  *
  * setExecutedTotal() sets the total $ of executed shares involved in the
  * trade.
  */
 public void setExecutedTotal( double et )
 {
  executed_total = getBigDecimal( et ).doubleValue();
 }

 /*****************************************************************************
  * setBrokerId()
  */
 public void setBrokerId( String b )
 {
  // Stores the reference as given, null included; a null here makes copyValues throw when this
  // record is its source.
  broker_id = b;
 }

 /*****************************************************************************
  * setCusip()
  */
 public void setCusip( String c )
 {
  cusip = c;
 }

 /*****************************************************************************
  * setOriginator()
  */
  public void setOriginator( String o )
 {
  originator = o;
 }

 /*****************************************************************************
  * setSymbol()
  */
 public void setSymbol( String s )
 {
  symbol = s;
 }

 /*****************************************************************************
  * setSymbolSfx()
  */
 public void setSymbolSfx( String s )
 {
  symbol_sfx = s;
 }

 /*****************************************************************************
  * setClientId()
  */
 public void setClientId( String c )
 {
  client_id = c;
 }

 /*****************************************************************************
  * setCancelId()
  */
  public void setCancelId( String c )
 {
  cancel_id = c;
 }

 /*****************************************************************************
  * setSide()
  */
 public void setSide( String s )
 {
  side = s;
 }

 /*****************************************************************************
  * setType()
  *
  * setType() sets the type for the trade.
  */
 public void setType( String t )
 {
  type = t;
 }

 /*****************************************************************************
  * setTargetTrader()
  *
  * setTargetTrader sets the target trader of this trade.
  */
 public void setTargetTrader( String t )
 {
  target_trader = t;
 }

 /*****************************************************************************
  * setSender()
  */
 public void setSender( String t )
 {
  sender = t;
 }

 /*****************************************************************************
  * setTarget()
  */
 public void setTarget( String t )
 {
  target = t;
 }

 /*****************************************************************************
  * setSessionID()
  */
 public void setSessionID( String value )
 {
  session_id = value;
 }

 /*****************************************************************************
  * setReceivedText()
  *
  * setReceivedText() sets the text received with the trade.
  */
 public void setReceivedText( String t )
 {
  received_text = t;
 }

 /*****************************************************************************
  * setTimeInForce()
  *
  * setTimeInForce() sets the time in force for the trade.
  */
 public void setTimeInForce( String t )
 {
  time_in_force = t;
 }

 /*****************************************************************************
  * setIOIShares()
  */
 public void setIOIShares( String t )
 {
  ioi_shares = t;
 }

 /*****************************************************************************
  * setIOIQuality()
  */
 public void setIOIQuality( String t )
 {
  ioi_quality = t;
 }

 /*****************************************************************************
  * setLastTime()
  */
 public void setLastTime( String t )
 {
  last_time = t;
 }

 /*****************************************************************************
  * setTransactTime()
  */
 public void setTransactTime( String t )
 {
  transact_time = t;
 }

 /*****************************************************************************
  * copyValues()
  *
  * copyValues() copies the values of the given trade into this one.
  */
 public void copyValues( TradeData t )
 {
  // Overwrites every instance field from t through its getters, so the double fields arrive
  // rounded to six places even where t stored them unrounded: a source price of 10.1234567 becomes
  // 10.123457 here. Strings passed to new String or equals must be non-null; only orgClientId and
  // the received text are checked, and a null there becomes an empty string.
  quantity = t.getQuantity();
  executed_quantity = t.getExecutedQuantity();
  leaves_quantity = t.getLeavesQuantity();
  state = t.getState();
  price = t.getPrice();
  avg_price = t.getAvgPrice();
  total = t.getTotal();
  executed_total = t.getExecutedTotal();
  broker_id = new String( t.getBrokerId() );
  // Each debug line runs only when logger.isLog(2) returns true, so its message is not built
  // otherwise.
  if( logger.isLog( 2 ) )
  {
        logger.debug(   name + ":  copyValues - broker id is : " +
                        broker_id );
  }
  client_id = new String( t.getClientId() );
  if( logger.isLog( 2 ) )
  {
        logger.debug( name + ":  copyValues - client id is : " +
                        client_id );
  }
  cancel_id = new String( t.getCancelId() );
  order_id = new String( t.getOrderId() );
  if( logger.isLog( 2 ) )
  {
        logger.debug(   name + ":  copyValues - cusip is : " + t.getCusip() );
  }
  // A source cusip equal to the text "empty" is stored as an empty string; any other value is
  // copied as is.
  if( t.getCusip().equals( "empty" ) )
  {
   cusip = new String( "" );
  }
  else
  {
   cusip = new String( t.getCusip() );
  }
  originator  = new String( t.getOriginator() );
  symbol = new String( t.getSymbol() );
  // Same mapping as for the cusip: "empty" becomes an empty suffix.
  if( t.getSymbolSfx().equals( "empty" ) )
  {
   symbol_sfx = new String( "" );
  }
  else
  {
   symbol_sfx = new String( t.getSymbolSfx() );
  }
  side = new String( t.getSide() );
  type = new String( t.getType() );
  sender  = new String( t.getSender() );
  target = new String( t.getTarget() );
  session_id = new String( t.getSessionID() );
  if( t.getOrgClientId() != null )
  {
   orgClientId = new String( t.getOrgClientId() );
  }
  else
  {
   orgClientId = new String();
  }
  target_trader = new String( t.getTargetTrader() );
  if( t.getReceivedText() != null )
  {
    received_text = new String( t.getReceivedText() );
  }
  else
  {
    received_text = new String();
  }
  limit_price = t.getLimitPrice();
  // These fields share the source's String objects. Strings are immutable, so this behaves like a
  // copy.
  time_in_force = t.getTimeInForce();
  exec_id = t.getExecId();
  ioi_id = t.getIOIId();
  ordstat = t.getOrdStat();
  exectranstype = t.getExecTransType();
  exectype = t.getExecType();
  last_quantity = t.getLastQuantity();
  last_price = t.getLastPrice();
  ioi_shares = new String( t.getIOIShares() );
  ioi_quality = new String( t.getIOIQuality() );
  // Plain int copy; no rounding applies.
  last_msg_sequence_in = t.getLastMsgSequenceIn();
  // toString on a String returns the same text, so both times are copied unchanged; both must be
  // non-null.
  last_time = new String( t.getLastTime().toString() );
  transact_time = new String( t.getTransactTime().toString() );
 }

 /*****************************************************************************
  * getBigDecimal()
  *
  * getBigDecimal() returns a big decimal of the number rounded half up
  * to 6 decimal places.
  */
 static BigDecimal getBigDecimal( double q )
 {
  // Builds the BigDecimal from the double's exact binary value, then sets scale 6 with half-up
  // rounding: 1.25 becomes 1.250000 and 0.30000000000000004 becomes 0.300000. NaN and infinities
  // make the constructor throw NumberFormatException.
  return ( new BigDecimal( q ).setScale( 6, BigDecimal.ROUND_HALF_UP ));
 }
} // EOF TradeData Class
