// Stand-in for the maker's toolkit class of the same name: a TCP client of the engine stand-in
// (com.dalnelin.appia.engine.EngineStandIn). One request line at a time gets one answer line
// ("OK" or "ERR" and fields); event lines ("EVT") are delivered to the listener on the client's own
// thread once start has been called. Fields on a line are separated by \u0002.
package com.dalnelin.appia.javatoolkit.middleware;

import com.dalnelin.appia.ExecutionReport;
import com.dalnelin.appia.IndicationOfInterest;
import com.dalnelin.javatoolkit.fix.FixConstants;
import com.dalnelin.javatoolkit.fix.FixMessageObject;
import com.dalnelin.javatoolkit.message.MessageData;
import com.dalnelin.javatoolkit.message.MessageObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class MiddlewareInterface
{
  public static final String SEP = "\u0002";

  private final String host;
  private final int port;
  private final String middlewareID;
  private MiddlewareConfig config = new MiddlewareConfig();
  private MiddlewareEventListener listener;
  private Socket socket;
  private PrintWriter out;
  private final BlockingQueue<String[]> answers = new LinkedBlockingQueue<>();
  private final BlockingQueue<MiddlewareEvent> events = new LinkedBlockingQueue<>();
  /** One object a session, kept current by later fetches and by connect / disconnect events. */
  private final Map<String, SessionInfo> sessions = new HashMap<>();

  MiddlewareInterface(String host, int port, String middlewareID)
  {
    this.host = host;
    this.port = port;
    this.middlewareID = middlewareID;
  }

  public void setMiddlewareEventListener(MiddlewareEventListener listener)
  {
    this.listener = listener;
  }

  public MiddlewareConfig getMiddlewareConfig()
  {
    return config;
  }

  public void setMiddlewareConfig(MiddlewareConfig config)
  {
    this.config = config;
  }

  /** Connects and registers; a refused socket throws java.net.ConnectException. */
  public void open() throws Exception
  {
    socket = new Socket(host, port);
    out = new PrintWriter(socket.getOutputStream(), true, StandardCharsets.UTF_8);
    BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
    Thread reader = new Thread(() -> {
      try
      {
        String line;
        while ((line = in.readLine()) != null)
        {
          String[] f = line.split(SEP, -1);
          if (f[0].equals("EVT"))
          {
            events.add(new MiddlewareEvent(Integer.parseInt(f[1]), f[2], f[3], f[4]));
          }
          else
          {
            answers.add(f);
          }
        }
      }
      catch (Exception e)
      {
        // the engine went away: requests now time out
      }
    }, "middleware-reader-" + middlewareID);
    reader.setDaemon(true);
    reader.start();
    request("REGISTER", middlewareID);
  }

  /** Begins delivering events to the listener, on this client's own thread. */
  public void start()
  {
    Thread delivery = new Thread(() -> {
      while (true)
      {
        try
        {
          MiddlewareEvent me = events.take();
          SessionInfo s = cached(me.getSessionID());
          if (s != null && (me.getEventType() == 23210 || me.getEventType() == 23211))
          {
            s.connected = me.getEventType() == 23210;
          }
          boolean application = me.getEventType() == 23041;
          if (listener != null && (application ? config.ApplicationMessages : config.SessionEvents))
          {
            listener.onMiddlewareEvent(me);
          }
        }
        catch (InterruptedException e)
        {
          return;
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
    }, "middleware-events-" + middlewareID);
    delivery.setDaemon(true);
    delivery.start();
  }

  public SessionInfo[] getAllSessionInfo() throws Exception
  {
    String[] f = request("SESSIONS");
    SessionInfo[] all = new SessionInfo[f.length - 1];
    for (int i = 1; i < f.length; i++)
    {
      all[i - 1] = remember(new SessionInfo(f[i].split("\u0001", -1)));
    }
    return all;
  }

  /** null when this client has no session of that ID. */
  public SessionInfo getSessionInfo(String sessionID) throws Exception
  {
    String[] f = request("SESSION", sessionID);
    return f.length > 1 ? remember(new SessionInfo(f[1].split("\u0001", -1))) : null;
  }

  public void post(String clientMsgID, String sessionID, MessageObject msg) throws Exception
  {
    request("POST", clientMsgID, sessionID, msg.getMessageType(), msg.getProtocol(), msg.getMessageData().encode());
  }

  /** Sends the report's fields as an Execution Report (35=8). */
  public void post(String clientMsgID, String sessionID, ExecutionReport er) throws Exception
  {
    MessageObject msg = new FixMessageObject();
    msg.setMessageType(FixConstants.ExecutionReport);
    MessageData d = msg.getMessageData();
    d.setValue(FixConstants.TargetCompID, er.header.TargetCompID);
    d.setValue(FixConstants.ClOrdID, er.ClOrdID);
    d.setValue(FixConstants.OrderID, er.OrderID);
    d.setValue(FixConstants.ExecID, er.ExecID);
    d.setValue(FixConstants.ExecTransType, er.ExecTransType);
    d.setValue(FixConstants.ExecType, er.ExecType);
    d.setValue(FixConstants.OrdStatus, er.OrdStatus);
    d.setValue(FixConstants.Symbol, er.Symbol);
    if (!er.SymbolSfx.isEmpty())
    {
      d.setValue(FixConstants.SymbolSfx, er.SymbolSfx);
    }
    d.setValue(FixConstants.Side, er.Side);
    d.setDouble(FixConstants.OrderQty, er.OrderQty);
    d.setDouble(FixConstants.LeavesQty, er.LeavesQty);
    d.setDouble(FixConstants.CumQty, er.CumQty);
    d.setDouble(FixConstants.LastPx, er.LastPx);
    d.setDouble(FixConstants.LastShares, er.LastShares);
    d.setDouble(FixConstants.AvgPx, er.AvgPx);
    d.setValue(FixConstants.TransactTime, er.TransactTime);
    d.setValue(FixConstants.Text, er.Text);
    post(clientMsgID, sessionID, msg);
  }

  /** Sends the IOI's fields as an Indication of Interest (35=6). */
  public void post(String clientMsgID, String sessionID, IndicationOfInterest ioi) throws Exception
  {
    MessageObject msg = new FixMessageObject();
    msg.setMessageType(FixConstants.IndicationOfInterest);
    MessageData d = msg.getMessageData();
    d.setValue(FixConstants.TargetCompID, ioi.header.TargetCompID);
    d.setValue(FixConstants.IOIid, ioi.IOIid);
    d.setValue(FixConstants.IOIRefID, ioi.IOIRefID);
    d.setValue(FixConstants.IOITransType, ioi.IOITransType);
    d.setValue(FixConstants.Symbol, ioi.Symbol);
    if (!ioi.SymbolSfx.isEmpty())
    {
      d.setValue(FixConstants.SymbolSfx, ioi.SymbolSfx);
    }
    d.setValue(FixConstants.Side, ioi.Side);
    d.setValue(FixConstants.Text, ioi.Text);
    post(clientMsgID, sessionID, msg);
  }

  public void operatorCommand(String command) throws Exception
  {
    request("OP", command);
  }

  private SessionInfo remember(SessionInfo s)
  {
    synchronized (sessions)
    {
      SessionInfo known = sessions.putIfAbsent(s.getSessionID(), s);
      if (known == null)
      {
        return s;
      }
      known.update(s);
      return known;
    }
  }

  private SessionInfo cached(String sessionID)
  {
    synchronized (sessions)
    {
      return sessions.get(sessionID);
    }
  }

  /** Sends one request line and waits for its answer; an ERR answer is thrown with its text. */
  private synchronized String[] request(String... fields) throws Exception
  {
    out.println(String.join(SEP, fields));
    String[] answer = answers.poll(10, TimeUnit.SECONDS);
    if (answer == null)
    {
      throw new Exception("no answer from the engine at " + host + ":" + port);
    }
    if (answer[0].equals("ERR"))
    {
      throw new Exception(answer[1]);
    }
    return answer;
  }
}
