/*
 * Command line tool: main insists on exactly one argument, then encrypt hands it to
 * PService.self().encrypt and prints the input with its result, or a note if the result is null.
 */
package com.pelvinor.sbm.util;

/**
 * Command line tool that encrypts the given string and prints the result.
 */

public class BMEncrypter
{

  private static void encrypt(String strToEncrypt)
  {
    try
    {      
      String encrypted = PService.self().encrypt(strToEncrypt);
      if (encrypted == null)
      System.out.println("encrypted string returned is null ");
      else
      {
        System.out.println("the input string = " + strToEncrypt);
        System.out.println("the encrypted string = " + encrypted);
      }        
    }
    catch(Exception e)
    {
        e.printStackTrace();       
    }
    
  }
    
 public static void main(String[] args)
  {
    // Zero or several arguments print the usage line and exit with status 0 before args[0] is
    // read.
    if ((args != null) && (args.length != 1))
    {
      StringBuilder sb = new StringBuilder();
      sb.append("Usage: ").append("encrypt.cmd ");
      sb.append(" <string to encrypt>");
      System.out.println(sb.toString());
      System.exit(0);
    }

    encrypt(args[0]);
  }
  
}
