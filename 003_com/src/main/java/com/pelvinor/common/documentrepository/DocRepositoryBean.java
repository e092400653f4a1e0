/*
 * Session bean that carries out the DocRepository operations by delegating to the static
 * DocCollectionBean and DocumentBean helpers. ejbCreate looks up the JNDI data source and hands it
 * to both helpers. Each operation first sets a helper's data source if it is null, then wraps any
 * failure in a RuntimeException that names the collection or document.
 */
package com.pelvinor.common.documentrepository;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;

public class DocRepositoryBean
  implements SessionBean
{
  SessionContext sessionContext;
  DataSource dataSource = null;

  /**
   * A lookup failure is wrapped by the inner catch, and the outer catch wraps it again. The caller
   * therefore sees an EJBException with "Error initializing context:" whose cause is the lookup
   * EJBException.
   */
  public void ejbCreate()
    throws CreateException
  {
    try {
      Context context = new InitialContext();
      try {
        dataSource = 
            (DataSource)context.lookup("java:comp/env/jdbc/SBMDataSource");



        // These setters are static, so each new bean instance replaces the data source shared by
        // all instances.
        DocCollectionBean.setDataSource(dataSource);
        DocumentBean.setDataSource(dataSource);
      } catch (Exception e) {
        throw new EJBException("Error looking up dataSource: ", e);
      }
    } catch (Exception e) {
      throw new EJBException("Error initializing context:", e);
    }
  }

  public void ejbRemove()
  {
  }

  public void ejbActivate()
  {
  }

  public void ejbPassivate()
  {
  }

  public void setSessionContext(SessionContext sessionContext)
  {
    this.sessionContext = sessionContext;
  }

  /**
   * Returns the collection id that DocCollectionBean.create drew from the sequence.
   */
  public long createCollection(DocCollection docCollection)
  {
    try
    {
      if (DocCollectionBean.getDataSource() == null) {
        DocCollectionBean.setDataSource(this.dataSource);
      }

      return DocCollectionBean.create(docCollection);
    } catch (Exception ex) {
      throw new RuntimeException("Creating a document collection for name " + docCollection.getName() + " failed.", ex);
    }
  }

  public long createDocument(Document document)
  {
    try
    {
      if (DocumentBean.getDataSource() == null) {
        DocumentBean.setDataSource(this.dataSource);
      }
      return DocumentBean.create(document);
    } catch (Exception ex) {
      throw new RuntimeException("Creating a document with name " + document.getName() + " failed.", ex);
    }
  }
/**
 * Only the document's id is passed on; its name appears only in the failure message.
 */
public void removeDocument(Document document)
  {
    try
    {
      if (DocumentBean.getDataSource() == null) {
        DocumentBean.setDataSource(this.dataSource);
      }
      DocumentBean.removeDocument(document.getDocId());
    }
    catch (Exception ex) {
      throw new RuntimeException("Removing a document with name " + document.getName() + " failed.", ex);
    }
  }

  /**
   * Only the collection id is passed on. The helper deletes the collection row along with its
   * documents, XPath expressions and XPath results.
   */
  public void removeCollection(DocCollection docCollection)
  {
    try
    {
      if (DocumentBean.getDataSource() == null) {
        DocumentBean.setDataSource(this.dataSource);
      }
      DocCollectionBean.removeDocCollection(docCollection.getCollectionId());
    }
    catch (Exception ex) {
      throw new RuntimeException("Removing a document collection with name " + docCollection.getName() + " failed.", ex);
    }
  }
}
