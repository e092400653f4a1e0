package com.pelvinor.sbm.bizpulse.client.queryservice;

import com.pelvinor.sbm.bizlogic.client.queryservice.QSException;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSExceptionGenerator;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSResult;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * This class defines the final structure that is used to store the metadata and
 * data of Infopad object.
 */
public class QSInfopadRS extends QSResult implements Serializable
{
   static final long serialVersionUID = 2840870831046837518L;

   /**
	 * Attribute to store query service infopad meta object
	 */
   private QSInfopadMeta qsim = null;

   /**
	 * Attribute to store query service infopad cell object
	 */
   private QSInfopadCell[][] qsicdmatrix = null;

   /**
	 * Attribute to store infopad cell object
	 */
   private HashMap qsicdmap = null;

   /**
	 * Parameterized constructor of the class.
	 * At this point, the super class constructor is called with objects
	 * supplied
	 * 
	 * @param attributes Map containing the cell data
	 * @param qsim QSInfopadMeta object associated with the infopad
	 */
   QSInfopadRS(HashMap attributes, QSInfopadMeta qsim)
   {
      super(attributes);
      setMeta(qsim);
   }

   /**
	 * Get QSInfopad meta attribute
	 * 
	 * @return QSInfopad meta
	 */
   public QSInfopadMeta getMeta()
   {
      return this.qsim;
   }

   /**
	 * Set QSInfopad meta attribute
	 * 
	 * @param qsim QSInfopad meta
	 */
   void setMeta(QSInfopadMeta qsim)
   {
      this.qsim = qsim;
   }

   /**
	 * Returns the two dimension matrix of QSInfopadCell objects
	 * 
	 * @return two dimension matrix of QSInfopadCell objects.
	 * @throws QSException If infopad is not type of flat.
	 */
   public QSInfopadCell[][] getMatrixView() throws QSException
   {
      // The matrix view exists only for INFOPAD_TYPE with positive row and column counts. Anything
      // else is reported through QS_Msg_1012.
      int rows = qsim.getRows();
      int cols = qsim.getCols();

      if ((rows <= 0) || (cols <= 0) || (qsim.getType() != QSInfopadConstants.INFOPAD_TYPE))
      {
         QSExceptionGenerator.generate("QS_Msg_1012", "QSInfopadDAO.getMatrixView()", new Object[0]);
      }
      // Built on the first call and cached. Later calls return the same array. Positions with no
      // cell in the list stay null.
      if (qsicdmatrix == null)
      {
         qsicdmatrix = new QSInfopadCell[rows][cols];
         List qsicdlist = this.getListView();
         QSInfopadCell qsicd = null;
         int rowIndex = 0;
         int colIndex = 0;
         Iterator iter = qsicdlist.iterator();
         while (iter.hasNext())
         {
            qsicd = (QSInfopadCell) iter.next();
            rowIndex = qsicd.getRowIndex();
            colIndex = qsicd.getColIndex();
            // Cell indexes are 1-based and are shifted to 0-based here. For example, cell (2,3)
            // goes to [1][2]. An index above rows or cols throws ArrayIndexOutOfBoundsException.
            qsicdmatrix[rowIndex - 1][colIndex - 1] = qsicd;
         }
      }
      return qsicdmatrix;
   }

   /**
	 * Returns the two dimension map of QSInfopadCell objects
	 * 
	 * @return Two dimension map of QSInfopadCell objects.
	 * @throws QSException If infopad is not type of flat.
	 */
   public HashMap getLookupView() throws QSException
   {
      int rows = qsim.getRows();
      int cols = qsim.getCols();

      // Same precondition and the same message id as getMatrixView.
      if ((rows <= 0) || (cols <= 0) || (qsim.getType() != QSInfopadConstants.INFOPAD_TYPE))
      {
         QSExceptionGenerator.generate("QS_Msg_1012", "QSInfopadDAO.getMatrixView()", new Object[0]);
      }
      if (qsicdmap == null)
      {
         // Maps row label to a map of column label to cell, and is cached after the first call.
         // For a repeated row and column label pair, the later cell replaces the earlier one.
         qsicdmap = new HashMap();
         List qsicdlist = this.getListView();
         QSInfopadCell qsicd = null;
         String rowLabel = null;
         String colLabel = null;
         HashMap colMap = null;
         Iterator iter = qsicdlist.iterator();
         while (iter.hasNext())
         {
            qsicd = (QSInfopadCell) iter.next();
            rowLabel = qsicd.getRowLabel();
            colLabel = qsicd.getColLabel();
            colMap = (HashMap) qsicdmap.get(rowLabel);
            if (colMap == null)
            {
               colMap = new HashMap();
               qsicdmap.put(rowLabel, colMap);
            }
            colMap.put(colLabel, qsicd);
         }
      }
      return qsicdmap;
   }

   /**
	 * Returns the result data as a list.
	 * 
	 * @return List of QSInfopadCell objects
	 */
   public List getListView() throws QSException
   {
      return this.getSVOList();
   }

   /**
	 * Returns Infopad data in the specified export format.
	 * Allowed formats are <b>xml</b>, <b>html</b>, <b>xls</b> and <b>csv</b>
	 * 
	 * @param outputformat A String depicting the desired format type
	 * @param locale Locale object
	 * @param tz TimeZone object
	 * @return ByteArrayOutputStream output byte array stream.
	 * @throws QSException
	 */
   public ByteArrayOutputStream export(String outputformat, Locale locale,
		   TimeZone tz) throws QSException
   {
      // Returns null for a format outside xml, html, xls and csv.
      ByteArrayOutputStream baos = QSInfopadExport.saveXml(outputformat, this, locale, tz);
      return baos;
   }

   /**
	 * Frees up the resources allocated for this object for data of the
	 * Infopad.
	 */
   public void close()
   {
   }
}
