package com.pelvinor.sbm.bizmanage.bscdesigner.adapters;

import java.util.ArrayList;

/**
 * A named, weighted group of KPIs whose score is the weight-averaged score of its KPIs.
 */
public class BalPerspective {

     /* This holds the Name of the Perspective.*/
     private String m_Name = null;

     /* This holds the weight of the Perspective within the scorecard*/
     private Float m_Weight = null;

     /*This holds the list of KPIs that are part of a particular perspective.*/
     private ArrayList m_KPIList = null;

     private float totalWeight = 0;
     private float score = 0;

     public static String PERSPECTIVE_DELIMITER1 = "$";
     public static String PERSPECTIVE_DELIMITER2 = ":";

     /**
      * Sets the Name of the Perspective.
      * param m_Name Name of the Perspective.
      */

     public void setName(String m_Name) {
          this.m_Name = m_Name;
     }

     /**
      * Sets the Weight of the Perspective.
      * param m_Weight The weight % of the Perspective.
      */

     public void setWeight(Float m_Weight) {
          this.m_Weight = m_Weight;
     }

     /**
      * Sets the KPI List for the Perspective.
      * param m_KPIList The KPI list for the perspective.
      */

     public void setKPIList(ArrayList m_KPIList){
          this.m_KPIList = m_KPIList;
     }

     /**
      * Gets the Name of the Perspective.
      * return The name of the Perspective.
      */

     public String getName() {
          return m_Name;
     }

     /**
      * Gets the Weight of the Perspective.
      * return The weight % of the Perspective.
      */

     public Float getWeight() {
          return m_Weight;
     }

     /**
      * Gets the KPI List for the Perspective.
      * return The KPI list for the perspective.
      */
     public ArrayList getKPIList(){
          // Never returns null, so callers can add KPIs without a null check.
          if(m_KPIList == null) m_KPIList = new ArrayList();
          return m_KPIList;
     }

     /**
      * Resets the KPI List of this Perspective.
      */

     public void loadKPIList(){
          //reset list
          if(m_KPIList == null) {
               // An existing list is cleared in place rather than replaced, so any other holder of
               // the same list sees it emptied too.
               m_KPIList = new ArrayList();
          }
          else m_KPIList.clear();
     }

     /**
      * Default toString() method.
      * return Name of the Perspective.
      */
     public String toString(){
          return m_Name;
     }

     /**
      * Returns a duplicate deep copy of the Perspective.
      * return A deep copy of the Perspective and its KPIs.
      */

     public BalPerspective copy(){
          BalPerspective newBalPerspective = new BalPerspective();
          newBalPerspective.setName(getName());
          newBalPerspective.setWeight(getWeight());

          //copy the KPI list if it is not null
          ArrayList kpiList = getKPIList();
          ArrayList copyKpiList = new ArrayList();
          // Each KPI is copied through BalKPI.copy, so changes to the copy's KPIs leave this
          // perspective's KPIs untouched.
          if(kpiList != null && kpiList.size() > 0){
               for(int i = 0; i < kpiList.size();i++){
                    BalKPI balKpi = (BalKPI) kpiList.get(i);
                    copyKpiList.add(balKpi.copy());
               }
          }
          newBalPerspective.setKPIList(copyKpiList);
          return newBalPerspective;
     }

     public float getScore(){
          // Recomputed on every call, so it always reflects the current KPI list and weights.
          calculateScore();
          if(Float.isNaN(score)) score =  0;
          return score;
     }

     /**
      * Only meaningful after getScore, because totalWeight is refreshed by calculateScore alone.
      */
     public float getTotalKPIWeight(){
          return totalWeight;
     }
     private void calculateScore(){
          float numerator = 0;
          totalWeight = 0;
          if( getKPIList() != null)
          {
               for( int i = 0; i < getKPIList().size(); i++ )
               {
                    BalKPI kpi =(BalKPI)getKPIList().get( i );
                    // Every KPI must have a non-null weight; unboxing a null Float throws
                    // NullPointerException.
                    numerator = (float)(numerator + kpi.getComputedScore() * kpi.getWeight().floatValue());
                    totalWeight += kpi.getWeight().floatValue();
               }
               // Weighted mean, e.g. KPI scores 4 and 8 with weights 1 and 3 give (4 + 24) / 4 =
               // 7. With no KPIs or zero total weight this is 0/0 = NaN, which getScore turns into
               // 0.
               score = numerator / totalWeight;
          }
     }
}
