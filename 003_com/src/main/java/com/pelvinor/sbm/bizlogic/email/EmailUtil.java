package com.pelvinor.sbm.bizlogic.email;

import com.pelvinor.sbm.bizlogic.client.BLClientUtil;
import com.pelvinor.sbm.bizlogic.server.WFAtomicWS;
import com.pelvinor.sbm.bizlogic.server.WFWorkstep;
import com.pelvinor.sbm.bizlogic.server.ejb.BLServer;
import com.pelvinor.sbm.bizlogic.util.BLConstants;
import com.pelvinor.sbm.bizlogic.util.BLUtil;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.util.CodecUtil;
import com.pelvinor.sbm.util.FileUtil;
import com.pelvinor.sbm.util.LoggerUtil;
import com.pelvinor.sbm.util.MessageFactory;
import com.pelvinor.sbm.util.PService;
import com.pelvinor.sbm.util.ResourceUtil;
import com.pelvinor.sbm.util.SBMDatabase;
import com.pelvinor.sbm.util.SBMUtil;
import com.pelvinor.sbm.util.dcl.FileClassLoader;
import com.pelvinor.sbm.util.logger.SBMLogger;
import com.zalrador.common.Emailer.SendEmail;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.UnknownHostException;
import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Part;

public class EmailUtil {

	// BL Email Parsing Engine variables names
	public static final String WORKSTEP_ID = "PCTX.WS_ID";

	public static final String TEMPLATE_ID = "PCTX.TEMPLATE_ID";

	public static final String WORKITEM_ID = "PCTX.WI_ID";

	public static final String INSTANCE_ID = "PCTX.INSTANCE_ID";

	public static final String WORKSTEP_NAME = "PCTX.WS_NAME";

	public static final String INSTANCE_NAME = "PCTX.INSTANCE_NAME";

	public static final String TEMPLATE_NAME = "PCTX.TEMPLATE_NAME";

	public static final String WI_PERFORMER = "PCTX.WI_PERFORMER";

	public static final String EMAIL_CLIENT = "EMAIL.CLIENT_NAME";

	public static final String INPUT_DATASLOTS = "PCTX.INPUT_DATASLOTS";

	public static final String OUTPUT_DATASLOTS = "PCTX.OUTPUT_DATASLOTS";

	public static final String ALL_WS_DATASLOTS = "PCTX.ALL_WS_DATASLOTS";

	public static final String ENC_WORKITEM_ID = "PCTX.ENC.WI_ID";

	public static final String WS_INSTRUCTION = "PCTX.WS_INSTRUCTION";

	public static final String BIZSITE_LOGIN_URL = "PCTX.BIZSITE_LOGIN_URL";

	public static final String WS_START_DATE = "PCTX.WS_START_DATE";

	public static final String WS_DUE_DATE = "PCTX.WS_DUE_DATE";

	public static final String WS_PRIORITY = "PCTX.WS_PRIORITY";

	// bizlogic.properties contstants
	private static final String REMOVE_CHARS = "bizlogic.email.remove.chars";

	private static final String BACKUP_FOLDER = "bizlogic.email.backup.folder";

	private static final String SUBJECT_PATTERN = "bizlogic.email.subject.pattern";

	private static final String ATTACHMENT_FOLDER = "bizlogic.emailparser.attachment.path";

	private static final String BL_EMAIL_ID = "bizlogic.email.id";

	private static final String INCOMING_MAIL_SERVER = "bizlogic.email.incoming.server";

	private static final String INCOMING_MAIL_PROTOCOL = "bizlogic.email.incoming.server.protocol";

	private static final String INCOMING_MAIL_PORT = "bizlogic.email.incoming.server.port";

	private static final String INCOMING_MAIL_USER = "bizlogic.email.incoming.server.user";

	private static final String INCOMING_MAIL_PASSWD = "bizlogic.email.incoming.server.password";

	private static final String SLEEP_INTERVAL = "bizlogic.email.check.interval";

	private static final String CONNECTION_TIMEOUT = "bizlogic.mail.incoming.server.connectiontimeout";

	private static final String READ_TIMEOUT = "bizlogic.mail.incoming.server.readtimeout";

	private static final String EMAIL_DEBUG = "bizlogic.email.debug";

	private static final String EMAIL_SESSION_DEBUG = "bizlogic.email.session.debug";

	public static final String EMAILVAR_NAME_PREFIX = "bizlogic.email.variable.name.prefix";

	public static final String EMAILVAR_NAME_SUFFIX = "bizlogic.email.variable.name.suffix";

	public static final String EMAILVAR_OPVALUE_PREFIX = "bizlogic.email.variable.outputvalue.prefix";

	public static final String EMAILVAR_OPVALUE_SUFFIX = "bizlogic.email.variable.outputvalue.suffix";

	public static final String EMAILVAR_IPVALUE_PREFIX = "bizlogic.email.variable.inputvalue.prefix";

	public static final String EMAILVAR_IPVALUE_SUFFIX = "bizlogic.email.variable.inputvalue.suffix";

	public static final String EMAIL_ADAPTER_RECEIVER = "bizlogic.email.adapter.receiver";

	public static final String FILL_OUTPUT_VALUES = "bizlogic.email.template.print.outputvalues";

	public static final String HTML_COMPOSER_CLASS_NAME = "bizlogic.email.template.html.composer.class";

	public static final String EMAIL_READER_START = "bizlogic.email.reader.start";

	public static final String PREFERRED_EMAIL_TEMPLATE_TYPE = "bizlogic.email.preferred.template.type";

	public static final String EMAIL_REQUIRED_DATASLOTS_CHECK = "bizlogic.email.required.dataslots.check";

	public static final String EMAIL_DECODEPLUS_OUTPUT_VALUES = "bizlogic.email.decodeplus.outvalues";

	public static final String SEND_EMAIL_CONTENT_AS_ATTACHMENT = "bizlogic.email.send.content.attachment";

	public static final String TASKCOMPLETIONBYEMAIL_ATTACHDOCUMENT = "bizlogic.taskcompletionbyemail.attachdocument";

	/*** BizSolo properties *****/
	public static final String BIZSOLO_URL = "bizsolo.url";

	public static final String WORKITEM_NAME_PATTERN = "${WORKITEM_NAME}";

	public static final String WORKITEM_ID_PATTERN = "${WORKITEM_ID}";

	public static final String DS_CHOICE_PREFIX = "(choices: ";

	public static final String DS_CHOICE_SUFFIX = ")";

	public static final String IMAP = "imap";

	public static final String POP3 = "pop3";

	public static final String IMAPS = "imaps";

	public static final String POP3S = "pop3s";

	public static final String TEMPLATE_TYPE_ETL = "etl";

	public static final String TEMPLATE_TYPE_HTL = "htl";

	// Email Parser related
	public static final String EMAIL_BCC = "EMAIL.BCC";

	public static final String EMAIL_CC = "EMAIL.CC";

	public static final String EMAIL_SUBJECT = "EMAIL.SUBJECT";

	public static final String EMAIL_SUBJECT_PATTERN = "EMAIL.SUBJECT_PATTERN";

	public static final String EMAIL_SECURITY_KEY = "EMAIL.SKEY";

	public static final String EMAIL_TYPE = "EMAIL.TYPE";

	public static final String EMAIL_USER = "EMAIL.USER";

	public static final String EMAIL_BLEMAIL_ID = "EMAIL.BLEMAIL_ID";

	public static final String EMAIL_TEMPLATE = "EMAIL_TEMPLATE";

	public static final String EMAIL_ENC_USER = "EMAIL.ENC.USER";

	// Constants for properties file names of email
	private static final String EMAIL_CONF_FILE = "sbmemail.properties";

	private static final String BIZSOLO_CONF_FILE = "bizsolo.conf";

	private static final String LOG_MESSAGE_FILE = "EmailMessages";

	public static final String ASSIGNED_WI_TEMPLATE = "assignedwi.etl";

	public static final String AVAILABLE_WI_TEMPLATE = "availablewi.etl";

	public static final String ASSIGNED_WI_HTML_TEMPLATE = "assignedwi.htl";

	public static final String AVAILABLE_WI_HTML_TEMPLATE = "availablewi.htl";

	public static final String AVAILABLE_WI_NOTIFICATION_TEMPLATE = "notification_availablewi.etl";

	public static final String ASSIGNED_WI_NOTIFICATION_TEMPLATE = "notification_assignedwi.etl";

	public static final String BLDS_NULL_VALUE = "<NULL>";

	// Constant for Default value
	public static final String BL_EMAIL_ADDRESS = "blemail@sbm.example";

	public static final String HTML_FOOTER = "footer.htl";

	public static final String ETL_FOOTER = "footer.etl";

	public static final String HTML_HEADER = "header.htl";

	public static final String ETL_INPUTDS = "inputdsheader.etl";

	public static final String ETL_OUTPUTDS = "outputdsheader.etl";

	public static final String MICROSOFT = "microsoft";

	private static final String simpleDateFormatStr = "MMM d, yyyy";

	// debug flags
	private static boolean debug = false;

	private static boolean sessionDebug = false;

	// singleton instance
	private static volatile EmailUtil self = null;

	// common variables
	protected static SBMLogger logger = null;

	private String seperator;

	// private variables
	private long sleepDuration = 30000; // default sleep duration 30 seconds

	private String attachmentFolder = null;

	private String subjectPattern = "";

	private String backupFolder = null;

	private List removeChars;

	private String fromEmailId = null;

	private String incomingMailServer = null;

	private String incomingMailProtocol = IMAP;

	private int incomingMailPort = 143;

	private String incomingMailUser = null;

	private String incomingMailPassword = null;

	private int connectiontimeout = 0;

	private int readtimeout = 0;

	private final String lineSeperator = System.getProperty("line.separator");

	private String emailVarNamePrefix = "{";

	private String emailVarNameSuffix = "}";

	private String emailVarSeperator = "=";

	private String emailVarOutputPrefix = "[";

	private String emailVarOutputSuffix = "]";

	private String emailVarInputPrefix = "(";

	private String emailVarInputSuffix = ")";

	private Class emailAdapterReceiver = null;

	private boolean fillOutputValues;

	private boolean checkRequiredDS = true;

	private boolean decodePlus = true;

	private boolean contentAsAttachment = false;

	private boolean attachDocument = true;

	// templates file location
	private final String defTemplatePath;

	// default templates
	private EmailTemplate defAssignedTemplate;

	private EmailTemplate defAvailableTemplate;

	// default HtmlComposer class
	private Class htmlComposerClass = HtmlComposerImpl.class;

	// message factory for loading ENS and bizlogic messages
	private MessageFactory msgFactory;

	private boolean startEmailReader = false;

	// default template type i.e. etl, htl
	private String defTemplateType = TEMPLATE_TYPE_ETL;

	private String bizSoloURL = null;

	// default templates for notification emails
	private EmailTemplate defAvailableNotificationTemplate;

	private EmailTemplate defAssignedNotificationTemplate;

	// Private Constructor
	private EmailUtil() {

		// load messages factory for reading ens and other log messages
		setMessageFactory(LOG_MESSAGE_FILE);

		// read properties from sbmemail.properties file
		readConfigurations();

		// initialize seperator line
		setSeperator(emailVarSeperator);

		// load default templates
		defTemplatePath = SBMUtil.self().getSBMAppsDir()
				+ "common/templates/email/";

		// initialize the common(header and footer) templates content
		EmailTemplate.setEtlFooter(defTemplatePath + ETL_FOOTER);
		EmailTemplate.setHtmlFooter(defTemplatePath + HTML_FOOTER);
		EmailTemplate.setHtmlHeader(defTemplatePath + HTML_HEADER);
		String etlDSHeader = FileUtil.getString(defTemplatePath + ETL_INPUTDS,
				SBMUtil.self().getMailCharset());

		EmailTemplate.setEtlInputDSHeader(etlDSHeader + getLineSeperator());

		etlDSHeader = FileUtil.getString(defTemplatePath + ETL_OUTPUTDS, SBMUtil.self().getMailCharset());
		EmailTemplate.setEtlOutputDSHeader(etlDSHeader + getLineSeperator());

		setDefaultAssignedTemplate();
		setDefaultAvailableTemplate();
		setDefaultAssignedNotificationTemplate();
		setDefaultAvailableNotificationTemplate();
	}

	public static EmailUtil self() {
		// Built lazily on first use. The constructor reads configuration and template files and
		// throws EmailException on failure. In that case self stays null and the next call tries
		// again.
		if (null == self)
			synchronized (EmailUtil.class) {
				if (null == self) {
					self = new EmailUtil();
				}
			}
		return self;
	}

	// method to read configurations from sbmemail.properties file
	private void readConfigurations() {
		// bizlogic.conf is read first because startEmailReader, set there, decides whether
		// sbmemail.properties also loads and validates the reader settings. printConfig runs last
		// so it sees every value.
		readBizLogicProperties();
		// read sbmemail.properties file
		readBLEmailProperties();
		// read bizsolo properties
		readBizSoloProperties();
		// print all email specific configurations
		printConfig();
	}

	// get the Properties object by reading file
	private Properties getPropertiesObject(String confFile) {

		debug("Loading configuration from " + confFile + " ....");

		// for reading values from property file
		Properties props = null;

		try {
			// get properties object by reading file
			props = ResourceUtil.getPropertyObject(confFile);
		} catch (IOException e) {
			// throw the error
			throwEmailException("EMAIL_MSG_200", new Object[] { confFile });
		}
		return props;
	}

	// read properties from bizlogic.conf file
	private void readBizLogicProperties() {

		// initialize constants
		BLConstants.single();
		// get the propertiesObject
		Properties props = getPropertiesObject("bizlogic.conf");

		// read properties for only BLEmail as it constitutes email feature
		// in BizLogic

		// set reader startup flag.
		String propStr = props.getProperty(EMAIL_READER_START);
		// The current field value (initially false) is passed as the fallback when the property is
		// absent.
		startEmailReader = SBMUtil.getBooleanValue(propStr, startEmailReader);

		// set document attachment flag.
		setAttachDocument(props
				.getProperty(TASKCOMPLETIONBYEMAIL_ATTACHDOCUMENT));
	}

	// read properties from sbmemail.properties file
	private void readBLEmailProperties() {

		// get the propertiesObject
		Properties props = getPropertiesObject(EMAIL_CONF_FILE);

		// get values of all variables from property object
		// and assign these variables accordingly.
		setDebug(props.getProperty(EMAIL_DEBUG));
		// fillOutputValues must be set before setHtmlComposerClass, which passes it to
		// HtmlComposer.
		setFillOutputValues(props.getProperty(FILL_OUTPUT_VALUES));
		setEmailVarNamePrefix(props.getProperty(EMAILVAR_NAME_PREFIX));
		setEmailVarNameSuffix(props.getProperty(EMAILVAR_NAME_SUFFIX));
		setEmailVarOutputPrefix(props.getProperty(EMAILVAR_OPVALUE_PREFIX));
		setEmailVarOutputSuffix(props.getProperty(EMAILVAR_OPVALUE_SUFFIX));
		setEmailVarInputPrefix(props.getProperty(EMAILVAR_IPVALUE_PREFIX));
		setEmailVarInputSuffix(props.getProperty(EMAILVAR_IPVALUE_SUFFIX));
		setEmailVarSeperator(emailVarSeperator);
		setFromEmailId(props.getProperty(BL_EMAIL_ID));
		setSessionDebug(props.getProperty(EMAIL_SESSION_DEBUG));
		setSubjectPattern(props.getProperty(SUBJECT_PATTERN));
		setHtmlComposerClass(props.getProperty(HTML_COMPOSER_CLASS_NAME));
		// The template type must be known before the constructor loads the default templates.
		setDefaultTemplateType(props.getProperty(PREFERRED_EMAIL_TEMPLATE_TYPE));
		setCheckRequiredDS(props.getProperty(EMAIL_REQUIRED_DATASLOTS_CHECK));
		setDecodePlus(props.getProperty(EMAIL_DECODEPLUS_OUTPUT_VALUES));
		setSendContentAsAttachment(props
				.getProperty(SEND_EMAIL_CONTENT_AS_ATTACHMENT));

		// When the reader is off, server, user, password, folders and remove chars are not read at
		// all and keep their initial values.
		if (startEmailReader)
			readEmailReaderProperties(props);
	}

	// read email reader properties from sbmemail.properties file
	private void readEmailReaderProperties(Properties props) {
		// get values of all variables from property object
		// and assign these variables accordingly.
		setSleepDuration(props.getProperty(SLEEP_INTERVAL));
		setRemoveChars(props);
		setEmailAdapterReceiver(props.getProperty(EMAIL_ADAPTER_RECEIVER));
		setAttachmentFolder(props.getProperty(ATTACHMENT_FOLDER));
		setBackupFolder(props.getProperty(BACKUP_FOLDER));
		setIncomingMailServer(props.getProperty(INCOMING_MAIL_SERVER));
		setIncomingMailProtocol(props.getProperty(INCOMING_MAIL_PROTOCOL));
		setIncomingMailUser(props.getProperty(INCOMING_MAIL_USER));
		setConnectionTimeout(props.getProperty(CONNECTION_TIMEOUT));
		setReadTimeout(props.getProperty(READ_TIMEOUT));
		// The password property may hold an encrypted value. If decrypting it gives null or a
		// blank string, the raw property text is used as the password instead.
		String passwd = getDecryptedValue(props.getProperty(INCOMING_MAIL_PASSWD));
		if (passwd==null || passwd.trim().isEmpty())
			passwd = props.getProperty(INCOMING_MAIL_PASSWD);
		setIncomingMailPassword(passwd);
		setIncomingMailPort(props.getProperty(INCOMING_MAIL_PORT));

		// if incoming server protocol is imap and port is 110 (default for pop)
		if (IMAP.equals(incomingMailProtocol) && incomingMailPort == 110) {
			throwEmailException("EMAIL_MSG_122",
					new Object[] { String.valueOf(incomingMailPort) });
		}
		// if incoming server protocol is pop3 and port is 143 (default for
		// imap)
		if (POP3.equals(incomingMailProtocol) && incomingMailPort == 143) {
			throwEmailException("EMAIL_MSG_123",
					new Object[] { String.valueOf(incomingMailPort) });
		}
	}

	public void enableEmailReader() {
		// The flag is set before the reader settings are read. If validation throws, the flag is
		// still true.
		startEmailReader = true;
		Properties props = getPropertiesObject(EMAIL_CONF_FILE);
		readEmailReaderProperties(props);
	}

	public void disableEmailReader() {
		// Only the flag is cleared; reader settings that were already loaded are kept.
		startEmailReader = false;
	}

	// read properties form bizsolo.conf file
		private void readBizSoloProperties() {

			// get the propertiesObject
			Properties props = getPropertiesObject(BIZSOLO_CONF_FILE);

			// set bizsolo task url
			setBizSoloTaskUrl(props.getProperty(BIZSOLO_URL));
		}	
	/**
	 * @return Returns the subjectPattern.
	 */
	public String getSubjectPattern() {
		return subjectPattern;
	}

	/**
	 * @return Returns the attachmentFolder.
	 */
	public String getAttachmentFolder() {
		return attachmentFolder;
	}

	/**
	 * @return Returns the backupFolder.
	 */
	public String getBackupFolder() {
		return backupFolder;
	}

	/**
	 * @return Returns an instance of HtmlComposer.
	 * 
	 * TODO: Needs to be improve to implement caching of Constructor
	 */
	public HtmlComposer createHtmlComposer(Map metadata, Map dsValues) {
		// The configured class needs a public constructor taking (Map, Map). It is looked up on
		// every call. Any failure, including an exception thrown inside that constructor, is
		// wrapped in an EmailException with EMAIL_MSG_247.
		try {
			// acquire constructor which takes two argument of Map type
			Constructor constructor = htmlComposerClass
					.getConstructor(new Class[] { Map.class, Map.class });

			// construct the htmlComposer object
			return (HtmlComposer) constructor
					.newInstance(new Object[] { metadata, dsValues });
		} catch (Throwable th) {
			String message = getMessage("EMAIL_MSG_247",
					new Object[] { htmlComposerClass.getName() });
			throw new EmailException(message, th);
		}
	}

	/**
	 * @return Returns the emailAdapterReceiver.
	 */
	public Class getEmailAdapterReceiver() {
		return emailAdapterReceiver;
	}

	/**
	 * @return Returns the incomingMailServer.
	 */
	public String getIncomingMailServer() {
		return incomingMailServer;
	}

	/**
	 * @return Returns the incomingMailPort.
	 */
	public int getIncomingMailPort() {
		return incomingMailPort;
	}

	/**
	 * @return Returns the incomingMailProtocol.
	 */
	public String getIncomingMailProtocol() {
		return incomingMailProtocol;
	}

	/**
	 * @return Returns the incomingMailUser.
	 */
	public String getIncomingMailUser() {
		return incomingMailUser;
	}

	/**
	 * @return Returns the incomingMailPassword.
	 */
	public String getIncomingMailPassword() {
		return incomingMailPassword;
	}

	/**
	 * @return Returns the removeChars.
	 */
	public List getRemoveChars() {
		return removeChars;
	}

	/**
	 * @return Returns the sleepDuration.
	 */
	public long getSleepInterval() {
		return sleepDuration;
	}

	/**
	 * @return Returns the isDebug.
	 */
	public boolean isDebug() {
		return debug;
	}

	/**
	 * @return true/false
	 */
	public boolean isFillOutputValues() {
		return fillOutputValues;
	}

	/**
	 * @return true/false
	 */
	public boolean isSessionDebug() {
		return sessionDebug;
	}

	// determine template type etl or htl
	public boolean isTemplateTypeEtl() {
		return TEMPLATE_TYPE_ETL.equals(defTemplateType);
	}

	public boolean isTemplateTypeHtl() {
		return TEMPLATE_TYPE_HTL.equals(defTemplateType);
	}

	/**
	 * @return messageFactory
	 */
	public MessageFactory getMessageFactory() {
		return msgFactory;
	}

	/**
	 * @return the lineSeperator
	 */
	public final String getLineSeperator() {
		return lineSeperator;
	}
	
	public String getEmailVarNamePrefix() {
		return emailVarNamePrefix;
	}

	
	public String getEmailVarNameSuffix() {
		return emailVarNameSuffix;
	}


	public String getEmailVarOutputPrefix() {
		return emailVarOutputPrefix;
	}

	public String getEmailVarOutputSuffix() {
		return emailVarOutputSuffix;
	}


	public String getEmailVarInputPrefix() {
		return emailVarInputPrefix;
	}

	public String getEmailVarInputSuffix() {
		return emailVarInputSuffix;
	}

	public String getEmailVarSeperator() {
		return emailVarSeperator;
	}


	public String getFromEmailId() {
		return fromEmailId;
	}

	// is check for required DS is enabled
	public boolean isCheckRequiredDSEnabled() {
		return checkRequiredDS;
	}

	// is decode '+' in output values is enabled
	public boolean isDecodePlusEnabled() {
		return decodePlus;
	}

	// whether to send email content as attachment
	public boolean sendContentAsAttachment() {
		return contentAsAttachment;
	}

	// whether to send email with or without any attachments
	public boolean sendAttachmentsWithReply() {
		// A fixed value; no property changes it.
		return false;
	}

	public boolean isAttachDocumentEnabled() {
		return attachDocument;
	}

	// setter methods for property variables
	private void setAttachmentFolder(String folder) {

		// A missing or blank folder throws. Otherwise the value is trimmed and ends in '/' so file
		// names can be appended directly. It must exist, be a directory and be writable, in that
		// order; the first check that fails is the one reported.
		if (!isValidProperty(folder)) {
			throwEmailException("EMAIL_MSG_201", new String[] { folder });
		} else {
			// trim all leading and trailing spaces
			folder = folder.trim();

			// if property value not end with '/'
			if (!folder.endsWith("/"))
				folder = folder + "/";

			File attachmentDir = new File(folder);

			// if attachment folder is not exist
			if (!attachmentDir.exists()) {
				throwEmailException("EMAIL_MSG_202", new String[] { folder });
			}
			// if attachment folder property value is not directory
			else if (!attachmentDir.isDirectory()) {
				throwEmailException("EMAIL_MSG_203", new String[] { folder });
			}
			// if attachment folder is not have write permissions
			else if (!attachmentDir.canWrite()) {
				throwEmailException("EMAIL_MSG_204", new String[] { folder });
			}

			// set attachement folder
			attachmentFolder = folder;
		}
	}

	private void setBackupFolder(String folder) {
		// set backup folder
		backupFolder = SBMUtil.getStringValue(folder, backupFolder);
	}

	private void setHtmlComposerClass(String htmlComposerClassName) {
		// update output value printing flag in HtmlComposer
		HtmlComposer.setPrintOutputValues(fillOutputValues);

		// The class is only accepted after a test instance built with empty maps turns out to be
		// an HtmlComposer. Any failure is logged and the previous class is kept (initially
		// HtmlComposerImpl), so a bad setting never stops startup.
		if (EmailUtil.isValidProperty(htmlComposerClassName)) {
			try {
				// get class object of HtmlComposer from its fully qualified
				// class name
				// this also loads the class.
				Class composerClass = Class.forName(htmlComposerClassName);

				// acquire constructor which takes two argument of Map type
				Constructor constructor = composerClass
						.getConstructor(new Class[] { Map.class, Map.class });

				// constructor a dummy object
				Object dummyComposerObject = constructor.newInstance(
						new Object[] { new HashMap(), new HashMap() });

				// if newly instantiated composer object is instance of
				// HtmlComposer
				if (dummyComposerObject instanceof HtmlComposer) {
					// set the composer class
					htmlComposerClass = composerClass;
				} else {
					// log error as the supplied class is not HtmlComposer.
					error("EMAIL_MSG_248",
							new Object[] {
									htmlComposerClassName,
									"bizlogic.email.template.html.composer.class",
									HtmlComposer.class.getName() });
				}
			} catch (ClassNotFoundException cnfe) {
				// log error and use default
				error("EMAIL_MSG_249",
						new Object[] { htmlComposerClassName,
								"bizlogic.email.template.html.composer.class" },
						cnfe);
			} catch (Throwable th) {
				// log error and use default
				error("EMAIL_MSG_250",
						new Object[] { htmlComposerClassName,
								"bizlogic.email.template.html.composer.class" },
						th);
			}
		}
	}

	private void setIncomingMailServer(String hostName) {
		// set incoming mail server
		incomingMailServer = SBMUtil.getStringValue(hostName,
				incomingMailServer);
		// The host check runs on the raw property value. An unknown host throws EmailException
		// with EMAIL_MSG_209.
		try {
			// check the host validity
			SBMUtil.isValidHost(hostName);
		} catch (UnknownHostException e) {
			throwEmailException("EMAIL_MSG_209", new Object[] {
					"Incoming Mail Server", hostName });
		}
	}

	private void setIncomingMailPort(String port) {
		// Non-numeric text is logged and the previous port is kept. There is no range check.
		if (EmailUtil.isValidProperty(port)) {
			try {
				// set incoming mail port
				incomingMailPort = Integer.parseInt(port);
			} catch (NumberFormatException nfe) {
				error("EMAIL_MSG_241", new Object[] { port,
						String.valueOf(incomingMailPort) });
			}
		}
	}

	private void setIncomingMailProtocol(String protocol) {
		// Matching is case-insensitive and ignores surrounding spaces. Only imap, pop3, imaps and
		// pop3s are accepted; anything else is logged and the previous protocol is kept.
		if (EmailUtil.isValidProperty(protocol)) {
			// normalize protocol
			protocol = protocol.toLowerCase().trim();
			if (POP3.equals(protocol) || IMAP.equals(protocol)
					|| IMAPS.equals(protocol) || POP3S.equals(protocol)) {
				// set incoming mail protocol
				incomingMailProtocol = protocol;
			} else {
				error("EMAIL_MSG_242",
						new Object[] { protocol, incomingMailProtocol });
			}
		}
	}

	private void setIncomingMailUser(String name) {
		// The user is mandatory when the email reader is enabled; a blank or missing value throws.
		if (EmailUtil.isValidProperty(name)) {
			// set incoming mail user Name
			incomingMailUser = name;
		} else {
			throwEmailException("EMAIL_MSG_236",
					new Object[] { INCOMING_MAIL_USER });
		}
	}

	private void setIncomingMailPassword(String value) {
		// The password is mandatory when the email reader is enabled; a blank or missing value
		// throws.
		if (EmailUtil.isValidProperty(value)) {
			incomingMailPassword = value;
		} else {
			throwEmailException("EMAIL_MSG_237",
					new Object[] { INCOMING_MAIL_PASSWD });
		}

	}

	private void setRemoveChars(Properties props) {
		// create list for getting valid chars need to be removed
		// from subject and body during finding instance id
		removeChars = new ArrayList();

		String eatable;

		// set remove chars and iterate through properties file unless
		// property is null.
		for (int charCount = 1; (eatable = props.getProperty(REMOVE_CHARS + "." + charCount++)) != null;) {
			if (isValidProperty(eatable)) {
				// set to removeChars array
				removeChars.add(eatable);
			} else {
				break;
			}
		}
	}

	private void setSleepDuration(String duration) {

		if (EmailUtil.isValidProperty(duration)) {
			// set the sleep interval time
			try {
				long sleepTime = Long.parseLong(duration);
				// Only values above 1000 ms are taken. "1000" or "500" is ignored without a log
				// entry and the previous value (default 30000) stays; non-numeric text is logged
				// and also keeps the previous value.
				if (sleepTime > 1000) {
					sleepDuration = sleepTime;
				}
			} catch (NumberFormatException nfe) {
				error("EMAIL_MSG_243", new Object[] { duration,
						String.valueOf(sleepDuration) });
			}
		}

	}

	/**
	 * save the subject pattern in lowercase. makes easy to comparison.
	 * 
	 * @param val
	 */
	private void setSubjectPattern(String val) {
		subjectPattern = SBMUtil.getStringValue(val, subjectPattern)
				.toLowerCase();
	}

	private void setDefaultTemplateType(String type) {
		// A blank or missing value resets the type to etl. An unrecognised value such as "xml"
		// leaves the previous type in place.
		if (EmailUtil.isValidProperty(type)) {
			type = type.toLowerCase().trim();
			if (TEMPLATE_TYPE_ETL.equals(type)
					|| TEMPLATE_TYPE_HTL.equals(type)) {
				defTemplateType = type;
			}
		} else {
			defTemplateType = TEMPLATE_TYPE_ETL;
		}
	}

	private void setCheckRequiredDS(String val) {
		checkRequiredDS = SBMUtil.getBooleanValue(val, checkRequiredDS);
	}

	private void setDecodePlus(String val) {
		decodePlus = SBMUtil.getBooleanValue(val, decodePlus);
	}

	private void setSendContentAsAttachment(String val) {
		contentAsAttachment = SBMUtil.getBooleanValue(val, contentAsAttachment);
	}

	private void setAttachDocument(String value) {
		attachDocument = SBMUtil.getBooleanValue(value, attachDocument);
	}

	// The methods below should only be used for setting the defaults,
	// since files would then be checked again and again. So never use
	// the below methods from the getDefaultXxx methods
	private void setDefaultAvailableTemplate() {
		// file path for email template file
		String templatePath = null;
		// Default templates have no fallback to the other type. The file for the preferred type
		// must exist, or EMAIL_MSG_258 is thrown. refresh calls this again so a changed preference
		// reloads the template.
		if (isTemplateTypeHtl()) {
			// prepare file path
			templatePath = defTemplatePath + AVAILABLE_WI_HTML_TEMPLATE;
		} else {
			// prepare file path
			templatePath = defTemplatePath + AVAILABLE_WI_TEMPLATE;
		}

		if (!isValidFile(templatePath, false)) {
			throwEmailException("EMAIL_MSG_258", new Object[] { templatePath });
		}

		// set default available template
		defAvailableTemplate = new EmailTemplate(templatePath);
	}

	private void setDefaultAssignedTemplate() {
		// file path for email template file
		String templatePath = null;
		if (isTemplateTypeHtl()) {
			// prepare file path
			templatePath = defTemplatePath + ASSIGNED_WI_HTML_TEMPLATE;
		} else {
			// prepare file path
			templatePath = defTemplatePath + ASSIGNED_WI_TEMPLATE;
		}

		if (!isValidFile(templatePath, false)) {
			throwEmailException("EMAIL_MSG_258", new Object[] { templatePath });
		}

		// set default assigned template
		defAssignedTemplate = new EmailTemplate(templatePath);
	}

	/**
	 * Notification templates are always etl files. Their content is read once into memory and used
	 * as plain text.
	 */
	private void setDefaultAvailableNotificationTemplate() {
		// file path for email template file
		String templatePath = null;

		// prepare default available template path with etl.
		templatePath = defTemplatePath + AVAILABLE_WI_NOTIFICATION_TEMPLATE;

		if (!isValidFile(templatePath, false)) {
			throwEmailException("EMAIL_MSG_258", new Object[] { templatePath });
		}

		// read complete template file into string.
		String content = FileUtil.getString(templatePath, SBMUtil.self().getMailCharset());

		// set default available template
		defAvailableNotificationTemplate = new EmailTemplate(content,
				"text/plain", false);
	}

	private void setDefaultAssignedNotificationTemplate() {
		// file path for email template file
		String templatePath = null;

		// prepare default assigned template path with etl.
		templatePath = defTemplatePath + ASSIGNED_WI_NOTIFICATION_TEMPLATE;

		if (!isValidFile(templatePath, false)) {
			throwEmailException("EMAIL_MSG_258", new Object[] { templatePath });
		}

		// read complete template file into string.
		String content = FileUtil.getString(templatePath, SBMUtil.self().getMailCharset());

		// set default assigned template
		defAssignedNotificationTemplate = new EmailTemplate(content,
				"text/plain", false);
	}

	// get custom assigned template
	private EmailTemplate getAssignedTemplate(String basePath) {
		return getCustomTemplateByPreference(basePath, ASSIGNED_WI_TEMPLATE,
				ASSIGNED_WI_HTML_TEMPLATE, "Assigned");
	}

	// get custom Available template
	private EmailTemplate getAvailableTemplate(String basePath) {
		return getCustomTemplateByPreference(basePath, AVAILABLE_WI_TEMPLATE,
				AVAILABLE_WI_HTML_TEMPLATE, "Available");
	}

	// get custom template by preference
	private EmailTemplate getCustomTemplateByPreference(String basePath,
			String etlTemplate, String htlTemplate, String type) {
		EmailTemplate template = null;

		// file path for email template file
		String templatePath = null;

		// if template preference is etl
		if (isTemplateTypeEtl()) {
			// prepare file path
			templatePath = basePath + etlTemplate;
			// if custom available template etl is invalid file
			// then prepare templatePath for htl
			if (!isValidFile(templatePath, false)) {
				// prepare file path
				templatePath = basePath + htlTemplate;
			}
		} else if (isTemplateTypeHtl()) {
			// prepare file path
			templatePath = basePath + htlTemplate;
			// if custom available template htl is invalid file
			// then prepare templatePath for etl
			if (!isValidFile(templatePath, false)) {
				// prepare file path
				templatePath = basePath + etlTemplate;
			}
		}

		// if the templatePath is valid; create and set template object
		if (isValidFile(templatePath, false)) {
			if (isDebug())
				debug("EMAIL_MSG_030", new Object[] { type, templatePath });

			// create and set
			template = new EmailTemplate(templatePath);
		}
		// else return null
		return template;
	}

	// check for validity of file
	private boolean isValidFile(String path, boolean logWarning) {
		// construct a file object from path
		File file = new File(path);

		// Enforce requirements:
		// 1. File should exist.
		// 2. File should be readable.
		boolean isValid = file.exists() && file.canRead();

		// if file is not valid and log warning flag is true
		if (!isValid && logWarning) {
			warn("EMAIL_MSG_126", new Object[] { path });
		}

		return isValid;
	}

	/**
	 * @param value
	 *            The isDebug to set.
	 */
	private void setDebug(String value) {
		debug = SBMUtil.getBooleanValue(value, debug);
	}

	private void setFillOutputValues(String val) {
		fillOutputValues = SBMUtil.getBooleanValue(val, fillOutputValues);
	}

	/**
	 * @param val
	 *            The emailVarNamePrefix to set.
	 */
	private void setEmailVarNamePrefix(String val) {
		emailVarNamePrefix = SBMUtil.getStringValue(val, emailVarNamePrefix);
	}

	/**
	 * @param val
	 *            The emailVarNameSuffix to set.
	 */
	private void setEmailVarNameSuffix(String val) {
		emailVarNameSuffix = SBMUtil.getStringValue(val, emailVarNameSuffix);
	}

	/**
	 * @param val
	 *            The emailVarOutputPrefix to set.
	 */
	private void setEmailVarOutputPrefix(String val) {
		emailVarOutputPrefix = SBMUtil
				.getStringValue(val, emailVarOutputPrefix);
	}

	/**
	 * @param val
	 *            The emailVarOutputSuffix to set.
	 */
	private void setEmailVarOutputSuffix(String val) {
		emailVarOutputSuffix = SBMUtil
				.getStringValue(val, emailVarOutputSuffix);
	}

	/**
	 * @param val
	 *            The emailVarInputPrefix to set.
	 */
	private void setEmailVarInputPrefix(String val) {
		emailVarInputPrefix = SBMUtil.getStringValue(val, emailVarInputPrefix);
	}

	/**
	 * @param val
	 *            The emailVarInputSuffix to set.
	 */
	private void setEmailVarInputSuffix(String val) {
		emailVarInputSuffix = SBMUtil.getStringValue(val, emailVarInputSuffix);
	}

	/**
	 * @param val
	 *            The emailVarSeperator to set.
	 */
	private void setEmailVarSeperator(String val) {
		emailVarSeperator = SBMUtil.getStringValue(val, emailVarSeperator);
	}

	/**
	 * @param mailId
	 *            The from email Id to set.
	 */
	private void setFromEmailId(String mailId) {
		// Falls back in order: the property, then the administrator address, then
		// BL_EMAIL_ADDRESS.
		if (EmailUtil.isValidProperty(mailId)) {
			fromEmailId = mailId;
		} else if (EmailUtil.isValidProperty(SBMUtil.self().getAdminEmailId())) {
			fromEmailId = SBMUtil.self().getAdminEmailId();
		} else {
			fromEmailId = BL_EMAIL_ADDRESS;
		}
	}

	/**
	 * @param val
	 *            the sessionDebug value to set.
	 */
	private void setSessionDebug(String val) {
		sessionDebug = SBMUtil.getBooleanValue(val, sessionDebug);
	}

	// set seperator
	private void setSeperator(String chr) {
		// Builds a line separator, 80 copies of chr, then another line separator. With the default
		// "=" that is a line of 80 '=' characters.
		StringBuilder sb = new StringBuilder(50);
		sb.append(lineSeperator);
		for (int i = 0; i < 80; i++) {
			sb.append(chr);
		}
		sb.append(lineSeperator);
		seperator = sb.toString();
	}

	// load email listener object from
	// bizlogic.email.adapter.receiver
	private void setEmailAdapterReceiver(String receiver) {
		// The class is loaded from the SBM apps directory, with the jars under common/lib
		// registered as common resources. Any failure is logged and the receiver stays null.
		if (EmailUtil.isValidProperty(receiver)) {
			try {
				// load class with filecLoader.
				ClassLoader loader = new FileClassLoader(getClass()
						.getClassLoader(),
						new String[] { SBMUtil.self().getSBMAppsDir() });
				String[] jarLocs = { SBMUtil.self().getSBMAppsDir()
						+ "common/lib/" };
				FileClassLoader.setCommonResources(null, jarLocs);

				// load the class
				emailAdapterReceiver = loader.loadClass(receiver);

			} catch (Throwable error) {
				error("EMAIL_MSG_244", new Object[] { receiver }, error);
			}
		}
	}

	// set bizsolo URL
	private void setBizSoloTaskUrl(String url) {
		// A blank or missing bizsolo.url falls back to the BizSite login URL.
		if (EmailUtil.isValidProperty(url)) {
			bizSoloURL = url;
		} else {
			bizSoloURL = SBMUtil.self().BizSiteLoginURL;
		}
	}

	// set Message factory
	private void setMessageFactory(String messageFile) {
		// Any failure is rethrown unchecked, because without a factory no EmailException message
		// can be built.
		try {
			msgFactory = MessageFactory.getInstance(messageFile);
		} catch (Exception msge) {
			throw new RuntimeException(msge);
		}
	}

	// custom implementation of replace function
	public static String replace(String text, String toReplace,
			String replaceWith) {
		// check for null values
		if (text == null || toReplace == null || replaceWith == null
				|| toReplace.length() == 0) {
			// An empty toReplace is rejected because indexOf("") matches at every position and the
			// loop would never end.
			return text;
		}
		// get a string buffer
		StringBuilder buf = new StringBuilder(text.length());
		// start
		int start = 0, end = 0;
		// Matches are replaced left to right without overlap, and replaced text is not rescanned.
		// For example, replace("aaa", "aa", "b") gives "ba".
		while ((end = text.indexOf(toReplace, start)) != -1) {
			buf.append(text.substring(start, end)).append(replaceWith);
			start = end + toReplace.length();
		}
		// append last part of string if any
		buf.append(text.substring(start));
		// return buffer
		return buf.toString();
	}

	/**
	 * Method to get the message for given messageKey from properties file.
	 */
	public String getMessage(String messageKey) {
		return msgFactory.lookup(messageKey);
	}

	/**
	 * Method to get the message for given messageKey from properties file.
	 */
	public String getMessage(String messageKey, Object[] args) {
		return msgFactory.lookup(messageKey, args);
	}

	// get the preferred type of template
	public String getDefaultTemplateType() {
		return defTemplateType;
	}

	public EmailTemplate getDefaultAvailableTemplate() {
		return defAvailableTemplate;
	}

	public EmailTemplate getDefaultAssignedTemplate() {
		return defAssignedTemplate;
	}

	public String getDefaultTemplatePath() {
		return defTemplatePath;
	}

	/**
	 * 28 selects the assigned template; every other state gets the available template.
	 */
	public EmailTemplate getDefaultTemplate(int wiState) {
		// initialize constants
		BLConstants.single();
		// 28 is the assigned work item state
		if (28 == wiState)
			return getDefaultAssignedTemplate();
		else
			return getDefaultAvailableTemplate();
	}

	public static String getChoicePrefix() {
		return DS_CHOICE_PREFIX;
	}

	/**
	 * Method to get Performing APP Email Template
	 * 
	 * @param ptName
	 * @param wsName
	 * @param perfApp
	 * @return the template, or null if none is found
	 */
	public EmailTemplate getPerformingAppTemplate(String ptName, String wsName,
			String perfApp) {
		// validate performing App paramater
		if (perfApp == null) {
			return null;
		}

		// check whether performingApp is email template or not
		if (!perfApp.toLowerCase().endsWith("." + TEMPLATE_TYPE_ETL)
				&& !perfApp.toLowerCase().endsWith("." + TEMPLATE_TYPE_HTL)) {
			return null;
		}
		// prepare template path
		String templatePath = SBMUtil.self().getSBMAppsDir() + ptName
				+ "/templates/email/" + wsName + "/" + perfApp;

		EmailTemplate template = null;

		// if template path is valid
		if (isValidFile(templatePath, true)) {
			if (isDebug())
				debug("EMAIL_MSG_030", new Object[] { "PerformingApp",
						templatePath });

			template = new EmailTemplate(templatePath);
		}

		return template;
	}

	/**
	 * Method to get the custom email template from the "templates/email"
	 * folder of the workstep in the project. The preferred template type is
	 * looked for first, then the other type. Returns null if no template is
	 * found.
	 * 
	 * @param ptName
	 * @param wsName
	 * @param wiState
	 * @return the template, or null
	 */
	public EmailTemplate getCustomTemplate(String ptName, String wsName,
			int wiState) {
		EmailTemplate template = null;

		// E.g cfg_LeaveApp/templates/email
		String basePath = SBMUtil.self().getSBMAppsDir() +
				ptName + "/templates/email/" + wsName + "/";

		// initialize constants
		BLConstants.single();

		// 28 is the assigned work item state
		if (28 == wiState)
			template = getAssignedTemplate(basePath);
		else
			template = getAvailableTemplate(basePath);

		return template;
	}

	/**
	 * Joins values with commas and no spaces; a null collection gives "". For example, [a, b,
	 * null] gives "a,b,null".
	 */
	public String getCSValues(Collection collection) {
		StringBuilder values = new StringBuilder();
		if (null != collection) {
			Object[] data = collection.toArray();

			for (int idx = 0; idx < data.length; idx++) {
				values.append(String.valueOf(data[idx]));

				if (idx + 1 < data.length) {
					values.append(",");
				}
			}
		}
		return values.toString();
	}

	/***************************************************************************
	 * Method to get BizSolo Task URL
	 * 
	 * @return : returns bizsolo task url
	 **************************************************************************/
	public String getBizSoloTaskURL(String workItemName, long workItemId) {

		// get full BizSolo Task URL
		String taskDetailURL = SBMUtil.self().webHost + bizSoloURL;

		return taskDetailURL;

	}

	public static synchronized void setLogger(SBMLogger sbmLogger) {
		logger = sbmLogger;
	}

	/**
	 * Single method for logging debug level message.
	 * 
	 * @ Message key of message.
	 * @ Arguments that needs to be replaced in actual messages.
	 */
	public void debug(String messageKey, Object[] args) {
		String msg = getMessageFactory().lookup(messageKey, args);
		debug(msg);
	}

	/**
	 * Single method for logging debug level message.
	 * 
	 * @param message
	 */
	public void debug(String message) {
		// if logger is set
		if (null != logger) {
			logger.debug(message);
		} else {
			LoggerUtil.logSOP(message);
		}
	}

	public void warn(String messageKey, Object[] args) {
		String msg = getMessageFactory().lookup(messageKey, args);
		warn(msg);
	}

	public void warn(String message) {
		if (null != logger) {
			logger.warn(message);
		} else {
			LoggerUtil.logSOP(message);
		}
	}

	public void info(String messageKey, Object[] args) {
		String msg = getMessageFactory().lookup(messageKey, args);
		info(msg);
	}

	public void info(String message) {
		if (null != logger) {
			logger.info(message);
		} else {
			LoggerUtil.logSOP(message);
		}
	}

	public void error(String message) {
		if (null != logger) {
			logger.error(message);
		} else {
			LoggerUtil.logSOP(message);
		}
	}

	public void error(String messageKey, Object[] args) {
		String msg = getMessageFactory().lookup(messageKey, args);
		error(msg);
	}

	public void error(String messageKey, Object[] args, Throwable th) {
		String msg = getMessageFactory().lookup(messageKey, args);
		error(msg, th);
	}

	/**
	 * Without a logger, the stack trace is printed separately, since logSOP takes only the
	 * message.
	 */
	public void error(String msg, Throwable th) {
		if (null != logger) {
			logger.error(msg, th);
		} else {
			LoggerUtil.logSOP(msg);
			th.printStackTrace();
		}
	}

	/**
	 * log a seperator line.
	 */
	public void logSeperator() {
		debug(seperator);
	}

	public static boolean isValidProperty(String val) {
		// Whitespace-only counts as absent. isEmpty is the exact opposite of this check.
		return (null != val) && (val.trim().length() > 0);
	}

	public static boolean isEmpty(String val) {
		return (null == val) || (val.trim().length() == 0);
	}

	/**
	 * Also treats the "<NULL>" marker as empty, even with surrounding spaces.
	 */
	public static boolean isDataSlotEmpty(String val) {
		return (null == val) || (val.trim().length() == 0)
				|| BLDS_NULL_VALUE.equals(val.trim());
	}

	/**
	 * this method formats the time in millis to bizsite date format.
	 * 
	 * @param timeMills
	 * @return String
	 */
	public static String getFormattedDate(long timeMills) {
		return SBMUtil.self().getFormattedDate(timeMills);
	}

	public static String getEncryptedValue(String key) {
		return PService.self().encrypt(key);
	}
	
	/**
	 * Encrypts twice, so decryptSecurityKey must decrypt twice to get the value back.
	 */
	public static String encryptSecurityKey(String target) {
		return getEncryptedValue(getEncryptedValue(target));
	}
	
	/**
	 * this method decrypts the given string and return the decrypted value.
	 * 
	 * @param key
	 * @return String
	 */
	public static String getDecryptedValue(String key) {
		return PService.self().decrypt(key);
	}

	public static String decryptSecurityKey(String target) {
		return getDecryptedValue(getDecryptedValue(target));
	}
	
	public static String getDebugKey(String target) {
		String key = getEncryptedValue(target) + " enc " + target;
		return key;
	}

	// these methods delete email and reply email to performer
	public void replyAndDeleteMessage(String messageKey) {
		throwEmailException(messageKey, null, true, true, null);
	}

	public void replyAndDeleteMessage(String messageKey, Object[] args) {
		throwEmailException(messageKey, args, true, true, null);
	}

	public void replyAndDeleteMessage(String messageKey, Object[] args,
			Throwable th) {
		throwEmailException(messageKey, args, true, true, th);
	}

	// Both methods delete email and won't reply email to performer
	public void deleteMessage(String messageKey) {
		throwEmailException(messageKey, null, false, true, null);
	}

	public void deleteMessage(String messageKey, Object[] args) {
		throwEmailException(messageKey, args, false, true, null);
	}

	// Both methods neither delete email nor reply email to performer
	public void throwEmailException(String messageKey, Object[] args) {
		throwEmailException(messageKey, args, null);
	}

	/**
	 * Logs, then always throws, with the reply and delete flags both false.
	 */
	public void throwEmailException(String messageKey, Object[] args,
			Throwable th) {
		// flags for deleting and sending reply mail
		boolean sendReply = false, deleteMail = false;
		throwEmailException(messageKey, args, sendReply, deleteMail, th);
	}

	/**
	 * Method to throw the EmailException when anyproblem occurs during
	 * processing email. Single method for logging the error into log file
	 * and throwing exception
	 * 
	 * @param messageKey
	 *            Message key of Error Message.
	 * @param args
	 *            Arguments that needs to be replaced in actual messages.
	 * @param sendReply
	 *            Specifies whether to reply email to performer or not after the
	 *            text is processed.
	 * @param deleteEmail
	 *            Specifies whether to delete email or not after the text is
	 *            processed.
	 * @param th
	 *            Throwable error instance.
	 * @throws EmailException
	 *             with the message.
	 */
	public void throwEmailException(String messageKey, Object[] args,
			boolean sendReply, boolean deleteEmail, Throwable th) {
		// get the message
		String message = getMessage(messageKey, args);
		// construct an exception object
		EmailException mailExcp = new EmailException(message, th);
		// log the error
		error(message, mailExcp);
		// set the boolean for defininging whether to send reply email or not
		mailExcp.setSendMail(sendReply);
		// set the boolean for defininging whether to delete email or not
		mailExcp.setDeleteMail(deleteEmail);
		// throw the exception
		throw mailExcp;
	}

	/**
	 * Takes ready-made message text rather than a key, and sets both reply and delete to true, the
	 * opposite of the two-argument key variant.
	 */
	public void throwEmailException(String message, Throwable th) {
		// construct an exception
		EmailException mailExcp = new EmailException(message, th);
		// log the error
		error(message, mailExcp);
		// set the boolean for defininging whether to send reply email or not
		mailExcp.setSendMail(true);
		// set the boolean for defininging whether to delete email or not
		mailExcp.setDeleteMail(true);
		// throw the exception
		throw mailExcp;
	}

	/**
	 * Method to clean up by singleton instance
	 */
	public static synchronized void clean() {
		// clean single instance of RE Manager
		REManager.clean();
		// set email util instance to null
		self = null;
	}

	// method to printConfigurations
	private void printConfig() {
		// String constating email configuration
		StringBuffer buffer = new StringBuffer(300);
		// Reader settings are only loaded when the reader is enabled, and removeChars stays null
		// until then. This guard keeps getRemoveChars().toString() from failing.
		if (startEmailReader) {
			putInBuffer(buffer, REMOVE_CHARS, getRemoveChars().toString());
			putInBuffer(buffer, BACKUP_FOLDER, getBackupFolder());
			putInBuffer(buffer, ATTACHMENT_FOLDER, getAttachmentFolder());
			putInBuffer(buffer, INCOMING_MAIL_SERVER, getIncomingMailServer());
			putInBuffer(buffer, INCOMING_MAIL_PORT,
					String.valueOf(getIncomingMailPort()));
			putInBuffer(buffer, INCOMING_MAIL_PROTOCOL,
					getIncomingMailProtocol());
			putInBuffer(buffer, INCOMING_MAIL_USER, getIncomingMailUser());
			// never log the password itself
			putInBuffer(buffer, INCOMING_MAIL_PASSWD, "******");
			putInBuffer(buffer, SLEEP_INTERVAL,
					String.valueOf(getSleepInterval()));
			putInBuffer(buffer, INCOMING_MAIL_SERVER, getIncomingMailServer());
		}
		putInBuffer(buffer, SUBJECT_PATTERN, getSubjectPattern());
		putInBuffer(buffer, EMAIL_DEBUG, String.valueOf(isDebug()));
		putInBuffer(buffer, EMAIL_SESSION_DEBUG,
				String.valueOf(isSessionDebug()));
		putInBuffer(buffer, EMAILVAR_NAME_PREFIX, getEmailVarNamePrefix());
		putInBuffer(buffer, EMAILVAR_NAME_SUFFIX, getEmailVarNameSuffix());
		putInBuffer(buffer, EMAILVAR_OPVALUE_PREFIX, getEmailVarOutputPrefix());
		putInBuffer(buffer, EMAILVAR_OPVALUE_SUFFIX, getEmailVarOutputSuffix());
		putInBuffer(buffer, EMAILVAR_IPVALUE_PREFIX, getEmailVarInputPrefix());
		putInBuffer(buffer, EMAILVAR_IPVALUE_SUFFIX, getEmailVarInputSuffix());
		putInBuffer(buffer, EMAIL_ADAPTER_RECEIVER, getEmailAdapterReceiver());
		putInBuffer(buffer, "fromEmailId", getFromEmailId());
		putInBuffer(buffer, FILL_OUTPUT_VALUES,
				String.valueOf(isFillOutputValues()));
		putInBuffer(buffer, EMAIL_REQUIRED_DATASLOTS_CHECK,
				String.valueOf(isCheckRequiredDSEnabled()));
		putInBuffer(buffer, EMAIL_DECODEPLUS_OUTPUT_VALUES,
				String.valueOf(isDecodePlusEnabled()));
		putInBuffer(buffer, SEND_EMAIL_CONTENT_AS_ATTACHMENT,
				String.valueOf(sendContentAsAttachment()));
		putInBuffer(buffer, BIZSOLO_URL, bizSoloURL);
		// print configurations
		debug(buffer.toString());
	}

	// write the configurations into the string buffer
	private void putInBuffer(StringBuffer buffer, String name, Object value) {
		buffer.append("<").append(name).append("=").append(value).append(">");
		buffer.append(getLineSeperator());
	}

	// print key & vlaue pairs from given map.
	public void printMap(String mapName, Map map) {
		debug(lineSeperator);
		debug("---------------" + mapName + "---------------");
		String key = null;
		// Map to be printed.
		Iterator i = map.keySet().iterator();
		// Every key must be a String or the cast fails.
		while (i.hasNext()) {
			key = (String) i.next();
			debug("    >   " + key + "   :   " + map.get(key));
		}
		debug("------------------------------------------------");
		debug(lineSeperator);
	}

	/**
	 * <p>
	 * Disconnects BLServer instance from given Session.
	 * </p>
	 * 
	 * @param server
	 *            <code>BLServer</code> instance.
	 * @param session
	 *            <code>com.pelvinor.sbm.bizlogic.util.Session</code> instance.
	 */
	public static void disconnect(BLServer server, Session session) {
		// if server and session objects are not null
		if (null != server && null != session) {
			try {
				// Disconnect failures are ignored. Nothing happens if either argument is null.
				server.disConnect(session);
			} catch (Throwable th) {
			}
		}
	}

	/**
	 * <p>
	 * Method to get email session object by loading properties specified.
	 * </p>
	 * 
	 * @return email session object.
	 */
	public javax.mail.Session getIncomingMailSession() {
		javax.mail.Session session = null;

		// get mail server properties
		Properties props = SBMUtil.self().getOutgoingMailServerProps();

		// get mail server user name and password
		String userName = SBMUtil.self().getOutgoingMailUser();
		String password = SBMUtil.self().getOutgoingMailPassword();

		// get outgoing mail protocol
		String outgoingMailProtocol = SBMUtil.self().getOutgoingMailProtocol();

		// put details in objects
		props.put("mail." + incomingMailProtocol + ".connectiontimeout",
				connectiontimeout);
		props.put("mail." + incomingMailProtocol + ".timeout", readtimeout);

		// prepare an email authentication object
		SendEmail.EmailAuthenticator authenticator = null;
		// Authentication is turned on only when a non-blank user and a non-null password are
		// configured.
		if (isValidProperty(userName) && password != null) {
			String propPrefix = SBMUtil.self().getOutgoingMailPropPrefix();
			props.put(propPrefix + "auth", "true");
			authenticator = new SendEmail.EmailAuthenticator(userName, password);
		}

		// create and set session object
		session = javax.mail.Session.getInstance(props, authenticator);
		
		// Addresses of type rfc822 are sent with the outgoing mail protocol.
		session.setProtocolForAddress("rfc822",
				outgoingMailProtocol);

		return session;
	}

	/**
	 * <p>
	 * Method to prepare a reply message which describes error occurred while
	 * trying to parse mail content.
	 * </p>
	 * 
	 * @return prepared email message string.
	 */
	public String prepareReplyMessage(String content, String performer) {
		StringBuilder buffer = new StringBuilder();
		buffer.append("Dear ");
		// A null performer is written as "null".
		buffer.append(performer).append(",");
		buffer.append(getLineSeperator());
		buffer.append(getLineSeperator());
		buffer.append("Could not process your email as it had following error.");
		buffer.append(getLineSeperator());
		buffer.append(content);
		buffer.append(getLineSeperator());
		buffer.append(getLineSeperator());
		buffer.append("Thanks and Regards");
		buffer.append(getLineSeperator());
		buffer.append("SBM Administrator");

		return buffer.toString();
	}

	/**
	 * <p>
	 * Returns whether the given URL is http address or not.
	 * </p>
	 * 
	 * @param url
	 *            to be checked.
	 * @return true if the URL is HTTP address, else false.
	 */
	public static boolean isHTTPUrl(String url) {
		return (url != null && url.toLowerCase().startsWith("http://"));
	}

	public static boolean isValidHtmlUrl(String url) {
		// return default if file path null is passed
		if (url == null) {
			return false;
		}
		// downcase the file path
		String urlLower = url.toLowerCase();
		// returns true if file is with
		// extension listed below.
		return (urlLower.endsWith(".html") || urlLower.endsWith(".htm") || urlLower
				.endsWith(".mht"));
	}

	// is .htl extension file
	public static boolean isValidHtmlTemplateUrl(String url) {
		// return default if file path null is passed
		if (url == null) {
			return false;
		}
		// downcase the file path
		String urlLower = url.toLowerCase();
		// returns true if file is with
		// extension listed below.
		return (urlLower.endsWith(".htl"));

	}

	/**
	 * <p>
	 * Returns email content in string format.
	 * </p>
	 * 
	 * @param message
	 * @param depth
	 * @return String with mail content
	 * @throws Exception
	 */
	public String getContent(Part message, int depth) throws Exception {
		if (isDebug())
			debug("EMAIL_MSG_035", new Object[] { message.getContentType(),
					String.valueOf(depth) });

		// replyAndDeleteMessage always throws, so nesting is capped at 25 levels.
		if (depth == 25) {
			replyAndDeleteMessage("EMAIL_MSG_037", new Object[0]);
		}

		Object content = message.getContent();

		if (content instanceof Multipart) {
			Multipart part = (Multipart) content;
			int count = part.getCount();
			for (int idx = 0; idx < count; idx++) {
				String txt = getContent(part.getBodyPart(idx), depth + 1);
				if (txt != null)
					return txt;
			}
		} else if (content instanceof String) {
			String txtCnt = (String) content;
			// Only text containing the "{EMAIL.SKEY}" marker is returned; any other content gives
			// null.
			if (txtCnt.indexOf("{" + EmailUtil.EMAIL_SECURITY_KEY + "}") != -1) {
				if (isDebug())
					debug("EMAIL_MSG_036", new Object[] {
							message.getContentType(), String.valueOf(depth) });
				return txtCnt;
			}
		}

		return null;
	}

	/**
	 * <p>
	 * Method to format a date to the internal format of bizsite. This method is
	 * mainly used for setting Start Date and Due Date data slots.
	 * </p>
	 * 
	 * @param date
	 *            to be formatted.
	 * @return String representation of formatted date.
	 */
	public static synchronized String formatWsDate(Date date) {
		// A new formatter is created on every call because SimpleDateFormat is not thread-safe.
		// The month abbreviation follows the default locale.
		return getSimpleDateFormatter().format(date);
	}

	
	/**
	 * <p>
	 * Method to format a date to the internal format of bizsite. This method is
	 * mainly used for setting Start Date and Due Date data slots.
	 * </p>
	 * 
	 * @param timeMillis
	 *            to be formatted.
	 * @return String representation of formatted date.
	 */
	public static String formatWsDate(long timeMillis) {
		return formatWsDate(new Date(timeMillis));
	}
	
	/**
	 * <p>
	 * This method mangles given process instance name by replacing '#' with ' ('
	 * and appending ')' at the end of given name.
	 * </p>
	 * 
	 * @param instanceName
	 *            to be mangled.
	 * @return mangled instance name
	 */
	public static String mangleInstanceName(String instanceName) {
		String name = instanceName;

		// find index of #.
		int hashIndex = instanceName.lastIndexOf("#");
		// Only the last '#' is replaced, and only when it is not the first character.
		// "LeaveApp#12" becomes "LeaveApp (12)"; "#12" and names without '#' come back unchanged.
		// A null name throws NullPointerException.
		if (hashIndex > 0) {
			// create string buffer
			StringBuilder instanceLabel = new StringBuilder(instanceName);
			// get instance label
			name = instanceLabel.replace(hashIndex, hashIndex + 1, " (")
					.append(")").toString();
		}
		return name;
	}

	public static void main(String[] args) {
		LoggerUtil.logSOP(mangleInstanceName("prcess"));
	}

	/**
	 * Returns message id of given message.
	 * 
	 * @param message
	 * @return the message id, or an empty string
	 */
	public static String getMessageId(Message message) {
		String messageId = "";

		try {
			String[] arr = message.getHeader("Message-Id");
			// An empty string is returned when the header is missing, appears more than once, or
			// cannot be read.
			if (arr != null && arr.length == 1) {
				messageId = arr[0];
			}
		} catch (MessagingException e) {
		}

		return messageId;
	}

	public static URL getAbsoluteURL(String baseURL, String filePath)
			throws MalformedURLException {
		URL url = null;

		// baseURL passed should not be empty.
		if (isEmpty(baseURL))
			throw new MalformedURLException("Url can't be empty !");

		String tmpURL = baseURL.toLowerCase().trim();

		if (!(tmpURL.startsWith("file:") || tmpURL.startsWith("http")))
			baseURL = "file:///" + baseURL;

		// create baseUrl
		URL base = new URL(baseURL);

		// get absolute URL object.
		url = new URL(base, filePath);

		return url;
	}

	public static boolean isValidURL(String url) {
		InputStream is = null;
		// True only if the stream opens; any failure gives false. The stream is closed either way.
		try {
			is = new URL(url).openStream();
			return true;
		} catch (Throwable th) {
		}
		// if exceptions occured then closing Input Stream.
		finally {
			FileUtil.close(is);
		}
		return false;
	}

	/**
	 * try decoding base64 or quoted-printable, which ever is valid.
	 * 
	 * @param fileName
	 * @return the decoded file name
	 */
	public String decode(String fileName, List validFileNames) {

		// initialize decoded string object
		String decfileName = null;

		// if fileName is null
		if (fileName == null)
			return decfileName;

		// if check validFileNames does not contain fileName
		if (!validFileNames.contains(fileName)) {

			// decode string with base64
			decfileName = CodecUtil.decodeBase64(fileName);

			// if decfileName is null or is not a valid file name
			if (null == decfileName || !validFileNames.contains(decfileName)) {
				// decode string as quoted-printable
				decfileName = CodecUtil.decodeQuotedPrintable(fileName);
			}

			return decfileName;
		}
		return fileName;
	}

	// refresh email properties by reloading from sbmemail.properties file
	public void refresh() {
		// read new properties object
		Properties props = getPropertiesObject(EMAIL_CONF_FILE);

		// Only this subset is reloaded. Server, user, password, folders, variable delimiters and
		// the composer class keep their startup values.
		setDebug(props.getProperty(EMAIL_DEBUG));
		setFillOutputValues(props.getProperty(FILL_OUTPUT_VALUES));
		// fillOutputValues is set first so HtmlComposer receives the new value.
		HtmlComposer.setPrintOutputValues(fillOutputValues);
		setSessionDebug(props.getProperty(EMAIL_SESSION_DEBUG));
		EmailReader.self().setSessionDebug(isSessionDebug());
		// The type must be set before the templates below are reloaded. A missing default template
		// file throws, leaving refresh part way done.
		setDefaultTemplateType(props.getProperty(PREFERRED_EMAIL_TEMPLATE_TYPE));
		setDefaultAssignedTemplate();
		setDefaultAvailableTemplate();
		setDefaultAssignedNotificationTemplate();
		setDefaultAvailableNotificationTemplate();
		setSleepDuration(props.getProperty(SLEEP_INTERVAL));
		// The new interval is read first, then passed on to the running reader.
		EmailReader.self().setSleepTime(getSleepInterval());
		setRemoveChars(props);
		setCheckRequiredDS(props.getProperty(EMAIL_REQUIRED_DATASLOTS_CHECK));
		setDecodePlus(props.getProperty(EMAIL_DECODEPLUS_OUTPUT_VALUES));
		setSendContentAsAttachment(props
				.getProperty(SEND_EMAIL_CONTENT_AS_ATTACHMENT));
		printRefreshProperties();
	}

	// URL-decodes data slot values containing '+' sent from microsoft mail clients
	public String decode(String dsName, String dsValue, String emailClientName) {
		// Only runs when the client name contains "microsoft" in any case and the value contains
		// '+'. URL decoding turns '+' into a space and %XX into characters, so "a+b%2Fc" becomes
		// "a b/c". On failure a warning is logged and the original value is returned.
		if (emailClientName != null && (emailClientName.toLowerCase().indexOf(MICROSOFT) != -1) && dsValue != null && (dsValue.indexOf("+") != -1)) {
			try {
				String preDecodeValue = dsValue;
				dsValue = URLDecoder.decode(dsValue, "UTF-8");

				if (self().isDebug())
					self().debug("EMAIL_MSG_043", new Object[] {preDecodeValue, dsValue});
			} catch (Throwable th) {
				self().warn("EMAIL_MSG_128",
						new Object[] { dsValue, dsName });
			}
		}
		return dsValue;
	}

	// print configurations after refresh call
	private void printRefreshProperties() {
		// String constating email configuration
		StringBuffer buffer = new StringBuffer(300);
		buffer.append("Refreshed following email properties:");
		buffer.append("\n");

		// refresh rebuilt removeChars just before this, so it is not null here.
		putInBuffer(buffer, REMOVE_CHARS, getRemoveChars().toString());
		putInBuffer(buffer, SLEEP_INTERVAL, String.valueOf(getSleepInterval()));
		putInBuffer(buffer, EMAIL_DEBUG, String.valueOf(isDebug()));
		putInBuffer(buffer, EMAIL_SESSION_DEBUG,
				String.valueOf(isSessionDebug()));
		putInBuffer(buffer, FILL_OUTPUT_VALUES,
				String.valueOf(isFillOutputValues()));
		putInBuffer(buffer, PREFERRED_EMAIL_TEMPLATE_TYPE,
				getDefaultTemplateType());
		putInBuffer(buffer, EMAIL_REQUIRED_DATASLOTS_CHECK,
				String.valueOf(isCheckRequiredDSEnabled()));
		putInBuffer(buffer, EMAIL_DECODEPLUS_OUTPUT_VALUES,
				String.valueOf(isDecodePlusEnabled()));
		putInBuffer(buffer, SEND_EMAIL_CONTENT_AS_ATTACHMENT,
				String.valueOf(sendContentAsAttachment()));
		// print configurations
		info(buffer.toString());
	}

	/**
	 * <p>
	 * Method to check for db connection.
	 * </p>
	 * 
	 * @return true if connection is available, else false.
	 */
	public boolean isDBConnectionValid() {
		Connection conn = null;
		// Getting a connection is the test. The connection is always closed, and any failure gives
		// false.
		try {
			// get connection
			conn = SBMDatabase.self().getConnection();

			// connection is valid
			return true;
		} catch (Throwable th) {

		} finally {
			// close the connection
			SBMDatabase.self().closeConnection(conn);
		}
		return false;
	}

	/**
	 * 
	 * @return true if server is running, else false.
	 */
	public boolean isBizLogicServerRunning() {
		// Any failure to reach the server counts as not running.
		try {
			// get the bizlogic server instance
			BLServer server = BLClientUtil.getBizLogicServer();
			// check for server availability
			return server.ping();
		} catch (Throwable th) {

		}

		// server is not running
		return false;
	}

	/*
	 * Encodes the UTF-8 bytes of the given string as upper case hex digits.
	 */
	public static String encode(String s) throws UnsupportedEncodingException {
		// difference between ascii code of upper case and lower case.
		int caseDiff = ('a' - 'A');
		// Writes two uppercase hex digits per UTF-8 byte. "A" gives "41", and "é" (bytes C3 A9)
		// gives "C3A9".
		StringBuilder out = new StringBuilder();
		byte[] ba = s.getBytes("UTF-8");
		for (int j = 0; j < ba.length; ++j) {

			// get the hex value(upper case) of byte
			char ch = Character.forDigit((ba[j] >> 4) & 0x0F, 16);
			// Character.forDigit returns lowercase a-f; subtracting the case difference makes them
			// uppercase.
			out.append((Character.isLetter(ch) ? (ch -= caseDiff) : ch));
			// append character

			ch = Character.forDigit((ba[j] & 0x0F), 16);
			out.append((Character.isLetter(ch) ? (ch -= caseDiff) : ch));
		}
		return out.toString();
	}
	
	/**
	 * 27 selects the available template and every other state gets the assigned one. This is the
	 * reverse default of getDefaultTemplate, which keys on 28.
	 */
	public EmailTemplate getDefaultNotificationTemplate(int wiState) {
		// initialize constants
		BLConstants.single();
		// 27 is the available work item state
		if (27 == wiState)
			return defAvailableNotificationTemplate;
		else
			return defAssignedNotificationTemplate;
	}

	public static boolean isSendNotificationEmail(WFWorkstep ws) {
	    // True only for atomic worksteps that have email support switched off while task emails
	    // are enabled globally.
	    if (ws instanceof WFAtomicWS) {
	      WFAtomicWS atomicWS = (WFAtomicWS)ws;
	      if ((!atomicWS.getEmailSupport()) && (BLUtil.self().isSendEmailForTask())) {
	        return true;
	      }
	    }
	    return false;
	  }
  private void setConnectionTimeout(String timeout) {
    // Non-numeric text is logged and the previous value (initially 0) is kept. There is no range
    // check.
    if (isValidProperty(timeout))
      try {
        connectiontimeout = Integer.parseInt(timeout);
      } catch (NumberFormatException nfe) {
        error("EMAIL_MSG_268", new Object[] { timeout, String.valueOf(connectiontimeout)});
      } 
  }
  private void setReadTimeout(String timeout) {
    // Non-numeric text is logged and the previous value (initially 0) is kept. There is no range
    // check.
    if (isValidProperty(timeout))
      try {
        readtimeout = Integer.parseInt(timeout);
      } catch (NumberFormatException nfe) {
        error("EMAIL_MSG_269", new Object[] { timeout, String.valueOf(readtimeout)});
      } 
  }
	private static SimpleDateFormat getSimpleDateFormatter() {
		return new SimpleDateFormat(simpleDateFormatStr);
	}
}
