package com.pelvinor.sbm.processgraph.model.ext;

/**
 * <b> This class is used to setup a resource of the process model.</b>
 * 
 * This class provides methods to indicate the resource name, unit, value,
 * cost per unit and threshold.
 */
public class Resource
{
  String name;
  String unit;
  String value;
  Double costPerUnit;
  Double threshold;

  /**
   * Package-private constructor
   */
  Resource() {}

  /**
   * @return the name
   */
  public String getName()
  {
    return name;
  }

  /**
   * @return the unit
   */
  public String getUnit()
  {
    return unit;
  }

  /**
   * @return the value
   */
  public String getValue()
  {
    return value;
  }

  /**
   * @return the cost per unit
   */
  public Double getCostPerUnit()
  {
    return costPerUnit;
  }

  /**
   * @return the threshold
   */
  public Double getThreshold()
  {
    return threshold;
  }
}
