/*
 * Stores XML slot contents as documents in a document repository, reached through static calls on
 * DocumentBean and DocCollectionBean. Each operation that touches the repository first calls
 * prepareDataSource, so both beans share one JNDI-located DataSource before any query. The
 * try-wrapped operations turn unexpected exceptions into BizLogicException code 1532 with the
 * operation name and id, while BizLogicExceptions thrown inside pass through unchanged. validate
 * is the central entry: from an XML value's ID and modified flags it updates an existing document,
 * creates one in the slot's collection, or leaves storage alone, and returns the XML that refers
 * to the stored document.
 */
package com.pelvinor.sbm.bizlogic.server;

import com.pelvinor.common.documentrepository.DocCollection;
import com.pelvinor.common.documentrepository.DocCollectionBean;
import com.pelvinor.common.documentrepository.Document;
import com.pelvinor.common.documentrepository.DocumentBean;
import com.pelvinor.sbm.bizlogic.server.svo.XML;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.util.SBMUtil;
import com.pelvinor.sbm.util.ServiceLocator;

import java.sql.Timestamp;
import java.util.Date;

import javax.naming.NamingException;
import javax.sql.DataSource;

public class  XMLDocRepository {

    public static final void prepareDataSource () {
		try {
			// The lookup runs only while either bean lacks a DataSource, so later calls skip JNDI;
			// both beans then receive the same instance.
			if (DocumentBean.getDataSource () == null || DocCollectionBean.getDataSource () == null) {
				DataSource dataSource =
					ServiceLocator.self ().getDataSource (BLControl.util.DS_JNDI_NAME);
				DocCollectionBean.setDataSource ( dataSource );
				DocumentBean.setDataSource ( dataSource );
			}
        }
        catch (NamingException nex) {
			throw new BizLogicException ("BizLogic_ERR_1594", "XMLDocRepository.prepareDataSource",
				new Object [] {"jdbc/BizLogicDB"}, nex);
		}
    }

    public static final long getCollectionID (long docID) {
		try {
			prepareDataSource ();
			Document doc = DocumentBean.getDocument (docID);
			// A missing document is reported as 1597; the catch below rethrows it so it is not
			// rewrapped as the generic 1532.
			if (doc == null) {
				throw new BizLogicException ("BizLogic_ERR_1597", "XMLDocRepository.getCollectionID",
					new Object[] { String.valueOf (docID) });
			}
			return doc.getCollectionId ();
		}
        catch (BizLogicException blex) {
			throw blex;
		}
		catch (Exception ex) {
			throw new BizLogicException ("BizLogic_ERR_1532", "XMLDocRepository.getCollectionID",
				new Object [] {"getCollectionID", "docid:", String.valueOf (docID), ex.getMessage ()}, ex);
		}
    }

    public static final String getContent (long docID) {
		try {
			prepareDataSource ();
			Document doc = DocumentBean.getDocument (docID);
			if (doc == null) {
				throw new BizLogicException ("BizLogic_ERR_1597", "XMLDocRepository.getContent",
					new Object[] { String.valueOf(docID) });
			}

			// Null stored bytes give null rather than an empty string; bytes are decoded as UTF-8,
			// the same charset create and update use to encode.
			byte[] content = doc.getContent ();
			if (content == null) { return null; }
			return new String (content, "UTF-8");
		}
        catch (BizLogicException blex) {
			throw blex;
		}
		catch (Exception ex) {
			throw new BizLogicException ("BizLogic_ERR_1532", "XMLDocRepository.getContent",
				new Object [] {"getContent", "docid:", String.valueOf (docID), ex.getMessage ()}, ex);
		}
    }

    public static final String getName (long docID) {
		try {
			prepareDataSource ();
			Document doc = DocumentBean.getDocument (docID);
			if (doc == null) {
				throw new BizLogicException ("BizLogic_ERR_1597", "XMLDocRepository.getName",
					new Object[] { String.valueOf (docID) });
			}
			return doc.getName ();
		}
        catch (BizLogicException blex) {
			throw blex;
		}
		catch (Exception ex) {
			throw new BizLogicException ("BizLogic_ERR_1532", "XMLDocRepository.getName",
				new Object [] {"getName", "docid:", String.valueOf (docID), ex.getMessage ()}, ex);
		}
    }

    public static final void remove (long docID) {
		try {
			prepareDataSource ();
			// There is no not-found check here; whatever DocumentBean reports on failure is
			// wrapped as 1532.
			DocumentBean.removeDocument (docID);
		}
		catch (Exception ex) {
			throw new BizLogicException ("BizLogic_ERR_1532", "XMLDocRepository.remove",
				new Object [] {"remove", "docid:", String.valueOf (docID), ex.getMessage ()}, ex);
		}
    }

    public static final void removeCollection (long collectionID) {
		try {
			prepareDataSource ();
			DocCollectionBean.removeDocCollection (collectionID);
		}
		catch (Exception ex) {
			throw new BizLogicException ("BizLogic_ERR_1532", "XMLDocRepository.removeCollection",
				new Object [] {"removeCollection", "collectionID:", String.valueOf (collectionID), ex.getMessage ()}, ex);
		}
    }

    public static final DocCollection getCollection (long collectionID) {
		try {
			prepareDataSource ();
			DocCollection docColl = DocCollectionBean.getDocCollection (collectionID);
			if (docColl == null) {
				throw new BizLogicException ("BizLogic_ERR_1600", "XMLDocRepository.getCollection",
					new Object[] { String.valueOf (collectionID) });
			}
			return docColl;
		}
        catch (BizLogicException blex) {
			throw blex;
		}
        catch (Exception ex) {
			throw new BizLogicException ("BizLogic_ERR_1532", "XMLDocRepository.getCollection",
				new Object [] {"getCollection", "collectionid:", String.valueOf (collectionID), ex.getMessage ()}, ex);
		}
    }

	public static final long create (long collectionID, String name, String content, String ptName, String dsName)
		throws Exception {

		try {
			prepareDataSource ();
			// The name is derived before content is defaulted, so getDocName sees the caller's
			// original content, possibly null.
			name = getDocName (name, content, ptName, dsName);
			// Null content is stored as an empty document instead of failing in getBytes;
			// surrounding whitespace is trimmed before encoding.
			if (content == null) { content = ""; }
			content = content.trim ();
			Document doc = new Document (collectionID, name, 1,
				"1.0", null, null, content.getBytes ("UTF-8"));
			// Returns the id DocumentBean.create gives the new document, which validate wraps in a
			// new XML.
			return DocumentBean.create (doc);
		}
		catch (Exception ex) {
			throw new BizLogicException ("BizLogic_ERR_1532", "XMLDocRepository.create",
				new Object [] {"create", "docid:", name, ex.getMessage ()}, ex);
		}
     }

    private static final void update (long docID, String content, String docName, String ptName,
		String dsName, boolean isContentModified) {
		try {
			prepareDataSource ();
			Document doc = DocumentBean.getDocument (docID);

			if (doc == null) {
				throw new BizLogicException ("BizLogic_ERR_1597", "XMLDocRepository.update",
					new Object[] { String.valueOf (docID) });
			}
			// When content is not modified the stored bytes are kept and content stays as passed,
			// but the name and modified date are rewritten on every call.
			if (isContentModified) {
				if (content == null) { content = ""; }
				content = content.trim ();
				doc.setContent (content.getBytes ("UTF-8"));
			}
			docName = getDocName (docName, content, ptName, dsName);
			doc.setName (docName);
			doc.setModifiedDate (new Timestamp ( (new Date ()).getTime ()));

			DocumentBean.updateDocument (doc);
		}
        catch (Exception ex) {
			throw new BizLogicException ("BizLogic_ERR_1532", "XMLDocRepository.update",
				new Object [] {"update", "docid:", String.valueOf (docID), ex.getMessage ()}, ex);
		}
    }

    private static final String getDocName (String docName, String content, String ptName, String dsName) {

		// A name that SBMUtil rejects is replaced only when the content passes the same check;
		// ptName "Order" and dsName "Invoice" give "Order_Invoice.xml".
		if (!SBMUtil.isValidProperty (docName) && SBMUtil.isValidProperty (content)) {
			docName = ptName + "_" + dsName + ".xml";
		}
		// Guarantees a non-null name, so an invalid name with invalid content ends up as "" only
		// if it was null.
		if (docName == null) { docName = ""; }
		return docName;
    }

    public static final XML validate (String ptName, String dsName, long dsCollectionID, XML orgValue,
		XML xmlObj) {
		long docid = -1;
		// A null value maps to XML(-1), the id meaning no stored document.
		if (xmlObj == null) { return new XML (-1); }
		String docName = xmlObj.getName ();
		try {
			docid = xmlObj.getID ();
			// A positive id means the value already points at a stored document, which must belong
			// to this slot's collection or 1593 is thrown.
			if (docid > 0)  {
				long collectionid = getCollectionID (docid);
				if (dsCollectionID != collectionid) {
					throw new BizLogicException ("BizLogic_ERR_1593", "XMLDocRepository.validate",
						new Object[] { String.valueOf (docid), docName });
				}
				if (xmlObj.isModified ()) {
					if (xmlObj.isContentUpdated ()) {
						String content = xmlObj.getContent ( (Session) null);
						update (docid, content, docName, ptName, dsName, true);
						return xmlObj;
					}
					else { update (docid, null, docName, ptName, dsName, false); }
				}
				return xmlObj;
			}
			else {
				// Without its own id the value reuses the slot's original document, so editing
				// replaces it instead of creating a new document each time; e.g. orgValue id 42
				// with new content updates 42 and returns XML(42).
				if ( (orgValue != null) && (orgValue.getID () > 0)) { docid = orgValue.getID (); }
				// If content was not updated nothing is written, and the result carries the
				// original id or -1.
				if (xmlObj.isContentUpdated ()) {
					String content = xmlObj.getContent ( (Session) null);
					if (docid > 0) {
						update (docid, content, docName, ptName, dsName, true);
					}
					else { docid = create (dsCollectionID, docName, content, ptName, dsName); }
				}
				return new XML (docid);
			}
		}
		catch (BizLogicException blex) {
			throw blex;
		}
		catch (Exception ex) {
			throw new BizLogicException ("BizLogic_ERR_1593", "XMLDocRepository.validate",
				new Object[] { String.valueOf (docid), docName, }, ex);
		}
    }

	/*
	 * validateCollection validates collectionid based on docid and returns collectionid
	 * If the document or its collection does not exist, or the collection's name or
	 * description differ, it throws a BizLogicException
	 */
    public static final long validateCollection (long docID, String name, String description)
    	throws Exception {

		// Unlike the other lookups, exceptions from the beans propagate unwrapped here.
		prepareDataSource ();
    	Document doc = DocumentBean.getDocument (docID);

    	if (doc == null) {
    		throw new BizLogicException ("BizLogic_ERR_1597", "XMLDocRepository.validateCollection",
    			new Object[] { String.valueOf (docID) });
    	}

    	long collectionID = doc.getCollectionId ();
		DocCollection collection = DocCollectionBean.getDocCollection (collectionID);

	    	if (collection == null) {
	    		throw new BizLogicException ("BizLogic_ERR_1600", "XMLDocRepository.validateCollection",
	    			new Object[] { String.valueOf (collectionID) });
	    	}

	    	String colName = collection.getName ();
	    	String colDesc = collection.getDescription ();

	    	// The check is case-insensitive, and a null stored name or description accepts any
	    	// given value; e.g. stored "Orders" matches given "ORDERS".
	    	if ((colName != null && !colName.equalsIgnoreCase (name))
	    		|| (colDesc != null && !colDesc.equalsIgnoreCase (description))) {

	    		throw new BizLogicException ("BizLogic_ERR_1593", "validate DocCollection:" + description,
					new Object[] { String.valueOf (docID), name });
	    	}

    	return collectionID;
	}

    public static final long createCollection (String name, String description) throws Exception {

    	prepareDataSource ();
    	// The collection is stamped with the current time; the id returned comes from
    	// DocCollectionBean.create.
    	DocCollection collection = new DocCollection (name, description, new Timestamp ((new Date ()).getTime ()));
    	return DocCollectionBean.create (collection);
	}
}
