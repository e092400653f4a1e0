/*
 * Holds the monitoring process module's shared resources in static fields and hands them out
 * through one instance. prepareResource stores the datasource and runs init. init builds the
 * message factory, then the logger, then the exception services that need both, then the
 * persistence service, and sets the instance last, so self() throws until all of these exist. JMS
 * and REST services are created lazily on first request. cleanup clears the instance and most
 * resources so that a later prepareResource rebuilds them.
 */
package com.pelvinor.sbm.bizlogic.smp;

import com.pelvinor.sbm.bizlogic.smp.gateway.jms.JMSService;
import com.pelvinor.sbm.bizlogic.smp.gateway.rest.RESTService;
import com.pelvinor.sbm.bizlogic.smp.persistence.EventPersistenceService;
import com.pelvinor.sbm.bizlogic.smp.util.InvalidEventDataException;
import com.pelvinor.sbm.bizlogic.smp.util.InvalidProcessStateException;
import com.pelvinor.sbm.bizlogic.smp.util.MPUtil;
import com.pelvinor.sbm.bizlogic.smp.util.MonitoringProcessException;
import com.pelvinor.sbm.util.ExceptionService;
import com.pelvinor.sbm.util.MessageFactory;
import com.pelvinor.sbm.util.SBMUtil;
import com.pelvinor.sbm.util.logger.LoggerManager;
import com.pelvinor.sbm.util.logger.SBMLogger;

import java.util.Map;

import javax.sql.DataSource;

/**
 * 
 * <code>MPService</code> is an entry point class to access all the services provided by
 * Monitoring Process module.
 * 
 */
public class MPService {

    static private SBMLogger logger = null;
    static private DataSource datasource = null;

    static private MessageFactory msgFactory = null;

    static private ExceptionService<InvalidEventDataException> invEvtDataExSvc;
    static private ExceptionService<MonitoringProcessException> monProcessExSvc;
    static private ExceptionService<InvalidProcessStateException> invProcessStateExSvc;

    /**
     * Volatile so that the double-checked creation in getRESTService and getJMSService hands other
     * threads a fully built object.
     */
    static private volatile RESTService restService = null;
    static private volatile JMSService jmsService = null;
    static private EventPersistenceService evtPersistentSvc = null;

    /**
     * Set last in init and cleared by cleanup; its null state is what self() and init test.
     */
    static private MPService self = null;

    /**
     * <code>prepareResource(DataSource ds, SBMLogger sbmLogger, Map properties)</code>
     * <p>
     * If the <code>ds</code> parameter is null then this method
     * throws {@link RuntimeException} exception.
     * <p>
     * Initializes the Monitoring Process module and prepare it to use. Must be
     * called before any other MPService instance methods. Otherwise, RuntimeException
     * exception is thrown.
     * <p>
     * Prints the DAO SQLs.
     * 
     * @param ds
     *            datasource used by monitoring process module.
     * @param sbmLogger
     *            An instance of {@link SBMLogger} to use as monitoring
     *            process module logger. If null is passed then a default
     *            logger is created.
     * @param properties
     *            Additional user parameters specific to the Application.
     */
    synchronized static public void prepareResource(DataSource ds,
            SBMLogger sbmLogger, Map<String, Object> properties) {

        if (ds == null) {
            throw new RuntimeException("Specified datasource is null");
        }
        // The datasource is replaced on every call, but init does nothing while the instance
        // exists, so the persistence service keeps the datasource it was built with until cleanup
        // runs.
        MPService.datasource = ds;

        init(sbmLogger);

        MPUtil.printDAOSql();
    }

    static public MPService self() {
        // Throws until prepareResource has completed init, and again after cleanup.
        if (self == null) {
            throw new RuntimeException(
                    "Monitoring Process Entry point service is not initialized."
                            + " Initialize it calling MPService.prepareResource(DataSource,SBMLogger,Map)");
        }
        return self;
    }

    synchronized static private void init(SBMLogger sbmLogger) {
        // Initialize only once.
        if (self == null) {
            // Order matters: the logger clone and the exception services use msgFactory, and the
            // exception services also use logger.
            initMessageFactory();
            initLogger(sbmLogger);
            initExceptionService();

            // Uses the datasource that prepareResource stored just before calling init.
            evtPersistentSvc = new EventPersistenceService(datasource);
            MPUtil.init();
            self = new MPService();
        }
    }

    synchronized static private void initMessageFactory() {
        try {
            // Loads the message bundle named mpmessages through this class's loader; any failure,
            // including errors, is rethrown as RuntimeException, so prepareResource fails and self
            // stays null.
            msgFactory = MessageFactory.getInstance("mpmessages",
                    MPService.class.getClassLoader());
        } catch (Throwable th) {
            throw new RuntimeException(
                    "Error initializing message factory with message file: mpmessages",
                    th);
        }
    }

    synchronized static private void initLogger(SBMLogger sbmLogger) {
        if (sbmLogger != null) {
            // The caller's logger is cloned with the module's message factory passed in.
            logger = sbmLogger.cloneInstance(msgFactory);
        } else {
            LoggerManager manager = LoggerManager.self();

            logger = manager.createLogger(
                    "BizLogic",
                    SBMUtil.self().SBM_LOGGER_FILE, "mpmessages",
                    MPService.class.getClassLoader());
        }
    }

    synchronized static private void initExceptionService() {

        invEvtDataExSvc = new ExceptionService<InvalidEventDataException>(
                InvalidEventDataException.class, msgFactory, logger);
        monProcessExSvc = new ExceptionService<MonitoringProcessException>(
                MonitoringProcessException.class, msgFactory, logger);
        invProcessStateExSvc = new ExceptionService<InvalidProcessStateException>(
                InvalidProcessStateException.class, msgFactory, logger);
    }

    public synchronized static void cleanup() {
        // Logger and message factory are not cleared here; the next prepareResource replaces them
        // because init sees self as null again.
        evtPersistentSvc = null;
        jmsService = null;
        restService = null;

        monProcessExSvc = null;
        invEvtDataExSvc = null;
        invProcessStateExSvc = null;

        datasource = null;
        self = null;
    }

    /**
     * Reloads the logger and MPUtil settings; the debug switch is read after MPUtil.refresh so
     * that it reflects the reloaded settings.
     */
    public void refresh() {
        logger.reload();
        MPUtil.refresh();
        // Switch the logger to debug level.
        if (MPUtil.isDebug())
            logger.setLevel(1);
    }

    public JMSService getJMSService() {
        // Double-checked locking on the class monitor, the same lock the static synchronized
        // methods use; after cleanup sets the field to null, the next call creates a new instance.
        if (jmsService == null) {
            synchronized (MPService.class) {
                if (jmsService == null) {
                    jmsService = new JMSService();
                }
            }
        }
        return jmsService;
    }

    public RESTService getRESTService() {
        if (restService == null) {
            synchronized (MPService.class) {
                if (restService == null) {
                    restService = new RESTService();
                }
            }
        }
        return restService;
    }

    /**
     * Returns null after cleanup until prepareResource runs again.
     */
    public EventPersistenceService getPersistenceService() {
        return evtPersistentSvc;
    }

    public DataSource getDatasource() {
        return datasource;
    }

    public boolean isDebug() {
        // Reflects the logger's level, which can differ from MPUtil.isDebug, the flag used by
        // refresh and EventUtil.logDebug.
        return getLogger().isDebugEnabled();
    }

    public ExceptionService<InvalidEventDataException> getInvalidEventDataES() {
        return invEvtDataExSvc;
    }

    public ExceptionService<MonitoringProcessException> getMonitoringProcessES() {
        return monProcessExSvc;
    }

    public ExceptionService<InvalidProcessStateException> getInvalidProcessStateES() {
        return invProcessStateExSvc;
    }

    public SBMLogger getLogger() {
        return logger;
    }

    public MessageFactory getMessageFactory() {
        return msgFactory;
    }

}
