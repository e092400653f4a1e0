package com.pelvinor.sbm.dms;

import com.pelvinor.sbm.dms.util.DSExceptionHandler;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * encapsulates the context for document service operations. It contains a handle to a transient session
 * if one is available, or user and credentials. It also holds attributes that a DocumentService implementation may need.
 */
public class DSContext implements Cloneable, Serializable {
  private Object session;
  private Map<String, Object> attributes = null;
  private String userName = null;
  private String password = null;
  /**
   * Constructor.
   * @param session session object.
   * @param attributes context-level attributes.
   * @throws DSException document service exception.
   */
  public DSContext(final Object session, final Map<String, Object> attributes) {
    // A session context must carry a non-null session. The attributes map is prepared first by the
    // map constructor.
    this(attributes);
    if (session == null) {
      //NO_CDS, null object session disallowed
      throw DSExceptionHandler.createRuntimeException("DOC_344", "DSContext.<init>(Object,Map)", null, null);
    }
    this.session = session;
  }

  /**
   * Constructor.
   * @param attributes context-level attributes.
   */
  public DSContext(final Map<String, Object> attributes) {
    // The caller's map is kept as passed, not copied, so later changes on either side are shared.
    // Null gets a fresh empty map, so getAttributes is non-null after construction.
    if (attributes != null) {
      this.attributes = attributes;
    }
    else {
      this.attributes = new HashMap<String, Object>();
    }
  }

  /**
   * Constructor.
   * @param user DMS user with which to start a session.
   * @param password user's password.
   * @param attributes context-level attributes.
   * @throws DSException document service exception.
   */
  public DSContext(final String user, final String password, final Map<String, Object> attributes) {
    this(attributes);
    // An empty user is refused, but an empty password is accepted; only a null password is
    // refused.
    if (user == null || user.length() == 0) {
      //NO_CDS, user name is invalid
      throw DSExceptionHandler.createRuntimeException("DOC_345", "DSContext.<init>(S,S,Map)", null, null);
    }
    if (password == null) {
      //NO_CDS, null password disallowed
      throw DSExceptionHandler.createRuntimeException("DOC_346", "DSContext.<init>(S,S,Map)", null, null);
    }
    this.userName = user;
    this.password = password;
  }

  /**
   * gets session object.
   * @return session object.
   */
  public Object getSession() {
    return session;
  }

  /**
   * sets session object.
   * @param session session object.
   */
  public void setSession(final Object session) {
    this.session = session;
  }

  /**
   * checks the session is valid or not..
   * @return session is valid or not..
   */
  public boolean isValidSession() {
    // Only checks for null; providers judge real validity through AbstractService.isValidSession.
    return session != null;
  }

  /**
   * gets the atributes.
   * @return the atributes.
   */
  public Map<String, Object> getAttributes() {
    return attributes;
  }

  /**
   * sets the attributes map.
   * @param attributes attributes map.
   */
  public void setAttributes(final Map<String, Object> attributes) {
    this.attributes = attributes;
  }

  /**
   * gets user name for ECM.
   * @return user name for ECM.
   */
  public String getUserName() {
    return userName;
  }

  /**
   * gets the password for ECM user.
   * @return the password for ECM user.
   */
  String getPassword() {
    // This is package-private, so only code in this package, such as AbstractService, reads it.
    return password;
  }

  /**
   * returns a clone of this DSContext.
   * @return a clone of this DSContext.
   */
  @Override
  protected Object clone() throws CloneNotSupportedException {
    // This is a shallow copy: the clone shares the attributes map and the session object with this
    // context.
    return super.clone();
  }
}
