package com.pelvinor.sbm.bo.bean;

import com.pelvinor.sbm.bo.xml.BOXMLDeserializer;
import com.pelvinor.sbm.bo.xml.BOXMLSerializer;
import com.pelvinor.sbm.reusecomp.util.ReuseCompUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * this class corresponds to the Business Object (BO) object type i.e (Customer,
 * Employee, so on...). it stores the basic bo details like boname,persistence
 * type...
 * 
 */
public class BusinessObjectTypeBean implements Serializable
{
    /**
     * A fixed serialVersionUID keeps instances serialized before a compatible change to this class
     * readable afterwards.
     */
    private static final long serialVersionUID = 4003290359917031214L;

    /*
     * className specifies the corresponding fully qualified java package
     * name where all the bot data resides please see the user guide
     * for more info on className.
     */
    private String className;

    /*
     * tableName specified the corresponding table in sql which hold the BO's
     * data, used/required only if the persistence type is Internal.
     */
    private String tableName;

    /**
     * Auto generated ID
     */
    private long id = -1;

    /**
     * name uniquely identifies the bo xml file under
     * SBM/repository/objects/businessobjects/types directory.
     */
    private String name;

    /*
     * CategoryName specifies category management ( conf.ucf ) based name
     * to group BO's with similar characterics/properties
     */
    private String categoryName;

    /**
     * creator specifies the name of the creator of this BO
     */
    private String creator;

    /**
     * epoch time in millisec.
     */
    private long createdDate;

    /*
     * lastModifiedBy specifies the name of the user who last modified this type 
     */
    private String lastModifiedBy;
    /**
     * epoch time in millisec.
     */
    private long lastModifiedDate;

    /**
     * status represents the current state of the bo specified by any one of the
     * BotModelAtrributes.BO_STATUS_ Constant values Deployed or Undeployed
     */
    private String status;

    /**
     * persistence type represents the type how the bo record is handled. there
     * are three type.
     * 
     * Constant values External Implies bo data resides in an external database.
     * Internal Implies bo data resides in a our standard Database. NonPresisted
     * Implies bo data is not present in the database. Any of those values are
     * stored in BotModelAttribute Class. Default value is Internal.
     */
    private String persistence = "Internal";

    /**
     * represents whether the BO is currently used or not. default valus is
     * false.
     */
    private boolean isUsed;

    /**
     * represents the name of the database Reference required only if the BO
     * persistence type is 'External'. Otherwise it will be null
     */
    private String dataSourceRef;

    /**
     * a user friendly name which shows the actual purpose of this BO.
     */
    private String description;

    /**
     * linked source specifies the parent class from which this BO inherits all
     * its attributes.
     */
    private String linkedSource;

    /**
     * Map of BO AttributeBean with key is Column Name(attribute name) and Value
     * is BOAttributeBean. It is optional one.
     */
    private Map attributes = new HashMap();

    /**
     * Sets every field from its argument, with no checks; a null persistence here replaces the
     * "Internal" default, and the attribute map is kept as passed, not copied.
     */
    public BusinessObjectTypeBean(
            String className,
            String tableName,
            long id,
            String name,
            String categoryName,
            String creator,
            long createdDate,
            String lastModifiedBy,
            long lastModifiedDate,
            String status,
            String persistence,
            boolean isUsed,
            String datasourceRef,
            String description,
            String linkedSource,
            HashMap attributes)
    {
        super();
        this.className = className;
        this.tableName = tableName;
        this.id = id;
        this.name = name;
        this.categoryName = categoryName;
        this.creator = creator;
        this.createdDate = createdDate;
        this.lastModifiedBy = lastModifiedBy;
        this.lastModifiedDate = lastModifiedDate;
        this.status = status;
        this.persistence = persistence;
        this.isUsed = isUsed;
        this.dataSourceRef = datasourceRef;
        this.description = description;
        this.linkedSource = linkedSource;
        this.attributes = attributes;
    }

    /**
     * Leaves the field defaults in place: id -1, persistence "Internal", an empty attribute map,
     * isUsed false, both dates 0 and every other string null.
     */
    public BusinessObjectTypeBean()
    {
    }

    /**
     * Starts a new type: the creator is also the last modifier and both dates take the same
     * current time, so they are equal until one is changed. id stays -1.
     */
    public BusinessObjectTypeBean(
            String name,
            String creator)
    {        
       
        this.name = name;        
        this.creator = creator;
        this.createdDate = System.currentTimeMillis();
        this.lastModifiedBy = creator;
        this.lastModifiedDate = this.createdDate;
    }

    /**
     * 
     * @return map of BOAttributeBean.
     */
    public Map getAttributes()
    {
        // Returns the live map, so changes made by the caller show up in this bean and in its
        // toString output.
        return attributes;
    }

    /**
     * 
     * @param attributes
     *            map of BOAttribute bean.
     */
    public void setAttributes(
            Map attributes)
    {
        // The map is stored as given; null is accepted and makes toString skip the attributes.
        this.attributes = attributes;
    }

    /**
     * 
     * @return category name of this bean.
     */
    public String getCategoryName()
    {
        return this.categoryName;
    }

    /**
     * 
     * @param categoryName
     *            of this bean.
     */
    public void setCategoryName(
            String categoryName)
    {
        this.categoryName = categoryName;
    }

    /**
     * 
     * @return date (epoch time in millisec) on which this bean was created.
     */
    public long getCreatedDate()
    {
        return this.createdDate;
    }

    /**
     * 
     * @param date
     *            date (epoch time in millisec) on which this bean was created.
     */
    public void setCreatedDate(
            long date)
    {
        this.createdDate = date;
    }

    /**
     * 
     * @return name of the creator
     */
    public String getCreator()
    {
        return this.creator;
    }

    /**
     * 
     * @return database Referenece used by this bean or null if persistence
     *         type!='External'
     */
    public String getDataSourceRef()
    {
        return this.dataSourceRef;
    }

    /**
     * 
     * @param datasourceref
     *            Referenece used by this bean or null if persistence
     *            type!='External'
     */
    public void setDataSourceRef(
            String datasourceref)
    {
        // Stored as given; nothing here ties it to the persistence value.
        this.dataSourceRef = datasourceref;
    }

    /**
     * 
     * @return user friendly description of the bean. It is used to
     * represent/remember the purpose of the bean.
     */
    public String getDescription()
    {
        return this.description;
    }

    /**
     * 
     * @param description
     *            user friendly description of the bean. It is used to represent/
     * remember the purpose of the bean.
     */
    public void setDescription(
            String description)
    {
        this.description = description;
    }

    /**
     * 
     * @return the linked source of this bean.
     */
    public String getLinkedSource()
    {
        return this.linkedSource;
    }

    /**
     * 
     * @param linkedsource
     *            the linked source of this bean.
     */
    public void setLinkedSource(
            String linkedsource)
    {
        this.linkedSource = linkedsource;
    }

    /**
     * 
     * @return auto generated ID.
     */
    public long getId()
    {
        // Returns -1 until an id is set, when the bean came from the two-argument or no-argument
        // constructor.
        return id;
    }

    /**
     * 
     * @param id
     *            auto generated ID.
     */
    public void setId(
            long id)
    {
        this.id = id;
    }

    /**
     * return true if this bean's corresponding BO is used (i.e instance of bean
     * created at runtime ) else returns false.
     */
    public boolean isUsed()
    {
        return this.isUsed;
    }

    /**
     * 
     * @param isused
     *            true if this bean's corresponding BO is used (i.e instance of bean
     *            created at runtime / migrated ) else false.
     */
    public void setUsed(
            boolean isused)
    {
        this.isUsed = isused;
    }

    /**
     * 
     * @return date (epoch time in millisec) on which this bean lastModified .
     */
    public long getLastModifiedDate()
    {
        return this.lastModifiedDate;
    }

    /**
     * 
     * @param lastModifiedDate
     *            date (epoch time in millisec) on which this bean lastModified.
     */
    public void setLastModifiedDate(
            long lastModifiedDate)
    {
        this.lastModifiedDate = lastModifiedDate;
    }

    /**
     * 
     * @return name of the bean
     */
    public String getName()
    {
        return name;
    }

    /**
     * 
     * @return current status of the bean. one value of
     * BotModelAtrributes.BO_STATUS_ =Deployed | Undeployed.
     */
    public String getStatus()
    {
        return status;
    }

    /**
     * 
     * @param status
     *            of the bean, one value of BotModelAtrributes.BO_STATUS_ Deployed |
     * Undeployed.
     */
    public void setStatus(
            String status)
    {
        this.status = status;
    }

    /* for testing */
    public static void main(
            String argv[])
    {
        // Round trip check: builds a bean with one attribute, writes it to XML through
        // ReuseCompUtil and reads it back, printing the name and the XML.
        try
        {
            BusinessObjectTypeBean bean = new BusinessObjectTypeBean("Employee","Jordan");

            bean.setCategoryName("SRM");
            bean.setUsed(true);
            bean.setCreatedDate(System.currentTimeMillis());
            // Last modified is set 10000 ms, that is 10 seconds, after the created date.
            bean.setLastModifiedDate(System.currentTimeMillis() + 10000);

            bean.setDataSourceRef("SAP database)");

            bean.setStatus("Deployed");
            bean.setDescription("this BOT refers to SAP objects");
            bean.setLinkedSource("");
            // A LinkedHashMap keeps attributes in insertion order when the map is walked.
            java.util.Map attrMap = new java.util.LinkedHashMap();;
            BusinessObjectAttributeBean abean = new BusinessObjectAttributeBean();
            abean.setName("SAP Name");
            abean.setDefaultValue(" SAP Employee");
            abean.setDescription(" a string sttribute");
            abean.setKey(true);
            abean.setSize(128);
            abean.setLabel("ATTR");
            abean.setMandatory(true);
            abean.setReadOnly(true);

            // Attributes are keyed by their name, as the attributes field describes.
            attrMap.put(abean.getName(),abean);
            bean.setAttributes(attrMap);
            
            String xml = ReuseCompUtil.getXMLString(bean);

            // xml to bean
            BusinessObjectTypeBean beanNew1 = ReuseCompUtil.getBusinessObjectTypeBean(xml);
            System.out.println("name from botbean1 is " + beanNew1.getName());

            System.out.println(xml);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 
     * @return the className specifies the corresponding fully qualified java
     * package name where all the bot data resides please see the user guide for
     * more info on className.
     */
    public String getClassName()
    {
        return className;
    }

    /**
     * 
     * @param className
     *            for the bean
     */
    public void setClassName(
            String className)
    {
        this.className = className;
    }

    /**
     * 
     * @return persistence type one of BotModelAtrributes.BO_PERSISTENCE_
     * -Internal | External | NonPersisted
     */
    public String getPersistence()
    {
        return persistence;
    }

    /**
     * 
     * @param persistence
     *            type values is BotModelAtrributes.BO_PERSISTENCE_ -Internal |
     * External | NonPersisted.
     */
    public void setPersistence(
            String persistence)
    {
        // Takes any string; no check against Internal, External or NonPersisted is made here.
        this.persistence = persistence;
    }

    /**
     * 
     * @return table Name in case persistence type == Internal. else null
     */
    public String getTableName()
    {
        return tableName;
    }

    /**
     * 
     * @param tableName
     *            required if persistence type== Internal. else it can be null.
     */
    public void setTableName(
            String tableName)
    {
        this.tableName = tableName;
    }

    /**
     * last modified by
     * @return
     */
    
    public String getLastModifiedBy()
    {
        return this.lastModifiedBy;
    }
    
    /**
     * last modified by
     * @param lastModifiedBy
     */
    
    public void setLastModifiedBy(String  lastModifiedBy)
    {
        this.lastModifiedBy = lastModifiedBy;
    }
    
    /**
     * Stores the name of the creator
     * @param creator name of the creator
     */
    
    public void setCreator(String creator)
    {
        this.creator = creator;
    }
    
    /**
     * 
     * @param name
     *            to represent/to identify bo corresponding to this bean.
     */
    public void setName(
            String name)
    {
        this.name = name;
    }

    /**
     * Lists the fields line by line, then each attribute bean's own text; lastModifiedBy is not
     * printed. Attribute order follows the map's iteration order.
     */
    public String toString()
    {
        StringBuilder buffer = new StringBuilder();

        buffer.append("********** BOBean TOSTRING STARTS here **********\n");

        buffer.append("BO name is " + name + "\n");
        buffer.append("id is " + id + "\n");
        buffer.append("tableName is " + tableName + "\n");
        buffer.append("className is " + className + "\n");
        buffer.append("categoryName is " + categoryName + "\n");
        buffer.append("creator is " + creator + "\n");
        buffer.append("createdDate is " + createdDate + "\n");
        buffer.append("lastModifiedDate is " + lastModifiedDate + "\n");
        buffer.append("status is " + status + "\n");
        buffer.append("persistence is " + persistence + "\n");
        buffer.append("isUsed is " + isUsed + "\n");
        buffer.append("dataSourceRef is " + dataSourceRef + "\n");
        buffer.append("description is " + description + "\n");
        buffer.append("linked Source is " + linkedSource + "\n");

        // A null map is allowed here and prints no attributes.
        if (null != this.attributes)
        {
            Set entrySet = this.attributes.entrySet();
            Iterator it = entrySet.iterator();
            Map.Entry me = null;
            while (it.hasNext())
            {
                me = (Map.Entry) it.next();
                // Each map value must be a BusinessObjectAttributeBean, or the cast throws
                // ClassCastException.
                BusinessObjectAttributeBean aBean = (BusinessObjectAttributeBean) me.getValue();
                buffer.append(aBean.toString());
            }
        }
        buffer.append("********** BOBean TOSTRING ENDS here **********\n");
        return buffer.toString();
    }

    /**
     * converts the current bean to XML representation.
     * 
     * @return the XML String of this bean.
     */
    public String toXML()
    {
        // A new serializer is made for each call, so repeated calls share no serializer.
        BOXMLSerializer serializer = new BOXMLSerializer(this);
        serializer.serialize();
        String xml = serializer.getXmlString();
        return xml;
    }

    /**
     * converts the xml string to java Object(java Bean) representation.
     * 
     * @param xml
     *            String.
     * @return BusinessObjectTypeBean instance.
     */
    public static BusinessObjectTypeBean toBean(
            String xml)
    {
        BusinessObjectTypeBean bean;
        try
        {
            bean = new BOXMLDeserializer().deSerialize(xml, false,null);
        }
        catch (Exception e)
        {

            // Any exception from deserializing is rethrown as a RuntimeException carrying only its
            // message; the original exception is not attached as the cause.
            throw new RuntimeException(" exception while converting the xml to bean " + e.getMessage());
        }
        return bean;
    }

    /**
     * 
     * @param b BusinessObjectTypeBean instance.
     * @return true if b is a BusinessObjectTypeBean with the same id.
     */
    public boolean equals(Object b)
    {
        // Equality rests on id alone: two beans of exactly this class with the same id are equal
        // whatever their other fields, so two beans both still at id -1 are equal.
        boolean status = false;

        try
        {
            // Exact class match, so a subclass instance is never equal; a null argument is
            // never equal.
            if (b != null && b.getClass() == BusinessObjectTypeBean.class)
            {
                BusinessObjectTypeBean b1 = (BusinessObjectTypeBean) b;
                if (b1.getId() == this.getId())
                {
                    status = true;
                }
            }
            else
            {
                status = false;
            }

        }
        catch (RuntimeException e)
        {
            throw e;
        }

        return status;

    }

    /**
     * @return a hash code based on id alone, consistent with equals.
     */
    public int hashCode()
    {
        return (int) (id ^ (id >>> 32));
    }
}
