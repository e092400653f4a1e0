package com.pelvinor.sbm.bizmanage.bscdesigner;

import com.pelvinor.sbm.bizmanage.util.Util;
import com.pelvinor.sbm.bpmportal.util.PortalUtil;

import java.util.ArrayList;

/**
 * Key Performance Indicators (KPIs),  business metrics important to the business.
 * KPIs contribute to the Score of a Perspective.
 * Perspective Scores contribute to the Scorecard score.
 */
public class KPI{
   //constants values used to define the type of a KPI.
   public static final int ADDITIVE =0;
   /**
    * setType(int) accepts only these three values; any other int is ignored and the previous type
    * is kept.
    */
   public static final int AVERAGE =1;
   public static final int REPLACEMENT =2;
   public static final String ADDITIVE_STRING ="Additive";
   public static final String AVERAGE_STRING ="Average";
   public static final String REPLACEMENT_STRING ="Replace";
   /**
    * Perspective indexes its KPIs by this name when they are added, so renaming a KPI afterwards
    * does not move its map entry.
    */
   private String name =null;
   private float weight =0.0f;
   private float bestValue =0.0f;
   private float currentValue =0.0f;
   private float worstValue =0.0f;
   private String description ="";
   //measuring unit for KPIs
   private String unit ="";
   private int type =0;
   private float score =0.0f;
   private float targetscore=0.0f;
   /**
    * Only the weight setters raise this flag. Changing best, worst or current value does not, so
    * call calculateScore directly to refresh the score after those changes.
    */
   private boolean updateScore =false;
   //KPIs edit and display properties.
   private boolean editCurrentValue =false;
   private boolean editBestValue =true;
   private boolean editWorstValue =true;
   private boolean editWeight =true;
   private boolean editUnit =true;
   private boolean editScore =false;
   private boolean editDescription =true;
   private boolean editTargetScore =false;
   private boolean displayCurrentValue =true;
   private boolean displayBestValue =false;
   private boolean displayWorstValue =false;
   private boolean displayWeight =false;
   private boolean displayUnit =true;
   private boolean displayScore =true;
   private boolean displayDescription =false;
   private boolean displayTargetScore =false;
   //source objects that contribute data to this KPI.
   private ArrayList sourceList =new ArrayList();
   
   /**
    * Constructor
    * @param name: KPI name
    */
   public KPI(String name){
      // While PortalUtil.z is set, each new KPI raises the shared Source.count. Any non-zero count
      // makes the KPI and perspective loops stop after their first item.
      setName(name);
      if (PortalUtil.z){
         Source.count++;
      }
   }   

   /**
    * Sets the name of this <code>KPI</code> instance.
    *
    * @param name : This <code>KPI</code> instance name
    * @see com.pelvinor.sbm.bizmanage.bscdesigner.KPI#getName
    */
   public void setName(String name){
      this.name =name;
   }
   /**
    * Returns the name of this <code>KPI</code> object.
    * @returns name : This <code>KPI</code> object's name
    * @see com.pelvinor.sbm.bizmanage.bscdesigner.KPI#setName
    */
   public String getName(){
      return(this.name);
   }
   /**
    * Returns a string representation of this <code>KPI</code> object.
    * @returns string : a string representation of this <code>KPI</code> object.
    */
   public String toString(){
      // The initial capacity of 256 is only a starting size; the buffer grows as needed.
      StringBuffer sb =new StringBuffer(256);
      sb.append("KPI name is ").append(getName()).append(" weight is ").append(String.valueOf(getWeight())).append("\n");
      sb.append("\t"+" best value is ").append(String.valueOf(getBestValue())).append("\n");
      sb.append("\t"+" worst value is ").append(String.valueOf(getWorstValue())).append("\n");
      sb.append("\t"+" description is ").append(getDescription()).append("\n");
      sb.append("\t"+" unit is ").append(getUnit()).append("\n");
      sb.append("\t"+" type is ").append(String.valueOf(getType())).append("\n");
      sb.append("\t"+" target score is ").append(getTargetScore()).append("\n");
      sb.append("\t"+" edit and display currentValue ").append(editCurrentValue()).append(" ").append(displayCurrentValue()).append("\n");
      sb.append("\t"+" edit and display bestValue ").append(editBestValue()).append(" ").append(displayBestValue()).append("\n");
      sb.append("\t"+" edit and display worstValue ").append(editWorstValue()).append(" ").append(displayWorstValue()).append("\n");
      sb.append("\t"+" edit and display weight ").append(editWeight()).append(" ").append(displayWeight()).append("\n");
      sb.append("\t"+" edit and display unit ").append(editUnit()).append(" ").append(displayUnit()).append("\n");
      sb.append("\t"+" edit and display score ").append(editScore()).append(" ").append(displayScore()).append("\n");
      sb.append("\t"+" edit and display description ").append(editDescription()).append(" ").append(displayDescription()).append("\n");
      sb.append("\t"+" edit and display target score ").append(editTargetScore()).append(" ").append(displayTargetScore()).append("\n");
      // With no sources nothing is appended here.
      for (int i =0; i <sourceList.size(); i++){
         sb.append(((Source)(sourceList.get(i))).toString());
      }
      return(sb.toString());
   }
   /**
    * Sets the weight of this <code>KPI</code> instance.
    *
    * @param weight : The weight of this <code>KPI</code> instance passed as a String
    * @see com.pelvinor.sbm.bizmanage.bscdesigner.KPI#setWeight(float)
    * @see com.pelvinor.sbm.bizmanage.bscdesigner.KPI#getWeight
    */
   public void setWeight(String weight){
      // The float overload sets the flag as well; 0.0f is passed as the fallback for an unparsable
      // weight.
      this.updateScore =true;
      setWeight(Util.getFloat(weight, 0.0f));
   }
   /**
    * Sets the weight of this <code>KPI</code> instance.
    *
    * @param weight : The weight of this <code>KPI</code> instance
    * @see com.pelvinor.sbm.bizmanage.bscdesigner.KPI#setWeight(String)
    * @see com.pelvinor.sbm.bizmanage.bscdesigner.KPI#getWeight
    */
   public void setWeight(float weight){
      this.updateScore =true;
      this.weight =weight;
   }
   /**
    * Returns the weight of this <code>KPI</code> object.
    * @returns weight : This <code>KPI</code> object's weight as a float
    * @see com.pelvinor.sbm.bizmanage.bscdesigner.KPI#setWeight(String)
    * @see com.pelvinor.sbm.bizmanage.bscdesigner.KPI#setWeight(float)
    */
   public float getWeight(){
      return(this.weight);
   }
   /**
    * Defines the high bound placed on this <code>KPI</code> instance.
    *
    * @param bestValue : The best value for this <code>KPI</code> instance
    * @see com.pelvinor.sbm.bizmanage.bscdesigner.KPI#getBestValue
    */
   public void setBestValue(float bestValue){
      this.updateScore =true;
      this.bestValue =bestValue;
   }
   /**
    * Defines the high bound placed on this <code>KPI</code> instance.
    *
    * @param bestValue : The best value for this <code>KPI</code> instance, passed as
    * a String
    * @see com.pelvinor.sbm.bizmanage.bscdesigner.KPI#setBestValue(float)
    * @see com.pelvinor.sbm.bizmanage.bscdesigner.KPI#getBestValue
    */
   public void setBestValue(String bestValue){
      // An unparsable string gives a best value of 0.0f.
      setBestValue(Util.getFloat(bestValue, 0.0f));
   }
   /**
    * Returns the high bound placed on this <code>KPI</code> instance.
    * @returns bestValue : The high bound of this <code>KPI</code> instance as a float
    * @see com.pelvinor.sbm.bizmanage.bscdesigner.KPI#setBestValue(String)
    * @see com.pelvinor.sbm.bizmanage.bscdesigner.KPI#setBestValue(float)
    */
   public float getBestValue(){
      return(this.bestValue);
   }
   /**
    * Defines the worst low bound placed on this <code>KPI</code> instance.
    *
    * @param worstValue : The worst value for this <code>KPI</code> instance
    * @see com.pelvinor.sbm.bizmanage.bscdesigner.KPI#getWorstValue
    */
   public void setWorstValue(float worstValue){
      this.updateScore =true;
      this.worstValue =worstValue;
   }
   /**
    * Defines the worst low bound placed on this <code>KPI</code> instance.
    *
    * @param worstValue : The worst value for this <code>KPI</code> instance, passed as
    * a String
    * @see com.pelvinor.sbm.bizmanage.bscdesigner.KPI#setWorstValue(float)
    * @see com.pelvinor.sbm.bizmanage.bscdesigner.KPI#getWorstValue
    */
   public void setWorstValue(String worstValue){
      setWorstValue(Util.getFloat(worstValue, 0.0f));
   }
   /**
    * Returns the worst low bound placed on this <code>KPI</code> instance.
    * @returns worstValue : The low bound of this <code>KPI</code> instance as a float
    * @see com.pelvinor.sbm.bizmanage.bscdesigner.KPI#setWorstValue(String)
    * @see com.pelvinor.sbm.bizmanage.bscdesigner.KPI#setWorstValue(float)
    */
   public float getWorstValue(){
      return(this.worstValue);
   }
   /**
    * Defines the current value of this <code>KPI</code> instance.
    *
    * @param currentValue : The current value for this <code>KPI</code> instance
    * @see com.pelvinor.sbm.bizmanage.bscdesigner.KPI#getCurrentValue
    */
   public void setCurrentValue(float currentValue){
      this.updateScore =true;
      this.currentValue =currentValue;
   }
   /**
    * Defines the current value of this <code>KPI</code> instance.
    * Falls back to the worst value if the String cannot be parsed.
    *
    * @param currentValue : A String containing the current value for this <code>KPI</code> instance
    * @see com.pelvinor.sbm.bizmanage.bscdesigner.KPI#setCurrentValue(float)
    * @see com.pelvinor.sbm.bizmanage.bscdesigner.KPI#getCurrentValue
    */
   public void setCurrentValue(String currentValue){
      // The fallback is read from the worst value at call time, so set the worst value first. For
      // example, with worst 20, best 80 and input "abc", current becomes 20 and the score becomes
      // 0.
      setCurrentValue(Util.getFloat(currentValue, getWorstValue()));
   }
   /**
    * Returns the current value of this <code>KPI</code> instance.
    * @returns currentValue : The current value for this <code>KPI</code> instance as a float
    * @see com.pelvinor.sbm.bizmanage.bscdesigner.KPI#setCurrentValue(String)
    * @see com.pelvinor.sbm.bizmanage.bscdesigner.KPI#setCurrentValue(float)
    */
   public float getCurrentValue(){
      return(this.currentValue);
   }
   /**
    * Defines the description of this <code>KPI</code> instance.
    *
    * @param description : description for this <code>KPI</code> instance
    * @see com.pelvinor.sbm.bizmanage.bscdesigner.KPI#getDescription
    */
   public void setDescription(String description){
      this.description =description;
   }
   /**
    * Returns the description of this <code>KPI</code> instance.
    * @returns description : The description for this <code>KPI</code> instance as a String
    * @see com.pelvinor.sbm.bizmanage.bscdesigner.KPI#setDescription(String)
    */
   public String getDescription(){
      return(this.description);
   }
   /**
    * Defines the measuring unit of this <code>KPI</code> instance.
    *
    * @param unit : The unit that needs to be set
    * @see com.pelvinor.sbm.bizmanage.bscdesigner.KPI#getUnit
    */
   public void setUnit(String unit){
      this.unit =unit;
   }
   /**
    * Returns the measuring unit of this <code>KPI</code> instance.
    * @returns unit : The unit of this <code>KPI</code> instance as a String
    * @see com.pelvinor.sbm.bizmanage.bscdesigner.KPI#setUnit(String)
    */
   public String getUnit(){
      return(this.unit);
   }
   /**
    * Defines the target score placed on this <code>KPI</code> instance.
    *
    * @param targetscore : The score that needs to be set
    * @see com.pelvinor.sbm.bizmanage.bscdesigner.KPI#getTargetScore
    */
   public void setTargetScore(float targetscore){
      this.targetscore =targetscore;
   }
   /**
    * Defines the target score placed on this <code>KPI</code> instance.
    *
    * @param targetscore : The score that needs to be set as String
    * @see com.pelvinor.sbm.bizmanage.bscdesigner.KPI#setTargetScore(float)
    * @see com.pelvinor.sbm.bizmanage.bscdesigner.KPI#getTargetScore
    */
   public void setTargetScore(String targetscore){
      setTargetScore(Util.getFloat(targetscore, 0.0f));
   }
   /**
    * Returns target score of this <code>KPI</code> instance.
    * @returns targetscore : The target score as a float
    * @see com.pelvinor.sbm.bizmanage.bscdesigner.KPI#setTargetScore(String)
    */
   public float getTargetScore(){
      return(this.targetscore);
   }
   /**
    * Sets the type of this <code>KPI</code> instance, defining how it adds score data.
    *
    * @param type : The type of this <code>KPI</code> instance.
    * @see com.pelvinor.sbm.bizmanage.bscdesigner.KPI#setType(int)
    * @see com.pelvinor.sbm.bizmanage.bscdesigner.KPI#getType
    */
   public void setType(String type){
      // The match ignores case, and a null type matches neither constant. "Replace" and "Average"
      // return early.
      if (REPLACEMENT_STRING.equalsIgnoreCase(type)){
         setType(REPLACEMENT);
         return;
      }
      if (AVERAGE_STRING.equalsIgnoreCase(type)){
         setType(AVERAGE);
         return;
      }
      //this is default case, if KPI type values are not mentioned
      setType(ADDITIVE);
   }
   /**
    * Sets the type of this <code>KPI</code> instance, defining how it adds score data.
    *
    * @param type : The type of this <code>KPI</code> instance.
    * @see com.pelvinor.sbm.bizmanage.bscdesigner.KPI#setType(String)
    * @see com.pelvinor.sbm.bizmanage.bscdesigner.KPI#getType
    */
   public void setType(int type){
      // The guard keeps type within 0..2, so getType only ever returns one of the three constants.
      if ( (type ==ADDITIVE) ||(type ==REPLACEMENT) ||(type ==AVERAGE) ){
         this.type =type;
      }
   }
   /**
    * Returns a type of this <code>KPI</code> object.
    * @returns type : This <code>KPI</code> object's type as a int
    * @see com.pelvinor.sbm.bizmanage.bscdesigner.KPI#setType(String)
    * @see com.pelvinor.sbm.bizmanage.bscdesigner.KPI#setType(int)
    */
   public int getType(){
      return(this.type);
   }
   /**
    * Used to check whether this <code>KPI</code> uses positive or negative ranges; a
    * negative range is true if the worst value is larger than the best, a negative
    * range means that lower actual values are preferable.
    *
    * @return : True if this <code>KPI</code> object has a negative range, False if it
    * has a positive range.
    */
   public boolean hasNegativeRange(){
      boolean negativeRange =false;
      // Equal best and worst values count as a positive range.
      if (this.worstValue > this.bestValue)negativeRange =true;
      return(negativeRange);
   }
   /**
    * Returns the current Score of this <code>KPI</code> instance.
    *
    * @returns score : The current score of this <code>KPI</code> instance as a float
    * @see com.pelvinor.sbm.bizmanage.bscdesigner.KPI#calculateScore
    */
   public float getScore(){
      // The score is recomputed lazily, only when a weight or value setter has marked it stale;
      // otherwise the last calculated value is returned.
      if (this.updateScore) calculateScore();
      return(this.score);
   }
   /**
    * Calculates the current score of this <code>KPI</code> instance, scaled to 0..10.
    *
    * @see com.pelvinor.sbm.bizmanage.bscdesigner.KPI#getScore
    */
   public void calculateScore(){
      // Maps worst to 0 and best to 10 linearly. For example, worst 20, best 80, current 50 gives
      // 30/60*10 = 5. A negative range works with the same formula: worst 100, best 0, current 25
      // gives -75/-100*10 = 7.5.
      this.updateScore =false;
      // Equal best and worst values give a score of 0, so the division never has a zero divisor.
      if (this.bestValue ==this.worstValue)
		{
			this.score = 0.0f;
		}
      else
         this.score =(this.currentValue - this.worstValue) /(this.bestValue - this.worstValue) * (10.0f);
      // Values outside the range are clamped. For example, current 90 with worst 20 and best 80
      // computes 11.67 and becomes 10.
      if(this.score > 10.0f)
         this.score =10.0f;
      if(this.score < 0.0f)
         this.score =0.0f;
   }
   /**
    * Adds a <code>Source</code> object to this <code>KPI</code> instance.
    *
    * @param source : The Source object added to this <code>KPI</code> instance
    */
   public void addSource(Source source){
      // There is no null or duplicate check; sources are kept in insertion order.
      this.sourceList.add(source);
   }
   /**
    * Returns a clone of the list of <code>Source</code> objects added to
    * this <code>KPI</code>.
    * @returns sources : An ArrayList containing the <code>Source</code>  objects
    * contributing data to this <code>KPI</code>.
    */
   public ArrayList getSources(){
      // The list is a shallow copy. Adding to it does not affect this KPI, but the Source objects
      // are shared.
      return((ArrayList)(this.sourceList.clone()));
   }
   
   /**
    * Util.getBoolean falls back to false here, so an unparsable string turns editing off even
    * though editBestValue starts as true.
    */
   public void setEditBestValue(String edit){
      setEditBestValue(com.pelvinor.sbm.bizmanage.util.Util.getBoolean(edit, false));
   }
   
   public void setEditBestValue(boolean edit){
      editBestValue =edit;
   }
   
   /**
    * These flag accessors have no get or is prefix; toString reads them by these names.
    */
   public boolean editBestValue(){
      return editBestValue;
   }
   
   public void setEditCurrentValue(String edit){
      setEditCurrentValue(com.pelvinor.sbm.bizmanage.util.Util.getBoolean(edit, false));
   }
   
   public void setEditCurrentValue(boolean edit){
      editCurrentValue =edit;
   }
   
   public boolean editCurrentValue(){
      return editCurrentValue;
   }
   
   public void setEditWorstValue(String edit){
      setEditWorstValue(com.pelvinor.sbm.bizmanage.util.Util.getBoolean(edit, false));
   }
   
   public void setEditWorstValue(boolean edit){
      editWorstValue =edit;
   }
   
   public boolean editWorstValue(){
      return editWorstValue;
   }
   
   public void setEditWeight(String edit){
      setEditWeight(com.pelvinor.sbm.bizmanage.util.Util.getBoolean(edit, false));
   }
   
   public void setEditWeight(boolean edit){
      editWeight =edit;
   }
   
   public boolean editWeight(){
      return editWeight;
   }
   
   public void setEditUnit(String edit){
      setEditUnit(com.pelvinor.sbm.bizmanage.util.Util.getBoolean(edit, false));
   }
   
   public void setEditUnit(boolean edit){
      editUnit =edit;
   }
   
   public boolean editUnit(){
      return editUnit;
   }
   
   public void setEditScore(String edit){
      setEditScore(com.pelvinor.sbm.bizmanage.util.Util.getBoolean(edit, false));
   }
   
   public void setEditScore(boolean edit){
      editScore =edit;
   }
   
   public boolean editScore(){
      return editScore;
   }

    public void setEditDescription(String edit){
      setEditDescription(com.pelvinor.sbm.bizmanage.util.Util.getBoolean(edit, false));
   }
   
   public void setEditDescription(boolean edit){
      editDescription =edit;
   }
   
   public boolean editDescription(){
      return editDescription;
   }
   
   public void setDisplayCurrentValue(String display){
      setDisplayCurrentValue(com.pelvinor.sbm.bizmanage.util.Util.getBoolean(display, false));
   }
   
   public void setDisplayCurrentValue(boolean display){
      displayCurrentValue =display;
   }
   
   public boolean displayCurrentValue(){
      return displayCurrentValue;
   }
   
   public void setDisplayBestValue(String display){
      setDisplayBestValue(com.pelvinor.sbm.bizmanage.util.Util.getBoolean(display, false));
   }
   
   public void setDisplayBestValue(boolean display){
      displayBestValue =display;
   }
   
   public boolean displayBestValue(){
      return displayBestValue;
   }
   
   public void setDisplayWorstValue(String display){
      setDisplayWorstValue(com.pelvinor.sbm.bizmanage.util.Util.getBoolean(display, false));
   }
   
   public void setDisplayWorstValue(boolean display){
      displayWorstValue =display;
   }
   
   public boolean displayWorstValue(){
      return displayWorstValue;
   }
   
   public void setDisplayWeight(String display){
      setDisplayWeight(com.pelvinor.sbm.bizmanage.util.Util.getBoolean(display, false));
   }
   
   public void setDisplayWeight(boolean display){
      displayWeight =display;
   }
   
   public boolean displayWeight(){
      return displayWeight;
   }
   
   public void setDisplayUnit(String display){
      setDisplayUnit(com.pelvinor.sbm.bizmanage.util.Util.getBoolean(display, false));
   }
   
   public void setDisplayUnit(boolean display){
      displayUnit =display;
   }
   
   public boolean displayUnit(){
      return displayUnit;
   }
   
   public void setDisplayScore(String display){
      setDisplayScore(com.pelvinor.sbm.bizmanage.util.Util.getBoolean(display, false));
   }
   
   public void setDisplayScore(boolean display){
      displayScore =display;
   }
   
   public boolean displayScore(){
      return displayScore;
   }

    public void setDisplayDescription(String display){
      setDisplayDescription(com.pelvinor.sbm.bizmanage.util.Util.getBoolean(display, false));
   }
   
   public void setDisplayDescription(boolean display){
      displayDescription =display;
   }
   
   public boolean displayDescription(){
      return displayDescription;
   }
   /**
    * set whether edit target Score or not.
    *
    * @param edit : true if editable
    * @see com.pelvinor.sbm.bizmanage.bscdesigner.KPI#editTargetScore
    */
   public void setEditTargetScore(String edit){
      setEditTargetScore(com.pelvinor.sbm.bizmanage.util.Util.getBoolean(edit, false));
   }
   /**
    * set whether edit target score or not.
    *
    * @param edit : true if editable
    * @see com.pelvinor.sbm.bizmanage.bscdesigner.KPI#editTargetScore
    */
   public void setEditTargetScore(boolean edit){
      editTargetScore =edit;
   }
   /**
    * Returns whether edit targetScore is enabled or not.
    *
    * @returns editTargetScore: true if editable
    * @see com.pelvinor.sbm.bizmanage.bscdesigner.KPI#setEditTargetScore
    */
   public boolean editTargetScore(){
      return editTargetScore;
   }
   /**
    * set whether to display targetScore or not.
    *
    * @param display : true if displayed
    * @see com.pelvinor.sbm.bizmanage.bscdesigner.KPI#displayTargetScore
    */
   public void setDisplayTargetScore(String display){
      setDisplayTargetScore(com.pelvinor.sbm.bizmanage.util.Util.getBoolean(display, false));
   }
   /**
    * set whether to display targetScore or not.
    *
    * @param display : true if displayed
    * @see com.pelvinor.sbm.bizmanage.bscdesigner.KPI#displayTargetScore
    */
   public void setDisplayTargetScore(boolean display){
      displayTargetScore =display;
   }
   /**
    * Returns whether to display targetScore or not.
    *
    * @returns displayTargetScore: true if displayed
    * @see com.pelvinor.sbm.bizmanage.bscdesigner.KPI#setDisplayTargetScore
    */
   public boolean displayTargetScore(){
      return displayTargetScore;
   }
}
