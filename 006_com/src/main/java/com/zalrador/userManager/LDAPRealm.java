/*
 * Answers realm lookups by searching an LDAP directory, opening a new JNDI context for each search
 * and closing it in finally. User and group ids come from the database tables through UserManager,
 * so a user or group found only in LDAP gets the id -1. Names used for exact lookups are fully
 * filter-escaped, while queries keep '*' as the LDAP wildcard. A search returns the requested
 * attributes of every matching entry under ldap.basedn, and names and value turn them into
 * strings. A group's members are read from its member DNs once, when getGroup builds the Group.
 */
package com.zalrador.userManager;

import com.pelvinor.common.SBM;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.LdapName;

/**
 * Realm over an LDAP directory (JNDI). UMACL settings: ldap.url, ldap.basedn, ldap.principal and
 * ldap.credentials (bind; anonymous when empty). Users are entries with uid, groups entries of
 * class groupOfNames with cn and member (DNs; a member's name is its first RDN value). Users and
 * groups are read-only: addUser returns false.
 */
public class LDAPRealm implements Realm {
  private static final String SETTINGS = "UMACL";

  public boolean addUser(String userName) {
    return false;
  }

  public User getUser(String userName) {
    // Only the existence of a matching entry is checked; the returned User keeps the name as
    // passed in, not as it is stored in the directory.
    if (userName == null || search("(uid=" + escape(userName) + ")", "uid").isEmpty())
      return null;
    long id = UserManager.getUserIDInDB(userName);
    return new User(id, userName);
  }

  public Group getGroup(String groupName) {
    if (groupName == null)
      return null;
    List<Attributes> found = search("(&(objectClass=groupOfNames)(cn=" + escape(groupName) + "))", "cn", "member");
    if (found.isEmpty())
      return null;
    // The member list is computed here and captured by the anonymous subclass, so getMemberNames()
    // never reads UMGROUPMEMBER; getMemberNames(String role) is not overridden and still queries
    // the database.
    final String[] members = memberNames(found.get(0).get("member"));
    return new Group(UserManager.getGroupIDInDB(groupName), groupName) {
      public String[] getMemberNames() {
        return members;
      }
    };
  }

  public String[] getGroupNamesByQuery(String query) {
    return names(search("(&(objectClass=groupOfNames)(cn=" + wildcard(query) + "))", "cn"), "cn");
  }

  public String[] getUserNamesByQuery(String query) {
    return names(search("(uid=" + wildcard(query) + ")", "uid"), "uid");
  }

  public String[] getUserNames(String attrName, String value) {
    // Only the value is escaped, and attrName goes into the filter as given; (uid=*) limits the
    // matches to entries that have a uid.
    return names(search("(&(uid=*)(" + attrName + "=" + wildcard(value) + "))", "uid"), "uid");
  }

  /** Groups matching the query, each as a map with NAME and DESCRIPTION (null when it has none). */
  public List<Map<String, Object>> getGroupsByQuery(String query) {
    List<Map<String, Object>> groups = new ArrayList<Map<String, Object>>();
    // An entry without a description gets null, because value maps a missing attribute to null.
    for (Attributes a : search("(&(objectClass=groupOfNames)(cn=" + wildcard(query) + "))", "cn", "description")) {
      Map<String, Object> group = new HashMap<String, Object>();
      group.put("NAME", value(a.get("cn")));
      group.put("DESCRIPTION", value(a.get("description")));
      groups.add(group);
    }
    return groups;
  }

  private static List<Attributes> search(String filter, String... attrs) {
    Hashtable<String, String> env = new Hashtable<String, String>();
    env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
    // The settings are read again on every search, so the URL, bind and base DN come from
    // SBM.getParameter at the time of each call.
    env.put(Context.PROVIDER_URL, SBM.getParameter(SETTINGS, "ldap.url"));
    String principal = SBM.getParameter(SETTINGS, "ldap.principal");
    if (principal != null && principal.length() > 0) {
      env.put(Context.SECURITY_PRINCIPAL, principal);
      // String.valueOf turns a missing credential into the text "null" rather than leaving it
      // unset.
      env.put(Context.SECURITY_CREDENTIALS, String.valueOf(SBM.getParameter(SETTINGS, "ldap.credentials")));
    }
    DirContext ctx = null;
    try {
      ctx = new InitialDirContext(env);
      SearchControls sc = new SearchControls();
      // SUBTREE_SCOPE searches the base entry and everything below it.
      sc.setSearchScope(SearchControls.SUBTREE_SCOPE);
      sc.setReturningAttributes(attrs);
      List<Attributes> found = new ArrayList<Attributes>();
      NamingEnumeration<SearchResult> results = ctx.search(SBM.getParameter(SETTINGS, "ldap.basedn"), filter, sc);
      // The enumeration is read to the end before returning, because the context is closed in
      // finally; a NamingException met during the reading becomes a RuntimeException that carries
      // the filter.
      while (results.hasMore())
        found.add(results.next().getAttributes());
      return found;
    } catch (NamingException e) {
      throw new RuntimeException("LDAPRealm: search failed <" + filter + ">", e);
    } finally {
      // Errors on close are ignored, so they cannot replace the result or the exception being
      // thrown.
      try {
        if (ctx != null)
          ctx.close();
      } catch (NamingException e) {
      }
    }
  }

  private static String[] names(List<Attributes> found, String attr) {
    String[] names = new String[found.size()];
    for (int i = 0; i < names.length; i++)
      names[i] = value(found.get(i).get(attr));
    return names;
  }

  private static String value(Attribute a) {
    try {
      // Only the first value of a multi-valued attribute is returned.
      return a == null ? null : String.valueOf(a.get());
    } catch (NamingException e) {
      throw new RuntimeException(e);
    }
  }

  private static String[] memberNames(Attribute members) {
    List<String> names = new ArrayList<String>();
    try {
      for (int i = 0; members != null && i < members.size(); i++) {
        LdapName dn = new LdapName(String.valueOf(members.get(i)));
        // LdapName indexes RDNs from right to left, so index size()-1 is the leftmost one:
        // "cn=bob,ou=people,dc=ex" has size 3, getRdn(2) is cn=bob, and the name is "bob".
        names.add(String.valueOf(dn.getRdn(dn.size() - 1).getValue()));
      }
    } catch (NamingException e) {
      throw new RuntimeException(e);
    }
    return names.toArray(new String[names.size()]);
  }

  /** Escapes the filter characters of a name; '*' is escaped too. */
  private static String escape(String s) {
    StringBuilder b = new StringBuilder();
    for (char c : s.toCharArray())
      b.append(c == '\\' || c == '*' || c == '(' || c == ')' || c == '\0' ? String.format("\\%02x", (int) c) : String.valueOf(c));
    return b.toString();
  }

  /** Escapes the filter characters of a query but keeps '*' as the wildcard. */
  private static String wildcard(String query) {
    // The limit -1 keeps empty parts, so leading and trailing stars survive: "*ad*" splits into
    // "", "ad" and "", and joins back as "*ad*" after each part is escaped.
    String[] parts = query.split("\\*", -1);
    for (int i = 0; i < parts.length; i++)
      parts[i] = escape(parts[i]);
    return String.join("*", parts);
  }
}
