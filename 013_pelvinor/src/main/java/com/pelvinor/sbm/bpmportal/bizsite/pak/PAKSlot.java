/*
 * Wraps one data field of a PAK client workitem so callers can read its name, type, flags and
 * value. OBJECT values are exposed as text: encodeValue serializes the object, Base64-encodes the
 * bytes and URL-encodes the result, and decodeValue undoes these steps in reverse order. On
 * decode, isAllowedClass checks each class name the stream presents before that class is resolved,
 * and proxy classes are refused. Both helpers log at info level and return null on failure.
 */
package com.pelvinor.sbm.bpmportal.bizsite.pak;

import com.pelvinor.sbm.bpmportal.bizsite.util.Base64Decoder;
import com.pelvinor.sbm.bpmportal.bizsite.util.Base64Encoder;
import com.pelvinor.sbm.bpmportal.bizsite.util.URLDecoder;
import com.pelvinor.sbm.bpmportal.bizsite.util.UiDataUtil;
import com.pelvinor.sbm.bpmportal.util.Logger;
import com.pelvinor.sbm.bpmportal.util.UtilManager;
import com.zalrador.BizLogic.Server.PAKClientData;
import com.zalrador.BizLogic.Server.PAKClientWorkitem;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.net.URLEncoder;
import java.util.Locale;

public class PAKSlot 
{
    protected PAKSession session;
    protected PAKClientWorkitem cwi;    
    protected PAKClientData data;
    protected int index;

    public PAKSlot() { }
    
    public PAKSlot(PAKSession session, PAKClientWorkitem cwi, PAKClientData t, int i)
    {
        this();
        this.session = session;
        this.cwi = cwi;
        this.data = t;
        this.index = i;
            }             

    public PAKClientData getPAKClientData()
    {
        return data;
    }
    public void setPAKClientData(PAKClientData data)
    {
        this.data=data;
    }   
  
    public String getName() 
    {
        return data.getName();
    }

    public Object getValue() 
    {
        // For OBJECT fields the caller gets the encoded string rather than the object; other types
        // return the raw value, and a null OBJECT value stays null.
        if(this.getType().equals("OBJECT")) {
            Object temp = data.getValue();
            if(temp != null)
                return encodeValue(temp);
            else
                return null;
        }
        else
            return data.getValue();
    }

    public boolean isDate() 
    {
        return data.isDateTime();
    }

    public boolean isReadOnly()
    {
        return data.isReadOnly();
    }
    
    public boolean isMultiLine() 
    {
        return data.isMultiLine();
    }
    public String getAppendWith()
    {
        return (String) data.getAppendWith();
    } 
    public String getValueAsString() 
    {
        // Unlike getValue, OBJECT values are not encoded here, and null becomes an empty string.
        Object obj = data.getValue();
        if (obj == null)
            return "";
        return obj.toString();
    }
    public String getType()
    {
        return data.getType();
    }

    public String getMapping()
    {
        return data.getMapping();
    }
    

    public static String encodeValue(Object obj)
    {
        try
        {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(os);
            oos.writeObject(obj);
            // Flushing moves buffered serialization data into os before its bytes are taken.
            oos.flush();
            os.close();

            byte[] tmp = os.toByteArray();
            ByteArrayInputStream is = new ByteArrayInputStream(tmp);

            os = new ByteArrayOutputStream();
            new Base64Encoder(is, os).process();
            tmp = os.toByteArray();

            return URLEncoder.encode(new String(tmp));
        }
        catch(Exception e)
        {
            Logger logger = (Logger) UtilManager.getApplicationContext().getBean("Logger");
            try 
             {
                if (logger.isInfoEnabled()) 
                    logger.log("Unable to encode object", e);
             }
             catch (Exception ex)
             {
                throw ex;
             }
        }
        // Reached only after a step threw, so getValue then returns null, just as it does for a
        // null value.
        return null;
    }
   
    public static Object decodeValue(String value)
    {
        // URL decoding runs before the try, so any exception it raises reaches the caller instead
        // of producing null.
        String sValue = URLDecoder.decode(value);

        try
        {
            byte[] tmp = sValue.getBytes();
            ByteArrayInputStream is = new ByteArrayInputStream(tmp);
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            new Base64Decoder(is, os).process();
            tmp = os.toByteArray();

            is = new ByteArrayInputStream(tmp);
            // resolveClass runs for each class descriptor read from the stream. A rejected name
            // throws InvalidClassException, which the catch below turns into a null result.
            ObjectInputStream ois = new ObjectInputStream(is) {
                protected Class<?> resolveClass(ObjectStreamClass desc)
                    throws IOException, ClassNotFoundException
                {
                    if (!isAllowedClass(desc.getName()))
                        throw new InvalidClassException(desc.getName(), "class not allowed");
                    return super.resolveClass(desc);
                }
                protected Class<?> resolveProxyClass(String[] interfaces)
                    throws IOException, ClassNotFoundException
                {
                    throw new InvalidClassException("proxy classes not allowed");
                }
            };
            Object obj = ois.readObject();
            is.close();
            ois.close();
            return obj;
        }
        catch(Exception e)
        {
            Logger logger = (Logger) UtilManager.getApplicationContext().getBean("Logger");
            try 
             {
                if (logger.isInfoEnabled()) 
                    logger.log("Unable to decode object", e);
             }
             catch (Exception ex)
             {
                throw ex;
             }
        }
        return null;
    }    
    private static boolean isAllowedClass(String name)
    {
        // Array names start with one '[' per dimension. What remains is either a primitive code
        // such as 'I', which is allowed at once, or 'L', a class name and ';'. For example,
        // '[[Ljava.util.Date;' becomes 'java.util.Date' and is then checked by package.
        String n = name.replaceFirst("^\\[+", "");
        if (n.length() != name.length()) {
            if (!n.startsWith("L"))
                return true;
            n = n.substring(1, n.length() - 1);
        }
        // Only a fixed list of package prefixes passes. java.lang.reflect is excluded even though
        // it sits under java.lang, so 'java.lang.String' passes and 'java.lang.reflect.Proxy' does
        // not.
        return (n.startsWith("java.lang.") && !n.startsWith("java.lang.reflect."))
            || n.startsWith("java.util.") || n.startsWith("java.math.")
            || n.startsWith("java.sql.") || n.startsWith("com.zalrador.")
            || n.startsWith("com.galletro.lang.") || n.startsWith("com.pelvinor.");
    }

    public Object getDisplayValue(Locale locale, boolean escapeHTMLString)
		throws Exception
	{
		// Works on the raw client data, so OBJECT values are not passed through encodeValue here.
		return UiDataUtil.getDisplayValue(this.data, locale, escapeHTMLString);
	}
    
    public PAKSession getSession()
    {
        return session;
    }
    public PAKClientWorkitem getPAKClientWorkitem()
    {
        return cwi;
    }
    public int getIndex()
    {
        return index;
    }
}
