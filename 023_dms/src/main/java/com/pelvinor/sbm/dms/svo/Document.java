/*
 * Represents one stored document as an attribute map plus id and name, and forwards content reads,
 * updates, renames and deletes to the instance's DocumentService by id, merging any returned
 * attributes back into the local map. Each of these calls first runs checkStatus, which rejects a
 * document whose STATUS is 20 unless the instance is configured for Documentum. The save methods
 * fetch the content, check the target folder and file, and write it with FileUtil. update chains
 * content, rename and attribute changes in that order.
 */
package com.pelvinor.sbm.dms.svo;

import com.pelvinor.sbm.dms.DSContext;
import com.pelvinor.sbm.dms.util.DSResources;
import com.pelvinor.sbm.util.FileUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Document extends AbstractNode implements Serializable {

    private static final long serialVersionUID = -2409055789446937311L;

    /**
     * @param instanceName
     * @param docId
     * @param docName
     * @param attributes
     */
    Document(String instanceName, String docId, String docName, Map<String, Object> attributes) {
        // A null attribute map is replaced by an empty one, so validate only fails here on a blank
        // id or name.
        super(instanceName, docId, docName);
        if (attributes != null) {
            this.attributes = attributes;
        } else {
            this.attributes = new HashMap<String, Object>();
        }
        validate();
    }

    /**
     * @param instanceName
     * @param attributes
     */
    Document(String instanceName, Map<String, Object> attributes) {
        super(instanceName);

        if (attributes == null)
            throw DSResources.getExceptionHandler(instanceName).createException("DOC_308", "DocumentFolder<init>");

        // Id and name come from DOC_ID and DOC_NAME in the map, so validate fails with DOC_022 if
        // either is missing or blank; a null map fails earlier with DOC_308.
        this.id = (String) attributes.get("DOC_ID");
        this.name = (String) attributes.get("DOC_NAME");
        this.attributes = attributes;
        validate();
    }

    public long getVersionId() {
        // Throws DOC_348 when VERSION_ID is missing, unlike getSize, which returns 0 when DOC_SIZE
        // is missing; a value stored as Integer rather than Long throws ClassCastException.
        Long versionId = (Long) attributes.get("VERSION_ID");
        if (versionId == null) {
            throw DSResources.getExceptionHandler(getInstance().getName()).createException("DOC_348",
                    "Document.getVersionId()");
        }
        return versionId.longValue();
    }

    public String getMimeType() {
        return (String) (attributes.get("MIME_TYPE"));
    }

    public long getSize() {
        Long size = (Long) (attributes.get("DOC_SIZE"));

        if (size == null) {
            return 0;
        }

        return size.longValue();
    }

    public String getKeywords() {

        return (String) (attributes.get("KEYWORDS"));
    }

    @SuppressWarnings("unchecked")
    public List<String> getAuthors() {

        return (List<String>) (attributes.get("AUTHORS"));
    }

    public int getStatus() {
        // Throws DOC_359 when STATUS is absent, and isDeleted and checkStatus pass that on.
        Integer status = (Integer) (attributes.get("STATUS"));

        if (status == null) {
            throw DSResources.getExceptionHandler(getInstance().getName()).createException("DOC_359",
                    "Document.getStatus()");
        }

        return status.intValue();
    }

    public ByteArrayInputStream getContent(DSContext dsContext) {
        checkStatus();
        return getInstance().getDocumentContentById(dsContext, getId());
    }

    public byte[] getContentBytes(DSContext dsContext) {
        checkStatus();
        // Same service read as getContent; FileUtil turns the stream into a byte array.
        ByteArrayInputStream bis = getInstance().getDocumentContentById(dsContext, getId());
        return FileUtil.getByteArray(bis);
    }

    public String getAccess() {

        return (String) (attributes.get("DOC_ACCESS"));
    }

    public String getComments() {

        return (String) (attributes.get("COMMENTS"));
    }

    public String getLastModifiedUser() {

        return (String) (attributes.get("LAST_MODIFIED_USER"));
    }

    public long getLastUpdatedDate() {
        Long lastUpdatedTime = (Long) (attributes.get("LAST_UPDATED_DATE"));
        if (lastUpdatedTime == null) {
            throw DSResources.getExceptionHandler(getInstance().getName()).createException("DOC_349",
                    "Document.getLastUpdatedDate()");
        }
        return lastUpdatedTime.longValue();
    }

    public String getDescription() {

        return (String) (attributes.get("DESCRIPTION"));
    }

    public String getCreator() {

        return (String) (attributes.get("CREATOR"));
    }

    public void updateContent(DSContext dsContext, byte[] content) {
        checkStatus();
        // Only the attributes the service returns are merged; a null result leaves the local map
        // as it was.
        Map<String, Object> modifiedAttributes = getInstance().updateDocumentById(dsContext, getId(), content);
        if (modifiedAttributes != null) {
            attributes.putAll(modifiedAttributes);
        }
    }

    /**
     * Update attributes of document
     * 
     * @param dsContext
     * @param attributes
     */
    public void updateAttributes(DSContext dsContext, Map<String, Object> attributes) {

        // A null or empty map returns before checkStatus, so even a deleted document accepts it
        // silently; the parameter shadows the field, hence this.attributes below.
        if (attributes == null || attributes.size() == 0)
            return;

        checkStatus();
        Map<String, Object> modifiedAttr = getInstance().updateDocumentAttributes(dsContext, getId(), attributes);
        if (modifiedAttr != null) {
            this.attributes.putAll(modifiedAttr);
        }
    }

    public void delete(DSContext dsContext) {
        checkStatus();
        // STATUS is set to 20 only after the service call returns, so a failed delete leaves the
        // document usable; afterwards isDeleted is true and later calls fail in checkStatus.
        getInstance().deleteDocumentById(dsContext, id);
        // document has been deleted logically,
        // so its status needs to change
        this.attributes.put("STATUS", Integer.valueOf(20));
    }

    public void rename(DSContext dsContext, String newName) {
        checkStatus();
        getInstance().renameDocument(dsContext, id, newName);
        // The local name changes only after the service call returns without error.
        this.name = newName;
    }

    /**
     * Checks the status of this <b>Document</b>. If it is deleted, throws an
     * exception.
     */
    private void checkStatus() {
        // For Documentum instances the status is never read; otherwise getStatus runs and throws
        // DOC_359 when STATUS is absent.
        if (!DSResources.getConfig(getInstance().getName()).isDocumentum() && isDeleted()) {
            throw DSResources.getExceptionHandler(getInstance().getName()).createException("DOC_360",
                    "Document.checkStatus()");
        }
    }

    public boolean isDeleted() {
        return getStatus() == 20;
    }

    public void saveToLocation(DSContext dsContext, String folderPath) {
        if ((folderPath == null) || (folderPath.trim().length() == 0)) {
            // the folder name is empty
            throw DSResources.getExceptionHandler(getInstance().getName()).createException("DOC_380",
                    "Document.saveToLocation(DSContext,S)", (Object[]) null);
        }

        // Content is fetched, and status checked, before the folder is examined, so a deleted
        // document fails with DOC_360 even for a bad path.
        ByteArrayInputStream source = getContent(dsContext);
        File folder = new File(folderPath);
        if (!folder.exists()) {
            throw DSResources.getExceptionHandler(getInstance().getName()).createException("DOC_372",
                    "Document.saveToLocation(DSContext,S)", new Object[] { name, folderPath });
        }
        if (!folder.isDirectory()) {
            throw DSResources.getExceptionHandler(getInstance().getName()).createException("DOC_374",
                    "Document.saveToLocation(DSContext,S)", new Object[] { name, folderPath });
        }

        // The document name is joined to the folder and then checked to stay inside it, since a
        // name can contain path parts.
        File destFile = new File(folder, name);
        if (!isWithinFolder(folder, destFile)) {
            throw DSResources.getExceptionHandler(getInstance().getName()).createException("DOC_371",
                    "Document.saveToLocation(DSContext,S)", new Object[] { name, folderPath });
        }
        if (destFile.exists()) {
            if (destFile.isDirectory()) {
                throw DSResources.getExceptionHandler(getInstance().getName()).createException("DOC_375",
                        "Document.saveToLocation(DSContext,S)", new Object[] { name, destFile.getAbsolutePath() });
            }
            // An existing file only triggers the DOC_373 warning; the save then goes ahead onto
            // it.
            DSResources.getLogger(getInstance().getName()).warnKey("DOC_373", new Object[] { folderPath, name });
        }

        try {
            FileUtil.saveContent(source, destFile);
        } catch (Throwable th) {
            throw DSResources.getExceptionHandler(getInstance().getName()).createException("DOC_371",
                    "Document.saveToLocation(DSContext,S)", new Object[] { name, folderPath }, th);
        }
    }

    /**
     * Compares canonical paths, which resolve ".", ".." and links, and appends a separator so a
     * sibling sharing the prefix does not count: for folder /data, a name of ../x resolves to /x
     * and fails, and ../data2/x fails against /data/ although it starts with /data. If either path
     * cannot be resolved, the check fails.
     */
    private static boolean isWithinFolder(File folder, File file) {
        try {
            String base = folder.getCanonicalPath();
            String target = file.getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    public void saveToFile(DSContext dsContext, String filePath) {
        if ((filePath == null) || (filePath.trim().length() == 0)) {
            // the filePath is empty
            throw DSResources.getExceptionHandler(getInstance().getName()).createException("DOC_381",
                    "Document.saveToFile(DSContext,S)", (Object[]) null);
        }

        ByteArrayInputStream source = getContent(dsContext);

        File file = new File(filePath);
        // The parent comes from the absolute path, so a bare name like report.pdf resolves to the
        // working directory rather than to null.
        File folder = file.getAbsoluteFile().getParentFile();
        if (!folder.exists()) {
            throw DSResources.getExceptionHandler(getInstance().getName()).createException("DOC_372",
                    "Document.saveToFile(DSContext,S)", new Object[] { name, folder.getAbsolutePath() });
        }
        if (!folder.isDirectory()) {
            throw DSResources.getExceptionHandler(getInstance().getName()).createException("DOC_374",
                    "Document.saveToFile(DSContext,S)", new Object[] { name, folder });
        }

        if (file.exists()) {
            if (file.isDirectory()) {
                throw DSResources.getExceptionHandler(getInstance().getName()).createException("DOC_375",
                        "Document.saveToFile(DSContext,S)", new Object[] { name, file.getAbsolutePath() });
            }
            DSResources.getLogger(getInstance().getName()).warnKey("DOC_373", new Object[] { file.getAbsolutePath(), name });
        }

        try {
            FileUtil.saveContent(source, file);
        } catch (Throwable th) {
            throw DSResources.getExceptionHandler(getInstance().getName()).createException("DOC_371",
                    "Document.saveToFile(DSContext,S)", new Object[] { name, file.getAbsolutePath() }, th);
        }
    }

    public void update(DSContext dsContext, String newDocName, Map<String, Object> newAttributes, byte[] newContent) {

        // Content is always updated first, then the name if it is not blank, then the attributes
        // if the map is not empty; each step checks status, and a failure stops the later steps.
        updateContent(dsContext, newContent);

        if (null != newDocName && newDocName.trim().length() > 0)
            rename(dsContext, newDocName);

        if (null != newAttributes && !newAttributes.isEmpty())
            updateAttributes(dsContext, newAttributes);
    }

}
