package com.pelvinor.sbm.bizmanage.bscdesigner;

/**
 * The counter is static, so every scorecard in the class loader shares it, and nothing here resets
 * it.
 */
public class Source{

	public static int z = 0;

   // Raised by each KPI created while PortalUtil.z is set; when non-zero,
   // the loops over sources, KPIs and perspectives stop after the first item.
   public static int count = 0;
}
