package com.pelvinor.sbm.bizpulse.client.queryservice;

import com.pelvinor.sbm.bizlogic.client.queryservice.QSExceptionGenerator;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSFilter;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedName;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

/**
 * This class defines the filters to be applied while querying the store for
 * <code>Infopad</code> objects
 */

public class QSInfopadFilter extends QSFilter implements Serializable
{
   /** The Constant serialVersionUID. */
   static final long serialVersionUID = 3672678391075576625L;

   /**
	 * Attribute to store row label filter
	 */
   private String rowFilter = null;

   /**
	 * Attribute to store column label filter.
	 */
   private String colFilter = null;

   /**
	 * Attribute to store row index filter.
	 */
   private int rowIndexFilter = -1;

   /**
	 * Attribute to store column index filter
	 */
   private int colIndexFilter = -1;

   /**
	 * Attribute to hold the qualified infopad name
	 */
   private QualifiedName qn = null;

   /**
	 * Attribute to store AND conditions supported by Infopad Slot filters.
	 */
   private List andExpressions = null;

   /**
	 * Attribute to store OR conditions supported by Infopad Slot filters.
	 */
   private List orExpressions = null;

   /**
	 * Parameterized constructor of the class.
	 * 
	 * @param name Infopad name.
	 * @param qn Qualified name object.
	 */
   public QSInfopadFilter(String name, QualifiedName qn)
   {
      // A null qualified name is reported through QS_Msg_1001.
      super(name, "BizPulse", 60);
      if (qn == null)
      {
         QSExceptionGenerator.generate("QS_Msg_1001", "QSInfopad:QSInfopadFilter()", new Object[0]);
      }
      this.qn = qn;
   }

   /**
	 * Get qualified name.
	 * 
	 * @return QualifiedName attribute.
	 */
   public QualifiedName getQualifiedName()
   {
      return qn;
   }

   /**
	 * Set condition at top level.
	 * 
	 * @param condition Filter condition
	 */
   public void setCondition(String condition)
   {
      // Passing null skips validation and clears the condition.
      if (condition != null)
      {
         // validate is empty in this class, so any condition string is accepted.
         validate(condition);
      }
      this.condition = condition;
   }

   /**
	 * Get condition at top level.
	 * 
	 * @return String
	 */
   public String getCondition()
   {
      return condition;
   }

   /**
	 * Set order by at top level.
	 * 
	 * @param srt Order by value.
	 */
   public void setOrderBy(String srt)
   {
      if (srt != null)
      {
         validate(srt);
      }
      this.orderBy = srt;
   }

   /**
	 * Get order by at top level.
	 * 
	 * @return String
	 */
   public String getOrderBy()
   {
      return orderBy;
   }

   /**
	 * Set column at top level.
	 * 
	 * @param colList Column list.
	 * @deprecated
	 */
   @Deprecated
   public void setColumn(List colList)
   {
      this.column = colList;
   }

   /**
	 * Get column at top level.
	 * 
	 * @return List.
	 * @deprecated
	 */
   @Deprecated
   public List getColumn()
   {
      return column;
   }

   /**
	 * Set row label to filter the rows.
	 * 
	 * @param rowLabel Row label value.
	 */
   public void setRowFilter(String rowLabel)
   {
      this.rowFilter = rowLabel;
   }

   /**
	 * Get value of row label filter.
	 * 
	 * @return Row label filter.
	 */
   public String getRowFilter()
   {
      return this.rowFilter;
   }

   /**
	 * Set row index to filter the rows.
	 * 
	 * @param rowIndex Row index value.
	 */
   public void setRowIndexFilter(int rowIndex)
   {
      // The initial value is -1, the same value QSInfopadMeta.getRowIndex returns for an unknown
      // label. Real row indexes start at 1.
      this.rowIndexFilter = rowIndex;
   }

   /**
	 * Get value of row index filter.
	 * 
	 * @return Row index.
	 */
   public int getRowIndexFilter()
   {
      return this.rowIndexFilter;
   }

   /**
	 * Set column label to filter the columns.
	 * 
	 * @param colLabel Column label value.
	 */
   public void setColFilter(String colLabel)
   {
      this.colFilter = colLabel;
   }

   /**
	 * Get value of column label filter.
	 * 
	 * @return Column label filter.
	 */
   public String getColFilter()
   {
      return this.colFilter;
   }

   /**
	 * Set column index to filter the columns.
	 * 
	 * @param colIndex Column index value.
	 */
   public void setColIndexFilter(int colIndex)
   {
      // Also starts at -1. Column indexes start at 1.
      this.colIndexFilter = colIndex;
   }

   /**
	 * Get value of column index filter.
	 * 
	 * @return Column index filter.
	 */
   public int getColIndexFilter()
   {
      return this.colIndexFilter;
   }

   /**
    * The list is created lazily, so getAndExpressions returns null until the first and() call.
    */
   void addAnd(QSInfopadFilterExpression expr)
   {
      if (andExpressions == null)
      {
         andExpressions = new Vector();
      }
      andExpressions.add(expr);
   }

   /**
    * Created lazily, like the AND list. Expressions keep the order in which they were added, and
    * duplicates are kept.
    */
   void addOr(QSInfopadFilterExpression expr)
   {
      if (orExpressions == null)
      {
         orExpressions = new Vector();
      }
      orExpressions.add(expr);
   }

   /**
	 * Set AND conditions supported by Infopad slot filters.
	 * 
	 * @param slotName Slot name.
	 * @param operator Operator value.
	 * @param strOperand String operend value.
	 */
   public void and(String slotName, String operator, String strOperand)
   {
      QSInfopadFilterExpression expr = new QSInfopadFilterExpression(slotName, operator, strOperand);
      addAnd(expr);
   }

   /**
	 * Set AND conditions supported by Infopad slot filters.
	 * 
	 * @param slotName Slot name.
	 * @param operator Operator value.
	 * @param intOperand Integer operand.
	 */
   public void and(String slotName, String operator, int intOperand)
   {
      QSInfopadFilterExpression expr = new QSInfopadFilterExpression(slotName, operator, intOperand);
      addAnd(expr);
   }

   /**
	 * Set AND conditions supported by Infopad slot filters.
	 * 
	 * @param slotName Slot name.
	 * @param operator Operator value.
	 * @param fltOperand Float operand
	 */
   public void and(String slotName, String operator, float fltOperand)
   {
      // The float operand ends up stored as a Double inside the expression.
      QSInfopadFilterExpression expr = new QSInfopadFilterExpression(slotName, operator, fltOperand);
      addAnd(expr);
   }

   /**
    * Returns null if no AND expression was added, or after clear().
    */
   List getAndExpressions()
   {
      return andExpressions;
   }

   /**
	 * Set OR conditions for Infopad filters.
	 * 
	 * @param slotName Slot name.
	 * @param operator Operator value
	 * @param strOperand String operand value.
	 */
   public void or(String slotName, String operator, String strOperand)
   {
      QSInfopadFilterExpression expr = new QSInfopadFilterExpression(slotName, operator, strOperand);
      addOr(expr);
   }

   /**
	 * Set OR conditions for Infopad filters.
	 * 
	 * @param slotName Slot name.
	 * @param operator Operator value.
	 * @param intOperand Operand value.
	 */
   public void or(String slotName, String operator, int intOperand)
   {
      QSInfopadFilterExpression expr = new QSInfopadFilterExpression(slotName, operator, intOperand);
      addOr(expr);
   }

   /**
	 * Set OR conditions for Infopad filters.
	 * 
	 * @param slotName Slot name.
	 * @param operator Operator value.
	 * @param fltOperand Float operand value.
	 */
   public void or(String slotName, String operator, float fltOperand)
   {
      QSInfopadFilterExpression expr = new QSInfopadFilterExpression(slotName, operator, fltOperand);
      addOr(expr);
   }

   /**
    * Returns null if no OR expression was added, or after clear().
    */
   List getOrExpressions()
   {
      return orExpressions;
   }

   /**
	 * Clear the condition, ordering, column, label, name and expression
	 * attributes of the query filter.
	 */
   public void clear()
   {
      // This also drops the qualified name, so getQualifiedName returns null afterwards. The row
      // and column index filters keep their values.
      this.condition = null;
      this.orderBy = null;
      this.column = null;
      this.rowFilter = null;
      this.colFilter = null;
      this.qn = null;
      this.andExpressions = null;
      this.orExpressions = null;
   }

   /**
    * Returns null: no restricted keywords are declared for infopad filters.
    */
   protected String[] getRestrictedKeyWords()
   {
      return null;
   }

   /**
    * Deliberately empty, so setCondition and setOrderBy accept any text.
    */
   protected void validate(String condition)
   {
   }

   protected String getContext()
   {
      return null;
   }

   /**
    * The process and app container accessors inherited from QSFilter do not apply here. Each of
    * them throws a RuntimeException.
    */
   @Deprecated
   public String getProcessName()
   {
      throw new RuntimeException("Method is invalid on the QSInfopadFilter type");
   }

   @Deprecated
   public void setProcessName(String name)
   {
      throw new RuntimeException("Method is invalid on the QSInfopadFilter type");
   }

   @Deprecated
   public boolean isProcessName()
   {
      throw new RuntimeException("Method is invalid on the QSInfopadFilter type");
   }

   @Deprecated
   public String getAppContainerName()
   {
      throw new RuntimeException("Method is invalid on the QSInfopadFilter type");
   }

   @Deprecated
   public void setAppContainerName(String name, boolean activeVer)
   {
      throw new RuntimeException("Method is invalid on the QSInfopadFilter type");
   }

   @Deprecated
   public boolean isActiveVersionOnly()
   {
      throw new RuntimeException("Method is invalid on the QSInfopadFilter type");
   }

}
