/*
 * Builds and sends the workflow engine's notification emails. Most public send methods first check
 * a global switch and/or that the recipient address is non-null. They then format subject and body
 * through a per-locale message factory loaded from the bizlogicemail resource bundle, wrap the
 * text in an EmailMessage sent from the engine account, and pass it to Notify. Assigned and
 * available task mails can instead go to a pluggable EmailAdapterSender class, which is built by
 * reflection and fed a table of process facts plus input and output dataslot tables. The single
 * shared instance caches message factories per locale and, once loaded, the web host and servlet
 * roots used to build task links. Send failures come out of notify as BizLogicException, and
 * several callers log and swallow them when ignoreEmailErrors is set.
 */
package com.pelvinor.sbm.bizlogic.email;

import com.pelvinor.sbm.bizlogic.message.EmailMessage;
import com.pelvinor.sbm.bizlogic.server.Notify;
import com.pelvinor.sbm.bizlogic.server.WFAtomicInstance;
import com.pelvinor.sbm.bizlogic.server.WFAtomicWS;
import com.pelvinor.sbm.bizlogic.server.WFDataSlotInstance;
import com.pelvinor.sbm.bizlogic.server.WFDataslot;
import com.pelvinor.sbm.bizlogic.server.WFProcessContext;
import com.pelvinor.sbm.bizlogic.server.WFWorkstepInstance;
import com.pelvinor.sbm.bizlogic.server.dao.WorkItemDAO;
import com.pelvinor.sbm.bizlogic.server.ejb.WorkItemEBLocal;
import com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceEBLocal;
import com.pelvinor.sbm.bizlogic.util.BLConstants;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLUtil;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.dms.svo.Document;
import com.pelvinor.sbm.util.MessageFactory;
import com.pelvinor.sbm.util.ResourceUtil;
import com.pelvinor.sbm.util.SBMControl;
import com.pelvinor.sbm.util.SBMUtil;
import com.pelvinor.sbm.util.URLHexCoder;
import com.zalrador.userManager.User;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

/**
 * Process-wide singleton; the constructor is private, so obtain the instance through self().
 */
public class EmailComposer {

	/**
	 * Link settings cached by readProperties; all four stay null until the first link is built,
	 * then hold strings (possibly empty) so the configuration files are not read again.
	 */
	private String returnPage = null;

	/**
	 * Web host from SBMControl.util.getWebHost(); every link built by getWebAppURL starts with it.
	 */
	private String serverURL = null;

	/**
	 * Value of sbm.servletRoot from sbm.conf, used for private web-app links and for the BLPT
	 * fallback link.
	 */
	private String servletRoot = null;

	/**
	 * Value of bizsolo.http.alias from bizsolo.conf, used as the root for non-private web-app
	 * links.
	 */
	private String bizsoloServletRoot = null;

	/**
	 * One message factory per recipient locale; the concurrent map lets lookups skip the lock,
	 * while creation happens under a lock with a re-check.
	 */
	private final Map<Locale, MessageFactory> blEmailMsgFactories = new java.util.concurrent.ConcurrentHashMap<Locale, MessageFactory>();

	/**
	 * Shared instance, created lazily by self().
	 */
	private static EmailComposer self = null;

	/**
	 * Selector for getDataSlotsInfo, which compares against the literal 1, so INPUT picks input
	 * slots and any other value, including OUTPUT, picks output slots.
	 */
	private static final int INPUT = 1;

	private static final int OUTPUT = 2;

	private EmailComposer() {
	}

	/**
	 * Double-checked lazy creation: the unlocked test avoids locking once the instance exists, and
	 * the re-test inside the class lock stops two threads that both saw null from creating two
	 * instances.
	 */
	public static EmailComposer self() {
		if (self == null) {
			synchronized (EmailComposer.class) {
				if (self == null)
					self = new EmailComposer();
			}
		}
		return self;
	}

	/**
	 * Tells the given address that a sub-process of a work item has finished, with the outputs
	 * text placed in the body. Returns false without sending when task email is off or the address
	 * is null; otherwise returns notify's result, and notify throws BizLogicException if Notify
	 * fails.
	 */
	public boolean sendWorkitemSubprocessCompleted(String winame, String spname, String creator, // Performer
			String email, String outputs) {

		if (!BLUtil.self().isSendEmailForTask()) {
			return false;
		}

		boolean isSuccessful = false;

		if (email == null) {

			// A null address is only logged, with the creator named in the warning.
			BLControl.logger.warnKey("BizLogic_ERR_588",
					new Object[] { creator });
			isSuccessful = false;
		} else {

			String subject = getSubjectForWorkitemSubprocessCompleted(winame);
			String content = getMessageForWorkitemSubprocessCompleted(winame,
					spname, creator, outputs);
			// Sender is the engine account BLUtil.BLEMAILACCOUNT and there is exactly one
			// recipient; the same pattern recurs in every sender below.
			EmailMessage emsg = new EmailMessage(subject, content, null,
					new String[] { BLUtil.BLEMAILACCOUNT },
					new String[] { email });
			isSuccessful = notify(
					"EmailComposer.sendWorkitemSubprocessCompleted()", emsg);

			// The debug entry is written only after a successful send and records recipient,
			// subject and calling method.
			if (BLControl.util.DEBUG_ENGINE && isSuccessful) {
				BLControl.logger.debugKey(
						"BizLogic_ERR_932",
						new Object[] {
								email,
								subject,
								"EmailComposer:" + "sendWorkitemSubprocessCompleted(..)" });
			}
		}

		return isSuccessful;
	}

	/**
	 * Notifies the performer of an assigned work item. The performer is read before the null check
	 * because the warning names it. No task-email switch is checked here, so the decision rests
	 * with the adapter or EmailManager path chosen below.
	 */
	public boolean sendAssignedTask(WFProcessContext pCtx, long wiid,
			String emailAddr, String warning) {
		boolean isSuccessful = false;

		WorkItemEBLocal wieb = pCtx.getWorkItemEB(wiid);
		String wiPerformer = wieb.getPerformer();

		if (emailAddr == null) {
			BLControl.logger.warnKey("BizLogic_ERR_588",
					new Object[] { wiPerformer });
		} else {

			// A non-null BLUtil.senderClass means an adapter class is registered; the true flag
			// marks the mail as an assign-task mail in the process data table.
			if (BLUtil.senderClass != null) {
				// call server 'side logic adapter'
				isSuccessful = sendAssignedTaskFromUserEA(pCtx, wiid,
						wiPerformer, emailAddr, warning, true);
			} else {
				// Without an adapter, EmailManager composes and sends the mail and its result is
				// returned.
				isSuccessful = EmailManager.sendAssignedTask(pCtx, wiid,
						emailAddr, warning);
			}
		}
		return isSuccessful;
	}

	/**
	 * Drives the registered EmailAdapterSender through a fixed sequence: init, process data, input
	 * and output dataslot tables, prepareData, subject, content, recipient, send, and then clean
	 * in finally. The adapter class must have a public constructor taking one String, which
	 * receives the SMTP server name. Returns true unless the adapter could not be built or a step
	 * threw; those failures are logged, not rethrown.
	 */
	@SuppressWarnings("rawtypes")
	public boolean sendAssignedTaskFromUserEA(WFProcessContext pCtx, long wiid,
			String performer, String emailAddr, String warning,
			boolean isAssignTaskEmail) {

		boolean isSuccessful = true;

		// Read registered email adapter and its property
		WorkItemEBLocal wieb = pCtx.getWorkItemEB(wiid);
		long wsid = wieb.getWorkStepID();
		// Process data is gathered outside any try block, so a failure in collectProcessData
		// reaches the caller instead of being logged here.
		Hashtable processContextDataList = collectProcessData(pCtx, wiid,
				performer, emailAddr, warning, isAssignTaskEmail);

		Object oSender = null;
		EmailAdapterSender adapterSender = null;
		Constructor oConstructor = null;

		try {
			// Reflection failures, such as a missing String constructor, an instantiation error,
			// or a class that is not an EmailAdapterSender, are logged and leave adapterSender
			// null, which the next block reports as a failed send.
			oConstructor = BLUtil.senderClass.getConstructor(String.class);
			oSender = oConstructor.newInstance(new String(SBMControl.util.SMTPServer));
			adapterSender = (EmailAdapterSender) oSender;
		} catch (Exception ex) {
			BLControl.logger.errorKey("BizLogic_ERR_3814",
					"EmailComposer.sendAssignedTaskFromUserEA", ex,
					new Object[] { BLUtil.senderClass });
		}

		try {
			if (adapterSender != null) {
				// The data lists are supplied before any prepare step runs, and the recipient is
				// set only just before send.
				adapterSender.init();
				adapterSender.setProcessContextDataList(processContextDataList);
				adapterSender.setInputDataslotList(getDataSlotsInfo(pCtx, wsid,
						INPUT));
				adapterSender.setOutputDataslotList(getDataSlotsInfo(pCtx,
						wsid, OUTPUT));
				adapterSender.prepareData();
				adapterSender.prepareEmailSubject();
				adapterSender.prepareEmailContent();
				adapterSender.setMailTo(emailAddr);
				adapterSender.send();
			} else {
				// No adapter instance exists here, so nothing is sent and the send error is logged
				// without an exception.
				isSuccessful = false;
				BLControl.logger.errorKey("BizLogic_ERR_3815",
						"EmailComposer.sendAssignedTaskFromUserEA", null,
						new Object[] { emailAddr, wiid });
			}
		} catch (Exception e) {
			isSuccessful = false;
			BLControl.logger.errorKey("BizLogic_ERR_3815",
					"EmailComposer.sendAssignedTaskFromUserEA", e, new Object[] {
							emailAddr, wiid });
		} finally {
			// clean runs after success and failure alike whenever an adapter instance was created.
			if (adapterSender != null) {
				adapterSender.clean();
			}
		}
		return isSuccessful;
	}

	/**
	 * This method prepares a Hashtable containing container of dataslots(either
	 * input or output). Each record in the Hashtable consists of dataslot name
	 * as key and a Vector containing, dataslot data type, dataslot data or
	 * document names (in case of dataslot data type of document), dataslot documents
	 * (in case of dataslot data type of document) and dataslot choices (in case
	 * data type having choices). Each record may have 2 or 3 element in Vector
	 * depending on the data type of dataslot
	 * 
	 * @param pCtx
	 *            - Process context
	 * @param wsid
	 *            - workstep table id
	 * @param type
	 *            - 1 for input dataslots, otherwise output dataslots
	 * @return Hashtable containing data, documents or choices for each dataslot
	 */
	private Hashtable getDataSlotsInfo(WFProcessContext pCtx, long wsid, int type) {
		HashMap hm = null;
		// Only the literal 1 selects input slot values; every other type value reads output slot
		// values.
		if (type == 1) {
			hm = WFWorkstepInstance.single().getInputSlotValueByName(
					pCtx, wsid);
		} else {
			hm = WFWorkstepInstance.single()
					.getOutputSlotValueByName(pCtx, wsid);
		}
		Hashtable ht = new Hashtable();
		// Null or empty slot maps give an empty table, so the adapter still receives a table
		// rather than null.
		if (hm == null || hm.isEmpty()) {
			// return an empty Hashtable
			return ht;
		}
		// Once slots exist, the table is sized to the slot count.
		ht = new Hashtable(hm.size());
		String dsname = null;
		Object dsvalue = null;
		Map.Entry entry = null;
		WFDataslot ds = null;
		Vector v = null;
		Iterator i = hm.entrySet().iterator();
		while (i.hasNext()) {
			entry = (Map.Entry) i.next();
			dsname = (String) entry.getKey();
			dsvalue = entry.getValue();

			// Slot metadata comes from the workstep definition, looked up by the slot's name.
			ds = pCtx.getWorkstep(wsid).getDataslot(dsname);
			// Each vector starts as [type, value]; a null value is stored as the text NULL. For
			// example, a slot holding 42 gives [type, "42"].
			v = new Vector(3);
			v.addElement(ds.getType());
			if (dsvalue != null) {
				v.addElement(dsvalue.toString());
			} else {
				v.addElement("NULL");
			}
			// For document slots with at least one document, element 1 is replaced by a
			// StringBuffer of names, each followed by a comma (documents a and b give "a,b,"), and
			// the Document objects are appended as element 2.
			if (ds.isDocument()) {
				// Documents are fetched through the process context using the slot name.
				List<Document> docList = WFDataSlotInstance.self()
						.getDocumentList(pCtx, dsname);
				if (docList != null && !docList.isEmpty()) {
					StringBuffer docNames = new StringBuffer(100);
					Vector<Document> docs = new Vector<Document>(docList.size());
					Document item = null;
					for (Iterator<Document> it = docList.iterator(); it
							.hasNext();) {
						item = it.next();
						docNames.append(item.getName()).append(",");
						docs.addElement(item);
					}
					v.setElementAt(docNames, 1);
					v.addElement(docs);
				}
			} else if (ds.hasChoices()) {
				Vector choices = ds.getChoices();
				if (choices != null && !choices.isEmpty()) {
					v.addElement(choices);
				}
			}
			ht.put(dsname, v);
		}

		return ht;
	}

	/**
	 * This method prepares a Hashtable containing some known information about
	 * a Process and its execution environment in the current PIID. These data
	 * can be used in email message.
	 * 
	 * @param pCtx
	 *            - Process context
	 * @param wiid
	 *            - workitem table id
	 * @param performer
	 *            - Performer Name
	 * @param performerEmailAddress
	 *            - EmailId of Performer
	 * @param warning
	 *            - Warning Message if any
	 * @param isAssignTaskEmail
	 *            - is assign task to be sent
	 * @return Hashtable containing *static* information about the Process and
	 *         its execution environment
	 */
	private Hashtable collectProcessData(WFProcessContext pCtx, long wiid,
			String performer, String performerEmailAddress, String warning,
			boolean isAssignTaskEmail) {

		// Optional inputs that are null are stored as the text <NULL>, because Hashtable rejects
		// null values.
		Hashtable processContextDataList = new Hashtable();

		// get workitem instance information
		WorkItemEBLocal wieb = pCtx.getWorkItemEB(wiid);
		// The work item's workstep id selects the definition, which is cast to WFAtomicWS for its
		// name, instruction and email flag.
		long wsid = wieb.getWorkStepID();

		// get WFAtomicWS information
		WFAtomicWS ws = (WFAtomicWS) pCtx.getWorkstep(wsid);

		if (warning != null) {
			BLConstants.single();
			processContextDataList.put("SYSTEMMESSAGE", warning);
		} else {
			BLConstants.single();
			processContextDataList.put("SYSTEMMESSAGE", "<NULL>");
		}
		BLConstants.single();
		// Process and work item identifiers; numeric ids are stored as decimal strings.
		processContextDataList.put("PROCESSINSTANCENAME",
				pCtx.getProcessInstanceName());
		BLConstants.single();
		processContextDataList.put("PROCESSINSTANCEID",
				String.valueOf(pCtx.getProcessInstanceID()));
		BLConstants.single();
		processContextDataList.put("WORKSTEPNAME", ws.getName());
		BLConstants.single();
		processContextDataList.put("WORKITEMNAME", wieb.getName());
		BLConstants.single();
		processContextDataList.put("WORKITEMID",
				String.valueOf(wieb.getId()));

		if (performer != null) {
			BLConstants.single();
			processContextDataList.put("PERFORMERNAME", performer);
		} else {
			BLConstants.single();
			processContextDataList.put("PERFORMERNAME", "<NULL>");
		}

		if (performerEmailAddress != null) {
			BLConstants.single();
			processContextDataList.put("PERFORMEREMAILADDRESS",
					performerEmailAddress);
		} else {
			BLConstants.single();
			processContextDataList.put("PERFORMEREMAILADDRESS", "<NULL>");
		}

		BLConstants.single();
		// Server-wide settings: SMTP host, site login URL and the engine's sender account.
		processContextDataList.put("MAILSERVER", SBMControl.util.SMTPServer);
		BLConstants.single();
		processContextDataList.put("BIZSITEURL",
				SBMControl.util.BizSiteLoginURL);
		BLConstants.single();
		processContextDataList.put("FROMADDRESS", BLUtil.BLEMAILACCOUNT);
		String instruction = ws.getInstruction();

		// A workstep without an instruction is given the <NULL> placeholder like the other
		// optional values.
		if (instruction == null) {
			BLConstants.single();
			processContextDataList.put("WORKSTEPINSTRUCTION", "<NULL>");
		} else {
			BLConstants.single();
			processContextDataList.put("WORKSTEPINSTRUCTION", instruction);
		}

		BLConstants.single();
		processContextDataList.put("DOCUMENTREPOSITORYURL",
				SBMControl.util.docServerURL);

		// ISEMAILNOTIFICATION is set to "false" when the workstep's email support flag is true and
		// to "true" when it is false.
		if (ws.getEmailSupport()) {
			BLConstants.single();
			processContextDataList.put("ISEMAILNOTIFICATION", "false");
		} else {
			BLConstants.single();
			processContextDataList.put("ISEMAILNOTIFICATION", "true");
		}

		// Marks whether the mail comes from the assign-task path (true) or the available-task path
		// (false).
		if (isAssignTaskEmail) {
			BLConstants.single();
			processContextDataList.put("ISASSIGNTASKEMAIL", "true");
		} else {
			BLConstants.single();
			processContextDataList.put("ISASSIGNTASKEMAIL", "false");
		}

		return processContextDataList;
	}

	/**
	 * Same routing as sendAssignedTask, for a task made available to a performer; the adapter path
	 * gets an empty warning and false for isAssignTaskEmail, and the warning on a null address
	 * names performerId.
	 */
	public boolean sendAvailableTask(WFProcessContext pCtx, long wiid,
			String performerEmail, String performerId) {
		boolean isSuccessful = false;

		if (performerEmail == null) {
			BLControl.logger.warnKey("BizLogic_ERR_588",
					new Object[] { performerId });
		} else {

			if (BLUtil.senderClass != null) {
				// call server 'side logic adapter'
				isSuccessful = sendAssignedTaskFromUserEA(pCtx, wiid,
						performerId, performerEmail, "", false);
			} else {
				isSuccessful = EmailManager.sendAvailableTask(pCtx, wiid,
						performerEmail, performerId);
			}
		}
		return isSuccessful;
	}

	/**
	 * Sends due-date mails for a workstep instance. Type 102 instances fan out over their work
	 * items: each item not in state 31 gets a mail to emailAddress and a second, performer-worded
	 * mail to the performer's EMAIL attribute. Other instances send one mail about
	 * process::workstep unless the instance is in state 21. Returns the result of the last send
	 * attempted, or false if none was attempted.
	 */
	public boolean sendDueDate(WFProcessContext pCtx, long wsid,
			String emailAddress) {

		if (!BLUtil.self().isSendEmailForTask()) {
			return false;
		}

		boolean isSuccessful = false;

		if (emailAddress == null) {
			BLControl.logger.warnKey("BizLogic_ERR_588",
					new Object[] { emailAddress });
		} else {
			String subject = null;
			String content = null;

			WorkStepInstanceEBLocal wsieb = pCtx.getWorkstepInstanceEB(wsid);
			int type = wsieb.getType();

			BLConstants consts = BLControl.consts;

			if (type == 102) {
				Vector wiids = WorkItemDAO.getIDByWorkStepInstance(
						pCtx.getProcessInstanceID(), wsid, -1);
				// The ids are walked from the end; isSuccessful is overwritten for each item, so
				// only the last handled item decides the return value.
				for (int ix = wiids.size() - 1; ix >= 0; ix--) {
					long wiid = ((Long) wiids.elementAt(ix)).longValue();

					WorkItemEBLocal wieb = pCtx.getWorkItemEB(wiid);

					String performer = wieb.getPerformer();

					int state = wieb.getState();
					BLConstants wiConsts = BLControl.consts;

					if (state != 31) {
						// The first mail uses the non-performer wording (false) and goes to
						// emailAddress.
						subject = getSubjectForTaskDue(wieb.getName());

						content = getMessageForTaskDue(wieb.getName(),
								performer, false);
						EmailMessage emsg = new EmailMessage(subject, content,
								null, new String[] { BLUtil.BLEMAILACCOUNT },
								new String[] { emailAddress });
						isSuccessful = notify("EmailComposer.sendDueDate()",
								emsg);

						// The performer's user record supplies the address for the second mail; a
						// missing EMAIL attribute is logged and counted as a failure.
						User user = BLUtil.getUser(performer);
						String performerEmail = user.getAttribute("EMAIL");
						if (performerEmail == null) {
							BLControl.logger.warnKey(
									"BizLogic_ERR_588",
									new Object[] { performer });
							isSuccessful = false;
						} else {
							content = getMessageForTaskDue(wieb.getName(),
									performer, true);
							emsg = new EmailMessage(subject, content, null,
									new String[] { BLUtil.BLEMAILACCOUNT },
									new String[] { performerEmail });
							isSuccessful = notify(
									"EmailComposer.sendDueDate()", emsg);
							if (BLControl.util.DEBUG_ENGINE && isSuccessful) {
								BLControl.logger.debugKey(
										"BizLogic_ERR_932",
										new Object[] {
												performerEmail,
												subject,
												"EmailComposer:"
														+ "sendDueDate(..)" });
							}
						}
					}
				}
			} else {
				int state = wsieb.getState();
				BLConstants stateConsts = BLControl.consts;

				if (state != 21) {
					// The task name joins process instance and workstep names; for example,
					// instance Order7 and workstep Approve give Order7::Approve.
					String taskName = pCtx.getProcessInstanceName() + "::"
							+ wsieb.getName();
					subject = getSubjectForTaskDue(taskName);
					content = getMessageForTaskDue(taskName,
							wsieb.getPerformer(), false);
					EmailMessage emsg = new EmailMessage(subject, content,
							null, new String[] { BLUtil.BLEMAILACCOUNT },
							new String[] { emailAddress });

					isSuccessful = notify("EmailComposer.sendDueDate()", emsg);

					if (BLControl.util.DEBUG_ENGINE && isSuccessful) {
						BLControl.logger.debugKey(
								"BizLogic_ERR_932",
								new Object[] { emailAddress, subject,
										"EmailComposer:" + "sendDueDate(..)" });
					}
				}
			}

		}

		return isSuccessful;
	}

	/**
	 * Reports a suspended work item, with the same looked-up text used as both subject and body;
	 * it is gated by the task-email switch.
	 */
	public boolean sendWISuspendProblem(WFProcessContext pCtx, long wiid,
			String emailAddress) {

		if (!BLUtil.self().isSendEmailForTask()) {
			return false;
		}

		boolean isSuccessful = false;

		if (emailAddress == null) {
			BLControl.logger.warnKey("BizLogic_ERR_588",
					new Object[] { emailAddress });
		} else {

			WorkItemEBLocal wieb = pCtx.getWorkItemEB(wiid);
			// subject and content
			String subject = getBLEmailMessageFactory(null).lookup(
					"BLEMAIL_MSG_024",
					new Object[] { wieb.getName(),
							pCtx.getProcessInstanceName() }, false);

			EmailMessage emsg = new EmailMessage(subject, subject, null,
					new String[] { BLUtil.BLEMAILACCOUNT },
					new String[] { emailAddress });
			isSuccessful = notify("EmailComposer.sendWISuspendProblem()", emsg);

			if (BLControl.util.DEBUG_ENGINE && isSuccessful) {
				BLControl.logger.debugKey(
						"BizLogic_ERR_932",
						new Object[] { emailAddress, subject,
								"EmailComposer:" + "sendWISuspendProblem(..)" });
			}
		}

		return isSuccessful;
	}

	/**
	 * Reports a workstep failure, with the stack trace of th in the body; gated by
	 * sendEmailOnError rather than the task-email switch.
	 */
	public boolean sendEPProblem(WFProcessContext pCtx, long wsid,
			String emailAddress, Throwable th, String reason) {

		if (!BLControl.util.sendEmailOnError) {
			return false;
		}

		boolean isSuccessful = false;

		if (emailAddress == null) {
			BLControl.logger.warnKey("BizLogic_ERR_588",
					new Object[] { emailAddress });
		} else {
			WorkStepInstanceEBLocal wsieb = pCtx.getWorkstepInstanceEB(wsid);

			String subject = getSubjectForEPProblem(wsieb.getName(),
					pCtx.getProcessInstanceName());
			// SBMUtil.getStackTrace renders th, and getMessageForEPProblem appends the trace
			// section only when that result is non-null.
			String content = getMessageForEPProblem(
					pCtx.getProcessInstanceName(), wsieb.getName(),
					wsieb.getPerformer(), SBMUtil.getStackTrace(th));
			EmailMessage emsg = new EmailMessage(subject, content, null,
					new String[] { BLUtil.BLEMAILACCOUNT },
					new String[] { emailAddress });

			// When ignoreEmailErrors is set, send errors are logged and swallowed and the result
			// stays false. Otherwise a BizLogicException is rethrown as is and any other Throwable
			// is wrapped under BizLogic_ERR_3565.
			try {
				isSuccessful = notify("EmailComposer.sendEPProblem()", emsg);
			} catch (BizLogicException e) {
				if (BLUtil.self().ignoreEmailErrors) {
					logError(e, "EmailComposer.sendEPProblem()");
				} else
					throw e;
			} catch (Throwable ex) {
				if (BLUtil.self().ignoreEmailErrors) {
					logError(ex, "EmailComposer.sendEPProblem()");
				} else {
					throw new BizLogicException("BizLogic_ERR_3565",
							"EmailComposer.sendEPProblem()", ex);
				}
			}

			if (BLControl.util.DEBUG_ENGINE && isSuccessful) {
				BLControl.logger.debugKey(
						"BizLogic_ERR_932",
						new Object[] { emailAddress, subject,
								"EmailComposer:" + "sendEPProblem(..)" });
			}
		}

		return isSuccessful;
	}

	/**
	 * Reports a suspended workstep instance. The body is chosen by suspend state: 1, 2 and 4 each
	 * map to their own bundle key, and any other state reuses the subject as the body. A type 107
	 * instance in suspend state 3 is handed entirely to sendEPProblem.
	 */
	public boolean sendWSSuspendProblem(WFProcessContext pCtx, long wsid,
			String emailAddress, Throwable th, String reason) {

		if (!BLControl.util.sendEmailOnError) {
			return false;
		}

		boolean isSuccessful = false;

		if (emailAddress == null) {
			BLControl.logger.warnKey("BizLogic_ERR_588",
					new Object[] { emailAddress });
		} else {
			WorkStepInstanceEBLocal wsieb = pCtx.getWorkstepInstanceEB(wsid);

			int suspendState = wsieb.getSuspendState();
			String piName = pCtx.getProcessInstanceName();
			String wsName = wsieb.getName();
			// subject and content
			String subject = getBLEmailMessageFactory(null).lookup(
					"BLEMAIL_MSG_025", new Object[] { wsName, piName }, false);
			String content = subject;

			int type = wsieb.getType();
			BLConstants consts = BLControl.consts;
			// The delegation returns sendEPProblem's result directly, so that case never reaches
			// the send below.
			if (type == 107) {
				BLConstants suspendConsts = BLControl.consts;
				if (suspendState == 3) {
					return sendEPProblem(pCtx, wsid, emailAddress, th, reason);
				}
			}

			BLConstants.single();
			if (suspendState == 1) {
				content = getBLEmailMessageFactory(null).lookup(
						"BLEMAIL_MSG_029", new Object[] { wsName, piName },
						false);
			} else {
				BLConstants.single();
				if (suspendState == 2) {
					content = getBLEmailMessageFactory(null).lookup(
							"BLEMAIL_MSG_030", new Object[] { wsName, piName },
							false);
				} else {
					BLConstants.single();
					if (suspendState == 4) {
						content = getBLEmailMessageFactory(null).lookup(
								"BLEMAIL_MSG_031",
								new Object[] { wsName, piName }, false);
					}
				}
			}

			EmailMessage emsg = new EmailMessage(subject, content, null,
					new String[] { BLUtil.BLEMAILACCOUNT },
					new String[] { emailAddress });

			try {
				isSuccessful = notify("EmailComposer.sendWSSuspendProblem()",
						emsg);
			} catch (BizLogicException e) {
				if (BLUtil.self().ignoreEmailErrors) {
					logError(e, "EmailComposer.sendWSSuspendProblem()");
				} else
					throw e;
			} catch (Throwable ex) {
				if (BLUtil.self().ignoreEmailErrors) {
					logError(ex, "EmailComposer.sendWSSuspendProblem()");
				} else {
					throw new BizLogicException("BizLogic_ERR_3565",
							"EmailComposer.sendWSSuspendProblem()", ex);
				}
			}

			if (BLControl.util.DEBUG_ENGINE && isSuccessful) {
				BLControl.logger.debugKey(
						"BizLogic_ERR_932",
						new Object[] { emailAddress, subject,
								"EmailComposer:" + "sendWSSuspendProblem(..)" });
			}
		}

		return isSuccessful;
	}

	/**
	 * Process-instance suspend notice with the subject doubling as the body; gated by the
	 * task-email switch, with the same error handling as the workstep variant.
	 */
	public boolean sendPISuspendProblem(String emailAddress, String piName) {

		if (!BLUtil.self().isSendEmailForTask()) {
			return false;
		}

		boolean isSuccessful = false;

		if (emailAddress == null) {
			BLControl.logger.warnKey("BizLogic_ERR_588",
					new Object[] { emailAddress });
		} else {
			String subject = getBLEmailMessageFactory(null).lookup(
					"BLEMAIL_MSG_026", new Object[] { piName }, false);

			EmailMessage emsg = new EmailMessage(subject, subject, null,
					new String[] { BLUtil.BLEMAILACCOUNT },
					new String[] { emailAddress });
			try {
				isSuccessful = notify("EmailComposer.sendPISuspendProblem()",
						emsg);
			} catch (BizLogicException e) {
				if (BLUtil.self().ignoreEmailErrors) {
					logError(e, "EmailComposer.sendPISuspendProblem()");
				} else
					throw e;
			} catch (Throwable ex) {
				if (BLUtil.self().ignoreEmailErrors) {
					logError(ex, "EmailComposer.sendPISuspendProblem()");
				} else {
					throw new BizLogicException("BizLogic_ERR_3565",
							"EmailComposer.sendWSSuspendProblem()", ex);
				}
			}
			if (BLControl.util.DEBUG_ENGINE && isSuccessful) {
				BLControl.logger.debugKey(
						"BizLogic_ERR_932",
						new Object[] { emailAddress, subject,
								"EmailComposer:" + "sendPISuspendProblem(..)" });
			}
		}
		return isSuccessful;
	}

	/**
	 * Passes an empty error message, so the body becomes the subject followed by a newline.
	 */
	public boolean sendBLSuspendProblem(String emailAddress) {
		return sendBLSuspendProblem(emailAddress, "");
	}

	/**
	 * Server-level suspend notice keyed by BLControl.serverID. A non-null errMessage is appended
	 * after a newline; a null one leaves the body equal to the subject. Failures from notify
	 * propagate as BizLogicException.
	 */
	public boolean sendBLSuspendProblem(String emailAddress, String errMessage) {

		if (!BLControl.util.sendEmailOnError) {
			return false;
		}

		boolean isSuccessful = false;

		if (emailAddress == null) {
			BLControl.logger.warnKey("BizLogic_ERR_588",
					new Object[] { emailAddress });
		} else {
			String subject = getBLEmailMessageFactory(null).lookup(
					"BLEMAIL_MSG_027", new Object[] { BLControl.serverID },
					false);
			String content = subject;
			if (errMessage != null) {
				content = content + '\n' + errMessage;
			}
			EmailMessage emsg = new EmailMessage(subject, content, null,
					new String[] { BLUtil.BLEMAILACCOUNT },
					new String[] { emailAddress });

			isSuccessful = notify("EmailComposer.sendBLSuspendProblem()", emsg);

			if (BLControl.util.DEBUG_ENGINE && isSuccessful) {
				BLControl.logger.debugKey(
						"BizLogic_ERR_932",
						new Object[] { emailAddress, subject,
								"EmailComposer:" + "sendBLSuspendProblem(..)" });
			}
		}
		return isSuccessful;
	}

	/**
	 * Resume notice sent under the same sendEmailOnError switch as the suspend notice, with the
	 * subject repeated as the body.
	 */
	public boolean sendBLResumed(String emailAddress) {
		if (!BLControl.util.sendEmailOnError) {
			return false;
		}

		boolean isSuccessful = false;

		if (emailAddress == null) {
			BLControl.logger.warnKey("BizLogic_ERR_588",
					new Object[] { emailAddress });
		} else {
			String subject = getBLEmailMessageFactory(null).lookup(
					"BLEMAIL_MSG_028", new Object[] { BLControl.serverID },
					false);
			EmailMessage emsg = new EmailMessage(subject, subject, null,
					new String[] { BLUtil.BLEMAILACCOUNT },
					new String[] { emailAddress });
			isSuccessful = notify("EmailComposer.sendBLResumed()", emsg);

			if (BLControl.util.DEBUG_ENGINE && isSuccessful) {
				BLControl.logger.debugKey(
						"BizLogic_ERR_932",
						new Object[] { emailAddress, subject,
								"EmailComposer:" + "sendBLResumed(..)" });
			}
		}
		return isSuccessful;
	}

	/**
	 * Reports a manager-related problem for a process template and work item; no global switch is
	 * checked, and the warning on a null address names the manager.
	 */
	public boolean sendMgrProblem(String emailAddress, String ptname,
			String winame, String manager) {
		boolean isSuccessful = false;

		if (emailAddress == null) {
			BLControl.logger.warnKey("BizLogic_ERR_588",
					new Object[] { manager });
		} else {
			String subject = getSubjectForMgrProblem(manager);
			String content = getMessageForMgrProblem(ptname, winame, manager);
			EmailMessage emsg = new EmailMessage(subject, content, null,
					new String[] { BLUtil.BLEMAILACCOUNT },
					new String[] { emailAddress });
			isSuccessful = notify("EmailComposer.sendMgrProblem()", emsg);

			if (BLControl.util.DEBUG_ENGINE && isSuccessful) {
				BLControl.logger.debugKey("BizLogic_ERR_932", new Object[] {
						emailAddress, subject,
						"EmailComposer:" + "sendMgrProblem(..)" });
			}
		}

		return isSuccessful;
	}

	/**
	 * Sends the caller's subject and content unchanged. A null address throws BizLogicException
	 * instead of being logged, and Notify is called directly, so its failures are not wrapped by
	 * notify.
	 */
	public boolean sendEmailForJavaScript(String emailAddress, String subject,
			String content) {

		boolean isSuccessful = false;

		if (emailAddress == null) {
			throw new BizLogicException("BizLogic_ERR_661",
					"EmailComposer::sendEmailForJavaScript", 
					new Object[] { emailAddress });
		} else {
			EmailMessage emsg = new EmailMessage(subject, content, null,
					new String[] { BLUtil.BLEMAILACCOUNT },
					new String[] { emailAddress });
			isSuccessful = Notify.self().send(emsg);

			if (BLControl.util.DEBUG_ENGINE && isSuccessful) {
				BLControl.logger.debugKey(
						"BizLogic_ERR_932",
						new Object[] { emailAddress, subject,
								"EmailComposer:"
										+ "sendEmailForJavaScript(..)" });
			}
		}

		return isSuccessful;
	}

	/**
	 * Work-item variant: reports an invalid performer using locale-specific subject and body built
	 * from the process, workstep and work item names.
	 */
	public boolean sendInvalidPerformer(String piname, String wsname,
			String winame, String performer, boolean availFor,
			String emailAddress, Locale recipientLocale) {

		boolean isSuccessful = false;

		if (emailAddress == null) {
			BLControl.logger.warnKey("BizLogic_ERR_588",
					new Object[] { performer });
		} else {
			String subject = getSubjectForInvalidPerformer(performer,
					availFor, recipientLocale);
			String content = getMessageForInvalidPerformer(piname, wsname,
					winame, performer, recipientLocale);
			EmailMessage emsg = new EmailMessage(subject, content, null,
					new String[] { BLUtil.BLEMAILACCOUNT },
					new String[] { emailAddress });
			isSuccessful = notify(
					"EmailComposer.sendInvalidPerformer(S, S, S, S, b, S)",
					emsg);

			if (BLControl.util.DEBUG_ENGINE && isSuccessful) {
				BLControl.logger.debugKey(
						"BizLogic_ERR_932",
						new Object[] { emailAddress, subject,
								"EmailComposer:"
										+ "sendInvalidPerformer(..)" });
			}
		}

		return isSuccessful;
	}

	/**
	 * Wraps the single performer in a one-element vector and defers to the vector overload, whose
	 * size check turns it back into the singular wording.
	 */
	public boolean sendInvalidPerformer(String piname, String wsname,
			String performer, boolean availFor, String emailAddress,
			Locale recipientLocale) {
		Vector perfs = new Vector();
		perfs.add(performer);
		return sendInvalidPerformer(piname, wsname, perfs, availFor,
				emailAddress, recipientLocale);
	}

	 /**
	  * Reports one or more invalid performers for a workstep. Subject and body use singular keys
	  * when the vector has exactly one entry and plural keys otherwise; send errors follow
	  * ignoreEmailErrors.
	  */
	 public boolean sendInvalidPerformer(String piname, String wsname,
			 Vector performers, boolean availFor, String emailAddress,
			 Locale recipientLocale){
		 boolean isSuccessful = false;
		 if (emailAddress == null){
		 BLControl.logger.warnKey("BizLogic_ERR_588",
		 new Object[] { performers });
		 } else {
		 String subject = getSubjectForInvalidPerformer(performers, availFor, recipientLocale);
		 // With several performers, such as [a, b], the body's first argument is the vector's
		 // toString text "[a, b]".
		 String content = getMessageForInvalidPerformer(piname, wsname, performers, recipientLocale);
		 
		 EmailMessage emsg = new EmailMessage(subject, content, null,
		 new String[] { BLUtil.BLEMAILACCOUNT },
		 new String[] { emailAddress });
		 try {
		 isSuccessful = notify("EmailComposer.sendInvalidPerformer(S, S, V, b, S)", emsg);
		 } catch (BizLogicException e) {
			if (BLUtil.self().ignoreEmailErrors) {
				logError(e, "EmailComposer.sendInvalidPerformer()");
			} else
				throw e;
		} catch (Throwable ex) {
			if (BLUtil.self().ignoreEmailErrors) {
				logError(ex, "EmailComposer.sendInvalidPerformer()");
			} else {
				throw new BizLogicException("BizLogic_ERR_3565",
						"EmailComposer.sendInvalidPerformer()", ex);
			}
		}
		 
		 
		 if (BLControl.util.DEBUG_ENGINE && isSuccessful) {
		 BLControl.logger.debugKey("BizLogic_ERR_932", new Object[] {
		 emailAddress, subject,
		 "EmailComposer:" + "sendInvalidPerformer(..)" });
		 }
		 }
		 
		 return isSuccessful;
	}
		

	/**
	 * Mails performerEmail, in the recipient's locale, about a work item; the subject carries the
	 * fixed word assigned and performerId. The warning on a null address names performerAvailable.
	 */
	public boolean sendAvailChangeToAssign(WFProcessContext pCtx, long wiid,
			String performerEmail, Locale recipientLocale, String performerId,
			String performerAvailable) {
		boolean isSuccessful = false;

		if (performerEmail == null) {
			BLControl.logger.warnKey("BizLogic_ERR_588",
					new Object[] { performerAvailable });
		} else {
			WorkItemEBLocal wieb = pCtx.getWorkItemEB(wiid);
			String wiName = wieb.getName();
			String subject = getSubjectForAvailChangeToAssign(wiName,
					performerId, recipientLocale);
			String content = getMessageForAvailChangeToAssign(wiName,
					performerId, performerAvailable, recipientLocale);

			EmailMessage emsg = new EmailMessage(subject, content, null,
					new String[] { BLUtil.BLEMAILACCOUNT },
					new String[] { performerEmail });
			try {
				isSuccessful = notify("EmailComposer.sendAvailChangeToAssign()",
						emsg);
			} catch (BizLogicException e) {
				if (BLUtil.self().ignoreEmailErrors) {
					logError(e, "EmailComposer.sendAvailChangeToAssign()");
				} else
					throw e;
			} catch (Throwable ex) {
				if (BLUtil.self().ignoreEmailErrors) {
					logError(ex, "EmailComposer.sendAvailChangeToAssign()");
				} else {
					throw new BizLogicException("BizLogic_ERR_3565",
							"EmailComposer.sendAvailChangeToAssign()", ex);
				}
			}
			if (BLControl.util.DEBUG_ENGINE && isSuccessful) {
				BLControl.logger.debugKey("BizLogic_ERR_932", new Object[] {
						performerEmail, subject,
						"EmailComposer:" + "sendAvailChangeToAssign(..)" });
			}
		}
		return isSuccessful;
	}

	/**
	 * Tells replyto, in the recipient's locale, that performerId completed the named work item;
	 * gated by the task-email switch, and a null replyto is logged against the performer.
	 */
	public boolean notifyTaskCompleted(String winame, String performerId,
			String replyto, Locale recipientLocale) {

		if (!BLUtil.self().isSendEmailForTask()) {
			return false;
		}

		boolean isSuccessful = false;

		if (replyto == null) {
			BLControl.logger.warnKey("BizLogic_ERR_588",
					new Object[] { performerId });
			isSuccessful = false;
		} else {

			String subject = getSubjectForNotifyTaskCompleted(winame,
					recipientLocale);
			String content = getMessageForNotifyTaskCompleted(winame,
					performerId, recipientLocale);
			EmailMessage emsg = new EmailMessage(subject, content, null,
					new String[] { BLUtil.BLEMAILACCOUNT },
					new String[] { replyto });

			isSuccessful = notify("EmailComposer.notifyTaskCompleted()", emsg);

			if (BLControl.util.DEBUG_ENGINE && isSuccessful) {
				BLControl.logger.debugKey("BizLogic_ERR_932", new Object[] {
						replyto, subject,
						"EmailComposer:" + "sendAvailChangeToAssign(..)" });
			}
		}

		return isSuccessful;
	}

	private String getSubjectForAvailChangeToAssign(String taskName,
			String performerId, Locale recipientLocale) {

		MessageFactory blEmailMessageFactory = getBLEmailMessageFactory(recipientLocale);
		// Argument order for this key is task name, the literal assigned, then performer id.
		Object[] os = new Object[3];
		os[0] = taskName;
		BLConstants.single();
		os[1] = "assigned";
		os[2] = performerId;

		return blEmailMessageFactory.lookup("BLEMAIL_MSG_001", os, false);
	}

	/**
	 * Due-date text always uses the default locale, whoever receives it.
	 */
	private String getSubjectForTaskDue(String taskName) {
		return getBLEmailMessageFactory(null).lookup("BLEMAIL_MSG_002",
				new Object[] { taskName }, false);
	}

	/**
	 * isPerformer chooses between two keys whose arguments come in opposite order: performer then
	 * task for the performer's copy, task then performer otherwise.
	 */
	private String getMessageForTaskDue(String taskName, String performerId,
			boolean isPerformer) {
		if (isPerformer) {
			return getBLEmailMessageFactory(null).lookup("BLEMAIL_MSG_011",
					new Object[] { performerId, taskName }, false);
		} else {
			return getBLEmailMessageFactory(null).lookup("BLEMAIL_MSG_012",
					new Object[] { taskName, performerId }, false);
		}
	}

	private String getMessageForAvailChangeToAssign(String taskName,
			String performerId, String performerAvailable, Locale recipientLocale) {

		// Arguments are the available performer, the task, and then the assigned performer id.
		return getBLEmailMessageFactory(recipientLocale).lookup(
				"BLEMAIL_MSG_013",
				new Object[] { performerAvailable, taskName, performerId },
				false);
	}

	private String getSubjectForEPProblem(String workstepName, String piName) {
		return getBLEmailMessageFactory(null).lookup("BLEMAIL_MSG_003",
				new Object[] { workstepName, piName }, false);
	}

	private String getSubjectForMgrProblem(String manager) {
		return getBLEmailMessageFactory(null).lookup("BLEMAIL_MSG_004",
				new Object[] { manager }, false);
	}

	/**
	 * Exactly one performer reuses the single-name subject; zero or several performers use
	 * argument-less plural keys chosen by availFor.
	 */
	private String getSubjectForInvalidPerformer(Vector performers,
			boolean availFor, Locale recipientLocale) {
		if (performers.size() == 1) {
			String perf = (String) performers.get(0);
			return getSubjectForInvalidPerformer(perf, availFor, recipientLocale);
		} else {
			if (availFor) {
				return getBLEmailMessageFactory(recipientLocale).lookup(
						"BLEMAIL_MSG_007", null, false);
			} else {
				return getBLEmailMessageFactory(recipientLocale).lookup(
						"BLEMAIL_MSG_008", null, false);
			}
		}
	}

	private String getSubjectForInvalidPerformer(String performer,
			boolean availFor, Locale recipientLocale) {

		// availFor chooses between two single-performer subject keys, each taking the performer
		// name.
		if (availFor) {
			return getBLEmailMessageFactory(recipientLocale).lookup(
					"BLEMAIL_MSG_005", new Object[] { performer }, false);
		} else {
			return getBLEmailMessageFactory(recipientLocale).lookup(
					"BLEMAIL_MSG_006", new Object[] { performer }, false);
		}
	}

	private String getMessageForEPProblem(String piName, String workstepName,
			String adapterPerformer, String stackTrace) {

		// The body is the header text followed, when a trace exists, by the trace section; no
		// separator is added between the two lookups here.
		StringBuilder sb = new StringBuilder();

		sb.append(getBLEmailMessageFactory(null).lookup(
				"BLEMAIL_MSG_014",
				new Object[] { piName, workstepName, adapterPerformer }, false));
		if (stackTrace != null) {
			sb.append(getBLEmailMessageFactory(null).lookup("BLEMAIL_MSG_015",
					new Object[] { stackTrace }, false));
		}
		return sb.toString();
	}

	private String getMessageForMgrProblem(String ptname, String winame,
			String manager) {
		return getBLEmailMessageFactory(null).lookup("BLEMAIL_MSG_016",
				new Object[] { manager, ptname, winame }, false);
	}

	/**
	 * Four-argument body used when the work item name is known.
	 */
	private String getMessageForInvalidPerformer(String piname, String wsname,
			String winame, String performer, Locale recipientLocale) {

		return getBLEmailMessageFactory(recipientLocale).lookup(
				"BLEMAIL_MSG_017",
				new Object[] { performer, piname, wsname, winame }, false);
	}

	private String getMessageForInvalidPerformer(String piname, String wsname,
			Vector performers, Locale recipientLocale) {

		// One performer goes to the three-argument key; otherwise the vector's toString fills the
		// first argument, so an empty vector gives [].
		if (performers.size() == 1) {
			String perf = (String) performers.get(0);
			return getMessageForInvalidPerformer(piname, wsname, perf, recipientLocale);
		} else {
			return getBLEmailMessageFactory(recipientLocale).lookup(
					"BLEMAIL_MSG_018",
					new Object[] { performers.toString(), piname, wsname },
					false);
		}
	}

	private String getMessageForInvalidPerformer(String piname, String wsname,
			String performer, Locale recipientLocale) {
		return getBLEmailMessageFactory(recipientLocale).lookup(
				"BLEMAIL_MSG_019",
				new Object[] { performer, piname, wsname }, false);
	}

	private String getSubjectForWorkitemSubprocessCompleted(String wiName) {
		return getBLEmailMessageFactory(null).lookup("BLEMAIL_MSG_009",
				new Object[] { wiName }, false);
	}

	/**
	 * Locale-aware, unlike the sub-process subject and body, which use the default locale.
	 */
	private String getSubjectForNotifyTaskCompleted(String wiName,
			Locale recipientLocale) {
		return getBLEmailMessageFactory(recipientLocale).lookup(
				"BLEMAIL_MSG_010", new Object[] { wiName }, false);
	}

	private String getMessageForWorkitemSubprocessCompleted(String wiName,
			String spname, String creator, String outputs) {
		// The outputs text is inserted as the fourth argument exactly as given.
		return getBLEmailMessageFactory(null).lookup(
				"BLEMAIL_MSG_020",
				new Object[] { creator, spname, wiName, outputs }, false);
	}

	private String getMessageForNotifyTaskCompleted(String wiName,
			String creator, Locale recipientLocale) {
		return getBLEmailMessageFactory(recipientLocale).lookup(
				"BLEMAIL_MSG_021", new Object[] { creator, wiName }, false);
	}

	/**
	 * Sends a mail whose content is a work item link. The link comes from getWebAppURL; if
	 * building it fails while ignoreEmailErrors is set, the error is logged and the mail goes out
	 * with an empty URL. The performer string is used as the recipient, the Notify result is not
	 * checked, and no task-email switch is consulted.
	 */
	public void sendEmailWithBizSoloURLOnly(WFProcessContext pCtx, long wiid,
			String performer) {
		WorkItemEBLocal wieb = pCtx.getWorkItemEB(wiid);
		String wiName = wieb.getName();

		String webappURL = "";
		// The checked UnsupportedEncodingException falls into the Throwable branch and, unless
		// errors are ignored, is wrapped under BizLogic_ERR_4713.
		try {
			webappURL = getWebAppURL(pCtx, wiid);
		} catch (BizLogicException ex) {
			if (BLUtil.self().ignoreEmailErrors) {
				BLControl.logger.errorKey("BizLogic_ERR_4713",
						"EmailComposer.sendEmailWithBizSoloURLOnly()", ex,
						new Object[] {});
			} else {
				throw ex;
			}
		} catch (Throwable th) {
			if (BLUtil.self().ignoreEmailErrors) {
				BLControl.logger.errorKey("BizLogic_ERR_4713",
						"EmailComposer.sendEmailWithBizSoloURLOnly()", th,
						new Object[] {});
			} else {
				throw new BizLogicException("BizLogic_ERR_4713",
						"EmailComposer.sendEmailWithBizSoloURLOnly()", th);
			}
		}

		String subject = getBLEmailMessageFactory(null).lookup(
				"BLEMAIL_MSG_022", new Object[] { wiName }, false);

		String content = getBLEmailMessageFactory(null).lookup(
				"BLEMAIL_MSG_023",
				new Object[] { performer, wiName, webappURL }, false);

		EmailMessage emsg = new EmailMessage(subject, content, null,
				new String[] { BLUtil.BLEMAILACCOUNT },
				new String[] { performer });

		Notify.self().send(emsg);

		// Logged whenever debugging is on, since the send result is not kept.
		if (BLControl.util.DEBUG_ENGINE) {
			BLControl.logger.debugKey(
					"BizLogic_ERR_932",
					new Object[] {
							BLUtil.BLEMAILACCOUNT,
							subject,
							"EmailComposer:" + "sendEmailWithBizSoloURLOnly(..)" });
		}
	}

	/**
	 * Builds the task link. Web-app worksteps get serverURL, a root, an optional template/webapp
	 * segment, the performing app, /Start.jsp? and hex-encoded user and work item parameters.
	 * Other worksteps get serverURL, servletRoot and BLPT?taskName=. For example, serverURL H and
	 * servletRoot app give H/app/BLPT?taskName= followed by the encoded name. readProperties must
	 * run first because the fields start null.
	 */
	private String getWebAppURL(WFProcessContext pCtx, long wiid)
			throws UnsupportedEncodingException {

		readProperties();

		StringBuilder urlBuffer = new StringBuilder(serverURL);

		// get workitem instance info
		WorkItemEBLocal wieb = pCtx.getWorkItemEB(wiid);
		String wiName = wieb.getName();
		long wsid = wieb.getWorkStepID();
		WFAtomicWS ws = (WFAtomicWS) pCtx.getWorkstep(wsid);

		if (WFAtomicInstance.self().isWorkstepWebApp(pCtx, ws)) {
			// Private performing apps sit under servletRoot plus the process template name and the
			// webapp segment; others sit under the bizsolo alias.
			if (ws.isPerformingAppPrivate()) {
				// private WebServer
				if (!serverURL.endsWith("/") && !servletRoot.startsWith("/")) {
					urlBuffer.append("/");
				}
				urlBuffer.append(servletRoot);
				if (!servletRoot.endsWith("/")) {
					urlBuffer.append("/");
				}
				urlBuffer.append(pCtx.getProcessTemplateName()).append("/");
				BLConstants.PerfAppConstants perfApp = BLControl.consts.perfApp;
				// Appends the lower-cased literal, giving webapp.
				urlBuffer.append("WEBAPP".toLowerCase());
				urlBuffer.append("/");

			} else {
				if (!serverURL.endsWith("/")
						&& !bizsoloServletRoot.startsWith("/")) {
					urlBuffer.append("/");
				}
				urlBuffer.append(bizsoloServletRoot);
				if (!bizsoloServletRoot.endsWith("/")) {
					urlBuffer.append("/");
				}
			}

			// A null real performing app leaves that segment empty, so Start.jsp follows the root
			// directly.
			Object performingObj = pCtx.getWorkstepRealPerformingApp(wsid);
			String performingApp = "";
			if (performingObj != null) {
				performingApp = performingObj.toString();
			}
			// The query starts with ?, and each parameter is appended with a leading &, so the
			// first parameter follows ?&.
			urlBuffer.append(performingApp).append("/Start.jsp?");

			Session session = pCtx.getSession();
			// bizsite_user is added only when the context has a session.
			if (session != null) {
				urlBuffer.append("&bizsite_user=");
				urlBuffer.append(URLHexCoder.encode(session.getUser()));
			}
			urlBuffer.append("&workitemName=")
					.append(URLHexCoder.encode(wiName));

		} else {
			if (!serverURL.endsWith("/") && !servletRoot.startsWith("/")) {
				urlBuffer.append("/");
			}
			urlBuffer.append(servletRoot);
			if (!servletRoot.endsWith("/")) {
				urlBuffer.append("/");
			}
			urlBuffer.append("BLPT").append("?taskName=").append(
					URLHexCoder.encode(wiName));
		}

		if (BLControl.util.DEBUG_ENGINE) {
			BLControl.logger.info("URL for task " + wiName + " is: "
					+ urlBuffer.toString());
		}

		return urlBuffer.toString();
	}

	private void readProperties() {

		// Loads link settings once per instance. The early return needs all four fields non-null.
		// On the first call they are set to defaults (empty strings and the web host) before the
		// files are read, so a failed read under ignoreEmailErrors keeps those defaults and, if
		// the web host is non-null, later calls do not retry.
		if (returnPage != null && servletRoot != null
				&& bizsoloServletRoot != null && serverURL != null) {
			return;
		}
		returnPage = "";
		servletRoot = "";
		bizsoloServletRoot = "";
		serverURL = SBMControl.util.getWebHost();

		String propString = "";
		try {

			Properties prop = ResourceUtil
					.getPropertyObject(SBMControl.util.ABSOLUTE_CONF_PATH
							+ "bizsolo.conf");
			Properties sbmprop = ResourceUtil
					.getPropertyObject(SBMControl.util.ABSOLUTE_CONF_PATH
							+ "sbm.conf");

			// Each value replaces its default only when SBMUtil.isValidProperty accepts it.
			propString = prop.getProperty("returnPage", "");
			SBMUtil sbmUtil = SBMControl.util;
			if (SBMUtil.isValidProperty(propString)) {
				returnPage = propString;
			}

			// servletRoot comes from sbm.conf, while returnPage and the bizsolo alias come from
			// bizsolo.conf.
			propString = sbmprop.getProperty("sbm.servletRoot", "");
			SBMUtil servletRootUtil = SBMControl.util;
			if (SBMUtil.isValidProperty(propString)) {
				servletRoot = propString;
			}

			propString = prop.getProperty("bizsolo.http.alias", "");
			SBMUtil aliasUtil = SBMControl.util;
			if (SBMUtil.isValidProperty(propString)) {
				bizsoloServletRoot = propString;
			}

		} catch (BizLogicException ex) {
			// Read failures are logged when ignoreEmailErrors is set; otherwise a
			// BizLogicException is rethrown and any other Throwable is wrapped under
			// BizLogic_ERR_4714.
			if (BLUtil.self().ignoreEmailErrors) {
				BLControl.logger.errorKey("BizLogic_ERR_4714",
						"EmailComposer.readProperties()", ex, new Object[] {});
			} else {
				throw ex;
			}
		} catch (Throwable th) {
			if (BLUtil.self().ignoreEmailErrors) {
				BLControl.logger.errorKey("BizLogic_ERR_4714",
						"EmailComposer.readProperties()", th, new Object[] {});
			} else {
				throw new BizLogicException("BizLogic_ERR_4714",
						"EmailComposer.readProperties()", th);
			}
		}

	}

	/**
	 * Central send used by most methods: returns Notify's result and turns any Throwable into
	 * BizLogicException with key BizLogic_ERR_3565, which is why callers catch that type.
	 */
	private boolean notify(String context, EmailMessage emsg) {
		try {
			return Notify.self().send(emsg);
		} catch (Throwable th) {
			throw new BizLogicException("BizLogic_ERR_3565", "EmailComposer.notify()", th);
		}
	}

	/**
	 * This does not catch the exception and log. Instead throws exception.
	 * 
	 * @param locale
	 *            - locale of the message bundle
	 * @return message factory for the bizlogic email messages
	 */

	private MessageFactory createEmailMessageFactory(Locale locale) {
		MessageFactory blEmailMsgFactory = null;
		try {

			// The bundle is resolved with this class's class loader for the requested locale, and
			// the message suffix is then set to the empty string.
			blEmailMsgFactory = MessageFactory.getInstance(
					"resources.i18n.bizlogic.bizlogicemail", EmailComposer.class
							.getClassLoader(), locale);
			if (blEmailMsgFactory != null) {
				blEmailMsgFactory.setMessageSuffix("");
			}
		} catch (Throwable th) {
			// The wrapped exception reaches every text helper that first needs a factory for this
			// locale.
			throw new BizLogicException("BizLogic_ERR_4712",
					"EmailComposer.createEmailMessageFactory()",th);
		}
		return blEmailMsgFactory;
	}

	/**
	 * Logs under BizLogic_ERR_3565 with the caller's context; used where ignoreEmailErrors
	 * replaces a rethrow.
	 */
	private void logError(Throwable th, String context) {

		BLControl.logger.errorKey("BizLogic_ERR_3565", context, th,
				new Object[] {});
	}

	/**
	 * Shortcut for the default locale.
	 */
	public MessageFactory getBLEmailMessageFactory() {
		return getBLEmailMessageFactory(null);
	}

	/**
	 * Returns the cached factory for the locale, creating it on first use. A null locale means the
	 * JVM default at call time, so changing the default later selects a different cache entry. The
	 * unlocked get serves the common case, and the second get under the instance lock stops two
	 * threads from both creating a factory for the same locale.
	 */
	public MessageFactory getBLEmailMessageFactory(Locale recipientLocale) {
		if (recipientLocale == null) {
			recipientLocale = Locale.getDefault();
		}
		MessageFactory blEmailMsgFactory = blEmailMsgFactories
				.get(recipientLocale);
		if (blEmailMsgFactory == null) {
			synchronized (this) {
				blEmailMsgFactory = blEmailMsgFactories.get(recipientLocale);
				if (blEmailMsgFactory == null) {
					blEmailMsgFactory = createEmailMessageFactory(recipientLocale);
					blEmailMsgFactories.put(recipientLocale, blEmailMsgFactory);
				}
			}
		}
		return blEmailMsgFactory;

	}
}
