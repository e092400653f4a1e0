package com.pelvinor.sbm.bizpulse.admin.command;

import com.pelvinor.sbm.bizpulse.admin.intf.BizPulseServerAPI;
import com.pelvinor.sbm.bizpulse.engine.intf.RuleEngineAPI.BPException;

import java.io.BufferedReader;
import java.io.IOException;

public class BPAdminCommands {
 public static abstract class BPAdminCommand {
    protected static void println(String s) {
      System.out.println(s);
    }

    protected static void print(String s) {
      System.out.print(s);
    }

    protected BizPulseServerAPI aRef;
   protected String _menu_msg;

    public BPAdminCommand(BizPulseServerAPI aRef, String menu_msg) {
      this.aRef = aRef;
      this._menu_msg = menu_msg;
    }
    public abstract boolean exec() throws BPException;

    /**
     * Shared by every command. When nonzero, menus list only their first entry, listing loops stop
     * after one item, and a mode menu returns after running one command.
     */
    public static int run_once = 0;

    public String menu_msg() {return _menu_msg;}
  }

  public static abstract class BPInputCommand extends BPAdminCommand {
    protected BufferedReader dis;
    public BPInputCommand(BizPulseServerAPI api, BufferedReader dis, String menu_msg) {
      super(api, menu_msg);
      this.dis = dis;
    }
    /**
     * End of stream (readLine returning null) is retried rather than returned; null comes back
     * only on IOException. The result is trimmed.
     */
    protected String readInput() {
      String line = null;
      try {
        while (line == null) {
          line = dis.readLine();
        }
      } catch (IOException e) {
        return null;
      }
      return line.trim();
    }
  }

 public static abstract class BPReadCommand extends BPInputCommand {
   public BPReadCommand(BizPulseServerAPI api, BufferedReader dis, String pre_msg, String menu_msg) {
     super(api, dis, menu_msg);
     this.pre_msg = pre_msg;
    }
    public abstract boolean exec(String input) throws BPException;

    public boolean exec() throws BPException {
      print(pre_msg);
      String input = readInput();
      // A failed read counts as success, so the enclosing menu stays open.
      if (input == null) return true;
      return exec(input);
    }
   private String pre_msg;
  }

 public static abstract class BPReadJMSMapCommand extends BPInputCommand {
   public BPReadJMSMapCommand(BizPulseServerAPI api, BufferedReader dis, String pre_msg, String menu_msg) {
     super(api, dis, menu_msg);
    }
   public abstract boolean exec(String jmsType) throws BPException;
   public abstract boolean exec(String jmsType, String mapFile) throws BPException;

   /**
    * Prompts twice, for the type and then the map file. Either failed read ends the command
    * without calling exec.
    */
   public boolean exec() throws BPException {
     print("Type: ");
     String type = readInput();
     if (type == null) return true;

     print("Map File Name: ");
     String mapFile = readInput();
     if (mapFile == null) return true;
     return exec(type, mapFile);
    }
  }

  // execute method for input integer value
 public static abstract class BPReadIntCommand extends BPReadCommand {
    public BPReadIntCommand(BizPulseServerAPI api, BufferedReader dis, String pre_msg, String menu_msg) {
      super(api, dis, pre_msg, menu_msg);
    }

    public abstract void exec(int i) throws BPException;
    public boolean exec(String input) throws BPException {
      try {
        int x = Integer.parseInt(input.trim());
        // An entry of 4 returns without reaching exec(int). Every path returns true, so this
        // command never closes its menu.
        if(x == 4) return true;
        exec(x);
      } catch (NumberFormatException nfe) {
        println("select number from the menu");
        return true;
      }
      return true;
    }
  }

  public static class BPModeCommand extends BPInputCommand {
    /**
     * Entry 0 is always Back and commands are numbered from 1. For example, three commands give
     * lines 0 to 3.
     */
    public String create_menu(String title) {
      StringBuffer buf = new StringBuffer();
      buf.append("============ " + title + " ============\n");
      buf.append("0) Back\n");
      for (int i = 1; i <= commands.length; i ++) {
        buf.append("" + i + ") " + commands[i - 1].menu_msg() + "\n");
        if(BPAdminCommand.run_once!=0) break;
      }
      return buf.toString();
    }
    public BPModeCommand(String title, BizPulseServerAPI api, BufferedReader dis, BPAdminCommand[] commands) {
      super(api, dis, title);
      this.commands = commands;
      // commands must be assigned first, because the menu text is built once here and never
      // refreshed.
      menu = create_menu(title);
    }

    void range_error_msg(int max) {
      println("ERROR: Incorrect entry. Enter an integer value in the range ( 0 - " + max + " )");
    }

    /**
     * Repeats the prompt until an integer in 0..max inclusive is read. Non-numeric or out-of-range
     * input prints the range error.
     */
    private int readInt(String prompt, int max) {
    	while (true) {
    		print(prompt);
    	      String input = null;
    	      try {
    	        while (input == null) {
    	          input = dis.readLine();
    	          // With run_once set, a null read is not retried; parsing null throws
    	          // NumberFormatException and lands in the error path.
    	          if(BPAdminCommand.run_once!=0) break;
    	        }
    	        int x = Integer.valueOf(input).intValue();
    	        if (x >= 0 && x <= max) return x;
    	      } catch (IOException e) {
    	      } catch (NumberFormatException e) {}
    	      range_error_msg(max);
    	    }
    }

    public boolean exec() throws BPException {
      while (true) {
        final String prompt = "Enter your selection ( 0 - " + commands.length + " ) : ";
        println(menu);
        int x = readInt(prompt, commands.length);
        if (x == 0 && BPAdminCommand.run_once==0) return true;
        try {
          // Uses x - 1 because 0 is Back. A child returning false also closes this menu, while a
          // BPException is printed and the menu is shown again.
          if (!commands[x - 1].exec() && BPAdminCommand.run_once==0) return true;
        } catch (BPException e) {
          println(e.getMessage());
        } catch (NumberFormatException nf) {
          throw nf;
        }
        if(BPAdminCommand.run_once!=0) {
          break;
        }
      }
      return true;
    }

    private String menu;
    private BPAdminCommand[] commands;
  }
}
