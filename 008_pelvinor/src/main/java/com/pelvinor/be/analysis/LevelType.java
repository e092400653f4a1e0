/*
 * Fixed time levels from year down to day. Each carries a display name, a unique-members flag as
 * text, a data type, a time level type and a caption key. Only YEAR is marked "true" with a
 * "Numeric" type; the other four are "false" and "String". Captions are placeholder keys such as
 * "%{be.sys.year}".
 */
package com.pelvinor.be.analysis;

public enum LevelType {
    YEAR("Year", "true", "Numeric", "TimeYears", "%{be.sys.year}"), QUARTER("Quarter", "false", "String", "TimeQuarters", "%{be.sys.quarter}"), MONTH(
            "Month",
            "false",
            "String",
            "TimeMonths",
            "%{be.sys.month}"), WEEK("Week", "false", "String", "TimeWeeks", "%{be.sys.week}"), DAY("Day", "false", "String", "TimeDays", "%{be.sys.day}");

    private String name;

    private String uniqueMembers;

    private String type;

    private String levelType;

    private String caption;

    private LevelType(String name, String uniqueMembers, String type, String levelType, String caption) {
        this.name = name;
        this.uniqueMembers = uniqueMembers;
        this.type = type;
        this.levelType = levelType;
        this.caption = caption;
    }

    public String getName() {
        return name;
    }

    public String getUniqueMembers() {
        return uniqueMembers;
    }

    public String getType() {
        return type;
    }

    public String getLevelType() {
        return levelType;
    }

    public String getCaption() {
        return caption;
    }

}
