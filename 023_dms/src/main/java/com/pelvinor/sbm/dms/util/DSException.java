package com.pelvinor.sbm.dms.util;

import com.pelvinor.sbm.util.BaseException;

/**
 * Root exception class for DMS. This class extends BaseException class.
 * 
 */
public class DSException extends BaseException
{
  /**
   * Keep this fixed so serialized DSException instances stay compatible.
   */
  private static final long serialVersionUID = -8301649318179893412L;
  
}
