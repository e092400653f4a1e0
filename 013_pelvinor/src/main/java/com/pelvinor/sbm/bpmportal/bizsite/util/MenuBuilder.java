/*
 * Serves menu categories and items to callers through static methods that all delegate to one
 * shared XML2Menu built from "menu.xml". The static initializer builds it when the class loads,
 * and each accessor calls init again if it is still null, for example after a failed first load.
 * getUserSelectedItems takes its item list from the menu itself for default categories and from
 * the user's attributes otherwise, then hands that list to the menu for ordering.
 */
package com.pelvinor.sbm.bpmportal.bizsite.util;

import com.pelvinor.sbm.bpmportal.util.Logger;
import com.pelvinor.sbm.bpmportal.util.UserManagerUtil;
import com.pelvinor.sbm.bpmportal.util.UtilManager;

public class MenuBuilder {
	/**
	 * Shared by every caller, and stays null when loading "menu.xml" throws, which makes the next
	 * accessor call retry init.
	 */
	private static XML2Menu menuList = null;

	static {
		init();
	}

	public static String[] getMenuCategories() {
		if (menuList == null) {
			init();
		}
		return menuList.getMenuNames();
	}

	public static String getMenuCategoryDisplayName(String name) {
		if (name == null) {
			return null;
		}
		if (menuList == null) {
			init();
		}
		return menuList.getMenuDisplayName(name);
	}

	public static String getMenuCategoryTarget(String name) {
		if (name == null) {
			return null;
		}
		if (menuList == null) {
			init();
		}
		return menuList.getMenuTarget(name);
	}

	public static String getMenuCategoryLink(String name) {
		if (name == null) {
			return null;
		}
		if (menuList == null) {
			init();
		}
		return menuList.getMenuLink(name);
	}

	public static String[] getMenuItem(String category, String name) {
		if ((name == null) || (category == null)) {
			return null;
		}
		if (menuList == null) {
			init();
		}
		return menuList.getMenuItem(category, name);
	}

	public static String[] getUserSelectedItems(String userName,
			String category) {
		if ((userName == null) || (category == null)) {
			return null;
		}
		String[] selectedItems = null;
		if (menuList == null) {
			init();
		}
		// A default category returns all of its items, while any other category returns only the
		// names stored under the category as a user or group attribute. Both lists are ordered by
		// sortSelectedItems.
		if (isDefault(category)) {
			selectedItems = menuList.getMenuItemNames(category);
			return menuList.sortSelectedItems(category, selectedItems);
		} else {
			selectedItems = UserManagerUtil.getUserAndGroupAttribute(userName,
					category);
			return menuList.sortSelectedItems(category, selectedItems);
		}
	}

	/**
	 * Check to see if the menu item is "default"
	 * 
	 * @param name
	 * @return true if it is, false otherwise
	 */
	public static boolean isDefault(String name) {
		if (menuList == null) {
			init();
		}
		return menuList.isDefault(name);
	}

	private static void init() {
		try {
			// Any exception is caught, so a failed load leaves menuList null and the next accessor
			// call tries again instead of failing here.
			menuList = new XML2Menu("menu.xml");
		} catch (Exception e) {
			// The logger is looked up from the application context only when loading fails, so a
			// successful load never touches the context.
			Logger logger = (Logger)UtilManager.getApplicationContext().getBean("Logger");
			if (logger.isErrorEnabled()) {
				logger.log("MenuBuilder", e);
			}
		}
	}
}
