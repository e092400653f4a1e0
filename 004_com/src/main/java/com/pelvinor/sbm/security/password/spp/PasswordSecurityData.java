package com.pelvinor.sbm.security.password.spp;

import com.pelvinor.sbm.security.password.IPasswordRule;
import com.pelvinor.sbm.security.password.IPasswordSecurityData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*
 * This is an implementation of PasswordSecurity interface that
 * returns the password rule, longevity associated with the passwords,
 * the hints & history of the passwords and data related to account lockout.
 * 
 * For history feature the maximum number of allowed values is 10 and if
 * value greater than that is specified we will consider 10, if value
 * less than 1 is specified then history count is considered as 1.
 * In short the history count will be in the range [1,10].
 * 
 * This type defines a set of password attributes.
 * Attributes include:
 *  - changeAtFirstLogin: indicates whether the password needs to be changed
 *                        at first login or not
 *  - longevity: password expiration in days per password type
 *  - isNotifyEnabled: whether to notify before expiry or not        
 *  - accountLockout: attributes of account lockout
 *  - historyCount: a value that indicates the number of passwords to
 *                  retain in history (no duplicates allowed)
 *  - passwordHints: list of hints
 *  - passwordRule: PasswordRule object
 */
public class PasswordSecurityData implements IPasswordSecurityData {

    /**
     * Defaults: the password must change at first login and longevity is on, while lockout,
     * notification and history stay off until their setters run.
     */
    protected boolean changeAtFirstLogin = true;
    
    protected boolean isLongevityEnabled = true;
    /**
     * Keys are password types 1, 2 and 3, and values are days. A type that was never set reads
     * back as 1 day.
     */
    protected HashMap<Integer, Integer> longevity = new HashMap<Integer, Integer>();
    
    protected boolean isAccountLockoutEnabled = false;
    /**
     * These limits are per-instance finals, not statics.
     */
    protected final int MAX_LOGIN_ATTEMPTS = 50;
    protected int maxLoginAttempts = 20;
    protected final int MAX_LOCKOUT_DURATION = 50;
    protected final int MIN_LOCKOUT_DURATION = 10;
    protected int lockoutDuration = 30;
    
    protected boolean isNotifyEnabled = false;
    protected int beforeExpiration = 3;
    
    protected boolean isHistoryEnabled = false;
    protected final int MAX_HISTORY_COUNT = 10;
    protected final int MIN_HISTORY_COUNT = 1;
    protected int historyCount = 5;
    
    protected List<String> passwordHints = new ArrayList<String>();
    
    protected IPasswordRule passwordRule = null;

    void setChangeAtFirstLogin(boolean value) {
        changeAtFirstLogin = value;
    }

    @Override
    public boolean isChangeAtFirstLogin() {
        return changeAtFirstLogin;
    }

    @Override
    public boolean isLongevityEnabled() {
        return isLongevityEnabled;
    }

    /**
     * Days are checked before the type, so type 7 with 0 days reports the days error. Setting the
     * same type again replaces its earlier value.
     */
    void setLongevity(int type, int days) {
        if(days <= 0) {
            throw new RuntimeException("Provide non-zero positive days value for " +
                    "password type <" + type + ">");
        }
        
        if(type != 1 && type != 2 && type != 3){
            throw new RuntimeException("Invalid password type specified");
        }        
        longevity.put(type, days);
    }

    /**
     * A type outside 1 to 3 throws even on read. If setLongevity(2, ...) was never called,
     * getLongevity(2) returns 1.
     */
    @Override
    public int getLongevity(int type) {
        if(type != 1 && type != 2 && type != 3){
            throw new RuntimeException("Invalid password type specified");
        }
        
        int days = 1;
        Integer daysObj = longevity.get(type);
        if(daysObj != null) {
            days = daysObj.intValue();
        }
        return days;
    }

    @Override
    public boolean isAccountLockoutEnabled() {
        return isAccountLockoutEnabled;
    }

    /**
     * A non-positive value throws. Values above 50 are clamped, so 80 is stored as 50. Any
     * successful call turns account lockout on.
     */
    void setMaxLoginAttempts(int attempts) {
        if(attempts <= 0){
            throw new RuntimeException("Provide non-zero positive days value for " +
                        "max login attempts.");
        }
        if(attempts > MAX_LOGIN_ATTEMPTS) {
            maxLoginAttempts = MAX_LOGIN_ATTEMPTS;
        } else {
            maxLoginAttempts = attempts;
        }
        isAccountLockoutEnabled = true;
    }

    @Override
    public int getMaxLoginAttempts() {
        return maxLoginAttempts;
    }

    /**
     * Nothing is rejected here. The value is clamped to [10, 50], so 0 or 5 becomes 10 and 70
     * becomes 50. The call also turns lockout on.
     */
    void setLockoutDuration(int duration) {
        if(duration > MAX_LOCKOUT_DURATION) {
            lockoutDuration = MAX_LOCKOUT_DURATION;
        } else if(duration < MIN_LOCKOUT_DURATION) {
            lockoutDuration = MIN_LOCKOUT_DURATION;
        } else { 
            lockoutDuration = duration;
        }
        isAccountLockoutEnabled = true;
    }

    @Override
    public int getLockoutDuration() {
        return lockoutDuration;
    }

    @Override
    public boolean isNotifyEnabled() {
        return isNotifyEnabled;
    }

    /**
     * A non-positive value throws. A successful call turns notification on.
     */
    void setNotifyBeforeExpiration(int time) {
        if(time <= 0){
            throw new RuntimeException("Provide non-zero positive days value " +
                    "for notify before expiration.");
        }
        this.beforeExpiration = time;
        isNotifyEnabled = true;
    }

    @Override
    public int getNotifyBeforeExpiration() {
        return this.beforeExpiration;
    }

    @Override
    public boolean isHistoryEnabled() {
        return isHistoryEnabled;
    }

    /**
     * The value is clamped to [1, 10], so 0 becomes 1 and 15 becomes 10. History stays disabled,
     * despite the default count of 5, until this is called.
     */
    void setHistoryCount(int count) {
        if(count > MAX_HISTORY_COUNT) {
            historyCount = MAX_HISTORY_COUNT;
        } else if(count < MIN_HISTORY_COUNT) {
            historyCount = MIN_HISTORY_COUNT;
        } else {
            historyCount = count;
        }
        isHistoryEnabled = true;
    }

    @Override
    public int getHistoryCount() {
        return historyCount;
    }

    /**
     * Blank hints are rejected, but duplicates are kept.
     */
    void addPasswordHints(String hint) {
        if(hint == null || hint.trim().length() == 0){
            throw new RuntimeException("Provide valid password hint.");
        }
        passwordHints.add(hint);
    }

    /**
     * The caller's list replaces the current one without a copy. Its entries are not checked for
     * blanks.
     */
    void setPasswordHints(List<String> hints) {
        if(hints == null) {
            throw new RuntimeException("Provide valid password hints.");
        }
        passwordHints = hints;
    }

    /**
     * This returns the stored list itself, so callers that change it change this object.
     */
    @Override
    public List<String> getPasswordHints() {
        return passwordHints;
    }

    /**
     * Null is rejected, so once a rule is set it stays non-null. Before that, the getter returns
     * null.
     */
    void setPasswordRule(IPasswordRule rule) {
        if(rule == null) {
            throw new RuntimeException("Provide valid password rule.");
        }
        passwordRule = rule;
    }

    @Override
    public IPasswordRule getPasswordRule() {
        return passwordRule;
    }
}
