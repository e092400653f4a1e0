package com.pelvinor.bm.archiver.util;

import com.ibatis.common.jdbc.SimpleDataSource;
import com.ibatis.common.resources.Resources;
import com.ibatis.sqlmap.client.SqlMapClient;
import com.ibatis.sqlmap.client.SqlMapClientBuilder;
import com.pelvinor.bm.archiver.handlers.IHandler;
import com.pelvinor.bm.archiver.helper.DBStore;
import com.pelvinor.bm.archiver.helper.HandlerMetaData;
import com.pelvinor.bm.archiver.helper.RunDetails;
import com.pelvinor.license.manager.NLicenseManager;
import com.pelvinor.sbm.util.ExceptionService;
import com.pelvinor.sbm.util.FileUtil;
import com.pelvinor.sbm.util.PService;
import com.pelvinor.sbm.util.ResourceUtil;
import com.pelvinor.sbm.util.SBMDatabase;
import com.pelvinor.sbm.util.SBMUtil;
import com.pelvinor.sbm.util.Sequence;
import com.pelvinor.sbm.util.logger.LoggerManager;
import com.pelvinor.sbm.util.logger.SBMLogger;
import com.thoughtworks.xstream.XStream;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.Reader;
import java.io.StringReader;
import java.net.URL;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class ArchiverUtil
{
  private static volatile SBMLogger logger = null;
  private static volatile ExceptionService<ArchiverException> expService = null;

  private static volatile Sequence arcSequence = null;
  public static boolean isCmdExecution = false;

  public synchronized void clean()
  {
    logger = null;
    expService = null;
  }

  public static SBMLogger getLogger()
  {
    if (logger != null)
      return logger;

    synchronized (ArchiverUtil.class)
    {
      if (logger != null)
        return logger;

      String confFile = "sbmlog.conf";

      if (ResourceUtil.getResource(confFile) == null)
      {
        confFile = "archiverlog.conf";
      }

      logger = LoggerManager.self().createLogger("Archiver", confFile, "archivermessages", ArchiverUtil.class.getClassLoader());

      //set the logger beans
      LoggerManager.self().createLogger("com.ibatis", confFile, "archivermessages", ArchiverUtil.class.getClassLoader());
      LoggerManager.self().createLogger("java.sql", confFile, "archivermessages", ArchiverUtil.class.getClassLoader());

      return logger;
    }
  }

  public static boolean isDebugEnabled()
  {
    return getLogger().isDebugEnabled();
  }

  public static long getProcessTemplateId(String processName)
  {
    long retVal = -1;
    SqlMapClient smc = null;

    try
    {
      smc = getBMSqlMapClient();
      Map map = new HashMap();
      map.put("ptname", processName);
      Object obj = smc.queryForObject("bmarchiverSelect.selectTemplateID", map);
      if (obj != null)
      {
        retVal = ((Long)obj).longValue();
      }
    }
    catch (Throwable t)
    {
    }
    finally
    {
      if (smc != null && smc.getDataSource() instanceof SimpleDataSource)
      {
        ((SimpleDataSource)smc.getDataSource()).forceCloseAll();
      }
    }

    return retVal;
  }

  public static long generateUniqueRunId()
  {
    long retVal = -1;

    try
    {
      if (arcSequence == null)
      {
        synchronized (ArchiverUtil.class)
        {
          if (arcSequence == null)
          {
            arcSequence = new Sequence("arcSeq",
                "ARCHIVER_SEQUENCE", true);
          }
        }
      }

      if (arcSequence == null)
      {
        throwEx("BM_AR03006", "ArchiverUtil.generateUniqueRunId()");
      }

      retVal = arcSequence.getNextNumber();

    }
    catch (ArchiverException ae)
    {
      throw ae;
    }
    catch (Throwable t)
    {
      throwEx("BM_AR03006", "ArchiverUtil.generateUniqueRunId()", t);
    }

    return retVal;
  }
  /**
     * Gets an instance of sqlMapClient for the passed
     * <code>RunDetails</code> instance. If a valid sql map resource
     * is passed, that sqlMap file is used. Otherwise the internal
     * <code>archiversqlconfig.xml</code> sqlMap file is used.<br>
     * The sqlMapClient obtained is internally "initialised" with the configuration file and
     * the set of properties to connect to the underlying database. It is ready to use at
     * the return.<br>
     *
     * @param	runDetails		object of the <code>RunDetails</code>
     *								containing information about the underlying Handler
     *								and database properties.
     *
     * @param   sqlMapResource	String specifying the resource name of a sqlMap File.
     *
     * @return  object of type <code>SqlMapClient</code>.
     */
  public static SqlMapClient getSqlMapClient(RunDetails runDetails, String sqlMapResource)
  {
    SqlMapClient sqlMapClient = null;
    Properties prop;
    Reader reader = null;

    prop = getDBProperties(runDetails);

    try
    {
      if(isValidString(sqlMapResource))
      {
        reader = Resources.getResourceAsReader(runDetails.getClass().getClassLoader(),sqlMapResource);
      }
      else
      {
        reader = Resources.getResourceAsReader(runDetails.getClass().getClassLoader(),"archiversqlconfig.xml");
      }

      sqlMapClient = getSqlMapClient(reader, prop);
    }
    catch(Throwable t)
    {
      throwEx("BM_AR03003", "ArchiverUtil.getSqlMapClient", t,"SqlMapClient", "properties", DBStore.cloneAndRemovePassword(prop));
    }
    finally
    {
      if(reader != null)
      {
        try
        {
          reader.close();
        }
        catch(Throwable t)
        {

        }
        reader = null;
      }
    }

    return sqlMapClient;
  }


  public static Properties getDBProperties(RunDetails runDetails)
  {
    DBStore dbs = null;

    if(runDetails.hasHandlerMetaData())
    {
      dbs = runDetails.getHandlerMetaData().getDBStore();
    }

    if(dbs == null)
    {
      throwEx("BM_AR03001", "ArchiverUtil.getDBProperties()", dbs, "DBStore");
    }

    return dbs.getProperties();
  }
  /**
   * Gets an instance of sqlMapClient for the passed
   * sqlMap file and Properties instance.
   * The sqlMapClient obtained is internally "initialised" with the configuration file and
   * the set of properties to connect to the underlying database. It is ready to use at
   * the return.<br>
   *
   * @param	sqlMapFile		File object representing an sqlMap file to be used to get
   *								create an sqlMapClient.
   *
   * @param	properties		<code>Properties</code> instance containing properties to access
   *								underlying databse
   *
   * @return  object of type <code>SqlMapClient</code>.
   */
  public static SqlMapClient getSqlMapClient(File sqlMapFile,
                                             Properties properties)
  {
    SqlMapClient sqlMapClient = null;

    Reader reader = null;

    //validate file object
    if(!isValidPath(sqlMapFile, true))
    {
      throwEx("BM_AR03025", "ArchiverUtil.getSqlMapClient()", sqlMapFile, "File");
    }

    try
    {
      reader = new FileReader(sqlMapFile);
      sqlMapClient = getSqlMapClient(reader, properties);
    }
    catch(Throwable t)
    {
      throwEx("BM_AR03003", "ArchiverUtil.getSqlMapClient", t,"SqlMapClient", "properties", DBStore.cloneAndRemovePassword(properties));
    }
    finally
    {
      if(reader != null)
      {
        try
        {
          reader.close();
        }
        catch(Throwable t)
        {

        }
        reader = null;
      }
    }

    return sqlMapClient;
  }
  /**
   * Gets an instance of sqlMapClient for the passed
   * sqlMap <code>Reader</code> and Properties instance.
   * The sqlMapClient obtained is internally "initialised" with the configuration file and
   * the set of properties to connect to the underlying database. It is ready to use at
   * the return.<br>
   *
   * @param	sqlMapReader	Reader object, which has the offset set to the beginning of
   *								a valid sqlMap file
   *
   * @param	properties		<code>Properties</code> instance containing properties to access
   *								underlying databse
   *
   * @return  object of type <code>SqlMapClient</code>.
   */
  public static SqlMapClient getSqlMapClient(Reader sqlMapReader,
                                             Properties properties)
  {
    SqlMapClient sqlMapClient = null;

    if(sqlMapReader == null)
    {
      throwEx("BM_AR03001", "ArchiverUtil.getSqlMapClient()", sqlMapReader, "SqlMap File reader");
    }

    if(properties == null || properties.isEmpty())
    {
      throwEx("BM_AR03001", "ArchiverUtil.getSqlMapClient()", properties, "database connection properties");
    }

    sqlMapClient = SqlMapClientBuilder.buildSqlMapClient(sqlMapReader, properties);

    return sqlMapClient;
  }
  /**
   * Gets an instance of sqlMapClient for the BPM database. The sqlMap file used for this
   * process is <code>archiversqlconfig.xml</code> and the sqlMapClient is created with
   * the JDBC transaction manager type and the SIMPLE datasource type.
   * The sqlMapClient obtained is internally "initialised" with the configuration file and
   * the set of properties to connect to the underlying database. It is ready to use at
   * the return.<br>
   *
   * @return  object of type <code>SqlMapClient</code>.
   */
  public static SqlMapClient getBMSqlMapClient()
  {
    SqlMapClient sqlMapClient = null;
    Reader reader = null;
    Properties properties;

    //initialise db properties
    properties = getBMDBProperties();

    //initialise transaction manager type
    properties.put("transMgrType", DBStore.DBTransactionType.JDBC.toString());

    //initialise datasource type
    properties.put("datasourceType", DBStore.DBConnectionType.SIMPLE.toString());

    try
    {
      reader = Resources.getResourceAsReader(ArchiverUtil.class.getClassLoader(),"archiversqlconfig.xml");

      sqlMapClient = getSqlMapClient(reader, properties);
    }
    catch(Throwable t)
    {
      throwEx("BM_AR03003", "ArchiverUtil.getBMSqlMapClient", t,"SqlMapClient", "properties", DBStore.cloneAndRemovePassword(properties));
    }
    finally
    {
      if(reader != null)
      {
        try
        {
          reader.close();
        }
        catch(Throwable t)
        {

        }
        reader = null;
      }
    }

    return sqlMapClient;
  }
  /**
   * Constructs a <code>Properties</code> instance with the database
   * connection properties to access the underlying BPM database.
   * Properties are collected from <code>SBMDatabase</code>
   * and the corresponding password is retrieved by decrypting it.<br>
   * The returned <code>Properties</code> object contains the following information -
   * <ul>
   * <li><code>driver</code> - JDBC driver name to access a database
   * <li><code>url</code> - connection url to access the database
   * <li><code>user</code> - username to access the database
   * <li><code>password</code> - (decrypted) password usedto access the database
   * </ul>
   * <b>Note:</b> The returned object does not hold values for other properties
   * <code>transMgrType</code> and <code>datasourceType</code>.
   * Any failure while collecting the values is thrown as an <code>ArchiverException</code>.<br>
   *
   * @return  object of the <code>Properties</code> containing connection information for BPM database.
   */
  public final static Properties getBMDBProperties()
  {
    Properties properties = new Properties();

    try
    {
      properties.put("driver", SBMDatabase.self().getDriver());
      properties.put("url", SBMDatabase.self().getURL());
      properties.put("user", SBMDatabase.self().getUser());

      String cpassword = SBMDatabase.self().getPassword();
      if (isValidString(cpassword))
      {
        String password = decryptString(cpassword);

        properties.put("password", password);
      }
    }
    catch(Throwable t)
    {
      throwEx("BM_AR03023", "ArchiverUtil.getBMDBProperties()", t);
    }

    return properties;
  }
  /**
   * Extracts <code>Object</code> from the passed XML Represented
   * by the string.<br>
   *
   * @param	xmlString 		String representing XML
   *
   * @return  object of the <code>Object</code>.
   */
  public final static Object convertToObject(String xmlString)
  {
    Object obj = null;

    if(!isValidString(xmlString))
    {
      throwEx("BM_AR03001", "ArchiverUtil.convertToObject()", xmlString, "XML to be converted to Object");
    }

    XStream  xstream = new XStream();

    obj = xstream.fromXML(xmlString);

    return obj;
  }
  /**
   * Converts the passed object into an XML, represented by the string.<br>
   *
   * @param	writeObject 		object to be converted to XML
   *
   * @return  String representing XML.
   */
  public final static String convertToXML(Object writeObject)
  {
    String xmlString = "";

    if(writeObject == null)
    {
      throwEx("BM_AR03001", "ArchiverUtil.convertToXML()", writeObject, "Object to be written");
    }

    XStream  xstream = new XStream();
    xstream.setMode(XStream.ID_REFERENCES);
    xmlString = xstream.toXML(writeObject);

    return xmlString;
  }
  /**
   * Converts the passed Object into XML and writes into the passed
   * file location.<br>
   *
   * @param	writeObject 		object to be converted to XML and written into the file
   *
   * @param	file				File object representing location where XML conversion
   *								of the passed Object is to be written
   */
  public final static void writeToFileAsXML(Object writeObject, File file)
  {
    if(writeObject == null)
    {
      throwEx("BM_AR03001", "ArchiverUtil.writeToFileAsXML()", writeObject, "Object to be written");
    }

    if(file == null)
    {
      throwEx("BM_AR03001", "ArchiverUtil.writeToFileAsXML()", file, "output File");
    }

    //check if parent file is valid dir
    if(!isValidPath(file.getParentFile(), false))
    {
      throwEx("BM_AR03025", "ArchiverUtil.writeToFileAsXML()", file, "File");
    }

    XStream  xstream = new XStream();
    xstream.setMode(XStream.ID_REFERENCES);
    FileWriter writer = null;

    try
    {
      writer = new FileWriter(file);
      xstream.toXML(writeObject, writer);
    }
    catch(Throwable t)
    {
      throwEx("BM_AR03014", "ArchiverUtil.writeToFileAsXML()", t, file.getAbsoluteFile());
    }
    finally
    {
      if(writer != null)
      {
        try
        {
          writer.close();
        }
        catch(Exception ex)
        {

        }
        writer = null;
      }
    }
  }
  /**
   * Extracts <code>Integer</code> value from the passed String.<br>
   *
   * @param	str		String representing an int value
   *
   * @return  the int value. Throws an <code>ArchiverException</code>
   * if the string cannot be parsed.
   */
  public final static int getIntValue(String str)
  {
    int i1 = -1;
    try
    {
      i1 = new Integer(str);
    }
    catch(Throwable t)
    {
      throwEx("BM_AR03002", "ArchiverUtil.getIntValue()", t, str, "int", "");
    }

    return i1;
  }
  /**
   * Extracts <code>Boolean</code> value from the passed String.<br>
   *
   * @param	str		String representing a boolean value
   *
   * @return  the boolean value. Throws an <code>ArchiverException</code>
   * if the string is not a valid boolean.
   */
  public final static boolean getBooleanValue(String str)
  {
    boolean b1 = false;
    if(isValidBoolean(str))
    {
      b1 = new Boolean(str).booleanValue();
    }
    else
    {
      throwEx("BM_AR03002", "ArchiverUtil.getBooleanValue()", str, "boolean", "");
    }

    return b1;
  }
  public final static Timestamp convertToTimestamp(String str)
  {
    Timestamp tsp = null;

    try
    {
      tsp = convertToTimestamp(str, "yyyy-MM-dd-HH:mm:ss");
    }
    catch (ArchiverException abe)
    {
      tsp = convertToTimestamp(str, "yyyy-MM-dd");
    }

    return tsp;
  }
  public final static Timestamp convertToTimestamp(String str,
                                                   String dateFormatStr)
  {
    if(!isValidString(dateFormatStr))
    {
      throwEx("BM_AR03001", "ArchiverUtil.convertToTimestamp()", dateFormatStr, "Date Format String");
    }

    if(!isValidString(str))
    {
      throwEx("BM_AR03001", "ArchiverUtil.convertToTimestamp()", str, "Date String");
    }

    SimpleDateFormat dateformat = new SimpleDateFormat(dateFormatStr);
    dateformat.setLenient(false);
    long l1;
    Timestamp date = null;
    try
    {
      l1 = dateformat.parse(str.trim()).getTime();
      date = new Timestamp(l1);
    }
    catch(Throwable t)
    {
      throwEx("BM_AR03002", "ArchiverUtil.convertToTimestamp", t,str,"Timestamp using format",dateFormatStr);
    }

    return date;
  }
  public final static boolean isValidString(String str)
  {
    return SBMUtil.isValidProperty(str);
  }
  public final static boolean isValidBoolean(String str)
  {
    boolean result = false;

    if(isValidString(str))
    {
      if(str.trim().equalsIgnoreCase("true") || str.trim().equalsIgnoreCase("false"))
      {
        result = true;
      }
    }

    return result;
  }
  public final static boolean isValidInteger(String str)
  {
    boolean bReturn;
    try
    {
      new Integer(str);
      bReturn = true;
    }
    catch (NumberFormatException e1)
    {
      bReturn = false;
    }

    return bReturn;
  }

  public final static void validateURL(URL url)
  {
    if(url == null)
    {
      throwEx("BM_AR03001", "ArchiverUtil.validateURL()", url, "URL Object");
    }

    try
    {
      url.openStream().close();
    }
    catch(Throwable t)
    {
      throwEx("BM_AR03025", "ArchiverUtil.getSqlMapClient()", t, url, "URL");
    }
  }

  public final static boolean isValidPath(File file, boolean checkForFile)
  {
    if(file == null)
    {
      return false;
    }

    return isValidPath(file.getAbsolutePath(), checkForFile);
  }

  /**
   * Checks the validity of a file object passed
   *
   * @param	filePath		full path to the location which has to be validated
   * @param   checkForFile	flag specifying if the passed file is to be checked for valid-file
   *							or valid-directory
   *
   * @return  value <code>true</code> if the passed file is a valid <code>File</code>
   *	or valid <code>Directory</code> depending on the value of <code>checkForFile</code>
   */
  public final static boolean isValidPath(String filePath, boolean checkForFile)
  {
    if(isValidString(filePath))
    {
      File file = new File(filePath);

      if(file != null)
      {
        if(file.exists())
        {
          if(checkForFile)
          {
            //must be a valid file
            if(file.isFile())
            {
              return true;
            }
          }
          else
          {
            if(file.isDirectory())
            {
              return true;
            }
          }
        }
      }
    }

    return false;
  }

  public final static void throwEx(String msgCode,
                                   String method)
  {
    throwEx(msgCode, method, (Throwable)null, (Object[])null);
  }

  public final static void throwEx(String msgCode,
                                   String method,
                                   Throwable orgException)
  {
    throwEx(msgCode, method, orgException, (Object[])null);
  }

  public final static void throwEx(String msgCode,
                                   String method,
                                   Object... inserts)
  {
    throwEx(msgCode, method, null, inserts);
  }

  public final static void throwEx(String msgCode,
                                   String method,
                                   Throwable orgException, Object... inserts)
  {
    throwEx(msgCode, method,  orgException, true, inserts);
  }

  public final static void throwEx(String msgCode,
                                   String method,
                                   Throwable orgException,
                                   boolean showStack,
                                   Object... inserts)
  {
    throwEx(msgCode, method,  orgException, showStack, true, inserts);
  }

  public final static void throwEx(String msgCode,
                                   String method,
                                   Throwable orgException,
                                   boolean showStack,
                                   boolean alwaysException,
                                   Object... inserts)
  {
    throw createException(msgCode, method, orgException, showStack, alwaysException, inserts);
  }

  public final static ArchiverException createException(String msgCode,
                                                        String method)
  {
    return createException(msgCode, method, (Throwable)null, (Object[])null);
  }

  public final static ArchiverException createException(String msgCode,
                                                        String method,
                                                        Throwable orgException)
  {
    return createException(msgCode, method, orgException, (Object[])null);
  }

  public final static ArchiverException createException(String msgCode,
                                                        String method,
                                                        Object... inserts)
  {
    return createException(msgCode, method, null, inserts);
  }

  public final static ArchiverException createException(String msgCode,
                                                        String method,
                                                        Throwable orgException, Object... inserts)
  {
    return createException(msgCode, method,  orgException, true, inserts);
  }

  public final static ArchiverException createException(String msgCode,
                                                        String method,
                                                        Throwable orgException,
                                                        boolean showStack,
                                                        Object... inserts)
  {
    return createException(msgCode, method,  orgException, showStack, true, inserts);
  }

  public final static ArchiverException createException(String msgCode,
                                                       String method,
                                                       Throwable orgException,
                                                       boolean showStack,
                                                       boolean alwaysException,
                                                       Object... inserts)
  {
    if(expService == null)
    {
      synchronized(ArchiverUtil.class)
      {
        if(expService == null)
        {
          expService = new ExceptionService<ArchiverException>(ArchiverException.class, "archivermessages", getLogger());
        }
      }
    }

    if(alwaysException && (orgException == null))
    {
      orgException = new ArchiverException();
    }

    return expService.createException(msgCode, method, inserts, orgException, alwaysException, showStack);
  }

  public final static String encryptString(String str)
  {
    if(!isValidString(str))
    {
      return str;
    }

    return PService.self().encrypt(str);
  }

  public final static String decryptString(String str)
  {
    if(!isValidString(str))
    {
      return str;
    }

    String decryptedStr = PService.self().decrypt(str);

    if(!isValidString(decryptedStr))
    {
      return str;
    }

    return decryptedStr;
  }

  public final static File createFile(String fileNamePrefix,
                                      String fileLocation,
                                      long id)
  {
    if(!isValidString(fileNamePrefix))
    {
      throwEx("BM_AR03001", "ArchiverUtil.createFile()", fileNamePrefix, "File Name Prefix");
    }

    if(!isValidPath(fileLocation, false))
    {
      throwEx("BM_AR03001", "ArchiverUtil.createFile()", fileLocation, "File location");
    }

    File file = createFile(fileLocation, fileNamePrefix + "_" + id + ".xml");
    if(file == null)
    {
      throwEx("BM_AR03001", "ArchiverUtil.createFile()", file, "output file");
    }

    return file;
  }

  /**
   * Contructs a new file in the location passed.
   *
   * @param	fileLocation		location for the new file
   * @param	fileName			name of the new file
   *
   * @return	new file constructed; throws an <code>ArchiverException</code>
   * if fileLocation or fileName is not valid.
   */
  public final static File createFile(String fileLocation,
                                      String fileName)
  {
    if(!isValidPath(fileLocation, false))
    {
      throwEx("BM_AR03001", "ArchiverUtil.createFile()", fileLocation, "File location");
    }

    if(!isValidString(fileName))
    {
      throwEx("BM_AR03001", "ArchiverUtil.createFile()", fileName, "File name");
    }

    StringBuilder sb = new StringBuilder(fileLocation);
    sb.append(System.getProperty("file.separator"));
    sb.append(fileName);

    return new File(sb.toString());
  }

  /**
   * Gets the default Archiver archive location.
   *
   * @return  fully qualified path of the default archive location
   */
  public final static String getDefaultArchiveLocation()
  {
    StringBuilder sb = new StringBuilder(getArchiverHome());
    sb.append(System.getProperty("file.separator"));
    sb.append("archivedata");

    if(!isValidPath(sb.toString(), false))
    {
      File f = new File(sb.toString());
      f.mkdirs();
    }

    if(!isValidPath(sb.toString(), false))
    {
      throwEx("BM_AR03001", "ArchiverUtil.getDefaultArchiveLocation()", sb.toString(), "Default Archive Location");
    }

    return sb.toString();
  }
  public final static String getArchiverHome()
  {
    String arHome = System.getProperty("archiver.home");

    if(!isValidString(arHome))
    {
      StringBuilder sb = new StringBuilder(getBMHome());
      sb.append(System.getProperty("file.separator"));
      sb.append("archiver");

      arHome = sb.toString();

      if(!isValidPath(arHome, false))
      {
        File f = new File(arHome);
        f.mkdirs();
      }
    }
    return arHome;
  }
  public final static String getBMHome()
  {
    String bmHome = System.getProperty("sbm.home");

    if(!isValidPath(bmHome, false))
    {
      throwEx("BM_AR03001", "ArchiverUtil.getBMHome()", bmHome, "BM Installation home");
    }

    return bmHome;
  }
  public final static Timestamp getDateBeforePassedDays(String passedDays)
  {
    //validate passed string
    if(!isValidString(passedDays) || !passedDays.endsWith("d"))
    {
      //invalid inputs
      throwEx("BM_AR03035", "ArchiverUtil.getDateBeforePassedDays()", passedDays);
    }

    String dayStr = passedDays.substring(0, passedDays.length() - 1);
    long numDays = SBMUtil.getLongValue(dayStr);

    if(numDays <= 0)
    {
      throwEx("BM_AR03035", "ArchiverUtil.getDateBeforePassedDays()", dayStr);
    }

    Calendar cal = Calendar.getInstance();
    cal.setTimeInMillis(cal.getTimeInMillis() - (numDays * 24 * 60 * 60 * 1000));

    cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE), 0, 0, 0);
    cal.set(Calendar.MILLISECOND, 0);

    return new Timestamp(cal.getTimeInMillis());
  }

  public static <T> void printDebug(List<T> items, String msg)
  {
    int size = 0;
    if(items != null)
    {
      size = items.size();
    }

    debugKey("BM_AR00005", msg, size, items);
  }

  public static <K,V> void printDebug(Map<K,V> items, String msg)
  {
    int size = 0;
    if(items != null)
    {
      size = items.size();
    }

    debugKey("BM_AR00005", msg, size, items);
  }

  public static List<String> convertToUpperCase(List<String> items)
  {
    if(items == null || items.isEmpty())
    {
      return items;
    }

    List<String> newItems = new ArrayList<String>();

    for(String item : items)
    {
      if(item == null || item.trim().length() == 0)
      {
        continue;
      }

      newItems.add(item.trim().toUpperCase());
    }

    return newItems;
  }

  public static void debugKey(String msgKey,
                                  String functionName,
                                  Object... parameters)
  {
    getLogger().debugKey(msgKey, functionName, parameters);
  }

  public static void infoKey(String msgKey,
                                  String functionName,
                                  Object... parameters)
  {
    getLogger().infoKey(msgKey, functionName, parameters);
  }

  public static void warnKey(String msgKey,
                                  String functionName,
                                  Object... parameters)
  {
    getLogger().warnKey(msgKey, functionName, parameters);
  }

  public static void addReadPast(Map<String, Object> opProps)
  {
    if(opProps == null)
    {
      return;
    }

    opProps.put("readpast_hint", "");
    opProps.put("oe_readpast_hint", "");

    opProps.put("use_bizevent_index", "");

    if(SBMDatabase.self().isSQLServer())
    {
      opProps.put("readpast_hint", "WITH (READPAST)");
    }
    else if(SBMDatabase.self().isSybase())
    {
      opProps.put("readpast_hint", "READPAST");
    }
    else if(SBMDatabase.self().isOracle())
    {
      opProps.put("use_bizevent_index", "/*+ INDEX (BIZEVENT IX_EVT_PIID_WSID) */");
    }
    else if(SBMDatabase.self().isOpenEdge())
    {
      opProps.put("oe_readpast_hint", "WITH (READPAST)");
    }
  }

  public static List<Long> getIdList(String xmlFile)
  {
    List<Long> idList = new ArrayList<Long>();

    String content = null;
    BufferedReader br = null;

    try
    {
      content = FileUtil.getString(xmlFile);

      if(content == null || content.trim().length() == 0)
      {
        return idList;
      }

      br = new BufferedReader(new StringReader(content));
      String line = null;

      while ((line = br.readLine()) != null)
      {
        if(line.trim().length() == 0)
        {
          continue;
        }

        try
        {
          idList.add(new Long(line.trim()));
        }
        catch(Throwable t)
        {

        }
      }
    }
    catch(Throwable t)
    {
      throwEx("BM_AR03053", "ArchiverUtil.getIdList()", t, xmlFile, content);
    }
    finally
    {
      if(br != null)
      {
        try
        {
          br.close();
        }
        catch(Exception ex)
        {

        }

        br = null;
      }
    }

    return idList;
  }

  public final static void validateLicense(String licenseType)
  {
    try
    {
      NLicenseManager.init();
      NLicenseManager lm = NLicenseManager.getSBMLicenseManager();

      if (lm == null)
      {
        throwEx("BM_AR03109", "ArchiverUtil.validateLicense()");
      }

      if (!lm.hasValidLicense(licenseType))
      {
        throwEx("BM_AR03110", "ArchiverUtil.validateLicense()", licenseType);
      }

      if (!lm.getLicense(licenseType).validateExpiration())
      {
        throwEx("BM_AR03111", "ArchiverUtil.validateLicense()", licenseType);
      }

      infoKey("BM_AR01023", "ArchiverUtil.validateLicense()", licenseType);
    }
    catch (ArchiverException abe)
    {
      throw abe;
    }
    catch (Throwable t)
    {
      throwEx("BM_AR03112", "ArchiverUtil.validateLicense()", t, licenseType);
    }
  }

  public final static IHandler validateAndCreateHandler(String handlerType,
                                                        ClassLoader loader,
                                                        HandlerMetaData.HandlerType hType)
  {
    IHandler handler = null;

    if(!isValidString(handlerType))
    {
      throwEx("BM_AR03008", "ArchiverUtil.validateAndCreateHandler()", handlerType, "class name", "handler of type", hType);
    }

    try
    {
      //Create instances of passed handler
      Class<?> c = loader.loadClass(handlerType);

      Object obj = c.newInstance();

      if(obj == null || !(obj instanceof IHandler))
      {
        throwEx("BM_AR03011", "ArchiverUtil.validateAndCreateHandler()", handlerType, hType);
      }

      handler = (IHandler)obj;
    }
    catch (ArchiverException abe)
    {
      throw abe;
    }
    catch(Throwable t)
    {
      throwEx("BM_AR03011", "ArchiverUtil.validateAndCreateHandler()", t, handlerType, hType);
    }

    return handler;
  }

  public static SqlMapClient getSqlMapClient(DBStore dbs, String sqlMapResource)
  {
    SqlMapClient sqlMapClient = null;
    Properties prop = null;
    Reader reader = null;

    prop = dbs.getProperties();

    try
    {
      if(isValidString(sqlMapResource))
      {
        reader = Resources.getResourceAsReader(dbs.getClass().getClassLoader(),sqlMapResource);
      }
      else
      {
        reader = Resources.getResourceAsReader(dbs.getClass().getClassLoader(),"archiversqlconfig.xml");
      }

      sqlMapClient = getSqlMapClient(reader, prop);
    }
    catch(Throwable t)
    {
      throwEx("BM_AR03003", "ArchiverUtil.getSqlMapClient", t,"SqlMapClient", "properties", DBStore.cloneAndRemovePassword(prop));
    }
    finally
    {
      if(reader != null)
      {
        try
        {
          reader.close();
        }
        catch(Throwable t)
        {

        }
        reader = null;
      }
    }

    return sqlMapClient;
  }
}
