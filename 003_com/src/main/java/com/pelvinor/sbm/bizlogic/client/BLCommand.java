/*
 * Runs an interactive console that connects to a BizLogic EJB server and drives administrative
 * commands on the server, process templates, worksteps, data slots, process instances and work
 * items. main calls CommandParser.parse first, and the constructor then looks up the BLServer bean
 * with the server, user and password that parse leaves in CommandParser. runLoop reads one line
 * per prompt, parseInput splits it into the upper-cased command word c, the help flag and pArgs,
 * and matchInput dispatches on c. Most branches need the session that CONNECT stores and check it
 * through checkForConnection. Template and instance objects are cached in ptList and piList, and
 * failures are reported through handleException, which unwraps nested RemoteExceptions.
 */
package com.pelvinor.sbm.bizlogic.client;

import com.pelvinor.sbm.bizlogic.server.ejb.BLServer;
import com.pelvinor.sbm.bizlogic.server.ejb.BLServerHome;
import com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSB;
import com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSBHome;
import com.pelvinor.sbm.bizlogic.server.svo.DataSlot;
import com.pelvinor.sbm.bizlogic.server.svo.DataSlotList;
import com.pelvinor.sbm.bizlogic.server.svo.DataSlotTemplate;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessInstance;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate;
import com.pelvinor.sbm.bizlogic.server.svo.WorkItem;
import com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstance;
import com.pelvinor.sbm.bizlogic.server.svo.WorkStepTemplate;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.util.LoggerUtil;
import com.pelvinor.sbm.util.SBMHomeFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.InetAddress;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.ejb.EJBException;

/**
 * commandline class for doing various operation on BizLogic Server
 * 
 */

public class BLCommand
 {
	/**
	 * Remote server reference, set once by the constructor. If the lookup fails it stays null, and
	 * each command that calls it then throws inside its own try, where the catch block reports the
	 * error.
	 */
	private BLServer server;

	private BLCommand bl;

	/**
	 * Wraps System.in; getNextLine reads exactly one line from it per prompt.
	 */
	BufferedReader reader;

	/**
	 * Console output for all command results. print() falls back to LoggerUtil only when this is
	 * null, and the constructor sets it before anything is printed.
	 */
	PrintStream printer;

	/**
	 * Local host name shown in the prompt; it stays empty when the lookup in the constructor
	 * fails.
	 */
	String hostName = "";

	/**
	 * Shown in the prompt. Set only after a successful CONNECT, and cleared by DISCONNECT or by a
	 * failed CONNECT.
	 */
	String userName = "";

	/**
	 * Kept after CONNECT because RESUME passes it, together with userName, to server.resume
	 * instead of passing the session.
	 */
	String passwd = "";

	/**
	 * The unparsed rest of the current input line. getNextToken consumes it from the front, so
	 * after parseInput it is empty.
	 */
	private String command = "";

	/**
	 * Arguments that follow the command word, in input order. Each branch of matchInput checks its
	 * own required count before indexing into it.
	 */
	String[] pArgs;

	/**
	 * Upper-cased command word that matchInput compares against its fixed names, so input matching
	 * ignores case.
	 */
	private String c = "";

	/**
	 * True when the line began with HELP; matchInput then prints help and skips running the
	 * command.
	 */
	boolean helpInfo;

	/**
	 * Session returned by server.connect. A null value means not connected, and it is passed to
	 * every server call that takes a session.
	 */
	private Session session;

	/**
	 * Cache filled by GETPTLIST, CREATEPT and getProcessTemplate. It is appended to, replaced
	 * by GETPTLIST, and pruned by REMOVEPT.
	 */
	private Vector ptList; // process template list

	/**
	 * Cache of process instances, filled only by getProcessInstance and matched by ID; nothing in
	 * this class removes entries. GETPILIST uses a local variable with the same name and leaves
	 * this field untouched.
	 */
	private Vector piList; // process instance list

	/**
	 * Holds the most recent work item listing; GETTASKS and GETPITASKS each replace it and then
	 * print from it.
	 */
	private Vector wiList; // workitem list

    /**
     * Detailed help entries, one per command, that printDetailInfo searches. It is separate from
     * the fixed text in printHelp.
     */
    private static final List<CommandBean> COMMAND_TOPRINT;

    static {
        // printDetailInfo compares its argument with each bean's getCmnd() ignoring case and
        // prints the first match, so "help completeWS" and "help completews" find the same entry.
        List<CommandBean> list = new ArrayList<CommandBean>();
        list.add(new CommandBean("exit", "exit", "ends the current session", "exit"));
        list.add(new CommandBean("help", "help", "prints the help message.", "help [command]"));
        list.add(new CommandBean("connect", "connect userID Password",
                "needed to start a session.  connect to the  BizLogic Server giving the user id and password  If a user calls a nested connect, the old prints the help message.  session will be removed.",
                "connect johnDoe mypassword"));
        // String.format fills the method name into the summary, e.g. the result here reads
        // "invokes the BLControl.disConnect()".
        list.add(new CommandBean("disconnect", "disConnect", String.format("invokes the BLControl.%s()", "disConnect"),
                "disConnect"));
        list.add(new CommandBean("suspend", "suspend", String.format("invokes the BLControl.%s()", "suspend"), "suspend"));
        list.add(new CommandBean("resume", "resume", String.format("invokes the BLControl.%s()", "resume"), "resume"));
        list.add(new CommandBean("refresh", "refresh", String.format("invokes the BLControl.%s()", "refresh"), "refresh"));
        list.add(new CommandBean("refreshsbm", "refreshSBM", String.format("invokes the SBMControl.%s().", "refresh"),
                "refreshSBM"));
        list.add(new CommandBean("getversion", "getVersion", String.format("invokes the SBMControl.%s().", "getVersion"),
                "getVersion"));
        list.add(new CommandBean("getstarttime", "getStartTime", String.format("invokes the SBMControl.%s().", "getStartTime"),
                "getStartTime"));
        list.add(new CommandBean("getmaxsessions", "getMaxSessions", String.format("invokes the SBMControl.%s().",
                "getMaxSessions"), "getMaxSessions"));
        list.add(new CommandBean("getsessiontimeout", "getSessionTimeout", String.format("invokes the SBMControl.%s().",
                "getSessionTimeout"), "getMaxSessions"));
        list.add(new CommandBean("getinfo", "getInfo", String.format("invokes the SBMControl.%s()", "getInfo"), "getInfo"));
        list.add(new CommandBean("runemployee", "runEmployee <employee name>",
                "runs the add, install, getName and getDetail methods for employee", "runEmployee"));
        list.add(new CommandBean("creatept", "createPT XMLFileName", "creates the process template",
                "createPT Approval.xml"));
        list.add(new CommandBean("createprocesstemplate", "createProcessTemplate XMLFileName", "creates the process template",
                "createProcessTemplate Approval.xml"));
        list.add(new CommandBean("getptinfo", "getPTInfo ptName", "gives the information about the process template",
                "getPTInfo Approval"));
        list.add(new CommandBean("getptcreator", "getPTCreator ptName", "gives the creator of the process template",
                "getPTCreator Approval"));
        list.add(new CommandBean("getptmanager", "getPTManager ptName", "gives the manager of the process template",
                "getPTManager Approval"));
        list.add(new CommandBean("getptversion", "getPTVersion ptName", "gives the version of the process template",
                "getPTVersion Approval"));
        list.add(new CommandBean("setptmanager", "setPTManager ptName managerName", "sets the manager of the process template",
                "setPTManager Approval ebms"));
        list.add(new CommandBean("getallworksteps", "getAllWorksteps ptName",
                "gets all the workstep names corresponding to the given process template", "getAllWorksteps Approval"));
        list.add(new CommandBean("getworkstepinfo", "getWorkstepInfo ptName wsName",
                "gets the information for the workstep corresponding to the given process template",
                "getWorkstepInfo Approval Approve"));
        list.add(new CommandBean("getworkstepinstruction", "getWorkstepInstruction ptName wsName",
                "gets the instruction for the workstep corresponding to the given process template",
                "getWorkstepInstruction Approval Approve"));
        list.add(new CommandBean("getworkstepduration", "getWorkstepDuration ptName wsName",
                "gets the duration for the workstep corresponding to the given process template",
                "getWorkstepDuration Approval Approve"));
        list.add(new CommandBean("getworkstepperformedby", "getWorkstepPerformedBy ptName wsName",
                "gets the performed by the workstep corresponding to the given process template",
                "getWorkstepPerformedBy Approval Notify"));
        list.add(new CommandBean("isworkstepperformedbyall", "isWorkstepPerformedByAll ptName wsName",
                "tells if the workstep corresponding to the given process template is performed by all or not",
                "isWorkstepPerformedByAll FinanceScoreCard HandlePM"));
        list.add(new CommandBean("getworkstepsubprocess", "getWorkstepSubProcess ptName wsName",
                "gets the subprocess name for the workstep corresponding to the given process template",
                "getWorkstepSubProcess BalancedScoreCard FinanceSC"));
        list.add(new CommandBean("getworkstepperformingapp", "getWorkstepPerformingApp ptName wsName",
                "gets the performing application info for the workstep corresponding to the given process template",
                "getWorkstepPerformingApp Approval Approve"));
        list.add(new CommandBean("getworkstepprecondition", "getWorkstepPreCondition ptName wsName",
                "gets the pre condition for the workstep corresponding to the given process template",
                "getWorkstepPreCondition Approval Approve"));
        list.add(new CommandBean("getworkstepprejavascript", "getWorkstepPreJavaScript ptName wsName",
                "gets the pre java script for the workstep corresponding to the given process template",
                "getWorkstepPreJavaScript Approval Approve"));
        list.add(new CommandBean("getworkstepcompjavascript", "getWorkstepCompJavaScript ptName wsName",
                "gets the pre java script for the workstep corresponding to the given process template",
                "getWorkstepCompJavaScript Approval Approve"));
        list.add(new CommandBean("getworksteppostjavascript", "getWorkstepPostJavaScript ptName wsName",
                "gets the pre java script for the workstep corresponding to the given process template",
                "getWorkstepPostJavaScript Approval Approve"));
        list.add(new CommandBean("getworksteprollbackpoint", "getWorkstepRollbackPoint ptName wsName",
                "gets the rollback point for the workstep corresponding to the given process template",
                "getWorkstepRollbackPoint Approval Approve"));
        list.add(new CommandBean("getworkstepreactivatews", "getWorkstepReactivateWS ptName wsName",
                "gets the reactivate workstep name for the workstep corresponding to the given process template",
                "getWorkstepReactivateWS Approval Approve"));
        list.add(new CommandBean("getworksteprole", "getWorkstepRole ptName wsName",
                "gets the role of performer for the workstep corresponding to the given process template",
                "getWorkstepRole Approval Approve"));
        list.add(new CommandBean("hasworkstepemailsupport", "hasWorkstepEmailSupport ptName wsName",
                "returns if the workstep corresponding to the given process template has email support or not",
                "hasWorkstepEmailSupport Approval Approve"));
        list.add(new CommandBean("isworkstepsynchronous", "isWorkstepSynchronous ptName wsName",
                "returns if the workstep corresponding to the given process template is synchronous or not",
                "isWorkstepSynchronous Approval Notify"));
        list.add(new CommandBean("isstartworkstep", "isStartWorkstep ptName wsName",
                "returns if the workstep corresponding to the given process template is Start workstep or not",
                "isStartWorkstep Approval Approve"));
        list.add(new CommandBean("isendworkstep", "isEndWorkstep ptName wsName",
                "returns if the workstep corresponding to the given process template is End workstep or not",
                "isEndWorkstep Approval End"));
        list.add(new CommandBean("getalldataslots", "getAllDataSlots ptName",
                "gets all the dataslots names corresponding to the given process template", "getAllDataSlots Approval"));
        list.add(new CommandBean("getinputdataslots", "getInputDataSlots ptName wsName",
                "gets all the input dataslot names of the given workstep corresponding to the given process template",
                "getInputDataSlots Approval Approve"));
        list.add(new CommandBean("getoutputdataslots", "getOutputDataSlots ptName wsName",
                "gets all the output dataslot names of the given workstep corresponding to the given process template",
                "getOutputDataSlots Approval Approve"));
        list.add(new CommandBean("completeWS", "completeWS piID wsID", "complete workstep ", "completeWS 123 2"));
        list.add(new CommandBean("completeWI", "completeWI wiID", "complete workitem ", "completeWI 345"));
        list.add(new CommandBean("gettasks", "gettasks", "gets the tasklist of the session user ", "gettasks"));
        list.add(new CommandBean("getPITasks", "getPITasks piid", "get the task list of a process instance ", "getPITasks 124"));
        list.add(new CommandBean("activate", "activate piID", "activates the given process instance", "activate 124"));
        list.add(new CommandBean("assignwi", "assignwi wiID performer", "assign an available workitem to the given performer",
                "assignwi 1 qa1"));
        list.add(new CommandBean("reassignwi", "reassignwi wiID performer", "reassign a workitem to the given performer",
                "reassignwi 1 qa1"));
        list.add(new CommandBean("getavailableperformerlist", "getavailableperformerlist wiID",
                "print a list of available performer for the given workitem", "getavailableperformerlist 1"));
        // Wrapped as unmodifiable, so the set of help entries is fixed once the class is
        // initialised.
        COMMAND_TOPRINT = Collections.unmodifiableList(list);
    }

    /**
	  * contacts to EJB server ans sets the bizlogic reference
	  */

	public BLCommand()
	 {
		// Reader and printer are created first, so the progress messages printed during the server
		// lookup below have somewhere to go.
		reader = new BufferedReader(new InputStreamReader(System.in));
		printer = new PrintStream(System.out);

		try
		 {

			// A failed host name lookup is ignored, and the prompt then shows an empty host part.
			hostName = InetAddress.getLocalHost().getHostName();
		}
		catch (Throwable e)
		 {
			// ok
		}

		// A lookup failure is only logged, not rethrown, so the console still starts and accepts
		// input with server left null.
		try
		 {
			print("Trying to locate BizLogic server...");
			// getBLServer reads CommandParser's static server, user and password, so
			// CommandParser.parse must already have run, as main does.
			server = getBLServer();
			print("BizLogic server contacted.");
		}
		catch (Throwable th)
		 {
			LoggerUtil.logStackTrace("Exception while contacting BLServer<BLCommand : main()>", th, null);
		}
	}

	/**
	 * implements a read-execute cycle.
	 */

	private void runLoop()
	 {
		// Both banner lines are printed once, before the first prompt.
		printer.println("USE COMMAND <HELP> FOR A LIST OF AVAILABLE COMMANDS.");
		printer.println("USE COMMAND <HELP COMMAND> FOR A DETAILED HELP OF COMMAND.\n");

		// matchInput returns true on every path it has, so the loop ends through System.exit in
		// the EXIT branch rather than through the break.
		while (true)
		 {
			// Prompt of the form "|host:user>", e.g. "|myhost:johnDoe>" after connect johnDoe, or
			// "|myhost:>" before any connect.
			printer.print("|" + hostName + ":" + userName + ">");

			// Blank lines just show the prompt again without parsing. End of input ends the
			// session as EXIT does.
			if (!getNextLine())
			 {
				// readLine returns null only at end of stream. An IOException leaves command at
				// its previous, already consumed value, so it counts as a blank line.
				if (command == null)
				 {
					c = "EXIT";
					helpInfo = false;
					// pArgs is emptied because EXIT prints usage and does not exit when any
					// arguments are left over from the previous command.
					pArgs = new String[0];
					matchInput();
				}
				continue;
			}

			parseInput();
			// Tokenising and dispatch always run in this order, because matchInput reads the c,
			// helpInfo and pArgs fields that parseInput sets.
			if (!matchInput())
			 {
				break;
			}
		}
	}

	/**
	 * reads the next line on <code>command</code>
	 * if input is null or is empty returns false else returns true
	 * 
	 * @return boolean
	 */

	private boolean getNextLine()
	 {
		try
		 {
			// An IOException is swallowed here, and the blank check below then decides what
			// happens next.
			command = reader.readLine();
		}
		catch (IOException ex)
		 {
		}

		// Null or whitespace-only input returns false without parsing; runLoop tells the two apart
		// by checking command for null.
		if (command == null || command.trim().isEmpty())
		 {
			return false;
		}

		// Trimmed so that getNextToken sees the command word at position zero.
		command = command.trim();
		return true;
	}

	/**
	 * scans the input <code>command</code>, which gets converted to the module <code>c</code> and parameters <code>pArgs</code>
	 */

	private void parseInput()
	 {
		String p1;

		// Both fields are reset per line so that a HELP flag or command word from the previous
		// line cannot leak into this one.
		c = "";
		helpInfo = false;

		// getNextLine has already ensured command is non-blank, so this first token is never null.
		c = getNextToken();

		// E.g. "getPTInfo Approval" gives c = "GETPTINFO" and pArgs = ["Approval"].
		c = c.toUpperCase();

		// "help getPTInfo" sets helpInfo and replaces c with "GETPTINFO". A bare "help" keeps c as
		// "HELP", which matchInput treats as a request for the full list.
		if ("HELP".equals(c))
		 {
			helpInfo = true;
			// The next token is read only when text follows HELP, so a bare "help" never calls
			// getNextToken on an empty string.
			if (command != null && !command.trim().isEmpty())
			 {
				c = getNextToken();
			}

			c = c.toUpperCase();
		}

		Vector vpargv = new Vector();

		if (command != null)
		 {
			// Consumes every remaining token. Quoted tokens may contain spaces, e.g. setPTManager
			// "My PT" ebms gives pArgs ["My PT", "ebms"].
			while (!command.trim().isEmpty())
			 {
				p1 = getNextToken();
				if (p1 == null)
					break;
				vpargv.addElement(p1);
			}
		}

		// Copies the collected tokens into a fixed array in the same order.
		pArgs = toStringArray(vpargv);
	}

	/**
	 * returns the next token of <code>command</code> upto first delimeter
	 * space is the delimeter here
	 * @return String
	 */

	private String getNextToken()
	 {
		int pos;
		String ret;

		// Leading spaces are dropped first, so runs of spaces between tokens produce no empty
		// tokens.
		command = command.trim();

		if (command.isEmpty())
		 {
			return null;
		}

		// A leading double quote starts a token that ends at the next quote rather than at a
		// space.
		if (command.charAt(0) == '\"')
		 {
			// The opening quote is dropped before searching, so the search below finds the closing
			// quote.
			command = command.substring(1, command.length());

			// Unterminated quote: the rest of the line becomes one token, e.g. "My PT with no
			// closing quote yields My PT.
			if ((pos = command.indexOf("\"")) == -1)
			 {
				ret = command;
				command = "";
				return ret;
			}

			// Closing quote at the end of the line: the token is everything before it, and nothing
			// is left to parse.
			if (pos == command.length() - 1)
			 {
				ret = command.substring(0, command.length() - 1);
				command = "";
				return ret;
			}
		}
		else
		 {
			// Unquoted tokens end at the first space; without a space the whole remainder is the
			// last token.
			if ((pos = command.indexOf(" ")) == -1)
			 {
				ret = command;
				command = "";
				return ret;
			}
		}

		// For a quoted token pos is the closing quote, which is skipped. Text right after it
		// becomes a new token, e.g. "ab"cd e gives "ab", then "cd" and "e".
		ret = command.substring(0, pos);
		command = command.substring(pos + 1, command.length());

		return ret;
	}

	/**
	 * returns String array (from the passed vector)
	 * 
	 * @param v vector
	 * @return String[]
	 */

	public static String[] toStringArray(Vector v)
	 {
		// Copies elements in Vector order; each element must be a String or the cast throws
		// ClassCastException.
		String[] s = new String[v.size()];

		for (int x = 0; x < v.size(); x++)
		 {
			s[x] = (String) v.elementAt(x);
		}

		return s;
	}

	/**
	 * executes the command based on the input parameters
	 * @return boolean
	 */

	public boolean matchInput()
	 {
		// A bare HELP prints the fixed command list from printHelp.
		if (helpInfo && "HELP".equals(c))
		 {
			printHelp();
			return true;
		}

		// "help x" prints only the COMMAND_TOPRINT entry matching x, and prints nothing when no
		// entry matches.
		if (helpInfo)
		 {
			printDetailInfo(c);
			return true;
		}

		// EXIT takes no arguments; anything after it prints usage and keeps the console running.
		if ("EXIT".equals(c))
		 {
			if (pArgs.length > 0)
			 {
				printer.println(" Wrong Number of Parameters");
				printDetailInfo("exit");
				return true;
			}

			// Errors from disConnect are ignored so that the process still exits.
			try
			 {
				if (isConnected())
				 {
					server.disConnect(session);
				}
			}
			catch (Throwable e)
			 {
				// ok
			}

			session = null;

			// Terminates the JVM, so this branch never returns to runLoop.
			System.exit(0);
		}
		else if ("CONNECT".equals(c))
		 {
			if (pArgs.length != 2)
			 {
				printer.println(" Wrong Number of Parameters");
				printDetailInfo("connect");
				return true;
			}

			try
			 {
				// An existing session is closed first. The user name and password are recorded
				// only after connect returns. If it throws, they are cleared, and session is null
				// when an old session was closed.
				if (isConnected())
				 {
					server.disConnect(session);
					session = null;
				}
				// The user name and password are recorded only after connect returns a session.
				session = server.connect(pArgs[0], pArgs[1]);
				userName = pArgs[0];
				passwd = pArgs[1];
			}
			catch (Throwable th)
			 {
				// The error is printed and the credentials cleared, so the prompt no longer shows
				// a user name.
				handleException(th);
				userName = "";
				passwd = "";
			}

			return true;
		}
		else if ("REFRESH".equals(c))
		 {
			// Without a session, checkForConnection prints the connect usage and the branch
			// returns true, so the loop keeps going.
			if (!checkForConnection())
				return true;

			try
			 {
				server.refresh(session);
			}
			catch (Throwable th)
			 {
				handleException(th);
			}

			return true;
		}
		else if ("REFRESHSBM".equals(c))
		 {
			if (!checkForConnection())
				return true;

			try
			 {
				server.refreshSBM(session);
			}
			catch (Throwable th)
			 {
				handleException(th);
			}

			return true;
		}
		else if ("GETSTARTTIME".equals(c))
		 {
			if (!checkForConnection())
				return true;

			try
			 {
				// Printed with Date.toString, which formats the value in the JVM default time
				// zone.
				Date d = server.getStartTime(session);
				printer.println(d.toString());
			}
			catch (Throwable th)
			 {
				handleException(th);
			}

			return true;
		}
		else if ("GETVERSION".equals(c))
		 {
			if (!checkForConnection())
				return true;

			try
			 {
				String s = server.getVersion(session);
				printer.println(s);
			}
			catch (Throwable th)
			 {
				handleException(th);
			}

			return true;
		}
		else if ("GETSESSIONTIMEOUT".equals(c))
		 {
			if (!checkForConnection())
				return true;

			try
			 {
				// The value is printed as it comes back, followed by " ms", e.g. 1800000 prints
				// "1800000 ms".
				long s = server.getSessionTimeOut(session);
				printer.println(s + " ms");
			}
			catch (Throwable th)
			 {
				handleException(th);
			}

			return true;
		}
		else if ("GETMAXSESSIONS".equals(c))
		 {
			if (!checkForConnection())
				return true;

			try
			 {
				int s = server.getMaxSessions(session);
				printer.println(String.valueOf(s));
			}
			catch (Throwable th)
			 {
				handleException(th);
			}

			return true;
		}
		else if ("SUSPEND".equals(c))
		 {
			if (!checkForConnection())
				return true;

			try
			 {
				server.suspend(session);
			}
			catch (Throwable th)
			 {
				handleException(th);
			}

			return true;
		}
		else if ("RESUME".equals(c))
		 {
			if (!checkForConnection())
				return true;

			try
			 {
				// Resume authenticates with the stored user name and password instead of the
				// session, although a session is still required above.
				server.resume(userName, passwd);
			}
			catch (Throwable th)
			 {
				handleException(th);
			}

			return true;
		}
		else if ("DISCONNECT".equals(c))
		 {
			if (!checkForConnection())
				return true;

			try
			 {
				// Credentials and session are cleared only after disConnect returns. If it throws,
				// session stays set and the console still behaves as connected.
				server.disConnect(session);
				userName = "";
				passwd = "";
				session = null;
			}
			catch (Throwable th)
			 {
				handleException(th);
			}

			return true;
		}
		else if ("GETPTLIST".equals(c))
		 {
			// This branch does not call checkForConnection, and after its try block it falls
			// through to the common return true at the end of the method.
			try
			 {
				ProcessTemplate ptObject = null;

				// Replaces the whole cache with the server's list, so later getProcessTemplate
				// lookups search this fresh list; getList() must return a Vector for the cast.
				ptList = (Vector) server.getProcessTemplateList(session).getList();

				if (ptList.isEmpty())
				 {
					printer.println("    No process template available");
				}
				else
				 {
					printer.println("    Process Template(s)");
					printer.println("------------------------------------------");

					Enumeration enumeration = ptList.elements();
					while (enumeration.hasMoreElements())
					 {
						ptObject = (ProcessTemplate) enumeration.nextElement();
						// Each template is printed as its name followed by its ID.
						printer.println("    " + ptObject.getName() + "   " + ptObject.getID());
					}

					printer.println(" ");
				}
				printer.println("");
			}
			catch (Throwable th)
			 {
				handleException(th);
			}
		}
		else if ("COMPLETEWS".equals(c))
		 {
			if (!checkForConnection())
				return true;

			if (pArgs.length != 2)
			 {
				printer.println(" Wrong Number of Parameters");
				printDetailInfo("completews");
				return true;
			}
			try
			 {
				// Both arguments are parsed as long values, e.g. "completeWS 123 2" asks for
				// workstep 2 of instance 123. A non-numeric argument throws NumberFormatException,
				// which handleException reports.
				WorkStepInstance wsi = server.getWorkStepInstance(session, Long.parseLong(pArgs[0]), Long.parseLong(pArgs[1]));

				printer.println(wsi.getID());
				// The workstep's ID is printed before complete is called, so it still appears when
				// completion fails.
				wsi.complete();
				printer.println("WorkStep completed");
			}
			catch (Throwable th)
			 {
				handleException(th);
			}

			return true;
		}
		else if("PRINTDATASLOT".equals(c))
		{
			if (!checkForConnection())
				return true;

			if (pArgs.length != 1)
			 {
				printer.println(" Wrong Number of Parameters");
				printDetailInfo("printDataslot wiid");
				return true;
			}
			try
			 {
				// The returned map holds input and output lists under the keys "INPUTDATASLOTS"
				// and "OUTPUTDATASLOTS". A missing key gives a null list, and printDataSlot then
				// throws into the catch below.
				HashMap wholeList = server.getWorkItemDataSlotList(session, Long.parseLong(pArgs[0]), true);
				DataSlotList dsList = (DataSlotList)wholeList.get("INPUTDATASLOTS");
				printer.println("======= Input DataSlot List ======");
				printDataSlot(dsList);
				dsList = (DataSlotList)wholeList.get("OUTPUTDATASLOTS");
				printer.println("======= Output DataSlot List ======");
				printDataSlot(dsList);
			}
			catch (Throwable th)
			 {
				handleException(th);
			}

			return true;
		}
		else if ("GETPIPRIORITY".equals(c))
		 {
			
			// No argument or connection check is done here; a missing ID makes pArgs[0] throw
			// ArrayIndexOutOfBoundsException, which the catch reports through handleException.
			try
			 {
				ProcessInstance pi = server.getProcessInstance(session, Long.parseLong(pArgs[0]));
				printer.println("PI priority is:" + pi.getPriority());
			}
			catch (Throwable th)
			 {
				handleException(th);
			}
			return true;
		}
		else if ("COMPLETEWI".equals(c))
		 {
			if (!checkForConnection())
				return true;

			if (pArgs.length != 1)
			 {
				printer.println(" Wrong Number of Parameters");
				printDetailInfo("completewi");
				return true;
			}
			try
			 {
				// Echoes the requested ID before the lookup, so it appears even when the lookup
				// fails.
				printer.println(pArgs[0]);
				WorkItem wi = server.getWorkItem(session, Long.parseLong(pArgs[0]));
				HashMap dsValues = new HashMap();
				// Completes with an empty map of data-slot values; failures are written both to
				// the log and to the console.
				wi.complete(dsValues);
				printer.println("WorkItem completed");
			}
			catch (Throwable th)
			 {
				LoggerUtil.logStackTrace("Exception while completing WorkItem <BLCommand : matchInput()>", th, null);
				handleException(th);
			}

			return true;
		}
		else if ("GETTASKS".equals(c))
		 {
			if (!checkForConnection())
				return true;

			// GETTASKS accepts no arguments and lists the work items of the session user.
			if (pArgs.length != 0)
			 {
				printer.println(" Wrong Number of Parameters");
				printDetailInfo("completewi");
				return true;
			}

			WorkItem wi = null;

			try
			 {

				// Replaces wiList with the server's list before it is printed.
				wiList = (Vector) server.getWorkItemList(session).getList();

				if (wiList == null || wiList.isEmpty())
				 {
					printer.println("    No workitem available");
				}

				else
				 {
					printer.println("    WorkItem(s)");
					printer.println("------------------------------------------");

					Enumeration enumeration = wiList.elements();
					while (enumeration.hasMoreElements())
					 {
						wi = (WorkItem) enumeration.nextElement();
						printer.println("    " + wi.getName() + "   " + wi.getID());
					}

					printer.println(" ");
				}
				printer.println("");
			}
			catch (Throwable th)
			 {
				handleException(th);
			}

			return true;
		}
		else if ("GETPILIST".equals(c))
		 {
			if (!checkForConnection())
				return true;

			try
			 {

				// Exactly one argument, the template ID parsed as long, is required; any other
				// count prints "need pt id".
				if (pArgs.length == 1)
				 {
					// Local variable; the piList field used by getProcessInstance is not changed
					// by this listing.
					Vector piList = (Vector) server.getProcessInstanceList(session, Long.parseLong(pArgs[0])).getList();

					if (piList == null || piList.isEmpty())
					 {
						printer.println("    No processinstance available");
					}

					else
					 {
						printer.println("    ProcessInstance(s)");
						printer.println("------------------------------------------");

						Enumeration enumeration = piList.elements();
						while (enumeration.hasMoreElements())
						 {
							ProcessInstance pi = (ProcessInstance) enumeration.nextElement();
							printer.println("    " + pi.getName() + "   " + pi.getID());
						}

						printer.println(" ");
					}
					printer.println("");
				}
				else
				 {
					printer.println("need pt id");
				}
			}
			catch (Throwable th)
			 {
				// Failures here are only logged and not printed to the console, so the user sees
				// no output for them.
				LoggerUtil.logStackTrace("Exception while getting ProcessInstance List <BLCommand : matchInput()> ", th, null);
			}

			return true;
		}
		else if ("GETPITASKS".equals(c))
		 {
			if (!checkForConnection())
				return true;

			if (pArgs.length != 1)
			 {
				printer.println(" Wrong Number of Parameters");
				printDetailInfo("completewi");
				return true;
			}

			WorkItem wi = null;

			try
			 {
				printer.println(pArgs[0]);

				// The instance is fetched from the server each time and its work item list then
				// replaces wiList.
				ProcessInstance pi = server.getProcessInstance(session, Long.parseLong(pArgs[0]));
				wiList = (Vector) pi.getWorkItemList().getList();

				if (wiList == null || wiList.isEmpty())
				 {
					printer.println("    No workitem available");
				}

				else
				 {
					printer.println("    WorkItem(s)");
					printer.println("------------------------------------------");

					Enumeration enumeration = wiList.elements();
					while (enumeration.hasMoreElements())
					 {
						wi = (WorkItem) enumeration.nextElement();
						printer.println("    " + wi.getName() + "   " + wi.getID());
					}

					printer.println(" ");
				}
				printer.println("");
			}
			catch (Throwable th)
			 {
				handleException(th);
			}

			return true;
		}
		else if ("ASSIGNWI".equals(c))
		 {
			// This branch does not call checkForConnection; the session is passed to the server as
			// it is, possibly null.
			if (pArgs.length != 2)
			 {
				printer.println(" Wrong Number of Parameters");
				printDetailInfo("assignwi");
				return true;
			}
			try
			 {
				printer.println(pArgs[0]);
				WorkItem wi = server.getWorkItem(session, Long.parseLong(pArgs[0]));
				// Assigns the work item to the performer given as the second argument, e.g.
				// "assignwi 1 qa1".
				wi.assign(pArgs[1]);
				
				printer.println("WorkItem assigned to "+pArgs[1]);

			}
			catch (Throwable th)
			 {
				LoggerUtil.logStackTrace("Exception while assigning workitem <BLCommand : matchInput()>", th, null);
				handleException(th);
			}
			
			return true;
		}
		else if ("REASSIGNWI".equals(c))
		 {
			if (pArgs.length != 2)
			 {
				printer.println(" Wrong Number of Parameters");
				printDetailInfo("reassignwi");
				return true;
			}
			try
			 {
				printer.println(pArgs[0]);
				WorkItem wi = server.getWorkItem(session, Long.parseLong(pArgs[0]));
				// Same lookup as ASSIGNWI but calls reAssign; this branch also skips
				// checkForConnection.
				wi.reAssign(pArgs[1]);
				
				printer.println("WorkItem re-assigned to "+pArgs[1]);

			}
			catch (Throwable th)
			 {
				handleException(th);
			}
			
			return true;
		}
		else if ("GETAVAILABLEPERFORMERLIST".equals(c))
		 {
			if (pArgs.length != 1)
			 {
				printer.println(" Wrong Number of Parameters");
				printDetailInfo("getavailableperformerlist");
				return true;
			}
			try
			 {
				printer.println(pArgs[0]);
				WorkItem wi = server.getWorkItem(session, Long.parseLong(pArgs[0]));
				java.util.Vector perfs = wi.getAvailablePerformers();
				// A null or empty list produces a single message instead of an empty table.
				if(perfs==null || perfs.isEmpty()){
					printer.println("WorkItem is not in available state or performer list is empty!");
				}else{
					printer.println("WorkItem is available to: ");
					printer.println("------------------------------------------");
					
					for(int i = 0; i < perfs.size(); i++){
						// Each performer is printed tab-indented on its own line, in Vector order.
						printer.println("\t"+perfs.elementAt(i));
					}
				}
			}
			catch (Throwable th)
			 {
				LoggerUtil.logStackTrace("Exception while checking WorkItem availability <BLCommand : matchInput()>", th, null);
				handleException(th);
			}
			
			return true;
		}
		else if ("CREATEPT".equals(c) || "CREATEPROCESSTEMPLATE".equals(c))
		 {
			if (!checkForConnection())
				return true;

			if (pArgs.length != 1)
			 {
				printer.println(" Wrong Number of Parameters");
				printDetailInfo("creatept");
				return true;
			}

			try
			 {
				printer.println("    Creating process template ...");
				// The argument is an XML file name, e.g. "createPT Approval.xml", which is passed
				// to the server with the third argument set to true.
				ProcessTemplate ptObject = server.createProcessTemplate(session, pArgs[0], true);
				String ptName = ptObject.getName();

				// A returned template with a null or blank name is reported as a syntax error in
				// the file and is not cached.
				if (ptName != null && !ptName.trim().isEmpty())
				 {
					if (ptList == null)
					 {
						ptList = new Vector();
					}

					// Appended to the cache so getProcessTemplate finds it without another server
					// call. If that name is already cached, the earlier entry wins, because the
					// lookup returns the first match.
					ptList.addElement(ptObject);
					printer.println("    Process : " + ptName + " created successfully!");
				}
				else
				 {
					printer.println("    There was a syntax error in : " + pArgs[0]);
				}
			}

			catch (Throwable th)
			 {
				handleException(th);
			}
		}
		else if ("INSTALLPT".equals(c) || "INSTALLPROCESSTEMPLATE".equals(c))
		 {
			if (!checkForConnection())
				return true;

			if (pArgs.length != 1)
			 {
				printer.println(" Wrong Number of Parameters");
				printDetailInfo("installpt");
				return true;
			}

			try
			 {
				printer.println("    Installing process template ...");
				// Fetched directly from the server rather than through the cache, then activated.
				ProcessTemplate ptObject = server.getProcessTemplate(session, pArgs[0]);
				ptObject.activate();
				printer.println("    Process : " + pArgs[0] + " installed successfully!");
			}

			catch (Throwable th)
			 {
				handleException(th);
			}
		}
		else if ("REMOVEPT".equals(c) || "REMOVEPROCESSTEMPLATE".equals(c))
		 {
			if (!checkForConnection())
				return true;

			// A wrong argument count only prints the message; no usage entry is shown for this
			// command.
			if (pArgs.length != 1)
			 {
				printer.println(" Wrong Number of Parameters");
				return true;
			}

			try
			 {
				printer.println("    Getting process template details...");

				ProcessTemplate ptObject = server.getProcessTemplate(session, pArgs[0]);

				printer.println("    Removing pi(s) if any.");
				// Instances are removed before the template itself.
				ptObject.removeAllProcessInstance();
				printer.println("    pi(s) removed.");

				printer.println("    Removing pt.");
				ptObject.remove();
				if (ptList != null)
				 {
					// Walks backwards so removeElementAt does not shift unvisited entries. E.g.
					// size 3 with matches at 1 and 2 removes index 2, then index 1, then checks 0;
					// a forward walk would skip the element that slides into index 1.
					for (int i = ptList.size() - 1; i >= 0; i--)
					 {
						// Matches names ignoring case, the same way getProcessTemplate looks them
						// up, so every cached copy under that name is dropped.
						if (pArgs[0].equalsIgnoreCase(((ProcessTemplate) ptList.elementAt(i)).getName()))
							ptList.removeElementAt(i);
					}
				}
				printer.println("    Process : " + pArgs[0] + " removed successfully!");

			}
			catch (Throwable th)
			 {
				handleException(th);
			}
		}

		else if ("REMOVEPI".equals(c) || "REMOVEPROCESSINSTANCE".equals(c))
		 {
			if (!checkForConnection())
				return true;

			if (pArgs.length != 1)
			 {
				printer.println(" Wrong Number of Parameters");
				return true;
			}

			try
			 {
				printer.println("    Getting process instance svo...");

				// Fetched from the server rather than from piList, so an object cached there by
				// ACTIVATE is not removed from the cache.
				ProcessInstance piObject = server.getProcessInstance(session, Long.parseLong(pArgs[0]));
				piObject.remove();
				printer.println("    pi(s) removed.");
			}

			catch (Throwable th)
			 {
				handleException(th);
			}
		}
		else if ("SUSPENDPI".equals(c) || "SUSPENDPROCESSINSTANCE".equals(c))
		 {
			if (!checkForConnection())
				return true;

			if (pArgs.length != 1)
			 {
				printer.println(" Wrong Number of Parameters");
				return true;
			}

			try
			 {
				printer.println("    Getting process instance svo...");

				// Same server lookup as REMOVEPI, followed by suspend on the instance.
				ProcessInstance piObject = server.getProcessInstance(session, Long.parseLong(pArgs[0]));
				piObject.suspend();
				printer.println("    pi(s) suspended.");
			}

			catch (Throwable th)
			 {
				handleException(th);
			}
		}
		else if ("RESUMEPI".equals(c) || "RESUMEPROCESSINSTANCE".equals(c))
		 {
			if (!checkForConnection())
				return true;

			if (pArgs.length != 1)
			 {
				printer.println(" Wrong Number of Parameters");
				return true;
			}

			try
			 {
				printer.println("    Getting process instance svo...");

				// Same server lookup as REMOVEPI, followed by resume on the instance.
				ProcessInstance piObject = server.getProcessInstance(session, Long.parseLong(pArgs[0]));
				piObject.resume();
				printer.println("    pi(s) resumed.");
			}

			catch (Throwable th)
			 {
				handleException(th);
			}
		}

		//process templates
		else if ("GETALLWORKSTEPS".equals(c))
		 {
			if (!checkForConnection())
				return true;

			if (pArgs.length != 1)
			 {
				printer.println(" Wrong Number of Parameters");
				printDetailInfo("getallworksteps");
				return true;
			}
			try
			 {
				String ptName = pArgs[0];
				// Goes through the cache, so a template fetched earlier is reused without asking
				// the server again.
				ProcessTemplate ptObject = getProcessTemplate(session, ptName);
				Vector wsList = ptObject.getWorkStepTemplateList();
				Enumeration enumeration = wsList.elements();
				while (enumeration.hasMoreElements())
				 {
					WorkStepTemplate wsObject = (WorkStepTemplate) enumeration.nextElement();
					// Each workstep is printed as its name followed by its type string.
					printer.println(wsObject.getName() + "  " + wsObject.getTypeString());
				}
			}
			catch (Throwable th)
			 {
				handleException(th);
			}

			return true;
		}
		else if ("GETALLDATASLOTS".equals(c))
		 {
			if (!checkForConnection())
				return true;

			if (pArgs.length != 1)
			 {
				printer.println(" Wrong Number of Parameters");
				printDetailInfo("getalldataslots");
				return true;
			}
			try
			 {
				String ptName = pArgs[0];
				ProcessTemplate ptObject = getProcessTemplate(session, ptName);
				// Template-level data slots, each printed with its name and type.
				Vector dsList = ptObject.getDataSlotTemplateList();

				Enumeration enumeration = dsList.elements();
				while (enumeration.hasMoreElements())
				 {
					DataSlotTemplate dsObject = (DataSlotTemplate) enumeration.nextElement();
					printer.println(dsObject.getName() + "  " + dsObject.getType());
				}
			}
			catch (Throwable th)
			 {
				handleException(th);
			}

			return true;
		}
		else if ("GETINPUTDATASLOTS".equals(c))
		 {
			if (!checkForConnection())
				return true;

			if (pArgs.length != 2)
			 {
				printer.println(" Wrong Number of Parameters");
				printDetailInfo("getinputdataslots");
				return true;
			}
			try
			 {
				String ptName = pArgs[0];
				String wsName = pArgs[1];
				
				ProcessTemplate ptObject = getProcessTemplate(session, ptName);
				WorkStepTemplate wsObject = ptObject.getWorkStepTemplate(wsName);
				// The map is printed as key : value pairs, in HashMap iteration order, which is
				// unspecified.
				HashMap inputDataSlots = wsObject.getInputDataSlotNames();
				
				if (inputDataSlots == null || inputDataSlots.isEmpty()){
					printer.println("The workstep " + wsName + " of processtemplate " + ptName + " has no input dataslots!");
					return true;
				}
				
	            Iterator iter = inputDataSlots.keySet().iterator();
	            
	            while (iter.hasNext()){
	            	Object dsName = iter.next();
	            	printer.println(dsName+" : "+inputDataSlots.get(dsName));
	            }

			}
			catch (Throwable th)
			 {
				handleException(th);
			}

			return true;
		}
		else if ("GETOUTPUTDATASLOTS".equals(c))
		 {
			if (!checkForConnection())
				return true;

			if (pArgs.length != 2)
			 {
				printer.println(" Wrong Number of Parameters");
				printDetailInfo("getoutputdataslots");
				return true;
			}
			try
			 {
				String ptName = pArgs[0];
				String wsName = pArgs[1];
				
				// Fetched from the server directly, bypassing the cache and not adding to it.
				ProcessTemplate ptObject = server.getProcessTemplate(session, ptName);
				WorkStepTemplate wsObject = ptObject.getWorkStepTemplate(wsName);
				HashMap outputDataSlots = wsObject.getOutputDataSlotNames();
				
				if (outputDataSlots == null || outputDataSlots.isEmpty()){
					printer.println("The workstep " + wsName + " of processtemplate " + ptName + " has no output dataslots!");
					return true;
				}
				
	            Iterator iter = outputDataSlots.keySet().iterator();
	            
	            while (iter.hasNext()){
	            	Object dsName = iter.next();
	            	printer.println(dsName+" : "+outputDataSlots.get(dsName));
	            }
			}
			catch (Throwable th)
			 {
				handleException(th);
			}

			return true;
		}
		else if ("GETDATASLOTINFO".equals(c))
		 {
			if (!checkForConnection())
				return true;

			if (pArgs.length != 2)
			 {
				printer.println(" Wrong Number of Parameters");
				printDetailInfo("getdataslotinfo");
				return true;
			}
			try
			 {
				String ptName = pArgs[0];
				String dsName = pArgs[1];
				// Also fetched from the server directly, not through the cache.
				ProcessTemplate ptObject = server.getProcessTemplate(session, ptName);
				Vector dsObjectList = ptObject.getDataSlotTemplateList();
				
				if(dsObjectList != null && !dsObjectList.isEmpty()){
					DataSlotTemplate dsTemplate = null;
					
					Enumeration enumeration = dsObjectList.elements();
					while (enumeration.hasMoreElements())
					 {
						dsTemplate = (DataSlotTemplate) enumeration.nextElement();
						
						// Exact, case-sensitive name match; the first match prints its details and
						// ends the command.
						if(dsTemplate.getName().equals(dsName)){
							printer.println("NAME: "+dsTemplate.getName());
							printer.println("TYPE: "+dsTemplate.getType());
							printer.println("VALUE: "+dsTemplate.getValue());
							printer.println("CHOICES: "+dsTemplate.getChoices());
							printer.println("IS PUBLIC: "+(dsTemplate.isPublic()? "Yes":"No"));
							printer.println("BIZ MANAGE ACCESS: "+(dsTemplate.getBizManageAccess()? "True" : "False"));
							// Size is printed only for string, URL and document slots, and object
							// type and constructor data only for object slots.
							if(dsTemplate.isString() || dsTemplate.isURL() || dsTemplate.isDocument()){
								printer.println("SIZE: "+dsTemplate.getSize());
							}
							if(dsTemplate.isObject()){
								printer.println("OBJECT TYPE: "+dsTemplate.getObjectType());
								printer.println("CONSTRUCTOR DATA: "+dsTemplate.getConstructorData());
							}
							return true;
						}
					}
				}
				
				printer.println("The processtemplate "+ptName+ " has NO dataslot named "+dsName);
			}
			catch (Throwable th)
			 {
				// Failures here are only logged and not printed, so the console shows nothing for
				// them.
				LoggerUtil.logStackTrace("Exception while getting DataSlotTemplate details <BLCommand : matchInput()>", th, null);
			}

			return true;
		}
		else if ("SETDATASLOTBIZMANAGEACCESS".equals(c))
		 {
			if (!checkForConnection())
				return true;

			if (pArgs.length != 3)
			 {
				printer.println(" Wrong Number of Parameters");
				printDetailInfo("setdataslotbizmanageaccess");
				return true;
			}
			try
			 {
				String ptName = pArgs[0];
				String dsName = pArgs[1];
				String access = pArgs[2];
				
				ProcessTemplate ptObject = getProcessTemplate(session, ptName);
				Vector dsList = ptObject.getDataSlotTemplateList();
				DataSlotTemplate dsObject = null;

				Enumeration enumeration = dsList.elements();
				
				while(enumeration.hasMoreElements()){
					dsObject = (DataSlotTemplate) enumeration.nextElement();
					// Unlike the template lookup, the data slot name is matched case-sensitively.
					if(dsName.equals(dsObject.getName())){
						// Boolean.valueOf yields true only for "true" in any case, so "TRUE" sets
						// true while "yes" or "1" set false. save then stores the change.
						dsObject.setBizManageAccess(Boolean.valueOf(access));
						dsObject.save();
						printer.println("BizManageAccess of dataslot "+dsName+"  of process template "+ptName+" set as: "+dsObject.getBizManageAccess());
						return true;
					}
				}
				printer.println("The process template "+ptName + " does not have any dataslot with name : "+dsName);
				
			}
			catch (Throwable th)
			 {
				handleException(th);
			}

			return true;
		}
		else if ("SETDATASLOTCHOICES".equals(c))
		 {
			if (!checkForConnection())
				return true;

			if (pArgs.length != 3)
			 {
				printer.println(" Wrong Number of Parameters");
				printDetailInfo("setdataslotchoices");
				return true;
			}
			try
			 {
				String ptName = pArgs[0];
				String dsName = pArgs[1];
				String choices = pArgs[2];
				
				ProcessTemplate ptObject = getProcessTemplate(session, ptName);
				Vector dsList = ptObject.getDataSlotTemplateList();
				DataSlotTemplate dsObject = null;

				Enumeration enumeration = dsList.elements();
				
				while(enumeration.hasMoreElements()){
					dsObject = (DataSlotTemplate) enumeration.nextElement();
					if(dsName.equals(dsObject.getName())){
						// Choices arrive as one token; quoting lets them contain spaces, e.g. "a b
						// c".
						dsObject.setChoices(choices);
						dsObject.save();
						printer.println("Choices of dataslot "+dsName+"  of process template "+ptName+" set as: "+dsObject.getChoices());
						return true;
					}
				}
				printer.println("The process template "+ptName + " does not have any dataslot with name : "+dsName);
				
			}
			catch (Throwable th)
			 {
				handleException(th);
			}

			return true;
		}
		else if ("GETPTINFO".equals(c))
		 {
			if (!checkForConnection())
				return true;

			if (pArgs.length != 1)
			 {
				printer.println(" Wrong Number of Parameters");
				printDetailInfo("getptinfo");
				return true;
			}
			try
			 {
				String ptName = pArgs[0];
				ProcessTemplate ptObject = getProcessTemplate(session, ptName);
				// Every template attribute is printed, keys cast to String, in the map's
				// unspecified order.
				HashMap map = ptObject.getAttributes();
				Iterator iter = map.keySet().iterator();
				while (iter.hasNext()){
					String key = (String) iter.next();
					printer.println(key+" : "+map.get(key));
				}

			}
			catch (Throwable th)
			 {
				handleException(th);
			}

			return true;
		}
		else if ("GETPTCREATOR".equals(c))
		 {
			if (!checkForConnection())
				return true;

			if (pArgs.length != 1)
			 {
				printer.println(" Wrong Number of Parameters");
				printDetailInfo("getptcreator");
				return true;
			}
			try
			 {
				String ptName = pArgs[0];
				ProcessTemplate ptObject = getProcessTemplate(session, ptName);
				printer.println(ptObject.getCreator());
			}
			catch (Throwable th)
			 {
				handleException(th);
			}

			return true;
		}
		else if ("GETPTMANAGER".equals(c))
		 {
			if (!checkForConnection())
				return true;

			if (pArgs.length != 1)
			 {
				printer.println(" Wrong Number of Parameters");
				printDetailInfo("getptmanager");
				return true;
			}
			try
			 {
				String ptName = pArgs[0];
				ProcessTemplate ptObject = getProcessTemplate(session, ptName);
				printer.println(ptObject.getManager());
			}
			catch (Throwable th)
			 {
				handleException(th);
			}

			return true;
		}
		else if ("GETPTVERSION".equals(c))
		 {
			if (!checkForConnection())
				return true;

			if (pArgs.length != 1)
			 {
				printer.println(" Wrong Number of Parameters");
				printDetailInfo("getptversion");
				return true;
			}
			try
			 {
				String ptName = pArgs[0];
				ProcessTemplate ptObject = getProcessTemplate(session, ptName);
				printer.println(ptObject.getVersionID());
			}
			catch (Throwable th)
			 {
				handleException(th);
			}

			return true;
		}
		else if ("SETPTMANAGER".equals(c))
		 {
			if (!checkForConnection())
				return true;

			if (pArgs.length != 2)
			 {
				printer.println(" Wrong Number of Parameters");
				printDetailInfo("setptmanager");
				return true;
			}
			try
			 {
				String ptName = pArgs[0];
				String manager = pArgs[1];
				ProcessTemplate ptObject = getProcessTemplate(session, ptName);
				// The cached template object is changed in place before save, so later lookups
				// through the cache see the new manager.
				ptObject.setManager(manager);
				ptObject.save();
				printer.println("Manager of process template "+ptName+" set as: "+ptObject.getManager());
			}
			catch (Throwable th)
			 {
				handleException(th);
			}

			return true;
		}
		// worksteps
		else if ("GETWORKSTEPINFO".equals(c))
		 {
			if (!checkForConnection())
				return true;

			if (pArgs.length != 2)
			 {
				printer.println(" Wrong Number of Parameters");
				printDetailInfo("getworkstepinfo");
				return true;
			}
			try
			 {
				String ptName = pArgs[0];
				String wsName = pArgs[1];
				ProcessTemplate ptObject = getProcessTemplate(session, ptName);
				// Each workstep command looks up the template through the cache and then the
				// workstep by name on that template.
				WorkStepTemplate wsObject = ptObject.getWorkStepTemplate(wsName);
				HashMap map = wsObject.getAttributes();
				Iterator iter = map.keySet().iterator();
				while (iter.hasNext()){
					String key = (String) iter.next();
					printer.println(key +" : "+map.get(key));
				}

			}
			catch (Throwable th)
			 {
				handleException(th);
			}

			return true;
		}
		else if ("GETWORKSTEPINSTRUCTION".equals(c))
		 {
			if (!checkForConnection())
				return true;

			if (pArgs.length != 2)
			 {
				printer.println(" Wrong Number of Parameters");
				printDetailInfo("getworkstepinstruction");
				return true;
			}
			try
			 {
				String ptName = pArgs[0];
				String wsName = pArgs[1];
				ProcessTemplate ptObject = getProcessTemplate(session, ptName);
				WorkStepTemplate wsObject = ptObject.getWorkStepTemplate(wsName);
				printer.println(wsObject.getInstruction());

			}
			catch (Throwable th)
			 {
				handleException(th);
			}

			return true;
		}
		else if ("GETWORKSTEPDURATION".equals(c))
		 {
			if (!checkForConnection())
				return true;

			if (pArgs.length != 2)
			 {
				printer.println(" Wrong Number of Parameters");
				printDetailInfo("getworkstepduration");
				return true;
			}
			try
			 {
				String ptName = pArgs[0];
				String wsName = pArgs[1];
				ProcessTemplate ptObject = getProcessTemplate(session, ptName);
				WorkStepTemplate wsObject = ptObject.getWorkStepTemplate(wsName);
				printer.println(wsObject.getDuration());

			}
			catch (Throwable th)
			 {
				handleException(th);
			}

			return true;
		}
		else if ("GETWORKSTEPPERFORMER".equals(c))
		 {
			if (!checkForConnection())
				return true;

			if (pArgs.length != 2)
			 {
				printer.println(" Wrong Number of Parameters");
				printDetailInfo("getworkstepperformer");
				return true;
			}
			try
			 {
				String ptName = pArgs[0];
				String wsName = pArgs[1];
				ProcessTemplate ptObject = getProcessTemplate(session, ptName);
				WorkStepTemplate wsObject = ptObject.getWorkStepTemplate(wsName);
				printer.println(wsObject.getPerformer());

			}
			catch (Throwable th)
			 {
				handleException(th);
			}

			return true;
		}
		else if ("GETWORKSTEPPERFORMEDBY".equals(c))
		 {
			if (!checkForConnection())
				return true;

			if (pArgs.length != 2)
			 {
				printer.println(" Wrong Number of Parameters");
				printDetailInfo("getworkstepperformedby");
				return true;
			}
			try
			 {
				String ptName = pArgs[0];
				String wsName = pArgs[1];
				ProcessTemplate ptObject = getProcessTemplate(session, ptName);
				WorkStepTemplate wsObject = ptObject.getWorkStepTemplate(wsName);
				printer.println(wsObject.getPerformedBy());

			}
			catch (Throwable th)
			 {
				handleException(th);
			}

			return true;
		}
		else if ("ISWORKSTEPPERFORMEDBYALL".equals(c))
		 {
			if (!checkForConnection())
				return true;

			if (pArgs.length != 2)
			 {
				printer.println(" Wrong Number of Parameters");
				printDetailInfo("getworkstepperformedby");
				return true;
			}
			try
			 {
				String ptName = pArgs[0];
				String wsName = pArgs[1];
				ProcessTemplate ptObject = getProcessTemplate(session, ptName);
				WorkStepTemplate wsObject = ptObject.getWorkStepTemplate(wsName);
				// The boolean is printed as Yes or No.
				printer.println(wsObject.isPerformedByAll()?"Yes":"No");

			}
			catch (Throwable th)
			 {
				handleException(th);
			}

			return true;
		}
		else if ("GETWORKSTEPSUBPROCESS".equals(c))
		 {
			if (!checkForConnection())
				return true;

			if (pArgs.length != 2)
			 {
				printer.println(" Wrong Number of Parameters");
				printDetailInfo("getworkstepsubprocess");
				return true;
			}
			try
			 {
				String ptName = pArgs[0];
				String wsName = pArgs[1];
				ProcessTemplate ptObject = getProcessTemplate(session, ptName);
				WorkStepTemplate wsObject = ptObject.getWorkStepTemplate(wsName);
				printer.println(wsObject.getSubProcess());

			}
			catch (Throwable th)
			 {
				handleException(th);
			}

			return true;
		}
		else if ("GETWORKSTEPPERFORMINGAPP".equals(c))
		 {
			if (!checkForConnection())
				return true;

			if (pArgs.length != 2)
			 {
				printer.println(" Wrong Number of Parameters");
				printDetailInfo("getworkstepperformingapp");
				return true;
			}
			try
			 {
				String ptName = pArgs[0];
				String wsName = pArgs[1];
				ProcessTemplate ptObject = getProcessTemplate(session, ptName);
				WorkStepTemplate wsObject = ptObject.getWorkStepTemplate(wsName);
				printer.println(wsObject.getPerformingApp());

			}
			catch (Throwable th)
			 {
				handleException(th);
			}

			return true;
		}
		else if ("GETWORKSTEPPRECONDITION".equals(c))
		 {
			if (!checkForConnection())
				return true;

			if (pArgs.length != 2)
			 {
				printer.println(" Wrong Number of Parameters");
				printDetailInfo("getworkstepprecondition");
				return true;
			}
			try
			 {
				String ptName = pArgs[0];
				String wsName = pArgs[1];
				ProcessTemplate ptObject = getProcessTemplate(session, ptName);
				WorkStepTemplate wsObject = ptObject.getWorkStepTemplate(wsName);
				printer.println(wsObject.getPreCondition());

			}
			catch (Throwable th)
			 {
				handleException(th);
			}

			return true;
		}
		else if ("GETWORKSTEPPREJAVASCRIPT".equals(c))
		 {
			if (!checkForConnection())
				return true;

			if (pArgs.length != 2)
			 {
				printer.println(" Wrong Number of Parameters");
				printDetailInfo("getworkstepprejavascript");
				return true;
			}
			try
			 {
				String ptName = pArgs[0];
				String wsName = pArgs[1];
				ProcessTemplate ptObject = getProcessTemplate(session, ptName);
				WorkStepTemplate wsObject = ptObject.getWorkStepTemplate(wsName);
				printer.println(wsObject.getPreJavaScript());
			}
			catch (Throwable th)
			 {
				handleException(th);
			}

			return true;
		}
		else if ("GETWORKSTEPCOMPJAVASCRIPT".equals(c))
		 {
			if (!checkForConnection())
				return true;

			if (pArgs.length != 2)
			 {
				printer.println(" Wrong Number of Parameters");
				printDetailInfo("getworkstepcompjavascript");
				return true;
			}
			try
			 {
				String ptName = pArgs[0];
				String wsName = pArgs[1];
				ProcessTemplate ptObject = getProcessTemplate(session, ptName);
				WorkStepTemplate wsObject = ptObject.getWorkStepTemplate(wsName);
				printer.println(wsObject.getCompJavaScript());

			}
			catch (Throwable th)
			 {
				handleException(th);
			}

			return true;
		}
		else if ("GETWORKSTEPPOSTJAVASCRIPT".equals(c))
		 {
			if (!checkForConnection())
				return true;

			if (pArgs.length != 2)
			 {
				printer.println(" Wrong Number of Parameters");
				printDetailInfo("getworksteppostjavascript");
				return true;
			}
			try
			 {
				String ptName = pArgs[0];
				String wsName = pArgs[1];
				ProcessTemplate ptObject = getProcessTemplate(session, ptName);
				WorkStepTemplate wsObject = ptObject.getWorkStepTemplate(wsName);
				printer.println(wsObject.getPostJavaScript());

			}
			catch (Throwable th)
			 {
				handleException(th);
			}

			return true;
		}
		else if ("GETWORKSTEPPERFORMINGAPP".equals(c))
		 {
			if (!checkForConnection())
				return true;

			if (pArgs.length != 2)
			 {
				printer.println(" Wrong Number of Parameters");
				printDetailInfo("getworkstepsubprocess");
				return true;
			}
			try
			 {
				String ptName = pArgs[0];
				String wsName = pArgs[1];
				ProcessTemplate ptObject = getProcessTemplate(session, ptName);
				WorkStepTemplate wsObject = ptObject.getWorkStepTemplate(wsName);
				printer.println(wsObject.getSubProcess());

			}
			catch (Throwable th)
			 {
				handleException(th);
			}

			return true;
		}
		else if ("GETWORKSTEPROLLBACKPOINT".equals(c))
		 {
			if (!checkForConnection())
				return true;

			if (pArgs.length != 2)
			 {
				printer.println(" Wrong Number of Parameters");
				printDetailInfo("getworksteprollbackpoint");
				return true;
			}
			try
			 {
				String ptName = pArgs[0];
				String wsName = pArgs[1];
				ProcessTemplate ptObject = getProcessTemplate(session, ptName);
				WorkStepTemplate wsObject = ptObject.getWorkStepTemplate(wsName);
				// The rollback flag is printed as True or False, unlike the Yes/No used by the
				// other flags.
				printer.println(wsObject.isRollbackPoint()? "True" : "False");

			}
			catch (Throwable th)
			 {
				handleException(th);
			}

			return true;
		}
		else if ("GETWORKSTEPREACTIVATEWS".equals(c))
		 {
			if (!checkForConnection())
				return true;

			if (pArgs.length != 2)
			 {
				printer.println(" Wrong Number of Parameters");
				printDetailInfo("getworkstepreactivatews");
				return true;
			}
			try
			 {
				String ptName = pArgs[0];
				String wsName = pArgs[1];
				ProcessTemplate ptObject = getProcessTemplate(session, ptName);
				WorkStepTemplate wsObject = ptObject.getWorkStepTemplate(wsName);
				printer.println(wsObject.getReactivateWorkStepName());

			}
			catch (Throwable th)
			 {
				handleException(th);
			}

			return true;
		}
		else if ("GETWORKSTEPROLE".equals(c))
		 {
			if (!checkForConnection())
				return true;

			if (pArgs.length != 2)
			 {
				printer.println(" Wrong Number of Parameters");
				printDetailInfo("getworksteprole");
				return true;
			}
			try
			 {
				String ptName = pArgs[0];
				String wsName = pArgs[1];
				ProcessTemplate ptObject = getProcessTemplate(session, ptName);
				WorkStepTemplate wsObject = ptObject.getWorkStepTemplate(wsName);
				printer.println(wsObject.getRole());

			}
			catch (Throwable th)
			 {
				handleException(th);
			}

			return true;
		}
		else if ("HASWORKSTEPEMAILSUPPORT".equals(c))
		 {
			if (!checkForConnection())
				return true;

			if (pArgs.length != 2)
			 {
				printer.println(" Wrong Number of Parameters");
				printDetailInfo("hasworkstepemailsupport");
				return true;
			}
			try
			 {
				String ptName = pArgs[0];
				String wsName = pArgs[1];
				ProcessTemplate ptObject = getProcessTemplate(session, ptName);
				WorkStepTemplate wsObject = ptObject.getWorkStepTemplate(wsName);
				printer.println(wsObject.hasEmailSupport() ? "Yes" : "No");

			}
			catch (Throwable th)
			 {
				handleException(th);
			}

			return true;
		}
		else if ("ISWORKSTEPSYNCHRONOUS".equals(c))
		 {
			if (!checkForConnection())
				return true;

			if (pArgs.length != 2)
			 {
				printer.println(" Wrong Number of Parameters");
				printDetailInfo("isworkstepsynchronous");
				return true;
			}
			try
			 {
				String ptName = pArgs[0];
				String wsName = pArgs[1];
				ProcessTemplate ptObject = getProcessTemplate(session, ptName);
				WorkStepTemplate wsObject = ptObject.getWorkStepTemplate(wsName);
				printer.println(wsObject.isSynchronous() ? "Yes" : "No");

			}
			catch (Throwable th)
			 {
				handleException(th);
			}

			return true;
		}
		
		else if ("ISSTARTWORKSTEP".equals(c))
		 {
			if (!checkForConnection())
				return true;

			if (pArgs.length != 2)
			 {
				printer.println(" Wrong Number of Parameters");
				printDetailInfo("isstartworkstep");
				return true;
			}
			try
			 {
				String ptName = pArgs[0];
				String wsName = pArgs[1];
				ProcessTemplate ptObject = getProcessTemplate(session, ptName);
				WorkStepTemplate wsObject = ptObject.getWorkStepTemplate(wsName);
				printer.println(wsObject.isStartWorkstep() ? "Yes" : "No");

			}
			catch (Throwable th)
			 {
				handleException(th);
			}

			return true;
		}
		
		else if ("ISENDWORKSTEP".equals(c))
		 {
			if (!checkForConnection())
				return true;

			if (pArgs.length != 2)
			 {
				printer.println(" Wrong Number of Parameters");
				printDetailInfo("isendworkstep");
				return true;
			}
			try
			 {
				String ptName = pArgs[0];
				String wsName = pArgs[1];
				ProcessTemplate ptObject = getProcessTemplate(session, ptName);
				WorkStepTemplate wsObject = ptObject.getWorkStepTemplate(wsName);
				printer.println(wsObject.isEndWorkstep() ? "Yes" : "No");

			}
			catch (Throwable th)
			 {
				handleException(th);
			}

			return true;
		}
		
		else if ("SETWORKSTEPPERFORMER".equals(c))
		 {
			if (!checkForConnection())
				return true;

			if (pArgs.length != 3)
			 {
				printer.println(" Wrong Number of Parameters");
				printDetailInfo("setworkstepperformer");
				return true;
			}
			try
			 {
				String ptName = pArgs[0];
				String wsName = pArgs[1];
				String performer = pArgs[2];
				ProcessTemplate ptObject = getProcessTemplate(session, ptName);
				WorkStepTemplate wsObject = ptObject.getWorkStepTemplate(wsName);
				// The template object is updated in place and then saved; the value printed is
				// read back from the object after save.
				wsObject.setPerformer(performer);
				wsObject.save();
				printer.println("Performer of workstep "+wsName+"  of process template "+ptName+" set as: "+wsObject.getPerformer());
			}
			catch (Throwable th)
			 {
				handleException(th);
			}

			return true;
		}
		else if ("SETWORKSTEPPERFORMERANDBY".equals(c))
		 {
			if (!checkForConnection())
				return true;

			if (pArgs.length != 4)
			 {
				printer.println(" Wrong Number of Parameters");
				printDetailInfo("setworkstepperformerandby");
				return true;
			}
			try
			 {
				String ptName = pArgs[0];
				String wsName = pArgs[1];
				String performer = pArgs[2];
				String by = pArgs[3];
				ProcessTemplate ptObject = getProcessTemplate(session, ptName);
				WorkStepTemplate wsObject = ptObject.getWorkStepTemplate(wsName);
				// The fourth argument goes through Boolean.valueOf, so only "true" in any case
				// sets performed-by-all.
				wsObject.setPerformer(performer, Boolean.valueOf(by).booleanValue());
				wsObject.save();
				printer.println("Performer of workstep "+wsName+"  of process template "+ptName+" set as: "+wsObject.getPerformer());
				printer.println("PerformedByAll of workstep "+wsName+" of process template "+ptName+" set as: "+wsObject.isPerformedByAll());
			}
			catch (Throwable th)
			 {
				handleException(th);
			}

			return true;
		}
		else if ("SETWORKSTEPDURATION".equals(c))
		 {
			if (!checkForConnection())
				return true;

			if (pArgs.length != 3)
			 {
				printer.println(" Wrong Number of Parameters");
				printDetailInfo("setworkstepduration");
				return true;
			}
			try
			 {
				String ptName = pArgs[0];
				String wsName = pArgs[1];
				String duration = pArgs[2];
				ProcessTemplate ptObject = getProcessTemplate(session, ptName);
				WorkStepTemplate wsObject = ptObject.getWorkStepTemplate(wsName);
				// The duration must be a whole number; e.g. "abc" throws NumberFormatException
				// before anything is saved.
				wsObject.setDuration(Long.parseLong(duration));
				wsObject.save();
				printer.println("Duration of workstep "+wsName+"  of process template "+ptName+" set as: "+wsObject.getDuration());
			}
			catch (Throwable th)
			 {
				handleException(th);
			}

			return true;
		}
		else if ("SETWORKSTEPPRECONDITION".equals(c))
		 {
			if (!checkForConnection())
				return true;

			if (pArgs.length != 3)
			 {
				printer.println(" Wrong Number of Parameters");
				printDetailInfo("setworkstepprecondition");
				return true;
			}
			try
			 {
				String ptName = pArgs[0];
				String wsName = pArgs[1];
				String preCondition = pArgs[2];
				ProcessTemplate ptObject = getProcessTemplate(session, ptName);
				WorkStepTemplate wsObject = ptObject.getWorkStepTemplate(wsName);
				wsObject.setPreCondition(preCondition);
				wsObject.save();
				printer.println("Pre condition of workstep "+wsName+"  of process template "+ptName+" set as: "+wsObject.getPreCondition());
			}
			catch (Throwable th)
			 {
				handleException(th);
			}

			return true;
		}
		else if ("SETWORKSTEPPREFUNCTION".equals(c))
		 {
			if (!checkForConnection())
				return true;

			if (pArgs.length != 3)
			 {
				printer.println(" Wrong Number of Parameters");
				printDetailInfo("setworkstepprefunction");
				return true;
			}
			try
			 {
				String ptName = pArgs[0];
				String wsName = pArgs[1];
				String preFunction = pArgs[2];
				ProcessTemplate ptObject = getProcessTemplate(session, ptName);
				WorkStepTemplate wsObject = ptObject.getWorkStepTemplate(wsName);
				wsObject.setPreJavaScript(preFunction);
				wsObject.save();
				printer.println("Pre function of workstep "+wsName+" of process template "+ptName+" set as: "+wsObject.getPreJavaScript());
			}
			catch (Throwable th)
			 {
				handleException(th);
			}

			return true;
		}
		else if ("SETWORKSTEPCOMPFUNCTION".equals(c))
		 {
			if (!checkForConnection())
				return true;

			if (pArgs.length != 3)
			 {
				printer.println(" Wrong Number of Parameters");
				printDetailInfo("setworkstepcompfunction");
				return true;
			}
			try
			 {
				String ptName = pArgs[0];
				String wsName = pArgs[1];
				String compFunction = pArgs[2];
				ProcessTemplate ptObject = getProcessTemplate(session, ptName);
				WorkStepTemplate wsObject = ptObject.getWorkStepTemplate(wsName);
				wsObject.setCompJavaScript(compFunction);
				wsObject.save();
				printer.println("Comp function of workstep "+wsName+" of process template "+ptName+" set as: "+wsObject.getCompJavaScript());
			}
			catch (Throwable th)
			 {
				handleException(th);
			}

			return true;
		}
		else if ("SETWORKSTEPPOSTFUNCTION".equals(c))
		 {
			if (!checkForConnection())
				return true;

			if (pArgs.length != 3)
			 {
				printer.println(" Wrong Number of Parameters");
				printDetailInfo("setworksteppostfunction");
				return true;
			}
			try
			 {
				String ptName = pArgs[0];
				String wsName = pArgs[1];
				String postFunction = pArgs[2];
				ProcessTemplate ptObject = getProcessTemplate(session, ptName);
				WorkStepTemplate wsObject = ptObject.getWorkStepTemplate(wsName);
				wsObject.setPostJavaScript(postFunction);
				wsObject.save();
				printer.println("Postfunction of workstep "+wsName+" of process template "+ptName+" set as: "+wsObject.getPostJavaScript());
			}
			catch (Throwable th)
			 {
				handleException(th);
			}

			return true;
		}
		else if ("SETWORKSTEPREACTIVATEWS".equals(c))
		 {
			if (!checkForConnection())
				return true;

			if (pArgs.length != 3)
			 {
				printer.println(" Wrong Number of Parameters");
				printDetailInfo("setworkstepreactivatews");
				return true;
			}
			try
			 {
				String ptName = pArgs[0];
				String wsName = pArgs[1];
				String reactivateWS = pArgs[2];
				ProcessTemplate ptObject = getProcessTemplate(session, ptName);
				WorkStepTemplate wsObject = ptObject.getWorkStepTemplate(wsName);
				wsObject.setReactivateWorkStepName(reactivateWS);
				wsObject.save();
				printer.println("Reactivate WS of workstep "+wsName+" of process template "+ptName+" set as: "+wsObject.getReactivateWorkStepName());
			}
			catch (Throwable th)
			 {
				handleException(th);
			}

			return true;
		}
		else if ("SETWORKSTEPEMAILSUPPORT".equals(c))
		 {
			if (!checkForConnection())
				return true;

			if (pArgs.length != 3)
			 {
				printer.println(" Wrong Number of Parameters");
				printDetailInfo("setworkstepemailsupport");
				return true;
			}
			try
			 {
				String ptName = pArgs[0];
				String wsName = pArgs[1];
				String email = pArgs[2];
				ProcessTemplate ptObject = getProcessTemplate(session, ptName);
				WorkStepTemplate wsObject = ptObject.getWorkStepTemplate(wsName);
				// Same parsing rule as the other flags: only "true", ignoring case, enables email
				// support.
				wsObject.setEmailSupport(Boolean.valueOf(email));
				wsObject.save();
				printer.println("Email support of workstep "+wsName+" of process template "+ptName+" set as: "+wsObject.hasEmailSupport());
			}
			catch (Throwable th)
			 {
				handleException(th);
			}

			return true;
		}
		//bizlogic
		else if ("GETINFO".equals(c))
		 {
			if (!checkForConnection())
				return true;

			try
			 {
				// Server info is printed as name : value pairs in HashMap order.
				HashMap infoMap = server.getInfo(session);
				Iterator iter = infoMap.keySet().iterator();
				while (iter.hasNext()){
					String propName = (String) iter.next();
					printer.println(propName+" : "+infoMap.get(propName));
				}
			}
			catch (Throwable th)
			 {
				// Errors here print only the message, without the stack trace that handleException
				// adds.
				printer.println("exception: "+th.getMessage());
			}

			return true;
		}
		//process instances
		else if ("CREATEPI".equals(c) || "CREATEPROCESSINSTANCE".equals(c))
		 {
			if (!checkForConnection())
				return true;

			// One or two arguments are expected; more are accepted, but the name is taken from the
			// second only when there are exactly two.
			if (pArgs.length < 1)
			 {
				printer.println(" Wrong Number of Parameters");
				printDetailInfo("createpi");
				return true;
			}

			try
			 {
				String ptName = pArgs[0];
				ProcessTemplate ptObject = getProcessTemplate(session, ptName);

				String piName = ptName;
				// E.g. "createPI Approval" names the instance Approval, "createPI Approval Req1"
				// names it Req1, and "createPI Approval Req1 x" names it Approval again.
				if(pArgs.length == 2) piName = pArgs[1];

				HashMap attrs = new HashMap();
				attrs.put("PROCESSINSTANCENAME", piName);
				// Every instance created here gets the priority "high".
				attrs.put("PRIORITY", "high");
				// The new instance is not added to piList, so ACTIVATE will fetch it from the
				// server the first time.
				ProcessInstance piObject = ptObject.createProcessInstance(piName, attrs, null, false);
				printer.println("    process instance <" + piName + "> created with ID <"+ piObject.getID() +">");
			}
			catch (Throwable th)
			 {
				handleException(th);
			}
		}
		else if ("ACTIVATE".equals(c))
		{
			if (!checkForConnection())
					return true;

			if (pArgs.length != 1)
			{
				printer.println(" Wrong Number of Parameters");
				printDetailInfo("ACTIVATE");
				return true;
			}

			try
			{
				long	piID	= Long.parseLong(pArgs[0]);
				// Goes through piList, so repeated ACTIVATE calls for the same ID reuse the object
				// cached by the first.
				ProcessInstance piObject = getProcessInstance(session, piID);
				piObject.activate();
				printer.println("    process instance with ID <"+piID+"> is activated successfully");
			}

			catch (Throwable th)
			{
				handleException(th);
			}
		}
		else if ("RUNTEST".equals(c))
		 {
			if (!checkForConnection())
				return true;

			// Only the argument count is checked; no other action is taken for this command.
			if (pArgs.length != 1)
			 {
				printer.println(" Wrong Number of Parameters");
				printDetailInfo("RUNTEST");
				return true;
			}

			return true;
		}
		else
		 {
			// Unknown words print this message, and the method then reaches the common return
			// true.
			print("    Command <" + c + ">, is not supported.");
		}

		return true;
	}
	
	/**
	 * Looks a template up in ptList first, matching names case-insensitively, and only asks the
	 * server on a miss. The server result is appended, so each name is fetched at most once until
	 * REMOVEPT drops it. A cached object is returned as it was when fetched or created, and is not re-read.
	 */
	private ProcessTemplate getProcessTemplate(Session session, String ptName)	throws RemoteException {
		ProcessTemplate ptObject = null;
		if (ptList == null)	{
			ptList = new Vector();
		}
		
		Enumeration enumeration = ptList.elements();
		
		while (enumeration.hasMoreElements())	{
			ptObject = (ProcessTemplate) enumeration.nextElement();
			
			if (ptObject.getName().equalsIgnoreCase(ptName)){
				return ptObject;
			}
		}
		
		// On a miss the server result is appended; if the call throws, nothing is cached and the
		// exception reaches the caller's handler.
		ptObject = server.getProcessTemplate(session, ptName);
		ptList.addElement(ptObject);
		
		return ptObject;
	}
	
	/**
	 * Returns the cached instance whose ID equals piID, otherwise fetches it from the server and
	 * appends it. Entries are never refreshed or dropped here, so a cached object keeps the state
	 * it had when fetched.
	 */
	private ProcessInstance getProcessInstance(Session session, long piID) throws RemoteException {
		ProcessInstance piObject = null;
		if (piList == null) {
			piList = new Vector();
		}
		
		Enumeration enumeration = piList.elements();
		while (enumeration.hasMoreElements()) {
			piObject = (ProcessInstance) enumeration.nextElement();
			
			if (piObject.getID() == piID) {
				return piObject;
			}
		}
		
		piObject = server.getProcessInstance(session, piID);
		piList.addElement(piObject);
		
		return piObject;
	}
	
	/**
	 * prints the exception details based on its type, followed by its stack trace
	 * @param th
	 */
	private void handleException(Throwable th)	{
		// RemoteExceptions get the unwrapped report; any other Throwable prints its message.
		if (th instanceof RemoteException) {
			handleRemoteException((RemoteException) th);
		}
		else {
			print("[main]: Exception is caught.");
			print(th.getMessage());
		}
		
		printer.println();
		print("******* StackTrace ***********");
		// The stack trace of the original throwable is printed in both cases, not that of the
		// unwrapped exception.
		th.printStackTrace(printer);
	}
	
	/**
	 * dumps the detail info of remote exception into the logger stream
	 * 
	 * @param re remote exception
	 */
	
	private void handleRemoteException(RemoteException re) {
		print("[main]: Remote Exception is caught.");
		// Works on the innermost RemoteException. E.g. a RemoteException whose detail is a
		// RemoteException wrapping an EJBException around a SQLException prints the EJBException
		// class, then the SQLException class and message.
		re = getDeepNestedRemoteException(re);
		EJBException ee;
		if (re.detail != null) {
			print("Nested Exception is <" + re.detail.getClass().getName() + ">");
			if (re.detail instanceof javax.ejb.EJBException) {
				ee = (EJBException) re.detail;
				// For an EJBException the wrapped cause is shown when present; otherwise the
				// EJBException's own message is shown.
				Exception nestedExcep = ee.getCausedByException();
				if (nestedExcep != null) {
					print("Deep nested Exception is <" + nestedExcep.getClass().getName() + ">");
					print(nestedExcep.getMessage());
				}
				else {
					print(re.detail.getMessage());
				}
			}
			else {
				print(re.detail.getMessage());
			}
		}
		else {
			// Without a detail, only the outer message of the innermost RemoteException is shown.
			print(re.getMessage());
		}
	}
	
	/**
	 * returns the deep nested remote exception parsing the chain if need
	 * 
	 * @param e remote exception
	 * @return the root remote exception object
	 */
	
	private static RemoteException getDeepNestedRemoteException(RemoteException e) {
		if (e == null) {
			return null;
		}
		if (e.detail != null && e.detail instanceof RemoteException) {
			// Recurses while detail is itself a RemoteException and returns the last one in the
			// chain.
			return getDeepNestedRemoteException((RemoteException) e.detail);
		}
		
		return e;
	}
	
	/***
	 * tells if the user is connected by checking if the session variable is null
	 * 
	 * @return <code>true</code> if the session variable is not null otherwise <code>false</code>
	 */
	
	private boolean isConnected() {
		return session != null;
	}
	
	/**
	 * tells if the user is connected or not<br>
	 * if not then prints the relevant message onto the logger and returns false<br>
	 * otherwise returns true
	 * 
	 * @return <code>true</code> if the session variable is not null otherwise <code>false</code>
	 */
	
	private boolean checkForConnection() {
		// Prints the connect usage; callers return true afterwards so the console keeps running.
		if (!isConnected()) {
			print("Please Connect to BizLogic Server, before executing any command");
			print("USAGE: connect <userName> <password>");
			return false;
		}
		return true;
	}
	
	/**
	 * prints the passed string onto the printer stream<br>
	 * if the printer is null then the info is printed using the LoggerUtil
	 * 
	 * @param message the info message to print
	 */
	
	private void print(String message) {
		// Falls back to the logger only when no printer exists.
		if (printer == null) {
			LoggerUtil.logSOP(message);
		}
		else {
			printer.println(message);
		}
	}
	
	/**
	 * prints the HELP message onto the logger stream<br>
	 * 
	 */
	
	private void printHelp() {
		// Fixed text, separate from COMMAND_TOPRINT and from matchInput; a new command must be
		// added to each place separately to show up in both help outputs.
		print("AVAILABLE COMMANDS:\n");
		print("-connect                  : connect to BizLogic Server");
		print("-disConnect               : dis-connects from BizLogic Server");
		print("-getVersion               : prints the bizlogic server version");
		print("-refresh                  : refresh the BizLogic resources");
		print("-refreshSBM               : refresh the common SBM resources");
		print("-suspend                  : suspend the bizlogic server");
		print("-resume                   : resume the bizlogic server");
		print("-getStartTime             : prints the server start-up time");
		print("-getMaxSessions           : prints the maximum number of session");
		print("-getSessionTimeout        : prints the session timeout period in ms");
		
		print("-getPTList                : prints the list of all process templates");
		print("-createPT                 : creates process template");
		print("-getPTInfo                : prints process template information");
		print("-getPTCreator             : prints process template creator");
		print("-getPTManager             : prints process template manager");
		print("-setPTManager             : sets process template manager");
		print("-getPTVersion             : prints process template version");
		
		print("-getAllWorksteps          : prints all the workstep names of the process template");
		print("-getWorkstepInfo          : prints the workstep information");
		print("-getWorkstepInstruction   : prints the workstep instruction");
		print("-getWorkstepDuration      : prints the workstep duration");
		print("-getWorkstepPerformer     : prints the workstep performer");
		print("-getWorkstepPerformedBy   : prints the workstep performed by");
		print("-isWorkstepPerformedByAll : prints if the workstep is performed by all");
		print("-getWorkstepSubProcess    : prints the sub process name of workstep ");
		print("-getWorkstepPerformingApp : prints the info about the performing application of workstep ");
		print("-getWorkstepPreCondition  : prints the workstep pre condition");
		print("-getWorkstepPreJavaScript : prints the workstep pre java script");
		print("-getWorkstepCompJavaScript: prints the workstep comp java script");
		print("-getWorkstepPostJavaScript: prints the workstep post java script");
		print("-getWorkstepRollbackPoint : prints the workstep rollback point");
		print("-getWorkstepReactivateWS  : prints the workstep reactivate workstep");
		print("-getWorkstepRole          : prints the workstep performer's role");
		print("-hasWorkstepEmailSupport  : prints if the workstep has email support");
		print("-isWorkstepSynchronous    : prints if the workstep is synchronous");
		print("-isStartWorkstep          : prints if the workstep is Start workstep");
		print("-isEndWorkstep            : prints if the workstep is End workstep");
		print("-setWorkstepPerformer     : sets the workstep performer");
		print("-setWorkstepPerformerAndBy: sets the workstep performer and performedByAll");
		print("-setWorkstepDuration      : sets the workstep duration");
		print("-setWorkstepPreCondition  : sets the workstep pre condition");
		print("-setWorkstepPreFunction   : sets the workstep pre java script");
		print("-setWorkstepCompFunction  : prints the workstep comp java script");
		print("-setWorkstepPostFunction  : sets the workstep post java script");
		print("-setWorkstepRollbackPoint : sets the workstep rollback point");
		print("-setWorkstepReactivateWS  : sets the workstep reactivate workstep");
		print("-setWorkstepEmailSupport  : sets the workstep email support");
	
		print("-getAllDataSlots          : prints all the dataslots of the pt");
		print("-getInputDataSlots        : prints all the input dataslot names of the workstep of the process template");
		print("-getOutputDataSlots       : prints all the output dataslot names of the workstep of the process template");
		print("-getDataSlotInfo          : prints the dataslot information");
		print("-setDataSlotBizManageAccess : sets the dataslot BizManage access");
		print("-setDataSlotChoices       : sets the dataslot choices");
		
		print("-createPI                 : creates the process instance");
		
		print("-completeWS              : complete workstep");
		print("-completeWI              : complete workitem");
		print("-getTasks             : gets the tasks of the session user");
		print("-getPITasks              : gets the tasks of a process instance");
		
		print("-getInfo                  : prints system information of bizlogic server");
		print("-runEmployee              : adds and installs employee. gets name and detail info");
		
		print("-exit                     : exit the BizLogic Command");
		
		print("-activate                 : activates process instance");
		
		print("-assignwi                 : assign an available workitem");
		print("-reassignwi               : reassign a workitem");
		print("-getavailableperformerlist: get available performer list");
		print("-help                     : print out this message");
	}
	
	/**
	 * Gives a detail description of the command <code>cmd</code>
	 * 
	 * @param cmd command name
	 */
	
    private void printDetailInfo(String cmd) {
        // Null or blank names print nothing.
        if (cmd == null || cmd.trim().length() == 0) {
            return;
        }
        // Stops at the first entry that printCommand accepts, so only one entry per name is ever
        // printed.
        for (CommandBean bean : COMMAND_TOPRINT) {
            if (printCommand(cmd, bean)) {
                return;
            }
        }
    }

    private boolean printCommand(String cmd, CommandBean bean) {
        // Case-insensitive, so the upper-cased c from parseInput matches lower-case keys.
        if (bean.getCmnd().equalsIgnoreCase(cmd)) {
            print("command: " + bean.getCommandName());
            print("summary: " + bean.getSummary());
            print("example: " + bean.getExample());
            return true;
        }
        return false;
    }
	
	/**
	 * main method setting up the environment to run the loop
	 * 
	 * @param args
	 */
	
	public static void main(String[] args)	{
        // Must run before the constructor, which reads the values that parse leaves in
        // CommandParser.
        CommandParser.parse(args);
        BLCommand bl = new BLCommand();
        bl.runLoop();
	}
	
	private static ProcessTemplateSB getProcessTemplateBean() throws Exception{
        SBMHomeFactory factory = SBMHomeFactory.self();
        // Same home lookup as getBLServer with the CommandParser credentials, followed by create
        // on the home.
        ProcessTemplateSBHome ptHome = (ProcessTemplateSBHome) factory.lookupHome(CommandParser.server,
				ProcessTemplateSBHome.class, CommandParser.user, CommandParser.password);
        ProcessTemplateSB ptRef = ptHome.create();
        return ptRef;
	}
	
	private static BLServer getBLServer() throws Exception{
        SBMHomeFactory factory = SBMHomeFactory.self();
        // Looks up the home with the CommandParser server, user and password, and then create()
        // returns a new remote BLServer.
        BLServerHome blServerHome = (BLServerHome) factory.lookupHome(CommandParser.server,
				BLServerHome.class, CommandParser.user, CommandParser.password);
        BLServer blServer = blServerHome.create();
        return blServer;
	}
	
	private void printDataSlot(DataSlotList dsList) throws Exception{
		// Walks the list with first/next until null is returned, so a null element also ends the
		// walk.
		for(Object ds = dsList.first(); ds != null; ds = dsList.next()) {
            printDataSlotInfo((DataSlot)ds);
        }
	}

    /**
     * Errors are caught per slot, so one failing slot does not stop the others. Lines already
     * printed for that slot remain.
     */
    private void printDataSlotInfo(DataSlot ds)
    {
        try
        {
            // A blank line separates consecutive slots in the output.
            printer.println();
            printer.println("DSNAME: " + ds.getName());
            printer.println("DSVALUE: " + ds.getValue());
            printer.println("DSTYPE:" + ds.getType());
            printer.println("APPENDWITH: " + ds.getAppendWith());
            printer.println("BIZMANAGEACCESS: " + ds.getBizManageAccess());
            printer.println("CHOICE: " + ds.getChoices());
            printer.println("LABEL: " + ds.getLabel());
            printer.println("ISREQUIRED: " + ds.isRequired());
            printer.println();
        }
        catch (Throwable th)
        {
            LoggerUtil.logStackTrace("Exception in <BLCommand : printDataSlotInfo()>", th, null);
        }
    }
}
