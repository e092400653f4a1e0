package com.pelvinor.sbm.util.config;

import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.configuration.reloading.ManagedReloadingStrategy;

/**
 * Abstract class for all the configuration classes
 */
public abstract class AbstractConfig {
    /**
     * Loaded once in init; subclasses read keys straight from this instance.
     */
    protected PropertiesConfiguration config = null;
    protected ManagedReloadingStrategy strategy = null;

    /**
     * Loads the file at once, so a missing or unreadable file makes construction fail.
     */
    public AbstractConfig(String confFileName) {
        init(confFileName);
    }
    /**
     * Method to load the configuration file
     * @param confFileName configuration file name
     */
    protected final void init(String confFileName) {
        // Final because the constructor calls it. Any failure, including an Error, is rethrown as
        // a RuntimeException that names the file.
        try{
            config = new PropertiesConfiguration();
            strategy = new ManagedReloadingStrategy();
            config.setReloadingStrategy(strategy);
            // Must come before load. With splitting on, a comma-separated value would be stored as
            // a list; kept off, it stays one string that callers split themselves.
            config.setDelimiterParsingDisabled(true);
            config.load(confFileName);
        }
        catch(Throwable th) {
            throw new RuntimeException("Error occured loading configuration file <" + confFileName + ">", th);
        }
    }

    /**
     * Method to get a property from the configuration file
     * @param propertyName Property name
     * @return String property value for the specified property name
     */
    public String getProperty(String propertyName){
        return config.getString(propertyName);
    }
    
    /**
     * The new strategy replaces the one that reload() refreshes.
     */
    public void setReloadingStratergy(ManagedReloadingStrategy strategy) {
    	this.strategy = strategy;
    	config.setReloadingStrategy(strategy);
    }

    public void reload() {
    	// Values are re-read only after this call, since the managed strategy never reloads on its
    	// own.
    	strategy.refresh();
    }
    
    public PropertiesConfiguration getApacheConfig() {
    	return config;
    }
    
    /**
     * Method to ensure that value should be between certain range.
     * @param value The value to be validated
     * @param min Minimum value of the range
     * @param max Maximum value of the range
     * @param defaultVal Default value if validation fails
     * @return Original value if validation is successful or return default value
     */
    protected static int validateInteger(int value, int min, int max, int defaultVal){
       // Both bounds are inclusive: validateInteger(10, 1, 10, 5) returns 10, and
       // validateInteger(0, 1, 10, 5) returns 5.
       if((value < min) || (value > max)){
            return defaultVal;
       }
        return value;
    }

    /**
     * Method to validate the input value and ensure that value should is positive and not zero
     * @param val The value to be validated
     * @param defaultVal Default value if validation fails
     * @return Original value if validation is successful or return default value
     */
    protected static int validatePositiveNonZeroInt(int val, int defaultVal){
        // Zero and negative values both yield defaultVal.
        return val > 0 ? val : defaultVal;
    }
}
