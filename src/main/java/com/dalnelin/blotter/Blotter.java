/*
 * Runs a Swing trading blotter that connects to an Appia socket middleware and keeps one table row
 * per order or IOI. main parses the command-line options, sets the side, loads the version string,
 * shows a splash screen and then calls init. init builds the banner, the buttons and the Blotter
 * and System Log tabs, then blocks until the middleware is open and started. The static doAccept
 * methods share the static grid, trade_data, AppiaType and logger: each finds a row, sets the text
 * of that row's column-0 button, copies the trade into trade_data and redraws the grid. The pop
 * methods keep at most one live instance of each dialog and bring it to the front instead of
 * opening another.
 */
package com.dalnelin.blotter;

import com.dalnelin.appia.javatoolkit.middleware.Logger;
import com.dalnelin.appia.javatoolkit.middleware.MiddlewareConfig;
import com.dalnelin.appia.javatoolkit.middleware.MiddlewareInterface;
import com.dalnelin.appia.javatoolkit.middleware.MiddlewareInterfaceFactory;
import com.dalnelin.appia.javatoolkit.middleware.SessionInfo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.net.ConnectException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * The instance that main builds is the outer panel holding the banner and the tab pane. A separate
 * MyBaseBlotter kept in grid holds the trade table. Most state is static, so the static handlers
 * below read and write it without needing an instance.
 */
public class Blotter extends MyBaseBlotter
{

  private static final long serialVersionUID = 3727902927850626343L;

  /**
   * Stays null until init's connect loop gets an interface. If getOperatorData or
   * updateOperatorData runs before that, the resulting NullPointerException is caught and printed,
   * and getOperatorData then returns null.
   */
  public static MiddlewareInterface appia_;
  protected static final String name;

  /**
   * Null until init's connect loop reaches Logger.getLogger. The doAccept methods and
   * getRowByClientID call logger.isLog without a null check, so they can run only after init has
   * passed that point.
   */
  protected static Logger logger;
  /**
   * Starts as the simple class name. main then overwrites it with the MiddlewareID plus "_stdout"
   * before calling init, and init uses it as the logger name. For example, "-mid Desk1" gives a
   * logger named "Desk1_stdout", while the middleware registration still uses "Desk1".
   */
  protected static String DEFAULT_MIDDLEWARE_ID;
  private static String DEFAULT_SIDE;
  private static String DEFAULT_HOST;
  private static String DEFAULT_PORT;

  static
  {
    String s = Blotter.class.getName();
    // This takes the simple class name, e.g. "com.dalnelin.blotter.Blotter" gives "Blotter". It
    // prefixes every log line and is the MiddlewareID default shown in usage.
    name = s.substring(s.lastIndexOf(".") + 1, s.length());
    logger = null;
    DEFAULT_MIDDLEWARE_ID = name;
    DEFAULT_SIDE = "buy";
    DEFAULT_HOST = "127.0.0.1";
    DEFAULT_PORT = "12040";
  }

  protected static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd-HH:mm:ss:SSS");

  static
  {
    // The times sent as TransactTime are UTC, as FIX requires, whatever the machine's time zone.
    dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
  }

  /**
   * returns current UTC date in format yyyyMMdd-HH:mm:ss:SSS
   *
   * @return String current date/time formatted as yyyyMMdd-HH:mm:ss:SSS
   */
  protected static String currentFormattedDateTime()
  {
    return dateFormat.format(new Date(System.currentTimeMillis()));
  }

  /**
   * init sets this to ScreenType.BLOTTER.
   */
  int screen_type;

  boolean run_flag = true;
  public final static int BUY_SIDE = 1;
  public final static int SELL_SIDE = 2;

  /**
   * init uses this to decide whether the CONNECT button is shown. The doAccept methods use it to
   * choose button labels, and several pop methods switch on it.
   */
  public static int AppiaType = BUY_SIDE;

  /**
   * Cached copy of every session the middleware reports. init, updateOperatorData and each
   * getOperatorData call replace it. It stays null if the first fetch in init fails.
   */
  public static SessionInfo[] opData;
  public static SessionInfo sinfo;
  public static ClassLoader cl = null;

  public static String senderSubId;

  public static JFrame blotter = null;

  /**
   * doAcceptExecution reads this static field. The other doAccept methods take a parameter of the
   * same name, which hides it inside those methods.
   */
  static int current_row = -1;
  /**
   * Indexed by grid row number, so trade_data[i] belongs to table row i. Entries are created on
   * first use in the INIT state. A null entry means the row has no trade, and the execution,
   * cancel and cancel-reject handlers then leave the row untouched.
   */
  static TradeData trade_data[];
  AppiaSplashScreen ass = null;

  public static BlotterSysLogFrame bslf = null;
  /**
   * The table component placed on the Blotter tab. getRowByClientID searches the TradeData values
   * stored in it, not trade_data.
   */
  static MyBaseBlotter grid = null;
  /**
   * Each dialog reference holds the last instance its pop method created. The pop methods use it
   * to bring an open dialog forward rather than open a second one.
   */
  static NewButtonChoiceDialog nbcd = null;
  static UserDialog ud = null;
  OptionDialog od = null;
  LoginDialog ld = null;
  static CancelDialog cd = null;
  static ExecutionDialog ed = null;
  static IOIDialog id = null;
  IOIDialog id2 = null;
  static IOICancelDialog icd = null;
  static IOIOrderDialog ioio = null;
  ErrorDialog errd = null;
  static DoneInfoDialog di = null;
  static CancelAckDialog cad = null;
  static ModifyOrderDialog mo = null;

  Toolkit tk = Toolkit.getDefaultToolkit();

  JPanel banner = new JPanel();
  JPanel buttons = new JPanel();
  JPanel appialogo = new JPanel();
  JPanel bannerguy = new JPanel();

  JButton options = new JButton();
  JButton connect = new JButton();
  JButton exit = new JButton();

  ImageIcon appiaLogo = new ImageIcon();
  ImageIcon javelinLogo = new ImageIcon();
  JLabel al = new JLabel();
  JLabel jl = new JLabel();

  
  /**
   * Holds exactly two tabs, added in init: the trade grid and the system log.
   */
  static JTabbedPane tp = new JTabbedPane();
  
  
  
  /**
   * Must run after main has set cl, because the logo images are loaded through it. The method
   * returns only after the middleware connection is up or the process has exited. Setting up the
   * interface therefore always finishes before any middleware event reaches the listener
   * registered here.
   */
  public void init(String host, int socket_port, String middleware_id, String type)
  {
    Vector<String> v = new Vector<>();
    v.add("Action");
    v.add("Sender Comp ID");
    v.add("Target Comp ID");
    v.add("ClOrdID");
    v.add("Side");
    v.add("Symbol");
    v.add("Type");
    v.add("Price");
    v.add("Qty");
    v.add("Total");
    v.add("Avg Px");
    v.add("Cum Qty");
    v.add("Exec Total");
    v.add("Last Px");
    v.add("Last Qty");
    v.add("Lvs Qty");
    v.add("Text");
    v.add("Last Time");

    // Rows are indexed straight into this array, so every row number passed to the doAccept
    // methods must stay below 2000.
    trade_data = new TradeData[2000];
    // The 18 header names give the grid its columns in order. Column 0, headed Action, is read
    // back as a JButton by the doAccept methods, which set its text to show the state of the
    // trade.
    grid = new MyBaseBlotter(v);
   
    bslf = new BlotterSysLogFrame();
    screen_type = ScreenType.BLOTTER;

    banner = new JPanel();
    banner.setLayout(new BorderLayout());
    banner.setBackground(new Color(238, 234, 196));
    banner.setVisible(true);
   
    // cl.getResource is called on the static class loader. A NullPointerException is thrown here
    // if init runs before main assigns cl.
    URL appia_logo = cl.getResource("com/dalnelin/blotter/appialogo.gif");
    appiaLogo = new ImageIcon(appia_logo);
    al = new JLabel(appiaLogo);
    
    appialogo = new JPanel();
    appialogo.setLayout(new BorderLayout());
    appialogo.setBackground(new Color(238, 234, 196));
    appialogo.add(al, BorderLayout.WEST);
    appialogo.setVisible(true);
    banner.add(appialogo, BorderLayout.WEST);
    
    URL javelin_logo = cl.getResource("com/dalnelin/blotter/bannerguy.gif");
    javelinLogo = new ImageIcon(javelin_logo);
    jl = new JLabel(javelinLogo);
    
    
    // This recomputes the AppiaType value that main already set, ignoring case like main. Any
    // string other than "buy" or "sell" ends as BUY_SIDE.
    if (type.equalsIgnoreCase("buy"))
    	AppiaType = BUY_SIDE;
    else if (type.equalsIgnoreCase("sell"))
    	AppiaType = SELL_SIDE;
    else
    	AppiaType = BUY_SIDE; // default to BUY-SIDE
    
    bannerguy = new JPanel();
    bannerguy.setLayout(new BorderLayout());
    bannerguy.setBackground(new Color(238, 234, 196));
    bannerguy.add(jl, BorderLayout.EAST);
    bannerguy.setVisible(true);
    banner.add(bannerguy, BorderLayout.EAST);
    
    // Buttons are laid out left to right in the order they are added: CONNECT (buy side only),
    // OPTIONS, then EXIT.
    buttons = new JPanel();
    buttons.setLayout(new FlowLayout());
    buttons.setBackground(new Color(238, 234, 196));
    buttons.setVisible(true);
    
    options = new JButton("OPTIONS");
    options.setBackground(new Color(202, 198, 165));
    options.setSize(88,27);
    // OPTIONS opens or raises the single OptionDialog through popSetup. Any exception is printed
    // and the blotter keeps running.
    options.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          try {
        	  popSetup();
          }
          catch(Exception ee) {
            ee.printStackTrace();
          }
        }
      });
    
    // Only a buy-side blotter gets a CONNECT button, which opens the LoginDialog through popLogin.
    // A sell-side blotter shows only OPTIONS and EXIT.
    if (AppiaType == BUY_SIDE) {
    	connect = new JButton("CONNECT");
    	connect.setBackground(new Color(202, 198, 165));
        connect.setSize(88,27);
        connect.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
              try {
            	  popLogin();
              }
              catch(Exception ee) {
                ee.printStackTrace();
              }
            }
          });
        buttons.add(connect);
    }
    
    exit = new JButton("EXIT");
    exit.setBackground(new Color(202, 198, 165));
    exit.setSize(88,27);
    // EXIT ends the JVM at once with status 0, the same as closing the main frame.
    exit.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          try {
        	  System.exit(0);
          }
          catch(Exception ee) {
            ee.printStackTrace();
          }
        }
      });
    
    
    
    buttons.add(options);
    buttons.add(exit);
    banner.add(buttons, BorderLayout.CENTER);
    
    
    this.setLayout(new BorderLayout());
    this.add("North", banner);
    this.setSize(new Dimension(780, 550));
    

    this.add(tp, BorderLayout.CENTER);
    this.setBackground(new Color(238, 234, 196));
    
    
    // The spaces padding the titles widen both tabs equally. The second tab shows the static
    // syslog component of BlotterSysLogFrame.
    tp.addTab("                      Blotter                       ", null, grid, null);
    tp.addTab("                      System Log                    ", null, BlotterSysLogFrame.syslog, null);
    tp.setBackground(new Color(217, 211, 172));
    
    // An empty row is added up front. The doAccept methods fill the current row and add the next
    // empty one only after the current row has been used.
    addNewRow();
    mainTable.setRowHeight(30);

    grid.setSize(500, 500);
    
    grid.setTableBackground(new Color(202, 198, 165));
    grid.setHeaderBackground(new Color(217, 211, 172));
    grid.setMainTableBackground(new Color(217, 211, 172));
    this.setVisible(true);

    // This local boolean hides the connect button field for the rest of init. The loop never gives
    // up on general exceptions: it retries once per second until every step succeeds. A refused
    // connection is treated differently: it prints usage and exits with status 1.
    boolean connect = false;
    while (!connect)
    {
      try
      {
        // Each pass asks the factory for a fresh interface and reassigns appia_. Because the
        // logger is only created on the following line, a failure here on the first pass leaves
        // logger null, which is why both catch blocks check it.
        appia_ = MiddlewareInterfaceFactory.getSocketMiddlewareInterface(host, socket_port, middleware_id, false);
        logger = Logger.getLogger(DEFAULT_MIDDLEWARE_ID);
        appia_.setMiddlewareEventListener(new SocketMiddlewareEventListener());
        appia_.open();
        logger.setLogMask(255);
        Logger.setLogKeep(10);
        logger.trace(name + " " + Version.getVersionString());
        logger.trace(name + " got Appia MiddlewareInterface[" + middleware_id + "] at " + host + ":" + socket_port);

        // The config is read, changed and written back before start() is called, so application
        // messages and session events are both enabled while the middleware is already open but
        // not yet started.
        MiddlewareConfig mc_ = appia_.getMiddlewareConfig();
        mc_.ApplicationMessages = true;
        mc_.SessionEvents = true;
        appia_.setMiddlewareConfig(mc_);
        logger.trace(name + " initiating SocketMiddlewareEventListener.");
        appia_.start();

        // The flag is set only once the middleware is configured and started. An exception from
        // any step is logged by the generic catch, and the loop tries again.
        connect = true;
        
        
      }
      catch (ConnectException cxne)
      {
        if (logger != null)
        {
          logger.warning("SocketException thrown.  Socket connect " + host + ":" + socket_port + " unsuccessful.  Check usage parameters against Appia Socket Middleware attributes");
        }
        System.err.println("SocketException thrown.  Socket connect " + host + ":" + socket_port + " unsuccessful.\n" + "Check usage parameters against Appia Socket Middleware attributes\n");
        printUsage();
        System.exit(1);
      }
      catch (Exception e)
      {
        {
          if (logger != null)
          {
            logger.warning("Exception thrown:  " + e.getMessage());
          }
          e.printStackTrace();
          try
          {
            Thread.sleep(1000);
          }
          catch (Exception ie)
          {
            ie.printStackTrace();
          }
        }
      }
    }

    try
    {
      // Fetched once the connection is up. A failure here is only printed and leaves opData as it
      // was, which is null on this first fetch.
      opData = appia_.getAllSessionInfo();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public static void updateOperatorData()
  {
    try
    {
      opData = appia_.getAllSessionInfo();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Refreshes opData, then scans it in array order. For each entry it tries the remote firm ID
   * first and then the session ID against the trimmed argument, returning the first hit. For
   * example, " ABC " matches an entry whose remote firm ID is "ABC". It returns null when nothing
   * matches, and also when any exception occurs, such as a null FirmID or a null appia_.
   */
  public static SessionInfo getOperatorData(String FirmID)
  {
    try
    {
      opData = appia_.getAllSessionInfo();
      for (int i = 0; i < opData.length; i++)
      {
        if (opData[i].getRemoteFirmID().equals(FirmID.trim()))
        {
          return opData[i];
        }
        else
        {
          if (opData[i].getSessionID().equals(FirmID.trim()))
          {
            return opData[i];
          }
        }
      }
      return null;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Every option that takes a value needs a next argument that does not start with "-". For
   * example, "-host -port 9000" stops with "missing net address" and status 1. Any word without a
   * leading dash, any unknown option and "-h" all print usage and exit with status 1.
   */
  public static void main(String[] argv)
  {
    String host = DEFAULT_HOST;
    String port = DEFAULT_PORT;
    String middlewareID = DEFAULT_MIDDLEWARE_ID;
    String side = DEFAULT_SIDE;
    for (int i = 0; i < argv.length; i++)
    {
      String arg = argv[i];

      if (!arg.startsWith("-"))
      {
        System.err.println("error: unexpected argument - " + arg);
        printUsage();
        System.exit(1);
      }
      else if (arg.equals("-host"))
      {
        if (i == argv.length - 1 || argv[i + 1].startsWith("-"))
        {
          System.err.println("error: missing net address");
          System.exit(1);
        }
        host = argv[++i];
      }
      else if (arg.equals("-port"))
      {
        if (i == argv.length - 1 || argv[i + 1].startsWith("-"))
        {
          System.err.println("error: missing port");
          System.exit(1);
        }
        port = argv[++i];
      }
      else if (arg.equals("-mid"))
      {
        if (i == argv.length - 1 || argv[i + 1].startsWith("-"))
        {
          System.err.println("error: missing AppiaSocketMiddleware MiddlewareID");
          System.exit(1);
        }
        middlewareID = argv[++i];
      }
      else if (arg.equals("-s"))
      {
        if (i == argv.length - 1 || argv[i + 1].startsWith("-"))
        {
          System.err.println("error: missing blotter type: <buy|sell>");
          System.exit(1);
        }
        side = argv[++i];
      }
      else if (arg.equals("-h"))
      {
        printUsage();
        System.exit(1);
      }
      else
      {
        System.err.println("error: unexpected option : " + arg);
        printUsage();
        System.exit(1);
      }
    }

    // The port stays a string until all options are read, and is then parsed once. A value such as
    // "12o40" prints usage and exits with status 1 before anything connects.
    int port_ = 0;
    try
    {
      port_ = Integer.parseInt(port);
    }
    catch (NumberFormatException e)
    {
      System.err.println("error: invalid port argument : " + port);
      printUsage();
      System.exit(1);
    }
    
    // The version string is worked out before init logs it and before the frame title uses it. An
    // IOException here is printed and startup continues.
    try
    {
        Version.determineVersionString();
    }
    catch(IOException ioe)
    {
        ioe.printStackTrace();
    }

    // This rule differs from the one in init: here any value other than "buy" (in any case) gives
    // SELL_SIDE. init then recomputes the value and keeps its own result. For example, "-s short"
    // becomes SELL_SIDE here but ends as BUY_SIDE after init.
    if (side.equalsIgnoreCase("BUY"))
    	AppiaType = BUY_SIDE;
    else
    	AppiaType = SELL_SIDE;
    // The panel is constructed before cl is assigned. That works because only init, not the field
    // initializers, reads cl.
    Blotter g = new Blotter();
    cl = Blotter.class.getClassLoader();
    
    
    AppiaSplashScreen.showSplash(5000);   // show the splash screen for 5 seconds   

    // This is changed before init so that init's logger gets the suffixed name. Any usage text
    // printed from now on shows the suffixed default.
    DEFAULT_MIDDLEWARE_ID = middlewareID + "_stdout";
    
    // TradeInfo is initialised before init opens the connection that delivers trade events.
    TradeInfo.init();
    
    // init blocks until connected, so the outer frame with the Appia title is created and shown
    // only after the middleware has started.
    g.init(host, port_, middlewareID, side);
    JFrame frame = new JFrame();
    frame.getContentPane().add(g);
    // Closing the window ends the JVM with status 0, like the EXIT button.
    frame.addWindowListener(
        new WindowAdapter()
        {
          public void windowClosing(WindowEvent e)
          {
            System.exit(0);
          }
        }
    );
    frame.setSize(1250, 300);
    frame.setTitle("Appia Blotter " + Version.getVersionString() + " : for demonstration purposes only!");
    frame.setVisible(true);
  }

  /**
   * Written to standard error. The default MiddlewareID it shows is whatever DEFAULT_MIDDLEWARE_ID
   * holds when it is called: the class name before main's reassignment, or "<mid>_stdout" after
   * it, for example when init's connection is refused.
   */
  private static void printUsage()
  {
    StringBuffer use = new StringBuffer();
    use.append("usage: java com.dalnelin.blotter." + name + " (options) ...\n\n");
    use.append("options:\n");
    use.append("  -host host   Specify network address of Appia Server.\n");
    use.append("               Default host: " + DEFAULT_HOST + ".\n");
    use.append("  -port port   Specify Appia's SocketMiddlware Port.\n");
    use.append("               Default port: " + DEFAULT_PORT + "\n");
    use.append("  -mid name    Specify this application's MiddlewareID registration.\n");
    use.append("               Default MiddlewareID: " + DEFAULT_MIDDLEWARE_ID + "\n");
    use.append("  -s type      Specify whether this applicatoin will use BUY-SIDE or SELL-SIDE blotter. (Required)\n");
    use.append("               Default side: " + DEFAULT_SIDE + "\n");
    use.append("  -h           This help screen.\n");
    System.err.println(use);
  }

   
  
  /**
   * If the last UserDialog still exists it is raised. Otherwise a new one is built on a new,
   * separate JFrame. Both sides use DialogStyle.CLIENT_TRADE, so AppiaType does not change the
   * result. A constructor exception is printed and leaves ud as it was.
   */
  public static void popDialog()
  {
    if (ud != null)
    {
      if (ud.dialogExists())
      {
        ud.toFront();
      }
      else
      {
        JFrame myFrame = new JFrame();
        switch (AppiaType)
        {
          case SELL_SIDE:
            try
            {
              ud = new UserDialog(myFrame, DialogStyle.CLIENT_TRADE);
            }
            catch (Exception e)
            {
              e.printStackTrace();
            }
            break;

          case BUY_SIDE:
          default:
            try
            {
              ud = new UserDialog(myFrame, DialogStyle.CLIENT_TRADE);
            }
            catch (Exception e)
            {
              e.printStackTrace();
            }
            break;
        }
      }
    }
    else
    {
      JFrame myFrame = new JFrame();
      switch (AppiaType)
      {
        case SELL_SIDE:
          try
          {
            ud = new UserDialog(myFrame, DialogStyle.CLIENT_TRADE);
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
          break;

        case BUY_SIDE:
        default:
          try
          {
            ud = new UserDialog(myFrame, DialogStyle.CLIENT_TRADE);
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
          break;
      }
    }
  }

  /**
   * Same reuse pattern as popDialog. Both side cases build an identical ExecutionDialog for td,
   * and a failed construction keeps the previous ed.
   */
  public static void popExecution(TradeData td)
  {
    if (ed != null)
    {
      if (ed.dialogExists())
      {
        ed.toFront();
      }
      else
      {
        JFrame myFrame = new JFrame();
        switch (AppiaType)
        {
          case SELL_SIDE:
            try
            {
              ed = new ExecutionDialog(myFrame, td);
            }
            catch (Exception e)
            {
              e.printStackTrace();
            }
            break;
          case BUY_SIDE:
          default:
            try
            {
              ed = new ExecutionDialog(myFrame, td);
            }
            catch (Exception e)
            {
              e.printStackTrace();
            }
        }
      }
    }
    else
    {
      JFrame myFrame = new JFrame();
      switch (AppiaType)
      {
        case SELL_SIDE:
          try
          {
            ed = new ExecutionDialog(myFrame, td);
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
          break;
        case BUY_SIDE:
        default:
          try
          {
            ed = new ExecutionDialog(myFrame, td);
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
      }
    }
  }

  /**
   * Same reuse pattern without a try block, so an exception from the CancelAckDialog constructor
   * reaches the caller.
   */
  public static void popCancelAck(TradeData td)
  {
    if (cad != null)
    {
      if (cad.dialogExists())
      {
        cad.toFront();
      }
      else
      {
        JFrame myFrame = new JFrame();
        cad = new CancelAckDialog(myFrame, td);
      }
    }
    else
    {
      JFrame myFrame = new JFrame();
      cad = new CancelAckDialog(myFrame, td);
    }
  }

  /**
   * Instance method because the dialog's owner is the frame that contains this panel, found
   * through ComponentUtil. It is reached from the CONNECT button, which exists only on a buy-side
   * blotter.
   */
  public void popLogin()
  {
    if (ld != null)
    {
      if (ld.dialogExists())
      {
        ld.toFront();
      }
      else
      {
    	  JFrame myFrame = ComponentUtil.getFrame(this);
    	  ld = new LoginDialog(myFrame, 1);
      }
    }
    else
    {
      JFrame myFrame = ComponentUtil.getFrame(this);
      ld = new LoginDialog(myFrame, 1);
    }
  }

  /**
   * Reached from the OPTIONS button. It reuses a live OptionDialog or creates one owned by this
   * panel's frame.
   */
  public void popSetup()
  {
    if (od != null)
    {
      if (od.dialogExists())
      {
        od.toFront();
      }
      else
      {
        JFrame myFrame = ComponentUtil.getFrame(this);
        od = new OptionDialog(myFrame);
      }
    }
    else
    {

      JFrame myFrame = ComponentUtil.getFrame(this);
      od = new OptionDialog(myFrame);
    }
  }

  /**
   * Unlike popLogin and popSetup, the IOI dialog gets a new, unowned JFrame rather than the
   * blotter's frame.
   */
  public static void popIOI()
  {
    if (id != null)
    {
      if (id.dialogExists())
      {
        id.toFront();
      }
      else
      {
        JFrame myFrame = new JFrame();
        id = new IOIDialog(myFrame);
      }
    }
    else
    {
      JFrame myFrame = new JFrame();
      id = new IOIDialog(myFrame);
    }
  }

  /**
   * Keeps one IOICancelDialog. When the last one is still open it is only raised, so the TradeData
   * passed in this time is not shown.
   */
  static void popCancelIOI(TradeData t)
  {
    if (icd != null)
    {
      if (icd.dialogExists())
      {
        icd.toFront();
      }
      else
      {
        JFrame myFrame = new JFrame();
        icd = new IOICancelDialog(myFrame, t);
      }
    }
    else
    {
      JFrame myFrame = new JFrame();
      icd = new IOICancelDialog(myFrame, t);
    }
  }

  /**
   * Both side cases build the same CancelDialog for t. A construction error is printed and leaves
   * cd unchanged.
   */
  static void popCancelDialog(TradeData t)
  {
    if (cd != null)
    {
      if (cd.dialogExists())
      {
        cd.toFront();
      }
      else
      {
        JFrame myFrame = new JFrame();
        switch (AppiaType)
        {
          case SELL_SIDE:
            try
            {
              cd = new CancelDialog(myFrame, t);
            }
            catch (Exception e)
            {
              e.printStackTrace();
            }
            break;

          case BUY_SIDE:
          default:
            try
            {
              cd = new CancelDialog(myFrame, t);
            }
            catch (Exception e)
            {
              e.printStackTrace();
            }
            break;
        }
      }
    }
    else
    {
      JFrame myFrame = new JFrame();
      switch (AppiaType)
      {
        case SELL_SIDE:
          try
          {
            cd = new CancelDialog(myFrame, t);
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
          break;

        case BUY_SIDE:
        default:
          try
          {
            cd = new CancelDialog(myFrame, t);
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
          break;
      }
    }
  }

  /**
   * Same reuse pattern. An existing IOIOrderDialog keeps the trade it was opened with.
   */
  static void popIOIOrder(TradeData t)
  {
    if (ioio != null)
    {
      if (ioio.dialogExists())
      {
        ioio.toFront();
      }
      else
      {
        JFrame myFrame = new JFrame();
        ioio = new IOIOrderDialog(myFrame, t);
      }
    }
    else
    {
      JFrame myFrame = new JFrame();
      ioio = new IOIOrderDialog(myFrame, t);
    }
  }

  /**
   * Same reuse pattern. While a ModifyOrderDialog exists, later calls only raise it and ignore t.
   */
  public static void popModifyOrderDialog(TradeData t)
  {
    if (mo != null)
    {
      if (mo.dialogExists())
      {
        mo.toFront();
      }
      else
      {
        JFrame myFrame = new JFrame();
        mo = new ModifyOrderDialog(myFrame, t);
      }
    }
    else
    {
      JFrame myFrame = new JFrame();
      mo = new ModifyOrderDialog(myFrame, t);
    }
  }

  /**
   * Both side cases build the same DoneInfoDialog. A failure is printed and leaves di unchanged.
   */
  public static void popDoneInfo(TradeData t)
  {
    if (di != null)
    {
      if (di.dialogExists())
      {
        di.toFront();
      }
      else
      {
        JFrame myFrame = new JFrame();

        switch (AppiaType)
        {
          case SELL_SIDE:
            try
            {
              di = new DoneInfoDialog(myFrame, t);
            }
            catch (Exception e)
            {
              e.printStackTrace();
            }
            break;

          case BUY_SIDE:
          default:
            try
            {
              di = new DoneInfoDialog(myFrame, t);
            }
            catch (Exception e)
            {
              e.printStackTrace();
            }
            break;
        }
      }
    }
    else
    {
      JFrame myFrame = new JFrame();
      switch (AppiaType)
      {
        case SELL_SIDE:
          try
          {
            di = new DoneInfoDialog(myFrame, t);
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
          break;

        case BUY_SIDE:
        default:
          try
          {
            di = new DoneInfoDialog(myFrame, t);
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
          break;
      }
    }
  }

  /**
   * Linear scan over the grid's rows, comparing each row's TradeData by client ID and target. It
   * returns the first matching row or -1. Rows with no TradeData are skipped. The doAccept methods
   * use -1 as the signal to fall back to the current row.
   */
  public static int getRowByClientID(String targ, String id)
  {
    int current_row_count = grid.getNumRows();

    if (logger.isLog(2))
    {
      logger.debug(name + ":  getRowByClientID - current row count is : " + current_row_count);
      logger.debug(name + ":  getRowByClientID - target is : " + targ + " and id is : " + id);
    }

    for (int i = 0; i < current_row_count; i++)
    {
      TradeData r = grid.getRowValues(i);
      if (r != null)
      {
        if (logger.isLog(2))
        {
          logger.debug(name + ":  getRowByClientID - IN LOOP - i is : " + i + " r.getClientId is : " + r.getClientId() + " and r.getTarget is : " + r.getTarget());
        }

        if (r.getClientId().equals(id) && r.getTarget().equals(targ))
        {
          return i;
        }
      }
    }
    return -1;
  }

  public static int getRowByIOIId(String targ, String id)
  {
    // The grid does not show IOI ids, so the rows' trade data is scanned. -1 means no row holds
    // that IOI id from that target.
    for (int i = 0; i < grid.getNumRows(); i++)
    {
      if (trade_data[i] != null && trade_data[i].getIOIId().equals(id) && trade_data[i].getTarget().equals(targ))
      {
        return i;
      }
    }
    return -1;
  }

  /**
   * Asks the middleware directly for one session rather than scanning opData. It returns null when
   * the call throws.
   */
  public static SessionInfo getOperatorDataById(String id)
  {
    SessionInfo sinfo = null;
    try
    {
      sinfo = appia_.getSessionInfo(id);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return sinfo;
  }

  /**
   * Writes t into the table row. This row value is what getRowByClientID later searches, so a
   * trade can be matched only after it has passed through here.
   */
  public static void fillGridWithInfo(TradeData t, int row)
  {
    if (logger.isLog(2))
    {
      logger.debug(name + ":  fillGridWithInfo - updating grid with info here! TradeData State: " + t.getState());
    }
    grid.setRowValues(row, t);
  }

  /**
   * Updates an existing row, or fills the current empty row. For example, a trade from target
   * "XYZ" with client ID "A1" already shown in row 3 gives r = 3, and row 3 is updated in place.
   * An unmatched trade takes current_row, and a fresh empty row is then appended.
   */
  public static void doAcceptOrder(TradeData t, int current_row)
  {
    if (logger.isLog(2))
    {
      logger.debug(name + ":  doAcceptOrder method invoked.");
    }

    // This first value is used only by the debug line below. The row's own button replaces it
    // before any text is set.
    JButton button_Order = xactionButton;

    if (logger.isLog(2))
    {
      logger.debug(name + ":  doAcceptOrder -  button is : " + button_Order.getText());
    }

    int r;

    if (t != null)
    {
      if (logger.isLog(2))
      {
        logger.debug(name + ":  doAcceptOrder - #2 t is not null");
      }
      r = getRowByClientID(t.getTarget(), t.getClientId());

      if (logger.isLog(2))
      {
        logger.debug(name + ":  doAcceptOrder - R is : " + r + " ande current row is : " + current_row);
      }

      if (r < 0)
      {
        r = current_row;
      }
    } //end of if t!= null
    else
    {
      if (logger.isLog(2))
      {
        logger.debug(name + ":  doAcceptOrder - #2 t is NULL");
      }
      r = current_row;
    }

    if (logger.isLog(2))
    {
      logger.debug(name + ":  doAcceptOrder - prior to check of buy/sell - originator is : " + t.getOriginator());
    }

    // The label depends on whether this blotter's own side originated the order. An order
    // originated here shows "PNew", and one from the other side shows "Execute". The label goes on
    // row r's column-0 button, which for a new order is the last row's xactionButton.
    button_Order = (JButton) getValueAt(r, 0);
    if (AppiaType == BUY_SIDE)
    {
      if ("BUY".equals(t.getOriginator()))
      {
        button_Order.setText("PNew");
      }
      else
      {
        if (logger.isLog(2))
        {
          logger.debug(name + ":  doAcceptOrder - am setting execute here #1");
        }
        button_Order.setText("Execute");
      }
    }
    else if (AppiaType == SELL_SIDE)
    {
      if ("SELL".equals(t.getOriginator()))
      {
        button_Order.setText("PNew");
      }
      else
      {
        if (logger.isLog(2))
        {
          logger.debug(name + ":  doAcceptOrder - am setting execute here #2");
        }
        button_Order.setText("Execute");
      }
    }

    // A missing entry is created in the INIT state so that copyValues has a target. After the copy
    // it holds the same values as the grid row.
    if (trade_data[r] == null)
    {
      trade_data[r] = new TradeData(TradeState.INIT);
    }

    if (logger.isLog(2))
    {
      logger.debug(name + ":  doAcceptOrder - #4 - R is : " + r + " and current row is : " + current_row);
      logger.debug(name + ":  doAcceptOrder - button is : " + button_Order.getText());
    }

    trade_data[r].copyValues(t);
    fillGridWithInfo(t, r);
    // A new empty row is added only when the order took the current row, not when an existing
    // row was updated.
    if (r == current_row)
    {
      addNewRow();
    }
  }

  /**
   * Same row lookup as doAcceptOrder, by target and client ID with a fall back to the current row.
   * It never appends a new row, and it ends with refreshTable.
   */
  public static void doAcceptIOIOrder(TradeData t, int current_row)
  {
    if (logger.isLog(2))
    {
      logger.debug(name + ":  doAcceptIOIOrder method invoked");
    }

    JButton button_IOIOrder = xactionButton;
    JButton button = xactionButton;

    if (logger.isLog(2))
    {
      logger.debug(name + ":  doAcceptIOIOrder - button is : " + button_IOIOrder.getText());
    }

    int r;

    if (t != null)
    {
      if (logger.isLog(2))
      {
        logger.debug(name + ":  doAcceptIOIOrder - #2 t is not null");
      }
      r = getRowByClientID(t.getTarget(), t.getClientId());

      if (logger.isLog(2))
      {
        logger.debug(name + ":  doAcceptIOIOrder - R is : " + r + " and current row is : " + current_row);
      }

      if (r < 0)
      {
        r = current_row;
      }
    }
    else
    {
      if (logger.isLog(2))
      {
        logger.debug(name + ":  doAcceptIOIOrder - #2 t is NULL");
      }
      r = current_row;
    }

    button = (JButton) getValueAt(r, 0);

    if (AppiaType == BUY_SIDE)
    {
      if (logger.isLog(2))
      {
        logger.debug(name + ":  doAcceptIOIOrder - accept IOI Order - originator is : " + t.getOriginator());
      }

      if ("BUY".equals(t.getOriginator()))
      {
        button.setText("PNew");
        if (logger.isLog(2))
        {
          logger.debug(name + ":  doAcceptIOIOrder - accept IOI Order - Here #1!");
        }
      }
      else
      {
        button.setText("Execute");
        if (logger.isLog(2))
        {
          logger.debug(name + ":  doAcceptIOIOrder - accept IOI Order - Here #2!");
        }
      }
    }
    else if (AppiaType == SELL_SIDE)
    {
      if ("SELL".equals(t.getOriginator()))
      {
        button_IOIOrder.setText("PNew");
        if (logger.isLog(2))
        {
          logger.debug(name + ":  doAcceptIOIOrder - accept IOI Order - Here #3!");
        }
      }
      else
      {
        button_IOIOrder.setText("Execute");
        if (logger.isLog(2))
        {
          logger.debug(name + ":  doAcceptIOIOrder - accept IOI Order - Here #4!");
        }
      }
    }

    // The try block covers only the creation of a missing entry. An exception here is printed, and
    // the copy below still runs.
    try
    {
      if (trade_data[r] == null)
      {
        trade_data[r] = new TradeData(TradeState.INIT);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

    if (logger.isLog(2))
    {
      logger.debug(name + ":  doAcceptIOIOrder - button is : " + button_IOIOrder.getText());
      logger.debug(name + ":  doAcceptIOIOrder - #4 - R is : " + r + " and current row is : " + current_row);
    }

    trade_data[r].copyValues(t);
    fillGridWithInfo(t, r);
    refreshTable();
  }

  /**
   * Takes no row parameter, so the fallback row is the static current_row field. An execution
   * whose row has no trade_data entry is dropped without changing the table.
   */
  public static void doAcceptExecution(TradeData t)
  {
    if (logger.isLog(2))
    {
      logger.debug(name + ":  doAcceptExecution method invoked");
    }

    JButton button_EXEC = xactionButton;

    if (logger.isLog(2))
    {
      logger.debug(name + ":  doAcceptExecution - button is : " + button_EXEC.getText());
    }

    int r;

    if (t != null)
    {
      r = getRowByClientID(t.getTarget(), t.getClientId());

      if (logger.isLog(2))
      {
        logger.debug(name + ":  doAcceptExecution - #4 - T IS NOT NULL - R is : " + r + " and current row is : " + current_row);
      }

      if (r < 0)
      {
        r = current_row;
      }
    }
    else
    {
      r = current_row;
      if (logger.isLog(2))
      {
        logger.debug(name + ":  doAcceptExecution - #4 - R is : " + r + " and current row is : " + current_row);
      }
    }

    if (trade_data[r] == null)
    {
      return;
    }

    if (logger.isLog(2))
    {
      logger.debug(name + ":  doAcceptExecution - #1!");
    }

    trade_data[r].copyValues(t);

    button_EXEC = (JButton) getValueAt(r, 0);

    if (logger.isLog(2))
    {
      logger.debug(name + ":  doAcceptExecution - #2!");
      logger.debug(name + ":  doAcceptExecution - Here #2 button is : " + button_EXEC.getText());
      logger.debug(name + ":  doAcceptExecution - Here #2.1 r is : " + r);
    }

    // Chooses the button label from the trade state. DONE shows "Done" only when there is no
    // cancel ID. PENDING_EXEC shows "Modify" for a BUY originator and "Execute" for a SELL
    // originator, provided there is no cancel ID. States whose conditions fail keep the current
    // label. Any state not listed is reported on standard error.
    switch (t.getState())
    {
      case TradeState.CANCEL:
        button_EXEC.setText("Cancelled");
        break;
      case TradeState.FILL:
        button_EXEC.setText("Filled");
        break;
      case TradeState.DONE:
        if (t.getCancelId().equals(""))
        {
          button_EXEC.setText("Done");
        }
        break;
      case TradeState.PENDING_EXEC:
        if (t.getOriginator().equals("BUY") && t.getCancelId().equals(""))
        {
          button_EXEC.setText("Modify");
        }
        else if (t.getOriginator().equals("SELL") && t.getCancelId().equals(""))
        {
          button_EXEC.setText("Execute");
        }
        break;
      case TradeState.PENDING_CXL:
        if (t.getExecType().equals("6") && t.getOrdStat().equals("6") && !t.getCancelId().equals(""))
        {
          button_EXEC.setText("Cancel");
        }
        break;
      case TradeState.REJECT:
        if (t.getOrdStat().equals("8") && t.getCancelId().equals(""))
        {
          button_EXEC.setText("Rejected");
        }
        break;

      default:
        System.err.println("Unkown TradeState[" + t.getState() + "]");
        break;
    }

    button_EXEC.repaint();

    fillGridWithInfo(t, r);
    refreshTable();
    if (r == current_row)
    {
      addNewRow();
    }

    // A sell-side blotter looks the row up again, copies the trade again and re-applies the
    // labels. Its PENDING_EXEC mapping is the reverse of the switch above: SELL gives "Modify" and
    // BUY gives "Execute". PENDING_CXL here needs either status field to equal "6" rather than
    // both. Because these checks run last, they set the final label on that side.
    if (AppiaType == SELL_SIDE)
    {
      r = getRowByClientID(t.getTarget(), t.getClientId());
      if (r < 0)
      {
        r = current_row;
      }

      if (trade_data[r] == null)
      {
        trade_data[r] = new TradeData(TradeState.INIT);
      }

      trade_data[r].copyValues(t);

      if (t.getState() == TradeState.FILL)
      {
        button_EXEC.setText("Filled");
      }

      if (t.getState() == TradeState.DONE && t.getCancelId().equals(""))
      {
        button_EXEC.setText("Done");
      }
      else
      {
        if (t.getState() == TradeState.DONE && !t.getCancelId().equals(""))
        {

        }
      }

      if (t.getState() == TradeState.CANCEL)
      {
        button_EXEC.setText("Cancelled");
      }

      if (t.getState() == TradeState.PENDING_EXEC && t.getOriginator().equals("SELL") && t.getCancelId().equals(""))
      {
        button_EXEC.setText("Modify");
      }

      if (t.getState() == TradeState.PENDING_EXEC && t.getOriginator().equals("BUY") && t.getCancelId().equals(""))
      {
        button_EXEC.setText("Execute");
      }

      if (t.getState() == TradeState.PENDING_CXL && (t.getExecType().equals("6") || t.getOrdStat().equals("6")) && !t.getCancelId().equals(""))
      {
        button_EXEC.setText("Cancel");
      }

      if (t.getState() == TradeState.REJECT && t.getOrdStat().equals("8") && t.getCancelId().equals(""))
      {
        button_EXEC.setText("Rejected");
      }

      fillGridWithInfo(t, r);

      if (logger.isLog(2))
      {
        logger.debug(name + ":  doAcceptExecution - Here # 3 button is : " + button_EXEC.getText());
      }

      if (r == current_row)
      {
        addNewRow();
      }
    }
  }

  /**
   * Delegates all row work to doAcceptExecution. The rest only logs the text of xactionButton.
   */
  public static void doAcceptDone(TradeData t)
  {
    if (logger.isLog(2))
    {
      logger.debug(name + ":  doAcceptDone method invoked");
    }

    doAcceptExecution(t); // everything on DONE is repeated on executions.

    JButton button_DONE = xactionButton;

    if (logger.isLog(2))
    {
      logger.debug(name + ":  doAcceptDone - button is : " + button_DONE.getText());
    }
  }

  /**
   * Every branch on both sides sets "PCXL", so the state and originator checks only choose which
   * debug line is logged. Those debug calls are not guarded by isLog. An unknown row is left
   * alone, and no new row is added.
   */
  public static void doAcceptCancel(TradeData t, int current_row)
  {
    if (logger.isLog(2))
    {
      logger.debug(name + ":  doAcceptCancel method invoked");
    }

    JButton button_CXL = xactionButton;

    if (logger.isLog(2))
    {
      logger.debug(name + ":  doAcceptCancel - grid.xactionButton is : " + xactionButton.getText());
    }

    int r;

    if (t != null)
    {
      r = getRowByClientID(t.getTarget(), t.getClientId());
      if (r < 0)
      {
        r = current_row;
      }

    }
    else
    {
      r = current_row;
    }

    if (trade_data[r] == null)
    {
      return;
    }

    if (logger.isLog(2))
    {
      logger.debug(name + ":  doAcceptCancel - r is : " + r);
    }

    button_CXL = (JButton) getValueAt(r, 0);

    if (logger.isLog(2))
    {
      logger.debug(name + ":  doAcceptCancel - INIT button text is : " + button_CXL.getText());
    }

    if (logger.isLog(2))
    {
      logger.debug(name + ":  doAcceptCancel - trade_data state : " + t.getState() + " Originator : " + t.getOriginator());
    }

    if (AppiaType == BUY_SIDE)
    {
      if (t.getState() == TradeState.PENDING_CXL && t.getOriginator().equals("BUY"))
      {
        logger.debug(name + ":  doAcceptCancel - Check #1!");
        button_CXL.setText("PCXL");
      }
      else if (t.getState() == TradeState.PENDING_EXEC && t.getOriginator().equals("SELL"))
      {
        logger.debug(name + ":  doAcceptCancel - Check #2!");
        button_CXL.setText("PCXL");
      }
      else
      {
        logger.debug(name + ":  doAcceptCancel - Check #3!");
        button_CXL.setText("PCXL");
      }
    }
    else if (AppiaType == SELL_SIDE)
    {
      if (t.getState() == TradeState.PENDING_CXL && t.getOriginator().equals("SELL"))
      {
        logger.debug(name + ":  doAcceptCancel - Check #4!");
        button_CXL.setText("PCXL");
      }
      else if (t.getState() == TradeState.PENDING_EXEC && t.getOriginator().equals("BUY"))
      {
        logger.debug(name + ":  doAcceptCancel - Check #5!");
        button_CXL.setText("PCXL");
      }
      else
      {
        logger.debug(name + ":  doAcceptCancel - Check #6!");
        button_CXL.setText("PCXL");
      }
    }
    if (logger.isLog(2))
    {
      logger.debug(name + ":  doAcceptCancel - button is : " + button_CXL.getText());
    }

    trade_data[r].copyValues(t);

    fillGridWithInfo(t, r);
    refreshTable();

  }

  /**
   * Matches on target and IOI ID instead of client ID. A buy-side blotter labels the row "Order",
   * and a sell-side blotter labels it "IOI Sent". On the buy side a new entry is filled straight
   * away, and both sides copy t once more below, so the entry always ends up holding t.
   */
  public static void doAcceptIOI(TradeData t, int current_row)
  {
    if (logger.isLog(2))
    {
      logger.debug(name + ":  doAcceptIOI method invoked");
    }

    JButton button_IOI = xactionButton;

    if (logger.isLog(2))
    {
      logger.debug(name + ":  doAcceptIOI - button is : " + button_IOI.getText());
      logger.debug(name + ":  doAcceptIOI - Here is #1!");
    }

    int r;

    if (t != null)
    {
      if (logger.isLog(2))
      {
        logger.debug(name + ":  doAcceptIOI - Here #1.1!");
      }
      r = getRowByIOIId(t.getTarget(), t.getIOIId());
      if (r < 0)
      {
        r = current_row;
      }
    }
    else
    {
      r = current_row;
    }

    if (logger.isLog(2))
    {
      logger.debug(name + ":  doAcceptIOI - R is : " + r + " and current row is : " + current_row);
      logger.debug(name + ":  doAcceptIOI - Here #2!");
    }

    // the action button sits in column 0 of row r; either side makes sure
    // trade_data[r] exists, a SELL-SIDE blotter always shows "IOI Sent"
    button_IOI = (JButton) getValueAt(r, 0);

    if (AppiaType == BUY_SIDE)
    {
      if (trade_data[r] == null)
      {
        if (logger.isLog(2))
        {
          logger.debug(name + ":  doAcceptIOI - trade_data[r] is NULL!");
        }

        trade_data[r] = new TradeData(TradeState.INIT);
        trade_data[r].copyValues(t);
      }

      if (logger.isLog(2))
      {
        logger.debug(name + ":  doAcceptIOI - Here #2! - is BUY SIDE");
      }

      button_IOI.setText("Order");

    }
    else if (AppiaType == SELL_SIDE)
    {
      if (trade_data[r] == null)
      {
        trade_data[r] = new TradeData(TradeState.INIT);
      }
      button_IOI.setText("IOI Sent");
    }

    trade_data[r].copyValues(t);

    fillGridWithInfo(t, r);
    if (r == current_row)
    {
      addNewRow();
    }
  }

  /**
   * Restores a row's label after a cancel reject, based on the trade state. The checks are
   * independent ifs, and the originator mapping for PENDING_EXEC swaps between the buy and sell
   * sides. A state matching none of them, for example PENDING_CXL, leaves the previous label such
   * as "PCXL" in place. Unknown rows are ignored.
   */
  public static void doAcceptCancelReject(TradeData t, int current_row)
  {
    if (logger.isLog(2))
    {
      logger.debug(name + ":  doAcceptCancelReject method invoked");
    }

    JButton button_CXLRej = xactionButton;

    if (logger.isLog(2))
    {
      logger.debug(name + ":  doAcceptCancelReject - button is : " + button_CXLRej.getText());
      logger.debug(name + ":  doAcceptCancelReject - Here is #1!");
    }

    int r;

    if (t != null)
    {
      r = getRowByClientID(t.getTarget(), t.getClientId());
      if (r < 0)
      {
        r = current_row;
      }
    }
    else
    {
      r = current_row;
    }

    if (trade_data[r] == null)
    {
      return;
    }

    button_CXLRej = (JButton) getValueAt(r, 0);

    if (AppiaType == BUY_SIDE)
    {
      if (t.getState() == TradeState.PENDING_EXEC && t.getOriginator().equals("BUY"))
      {
        button_CXLRej.setText("Modify");
      }
      if (t.getState() == TradeState.PENDING_EXEC && t.getOriginator().equals("SELL"))
      {
        button_CXLRej.setText("Execute");
      }
      if (t.getState() == TradeState.FILL)
      {
        button_CXLRej.setText("Filled");
      }

      if (t.getState() == TradeState.DONE)
      {
        button_CXLRej.setText("Done");

      }
    }
    else if (AppiaType == SELL_SIDE)
    {
      if (t.getState() == TradeState.PENDING_EXEC && t.getOriginator().equals("SELL"))
      {
        button_CXLRej.setText("Modify");
      }
      if (t.getState() == TradeState.PENDING_EXEC && t.getOriginator().equals("BUY"))
      {
        button_CXLRej.setText("Execute");
      }

      if (t.getState() == TradeState.FILL)
      {
        button_CXLRej.setText("Filled");
      }

      if (t.getState() == TradeState.DONE)
      {
        button_CXLRej.setText("Done");

      }
    }
    trade_data[r].copyValues(t);

    fillGridWithInfo(t, r);
    refreshTable();
  }

  public static void doCancelIOI()
  {
  }
}
