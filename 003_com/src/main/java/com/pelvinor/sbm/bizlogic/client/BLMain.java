/*
 * Command-line entry point that starts or stops a BizLogic server or cluster, or adds nodes to a
 * cluster. main reads fallback credentials from boot properties and parses the arguments into a
 * command, user, password, node count and dialog flag. It then calls init to build a server or
 * cluster handle and dispatches to the matching operation. Which handle is built, and whether
 * credentials come from the command line or a dialog, depends on BizLogicServer.isCluster() and on
 * the showDialog flag set by parseArguments. So readUserCredentials must run before
 * parseArguments, and init before any operation.
 */
package com.pelvinor.sbm.bizlogic.client;

import com.pelvinor.sbm.bizlogic.server.svo.BizLogicCluster;
import com.pelvinor.sbm.bizlogic.server.svo.BizLogicServer;
import com.pelvinor.sbm.bizlogic.util.BLConstants;
import com.pelvinor.sbm.util.BMBootProps;
import com.pelvinor.sbm.util.LoggerUtil;
import com.pelvinor.sbm.util.ServiceLocator;
import com.pelvinor.sbm.util.ShutdownUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.StringTokenizer;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class BLMain {

  /**
   * main matches these names case-insensitively, but printHelp compares them with equals, so usage
   * text appears only for these exact spellings.
   */
  static final String START_COMMAND      = "start";
  static final String STOP_COMMAND       = "stop";
  static final String ADD_COMMAND        = "addNode"; // bizlogic cluster commands

  /**
   * Fallback credentials filled in by readUserCredentials; parseArguments copies them into cmduser
   * and cmdpasswd when neither -u nor -p is given.
   */
  String              DEFAULT_USER       = null;
  String              DEFAULT_PASSWD     = null;
  static final String ALL                = "all";

  String              cmduser            = null;
  String              cmdpasswd          = null;
  /**
   * Node count from -nc. The default of -1, also the value for "all", is passed unchanged to the
   * cluster constructor and to addNode.
   */
  int                 count              = -1;
  /**
   * Starts as the empty string so parseArguments can detect a second -cmd: any non-blank value
   * already present makes it throw.
   */
  String              command            = "";

  boolean             help               = false;

  /**
   * Holds a BizLogicCluster when BizLogicServer.isCluster() is true, otherwise a BizLogicServer;
   * it is set only by init and cast back by each operation.
   */
  Object              blServer           = null;

  /**
   * When true, init uses the constructors that take this flag instead of the ones taking a user
   * and password.
   */
  private boolean     showDialog         = false;

  public static void main(String[] args) {

    // Done before any other call so the root logger is off for the whole run.
    Logger.getRootLogger().setLevel(Level.OFF);

    BLMain server = new BLMain();

    // Must precede parseArguments, which falls back to DEFAULT_USER and DEFAULT_PASSWD when no -u
    // or -p is given.
    server.readUserCredentials();
    server.parseArguments(args);

    // -help stops parsing at once, so printHelp sees only a -cmd placed before it: "-cmd stop
    // -help" prints stop usage, while "-help -cmd stop" throws because command is still empty.
    if (server.help) {
      server.printHelp(server.command);
      System.exit(0);
    }

    try {
      if (START_COMMAND.equalsIgnoreCase(server.command)) {
        server.init();
        server.startBizLogic();
      }
      else if (STOP_COMMAND.equalsIgnoreCase(server.command)) {
        server.init();
        server.stopBizLogic(); // SHUTDOWN SERVER
      }
      else if (ADD_COMMAND.equalsIgnoreCase(server.command)) {
        // Checked before init, so a non-cluster setup never locates a server just to reject
        // addNode.
        if (BizLogicServer.isCluster()) {
          server.init();
          server.addBizLogicNodes(); // ADD BIZLOGIC TO CLUSTER
        }
        else {
          LoggerUtil.logSOP("\nERROR: addBizLogicNodes command is valid only for cluster.");
        }
      }
      else {
        LoggerUtil.logSOP("Invalid command choice!");
      }
    }
    catch (Throwable e) {
      LoggerUtil.logStackTrace("Exception while performing server operations <BLMain : main()>", e, null);
    }
    finally {
      System.exit(0);
    }
  }

  private void init() {
    LoggerUtil.logSOP("\nLocating BizLogic server... ");
    LoggerUtil.logSOP("*** " + (new Date()) + " ***");

    // Four constructors cover cluster versus single server and dialog versus supplied credentials;
    // count is passed only to the cluster ones.
    try {
      if (BizLogicServer.isCluster()) {
        if (showDialog) {
          blServer = new BizLogicCluster(count, showDialog);
        }
        else {
          blServer = new BizLogicCluster(cmduser, cmdpasswd, count);
        }
      }
      else {
        if (showDialog) {
          blServer = new BizLogicServer(showDialog);
        }
        else {
          blServer = new BizLogicServer(cmduser, cmdpasswd);
        }
      }

      // A cancelled connect ends here through ShutdownUtil.exitVM instead of returning a handle to
      // main.
      if (((BizLogicServer) blServer).isCancelled()) {
        LoggerUtil.logSOP("Connect:: Cancelled!");
        ShutdownUtil.exitVM(0);
      }
    }
    catch (Throwable e) {
      // Failures are logged and handed to ShutdownUtil.exitVM(0) rather than rethrown to main.
      LoggerUtil.logStackTrace("Exception while Locating BizLogic server <BLMain : init()>", e, null);
      ShutdownUtil.exitVM(0);
    }

    LoggerUtil.logSOP("Located BizLogic server. ");
  }

  private void readUserCredentials() {

    String userName = BMBootProps.self().getUser();
    String pwd = BMBootProps.self().getPassword();
    // The boot-property pair is used only when the user is non-blank and the password is non-null.
    // An empty password is accepted, but a blank user sends both values to the built-in pair.
    if (userName != null && userName.trim().length() > 0 && pwd != null)
    {
      DEFAULT_USER = userName;
      DEFAULT_PASSWD = pwd;
    }
    else {
      DEFAULT_USER = "ebms";
      DEFAULT_PASSWD = "ebms";
    }

  }

  private void startBizLogic() throws Exception {
    LoggerUtil.logSOP("Starting BizLogic server...");
    // start() returns a map; in cluster mode none of its contents are printed.
    HashMap response = (HashMap) ((BizLogicServer) blServer).start();
    if (BizLogicServer.isCluster()) {
      LoggerUtil.logSOP("BizLogic cluster started.");
    }
    else {
      BLConstants.single();
      // SERVER_MSG is removed before printing, so only the remaining entries reach
      // BLClientUtil.getServerInfoString.
      LoggerUtil.logSOP(response.remove("SERVER_MSG").toString());
      LoggerUtil.logSOP("");
      if (response != null && !response.isEmpty()) {
        LoggerUtil.logSOP(BLClientUtil.getServerInfoString(response, false));
      }
    }
  }

  private void stopBizLogic() throws Exception {
    LoggerUtil.logSOP("BizLogic server shutdown in progress....please wait");
    HashMap response = (HashMap) ((BizLogicServer) blServer).shutdown();
    if (BizLogicServer.isCluster()) {
      LoggerUtil.logSOP("BizLogic cluster stopped.");
    }
    else {
      BLConstants.single();
      // Unlike startBizLogic, the message is read with get and no other response entries are
      // printed.
      LoggerUtil.logSOP(response.get("SERVER_MSG"));
    }
  }

  private void addBizLogicNodes() throws Exception {
    LoggerUtil.logSOP("Adding new BizLogic server nodes...");
    // Here count is the number of nodes to add, not the cluster size; the -1 default for "all" is
    // passed as is.
    HashMap response = (HashMap) ((BizLogicCluster) blServer).addNode(this.count);
    LoggerUtil.logSOP("New BizLogic nodes added.");
  }

  private void parseArguments(String[] args) {
    if (args == null) {
      return;
    }

    // Each option that takes a value advances ix itself, and the loop increment then steps past
    // that value; a value missing at the end reads as "" through getValue.
    for (int ix = 0; ix < args.length; ix++) {

      if (args[ix] == null) {
        continue;
      }

      if ("-help".equalsIgnoreCase(args[ix])) {
        help = true;
        return;
      }

      else if ("-cmd".equalsIgnoreCase(args[ix])) {
        ix++;
        if (command == null || !command.trim().isEmpty()) throw new RuntimeException("Invalid command argument or duplicate command arguments specified!");

        command = getValue(args, ix);
      }

      else if ("-u".equalsIgnoreCase(args[ix])) {
        ix++;
        cmduser = getValue(args, ix);
      }

      else if ("-p".equalsIgnoreCase(args[ix])) {
        ix++;
        cmdpasswd = getValue(args, ix);
      }

      else if ("-nc".equalsIgnoreCase(args[ix])) {
        ix++;
        String cStr = getValue(args, ix);
        if (cStr != null) {
          if (!BizLogicServer.isCluster()) {
            LoggerUtil.logSOP("\n Maybe sbm.cluster flag in sbmjndi.properties is not set correctly! Server startup may not be correct");
          }
          // "all" keeps count at -1. Any other text must parse to a positive int, so "-nc 0" and
          // "-nc x" both throw, and a trailing "-nc" fails because "" does not parse.
          if (cStr.equalsIgnoreCase(ALL)) {
            count = -1;
          }
          else {
            try {
              count = Integer.parseInt(cStr);
            }
            catch (Throwable t) {
              throw new RuntimeException("Invalid node count specified: " + cStr);
            }

            if (count <= 0) { throw new RuntimeException("Cluster count cannot be zero or negative number: " + count); }

            // The check uses command as parsed so far, so addNode skips it only when -cmd comes
            // before -nc; a mismatch only logs a warning. Example: "-nc 2" with three
            // comma-separated provider entries logs it.
            if (!ADD_COMMAND.equalsIgnoreCase(command) && count != getNodeCountFromURL()) {
              LoggerUtil.logSOP("\n Count specified in the command does not match the number of nodes specified in provider url of sbmjndi.properties");
            }
          }
        }
      }

      else
        throw new RuntimeException("Unrecognized option: " + args[ix]);
    }

    // Absent -u and -p use the defaults without a dialog. A dialog is used when both are present
    // but either is blank, or when only one is present; for example, "-u admin" alone sets
    // showDialog.
    if (cmduser == null && cmdpasswd == null) {
      cmduser = DEFAULT_USER;
      cmdpasswd = DEFAULT_PASSWD;
      showDialog = false;
    }
    else if (cmduser != null && cmdpasswd != null) {
      if (cmduser.trim().isEmpty() || cmdpasswd.trim().isEmpty()) {
        showDialog = true;
      }
    }
    else {
      showDialog = true;
    }
  }

  private String getValue(String[] args, int idx) {
    // An index past the end yields "" rather than failing.
    if (idx < args.length) { return args[idx]; }

    return "";
  }

  /**
   * counts the comma separated entries in the provider url of sbmjndi.properties to get the number of nodes in the cluster
   */
  private int getNodeCountFromURL() {
    // Splits on commas only, and StringTokenizer skips empty tokens, so "a,,b" counts as 2 nodes.
    String provUrl = ServiceLocator.self().getProviderURL();
    StringTokenizer tokenizer = new StringTokenizer(provUrl, ",");
    return tokenizer.countTokens();
  }

  private void printHelp(String cmd) {

    // Reached only after -help, so this throws unless a -cmd came before it.
    if (cmd == null || cmd.trim().isEmpty()) { throw new RuntimeException("Command cannot be Null/Empty. Valid values are [start] [stop] [addNode]"); }

    if (START_COMMAND.equals(cmd)) {
      LoggerUtil.logSOP("Usage: ");
      LoggerUtil.logSOP(
          "startBizLogicServer [options][-u [username]] [-p [password]] [-nc [count]]");
      LoggerUtil.logSOP("");
      LoggerUtil.logSOP("Where options include: -help");
      LoggerUtil.logSOP("");
      LoggerUtil.logSOP("-help           : print this message");
      LoggerUtil.logSOP("[username]      : (optional) valid username");
      LoggerUtil.logSOP("[password]      : (optional) valid password");
      LoggerUtil.logSOP("[count]         : (optional) number of bizlogic cluster instances");
      LoggerUtil.logSOP("");
      LoggerUtil.logSOP("Example Usage:");
      LoggerUtil.logSOP("help          : startBizLogicServer -help");
      LoggerUtil.logSOP("single server : startBizLogicServer");
      LoggerUtil.logSOP("              : startBizLogicServer -u ebms -p ebms");
      LoggerUtil.logSOP("cluster       : startBizLogicServer -u ebms -p ebms -nc 2");
    }
    else if (STOP_COMMAND.equals(cmd)) {
      LoggerUtil.logSOP("Usage: ");
      LoggerUtil.logSOP(
          "stopBizLogicServer [options][-u [username]] [-p [password]] [-nc [count]]");
      LoggerUtil.logSOP("");
      LoggerUtil.logSOP("Where options include: -help");
      LoggerUtil.logSOP("");
      LoggerUtil.logSOP("-help           : print this message");
      LoggerUtil.logSOP("[username]      : (optional) valid username");
      LoggerUtil.logSOP("[password]      : (optional) valid password");
      LoggerUtil.logSOP("[count]         : (optional) number of bizlogic cluster instances");
      LoggerUtil.logSOP("");
      LoggerUtil.logSOP("Example Usage:");
      LoggerUtil.logSOP("help          : stopBizLogicServer -help");
      LoggerUtil.logSOP("single server : stopBizLogicServer");
      LoggerUtil.logSOP("              : stopBizLogicServer -u ebms -p ebms");
      LoggerUtil.logSOP("cluster       : stopBizLogicServer -u ebms -p ebms -nc 2");
    }
    else if (ADD_COMMAND.equals(cmd)) {
      LoggerUtil.logSOP("Usage: ");
      LoggerUtil.logSOP(
          "addBizLogicNodes [options][-u [username]] [-p [password]] [-nc [count]]");
      LoggerUtil.logSOP("");
      LoggerUtil.logSOP("Where options include: -help ");
      LoggerUtil.logSOP("");
      LoggerUtil.logSOP("-help           : print this message");
      LoggerUtil.logSOP("[username]      : (optional) valid username");
      LoggerUtil.logSOP("[password]      : (optional) valid password");
      LoggerUtil.logSOP("[count]         : (optional) number of new nodes to be added");
      LoggerUtil.logSOP("");
      LoggerUtil.logSOP("Example Usage: ");
      LoggerUtil.logSOP("             : addBizLogicNodes -u ebms -p ebms -nc 1");
      LoggerUtil.logSOP("");
    }
  }
}
