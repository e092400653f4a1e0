package com.pelvinor.sbm.security.password;

import java.util.List;

/**
 * Password policy service over an {@link IPasswordSecurityData}; implementations need a public
 * constructor taking IPasswordSecurityData (see {@link SecurityHandler}).
 */
public interface IPasswordSecurityService {

	public IPasswordSecurityData getPasswordSecurity();

	public boolean isChangeAtFirstLoginEnabled();

	public boolean isDueForChange(String userName, int userType, long lastModifiedTime);

	public boolean isDueForNotify(String userName, long lastModifiedTime);

	public boolean canLockoutAccount(int incorrectCount);

	public boolean canUnlockAccount(long lockoutTime);

	public void validatePassword(String password);

	public void validatePassword(String password, List<String> history);

	public int getPasswordStrength(String password);

	public boolean isWeakPassword(String password);
}
