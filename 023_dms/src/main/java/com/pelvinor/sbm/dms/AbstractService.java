package com.pelvinor.sbm.dms;

import com.pelvinor.license.manager.NLicense;
import com.pelvinor.license.manager.NLicenseManager;
import com.pelvinor.sbm.dms.sds.util.SDSResources;
import com.pelvinor.sbm.dms.util.DSConfig;
import com.pelvinor.sbm.dms.util.DSConstants;
import com.pelvinor.sbm.dms.util.DSException;
import com.pelvinor.sbm.dms.util.DSExceptionHandler;
import com.pelvinor.sbm.dms.util.DSResources;
import com.pelvinor.sbm.util.PService;
import com.pelvinor.sbm.util.logger.SBMLogger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * encapsulates the basics of DMS interface.
 */
public abstract class AbstractService implements DocumentService {
  protected final String instanceName;
  protected static final String SLASH = "/";
  protected static final String BACK_SLASH = "\\";
  protected static final String ROOT_FOLDER_PATH = SLASH;
  protected static final String ROOT_FOLDER_NAME = "root";
  protected static final String ROOT_FOLDER_DESCRIPTION = "Root folder of Store";
  protected static final String LOCAL_SESSION = "LOCAL_SESSION";
  /**
   * Matches names made only of characters outside this set: backslash, slash, colon, asterisk,
   * question mark, double and single quote, angle brackets, pipe and square brackets.
   */
  private static Pattern pattern = Pattern.compile("[^\\\\/:*?\"'<>|\\[\\]]*");

  protected Map<String, String> mimeTypes;

  protected String DEFAULT_MIME_TYPE = "text";

  /**
   * Constructor.
   * @param instanceName name of the DocumentService object instance.
   */
  public AbstractService(final String instanceName) {
    this.instanceName = instanceName;
  }

  /**
   * returns the configuration object.
   * @return the configuration object.
   */
  protected final DSConfig getConfig() {
    return SDSResources.getConfig(instanceName);
  }

  /**
   * returns the logger object.
   * @return the logger object.
   */
  protected final SBMLogger getLogger() {
    return DSResources.getLogger(instanceName);
  }

  /**
   * returns the exception handler object.
   * @return the exception handler object.
   */
  protected final DSExceptionHandler getExceptionHandler() {
    return DSResources.getExceptionHandler(instanceName);
  }

  /**
   * returns the name of the DocumentService object instance.
   * @return the name of the DocumentService object instance.
   */
  public final String getName() {
    return instanceName;
  }

  /**
   * closes an instance of the DocumentService provider.
   */
  public void close() {
    DSResources.close(instanceName);
  }

  /**
   * gets the document absolute path.
   * @param parentPath parent path where document exists.
   * @param name document name.
   * @return the document absolute path.
   */
  protected final String getAbsolutePath(String parentPath, final String name) {
    // Both nulls are refused before the parent is resolved. With root "/dms", parent "docs" and
    // name "a.txt" give "/dms/docs/a.txt", and parent "/" gives "/a.txt" with no doubled slash.
    if (parentPath == null) {
      throw getExceptionHandler().createException("DOC_318", "AbstractService.getAbsolutePath()");
    }
    if (name == null) {
      throw getExceptionHandler().createException("DOC_338", "AbstractService.getAbsolutePath()");
    }
    parentPath = getAbsolutePath(parentPath);
    final StringBuilder sb = new StringBuilder();
    sb.append(parentPath);
    if (!parentPath.endsWith(SLASH)) {
      sb.append('/');
    }
    sb.append(name);
    return sb.toString();
  }

  /**
   * gets the ECM user.
   * @param dsContext context details.
   * @return  the ECM user.
   */
  protected final String getUser(final DSContext dsContext) {
    // The context user wins; the configured DMS user is used only when the context carries none.
    String user = dsContext.getUserName();
    if (user == null) {
      user = getConfig().getDmsUser();
    }
    return user;
  }

  /**
   * gets the password for ECM user.
   * @param dsContext context details.
   * @return  the password for ECM user.
   */
  protected final String getPassword(final DSContext dsContext) {
    // As with the user, the context password takes precedence over the configured one.
    String password = dsContext.getPassword();
    if (password == null) {
      password = getConfig().getDmsPassword();
    }
    // fall back to the stored value if it cannot be decrypted
    final String decryptedPwd = PService.self().decrypt(password);
    password = decryptedPwd == null ? password : decryptedPwd;
    return password;
  }

  /**
   * verifies whether a session exists or not.
   * @param dsContext context details.
   * @return  DSContext, return DSContext.
   */
  protected DSContext validateContext(final DSContext dsContext, final String methodName) {
    if (getConfig().isDebugApi()) {
      getLogger().debugKey("DOC_358", new Object[] {methodName});
    }
    if (dsContext == null) {
      throw getExceptionHandler().createException("DOC_338", "AbstractService.validateContext()");
    }
    DSContext context = null;
    try {
      // This is a shallow copy. A session started below is set only on the copy, but the
      // attributes map is shared, so the LOCAL_SESSION entry also shows up in the caller's
      // context.
      context = (DSContext)dsContext.clone();
    }
    catch (final CloneNotSupportedException ex) {
      throw getExceptionHandler().createException("DOC_363", "AbstractService.validateContext()");
    }
    Object session = context.getSession();
    // Validity is judged by the provider's isValidSession, not by DSContext.isValidSession.
    if (!isValidSession(session)) {
      startSession(context);
      session = context.getSession();
      // mark that the session was created locally so that it is closed later
      context.getAttributes().put(LOCAL_SESSION, true);
      if (getConfig().isDebugSession()) {
        getLogger().debugKey("DOC_342", new Object[] {session});
      }
    }
    return context;
  }

  /**
   * closes the session.
   * @param dsContext context details.
   */
  protected void closeLocalSession(final DSContext dsContext) {
    if (dsContext == null) {
      getLogger().warnKey("DOC_340");//NO_CDS localsessioncontext null 
      return;
    }
    // Only sessions marked as started by validateContext are ended; a session the caller supplied
    // stays open.
    final Boolean value = (Boolean)dsContext.getAttributes().get(LOCAL_SESSION);
    if (value != null && value) {
      dsContext.getAttributes().remove(LOCAL_SESSION);
      final Object session = dsContext.getSession();
      if (session != null) {
        endSession(dsContext);
        if (getConfig().isDebugSession()) {
          getLogger().debugKey("DOC_343", new Object[] {session});
        }
      }
    }
  }

  /**
   * checks for invalid object name.
   * @param name name of the object, this could be the name of a folder, document or annotation.
   * @return whether object name has illegal characters.
   */
  protected boolean isValidName(final String name) {
    // Null, empty and blank names are rejected before the pattern runs. matches() tests the whole
    // name, so "a:b" fails.
    if (name == null || name.trim().length() == 0) {
      return false;
    }
    final Matcher m = pattern.matcher(name);
    return m.matches();
  }

  /**
   * gets the debug flag value.
   * @return DEBUG FLAG.
   */
  protected boolean isDebug() {
    return getConfig().isDebug();
  }

  /**
   * gets the DebugSession flag value.
   * @return DEBUG SESSION FLAG.
   */
  protected boolean isDebugSession() {
    return getConfig().isDebugSession();
  }

  /**
   * verifies whether the session object is valid.
   * @param session session object.
   * @return whether the session object is valid.
   */
  protected abstract boolean isValidSession(final Object session);

  /**
   * appends root path to path if it doesn't have one.
   * @param path path of an object starting from a folder in repository.
   * @return adjusted path.
   */
  protected String getAbsolutePath(final String path) {
    // Relative paths are placed under the DMS root. With root "/dms", "a/b" becomes "/dms/a/b", ""
    // becomes "/dms", and "/a/b" is returned unchanged.
    if (!path.startsWith(SLASH)) {
      final StringBuilder buffer = new StringBuilder(getConfig().getDmsRootPath());
      if (path.length() > 0) {
        buffer.append(SLASH);
        buffer.append(path);
      }
      return buffer.toString();
    }
    return path;
  }

  /**
   * sets logger.
   * @param logger logger object.
   */
  public void setLogger(SBMLogger logger) {
    // The given logger is cloned with the DMS message file set, then registered for this instance;
    // null is ignored and the current logger is kept.
    if (logger != null) {
      logger = DocumentServiceFactory.createLogger(logger, getConfig());
      DSResources.addResource(instanceName, logger);
    }
  }

  /**
   * validates document service license.
   * @param compName component name.
   * @throws DSException document service exception.
   */
  protected final void validateLicense(final String compName)
  throws DSException {
    // Get a reference to the Pelvinor License Manager
    NLicenseManager.init();
    // The checks run in this order, so a missing manager, a missing license and an expired license
    // each give their own message key.
    final NLicenseManager sbmLicenseMgr = NLicenseManager.getSBMLicenseManager();
    if (sbmLicenseMgr == null) {
      //NO_CDS Can not read license file lic.xml
      throw getExceptionHandler().createException("DOC_425", "AbstractService.validateLicense");
    }
    // Check if the Pelvinor License Manager has a valid license for the component
    if (!sbmLicenseMgr.hasValidLicense(compName)) {
      //NO_CDS <1> license is not available
      throw getExceptionHandler().createException("DOC_426", "AbstractService.validateLicense", new Object[]{compName});
    }
    final NLicense documentumLicense = sbmLicenseMgr.getLicense(compName);
    if (!documentumLicense.validateExpiration()) {
      //NO_CDS <1> license is expired
      throw getExceptionHandler().createException("DOC_427", "AbstractService.validateLicense", new Object[]{compName});
    }
    //NO_CDS  <1> license successfully validated
    getLogger().infoKey("DOC_428", new Object[] {compName});
  }

  /**
   * verifies the document attributes in the given map.
   * @param attributes attributes map.
   */
  protected void validateDocAttributes(final Map<String, Object> attributes) {
    if (attributes == null || attributes.size() == 0) {
      return;
    }
    // The key set is copied so that removeAll does not strip entries from the caller's map through
    // its key set view. Whatever remains after removing the supported keys is reported with its
    // count.
    final Set<String> keys = new HashSet<String>(attributes.keySet());
    keys.removeAll(DSConstants.validDocAttributes);
    if (keys.size() > 0) {
      // The document attributes map contains unsupported key(s) <2>, found <1> additional
      throw getExceptionHandler().createException("DOC_429", "AbstractService.validateDocAttributes",
        new Object[] {keys.size(), keys});
    }
  }

  /**
   * gets the proxy user from the context attributes, or the context user if none is set.
   * @param dsContext context details.
   * @return the proxy user.
   */
  protected final String getProxyUser(final DSContext dsContext) {
    final String proxyUser = (String)dsContext.getAttributes().get("PROXY_USER");
    // A blank PROXY_USER counts as unset.
    if (proxyUser == null || proxyUser.trim().length() == 0) {
      return getUser(dsContext);
    }
    return proxyUser;
  }

  /**
   * returns the DMS root in the repository.
   * @return the DMS root in the repository.
   */
  public final String getDMSRoot() {
    return getConfig().getDmsRootPath();
  }

  /**
   * gets the MIME type.
   * @param fileName file name.
   * @return the MIME type.
   */
  protected String getMimeType(final String fileName) {
    if (fileName == null) {
      return DEFAULT_MIME_TYPE;
    }
    // The extension starts at the last dot and keeps the dot, so map keys must be lower case with
    // a leading dot. "Report.PDF" looks up ".pdf", and "a.tar.gz" looks up ".gz".
    final int dotIndex = fileName.lastIndexOf(".");
    if (dotIndex != -1) {
      final String extension = fileName.substring(dotIndex);
      final String mimeType = mimeTypes.get(extension.toLowerCase());
      return mimeType == null ? DEFAULT_MIME_TYPE : mimeType;
    }
    return DEFAULT_MIME_TYPE;
  }

  /**
   * Checks the length of string param values. Values of key parameters
   * that are too long are rejected, other values are truncated.
   *
   * @param attributes
   *            : attributes map
   */
  protected void validateParameterLength(final Map<String, Object> attributes) {
    if (attributes != null) {
      final Iterator<String> itr = attributes.keySet().iterator();
      while (itr.hasNext()) {
        final String parameterName = itr.next();
        Object value = attributes.get(parameterName);
        if (value instanceof String) {
          // Key parameters are rejected when too long, so their value never changes and need not
          // be written back. Other values may be truncated and are stored again under the same
          // key.
          if (parameterName.equals("FOLDER_NAME")
              || parameterName.equals("PATH")
              || parameterName.equals("CREATOR")
              || parameterName.equals("DOC_NAME")
              || parameterName.equals("STORE_NAME")) {
            value = validateLength(parameterName, (String)value, false);
          }
          else {
            value = validateLength(parameterName, (String)value, true);
            attributes.put(parameterName, value);
          }
        }
      }
    }
  }

  /**
   * checks the value against the maximum length of the parameter.
   * @param name parameter name.
   * @param value parameter value.
   * @param truncate whether a too long value is truncated instead of rejected.
   * @return the value, truncated if needed.
   */
  protected String validateLength(final String name, final String value, final boolean truncate) {
    // Null values pass through unchanged.
    if (value != null) {
      final int parameterLength = value.length();
      final int maxLength = getMaxParameterLength(name);
      // A value exactly at the limit passes, and length counts chars as String.length does. With a
      // limit of 5, "abcdefgh" is truncated to "abcde".
      if (parameterLength > maxLength) {
        if (truncate) {
          final String truncatedValue = value.substring(0, maxLength);
          getLogger().warnKey("DOC_367", new Object[] {value, name, truncatedValue});
          return truncatedValue;
        }
        else {
          //NO_CDS  value <12> ignored - too long (more than <4> bytes) for parameter <5>
          throw DSExceptionHandler.createRuntimeException("DOC_365", "AbstractService.validateLength()",
            new Object[] {value, name, maxLength}, null);
        }
      }
    }
    return value;
  }

  /**
   *
   * @param name for the parameter whose max length is being checked.
   * @return the max length
   */
  protected abstract int getMaxParameterLength(String name);

  /**
   * checks whether all given keywords occur in the document keywords.
   * @param docKeywords document keywords.
   * @param keywords keywords to look for.
   * @return whether all keywords are present.
   */
  protected boolean checkPresenceOfAll(final String docKeywords, final List<String> keywords) {
    // An empty keyword list counts as no match. Matching is a case-sensitive substring search, so
    // "art" is found in "smart"; null keywords are skipped.
    if (docKeywords == null || keywords == null || keywords.size() == 0) {
      return false;
    }
    for (final String kw : keywords) {
      if (kw != null && docKeywords.indexOf(kw) == -1) {
        return false;
      }
    }
    return true;

  }

  /**
   * splits a folder path into its folder names.
   * @param folderPath folder path.
   * @return the folder names, or null for an empty path.
   */
  protected List<String> getFolderNamesInPath(final String folderPath) {
    if (folderPath == null || folderPath.length() == 0) {
      return null;
    }
    final List<String> folderList = new ArrayList<String>();
    // StringTokenizer drops empty segments, so "/a//b/" yields ["a", "b"] and "/" yields an empty
    // list rather than null. Each name is trimmed.
    final StringTokenizer tokenizer = new StringTokenizer(folderPath, "/");
    while (tokenizer.hasMoreTokens()) {
      folderList.add(tokenizer.nextToken().trim());
    }
    return folderList;
  }

  /**
   * Null or empty lists pass; the first invalid name aborts with DOC_054.
   */
  protected void validateFolderNames(final List<String> folderNames) {
    if (folderNames == null || folderNames.isEmpty()) {
      return;
    }
    for (final String folderName : folderNames) {
      if (!isValidName(folderName)) {
        //NO_CDS found invalid folder name <Name1> in folder path
        throw getExceptionHandler().createException("DOC_054", "AbstractService.validateFolderNames(List)",
          new Object[]{folderName});
      }
    }
  }

  /**
   * Validate the given folder path. folderPath must be a valid
   * folder path, it must not contain a backSlash.
   *
   * @param folderPath - Folder path, which must not contain any backSlash.
   */
  protected void validateFolderPath(final String folderPath) {
    if (folderPath == null || folderPath.trim().length() == 0) {
      //NO_CDS invalid folder path <1>
      throw getExceptionHandler().createException("DOC_445", "AbstractService.validateFolderPath(DSContext,S)",
        new Object[0]);
    }
    // Forward slashes are the separator and are accepted; only backslashes are refused here.
    if (folderPath.contains(BACK_SLASH)) {
      //NO_CDS  ** Invalid folder path <2> contains invalid special char "\"
      throw getExceptionHandler().createException("DOC_448",
        "AbstractService.validateFolderPath(DSContext,S)", new Object[] {BACK_SLASH, folderPath});
    }
  }
}
