package com.pelvinor.sbm.util;

import java.util.ArrayList;
import java.util.List;

/**
 * In oracle, string used in "IN" (not part of procedure/function) is case
 * sensitive. When user passed in parameters as a list, it is required to
 * enclose each element in a quote but for procedure it is not true.
 * 
 * e.g. If the in parameter is string as follows: user1, user2
 * 
 * Non PreparedStatement call: Proc 1: username in ('user1') Proc 2: username in
 * ('user2'); Outside the procedure: username in ('user1', 'user2')
 * 
 * PreparedStatement: Proc 1: username in (?) Proc 2: username in (?)
 * Outside the procedure: username in (?, ?)
 * 
 * One more issue is Oracle only allows 1000 parameters in a SQL 'IN' statement.
 * This can be overcome as follows,
 * 
 * username in ('user1', ...., ...., ...) or username in ('user2', .....,.....)
 * 
 */
public class SqlInParamUtil {

  static final String DOT = ".";
  static String OPENBRAC = " (", CLOSEBRAC = ") ", COMMA = ", ", QMARK = "?", OR = " OR ", SPACE = " ", IN = " IN ",
      LOWER = "lower(", QUOTE = "'";

  /**
   * Allows to prepare the SQL 'IN' condition. parameter values.
   * 
   * username in ('user1', ...., ...., ...) or username in ('user2', .....,
   * .....)
   * 
   * @param column
   * @param values
   * @param maxParam
   * @param isPreparedStatement
   * @return String
   */
  public static String prepareParams(String column, List<?> values, int maxParam, boolean isPreparedStatement) {

    if (null == values || values.isEmpty()) {
      return "";
    }

    StringBuilder sb = new StringBuilder();

    int totalParam = values.size();
    // The values are split into full chunks of maxParam plus a remainder. For example, 2500 values
    // with maxParam 1000 give counter 2 and remainder 500: col IN (1000) OR col IN (1000) OR col
    // IN (500). A maxParam of 0 throws ArithmeticException.
    int counter = totalParam / maxParam;
    int remainder = totalParam % maxParam;

    int runningIndex = 0; // value list running index

    // Up to maxParam values need no OR, so the result is a single "col IN (...)" without outer
    // brackets.
    if (totalParam <= maxParam) {

      // update column and enclose it in IN bracket e.g. name in (
      sb.append(column).append(IN);
      sb.append(OPENBRAC);

      runningIndex = append(sb, values, totalParam, runningIndex, isPreparedStatement);

      sb.append(CLOSEBRAC); // close the 'IN' parens brackets e.g. (....)

      // return the result string
      return sb.toString();
    }

    // add an outer parens bracket e.g. ( QMarks )
    sb.append(OPENBRAC).append(SPACE);

    // The OR chain sits inside outer brackets so it stays one condition when the result is joined
    // with AND.
    for (int ii = 1; ii <= counter; ii++) {

      // update column and enclose it in IN bracket e.g. name in ( QMarks
      // )
      sb.append(column).append(IN);
      sb.append(OPENBRAC);

      runningIndex = append(sb, values, maxParam, runningIndex, isPreparedStatement);

      sb.append(CLOSEBRAC); // close the parens bracket e.g. name (
                            // QMarks )

      if (ii < counter) // if more to go then add OR e.g. name in ( QMarks
                        // ) OR
        sb.append(OR);
    }

    // Here totalParam exceeds maxParam, so counter is at least 1 and the OR before the remainder
    // is always added.
    if (remainder > 0) {
      // append OR if there is any carry forward
      if (counter > 0) {
        sb.append(OR);
      }

      // update column and enclose it in IN bracket e.g. name in ( QMarks
      // )
      sb.append(column).append(IN);
      sb.append(OPENBRAC);

      // after completing the earlier section, update the remainder
      runningIndex = append(sb, values, remainder, runningIndex, isPreparedStatement);

      sb.append(CLOSEBRAC); // close the parens bracket e.g. name in (
                            // QMarks )
    }

    sb.append(SPACE).append(CLOSEBRAC); // now close the outer parens bracket

    return sb.toString();

  }

  /**
   * Allows to prepare the SQL 'IN' condition parameter values and question
   * marks.
   * 
   * username in (?, ...., ...., ...) or username in (?, .....,
   * .....)
   * 
   * @param column
   * @param numParam
   * @param maxParam
   * @return String
   */
  public static String prepareQMarks(String column, int numParam, int maxParam) {

    // A zero or negative count gives an empty string, as an empty list does in prepareParams.
    if (numParam <= 0) {
      return "";
    }

    List<String> qMarks = new ArrayList<String>(numParam);

    for (int ii = 1; ii <= numParam; ii++) {
      qMarks.add(QMARK);
    }

    // Always prepared mode, so the list contents only set the count of question marks.
    return SqlInParamUtil.prepareParams(column, qMarks, maxParam, true);
  }

  /**
   * Appends question marks or values to 'sb' StringBuilder
   * 
   * @param sb
   * @param values
   * @param counter
   * @param runningIndex
   * @param isPreparedStatement
   * @return the updated running index
   */
  private static int append(StringBuilder sb, List<?> values, int counter, int runningIndex, boolean isPreparedStatement) {

    if (null == values || values.isEmpty()) {
      return runningIndex;
    }

    // determine type of the object
    Object value = values.get(0); // take the first object

    boolean isValueString = false;
    if (value instanceof String) {
      isValueString = true;
    }

    String strValue = null;

    // append question marks to the query string.
    for (int ii = 1; ii <= counter; ii++) {

      // In prepared mode values are not read and runningIndex is not advanced; only the count
      // matters.
      if (isPreparedStatement) // for prepared statement
        sb.append(QMARK);
      else { // for non prepared statement

        if (isValueString) {
          strValue = (String) values.get(runningIndex++);
          sb.append(encloseInQuote(strValue));
        } else { // non-string
          // Non-string values are appended through String.valueOf, unquoted.
          sb.append(values.get(runningIndex++));
        }

      }

      if (ii < counter) // if more question marks then add comma
        sb.append(COMMA);
    }

    return runningIndex;
  }

  /**
   * Encloses the given value in quote and returns it back e.g. C#. returns
   * 'C#'. Embedded quotes are doubled.
   * 
   * @param value
   * @return String
   */
  private static String encloseInQuote(String value) {

    StringBuilder sb = new StringBuilder(QUOTE);
    // Embedded quotes are doubled, so O'Brien becomes 'O''Brien'. A null value becomes the text
    // 'null', not SQL NULL.
    sb.append(value == null ? null : value.replace(QUOTE, QUOTE + QUOTE)).append(QUOTE);

    return sb.toString();
  }

}
