// Stand-in for the maker's toolkit class of the same name: one event from the engine.
package com.dalnelin.appia.javatoolkit.middleware;

import com.dalnelin.javatoolkit.fix.FixMessageObject;
import com.dalnelin.javatoolkit.message.MessageData;
import com.dalnelin.javatoolkit.message.MessageObject;

public class MiddlewareEvent
{
  private final int eventType;
  private final String sessionID;
  private final String msgType;
  private final String eventData;

  /** eventData is the message in wire form for message events, else the engine's text. */
  public MiddlewareEvent(int eventType, String sessionID, String msgType, String eventData)
  {
    this.eventType = eventType;
    this.sessionID = sessionID;
    this.msgType = msgType;
    this.eventData = eventData;
  }

  public int getEventType() { return eventType; }
  public String getSessionID() { return sessionID; }
  public String getMsgType() { return msgType; }
  public String getEventData() { return eventData; }

  public MessageObject getMessageObject() throws Exception
  {
    MessageObject mo = new FixMessageObject();
    mo.setMessageType(msgType);
    mo.setMessageData(MessageData.decode(eventData));
    return mo;
  }
}
