package com.pelvinor.sbm.security.password.spp;

import com.pelvinor.sbm.security.password.IPasswordRule;
import com.pelvinor.sbm.security.password.IPasswordSecurityData;
import com.pelvinor.sbm.security.password.IPasswordSecurityService;

import java.util.List;

/*
 * This is an implementation of IPasswordSecurityService that provides
 * APIs for checking different checklist, calculating password
 * strength and APIs for performing validation checks for
 * password & password history.
 */
public class PasswordSecurityService implements IPasswordSecurityService {
    private IPasswordSecurityData pswdSecurity = null;
    
    /**
     * Rejecting null here lets every other method call pswdSecurity without a null check.
     */
    public PasswordSecurityService(IPasswordSecurityData security) {
        if(security == null) {
            throw new RuntimeException("Invalid PasswordSecurity Object passed");
        }
        pswdSecurity = security;
    }

    @Override
    public IPasswordSecurityData getPasswordSecurity() {
        return pswdSecurity;
    }

    @Override
    public boolean isChangeAtFirstLoginEnabled() {
        return pswdSecurity.isChangeAtFirstLogin();
    }

    @Override
    public boolean isDueForChange(String userName, int userType,
            long lastModifiedTime) {
        /*
         * Implement the logic
         * 1. Determine the interval in days by using the getLongevity API
         * 2. Determined the due date based on lastModifiedTime
         * 3. If the due date is past due date, then return true,
         *    otherwise return false
         *
         */
        return false;
    }

    @Override
    public boolean isDueForNotify(String userName, long lastModifiedTime) {
        /*
         * Implement the logic
         * 1. Determine interval in days by using getNotifyBeforeExpiration API
         * 2. Determined the due date to send notification based on lastModifiedTime
         * 3. If the due date is past due date, then return true,
         *    otherwise return false
         *
         */
        return false;
    }

    @Override
    public boolean canLockoutAccount(int incorrectCount) {
        /*
         * Implement the logic
         * 1. Determine max login attempts by using getMaxLoginAttempts API
         * 2. If the incorrectCount is exceeds the max attempts,
         *    and only then
         *    {
         *       return true
         *    }
         * 3. Else
         *    {
         *       return false
         *    }
         */
        return false;
    }

    @Override
    public boolean canUnlockAccount(long lockoutTime) {
        /*
         * Implement the logic
         * 1. Determine lockout duration by using getLockoutDuration API
         *          (to get lockout duration in millis
         *           multiply the lockoutDuration to 24*60*60*1000)
         * 2. If current time is less than "lockoutTime + lockoutDuration",
         *    and only then
         *    {
         *       return false
         *    }
         * 3. Else
         *    {
         *       return true
         *    }
         * 
         */
        return false;
    }

    @Override
    public void validatePassword(String password) {
        // History is passed as null, so only the password rule applies.
        validatePassword(password, null);
    }

    @Override
    public void validatePassword(String password, List<String> history) {
        // The order is: blank check, then history, then rule. A password found in history never
        // reaches the rule.
        if(password == null || password.trim().length() == 0){
            throw new RuntimeException("Provide valid password.");
        }
        
        // The whole history list is searched whatever its length. The history count appears only
        // in the message, and isHistoryEnabled is not consulted.
        if(history != null && !history.isEmpty()) {
            int historyCount = pswdSecurity.getHistoryCount();
            
            // here user field is not present, instead checking the specified password
            // with last 'n' passwords
            if(history.contains(password.trim())){
                throw new RuntimeException("Password provided should be different from last <" + 
                        historyCount + "> values.");
            }
        }
        
        // With no rule configured, only the history check applies. The rule receives the untrimmed
        // password.
        IPasswordRule pswdRule = pswdSecurity.getPasswordRule();
        if(pswdRule != null) {
            pswdRule.validate(password);
        }
    }

    @Override
    public int getPasswordStrength(String password) {
        if(password == null || password.trim().length() == 0){
            throw new RuntimeException("Provide valid password.");
        }
        
        /*
         * Implement the logic
         * 1. Determine the password strength based on the checklist
         * 2. Return the calculated strength
         * 
         */
        return 0;
    }

    @Override
    public boolean isWeakPassword(String password) {
        if(password == null || password.trim().length() == 0){
            throw new RuntimeException("Provide valid password.");
        }
        
        /*
         * Implement the logic
         * 1. Determine the password strength based on the checklist
         * 2. If password is lesser than desired strength
         *     {
         *        return true
         *     }
         * 3. else
         *     {
         *        return false
         *     }
         */
        return false;
    }
}
