/*
 * Loads named priority levels from sbm.conf once, on the first call to self(), and answers lookups
 * between level names and numbers. The sbm.priority property holds a comma list of name:number
 * pairs, falling back to SBMConstants defaults when absent or blank. Parsing fills a number-sorted
 * TreeMap, then a name map in the same ascending order, then an ascending number list that the
 * neighbour, median and max lookups index into. The default level comes from sbm.priority.default,
 * or the median when that value is missing, non-numeric or unconfigured.
 */
package com.pelvinor.sbm.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeMap;

public class PriorityHelper
{
   /**
    * volatile makes the double-checked locking in self() see a fully built instance.
    */
   private static volatile PriorityHelper self;
   
   private static final String SBM_CONF = "sbm.conf";
   
   /**
    * Holds -1 only until the constructor finishes; afterwards it is always a configured level.
    */
   private int defaultPriorityAsInt = -1;
   
   // This Map holds location priorities Integer to String value 
   // e.g. 40:critical, 30:high, 20:medium, 10:low
   private final Map<Integer, String> priorityToString = new TreeMap<Integer, String>();
   
   // This Map holds location priorities String to Integer value 
   // i.e. critical:40, high:30, medium:20, low:10
   private final Map<String, Integer> priorityToInt = new LinkedHashMap<String, Integer>(5);
   
   /**
    * Ascending, because it is copied from the TreeMap's key set.
    */
   private List<Integer> sortedPriority = null;
   
   private PriorityHelper()
   {
      preparePriorities();
   }

   public static PriorityHelper self()
   {
      if(self == null)
      {
         synchronized (PriorityHelper.class)
         {
            // Checked again inside the lock so two racing first calls build only one instance.
            if(self == null)
               self = new PriorityHelper();
         }
      }
      return self;
   }

   private void preparePriorities()
   {
      Properties prop = null;
      try
      {
         // Any load failure becomes a RuntimeException, so self() throws and no instance is
         // stored.
         prop = ResourceUtil.getPropertyObject(SBM_CONF);
      }
      catch (Exception excp)
      {
         throw new RuntimeException("Error loading " + SBM_CONF, excp);
      }
      String priorities = prop.getProperty("sbm.priority");
      if(!isValidProperty(priorities))
      {
         priorities = SBMConstants.self().DEFAULT_PRIORITIES;
      }
      parsePriority(priorities);
      String defaultPriority = prop.getProperty("sbm.priority.default");
      if(isValidProperty(defaultPriority))
      {
         try
         {
            defaultPriorityAsInt = Integer.parseInt(defaultPriority);
            // A number such as 25 with levels 10,20,30 is not a configured key, so the median 20
            // is used.
            if(priorityToString.get(defaultPriorityAsInt) == null)
               defaultPriorityAsInt = getMedianPriority();
         }
         catch (NumberFormatException nfe)
         {
            defaultPriorityAsInt = getMedianPriority();
         }
      }
      else
      {
         defaultPriorityAsInt = getMedianPriority();
      }
   }
   
   private void parsePriority(String priorities)
   {
      // StringTokenizer skips empty tokens, so "high:30,,low:10" yields two levels, and names and
      // numbers are not trimmed, so "high: 30" fails parsing.
      StringTokenizer priTokens = new StringTokenizer(priorities, ",");
      Integer intPri = null;
      while(priTokens.hasMoreTokens())
      {
         StringTokenizer aPriority = new StringTokenizer(priTokens.nextToken(), ":");
         if(aPriority.hasMoreTokens())
         {
            String priName = aPriority.nextToken();
            if(aPriority.hasMoreTokens())
            {
               String priConst = aPriority.nextToken();
               try
               {
                  intPri = Integer.valueOf(priConst);
               }
               catch (NumberFormatException e)
               {
                  throw new RuntimeException("PriorityHelper:parsePriority(s): " + 
                    "Invalid value <" + priConst + "> specified for priority <" + 
                     priName + "> in " + SBM_CONF + ". Only numeric value is allowed.", e);
               }
               if(priName != null && priConst != null)
               {
                  // Names are lowercased; a repeated number keeps the later name.
                  priorityToString.put(intPri, priName.toLowerCase());
               }
            }
            else
            {
               throw new RuntimeException(
                  "No priority constant value found for priority <" + priName + ">");
            }
         }
      }
      // Must run after the loop because both derived views are built from priorityToString.
      preparePriorityToInt();
      sortedPriority = new ArrayList<Integer>(priorityToString.keySet());
   }

   private void preparePriorityToInt()
   {
      // TreeMap iteration is ascending by number, so priorityToInt keeps names in that order; a
      // name repeated with two numbers ends up mapped to the higher.
      Set<Map.Entry<Integer, String>> entSet = priorityToString.entrySet();
      for (Map.Entry<Integer, String> mapEnt : entSet)
         priorityToInt.put(mapEnt.getValue().toLowerCase(), mapEnt.getKey());
   }
   
   public final static boolean isValidProperty(String value)
   {
      return (value != null && value.trim().length() > 0);
   }

   private boolean isValidPriority(String pri)
   {
      // Lookup is case-insensitive because all stored names are lowercase.
      if(pri == null || priorityToInt.get(pri.toLowerCase()) == null )
         return false;
      else
         return true;
   }
   
   private boolean isValidPriority(int pri)
   {
      if(priorityToString.get(pri) == null )
         return false;
      else
         return true;
   }
   
   /**
    * Returns -1 for null or unknown names, e.g. "HIGH" resolves like "high".
    */
   public int getIntegerPriority( String pri)
   {
      if(isValidPriority(pri))
         return priorityToInt.get(pri.toLowerCase()).intValue();
      else
         return -1;
   }
   
   public String getStringPriority(int pri)
   {
      if(isValidPriority(pri))
         return priorityToString.get(pri);
      else
         return null;
   }
   
   public List<String> getPrioritiesAsString(boolean isAscending)
   {
      // Ascending by number, not alphabetical, because of the insertion order of priorityToInt.
      List<String> orderedPriorities = new ArrayList<String>(priorityToInt.keySet());
      if(!isAscending)
         Collections.reverse(orderedPriorities);
      return orderedPriorities;
   }
   
   public List<Integer> getPrioritiesAsInteger(boolean isAscending)
   {
      // Copied so reversing or editing the result leaves sortedPriority intact.
      List<Integer> orderedPriorities = new ArrayList<Integer>(sortedPriority);
      if(!isAscending)
         Collections.reverse(orderedPriorities);
      return orderedPriorities;
   }

   /**
    * With levels 10,20,30, 20 gives 30 and 30 stays 30. An unconfigured value is returned
    * unchanged.
    */
   public int getHigherPriority(int currentPriority)
   {
      int ix = sortedPriority.indexOf(currentPriority);
      if(ix >= 0 && ix < sortedPriority.size()-1)
         return sortedPriority.get(ix+1);
      return currentPriority;
   }

   /**
    * With levels 10,20,30, 20 gives 10 and 10 stays 10; an unconfigured value is returned
    * unchanged.
    */
   public int getLowerPriority(int currentPriority)
   {
      int ix = sortedPriority.indexOf(currentPriority);
      if(ix > 0)
         return sortedPriority.get(ix-1);
      return currentPriority;
   }

   // @return the priority that represents median of all available priority
   // with priority defined as integer. If two priorities are equally 
   // distant from center, the lower one is returned.
   // e.g. for priorities 10, 20, 30, 40, 50 it returns 30
   // e.g. for priorities 10, 20, 30 it returns 20
   // e.g. in case priorities are not in sequence as above intermediate 
   // number is returned
   // e.g. for priorities 10, 30, 40 it returns 30
   public int getMedianPriority()
   {
      // Four levels give ceil(2.0)-1 = 1, the second; five give ceil(2.5)-1 = 2, the third. With
      // no levels the index is -1 and get throws.
      int medianIndex = (int) Math.ceil(sortedPriority.size()/2.0) - 1;
      return sortedPriority.get(medianIndex);
   }
   

   public int getDefaultPriorityAsInt()
   {
      return defaultPriorityAsInt;
   }

   public String getDefaultPriorityAsString()
   {
      return getStringPriority(defaultPriorityAsInt);
   }

   public Map getPriorityToInt()
   {
      // Returns a copy in ascending-number order, so callers cannot change the helper's maps.
      return new LinkedHashMap(priorityToInt);
   }

   public Map getPriorityToString()
   {
      return new TreeMap(priorityToString);
   }

   public int getMaxPriorityAsInt()
   {
      // The last entry of the ascending list is the highest number; with no levels this throws.
      return sortedPriority.get(sortedPriority.size() - 1);
   }

   public String getMaxPriorityAsString()
   {
      return getStringPriority(getMaxPriorityAsInt());
   }
   
}
