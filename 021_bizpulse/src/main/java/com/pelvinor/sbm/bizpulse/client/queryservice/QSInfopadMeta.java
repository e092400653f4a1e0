package com.pelvinor.sbm.bizpulse.client.queryservice;

import com.pelvinor.sbm.bizlogic.client.queryservice.QSExceptionGenerator;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedName;

import java.util.Vector;

/**
 * This class represents the metadata associated with an Infopad.
 */
public class QSInfopadMeta
{
   /**
	 * Attribute to store qualified name
	 */
   private QualifiedName qname = null;

   /**
	 * Attribute to store infopad id
	 */
   private long id;

   /**
	 * Attribute to store description
	 */
   private String desc;

   /**
	 * Attribute to store type of infopad - 0 for infopad and 1 for array
	 */
   private int type;

   /**
	 * Indicate whether all infopad property of dynamic creation flag is true or
	 * not
	 */
   private boolean dynamic = false;

   /**
	 * Indicate whether all infopad property of persistence flag is true or not
	 */
   private boolean persistent = true;

   /**
	 * Indicate whether infopad is user definde or not
	 */
   private boolean userDefined = true;

   /**
	 * Attribute to store total number of dimensions
	 */
   private int dimensions;

   /**
	 * Attribute to store total number of rows created
	 */
   private int rows;

   /**
	 * Attribute to store total number of columns created
	 */
   private int cols;

   /**
	 * Attribute to store row group title
	 */
   private String rowGroupTitle;

   /**
	 * Attribute to store column group title
	 */
   private String colGroupTitle;

   /**
	 * Attribute to store list containing row labels
	 */
   private Vector rowLabels = null;

   /**
	 * Attribute to store list containing column labels
	 */
   private Vector colLabels = null;

   /**
	 * Attribute to store cell meta data
	 */
   private QSInfopadCellMeta cellMeta = null;

   /**
	 * Parameterized constructor of the class.
	 * 
	 * @param qname Qualified name.
	 */
   QSInfopadMeta(QualifiedName qname)
   {
      // qname and its qmn must be non-null, because the constructor reads the application name
      // straight away.
      this.qname = qname;
      this.cellMeta = new QSInfopadCellMeta();
      this.rowLabels = new Vector();
      this.colLabels = new Vector();
      // This must run after qname is assigned, because it reads the application name from qname.
      setUserDefined(getApplicationName());
   }

   /**
	 * Get the name attribute.
	 * 
	 * @return Name attribute
	 */
   public String getName()
   {
      return qname.name;
   }

   /**
	 * Get the application name attribute.
	 * 
	 * @return Application name attribute
	 */
   public String getApplicationName()
   {
      return qname.qmn.appName;
   }

   /**
	 * Get the module name attribute.
	 * 
	 * @return Module name attribute
	 */
   public String getModuleName()
   {
      return qname.qmn.moduleName;
   }

   /**
	 * Get the qualified name attribute.
	 * 
	 * @return Qualified name attribute
	 */
   public QualifiedName getQualifiedName()
   {
      return qname;
   }

   /**
	 * Get the infopad id attribute.
	 * 
	 * @return Infopad id attribute
	 */
   public long getInfopadId()
   {
      return this.id;
   }

   /**
	 * Get the description attribute.
	 * 
	 * @return Description attribute
	 */
   public String getDescription()
   {
      return this.desc;
   }

   /**
	 * Get the type attribute.
	 * 
	 * @return Type attribute
	 */
   public int getType()
   {
      return this.type;
   }

   /**
	 * Check whether the infopad is dynamic or not.
	 * 
	 * @return True if its dynamic and false otherwise.
	 */
   public boolean isDynamic()
   {
      return this.dynamic;
   }

   /**
	 * Check whether the infopad is persistant or not.
	 * 
	 * @return True if its persistant and false otherwise.
	 */
   public boolean isPersistent()
   {
      return this.persistent;
   }

   /**
	 * Check whether the infopad is user defined or not.
	 * 
	 * @return True if its user defined and false otherwise.
	 */
   public boolean isUserDefined()
   {
      return this.userDefined;
   }

   /**
	 * Get number of dimensions.
	 * 
	 * @return Total dimensions.
	 */
   public int getTotalDimensions()
   {
      return this.dimensions;
   }

   /**
	 * Get number of rows.
	 * 
	 * @return Total rows.
	 */
   public int getRows()
   {
      return this.rows;
   }

   /**
	 * Get number of columns.
	 * 
	 * @return Total columns.
	 */
   public int getCols()
   {
      return this.cols;
   }

   /**
	 * Get the title for rows .
	 * 
	 * @return Row group title.
	 */
   public String getRowGroupTitle()
   {
      return this.rowGroupTitle;
   }

   /**
	 * Get the title for columns .
	 * 
	 * @return Column group title.
	 */
   public String getColGroupTitle()
   {
      return this.colGroupTitle;
   }

   private Vector getRowLabels()
   {
      return this.rowLabels;
   }

   /**
	 * Get any specific row label.
	 * 
	 * @param rowIndex Row index
	 * @return Row label for the given index.
	 */
   public String getRowLabel(int rowIndex)
   {
      // Labels are 1-based. An out-of-range index returns null instead of throwing. With 3 labels,
      // indexes 1 to 3 are valid and 0 or 4 give null.
      if ((rowIndex < 1) || (rowIndex > rowLabels.size()))
      {
         return null;
      }
      // This can still be null for a position padded by setRowLabel but never set.
      return (String) rowLabels.get(rowIndex - 1);
   }

   /**
	 * Get the index of any particular row.
	 * 
	 * @param rowLabel Row label.
	 * @return Index of the given row label.
	 */
   public int getRowIndex(String rowLabel)
   {
      // Converts to a 1-based index, or returns -1 if the label is absent. With duplicate labels,
      // the first match wins.
      int index = rowLabels.indexOf(rowLabel);
      if (index == -1)
      {
         return index;
      }
      return index + 1;
   }

   private Vector getColLabels()
   {
      return this.colLabels;
   }

   /**
	 * Get any specific column label.
	 * 
	 * @param colIndex Column index.
	 * @return Column label for given index.
	 */
   public String getColLabel(int colIndex)
   {
      // Same 1-based rule as getRowLabel. Out-of-range indexes give null.
      if ((colIndex < 1) || (colIndex > colLabels.size()))
      {
         return null;
      }
      return (String) colLabels.get(colIndex - 1);
   }

   /**
	 * Get the index of any particular column.
	 * 
	 * @param colLabel Column label.
	 * @return Index of the given column label.
	 */
   public int getColIndex(String colLabel)
   {
      // Returns a 1-based index or -1, and the first match for a duplicate label.
      int index = colLabels.indexOf(colLabel);
      if (index == -1)
      {
         return index;
      }
      return index + 1;
   }

   /**
	 * Get cell's metadata.
	 * 
	 * @return Cell metadata object.
	 */
   public QSInfopadCellMeta getCellMeta()
   {
      return this.cellMeta;
   }

   /**
	 * Get Infopad table name.
	 * 
	 * @return Infopad table name.
	 */
   public String getInfopadTableName()
   {
      // The table name is derived by QSInfopadDAO from this meta object.
      return QSInfopadDAO.genInfopadTableName(this);
   }

   /**
	 * Set the infopad id attribute.
	 * 
	 * @param id Infopad id.
	 */
   void setInfopadId(long id)
   {
      this.id = id;
   }

   /**
	 * Set the description attribute.
	 * 
	 * @param desc Description value.
	 */
   void setDescription(String desc)
   {
      this.desc = desc;
   }

   /**
	 * Set the type attribute.
	 * 
	 * @param sType Type.
	 */
   void setType(String sType)
   {
      // The match is exact and case-sensitive. A null sType throws NullPointerException. Any other
      // value is reported through QS_Msg_1002.
      if (sType.equals(QSInfopadConstants.STR_INFOPAD_TYPE))
      {
         this.type = QSInfopadConstants.INFOPAD_TYPE;
      }
      else if (sType.equals(QSInfopadConstants.STR_ARRAY_TYPE))
      {
         this.type = QSInfopadConstants.ARRAY_TYPE;
      }
      else
      {
         QSExceptionGenerator.generate("QS_Msg_1002", "QSInfopadMeta.setType", new Object[0]);
      }
   }

   /**
	 * Set the dynamic attribute.
	 */
   void setDynamic()
   {
      // This is one-way; nothing here sets dynamic back to false.
      this.dynamic = true;
   }

   /**
	 * Set the persistence attribute.
	 * 
	 * @param pType Persistance type.
	 */
   void setPersistence(String pType)
   {
      // Only "persistent" or "transient" are accepted, with exact case. Anything else is reported
      // through QS_Msg_1003.
      if (pType.equals(QSInfopadConstants.STR_PERSISTENT))
      {
         this.persistent = true;
      }
      else if (pType.equals(QSInfopadConstants.STR_TRANSIENT))
      {
         this.persistent = false;
      }
      else
      {
         QSExceptionGenerator.generate("QS_Msg_1003", "QSInfopadMeta.setPersistence", new Object[0]);
      }
   }

   /**
	 * Set the user defined attribute.
	 * 
	 * @param sType Application name of the infopad.
	 */
   void setUserDefined(String sType)
   {
      // This only ever clears the flag, which starts as true. An exact match against a system
      // application makes the infopad not user defined.
      for (int i = 0; i < QSInfopadConstants.systemApplications.length; i++)
      {
         if (sType.equals(QSInfopadConstants.systemApplications[i]))
         {
            this.userDefined = false;
            break;
         }
      }
   }

   /**
	 * Set the total dimension attribute.
	 * 
	 * @param dimensions Total dimensions.
	 */
   void setTotalDimensions(int dimensions)
   {
      this.dimensions = dimensions;
   }

   /**
	 * Set the total rows attribute.
	 * 
	 * @param rows Total rows
	 */
   void setRows(int rows)
   {
      this.rows = rows;
   }

   /**
	 * Set the total columns attribute.
	 * 
	 * @param cols Total columns.
	 */
   void setCols(int cols)
   {
      this.cols = cols;
   }

   /**
	 * Set the title for rows.
	 * 
	 * @param rowGroupTitle Row group title.
	 */
   void setRowGroupTitle(String rowGroupTitle)
   {
      this.rowGroupTitle = rowGroupTitle;
   }

   /**
	 * Set the title for columns.
	 * 
	 * @param colGroupTitle Column group title.
	 */
   void setColGroupTitle(String colGroupTitle)
   {
      this.colGroupTitle = colGroupTitle;
   }

   /**
	 * Set a particular row label
	 * 
	 * @param rowIndex Row index.
	 * @param rowLabel Row label
	 */
   void setRowLabel(int rowIndex, String rowLabel)
   {
      // Grows the vector with null padding, so labels can arrive in any order. For example, size 0
      // and setRowLabel(3, "x") gives [null, null, "x"]. An index of 0 or below throws
      // ArrayIndexOutOfBoundsException.
      if (rowIndex > rowLabels.size())
      {
         rowLabels.setSize(rowIndex);
      }
      rowLabels.set(rowIndex - 1, rowLabel);
   }

   /**
	 * Set a particular column label
	 * 
	 * @param colIndex Column index.
	 * @param colLabel Column label.
	 */
   void setColLabel(int colIndex, String colLabel)
   {
      // Same padding rule as setRowLabel. colIndex must be 1 or greater.
      if (colIndex > colLabels.size())
      {
         colLabels.setSize(colIndex);
      }
      colLabels.set(colIndex - 1, colLabel);
   }

   /**
	 * Set the cell's metadata attribute.
	 * 
	 * @param cellMeta Cell meta object.
	 */
   void setCellMeta(QSInfopadCellMeta cellMeta)
   {
      this.cellMeta = cellMeta;
   }
}
