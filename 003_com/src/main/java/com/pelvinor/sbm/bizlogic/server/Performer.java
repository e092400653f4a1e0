/*
 * Represents an assignee by a name and an int kind (invalid, user, group, email or queue),
 * optionally carrying a User or Group object. Equality and hashCode use the pair of name and kind
 * only. The static helpers scan raw lists, so every element must be a Performer for the casts, and
 * they return results without changing the input list.
 */
package com.pelvinor.sbm.bizlogic.server;

import com.zalrador.userManager.Group;
import com.zalrador.userManager.User;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.Vector;

public class Performer implements Serializable {

    static final long serialVersionUID = -1418904600248474065L;

    /**
     * The kind codes are plain ints, and setType accepts any value; any other value makes every
     * isX check return false.
     */
    public static final int INVALID_USER = -1;
    public static final int USER = 1;
    public static final int GROUP = 2;
    public static final int EMAIL = 3;
    public static final int QUEUE = 4;
    private final String name;
    private int type;
    private String suffix;

    private User user;
    private Group group;

    /**
     * suffix starts equal to name and changes only through setSuffix, while name is final.
     */
    public Performer(String name, int type) {
        this.name = name;
        this.suffix = name;
        this.type = type;
    }

    public Performer(String name, User userObject) {
        this(name, USER);
        this.user = userObject;
    }

    /**
     * Get user object associated with Performer
     *
     * @return user object
     */
    public User getUser() {
        return user;
    }

    /**
     * setGroup sets Group object associated with Performer
     */
    public void setGroup(Group grpObj) {
        this.group = grpObj;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public String getSuffix() {
        return suffix;
    }

    public String getName() {
        return name;
    }

    public boolean isInvalid() {
        return type == INVALID_USER;
    }

    public boolean isUser() {
        return type == USER;
    }

    public boolean isGroup() {
        return type == GROUP;
    }

    public boolean isQueue() {
        return type == QUEUE;
    }

    public boolean isEmail() {
        return type == EMAIL;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * "sales" as USER differs from "sales" as GROUP, and user, group and suffix are ignored. Since
     * setType changes a value that feeds hashCode, a Performer's kind should not change while it
     * is a key in a hash-based collection.
     */
    @Override
    public boolean equals(Object perf) {
        if (perf == null || !(perf instanceof Performer)) {
            return false;
        }
        Performer performer = (Performer) perf;
        if (performer.getName() == null || !performer.getName().equals(name) || performer.getType() != type) {
            return false;
        }
        return true;
    }
    
    
	@Override
	public int hashCode() {
		return Objects.hash(getName(), getType());
	}

	@Override
	public String toString() {
        return name;
    }

    /**
     * A null list gives false but an empty list gives true, since no element disproves it. For [a
     * INVALID_USER, b USER] the scan stops at b and returns false.
     */
    public static boolean areAllInvalid(List perfs) {

        if (perfs == null) {
            return false;
        }

        for (int ix = 0 ; ix < perfs.size() ; ix++) {
            Performer perf = (Performer) perfs.get(ix);
            if (!perf.isInvalid()) {
                return false;
            }
        }

        return true;

    }

    /**
     * Stops at the first queue performer; a null or empty list gives false.
     */
    public static boolean hasQueue(List perfs) {

        if (perfs == null) {
            return false;
        }

        for (int ix = 0 ; ix < perfs.size() ; ix++) {
            Performer perf = (Performer) perfs.get(ix);
            if (perf.isQueue()) {
                return true;
            }
        }

        return false;

    }

    public static List getPerformerNames(List perfs) {

        if (perfs == null) {
            return null;
        }

        List perfNames = new Vector();

        for (int ix = 0 ; ix < perfs.size() ; ix++) {
            String name = ((Performer) perfs.get(ix)).getName();
            perfNames.add(name);
        }

        return perfNames;
    }

    /**
     * Keeps names of every non-invalid Performer in list order, so [a INVALID_USER, b USER, c
     * GROUP] gives [b, c], and getInvalidPerformerNames gives [a].
     */
    public static List getValidPerformerNames(List perfs) {

        if (perfs == null) {
            return null;
        }

        List validPerfs = new Vector();

        for (int ix = 0 ; ix < perfs.size() ; ix++) {
            Performer perf = (Performer) perfs.get(ix);
            if (!perf.isInvalid()) {
                validPerfs.add(perf.getName());
            }
        }

        return validPerfs;
    }

    public static List getInvalidPerformerNames(List perfs) {

        if (perfs == null) {
            return null;
        }

        List invalidPerfs = new Vector();

        for (int ix = 0 ; ix < perfs.size() ; ix++) {
            Performer perf = (Performer) perfs.get(ix);
            if (perf.isInvalid()) {
                invalidPerfs.add(perf.getName());
            }
        }

        return invalidPerfs;
    }

    /**
     * Applies the same filter as getValidPerformerNames but keeps the Performer objects, so their
     * user, suffix and kind stay available.
     */
    public static List getValidPerformers(List perfs) {
        if (perfs == null) {
            return null;
        }

        List validPerfs = new Vector();

        for (int ix = 0 ; ix < perfs.size() ; ix++) {
            Performer perf = (Performer) perfs.get(ix);
            if (!perf.isInvalid()) {
                validPerfs.add(perf);
            }
        }

        return validPerfs;
    }

    public static List getInvalidPerformers(List perfs) {
        if (perfs == null) {
            return null;
        }

        List invalidPerfs = new Vector();

        for (int ix = 0 ; ix < perfs.size() ; ix++) {
            Performer perf = (Performer) perfs.get(ix);
            if (perf.isInvalid()) {
                invalidPerfs.add(perf);
            }
        }

        return invalidPerfs;
    }

    /**
     * target is matched against each Performer's name, so it must hold name strings rather than
     * Performers. Source [u1 USER, sales GROUP] with target {"sales"} yields a new [u1]. If either
     * argument is null, source itself is returned.
     */
    public static List removeAll(List source, Collection target) {

        if (source == null || target == null) {
            return source;
        }

        List perfs = new Vector();

        for (int ix = 0 ; ix < source.size() ; ix++) {
            Performer perf = (Performer) source.get(ix);
            String name = perf.getName();
            if (!target.contains(name)) {
                perfs.add(perf);
            }
        }

        return perfs;
    }
}
