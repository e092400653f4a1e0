/*
 * Holds one uploaded binary file together with its metadata: name, size, MIME type, reference key,
 * document and application type, a context map and an instance id. The constructor checks that the
 * name, document type, reference key and application type are not empty, and that content is not
 * null. It turns the two type strings into enum constants by upper-casing them. Size, MIME type,
 * context and instance id are stored as given. After construction, setters can replace the
 * document type, application type, instance id and context, and toString prints all fields on one
 * line.
 */
package com.pelvinor.sbm.bpmportal.fileUpload.bean;

import com.pelvinor.sbm.bpmportal.util.PortalConstants;
import com.pelvinor.sbm.bpmportal.util.PortalException;
import com.pelvinor.sbm.bpmportal.util.PortalUtil;

import java.util.Map;

/**
 * The Java Bean <code>FileBean</code> which is bean for binary file
 *
 */
public class FileBean {

	private String fileName = null;
	/**
	 * Starts at -1, but the constructor always overwrites it with the caller's value unchecked, so
	 * 0 or a negative size is kept as passed.
	 */
	private long fileSize = -1;
	private String mimeType = null;
	private byte[] content = null;
	private String referenceKey = null;
	/**
	 * Raw Map with no type parameters, so keys and values are unchecked Objects.
	 */
	private Map context = null;
	private PortalConstants.DOCTYPE docType = null;
	private PortalConstants.APPTYPE appType = null;
	private String instanceId = null;

	/**
	 * @param fileName
	 * @param fileSize
	 * @param mimeType
	 * @param docType
	 * @param referenceKey
	 * @param appType
	 * @param content
	 * @param context
	 * @param instanceId
	 */
	public FileBean(String fileName,
			long fileSize,
			String mimeType,
			String docType,
			String referenceKey,
			String appType,
			byte[] content,
			Map context, String instanceId) {
		this.fileName = isValid("fileName", fileName);
		this.fileSize = fileSize;
		this.mimeType = mimeType;
		// The string is upper-cased before the enum lookup, so "abc" is looked up as constant ABC.
		// A name with no matching constant makes Enum.valueOf throw IllegalArgumentException
		// rather than a portal error.
		this.docType = Enum.valueOf(PortalConstants.DOCTYPE.class, isValid("docType", docType).toUpperCase());
		this.referenceKey = isValid("referenceKey", referenceKey);
		// Same upper-case enum lookup as docType, but the value is stored through setAppType.
		setAppType(Enum.valueOf(PortalConstants.APPTYPE.class, isValid("appType", appType).toUpperCase()));
		// Checked only after the four string checks, so an empty fileName is reported before a
		// missing content. An empty array is accepted.
		if(content == null)
		throw PortalUtil.self().getExceptionService().
		          createException("BM_PW16422","FileBean(fileName,fileSize,mimeType,docType,refKey,appType,content,context)",
			              new Object[]{});
		try {
			this.content = content;
			this.instanceId = instanceId;
			setContext(context);
		} catch (PortalException pe) {
			throw pe;
		}
	}

	/**
	 * @return String
	 */
	public String getFileName() {
		return fileName;
	}

	/**
	 * @return long 
	 */
	public long getFileSize() {
		return fileSize;
	}

	/**
	 * @return String
	 */
	public String getMimeType() {
		return mimeType;
	}

	/**
	 * @return byte array 
	 */
	public byte[] getContent() {
		// Returns the stored array itself, so changes made by the caller show up in this bean.
		return content;
	}
	
	public void setDocType(PortalConstants.DOCTYPE docType) {
	  this.docType = docType;	
	}
	
	public PortalConstants.DOCTYPE getDocType() {
		return docType;
	}
	
	public void setInstanceId(String instanceId) {
		this.instanceId = instanceId;
	}
	
	public String getInstanceId() {
		return instanceId;
    }
	
	/**
	 * Returns the value unchanged when PortalUtil does not report it empty. Otherwise it throws an
	 * error built by the exception service, with the value and the attribute name as arguments, in
	 * that order.
	 */
	private String isValid(String attribute, String value) {
		try {
			if (PortalUtil.self().isEmpty(value))
				throw PortalUtil.self().getExceptionService().
				          createException("BM_PW16404","FileBean.isValid(attribute,value)",
					              new Object[]{value,attribute});
			return value;
		} catch (PortalException pe) {
			throw pe;
		}
	}
	/**
	 * Only exactly 0 fails here, so the default -1 or any other negative size passes.
	 */
	private long isValid(String attribute, long value) {
		try {
			if (value == 0)
				throw PortalUtil.self().getExceptionService().
				          createException("BM_PW16404","FileBean.isValid(attribute,value)",
					              new Object[]{value,attribute});
			return value;
		} catch (PortalException pe) {
			throw pe;
		}
	}
	/**
	 * Checks more than the constructor does: mimeType, instanceId and a non-zero fileSize are also
	 * required. It stops at the first failing attribute.
	 */
	private void validate(String fileName, 
			long fileSize, 
			String mimeType, 
			String docType, 
			String referenceKey, 
			String appType,
			byte[] content,
			Map context, String instanceId) {
		isValid("fileName", fileName);
		isValid("fileSize", fileSize);
		isValid("mimeType", mimeType);
		isValid("docType", docType);
		isValid("referenceKey", referenceKey);
		isValid("appType", appType);
		isValid("instanceId", instanceId);
	}

	/**
	 * @param appType
	 */
	public void setAppType(PortalConstants.APPTYPE appType) {
		this.appType = appType;
	}

	/**
	 * @return APPTYPE
	 */
	public PortalConstants.APPTYPE getAppType() {
		return appType;
	}

	/**
	 * @return String
	 */
	public String getReferenceKey() {
		return referenceKey;
	}

	/**
	 * @param context
	 */
	public void setContext(Map context) {
		this.context = context;
	}

	/**
	 * @return Map
	 */
	public Map getContext() {
		return context;
	}

	/**
	 * content is appended with default array formatting, which gives the array's type and identity
	 * hash, not its bytes.
	 */
	public String toString() {
		StringBuilder strBuilder = new StringBuilder();
		try {
			strBuilder.append("fileName : "+fileName);
			strBuilder.append(", fileSize: "+fileSize); 
			strBuilder.append(", mimeType : "+mimeType);
			strBuilder.append(", referenceKey : "+referenceKey);
			strBuilder.append(", context : "+context);
			strBuilder.append(", appType : "+appType);
			strBuilder.append(", docType : "+docType);
			strBuilder.append(", content : "+content);
			strBuilder.append(", instanceId : "+instanceId);
		} catch (PortalException pe) {
			throw pe;
		}
		return strBuilder.toString();
	}

}
