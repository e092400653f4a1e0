package com.pelvinor.sbm.bizlogic.server;

import com.pelvinor.sbm.bizlogic.server.svo.Decimal;
import com.pelvinor.sbm.bizlogic.server.svo.VoteCriteria;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;

import java.util.HashMap;
import java.util.List;

/*
 * WFVoteWS is a class which represents vote supported Workstep objects.
 */
public class WFVoteWS extends WFAtomicWS {
	static final long serialVersionUID = -4444236305439376510L;
	private VoteCriteria voteCriteria;
	private boolean mapVoteResultDS;

	/**
	 * To create Vote Workstep of specified type.
	 * @param stype the type of the Vote Workstep
	 * @param wsName name of the Workstep
	 * @param assignees  comma separated list of assignees
	 * @param isAssignedToGroup assigned to group if true and to users if false
	 * @param graphops passed on to the atomic workstep
	 */
	public WFVoteWS(int stype, String wsName, String assignees, boolean isAssignedToGroup,String graphops) {
		super(stype, wsName, assignees, isAssignedToGroup, graphops);
		voteCriteria = null;
		mapVoteResultDS = false;
	}

	/**
	 * Most getters below dereference this criteria without a null check, so until it is set they
	 * throw NullPointerException; validate() reports a missing criteria as BizLogic_ERR_6018
	 * instead.
	 */
	void setVoteCriteria(VoteCriteria voteCrit) {
        this.voteCriteria = voteCrit;
    }
    
	/**
     * Returns the vote criteria details of this workstep
     */
    public VoteCriteria getVoteCriteria() {
        return voteCriteria;
    }

    /**
     * number of votes required for this Vote workstep, this could be
     * expected count or percentage of members of assignee list
     */
    public int getVoteCount() {
    	return voteCriteria.getExpectedCount();
    }

    /**
     * returns vote count type
     */
    public int getVoteCountType() {
    	return voteCriteria.getVoteType();
    }

    /**
     * returns true if the vote count is percentage based
     */
    public boolean isPercentageVoteCount() {
    	return ((getVoteCountType() == 2) ? true : false);
    }

    /**
     * returns majority dataslot name which would have the winning choice.
     */
    public String getMajorityDSName() {
    	return voteCriteria.getMajorityDataSlotName();
    }

    /**
     * returns result dataslot name which would have the vote result object reference.
     */
    public String getVoteResultDSName() {
    	return voteCriteria.getResultDataSlotName();
    }

    /**
     * returns the list of choices for this voting. Choices would be of the same type of majority dataslot.
     */
    public List getVoteChoices() {
    	return voteCriteria.getChoices();
    }

    /**
     * returns the mapped choice dataslot name, if it is referred for this voting otherwise null
     */
    public String getMappedChoiceDSName() {
    	// With mapped choices the only list entry is the name of a list dataslot, not a choice
    	// value.
    	if (voteCriteria.isMappedChoices()) {
    		return (String) getVoteChoices().get(0);
    	} else {
    		return null;
    	}
    }

	@Override
	public boolean validate() {
		if (voteCriteria==null) {
			throw new BizLogicException("BizLogic_ERR_6018", "WFVoteWS.validate()",
				                            new Object[] {getProcessName(), getName()});
		}
		// Vote criteria are checked before the atomic workstep checks, so vote errors are reported
		// first.
		validateVoteCriteria();
        super.validate();

		return true;
	}

	private void validateVoteCriteria() {
		HashMap votedetails = voteCriteria.getAttributes();
		int count = voteCriteria.getExpectedCount();

		// A percentage above 100 is capped in the attributes map with a warning, e.g. 150 is
		// stored as 100.
		if (voteCriteria.isPercentage() && (count > 100)) {
			BLControl.logger.warnKey("BizLogic_ERR_6005",
									new Object[] {count, getName(), getProcessName(), "WFVoteWS.validateVoteCriteria()"});
			votedetails.put("EXPECTED_COUNT", 100);
		}

		List voteChoices = voteCriteria.getChoices();
		// If there is no choices defined, then no need for further validation
		if (voteChoices == null) {
			return;
		}

		// Checked before the conversion loop, since a mapped choice must stay a dataslot name.
		validateVoteChoices(); 

		String voteDS = voteCriteria.getMajorityDataSlotName();
		// Check the majority dataslot object type
		if ((voteChoices != null) && ((voteDS == null) || voteDS.trim().isEmpty())) {
			throw new BizLogicException("BizLogic_ERR_6006",
										"WFVoteWS.validateVoteCriteria()",
										new Object[] {getName(), getProcessName()});
		}

		WFDataslot ds = getDataslot(voteDS);

		// Majority dataslots may only be string, boolean, long or decimal, the types getChoiceObj
		// converts to.
		if ((!ds.isString()) && (!ds.isBoolean()) && (!ds.isLong()) && (!ds.isDecimal())) {
			throw new BizLogicException("BizLogic_ERR_6007",
										"WFVoteWS.validateVoteDetails()",
										new Object[] {voteDS, ds.getType(), getName(), getProcessName()});
		}

		// Convert each choice to the majority dataslot type
		Object objChoice;
		String choice;
		int count1 = voteCriteria.isMappedChoices() ? 0 : voteChoices.size();
		// Each choice text is replaced in place by a value of the majority dataslot type, e.g. "5"
		// becomes Long 5 for a long dataslot.
		for (int i=0; i<count1; i++) {
			choice = (String) voteChoices.get(i);
			objChoice = getChoiceObj(choice, ds);
			voteChoices.set(i, objChoice);
		}
		votedetails.put("CHOICES", voteChoices);
		votedetails.put("MAJORITYDS_TYPE", ds.getType());

		String voteResultDS = voteCriteria.getResultDataSlotName();
		if (voteResultDS != null) {
			validateVoteResultDS(voteResultDS);
		}
		
		votedetails.put(VoteCriteria.PROCESSTEMPLATEID, getParentProcess().getID());
		votedetails.put(VoteCriteria.WORKSTEPID, getID());
		getParentProcess().setHasVoteWorksteps(true);
	}

	private void validateVoteChoices() {
		if (voteCriteria.isMappedChoices()) {
			// Mapped choices
			String choiceDS = (String) voteCriteria.getChoices().get(0);
			WFDataslot ds = getDataslot(choiceDS);
			if (!ds.isList()) {
				throw new BizLogicException("BizLogic_ERR_6020",
											"WFVoteWS.validateVoteCriteria()",
											new Object[] {getName(), getProcessName(), choiceDS});
			}
		} else {
			// String choices
			int choiceLength = voteCriteria.getStringChoices().length();
			// The limit applies to the length of the whole choices string, not to the number of
			// choices.
			if (choiceLength > BLControl.util.MAX_VOTECHOICES_SIZE) {
				throw new BizLogicException("BizLogic_ERR_6021",
											"WFVoteWS.validateVoteCriteria()",
											new Object[] {getName(), getProcessName(), choiceLength, BLControl.util.MAX_VOTECHOICES_SIZE});
			}
		}
	}

	private void validateVoteResultDS(String resDS) {
		WFDataslot resultDS = getDataslot(resDS);
		// The result dataslot must be an object of class VoteResult or HashMap, matched ignoring
		// case; mapVoteResultDS records which one.
		if (!resultDS.isObject()) {
			throw new BizLogicException("BizLogic_ERR_6017",
										"WFVoteWS.validateVoteDetails()",
										new Object[] {getName(), getProcessName(), ""});
		} else {
			String javaclsname = resultDS.getJavaClassName();
			if ("com.pelvinor.sbm.bizlogic.server.svo.VoteResult".equalsIgnoreCase(javaclsname)) {
				mapVoteResultDS = false;
			} else if ("java.util.HashMap".equalsIgnoreCase(javaclsname)) {
				mapVoteResultDS = true;
			} else {
				throw new BizLogicException("BizLogic_ERR_6017",
											"WFVoteWS.validateVoteResultDS()",
											new Object[] {getName(), getProcessName(), javaclsname});
			}
		}
	}

	public boolean isMapVoteResultDS() {
		return mapVoteResultDS;
	}

	private Object getChoiceObj(String choice, WFDataslot ds) {
		Object obj = null;
		try {
			if (ds.isLong()) {
				obj = Long.valueOf(choice);
			} else if (ds.isBoolean()) {
				obj = Boolean.valueOf(choice);
			} else if (ds.isDecimal()) {
				obj = new Decimal(choice);
			} else {
				obj = choice;
			}
		} catch (Throwable th) {
			throw new BizLogicException("BizLogic_ERR_6008",
										"WFVoteWS.getChoiceObj()",
										new Object[] {ds.getType(), getName(), getProcessName()});
		}
		return obj;
	}
}
