package com.pelvinor.sbm.bpmportal.domain;

/**
 * One step of a bean path (BeanPathPredicate): the path up to it, its own part, the list index it
 * selects and its depth.
 */
public class BeanPathNode {

	private String path;
	private String subPath;
	private int index;
	private int level;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getSubPath() {
		return subPath;
	}

	public void setSubPath(String subPath) {
		this.subPath = subPath;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}
}
