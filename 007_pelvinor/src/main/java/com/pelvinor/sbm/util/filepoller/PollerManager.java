package com.pelvinor.sbm.util.filepoller;

import com.pelvinor.sbm.util.ConnectionPool;
import com.pelvinor.sbm.util.SBMException;

import java.io.File;
import java.io.FilenameFilter;
import java.sql.Connection;

import javax.sql.DataSource;

/**
 * This class manages FilePollers.
 * <p>
 */
public class PollerManager
{
  /**
   * This is a lazily created singleton, guarded by the class lock in self().
   */
  private static PollerManager instance = null;

  private PollerManager()
  {
  }

  public static synchronized PollerManager self()
  {
    if(instance == null) {
      instance = new PollerManager();
    }
    return instance;
  }

  /**
   * The next self() call builds a fresh instance. Connection settings live in PollerDAO statics,
   * not in this instance.
   */
  public static synchronized void close()
  {
    PollerDAO.closeAll();
    instance = null;
  }

  /**
   * This poller exists only in memory until savePoller stores it.
   */
  public FilePoller createPoller(String name)
  {
    return new FilePoller(name);
  }

  public FilePoller createPoller(String name, String folder)
  {
    FilePoller dp = createPoller(name);
    dp.addDirectory(new File(folder));
    return dp;
  }

  public FilePoller createPoller(String name, String folder, FilenameFilter filter)
  {
    FilePoller dp = createPoller(name, folder);
    dp.addFilenameFilter(filter);
    return dp;
  }

  /**
   * This reads the poller and its folders from the database. A missing poller raises SBM_ERR_1811.
   */
  public FilePoller getPoller(String name)
    throws SBMException
  {
    return PollerDAO.getPoller(name);
  }

  protected boolean savePoller(FilePoller fp)
    throws SBMException
  {
    return PollerDAO.savePoller(fp);
  }

  protected boolean removePoller(FilePoller dp)
    throws SBMException
  {
    return PollerDAO.removePoller(dp);
  }

  /**
  * Set the DataSource object describing the database where the tables reside
  * @param ds - DataSource object
  */
  public void setDataSource(DataSource ds) throws SBMException
  {
    // A DataSource set here overrides any connection pool or direct connection in PollerDAO.
    PollerDAO.setDataSource(ds);
  }
  
  /**
   * Set the Connection Pool object describing the database where the tables reside
   * @param cp - ConnectionPool object
   */
  public void setConnectionPool(ConnectionPool cp) throws SBMException
  {
    PollerDAO.setConnectionPool(cp);
  }
  
  /**
   * Set the database connection object
   * This method flags that a connection for use has been set
   * @param con - database connection object
   */
  public void setConnection(Connection con) throws SBMException
  {
    PollerDAO.setConnection(con);
  }
}
