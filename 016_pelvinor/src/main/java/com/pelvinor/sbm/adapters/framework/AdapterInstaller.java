/*
 * Command-line tool that registers an adapter by writing `<managed adapters
 * dir>/<category>/<name>/mapping.prop`, creating those folders as needed. The file holds key=value
 * lines for the adapter class, category, name and log level. It also records the map-configurator
 * and runtime-mapper classes, with framework defaults when none are given, and the
 * adapter-configurator only when one is supplied. An existing file is overwritten, and errors are
 * printed to standard output.
 */
package com.pelvinor.sbm.adapters.framework;

import java.io.File;
import java.io.FileOutputStream;

public class AdapterInstaller
{
  public static void main(String[] args)
  {
    try
    {
      if (args.length < 3)
      {
        System.err.println("Usage:  AdapterInstaller adapterClass adapterCategory adapterName");
        System.err.println("        [ -ac adapterConfiguratorClass ]");
        System.err.println("        [ -mc mapConfiguratorClass ]");
        System.err.println("        [ -m  runtimeMapperClass ]");
        System.err.println("        [ -l  logLevel ]");
        return;
      }

      String adapterClass = args[0];
      String adapterCategory = args[1];
      String adapterName = args[2];
      String configurator = null;
      String mapConfigurator = null;
      String runtimeMapper = null;
      // The default log level is the text "1".
      String log_level = new Integer(1).toString();
      try
      {
        // Options are read as flag/value pairs, stepping two at a time. A trailing flag with no
        // value throws IndexOutOfBoundsException, which is caught below. An unknown flag stops the
        // tool before anything is written.
        for (int i = 3; i < args.length; i += 2)
        {
          if ("-ac".equalsIgnoreCase(args[i]))
            configurator = args[(i + 1)];
          else if ("-mc".equalsIgnoreCase(args[i]))
            mapConfigurator = args[(i + 1)];
          else if ("-m".equalsIgnoreCase(args[i]))
            runtimeMapper = args[(i + 1)];
          else if ("-l".equalsIgnoreCase(args[i]))
          {
            log_level = args[(i + 1)];
            try
            {
              // This only checks that the value parses as an integer; the original text, such as
              // "3", is what gets stored.
              new Integer(log_level);
            }
            catch (Exception e)
            {
              System.err.println("Invalid logLevel.");
              return;
            }
          }
          else
          {
            System.err.println("Bad parameter '" + args[i] + "'. Run the command without arguments for help.");

            return;
          }
        }
      }
      catch (IndexOutOfBoundsException e)
      {
        System.err.println("Bad parameter list. Run the command without arguments for help.");
        return;
      }
      Config.getConfig();
      File sourceMapDir = new File(Config.getManagedAdaptersDirectory());
      // The canonical form of the managed directory is used. For example, category "mail" and name
      // "send" give `<canonical>/mail/send/`.
      String adapterMapDir = sourceMapDir.getCanonicalPath() + File.separator + adapterCategory + File.separator + adapterName + File.separator;

      File adapterDir = new File(adapterMapDir);

      adapterDir.mkdirs();

      StringBuffer mapFile = new StringBuffer();
      // Lines end in "\n" on every platform.
      String endl = "\n";
      if (configurator != null)
        mapFile.append("adapter-configurator").append("=").append(configurator).append(endl);
      // Both class entries are always written, with the framework's `TwoWayMapConfigurator` and
      // `SimpleMapper` used when no override is given.
      mapFile.append("map-configurator").append("=").append(mapConfigurator != null ? mapConfigurator : "com.pelvinor.sbm.adapters.framework.TwoWayMapConfigurator").append(endl);

      mapFile.append("runtime-mapper").append("=").append(runtimeMapper != null ? runtimeMapper : "com.pelvinor.sbm.adapters.framework.SimpleMapper").append(endl);

      mapFile.append("AdapterCategory").append("=").append(adapterCategory).append(endl);
      mapFile.append("AdapterName").append("=").append(adapterName).append(endl);
      mapFile.append("adapter-class").append("=").append(adapterClass).append(endl);
      mapFile.append("log-level").append("=").append(log_level).append(endl);

      File map_prop_file = new File(adapterMapDir + File.separator + "mapping.prop");
      // Opening the stream truncates any earlier mapping.prop.
      FileOutputStream mappingPropStream = new FileOutputStream(map_prop_file);

      // Encoded with the platform default charset.
      mappingPropStream.write(mapFile.toString().getBytes());
      mappingPropStream.flush();
      mappingPropStream.close();

      System.out.println("Adapter successfully installed.");
    }
    catch (Throwable e)
    {
      // Unlike the usage and option errors, which go to standard error, this failure report goes
      // to standard output.
      System.out.println("\n*** Error installing adapter!\n\nStack trace:");
      e.printStackTrace();
      return;
    }
  }
}
