/*
 * Integer codes for two separate groups: ANALYTICS_TYPE values run 1 to 4 and ANALYSIS_TYPE values
 * run 1 to 7.
 */
package com.pelvinor.sbmadmin.bean;

public class BusinessIntelligenceConstants {
     public final static int ANALYTICS_TYPE_DURATION = 3;
     public final static int ANALYTICS_TYPE_DATASLOT = 1;
     public final static int ANALYTICS_TYPE_DECISION = 2;
     public final static int ANALYTICS_TYPE_PROCESS_SUGGEST = 4;
     /**
      * These reuse 1 to 4 from the analytics group, so compare an int against one group only.
      */
     public final static int ANALYSIS_TYPE_PROCESS = 1;
     public final static int ANALYSIS_TYPE_TASK = 2;
     public final static int ANALYSIS_TYPE_PERFORMER = 3;
     public final static int ANALYSIS_TYPE_BUSINESS_ANALYTICS = 4;
     public final static int ANALYSIS_TYPE_BUSINESS_ANALYSIS = 5;
     public final static int ANALYSIS_TYPE_IMPORT_ANALYSIS = 6;
     public final static int ANALYSIS_TYPE_EXTERNAL_ANALYSIS = 7;
}
