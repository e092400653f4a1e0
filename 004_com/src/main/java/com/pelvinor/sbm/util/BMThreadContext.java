/*
 * Holds per-caller identity and settings: an ID and user name that both constructors require to be
 * non-blank, plus an optional token, locale, time zone and a string-keyed map of extra values. The
 * ID and user name have no setters, so they stay fixed once the object is built, while the other
 * fields can be replaced at any time. The extra-values map is created only when first needed, and
 * its helper methods treat a missing map as empty.
 */
package com.pelvinor.sbm.util;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/*
 * This is a holder class for thread specific variables. The variables
 * that are stored in the thread context includes:  
 *  - A unique thread ID (example: node ID, thread ID)
 *  - User name/ID
 *  - Authentication token
 *  - Locale and timezone
 *  - Additional contexts
 */
public class BMThreadContext {
    private String id = null;
    private String userName = null;
    private String token = null;
    private Locale locale = null;
    private TimeZone timeZone = null;
    private Map<String, Object> additionalCtx = null;
    
    /**
     * The ID is checked before the user name, so when both are blank the exception names the ID.
     */
    public BMThreadContext(String id, String userName) {
        validate(id, "The ID passed");
        validate(userName, "The User name passed");
        
        this.id = id;
        this.userName = userName;
    }
    
    /**
     * Token, locale, time zone and the map may be null; the map is stored as given, so later
     * changes the caller makes to it show through here.
     */
    public BMThreadContext(String id, String token, String userName,
            Locale locale, TimeZone timeZone, Map<String, Object> additionalCtx) {
        validate(id, "The ID passed");
        validate(userName, "The User name passed");
                
        this.id = id;
        this.token = token;
        this.userName = userName;
        this.locale = locale;
        this.timeZone = timeZone;
        this.additionalCtx = additionalCtx;
    }

    public String getID() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Locale getLocale() {
        return locale;
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    public TimeZone getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(TimeZone timeZone) {
        this.timeZone = timeZone;
    }

    public Map<String, Object> getAdditionalContext() {
        return additionalCtx;
    }

    public void setAdditionalContext(Map<String, Object> context) {
        this.additionalCtx = context;
    }
    
    /**
     * Returns null both when no map exists yet and when the key is absent or maps to null.
     */
    public Object getFromAdditionalContext(String key) {
        if(additionalCtx == null) {
            return null;
        }
        return additionalCtx.get(key);
    }

    /**
     * Creates a HashMap on first use, so a context built with the two-argument constructor can
     * still take extra values.
     */
    public void addToAdditionalContext(String key, Object value) {
        if(additionalCtx == null) {
            additionalCtx = new HashMap<String, Object>();
        }
        additionalCtx.put(key, value);
    }
    
    /**
     * Never creates the map; returns the removed value, or null when there was none.
     */
    public Object removeFromAdditionalContext(String key) {
        if(additionalCtx == null) {
            return null;
        }
        return additionalCtx.remove(key);
    }
    
    /**
     * Rejects null and whitespace-only input, e.g. "  " trims to length 0 and throws.
     */
    private void validate(String paramValue, String paramDescription) {
        if(paramValue == null || paramValue.trim().length() == 0) {
            throw new RuntimeException(paramDescription + " cannot be null or empty.");
        }
    }
}
