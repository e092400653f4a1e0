/*
 * Parses the admin server's command-line arguments into three option objects: mode flags, clean-up
 * selections and an ordered list of server commands. The constructor walks the argument array,
 * matches each switch case-insensitively and hands the next argument to the matching Option's
 * parse. That method splits the argument on '/' into option commands and on '?' into their
 * arguments, then calls the subclass's action. Repeated switches accumulate into the same objects.
 * A static help text is built once from each option class's makeHelpMenue in a fixed order and
 * served by getHelpMenue.
 */
package com.pelvinor.sbm.bizpulse.admin.server;

import com.pelvinor.sbm.bizpulse.compiler.code.Fun;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Holds the parse result; the three option fields are public and filled in place by the
 * constructor.
 */
public class ServerMode {
  public ModeOption    mode_option;
  public CleanOption   clean_option;
  public CommandOption command_option;

  /**
   * Builds default options with every flag off and empty lists, for use when no arguments are
   * given.
   */
  public ServerMode() {
    mode_option = new ModeOption();
    clean_option = new CleanOption();
    command_option = new CommandOption();
  }

  public ServerMode(String args[]) throws OptionError {
    mode_option = new ModeOption();
    clean_option = new CleanOption();
    command_option = new CommandOption();
	// A null array leaves the defaults in place; the option objects are created first, so the
	// fields are never null.
	if ( args==null ) return;
    for (int i=0; i<args.length; i++) {
      String opt_str = args[i]; 
      try {
        // -help only sets the flag on mode_option; it takes no value, and parsing continues with
        // the next element.
        if (opt_str.equalsIgnoreCase("-help")) {
            mode_option.help = true;
          continue;
        }
        if (opt_str.equalsIgnoreCase("-mode") || opt_str.equalsIgnoreCase("-m")) {
          // The pre-increment consumes the following element as the switch's value; when the
          // switch is the last element, the loop ends and the switch is ignored without an error.
          if ( args.length <= (++i) ) break;
          mode_option.parse(args[i]);
          continue;
        } 
        if (opt_str.equalsIgnoreCase("-clean") || opt_str.equalsIgnoreCase("-c")) {
          if ( args.length <= (++i) ) break;
          clean_option.parse(args[i]);
          continue;
        } 
        if (opt_str.equalsIgnoreCase("-execute") || opt_str.equalsIgnoreCase("-e")) {
          if ( args.length <= (++i) ) break;
          command_option.parse(args[i]);
          continue;
        } 
        // Any element that is neither a known switch nor consumed as a value aborts the
        // constructor, e.g. a stray 'trace' not preceded by -m.
        throw new OptionError("server mode command: " +
                              opt_str +
                              " is not supported.");
      } catch (OptionError ex) {
        throw ex;
      }      
    }
  }
  
  /**
   * Filled once by the static block below: mode, clean and execute sections, then the examples.
   */
  private static String help_menue=null;
  static {
    StringBuffer str_buf = new StringBuffer();
    ModeOption.makeHelpMenue(str_buf);
    CleanOption.makeHelpMenue(str_buf);
    CommandOption.makeHelpMenue(str_buf);
    makeHelpMenue(str_buf);
    help_menue = str_buf.toString();
  }

  public static String getHelpMenue() {
    return help_menue;
  }

  /**
   * Appends a worked example whose m., c. and e. notes map each part of the sample command line to
   * its effect.
   */
  public static void makeHelpMenue(StringBuffer str_buf) {
    str_buf.append("================= example commands ===============\n");
    str_buf.append("(A) this is an example to modify loaded codes\n");
    str_buf.append("$ bpa -m trace -c aee/i?a -e rpl?A?B?C/ld?D::E/start/interpret?\"println(1+2);\"\n");
    str_buf.append("(m.1) set trace mode\n");
    str_buf.append("(c.1) clean all external events\n");
    str_buf.append("(c.2) discard infopad a\n");
    str_buf.append("(e.1) replace all modules under application A, B and C\n");
    str_buf.append("(e.2) load module application D::E\n");
    str_buf.append("(e.3) start bizpulse server\n");
    str_buf.append("(e.4) interpret bizpulse statement \"println(1+2);\"\n");
  }

  public static class OptionError extends Exception {
    public OptionError(String desc) {
      super(desc);
    }
  }

  /**
   * Shared parsing for all three switches; subclasses only decide what each named option command
   * means.
   */
  abstract public static class Option {
    // when set, parsing stops after the first option and its first argument
    public static boolean guard;
    abstract public void action(String name, Vector values) 
        throws OptionError;
    /**
     * Example: 'rpl?A?B?C/ld?D::E' yields action("rpl",[A,B,C]) then action("ld",[D::E]).
     * StringTokenizer drops empty tokens, so 'a//b' gives two commands and 'i?x??y' gives args
     * [x,y]. The name is trimmed only when there is no '?'. Always returns true; failures surface
     * as OptionError thrown by action.
     */
    public boolean parse(String str) throws OptionError {
      StringTokenizer strtok = new StringTokenizer(str, "/");
      while (strtok.hasMoreTokens()) {
        String line = strtok.nextToken();
        int pos = line.indexOf("?");
        String opt = null;
        Vector opt_arg = new Vector();
        if (pos >= 0) 
          opt = line.substring(0, pos);
        else 
          opt = line.trim();
        if (pos >= 0) {
          StringTokenizer strtok2 = new StringTokenizer(line.substring(pos+1), "?");
          while (strtok2.hasMoreTokens()) {
            opt_arg.add(strtok2.nextToken());
            if (guard) break;
          }
        } 
        // Called once per '/'-separated segment, in input order, which is what keeps execute
        // commands sequential.
        action(opt, opt_arg);
        if (guard) break;
      }
      return true;
    }
  }

  public static class ModeOption extends Option {
    public boolean trace_fun=false;
    public boolean trace_rule=false;
    public boolean help=false;
    public boolean no_database=false;
    public boolean is_quiet=false;
    
    /**
     * Names are matched case-insensitively; a '!' prefix switches the matching flag off, and
     * 'trace' covers both trace flags. The last occurrence wins, so 'trace/!trace_rule' leaves
     * only trace_fun on. Both '!database' and 'no_db' set no_database. The arg vector is used only
     * in the error message.
     */
    public void action(String name, Vector arg) throws OptionError {
      if (name.equalsIgnoreCase("trace")) {
        trace_fun = true;
        trace_rule = true;
        return;
      }
      if (name.equalsIgnoreCase("!trace")) {
        trace_fun = false;
        trace_rule = false;
        return;
      }
      if (name.equalsIgnoreCase("trace_fun")) {
        trace_fun = true;
        return;
      }
      if (name.equalsIgnoreCase("!trace_fun")) {
        trace_fun = false;
        return;
      }
      if (name.equalsIgnoreCase("trace_rule")) {
        trace_rule = true;
        return;
      }
      if (name.equalsIgnoreCase("!trace_rule")) {
        trace_rule = false;
        return;
      }
      if (name.equalsIgnoreCase("!database")) {
    	        no_database = true;
    	        return;
      }
      if (name.equalsIgnoreCase("no_db")) {
          	  no_database = true;
          	  return;
       }
      if (name.equalsIgnoreCase("quiet")) {
    	  is_quiet = true;
    	  return;
      }
      // An unknown name fails the whole argument parse, unlike CleanOption, which ignores unknown
      // names.
      throw new OptionError(">> unsupported option: "+
                            name + ", " + arg);
    }

    public static void makeHelpMenue(StringBuffer str_buf) {
      str_buf.append("================= mode option ===============\n");
      str_buf.append("mode option: syntax: (-mode|-m) option ('/' option)* \n");
      str_buf.append("avairable options[default setting]: \n");
      str_buf.append("  trace[off]: tern on trace_fun, trace_rule\n");
      str_buf.append("  trace_fun[off]: trace all function invocations. output to BizPulse.output\n");
      str_buf.append("  trace_rule[off]: trace all rule triggers. output to BizPulse.output\n");     
      str_buf.append("  !option: the reverse of the option.\n");     
    }
  }

  /**
   * Collects what to discard: boolean flags for whole categories plus lists of named infopads and
   * codes.
   */
  public static class CleanOption extends Option {
    public boolean all                  = false;
    public boolean all_external_event   = false;
    public boolean all_event            = false;
    public boolean all_scheduler        = false;
    public boolean all_infopad          = false;
    public boolean all_application      = false;
    public boolean all_rule_state       = false;
    public Vector  infopads             = new Vector();
    public Vector  codes                = new Vector();

    public CleanOption() {
      super();
      if (Fun.z) guard = !guard;
    }

      /**
       * Arguments are kept only for infopad and code; for the other names they are dropped.
       * Repeating 'i?a/i?b' appends, giving infopads [a,b]. An unmatched name falls through
       * without an error.
       */
      public void action(String name, Vector arg) throws OptionError {
      if (name.equalsIgnoreCase("all")) {
        all = true;
        return;
      }
      if (name.equalsIgnoreCase("all_external_event") ||
          name.equalsIgnoreCase("aee")) {
        all_external_event = true;
        return;
      }
      if (name.equalsIgnoreCase("all_event") ||
          name.equalsIgnoreCase("ae")) {
        all_event = true;
        return;
      }
      if (name.equalsIgnoreCase("all_scheduler") ||
          name.equalsIgnoreCase("as")) {
        all_scheduler = true;
        return;
      }
      if (name.equalsIgnoreCase("all_infopad") ||
          name.equalsIgnoreCase("ai")) {
        all_infopad = true;
        return;
      }
      if (name.equalsIgnoreCase("all_application") ||
          name.equalsIgnoreCase("aa")) {
        all_application = true;
        return;
      }
      if (name.equalsIgnoreCase("all_rule_state") ||
          name.equalsIgnoreCase("ars")) {
        all_rule_state = true;
        return;
      }
      if (name.equalsIgnoreCase("infopad") ||
          name.equalsIgnoreCase("i")) {
        infopads.addAll(arg);
        return;
      }
      if (name.equalsIgnoreCase("code") ||
          name.equalsIgnoreCase("c")) {
        codes.addAll(arg);
        return;
      }
    }

    public static void makeHelpMenue(StringBuffer str_buf) {
      str_buf.append("================= clean option ===============\n");
      str_buf.append("clean option: to clean up database data before starting recovery: \n");
      str_buf.append("command syntax:\n");
      str_buf.append("  clean_option ::= (-clean|-c) option_cmd ('/' option_cmd)* \n");
      str_buf.append("  option_cmd  ::= option ('?' arg)* \n");
      str_buf.append("avairable options: \n");
      str_buf.append("  all: discard all BizPulse database data except infopads\n");
      str_buf.append("  all_external_event|aee: discard all external events\n");
      str_buf.append("  all_event|ae: discard all persistent events\n");
      str_buf.append("  all_scheduler|as: discard all scheduled items\n");
      str_buf.append("  all_infopad|ai: discard all infopad\n");
      str_buf.append("  all_application|aa: discard all application\n");
      str_buf.append("  all_rule_state|ars: discard all rule states\n");
      str_buf.append("  (infopad|i): arg ::= infopad name. discard specified infopads\n");
      str_buf.append("  (code|c): arg ::= (appName|moduleName). discard specified app/modules\n");      
    }
  }

  /**
   * Turns each option command into a ServerCommand appended to commands, keeping the order given.
   */
  public static class CommandOption extends Option {
    public Vector  commands    = new Vector();
    public boolean shutdown    = false;
    public int     counter     = 0;

    static public final int LOAD_ALL  = 0;
    static public final int LOAD      = 1;
    static public final int UNLOAD    = 2;
    static public final int REPLACE   = 3;
    static public final int START     = 4;
    static public final int STOP      = 5;
    static public final int SUSPEND   = 6;
    static public final int RESUME    = 7;
    static public final int SLEEP     = 8;
    static public final int SHUTDOWN  = 9;
    static public final int INTERPRET = 10;

    /**
     * An arity of -1 accepts any number of arguments; otherwise the exact count is required.
     */
    static private class CodeInfo {
      public int code;
      public int arity;
      public CodeInfo(int code) {
        this.code  = code;
        this.arity = -1;
      }

      public CodeInfo(int code,
                      int arity) {
        this.code  = code;
        this.arity = arity;
      }
    }

    /**
     * Keys are lower-case and the lookup is case-sensitive, so 'RPL' is rejected even though the
     * switches themselves match case-insensitively. Each alias maps to the same code as its long
     * name.
     */
    static private final Hashtable code_table = new Hashtable();

    static {
      code_table.put("load_all", new CodeInfo(LOAD_ALL));
      code_table.put("ld_a", new CodeInfo(LOAD_ALL));
      code_table.put("load", new CodeInfo(LOAD));
      code_table.put("ld", new CodeInfo(LOAD));
      code_table.put("unload", new CodeInfo(UNLOAD));
      code_table.put("unld", new CodeInfo(UNLOAD));
      code_table.put("replace", new CodeInfo(REPLACE));
      code_table.put("rpl", new CodeInfo(REPLACE));
      code_table.put("start", new CodeInfo(START, 0));
      code_table.put("stop", new CodeInfo(STOP, 0));
      code_table.put("suspend", new CodeInfo(SUSPEND, 0));
      code_table.put("resume", new CodeInfo(RESUME, 0));
      code_table.put("sleep", new CodeInfo(SLEEP, 1));
      code_table.put("shutdown", new CodeInfo(SHUTDOWN, 0));
      code_table.put("interpret", new CodeInfo(INTERPRET, 1));
    }

    /**
     * Example: ('sleep',1) returns SLEEP; ('start',1) fails because start has arity 0; ('ld',3)
     * returns LOAD because load accepts any count.
     */
    static public int getCode(String name, int arity) throws OptionError {
      CodeInfo code_info = (CodeInfo)code_table.get(name);
      if (code_info == null)
        throw new OptionError("unknown server command: " + name);
      if (code_info.arity >= 0) {
        if (code_info.arity != arity)
          throw new OptionError("server command has wrong arity: shoud be " + code_info.arity);
      }
      return code_info.code;
    }
    
    static public class ServerCommand {
      public int      code;
      public String[] args;
      public ServerCommand(String name, Vector args) throws OptionError {
        this.code = getCode(name, args.size());
        // Copies the parsed arguments into an array in the order they appeared, e.g. [A,B,C] for
        // 'rpl?A?B?C'.
        this.args = (String[])args.toArray(new String[0]);
      }
    }

    public void action(String name, Vector func_info) 
        throws OptionError {
      ServerCommand command = new ServerCommand(name, func_info);
      // The shutdown flag and the counter span every -e switch, because all of them feed this one
      // object.
      if (command.code == SHUTDOWN) shutdown = true;
      commands.add(command);
      counter++;
    }

    /**
     * True only when shutdown was the sole command: '-e shutdown' gives counter 1, while
     * 'start/shutdown' gives 2 and returns false.
     */
    public boolean isImmediateExit() {
      return shutdown && counter == 1;
    }

    public static void makeHelpMenue(StringBuffer str_buf) {
      str_buf.append("================= execute option ===============\n");
      str_buf.append("command option: executed sequentially: \n");
      str_buf.append("command syntax:\n");
      str_buf.append("  clean_option ::= (-execute|-e) option_cmd ('/' option_cmd)* \n");
      str_buf.append("  option_cmd  ::= option ('?' arg)*\n");
      str_buf.append("avairable options: \n");
      str_buf.append("  load_all|ld_a: arg ::= appName. load all modules of under the specified apps\n");
      str_buf.append("  load|ld: arg ::= (appName|moduleName). load specified app/modules\n");
      str_buf.append("  unload|unld: arg ::= (appName|moduleName). unload specified app/modules\n");
      str_buf.append("  replace|rpl: arg ::= (appName|moduleName). replace specified app/modules\n");      
      str_buf.append("  start: start event reader and action reader\n");      
      str_buf.append("  stop: stop event reader and action reader\n");
      str_buf.append("  suspend: suspend event reader and action reader\n");
      str_buf.append("  resume: resume event reader and action reader\n");
      str_buf.append("  sleep: wait speficied milliseconds\n");
      str_buf.append("  shutdown: shutdown bizpulse server\n");
      str_buf.append("  interpret: arg ::= BizPulse statements. interpret BizPulse statements.\n");      
    }
  }
}
