/*
 * Polls a mail store for messages whose subject matches a configured pattern, hands each one to a
 * business service, and can copy processed mail to a backup folder before flagging it deleted. A
 * single instance builds the mail session and registers a service handler; startEmailReader then
 * sets up a polling service that repeatedly invokes process through ServiceManager until the
 * service ends. Each poll connects the shared store, opens the inbox (and the backup folder when
 * one is used), scans it, and closes the folders with expunge. The static isRunning flag guards
 * against a second start, and stopEmailReader closes the store and clears the singleton so the
 * next self() call builds a fresh reader.
 */
package com.pelvinor.sbm.bizlogic.email;

import com.pelvinor.sbm.bizlogic.util.BLConstants;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLUtil;
import com.pelvinor.sbm.bizlogic.util.ServiceManager;
import com.pelvinor.sbm.replication.ReplicationManager;
import com.pelvinor.sbm.replication.service.IServiceHandler;
import com.pelvinor.sbm.replication.service.ServiceRegister;
import com.pelvinor.sbm.util.LoggerUtil;
import com.pelvinor.sbm.util.SBMUtil;
import com.pelvinor.sbm.util.ServiceLocator;
import com.pelvinor.sbm.util.logger.SBMLogger;
import com.zalrador.common.Emailer.SendEmail;

import java.lang.reflect.Constructor;
import java.net.InetAddress;
import java.util.Date;

import javax.mail.AuthenticationFailedException;
import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.NoSuchProviderException;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.search.SubjectTerm;

/**
 * ServiceManager supplies initService, setSleepTime and runService, which startEmailReader calls
 * in that order.
 */
public class EmailReader extends ServiceManager {

	/**
	 * Folder name passed to store.getFolder when opening the inbox.
	 */
	private static final String INBOX = "INBOX";
	private Session session;
	/**
	 * Created on the first connect and reused across polls; later polls only reconnect it if it
	 * has dropped.
	 */
	private Store store = null;
	/**
	 * Opened by connect only when useBackupFolder is true, so it can stay null; closeFolder checks
	 * for null before closing it.
	 */
	private Folder backupFolder = null;
	private Folder inbox = null;
	public static boolean debug = true;
	/**
	 * Starts as hasValidBackupFolder's result, but getBackupFolder sets it false if the folder is
	 * missing and cannot be created, which turns off copying for later messages.
	 */
	private boolean useBackupFolder = false;
	/**
	 * Static, so it is shared by every instance; set after a successful start and cleared first
	 * thing in stopEmailReader.
	 */
	private static boolean isRunning = false;
	/* Name of the method invoked by the service manager */
	private static final String INVOKING_METHOD = "process";
	private static EmailReader self = null;

	/**
	 * Building an instance runs init, which registers a new handler; because stopEmailReader sets
	 * self to null, a call after a stop creates and registers a new reader.
	 */
	public static synchronized EmailReader self() {
		if (null == self) {
			synchronized (EmailReader.class) {
				if (null == self)
					self = new EmailReader();
			}
		}
		return self;
	}

	private EmailReader() {
		init();
	}

	/*
	 * Initializational Job
	 */
	private synchronized void init() {
		// Called here and again at the end of stopEmailReader, so each reader instance begins and
		// ends with this reset.
		EmailUtil.clean();
		session = EmailUtil.self().getIncomingMailSession();
		session.setDebug(EmailUtil.self().isSessionDebug());
		useBackupFolder = hasValidBackupFolder();
		ServiceRegister.self().registerService(new EmailReaderHandler());
	}

	/*
	 * Returns true if the protocol is IMAP and a backup folder other than
	 * INBOX is configured.
	 */
	private boolean hasValidBackupFolder() {
		boolean valid = false;
		// Example: protocol "pop3" gives false whatever the folder; "imap" with "Processed" gives
		// true; "imap" with "inbox" gives false, since the comparison ignores case.
		if ("imap".equalsIgnoreCase(EmailUtil.self().getIncomingMailProtocol())) {
			String backupFolder = EmailUtil.self().getBackupFolder();
			if (!EmailUtil.isEmpty(backupFolder) && !"INBOX".equalsIgnoreCase(backupFolder))
				valid = true;
		}
		return valid;
	}

	/*
	 * Starts the email reader service and runs it until it is stopped.
	 */
	public final void startEmailReader(SBMLogger logger) {
		// Unlocked early return; the check is repeated inside the synchronized block because two
		// threads can both get past this one.
		if (isRunning()) {
			BLConstants.single();
			SBMUtil.logDuplicateMessage(BLControl.logger, "BizLogic_ERR_1009",
					"Incoming Email Service(BLEMAILMDB)");
			return;
		}
		// The reader runs only against the primary database; anywhere else it logs a warning and
		// returns without starting.
		if (!ReplicationManager.self().isPrimaryDatabase()) {
			BLConstants.single();
			BLControl.logger.warnKey("BizLogic_ERR_1014", new Object[] { "BLEMAILMDB" });
			return;
		}

		synchronized (EmailReader.class) {
			if (isRunning()) {
				BLConstants.single();
				SBMUtil.logDuplicateMessage(BLControl.logger, "BizLogic_ERR_1009",
						"Incoming Email Service(BLEMAILMDB)");
				return;
			}
			EmailUtil.self().info("##############################################");
			EmailUtil.self().info("EMAIL_MSG_027", new Object[] { new java.util.Date() });
			EmailUtil.self().info("##############################################");
			LoggerUtil utilLogger = new LoggerUtil(logger);
			try {
				EmailUtil.self().enableEmailReader();
				// The method name passed here is how the service manager finds process, so process
				// must stay public.
				initService("EMAIL", BLControl.util.DS_JNDI_NAME, this.getClass(), INVOKING_METHOD, ServiceLocator.self().isCluster(), utilLogger);
				setSleepTime(EmailUtil.self().getSleepInterval());
			} catch (Exception ex) {
				EmailUtil.self().error("Exception occured in starting Email Reader", ex);
				throw new RuntimeException(ex);
			}
			// Set only after setup succeeds; a setup failure leaves it false and is rethrown as a
			// RuntimeException.
			isRunning = true;
			EmailUtil.self().info("##############################################");
			EmailUtil.self().info("EMAIL_MSG_031", new Object[] { new java.util.Date() });
			EmailUtil.self().info("##############################################");
		}
		// runService blocks while the service runs; the finally block releases the folders and
		// store whether it returns or throws.
		try {
			runService();
		} catch (Throwable ex) {
			EmailUtil.self().error("Exception in executing EmailReader: runService() ", ex);
			throw new RuntimeException(ex);
		} finally {
			stopEmailReader();
		}
	}

	public static boolean isRunning() {
		return isRunning;
	}

	/*
	 * It should be public because it is invoked by reflection.
	 */
	public final void process() throws Throwable {
		try {
			connect();
			processFolder();
		} finally {
			closeFolders();
		}
	}

	/*
	 * Connect the Store, open the default inbox folder. Open backup folder if
	 * valid
	 */
	private void connect() throws MessagingException {
		getConnectedStore();
		inbox = getInbox();
		if (useBackupFolder) {
			backupFolder = getBackupFolder();
		}
	}

	/*
	 * Get a connected store.
	 */
	private synchronized void getConnectedStore() {
		// If the protocol has no provider, the RuntimeException leaves store null, so the next
		// poll tries again.
		if (null == store) {
			if (EmailUtil.self().isDebug()) {
				EmailUtil.self().debug("EMAIL_MSG_001", new String[] { EmailUtil.self().getIncomingMailProtocol() });
			}
			try {
				store = session.getStore(EmailUtil.self().getIncomingMailProtocol());
			} catch (NoSuchProviderException nspe) {
				String message = EmailUtil.self()
						.getMessage("EMAIL_MSG_206", new String[] { EmailUtil.self().getIncomingMailProtocol() });
				throw new RuntimeException(message, nspe);
			}
		}
		try {
			if (!store.isConnected()) {
				EmailUtil.self().info("EMAIL_MSG_002",
						new String[] { EmailUtil.self().getIncomingMailUser(), EmailUtil.self().getIncomingMailServer(),
								String.valueOf(EmailUtil.self().getIncomingMailPort()),
								EmailUtil.self().getIncomingMailProtocol() });
				store.connect(EmailUtil.self().getIncomingMailServer(), EmailUtil.self().getIncomingMailPort(),
						EmailUtil.self().getIncomingMailUser(), EmailUtil.self().getIncomingMailPassword());
			}
		} catch (AuthenticationFailedException afe) {
			String message = EmailUtil.self().getMessage("EMAIL_MSG_207",
					new String[] { EmailUtil.self().getIncomingMailUser(), EmailUtil.self().getIncomingMailServer() });
			throw new RuntimeException(message, afe);
		} catch (MessagingException me) {
			String message = EmailUtil.self().getMessage("EMAIL_MSG_208",
					new String[] { EmailUtil.self().getIncomingMailUser(), EmailUtil.self().getIncomingMailServer(),
							EmailUtil.self().getIncomingMailProtocol() });
			throw new RuntimeException(message, me);
		}
	}

	/*
	 * Get the default inbox folder.
	 */
	private Folder getInbox() {
		try {
			Folder folder = store.getFolder(INBOX);
			// Read/write is needed because deleteMessage sets the DELETED flag and closeFolder
			// expunges.
			folder.open(Folder.READ_WRITE);
			return folder;
		} catch (MessagingException me) {
			throw new RuntimeException("Error opening INBOX in READ/WRITE mode", me);
		}
	}

	/*
	 * Get Backup Folder for backing up processed Emails.
	 */
	private synchronized Folder getBackupFolder() throws MessagingException {
		String backupFolderName = EmailUtil.self().getBackupFolder();
		Folder folder = store.getFolder(backupFolderName);
		if (!folder.exists()) {
			if (EmailUtil.self().isDebug()) {
				EmailUtil.self().info("EMAIL_MSG_004", new Object[] { backupFolderName });
			}
			useBackupFolder = folder.create(Folder.HOLDS_MESSAGES);
			if (!useBackupFolder) {
				if (EmailUtil.self().isDebug()) {
					EmailUtil.self().info("EMAIL_MSG_117",
							new Object[] { backupFolderName, EmailUtil.self().getIncomingMailServer() });
				}
				return folder;
			}
		}
		if (EmailUtil.self().isDebug()) {
			EmailUtil.self().debug("EMAIL_MSG_005", new String[] { EmailUtil.self().getBackupFolder() });
		}
		folder.open(Folder.READ_WRITE);
		return folder;
	}

	/*
	 * Searches the inbox for messages whose subject matches the configured
	 * subject pattern and processes each of them.
	 */
	public void processFolder() {
		try {
			if (EmailUtil.self().isDebug()) {
				EmailUtil.self().debug("EMAIL_MSG_008", new Object[] { EmailUtil.self().getSubjectPattern() });
			}
			SubjectTerm subjectTerm = new SubjectTerm(EmailUtil.self().getSubjectPattern());
			// A JavaMail SubjectTerm matches when the pattern occurs within the subject, ignoring
			// case.
			Message[] msgs = inbox.search(subjectTerm);
			for (int i = 0; null != msgs && i < msgs.length; i++) {
				String messageId = EmailUtil.getMessageId(msgs[i]);
				if (EmailUtil.self().isDebug()) {
					EmailUtil.self().logSeperator();
					EmailUtil.self().debug("EMAIL_MSG_003",
							new Object[] { msgs[i].getFrom()[0], msgs[i].getSubject(), messageId });
				}
				try {
					BLUtil.getServiceLocal().processEmailMessage(msgs[i]);
				} catch (Exception exc) {
					// Because isBizlogicException returns true for every exception, a failing
					// message is reported and the loop moves on to the next one; the rethrow
					// branch would instead reach the outer catch and end the scan.
					if (isBizlogicException(exc)) {
						String message = EmailUtil.self().getMessage("EMAIL_MSG_118",
								new Object[] { msgs[i].getFrom()[0], msgs[i].getSubject(), messageId });
						handleError(message, exc);
						continue;
					} else {
						throw exc;
					}
				}
				if (EmailUtil.self().isDebug()) {
					EmailUtil.self().debug("EMAIL_MSG_038",
							new Object[] { msgs[i].getFrom()[0], msgs[i].getSubject(), messageId });
					EmailUtil.self().logSeperator();
				}
			}
		} catch (Throwable thrw) {
			// A failure in the search or the loop ends the scan here without rethrowing, so
			// process returns normally and still closes the folders.
			handleError("Error processing e-mails", thrw);
		}
	}

	private boolean isBizlogicException(Exception exc) {
		/* every exception is treated as one to be reported and skipped */
		return true;
	}

	/*
	 * Process a single email message, then backup the message in the backup
	 * folder if one is used and delete it if required.
	 */
	public void processMessage(Message message) throws Exception {
		String messageId = EmailUtil.getMessageId(message);
		boolean delete = true;
		String performer = null;
		EmailParser parser = null;
		if (EmailUtil.self().getEmailAdapterReceiver() != null) {
			processMessageByAdapter(message);
		} else {
			parser = new EmailParser();
			try {
				EmailData emailData = parser.process(message);
				if (EmailUtil.self().isDebug()) {
					EmailUtil.self().debug("EMAIL_MSG_011",
							new Object[] { message.getFrom()[0], message.getSubject(), messageId });
				}
				int wiState = emailData.getEmailType();
				BLConstants.single();
				// Only types 28 and 27 are acted on; any other value is logged as an error, and
				// the message is still backed up and deleted.
				if (28 == wiState) {
					try {
						EmailManager.completeWorkItem(emailData, parser.getOutputDataslots());
					} catch (Throwable ex) {
						// When the database and server are up, the failure is answered with
						// replyAndDeleteMessage; otherwise throwEmailException is used, and an
						// EmailException it raises is handled by the catch below.
						if (EmailUtil.self().isDBConnectionValid() && EmailUtil.self().isBizLogicServerRunning()) {
							EmailUtil.self().replyAndDeleteMessage("EMAIL_MSG_261", null, ex);
						} else {
							EmailUtil.self().throwEmailException("EMAIL_MSG_261", null, true, false, ex);
						}
					}
				} else {
					BLConstants.single();
					if (27 == wiState) {
						try {
							EmailManager.assignWorkItem(emailData);
						} catch (Throwable ex) {
							if (EmailUtil.self().isDBConnectionValid() && EmailUtil.self().isBizLogicServerRunning()) {
								EmailUtil.self().replyAndDeleteMessage("EMAIL_MSG_262", null, ex);
							} else {
								EmailUtil.self().throwEmailException("EMAIL_MSG_262", null, true, false, ex);
							}
						}
					} else {
						EmailUtil.self().error("EMAIL_MSG_233",
								new Object[] { String.valueOf(wiState), message.getSubject(), message.getFrom()[0], messageId });
					}
				}
			} catch (EmailException ee) {
				performer = (null == parser) ? "Performer" : parser.getPerformer();
				if (ee.isSendMail()) {
					sendReply(ee.getMessage(), message, performer);
				}
				delete = ee.isDeleteMail();
				if (!ee.isDeleteMail() && !ee.isSendMail()) {
					throw ee;
				}
			}
		}
		if (useBackupFolder) {
			backupMessage(message);
		}
		if (delete) {
			deleteMessage(message);
		}
	}

	/**
	 * The configured adapter class needs a public constructor taking a String, and it gets the
	 * SMTP server name. The calls must run in order: init, setServerID, setMessageObject,
	 * processMessage, completeTask. On any exception the sender is bounced and the error logged
	 * without rethrowing, and clean runs in either case.
	 */
	private void processMessageByAdapter(Object msgObj) {
		Object objReceiver = null;
		EmailAdapterReceiverInterface oReceiver = null;
		try {
			Class receiverAdapter = EmailUtil.self().getEmailAdapterReceiver();
			Constructor oConstructor = receiverAdapter.getConstructor(new Class[] { String.class });
			objReceiver = oConstructor.newInstance(new Object[] { new String(SBMUtil.self().getSMTPServer()) });
			oReceiver = (EmailAdapterReceiverInterface) objReceiver;
			oReceiver.init();
			oReceiver.setServerID(InetAddress.getLocalHost().getHostName());
			oReceiver.setMessageObject(msgObj);
			oReceiver.processMessage();
			oReceiver.completeTask();
		} catch (Exception ex) {
			if (oReceiver != null) {
				((EmailAdapterReceiver) oReceiver).bounceEmailBack("Can not successfully complete your task, please try again later.");
			}
			BLControl.logger.error("Can not successfully complete the task, please check the exception.", ex);
		} finally {
			if (oReceiver != null) {
				oReceiver.clean();
			}
		}
	}

	/*
	 * Flag the email as deleted
	 */
	private void deleteMessage(Message message) throws MessagingException {
		String messageId = EmailUtil.getMessageId(message);
		if (EmailUtil.self().isDebug()) {
			EmailUtil.self().debug("EMAIL_MSG_007",
					new Object[] { message.getFrom()[0], message.getSubject(), messageId });
		}
		// This only flags the message; it is removed when closeFolder closes the inbox with
		// expunge set to true.
		inbox.setFlags(new Message[] { message }, new Flags(Flags.Flag.DELETED), true);
	}

	/*
	 * Copy 'message' to backup folder.
	 */
	private void backupMessage(Message message) throws MessagingException {
		String messageId = EmailUtil.getMessageId(message);
		if (EmailUtil.self().isDebug()) {
			EmailUtil.self().debug("EMAIL_MSG_006",
					new Object[] { message.getFrom()[0], message.getSubject(), backupFolder.getName(), messageId });
		}
		// processMessage runs this before deleteMessage, so the copy exists before the original is
		// flagged deleted.
		inbox.copyMessages(new Message[] { message }, backupFolder);
	}

	/*
	 * Send the reply for email. An error message is sent to sender if any error
	 * occurs during processing the email.
	 */
	private void sendReply(String content, Message message, String performer) throws Exception {
		String replyMsg = EmailUtil.self().prepareReplyMessage(content, performer);
		SendEmail.replyTo(message, replyMsg);
	}

	/*
	 * Expunges deleted messages and close the folder.
	 */
	public final void closeFolders() {
		// Each folder is closed separately, and failures are swallowed, so an error closing the
		// inbox does not stop the backup folder from closing.
		closeFolder(inbox);
		closeFolder(backupFolder);
	}

	private void closeFolder(Folder folder) {
		boolean expunge = true;
		try {
			if (EmailUtil.self().isDebug()) {
				EmailUtil.self().debug("EMAIL_MSG_024", new Object[] { folder.getName() });
			}
			// The isOpen check skips folders that are already closed, since JavaMail's
			// Folder.close throws IllegalStateException on a closed folder.
			if (null != folder && folder.isOpen()) {
				folder.close(expunge);
			}
		} catch (Throwable t) {
			/* ignore the exception, if any, on closing the folder */
		}
	}

	/*
	 * Stop the email reader and release the mail resources.
	 */
	public final synchronized void stopEmailReader() {
		if (!isRunning)
			return;
		// cleared first so that there will be no second entry
		isRunning = false;
		EmailUtil.self().info("##############################################");
		EmailUtil.self().info("Shutting Down the Email Reader...");
		// Closing the folders first expunges any messages flagged deleted before the store goes
		// away.
		closeFolders();
		if (null != store && store.isConnected()) {
			try {
				store.close();
				EmailUtil.self().info("Mail Store closed sucessfully.");
				// Reached only when the store was connected and closed without error.
				EmailUtil.self().disableEmailReader();
			} catch (Throwable t) {
				/* ignore the exception on close */
			}
		}
		// A stopped reader cannot reconnect; clearing self makes the next self() call build a new
		// instance with a new session.
		session = null;
		EmailUtil.self().info("Mail Session is cleaned");
		self = null;
		EmailUtil.self().info("EMAIL_MSG_026", new Object[] { new java.util.Date() });
		EmailUtil.self().info("##############################################");
		EmailUtil.clean();
	}

	/**
	 * Returns the same static flag as isRunning: true from a successful start until
	 * stopEmailReader runs.
	 */
	public boolean getStopFlag() {
		return isRunning;
	}

	/**
	 * Only resets EmailUtil state; the open session, store and folders stay as they are.
	 */
	public final void refresh() {
		EmailUtil.self().info("Refreshing Email Reader now ...");
		EmailUtil.clean();
	}

	/**
	 * Does nothing after stopEmailReader, which sets session to null.
	 */
	public void setSessionDebug(boolean debug) {
		if (null != session)
			session.setDebug(debug);
	}

	/**
	 * Registered with ServiceRegister in init, it lets the service registry start, stop and query
	 * this reader under the name "EmailReader".
	 */
	private class EmailReaderHandler implements IServiceHandler {
		public String getServiceName() {
			return "EmailReader";
		}

		public void startService() {
			// A separate thread is used because startEmailReader blocks in runService until the
			// service ends.
			Thread starterThread = new Thread(new Runnable() {
				public void run() {
					startEmailReader(BLControl.logger);
				}
			});
			starterThread.start();
		}

		public void stopService() {
			stopEmailReader();
		}

		public boolean isServiceRunning() {
			return EmailReader.isRunning();
		}
	}
}
