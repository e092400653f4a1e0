/*
 * Expands a file pattern that may hold '*' wildcards into the matching file paths. get_filenames
 * splits the pattern into a directory part and a name part. It lists that directory through
 * SimpleFilenameFilter and puts the directory string in front of each match.
 */
package com.pelvinor.sbm.bizpulse.compiler.tool;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Vector;

public class FileLister {

    public FileLister(String rule_bp_dir) {
	this.rule_bp_dir = rule_bp_dir;
    }

    String rule_bp_dir;

    private String get_dir(String filename) {
	// A backslash wins over a slash; a slash is looked for only when the name has no backslash.
	int slash = filename.lastIndexOf('\\');
	if (slash < 0) {
	    slash = filename.lastIndexOf('/');
	}
	if (slash >= 0) {
	    String d = filename.substring(0, slash + 1);
	    // A "file:/" or "file:\" prefix (6 characters) is stripped, e.g. "file:/d/rules/a*.bp"
	    // gives directory "d\rules\".
	    int f = d.indexOf("file:/");
	    if (f < 0) {
		f = d.indexOf("file:\\");
	    }
	    if (f >= 0) {
		d = d.substring(f + 6);
	    }
	    return d.replace('/', '\\');
	}
	else {
	    // A bare name uses rule_bp_dir as given; get_filenames adds no separator, so matches are
	    // joined to it directly.
	    return rule_bp_dir;
	}
    }

    private String get_name(String filename) {
	int slash = filename.lastIndexOf('\\');
	if (slash < 0) {
	    slash = filename.lastIndexOf('/');
	}
	if (slash >= 0) {
	    return filename.substring(slash + 1);
	}
	else {
	    return filename;
	}
    }

    public String[] get_filenames(String filename) {
	String d = get_dir(filename);
	String n = get_name(filename);
	File f = new File(d);
	SimpleFilenameFilter filter = new SimpleFilenameFilter(n);
	String[] t = f.list(filter);
	// File.list returns null when the directory does not exist or cannot be read, and that becomes
	// an empty array.
	if (t == null) {
	    return new String[0];
	}
	else {
	    for (int i = 0; i < t.length; i++) {
		t[i] = d + t[i];
	    }
	    return t;
	}
     }

    /**
     * SimpleFilenameFilter: filter out * using simple string matching
     */

    private static class SimpleFilenameFilter 
        implements FilenameFilter {

	private String[] keys;

	/**
	 * Splits the pattern into literals and "*" tokens, e.g. "a*b*" becomes ["a", "*", "b", "*"].
	 */
	public SimpleFilenameFilter(String filter) {
	    Vector t = new Vector();
	    int n = 0, q;
	    while ((q = filter.indexOf('*', n)) >= 0) {
		if (q > n) {
		    t.addElement(filter.substring(n, q));
		}
		t.addElement("*");
		n = q + 1;
	    }
	    if (n < filter.length()) {
		t.addElement(filter.substring(n));
	    }
	    keys = new String[t.size()];
	    t.copyInto(keys);
	}

	/**
	 * Literals are matched left to right: after a "*" the first later occurrence is taken,
	 * otherwise the literal must start exactly at p. "a*b" against "axbyb" finds "b" at 2, leaves
	 * p at 3 and fails, because there is no backtracking.
	 */
	public boolean accept(File f, String fn) {
	    int p = 0, q;
	    boolean x = false;
	    for (int i = 0; i < keys.length; i++) {
		if (keys[i].equals("*")) {
		    x = true;
		}
		else if ((q = fn.indexOf(keys[i], p)) < 0) {
		    return false;
		}
		else {
		    if (x) {
			x = false;
			p = q + keys[i].length();
		    }
		    else {
			if (q == p) {
			    p = q + keys[i].length();
			}
			else {
			    return false;
			}
		    }
		}
	    }
	    // The name is accepted if the last token was "*" or every character was used; an empty
	    // pattern accepts only an empty name.
	    return x || (p == fn.length());
	}
    }
}
