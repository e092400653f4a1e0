/*
 * Parses key=value command-line arguments into static fields, so the getters on every
 * CommandParser instance read the values from the most recent parse. Keys match regardless of
 * case, unknown keys are ignored, and fields not named keep their earlier values or defaults.
 */
package com.pelvinor.sbm.bizlogic.client;

public class CommandParser {
  static String server ="sun";
  static String user =null;
  static String password =null;
  static String host ="";
  static String command ="";
  static String mode ="";
  static String startservice ="";
  static int clusterCount = 1;
  
  public String getServer(){
    return server;
  }
  
  public String getHost(){
    return host;
  }
  
  public String getUser(){
    return user;
  }
  
  public String getPassword(){
    return password;
  }
  
  public String getCommand(){
    return command;
  }
  
  public String getMode(){
    return mode;
  }
  
  public String getStartService(){
    return startservice;
  }
  
  public int getClusterCount(){
	  return clusterCount;
  }
  
  /**
   * Synchronized on the class so two parses do not interleave their writes to the shared fields.
   */
  static synchronized void parse(String[] args){
    for (int i = 0; i < args.length; i++){
      int seperatorIndex = args[i].indexOf("=");
      // Skips arguments with no '=' or with '=' as the last character; for example "host=" (index
      // 4, length 5) leaves host unchanged.
      if(seperatorIndex==-1 ||  seperatorIndex >= args[i].length()-1){
        continue;
      }else{
        String parameter = args[i].substring(0, seperatorIndex);
        // Splits at the first '=', so "password=a=b" yields "a=b".
        String value = args[i].substring(seperatorIndex+1, args[i].length());
        if("server".equalsIgnoreCase(parameter)){
          server = value;
        }else if("user".equalsIgnoreCase(parameter)){
          user = value;
          // A value of only spaces, such as "user=  ", is turned into null.
          if(user!=null && user.trim().length()==0) 
            user =null;
        }else if("password".equalsIgnoreCase(parameter)){
          password = value;
          if(password!=null && password.trim().length()==0) 
            password =null;
        }else if("host".equalsIgnoreCase(parameter)){
          host = value;
        }else if("command".equalsIgnoreCase(parameter)){
          command = value;
        }else if("mode".equalsIgnoreCase(parameter)){
          mode = value;
        }else if("startservice".equalsIgnoreCase(parameter)){
          startservice = value;
        }else if("clustercount".equalsIgnoreCase(parameter)){
          try{
        	  // A value that is not an integer, such as "clustercount=two", resets the count to 1.
        	  clusterCount = Integer.valueOf(value);
          }catch(NumberFormatException nfe){
        	  clusterCount = 1;
          }
        }
      }
    }
  }
  
  public static void main(String[] args) {
    parse(args);
  }
}
