/*
 * Builds one user's portal profile from the login bean, the user-store record and the login
 * request. It fixes identity, apps, locale, date formats and time zone, copies locale and time
 * zone into the user-manager cache, and stores user data in the HTTP session. The constructor's
 * order matters: locale and zone must be settled before the first converter resource is built,
 * because the resources capture both. The three converter resources are built lazily under this
 * object's lock, and setLocale clears them so that the next getter rebuilds them for the new
 * locale.
 */
package com.pelvinor.sbm.bpmportal.util;

import com.pelvinor.acl.impl.SBMACLUser;
import com.pelvinor.common.appinfo.AppInfoUtil;
import com.pelvinor.commons.dcs.json.JsonConverterResource;
import com.pelvinor.commons.dcs.json.JsonDataFormatter;
import com.pelvinor.commons.dcs.main.ConverterResource;
import com.pelvinor.commons.dcs.main.DataFormatter;
import com.pelvinor.sbm.bizmanage.processreportgenerator.BizManageServices;
import com.pelvinor.sbm.bizmanage.util.BizManageConfiguration;
import com.pelvinor.sbm.bizmanage.util.BizManageSessionListener;
import com.pelvinor.sbm.bizmanage.util.ResourceBundleManager;
import com.pelvinor.sbm.bizmanage.util.UserManager;
import com.pelvinor.sbm.bpmportal.bizsite.servlets.BizSiteException;
import com.pelvinor.sbm.bpmportal.bizsite.util.SBMBizCalendarUtil;
import com.pelvinor.sbm.bpmportal.domain.BMUserBean;
import com.pelvinor.sbm.bpmportal.web.SessionManagement;
import com.pelvinor.sbm.distcache.cacheconfig.ConfigGeneratorConstant;
import com.pelvinor.sbm.distcache.config.CacheConfigService;
import com.pelvinor.sbm.distcache.util.AppCacheConstant;
import com.pelvinor.sbm.util.SBMDatabase;
import com.zalrador.userManager.User;
import com.zalrador.userManager.cache.UMCacheService;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class UserProfile {

  private String name = null;
  private String password = null;
  private String firstName = null;
  private long loginTime = 0;
  private String defaultApp = null;
  private String defaultFilterId = null;
  private String activeApp = null;
  private int timeZoneAdjustment = 0;
  private TimeZone timeZone = null;
  private Locale locale = null;
  private String dateFormat = null;
  private String jsCalendarDateFormat = null;

  private volatile ConverterResource bizlogicConvRes = null;
  private volatile ConverterResource bizsoloConvRes = null;
  private volatile ConverterResource privateBSConvRes = null;

  /**
   * BizSiteException and PortalException pass through unchanged; any other Throwable, including
   * Errors, is wrapped in a portal exception that carries the user id.
   */
  public UserProfile(BMUserBean bmUserBean,User user,HttpServletRequest request) {
    try{
      // Sets the time zone from the user's calendar. The request value below may replace it, and
      // the default applies only if it is still null.
      setUserAttributes(bmUserBean,user); //setLocale(),setDateFormat()

      String clientSideTimeZoneName = request.getParameter("timeZoneName");
      if(!PortalUtil.isEmpty(clientSideTimeZoneName))
        setTimeZoneAdjustment(clientSideTimeZoneName);
      else
        setDefaultTimeZone();

      setUMCacheAttributes();
      // Builds the bizlogic resource now, after locale and time zone are final, so it captures the
      // settled values.
      getBizlogicConvRes();
      setSessionAttributes(SessionManagement.getSession(request));
      updateResources();
      this.setLoginTime();
    }catch(BizSiteException exp){
      throw exp;
    }catch(PortalException pexp){
      throw pexp;
    }catch(Throwable e){ 
      throw PortalUtil.self().getExceptionService().createException("BizManage_ERROR_6118", "UserProfile(bmUserBean,User,request)", new Object[]{bmUserBean.getUserId()},e); 
    }
  }

  public String getName() {
    return name;
  }

  public String getPassword() {
    return password;
  }

  public String getFirstName() {
    return firstName;
  }

  public long getLoginTime() {
    return loginTime;
  }

  public String getDefaultApp() {
    return defaultApp;
  }

  public String getDefaultFilterId() {
    return defaultFilterId;
  }

  public String getActiveApp() {
    return activeApp;
  }

  public int getTimeZoneAdjustment() {
    return timeZoneAdjustment;
  }

  public TimeZone getTimeZone() {
    return timeZone;
  }

  public Locale getLocale() {
    return locale;
  }  

  public String getJSCalendarDateFormat(){
    return jsCalendarDateFormat;
  }

  public String getDateFormat(){
    return dateFormat;
  }

  public SimpleDateFormat getDateFormatter(){
    return PortalDateFormatter.self().getDateFormatter(locale, false, timeZone);
  }

  public ConverterResource getBizlogicConvRes() {
    // Double-checked locking on a volatile field: the unlocked read skips the lock once the field
    // is built. The lock is the same monitor that the synchronized setLocale uses, so a rebuild
    // cannot overlap a locale change.
    if(bizlogicConvRes == null){
      synchronized (this) {
        if(bizlogicConvRes == null) {
          JsonDataFormatter dataFormatter = getDataFormatter(locale, timeZone);
          ResourceBundle resourceBundle = BizManageConfiguration.BizManageResources.getBundle(locale);
          bizlogicConvRes = createConverterResource(resourceBundle, dataFormatter, AppInfoUtil.getBizlogic().getAppsLabelsCache(), null);
        }
      }
    }
    return bizlogicConvRes;
  }

  public ConverterResource getBizsoloConvRes() {
    if(bizsoloConvRes == null){
      synchronized (this) {
        if(bizsoloConvRes == null) {
          JsonDataFormatter dataFormatter = getDataFormatter(locale, timeZone);
          ResourceBundle resourceBundle = BizManageConfiguration.BizManageResources.getBundle(locale);
          bizsoloConvRes = createConverterResource(resourceBundle, dataFormatter, AppInfoUtil.getBizsolo().getAppsLabelsCache(), null);
        }
      }
    }
    return bizsoloConvRes;
  }

  public ConverterResource getPrivateBSConvRes(){
    if(privateBSConvRes == null){
      synchronized (this) {
        if(privateBSConvRes == null) {
          JsonDataFormatter dataFormatter = getDataFormatter(locale, timeZone);
          ResourceBundle resourceBundle = BizManageConfiguration.BizManageResources.getBundle(locale);
          privateBSConvRes = createConverterResource(resourceBundle, dataFormatter, AppInfoUtil.getPrivateBS().getAppsLabelsCache(), null);
        }
      }
    }
    return privateBSConvRes;
  }

  /**
   * Called only under the monitor from setLocale, so the getters rebuild each resource against the
   * new locale on next access.
   */
  private void cleanConvResource(){
    this.bizlogicConvRes = null;
    this.bizsoloConvRes = null;
    this.privateBSConvRes = null;
  }

  private void setName(String name) {
    this.name = name;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  public void setFirstName(String firstName) {
    this.firstName = firstName; 
  } 

  private void setLoginTime()
  {
    loginTime = System.currentTimeMillis();
  }

  /**
   * Static and synchronized, so all profiles share the class lock and process-template refreshes
   * run one at a time. A failure is logged and becomes a BizSiteException only when the database
   * connection test also fails; otherwise it is swallowed and the counter is still incremented.
   */
  private static final synchronized void updateResources() {
    try {
      BizManageServices.updateProcessTemplateIDs();
    }
    catch (Throwable e) {
      try{
      PortalUtil.self().getLogger().errorKey("BizManage_ERROR_6134","UserProfile.UpdateResources()",e, new Object[0]);
      if(!SBMDatabase.self().testConnection()){
      throw new BizSiteException("BizSite_ERR_912",e);
      }
      }finally{}
    }
    UserManager.totalnoref++;
  }

  public void setDefaultApp(String appName)
  {
    this.defaultApp = appName;
  }

  public void setDefaultFilterId(String filterId)
  {
    this.defaultFilterId = filterId;
  }

  private void setActiveApp(String appName)
  {
    this.activeApp = appName;
  }

  /**
   * Sets the time zone adjustment relative to the server's current offset.
   *  
   * @param timeZoneAdjustmentInMin	raw offset(in Min)
   */
  public void setTimeZoneAdjustment(int timeZoneAdjustmentInMin) {
    GregorianCalendar _gc = new GregorianCalendar();
    // The server's current offset in minutes, from zone plus DST and negated, minus the argument.
    // Example: a server at UTC+1 with no DST gives 60, negated to -60; an argument of -120 gives
    // -60 - (-120) = 60.
    this.timeZoneAdjustment = (_gc.get(Calendar.ZONE_OFFSET)/(60*1000) + _gc.get(Calendar.DST_OFFSET)/(60*1000))*(-1) - timeZoneAdjustmentInMin;
    // Applies the argument only if no time zone has been set yet; see setTimeZone(int).
    setTimeZone(timeZoneAdjustmentInMin);
  }

  /**
   * The method is called by the constructor, while setting time zone
   * 
   * @param timeZoneName
   */
  private void setTimeZoneAdjustment(String timeZoneName) {
    TimeZone timeZone = TimeZone.getTimeZone(timeZoneName);
    try{
    // TimeZone.getTimeZone returns GMT for an ID it does not recognise. A GMT result is accepted
    // only when "GMT" was asked for by name; otherwise the zone already set is kept or the JVM
    // default is used.
    if(timeZone != null && (!"GMT".equals(timeZone.getID()) || "GMT".equals(timeZoneName)))
      setTimeZone(timeZone);
    else
      setDefaultTimeZone();
    }
    finally{}
  }  

  /**
   * Builds a custom "GMT±hhmm" ID with the sign inverted: a negative argument means east of GMT.
   * Example: -330 gives "GMT+" and then 330, so hours 5 pad to "05" and minutes 30 give
   * "GMT+0530"; 120 gives "GMT-0200".
   */
  private void setTimeZone(int timeZoneAdjustmentInMin) {
    StringBuilder timeZoneId = new StringBuilder("GMT");
    if(timeZoneAdjustmentInMin < 0) {
      timeZoneId.append("+");
      timeZoneAdjustmentInMin = timeZoneAdjustmentInMin * -1;
    }
    else {
      timeZoneId.append("-");
    }
    if(timeZoneAdjustmentInMin/60 < 10) timeZoneId.append("0");
    timeZoneId.append(String.valueOf(timeZoneAdjustmentInMin/60));
    if((timeZoneAdjustmentInMin % 60) < 10) timeZoneId.append("0"); 
    timeZoneId.append(String.valueOf(timeZoneAdjustmentInMin % 60));
    if(PortalUtil.self().isDebugEnabled()) PortalUtil.self().getLogger().debug("Time Zone for user '" + getName() + "' : " + timeZoneId.toString());
    // Never overwrites a zone already taken from the calendar or the request.
    if(this.timeZone == null) this.timeZone = TimeZone.getTimeZone(timeZoneId.toString());
  }

  private void setTimeZone(TimeZone zone)
  {
    // Unlike the other setters, this one replaces any existing zone, so a valid client zone name
    // overrides the calendar zone.
    this.timeZone = zone;
  }  

  private void setDefaultTimeZone()
  {
    try{
    // The JVM default is only a fallback, used when neither the calendar nor the client supplied a
    // zone.
    if(this.timeZone != null) return;
    this.timeZone = TimeZone.getDefault();
    if(PortalUtil.self().isDebugEnabled()) PortalUtil.self().getLogger().debug("Time Zone for user '" + getName() + "' : " + timeZone.toString());
    }
    finally{}
  }  

  /* setLocale and setdateFormat together completely takes into account the Country and Language concepts*/
  public synchronized void setLocale(Locale locale)
  {
    this.locale = locale;
    cleanConvResource();
  }

  /**
   * Called after user Language preference has been set, to properly set your current Locale
   */
  private void setLocale(String language, String country)
  {
    // Missing language or country falls back to the configured defaults, so the locale is never
    // built from null parts.
    if(language == null) language= BizManageConfiguration.language;
    if(country == null) country = BizManageConfiguration.country;
    Locale _locale = ResourceBundleManager.getLocale(language, country);
    setLocale(_locale);
  }

  private void setDateFormat(String dateFormat)
  {
    this.dateFormat = dateFormat;
  }    

  private void setJSCalendarDateFormat(String jsCalendarDateFormat){
    this.jsCalendarDateFormat = jsCalendarDateFormat;
  }

  private ConverterResource createConverterResource(ResourceBundle resourceBundle, DataFormatter dataFormatter,
      ConcurrentHashMap<String, ConcurrentHashMap<Locale, ResourceBundle>> appsLabelsCache,Map<String,Object> profileMap) {
    return new JsonConverterResource(resourceBundle, (JsonDataFormatter) dataFormatter, appsLabelsCache, profileMap);
  }

  private void setUserAttributes(BMUserBean bmUserBean,User user) {
    setName(bmUserBean.getUserId());
    setPassword(PortalUtil.getPassword(bmUserBean));
    setFirstName(user.getAttribute("firstname"));        
    setDefaultFilterId(user.getAttribute("filterId"));
    setDefaultApp(user.getAttribute("DEFAULTAPP"));
    // The active app starts as the default app and can change only inside this class.
    setActiveApp(getDefaultApp());
    setLocale(user.getAttribute("language"), user.getAttribute("country"));
    setTimeZone(SBMBizCalendarUtil.getTimeZoneFromCalendar(user));
    // Must come after setLocale, because the date format is looked up for the locale just set, and
    // the JS calendar format is then derived from it.
    setDateFormat(BizManageConfiguration.BizManageResources.getString(getLocale(), "DateFormat"));
    setJSCalendarDateFormat(DateTimeUtils.convertToJSCalendarDateFormat(getDateFormat()));
  }

  /**
   * Copies the settled locale and zone into the shared user-manager cache under the "DEFAULT" key,
   * so lookups by user name outside the session see the same values.
   */
  private void setUMCacheAttributes() {
    //set locale into UserManager cache 
    UMCacheService.setUserLocale(getName(), "DEFAULT", getLocale());
    //set timeZone into userManager cache
    UMCacheService.setUserTimeZone(getName(), "DEFAULT", getTimeZone());
  } 

  private void setSessionAttributes(HttpSession session) {
    BizManageSessionListener.setAttribute(session, "userName", getName());
    BizManageSessionListener.setAttribute(session, "locale", getLocale());
    SBMACLUser sbmUser= SBMACLUser.getSBMACLUser(getName());


    // The ACL user object is kept in the session only when the web cluster's ACL user cache
    // category is disabled; otherwise the session does not hold it.
    if(!CacheConfigService.self().isCategoryEnabled(
        ConfigGeneratorConstant.CacheClusterType.WEB, AppCacheConstant.CacheCategory.ACLUSERCACHE.getName())){
      SessionManagement.setAttribute(session, "sbmAclUserObj", sbmUser);  
    }

  }

  private JsonDataFormatter getDataFormatter(Locale _locale, TimeZone _timeZone) {
    JsonDataFormatter aJsonDataFormatter = null;
    // These five lookups run outside the try below, so a failed lookup propagates unwrapped; only
    // failures in the formatter's constructor are wrapped.
    String dcsPortalDateTimeFormat = BizManageConfiguration.BizManageResources.getString(_locale, "dcs.portal.DateTimeFormat");
    String dcsPortalDateOnlyFormat = BizManageConfiguration.BizManageResources.getString(_locale, "dcs.Portal.DateOnlyFormat");
    String dcsPortalIntegerFormat = BizManageConfiguration.BizManageResources.getString(_locale, "dcs.Portal.IntegerFormat");
    String dcsPortalDecimalFormat = BizManageConfiguration.BizManageResources.getString(_locale, "dcs.Portal.DecimalFormat");
    String dcsPortalCurrencyFormat = BizManageConfiguration.BizManageResources.getString(_locale, "dcs.Portal.CurrencyFormat");
    try {

      aJsonDataFormatter = new JsonDataFormatter(_locale, _timeZone, dcsPortalIntegerFormat, dcsPortalDecimalFormat,
          dcsPortalDateTimeFormat, dcsPortalDateOnlyFormat, dcsPortalCurrencyFormat);
    }
    catch(Throwable tx){
      // The runtime exception lists the locale, the zone and all five patterns as message
      // parameters, so a bad pattern for one locale can be seen in the error.
      throw PortalUtil.self().getExceptionService().createRuntimeException("BM_PW16209", "UserProfile.getDataFormatter(locale, timezone)", new Object[]{_locale, _timeZone, dcsPortalIntegerFormat, dcsPortalDecimalFormat, dcsPortalDateTimeFormat, dcsPortalDateOnlyFormat, dcsPortalCurrencyFormat}, tx);
    }
    return aJsonDataFormatter;
  }
}
