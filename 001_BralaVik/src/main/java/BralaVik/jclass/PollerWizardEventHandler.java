/*
 * Turns each file that the base poller handler reports into a row in a business-event table.
 * fileFound first lets the parent handle the event. postEvent then builds a Hashtable context from
 * the handler's Properties plus the file's absolute path, and inserts it over a pooled JDBC
 * connection. Both constructors run init, which prepares the event adapter and the DataSource, so
 * a handler is usable only once construction succeeds. The Properties must be supplied, through
 * the constructor or setProperties, before the first event arrives.
 */
package BralaVik.jclass;

import com.pelvinor.sbm.util.EventDBAdapter;
import com.pelvinor.sbm.util.SBMException;
import com.pelvinor.sbm.util.SBMUtil;
import com.pelvinor.sbm.util.ServiceLocator;
import com.pelvinor.sbm.util.filepoller.BaseEventHandler;
import com.pelvinor.sbm.util.filepoller.FilePollerEvents;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Properties;

import javax.sql.DataSource;

public class PollerWizardEventHandler extends BaseEventHandler
{
    /**
     * Holds the application, process template and rule module names copied into every event; it
     * stays null after the no-argument constructor until setProperties is called.
     */
    private Properties props;
    private DataSource ds;

    public PollerWizardEventHandler() throws SBMException { init(); }
    public PollerWizardEventHandler(Properties props) throws SBMException { this.props=props; init(); }

    protected void init() throws SBMException
    {
        // Any failure here, including in the DataSource lookup, is wrapped in an SBMException with
        // code SBM_ERR_1813, so construction fails as a whole.
        try
        {
            EventDBAdapter.init(ServiceLocator.self().getDatabaseName(), DB_BIZEVENT, 
                                ServiceLocator.self().getDBBlockSize());
            String m_datasourceName = ServiceLocator.self().getProperty(PollerWizardEventHandler.BP_DATASOURCE_KEY);
            ds=ServiceLocator.self().getDataSource(m_datasourceName);
        }
        catch(Exception e)
        {
            throw new SBMException("SBM_ERR_1813", "PollerWizardEventHandler.init", null, e); 
        }
    }

    public Properties getProperties() { return props; }
    public void setProperties(Properties props) { this.props=props; }
    public DataSource getDataSource() { return ds; }
    public void setDataSource(DataSource ds) { this.ds=ds; }

    public static final String DB_BIZEVENT = "BIZEVENT";
    public static final String BP_DATASOURCE_KEY = "BPMEvents.JDBCDataSource.JNDIName";


    public static final String FILEPOLLER_EVENT_TYPE = "FilePoller";
    public static final String FILEPOLLER_EVENT_VALUE = "FileUpdatedEvent";


    public static final String FILEPOLLER_EVENT_FILENAME = "FileName";
    public static final String FILEPOLLER_EVENT_APPNAME = "ApplicationName";
    public static final String FILEPOLLER_EVENT_PTNAME = "PROCESSTEMPLATENAME";
    public static final String FILEPOLLER_EVENT_MODNAME = "RuleModuleName";

    protected Hashtable getEventContext(FilePollerEvents.FileFoundEvent ev)
    {
        Hashtable data = new Hashtable();

        // Hashtable rejects null values, so each of these three keys must be present in props or
        // put throws NullPointerException.
        data.put(FILEPOLLER_EVENT_APPNAME, this.props.getProperty(FILEPOLLER_EVENT_APPNAME));
        data.put(FILEPOLLER_EVENT_PTNAME, this.props.getProperty(FILEPOLLER_EVENT_PTNAME));
        data.put(FILEPOLLER_EVENT_MODNAME, this.props.getProperty(FILEPOLLER_EVENT_MODNAME));

        File f = ev.getFile();
        data.put(FILEPOLLER_EVENT_FILENAME, f.getAbsolutePath());

        return data;
    }


    protected void postEvent(FilePollerEvents.FileFoundEvent ev)
    {
        String eventType = FILEPOLLER_EVENT_TYPE;
        String eventValue = FILEPOLLER_EVENT_VALUE;

        Date now = new Date();
        // Milliseconds since the epoch, taken before the connection is opened.
        long timeoccurred = now.getTime();

        Connection con = null;

        Hashtable data = getEventContext(ev);

        try
        {
            con = ds.getConnection();
            EventDBAdapter.insert(con, eventType, eventValue, timeoccurred, data);
        }
        catch (SQLException sqld)
        {
            // Database errors are only logged, so the poller keeps running and this file's event
            // is not recorded; other runtime exceptions still propagate.
            SBMUtil.self().getLogger().error("Error while posting event. Printing stackTrace ...",sqld);
        }
        finally
        {
            // Close errors are swallowed so they cannot mask the outcome of the insert.
            try { con.close(); } catch(Exception e) {}
        }
    }


    @Override
    public void fileFound(FilePollerEvents.FileFoundEvent ev)
    {
        // The parent handling runs first, and the event is posted only after it returns without
        // throwing.
        super.fileFound( ev );

        SBMUtil.self().getLogger().debug("PollerWizardEventHandler.FileFoundEvent:" + ev.getFile().getAbsolutePath());
        postEvent(ev);
    }



}//end of class
