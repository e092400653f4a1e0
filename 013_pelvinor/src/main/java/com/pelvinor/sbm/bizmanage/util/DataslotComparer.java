package com.pelvinor.sbm.bizmanage.util;

import com.pelvinor.sbm.bizmanage.api.Dataslot;

import java.util.Comparator;

/*
 * This class is used for sorting the input and output dataslot details.
 */
public class DataslotComparer implements Comparator
{
  public int compare(Object o1, Object o2)
  {
    String s1="";
    String s2="";
    // An argument that is not a Dataslot compares as an empty name, so it sorts before any named
    // dataslot.
    if (o1 instanceof Dataslot)
      s1=((Dataslot)o1).getName();
    if (o2 instanceof Dataslot)
      s2=((Dataslot)o2).getName();
    return s1.compareToIgnoreCase(s2);
  }

  public boolean equals(Object obj) {
    if (obj instanceof Dataslot)
      return true;
    return false;
  }
}
