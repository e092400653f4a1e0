package com.pelvinor.sbm.processgraph.util;

import java.util.Map;

/**
 * A class representing a Map.Entry with key and value being String
 * objects.
 *
 */
public class MapData implements Map.Entry<String, String>
{
	String key;
	String value;

	public MapData(String key, String value)
	{
		this.key = key;
		this.value = value;
	}

	@Override
	public String getKey()
	{
		return key;
	}

	@Override
	public String getValue()
	{
		return value;
	}

	@Override
	public String setValue(String value)
	{
		String oldValue = this.value;
		this.value = value;
		return oldValue;
	}

	public boolean isNullValue()
	{
		if (value == null)
			return true;

		return false;
	}

	/**
	 * Converts from <b>java.util.Map.Entry</b> type to MapData type.
	 *
	 * @param dataset the <b>java.util.Map.Entry</b> object
	 * @return	MapData object with key and value copied from the
	 * 			java.util.Map.Entry object. Returns null if the argument
	 * 			is null.
	 */
	public static MapData get(Map.Entry<String, String> dataset)
	{
		if (dataset != null)
			return new MapData(dataset.getKey(), dataset.getValue());
		return null;
	}

	/**
	 * Get the Keys in a MapData array.
	 *
	 * @param datasets	MapData[] containing key/value pairs
	 * @return	String[] Keys in the MapData[] argument.
	 */
	public static String[] getKeys(MapData[] datasets)
	{
		if (datasets == null)
			return null;

		String[] keys = new String[datasets.length];
		for (int ix=0; ix<datasets.length; ix++)
		{
			if (datasets[ix]==null)
				throw new RuntimeException("Null object specified for MapData["+ix+"]");

			keys[ix] = datasets[ix].getKey();
		}

		return keys;
	}

	/**
	 * Get the Values in a MapData array.
	 *
	 * @param datasets	MapData[] containing key/value pairs
	 * @return	String[] values in the MapData[] argument.
	 */
	public static String[] getValues(MapData[] datasets)
	{
		if (datasets == null)
			return null;

		String[] values = new String[datasets.length];
		for (int ix=0; ix<datasets.length; ix++)
		{
			if (datasets[ix]==null)
				throw new RuntimeException("Null object specified for MapData["+ix+"]");

			values[ix] = datasets[ix].getValue();
		}

		return values;
	}

	/**
	 * Get the Value for a Key in a MapData array.
	 *
	 * @param datasets	MapData[] containing key/value pairs
	 * @param key		String Key
	 * @return			String value corresponding to the key specified.
	 * 					Returns null if no such value exists.
	 */
	public static String getValue(MapData[] datasets, String key)
	{
		if (datasets==null || key==null)
			return null;

		for (int ix = 0; ix < datasets.length; ix++)
		{
			if (datasets[ix]==null)
				throw new RuntimeException("Null object specified for MapData["+ix+"]");

			if (key.equals(datasets[ix].getKey()))
				return datasets[ix].getValue();
		}

		return null;
	}

	public static boolean isExist(MapData[] datasets, String key)
	{
		if (datasets==null || key==null)
			return false;

		for (int ix = 0; ix < datasets.length; ix++)
		{
			if (datasets[ix]==null) continue;

			if (key.equals(datasets[ix].getKey()))
				return true;
		}

		return false;
	}
}
