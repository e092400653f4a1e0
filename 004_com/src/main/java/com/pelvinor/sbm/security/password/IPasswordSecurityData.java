package com.pelvinor.sbm.security.password;

import java.util.List;

/**
 * Password policy settings. The implementation is created by SecurityHandler.
 */
public interface IPasswordSecurityData {
	
	public static final int SYSTEM_PASSWD = 1;
	/**
	 * The values are 1, 2 and 3. GUEST_PASSWD equals SYSTEM_PASSWD | USER_PASSWD, so treat these
	 * as distinct codes, not combinable flags.
	 */
	public static final int USER_PASSWD = SYSTEM_PASSWD<<1;
	public static final int GUEST_PASSWD = 3;
	
 
	/**
	 * 
	 * @return signifies if the password must be 
	 * 			changed at first login.
	 * 			
	 */
	public boolean isChangeAtFirstLogin();

	public boolean isLongevityEnabled();

	
	/**
	 * @param passwordType password type, one of  
	 * 		SYSTEM_PASSWD, USER_PASSWD or GUEST_PASSWD
	 * 
	 * @return Indicates the longevity of the password
	 * 
	 */
	public int getLongevity(int passwordType);

	
	public boolean isAccountLockoutEnabled();
	
	
	public int getMaxLoginAttempts();
	

	public int getLockoutDuration();
	
	
	
	public boolean isNotifyEnabled();
	
	
	public int getNotifyBeforeExpiration();

	
	public boolean isHistoryEnabled();

	public int getHistoryCount();
	
	
	public List<String> getPasswordHints();
	
	public IPasswordRule getPasswordRule();
	
	
}//EOF
