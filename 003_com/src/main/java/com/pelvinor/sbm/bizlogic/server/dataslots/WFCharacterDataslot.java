/*
 * Character dataslot that wraps its default in a Character value and never lets its size exceed
 * the database character size.
 */
package com.pelvinor.sbm.bizlogic.server.dataslots;

import com.pelvinor.sbm.bizlogic.server.WFDataslot;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLUtil;

public class WFCharacterDataslot
        extends WFDataslot
{
    private static final long serialVersionUID = 2277011824488288589L;

    public WFCharacterDataslot()
    {
    }

    public WFCharacterDataslot(String name,
            String type, String defaultValue, String choices, String storageType, String size)
    {
        super(name, type, new com.galletro.lang.Character(defaultValue), choices, storageType);

        // A user size takes effect only when it is positive and smaller than the database limit;
        // if that limit were 100, a size of 40 gives 40, while 150 or 0 keeps 100.
        int dssize = BLControl.util.DB_CHARACTER_SIZE;
        int userSize = BLUtil.getUserDefinedSize(getName(), size);
        if(userSize>0 && userSize<dssize)
        {
            dssize = userSize;
        }
        setSize(dssize);
        if(defaultValue!=null)
        {
            checkSize(defaultValue);
        }
    }

    @Override
    public void setDefaultValue(Object val)
    {
        // Any non-String value, null included, is stored as a Character holding null.
        String strVal = null;
        if(val instanceof String)
        {
            strVal = (String)val;
        }
        super.setDefaultValue(new com.galletro.lang.Character(strVal));
    }

}
