/*
 * Handles an incoming reply email that completes or claims a BizLogic work item. The constructor
 * builds the mail client by reflection from BLUtil.sendEmailClass. Subclasses implement
 * processMessage, and processContextData must be filled before completeTask runs, since nothing in
 * this class sets it. completeTask connects to the server bean, reads the work item name,
 * performer and assign-task flag from that context, and then completes or assigns the item. Every
 * refusal, and some failures, are answered by replying to the stored message through
 * bounceEmailBack.
 */
package com.pelvinor.sbm.bizlogic.email;

import com.pelvinor.sbm.bizlogic.server.ejb.BLServer;
import com.pelvinor.sbm.bizlogic.server.ejb.BLServerHome;
import com.pelvinor.sbm.bizlogic.server.svo.WorkItem;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLUtil;
import com.pelvinor.sbm.bizlogic.util.BizLogicClientException;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.util.LoggerUtil;
import com.pelvinor.sbm.util.SBMControl;
import com.pelvinor.sbm.util.SBMHomeFactory;
import com.pelvinor.sbm.util.logger.SBMLogger;
import com.zalrador.common.Emailer.SendEmailRef;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

public abstract class EmailAdapterReceiver implements EmailAdapterReceiverInterface {
  protected SendEmailRef sendEmail = null;
  /**
   * This field is static, so every receiver instance shares one current message, and
   * bounceEmailBack replies to whichever message was stored last.
   */
  protected static Object msgObj = null;
  private String messageType = "MimeMessage";
  private String serverID = "";
  private SBMLogger logFileHandler = null;
  private BLServer blBean = null;
  private String mailServer = "";


  /**
   * Holds context values keyed by name, which completeTask reads regardless of case; it must be
   * non-null before that call.
   */
  protected Hashtable processContextData;
  /**
   * Holds output values handed to the work item when an assign-task email completes it; null or
   * empty means it completes without outputs.
   */
  protected Hashtable updatedOutputDSList;


  /**
   * Without a configured BLUtil.sendEmailClass, sendEmail stays null and mailServer stays empty,
   * so bounceEmailBack then sends nothing; the configured class needs a public constructor taking
   * one String.
   */
  public EmailAdapterReceiver(String mailServer) throws Exception {
    if (BLUtil.sendEmailClass != null) {
      Constructor oConstructor = BLUtil.sendEmailClass.getConstructor(new Class[] {String.class});
      Object sendEmailClassObject = oConstructor.newInstance(new Object[] {new String(mailServer)});
      this.sendEmail = (SendEmailRef)sendEmailClassObject;
      this.mailServer = mailServer;
    }
  }

  public final void setMessageType(String messageType) {
    this.messageType = messageType;
  }


  public final String getMessageType() {
    return this.messageType;
  }


  public final synchronized void setMessageObject(Object emailMessage) {
    msgObj = emailMessage;
  }


  public final Object getMessageObject() {
    return msgObj;
  }


  public final void setLogFileHandler() {
    this.logFileHandler = BLControl.logger;
  }


  public final Object getLogFileHandler() {
    return this.logFileHandler;
  }


  public final void setServerID(String serverID) {
    this.serverID = serverID;
  }


  public final String getServerID() {
    return this.serverID;
  }


  public void init() {
  }


  public abstract void processMessage() throws Exception;


  public void clean() {
  }


  /**
   * Runs after the message has been processed: it connects first, then scans the context, then
   * acts on the work item as a guest user.
   */
  public void completeTask() throws Exception {
    try {
      BLServerHome blBeanHome = (BLServerHome)
                                SBMHomeFactory.self().lookupHome(BLServerHome.class);
      blBean = blBeanHome.create();
    } catch (Throwable th) {
      // A failed lookup or create is answered to the sender first, then logged and rethrown so the
      // caller also sees the failure.
      bounceEmailBack("Can not connect to BizLogic Server, please try again later");
      LoggerUtil.logSOP("Connection Exception: " + serverID + th.getMessage());
      throw new Exception("Connect Exception: Can not connect to BizLogic Server " + serverID + ".");
    }
    String wiName = null;
    String performerName = null;
    boolean isAssignedTask = false;

    Map.Entry entry = null;
    String key = null;

    Iterator i = processContextData.entrySet().iterator();
    while (i.hasNext()) {
      entry = (Map.Entry) i.next();
      key = (String) entry.getKey();
      // Keys match in any case, so "WorkItemName" also counts; if the key is absent, wiName stays
      // null when it reaches getWorkItem.
      if (key.equalsIgnoreCase("WORKITEMNAME")) {
        wiName = (String) entry.getValue();
      } else if (key.equalsIgnoreCase("PERFORMERNAME")) {
        performerName = (String) entry.getValue();
      } else if (key.equalsIgnoreCase("ISASSIGNTASKEMAIL")) {
        // Only the text "true", in any letter case, marks this as an assign-task email; any other
        // value means false.
        isAssignedTask = "true".equalsIgnoreCase(entry.getValue().toString());
      }
    }

    try {
      Session session = blBean.connect(SBMControl.util.getGuestUser(),
                                       SBMControl.util.getGuestPasswd());
      WorkItem wi = blBean.getWorkItem(session, wiName);
      // Items without email support get a reply, and the method returns normally without throwing.
      if (!wi.getEmailSupport()) {
        bounceEmailBack("You cannot complete this task through email. Please read\n" +
                        "your email again carefully.\n" +
                        "************************************************************\n" +
                        "\n");
        return;
      }
      // Assign-task emails complete the item; other emails claim an unassigned item for
      // performerName, and an item that is already assigned is refused by reply.
      if (isAssignedTask) {

        // The outputs are copied into a new HashMap before being passed to complete.
        if (updatedOutputDSList != null && !updatedOutputDSList.isEmpty())
          wi.complete(new HashMap(updatedOutputDSList));
        else
          wi.complete();

      } else if (!wi.isAssigned()) {

        wi.assign(performerName);

      } else {
        bounceEmailBack("Workitem: " + wiName + " is already assigned.");
      }
    } catch (BizLogicClientException e) {
      bounceEmailBack("Can not process your email successfully, please check it and try again.");
    } catch (Throwable th) {
      LoggerUtil.logStackTrace("Exception in <EmailAdapterReceiver:completeTask()>", th, null);
      throw new Exception("Can not complete task " + wiName + " on BizLogic Server " + serverID + ".");
    }
  }

  /**
   * Errors while replying are logged and swallowed, so they never replace the error the caller is
   * already handling.
   */
  public void bounceEmailBack(String message) {
    try {
      if (sendEmail != null)
        sendEmail.reply(message, msgObj);
    } catch (Throwable th) {
      LoggerUtil.logStackTrace("Exception in <EmailAdapterReceiver:bounceEmailBack()>", th, null);
    }
  }


}
