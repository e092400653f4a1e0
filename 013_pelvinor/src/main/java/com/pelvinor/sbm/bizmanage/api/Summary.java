/*
 * Holds one row of summary statistics: a name, a count, an average, and the average, maximum and
 * minimum durations. Each number is converted to its String form on entry, so the getters return
 * text ready for display. Every field starts as "" until it is set.
 */
package com.pelvinor.sbm.bizmanage.api;

public class Summary {
  private String name = "";
  private String count = "";
  private String average = "";
  private String averageDuration = "";
  private String maxDuration = "";
  private String minDuration = "";

  public Summary() {
  }

  /**
   * @param name
   * @param count
   * @param average
   * @param averageDuration
   * @param maxDuration
   * @param minDuration
   */
  public Summary(String name, int count, float average, int averageDuration, int maxDuration, int minDuration) {
    // Values pass through the setters, so a null name leaves the name as "".
    setName(name);
    setCount(count);
    setAverage(average);
    setAverageDuration(averageDuration);
    setMaxDuration(maxDuration);
    setMinDuration(minDuration);
  }

  /**
   * @param name
   */
  public void setName(String name) {
    // Null is ignored, keeping the previous name.
    if (name != null)
      this.name = name;
  }

  /**
   * @return String
   */
  public String getName() {
    return name;
  }

  /**
   * @param count
   */
  public void setCount(int count) {
    this.count = String.valueOf(count);
  }

  /**
   * @return String
   */
  public String getCount() {
    return count;
  }

  /**
   * @param average
   */
  public void setAverage(float average) {
    // The float is rendered by String.valueOf, so 2.5f becomes "2.5" and 3f becomes "3.0".
    this.average = String.valueOf(average);
  }

  /**
   * @return String
   */
  public String getAverage() {
    return average;
  }

  /**
   * @param averageDuration
   */
  public void setAverageDuration(int averageDuration) {
    // Durations are stored as plain integers in text form, with no unit added.
    this.averageDuration = String.valueOf(averageDuration);
  }

  /**
   * @return String
   */
  public String getAverageDuration() {
    return averageDuration;
  }

  /**
   * @param maxDuration
   */
  public void setMaxDuration(int maxDuration) {
    this.maxDuration = String.valueOf(maxDuration);
  }

  /**
   * @return String
   */
  public String getMaxDuration() {
    return maxDuration;
  }

  /**
   * @param minDuration
   */
  public void setMinDuration(int minDuration) {
    this.minDuration = String.valueOf(minDuration);
  }

  /**
   * @return String
   */
  public String getMinDuration() {
    return minDuration;
  }
}
