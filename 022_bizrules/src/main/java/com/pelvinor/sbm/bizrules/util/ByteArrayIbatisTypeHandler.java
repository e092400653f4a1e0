/*
 * iBATIS type callback that maps BLOB columns to byte arrays. Reads pass the driver's bytes
 * through, with null staying null. Writes send SQL BLOB null for a null parameter and otherwise
 * cast the parameter to byte[], so any other type throws ClassCastException.
 */
package com.pelvinor.sbm.bizrules.util;

import com.ibatis.sqlmap.client.extensions.ParameterSetter;
import com.ibatis.sqlmap.client.extensions.ResultGetter;
import com.ibatis.sqlmap.client.extensions.TypeHandlerCallback;

import java.sql.SQLException;

/**
 * 
 * A custom ibatis type handler for byte array (BLOB) values
 */
public class ByteArrayIbatisTypeHandler implements TypeHandlerCallback{

  public ByteArrayIbatisTypeHandler(){}

  public Object getResult(ResultGetter getter) throws SQLException{
    byte[] rt=getter.getBytes();
    if (rt!=null)
      return rt;
    else return null;
  }

  public void setParameter(ParameterSetter setter,Object parameter)
  throws SQLException{
    if (parameter==null)
      setter.setNull(java.sql.Types.BLOB);
    else{
      byte[] bytes = (byte[])parameter;
      setter.setBytes(bytes);
    }

  }

  /**
   * Returns the given string unchanged.
   */
  public Object valueOf(String java_BigDecimal){
    // not implemented
    return java_BigDecimal;
  }
}
