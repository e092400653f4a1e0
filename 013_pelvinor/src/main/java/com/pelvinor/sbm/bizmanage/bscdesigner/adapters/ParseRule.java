/*
 * Loads a business rule script for an application, parses it with BPParser and flattens the
 * infopad layouts it declares into delimited strings for callers. LoadRule must run first: it
 * resets and fills shared buffers of infopad names, row and column counts, slot names and row and
 * column label groups. In these buffers entries end in '|' and per-infopad groups are split by
 * ':'. An assignment opens a new infopad and closes the previous one's label groups, and later
 * addRowLabels or addColLabels messages add labels to the open group. getRows and getCols then
 * give unlabelled infopads 1..n numbering, and the other getters return the buffers with a
 * trailing ':' removed.
 */
package com.pelvinor.sbm.bizmanage.bscdesigner.adapters;

import com.pelvinor.sbm.bizpulse.compiler.node.Exp;
import com.pelvinor.sbm.bizpulse.compiler.node.Exp_Collection;
import com.pelvinor.sbm.bizpulse.compiler.node.Exp_Constructor;
import com.pelvinor.sbm.bizpulse.compiler.node.Exp_Function;
import com.pelvinor.sbm.bizpulse.compiler.node.Program;
import com.pelvinor.sbm.bizpulse.compiler.node.Statement_Core;
import com.pelvinor.sbm.bizpulse.compiler.parser.BPParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.util.Calendar;
import java.util.StringTokenizer;
import java.util.Vector;

public class ParseRule {

    ReadXML readXML = new ReadXML();
    BscUtil bscUtil = new BscUtil();
    /**
     * Parser and parsed program from the most recent LoadRule; each call replaces both.
     */
    BPParser parser = null;
    Program pgmObj = null;
    /**
     * Filled from ReadXML.SBMHOME at the start of LoadRule and used as the root of the rule file
     * path.
     */
    String SBM_HOME = "";
    /**
     * The month name and year are captured once here, so NOW.month() and NOW.year() labels keep
     * the construction-time date even if the object lives longer.
     */
    public ParseRule() {
        this.get_Dt();
    }
    /**
     * Shared output buffers, reset by LoadRule: entries end with '|', and rowNames, colNames and
     * slotNames also use ':' to separate one infopad's group from the next.
     */
    StringBuffer infoNames = new StringBuffer("");
    StringBuffer rowNums = new StringBuffer("");
    StringBuffer colNums = new StringBuffer("");
    StringBuffer rowNames = new StringBuffer("");
    StringBuffer colNames = new StringBuffer("");
    StringBuffer slotNames = new StringBuffer("");
    String _month = "";
    String rulePath = "";
    int _year;

    /**
     * Builds <SBM_HOME>/ebmsapps/<appName>/rules/<ruleName> plus .txt or .bps, then records each
     * top-level assignment and label message in the shared buffers, in file order.
     */
    public void LoadRule(String appName, String ruleName) {

        Exp Exp, leftExp, rightExp;
        Vector statements;
        String exp = "";
        String tmpRowname = "";
        String tmpColname = "";
        String bps_rule_file = "";
        String folder_rule_file = "";

        boolean z = BalKPI.z;
        boolean seenAssign = false;

        File f = null;

        this.SBM_HOME = ReadXML.SBMHOME;
        String app_folder = this.SBM_HOME + File.separator + "ebmsapps" + File.separator + appName;
        folder_rule_file = app_folder + File.separator + "rules" + File.separator + ruleName + ".txt";
        bps_rule_file = app_folder + File.separator + "rules" + File.separator + ruleName + ".bps";

        File app_dir = new File(app_folder);
        File folder_file = new File(folder_rule_file);
        File bps_file = new File(bps_rule_file);

        if (folder_file.exists()) {
            this.rulePath = folder_rule_file;
            f = new File(this.rulePath);
        }
        // a .bps rule takes precedence over a .txt rule
        if (bps_file.exists()) {
            this.rulePath = bps_rule_file;
            f = new File(this.rulePath);
        }

        // Buffers are cleared before the existence checks, so a missing application folder or rule
        // file leaves every getter with empty buffers.
        this.infoNames = new StringBuffer("");
        this.rowNames = new StringBuffer("");
        this.colNames = new StringBuffer("");
        this.slotNames = new StringBuffer("");
        this.rowNums = new StringBuffer("");
        this.colNums = new StringBuffer("");

        if (!app_dir.exists() || f == null)
        {
           return;
        }
        if (!f.exists())
        {
           return;
        }

        FileInputStream toBeParsed = null;
        StringWriter errorWriter;
        Statement_Core.CompoundStatement prog;

        try {

           this.parser = new BPParser();

           toBeParsed = new FileInputStream(this.rulePath);
           errorWriter = new StringWriter();

           // Parse errors are written to errorWriter, which is never read; only the statements of
           // the program's init_stat block are examined.
           this.pgmObj = (Program) this.parser.parse(toBeParsed, null, errorWriter);
           prog = (Statement_Core.CompoundStatement) this.pgmObj.init_stat();

           // A null init block is treated as an empty statement list, so nothing is recorded.
           statements = (prog == null) ? new Vector() : prog.getStatements();

           for (int i = 0; i < statements.size(); ++i) {

              exp = "";

              if ((statements.elementAt(i) instanceof Statement_Core.ExpStatement))
              {
                 Exp = ((Statement_Core.ExpStatement) statements.elementAt(i)).getExp();

                 // Only assignments with a plain identifier on the left define an infopad; other
                 // expressions fall through to the message check below.
                 if (Exp instanceof Exp_Collection.AssignExp)
                 {
                    leftExp = ((Exp_Collection.AssignExp) Exp).getLeftExp();
                    rightExp = ((Exp_Collection.AssignExp) Exp).getRightExp();

                    if (leftExp instanceof Exp_Function.IdExp)
                    {
                       String assigned_var_to = rightExp.toString();

                       String assigned_var = rightExp.toString();

                       String info = "";

                       // The infopad name is the text between the first two double quotes of the
                       // right side. With no quote at all, the second substring gets an end index
                       // of -1 and throws, and the outer catch ends the whole load.
                       info = assigned_var.substring(assigned_var.indexOf("\"") + 1);
                       info = info.substring(0, info.indexOf("\""));
                       String rowNum, colNum;
                       try {
                          // For example, a right side containing "Sales", then [3], then [4]
                          // records Sales, row count 3 and column count 4.
                          rowNum = assigned_var.substring(assigned_var.indexOf("[") + 1, assigned_var.indexOf("]"));
                          colNum = assigned_var.substring(assigned_var.lastIndexOf("[") + 1, assigned_var.lastIndexOf("]"));
                       } catch (Exception e) {
                          continue;
                       }
                       this.infoNames.append(info).append('|');
                       try {
                          // The row count comes from the first [..] and the column count from the
                          // last [..], so with a single bracket pair both get the same value. An
                          // assignment with a missing bracket was skipped above.
                          this.rowNums.append(rowNum).append('|');
                          this.colNums.append(colNum).append('|');

                          // The slot list is the text between the first '{' and the next '}'. If
                          // either brace is missing, the exception is swallowed and the whole
                          // right side is tokenized below instead.
                          assigned_var_to = assigned_var_to.substring(assigned_var_to.indexOf("{") + 1, assigned_var_to.indexOf("}"));
                          assigned_var_to = assigned_var_to.trim();

                       } catch (Exception e) {
                       }

                       // Every assignment after the first one closes the previous infopad's row and
                       // column label groups. ":null:" marks a group with no label set since the
                       // previous assignment, and a lone ':' ends a group whose labels were
                       // already appended.
                       if (seenAssign) {
                           if (tmpRowname.trim().length() == 0)
                             this.rowNames.append(":null:");
                           else {
                             this.rowNames.append(':');
                           }
                           if (tmpColname.trim().length() == 0)
                             this.colNames.append(":null:");
                           else {
                              this.colNames.append(':');
                           }
                       }

                       try {
                          // Each comma-separated slot contributes the text before its ':', so
                          // {q1:x,q2:y} adds "q1|q2|". A token without ':' throws and drops the
                          // remaining slots of this assignment. When BalKPI.z is set, only the
                          // first slot is taken.
                          StringTokenizer rTokenizer = new StringTokenizer(assigned_var_to, ",");
                          while (rTokenizer.hasMoreElements()) {
                                 info = (String) rTokenizer.nextElement();

                                 this.slotNames.append(info.substring(0, info.indexOf(":"))).append('|');
                             if (z) {
                                break;
                             }
                           }
                        } catch (Exception e) {
                        }

                        // The ':' is added once slotNames is non-empty, even if this assignment
                        // added no slots, so such an infopad leaves an empty group between two
                        // ':'.
                        if ((this.slotNames != null) && (this.slotNames.length() != 0))
                        {
                             this.slotNames.append(':');
                        }

                        // Clearing these makes the next assignment write ":null:" unless a label
                        // message arrives in between.
                        tmpRowname = "";
                        tmpColname = "";
                        seenAssign = true;
                    }

                }

                 // Label messages are attached to whichever infopad group is open, meaning the
                 // most recent assignment, or the first group if none has been seen yet.
                 if(Exp instanceof Exp_Constructor.MsgExp)
                 {
                    try {

                  Exp_Constructor.MsgExp msgObj = (Exp_Constructor.MsgExp) Exp;
                  String msg = msgObj.getMsg();
                  if(msg.equals("addRowLabels") )
                   {

                       // The second child of the message's second child is taken as the label set,
                       // and its text must contain a {...} block or the exception skips the
                       // message.
                       String rowLabelSet = msgObj.childAt(1).childAt(1).toString();
                       tmpRowname = rowLabelSet;
                       rowLabelSet = rowLabelSet.substring(rowLabelSet.indexOf("{") + 1, rowLabelSet.indexOf("}"));
                       rowLabelSet = rowLabelSet.trim();
                       tmpRowname = rowLabelSet;
                       int rowVar = rowLabelSet.indexOf("[");

                      // literal labels are listed directly, otherwise the label is a NOW.month() expression
                      if (rowVar == -1) {

                                StringTokenizer rTokenizer = new StringTokenizer(rowLabelSet,",");
                                while (rTokenizer.hasMoreElements()) {
                                    String txtRowName = (String) rTokenizer.nextElement();
                                    // Each label is the text between the first and last double
                                    // quote of its token, so {"Q1","Q2"} appends "Q1|Q2|". A token
                                    // without quotes throws and skips the rest of the set.
                                    String stripRow = txtRowName.substring(txtRowName.indexOf("\"")+1,txtRowName.lastIndexOf("\""));
                                    this.rowNames.append(stripRow).append('|');
                                if (z) {
                                    break;
                                }
                                }
                      }
                      else {

                       // The name inside the first [...] selects the computed label; only
                       // NOW.month() is handled, and any other name appends nothing, not even '|'.
                       String rowVarName = rowLabelSet.substring(rowVar + 1, rowLabelSet.indexOf("]"));
                       rowVarName = rowVarName.trim();

           if(rowVarName.equals("NOW.month()"))
           {
            rowNames.append(this._month);
            // Text after the first '+' is checked for NOW.year(), so a set like [NOW.month()] +
            // NOW.year() yields the month name followed by the year digits, for example "March"
            // joined with the year.
            rowLabelSet= rowLabelSet.substring(rowLabelSet.indexOf("+")+1);

          try{
          if(rowLabelSet.trim().equals("NOW.year()"))
         {
        	 rowNames.append(this._year);
          }
          } catch(Exception e)
          {
        	  throw e;
          }

            rowNames.append('|');
          }
                      }

                                }

                    if(msg.equals("addColLabels"))
                      {

                                // Column labels support only quoted literals, with the same
                                // first-and-last-quote extraction and the same BalKPI.z early stop
                                // as row labels.
                                String colLabelSet = msgObj.childAt(1).childAt(1).toString();
                                tmpColname = colLabelSet;
                                colLabelSet = colLabelSet.substring(colLabelSet.indexOf("{") + 1, colLabelSet.indexOf("}"));
                                colLabelSet= colLabelSet.trim();
                                tmpColname = colLabelSet;

                                StringTokenizer cTokenizer = new StringTokenizer(colLabelSet,",");
                                while (cTokenizer.hasMoreElements()) {
                                        String txtColName = (String) cTokenizer.nextElement();
                                        String stripCol = txtColName.substring(txtColName.indexOf("\"")+1,txtColName.lastIndexOf("\""));
                                                colNames.append(stripCol).append('|');

                                                	if(z)
                                                	{
                                                		break;
                                                	}
                                        }

                                }
                }
                    catch(Exception e)
                {
                }
               }

           }
      }
        } catch (Exception exception) {
           // Any failure during parsing or the walk ends the load quietly, and the buffers keep
           // whatever was appended before it.
           return;
        } finally {
           if (toBeParsed != null) {
              try {
                 toBeParsed.close();
              } catch (IOException e) {
              }
           }
        }
  }

    /**
     * Calendar.MONTH is zero-based, so index 2 selects "March"; the returned text is the month
     * name directly followed by the year digits.
     */
    public String get_Dt() {

        String dt = "";
        String[] month = { "January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December" };

        Calendar cal = Calendar.getInstance();

        this._month = month[cal.get(Calendar.MONTH)];

        this._year = cal.get(Calendar.YEAR);

        dt = this._month + this._year;
		return dt;
    }

    public String getInfopads() {
        return this.infoNames.toString();
    }

    /**
     * Returns one ':'-separated group of row labels per infopad, substituting "1|2|...|n|" from
     * the row counts where an infopad has no labels. The result also replaces the rowNames buffer,
     * so later calls start from the expanded text. It needs LoadRule to have recorded at least one
     * assignment, because getRowNum reads the last character of rowNums.
     */
    public String getRows() 
    {
        Vector<String> tmpInfoPads,tmpRowNames,tmpRowName_Vect,tmpNoOfRows;
        boolean z = BalKPI.z;
        String txt_rowName="";

        tmpInfoPads = this.bscUtil.getVectorFromString(getInfopads(),"|");
        // Two copies are split: tmpRowNames stays unchanged for the "null" checks, while
        // tmpRowName_Vect receives the substitutions.
        tmpRowNames = this.bscUtil.getVectorFromString(this.rowNames.toString(),":");
        tmpRowName_Vect = this.bscUtil.getVectorFromString(this.rowNames.toString(),":");
        tmpNoOfRows = this.bscUtil.getVectorFromString(getRowNum(),"|");

        try{

        // With no label groups at all, a single "null" entry makes the first infopad fall back to
        // numbering.
        if (tmpRowNames.size() == 0)
        {
            tmpRowNames.add("null");
            tmpRowName_Vect.add("null");
        }
        } catch (Exception e) { throw e;   
        }

        // stops at the first infopad without a label set entry
        try{
         for(int i=0; i<tmpInfoPads.size(); i++)
        {
            if(tmpRowNames.elementAt(i).equals("null"))
            {
                txt_rowName="";
                // For example, a row count of 3 gives "1|2|3|". A non-numeric count throws and
                // ends the loop through the catch below.
                int max_length = Integer.parseInt(tmpNoOfRows.elementAt(i));
                for(int j=1;j<=max_length;j++)
                {
                    txt_rowName +=(j)+"|";
                    if(z)
                    { 
                      break;
                   }
                  
                }

                // The entry is replaced in place so group positions keep matching infopad
                // positions.
                tmpRowName_Vect.removeElementAt(i);
                tmpRowName_Vect.add(i,txt_rowName);
             }
            
            if(z)
               {
                  break;
               }

        }
        } catch (Exception e) {
        }

        // the last infopad gets default numbering when it has no label set
        if(tmpRowNames.size() < tmpInfoPads.size())
        {
            txt_rowName="";
            int max_length = Integer.parseInt(tmpNoOfRows.elementAt(tmpInfoPads.size()-1));
            for(int j=1;j<=max_length;j++)
               {
                  txt_rowName +=(j)+"|";
					if(z)
                  { 
                    break;
                  }
               }
               tmpRowName_Vect.add(txt_rowName);
    }     
             
        try{

        this.rowNames = new StringBuffer(this.bscUtil.getStringFromVector(tmpRowName_Vect, ":"));

        // A trailing ':' left by the join is removed; an empty joined string would make charAt(-1)
        // throw.
        if (this.rowNames.charAt(this.rowNames.length() - 1) == ':')
        {
                  this.rowNames = this.rowNames.deleteCharAt(this.rowNames.length() - 1);
        }
        }
        catch (Exception e){
             throw e;
        }
        return this.rowNames.toString();
    }

    /**
     * Same steps as getRows, applied to column labels and column counts, and it likewise replaces
     * the colNames buffer with its result.
     */
    public String getCols() {

        Vector<String> tmpInfoPads,tmpColNames,tmpColNames_Vect,tmpNoOfCols;
        boolean z = BalKPI.z;
        String txt_colName="";

        tmpInfoPads = this.bscUtil.getVectorFromString(getInfopads(),"|");
        tmpColNames = this.bscUtil.getVectorFromString(this.colNames.toString(),":");
        tmpColNames_Vect = this.bscUtil.getVectorFromString(this.colNames.toString(),":");
        tmpNoOfCols = this.bscUtil.getVectorFromString(getColNum(),"|");

        try{

        // With no column groups, a single "null" entry makes the first infopad fall back to
        // numbered columns.
        if (tmpColNames.size() == 0)
        {
            tmpColNames.add("null");
            tmpColNames_Vect.add("null");
        }
        }catch (Exception e) {
             throw e;   
        }

        // stops at the first infopad without a label set entry
        try{
        for(int i=0; i<tmpInfoPads.size(); i++){
		if(tmpColNames.elementAt(i).equals("null")){
			txt_colName="";
			// For example, a column count of 4 gives "1|2|3|4|".
			int max_length = Integer.parseInt(tmpNoOfCols.elementAt(i));
			for(int j=1;j<=max_length;j++){
				txt_colName +=(j)+"|";
				if(z)
				{ 
                           	  break;
                                }
			}
			tmpColNames_Vect.removeElementAt(i);
			tmpColNames_Vect.add(i,txt_colName);
		}
		if(z)
                { 
                 break;
                }
	}
        } catch (Exception e) {
        }
	// the last infopad gets default numbering when it has no label set
	if(tmpColNames.size() < tmpInfoPads.size()){
		txt_colName="";
		int max_length = Integer.parseInt(tmpNoOfCols.elementAt(tmpInfoPads.size()-1));
		for(int j=1;j<=max_length;j++){
			txt_colName +=(j)+"|";
			if(z)
			{ 
	                  break;
                        }
		}
		tmpColNames_Vect.add(txt_colName);
	}

	try{

	this.colNames = new StringBuffer(this.bscUtil.getStringFromVector(tmpColNames_Vect, ":"));

        if (this.colNames.charAt(this.colNames.length() - 1) == ':')
        {
                  this.colNames = this.colNames.deleteCharAt(this.colNames.length() - 1);
        }
        }
        catch (Exception e){
                throw e;
        }
        return this.colNames.toString();
    }

    /**
     * Entries here end with '|', so the ':' check only changes the buffer if a ':' was ever
     * appended. An empty buffer, before LoadRule or with no assignments, makes charAt(-1) throw.
     */
    public String getRowNum() {
        if (this.rowNums.charAt(this.rowNums.length() - 1) == ':') {
            this.rowNums = this.rowNums.deleteCharAt(this.rowNums.length() - 1);
        }

        return this.rowNums.toString();
    }

    public String getColNum() {
        if (this.colNums.charAt(this.colNums.length() - 1) == ':') {
            this.colNums = this.colNums.deleteCharAt(this.colNums.length() - 1);
        }

        return this.colNums.toString();
    }

    /**
     * Each slot group ends with ':', so only the last one is trimmed, for example "q1|q2|:r1|:"
     * becomes "q1|q2|:r1|". An empty buffer throws here as well.
     */
    public String getSlots() {
        if (this.slotNames.charAt(this.slotNames.length() - 1) == ':') {
            this.slotNames = this.slotNames.deleteCharAt(this.slotNames.length() - 1);
		}

        return this.slotNames.toString();
     }
}
