/*
 * Parses command-line arguments of the form option then value into a map for one call. Each option
 * name is checked against a static table of names and value types shared by all parsers, and its
 * value is converted to Integer, Long or Double or kept as a String. A caller first calls a
 * parseArgs overload, then reads results through get or the typed getters; validateUserPassword
 * can fill in default credentials. The overloads that take extra names add them to the shared
 * table, so later parses accept them too.
 */
package com.pelvinor.sbm.adapters.framework.async.util;

import java.util.HashMap;

public class InputParser
{
  /**
   * Type codes held in the option table; parseArgs compares their numeric values to choose the
   * conversion.
   */
  public static final Integer INT_TYPE = new Integer(1);
  public static final Integer STRING_TYPE = new Integer(2);
  public static final Integer LONG_TYPE = new Integer(3);
  public static final Integer DOUBLE_TYPE = new Integer(4);

  private static final String DEFAULT_USER = "ebms";
  private static final String DEFAULT_PWD = "ebms";

  /**
   * Values keyed by option name for one parse; -help is stored as a key with a null value.
   */
  private HashMap optionValues = null;

  /**
   * Shared by every parser and every call, and filled by the static block before any use.
   */
  private static HashMap optionTypes = null;

  static
  {
    optionTypes = new HashMap();

    optionTypes.put("-u", STRING_TYPE);
    optionTypes.put("-p", STRING_TYPE);
    optionTypes.put("-nc", INT_TYPE);
    optionTypes.put("-f", STRING_TYPE);
    optionTypes.put("-help", STRING_TYPE);
    optionTypes.put("-cmd", STRING_TYPE);
    optionTypes.put("-mq",STRING_TYPE);
    optionTypes.put("-mqm",STRING_TYPE);
    optionTypes.put("-q",STRING_TYPE);
    optionTypes.put("-qcf",STRING_TYPE);
    optionTypes.put("-hostIP",STRING_TYPE);
    optionTypes.put("-hostPort",STRING_TYPE);

  }

  private InputParser()
  {
    optionValues = new HashMap();

  }

  /**
   * Returns an empty string when the option is the last argument, so a trailing string option
   * stores "" and a trailing -nc fails the Integer conversion.
   */
  private static String getValue(String[] args, int index)
  {
    if (index < args.length)
    {
      return args[index];
    }
    else
    {
      return "";
    }
  }

  public static InputParser parseArgs(String[] args)
  {
    if (args == null || args.length == 0)
    {
      throw new RuntimeException("No argument specified.");
    }

    InputParser parser = new InputParser();

    // Arguments are taken in pairs except -help, and the value is taken by position without a
    // check, so {"-u", "-p"} stores "-p" as the user. For {"-nc", "3", "-u", "x"}, -nc maps to
    // Integer 3 and -u to "x"; a repeated option keeps its last value.
    for (int i = 0; i < args.length; i++)
    {
      String option = args[i];

      if (!optionTypes.containsKey(option))
      {
        throw new RuntimeException("Invalid option : " + option);
      }

      if (option.equalsIgnoreCase("-help"))
      {
        parser.optionValues.put(option, null);
      }
      else
      {
        Integer optionType = (Integer) optionTypes.get(option);

        i++;
        String value = getValue(args, i);
        try
        {
          // With codes 1 to 4 each branch matches one type; STRING_TYPE and any other code fall
          // through to the plain string.
          if (optionType.intValue() == INT_TYPE.intValue())
          {
            parser.optionValues.put(option, new Integer(value));
          }
          else if (optionType.longValue() == LONG_TYPE.longValue())
          {
            parser.optionValues.put(option, new Long(value));
          }
          else if (optionType.doubleValue() == DOUBLE_TYPE.doubleValue())
          {
            parser.optionValues.put(option, new Double(value));
          }
          else
          {
            parser.optionValues.put(option, value);
          }
        }
        catch (NumberFormatException e)
        {
          throw new RuntimeException("The option " + option + " has invalid value " + value);
        }
      }
    }
    return parser;
  }

  /**
   * The extra entries go into the static table, so they stay for later calls and can replace the
   * type of a built-in option.
   */
  public static InputParser parseArgs(String[] args, HashMap extraTypes)
  {
    if (extraTypes != null)
    {
      optionTypes.putAll(extraTypes);
    }
    return parseArgs(args);
  }

  public static InputParser parseArgs(String[] args, String[] optionNames)
  {
    if (optionNames != null)
    {
      for (int i = 0; i < optionNames.length; i++)
        optionTypes.put(optionNames[i], STRING_TYPE);
    }

    return parseArgs(args);
  }

  public String getUser()
  {
    return (String) get("-u");
  }

  public String getPassword()
  {
    return (String) get("-p");
  }

  /**
   * Returns -1 when -nc was not given.
   */
  public int getNodeCount()
  {
    Integer nc = (Integer) get("-nc");
    if (nc == null)
      return -1;
    else
      return nc.intValue();
  }

  public String getCommand()
  {
    return (String) get("-cmd");
  }

  public boolean isHelp()
  {
    try
    {
      // containsKey is needed because -help is stored with a null value.
      if (!optionValues.containsKey("-help"))
        return false;
      return true;
    }
    catch (Exception e)
    {
      return false;
    }
  }

  public String getFileName()
  {
    return (String) get("-f");
  }

  /**
   * Unknown names throw, while known options that were not supplied return null.
   */
  public Object get(String optionName)
  {
    if (optionTypes.containsKey(optionName))
      return optionValues.get(optionName);
    else
      throw new RuntimeException("Invalid option : " + optionName);
  }

  public void validateUserPassword()
  {
    // Defaults are set only when neither -u nor -p was given; if one was given, the other stays
    // null.
    if (!optionValues.containsKey("-u") && !optionValues.containsKey("-p"))
    {
      optionValues.put("-u", DEFAULT_USER);
      optionValues.put("-p", DEFAULT_PWD);
    }

    String user = getUser();
    String pwd = getPassword();
  }

  static void printHelp(String p, String command)
  {
    System.out.println("Usage: ");
    System.out.println(p + command + " [options]" + "[-u [username]] " + "[-p [password]]");
    System.out.println();
    System.out.println("Where options include: -help");
    System.out.println();
    System.out.println("-help               : print this message");
    System.out.println("[username]          : (optional) valid username");
    System.out.println("[password]          : (optional) valid password");

    System.out.println();
    System.out.println("Example Usage:");
    System.out.println("help                : " + p + command + " -help");
    System.out.println(fillSpace(p + " " + command) + ": " + p + command);
    System.out.println("                    : " + p + command + " -u ebms -p ebms");

    // Ends the JVM after printing, so nothing after a call to this method runs.
    System.exit(0);
  }

  private static String fillSpace(String str)
  {
    if (str == null)
      return "";
    // Pads to 20 characters: "java x" (6 characters) gets 14 spaces, and a longer string is
    // returned unchanged.
    int len = 20 - str.length();
    for (int i = 0; i < len; i++)
      str += " ";

    return str;
  }

  public static void main(String[] args)
  {
    InputParser parser = InputParser.parseArgs(args);
    System.out.println("User : " + parser.getUser());
    System.out.println("Password : " + parser.getPassword());

    parser.validateUserPassword();
    System.out.println("User : " + parser.getUser());
    System.out.println("Password : " + parser.getPassword());

    InputParser.parseArgs(new String[] {"-u"});
    System.out.println("User : " + parser.getUser());
    System.out.println("Password : " + parser.getPassword());

  }
}
