/*
 * Turns timestamps into display text in two ways: on the server through java.text.DateFormat, and
 * in the browser by generating inline script that writes a JavaScript Date. getDateTable emits a
 * script that defines a months array, and the formatLocalDate branches with no pattern read that
 * array, so its script must appear earlier on the page. The pattern-driven branches turn a
 * SimpleDateFormat-like pattern into a series of string concatenation steps. The date-with-time
 * methods join a MEDIUM date and a SHORT time, then lower-case the AM/PM markers with
 * replaceString.
 */
package com.pelvinor.sbm.bpmportal.bizsite.i18n;

import com.pelvinor.sbm.bpmportal.bizsite.util.PropsUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateFormater {

    /**
     * Builds a script that declares a JavaScript array of the twelve abbreviated month names,
     * formatted by "MMM" in the JVM default locale and each wrapped in single quotes; in an
     * English locale it reads ['Jan','Feb',...,'Dec'].
     */
    public static String getDateTable() {
        StringBuffer buf = new StringBuffer( "\n<script>\n    var months = [" );

        SimpleDateFormat sdf = new SimpleDateFormat( "MMM" );
        Calendar cal = Calendar.getInstance();
        for( int i = 0; i < 12; ) {
            // Only the month index i (0 to 11) matters for the "MMM" output; day 1 keeps every
            // month valid, so a day such as 31 cannot roll the date into the next month.
            cal.set( cal.YEAR, i, 1 );
            buf.append( '\'' ).append( sdf.format( cal.getTime() ) ).append( '\'' );
            // The last entry, index 11, gets no trailing comma, which keeps the array literal well
            // formed.
            if( i != 11 ) {
                buf.append( ',' );
            }
            i++;
        }
        buf.append( "];\n</script>\n" );

        String retval = buf.toString();
        return retval;
    }

    /**
     * Returns a script that writes the given epoch milliseconds as a date in the browser's own
     * time zone, using the pattern from PropsUtil.getDateFormat().
     */
    public static String formatLocalDate( long _milliseconds ) {

         StringBuffer buf = new StringBuffer( "\n" );
         buf.append(    "<script>\n" ) .append(
             "   time = new Date( "      ).append( String.valueOf( _milliseconds ) ).append(
             " );\n\n"                   ).append(
             "   var timestr   = '';\n" );

         String format = PropsUtil.getDateFormat();
         if( format != null ) {
             // Each run of identical characters counts as one field: pattern starts at 0, so the
             // first character always opens a run, and a field letter emits its value only on the
             // first character of its run. For "dd.MM.yyyy HH:mm" the script appends the date,
             // '.', month+1, '.', the full year, ' ', the hours, ':' and the minutes; with hours 9
             // and minutes 7 the time part reads 9:07.
             char pattern = 0;
             for( int i = 0; i < format.length(); i++ ) {
                 if( pattern != format.charAt( i ) ) {
                     pattern = format.charAt( i );
                     switch( pattern ) {
                         case 'M':
                             // getMonth() is zero-based, hence the +1. Month, day, year and hours
                             // are never zero-padded, so 'MM' for March still gives 3, not 03.
                             buf.append( "   timestr += time.getMonth()+1;\n" );
                             break;
                         case 'd':
                             buf.append( "   timestr += time.getDate();\n" );
                             break;
                         case 'y':
                             buf.append( "   timestr += time.getFullYear();\n" );
                             break;
                         case 'H':
                             buf.append( "   timestr += time.getHours();\n" );
                             break;
                         case 'm':
                             // Only minutes and seconds get a leading zero when below 10.
                             buf.append( "   if( time.getMinutes() < 10 ) { timestr += '0'; }\n" );
                             buf.append( "   timestr += time.getMinutes();\n" );
                             break;
                         case 's':
                             buf.append( "   if( time.getSeconds() < 10 ) { timestr += '0'; }\n" );
                             buf.append( "   timestr += time.getSeconds();\n" );
                             break;
                         // Any other character, including letters other than M, d, y, H, m and s,
                         // is copied literally.
                         default:
                             buf.append( "   timestr += '" ).append( String.valueOf( pattern ) ).append( "';\n" );
                             break;
                     }
                 }
                 else {
                     // Repeated field letters are skipped, but each repeated literal character is
                     // copied, so "--" in the pattern stays two dashes.
                     switch( pattern ) {
                         case 'M':
                         case 'd':
                         case 'y':
                         case 'H':
                         case 'm':
                         case 's':
                             // Ignore
                             break;
                         default:
                             buf.append( "   timestr += '" ).append( String.valueOf( pattern ) ).append( "';\n" );
                             break;
                     }
                 }
             }

             buf.append(
                 "   document.write( timestr );\n" ).append(
                 "</script>\n\n"                   );

         }
         else {
             // Without a pattern the output is the months[] abbreviation, a space, the day, a
             // comma and the full year, so this depends on the array written by getDateTable.
             buf.append(
                 "   timestr = months[ time.getMonth() ];\n" ).append(
                 "   timestr = timestr + ' ' + time.getDate();\n" ).append(
                 "   timestr = timestr + ', ' + time.getFullYear();\n" ).append(
                 "   document.write( timestr );\n"     ).append(
                 "</script>\n"                         );
         }

         String retval = buf.toString();
         return retval;
    }

    /**
     * Generates the same script as the one-argument overload, but the caller supplies the pattern;
     * a null pattern selects the months[] fallback.
     */
    public static String formatLocalDate( long _milliseconds, String format ) {

         StringBuffer buf = new StringBuffer( "\n" );
         buf.append(    "<script>\n" ) .append(
             "   time = new Date( "      ).append( String.valueOf( _milliseconds ) ).append(
             " );\n\n"                   ).append(
             "   var timestr   = '';\n" );

         if( format != null ) {
             char pattern = 0;
             for( int i = 0; i < format.length(); i++ ) {
                 if( pattern != format.charAt( i ) ) {
                     pattern = format.charAt( i );
                     switch( pattern ) {
                         case 'M':
                             buf.append( "   timestr += time.getMonth()+1;\n" );
                             break;
                         case 'd':
                             buf.append( "   timestr += time.getDate();\n" );
                             break;
                         case 'y':
                             buf.append( "   timestr += time.getFullYear();\n" );
                             break;
                         case 'H':
                             buf.append( "   timestr += time.getHours();\n" );
                             break;
                         case 'm':
                             buf.append( "   if( time.getMinutes() < 10 ) { timestr += '0'; }\n" );
                             buf.append( "   timestr += time.getMinutes();\n" );
                             break;
                         case 's':
                             buf.append( "   if( time.getSeconds() < 10 ) { timestr += '0'; }\n" );
                             buf.append( "   timestr += time.getSeconds();\n" );
                             break;
                         default:
                             buf.append( "   timestr += '" ).append( String.valueOf( pattern ) ).append( "';\n" );
                             break;
                     }
                 }
                 else {
                     switch( pattern ) {
                         case 'M':
                         case 'd':
                         case 'y':
                         case 'H':
                         case 'm':
                         case 's':
                             // Ignore
                             break;
                         default:
                             buf.append( "   timestr += '" ).append( String.valueOf( pattern ) ).append( "';\n" );
                             break;
                     }
                 }
             }

             buf.append(
                 "   document.write( timestr );\n" ).append(
                 "</script>\n\n"                   );

         }
         else {
             buf.append(
                 "   timestr = months[ time.getMonth() ];\n" ).append(
                 "   timestr = timestr + ' ' + time.getDate();\n" ).append(
                 "   timestr = timestr + ', ' + time.getFullYear();\n" ).append(
                 "   document.write( timestr );\n"     ).append(
                 "</script>\n"                         );
         }

         String retval = buf.toString();
         return retval;
    }


     /**
      * Formats only the date, in MEDIUM style and the given locale; the one-argument overload
      * below uses the JVM default locale.
      */
     public static String formateDate(Date _date,Locale locale) {
         
         DateFormat df = DateFormat.getDateInstance( DateFormat.MEDIUM,locale);
         return df.format(_date);
         
     }


     public static String formateDate( Date _date ) {
         DateFormat df = DateFormat.getDateInstance( DateFormat.MEDIUM);
         return df.format(_date);
         
     }


     /**
      * Joins the MEDIUM date and the SHORT time in the default locale with ", " and lower-cases AM
      * and PM, so a time of 9:07 PM ends as 9:07 pm.
      */
     public static String formateDateWithTime( Date _date ) {
         String date = formateDate(_date);
         DateFormat tf =DateFormat.getTimeInstance(DateFormat.SHORT);
         String time = tf.format( _date );
         String dateTime = date + ", " + time;
         String dateTime1 = replaceString( dateTime,"AM","am");
         String dateTime2 = replaceString( dateTime1,"PM","pm");         
         return dateTime2;
     }

     public static String formateDateWithTime( Date _date,Locale locale ) {
        String date = DateFormat.getDateInstance( DateFormat.MEDIUM,locale).format(_date);
         DateFormat tf =DateFormat.getTimeInstance(DateFormat.SHORT);
         String time = tf.format( _date );
         String dateTime = date + ", " + time;
         String dateTime1 = replaceString( dateTime,"AM","am");
         String dateTime2 = replaceString( dateTime1,"PM","pm");         
         return dateTime2;
     }

     /**
      * Replaces every non-overlapping occurrence of _search, scanning left to right and restarting
      * after each match. No regex is involved, so replaceString("aaa","aa","b") gives "ba".
      * _search must be non-empty: an empty string matches at index again and index never advances.
      */
     public static String replaceString( String _source, final String _search, final String _replace ) {
         StringBuffer destination = new StringBuffer( "" );
         int index = 0;
         int sIndex = -1;
         while (( sIndex = _source.indexOf( _search, index )) != -1) {
           destination.append( _source.substring( index, sIndex ));
           destination.append( _replace );
           index = sIndex + _search.length();
         }
         // Copies the tail after the last match, or the whole source when nothing matched.
         destination.append( _source.substring( index ));

         return destination.toString();
     }

}
