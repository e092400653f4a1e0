/*
 * Holds the settings of one dimension level as strings fixed by the constructor; only the key
 * expression can change afterwards, through its setter, and nothing here checks or parses any
 * value.
 */
package com.pelvinor.be.analysis;

/**
 * One level of a dimension. The last constructor argument is the caption column of a standard
 * level and the caption of a time level; both getters return it.
 */
public class Level {

    private String name;

    private String type;

    private String uniqueMembers;

    private String levelType;

    private String column;

    private String captionColumn;

    /**
     * Not a constructor argument, so it stays null until setKeyExpression is called.
     */
    private KeyExpression keyExpression;

    public Level(String name, String type, String uniqueMembers, String levelType, String column, String captionColumn) {
        this.name = name;
        this.type = type;
        this.uniqueMembers = uniqueMembers;
        this.levelType = levelType;
        this.column = column;
        this.captionColumn = captionColumn;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getUniqueMembers() {
        return uniqueMembers;
    }

    public String getLevelType() {
        return levelType;
    }

    public String getColumn() {
        return column;
    }

    public String getCaptionColumn() {
        return captionColumn;
    }

    public String getCaption() {
        return captionColumn;
    }

    public KeyExpression getKeyExpression() {
        return keyExpression;
    }

    /**
     * Replaces any earlier expression, and a null argument is stored as given.
     */
    public void setKeyExpression(KeyExpression keyExpression) {
        this.keyExpression = keyExpression;
    }

    @Override
    public String toString() {
        // Lists only name, type and column, e.g. "[name:Year, type:Integer, column:yr]"; a null
        // field prints as "null".
        return "[name:" + name + ", type:" + type + ", column:" + column + "]";
    }
}
