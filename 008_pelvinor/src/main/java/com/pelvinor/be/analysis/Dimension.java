/*
 * Holds one analysis dimension: its name, standard or time type, a has-all flag with its caption,
 * and an ordered list of levels. The constructor goes through the setters, so a null has-all or
 * caption keeps the defaults "true" and "All". Levels are appended one at a time through
 * addToLevelList. toString writes the fields and then each level into one multi-line text.
 */
package com.pelvinor.be.analysis;

import java.util.ArrayList;
import java.util.List;

public class Dimension {

    private String dimensionName;

    private DimensionType dimensionType;

    /**
     * Kept as text, not boolean, and stays "true" unless a non-null value is set.
     */
    private String hasAll = "true";

    private String allMemberCaption = "All";

    /**
     * Starts empty so addToLevelList works at once; after setLevelList, adding needs the new list
     * to be non-null.
     */
    private List<Level> levelList = new ArrayList<Level>();

    public Dimension(String dimensionName, DimensionType dimensionType, String hasAll, String allMemberCaption) {
        this.dimensionName = dimensionName;
        this.dimensionType = dimensionType;
        // Setters rather than plain assignment, so a null argument leaves the default in place.
        this.setHasAll(hasAll);
        this.setAllMemberCaption(allMemberCaption);
    }

    public String getDimensionName() {
        return dimensionName;
    }

    public void setDimensionName(String dimensionName) {
        this.dimensionName = dimensionName;
    }

    public DimensionType getDimensionType() {
        return dimensionType;
    }

    public void setDimensionType(DimensionType dimensionType) {
        this.dimensionType = dimensionType;
    }

    public String getHasAll() {
        return hasAll;
    }

    public void setHasAll(String hasAll) {
        if (hasAll != null) {
            this.hasAll = hasAll;
        }
    }

    public String getAllMemberCaption() {
        return allMemberCaption;
    }

    public void setAllMemberCaption(String allMemberCaption) {
        if (allMemberCaption != null) {
            this.allMemberCaption = allMemberCaption;
        }
    }

    /**
     * Returns the stored list itself, so changes made by callers show in this dimension.
     */
    public List<Level> getLevelList() {
        return levelList;
    }

    public void setLevelList(List<Level> levelList) {
        this.levelList = levelList;
    }

    /**
     * add one level to level list
     * 
     * @param level
     *            - level
     */
    public void addToLevelList(Level level) {
        this.levelList.add(level);
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("Dim Name:").append(this.dimensionName).append("\n");
        // getType gives the display text, e.g. "TimeDimension" for TIME_DIM.
        if (this.dimensionType != null) {
            sb.append(", Dim Type:").append(this.dimensionType.getType()).append("\n");
        }
        sb.append(", hasAll:").append(this.hasAll).append("\n");
        sb.append(", allMemberCaption:").append(this.allMemberCaption).append("\n");
        List<Level> levelList = this.getLevelList();
        // setLevelList may have stored null, so this is checked before looping.
        if (levelList != null && !levelList.isEmpty()) {
            for (Level level : levelList) {
                sb.append("Level").append(level);
            }
        }

        return sb.toString();
    }
}
