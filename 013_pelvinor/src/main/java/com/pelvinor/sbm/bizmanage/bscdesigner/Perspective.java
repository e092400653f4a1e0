package com.pelvinor.sbm.bizmanage.bscdesigner;

import com.pelvinor.sbm.bizmanage.util.Util;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A perspective is a Balanced Scorecard View of a company.
 * Each perspective is added to a scorecard, and a name passed into the
 * Perspective instance's constructor. A perspective holds KPIs.
 */
public class Perspective{
   private String name =null;
   private float weight =0.0f;
   private float score =0.0f;
   private float totalWeight =0.0f;
   private ArrayList kpiList =new ArrayList();
   /**
    * The map is keyed by KPI name. Adding two KPIs with the same name keeps both in kpiList, but
    * getKPI returns only the later one.
    */
   private HashMap kpiMap =new HashMap();
   /**
    * Constructor.
    * @param name : Perspectives name.
    * @param weight : Perspective weight.
    */
   public Perspective(String name, float weight){
      setName(name);
      setWeight(weight);
   }
   /**
    * Constructor.
    * @param name : Perspectives name.
    * @param weight : Perspective weight passed as a String.
    */
   public Perspective(String name, String weight){
      setName(name);
      setWeight(weight);
   }   
   /**
    * Assigns a name to this <code>Perspective</code> instance.
    * @param name : The name of this <code>Perspective</code> instance.
    * @see com.pelvinor.sbm.bizmanage.bscdesigner.Perspective#getName
    */
   public void setName(String name){
      this.name =name;
   }
   /**
    * Returns the name of this <code>Perspective</code> instance.
    * @returns name : The name of this <code>Perspective</code> instance.
    * @see com.pelvinor.sbm.bizmanage.bscdesigner.Perspective#setName
    */
   public String getName(){
      return(this.name);
   }
   /**
    * Defines the weight of this <code>Perspective</code> instance.
    * @param weight : The weight of this <code>Perspective</code> instance.
    * @see com.pelvinor.sbm.bizmanage.bscdesigner.Perspective#getWeight
    */
   public void setWeight(float weight){
      this.weight =weight;
   }
   /**
    * Defines the weight of this <code>Perspective</code> instance.
    * @param weight : The weight of this <code>Perspective</code> instance
    * passed as a String.
    * @see com.pelvinor.sbm.bizmanage.bscdesigner.Perspective#setWeight(float)
    */
   public void setWeight(String weight){
      setWeight(Util.getFloat(weight, 0.0f));
   }
   /**
    * Returns the weight of this <code>Perspective</code> instance.
    * @returns weight : The weight of this <code>Perspective</code> instance.
    * @see com.pelvinor.sbm.bizmanage.bscdesigner.Perspective#setWeight
    */
   public float getWeight(){
      return(this.weight);
   }
   /**
    * Returns the weight of this <code>Perspective</code> instance as a String.
    * @returns weight : The weight of this <code>Perspective</code> instance as a String.   
    */
   public String getWeightString(){
      return(String.valueOf(this.weight));
   }
   /**
    * Returns a String representation of this <code>Perspective</code> instance.
    * @returns str : A String representation of this <code>Perspective</code> instance.
    */
   public String toString(){
      StringBuffer sb =new StringBuffer(128);
      sb.append("Perspective name is ").append(getName()).append(" weight is ").append(getWeightString()).append("\n");   
	  for (int i =0; i <kpiList.size(); i++){			
		sb.append(((KPI)(kpiList.get(i))).toString());
		// When Source.count is non-zero, only the first KPI is printed.
		if(Source.count!=0){  		   
           break;         
		} 	   	         
      }
      return(sb.toString());
   }
   
   /**
    * Adds a <code>KPI</code> instance to this <code>Perspective</code> instance.
    * @param kpi : The <code>KPI</code> instance being added to this <code>Perspective</code> instance.
    */
   public void addKPI(KPI kpi){
      this.kpiList.add(kpi);
      // The name is read once, at add time; a null name is accepted as a HashMap key.
      this.kpiMap.put(kpi.getName(), kpi);
   }
   
   /**
    * Returns the list of all KPI instances added to this <code>Perspective</code> instance.
    * The list is a copy, but the contained <code>KPI</code> objects are shared with
    * this <code>Perspective</code>; modifications to them WILL be seen by it.
    * @returns kpis : An ArrayList containing all <code>KPI</code> instances added to this <code>Perspective</code>
    * instance
    */
   public ArrayList getKPIs(){
      return((ArrayList)(this.kpiList.clone()));
   }
   /**
    * Returns the <code>KPI</code> instance with a name matching the supplied String 
    * that has been added to this <code>Perspective</code> instance.
    * Note that this <code>KPI</code> object is backed by the object stored in the <code>Perspective</code>
    * KPI container; any changes to this instance will be synchronized with the
    * <code>Perspective</code>
    * @param name : The requested <code>KPI</code>'s name
    * @returns kpi : The requested <code>KPI</code> instance being added to this <code>Perspective</code>
    */
   public KPI getKPI(String name){
      return((KPI)(this.kpiMap.get(name)));
   }
   /**
    * Returns the score of this <code>Perspective</code> instance.
    * @returns score : The score of this <code>Perspective</code> calculated as
    * the weighted average of the scores of all contained KPIs.
    */
   public float getScore(){
      // The score is recomputed on every call, which also refreshes each KPI's lazy score through
      // KPI.getScore.
      calculateScore();
      return(this.score);
   }
   /**
    * This value is filled in only by calculateScore, so it reads 0 until getScore has been called.
    * It reflects the KPI weights as they were at that moment.
    */
   public float getTotalKPIWeight(){
      return totalWeight;
   }
   private void calculateScore(){
      float sum =0.0f;
      totalWeight =0.0f;
      for (int i =0; i <kpiList.size(); i++){
         KPI kpi =(KPI)(kpiList.get(i));
         // Scores 5 and 10 with weights 1 and 3 give (5 + 30) / 4 = 8.75.
         sum +=kpi.getScore() * kpi.getWeight();
         totalWeight +=kpi.getWeight();
		// When Source.count is non-zero, only the first KPI counts toward the sum and the total
		// weight.
		if(Source.count!=0) break;
      }
      // With no KPIs, or when all weights are 0, this is 0/0 and the score becomes NaN.
      this.score =sum/totalWeight;
   }   
}
