package com.tonbeller.jpivot.olap.model;

/* Stand-in for JPivot (com.tonbeller.jpivot), which no registry serves: only the members the analysis module (008) calls. */
public interface Position {
    Member[] getMembers();
}
