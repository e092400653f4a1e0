package com.pelvinor.sbm.bpmportal.util;

import com.zalrador.userManager.User;
import com.zalrador.userManager.UserManager;

import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public class UserManagerUtil
{

  // User Attribute constants.
  private static final String UPDATEPROFILE = "updateProfile";
  private static final String LASTMODIFIEDTIME= "lastModifiedTime";
  private static final String PASSWORD= "PASSWORD";

  public static final long MILLISECONDS_IN_ONE_DAY = 86400000L; //24 * 60 * 60 * 1000

  /*
   * Concurrent Map of Hashmaps of login users as following
   *  - <UserName, User Attributes<AttributeName, Value>>
   */
  private ConcurrentHashMap<String, HashMap> userAttributes;
  
  private static volatile UserManagerUtil self = null;

  public static final UserManagerUtil self() {
    if (self == null) {
      synchronized(UserManagerUtil.class) {
        if (self == null) {
          self = new UserManagerUtil();
        }
      }
    }
    return self;
  }   

  private UserManagerUtil()
  {
    userAttributes= new ConcurrentHashMap<String, HashMap> ();
  }

  /**
   * Returns Last Modified Time of the password or sets the value with the current system time and returns this value
   */
  public long getLastModifiedTime(String userName)throws Exception
  {
  try
  {
    String attrValue=getUserAttrValue(userName,LASTMODIFIEDTIME);
    if (attrValue == null) 
    {
      setLastModifiedTime(userName, System.currentTimeMillis());
      attrValue=getUserAttrValue(userName, LASTMODIFIEDTIME);
    }
    return Long.valueOf(attrValue);
  }
  catch (PortalException pe)
    {
      throw pe; }
  }

 /**
   * Returns Boolean on whether Update Profile is enabled
   */
  public boolean isUpdateProfileEnabled(String userName)throws Exception {
    String attrValue = "false";
    if (PasswordUtil.self().isPasswordSecurityEnabled()) {
      try {
        attrValue = getUserAttrValue(userName, UPDATEPROFILE);
        if(attrValue == null) return false;
      } 
      catch (Exception pe) { 
        throw pe; 
      }
    }
    return Boolean.valueOf(attrValue).booleanValue();
  }
  
  /**
   * This method will store the last modified time for the users password change.
   */

  public void setLastModifiedTime(String userName,  long lastModifiedTime)
  {
    try
    {
      setUserAttrValue(userName, LASTMODIFIEDTIME, String.valueOf(lastModifiedTime));
      if(PortalUtil.self().isDebugEnabled()){
        PortalUtil.self().getLogger().debugKey("BM_PW16112",new Object[]{LASTMODIFIEDTIME, new Date(lastModifiedTime), userName});
      }
    }
    catch (PortalException pe) 
    { 
      throw pe; 
    }
  }

  /**
   * This method will store the boolean updateProfile authorization value.
   */
  public void setUpdateProfile(String userName, boolean enabled)
  {
    try 
    {
      if (!PasswordUtil.self().isPasswordSecurityEnabled()) return;
      try 
      { 
        setUserAttrValue(userName, UPDATEPROFILE, String.valueOf(enabled));
        if(PortalUtil.self().isDebugEnabled()){
          PortalUtil.self().getLogger().debugKey("BM_PW16112",new Object[]{UPDATEPROFILE, Boolean.valueOf(enabled), userName});
        }  
      } 
      catch (PortalException pe) {         
        throw pe;
      }
    } 
    catch (PortalException pe) {
      throw pe;
    }
  }

  /** 
   * This method will remove the boolean updateProfile authorization value
   */
  public void removeUpdateProfile(String userName)
  {
    removeUserAttrValue(userName, UPDATEPROFILE);
  }

  public long getExpiryDate(String userName) throws Exception{
    return getLastModifiedTime(userName) + MILLISECONDS_IN_ONE_DAY * PasswordUtil.self().getLongevity(); 
  }      

  /**
   * Private method to retrieve the value of an attribute given as an argument
   */

  private synchronized String getUserAttrValue(String userName, String attrname) throws Exception
  {
    Object retObj = null;
    HashMap attributes = userAttributes.get(userName);

    if(attributes == null) attributes = new HashMap ();
    retObj = attributes.get(attrname);
    try{
    if(retObj==null)
    {
      // CALL REALM TO RETRIEVE THE VALUE OF THE ATTRIBUTE; STORE IT IN THE attributes MAP AS WELL
        User _user = UserManager.getUser(userName);
      if(_user != null)
      {
        retObj = _user.getAttribute(attrname);
        attributes.put(attrname, retObj);
        userAttributes.put(userName, attributes);
      }
      else{
        throw PortalUtil.self().getExceptionService().createException("BM_PW16100","UserManagerUtil.getUserAttrValue(String userId,String key)", new Object[] {userName});
      }
    }
    }catch(Exception e){
      throw e;
    }
    return (String)retObj;
  }

  /**
   * Private method to set the value of an attribute given as an argument
   */
  private synchronized boolean setUserAttrValue(String userName, String attrname, String attrval){
    boolean retBool = UserManager.getUser(userName).setAttribute(attrname, attrval);
    HashMap attributes = userAttributes.get(userName);
    if(attributes == null) attributes = new HashMap ();
    attributes.put(attrname, attrval);
    userAttributes.put(userName, attributes);
    return retBool;
  }

  /**
   * Private method to remove the value of an attribute given as an argument
   */
  private synchronized void removeUserAttrValue(String userName, String attrname){
  try
  {
    boolean removed = UserManager.getUser(userName).removeAttribute(attrname);
    HashMap attributes = userAttributes.get(userName);
    attributes.remove(attrname);
    if(removed)
    {
      if(PortalUtil.self().isDebugEnabled()){
        PortalUtil.self().getLogger().debugKey("BM_PW16113",new Object[]{attrname, userName});
      }  
    }
    userAttributes.put(userName, attributes);
  }
  catch (PortalException pe) 
    { 
      throw pe; }
  }

  public String getLandingPage(String userName) throws Exception {
    String entryPoint = "/bpmportal/myhome/bizsite.task";        
    String changePwdPage = "/bpmportal/myhome/bizsite.loginprofile.show";
    String returnPage = null;
    User _user = UserManager.getUser(userName);
    if(_user != null) {
      String pageIndex = _user.getAttribute("STARTPAGE");
      Links linksObj = (Links)UtilManager.getApplicationContext().getBean("Links");

      returnPage = entryPoint;
      try {
        if(linksObj != null && pageIndex != null && pageIndex.length() != 0)
          returnPage = (String) linksObj.getLinks().get(pageIndex);

        if(null == returnPage || returnPage.length() == 0)
          returnPage = entryPoint;

        try{
          if (!PasswordUtil.self().isPasswordSecurityEnabled()) return returnPage;
          if(PasswordUtil.self().isChangeAtFirstLogin() && self().isUpdateProfileEnabled(userName)) returnPage = changePwdPage;
        }catch(Exception ex){
          throw ex;
        }
      }catch (Exception e) {
        throw e;
      }
    }
    return returnPage;
  }

  /**
   * This method will set the provided clear text value as password of provided user in the application specific user store
   */
  public void changePassword(String userName, String passwd) throws Exception{
    try{
      if (UserManagerUtil.self().setPassword(userName, passwd)) {
        PortalUtil.self().getLogger().infoKey("BM_PW16111", "UserManagerUtil.changePassword", new Object[]{userName});
        UserManagerUtil.self().setLastModifiedTime(userName, System.currentTimeMillis());//Update time
        if (isUpdateProfileEnabled(userName)) removeUpdateProfile(userName);
      }
    }catch(Exception ex){
      throw ex;
    }
  }

  /**
   * This method will set the provided clear text passwd into the user store
   */
  private boolean setPassword(String userName, String passwd)throws Exception {
    return setUserAttrValue(userName, PASSWORD, passwd);
  }

  /**
   * Returns Boolean on whether Password is expired
   */
  public boolean isPasswordExpired(String userName)throws Exception {
    try{
      if (!PasswordUtil.self().isPasswordSecurityEnabled()) return false;
      try {
        if(PasswordUtil.self().isLongevityEnabled()) {
          return PasswordUtil.self().getSecurityService().isDueForChange(userName, 2, getLastModifiedTime(userName));
        }
      } catch (Exception pe) { 
        throw pe; 
      }
      return false;
    }catch(Exception ex){
      throw ex;
    }
  }


  /**
   * Returns Boolean on whether Password date is going to expire in X days before expiry
   */
  public boolean isDueNotify(String userName)throws Exception
  {
    try{
      if (!PasswordUtil.self().isPasswordSecurityEnabled()) return false;
      try 
      {
        if(PasswordUtil.self().isNotifyEnabled())
        {
          try 
          {
            if(PasswordUtil.self().isLongevityEnabled()) {
              return PasswordUtil.self().getSecurityService().isDueForNotify(userName,getLastModifiedTime(userName));
            }
          } catch (Exception pe) { 
            throw pe; 
          }
        } else return false;
      } catch (Exception pe) { 
        throw pe; }

      return false;
    }catch(Exception ex){
      throw ex;
    }

  }   

  /**
   * Returns number of days before the Password expires
   */

  public long getDaysBeforeExpiry(String userName) throws Exception {
    return Math.round(Math.ceil((getExpiryDate(userName) - System.currentTimeMillis())/(double)MILLISECONDS_IN_ONE_DAY));
  }

  public boolean isCurrentPasswordValid(String userName, String password) throws Exception {
    return UserManager.getUser(userName).passwordOK(password);
  }
  
  /**
   * The comma-separated names in the attribute of the user and of the user's groups, each once,
   * user's first.
   */
  public static String[] getUserAndGroupAttribute(String userName, String attrName) {
    java.util.LinkedHashSet<String> names = new java.util.LinkedHashSet<String>();
    User user = UserManager.getUser(userName);
    if (user == null)
      return new String[0];
    addNames(names, user.getAttribute(attrName));
    String[] groups = user.getAllGroupNames();
    for (int i = 0; groups != null && i < groups.length; i++) {
      com.zalrador.userManager.Group g = UserManager.getGroup(groups[i]);
      if (g != null)
        addNames(names, g.getAttribute(attrName));
    }
    return names.toArray(new String[0]);
  }

  private static void addNames(java.util.Set<String> names, String list) {
    if (list == null)
      return;
    for (String n : list.split(","))
      if (n.trim().length() > 0)
        names.add(n.trim());
  }

  public static boolean isJDBCRealm() {
    String userMgrClassName = UserManager.getUserManagerClassName();
    if(userMgrClassName.contains("JDBC")) return true;
    return false;
  }

}
