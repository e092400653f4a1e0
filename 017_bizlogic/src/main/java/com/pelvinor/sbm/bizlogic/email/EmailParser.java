package com.pelvinor.sbm.bizlogic.email;

import com.pelvinor.sbm.bizlogic.client.BLClientUtil;
import com.pelvinor.sbm.bizlogic.server.ejb.BLServer;
import com.pelvinor.sbm.bizlogic.server.svo.DataSlot;
import com.pelvinor.sbm.bizlogic.server.svo.DateTime;
import com.pelvinor.sbm.bizlogic.server.svo.Decimal;
import com.pelvinor.sbm.bizlogic.server.svo.DocumentDS;
import com.pelvinor.sbm.bizlogic.server.svo.WorkItem;
import com.pelvinor.sbm.bizlogic.server.svo.XML;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLDAOService;
import com.pelvinor.sbm.bizlogic.util.BLDocService;
import com.pelvinor.sbm.bizlogic.util.BizLogicClientException;
import com.pelvinor.sbm.bizlogic.util.DBConstants;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.dms.DSContext;
import com.pelvinor.sbm.dms.svo.Document;
import com.pelvinor.sbm.util.FileUtil;
import com.pelvinor.sbm.util.SBMException;
import com.pelvinor.sbm.util.SBMUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.Store;
import javax.mail.internet.InternetAddress;

import org.apache.commons.lang3.StringUtils;

/**
 * This class parses the email message sent to the SBM mail system. This class
 * reads the content of the message and tries to parse to get the SBM specific
 * information, and the dataslot information that would like to be stored in to
 * the dataslots.
 *
 * EmailParser does parsing of dataslot tags string to get the dataslot values.
 * And it also extracts dataslot values from constant strings types as well from
 * other type file attachment.
 *
 * This gives an event object that contains all SBM specific context information
 * and dataslot information.
 *
 */
public class EmailParser {

	/*
	 * Contains map of parsed sbm dataslot tags contained in email sent from
	 * client application. This is initialized by class REManager.
	 */
	private Map parsedEmailData = null;

	// Contains list of output dataslots for workitem being sent from client.
	private List outputDS = null;

	// Workitem id
	private long wiid;

	// Email Client Name contained in email content for dataslot decoding.
	private String emailClientName = null;

	/**
	 * Decrypted user name, set by getPerformerFromContext and placed on the returned EmailData.
	 */
	private String performer = null;

	/**
	 * Processes the parsing of the incoming email message and returns
	 * EmailData object.
	 *
	 * @param msg
	 *            the incoming mail message
	 * @return Fully populated EmailData object.
	 */
	public EmailData process(Message msg) {
		// The fields are overwritten by each call, so one instance must not process two messages
		// at once.
		BLServer blServer = null;
		Session blSession = null;
		try {
			String messageId = EmailUtil.getMessageId(msg);
			String subject = msg.getSubject();
			logDebug("EMAIL_MSG_009",
					new Object[] { msg.getFrom()[0], subject, messageId });

			// Get an instance of the BizLogic server.

			blServer = BLClientUtil.getBizLogicServer();

			// Connect to the server.
			blSession = blServer.connect(SBMUtil.self().getGuestUser(),
					SBMUtil.self().getGuestPasswd());

			// Read the email message
			InternetAddress sender = (InternetAddress) msg.getFrom()[0];
			String senderEmailId = sender.toString();
			logDebug("EMAIL_MSG_033", new Object[] { subject, messageId,
					EmailUtil.self(), sender });

			String content = EmailUtil.self().getContent(msg, 1);

			logDebug("EMAIL_MSG_034", new Object[] { subject, sender, messageId,
					content });

			if (EmailUtil.isEmpty(content))
				EmailUtil.self().replyAndDeleteMessage("EMAIL_MSG_232", null);

			DBConstants.TableConstants tab = BLControl.dbconsts.tab;

			if (!BLDAOService.checkTableExists("BIZLOGIC_WORKITEM"))
				EmailUtil.self().throwEmailException("EMAIL_MSG_239",
						new Object[] { senderEmailId, subject, messageId });

			/*
			 * Convert the content of the mail message into a set of SBM tags
			 * and corresponding values.
			 */
			parsedEmailData = REManager.self().parse(content);

			return prepareEmailDataFromContext(msg, blSession, messageId,
					subject, senderEmailId);

		} catch (EmailException emailException) {
			// EmailException passes through unchanged so its delete and send flags are kept;
			// everything else is wrapped by handleException.
			throw emailException;
		} catch (Exception th) {
			EmailException emailException = handleException(msg, th);
			throw emailException;
		} finally {
			// Runs on every path, including the early return for state 27.
			EmailUtil.disconnect(blServer, blSession);
		}
	}

	private EmailData prepareEmailDataFromContext(Message msg,
			Session blSession, String messageId, String subject,
			String senderEmailId) throws Exception {
		/*
		 * Process the context section and fill corresponding fields in
		 * EmailData object.
		 */
		Map emailCtx = getEmailContextData();

		// Order matters here: performer must be set before validateWiState reads it, wiid before
		// the work item lookup, and emailClientName before readNonDocumentDS decodes values.
		String performerId = getPerformerFromContext(emailCtx);

		int wiState = getWorkitemState(emailCtx);

		wiid = getWorkitemId(emailCtx);

		emailClientName = getEmailClientName(emailCtx);

		/*
		 * Reply the invalid message and delete it if work item does not exist
		 * or does not support email. Otherwise load its output dataslots.
		 */
		replyAndDeleteMessage(blSession, EmailUtil.self());

		logDebug("EMAIL_MSG_267.message", new Object[] { wiid, performer });

		/*
		 * On failure of work item state validation, return a new EmailData
		 * object without dataslot values.
		 */
		if (!validateWiState(subject, messageId, senderEmailId,
				EmailUtil.self(), wiState)) {
			// Carries the context and state but no dataslot values.
			return new EmailData(wiid, emailCtx, senderEmailId, wiState,
					performer);
		}

		/*
		 * Read the attachments from the mail message.
		 */
		Map attachments = readAttachments(msg);

		// Check is there any non existing dataslots.

		String nonExistingDS = getNonExistingDS();

		/*
		 * If there is non existing dataslots, then reply user and delete
		 * message.
		 */
		if (StringUtils.isNotBlank(nonExistingDS))
			EmailUtil.self().replyAndDeleteMessage("EMAIL_MSG_260",
					new Object[] { nonExistingDS });

		/*
		 * Prepare and return the EmailData object.
		 */
		return getEmailData(senderEmailId, emailCtx, performerId, wiState,
				attachments);
	}

	private String getPerformerFromContext(Map emailCtx) {
		/*
		 * Get the encrypted user name contained in email content.
		 */

		String performerId = (String) emailCtx.get("EMAIL.ENC.USER");

		String encodedPerformerId = performerId;

		// CRLF must be stripped before LF; in the other order "ab\r\ncd" would become "ab\rcd".
		performerId = performerId.replaceAll("\r\n", "");

		performerId = performerId.replaceAll("\n", "");

		// Logs only when line breaks were actually removed.
		if (performerId.length() != encodedPerformerId.length())
			logDebug("EMAIL_MSG_266.message", new Object[] { wiid, performerId });

		/*
		 * Get the clear text user name from encoded text. This would be put on
		 * the emailData object as performer.
		 */
		performer = EmailUtil.getDecryptedValue(performerId);
		return performerId;
	}

	private boolean validateWiState(String subject, String messageId,
			String senderEmailId, EmailUtil emailUtil, int wiState) {

		/*
		 * Validate the work item state returned in email content. For state
		 * 27 the work item is not processed any further.
		 */

		if (27 == wiState) {
			if (EmailUtil.isEmpty(performer)) { // Reply the user and mark
												// message for deletion.
				emailUtil.replyAndDeleteMessage("EMAIL_MSG_229", new Object[] {
						messageId, senderEmailId, subject,
						String.valueOf(wiid), performer });
			}
			return false;
		}
		return true;
	}

	/**
	 * Skips the debug call when debug is off.
	 */
	private void logDebug(String string, Object[] objects) {
		if (EmailUtil.self().isDebug()) {
			EmailUtil.self().debug(string, objects);
		}
	}

	private void replyAndDeleteMessage(Session blSession,
			EmailUtil emailUtil) throws RemoteException {
		WorkItem wi;
		// outputDS is assigned only when the work item exists.
		if (WorkItem.isExist(blSession, wiid)) {
			wi = WorkItem.get(blSession, wiid);
			if (!wi.getEmailSupport()) {
				emailUtil.replyAndDeleteMessage("EMAIL_MSG_220",
						new Object[] { wi.getPerformer() });
			}
			outputDS = wi.getOutputDataSlotList(true).getList();
		} else {
			emailUtil.replyAndDeleteMessage("EMAIL_MSG_219");
		}
	}

	/**
	 * Packages all pieces of information sent from client in one object called
	 * as EmailData.
	 *
	 * @param senderEmailId
	 *            email Id of client who sends the message.
	 * @param pCtx
	 *            Process Context previously set in workitem sent from client.
	 * @param performerId
	 *            User Id for which workitem is sent to client.
	 * @param wiState
	 *            State of the workitem
	 * @param attachments
	 *            File type dataslot values.
	 * @return Email data object containing information sent to client
	 *         application.
	 * @throws Exception
	 */
	private EmailData getEmailData(String senderEmailId, Map pCtx,
			String performerId, int wiState, Map attachments) throws Exception {
		Map nonDocDS = getNonDocumentDS(attachments);
		Collection attachmentURLs = attachments.values();
		Map<String, DocumentDS> docDS = getDocumentDS(performerId, attachments);
		// After context tags and every output dataslot tag have been removed, any entry still here
		// names a tag with no matching output dataslot. This check must therefore stay after
		// getNonDocumentDS and getDocumentDS.
		if (!parsedEmailData.isEmpty()) {
			List<String> dsList=new ArrayList<String>(parsedEmailData.keySet());
			String csDsNames=EmailUtil.self().getCSValues(dsList);
			EmailUtil.self().replyAndDeleteMessage("EMAIL_MSG_226",new Object[]{csDsNames});
		}
		// attachmentURLs is a live view of the attachments map's values.
		EmailData emailData = new EmailData(wiid, pCtx, nonDocDS, docDS,
				attachmentURLs, senderEmailId, wiState);
		emailData.setPerformer(performer);
		return emailData;
	}

	/**
	 * Reads the attachment file attached in the message sent from client
	 * application. It extracts the attachment and writes the attachment content
	 * in to local file system. It filters the attachment files when user
	 * attaches unwanted files to the message. It would neglect the unspecified
	 * attachments.
	 *
	 * @param message
	 * @return Map of attachment files
	 * @throws Exception
	 */
	private Map readAttachments(Message message) throws Exception {
		String messageId = EmailUtil.getMessageId(message);
		if (EmailUtil.self().isDebug()) {
			EmailUtil.self().debug("EMAIL_MSG_110", new Object[] {
					message.getFrom()[0], message.getSubject(),
					String.valueOf(wiid), messageId });
		}
		Map attachments = new HashMap();
		Object content = message.getContent();
		if (content != null && content instanceof Multipart) {
			Multipart mp = (Multipart) content;
			if (mp.getCount() > 0) {
				int n = mp.getCount();
				for (int i = 0; i < n; i++) {
					Part part = mp.getBodyPart(i);
					if (part != null) {
						String fileName = part.getFileName();
						// Parts without a file name are not treated as attachments.
						if (EmailUtil.isEmpty(fileName)) {
							continue;
						}
						fileName = fileName.trim();
						if (EmailUtil.self().isDebug()) {
							EmailUtil.self().debug(
									"EMAIL_MSG_041",
									new Object[] { fileName,
											message.getSubject(),
											message.getFrom()[0], messageId });
						}
						// Only names listed in document or XML dataslot tags are accepted; other
						// attachments are logged and skipped.
						List specifiedFiles = getOutputDocumentFileNames();

						fileName = EmailUtil.self().decode(fileName,specifiedFiles);
						/*
						 * Verify the attachment file name against specified
						 * document dataslot or XML dataslot type. if
						 * attachment file name matches with specified file
						 * name only then write it to local file system.
						 */
						if (null != fileName && specifiedFiles.contains(fileName)) {
							/*
							 * Prepare the file in local file system to write
							 * attachment content.
							 */
							File tmpFile = prepareFile(fileName);

							InputStream is = part.getInputStream();
							String fileURL = null;
							try {
								// A null disposition, ATTACHMENT or INLINE saves the part; any other
								// disposition leaves fileURL null going into the URL check.
								String disposition =  part.getDisposition();
								if (disposition != null){
									if (disposition.equalsIgnoreCase(Part.ATTACHMENT) || disposition.equalsIgnoreCase(Part.INLINE))
										fileURL = FileUtil.saveContent(is,tmpFile);

								}
								else
									fileURL = FileUtil.saveContent(is,tmpFile);
							} finally {
								if (is != null)
									is.close();
							}

							if (!EmailUtil.isValidURL(fileURL)) {
								EmailUtil.self().error(
										"EMAIL_MSG_255",
										new Object[] { fileName, fileURL,
												messageId,
												message.getSubject(),
												message.getFrom()[0] });

								EmailUtil.self().replyAndDeleteMessage(
										"EMAIL_MSG_256",
										new Object[] { fileName });
							}
							if (EmailUtil.self().isDebug()) {
								EmailUtil.self().debug(
										"EMAIL_MSG_032",
										new Object[] {
												fileName,
												message.getSubject(),
												message.getFrom()[0],
												messageId });
							}
							// Keyed by the trimmed file name, the same form readDocumentDS and
							// getDSValue use when looking the URL up.
							attachments.put(tmpFile.getName(), fileURL);
						} else {
							EmailUtil.self()
									.warn("EMAIL_MSG_124",
											new Object[] {
													message.getSubject(),
													message.getFrom()[0],
													messageId });
						}
					}
				}
			}
		}
		return attachments;
	}

	private File prepareFile(String fileName) throws IOException {
		// Rejecting separators and "." or ".." keeps the written file inside the attachment
		// folder. No separator is inserted, so the name is appended directly to the folder string.
		String fName = fileName.trim();
		if (fName.indexOf('/') >= 0 || fName.indexOf('\\') >= 0
				|| fName.equals("..") || fName.equals(".")) {
			throw new IOException("Invalid attachment file name: " + fName);
		}
		String tmpDir = EmailUtil.self().getAttachmentFolder();
		File file = new File(tmpDir + fName);
		return file;
	}

	/**
	 * When the user submits the email reply, the values for these tags are
	 * retrieved from the contents of the email and placed into one of the
	 * following categories
	 *
	 * context data: Tags like EMAIL.USER, PCTX.INSTANCE_ID, PCTX.TEMPLATE_ID,
	 * PCTX.WS_ID, PCTX.WI_ID, PCTX.WS_NAME, EMAIL.SKEY, PCTX.ENC.WI_ID,
	 * PCTX.INSTANCE_NAME, PCTX.TEMPLATE_NAME.
	 */
	private Map getEmailContextData() {
		// Every put call below removes its tag from parsedEmailData, so afterwards that map holds
		// only dataslot tags. This must run before any dataslot lookup.
		Map processCtx = new HashMap();
		putStringContextData(parsedEmailData, processCtx, "EMAIL.USER");
		putStringContextData(parsedEmailData, processCtx, "EMAIL.ENC.USER");
		putStringContextData(parsedEmailData, processCtx, "EMAIL.TYPE");
		putNumericContextData(parsedEmailData, processCtx, "PCTX.INSTANCE_ID");
		putNumericContextData(parsedEmailData, processCtx, "PCTX.TEMPLATE_ID");
		putNumericContextData(parsedEmailData, processCtx, "PCTX.WS_ID");
		putNumericContextData(parsedEmailData, processCtx, "PCTX.WI_ID");
		putStringContextData(parsedEmailData, processCtx, "PCTX.WS_NAME");
		putStringContextData(parsedEmailData, processCtx, "EMAIL.SKEY");
		putStringContextData(parsedEmailData, processCtx, "PCTX.ENC.WI_ID");
		putStringContextData(parsedEmailData, processCtx, "PCTX.INSTANCE_NAME");
		putStringContextData(parsedEmailData, processCtx, "PCTX.TEMPLATE_NAME");
		putStringContextData(parsedEmailData, processCtx, "EMAIL.CLIENT_NAME");
		return processCtx;
	}

	/**
	 * The key is removed from source even when its value is blank. A blank context tag therefore
	 * neither reaches the context map nor counts later as a leftover dataslot tag.
	 */
	private void putStringContextData(Map source, Map destination, String key) {
		String val = (String) source.remove(key);
		if ((null != val) && (val.trim().length() > 0))
			destination.put(key, val);
	}

	/**
	 * The tag is removed before parsing. A missing tag (Long.valueOf(null)) or non-numeric text
	 * throws NumberFormatException, and the key is simply left out of the context.
	 */
	private void putNumericContextData(Map source, Map destination, String key) {
		Long val = null;
		try {
			val = Long.valueOf((String) source.remove(key));
		} catch (NumberFormatException nfe) {
		}
		if (null != val)
			destination.put(key, val);
	}

	/**
	 * Reads the work item state from the email context. Only the states 28
	 * and 27 are accepted; for any other value the message is marked for
	 * deletion.
	 *
	 * @param pCtx
	 * @return the work item state, or -1
	 */
	private int getWorkitemState(Map pCtx) {
		// Integer.parseInt(null) throws NumberFormatException, so a missing EMAIL.TYPE is reported
		// as null and -1 is returned.
		String wiStateStr = (String) pCtx.get("EMAIL.TYPE");
		try {
			int wiState = Integer.parseInt(wiStateStr);
			// Only 28 and 27 are returned as states.
			if (28 == wiState)
				return wiState;
			else if (27 == wiState)
				return wiState;
			EmailUtil.self().deleteMessage("EMAIL_MSG_227",
					new Object[] { String.valueOf(wiState) });
		} catch (NumberFormatException nfe) {
			EmailUtil.self().deleteMessage("EMAIL_MSG_227",
					new Object[] { wiStateStr });
		}
		return -1;
	}

	private long getWorkitemId(Map pCtx) {
		String key = (String) pCtx.get("EMAIL.SKEY");
		if (EmailUtil.isEmpty(key))
			EmailUtil.self().deleteMessage("EMAIL_MSG_224");

		// A decrypted key that does not parse as a number yields -1.
		String decryptedWIId = EmailUtil.decryptSecurityKey(key);
		try {
			return Long.parseLong(decryptedWIId);
		} catch (NumberFormatException nfe) {
			EmailUtil.self().deleteMessage("EMAIL_MSG_225");
		}
		return -1;
	}

	private String getEmailClientName(Map pCtx) {
		return (String) pCtx.get("EMAIL.CLIENT_NAME");
	}

	private Map<String, DocumentDS> getDocumentDS(String performerId, Map attachments)
			throws Exception {
		Map<String, DocumentDS> docDSMap = new HashMap<String, DocumentDS>();
		for (int idx = 0; idx < outputDS.size(); idx++) {
			DataSlot ds = (DataSlot) outputDS.get(idx);
			String dsName = ds.getName();
			if (ds.isDocument()) {
				DocumentDS docDS = readDocumentDS(performerId, ds, attachments);
				docDSMap.put(dsName, docDS);
			}
		}
		return docDSMap;
	}

	private DocumentDS readDocumentDS(String performerId, DataSlot ds, Map attachments)
			throws Exception {
		String dataslotName = ds.getName();
		String dsFiles = (String) parsedEmailData.remove(dataslotName);
		// The required check runs before the empty check, so a blank required document dataslot is
		// answered rather than silently keeping its current value.
		if (ds.isRequired() && EmailUtil.isDataSlotEmpty(dsFiles) && EmailUtil.self().isCheckRequiredDSEnabled()) {
			EmailUtil.self().replyAndDeleteMessage("EMAIL_MSG_222",
					new Object[] { ds.getName() });
		}

		DocumentDS docDS = (DocumentDS) ds.getValue();
		// With no file names sent, the dataslot keeps its current documents.
		if (EmailUtil.isDataSlotEmpty(dsFiles)) {
			return docDS;
		}
		final String[] fileNames = parseCSStringValues(dsFiles.trim());
		DSContext dsContext = null;
		try {
			dsContext = BLDocService.startSession(dsContext);
			for (int fidx = 0; fidx < fileNames.length; fidx++) {
				final String fileName = fileNames[fidx].trim();
				final String fileURL = getFileURL(dataslotName, attachments, fileName);
				List<Document> docList = docDS.getDocuments(performerId);
				boolean docExists = false;
				// A document with the same name is overwritten in place; otherwise a new document
				// is created from the saved attachment.
				for (int i = 0; i < docList.size(); i++) {
					final Document doc = docList.get(i);
					if (doc.getName().equals(fileName)) {
						doc.updateContent(dsContext, FileUtil.getByteArray(new URL(fileURL)));
						docExists = true;
						break;
					}
				}
				if (!docExists)
					docDS.create(performerId, fileName, new URL(fileURL), null);
			}
		} finally {
			// endSession is called only when startSession returned a context.
			if (dsContext != null)
				BLDocService.endSession(dsContext);
		}
		return docDS;
	}

	private String getFileURL(String dataSlotName, Map attachments, String fileName) {
		final String fileURL = (String) attachments.get(fileName);
		if (EmailUtil.isEmpty(fileURL))
			EmailUtil.self().replyAndDeleteMessage("EMAIL_MSG_223",
					new Object[] { fileName, dataSlotName });
		return fileURL;
	}

	/**
	 * Returns the comma separated names of the output dataslots that are not
	 * contained in the parsed email data.
	 *
	 * @return names of the missing dataslots, or an empty string
	 */
	private String getNonExistingDS() {
		StringBuilder nonExistingDSBuf = new StringBuilder();
		String comma = "";
		for (int idx = 0; idx < outputDS.size(); idx++) {
			DataSlot ds = (DataSlot) outputDS.get(idx);
			String dsName = ds.getName();
			// Runs before the readers remove entries, so containsKey still sees every tag that was
			// sent. Example: output dataslots a, b and c with only b sent gives "a, c".
			if(!parsedEmailData.containsKey(dsName)){
				nonExistingDSBuf.append(comma).append(dsName);
				comma=", ";
			}
		}
		return nonExistingDSBuf.toString();
	}

	private Map<String, Object> getNonDocumentDS(Map<String, String> attachments) {
		Map nonDocDS = new HashMap();
		for (int idx = 0; idx < outputDS.size(); idx++) {
			DataSlot ds = (DataSlot) outputDS.get(idx);
			String dsName = ds.getName();
			if (!ds.isDocument()) {
				Object dsValue = readNonDocumentDS(ds, attachments);
				nonDocDS.put(dsName, dsValue);
			}
		}
		return nonDocDS;
	}

	private Object readNonDocumentDS(DataSlot ds, Map attachments)
			throws BizLogicClientException {
		Object objValue = null;
		String dataSlotName = ds.getName();
		String dsValue = null;
		dsValue = (String) parsedEmailData.remove(dataSlotName);
		if (EmailUtil.self().isDecodePlusEnabled()) {
			dsValue = EmailUtil.self().decode(dataSlotName, dsValue,emailClientName);
		}
		verifyDSValue(dsValue, ds);
		objValue = getDSValue(dsValue, ds, attachments);

		return objValue;
	}

	private void verifyDSValue(String dsValue, DataSlot ds)
			throws BizLogicClientException {
		// Trimming here is local; the size and choice checks use the trimmed text, so " ab "
		// counts as length 2.
		if (!EmailUtil.isDataSlotEmpty(dsValue)) {
			dsValue = dsValue.trim();
			if (ds.isString() || ds.isURL()) {
				int dsSize = ds.getSize();
				if (dsValue.length() > dsSize) {
					EmailUtil.self().replyAndDeleteMessage(
							"EMAIL_MSG_216",
							new Object[] { dsValue, ds.getName(),
									String.valueOf(dsSize) });
				}
			}
			if (ds.hasChoices()) {
				if (!ds.getChoices().contains(dsValue)) {
					EmailUtil.self().replyAndDeleteMessage("EMAIL_MSG_218",
							new Object[] { dsValue, ds.getName() });
				}
			}
		} else {
			// A blank required value is rejected only when the required-dataslot check is enabled.
			if (ds.isRequired() && EmailUtil.self().isCheckRequiredDSEnabled()) {
				EmailUtil.self().replyAndDeleteMessage("EMAIL_MSG_221",
						new Object[] { ds.getName() });
			}
		}
	}

	private Object getDSValue(String dsValue, DataSlot ds, Map attachments)
			throws BizLogicClientException {
		// "<NULL>" is returned for a missing value, a blank value or the literal text "<NULL>".
		Object objValue = "<NULL>";
		if (null != dsValue) {
			if ("<NULL>".equals(dsValue.trim())) {
				return objValue;
			} else {
				dsValue = dsValue.trim();
				if (dsValue.length() == 0) {
					return objValue;
				}
				try {
					if (ds.isXML()) {
						// A value ending in .xml or .XML is read as an attachment name, and that
						// file's content becomes the XML. Any other value is parsed as inline XML.
						if (dsValue.endsWith(".xml")
								|| dsValue.endsWith(".XML")) {
							URL fileURL = null;
							// If no attachment URL was saved under this name, or it cannot form a
							// URL, fileURL stays null and the message is answered.
							try {
								fileURL = new URL((String) attachments.get(dsValue));
							} catch (MalformedURLException mue) {
							}
							if (fileURL == null) {
								EmailUtil
										.self()
										.replyAndDeleteMessage(
												"EMAIL_MSG_240",
												new Object[] { dsValue,
														ds.getName() });
							} else {
								String xmlContent = FileUtil.getString(fileURL, SBMUtil.self().getMailCharset());
								objValue = new XML(xmlContent);
							}
						} else {
							objValue = new XML(dsValue);
						}
					} else if (ds.isDecimal()) {
						objValue = new Decimal(dsValue);
					} else if (ds.isDouble()) {
						objValue = new Double(dsValue);
					} else if (ds.isLong()) {
						objValue = new Long(dsValue);
					} else if (ds.isDateTime()) {
						objValue = new DateTime(SBMUtil.self().getDateTime(
								dsValue, false));
					} else if (ds.isBoolean()) {
						// This never throws: only "true", in any case, gives true, so "yes"
						// becomes false.
						objValue = new Boolean(dsValue);
					} else if (ds.isList()) {
						// Items are split on commas without trimming: "a, b" gives "a" and " b".
						// Trailing empty items are dropped, so "a,b," gives two items.
						String[] listItems = parseCSStringValues(dsValue);
						if (null != listItems) {
							List list = new ArrayList(listItems.length);
							for (int idx = 0; idx < listItems.length; idx++) {
								list.add(listItems[idx]);
							}
							objValue = list;
						}
					} else if (ds.isMap()) {
						try {
							objValue= SBMUtil.self().createMapFromString(dsValue);
						} catch (SBMException e) {
							String message=e.getMessage();
							EmailUtil.self().throwEmailException(message,e);
						}
					} else {
						objValue = dsValue;
					}
				} catch (NumberFormatException nfe) {
					EmailUtil.self().replyAndDeleteMessage(
							"EMAIL_MSG_217",
							new Object[] { dsValue, ds.getName() });
				}  catch (ParseException e) {
					EmailUtil.self().replyAndDeleteMessage(
							"EMAIL_MSG_109",
							new Object[] { ds.getName(),dsValue });
				}
			}
		}
		return objValue;
	}

	/**
	 * Returns null for null input; "a,b" gives two names.
	 */
	private String[] parseCSStringValues(String val) {
		String[] fileNames = null;
		if (val != null) {
			fileNames = val.split(",");
		}
		return fileNames;
	}

	public List getOutputDataslots() {
		return outputDS;
	}

	public String getPerformer(){
		return performer;
	}

	private List getOutputDocumentFileNames() {
		List files = new ArrayList();
		for (int idx = 0; idx < outputDS.size(); idx++) {
			DataSlot ds = (DataSlot) outputDS.get(idx);
			String dsName = ds.getName();
			if (ds.isDocument() || ds.isXML()) {
				// Uses get rather than remove because this runs before readDocumentDS and
				// readNonDocumentDS, which consume these entries.
				String dsFiles = (String) parsedEmailData.get(dsName);
				String[] fileNames = parseCSStringValues(dsFiles != null ? dsFiles.trim() : null);
				if (fileNames != null && fileNames.length > 0) {
					for (int i = 0; i < fileNames.length; i++) {
						files.add(fileNames[i].trim());
					}
				}
			}
		}
		return files;
	}

	/**
	 * Tests whether the incoming mail server can be reached, closing the store again right away.
	 * Only when the store connects is the exception flagged to delete the mail and send a reply;
	 * otherwise both flags stay unset.
	 */
	private EmailException handleException(Message message, Throwable throwable) {
		String messageId = EmailUtil.getMessageId(message);
		javax.mail.Session session = null;
		Store store = null;
		// These defaults keep the messages formattable when reading the message itself fails.
		String subject = "";
		String fromAddress = "";
		EmailException emailException=null;
		try {
			subject = message.getSubject();
			fromAddress = message.getFrom()[0].toString();
			session = EmailUtil.self().getIncomingMailSession();
			String protocol = EmailUtil.self().getIncomingMailProtocol();
			store = session.getStore(protocol);
			store.connect(EmailUtil.self().getIncomingMailServer(), EmailUtil
					.self().getIncomingMailPort(), EmailUtil.self()
					.getIncomingMailUser(), EmailUtil.self()
					.getIncomingMailPassword());

		} catch (Throwable me) {
			// try to close store
			String excMessage=null;
			if (null != store && store.isConnected()) { // means store is
														// connected, so delete
														// message
				try {
					store.close();
				} catch (Throwable e) {
				}
				EmailUtil.self().error("EMAIL_MSG_252",
						new Object[] { subject, fromAddress, messageId },
						throwable);
				excMessage=EmailUtil.self().getMessage("EMAIL_MSG_253",
						new Object[] { subject, fromAddress,
								throwable.getMessage(), messageId });
				emailException = new EmailException(excMessage,throwable);
				emailException.setDeleteMail(true);
				emailException.setSendMail(true);
			} else {

				excMessage=EmailUtil.self().getMessage("EMAIL_MSG_257",
						new Object[] { subject, fromAddress, messageId });
				emailException = new EmailException(excMessage,
						throwable);
			}
			session=null;
			return emailException;
		}
		String excMessage=null;
		if (null != store && store.isConnected()) { // means store is connected,
													// so delete message
			try {
				store.close();
			} catch (Throwable e) {
			}
			EmailUtil.self().error("EMAIL_MSG_252",
					new Object[] { subject, fromAddress, messageId },
					throwable);
			excMessage=EmailUtil.self().getMessage("EMAIL_MSG_253",
					new Object[] { subject, fromAddress, throwable.getMessage(),
							messageId });
			emailException = new EmailException(excMessage,throwable);
			emailException.setDeleteMail(true);
			emailException.setSendMail(true);
		} else {
			excMessage=EmailUtil.self().getMessage("EMAIL_MSG_257",
					new Object[] { subject, fromAddress, messageId });
			emailException = new EmailException(excMessage,
					throwable);
		}
		session=null;
		return emailException;
	}

}
