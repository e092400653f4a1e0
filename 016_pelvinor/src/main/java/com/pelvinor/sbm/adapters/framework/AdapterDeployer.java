/*
 * Command-line tool that copies an installed adapter's directory tree into a process template. It
 * takes four positional arguments, plus optional `-t` type and `-d` directory pairs. The source is
 * `<managed adapters dir>/<category>/<name>/` and the target is `<template dir>/maps/<workstep>`.
 * When `-d` is absent, the template directory comes from the "bizsolo.root" or
 * "sbm.application.home" config entry. Errors and the success message are all written to standard
 * error.
 */
package com.pelvinor.sbm.adapters.framework;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Hashtable;

public class AdapterDeployer
{
  public static void main(String[] args)
  {
    try
    {
      if (args.length < 4)
      {
        System.err.println("Usage:  AdapterDeployer adapterCategory adapterName");
        System.err.println("                        processTemplate workstepName");
        System.err.println("                        [ -t processType ]");
        System.err.println("                        [ -d processDirectory ]");
        return;
      }
      String adapterCategory = args[0];
      String adapterName = args[1];
      String processName = args[2];
      String workstepName = args[3];
      String processType = null;
      String processDirectory = null;
      try {
        // Each recognised flag consumes itself and its value, moving two places. A flag given last
        // with no value makes `args[argCount + 1]` throw, which the catch below turns into exit
        // status 1. Any unrecognised token exits with status 1 immediately.
        for (int argCount = 4; argCount < args.length; ) {
          String parameter = args[argCount];
          if ("-t".equalsIgnoreCase(parameter)) {
            processType = args[argCount + 1];
            argCount += 2;
          }
          else if ("-d".equalsIgnoreCase(parameter)) {
            processDirectory = args[argCount + 1];
            argCount += 2;
          }
          else {
            System.err.println("Incorrect parameter '" + parameter + "'");
            System.exit(1);
          }
        }
      }
      catch (Exception e) {
        System.err.println("Incorrect parameter list.  Call AdapterDeployer without parameters for help.");
        System.exit(1);
      }
      Hashtable config = Config.getConfig();
      // The path ends with a separator. For example, category "mail" and name "send" give
      // `<managed>/mail/send/`.
      String sourceMapDir = Config.getManagedAdaptersDirectory() + File.separator + adapterCategory + File.separator + adapterName + File.separator;

      File adapterDir = new File(sourceMapDir);

      if (!adapterDir.exists() || !adapterDir.isDirectory()) {
        System.err.println("Adapter " + adapterCategory + "/" + adapterName + " does not exist.");
        return;
      }
      if (processDirectory == null) {
        // The type comparison is case-sensitive, unlike the flag names. An explicit `-d` skips
        // this block entirely, whatever the type.
        if ("BizSolo".equals(processType)) {
          processDirectory = (String)config.get("bizsolo.root") + File.separator + processName;
        }
        else {
          processDirectory = (String)config.get("sbm.application.home") + File.separator + processName;
        }
      }
      File templateDir = new File(processDirectory);
      if (!templateDir.exists() || !templateDir.isDirectory()) {
        System.err.println("Process template '" + processName + "' does not exist.");
        return;
      }
      String destMapDir = templateDir + File.separator + "maps" + File.separator + workstepName;

      File mapDir = new File(destMapDir);
      // A missing workstep folder is created along with its parents. An existing folder is reused,
      // so same-named files are overwritten and other files are left in place.
      if (!mapDir.exists())
        mapDir.mkdirs();
      else if (!mapDir.isDirectory()) {
        System.err.println("Cannot create workstep map directory '" + workstepName + "': File already exists with this name");
        return;
      }

      copyDirectory(sourceMapDir, destMapDir);

      System.err.println("Adapter successfully deployed.");
    }
    catch (Throwable e)
    {
      System.err.println("\n*** Error deploying adapter!\n\nStack trace:");
      e.printStackTrace();
    }
  }

  /**
   * Copies recursively and requires both directories to exist already. Each subdirectory is
   * created in the target before recursing into it, which satisfies that same check one level
   * down. Plain files are copied with `copyFile`.
   */
  private static void copyDirectory(String source, String target) throws Exception
  {
    File source_dir = new File(source);
    if ((!source_dir.exists()) || (!source_dir.isDirectory())) {
      throw new Exception("Source directory '" + source + "' does not exist.");
    }
    File target_dir = new File(target);
    if ((!target_dir.exists()) || (!target_dir.isDirectory())) {
      throw new Exception("Target directory '" + target + "' does not exist.");
    }

    String[] fileList = source_dir.list();

    for (int i = 0; i < fileList.length; i++) {
      String sourceString = source + File.separator + fileList[i];
      String targetString = target + File.separator + fileList[i];

      File source_file = new File(sourceString);
      File target_file = new File(targetString);

      if (source_file.isDirectory()) {
        target_file.mkdirs();
        copyDirectory(source_file.getCanonicalPath(), target_file.getCanonicalPath());
      }
      else {
        copyFile(source_file.getCanonicalPath(), target_file.getCanonicalPath());
      }
    }
  }

  /**
   * Streams the file through a 1024-byte buffer, and the `FileOutputStream` truncates any existing
   * target. The nested finally blocks close the output and then the input, even if a read or write
   * fails.
   */
  private static void copyFile(String source, String target) throws Exception {
    FileInputStream fis = new FileInputStream(new File(source));
    try {
    FileOutputStream fos = new FileOutputStream(new File(target));
    try {
    byte[] buf = new byte[1024];
    int i = 0;

    while ((i = fis.read(buf)) != -1) {
      fos.write(buf, 0, i);
    }
    }
    finally {
      fos.close();
    }
    }
    finally {
      fis.close();
    }
  }
}
