/*
 * Base for the nodes of one document-service instance: it keeps the instance name, the id and
 * name, and a map of attributes that the getters read by fixed keys and cast to String. Subclasses
 * fill id, name and attributes in their constructors and then call validate. They reach the
 * service through getInstance, which looks it up by instance name on each call.
 */
package com.pelvinor.sbm.dms.svo;

import com.pelvinor.sbm.dms.DocumentService;
import com.pelvinor.sbm.dms.DocumentServiceFactory;
import com.pelvinor.sbm.dms.util.DSResources;

import java.io.Serializable;
import java.util.Map;

abstract class AbstractNode implements Node, Serializable {

    private String instanceName = null;

    protected Map<String, Object> attributes = null;

    protected String id;

    protected String name;

    /**
     * @param instanceName
     * @param id
     * @param name
     */
    AbstractNode(String instanceName, String id, String name) {
        this.instanceName = instanceName;
        this.id = id;
        this.name = name;
    }

    /**
     * @param instanceName
     */
    AbstractNode(String instanceName) {
        this.instanceName = instanceName;
    }

    protected DocumentService getInstance() {
        return DocumentServiceFactory.getInstance(instanceName);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * The attribute getters read the map directly, so they rely on validate having passed; a
     * missing key returns null, and a value that is not a String throws ClassCastException.
     */
    public String getParentId() {
        return (String) (attributes.get("PARENT_ID"));
    }

    public String getStoreId() {
        return (String) (attributes.get("STORE_ID"));
    }

    public String getPath() {
        return (String) (attributes.get("PATH"));
    }

    public String getPhysicalLocation() {
        return (String) (attributes.get("PHYSICAL_LOCATION"));
    }

    public String getCreator() {
        return (String) (attributes.get("CREATOR"));
    }

    public String getDescription() {
        return (String) (attributes.get("DESCRIPTION"));
    }

    public Map<String, Object> getMetadata() {
        return attributes;
    }

    protected void validate() {

        // Blank means empty after trimming, so "  " is rejected like null; each failure reports
        // DOC_022 with the offending field name.
        if (id == null || id.trim().equals("")) {
            throw DSResources.getExceptionHandler(getInstance().getName()).createException("DOC_022",
                    "AbstractNode.validate()", new Object[] { "id" });
        }

        if (name == null || name.trim().equals("")) {
            throw DSResources.getExceptionHandler(getInstance().getName()).createException("DOC_022",
                    "AbstractNode.validate()", new Object[] { "name" });
        }

        if (attributes == null) {
            throw DSResources.getExceptionHandler(getInstance().getName()).createException("DOC_022",
                    "AbstractNode.validate()", new Object[] { "attributes" });
        }
    }
}
