/*
 * Builds, per Locale, a two-way table between status and priority labels and the values
 * BizManageConfiguration.getMappedString returns for fixed integer indices, so one get turns a
 * label into its value or a value back into its label. getMappings builds a locale's table on
 * first request and caches it in valueMappings, and getString is a single lookup in that table.
 * Some keys are fixed English literals and others are texts read from the locale's bundle, while
 * getMappedString is called without any locale.
 */
package com.pelvinor.sbm.bizmanage.util;

import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Centralized Value Mapping for internal item values and their corresponding
 * Actual Display Values in different languages of Business Manager.<p>
 * It uses a mapping mechanism described in the example below :-
 * <PRE>
 * ...
 * <br>Litral-Literal-1  1st-Actual-value-in-Locale-1  2nd-Actual-value-in-Locale-2 ...
 * <br>Literal         2nd-Actual-value-in-Locale-1  2nd-Actual-value-in-Locale-2 ...
 * <br>...
 * </PRE></p>
 * On adding a new value, this class <br>
 * 1) Must provide the Literal for it. <br>
 * 2) Must provide the Actual Display value for the default Locale.<br>
 * 3) Anyone may provide it for another Locale.<br>
 */
public class ValueMappingManager {
	// Basic, publicly used Values.
	public static final String Active = "Active";
	public static final String PICompleted = "Completed";
	public static final String Removed = "Removed";
	public static final String Suspended = "Suspended";
	public static final String Terminated = "Terminated";
	public static final String Assigned = "Assigned";
	public static final String Available = "Available";
	public static final String High = "High";
	/**
	 * Same text as PICompleted, so getMappings keys this entry with a trailing blank, and a lookup
	 * of ICompleted reaches the PICompleted entry unless a later reverse entry has overwritten
	 * that key.
	 */
	public static final String ICompleted = "Completed";
	public static final String Medium = "Medium";
	public static final String Critical = "Critical";
	public static final String Low = "Low";
	public static final String HighPriority = "High Priority";
	public static final String Overdue = "Overdue";
	public static final String Rollback = "Rollback";
	public static final String INACTIVE ="W_CREATED";
	/**
	 * WSState : Complete, Suspend, Skip, Assigned (temp), Activated(temp), 
	 * Rollback, PreWait, ActWait, Terminated, MsgWait
	 */

	/**
	 * Mappings held corresponding to Actual-value-in-Locale-1
	 */
	protected Hashtable valueMappings = null;
	/**
	 * Indices passed to getMappedString, one for each table entry built in getMappings.
	 */
	private static final int ItemValueMappingActive = 0;
	private static final int ItemValueMappingCompleted = 1;
	private static final int ItemValueMappingRemoved = 2;
	private static final int ItemValueMappingSuspended = 3;
	private static final int ItemValueMappingTerminated = 4;
	private static final int ItemValueMappingAssigned = 5;
	private static final int ItemValueMappingAvailable = 6;
	private static final int ItemValueMappingCompletedI = 7;
	private static final int ItemValueMappingHigh = 8;
	private static final int ItemValueMappingMedium = 9;
	private static final int ItemValueMappingCritical = 10;
	private static final int ItemValueMappingLow = 11;
	private static final int ItemValueMappingHighPriority = 12;
	private static final int ItemValueMappingOverdue = 13;
	private static final int ItemValueMappingCompletedWS = 14;
	private static final int ItemValueMappingSuspendedWS = 15;
	private static final int ItemValueMappingAssignedWS = 16;
	private static final int ItemValueMappingActivatedWS = 17;
	private static final int ItemValueMappingResumedWS = 18;
	private static final int ItemValueMappingRollbackWS = 19;
	private static final int ItemValueMappingPreWaitWS = 20;
	private static final int ItemValueMappingActWaitWS = 21;
	private static final int ItemValueMappingTerminatedWS = 22;
	private static final int ItemValueMappingSkippedWS = 23;
	private static final int ItemValueMappingMsgWaitWS = 24;
	/**
	 * Its mapped string is used twice in getMappings: as the bundle key whose text becomes the
	 * entry's key, and as the entry's value.
	 */
	private static final int ItemValueMappingNA_Methods = 27;

	/**
	 * Starts empty; a locale's table is built only when getMappings first sees that locale.
	 */
	public ValueMappingManager(){
		valueMappings = new Hashtable();
	}

	/**
	 * String Mapping..
	 *
	 * @param locale   Locale
	 * @param literal  String
	 * @return String
	 */
	public String getString(Locale locale, String literal){
		// Because entries run both ways, the argument may be a label or a mapped value; anything
		// not in the table gives null.
		return (String) getMappings(locale).get(literal);
	}

	/**
	 * Convenience Method.
	 *
	 * @param locale   Locale
	 * @return Hashtable
	 */
	public Hashtable getMappings(Locale locale){
		// valueMappings is a Hashtable, so a null locale throws NullPointerException here.
		Hashtable mappings = (Hashtable)valueMappings.get(locale);
		if (mappings == null){

			// The bundle supplies the localized keys for the workstep-state entries; a missing key
			// throws MissingResourceException before anything is cached, so the next call builds
			// the table again from the start.
			ResourceBundle resourceBundle = BizManageConfiguration.BizManageResources.getBundle( locale);

			// Order matters: each addMappings overwrites any earlier entry with the same key, so
			// if a mapped value equals an earlier label or value, the later pair wins in that
			// direction.
			mappings = new Hashtable();
			mappings = addMappings(mappings, Active, BizManageConfiguration.getMappedString(ItemValueMappingActive));
			mappings = addMappings(mappings, PICompleted, BizManageConfiguration.getMappedString(ItemValueMappingCompleted));
			mappings = addMappings(mappings, Removed, BizManageConfiguration.getMappedString(ItemValueMappingRemoved));
			mappings = addMappings(mappings, Suspended, BizManageConfiguration.getMappedString(ItemValueMappingSuspended));
			mappings = addMappings(mappings, Terminated, BizManageConfiguration.getMappedString(ItemValueMappingTerminated));
			mappings = addMappings(mappings, Assigned, BizManageConfiguration.getMappedString(ItemValueMappingAssigned));
			mappings = addMappings(mappings, Available, BizManageConfiguration.getMappedString(ItemValueMappingAvailable));
			// trailing blank keeps this key apart from the process instance "Completed"
			mappings = addMappings(mappings, "Completed ", BizManageConfiguration.getMappedString(ItemValueMappingCompletedI));
			mappings = addMappings(mappings, High, BizManageConfiguration.getMappedString(ItemValueMappingHigh));
			mappings = addMappings(mappings, Medium, BizManageConfiguration.getMappedString(ItemValueMappingMedium));
			mappings = addMappings(mappings, Critical, BizManageConfiguration.getMappedString(ItemValueMappingCritical));
			mappings = addMappings(mappings, Low, BizManageConfiguration.getMappedString(ItemValueMappingLow));
			mappings = addMappings(mappings, HighPriority, BizManageConfiguration.getMappedString(ItemValueMappingHighPriority));
			mappings = addMappings(mappings, Overdue, BizManageConfiguration.getMappedString(ItemValueMappingOverdue));
			// From here most keys are bundle texts, so each locale's table has its own keys for
			// these entries but the same values.
			mappings = addMappings(mappings, resourceBundle.getString ("ValueMappingWSCompleted")
		            								,BizManageConfiguration.getMappedString(ItemValueMappingCompletedWS));
			mappings = addMappings(mappings, resourceBundle.getString ("ValueMappingWSSuspended")
		            								,BizManageConfiguration.getMappedString(ItemValueMappingSuspendedWS));
			mappings = addMappings(mappings, resourceBundle.getString ("ValueMappingWSSkipped")
            										,BizManageConfiguration.getMappedString(ItemValueMappingSkippedWS));
			mappings = addMappings(mappings, resourceBundle.getString ("ValueMappingWSAssigned")
            										,BizManageConfiguration.getMappedString(ItemValueMappingAssignedWS));
			mappings = addMappings(mappings, resourceBundle.getString ("ValueMappingWSActivated")
						  							,BizManageConfiguration.getMappedString(ItemValueMappingActivatedWS));
			mappings = addMappings(mappings, resourceBundle.getString ("ValueMappingResumed")
						  						  ,BizManageConfiguration.getMappedString(ItemValueMappingResumedWS));
			// Rollback stays keyed by its English literal even among the localized workstep
			// entries.
			mappings = addMappings(mappings, Rollback
												  ,BizManageConfiguration.getMappedString(ItemValueMappingRollbackWS));
			// Here the bundle's localized title is paired with the fixed INACTIVE value instead of
			// a getMappedString result.
			mappings = addMappings(mappings, resourceBundle.getString ("SummarySidebarNonActiveApplicationsTitle")
													, INACTIVE);
			mappings = addMappings(mappings, resourceBundle.getString ("ValueMappingWSPreConditionWait")
												  ,BizManageConfiguration.getMappedString(ItemValueMappingPreWaitWS));
			mappings = addMappings(mappings, resourceBundle.getString ("ValueMappingWSActivationWait")
												  ,BizManageConfiguration.getMappedString(ItemValueMappingActWaitWS));
			mappings = addMappings(mappings, resourceBundle.getString ("ValueMappingWSTerminated")
												  ,BizManageConfiguration.getMappedString(ItemValueMappingTerminatedWS));
			mappings = addMappings(mappings, resourceBundle.getString ("ValueMappingWSMessageWait")
												  ,BizManageConfiguration.getMappedString(ItemValueMappingMsgWaitWS));
			// If getMappedString(27) returns a key K, the entry pairs the bundle's text for K with
			// K itself, so a lookup by K yields that localized text.
			mappings = addMappings(mappings, resourceBundle.getString (BizManageConfiguration.getMappedString(ItemValueMappingNA_Methods))
					  ,BizManageConfiguration.getMappedString(ItemValueMappingNA_Methods));
			// The table is stored only after every entry is added, so a failure part-way leaves
			// nothing cached for the locale.
			valueMappings.put(locale, mappings);
		}
		return mappings;
	}

	/**
	 * Add both Values in Hashtable against each other.
	 *
	 * @param mappings   Hashtable
	 * @param key   String
	 * @param value   String
	 * @return Hashtable
	 */
	protected Hashtable addMappings(Hashtable mappings , String key, String value){
		// Example: ("Active", v) makes get("Active") return v and get(v) return "Active"; a null
		// key or value makes Hashtable throw NullPointerException.
		mappings.put(key, value);
		mappings.put(value, key);
		// Returns the same table it was given, which is why getMappings can reassign its variable
		// on every call.
		return mappings;
	}
}
