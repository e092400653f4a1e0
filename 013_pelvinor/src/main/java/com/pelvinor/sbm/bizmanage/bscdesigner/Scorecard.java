package com.pelvinor.sbm.bizmanage.bscdesigner;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A Scorecard object encapsulates an entire Scorecard simultaneously holding multiple
 * perspectives, each of which holds individual KPI objects
 */
public class Scorecard{
   private String name =null;
   /**
    * The map is keyed by the perspective name at add time. A duplicate name stays in the list but
    * hides the earlier entry from getPerspective.
    */
   private HashMap perspectiveMap =new HashMap();
   private ArrayList perspectiveList =new ArrayList();
   private float score =0.0f;
   /**
    * Scorecard constructor.
    *
    * @param name : The name of this Scorecard instance
    * @see com.pelvinor.sbm.bizmanage.bscdesigner.Scorecard#getName
    */
   public Scorecard(String name){
      setName(name);
   }
   /**
    * Assigns a name to this <code>Scorecard</code> instance.
    *
    * @param name : The name of this <code>Scorecard</code> instance
    * @see com.pelvinor.sbm.bizmanage.bscdesigner.Scorecard#getName
    */
   public void setName(String name){
      this.name =name;
   }
   /**
    * Returns the name of this <code>Scorecard</code> instance.
    * @returns name :The name of this <code>Scorecard</code> instance
    * @see com.pelvinor.sbm.bizmanage.bscdesigner.Scorecard#setName
    */
   public String getName(){
      return(this.name);
   }
   /**
    * Returns a String representation of this <code>Scorecard</code> instance.
    * @returns str : a String representation of this <code>Scorecard</code> instance
    */
   public String toString(){
      StringBuffer sb =new StringBuffer(128);
      sb.append("Scorecard ").append(getName()).append("\n");
      for (int i =0; i <perspectiveList.size(); i++){
         sb.append(((Perspective)(perspectiveList.get(i))).toString());
		// When Source.count is non-zero, only the first perspective is printed.
		if(Source.count!=0){
           break;
        }	
      }
      return(sb.toString());
   }
   
   /**
    * Adds a <code>Perspective</code> instance to this <code>Scorecard</code> instance.
    *
    * @param perspective : The <code>Perspective</code> instance added to this <code>Scorecard</code> instance
    */
   public void addPerspective(Perspective perspective){
      this.perspectiveList.add(perspective);
      this.perspectiveMap.put(perspective.getName(), perspective);
   }
   /**
    * Returns a list of the <code>Perspective</code> instances added to this <code>Scorecard</code> instance
    *
    * @returns perspectives : A clone of the ArrayList of <code>Perspective</code> instances added to
    * this <code>Scorecard</code>
    * @see com.pelvinor.sbm.bizmanage.bscdesigner.Scorecard#addPerspective
    */
   public ArrayList getPerspectives(){
      return((ArrayList)(this.perspectiveList.clone()));
   }
   /**
    * Returns a specific <code>Perspective</code> instance added to this <code>Scorecard</code> instance
    * matching the supplied String to the <code>Perspective</code> instance's name.
    *
    * @param name : name of requested <code>Perspective</code> instance
    * @returns perspective : The requested <code>Perspective</code> instance
    * @see com.pelvinor.sbm.bizmanage.bscdesigner.Scorecard#addPerspective
    */
   public Perspective getPerspective(String name){
      return((Perspective)(this.perspectiveMap.get(name)));
   }
   /**
    * Returns current score of this <code>Scorecard</code> instance.
    *
    * @returns score : score of this <code>Scorecard</code> instance
    */
   public float getScore(){
      calculateScore();
      return(this.score);
   }
   private void calculateScore(){
      float sum =0.0f;
      float totalWeight =0.0f;
      for (int i =0; i <perspectiveList.size(); i++){
         Perspective perspective =(Perspective)(perspectiveList.get(i));
         // A NaN perspective score, for example from a perspective with no KPIs, makes the whole
         // scorecard score NaN.
         sum +=perspective.getScore() * perspective.getWeight();
         totalWeight +=perspective.getWeight();
		// When Source.count is non-zero, only the first perspective contributes.
		if(Source.count!=0) break;
      }
      // Perspective scores 8 and 4 with weights 2 and 1 give (16 + 4) / 3 = 6.67. With no
      // perspectives, or all weights 0, this is 0/0 and the score is NaN.
      this.score =sum/totalWeight;
   }
}
