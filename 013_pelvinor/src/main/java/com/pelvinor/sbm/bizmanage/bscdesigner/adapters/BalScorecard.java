package com.pelvinor.sbm.bizmanage.bscdesigner.adapters;

import java.util.ArrayList;
import java.util.List;

/**
 * Root of the model: perspectives holding KPIs, plus the scorecard-wide source list and a rules
 * module name derived from the scorecard name.
 */
public class BalScorecard {

     private String m_Name = null;

     private String m_Description;

     private String m_moduleName = null;

     private ArrayList m_PerspectiveList = null;

     private List m_SourceList = null;

     //validation error codes
     public static int ERR_NULL = -1;
     public static int ERR_NO_PERSPECTIVE_DEFINED = -2;
     public static int ERR_INVALID_PERSPECTIVE = -3;
     public static int ERR_NO_KPI_DEFINED= -4;
     public static int ERR_INVALID_KPI = -5;
     public static int ERR_NO_SRC_DEFINED = -6;
     public static int ERR_INVALID_SRC = -7;
     public static int ERR_NO_SRC_ATTACHED = -8;
     public static int ERR_INVALID_SRC_ATTACHED = -9;
     public static int SUCCESS = 0;
     public static String MODULE_NAME_SUFFIX = "_rules";

     /**
      *  Sets the name of the Scorecard.
      */
     public void setName(String Name){
          m_Name = Name;
          // The module name follows the name, e.g. "Sales" gives "Sales_rules". A null name gives
          // "null_rules" by string concatenation.
          m_moduleName = m_Name+MODULE_NAME_SUFFIX;
     }
     /**
      *  Sets the Scorecard Description.
      *  @param Description Scorecard Description
      */

     public void setDescription(String Description) {
          m_Description = Description;
     }
     public void setPerspectiveList(ArrayList PerspectiveList){
          m_PerspectiveList = PerspectiveList;
     }
     /**
      *  Sets the Source List for the Scorecard
      */
     public void setSourceList(List SourceList)
     {
          m_SourceList = SourceList;
     }

     /**
      * Gets the name of the Scorecard.
      * @return name of the scorecard  
      */
     public String getName(){
          return m_Name;
     }
     public String getModuleName()
     {
          // Rebuilds the module name if it was never set or is empty.
          if( m_moduleName == null || m_moduleName.length() == 0 ){
              m_moduleName =  m_Name +MODULE_NAME_SUFFIX;
          }
          return m_moduleName;
     }
     /**
      * Gets the Scorecard Description.
      * @return Scorecard Description.  
      */
     public String getDescription() {
          // Never returns null, so callers and copy() get "" for a missing description.
          return m_Description==null?"":m_Description;
     }
     /**
      * Gets the Perspective list for this Scorecard.
      * @return The Perspective list for this Scorecard.
      */
     public ArrayList getPerspectiveList(){
          // Lazily created, so this getter never returns null and the null checks on its result
          // always pass.
          if(m_PerspectiveList == null) m_PerspectiveList = new ArrayList();
          return m_PerspectiveList;
     }

     /**
      * Gets the Source List for the Scorecard.
      * @return The Source List for the Scorecard.
      */
     public List getSourceList()
     {
          if( m_SourceList == null )
          {
               m_SourceList = new ArrayList();
          }
          return m_SourceList;
     }

     /**
      * Resets the Perspective list of the Scorecard.
      */
     public void loadPerspectiveList(){

          //reset list
          if(m_PerspectiveList == null) {
               // Cleared in place when present, so other references to the same list are emptied
               // too.
               m_PerspectiveList = new ArrayList();
          }
          else m_PerspectiveList.clear();
     }

     /**
      *  Resets the Source List of the Scorecard
      */
     public void loadSourceList()
     {
          if( m_SourceList == null )
          {
               m_SourceList = new ArrayList();
          }
          else m_SourceList.clear();
     }

     /**
      * Default toString() method.
      * @return the name of the Scorecard.
      */

     public String toString(){
          return m_Name;
     }

     /**
      * Returns a duplicate deep copy of the Scorecard.
      * @return duplicate deep copy of the Scorecard.
      */
     public BalScorecard copy(String name){
          BalScorecard newBalScorecard = new BalScorecard();
          String scorecardName = name;
          // A null or empty name means the copy's name is derived from this scorecard's name.
          if( name == null || name.length() == 0 )
          {
               scorecardName = "Copy of" + getName(); 
          }
          // setName also derives the copy's module name from the new name.
          newBalScorecard.setName( scorecardName );
          newBalScorecard.setDescription(getDescription());
          ArrayList curPerspectiveList = getPerspectiveList();
          ArrayList copyPerspectiveList = new ArrayList();
          if(curPerspectiveList != null && curPerspectiveList.size() > 0){
               for(int i = 0; i < curPerspectiveList.size();i++){
                    BalPerspective balPerspective = (BalPerspective) curPerspectiveList.get(i);
                    // Perspectives are copied through BalPerspective.copy, which in turn copies
                    // each KPI.
                    copyPerspectiveList.add(balPerspective.copy());
               }
          }
          newBalScorecard.setPerspectiveList(copyPerspectiveList);

          // copying the source list
          List srcList = getSourceList();
          List newSrcList = new ArrayList();
          if( srcList != null && srcList.size() > 0)
          {
               for( int i =0; i < srcList.size(); i++ )
               {
                    // Every entry in the scorecard source list must be a BalSource, or this cast
                    // throws ClassCastException.
                    BalSource src =(BalSource)srcList.get( i );
                    newSrcList.add( src.copy() );
               }
          }
          newBalScorecard.setSourceList( newSrcList );
          return newBalScorecard;
     }

     /**
      * Validates the scorecard for correctness.
      * All units within the scorecard are checked for null references.
      *
      * @param bsc An instance BalScorecard having a structure of BalPerspective and BalKPI.
      * 
      * @return
      *     SUCCESS : if all the scorecard details are complete.
      *     an error code : if any of the scorecard detail is incomplete.
      */
     public static int validateScorecard(BalScorecard bsc){
          // ERR_NULL survives only when bsc is null. Otherwise it serves as the "no error yet"
          // marker and becomes SUCCESS at the end of the perspective checks.
          int validationStatus = ERR_NULL;
          List ppList = null;
          List kpiList = null;
          List kpiSrcList = null;

          if(bsc != null){
               // checking the existence of the Perspectives
               ppList = bsc.getPerspectiveList();
               if( ppList != null && ppList.size() > 0 ){
                    // Checks run perspective by perspective: a perspective with no KPIs stops the
                    // scan with ERR_NO_KPI_DEFINED, and each KPI must have at least one non-null
                    // source name.
                    for( int k = 0; k < ppList.size(); k++ ){
                         BalPerspective bpp = (BalPerspective)ppList.get( k );
                         if( bpp == null )
                         {
                              validationStatus = ERR_INVALID_PERSPECTIVE;
                              break;
                         }

                         // checking the existence of the KPIs
                         kpiList = bpp.getKPIList();
                         if( kpiList != null && kpiList.size() > 0 )
                         {
                              for( int k1 = 0; k1 < kpiList.size(); k1++ )
                              {
                                   BalKPI bk = (BalKPI)kpiList.get( k1 );
                                   if( bk == null )
                                   {
                                        validationStatus = ERR_INVALID_KPI;
                                        break;
                                   }

                                   // checking the sources attached to the KPI
                                   kpiSrcList = bk.getSourceList();
                                   if( kpiSrcList == null || kpiSrcList.size() <= 0 )
                                   {
                                        validationStatus = ERR_NO_SRC_ATTACHED;
                                        break;
                                   }

                                   for(int kc = 0; kc < kpiSrcList.size(); kc++ )
                                   {
                                        String src =(String) kpiSrcList.get( kc );
                                        if( src == null )
                                        {
                                             validationStatus = ERR_INVALID_SRC_ATTACHED;
                                             break;
                                        }
                                   }

                              }
                         }
                         else
                         {
                              validationStatus = ERR_NO_KPI_DEFINED;
                              break;
                         }

                    }// end of 'for' loop of PerspectiveList here ----------->
                    // Only reached as SUCCESS if no check in the loop recorded an error code.
                    if( validationStatus == ERR_NULL ) validationStatus = SUCCESS;
               } // end of 'if' loop for  size of 'ppList' here ----------->
               else
               {
                    validationStatus = ERR_NO_PERSPECTIVE_DEFINED;
               }

               // checking the source list which we have
               List srcList = bsc.getSourceList();
               // Runs after the perspective checks and overwrites their result, so a missing
               // scorecard source list always reports ERR_NO_SRC_DEFINED, even over SUCCESS or
               // another error.
               if( srcList == null || srcList.size() <= 0 )
               {
                    validationStatus = ERR_NO_SRC_DEFINED;
               }

          }
          return validationStatus;
     }

     public float getScore(){
          float cumulativeScore = 0;
          float numerator = calculateScore();
          // An empty perspective list or zero total weight yields 0/0 = NaN, reported as 0.
          if(Float.isNaN(numerator)) numerator =  0;
          return numerator;
     }
     private float calculateScore() {
          float numerator = 0;
          float totalWeight = 0;
          if( getPerspectiveList() != null)
          {
               for( int i =0; i< getPerspectiveList().size(); i++ )
               {
                    BalPerspective pp =(BalPerspective)getPerspectiveList().get( i );
                    // Every perspective needs a non-null weight; unboxing a null Float throws
                    // NullPointerException.
                    numerator = numerator + (pp.getScore() * pp.getWeight());
                    totalWeight += pp.getWeight();
               }
               // Weighted mean of perspective scores, e.g. scores 6 and 9 with weights 40 and 60
               // give (240 + 540) / 100 = 7.8.
               return numerator/ totalWeight;
          }
          else return numerator;
     }

     public String getBscInfo(){
          // Produces "name:name.xml", e.g. "Sales:Sales.xml".
          return getName()+":"+getName()+".xml";
     }
}
