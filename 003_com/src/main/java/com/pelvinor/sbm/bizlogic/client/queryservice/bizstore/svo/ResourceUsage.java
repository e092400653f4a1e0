package com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.svo;

/**
 * The ResourceUsage data transfer class holds the usage and cost of a named resource.
 */
public class ResourceUsage
{
  /**
   * All fields are final, so an instance cannot change after construction.
   */
  private final String name;
  private final double usage, cost;

  public ResourceUsage(String name, double usage, double cost) {
    this.name = name;
    this.usage = usage;
    this.cost = cost;
  }

  public String getName() {
    return name;
  }

  public double getUsage() {
    return usage;
  }

  public double getCost() {
      return cost;
  }
	
}
