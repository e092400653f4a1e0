/*
 * Converts a BusinessObjectTypeBean to and from XML text in the java.beans XMLEncoder/XMLDecoder
 * format. Both directions use UTF-8, so a string produced by getXMLString decodes back with
 * getBusinessObjectTypeBean.
 */
package com.pelvinor.sbm.reusecomp.util;

import com.pelvinor.sbm.bo.bean.BusinessObjectTypeBean;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public class ReuseCompUtil
{

	/**
	 * Serialize the model object to a string
	 * 
	 * @param model :BusinessObjectTypeBean
	 * @return serialized string
	 */
	public static String getXMLString(BusinessObjectTypeBean model)
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		XMLEncoder encoder = new XMLEncoder(new BufferedOutputStream(baos));
		encoder.writeObject(model);
		// Closing the encoder flushes the buffered stream, so the bytes in baos are complete only
		// after this call.
		encoder.close();
		String result = new String(baos.toByteArray(), StandardCharsets.UTF_8);
		try
		{
			baos.close();

		}
		catch (Exception e)
		{
		}
		return result;
	}

	/**
	 * get the model from the serialized string
	 * 
	 * @param modelString :serialized string
	 * @return BusinessObjectTypeBean
	 */
	public static BusinessObjectTypeBean getBusinessObjectTypeBean(String modelString)
	{
		BusinessObjectTypeBean model = null;
		// A null modelString throws NullPointerException here.
		ByteArrayInputStream bais = new ByteArrayInputStream(modelString.getBytes(StandardCharsets.UTF_8));
		XMLDecoder decoder = new XMLDecoder(new BufferedInputStream(bais));
		// The cast throws ClassCastException if the first decoded object is not a
		// BusinessObjectTypeBean.
		model = (BusinessObjectTypeBean) decoder.readObject();
		decoder.close();
		try
		{
			bais.close();

		}
		catch (Exception e)
		{
		}
		return model;
	}
}
