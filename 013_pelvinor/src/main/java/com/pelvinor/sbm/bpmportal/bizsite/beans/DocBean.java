/*
 * Holds the state a page needs to show and manage the documents attached to one data slot. It
 * keeps the template, instance and data slot names, each with a hex-encoded copy, plus base URLs
 * for removing, sending, receiving and attaching documents, and flags that are appended to those
 * URLs. The documents themselves sit in a DocFileContent array, and the getters that take an index
 * read from it. The link builders read the base URLs, folderId and flags when they are called, so
 * those must be set first. None of the shown methods store entries in the inherited table.
 */
package com.pelvinor.sbm.bpmportal.bizsite.beans;

import com.pelvinor.docservice.HexCoder;
import com.pelvinor.sbm.bpmportal.util.DocFileContent;
import com.pelvinor.sbm.bpmportal.util.PortalDateFormatter;
import com.pelvinor.sbm.bpmportal.util.PortalUtil;
import com.pelvinor.sbm.bpmportal.util.UtilManager;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

public class DocBean extends Hashtable
{

	/**
	 * setDataslotName and getDsName cut this many leading characters (17) before encoding or
	 * returning the short name.
	 */
	public static String DATASLOT_PREFIX = "bizsite_dataslot_"; 
	public boolean encodeDocName = false;
	public boolean isReadonlySlot = false;
	/**
	 * Defaults to true. canAttacheMore allows more documents when this is true even if some are
	 * present, and links send it as isMultiline.
	 */
	public boolean isMultiDocSlot = true;
	public boolean isBizSolo = false;
	public boolean isPICreation = false; 
    
	/**
	 * Each plain name has an encoded partner ending in E. Only the setters update both, so
	 * assigning the public field directly leaves the encoded value out of step.
	 */
	public String template = "";
	public String instance = "";
	public String dataslot = "";
	public String templateE = "";
	public String instanceE = "";
	public String dataslotE = "";
    public String appendWith = "";

	/**
	 * Null until setDocFileContent runs. Every indexed getter treats null as an empty list, and
	 * getDocNumber reports 0.
	 */
	DocFileContent[] fileBeans = null;
	public String docRemover = "";
	public String docReceiver = "";
	public String docSender = "";
	public String docAttacher = "";
	public String folderId = "";
    public String fiid = "";
    /**
     * Used only to format modified dates. It stays null with the no-argument constructor.
     */
    private Locale userLocale = null;
    public String returnURL = "";
    /**
     * When true, isEditableByUser limits editing to each document's listed authors.
     */
    private boolean isDocDSEditableByAuthorOnly = false;
    
	public DocBean()
	{
		if (PortalUtil.z) FilterListBean.z = !FilterListBean.z;
	}

	public DocBean(boolean encodeDocName, Locale userLocale)
	{
		this.encodeDocName = encodeDocName;
		this.userLocale = userLocale;
		if (FilterListBean.z) PortalUtil.z = !PortalUtil.z;
	}
    
	/**
	 * A null name is ignored, so the previous plain and encoded values stay.
	 */
	public void setTemplateName(String name)
	{
			if (name != null)
			{
				this.template = name;
				templateE = HexCoder.encode(name);
			}
	}
	public String getTemplateName()
	{
		return template;
	}
	public String getTemplateNameEncoded()
	{
		return templateE;
	}

	public void setInstanceName(String name)
	{
			if (name != null)
			{
				this.instance = name;
				instanceE = HexCoder.encode(name);
			}
	}

    public void setBizSolo(boolean isBizSolo)
    {
        this.isBizSolo = isBizSolo;
    }

	public String getInstanceName()
	{
		return instance;
	}
	public String getInstanceNameEncoded()
	{
		return instanceE;
	}

    public boolean isBizSolo()
    {
        return isBizSolo;
    }

	/**
	 * Only the first prefix-length characters are dropped; the code doesn't check that they match
	 * the prefix. A name shorter than 17 characters throws StringIndexOutOfBoundsException. For
	 * example, "bizsite_dataslot_Invoice" becomes the prefix followed by
	 * HexCoder.encode("Invoice").
	 */
	public void setDataslotName(String name)
	{
			if (name != null)
			{
				this.dataslot = name;
				String prefix = DATASLOT_PREFIX;
				String dsName = name.substring(prefix.length());
				dataslotE = prefix + HexCoder.encode(dsName);
			}
	}
	public String getDataslotName()
	{
		return dataslot;
	}

	// dataslot name without the DATASLOT_PREFIX
	public String getDsName()
	{
		int index = DATASLOT_PREFIX.length();
		return dataslot.substring(index);
	}

    public String getDataslotNameEncoded(){
        return dataslotE;
    }

    /**
     * Stored trimmed, and a null value is ignored. getDocReceiverURL hex-encodes it into the
     * appendWith parameter.
     */
    public void setAppendWith(String value){
        if(value != null)
            appendWith = value.trim();
    }
    
    public String getAppendWith(){
        return appendWith;
    }
    
    public void setFolderId(String folderId)
	{
		if (folderId != null){
			this.folderId = folderId;
		}
	}

	public String getFolderId()
	{
		return folderId;
	}

    public String getFiid(){
        return fiid;
    }

    public void setFiid(String fiid){
        this.fiid = fiid;
    }


    public void setReadonly(boolean readonly)
	{
		this.isReadonlySlot = readonly;
	}
	public boolean isReadonly()
	{
		return isReadonlySlot;
	}
    public void setMultiDoc(boolean multiDoc)
	{
		this.isMultiDocSlot = multiDoc;
	}
	public boolean isMultiDoc()
	{
		return isMultiDocSlot;
	}

    public void setPICreation(boolean isPICreation)
	{
		this.isPICreation = isPICreation;
	}
	public boolean isPICreation()
	{
		return isPICreation;
	}

	/**
	 * The indexed getters check only the upper bound. With two documents, loc 5 returns "", while
	 * a negative loc throws ArrayIndexOutOfBoundsException. Array elements must be non-null.
	 */
	public String getDocName(int loc)
	{
		if ((fileBeans != null) && (loc < fileBeans.length))
		{
			return fileBeans[loc].getDocName();
		}
		return "";
	}
	public String getDocId(int loc)
	{
		if ((fileBeans != null) && (loc < fileBeans.length))
		{
			return fileBeans[loc].getId();
		}
		return "";
	}

	public long getDocSize(int loc)
	{
		if ((fileBeans != null) && (loc < fileBeans.length))
		{
			return fileBeans[loc].getDocSize();
		}
		return 0L;
	}

    /**
     * A missing description becomes "". Double quotes are escaped so the text can sit inside a
     * quoted attribute.
     */
    public String getDocDesc(int loc)
	{
        String r = "";
        if ((fileBeans != null) && (loc < fileBeans.length) && (fileBeans[loc].getDocDesc() != null) ) 
        {
            r = fileBeans[loc].getDocDesc();
        }
        return UtilManager.escapeDoubleQuotes(r);
	}

	public  String getDocUser(int loc)
	{
		if ((fileBeans != null) && (loc < fileBeans.length))
			return fileBeans[loc].getModifiedUser();
		return "";
	}

	/**
	 * An out-of-range loc returns "" before any formatting happens. Otherwise the modified time is
	 * formatted with userLocale.
	 */
	public String getFormattedModifiedDate(int loc){
    	if ((fileBeans != null) && (loc < fileBeans.length)){
            return PortalDateFormatter.self().getFormattedDate(getDocModifiedDate(loc),false,userLocale);	
    	}
    	return "";
    }

    public long getDocModifiedDate(int loc)
	{
		if ((fileBeans != null) && (loc < fileBeans.length))
			return fileBeans[loc].getModifiedDate();
		return 0L;
	}

	/**
	 * The link is built as docRemover + hex(docName) + "/folderId=" + folderId + the three flags.
	 * For example, with base "/rm/", folderId "F1" and default flags, it ends
	 * "/folderId=F1/isBizSolo=false/isMultiline=true/isPICreation=false". An out-of-range loc
	 * encodes "".
	 */
	public String getRemovalLink(int loc)
	{
		StringBuffer linkBuff = new StringBuffer();

		linkBuff.append(docRemover);
		linkBuff.append(HexCoder.encode(getDocName(loc)));
		linkBuff.append("/folderId=").append(folderId);
        linkBuff.append("/isBizSolo=").append((new Boolean(isBizSolo)).toString());
        linkBuff.append("/isMultiline=").append((new Boolean(isMultiDocSlot)).toString());
        linkBuff.append("/isPICreation=").append((new Boolean(isPICreation())).toString());
		return linkBuff.toString();
	}

	/**
	 * isMac produces the same parameters with "&" separators; otherwise it falls back to the
	 * path-style link.
	 */
	public String getRemovalLink(int loc, boolean isMac)
	{
        if (isMac) {
            StringBuffer linkBuff = new StringBuffer();

            linkBuff.append(docRemover);
            linkBuff.append(HexCoder.encode(getDocName(loc)));
            linkBuff.append("&folderId=").append(folderId);
            linkBuff.append("&isBizSolo=").append((new Boolean(isBizSolo)).toString());
            linkBuff.append("&isMultiline=").append((new Boolean(isMultiDocSlot)).toString());
            linkBuff.append("&isPICreation=").append((new Boolean(isPICreation())).toString());
            return linkBuff.toString();
        }
        return getRemovalLink(loc);
	}

	/**
	 * Unlike the removal link, this uses the document id without encoding and adds only folderId
	 * and isBizSolo.
	 */
	public String getOpenLink(int loc)
	{
		StringBuffer linkBuff = new StringBuffer();

		linkBuff.append(docSender);
		linkBuff.append(getDocId(loc));
		linkBuff.append("/folderId=").append(folderId);
        linkBuff.append("/isBizSolo=").append((new Boolean(isBizSolo)).toString());
		return linkBuff.toString();
	}

	public String getOpenLink(int loc, boolean isMac)
	{
        if (isMac) {
            StringBuffer linkBuff = new StringBuffer();

            linkBuff.append(docSender);
            linkBuff.append(getDocId(loc));
            linkBuff.append("&folderId=").append(folderId);
            linkBuff.append("&isBizSolo=").append((new Boolean(isBizSolo)).toString());
            return linkBuff.toString();
        }
        return getOpenLink(loc);
	}

    public void setReturnURL(String url){
        returnURL = url;
    }
	/**
	 * Falls back to the attachment page URL when no return URL is set, including after
	 * setReturnURL(null) or setReturnURL("").
	 */
	public String getReturnURL()
	{
		if(returnURL == null || returnURL.length() == 0){
			return docAttacher; //Returns Document Attachment Page Url
		}	
		return returnURL;
    }

	public void setDocAttacherURL(String url)
	{
		docAttacher = url;
	}
	public String getDocAttacherURL()
	{
		return docAttacher;
	}

	public void setDocRemoverURL(String url)
	{
		docRemover = url;
	}
	public String getDocRemoverURL()
	{
		return docRemover;
	}
	public void setDocSenderURL(String url)
	{
		docSender = url;
	}

	public String getDocSenderURL()
	{
		return docSender;
	}

	public void setDocReceiverURL(String url)
	{
		docReceiver = url;
	}

    /**
     * Builds from docReceiver rather than returning the stored URL. The appendWith parameter is
     * hex-encoded, even when it is "".
     */
    public String getDocReceiverURL(){

		StringBuffer linkBuff = new StringBuffer();
		linkBuff.append(docReceiver);
		linkBuff.append("/appendWith=").append(HexCoder.encode(appendWith));
		linkBuff.append("/folderId=").append(folderId);
        linkBuff.append("/isBizSolo=").append((new Boolean(isBizSolo)).toString());
        linkBuff.append("/isMultiline=").append((new Boolean(isMultiDocSlot)).toString());
        linkBuff.append("/isPICreation=").append((new Boolean(isPICreation())).toString());
		return linkBuff.toString();
    }

    public String getDocReceiverURL(boolean isMac)
	{
        if (isMac) {
            StringBuffer linkBuff = new StringBuffer();
            linkBuff.append(docReceiver);
            linkBuff.append("&appendWith=").append(HexCoder.encode(appendWith));
            linkBuff.append("&folderId=").append(folderId);
            linkBuff.append("&isBizSolo=").append((new Boolean(isBizSolo)).toString());
            linkBuff.append("&isMultiline=").append((new Boolean(isMultiDocSlot)).toString());
            linkBuff.append("&isPICreation=").append((new Boolean(isPICreation())).toString());
            return linkBuff.toString();
        }
        return getDocReceiverURL();
	}
	
	/**
	 * Returns false only for a single-document slot that already holds at least one document. A
	 * null or empty array always allows attaching.
	 */
	public boolean canAttacheMore()
	{
		if (fileBeans != null)
		{
			if ((fileBeans.length == 0) || (isMultiDocSlot))
				return true;
			else
				return false;
		}
		return true;
	}
	public int getDocNumber()
	{
		return(fileBeans == null) ? 0 : fileBeans.length;
	}

    /**
     * This getter alone also accepts a null element at loc and returns "" for it.
     */
    public String getKeywords(int loc){
		String r = "";
    	if ((fileBeans != null) && (loc < fileBeans.length) && fileBeans[loc] != null){
    		r = fileBeans[loc].getKeywords();
    	}
    	return UtilManager.escapeDoubleQuotes(r);
    }
    

    public void setDocFileContent(DocFileContent[] fc){
        fileBeans = fc;
    }
    public DocFileContent[] getDocFileContent(){
        return fileBeans;
    }

	public String getMimeType(int loc){
		if ((fileBeans != null) && (loc < fileBeans.length)){
			return fileBeans[loc].getMimeType();
		}
		return "";
    }

	/**
	 * Never returns null. When there is no document at loc or no author list, it returns a new
	 * empty list.
	 */
	public List<String> getAuthors(int loc) {
		if ((fileBeans != null) && (loc < fileBeans.length) && (fileBeans[loc].getAuthors() != null)) {
			return fileBeans[loc].getAuthors();
		}else{
            return new ArrayList<String>();
        }
	}

	/**
	 * Joins the authors with ", ", so ["ann", "bob"] gives "ann, bob", and no authors gives "".
	 */
	public String getAuthorsAsString(int loc) {
		StringBuilder authors = new StringBuilder("");
		List<String> authorList = getAuthors(loc);
		if (authorList != null && authorList.size() > 0) {
			for (int i = 0; i < authorList.size(); i++) {
				if (authors.length() == 0) {
					authors.append(authorList.get(i));
				} else {
					authors.append(", ");
					authors.append(authorList.get(i));
				}
			}
		}
		return authors.toString();
	}

    public String getComments(int loc) {
		if ((fileBeans != null) && (loc < fileBeans.length)) {
			return fileBeans[loc].getComments();
		}
		return "";
	}

    public String getAccessType(int loc) {
		if ((fileBeans != null) && (loc < fileBeans.length)) {
			return fileBeans[loc].getAccessType();
		}
		return "";
	}

    public long getVersionId(int loc) {
		if ((fileBeans != null) && (loc < fileBeans.length)) {
			return fileBeans[loc].getVersionId();
		}
		return 0L;
	}

    public String getCreator(int loc) {
		if ((fileBeans != null) && (loc < fileBeans.length)) {
			return fileBeans[loc].getCreator();
		}
		return "";
	}

    public String getId(int loc) {
		if ((fileBeans != null) && (loc < fileBeans.length)) {
			return fileBeans[loc].getId();
		}
		return "";
	}

	/**
	 * When the author-only rule is off, it returns true without reading fileBeans. Otherwise loc
	 * must be valid and that document's author list non-null, because neither is checked here.
	 */
	public boolean isEditableByUser(int loc,String user){

		if(!getIsDocDsEditableByAuthor())
			return true;

		if(fileBeans[loc].getAuthors().contains(user))
			return true;

		return false;
	}

	/**
	  * @uml.property  name="isDocDSEditableByAuthorOnly"
	  */
	public boolean getIsDocDsEditableByAuthor()
	{
		return isDocDSEditableByAuthorOnly;
	}

	/**
	  * @uml.property  name="isDocDSEditableByAuthorOnly"
	  */
	public void setIsDocDsEditableByAuthor(boolean isEditableByAuthorOnly)
	{
		isDocDSEditableByAuthorOnly = isEditableByAuthorOnly;
	}
}
