/*
 * Client-side helper for the BLServer EJB and its surrounding services: it looks up and caches the
 * remote server, builds mail senders from sbmemail.properties, creates loggers, resolves document
 * data slots on process templates and instances, and builds DSContext objects from user
 * credentials. Most state is static and lazily created under the class lock: the EJB reference,
 * two loggers and two Properties caches. The singleton instance separately reads sbm.conf from the
 * classpath to learn the home directory used by refreshProcess. clean(), refreshEmailProperties()
 * and refreshSBMproperties() drop cached state so the next call rebuilds it.
 */
package com.pelvinor.sbm.bizlogic.client;

import com.pelvinor.sbm.bizlogic.server.ejb.BLServer;
import com.pelvinor.sbm.bizlogic.server.ejb.BLServerHome;
import com.pelvinor.sbm.bizlogic.server.svo.DataSlot;
import com.pelvinor.sbm.bizlogic.server.svo.DataSlotTemplate;
import com.pelvinor.sbm.bizlogic.server.svo.DocumentDS;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessInstance;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate;
import com.pelvinor.sbm.bizlogic.util.BLConstants;
import com.pelvinor.sbm.bizlogic.util.BLJMSService;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.dms.DSClientUtil;
import com.pelvinor.sbm.dms.DSContext;
import com.pelvinor.sbm.util.FileUtil;
import com.pelvinor.sbm.util.LoggerUtil;
import com.pelvinor.sbm.util.PService;
import com.pelvinor.sbm.util.ResourceUtil;
import com.pelvinor.sbm.util.SBMConstants;
import com.pelvinor.sbm.util.SBMHomeFactory;
import com.pelvinor.sbm.util.logger.LoggerManager;
import com.pelvinor.sbm.util.logger.SBMLogger;
import com.zalrador.common.Emailer.SendEmail;
import com.zalrador.userManager.User;
import com.zalrador.userManager.UserManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * This class is used at the client side of BL
 */
public class BLClientUtil {

    /**
     * Singleton returned by self(); reset to null by clean(), so the next self() reads sbm.conf
     * again.
     */
    private static BLClientUtil self;

    /** EJB reference obtained by getBizLogicServer() */
    private static BLServer blserver;

    /**
     * Substrings that make isValidURL reject a URL; currently only the fragment marker.
     */
    private static final String[] invalidCharsArray = {"#"};

    /**
     * Gates log() output only; writeLog() and the loggers ignore it.
     */
    private static boolean verbose = true;

    /**
     * Value of the sbm.home key in the classpath sbm.conf, or null if that key is missing.
     */
    private String sbmHome = null;

    private boolean initialized = false;

    /**
     * Logger named "BizLogic", used by writeLog() and the debug traces in createDSContext; built
     * once by getBLLogger().
     */
    private static SBMLogger logger = null;

    /**
     * Separate logger named "BizLogicClient" handed out by getLogger(); it shares the same config
     * file and message bundle as the other logger.
     */
    private static SBMLogger clientLogger = null;

    /**
     * User attribute holding the password used as the DMS password when app-user credentials are
     * configured.
     */
    private static final String USER_PASSWD = "PASSWORD";
    
    /**
     * Cached contents of sbmemail.properties, loaded on first mail lookup and cleared by
     * refreshEmailProperties().
     */
    private static Properties emailProps = null;
    
    /**
     * Cached sbm.conf loaded through ResourceUtil for the log config path; distinct from the copy
     * read in readSBMProperties and cleared by refreshSBMproperties().
     */
    private static Properties sbmProps = null;

    /**
     * Private so instances come only from self(); construction reads sbm.conf at once and fails
     * fast if it is absent.
     */
    private BLClientUtil() {
        super();
        init();
    }

    /**
     * Double-checked guard so the properties are read once per instance even if init() is reached
     * concurrently.
     */
    private void init() {
        if (!initialized) {
            synchronized (BLClientUtil.class) {
                if (!initialized) {
                    readSBMProperties();
                    initialized = true;
                }
            }
        }
    }

    /**
     * Locates sbm.conf through this class's class loader rather than a file path, so the conf
     * folder must be on the classpath; a missing resource or a read error becomes a
     * RuntimeException.
     */
    private void readSBMProperties() {
        Properties props = new Properties();
        URL sbmConfUrl = getClass().getClassLoader().getResource("sbm.conf");
        if (sbmConfUrl == null) {
            throw new RuntimeException(
                    "Unable to read sbm.conf file while "
                            + "initialization. Please ensure that SBH_HOME/conf folder is included in classpath.");
        }

        InputStream is = null;
        try {
            is = sbmConfUrl.openStream();
            props.load(is);
            this.sbmHome = props.getProperty("sbm.home");
        }
        catch (IOException iex) {
            throw new RuntimeException(
                    "Error occured while reading sbm.conf file while "
                            + "initialization. Please ensure that SBH_HOME/conf folder is included in classpath.");
        }
        finally {
            // Closes the stream on success and failure alike; is stays null if openStream() threw,
            // which FileUtil.close receives as is.
            FileUtil.close(is);
        }
    }

    /**
     * Synchronized so concurrent first callers share one instance; after clean() a new one is
     * created and sbm.conf is reread.
     */
    public static synchronized BLClientUtil self() {
        if (self == null) {
            self = new BLClientUtil();
        }

        return self;
    }

    public static synchronized void setVerbose(boolean mode) {
        verbose = mode;
    }

    public static final boolean isValidURL(String urlString) {
        if (urlString == null) {
            return false;
        }

        for (int i = 0; i < invalidCharsArray.length; i++) {
            String value = invalidCharsArray[i];
            if (urlString.indexOf(value) != -1) {
                return false;
            }
        }

        return true;
    }

    /**
     * Joins elements with ", ", e.g. {"#", "%"} gives "#, %"; an empty array gives "". The
     * separator starts empty so no leading comma is written.
     */
    public static String convertStringArrayToString(String[] array) {
        StringBuilder invalidCharsBuff = new StringBuilder();
        String comma = "";
        for (int i = 0; i < array.length; i++) {
            invalidCharsBuff.append(comma);
            invalidCharsBuff.append(array[i]);
            comma = ", ";
        }
        return invalidCharsBuff.toString();
    }

    /**
     * Lazily looks up the EJB home and creates one remote reference shared by all callers; any
     * lookup or create failure is wrapped in a RuntimeException and blserver stays null so the
     * next call retries.
     */
    public static final BLServer getBizLogicServer() {
        if (blserver == null) {
            synchronized (BLClientUtil.class) {
                if (blserver == null) {
                    try {
                        BLServerHome blHome = (BLServerHome) SBMHomeFactory.self()
                                .lookupHome(BLServerHome.class);
                        blserver = blHome.create();
                    }
                    catch (Exception ex) {
                        throw new RuntimeException(
                                "BLClientUtil: Failed to lookup BizLogic server", ex);
                    }
                }
            }
        }

        return blserver;
    }

    /**
     * Writes through LoggerUtil.logSOP only while verbose is true.
     */
    public static void log(String msg) {
        if (verbose) {
            LoggerUtil.logSOP(msg);
        }
    }

    public static SendEmail getSendEmailObject() throws Exception {
        return getSendEmailObject(null);
    }

    /**
     * A null or blank charset falls back to the configured outgoing charset; the server must be
     * set and resolvable, the port defaults to 25, the user may be null and the password is
     * decrypted when possible.
     */
    public static SendEmail getSendEmailObject(String charset) throws Exception {
        String cSet = charset;
        if (null == charset || charset.trim().length() == 0) {
            cSet = getOutgoingMailCharset();
        }

        SendEmail sendEmail = new SendEmail(getOutgoingMailServer(),
                String.valueOf(getOutgoingMailPort()), getOutgoingMailUser(),
                getOutgoingMailPassword(), cSet);
        return sendEmail;
    }

    /**
     * Prefixes the text and logs it at debug level on the "BizLogic" logger, creating that logger
     * on first use.
     */
    public static void writeLog(final String msg) {
        final String logMsg = "AdapterMessage: " + msg;
        getBLLogger().debug(logMsg);
    }

    /**
     * Builds the logger on first call from the sbm.logger.properties.name entry of sbm.conf with
     * the "BLMessages" bundle; SBMConstants.self() and BLConstants.single() are invoked before
     * createLogger. Throws if the config path property is blank.
     */
    private static SBMLogger getBLLogger() {
        if (logger == null) {
            synchronized (BLClientUtil.class) {
                if (logger == null) {
                    LoggerManager manager = LoggerManager.self();
                    SBMConstants.self();
                    String logConfigFilePath = getLogConfigFilePath();
                    BLConstants.single();
                    logger = manager.createLogger("BizLogic",
                            logConfigFilePath, "BLMessages",
                            BLClientUtil.class.getClassLoader());
                }
            }
        }

        return logger;
    }

    /**
     * Retrieves the logger.
     *
     * @return  Logger instance.
     */
    public static SBMLogger getLogger() {
        // Same lazy, double-checked creation as getBLLogger, but registers a separate logger under
        // a different name.
        if (clientLogger == null) {
            synchronized (BLClientUtil.class) {
                if (clientLogger == null) {
                    LoggerManager manager = LoggerManager.self();
                    SBMConstants.self();
                    String logConfigFilePath = getLogConfigFilePath();
                    BLConstants.single();
                    clientLogger = manager.createLogger("BizLogicClient",
                            logConfigFilePath, "BLMessages",
                            BLClientUtil.class.getClassLoader());
                }
            }
        }

        return clientLogger;
    }

    /**
     * Refreshes the home factory and JMS service, then clears the cached EJB reference and
     * singleton. Any Throwable from the JMS refresh is discarded so clean() still runs.
     */
    public static void refreshSBM() {
        SBMHomeFactory.self().refresh();
        try {
            BLJMSService.self().refresh();
        }
        catch (Throwable th) {
        }
        clean();
    }

    /**
     * Clears only the EJB reference and singleton; loggers and the two Properties caches survive
     * and have their own refresh methods.
     */
    public static synchronized void clean() {
        blserver = null;
        self = null;
    }

    /**
     * Formats each entry as "name: value" per line in the map's key iteration order, so headings
     * land wherever those keys fall. "JavaClasspath" is skipped unless printClasspath is true, a
     * second heading is written before "AvailableProcessors", and a blank line before
     * "ActiveProcessTemplates". A null or empty map gives "".
     */
    public static String getServerInfoString(Map serverInfo, boolean printClasspath) {
        StringBuilder infoBuff = new StringBuilder(200);
        if (serverInfo == null || serverInfo.isEmpty()) {
            return infoBuff.toString();
        }

        String propName;
        Iterator iter = serverInfo.keySet().iterator();
        infoBuff.append("\nBizLogic Server Information").append("\n");
        infoBuff.append("===========================").append("\n");
        while (iter.hasNext()) {
            propName = (String) iter.next();
            if (!printClasspath && "JavaClasspath".equalsIgnoreCase(propName)) {
                continue;
            }
            if ("AvailableProcessors".equalsIgnoreCase(propName)) {
                infoBuff.append("\nEJB Server Information").append("\n");
                infoBuff.append("======================").append("\n");
            }
            if ("ActiveProcessTemplates".equalsIgnoreCase(propName)) {
                infoBuff.append("\n");
            }
            infoBuff.append(propName + ": " + serverInfo.get(propName));
            infoBuff.append("\n");
        }
        return infoBuff.toString();
    }

    /**
     * Returns null if sbm.conf lacks sbm.home.
     */
    public String getSBMHome() {
        return this.sbmHome;
    }
    
    /**
     * Extract the document name from the URL string passed.
     * If the URL does not contain a filename in the path,
     * then the complete URL string is returned as the name.
     * 
     * @param srcUrl URL object
     * @return document name
     */
    public static String getDocumentName(URL srcUrl){
        String docName = srcUrl.getFile();
        if (docName.trim().isEmpty()){
            docName = srcUrl.toString();
        }
        
        int index = docName.lastIndexOf('/');
        if (index != -1) {
            docName = docName.substring(index + 1);
        }
        
        return docName;
    }

    /**
     * Requires a data slot template that is both global and a document; these checks throw
     * RuntimeExceptions that the first catch rethrows unchanged so their messages are not wrapped,
     * while any other failure is wrapped with the slot name. The template's value is cast to
     * DocumentDS.
     */
    private static DocumentDS getGlobalDocumentDS(ProcessTemplate pt, String dsName){
        DataSlotTemplate dsTemplate = null;
        try {
            dsTemplate = pt.getDataSlotTemplate(dsName);
            if (!dsTemplate.isGlobal()){
                throw new RuntimeException("Dataslot Name <" + dsName + "> passed is not a global Dataslot.");
            }
            if (!dsTemplate.isDocument()){
                throw new RuntimeException("Dataslot Name <" + dsName + "> passed is not a document Dataslot.");
            }
        }
        catch (RuntimeException re){
            throw re;
        }
        catch (Throwable th) {
            throw new RuntimeException("Error getting DocumentDS for global dataslot <" + dsName + ">.", th);
        }

        return (DocumentDS)(dsTemplate.getValue());
    }

    /**
     * Loads the template by id, wrapping any load failure with the id and slot name, then applies
     * the global document checks.
     */
    public static DocumentDS getGlobalDocumentDS(Session session, long ptid, String dsName){
        ProcessTemplate pt = null;
        try {
            pt = ProcessTemplate.get(session, ptid);
        }
        catch (Throwable th) {
            throw new RuntimeException("Error getting Process Template object for global dataslot <" +
                                       dsName + "> and process template Id <" + ptid + ">.", th);
        }
        return getGlobalDocumentDS(pt, dsName);
    }

    /**
     * Same as the id variant but loads the template by name.
     */
    public static DocumentDS getGlobalDocumentDS(Session session, String  ptname, String dsName){
        ProcessTemplate pt = null;
        try {
            pt = ProcessTemplate.get(session, ptname);
        }
        catch (Throwable th) {
            throw new RuntimeException("Error getting Process Template object for global dataslot <" +
                                       dsName + "> and process template name <" + ptname + ">.", th);
        }
        return getGlobalDocumentDS(pt, dsName);
    }

    /**
     * Mirror of the global lookup for a process instance: the slot must not be global and must be
     * a document, and the value is read from the instance rather than the template. The session
     * argument is not used here.
     */
    private static DocumentDS getInstanceDocumentDS(Session session, ProcessInstance pi, String dsName) {
        Object dsValue = null;
        try {
            DataSlot ds = pi.getDataSlot(dsName);
            if (ds.isGlobal()){
                throw new RuntimeException("Dataslot Name <" + dsName + "> passed is not an instance Dataslot.");
            }
            if (!ds.isDocument()){
                throw new RuntimeException("Dataslot Name <" + dsName + "> passed is not a document Dataslot.");
            }
            dsValue = pi.getDataSlotValue(dsName);
        } 
        catch (RuntimeException re){
            throw re;
        }
        catch (Throwable th) {
            throw new RuntimeException("Error getting DocumentDS for instance dataslot <" + dsName + ">.", th);                    
        }

        return (DocumentDS) dsValue;
    }

    /**
     * Loads the instance by id, wrapping any failure with the id and slot name, then applies the
     * instance document checks.
     */
    public static DocumentDS getInstanceDocumentDS(Session session, long piid, String dsName){
        ProcessInstance pi = null;
        try {
            pi = ProcessInstance.get(session, piid);
        }
        catch (Throwable th) {
            throw new RuntimeException("Error getting Process Instance object for instance dataslot <" +
                                       dsName + "> and process instance Id <" + piid + ">.", th);
        }
        return getInstanceDocumentDS(session, pi, dsName);
    }

    /**
     * Authenticates the application user, then builds the context from that user's DMS_USER and
     * DMS_PASSWORD attributes; createDocContext throws if either attribute is null.
     */
    public static DSContext createDSContext(String userName, String password) {
        validateUser(userName, password);

        User user = getUser(userName);
        if (user == null) {
            throw new RuntimeException("User name <" + userName + "> is not a valid User.");
        }
        
        if (!user.passwordOK(password)) {
            throw new RuntimeException("Password is not valid for user <" + userName + ">.");
        }
        
        return createDocContext(user.getAttribute("DMS_USER"), user.getAttribute("DMS_PASSWORD"));
    }

    /**
     * With multi-user credentials the context carries per-user DMS credentials: for app-user mode
     * the session user name plus that user's PASSWORD attribute, otherwise the DMS_USER and
     * DMS_PASSWORD attributes. The user is looked up by the session's user name only when none is
     * passed. Without multi-user credentials a shared context is made whose PROXY_USER attribute
     * names the session user.
     */
    public static DSContext createDSContext(Session session, User user, boolean persistInSession){
        if (session == null){
            throw new RuntimeException("Invalid session passed.");
        }
        DSContext dsCtx = null;
        String userName = session.getUser();
        if (isMultiUserCredential()){
            String dmsUser = null;
            String dmsPasswd = null;

            if (user == null) {
                user = getUser(userName);
            }
            if(isAppUserCredential()){
                dmsPasswd = user.getAttribute(BLClientUtil.USER_PASSWD);
                dmsUser = userName;                
                dsCtx = new DSContext(dmsUser, dmsPasswd, null);                
            }
            else{
                dmsUser = user.getAttribute("DMS_USER");
                dmsPasswd = user.getAttribute("DMS_PASSWORD");
                dsCtx = createDocContext(dmsUser,dmsPasswd);
            }
            
            if (getBLLogger().isDebugEnabled()){
                getBLLogger().debug("BLCLientUtil.createDSContext(): Created the DSContext with DMS username <" + dmsUser + "> for user <" + userName + ">.");
            }
            
            if (persistInSession){
                // Stored under DMS_CONTEXT so later calls can read it from the session; only done
                // in multi-user mode.
                session.setUserAttribute("DMS_CONTEXT", dsCtx);
                if (getBLLogger().isDebugEnabled()){
                    getBLLogger().debug("BLCLientUtil.createDSContext(): Persisted the DSContext for user <" + userName + "> in Session object.");
                }
            }
        }
        else{
            dsCtx = new DSContext(null);
            Map<String, Object> attributes = dsCtx.getAttributes();
            // getAttributes() may return null for a new context, so a fresh map is created before
            // adding PROXY_USER and written back.
            if (attributes == null){
                attributes = new HashMap<String, Object>();
            }
            attributes.put("PROXY_USER", session.getUser());
            dsCtx.setAttributes(attributes);
            if (getBLLogger().isDebugEnabled()){
                getBLLogger().debug("BLCLientUtil.createDSContext(): Created default DSContext for user <" + userName + ">.");
            }
        }
        return dsCtx;
    }

    /**
     * Rejects a missing user or password with a RuntimeException instead of building a context
     * with null credentials.
     */
    private static DSContext createDocContext(String dmsUser, String password){
        if (dmsUser != null && password != null) {
            return new DSContext(dmsUser, password, null);
        }
        throw new RuntimeException("DMS username/password cannot be null.");        
    }

    /**
     * Linear scan of BLConstants.VALID_WS_TYPES; each Integer is unboxed for the comparison with
     * wsType.
     */
    public boolean isValidWSType(final int wsType) {        
        BLConstants.single();
        for (Integer aWsType : BLConstants.VALID_WS_TYPES) {
            if (aWsType == wsType) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads bizlogic.conf from the sbm.home conf folder, replaces the named process template, then
     * prepares data slot indexes. updateNewDataSlotsForPTR runs only when
     * bizlogic.ptreplace.updatenewdsvalues is false, blank or absent, since the flag defaults to
     * false; createDataSlotIndexesForPTR always runs. Any failure is wrapped with the template
     * name.
     */
    public void refreshProcess(Session session, String ptName){
        if (session == null){
            throw new RuntimeException("Invalid session passed.");
        }
        
        if (ptName == null ||
            ptName.trim().length() == 0){
            throw new RuntimeException("Process Template name passed cannot be null or empty.");
        }

        boolean updateNewDSInPTR = false;        
        Properties blProps = null;
        ProcessTemplate pt = null;
        try {
            String bizlogicConf = getSBMHome() + "/conf/bizlogic.conf";
            blProps = getConfProperties(bizlogicConf);
            
            String propStr = blProps.getProperty("bizlogic.ptreplace.updatenewdsvalues");
            
            if (BLClientUtil.isValidProperty(propStr)) {
                updateNewDSInPTR = Boolean.parseBoolean(propStr);
            }            

            // replace PT
            pt = ProcessTemplate.replace(session, ptName);
            
            // make sure new DS indexes are updated as they need to be used during PI creation - only if settings says so
            if (!updateNewDSInPTR){
                pt.updateNewDataSlotsForPTR();
            }
            // make sure the index room is created for modified DS indexing on indexedfields tbl
            pt.createDataSlotIndexesForPTR();
        }
        catch (Throwable th) {
            throw new RuntimeException("Error occured while refreshing the Process Template <" + ptName + ">.", th);
        }
    }    
    
    /**
     * Loads a properties resource through ResourceUtil, turning any failure into a
     * RuntimeException that names the file.
     */
    private static Properties getConfProperties(String propertyFileName){
        Properties prop = null;
        try{
            prop = ResourceUtil.getPropertyObject(propertyFileName);
        }
        catch (Throwable th){
            throw new RuntimeException("BLClientUtil.getConfProperties():Error occured reading <" + propertyFileName + "> file", th);
        }
        
        return prop;
    }

    /**
     * Calls ping() on the cached remote reference; a lookup failure or remote error is rethrown as
     * a RuntimeException rather than returned as false.
     */
    public static boolean isBizlogicRunning(){
        boolean isRunning = false;
        try {
            isRunning = BLClientUtil.getBizLogicServer().ping();
        }
        catch (Throwable th) {
            throw new RuntimeException("Error occured getting the Bizlogic server state.", th);
        }
        
        return isRunning;
    }

    public static User getUser(String userName){
        return UserManager.getUser(userName);
    }

    /**
     * True when the user manager knows the name.
     */
    public static boolean isUser(String performer) {
        return (getUser(performer) != null);
    }
    
    /**
     * True only for a string with at least one non-whitespace character; "  " and null are both
     * invalid.
     */
    public static final boolean isValidProperty(String value) {
        return (value != null && value.trim().length() != 0);
    }
    
    /**
     * Throws a RuntimeException for an unknown user or a wrong password and returns normally
     * otherwise.
     */
    public static final void validateUser(String user, String passwd) {
        User u = UserManager.getUser(user);
        if (u == null) {
            throw new RuntimeException("BLClientUtil:validateUser(s, s): User <" + user + "> is not valid.");
        }

        if (!u.passwordOK(passwd)) {
            throw new RuntimeException("BLClientUtil:validateUser(s, s): Password is not valid for user <" + user + ">.");
        }
    }
    
    /**
     * Double-checked lazy load; after refreshSBMproperties() sets the field to null the file is
     * read again on next use.
     */
    private static Properties getSBMProperties() {
        if (BLClientUtil.sbmProps == null) {
            synchronized (BLClientUtil.class) {
                if (BLClientUtil.sbmProps == null) {
                    BLClientUtil.sbmProps = getConfProperties("sbm.conf");
                }
            }
        }

        return BLClientUtil.sbmProps;
    }
    
    /**
     * Same lazy pattern for the mail properties, reset by refreshEmailProperties().
     */
    private static Properties getEmailProperties() {
        if (BLClientUtil.emailProps == null) {
            synchronized (BLClientUtil.class) {
                if (BLClientUtil.emailProps == null) {
                    BLClientUtil.emailProps = getConfProperties("sbmemail.properties");
                }
            }
        }

        return BLClientUtil.emailProps;
    }
    
    /**
     * A blank or missing charset is logged as a warning and replaced by iso-8859-1.
     */
    private static String getOutgoingMailCharset() {
        String propName = "sbm.email.outgoing.server.charset";
        String propValue = getEmailProperties().getProperty(propName);
        if (!BLClientUtil.isValidProperty(propValue)) {
            LoggerUtil.logSOP("WARN | BLClientUtil.getOutgoingMailCharset(): Invalid value <" + propValue +
                    "> set for the property <" + propName + ">. So charset is set to default value <iso-8859-1>");
            propValue = "iso-8859-1";
        }
        
        return propValue;
    }

    /**
     * The server name is mandatory and must resolve through DNS; a blank value or an unresolvable
     * host becomes a RuntimeException.
     */
    private static String getOutgoingMailServer() {
        String propName = "sbm.email.outgoing.server";
        String propValue = getEmailProperties().getProperty(propName);
        if (!BLClientUtil.isValidProperty(propValue)) {
            throw new RuntimeException("BLClientUtil.getOutgoingMailServer(): Invalid value <" + propValue +
                    "> set for the property <" + propName + ">");
        }
        
        // check the validity of mail server
        try {
            BLClientUtil.isValidHost(propValue);
        }
        catch (UnknownHostException e) {
            throw new RuntimeException(
                    "BLClientUtil.getOutgoingMailServer(): Invalid/Unknown outgoing mail server <" +
                            propValue + "> specified!", e);
        }
        
        return propValue;
    }
    
    /**
     * Defaults to 25 both when the property is blank and when it does not parse, e.g. "587" gives
     * 587 but "abc" logs a warning and gives 25.
     */
    private static int getOutgoingMailPort() {
        int port = 25;
        String propName = "sbm.email.outgoing.server.port";
        String propValue = getEmailProperties().getProperty(propName);
        if (!BLClientUtil.isValidProperty(propValue)) {
            LoggerUtil.logSOP("WARN | BLClientUtil.getOutgoingMailPort(): Invalid value <" + propValue +
                    "> set for the property <" + propName + ">. So port is set to default value <25>");
            return port;
        }
        
        try {
            port = Integer.parseInt(propValue);
        }
        catch (NumberFormatException nfe) {
            LoggerUtil.logSOP("WARN | BLClientUtil.getOutgoingMailPort(): Specified outgoing mail server port <" +
                    propValue + "> is not a valid number. So port is set to default value <25>");
        }
        
        return port;
    }
    
    /**
     * Blank or missing maps to null, which is passed straight to SendEmail.
     */
    private static String getOutgoingMailUser() {
        String propName = "sbm.email.outgoing.server.user";
        String propValue = getEmailProperties().getProperty(propName);
        if (!BLClientUtil.isValidProperty(propValue)) {
            // this is not mandatory property
            return null;
        }
        
        return propValue;
    }
    
    /**
     * The stored value is passed to PService for decryption; when the result is null or blank the
     * raw value is used as the password.
     */
    private static String getOutgoingMailPassword() {
        String propName = "sbm.email.outgoing.server.password";
        String propValue = getEmailProperties().getProperty(propName);
        String passwd = PService.self().decrypt(propValue);
        if (passwd == null || passwd.trim().isEmpty()) {
            passwd = propValue;
        }

        return passwd;
    }

    /**
     * Mandatory: both loggers depend on it, so a blank value stops logger creation with a
     * RuntimeException.
     */
    private static String getLogConfigFilePath() {
        String propName = "sbm.logger.properties.name";
        String propValue = getSBMProperties().getProperty(propName);
        if (!BLClientUtil.isValidProperty(propValue)) {
            throw new RuntimeException("BLClientUtil.getLogConfigFilePath(): Invalid value <" + propValue +
                    "> set for the property <" + propName + ">");
        }
        
        return propValue;
    }
    
    /**
     * Never returns false: it returns true or throws UnknownHostException, for a blank name or a
     * failed lookup.
     */
    private static boolean isValidHost(String hostName) throws UnknownHostException {
        if (!BLClientUtil.isValidProperty(hostName)) {
            throw new UnknownHostException("Host name is empty or null");
        }
        
        // the below call checks for the validity of the host name
        InetAddress.getByName(hostName);
        return true;
    }
    
    
    /**
     * Both credential modes are read from DSClientUtil on every call, not cached here.
     */
    private static boolean isMultiUserCredential() {
        return DSClientUtil.getInstance().isMultiUserCredential();
    }
    private static boolean isAppUserCredential() {
        return DSClientUtil.getInstance().isAppUserCredential();
    }
    
    /**
     * Synchronized on the class, the same lock used by the lazy loader, so the next access reloads
     * the mail file.
     */
    public static synchronized void refreshEmailProperties() {
        BLClientUtil.emailProps = null;
    }
    
    /**
     * Affects only the ResourceUtil copy used for the log config path; sbmHome on the singleton
     * keeps its value until clean().
     */
    public static synchronized void refreshSBMproperties() {
        BLClientUtil.sbmProps = null;
    }
}
