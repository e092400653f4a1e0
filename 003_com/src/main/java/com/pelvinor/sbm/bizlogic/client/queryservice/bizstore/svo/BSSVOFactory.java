package com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.svo;

import com.pelvinor.sbm.bizlogic.client.queryservice.QSConstants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Public entry point for building the value objects and result sets, whose constructors are
 * package-private. Each method passes the given map straight to the constructor and does no
 * checking of its own.
 */
public class BSSVOFactory {
    /**
     * <p>
     * The method returns a instance of BSDataSlotTemplateData for the given
     * <code>HashMap</code> object.
     * </p>
     * 
     * @param attr
     *          The HashMap representing the DataSlot template attributes.
     *          
     * @return The BSDataSlotTemplateData instance.          
     */
    public static BSDataSlotTemplateData getDataSlotTemplate(HashMap attr) {
        return new BSDataSlotTemplateData(attr);
    }

    /**
     * <p>
     * The method returns a instance of BSDataSlotTemplateRS for the given
     * <code>HashMap</code> object.
     * </p>
     * 
     * @param attr
     *          The HashMap representing the DataSlot template attributes.
     *          
     * @return The BSDataSlotTemplateRS instance.
     */
    public static BSDataSlotTemplateRS getDataSlotTemplateRS(HashMap attr) {
        return new BSDataSlotTemplateRS(attr);
    }

    /**
     * <p>
     * The method returns a instance of BSDataSlotTemplateRS for the given
     * lists and <code>HashMap</code> object.
     * </p>
     * 
     * @param instDSList
     *          The list of instance data slot templates.
     * @param glblDSList
     *          The list of global data slot templates.
     * @param attributes
     *          The HashMap representing the DataSlot template ResultSet attributes.
     *          
     * @return The BSDataSlotTemplateRS instance.
     */
    public static BSDataSlotTemplateRS getDataSlotTemplateRS(List instDSList,
            List glblDSList, HashMap attributes) {
        // The instance and global data slot template lists are passed separately, together with
        // the result set attributes.
        return new BSDataSlotTemplateRS(instDSList, glblDSList, attributes);
    }

    /**
     * <p>
     * The method returns a instance of BSDataSlotData for the given
     * <code>HashMap</code> object.
     * </p>
     * 
     * @param attr
     *          The HashMap representing the DataSlot attributes.
     *          
     * @return The BSDataSlotData instance.
     */
    public static BSDataSlotData getDataSlot(HashMap attr) {
        //Get the DSTemplate and check if the type is DocumentSlot.
        Object obj = attr.get("DS_META_DATA");
        // When present, DS_META_DATA must be a BSDataSlotTemplateData with a non-null type;
        // otherwise the cast or the equals call throws.
        if (obj != null) {
            BSDataSlotTemplateData metaData = (BSDataSlotTemplateData) obj;
            // Only the DOCUMENT_SLOT type yields the BSDocumentDS subtype.
            if (metaData.getType().equals(QSConstants.DOCUMENT_SLOT)) {
                return new BSDocumentDS(attr);
            }
        }

        // Reached when there is no metadata or its type is not DOCUMENT_SLOT.
        return new BSDataSlotData(attr);
    }

    /**
     * <p>
     * The method returns a instance of BSDataSlotRS for the given
     * <code>HashMap</code> object.
     * </p>
     * 
     * @param attr
     *          The HashMap representing the DataSlot ResultSet attributes.
     *          
     * @return The BSDataSlotRS instance.
     */
    public static BSDataSlotRS getDataSlotRS(HashMap attr) {
        return new BSDataSlotRS(attr);
    }

    /**
     * <p>
     * The method returns a instance of BSProcessInstanceData for the given
     * <code>HashMap</code> object.
     * </p>
     * 
     * @param attr
     *          The HashMap representing the ProcessInstance attributes.
     * @param addCols
     *          The HashMap representing the ProcessInstance additional column
     *          attributes.
     *          
     * @return The BSProcessInstanceData instance.
     */
    public static BSProcessInstanceData getProcessInstance(HashMap attr,
            HashMap addCols) {
        // attr holds the standard columns and addCols the additional columns; both go to the
        // BizStoreData constructor.
        return new BSProcessInstanceData(attr, addCols);
    }

    /**
     * <p>
     * The method returns a instance of BSProcessInstanceRS for the given
     * <code>HashMap</code> object.
     * </p>
     * 
     * @param attr
     *          The HashMap representing the ProcessInstance ResultSet
     *          attributes.
     *          
     * @return The BSProcessInstanceRS instance.
     */
    public static BSProcessInstanceRS getProcessInstanceRS(HashMap attr) {
        return new BSProcessInstanceRS(attr);
    }

    /**
     * <p>
     * The method returns a instance of BSProcessTemplateData for the given
     * <code>HashMap</code> object.
     * </p>
     * 
     * @param attr
     *          The HashMap representing the ProcessTemplate attributes.
     *          
     * @return The BSProcessTemplateData instance.
     */
    public static BSProcessTemplateData getProcessTemplate(HashMap attr) {
        // BSProcessTemplateData keeps this map by reference, so later changes to it show through
        // its getters.
        return new BSProcessTemplateData(attr);
    }

    /**
     * <p>
     * The method returns a instance of BSProcessTemplateRS for the given
     * <code>HashMap</code> object.
     * </p>
     * 
     * @param attr
     *          The HashMap representing the ProcessTemplate ResultSet
     *          attributes.
     *          
     * @return The BSProcessTemplateRS instance.
     */
    public static BSProcessTemplateRS getProcessTemplateRS(HashMap attr) {
        return new BSProcessTemplateRS(attr);
    }
    
    /**
     * <p>
     * The method returns a instance of BSWorkStepTemplateData for the given
     * <code>Map</code> object.
     * </p>
     * 
     * @param attr
     *          The Map representing the WorkStep template attributes.
     *          
     * @return The BSWorkStepTemplateData instance.          
     */
    public static BSWorkStepTemplateData getWorkStepTemplate(Map<String, Object> attr) {
        // BSWorkStepTemplateData keeps this map by reference and reads PROCESSTEMPLATEID,
        // WORKSTEPNAME, TYPE and COMPLETED from it only once, at construction.
        return new BSWorkStepTemplateData(attr);
    }

    /**
     * <p>
     * The method returns a instance of BSWorkStepTemplateRS for the given
     * <code>Map</code> object.
     * </p>
     * 
     * @param attr
     *          The Map representing the WorkStep template ResultSet attributes.
     *          
     * @return The BSWorkStepTemplateRS instance.
     */
    public static BSWorkStepTemplateRS getWorkStepTemplateRS(Map<String, Object> attr) {
        // BSWorkStepTemplateRS casts this map to HashMap, so any other Map implementation throws
        // ClassCastException.
        return new BSWorkStepTemplateRS(attr);
    }

    /**
     * <p>
     * The method returns a instance of BSWorkItemData for the given
     * <code>HashMap</code> object.
     * </p>
     * 
     * @param attr
     *          The HashMap representing the WorkItem attributes.
     * @param addCols
     *          The HashMap representing the WorkItem additional column
     *          attributes.
     * @return The BSWorkItemData instance.
     */
    public static BSWorkItemData getWorkItem(HashMap attr, HashMap addCols) {
        // The resulting object's getResourceUsage later stores RESOURCE_USAGE in its attribute
        // map.
        return new BSWorkItemData(attr, addCols);
    }

    /**
     * <p>
     * The method returns a instance of BSWorkItemRS for the given
     * <code>HashMap</code> object.
     * </p>
     * 
     * @param attr
     *          The HashMap representing the WorkItem ResultSet attributes.
     * @return The BSWorkItemRS instance.
     */
    public static BSWorkItemRS getWorkItemRS(HashMap attr) {
        return new BSWorkItemRS(attr);
    }

    /**
     * <p>
     * The method returns a instance of BSWorkStepInstanceData for the given
     * <code>HashMap</code> object.
     * </p>
     * 
     * @param attr
     *          The HashMap representing the WorkStepInstance attributes.
     * @param addCols
     *          The HashMap representing the WorkStepInstance additional column
     *          attributes.
     * @return The BSWorkStepInstanceData instance.
     */
    public static BSWorkStepInstanceData getWorkStepInstance(HashMap attr,
            HashMap addCols) {
        return new BSWorkStepInstanceData(attr, addCols);
    }

    /**
     * <p>
     * The method returns a instance of BSWorkStepInstanceRS for the given
     * <code>HashMap</code> object.
     * </p>
     * 
     * @param attr
     *          The HashMap representing the WorkStepInstance ResultSet
     *          attributes.
     * @return The BSWorkStepInstanceRS instance.
     */
    public static BSWorkStepInstanceRS getWorkStepInstanceRS(HashMap attr) {
        return new BSWorkStepInstanceRS(attr);
    }
    
    /**
    * <p>
    * The method returns a instance of RealTimeBSProcessTemplateData for the given
    * <code>HashMap</code> object.
    * </p>
    * 
    * @param attr
    *          The HashMap representing the ProcessTemplate attributes.
    *          
    * @return The RealTimeBSProcessTemplateData instance.
    */
   public static RealTimeBSProcessTemplateData getRealTimeProcessTemplate(HashMap<String, Object> attr) {
       // The real-time variants below are built the same way, each from a plain attribute map.
       return new RealTimeBSProcessTemplateData(attr);
   }
   
   /**
   * <p>
   * The method returns a instance of RealTimeBSWorkStepTemplateData for the given
   * <code>Map</code> object.
   * </p>
   * 
   * @param attr
   *          The Map representing the WorkStepTemplate attributes.
   *          
   * @return The RealTimeBSWorkStepTemplateData instance.
   */
   public static RealTimeBSWorkStepTemplateData getRealTimeWorkStepTemplate(Map<String, Object> attr) {
	   return new RealTimeBSWorkStepTemplateData(attr);
   }
   
   /**
   * <p>
   * The method returns a instance of RealTimeBSWorkItemTemplateData for the given
   * <code>Map</code> object.
   * </p>
   * 
   * @param attr
   *          The Map representing the WorkItemTemplate attributes.
   *          
   * @return The RealTimeBSWorkItemTemplateData instance.
   */
   public static RealTimeBSWorkItemTemplateData getRealTimeWorkItemTemplate(Map<String, Object> attr) {
	   return new RealTimeBSWorkItemTemplateData(attr);
   }
   
   /**
   * <p>
   * The method returns a instance of RealTimeBSPerformerTemplateRS for the given
   * <code>Map</code> object.
   * </p>
   * 
   * @param attr
   *          The Map representing the PerformerTemplate attributes.
   *          
   * @return The RealTimeBSPerformerTemplateRS instance.
   */
   public static RealTimeBSPerformerTemplateRS getRealTimePerformerRS(Map<String, Object> attr) {
	   return new RealTimeBSPerformerTemplateRS(attr);
   }
}
