/*
 * Pairs each OLAP aggregation kind with a display label and a message property key.
 */
package com.pelvinor.be.i18n.analysis.mondrian;

public enum OlapAggregatorEnum
{
   AVG_ACTUAL("Avg Actual","be.sys.avg.actual"),
   /**
    * The labels from AVG through COUNT end with a space, while AVG_ACTUAL and TOTAL do not.
    */
   AVG("Avg ","be.sys.avg"),
   MIN("Min ","be.sys.min"),
   MAX("Max ","be.sys.max"),
   SUM("Sum ","be.sys.sum"),
   COUNT("Count ","be.sys.count"),
   TOTAL("Total","be.sys.total");
   
   
   private String aggName;
   
   private String aggPropKey;

   private OlapAggregatorEnum(String aggName1,String aggPropKey1)
   {
      aggName =aggName1;
      aggPropKey=aggPropKey1;
   }

   public String getAggName()
   {
      return aggName;
   }

public String getAggPropKey() {
	return aggPropKey;
}

   
}
