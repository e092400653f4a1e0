/*
 * Converts database values to Boolean for iBATIS and back, treating "T" and "TRUE" in any case and
 * "1" as true and everything else as false. A NULL column reads as null and a null parameter is
 * written as SQL NULL.
 */
package com.pelvinor.bm.archiver.helper;

import com.ibatis.sqlmap.client.extensions.ParameterSetter;
import com.ibatis.sqlmap.client.extensions.ResultGetter;
import com.ibatis.sqlmap.client.extensions.TypeHandlerCallback;

import java.sql.SQLException;
import java.sql.Types;

public class BooleanHandler implements TypeHandlerCallback {

	public Object getResult(ResultGetter getter) throws SQLException {
		Object value = null;
		if (getter.getObject() == null) {
			// since we do not know what default value to be used, we should
			// return null
		} else {
			// Works on the value's text, so an integer 1 reads true, while a decimal 1.0 gives
			// "1.0" and reads false, as do "Y" and "0".
			String objValue = getter.getObject().toString();

			boolean boolValue = false;
			if (objValue.equalsIgnoreCase("T")
					|| objValue.equals("1") || objValue.equalsIgnoreCase("TRUE")) {
				boolValue = true;
			} else {
				boolValue = false;
			}

			value = new Boolean(boolValue);
		}
		return value;
	}

	public void setParameter(ParameterSetter setter, Object obj)
			throws SQLException {
		if (obj == null) {
			// cannot set unknown
			setter.setNull(Types.BOOLEAN);
		} else {
			String objValueStr = obj.toString();
			boolean boolValue = false;
			if (objValueStr.equalsIgnoreCase("T")
					|| objValueStr.equals("1") || objValueStr.equalsIgnoreCase("TRUE")) {
				boolValue = true;
			} else {
				boolValue = false;
			}
			setter.setBoolean(boolValue);
		}
	}

	public Object valueOf(String value) {
		return value;
	}
}
