package com.pelvinor.sbm.bizlogic.server.svo;

import com.pelvinor.sbm.bizlogic.util.BLConstants;
import com.pelvinor.sbm.bizlogic.util.BizLogicClientException;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This class caters to handling the vote results. Vote result contains (as attributes/information),
 * <li>the process instance ID,
 * <li>the workstep ID
 * <li>a vote criteria
 * <li>and, a map of vote details, containing 
 * <ul type="disc">
 * <li>the expected number of votes
 * <li>the total number of votes
 * <li>and, users along with values
 *
 */
public class VoteResult implements Serializable {
	static final long serialVersionUID =  7523387728271931576L;
	private HashMap attributes = null;
	private VoteCriteria voteCriteria = null;
	private HashMap voteDetails = null;
	private HashMap validVotes = new HashMap();
	private HashMap invalidVotes = new HashMap();
	private HashMap votes = null;
	private Object majorityChoice = null;
	private int majorityChoiceCount = -1;

	/**
	 * Default Constructor of VoteResult.
	 */
	public VoteResult() {
		// Leaves attributes, criteria, details and votes null, so their getters throw
		// BizLogicClientException, while the valid and invalid maps stay empty.
		this(null);
	}

	VoteResult(HashMap attrs) {
		if (attrs != null) {
			this.attributes = attrs;
			this.voteDetails = (HashMap) this.attributes.get(BLConstants
					.single().VOTEDETAILS);
			this.voteCriteria = (VoteCriteria) this.attributes
					.get(BLConstants.single().VOTECRITERIA);
			// VOTEDETAILS must be present, or this throws NullPointerException.
			this.votes = (HashMap) this.voteDetails.get(BLConstants.single().VOTES);
			try {
				// Must run after the fields above are set, because it reads the criteria and
				// votes. The checked exception is wrapped because the constructor declares none.
				analyzeVotes();
			} catch (BizLogicClientException bex) {
				throw new RuntimeException("Error in VoteResult.<init>", bex);
			}
		}
	}

	/**
	 * Gets a VoteResult Attributes.
	 * 
	 * @return HashMap - VoteResult Attributes.
	 */
	public HashMap getAttributes() throws BizLogicClientException {
		if (this.attributes == null)
			throw new BizLogicClientException("BizLogic_ERR_6023","VoteResult.getAttributes");
		return this.attributes;
	}
	
	private HashMap getVoteDetails() throws BizLogicClientException {
		if (this.voteDetails == null)
			throw new BizLogicClientException("BizLogic_ERR_6023","VoteResult.getVoteDetails");
		return this.voteDetails;
	}
	
	/**
	 * Gets VoteCriteria.
	 * 
	 * @return VoteCriteria.
	 * @see {@link com.pelvinor.sbm.bizlogic.server.svo.VoteCriteria VoteCriteria}
	 */
	public VoteCriteria getVoteCriteria() throws BizLogicClientException {
		if (this.voteCriteria == null)
			throw new BizLogicClientException("BizLogic_ERR_6023","VoteResult.getVoteCriteria");
		return this.voteCriteria;
	}
	
	/**
	 * Gets ProcessInstance ID.
	 * 
	 * @return long - ProcessInstance ID.
	 * @throws BizLogicClientException
	 */
	public long getProcessInstanceID() throws BizLogicClientException {
		HashMap attributes = getAttributes();
		Long pidObj = (Long)attributes.get(BLConstants.single().PROCESSINSTANCEID);
		// A missing ID is reported as -1.
		if (pidObj != null)
			return pidObj.longValue();
		else
			return -1;
	}
	
	/**
	 * Gets Workstep ID.
	 * 
	 * @return long - Workstep ID.
	 * @throws BizLogicClientException
	 */
	public long getWorkstepID() throws BizLogicClientException {
		HashMap attributes = getAttributes();
		Long wsidObj = (Long)attributes.get(BLConstants.single().WORKSTEPID);
		if (wsidObj != null)
			return wsidObj.longValue();
		else
			return -1;
	}

	private void analyzeVotes() throws BizLogicClientException {
		List voteChoices = getChoices();
		// With no votes, the valid and invalid maps stay empty.
		if (this.votes == null)
			return;
		Object dsValue = null;
		// Example: choices [A, B] and votes {u1=A, u2=C, u3=null} give valid {u1=A} and invalid
		// {u2=C, u3=null}.
		if (voteChoices != null) {
			validVotes = new HashMap();
			invalidVotes = new HashMap();
			for (Iterator it = votes.keySet().iterator(); it.hasNext();) {
				String user = (String) it.next();
				if (voteCriteria.isMappedChoices() && BLConstants.single().MAPPED_CHOICES.equals(user))
					continue;
				dsValue = votes.get(user);
				if (dsValue == null || !voteChoices.contains(dsValue))
					invalidVotes.put(user, dsValue);
				else
					validVotes.put(user, dsValue);
			}
		} else
			validVotes = votes;
	}
	/**
	 * Gets the Expected Vote Count.
	 * 
	 * @return int - Number of expected votes.
	 */
	public int getExpectedCount() throws BizLogicClientException {
		HashMap voteDetails = getVoteDetails();
		Integer expCnt = (Integer)voteDetails.get(BLConstants.single().EXPECTED_COUNT);
		if (expCnt == null)
			return -1;
		return expCnt.intValue();
	}
	
	/**
	 * Gets Total Vote Count.
	 * 
	 * @return int - Total number of votes.
	 */
	public int getTotalCount() throws BizLogicClientException {
		HashMap voteDetails = getVoteDetails();
		Integer totCnt = (Integer)voteDetails.get(BLConstants.single().TOTAL_COUNT);
		if (totCnt == null)
			return -1;
		return totCnt.intValue();
	}
	
	/**
	 * Gets Actual Vote Count.
	 * 
	 * @return int - Actual number of Vote Count.
	 */
	public int getActualCount() throws BizLogicClientException {
		// Counts every user's entry in votes, invalid ones included.
		Map votes = getVotes();
		if (getVoteCriteria().isMappedChoices() && votes.containsKey(BLConstants.single().MAPPED_CHOICES))
			return votes.size() - 1;
		return votes.size();
	}
	
	/**
	 * Returns valid votes based on the vote choices specified.
	 * 
	 * @return Map - Valid vote choices.
	 */
	public Map getValidVotes() {
		return validVotes;
	}
	
	/**
	 * Returns vote value for a particular choice.
	 * 
	 * @param choice
	 * @return Map
	 * @throws BizLogicClientException
	 */
	public Map getValidVotes(Object choice) throws BizLogicClientException {
		List voteChoices = getChoices();
		HashMap valVotes = new HashMap();
		// A choice outside the list gives an empty map. With no list, any choice is matched, but a
		// null choice never matches a vote.
		if (voteChoices != null && !voteChoices.contains(choice))
			return valVotes;
		if (validVotes != null) {
			for (Iterator it = validVotes.entrySet().iterator(); it.hasNext();) {
				Map.Entry me = (Map.Entry) it.next();
				String user = (String) me.getKey();
				Object dsValue = me.getValue();
				if (dsValue != null && dsValue.equals(choice)) {
					valVotes.put(user, dsValue);
				}
			}
		}
		return valVotes;
	}
	
	/**
	 * Returns invalid votes based on the vote choices specified.
	 * 
	 * @return Map - Invalid vote choices.
	 */
	public Map getInvalidVotes() {
		return this.invalidVotes;
	}

	/**
	 * Gets the votes.
	 * 
	 * @return Map - Votes by user.
	 * @throws BizLogicClientException 
	 */
	public Map getVotes() throws BizLogicClientException {
		if (this.votes == null)
			throw new BizLogicClientException("BizLogic_ERR_6023","VoteResult.getVotes");
		return this.votes;
	}
	
	/**
	 * Gets Vote in Percentage.
	 * 
	 * @return double - Vote in Percentage.
	 * @throws BizLogicClientException 
	 */
	public double getVotePercentage() throws BizLogicClientException {
		int voteCount = getActualCount();
		// Example: 3 votes out of a total of 4 give 75.0. A missing total (-1) gives a negative
		// value, and a total of 0 gives Infinity, or NaN when there are no votes.
		return ((double)(100 * voteCount)) / getTotalCount();
	}

	private void findMajorityChoice() throws BizLogicClientException {
		Map choiceMap = getVoteCountByChoices();
		if (choiceMap == null || choiceMap.isEmpty())
			return;
		Object obj = null;
		int value = -1;
		Map percMap = new HashMap();
		for (Iterator it = choiceMap.entrySet().iterator(); it.hasNext();) {
			Map.Entry me = (Map.Entry) it.next();
			obj = me.getKey();
			value = ((Integer) me.getValue()).intValue();
			// Strict comparison, so on a tie the winner is whichever tied choice the HashMap
			// iterates first, not the first in list order. Starting from -1 lets a choice with 0
			// votes win.
			if (value > this.majorityChoiceCount) {
				this.majorityChoice = obj;
				this.majorityChoiceCount = value;
			}
		}
	}

	/**
	 * Returns Majority Choice.
	 * 
	 * @return Object - Majority Choice.
	 */
	public Object getMajorityChoice() {
		// Computed on the first call and cached once non-null. Any failure is swallowed and null
		// is returned, so a later call tries again.
		if (this.majorityChoice == null)
			try {
				findMajorityChoice();
			} catch (Throwable thr) {
				// Now, we come to this block only, when some exception occurred
				// in findMajorityChoice
			}
		return this.majorityChoice;
	}

	/**
	 * Returns Majority vote count.
	 * 
	 * @return int - Majority vote count.
	 */
	public int getMajorityChoiceCount() {
		// Stays -1 until getMajorityChoice has found a majority; this method does not trigger that
		// search.
		return this.majorityChoiceCount;
	}

	/**
	 * Returns Majority Vote Data slot value.
	 * 
	 * @return Map - Majority Vote Data slot.
	 * @throws BizLogicClientException
	 */
	public Map getMajorityVotes() throws BizLogicClientException {
		// When there is no majority, this looks up a null choice, which yields an empty map.
		return getValidVotes(getMajorityChoice());
	}

	/**
	 * Returns List of vote choices.
	 * 
	 * @return List - Vote choices.
	 */
	public List getChoices() throws BizLogicClientException {
		List choiceList = null;
		VoteCriteria vc = getVoteCriteria();
		// With mapped choices, the list is read from the votes map under MAPPED_CHOICES, so
		// missing votes throw BizLogicClientException.
		if (vc.isMappedChoices()) {
			Map votes = getVotes();
			choiceList = (List) votes.get(BLConstants.single().MAPPED_CHOICES);
		} else {
			choiceList = vc.getChoices();
		}
		return choiceList;
	}

	/**
	 * Returns vote count by choices.
	 * 
	 * @return Map - Vote count by choices.
	 */
	public Map getVoteCountByChoices() throws BizLogicClientException {
		HashMap choiceMap = new HashMap();
		List voteChoices = getChoices();
		if (voteChoices == null || voteChoices.isEmpty())
			return choiceMap;
		Integer val = null;
		for (int ix = 0; ix < voteChoices.size(); ix++) {
			// Counts the valid votes equal to each choice; a choice with no votes maps to 0.
			val = Integer.valueOf(getValidVotes(voteChoices.get(ix)).size());
			choiceMap.put(voteChoices.get(ix), val);
		}
		return choiceMap;
	}

}
