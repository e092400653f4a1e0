package com.pelvinor.sbm.bpmportal.um.search;

import com.pelvinor.sbm.bpmportal.um.model.GroupSearchResult;

import java.util.List;

/*
 * Contains methods related to search of the groups
 *
 */
public interface IGroupSearchService {

	/**
	 * Searches for groups matching the given text.
	 * If exact search is REQUIRED then exactMatch needs to be passed value as true.
	 *
	 * @param searchText - text to match for
	 * @param exactMatch - true or false depending on whether the search would be exact search or not
	 * @param partialMatch - true or false depending on whether the search would be partial search or not
	 * 
	 * @return the group search results
	 */
	List<GroupSearchResult> searchGroups(final String searchText, final boolean exactMatch, final boolean partialMatch);

}
