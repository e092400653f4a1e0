/*
 * Formats and parses numbers for a locale using one setup from getNumberFormat: no grouping and,
 * for decimal formats, BigDecimal parsing. Formatting raises the fraction-digit limit to the
 * number's own scale. The int, long, double and BigDecimal parse helpers all narrow the result of
 * parseLocalizedNumber.
 */
package com.pelvinor.sbm.bpmportal.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

/**
 * Utility class to format and parse localized numbers.
 */
public class PortalNumberFormatUtil {

  public static String prepareLocalizedNumber(Number number, Locale locale)
  {
    /*
     * a missing number is formatted as zero.
     */
    if(null == number) {
      return "0";
    }
    NumberFormat rootNF = getNumberFormat(locale);
    if (rootNF instanceof DecimalFormat) {
      if (number instanceof BigDecimal) {
    	BigDecimal ton = (BigDecimal)number;
        // The maximum fraction digits is set to the BigDecimal's scale, so digits within that
        // scale are not rounded off.
        setMaxFractionDigit(rootNF, ton.scale());
      } else if (number instanceof Double) {
        Double dbl = (Double) number;
        String strDblVal = dbl.toString();
        // Plain form counts the digits after the point, e.g. "2.25" gives 4-1-1 = 2; exponent form
        // uses the BigDecimal scale, e.g. "1.5E-5" gives 6.
        int maxFractionDigit = strDblVal.indexOf('E') < 0
            ? strDblVal.length() - strDblVal.indexOf(".") - 1
            : new BigDecimal(strDblVal).scale();
        setMaxFractionDigit(rootNF, maxFractionDigit);
      }
    }

    return rootNF.format(number);
  }

  public static NumberFormat getNumberFormat(Locale locale) {
    NumberFormat rootNF = NumberFormat.getInstance(locale);
    rootNF.setGroupingUsed(false);
    if (rootNF instanceof DecimalFormat) {
      ((DecimalFormat) rootNF).setParseBigDecimal(true);
    }
    return rootNF;
  }

  public static int parseLocalizedInt(String localizedIntStr, Locale locale) {
    return parseLocalizedNumber(localizedIntStr, locale).intValue();
  }

  public static long parseLocalizedLong(String localizedLongStr, Locale locale) {
    return parseLocalizedNumber(localizedLongStr, locale).longValue();
  }

  public static double parseLocalizedDouble(String localizedDoubleStr, Locale locale) {
    return parseLocalizedNumber(localizedDoubleStr, locale).doubleValue();
  }

  public static BigDecimal parseLocalizedBigDecimal(String localizedBigDecStr, Locale locale) {
    Number number = parseLocalizedNumber(localizedBigDecStr, locale);
    
    if (number instanceof BigDecimal) {
      return (BigDecimal) number;
    } else {
      // Reached only when the locale's format is not a DecimalFormat.
      return new BigDecimal(number.doubleValue());
    }
  }

  public static Number parseLocalizedNumber(String localizedIntStr, Locale locale) {
    NumberFormat rootNF = getNumberFormat(locale);

    Number number = null;
    try {
      // Parsing starts at the beginning and ignores trailing text, so "12abc" yields 12;
      // unparsable input is rethrown unchecked.
      number = rootNF.parse(localizedIntStr);
    } catch (ParseException e) {
      throw new RuntimeException(e);
    }
    return number;

  }

  public static DecimalFormatSymbols getDecimalFormatSymbols(Locale locale) {
    DecimalFormatSymbols dfs = null;

    NumberFormat rootNF = getNumberFormat(locale);
    if (rootNF instanceof DecimalFormat) {
      dfs = ((DecimalFormat)rootNF).getDecimalFormatSymbols();
    }
    // Null when the locale's format is not a DecimalFormat.
    return dfs;
  }

  public static char getDecimalSeparator(Locale locale) {
    DecimalFormatSymbols dfs = getDecimalFormatSymbols(locale);
    return dfs.getDecimalSeparator();
  }

  /**
   * The cast is unchecked, so nf must be a DecimalFormat; the value sets the maximum fraction
   * digits.
   */
  public static void setMaxFractionDigit(NumberFormat nf, int maxIntDigit) {
    DecimalFormat df = (DecimalFormat) nf;
    df.setMaximumFractionDigits(maxIntDigit);
  }

}
