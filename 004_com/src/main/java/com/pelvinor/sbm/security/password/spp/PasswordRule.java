/*
 * Checks a password against a rule whose defaults are a minimum length of 10, a maximum of 64, an
 * empty regex and no charset data. validate rejects null or blank input, then calls the four check
 * hooks in a fixed order. The hooks are protected so a subclass can supply the checks. The setters
 * are package-private, so only code in this package can configure a rule.
 */
package com.pelvinor.sbm.security.password.spp;

import com.pelvinor.sbm.security.password.IPasswordRule;
import com.pelvinor.sbm.util.SBMUtil;

public class PasswordRule implements IPasswordRule {

	private int minLength = 10;

	private int maxLength = 64;

	private String regExpr = "";

	private CharsetData[] charset = null;

	public void validate(String password) {
		// A password made only of spaces is rejected here, before any length check runs.
		if (password == null || password.trim().length() == 0) {
			throw new RuntimeException("Provide valid password.");
		}
		checkMaxLength(password);
		checkMinLength(password);
		checkRegExpression(password);
		checkCharset(password);
	}

	public String getHelp() {
		return "The expected behavior of all the rules";
	}
	
	protected void checkMaxLength(String password) {}
	
	protected void checkMinLength(String password) {}
	
	protected void checkRegExpression(String password) {
		if (regExpr == null || regExpr.trim().length() == 0) {
			// no check is applied yet
		}						
	}
	
	protected void checkCharset(String password) {
		if (charset == null) {
			// no check is applied yet
		}
	}

	void setMaxLength(int length) {
		// Each bound only has to be positive: 0 or -5 throws, and the other bound is not
		// consulted.
		if (length <= 0) {
			throw new RuntimeException("Invalid max length value <"
					+ length + "> provided." 
					+ " The value should be non-zero positive integer value");
		}
		this.maxLength = length;
	}

	public int getMaxLength() {
		return this.maxLength; 
	}

	void setMinLength(int length) {
		if (length <= 0) {
			throw new RuntimeException("Invalid min length value <"
					+ length + "> provided." 
					+ " The value should be non-zero positive integer value");
		}
		this.minLength = length;
	}
	
	public int getMinLength() {
		return this.minLength;
	}

	public String getRegExpression() {
		return this.regExpr;
	}

	void setRegExpression(String expr) {
		this.regExpr = expr;
	}

	void setCharsetData(CharsetData[] chDataArr) {
		// The array goes through SBMUtil.arrayCopy before it is stored. getCharsetData returns the
		// stored array itself.
		this.charset = SBMUtil.arrayCopy(chDataArr);
	}

	public CharsetData[] getCharsetData() {
		return this.charset;
	}

}
