package com.pelvinor.sbm.security.password;

import com.pelvinor.sbm.security.password.spp.CharsetData;

/**
 * A password rule: length limits, regular expression and character sets a password must meet.
 */
public interface IPasswordRule {

	public void validate(String password);

	public String getHelp();

	public int getMaxLength();

	public int getMinLength();

	public String getRegExpression();

	public CharsetData[] getCharsetData();
}
