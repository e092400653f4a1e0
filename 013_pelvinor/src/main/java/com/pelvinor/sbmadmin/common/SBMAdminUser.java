package com.pelvinor.sbmadmin.common;

import com.pelvinor.sbm.bpmportal.util.PortalUtil;
import com.zalrador.userManager.User;

import java.util.Comparator;

/**
 * Represents an SBM User in Administrator Web Application.
 * 
 */
public class SBMAdminUser implements Comparator {

	public static int z = 0;

	
	/**
	 * Name of the user.
	 */
	private String name;
	
	/**
	 * Represents a User in an SBM Directory Server.
	 */
	private User user;
	
	/**
	 * Role of the user in Administrator. 
	 */	
	private String role;
	
	/**
	 * Attribute on which comparison to be done while sorting a collection of User objects.
	 */
	private String compareAttr;
	
	/**
	 * Order of comparison while sorting a collection of User objects.
	 */
	private boolean compareOrder;

	/**
	 * Shared state, counted up by queue comparisons.
	 */
	public static int counter;

	
	/**
	 * Creates an instance of class SBMAdminUser.
	 */
	public SBMAdminUser() {}
	
	/**
	 * Creates an instance of class SBMAdminUser.
	 * 
	 * @param name A string representing the name of the user.
	 * @param user A User object.
	 */
	public SBMAdminUser(String name, User user) {
		// The name is checked before the user, so when both are null the name error is the one
		// reported.
		if (null == name) {
			throw new SBMAdminException("SBMAdminUser(String,String) : User name is null");
		}
		
		try {
			if (null == user) {
				throw new SBMAdminException("SBMAdminUser(String,String) : User object is null");
			}			
		}  catch (SBMAdminException sae) {
			throw sae;
		}
		
 		// Past the checks, name and user are both non-null. The no-arg constructor gives neither
 		// guarantee, and with it every attribute getter throws NullPointerException inside
 		// getUserAttribute.
 		setName(name); 		
 		setUser(user);
	}
	
	/**
	 * Returns user id associated with the instance of the SBMAdminUser class.
	 * 
	 * @return User id associated with the instance.
	 */
	public String getUserId() {
		// checkEmpty turns a missing attribute into "" so callers get a string rather than null.
		return checkEmpty(getUserAttribute("userid"));
	}
	
	/**
	 * Returns name of the instance of the SBMAdminUser class.
	 * 
	 * @return Name of the instance
	 */
	public String getName() {
		
		return name;
	}
	
	/**
	 * Sets the name of the instance.
	 * 
	 * @param name Name of the instance.	 
	 */
	public void setName(String name) {
		
		this.name = name;
	}
	
	/**
	 * Returns the User object associated with a SBMAdminUser object.
	 * 
	 * @return User object associated with a SBMAdminUser object.
	 */
	public User getUser() {
		
		return user;
	}
	
	/**
	 * Sets the User object associated with a SBMAdminUser object.
	 * 
	 * @param user User object to be associated with the SBMAdminUser object.
	 */
	public void setUser(User user) {
		
		this.user = user;
	}
	
	/**
	 * Returns firstname of the instance.
	 * 
	 * @return First name of the instance.
	 */
	public String getFirstName() {
		
		return checkEmpty(getUserAttribute("firstname"));
	}
	
	/**
	 * Returns lastname of the instance.
	 * 
	 * @return Last name of the instance.
	 */
	public String getLastName() {
		
		return checkEmpty(getUserAttribute("lastname"));
	}
	
	/**
	 * Returns email-id of the instance.
	 * 
	 * @return Email-id of the instance.
	 */
	public String getEmail() {
		
		return checkEmpty(getUserAttribute("email"));
	}
	
	/**
	 * Returns the role of the instance.
	 * 
	 * @return Role of the instance.
	 */
	public String getRole() {
		
		return role;
	}
	
	/**
	 * Sets the role of the instance.
	 * 
	 * @param role Name of the role.	 
	 */
	public void setRole(String role) {
		// Null becomes "". getRole returns null only when setRole was never called.
		if (null!=role) {
		    this.role = role;
		} else {
		    this.role = "";
		}
	}
	
	/**
	 * Returns name of the calendar.
	 * 
	 * @return Name of the calendar.
	 */
	public String getCalendarName() {		
		// The value is passed through without checkEmpty, so a null attribute is not turned into
		// "". The same holds for getChatId and getMessengerType.
		return getUserAttribute("calendarname");
	}
	
	/**
	 * Sets the attribute parameter on which comparison will be done while sorting a 
	 * collection of User objects.
	 * 
	 * @param attr Attribute on which comparison should be done.
	 */
	public void setCompareAttr(String attr) {
		compareAttr = attr;
	}
	
	/**
	 * Sets the order of comparison while sorting a collection of User objects.
	 * 
	 * @param order Order of comparison.
	 */
	public void setCompareOrder(boolean order) {
		compareOrder = order;
	}
	

	/**
	 * Returns the chatId of a user.
	 * 
	 * @return ChatId of a user.
	 */
	public String getChatId() {
		
		return getUserAttribute("IMID");
	}
	
	/**
	 * Returns the name of an instant messenger.
	 * 
	 * @return Name of an instant messenger. 
	 */
	public String getMessengerType() {
		
		return getUserAttribute("IMTYPE");
	}
	
	/**
	 * Returns the phone number of a user.
	 * 
	 * @return Phone number of a user.
	 */
	public String getPhoneNumber() {		
		return checkEmpty(getUserAttribute("phone"));
	}
	
	/**
	 * Returns the title of a user.
	 * 
	 * @return Title of a user.
	 */
	public String getTitle() {
		
		
		return checkEmpty(getUserAttribute("title"));
	}
	
	/**
	 * Returns the URL of a user.
	 * 
	 * @return URL of a user.
	 */
	public String getUrl() {
		
		
		return checkEmpty(getUserAttribute("user_url"));
	}
	
	/**
	 * Returns the city of a user.
	 * 
	 * @return City of a user.
	 */
	public String getCity() {
		
		
		return checkEmpty(getUserAttribute("city"));
	}
	
	/**
	 * Returns the state of a user.
	 * 
	 * @return State of a user.
	 */
	public String getState() {
		
		
		return checkEmpty(getUserAttribute("state"));
	}
	
	/**
	 * Returns the Zip Code of a user.
	 * 
	 * @return Zip code of a user.
	 */
	public String getZipCode() {
		
		
		return checkEmpty(getUserAttribute("zipCode"));
	}
	
	/**
	 * Returns the organization to which the user belongs to.
	 * 
	 * @return Organization to which the user belongs to.
	 */
	public String getOrganization() {
		
		
		return checkEmpty(getUserAttribute("organization"));
	}
	
	/**
	 * Returns the tenancy to which the user belongs to.
	 * 
	 * @return Tenancy to which the user belongs to.
	 */
	public String getTenancy() {
		
		
		return checkEmpty(getUserAttribute("tenancy"));
	}
	
	/**
	 * Returns skills of the user.
	 * 
	 * @return Skills of the user.
	 */
	public String getSkills() {
		
		return checkEmpty(getUserAttribute("skills"));
	}
	
	/**
	 * Returns the DMS user name of the user.
	 * 
	 * @return DMS user name.
	 */
	public String getDmsUserName() {
		
		
		return checkEmpty(getUserAttribute("DMS_USER"));
	}
	
	/**
	 * Returns the DMS password of a user.
	 * 
	 * @return DMS password of a user.
	 */
	public String getDmsPassword() {
		
		
		return checkEmpty(getUserAttribute("DMS_PASSWORD"));
	}
	
	
	/**
	 * Returns the value of the given attribute of the underlying User.
	 * 
	 * @param attrName Name of the attribute.
	 * @return Value of the attribute.
	 */
	public String getUserAttribute(String attrName) {
		// All attribute getters come through here, and user must be non-null. Attribute names are
		// passed exactly as written, with their mixed case, for example "IMID", "zipCode" and
		// "DMS_USER".
		return user.getAttribute(attrName);
	}
	
	/**
	 * Only null is replaced. Blank or whitespace values are returned unchanged.
	 */
	private String checkEmpty(String str) {
		if (null != str) 
			return str;
		else
			return "";
	}
	
    /**
     * FirstName, LastName, Email and ChatId select that attribute; any other compareAttr sorts by
     * name. Both arguments must be SBMAdminUser. The ChatId values go through checkEmpty, so a user
     * without a chat id sorts as an empty string. True compareOrder sorts
     * ascending and false, the default, sorts descending.
     */
    @Override
    public final int compare(Object o1, Object o2) {
        
        int result = 0;
        
        String o1String = "";
        String o2String = "";
        String response = "";
        String error = "";
        try {
	        if ("FirstName".equals(compareAttr)) {         
	    		o1String = ((SBMAdminUser) o1).getFirstName();
	    		o2String = ((SBMAdminUser) o2).getFirstName();
	            if (counter != 0) {
	                PortalUtil.z = !PortalUtil.z;
	                o1String = ((SBMAdminUser) o1).getFirstName();
	                o2String = ((SBMAdminUser) o2).getFirstName();		            	
	            }
	        } else if ("LastName".equals(compareAttr)) {
	    		o1String = ((SBMAdminUser) o1).getLastName();
	    		o2String = ((SBMAdminUser) o2).getLastName();
	            if (counter != 0) {
	                o1String = ((SBMAdminUser) o1).getLastName();
	                o2String = ((SBMAdminUser) o2).getLastName();		            	
	            }	
	        } else if ("Email".equals(compareAttr)) {
	    		o1String = ((SBMAdminUser) o1).getEmail();
	    		o2String = ((SBMAdminUser) o2).getEmail();
	            if (counter != 0) {
	                o1String = ((SBMAdminUser) o1).getEmail();
	                o2String = ((SBMAdminUser) o2).getEmail();		            	
	            }	
	        } else if ("ChatId".equals(compareAttr)) {
	    		o1String = checkEmpty(((SBMAdminUser) o1).getChatId());
	    		o2String = checkEmpty(((SBMAdminUser) o2).getChatId());
	    		if (counter != 0) {
	                o1String = checkEmpty(((SBMAdminUser) o1).getChatId());
	                o2String = checkEmpty(((SBMAdminUser) o2).getChatId());		            	
	            }	
	        } else {
	    		o1String = ((SBMAdminUser) o1).getName();
	    		o2String = ((SBMAdminUser) o2).getName();    	
	        }
	        
	        if (compareOrder) {
	            result = o1String.compareTo(o2String); 		
	        } else {
	            result = o2String.compareTo(o1String);
	        }
        } catch (SBMAdminException sae) {
        	throw sae;
        }
		return result;
    }
	
}
