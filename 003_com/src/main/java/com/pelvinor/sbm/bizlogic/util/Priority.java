/*
 * Loads priority levels once, when the class is first used, from the "sbm.priority" entry of
 * sbm.conf as comma-separated name:value pairs, falling back to the built-in list when that entry
 * is blank or absent. Parsing fills two sorted maps (name to value, value to name) and tracks the
 * largest and smallest values, which the static getters then read. A failure to read the file is
 * rethrown as SBMException.
 */
package com.pelvinor.sbm.bizlogic.util;

import com.pelvinor.sbm.util.ResourceUtil;
import com.pelvinor.sbm.util.SBMException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

public class Priority {

  private static final String DEFAULT_PRIORITIES = "critical:40,high:30,medium:20,low:10";

  // configuration file
  private static final String CONF_FILE = "sbm.conf";

  private static int defaultPriority;

  private static Map<Integer, String> priorityIntStrMap = new TreeMap<Integer, String>();

  private static Map<String, Integer> priorityStrIntMap = new TreeMap<String, Integer>();

  private static int maxPriority = Integer.MIN_VALUE;

  private static int minPriority = Integer.MAX_VALUE;

  static {
    init();
  }

  @SuppressWarnings("restriction")
  private static void init() {
    Properties prop = null;
    try {
      prop = ResourceUtil.getPropertyObject(CONF_FILE);
    } catch (IOException e) {
      throw new SBMException(e);
    }

    String priorities = prop.getProperty("sbm.priority");
    if (!isValidProperty(priorities))
      priorities = DEFAULT_PRIORITIES;

    String defaultPriority = prop.getProperty("sbm.priority.default");

    // parse the priorities
    parsePriorities(priorities, defaultPriority);

  }

  private static void parsePriorities(String priorities, String defPriority) {
    int currPriority;
    String priorityArr[] = priorities.split(",");
    for (String priority : priorityArr) {
      if (isValidProperty(priority)) {
        // Each entry is trimmed before splitting, so " high:30" yields name "high" and value 30.
        String[] priorityKeyVal = priority.trim().split(":");

        currPriority = Integer.parseInt(priorityKeyVal[1]);

        // The sentinels start at opposite extremes, so the first entry sets both bounds; with the
        // defaults, max ends at 40 and min at 10.
        if (currPriority > maxPriority)
          maxPriority = currPriority;
        if (currPriority < minPriority)
          minPriority = currPriority;

        priorityStrIntMap.put(priorityKeyVal[0], currPriority);
        // If two names share a value, this map keeps the later name while the name map keeps both.
        priorityIntStrMap.put(currPriority, priorityKeyVal[0]);
      } // end if
    }
    // process default
    if (isValidProperty(defPriority)) {
      // A default counts only if it matches a configured value; with the defaults, "25" or no
      // setting at all gives maxPriority, 40.
      if (isValidPriority(Integer.parseInt(defPriority)))
        defaultPriority = Integer.parseInt(defPriority);
      else
        defaultPriority = maxPriority;
    } else {
      defaultPriority = maxPriority;
    }
  }

  private static boolean isValidPriority(int priorityInt) {
    return priorityIntStrMap.containsKey(priorityInt);
  }

  private static boolean isValidPriority(String priorityStr) {
    return priorityStrIntMap.containsKey(priorityStr);
  }

  private static final boolean isValidProperty(String value) {
    return (value != null && (value.trim().length() != 0));
  }

  public static int getDefaultPriority() {
    return defaultPriority;
  }

  public static int getMaxPriority() {
    return maxPriority;
  }

  public static int getMinPriority() {
    return minPriority;
  }

  /**
   * A name that is not configured gives -1.
   */
  public static int getPriorityValue(String priorityStr) {
    return isValidPriority(priorityStr) ? priorityStrIntMap.get(priorityStr) : -1;
  }

  public static String getPriorityName(int priorityInt) {
    return priorityIntStrMap.get(priorityInt);
  }

  public static Map<Integer, String> getAllPriorities() {
    // Returns the shared map itself, not a copy, so callers see it in ascending value order.
    return priorityIntStrMap;
  }

  public static List<Integer> getAllPriorityValues() {
    return new ArrayList<Integer>(priorityIntStrMap.keySet());
  }

  public static List<String> getAllPriorityNames() {
    // Names come back in alphabetical order because the backing map is a TreeMap.
    return new ArrayList<String>(priorityStrIntMap.keySet());
  }

}
