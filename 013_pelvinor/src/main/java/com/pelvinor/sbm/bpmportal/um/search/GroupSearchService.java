/*
 * Looks up groups in the configured default realm and returns them as GroupSearchResult beans.
 * searchGroups first validates the search text through UMUtil and then picks a lookup by realm
 * type. A custom realm goes to searchCustomRealm, which yields names only. JDBC, LDAP and
 * LDAP-hybrid realms return row maps, which convertToGroupSearchResult turns into name and
 * description pairs. Any failure inside searchGroups is wrapped in a portal exception that carries
 * the search text and the exactMatch flag.
 */
package com.pelvinor.sbm.bpmportal.um.search;

import com.pelvinor.sbm.bpmportal.um.model.GroupSearchResult;
import com.pelvinor.sbm.bpmportal.um.util.UMUtil;
import com.pelvinor.sbm.bpmportal.util.PortalException;
import com.pelvinor.sbm.bpmportal.util.PortalUtil;
import com.pelvinor.sbm.util.SBMUtil;
import com.pelvinor.usermanager.LdapHybridRealm;
import com.zalrador.userManager.JDBCRealm;
import com.zalrador.userManager.LDAPRealm;
import com.zalrador.userManager.Realm;
import com.zalrador.userManager.UserManager;
import com.zalrador.userManager.util.UMConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

/*
 * Service class to search for groups
 */
@Service("groupSearchService")
public class GroupSearchService implements IGroupSearchService {

	@Override
	public List<GroupSearchResult> searchGroups(final String searchText, final boolean exactMatch, final boolean partialMatch) {
		// Starts as the raw text so the error below still reports a value if validation itself
		// throws.
		String searchStr = searchText;
		try {
			searchStr = UMUtil.getValidatedSearchText(searchText, exactMatch, partialMatch);
			
			// A failure while logging is rethrown and reaches the outer catch, so a logging error
			// also fails the search.
			try
			{
				if (PortalUtil.self().isDebugEnabled())
					PortalUtil.self().getLogger().debugKey("BM_PW18066", "UMController.searchGroups()", new Object[]{searchStr});
			}
			catch (Throwable t)
			{
				throw t;
			}
			// The custom-realm check runs first; when it holds, the JDBC, LDAP and hybrid branches
			// are never reached.
			if(UMConfig.self().isCustomRealm()){
				return searchCustomRealm(searchStr);
			}
			// Stays null when no realm type matches, and convertToGroupSearchResult then returns
			// an empty list.
			List<Map<String, Object>> logicalGroups = null;
			if (UMConfig.self().isJdbcRealm()) {
				// Each cast relies on the default realm's class matching the configured type; a
				// mismatch throws ClassCastException, which the catch wraps.
				JDBCRealm jdbcr = (JDBCRealm) UserManager.getDefaultRealm();
				logicalGroups = jdbcr.getGroupsByQuery(searchStr);
			} else if (UMConfig.self().isLdapRealm()) {
				LDAPRealm lr = (LDAPRealm) UserManager.getDefaultRealm();
				logicalGroups = lr.getGroupsByQuery(searchStr);
			} else if (UMConfig.self().isLdapHybridRealm()) {
				LdapHybridRealm lhr = (LdapHybridRealm) UserManager.getDefaultRealm();
				logicalGroups = lhr.getGroupsByQuery(searchStr);
			}
			return convertToGroupSearchResult(logicalGroups);
		} catch (final Throwable e) {
			throw PortalUtil.self().getExceptionService().createException(
					"BM_PW18060", "GroupSearchService.searchGroups()", new Object[] { searchStr, exactMatch }, e);
		}
	}
	
	/**
	 * A comma in the text splits it into several queries whose results are joined in order; for
	 * example, "a,b" queries "a" and then "b". Descriptions are set to empty strings because this
	 * path has names only.
	 */
	protected List<GroupSearchResult> searchCustomRealm(final String searchText){
		final Realm r = UserManager.getDefaultRealm();
		String groupNames[];
		String inputText = searchText;
		if(inputText.indexOf(",") == -1) {
			groupNames = r.getGroupNamesByQuery(inputText);
		} else{
			// Starts as an empty array so the first concatenation has something to join onto.
			groupNames = new String[0];
			final List<String> groupNamesToSearch = SBMUtil.convertToStringList(inputText, ",");
			for(final String groupNameToSearch: groupNamesToSearch) {
				groupNames = SBMUtil.concatArrays(groupNames, r.getGroupNamesByQuery(groupNameToSearch));
			}
		}
		final List<GroupSearchResult> groups = new ArrayList<GroupSearchResult>();
		for(final String groupName: groupNames){
			groups.add(new GroupSearchResult(groupName, ""));
		}
		return groups;
	}
	
	/* The method for conversion of the collection obtained from DB to custom type */
	protected List<GroupSearchResult> convertToGroupSearchResult(final List<Map<String, Object>> collection) {
		final List<GroupSearchResult> lugResults = new ArrayList<GroupSearchResult>();
		if (collection == null) {
			return lugResults;
		}
		for (final Map<String, Object> map : collection) {
			// The NAME and DESCRIPTION keys are read as they are, and a missing key leaves that
			// field null.
			lugResults.add(new GroupSearchResult((String) map.get("NAME"), (String) map
					.get("DESCRIPTION")));
		}
		return lugResults;
	}


}
