// Stand-in for the maker's toolkit class of the same name: one FIX session as the engine reports it.
package com.dalnelin.appia.javatoolkit.middleware;

public class SessionInfo
{
  protected String sessionID;
  protected String localFirmID;
  protected String remoteFirmID;
  protected String protocolVersion;
  protected int port;
  protected int heartbeatInterval;
  protected String netAddresses;
  protected String description;
  protected String contact;
  protected String encryptionType;
  protected boolean connected = false;
  protected int inMsgSeqNum = 1;
  protected int outMsgSeqNum = 1;

  /**
   * From the fields of encode(), or from a sessions file line after its middleware ID (then the
   * session starts disconnected with sequence numbers 1).
   */
  public SessionInfo(String[] f)
  {
    sessionID = f[0];
    localFirmID = f[1];
    remoteFirmID = f[2];
    protocolVersion = f[3];
    port = Integer.parseInt(f[4]);
    heartbeatInterval = Integer.parseInt(f[5]);
    netAddresses = f[6];
    description = f[7];
    contact = f[8];
    encryptionType = f[9];
    if (f.length > 10)
    {
      connected = Boolean.parseBoolean(f[10]);
      inMsgSeqNum = Integer.parseInt(f[11]);
      outMsgSeqNum = Integer.parseInt(f[12]);
    }
  }

  public String encode()
  {
    return String.join("\u0001", sessionID, localFirmID, remoteFirmID, protocolVersion, "" + port,
        "" + heartbeatInterval, netAddresses, description, contact, encryptionType, "" + connected,
        "" + inMsgSeqNum, "" + outMsgSeqNum);
  }

  /** Takes the state of a newer report of the same session. */
  void update(SessionInfo s)
  {
    connected = s.connected;
    inMsgSeqNum = s.inMsgSeqNum;
    outMsgSeqNum = s.outMsgSeqNum;
  }

  public String getSessionID() { return sessionID; }
  public String getLocalFirmID() { return localFirmID; }
  public String getRemoteFirmID() { return remoteFirmID; }
  public String getProtocolVersion() { return protocolVersion; }
  public int getPort() { return port; }
  public int getHeartbeatInterval() { return heartbeatInterval; }
  public String[] getNetAddresses() { return netAddresses.split(","); }
  public String getDescription() { return description; }
  public String getContact() { return contact; }
  public String getEncryptionType() { return encryptionType; }
  public boolean isConnected() { return connected; }
  public int getInMsgSeqNum() { return inMsgSeqNum; }
  public int getOutMsgSeqNum() { return outMsgSeqNum; }
}
