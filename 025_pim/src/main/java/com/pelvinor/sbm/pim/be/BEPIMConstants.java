/*
 * Package-private names of BE table columns, plus PI_STATE, the state value that data-slot copying
 * keeps instead of translating.
 */
package com.pelvinor.sbm.pim.be;

public class BEPIMConstants
{
  static final String DATABASE_COLUMN_PROCESS_STATE = "PROCESS_STATE";
  static final String DATABASE_COLUMN_WORKSTEP_NAME = "WORKSTEP_NAME";
  static final String DATABASE_COLUMN_DECISION_PATH = "DECISION_PATH";
  static final String DATABASE_COLUMN_DECISION_WS_NAME = "DECISION_WS_NAME";
  static final String CURRENT_PROCESS_STATE = "PI_STATE";
}
