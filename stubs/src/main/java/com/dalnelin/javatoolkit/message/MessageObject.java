// Stand-in for the maker's toolkit class of the same name: a message type, a protocol and its data.
package com.dalnelin.javatoolkit.message;

public class MessageObject
{
  private String messageType = "";
  private String protocol = "";
  private MessageData data = new MessageData();

  public void setMessageType(String messageType)
  {
    this.messageType = messageType;
  }

  public String getMessageType()
  {
    return messageType;
  }

  public void setProtocol(String protocol)
  {
    this.protocol = protocol;
  }

  public String getProtocol()
  {
    return protocol;
  }

  public MessageData getMessageData()
  {
    return data;
  }

  public void setMessageData(MessageData data)
  {
    this.data = data;
  }

  public String toString()
  {
    return protocol + " " + messageType + " " + data;
  }
}
