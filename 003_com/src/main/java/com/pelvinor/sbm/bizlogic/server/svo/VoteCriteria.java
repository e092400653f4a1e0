package com.pelvinor.sbm.bizlogic.server.svo;

import com.pelvinor.sbm.bizlogic.util.BLConstants;
import com.pelvinor.sbm.bizlogic.util.BizLogicClientException;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * This class specifies the vote criteria for a workstep/artifact, like
 * <li>expected number of votes
 * <li>percentage number of votes
 * <li>type of votes
 * <li>majority vote flag
 * <li>all the vote choices specified
 * <li>data-field name for obtaining the majority choice
 * 
 */

public class VoteCriteria implements Serializable {
	static final long serialVersionUID = -8749756234558009112L;
	
	private HashMap attributes = null;
  public static final String PROCESSTEMPLATEID = BLConstants.single().PROCESSTEMPLATEID; 
  public static final String WORKSTEPID = BLConstants.single().WORKSTEPID; 
  
  /** Type of Votes. * */
  public static final String TYPE = "TYPE"; 

  /** Expected Count of Votes. * */
  public static final String EXPECTED_COUNT = "EXPECTED_COUNT"; 

  /** Data-Slot Name for holding the majority vote. * */
  public static final String MAJORITYDS = "MAJORITYDS";

  /** Data-Slot Type for holding the majority vote. * */
  public static final String MAJORITYDS_TYPE = "MAJORITYDS_TYPE";

  /** Data-Slot Name for holding the result of the vote. * */
  public static final String RESULTDS = "RESULTDS";

  /** List of specified vote choices. Usually specified for numeric type of votes. * */
  public static final String CHOICES = "CHOICES";

  public static final String MAPPEDCHOICES = "MAPPEDCHOICES";

  private static final String DELIM = ",";

  /**
   * The map is kept by reference, not copied, so later changes by the caller show through every
   * getter. A null map is rejected.
   */
  public VoteCriteria(HashMap attrs) throws BizLogicClientException {
    if (attrs == null) {
    	throw new BizLogicClientException("BizLogic_ERR_6022","VoteCriteria.<init>");
    }
    this.attributes = attrs;
  }

  public HashMap getAttributes() {
    return this.attributes;
  }

  /**
   * True only for a non-null, non-empty CHOICES list.
   */
  public boolean hasVoteChoices() {
    if (getChoices() == null || getChoices().isEmpty())
      return false;
    return true;
  }

  /**
   * Returns an expected number of votes.
   * 
   * @return an expected number of votes
   */
  public int getExpectedCount() {
    // EXPECTED_COUNT must be an Integer. If it is missing, unboxing throws NullPointerException;
    // any other type throws ClassCastException.
    return ((Integer) attributes.get(EXPECTED_COUNT)).intValue();
  }

  /**
   * Checks the type of Votes.
   * 
   * @return int - the type of votes.
   */
  public int getVoteType() {
    // TYPE must be an Integer, under the same rules as EXPECTED_COUNT.
    return ((Integer) attributes.get(TYPE)).intValue();
  }

  public String getStringVoteType() {
    // Any type other than PERCENTAGE_TYPE_INT is reported as NUMERIC.
    if (isPercentage()) {
      return BLConstants.single().PERCENTAGE;
    }
    return BLConstants.single().NUMERIC;
  }

  public boolean isPercentage() {
    int voteType = getVoteType();
    if (voteType == BLConstants.single().PERCENTAGE_TYPE_INT) {
      return true;
    }
    return false;
  }

  /**
   * Get the majority vote (results) data-field name.
   * 
   * @return String - majority vote data-field name.
   */
  public String getMajorityDataSlotName() {
    return (String) this.attributes.get(MAJORITYDS);
  }
  
  public String getMajorityDataSlotType() {
	    return (String) this.attributes.get(MAJORITYDS_TYPE);
	  }
  /**
   * Get the result vote (results) data-field name.
   * 
   * @return String - result vote data-field name.
   */
  public String getResultDataSlotName() {
    return (String) this.attributes.get(RESULTDS);
  }

  /**
   * This method returns a list of choices, if any is specified in the vote criteria.
   * 
   * @return List - list of choices
   * 
   */
  public List getChoices() {
    return (List) this.attributes.get(CHOICES);
  }

  /**
   * This method returns a String representation of all the choices specified in the vote criteria, delimited with
   * com.pelvinor.sbm.bizlogic.server.svo.VoteCriteria.DELIM character.
   * 
   * @return String - Delimited String of all the vote choices
   * 
   */
  public String getStringChoices() {
    List choices = getChoices();
    // With no choices this returns null, not an empty string.
    if (choices == null || choices.isEmpty())
      return null;
    StringBuilder str = new StringBuilder(50);
    // Example: choices [1, 2, 3] give "1,2,3", with no trailing delimiter.
    for (int ix = 0; ix < choices.size(); ix++) {
      str.append(choices.get(ix).toString());
      if (ix < (choices.size() - 1))
        str.append(DELIM);
    }

    return str.toString();
  }

  /**
   * Check, if the vote choices are mapped
   * 
   * @return boolean - true, if choices are mapped
   */
  public boolean isMappedChoices() {
    // MAPPEDCHOICES must be a Boolean; if it is missing, this throws NullPointerException.
    return ((Boolean) this.attributes.get(MAPPEDCHOICES)).booleanValue();
  }
}
