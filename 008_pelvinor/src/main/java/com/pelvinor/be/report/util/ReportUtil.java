/*
 * Static helpers for report code: joining string lists with a delimiter and optional single
 * quotes, null-or-empty tests for strings and lists, and raising report exceptions. A static
 * initializer builds one ExceptionService when the class loads. Every throwEx overload funnels
 * into the four-argument form, which builds the exception through that service and throws it.
 */
package com.pelvinor.be.report.util;

import com.pelvinor.be.i18n.BEPortalUtil;
import com.pelvinor.be.report.exception.ReportException;
import com.pelvinor.be.util.StringPool;
import com.pelvinor.sbm.util.ExceptionService;

import java.util.Iterator;
import java.util.List;

public class ReportUtil {

  public static int z;

  /**
   * Private constructor, so the class is used only through its static members.
   */
  private ReportUtil() {
  }

  /**
   * This method converts list to string with delimiter and also optionally
   * wraps them with single quote.
   * 
   * @param list
   *            List will be converted to delimited string.
   * @param delimiter
   *            delimiter to be used for delimited string.
   * @param addSingleQuote
   *            whether to add single quote for individual elements in the
   *            string.
   * @return delimited string.
   */
  public final static String convertListToDelimitedString(
      final List<String> list, String delimiter, boolean addSingleQuote) {
	  // Stays empty when the list is null or empty, so callers get "" rather than null.
	  String delimitedList="";
	  
	  // A null or empty delimiter falls back to a comma, so passing "" still yields "a,b".
	  if( delimiter == null || delimiter.isEmpty() ){
		  delimiter = StringPool.COMMA;
	  }
	  
	  if( list == null || list.isEmpty() ){
		  return delimitedList;
	  }
	  
		StringBuilder strBuilder = new StringBuilder();
		Iterator<String> it = list.iterator();
		// Trace: ["a","b"], delimiter ",", quotes on gives "'a','b'". The delimiter is added only
		// when another element follows, so there is no trailing delimiter.
		while (it.hasNext()) {
			String element = it.next();
			if (addSingleQuote) {
				// A null element becomes "'null'" through string concatenation; without quoting,
				// StringBuilder appends "null".
				element = wrapInSingleQuotes(element);
			}
			strBuilder.append(element);
			if (it.hasNext()) {
				strBuilder.append(delimiter);
			}
		}
		delimitedList = strBuilder.toString();

		return delimitedList;
  }

  public static String wrapInSingleQuotes(String string) {
	  return StringPool.SINGLE_QUOTE + string + StringPool.SINGLE_QUOTE;
  }

  /**
   * True for null or "", but false for whitespace-only strings such as " ".
   */
  public static boolean isNullOrEmpty(String s){
	  if ( s == null || s.isEmpty() )
		  return true;
	  else
		  return false;
  }
  
  public static boolean isNullOrEmpty(List list){
	  if ( list == null || list.isEmpty() )
		  return true;
	  else
		  return false;
  }
  
  
  /**
   * One shared service, set once by the static initializer and used by every throwEx overload.
   */
  private static ExceptionService<ReportException> expService = null;

  static {
    // Runs at class load, so expService is set before any throwEx call can reach it.
    init();
  }

  private static void init() {
    expService = new ExceptionService<ReportException>(
        ReportException.class, "BEMessages",
        BEPortalUtil.getLogger());
  }

  /**
   * Always ends by throwing; it never returns normally. It is declared void, so the compiler still
   * expects code after a call to it.
   */
  public static final void throwEx(String levelKey,
      String resourceKey, Throwable cause, Object... args){
	  throw expService.createException(levelKey, resourceKey, args,
		        cause, true, false);
  }

  public static final void throwEx(String levelKey,
      String resourceKey, Throwable cause){
	  // The cast passes a null array rather than an array holding one null element.
	  throwEx(levelKey, resourceKey, cause, (Object[]) null);
  }


  public static final void throwEx(String levelKey,
      String resourceKey, Object... args){
	  // Passes a null cause and forwards the caller's args unchanged.
	  throwEx(levelKey, resourceKey, null, args);
  }

  public static final void throwEx(String levelKey,
      String resourceKey){
	  // The casts pick the four-argument overload explicitly; a bare null would be ambiguous among
	  // the overloads.
	  throwEx(levelKey, resourceKey, (Throwable) null,
		        (Object[]) null);
  }
  

}
