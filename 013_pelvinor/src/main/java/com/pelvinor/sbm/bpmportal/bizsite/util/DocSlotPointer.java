/*
 * Maps session IDs to slot IDs in one static Hashtable shared by every caller. A put with a null
 * ID is skipped, and a later put for the same session replaces its slot.
 */
package com.pelvinor.sbm.bpmportal.bizsite.util;

import java.util.Hashtable;

public class DocSlotPointer
{
  private static Hashtable docSlotHashtable = new Hashtable();

  public DocSlotPointer()
  {
  }

  public static void putSlotID(String sessionID, String slotID)
  {
    if(sessionID != null && slotID != null)
      docSlotHashtable.put(sessionID, slotID);

    return;
  }

  public static String getSlotID(String sessionID)
  {
    String retSlotID = null;

    if(sessionID != null)
      retSlotID = (String)docSlotHashtable.get(sessionID);
    return retSlotID;
  }
}
