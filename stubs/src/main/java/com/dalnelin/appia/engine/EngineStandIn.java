// Plain stand-in for the FIX engine that the maker's socket middleware fronts. It listens on the
// loopback address, reads its sessions from a sessions file (engine-sessions.txt in this jar by
// default), answers the requests of MiddlewareInterface clients and routes each posted message to
// the clients of the mirror session (local and remote firm swapped). It speaks no FIX on the wire.
package com.dalnelin.appia.engine;

import com.dalnelin.appia.javatoolkit.middleware.MiddlewareInterface;
import com.dalnelin.appia.javatoolkit.middleware.SessionInfo;
import com.dalnelin.javatoolkit.fix.FixConstants;
import com.dalnelin.javatoolkit.message.MessageData;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

public class EngineStandIn
{
  private static final String SEP = MiddlewareInterface.SEP;

  /** A session as the engine holds it: the middleware ID that sees it, and its live state. */
  static class Session extends SessionInfo
  {
    final String middlewareID;

    Session(String[] line)
    {
      super(Arrays.copyOfRange(line, 1, line.length));
      middlewareID = line[0];
    }

    void setConnected(boolean c) { connected = c; }
    void setInMsgSeqNum(int n) { inMsgSeqNum = n; }
    void setOutMsgSeqNum(int n) { outMsgSeqNum = n; }
  }

  private class Client implements Runnable
  {
    final Socket socket;
    PrintWriter out;
    String middlewareID = "";

    Client(Socket socket)
    {
      this.socket = socket;
    }

    public void run()
    {
      try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8)))
      {
        out = new PrintWriter(socket.getOutputStream(), true, StandardCharsets.UTF_8);
        String line;
        while ((line = in.readLine()) != null)
        {
          String answer;
          try
          {
            answer = "OK" + handle(this, line.split(SEP, -1));
          }
          catch (Exception e)
          {
            answer = "ERR" + SEP + (e.getMessage() == null ? e.toString() : e.getMessage());
          }
          send(answer);
        }
      }
      catch (IOException e)
      {
        // the client went away
      }
      clients.remove(this);
    }

    synchronized void send(String line)
    {
      out.println(line);
    }
  }

  private final List<Session> sessions = new ArrayList<>();
  private final List<Client> clients = new CopyOnWriteArrayList<>();
  private final ServerSocket server;

  public EngineStandIn(int port, InputStream sessionsFile) throws IOException
  {
    BufferedReader r = new BufferedReader(new InputStreamReader(sessionsFile, StandardCharsets.UTF_8));
    String line;
    while ((line = r.readLine()) != null)
    {
      if (!line.isBlank() && !line.startsWith("#"))
      {
        sessions.add(new Session(line.split("\\|", -1)));
      }
    }
    server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    new Thread(() -> {
      try
      {
        while (true)
        {
          Client c = new Client(server.accept());
          clients.add(c);
          Thread t = new Thread(c, "engine-client");
          t.setDaemon(true);
          t.start();
        }
      }
      catch (IOException e)
      {
        // closed
      }
    }, "engine-accept").start();
  }

  public int getPort()
  {
    return server.getLocalPort();
  }

  public void close() throws IOException
  {
    server.close();
    for (Client c : clients)
    {
      c.socket.close();
    }
  }

  private synchronized String handle(Client c, String[] f) throws Exception
  {
    switch (f[0])
    {
      case "REGISTER":
        c.middlewareID = f[1];
        return "";
      case "SESSIONS":
        StringBuilder sb = new StringBuilder();
        for (Session s : sessions)
        {
          if (s.middlewareID.equals(c.middlewareID))
          {
            sb.append(SEP).append(s.encode());
          }
        }
        return sb.toString();
      case "SESSION":
        Session one = own(c, f[1]);
        return one == null ? "" : SEP + one.encode();
      case "POST":
        Session s = own(c, f[2]);
        if (s == null)
        {
          throw new Exception("unknown session " + f[2]);
        }
        if (!s.isConnected())
        {
          throw new Exception("session " + f[2] + " is not connected");
        }
        route(s, f[3], MessageData.decode(f[5]), 23041);
        return "";
      case "OP":
        operator(c, f[1].trim().split("\\s+"));
        return "";
      default:
        throw new Exception("unknown request " + f[0]);
    }
  }

  private void operator(Client c, String[] cmd) throws Exception
  {
    if (cmd[0].equals("EOD") && cmd.length > 1 && cmd[1].equals("ALL"))
    {
      for (Session s : sessions)
      {
        if (s.middlewareID.equals(c.middlewareID))
        {
          endOfDay(s);
        }
      }
      return;
    }
    Session s = cmd.length > 1 ? named(c, cmd[1]) : null;
    Session m = s == null ? null : mirror(s);
    switch (cmd[0])
    {
      case "connect":
      case "disconnect":
        boolean connect = cmd[0].equals("connect");
        // In this stub the named session and its mirror switch together, and each gets a 23210 or
        // 23211 event. A FIX engine brings a session up only after both sides exchange Logon
        // (35=A) messages.
        for (Session x : new Session[] {s, m})
        {
          if (x != null)
          {
            x.setConnected(connect);
            event(x, connect ? 23210 : 23211, "", "");
          }
        }
        break;
      case "EOD":
        endOfDay(s);
        break;
      case "in_msg_seq_num":
        s.setInMsgSeqNum(Integer.parseInt(cmd[2]));
        break;
      case "out_msg_seq_num":
        s.setOutMsgSeqNum(Integer.parseInt(cmd[2]));
        break;
      case "Seq_Reset":
        int next = Integer.parseInt(cmd[2]);
        MessageData reset = new MessageData();
        reset.setValue(FixConstants.NewSeqNo, "" + next);
        route(s, "4", reset, 23040);
        s.setOutMsgSeqNum(next);
        m.setInMsgSeqNum(next);
        break;
      case "Test_Request":
        MessageData test = new MessageData();
        test.setValue(FixConstants.TestReqID, "TEST-" + stamp());
        route(s, "1", test, 23040);
        route(m, "0", test, 23040);
        break;
      case "Resend_Request":
        int end = Integer.parseInt(cmd[3]);
        MessageData resend = new MessageData();
        resend.setValue(FixConstants.BeginSeqNo, "" + Integer.parseInt(cmd[2]));
        resend.setValue(FixConstants.EndSeqNo, "" + end);
        route(s, "2", resend, 23040);
        // This stub answers every Resend Request with a single gap-fill Sequence Reset to end + 1
        // and replays nothing. A FIX counterparty resends the stored messages in the range and
        // gap-fills only the session-level ones.
        MessageData gapFill = new MessageData();
        gapFill.setValue(FixConstants.GapFillFlag, "Y");
        gapFill.setValue(FixConstants.NewSeqNo, "" + (end + 1));
        route(m, "4", gapFill, 23040);
        s.setInMsgSeqNum(end + 1);
        break;
      default:
        throw new Exception("unknown operator command: " + String.join(" ", cmd));
    }
  }

  private void endOfDay(Session s)
  {
    event(s, 23230, "", "");
    s.setInMsgSeqNum(1);
    s.setOutMsgSeqNum(1);
    event(s, 23212, "", "");
  }

  /** Fills the header from s, sends the message to the clients of s's mirror and counts it. */
  private void route(Session s, String msgType, MessageData d, int eventType)
  {
    d.setValue(FixConstants.SenderCompID, s.getLocalFirmID());
    d.setValue(FixConstants.TargetCompID, s.getRemoteFirmID());
    d.setValue(FixConstants.MsgSeqNum, "" + s.getOutMsgSeqNum());
    d.setValue(FixConstants.SendingTime, stamp());
    s.setOutMsgSeqNum(s.getOutMsgSeqNum() + 1);
    Session m = mirror(s);
    if (m != null)
    {
      m.setInMsgSeqNum(m.getInMsgSeqNum() + 1);
      event(m, eventType, msgType, d.encode());
    }
    System.out.println("routed " + s.getSessionID() + " -> " + (m == null ? "nobody" : m.getSessionID()) + " 35=" + msgType + " " + d);
  }

  private void event(Session s, int type, String msgType, String data)
  {
    for (Client c : clients)
    {
      if (c.middlewareID.equals(s.middlewareID))
      {
        c.send(String.join(SEP, "EVT", "" + type, s.getSessionID(), msgType, data));
      }
    }
  }

  private Session own(Client c, String sessionID)
  {
    for (Session s : sessions)
    {
      if (s.middlewareID.equals(c.middlewareID) && s.getSessionID().equals(sessionID))
      {
        return s;
      }
    }
    return null;
  }

  /** The client's session with that session ID or remote firm ID. */
  private Session named(Client c, String name) throws Exception
  {
    for (Session s : sessions)
    {
      if (s.middlewareID.equals(c.middlewareID) && (s.getSessionID().equals(name) || s.getRemoteFirmID().equals(name)))
      {
        return s;
      }
    }
    throw new Exception("unknown session " + name);
  }

  private Session mirror(Session s)
  {
    for (Session m : sessions)
    {
      if (m.getLocalFirmID().equals(s.getRemoteFirmID()) && m.getRemoteFirmID().equals(s.getLocalFirmID()))
      {
        return m;
      }
    }
    return null;
  }

  private static String stamp()
  {
    SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd-HH:mm:ss.SSS");
    f.setTimeZone(TimeZone.getTimeZone("UTC"));
    return f.format(new Date());
  }

  /** Options: -port N (default 12040), -sessions FILE (default: the sessions file in this jar). */
  public static void main(String[] args) throws IOException
  {
    int port = 12040;
    InputStream sessions = EngineStandIn.class.getResourceAsStream("/engine-sessions.txt");
    for (int i = 0; i + 1 < args.length; i += 2)
    {
      if (args[i].equals("-port"))
      {
        port = Integer.parseInt(args[i + 1]);
      }
      else if (args[i].equals("-sessions"))
      {
        sessions = new FileInputStream(args[i + 1]);
      }
    }
    EngineStandIn engine = new EngineStandIn(port, sessions);
    System.out.println("engine stand-in listening on " + InetAddress.getLoopbackAddress().getHostAddress() + ":" + engine.getPort());
  }
}
