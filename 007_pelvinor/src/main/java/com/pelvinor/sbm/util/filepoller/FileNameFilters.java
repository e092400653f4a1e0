package com.pelvinor.sbm.util.filepoller;

import java.io.File;
import java.io.FilenameFilter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Filename filters used by the file poller to decide which files are selected.
 * 
 */

public class FileNameFilters {

  /**
   * Filter used to filter out directories
   */

  public static class DirectoryFilter implements FilenameFilter {

    /**
     * Underlying {@link FilenameFilter}
     */

    FilenameFilter filter = null;

    /**
     * Construct a {@link DirectoryFilter} for use with java.io API
     */

    public DirectoryFilter() {
    }

    /**
     * Construct a DirectoryFilter for use with java.io API
     * 
     * @param fil the underlying {@link FilenameFilter}
     */

    public DirectoryFilter(FilenameFilter fil) {
      // A null argument leaves filter null, so accept() then passes every name that is not a
      // directory.
      if (fil != null)
        filter = fil;
    }

    /**
     * Tests if a specified file should be included in a file list
     * <p>
     * accept() returns false if the file represents a directory or else returns
     * the accept() value of the underlying {@link FilenameFilter} if specified,
     * else it returns true
     * 
     * @param dir the directory in which the file was found
     * @param name the name of the file
     * @return <code>true</code> if and only if the name should be included in
     *         the file list; <code>false</code> otherwise.
     */

    @Override
    public boolean accept(File dir, String name) {
      // The directory check asks the file system and runs first, so the underlying filter never
      // sees directory names. A name that does not exist is not a directory and is passed on.
      if (new File(dir, name).isDirectory()) {
        return false;
      }
      if (filter != null)
        return filter.accept(dir, name);
      else
        return true;
    }

    /**
     * Returns the internal representation of this object as a String
     * 
     * @return String "Directory filter"
     */

    @Override
    public String toString() {
      return "Directory filter";
    }
  }

  /**
   * Filename filter that does not filter anything out
   * <p>
   * It always returns true from its accept() call
   * 
   * 
   */

  public static final class NullFilenameFilter implements FilenameFilter {
    /**
     * Does not filter out anything
     * 
     * @param dir the directory in which the file was found
     * @param name the name of the file
     * @return <code>true</code>
     */

    @Override
    public boolean accept(File dir, String name) {
      return true;
    }

    /**
     * Returns the internal representation of this object as a String
     * 
     * @return String "null filter"
     */

    @Override
    public String toString() {
      return "null filter";
    }
  }

  /**
   * The <code>RegexpFilenameFilter</code> class filters filenames by matching them against a
   * regular expression compiled with <code>Pattern.compile</code> from
   * <blockquote> java.util.regex </blockquote>
   * It implements <code>FilenameFilter</code>; a file is selected when its whole name matches
   * the pattern.
   * 
   * 
   */
  public static class RegexpFilenameFilter implements FilenameFilter {

    /**
     * The pattern which can be used to see if a filename matches the pattern represented by this
     * filter
     */

    private Pattern pattern;

    /**
     * A string representation of the pattern that can be matched with the filename
     */

    private String regexp;

    /**
     * Constructor which creates a new RegexpFilenameFilter with the given pattern to match against
     * 
     * @param regexp the pattern expressed as a string for comparison against filenames
     */

    public RegexpFilenameFilter(String regexp) {
      this.regexp = regexp;
      // An invalid expression throws PatternSyntaxException here, at construction, not on each
      // accept(). A null regexp also fails here.
      pattern = Pattern.compile(regexp);
    }

    /**
     * Tests whether the name matches the internal pattern
     * 
     * @param dir directory in which the file was found
     * @param name the name of the file to be matched
     * @return whether the name matches the internal pattern
     */

    @Override
    public boolean accept(File dir, String name) {
      // matches() needs the whole name to match, so pattern "txt" rejects "a.txt"; ".*txt" would
      // accept it.
      return pattern.matcher(name).matches();
    }

    /**
     * Returns the internal regular expression
     * 
     * @return the internal regular expression
     */

    public String getPatternString() {
      return regexp;
    }

    /**
     * Returns the internal representation of this object as a String
     * 
     * @return String "filter matching the regular expression[pattern]"
     */

    @Override
    public String toString() {
      return "filter matching the regular expression " + regexp;
    }
  }

  /**
   * The <code>DateFilenameFilter</code> class implements a filename filter for filenames that
   * combine a file name pattern with a date pattern, joined by a hyphen
   * 
   * 
   */

  public static class DateFilenameFilter implements FilenameFilter {
    /**
     * The date String expressed as maybe, MM-DD-YYYY or DD-MM-YYYY which can be compared against a
     * filename pattern
     */
    private String dateString;

    /**
     * A string representation of the pattern on which an input has to be filtered
     */
    private String fileString;

    /**
     * a boolean parameter indicating whether the date pattern comes after the name pattern
     */
    private boolean suffix;

    /**
     * Instance of the <code>RegexpFilenameFilter</code> and the attendant pattern
     */
    private RegexpFilenameFilter regexpFilter = null;

    /**
     * Constructor which creates a new DateFilenameFilter with the given patterns to match against
     * 
     * @param fileString the pattern expressed as a string for comparison against filenames
     * @param dateString the string pertaining to the date which will be part of the pattern
     *          represented by this filter
     * @param suffix whether the date pattern follows the file name pattern
     */

    public DateFilenameFilter(String fileString, String dateString, boolean suffix) {
      // trim() makes a null argument throw NullPointerException, and blanks around either pattern
      // are ignored.
      this.dateString = dateString.trim();
      this.fileString = fileString.trim();
      this.suffix = suffix;
      initRegExpFilter();
    }

    /**
     * Internal method that is called from the constructor of the DateFilenameFilter to
     * use the instance variables from that class to create the regular expression which can be
     * used to filter filenames
     */
    private void initRegExpFilter() {
      // With no date format the file pattern is used alone, and no hyphen is added.
      if (dateString.length() == 0) {
        regexpFilter = new RegexpFilenameFilter(fileString);
        return;
      }
      String regexp = null;
      if (dateString.equals("MM-DD-YYYY")) {
        // The date classes check digit shape only, not calendar validity. The first digit of a
        // month may be 0-1 and of a day 0-3, so both 12-31-2024 and 19-39-2024 match.
        regexp = "[0-1][0-9]-[0-3][0-9]-[0-9][0-9][0-9][0-9]";
      }
      else if (dateString.equals("DD-MM-YYYY")) {
        regexp = "[0-3][0-9]-[0-1][0-9]-[0-9][0-9][0-9][0-9]";
      }
      else if (dateString.equals("YYYY-MM-DD")) {
        regexp = "[0-9][0-9][0-9][0-9]-[0-1][0-9]-[0-3][0-9]";
      }
      else if (dateString.equals("MM-DD")) {
        regexp = "[0-1][0-9]-[0-3][0-9]";
      }
      else if (dateString.equals("DD")) {
        regexp = "[0-3][0-9]";
      }
      else if (dateString.equals("HH-MM")) {
        regexp = "[0-2][0-9]-[0-5][0-9]";
      }
      else {
        regexp = "";
      }
      // fileString is inserted as a raw regular expression, not escaped. For example, fileString
      // "log" with format DD gives "[0-3][0-9]-log" as a prefix, matching "07-log", and
      // "log-[0-3][0-9]" as a suffix, matching "log-07".
      if (!suffix) { // date pattern in prefix
        regexpFilter = new RegexpFilenameFilter(regexp + "-" + fileString);
      }
      else { // date pattern in suffix
        regexpFilter = new RegexpFilenameFilter(fileString + "-" + regexp);
      }
    }

    /**
     * Tests whether the name matches the internal pattern
     * 
     * @param dir directory in which the file was found
     * @param name the name of the file to be matched
     * @return whether the name matches the internal pattern
     */
    @Override
    public boolean accept(File dir, String name) {
      // The date and name parts are matched together as one whole-name pattern.
      return regexpFilter.accept(dir, name);
    }

    /**
     * Returns the internal regular expression
     * 
     * @return the internal regular expression
     */

    public String getPatternString() {
      return regexpFilter.getPatternString();
    }

    /**
     * Returns the internal representation of this object as a String
     * 
     * @return String "filter matching the regular expression[pattern]"
     */

    @Override
    public String toString() {
      return regexpFilter.toString();
    }
  }

  /**
   * The <code>WildcardFilenameFilter</code> class implements a filename filter for filenames
   * matching a wildcard pattern using * and ?
   * 
   * 
   */

  public static class WildcardFilenameFilter implements FilenameFilter {

    /**
     * Matches a literal . in the wildcard pattern
     */

    private static Pattern dotPattern = Pattern.compile("\\.");

    /**
     * Matches a literal ? in the wildcard pattern
     */

    private static Pattern quesPattern = Pattern.compile("\\?");

    /**
     * Matches a literal * in the wildcard pattern
     */

    private static Pattern starPattern = Pattern.compile("\\*");

    /**
     * Instance of the <code>RegexpFilenameFilter</code> built from the wildcard pattern
     */

    private RegexpFilenameFilter regexpFilter = null;

    /**
     * Constructor which creates a new WildcardFilenameFilter that uses a wildcard pattern to filter
     * out file names
     * 
     * @param filePattern the pattern expressed as a wild-carded string for comparison against
     *          filenames
     */

    public WildcardFilenameFilter(String filePattern) {
      // A null pattern throws NullPointerException from trim().
      initWildcardFilter(filePattern.trim());
    }

    /**
     * Internal method that is called from the constructor of the WildcardFilenameFilter
     * to convert the wildcard pattern into a regular expression which can be used to filter
     * filenames
     */

    private void initWildcardFilter(String filePattern) {
      // Dots must be escaped before ? becomes '.', or the dots inserted for ? would be escaped too
      // and match only a literal dot.
      Matcher dotMatcher = dotPattern.matcher(filePattern);
      // The replacement text is a backslash followed by a dot. In replaceAll both characters need
      // escaping, which gives the Java literal shown.
      String t = dotMatcher.replaceAll("\\\\\\."); // escape
      // dots
      Matcher quesMatcher = quesPattern.matcher(t);
      String u = quesMatcher.replaceAll("."); // ? matches
      // any single character
      Matcher starMatcher = starPattern.matcher(u);
      // For example, "*.txt" becomes ".*\.txt", which accepts "a.txt" but not "atxt", and
      // "file?.csv" becomes "file.\.csv". Other regex characters such as + or [ are not escaped
      // and keep their regex meaning.
      String r = starMatcher.replaceAll(".*"); // * matches
      // any sequence of characters
      regexpFilter = new RegexpFilenameFilter(r);
    }

    /**
     * Tests whether the name matches the internal pattern
     * 
     * @param dir directory in which the file was found
     * @param name the name of the file to be matched
     * @return whether the name matches the internal pattern
     */

    @Override
    public boolean accept(File dir, String name) {
      return regexpFilter.accept(dir, name);
    }

    /**
     * Returns the internal regular expression
     * 
     * @return the internal regular expression
     */

    public String getPatternString() {
      return regexpFilter.getPatternString();
    }

    /**
     * Returns the internal representation of this object as a String
     * 
     * @return String "filter matching the regular expression[pattern]"
     */

    @Override
    public String toString() {
      return regexpFilter.toString();
    }
  }
}
