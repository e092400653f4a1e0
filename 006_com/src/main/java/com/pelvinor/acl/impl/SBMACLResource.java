/*
 * Holds one ACL resource as an id, a name, a component and a numeric type, all set at
 * construction. getTypeString turns the component and type pair into a type name and caches the
 * answer after the first successful lookup.
 */
package com.pelvinor.acl.impl;

import com.pelvinor.acl.ACLResource;

public class SBMACLResource implements ACLResource
{
    private int id;
    private String name;
    private String comp;
    private int type;

    /**
     * Cache for getTypeString; it stays null when the component and type pair has no name, so
     * those lookups run again on every call.
     */
    private String typeString = null;

    public SBMACLResource(int rid, String rname, String comp, int rtype)
    {
        id = rid;
        name = rname;
        this.comp = comp;
        type = rtype;
    }

    public int getID()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public int getType()
    {
        return type;
    }

    /**
     * A type number only has meaning within its component: type 1 is "ProcessTemplate" under "BP
     * Server" but "Rule" under "BPM Events". Component names match exactly and by case, and an
     * unknown component or an unlisted number, such as type 11 under "Management", returns null.
     */
    public String getTypeString()
    {
        if (typeString != null)
            return typeString;

        // comp must not be null here, or this call throws NullPointerException.
        if (comp.equals("BP Server"))
        {
            switch (type)
            {
                case 1: typeString = "ProcessTemplate";break;
                case 2: typeString = "ProcessInstance";break;
                case 3: typeString = "DataSlot";break;
            }
        }
        else if (comp.equals("BPM Events"))
        {
            switch (type)
            {
                case 1: typeString = "Rule";break;
                case 2: typeString = "Infopad"; break;
            }
        }
        else if (comp.equals("Management"))
        {
            switch (type)
            {
                case 1: typeString = "Report"; break;
                case 2: typeString = "ReportBuilder"; break;
                case 3: typeString = "BizSQLReport"; break;
                case 4: typeString = "Dashboard"; break;
                case 5: typeString = "ManagementApp"; break;
                case 6: typeString = "Analysis"; break;
                case 7: typeString = "CreateAnalysis"; break;
                case 8: typeString = "CreateMetric"; break;
                case 9: typeString = "Metric"; break;
                case 10: typeString = "EvaluateMetric"; break;
            }
        }
        else if (comp.equals("Dashboard"))
        {
            switch (type)
            {
                case 1: typeString = "Component"; break;
            }
        }
        else if (comp.equals("Administration"))
        {
            switch (type)
            {
                case 1: typeString = "Server"; break;
                case 2: typeString = "Configuration"; break;
                case 3: typeString = "Permission"; break;
                case 4: typeString = "Log"; break;
                case 5: typeString = "User"; break;
                case 6: typeString = "Group"; break;
                case 7: typeString = "Application"; break;
                case 8: typeString = "Queue"; break;
                case 9: typeString = "Modeler"; break;
                case 10: typeString = "Reusables"; break;
            }
        }

        return typeString;
    }

    public String getComp()
    {
        return comp;
    }
}
