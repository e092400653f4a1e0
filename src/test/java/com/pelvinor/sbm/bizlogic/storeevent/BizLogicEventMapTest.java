package com.pelvinor.sbm.bizlogic.storeevent;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BizLogicEventMapTest {

	/** BizStore feeder: data slot types map to their BizStore codes, ABL types included. */
	@Test
	public void mapsDataSlotTypesIncludingABL() {
		BizLogicEventMap.initialize();
		assertEquals(53, BizLogicEventMap.getMap("STRING"));
		assertEquals(503, BizLogicEventMap.getMap("ABL_INTEGER"));
		assertEquals(507, BizLogicEventMap.getMap("ABL_DATETIMETZ"));
		assertEquals(-1, BizLogicEventMap.getMap("NO_SUCH_TYPE"));
	}
}
