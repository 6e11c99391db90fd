package com.dalnelin.blotter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide table of TradeData shared by all callers. Keys are a session or firm id, a
 * one-letter tag ("c", "x" or "i") and an id. Every accessor except init locks on the class.
 */
public class TradeInfo {
    protected static final String name;
    private static Map<String, TradeData> trade_table;

    static{
        String s = TradeInfo.class.getName();
        // Simple class name, e.g. "TradeInfo", used as the prefix of log lines.
        name = s.substring(s.lastIndexOf(".") + 1, s.length());
        trade_table = new HashMap<String, TradeData>();
    }

    public static void init(){
        trade_table = new HashMap<String, TradeData>();
    }

    public synchronized static void doEndOfDay(){
        trade_table.clear();
    }

    public synchronized static void doEndOfDay(String id){
    	
     if (!trade_table.isEmpty()){
    	removeElementsFromMap(id + "c");
    	removeElementsFromMap(id + "x");
     }else{
    	 doEndOfDay(); 
     }
    }

    /**
     * For each stored entry, removes the keys made of this prefix plus that entry's client id and
     * plus its cancel id. For example, prefix "S1x" and a stored cancel id "42" remove "S1x42".
     */
    public synchronized static void removeElementsFromMap(String key){
    	// iterate over a copy so entries can be removed from the map meanwhile
    	for (TradeData data : new ArrayList<TradeData>(trade_table.values())){
    		trade_table.remove(key + data.getClientId());
    		trade_table.remove(key + data.getCancelId());
    		
    	}
    }

    public synchronized static TradeData getTradeDataByClientId(String firm_id, String id){
        // Finds entries put by addInfo only when firm_id equals the session ID the entry was
        // stored under.
        return trade_table.get(firm_id + "c" + id);    // add a c to denote it's a client id
    }

    public synchronized static TradeData getTradeDataByCancelId(String firm_id, String id){
        return trade_table.get(firm_id + "x" + id);    // add an x to denote it's a cancel id
    }

    public synchronized static void addInfo(TradeData td){
        if (Blotter.logger != null && Blotter.logger.isLog(2)){
            Blotter.logger.debug(name + ":  " + "addInfo - " + "Here #1!");
        }

        // A null record is ignored without logging beyond the first debug line.
        if (td == null){
            return;
        }

        try{
            if (Blotter.logger != null && Blotter.logger.isLog(2)){
            	
            	Blotter.logger.debug(name + ":  " + "addInfo - " + "Here #2!");
            	Blotter.logger.debug(name + ":  " + "addInfo - " + "client id is : " + td.getClientId());
            	Blotter.logger.debug(name + ":  " + "addInfo - " + "cliend id length is : " + td.getClientId().length());

            }

            // An empty client id stores no "c" entry.
            if (td.getClientId().length() > 0){
                trade_table.put(td.getSessionID() + "c" + td.getClientId(), td);
            }

            if (td.getCancelId().length() > 0){

                trade_table.put(td.getSessionID() + "x" + td.getCancelId(), td);
            }
            
            if(Blotter.logger != null && Blotter.logger.isLog(2))
            	Blotter.logger.debug(name + ":  " + "addInfo - " + "Here #2.1! " + td.getState());

            // Only records with an empty client id get this key. It is just the session ID plus
            // "i", so each such record replaces the previous one from the same session.
            if (td.getClientId().equals("")){
                if (Blotter.logger != null && Blotter.logger.isLog(2)){
                    Blotter.logger.debug(name + ":  " + "addInfo - " + "Here #3!");
                    Blotter.logger.debug(name + ":  " + "addInfo - " + "getSessionID is : " + td.getSessionID() + " - getTarget is : " + td.getTarget());
                }

                trade_table.put(td.getSessionID() + "i" + td.getClientId(), td);   // entries without a client id are keyed with an i
            }

        }catch (Exception e){
            // Any failure, such as a null id, is printed and swallowed. Entries put before it stay
            // in the table.
            e.printStackTrace();
        }

    }
}
