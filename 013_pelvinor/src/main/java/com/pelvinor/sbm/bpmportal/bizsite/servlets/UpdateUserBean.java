/*
 * Backs a user-profile page: setUser looks up a User through UserManager, getUserAttributes copies
 * that User's LASTNAME, FIRSTNAME, EMAIL, PHONE, PIN, locale and column attributes into fields,
 * and the getters read those fields. The setters write straight to the looked-up User and not to
 * the fields, so a getter shows the old value until getUserAttributes runs again. The realm class
 * name and its instance are static: they are loaded once when the class initializes and shared by
 * every instance.
 */
package com.pelvinor.sbm.bpmportal.bizsite.servlets;

import com.pelvinor.sbm.bpmportal.bizsite.util.PropsUtil;
import com.pelvinor.sbm.bpmportal.util.PortalConstants;
import com.pelvinor.util.NLog;
import com.zalrador.userManager.Realm;
import com.zalrador.userManager.User;
import com.zalrador.userManager.UserManager;

import java.util.Locale;

public class UpdateUserBean
{
  /**
  * realmclass is the class name of the configured realm, realm its instance.
  */
  public static String  realmclass    = null;
  public static Realm   realm         = null;

  /**
   * Runs once at class load, and the realm class needs a public no-argument constructor. Any
   * failure is only logged at debug level. Realm then stays null, while realmclass may still hold
   * the configured name, which is what isPAKRealm and isLDAPRealm test.
   */
  static
  {
    try
    {
      realmclass = PropsUtil.getRealmClass();
      realm = (Realm) Class.forName(realmclass).newInstance();
    }
    catch (Exception e)
    {
      NLog.debug("realm class" + realmclass,e);
    }
  }
  private User aUser = null;
  private boolean isExternalUser = false;
  String user         = null;
  String password     = null;
  String firstName    = null;
  String lastName     = null;
  String email        = null;
  String phone        = null;
  String pin          = null;
  Locale locale       = null;
  String defaultColumnsOptions 	= null;
  
  public String getUser() { return user; }
	public void setUser(String u)
	{
		// A null or empty name clears user but keeps any earlier aUser; getUserAttributes still
		// returns at once because it checks user first.
		if(u == null || u.length() <= 0)
		{
			user = null;
		}
		else
		{
		  user = u;
		  aUser = UserManager.getUser(user);
			// For an unknown name the method returns here, so isExternalUser keeps its earlier
			// value.
			if (aUser == null)
				return;
		}
		isExternalUser = UserManager.isExternalUser(u);
	}
	
	/**
	 * Does nothing until setUser has found a known user. If language or country is missing, the Locale
	 * constructor throws and the configured default locale is used instead.
	 */
	public void getUserAttributes()
	{
		if(user == null || aUser == null) return;
		lastName = aUser.getAttribute("LASTNAME");
		firstName = aUser.getAttribute("FIRSTNAME");
		email = aUser.getAttribute("EMAIL");
		phone = aUser.getAttribute("PHONE");
		pin = aUser.getAttribute("PIN");
		String lang = aUser.getAttribute("LANGUAGE");
		String coun = aUser.getAttribute("COUNTRY");
		try
		{
		  locale = new Locale(lang, coun);
		}
		catch(Exception e)
		{
      locale = PropsUtil.getLocale();
		}
		
		defaultColumnsOptions = aUser.getAttribute("HideDefaultColumns");
  }

	public String getLastName() {
		return lastName == null ? "" : lastName;
	}

	public String getFirstName() {
		return firstName == null ? "" : firstName;
	}

	public String getEmail() {
		return email == null ? "" : email;
	}

	public String getPhone() {
		return phone == null ? "" : phone;
	}

	public String getPin() {
		return pin == null ? "" : pin;
	}

	public void setPassWord(String nv) {
		try{
			// Each char below 256 becomes one byte, and the bytes are decoded with
			// PortalConstants.UTF8. For example, chars 0xC3 0xA9 give bytes C3 A9, which UTF-8
			// reads as the single char é. A null argument or no loaded User throws inside the try,
			// and the attribute is then left unchanged without notice.
			nv = new String(nv.getBytes("8859_1"), PortalConstants.UTF8);  //Complex pwd
			aUser.setAttribute("PASSWORD", nv);
		} catch (Exception e ) { }
	}
	public void setLastName(String nv) {
		try{
			nv = new String(nv.getBytes("8859_1"), PortalConstants.UTF8);  //Complex lastname
			aUser.setAttribute("LASTNAME", nv);
		} catch (Exception e ) { }

	}
	public void setFirstName(String nv) {
		try{
			nv = new String(nv.getBytes("8859_1"), PortalConstants.UTF8);  //Complex firstname
			aUser.setAttribute("FIRSTNAME", nv);
		} catch (Exception e ) { }
	}
	public void setEmail(String nv) {
		try{
			nv = new String(nv.getBytes("8859_1"), PortalConstants.UTF8);  //Complex email
			aUser.setAttribute("EMAIL", nv);
		} catch (Exception e ) { }
	}
	public void setPhone(String nv) {
		try{
			nv = new String(nv.getBytes("8859_1"), PortalConstants.UTF8);  //Complex phone
			aUser.setAttribute("PHONE", nv);
		} catch (Exception e ) { }
	}
	public void setPin(String nv) {
		try{
			nv = new String(nv.getBytes("8859_1"), PortalConstants.UTF8);  //Complex pin
			aUser.setAttribute("PIN", nv);
		} catch (Exception e ) { }
	}
	public static boolean isPAKRealm()
  {
    // JDBCRealm counts as a PAK realm here; a null realmclass gives false.
    return (realmclass != null && (realmclass.equals("com.zalrador.userManager.PAKRealm") ||
            realmclass.equals("com.zalrador.userManager.JDBCRealm")));
  }
	public static boolean isLDAPRealm()
  {
    return (realmclass != null && realmclass.equals("com.zalrador.userManager.LDAPRealm"));
  }
	public boolean isExternalUser()
  {
    return isExternalUser;
  }

 public Locale getLocale()
 {
  return locale;
 }
  
 public void setLocale(Locale locale)
 {
  // A null locale is ignored. The locale field is not updated, so getLocale keeps returning the
  // value read by getUserAttributes.
  if(locale!= null)
  {
    aUser.setAttribute("LANGUAGE", locale.getLanguage());
    aUser.setAttribute("COUNTRY", locale.getCountry());
  }
 }
  
 public String getDefaultColumnsOptions()
 {
 	return defaultColumnsOptions == null ? "" : defaultColumnsOptions; 
 }

 public void setDefaultColumnsOptions(String nv)
 {
 	 try
   {
     nv = new String(nv.getBytes("8859_1"), PortalConstants.UTF8);
     aUser.setAttribute("HideDefaultColumns", nv);
   } 
   catch (Exception e ) { }
 }
}
