/*
 * Builds and sends an outgoing notification email for a work item. The constructor creates the
 * mail client by reflection from BLUtil.sendEmailClass. Callers then supply three hashtables:
 * process context values plus input and output dataslots. prepareData copies the context into
 * fields and pushes the recipient, SMTP host and sender address to the client. Subclasses build
 * the subject and body from the getters, attachDataslotDocuments adds DOCUMENT files, and send
 * delivers the mail. Each dataslot entry is a Vector whose element 0 is the type, element 1 is the
 * value, and optional element 2 is a Vector of URLs.
 */
package com.pelvinor.sbm.bizlogic.email;

import com.pelvinor.sbm.bizlogic.util.BLUtil;
import com.pelvinor.sbm.util.LoggerUtil;
import com.pelvinor.sbm.util.URLHexCoder;
import com.zalrador.common.Emailer.SendEmailRef;

import java.lang.reflect.Constructor;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public abstract class EmailAdapterSender {
  protected SendEmailRef sendEmail = null;

  protected boolean isEmailNotification = false;
  protected boolean isAssignTaskEmail = false;
  protected boolean isSuccessful = false;

  private String bizsiteURL = "";
  private String processInstanceName = "";
  private String processInstanceID = "";
  private String workstepName = "";
  private String workitemName = "";
  private String workitemID = "";
  private String performerName = "";
  private String performerEmailAddress = "";
  private String mailServer = "";
  private String fromAddress = "";
  private String workstepInstruction = "";
  private String systemMessage = "";
  private String documentRepositoryURL = "";

  /**
   * Keys here are matched exactly by prepareData, unlike the case-insensitive match on the
   * receiving side.
   */
  protected Hashtable processContextDataList = new Hashtable();
  protected Hashtable inputDataslotList = new Hashtable();
  protected Hashtable outputDataslotList = new Hashtable();

  /**
     * Constructor takes the mail server as a param for creating the email client.
     *
     * @param   mailServer   String
     * @exception Exception
     */
    public EmailAdapterSender(String mailServer) throws Exception
    {

        if (BLUtil.sendEmailClass != null) {
            Constructor oConstructor = BLUtil.sendEmailClass.getConstructor(new Class[]{String.class});
            Object sendEmailClassObject = oConstructor.newInstance(new Object[]{new String(mailServer)});
            this.sendEmail = (SendEmailRef) sendEmailClassObject;
        }
        else {
            // Unlike the receiver, which carries on with no client, a sender without a configured
            // client class fails at construction, so getMailSender is never null afterwards.
            throw new RuntimeException("EmailAdapterSender class can not work without sending email class");
        }

    }

  public abstract void prepareEmailSubject();
  public abstract void prepareEmailContent();

  /**
   * Must run after setProcessContextDataList and before the subject and content are prepared. Keys
   * that are absent leave a field at its previous value, which starts empty.
   */
  public final void prepareData() {
    Map.Entry entry = null;
    String key = null;

    Iterator i = processContextDataList.entrySet().iterator();
    while (i.hasNext()) {
      entry = (Map.Entry) i.next();
      key = (String) entry.getKey();
      if (key.equals("SYSTEMMESSAGE"))
        systemMessage = (String) entry.getValue();

      else if (key.equals("PROCESSINSTANCENAME"))
        processInstanceName = (String) entry.getValue();
      else if (key.equals("PROCESSINSTANCEID"))
        processInstanceID = (String) entry.getValue();
      else if (key.equals("WORKSTEPNAME"))
        workstepName = (String) entry.getValue();
      else if (key.equals("WORKITEMNAME"))
        workitemName = (String) entry.getValue();
      else if (key.equals("WORKITEMID"))
        workitemID = (String) entry.getValue();
      else if (key.equals("PERFORMERNAME"))
        performerName = (String) entry.getValue();
      else if (key.equals("PERFORMEREMAILADDRESS")) {
        performerEmailAddress = (String) entry.getValue();
        // Recipient, SMTP host and sender address go straight to the mail client as they are
        // found; the other values are only kept for the getters.
        getMailSender().setMailTo(performerEmailAddress);
      } else if (key.equals("MAILSERVER")) {
        mailServer = (String) entry.getValue();
        getMailSender().setSMTPHost(mailServer);
      } else if (key.equals("BIZSITEURL"))
        bizsiteURL = (String) entry.getValue();
      else if (key.equals("FROMADDRESS")) {
        fromAddress = (String) entry.getValue();
        getMailSender().setMailFrom(fromAddress);
      } else if (key.equals("WORKSTEPINSTRUCTION")) {
        workstepInstruction = (String) entry.getValue();
      }

      else if (key.equals("DOCUMENTREPOSITORYURL"))
        documentRepositoryURL = (String) entry.getValue();

      else if (key.equals("ISEMAILNOTIFICATION"))
        isEmailNotification = Boolean.valueOf((String) entry.getValue()).booleanValue();

      else if (key.equals("ISASSIGNTASKEMAIL"))
        isAssignTaskEmail = Boolean.valueOf((String) entry.getValue()).booleanValue();
    }
  }

  public final String getSystemMessage() {
    return systemMessage;
  }

  public final String getBizSiteURL() {
    return bizsiteURL;
  }

  public final boolean isEmailNotification() {
    return isEmailNotification;
  }

  public final boolean isAssginTaskEmail() {
    return isAssignTaskEmail;
  }

  public final String getWorkitemName() {
    return workitemName;
  }

  public final String getWorkitemID() {
    return workitemID;
  }

  public final String getWorkstepName() {
    return workstepName;
  }

  public final String getProcessInstanceName() {
    return processInstanceName;
  }

  public final String getProcessInstanceID() {
    return processInstanceID;
  }

  public final String getPerformerName() {
    return performerName;
  }

  public final String getPerformerEmailAddress() {
    return performerEmailAddress;
  }

  public final String getWorkstepInstruction() {
    return workstepInstruction;
  }

  public final String getDocumentRepositoryURL() {
    return documentRepositoryURL;
  }

  public Hashtable getInputDataslotList() {
    return inputDataslotList;
  }

  public Hashtable getOutputDataslotList() {
    return outputDataslotList;
  }

  /**
   * The input list is searched first, so a slot that appears in both lists reports its input type;
   * null means the name is in neither list.
   */
  public final String getDataslotType(String dsName) {
    String type;
    if ((type = getDataslotInfoFromHashtable(inputDataslotList, dsName, "type")) == null) {
      if ((type = getDataslotInfoFromHashtable(outputDataslotList, dsName, "type")) == null)
        return null;
    }
    return type;
  }

  /**
   * Same lookup order as getDataslotType, so a slot present in both lists returns its input value.
   */
  public final String getDataslotValue(String dsName) {
    String value;
    if ((value = getDataslotInfoFromHashtable(inputDataslotList, dsName, "value")) == null) {
      if ((value = getDataslotInfoFromHashtable(outputDataslotList, dsName, "value")) == null)
        return null;
    }
    return value;
  }

  public void setProcessContextDataList(Hashtable processContextDataList) {
    this.processContextDataList = processContextDataList;
  }

  public void setInputDataslotList(Hashtable inputDataslotList) {
    this.inputDataslotList = inputDataslotList;
  }

  public void setOutputDataslotList(Hashtable outputDataslotList) {
    this.outputDataslotList = outputDataslotList;
  }

  /**
   * Attaches DOCUMENT dataslots to email.
   * @return -   Hashtable of DOCUMENT dataslot names to their values
   */
  public Hashtable attachDataslotDocuments()
  {
    // Maps each DOCUMENT slot name to its value, and also hands each slot's URL list to the mail
    // client as attachments.
    Hashtable h = new Hashtable();
    String dsName = "";
    Vector v = null;
    Object o = null;

    if (!inputDataslotList.isEmpty())
    {
      Enumeration e = inputDataslotList.keys();
      while (e.hasMoreElements())
      {
          o = e.nextElement();
          dsName = (String) o;
          v = (Vector) inputDataslotList.get(o);

        // The h.get check means a name found in both lists is attached only once, using its input
        // entry, because the input list is scanned first.
        if ("DOCUMENT".equals(v.elementAt(0).toString()) &&
            h.get(dsName) == null)
        {
          h.put(dsName, v.elementAt(1));
          // Only entries with a third element carry URLs to attach; a two-element entry is
          // recorded in h but adds no file.
          if (v.size() > 2)
            attachDocument((Vector)v.elementAt(2));
        }
      }
    }

    if (!outputDataslotList.isEmpty())
    {
      Enumeration e = outputDataslotList.keys();
      while (e.hasMoreElements())
      {
          o = e.nextElement();
          dsName = (String) o;
          v = (Vector) outputDataslotList.get(o);

        if ("DOCUMENT".equals(v.elementAt(0).toString()) &&
            h.get(dsName) == null)
        {
          h.put(dsName, v.elementAt(1));
          if (v.size() > 2)
            attachDocument((Vector)v.elementAt(2));
        }
      }
    }

    return h;
  }

  private void attachDocument( Vector vURLs )
  {
    String docName;
    // Each URL is handled on its own, so one bad entry is logged and skipped without stopping the
    // rest.
    for (int x=0; x < vURLs.size(); x++)
    {
        try {
            URL docURL = (URL) vURLs.elementAt(x);
            docName = docURL.getFile();
            // Keeps only the text after the last slash; for example, the path
            // "/repo/docs/report.pdf" gives "report.pdf", which is then decoded before being used
            // as the attachment name.
            docName = docName.substring(docName.lastIndexOf('/') + 1);
            getMailSender().addFile(docURL, URLHexCoder.decode(docName));
        }
        catch( Throwable th ) {
            LoggerUtil.logStackTrace("Exception in <EmailAdapterSender:attachDocument()>",th , null);
        }
    }
  }

  /**
   * Scans all keys and compares each with equals rather than calling get directly. The what
   * argument picks element 0 for "type" or element 1 for "value"; any other word returns null.
   * dsName must be non-null.
   */
  private String getDataslotInfoFromHashtable(Hashtable h, String dsName, String what) {
    Vector v;
    Enumeration e = h.keys();
    while (e.hasMoreElements()) {
      Object o = e.nextElement();
      if (dsName.equals(o)) {
        v = (Vector) h.get(o);
        if ("type".equals(what)) {
          return (String) v.elementAt(0);
        } else if ("value".equals(what)) {
          return (String) v.elementAt(1);
        }
      }
    }
    return null;
  }


  public SendEmailRef getMailSender() {
    return sendEmail;
  }

  public void setMailTo(String emailAddr){
    getMailSender().setMailTo(emailAddr);
  }

  public void send() throws Exception {
    getMailSender().send();
  }

  /**
   * Delegates to the shared EmailUtil instance, so every sender uses one subject pattern.
   */
  public static String getSubjectPattern() {
    return EmailUtil.self().getSubjectPattern();
  }

  public void init() {
  }

  public void clean() {
  }

}
