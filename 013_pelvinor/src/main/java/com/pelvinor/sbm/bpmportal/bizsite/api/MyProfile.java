/*
 * Holds one user's profile, read from the user store, for display and editing. setUser looks the
 * user up and copies its attributes into fields through getUserAttributes. Callers then change
 * fields through setters, and updateProfile writes them back to the same user. The realm class
 * name is read once, when the class loads, and is shared by all instances. Every is...Editable
 * check combines that realm name, the hybrid-LDAP setting and the external-user flag. Most string
 * getters turn null into "" so that pages never show null.
 */
package com.pelvinor.sbm.bpmportal.bizsite.api;

import com.pelvinor.sbm.bpmportal.bizsite.util.PropsUtil;
import com.zalrador.userManager.User;
import com.zalrador.userManager.UserManager;
import com.zalrador.userManager.util.UMConfig;

import java.util.Locale;

public class MyProfile {

  /**
   * If reading the realm class fails, this stays null, so isPAKRealm, isNISRealm and isLDAPRealm
   * all return false; isLDAP can still be true through the hybrid setting.
   */
  private static String realmclass = null;

  static
  {
    try {
      realmclass = PropsUtil.getRealmClass();
    } catch (Exception e) {
      realmclass = null;
    }
  }

  public boolean isExternalUser = false;
  public String userid = null;

  // user attributes
  public String password = null;
  public String firstName = null;
  public String lastName = null;
  public String email = null;
  public String phone = null;
  public Locale locale = null;

  // ui attributes
  private String startPageId = null; // "Page Id of default Page"
  public String filterId = null;
  public String filterDesc = null;
  public String defaultColumnsOptions = null;
  public String defaultApplication = null; // default application

  public String imType = null;
  public String imId = null;

  private String title;
  private String url;
  private String city;
  private String state;
  private String zipCode;
  private String organization;
  private String tenancy;
  private String skills;

  public MyProfile() {
  }

  public MyProfile(String user) {
    setUser(user);
  }

  public void setUser(String username) {
    // A null or empty name leaves userid and every attribute unchanged, but isExternalUser is
    // still set below from that same name.
    if (username != null && username.length() > 0) {
      userid = username;
      User rUser = UserManager.getUser(userid);
      // An unknown user id leaves all attribute fields as they were.
      if (rUser != null)
        getUserAttributes(rUser);
    }
    isExternalUser = UserManager.isExternalUser(username);
  }

  public void getUserAttributes(User rUser) {
    if (rUser != null) {
      lastName = rUser.getAttribute("LASTNAME");
      firstName = rUser.getAttribute("FIRSTNAME");
      email = rUser.getAttribute("EMAIL");
      phone = rUser.getAttribute("PHONE");
      String language = rUser.getAttribute("LANGUAGE");
      String country = rUser.getAttribute("COUNTRY");
      try {
        // Locale(String, String) throws NullPointerException when either part is null. For
        // example, LANGUAGE "en" with no COUNTRY attribute falls back to PropsUtil.getLocale().
        locale = new Locale(language, country);
      } catch (Exception ex) {
        locale = PropsUtil.getLocale();
      }
      filterId = rUser.getAttribute("FILTERID");
      filterDesc = rUser.getAttribute("FILTERDESC");
      startPageId = rUser.getAttribute("STARTPAGE");
      defaultColumnsOptions = rUser.getAttribute("HideDefaultColumns");
      defaultApplication = rUser.getAttribute("DEFAULTAPP");
      imId = rUser.getAttribute("IMID");
      imType = rUser.getAttribute("IMTYPE");
      title = rUser.getAttribute("title");
      url = rUser.getAttribute("user_url");
      city = rUser.getAttribute("city");
      state = rUser.getAttribute("state");
      zipCode = rUser.getAttribute("zipCode");
      organization = rUser.getAttribute("organization");
      tenancy = rUser.getAttribute("tenancy");
      skills = rUser.getAttribute("skills");
    }
  }

  public boolean isLastNameEditable() {
    return isEditable();
  }

  public String getLastName() {
    return (lastName == null) ? "" : lastName;
  }

  public boolean isFirstNameEditable() {
    return isEditable();
  }

  public String getFirstName() {
    return (firstName == null) ? "" : firstName;
  }

  public boolean isPasswordEditable() {
    // && binds tighter than ||, so an external user may always edit. Example: a user in an NIS
    // realm can edit only when external, and so can a user in an LDAP realm.
    return ((!isNISRealm()) && (!isLDAP()) || isExternalUser());
  }

  public String getPassword() {
    return (password == null) ? "" : password;
  }

  public boolean isEmailEditable() {
    return isEditable();
  }

  public String getEmail() {
    return (email == null) ? "" : email;
  }

  public boolean isPhoneEditable() {
    return isEditable();
  }

  public String getPhone() {
    return (phone == null) ? "" : phone;
  }

  public static boolean isPAKRealm()
  {
    // These are suffix matches, so a fully qualified class name such as one ending in ".JDBCRealm"
    // counts as a PAK realm.
    return (realmclass != null && (realmclass.endsWith("PAKRealm") || realmclass.endsWith("JDBCRealm")));
  }

  public static boolean isNISRealm()
  {
    return (realmclass != null && realmclass.endsWith("NISRealm"));
  }

  public static boolean isLDAPRealm()
  {
    return (realmclass != null && realmclass.endsWith("LDAPRealm"));
  }

  public static boolean isLDAPHybridRealm()
  {
    // This is read from UMConfig on every call, not from the realm class cached above.
    return UMConfig.self().isLdapHybridRealm();
  }

  public static boolean isLDAP()
  {
    return ((isLDAPRealm()) || (isLDAPHybridRealm()));
  }

  public boolean isExternalUser()
  {
    return isExternalUser;
  }

  public Locale getLocale() {
    return locale;
  }

  public void setPassword(String p) {
    password = p;
  }

  public void setLastName(String l) {
    lastName = l;
  }

  public void setFirstName(String f) {
    firstName = f;
  }

  public void setEmail(String e) {
    email = e;
  }

  public void setPhone(String p) {
    phone = p;
  }

  public void setLocale(Locale l) {
    locale = l;    
  }

  public void setFilterId(String f){
    filterId = f;
  }

  public String getFilterId(){
    return (filterId==null)?"":filterId;
  }

  public String getFilterDesc()
  {
    return (filterDesc == null) ? "" : filterDesc;
  }

  public void setFilterDesc(String filterDesc)
  {
    this.filterDesc = filterDesc;
  }

  public void setDefaultPage(String f){
    startPageId = f;
  }

  public String getDefaultPage(){
    // Unlike most getters, this returns null when no start page is set.
    return startPageId;
  }

  public String getDefaultColumnsOptions(){
    return (defaultColumnsOptions==null)?"":defaultColumnsOptions;
  }

  public void setDefaultColumnsOptions(String option){
    defaultColumnsOptions = option;
  }

  public void setDefaultApplication(String app){
    defaultApplication = app;
  }

  public String getDefaultApplication(){
    return defaultApplication;
  }

  public void setIMId(String im) {
    imId = im;
  }

  public String getIMId() {
    return imId;
  }

  public void setIMType(String im) {
    imType = im;
  }

  public String getIMType() {
    return imType;
  }

  public String getTitle()
  {
    return checkEmpty(title);
  }

  public void setTitle(String title)
  {
    this.title = title;
  }

  public String getUrl()
  {
    return checkEmpty(url);
  }

  public void setUrl(String url)
  {
    this.url = url;
  }

  public String getCity()
  {
    return checkEmpty(city);
  }

  public void setCity(String city)
  {
    this.city = city;
  }

  public String getState()
  {
    return checkEmpty(state);
  }

  public void setState(String state)
  {
    this.state = state;
  }

  public String getZipCode()
  {
    return checkEmpty(zipCode);
  }

  public void setZipCode(String zipCode)
  {
    this.zipCode = zipCode;
  }

  public String getOrganization()
  {
    return checkEmpty(organization);
  }

  public void setOrganization(String organization)
  {
    this.organization = organization;
  }

  public String getTenancy()
  {
    return checkEmpty(tenancy);
  }

  public void setTenancy(String tenancy)
  {
    this.tenancy = tenancy;
  }

  public String getSkills()
  {
    return checkEmpty(skills);
  }

  public void setSkills(String skills)
  {
    this.skills = skills;
  }

  public boolean isEditable()
  {
    // Returns false only when the realm is LDAP (plain or hybrid) and the user is not external.
    return ((!isLDAP()) || isExternalUser());
  }

  private String checkEmpty(String s) {
    return (s != null) ? s : "";
  }

  public void updateProfile() {
    // Needs userid from setUser and an existing user; locale must also be non-null, because its
    // language and country are written as separate attributes.
    User rUser = UserManager.getUser(userid);
    rUser.setAttribute("LASTNAME", lastName);
    rUser.setAttribute("FIRSTNAME", firstName);
    rUser.setAttribute("EMAIL", email);
    rUser.setAttribute("PHONE", phone);
    rUser.setAttribute("LANGUAGE", locale.getLanguage());
    rUser.setAttribute("COUNTRY", locale.getCountry());
    rUser.setAttribute("FILTERID", filterId);
    rUser.setAttribute("FILTERDESC", filterDesc);
    rUser.setAttribute("STARTPAGE", startPageId);
    // Fields written through getters store "" instead of null; for example, a null title is stored
    // as "". Fields written directly, such as FILTERID, may store null.
    rUser.setAttribute("HideDefaultColumns", getDefaultColumnsOptions());
    rUser.setAttribute("DEFAULTAPP", defaultApplication);
    rUser.setAttribute("IMID", imId);
    rUser.setAttribute("IMTYPE", imType);
    rUser.setAttribute("title", getTitle());
    rUser.setAttribute("user_url", getUrl());
    rUser.setAttribute("city", getCity());
    rUser.setAttribute("state", getState());
    rUser.setAttribute("zipCode", getZipCode());
    rUser.setAttribute("organization", getOrganization());
    rUser.setAttribute("tenancy", getTenancy());
    rUser.setAttribute("skills", getSkills());
  }
}
