package com.pelvinor.sbm.adapters.framework;

/** RepositoryExceptions are thrown by most of the Repository methods.
 */

public class RepositoryException extends Exception {
    public static final long serialVersionUID = 1l;
    public RepositoryException() { super(); }
    public RepositoryException(String s) { super(s); }
}
