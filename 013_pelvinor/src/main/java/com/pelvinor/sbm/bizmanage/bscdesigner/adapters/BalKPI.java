/*
 * Holds one KPI of a balanced scorecard: names, weight, a type code, current/best/worst values,
 * unit, stored score and target score, description, a list of source strings, and an
 * editable/display flag pair for each attribute. The weight and current/best/worst setters mark
 * the cached score as stale. getComputedScore then recomputes it lazily through calculateScore,
 * which places the current value between worst and best on a 0 to 10 scale. copy rebuilds an equal
 * instance through the public setters and gives it its own source list.
 */
package com.pelvinor.sbm.bizmanage.bscdesigner.adapters;

import java.util.ArrayList;

public class BalKPI {

	public static boolean z = false;


     private String m_PerspectiveName = null;
     private String m_Name = null;
     /**
      * Boxed and null until set. The stored weight is not used by calculateScore, although setting
      * it marks the cache stale.
      */
     private Double m_Weight = null;
     /**
      * Holds one of the ADDITIVE, AVERAGE or REPLACEMENT codes below. The default 0 equals
      * ADDITIVE.
      */
     private int m_Type = 0;
     /**
      * These three values start null and calculateScore unboxes all of them. Each must be set
      * before a recomputation runs, or the unboxing throws a NullPointerException.
      */
     private Double m_CurrentValue = null;
     private Double m_BestValue = null;
     private Double m_WorstValue = null;
     private String m_Unit = null;
     /**
      * Only stored and returned through setScore and getScore. It is separate from the computed
      * score field, and calculateScore never writes it.
      */
     private Double m_Score = null;
     private Double m_TargetScore = null;
     private String m_Description = null;
     /**
      * The flag pairs all start false. This class only stores and returns them, and copy carries
      * every one of them over.
      */
     private boolean m_bWtEditable = false;
     private boolean m_bWtDisplay = false;
     private boolean m_bCurrValEditable = false;
     private boolean m_bCurrValDisplay = false;
     private boolean m_bBestValEditable = false;
     private boolean m_bBestValDisplay = false;
     private boolean m_bWorstValEditable = false;
     private boolean m_bWorstValDisplay = false;
     private boolean m_bUnitEditable = false;
     private boolean m_bUnitDisplay = false;
     private boolean m_bScoreEditable = false;
     private boolean m_bScoreDisplay = false;
     private boolean m_bTargetScoreEditable = false;
     private boolean m_bTargetScoreDisplay = false;
     private boolean m_bDescEditable = false;
     private boolean m_bDescDisplay = false;


     /**
      * Raw list whose elements copy casts to String, so any other element type makes copy throw a
      * ClassCastException.
      */
     private ArrayList m_SourceList = null;

     /**
      * KPI_DELIMITER1 and KPI_ATTRIB_DELIMITER hold the same character. These fields are public
      * and not final, so an assignment anywhere changes them for every user.
      */
     public static String KPI_DELIMITER1 = "$";
     public static String KPI_DELIMITER2 = ",";
     public static String KPI_ATTRIB_DELIMITER = "$";

     /**
      * Type codes stored in m_Type, which getTypeStr maps to the display strings below.
      */
     public static final int ADDITIVE = 0;
     public static final int AVERAGE = 1;
     public static final int REPLACEMENT = 2;

     public static final String ADDITIVE_STRING = "Additive";
     public static final String AVERAGE_STRING = "Average";
     public static final String REPLACEMENT_STRING = "Replace";

     /**
      * Holds the last computed score and starts at 0. updateScore is the pending-recomputation
      * flag that getComputedScore checks before returning the cache.
      */
     private double score = 0;
     private boolean updateScore = false;

     /**
      * Sets the KPI Perspective Name.
      * @ param m_PerspectiveName 
      */
     public void setPerspectiveName(String m_PerspectiveName)
     {
          this.m_PerspectiveName = m_PerspectiveName;
     }

     /**
      * Sets the KPI Name.
      * @ param m_Name 
      */
     public void setName(String m_Name)
     {
          this.m_Name = m_Name;
     }

     /**
      * Sets the KPI Weight.
      * @ param m_Weight 
      */
     public void setWeight(Double m_Weight)
     {
          // Marks the cached score for recomputation, as the current, best and worst value
          // setters also do.
          updateScore = true;
          this.m_Weight = m_Weight;
     }

     /**
      * Sets the KPI Type.
      * @ param m_Type 
      */
     public void setType(int m_Type)
     {
          this.m_Type = m_Type;
     }

     /**
      * Sets the KPI CurrentValue.
      * @ param m_CurrentValue 
      */
     public void setCurrentValue(Double m_CurrentValue)
     {
          updateScore = true;
          this.m_CurrentValue = m_CurrentValue;
     }

     /**
      * Sets the KPI BestValue.
      * @ param m_BestValue 
      */
     public void setBestValue(Double m_BestValue)
     {
          updateScore = true;
          this.m_BestValue = m_BestValue;
     }

     /**
      * Sets the KPI WorstValue.
      * @ param m_WorstValue 
      */
     public void setWorstValue(Double m_WorstValue)
     {
          updateScore = true;
          this.m_WorstValue = m_WorstValue;
     }

     /**
      * Sets the KPI Unit.
      * @ param m_Unit 
      */
     public void setUnit(String m_Unit)
     {
          this.m_Unit = m_Unit;
     }

     /**
      * Sets the KPI Score.
      * @ param m_Score 
      */
     public void setScore(Double m_Score)
     {
          this.m_Score = m_Score;
     }

     /**
      * Sets the KPI TargetScore.
      * @ param m_TargetScore 
      */
     public void setTargetScore(Double m_TargetScore)
     {
          this.m_TargetScore = m_TargetScore;
     }

     /**
      * Sets the KPI Description.
      * @ param m_Description 
      */
     public void setDescription(String m_Description)
     {
          this.m_Description = m_Description;
     }

     /**
      * Sets the SourceList for the KPI
      * @ param m_SourceList A list of sources for a KPI.
      */
     public void setSourceList(ArrayList m_SourceList)
     {
          this.m_SourceList = m_SourceList;
     }

     public void setWtEditable(boolean b)
     {
          m_bWtEditable = b;
     }

     public void setWtDisplay(boolean b)
     {
          m_bWtDisplay = b;
     }

     public void setCurrValEditable(boolean b)
     {
          m_bCurrValEditable = b;
     }

     public void setCurrValDisplay(boolean b)
     {
          m_bCurrValDisplay = b;
     }

     public void setBestValEditable(boolean b)
     {
          m_bBestValEditable = b;
     }

     public void setBestValDisplay(boolean b)
     {
          m_bBestValDisplay = b;
     }

     public void setWorstValEditable(boolean b)
     {
          m_bWorstValEditable = b;
     }

     public void setWorstValDisplay(boolean b)
     {
          m_bWorstValDisplay = b;
     }

     public void setUnitEditable(boolean b)
     {
          m_bUnitEditable = b;
     }

     public void setUnitDisplay(boolean b)
     {
          m_bUnitDisplay = b;
     }

     public void setScoreEditable(boolean b)
     {
          m_bScoreEditable = b;
     }

     public void setScoreDisplay(boolean b)
     {
          m_bScoreDisplay = b;
     }

     public void setTargetScoreEditable(boolean b)
     {
          m_bTargetScoreEditable = b;
     }

     public void setTargetScoreDisplay(boolean b)
     {
          m_bTargetScoreDisplay = b;
     }

     public void setDescEditable(boolean b)
     {
          m_bDescEditable = b;
     }

     public void setDescDisplay(boolean b)
     {
          m_bDescDisplay = b;
     }

     /**
      * Gets the KPI Perspective Name.
      * @ return KPi Perspective Name.
      */
     public String getPerspectiveName()
     {
          return m_PerspectiveName;
     }

     /**
      * Gets the KPI Name.
      * @ return KPi Name.
      */
     public String getName()
     {
          return m_Name;
     }

     /**
      * Gets the KPI Weight.
      * @ return KPI Weight.
      */
     public Double getWeight()
     {
          return m_Weight;
     }

     /**
      * Gets the KPI Type.
      * @ return KPI Type.
      */
     public int getType()
     {
          return m_Type;
     }

     public Double getCurrentValue()
     {
          return m_CurrentValue;
     }

     public Double getBestValue()
     {
          return m_BestValue;
     }

     public Double getWorstValue()
     {
          return m_WorstValue;
     }

     /**
      * Gets the KPI Unit.
      * @ return KPI Unit.
      */
     public String getUnit()
     {
          return m_Unit;
     }

     /**
      * Gets the KPI Score.
      * @ return KPI score.
      */
     public Double getScore()
     {
          return m_Score;
     }

     /**
      * Gets the KPI Target Score.
      * @ return KPI target score.
      */
     public Double getTargetScore()
     {
          return m_TargetScore;
     }

     /**
      * Gets the KPI Description.
      * @ return KPI Description.
      */
     public String getDescription()
     {
          return m_Description;
     }

     /**
      * Gets the SourceList for the KPI.
      * @ return the SourceList for the KPI.
      */
     public ArrayList getSourceList()
     {
          return m_SourceList;
     }

     public boolean getWtEditable()
     {
          return m_bWtEditable;
     }

     public boolean getWtDisplay()
     {
          return m_bWtDisplay;
     }

     public boolean getCurrValEditable()
     {
          return m_bCurrValEditable;
     }

     public boolean getCurrValDisplay()
     {
          return m_bCurrValDisplay;
     }

     public boolean getBestValEditable()
     {
          return m_bBestValEditable;
     }

     public boolean getBestValDisplay()
     {
          return m_bBestValDisplay;
     }

     public boolean getWorstValEditable()
     {
          return m_bWorstValEditable;
     }

     public boolean getWorstValDisplay()
     {
          return m_bWorstValDisplay;
     }

     public boolean getUnitEditable()
     {
          return m_bUnitEditable;
     }

     public boolean getUnitDisplay()
     {
          return m_bUnitDisplay;
     }

     public boolean getScoreEditable()
     {
          return m_bScoreEditable;
     }

     public boolean getScoreDisplay()
     {
          return m_bScoreDisplay;
     }

     public boolean getTargetScoreEditable()
     {
          return m_bTargetScoreEditable;
     }

     public boolean getTargetScoreDisplay()
     {
          return m_bTargetScoreDisplay;
     }

     public boolean getDescEditable()
     {
          return m_bDescEditable;
     }

     public boolean getDescDisplay()
     {
          return m_bDescDisplay;
     }

     /**
      * Gets the string representing KPI Type.
      * @ return KPI Type String.
      */
     public String getTypeStr()
     {
          // Starting from ADDITIVE_STRING means a code outside 0 to 2, for example 7, matches no
          // case and still yields "Additive".
          String typeStr = ADDITIVE_STRING;

          switch( m_Type )
          {
                case ADDITIVE:
                     typeStr = ADDITIVE_STRING;
                     break;

                case AVERAGE:
                     typeStr = AVERAGE_STRING;
                     break;

                case REPLACEMENT:
                     typeStr = REPLACEMENT_STRING;
                     break;

          }

          return typeStr;
     }

     /**
      * Default toString() method.
      * @ return KPI Name.
      */
     public String toString()
     {
          // Returns the raw name, so an instance whose name was never set gives null here.
          return m_Name;
     }

     /**
      * Copies the object to a new object.
      * @ return the KPI Copy.
      */
     public BalKPI copy()
     {
          // Every value is copied through the setters. The new object's updateScore therefore
          // becomes true through setWeight and the value setters, and its first getComputedScore
          // recomputes rather than inheriting this object's cache.
          BalKPI newBalKPI = new BalKPI();
          // Always a fresh list, so the copy gets an empty list rather than null when this KPI has
          // no sources. Later changes to either list do not affect the other.
          ArrayList srcList = new ArrayList();
          newBalKPI.setPerspectiveName( getPerspectiveName() );
          newBalKPI.setName( getName() );
          newBalKPI.setWeight( getWeight() );
          newBalKPI.setType( getType() );
          newBalKPI.setCurrentValue( getCurrentValue() );
          newBalKPI.setBestValue( getBestValue() );
          newBalKPI.setWorstValue( getWorstValue() );
          newBalKPI.setUnit( getUnit() );
          newBalKPI.setScore( getScore() );
          newBalKPI.setTargetScore( getTargetScore() );
          newBalKPI.setDescription( getDescription() );

          newBalKPI.setWtEditable( getWtEditable() );
          newBalKPI.setWtDisplay( getWtDisplay() );
          newBalKPI.setCurrValEditable( getCurrValEditable() );
          newBalKPI.setCurrValDisplay( getCurrValDisplay() );
          newBalKPI.setBestValEditable( getBestValEditable() );
          newBalKPI.setBestValDisplay( getBestValDisplay() );
          newBalKPI.setWorstValEditable( getWorstValEditable() );
          newBalKPI.setWorstValDisplay( getWorstValDisplay() );
          newBalKPI.setUnitEditable( getUnitEditable() );
          newBalKPI.setUnitDisplay( getUnitDisplay() );
          newBalKPI.setScoreEditable( getScoreEditable() );
          newBalKPI.setScoreDisplay( getScoreDisplay() );
          newBalKPI.setDescEditable( getDescEditable() );
          newBalKPI.setDescDisplay( getDescDisplay() );
          newBalKPI.setTargetScoreEditable( getTargetScoreEditable() );
          newBalKPI.setTargetScoreDisplay( getTargetScoreDisplay() );

          ArrayList sourceList = getSourceList();
          // Copies the element references one by one into the new list. The size check means an
          // empty or null source list falls through to the empty srcList.
          if( sourceList != null && sourceList.size() > 0 )
          {
               for( int i = 0; i < sourceList.size(); i++ )
               {
                    srcList.add( (String)sourceList.get( i ) );
               }
          }
          newBalKPI.setSourceList( srcList );
          return newBalKPI;
     }

     /**
      * Returns 0 until setWeight, setCurrentValue, setBestValue or setWorstValue has been called at
      * least once, because the cache starts at 0 with no recomputation pending.
      */
     public double getComputedScore(){
          // Recomputes only when a relevant setter has run since the last calculation. The NaN
          // reset covers 0/0, for example current, best and worst all 5, giving (0/0)*10 = NaN,
          // which becomes 0. The reset is also written back into the cache.
          if(updateScore ) calculateScore();
          if(Double.isNaN(score)) score = 0;
          return score;
     }


     public void calculateScore() {
          // Clears the pending flag so that later getComputedScore calls reuse the result until
          // another weight or value setter runs.
          updateScore = false;
          // Linear position of the current value from worst (0) to best (10). For example, current
          // 70, worst 50 and best 90 give (20/40)*10 = 5. A lower-is-better KPI works the same
          // way: current 30, worst 50 and best 10 give (-20/-40)*10 = 5. When best equals worst, a
          // differing current value gives plus or minus infinity rather than an exception.
          score = ((m_CurrentValue-m_WorstValue)/(m_BestValue-m_WorstValue))*10;
          // Clamps into 0 to 10, so current 100 with worst 50 and best 90 gives 12.5 and becomes
          // 10, while infinities also clamp to 10 or 0. NaN fails both comparisons and passes
          // through unchanged, which is why getComputedScore checks for it afterwards.
          if(score > 10)  score = 10;
          if(score < 0)  score = 0;
     }




}
