/*
 * Provides the building blocks of the interactive console. AdminCommand holds the admin, a title
 * and the input reader, and offers prompt, print, split and yes/no helpers. ReadCommand and
 * ReadParamsCommand read one line, or one line per prompt, and hand them to an abstract exec.
 * ModeCommand is a numbered menu that loops over its subcommands. End of input raises
 * InvalidInputException; a menu reports it and then meets it again at its own prompt, so it passes
 * up through every menu to the caller.
 */
package com.pelvinor.sbm.bizrules.client.admin;

import com.pelvinor.sbm.bizrules.api.IBRRepositoryService;
import com.pelvinor.sbm.bizrules.exception.BizRulesException;

import java.io.BufferedReader;
import java.io.IOException;

/**
 * Base classes of the console commands. A command's exec() returns false to leave the mode it
 * runs in.
 */
public class BizRulesAdminCommands {

  public static class InvalidInputException extends Exception {
    public InvalidInputException(String msg) {
      super(msg);
    }
  }

  public static abstract class AdminCommand {
    protected final BizRulesAdmin admin;
    protected final String title;
    /**
     * Not set by the AdminCommand constructor; each subclass here assigns it in its own
     * constructor, and readLine needs it.
     */
    protected BufferedReader dis;

    public AdminCommand(BizRulesAdmin admin, String title) {
      this.admin = admin;
      this.title = title;
    }

    public String getTitle() {
      return title;
    }

    /**
     * Returns false to leave the enclosing menu and true to stay in it.
     */
    public abstract boolean exec() throws InvalidInputException, BizRulesException;

    protected IBRRepositoryService repo() {
      return admin.repo();
    }

    /**
     * With arguments the text is a format pattern (String.format), without it is printed as is.
     */
    protected void println(String fmt, Object... args) {
      // Without arguments the text is printed unformatted, so a message containing '%' prints as
      // it is instead of failing in String.format.
      System.out.println(args.length == 0 ? fmt : String.format(fmt, args));
    }

    /**
     * Words of the input separated by blanks; blank input gives no words.
     */
    protected String[] split(String s) {
      s = s.trim();
      // Example: "  add  proj1 " gives {"add", "proj1"}.
      return s.length() == 0 ? new String[0] : s.split("\\s+");
    }

    protected String readLine(String prompt) throws InvalidInputException {
      System.out.print(prompt);
      System.out.flush();
      try {
        String s = dis.readLine();
        // readLine returns null at end of stream; this becomes InvalidInputException so that
        // callers stop reading.
        if (s == null) {
          throw new InvalidInputException("end of input");
        }
        return s.trim();
      } catch (IOException e) {
        throw new InvalidInputException(e.getMessage());
      }
    }

    protected boolean confirmation() throws InvalidInputException {
      String s = readLine("are you sure? (y/n): ");
      // Only y or yes, in any case, confirms; anything else, empty input included, means no.
      return s.equalsIgnoreCase("y") || s.equalsIgnoreCase("yes");
    }
  }

  /**
   * Reads one line after a prompt and passes it to exec(String).
   */
  public static abstract class ReadCommand extends AdminCommand {
    private final String prompt;

    public ReadCommand(BizRulesAdmin admin, BufferedReader dis, String prompt, String title) {
      super(admin, title);
      this.dis = dis;
      this.prompt = prompt;
    }

    public boolean exec() throws InvalidInputException, BizRulesException {
      return exec(readLine(prompt));
    }

    public abstract boolean exec(String s) throws InvalidInputException, BizRulesException;
  }

  /**
   * Reads one line per prompt and passes them to exec(String[]).
   */
  public static abstract class ReadParamsCommand extends AdminCommand {
    private final String[] prompts;

    public ReadParamsCommand(BizRulesAdmin admin, BufferedReader dis, String title, String[] prompts) {
      super(admin, title);
      this.dis = dis;
      this.prompts = prompts;
    }

    public boolean exec() throws InvalidInputException, BizRulesException {
      String[] ss = new String[prompts.length];
      // All prompts are answered before exec runs; end of input at any of them throws, and exec is
      // not called.
      for (int i = 0; i < prompts.length; i++) {
        ss[i] = readLine(prompts[i]);
      }
      return exec(ss);
    }

    public abstract boolean exec(String[] ss) throws InvalidInputException, BizRulesException;
  }

  /**
   * A menu: lists its commands by number and runs the chosen one until the user enters q.
   */
  public static class ModeCommand extends AdminCommand {
    protected AdminCommand[] commands;

    public ModeCommand(BizRulesAdmin admin, String title, BufferedReader dis, AdminCommand[] commands) {
      super(admin, title);
      this.dis = dis;
      this.commands = commands;
    }

    public boolean exec() throws InvalidInputException, BizRulesException {
      while (true) {
        println("");
        println("== " + title + " ==");
        for (int i = 0; i < commands.length; i++) {
          // Numbers are right-aligned in three places, as in "  1: title".
          println("%1$3d: %2$s", i + 1, commands[i].getTitle());
        }
        println("  q: back");
        String s = readLine("> ");
        // q returns true, so a parent menu keeps running after this one closes.
        if (s.equalsIgnoreCase("q")) {
          return true;
        }
        AdminCommand cmd;
        try {
          // Input such as "abc" throws NumberFormatException, and "0" or a number past the list
          // throws ArrayIndexOutOfBoundsException; both are RuntimeExceptions and lead to a new
          // prompt.
          cmd = commands[Integer.parseInt(s) - 1];
        } catch (RuntimeException e) {
          println(">> input error, choose a number from the list: " + s);
          continue;
        }
        try {
          // A subcommand returning false closes this menu, but this menu returns true, so only one
          // level is left.
          if (!cmd.exec()) {
            return true;
          }
        } catch (InvalidInputException e) {
          println(">> input error, " + e.getMessage());
        } catch (BizRulesException e) {
          println(">> error: " + e.getMessage());
        } catch (RuntimeException e) {
          println(">> error: " + e);
        }
      }
    }
  }
}
