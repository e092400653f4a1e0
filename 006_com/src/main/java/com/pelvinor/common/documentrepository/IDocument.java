/*
 * Defines the contract for document beans: collection and document ids, a key, dates, a name,
 * description, version, raw content bytes and an integer type code.
 */
package com.pelvinor.common.documentrepository;

import java.sql.Timestamp;

public interface IDocument
{
    /**
     * Each type code is an index into this array: OTHER_TYPE 0 gives "OTHER", XML_TYPE 1 gives
     * "XML", DTD_TYPE 2 gives "DTD" and XSD_TYPE 3 gives "XSD".
     */
    public static final String []DOC_TYPES = {"OTHER", "XML", "DTD", "XSD"};

    public static final int XML_TYPE = 1;

    public static final int DTD_TYPE = 2;

    public static final int XSD_TYPE = 3;

    public static final int OTHER_TYPE = 0;

    public long getCollectionId();

    public void setCollectionId(long collectionId);

    public Timestamp getCreatedDate();

    public void setCreatedDate(Timestamp createdDate);

    public String getDescription();

    public void setDescription(String description);

    public byte[] getContent();

    public void setContent(byte[] content);

    public long getDocId();

    public void setDocId(long docId);

    public String getDocKey();

    public void setDocKey(String docKey);

    public Timestamp getExpirationDate();

    public void setExpirationDate(Timestamp expirationDate);

    public Timestamp getModifiedDate();

    public void setModifiedDate(Timestamp modifiedDate);

    public String getName();

    public void setName(String name);

    /**
     * The result is one of the type constants above and therefore a valid index into DOC_TYPES.
     */
    public int getType();

    public void setType(int type);

    public String getVersion();

    public void setVersion(String version);

}//--- end of IDocument ---//
