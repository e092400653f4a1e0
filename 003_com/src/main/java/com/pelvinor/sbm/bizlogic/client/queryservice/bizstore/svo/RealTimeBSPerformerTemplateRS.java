package com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.svo;

import com.pelvinor.sbm.bizlogic.client.queryservice.QSResult;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 *  The data object which represents a real time PAM performer (resource) query resultset object.
 *  This object caches (as part of the resultset) the results of a PAM performer (resource) query.
 */
public class RealTimeBSPerformerTemplateRS extends QSResult implements Serializable 
{
  private static final long serialVersionUID = 1403977443657772786L;
  private static final String REALTIMEBSPERFORMERTEMPLATERS = "RealTimeBSPerformerTemplateRS";

  /**
   * The map must actually be a HashMap, or this cast throws ClassCastException.
   */
  RealTimeBSPerformerTemplateRS(final Map<String, Object> attributes)	{
    super((HashMap)attributes);
  }
	
  /**
   * The element fetched from the superclass is cast, so a non-matching element throws
   * ClassCastException.
   */
  public RealTimeBSPerformerData get(final int index) {
    return (RealTimeBSPerformerData) super.get(index, REALTIMEBSPERFORMERTEMPLATERS);
  }
}
