/*
 * Maps fully qualified Java type names to icons loaded from an icons folder beside this class on
 * the classpath. The static table lists types and file names in pairs. The static initializer
 * loads each file once into a shared Hashtable, and getIconFor looks names up there, falling back
 * to the "default" entry for unknown or null types.
 */
package com.pelvinor.sbm.adapters.framework;

import java.net.URL;
import java.util.Hashtable;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class TypeIconFinder {

	private static final String DEFAULT_TYPE = "default";
	
	/**
	 * Even indexes hold a type name and the next index its image file; the static loop depends on
	 * this pairing.
	 */
	private static final String[] types = {
		"java.lang.String", 		"string.png",
		"java.lang.Long", 			"number.png",
		"java.lang.Integer", 		"number.png",
		"java.lang.Double", 		"number.png",
		"java.lang.Float", 			"number.png",
		"java.math.BigDecimal", 	"number.png",
		"java.sql.Timestamp", 		"date.png",
		"java.lang.Boolean", 		"boolean.png",
		"java.lang.Object",			"undef.png",
		"java.util.List",			"list.png",
		"java.util.Vector",			"list.png",
		"java.util.Hashtable",		"map.png",
		"java.util.HashMap",		"map.png",
		
		DEFAULT_TYPE, 				"undef.png"
	};
	
	private static Hashtable icons = new Hashtable();
	
	static{
		for (int i = 0; i < types.length; i+=2){
			icons.put(types[i], getIconByName(types[i+1]));
		}
	}
	
	// Return an Icon based on a fully qualified type name
	public static Icon getIconFor(String typeName){
		Icon ret = null;
		
		if (typeName != null){
			ret = (Icon)icons.get(typeName);
		}
		
		if (ret == null){
			// return the default icon
			ret = (Icon)icons.get(DEFAULT_TYPE);
		}
		
		if (ret == null){
			// Return an empty icon if the default image is not in the icons directory
			return new ImageIcon();
		}
		
		return ret;
	}
	
	/**
	 * Resolves "icons/"+name relative to this class's package; a missing file falls back to
	 * icons/default.png, then to an empty ImageIcon, so the result is never null.
	 */
	public static Icon getIconByName(String name){
		URL iconURL = TypeIconFinder.class.getResource("icons/" + name);
		
		if (iconURL != null){
			return new ImageIcon(iconURL);
		}
		
		URL rUrl = TypeIconFinder.class.getResource("icons/" + "default.png"); 
		
		if (rUrl != null){
			return new ImageIcon(rUrl);
		}
		
		return new ImageIcon();
	}
}
