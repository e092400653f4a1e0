/*
 * Checks at startup that the resources the business logic depends on can be reached, in a fixed
 * order: the EJB local home, the database (a direct JDBC connection, then the configured data
 * source), the JMS adapter queue and the SMS gateway. The EJB, data source and JMS checks turn a
 * failure into a BizLogicException. The direct JDBC and SMS checks only log a warning and let
 * startup go on. Each connection opened for a check is closed in a finally block before the method
 * returns.
 */
package com.pelvinor.sbm.bizlogic.util;

import com.pelvinor.common.sms.util.SMSConfig;
import com.pelvinor.sbm.bizlogic.server.ejb.ServiceLocalHome;
import com.pelvinor.sbm.util.DBService;
import com.pelvinor.sbm.util.LoggerUtil;
import com.pelvinor.sbm.util.SBMControl;
import com.pelvinor.sbm.util.SBMUtil;
import com.pelvinor.sbm.util.ServiceLocator;

import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Properties;

import javax.sql.DataSource;

public class BLValidator {
    /**
     * The order matters. A BizLogicException from an earlier check ends this method, so later
     * checks such as the SMS probe do not run.
     */
    public static void validateResources() {
        validateEJB();
        validateDatabase();
        validateJMS();
        validateSMS();
    }

    /**
     * Any Throwable, from a malformed provider URL to a timeout, is caught and logged as a
     * warning. The SMS check therefore never stops startup.
     */
    private static void validateSMS() {
        URL serviceUrl = null;
        HttpURLConnection conn = null;
        try {
			serviceUrl = new URL(SMSConfig.self().getProviderUrl());
			conn = (HttpURLConnection)serviceUrl.openConnection();
            // The 3000 ms connect timeout bounds how long an unreachable gateway can stall
            // startup. The same 3000 ms read timeout bounds waiting for the response.
            conn.setConnectTimeout(3000);
            conn.setReadTimeout(3000);
            conn.connect();
            int statusCode = conn.getResponseCode();
            // Only HTTP 200 logs success. Any other status code falls through without a message.
            if(statusCode == HttpURLConnection.HTTP_OK) {
                BLControl.logger.info("The " + SMSConfig.self().getProvider() + " SMS Gateway connection test is successful.");
            }
        } catch(Throwable th) {
	        LoggerUtil.logSOP("The "+ SMSConfig.self().getProvider() + "  SMS Gateway connection test is failed");
	    	BLControl.logger.warn("The "+ SMSConfig.self().getProvider() + "  SMS Gateway connection test is failed",th);
        } finally {
			// conn stays null when building the URL or opening the connection failed, so there is
			// nothing to disconnect.
			if(conn != null)
				try {
					conn.disconnect();
				} catch (Throwable th) {
					// quiet catch
				}
            serviceUrl = null;
        }
    }
    private static void validateEJB() {
        try {
            SBMControl.homeFactory.lookupLocalHome(ServiceLocalHome.class);
        } catch (Throwable t) {
            throw new BizLogicException("BizLogic_ERR_1527",
                "BLValidator.validateEJBLookup",
                new Object[] { "EJBLocalHome ServiceLocalHome" }, t);
        }
    }

    private static void validateDatabase() {
        validateDirectConnection();
        validateDataSource();
    }

    /**
     * The driver class and URL come from the properties of the default database. The result only
     * shows up in the log, because failures are caught as warnings.
     */
    private static void validateDirectConnection() {
        ServiceLocator locator = ServiceLocator.self();
        String defaultDB = locator.getDatabaseName();
        String url = locator.getDBProperty(defaultDB, "url");
        String user = locator.getDBUser();
        String pwd = locator.getDBPassword();

        Connection conn = null;
        try {
            Class.forName(locator.getDBProperty(defaultDB, "driver"));
            // For SYBASE the credentials go in a Properties object, so the extra fake_metadata
            // flag can be passed along with user and password.
            if ("SYBASE".equalsIgnoreCase(defaultDB)) {
                Properties props = new Properties();
                props.put("user", user);
                props.put("password", pwd);
                props.put("fake_metadata", "true");

                conn = DriverManager.getConnection(url, props);
            } else {
                conn = DriverManager.getConnection(url, user, pwd);
            }

        } catch (Throwable t) {
            BLControl.logger.warn("BLValidator.validateDirectConnection", t);
        } finally {
            // conn is null here when loading the driver or connecting failed.
            DBService.clean(null, null, conn);
        }
    }

    private static void validateDataSource() {
        DataSource datasource = null;
        Connection conn = null;
        ServiceLocator locator = ServiceLocator.self();
        try {
            // A failed lookup throws with ERR_1527, the same key the EJB lookup uses. The data
            // source name is the substitution argument.
            datasource = locator.getDataSource(BLControl.util.DS_JNDI_NAME);
        } catch (Throwable t) {
            throw new BizLogicException("BizLogic_ERR_1527",
                "BLValidator.validateDataSource",
                new Object[] { "DataSource " + BLControl.util.DS_JNDI_NAME }, t);
        }

        try {
            // Mode 1 lets the data source supply its own credentials. Any other value passes the
            // locator's principal and credentials explicitly.
            if (SBMControl.util.DB_AUTHENTICATION_MODE == 1) {
                conn = datasource.getConnection();
            } else {
                conn = datasource.getConnection(locator.getPrincipal(),
                        locator.getCredentials());
            }

        } catch (Throwable t) {
            // A connection failure uses ERR_1549, so a data source that can be looked up but not
            // connected to is reported apart from a failed lookup.
            throw new BizLogicException("BizLogic_ERR_1549",
                "BLValidator.validateDataSource",
                new Object[] { BLControl.util.DS_JNDI_NAME }, t);
        } finally {
            DBService.clean(null, null, conn);
        }
    }
    /**
     * Retries the destination lookup up to maxRetryCount times, sleeping retryInterval between
     * tries. With a max of 3, tries 1 and 2 fail, log ERR_4693 and sleep, and try 3 fails and
     * throws ERR_4694 with count 3. A max of 0 or less skips the loop, so no lookup and no
     * exception happen.
     */
    private static void validateJMS(){
    	int retryCount = 1;
    	int maxRetryCount 	= BLUtil.self().getJMSInitializationRetryCount();
    	long retryInterval 	= BLUtil.self().getJMSInitializationRetryInterval();
    	String destination = "jms/BLAdapterQueue";
    	while(retryCount<=maxRetryCount){
    		try{
    			SBMUtil.self().getBMJMSService().lookupDestination(destination);
    			// The first successful lookup ends the retry loop.
    			break;
    		}catch (Throwable th) {
    			if(retryCount>=maxRetryCount){
    				throw new BizLogicException("BizLogic_ERR_4694",
    			                 "BLValidator.validateJMS()", 
    			                 new Object[] { Integer.valueOf( retryCount ), destination }, th);
    			}else{
    	    		BLControl.logger.warnKey("BizLogic_ERR_4693",
    		                "BLValidator.validateJMS()", 
			                new Object[] { Long.valueOf( retryInterval ), Integer.valueOf( retryCount ) } );
    		        try {
    		            // An interrupt is ignored, and the finally block still advances retryCount
    		            // so the loop keeps its bound.
    		            Thread.sleep( retryInterval );
    		        } catch (InterruptedException e) {/*ignore*/} finally{
    		        	retryCount++;
    		        }
    			}
    		}
    	}
	}    
}
