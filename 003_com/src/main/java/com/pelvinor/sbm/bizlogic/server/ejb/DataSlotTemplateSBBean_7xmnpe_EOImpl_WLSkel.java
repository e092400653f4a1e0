/*
 * Dispatches an incoming remote call, chosen by an integer method index, to a method on the target
 * bean object. For each index, the first invoke reads the arguments from the request's message
 * input in a fixed order, calls the matching business or EJBObject method, calls
 * associateResponseData, and writes any return value to the response's message output. The second
 * invoke does the same dispatch on an already-decoded argument array and returns the result
 * directly. Both overloads use the same index numbering, so they must be kept in step. The Class
 * objects that tell the stream which type to expect are looked up once through classForName and
 * cached in static fields that every case shares.
 */
package com.pelvinor.sbm.bizlogic.server.ejb;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.rmi.MarshalException;
import java.rmi.UnmarshalException;

import javax.ejb.EJBObject;

import weblogic.rmi.internal.Skeleton;
import weblogic.rmi.spi.InboundRequest;
import weblogic.rmi.spi.MsgInput;
import weblogic.rmi.spi.OutboundResponse;

public final class DataSlotTemplateSBBean_7xmnpe_EOImpl_WLSkel extends Skeleton {

    /**
     * Decodes, runs and encodes one call. Within each case the reads must follow the order the
     * caller wrote the values: a Session object, a raw long, a String, and then any fourth
     * argument. Reading out of order would misalign every later value in the stream. IOException
     * or ClassNotFoundException while reading becomes UnmarshalException, and IOException while
     * writing the result becomes MarshalException. Exceptions thrown by the target method itself
     * leave invoke unchanged.
     */
    public OutboundResponse invoke(int methodIndex, InboundRequest req, OutboundResponse res, Object targetObject) throws java.lang.Exception {
      // The indexes follow the alphabetical order of the method names: 0 getAttributes, 1
      // getEJBHome, 2 getHandle, 3 getObjectInstance, 4 getPrimaryKey, 5 getValue, 6 isIdentical,
      // 7 remove, 8 setAttributes, 9 setValue.
      switch(methodIndex) {
        case 0:
          com.pelvinor.sbm.bizlogic.util.Session _WL_Session;
          long _WL_instId;
          java.lang.String _WL_attrName;
          try {
            MsgInput in = req.getMsgInput();
              // Lazy cache: the first call finds sessionClass null, looks the class up and stores
              // it, and later calls reuse the stored value. The other cached class fields work the
              // same way.
              _WL_Session = (com.pelvinor.sbm.bizlogic.util.Session)in.readObject(com.pelvinor.sbm.bizlogic.server.ejb.DataSlotTemplateSBBean_7xmnpe_EOImpl_WLSkel.sessionClass == null ? (com.pelvinor.sbm.bizlogic.server.ejb.DataSlotTemplateSBBean_7xmnpe_EOImpl_WLSkel.sessionClass = com.pelvinor.sbm.bizlogic.server.ejb.DataSlotTemplateSBBean_7xmnpe_EOImpl_WLSkel.classForName("com.pelvinor.sbm.bizlogic.util.Session")) : com.pelvinor.sbm.bizlogic.server.ejb.DataSlotTemplateSBBean_7xmnpe_EOImpl_WLSkel.sessionClass);
              // The instance id travels as a primitive, so it is read through DataInput as eight
              // raw bytes rather than as an object, and it needs no expected class.
              _WL_instId = ((DataInput)in).readLong();
              _WL_attrName = (java.lang.String)in.readObject(com.pelvinor.sbm.bizlogic.server.ejb.DataSlotTemplateSBBean_7xmnpe_EOImpl_WLSkel.stringClass == null ? (com.pelvinor.sbm.bizlogic.server.ejb.DataSlotTemplateSBBean_7xmnpe_EOImpl_WLSkel.stringClass = com.pelvinor.sbm.bizlogic.server.ejb.DataSlotTemplateSBBean_7xmnpe_EOImpl_WLSkel.classForName("java.lang.String")) : com.pelvinor.sbm.bizlogic.server.ejb.DataSlotTemplateSBBean_7xmnpe_EOImpl_WLSkel.stringClass);
          } catch (IOException  ex) {
            // Both catch blocks raise the same UnmarshalException with the original exception kept
            // as the cause, so the caller sees one failure type for any bad argument stream.
            throw new UnmarshalException("error unmarshalling arguments", ex);
          } catch (ClassNotFoundException  ex) {
            throw new UnmarshalException("error unmarshalling arguments", ex);
          }
          // The bean is called only after all three arguments decode, so a malformed request never
          // reaches getAttributes.
          java.util.HashMap _WL_result = ((com.pelvinor.sbm.bizlogic.server.ejb.DataSlotTemplateSB)targetObject).getAttributes(_WL_Session, _WL_instId, _WL_attrName);
          // Runs after the bean call and before the result is written; in cases 7 and 8 it is the
          // only response step.
          this.associateResponseData(req, res);
          try {
             // The map is written with HashMap as the declared type, matching the declared return
             // type of getAttributes.
             res.getMsgOutput().writeObject(_WL_result, com.pelvinor.sbm.bizlogic.server.ejb.DataSlotTemplateSBBean_7xmnpe_EOImpl_WLSkel.hashMapClass == null ? (com.pelvinor.sbm.bizlogic.server.ejb.DataSlotTemplateSBBean_7xmnpe_EOImpl_WLSkel.hashMapClass = com.pelvinor.sbm.bizlogic.server.ejb.DataSlotTemplateSBBean_7xmnpe_EOImpl_WLSkel.classForName("java.util.HashMap")) : com.pelvinor.sbm.bizlogic.server.ejb.DataSlotTemplateSBBean_7xmnpe_EOImpl_WLSkel.hashMapClass);
          } catch (IOException ex) {
            throw new MarshalException("error marshalling return", ex);
          }
          return res;
        case 1:
          // Cases 1, 2, 4, 6 and 7 call methods of javax.ejb.EJBObject rather than of the business
          // interface, and only case 6 reads an argument.
          javax.ejb.EJBHome _WL_result1 = ((javax.ejb.EJBObject)targetObject).getEJBHome();
          this.associateResponseData(req, res);
          try {
             res.getMsgOutput().writeObject(_WL_result1, com.pelvinor.sbm.bizlogic.server.ejb.DataSlotTemplateSBBean_7xmnpe_EOImpl_WLSkel.ejbHomeClass == null ? (com.pelvinor.sbm.bizlogic.server.ejb.DataSlotTemplateSBBean_7xmnpe_EOImpl_WLSkel.ejbHomeClass = com.pelvinor.sbm.bizlogic.server.ejb.DataSlotTemplateSBBean_7xmnpe_EOImpl_WLSkel.classForName("javax.ejb.EJBHome")) : com.pelvinor.sbm.bizlogic.server.ejb.DataSlotTemplateSBBean_7xmnpe_EOImpl_WLSkel.ejbHomeClass);
          } catch (IOException ex2) {
             throw new MarshalException("error marshalling return", ex2);
          }
          return res;
        case 2:
          javax.ejb.Handle _WL_result2 = ((javax.ejb.EJBObject)targetObject).getHandle();
          this.associateResponseData(req, res);
          try {
             res.getMsgOutput().writeObject(_WL_result2, com.pelvinor.sbm.bizlogic.server.ejb.DataSlotTemplateSBBean_7xmnpe_EOImpl_WLSkel.handleClass == null ? (com.pelvinor.sbm.bizlogic.server.ejb.DataSlotTemplateSBBean_7xmnpe_EOImpl_WLSkel.handleClass = com.pelvinor.sbm.bizlogic.server.ejb.DataSlotTemplateSBBean_7xmnpe_EOImpl_WLSkel.classForName("javax.ejb.Handle")) : com.pelvinor.sbm.bizlogic.server.ejb.DataSlotTemplateSBBean_7xmnpe_EOImpl_WLSkel.handleClass);
          } catch (IOException ex3) {
             throw new MarshalException("error marshalling return", ex3);
          }
          return res;
        case 3:
          com.pelvinor.sbm.bizlogic.util.Session _WL_Session1;
          long _WL_instId1;
          java.lang.String _WL_attrName1;
          try {
            MsgInput in = req.getMsgInput();
              _WL_Session1 = (com.pelvinor.sbm.bizlogic.util.Session)in.readObject(com.pelvinor.sbm.bizlogic.server.ejb.DataSlotTemplateSBBean_7xmnpe_EOImpl_WLSkel.sessionClass == null ? (com.pelvinor.sbm.bizlogic.server.ejb.DataSlotTemplateSBBean_7xmnpe_EOImpl_WLSkel.sessionClass = com.pelvinor.sbm.bizlogic.server.ejb.DataSlotTemplateSBBean_7xmnpe_EOImpl_WLSkel.classForName("com.pelvinor.sbm.bizlogic.util.Session")) : com.pelvinor.sbm.bizlogic.server.ejb.DataSlotTemplateSBBean_7xmnpe_EOImpl_WLSkel.sessionClass);
              _WL_instId1 = ((DataInput)in).readLong();
              _WL_attrName1 = (java.lang.String)in.readObject(com.pelvinor.sbm.bizlogic.server.ejb.DataSlotTemplateSBBean_7xmnpe_EOImpl_WLSkel.stringClass == null ? (com.pelvinor.sbm.bizlogic.server.ejb.DataSlotTemplateSBBean_7xmnpe_EOImpl_WLSkel.stringClass = com.pelvinor.sbm.bizlogic.server.ejb.DataSlotTemplateSBBean_7xmnpe_EOImpl_WLSkel.classForName("java.lang.String")) : com.pelvinor.sbm.bizlogic.server.ejb.DataSlotTemplateSBBean_7xmnpe_EOImpl_WLSkel.stringClass);
          } catch (IOException  ex) {
            throw new UnmarshalException("error unmarshalling arguments", ex);
          } catch (ClassNotFoundException  ex) {
            throw new UnmarshalException("error unmarshalling arguments", ex);
          }
          // Uses the same three-argument decoding as case 0, but the result is written with Object
          // as its declared type.
          java.lang.Object _WL_result3 = ((com.pelvinor.sbm.bizlogic.server.ejb.DataSlotTemplateSB)targetObject).getObjectInstance(_WL_Session1, _WL_instId1, _WL_attrName1);
          this.associateResponseData(req, res);
          try {
             res.getMsgOutput().writeObject(_WL_result3, com.pelvinor.sbm.bizlogic.server.ejb.DataSlotTemplateSBBean_7xmnpe_EOImpl_WLSkel.objectClass == null ? (com.pelvinor.sbm.bizlogic.server.ejb.DataSlotTemplateSBBean_7xmnpe_EOImpl_WLSkel.objectClass = com.pelvinor.sbm.bizlogic.server.ejb.DataSlotTemplateSBBean_7xmnpe_EOImpl_WLSkel.classForName("java.lang.Object")) : com.pelvinor.sbm.bizlogic.server.ejb.DataSlotTemplateSBBean_7xmnpe_EOImpl_WLSkel.objectClass);
          } catch (IOException ex4) {
            throw new MarshalException("error marshalling return", ex4);
          }
          return res;
        case 4:
          java.lang.Object _WL_result4 = ((javax.ejb.EJBObject)targetObject).getPrimaryKey();
          this.associateResponseData(req, res);
          try {
             res.getMsgOutput().writeObject(_WL_result4, com.pelvinor.sbm.bizlogic.server.ejb.DataSlotTemplateSBBean_7xmnpe_EOImpl_WLSkel.objectClass == null ? (com.pelvinor.sbm.bizlogic.server.ejb.DataSlotTemplateSBBean_7xmnpe_EOImpl_WLSkel.objectClass = com.pelvinor.sbm.bizlogic.server.ejb.DataSlotTemplateSBBean_7xmnpe_EOImpl_WLSkel.classForName("java.lang.Object")) : com.pelvinor.sbm.bizlogic.server.ejb.DataSlotTemplateSBBean_7xmnpe_EOImpl_WLSkel.objectClass);
          } catch (IOException ex5) {
             throw new MarshalException("error marshalling return", ex5);
          }
          return res;
        case 5:
          com.pelvinor.sbm.bizlogic.util.Session _WL_Session2;
          long _WL_instId2;
          java.lang.String _WL_attrName2;
          try {
            MsgInput in = req.getMsgInput();
              _WL_Session2 = (com.pelvinor.sbm.bizlogic.util.Session)in.readObject(com.pelvinor.sbm.bizlogic.server.ejb.DataSlotTemplateSBBean_7xmnpe_EOImpl_WLSkel.sessionClass == null ? (com.pelvinor.sbm.bizlogic.server.ejb.DataSlotTemplateSBBean_7xmnpe_EOImpl_WLSkel.sessionClass = com.pelvinor.sbm.bizlogic.server.ejb.DataSlotTemplateSBBean_7xmnpe_EOImpl_WLSkel.classForName("com.pelvinor.sbm.bizlogic.util.Session")) : com.pelvinor.sbm.bizlogic.server.ejb.DataSlotTemplateSBBean_7xmnpe_EOImpl_WLSkel.sessionClass);
              _WL_instId2 = ((DataInput)in).readLong();
              _WL_attrName2 = (java.lang.String)in.readObject(com.pelvinor.sbm.bizlogic.server.ejb.DataSlotTemplateSBBean_7xmnpe_EOImpl_WLSkel.stringClass == null ? (com.pelvinor.sbm.bizlogic.server.ejb.DataSlotTemplateSBBean_7xmnpe_EOImpl_WLSkel.stringClass = com.pelvinor.sbm.bizlogic.server.ejb.DataSlotTemplateSBBean_7xmnpe_EOImpl_WLSkel.classForName("java.lang.String")) : com.pelvinor.sbm.bizlogic.server.ejb.DataSlotTemplateSBBean_7xmnpe_EOImpl_WLSkel.stringClass);
          } catch (IOException  ex) {
            throw new UnmarshalException("error unmarshalling arguments", ex);
          } catch (ClassNotFoundException  ex) {
            throw new UnmarshalException("error unmarshalling arguments", ex);
          }
          // getValue takes the same Session, id and name triple as cases 0 and 3; only the bean
          // method differs.
          java.lang.Object _WL_result5 = ((com.pelvinor.sbm.bizlogic.server.ejb.DataSlotTemplateSB)targetObject).getValue(_WL_Session2, _WL_instId2, _WL_attrName2);
          this.associateResponseData(req, res);
          try {
             res.getMsgOutput().writeObject(_WL_result5, com.pelvinor.sbm.bizlogic.server.ejb.DataSlotTemplateSBBean_7xmnpe_EOImpl_WLSkel.objectClass == null ? (com.pelvinor.sbm.bizlogic.server.ejb.DataSlotTemplateSBBean_7xmnpe_EOImpl_WLSkel.objectClass = com.pelvinor.sbm.bizlogic.server.ejb.DataSlotTemplateSBBean_7xmnpe_EOImpl_WLSkel.classForName("java.lang.Object")) : com.pelvinor.sbm.bizlogic.server.ejb.DataSlotTemplateSBBean_7xmnpe_EOImpl_WLSkel.objectClass);
          } catch (IOException ex6) {
            throw new MarshalException("error marshalling return", ex6);
          }
          return res;
        case 6:
          EJBObject _WL_otherObject;
          try {
            MsgInput in = req.getMsgInput();
              // The one argument is another bean reference, read with EJBObject as the expected
              // type.
              _WL_otherObject = (javax.ejb.EJBObject)in.readObject(com.pelvinor.sbm.bizlogic.server.ejb.DataSlotTemplateSBBean_7xmnpe_EOImpl_WLSkel.ejbObjectClass == null ? (com.pelvinor.sbm.bizlogic.server.ejb.DataSlotTemplateSBBean_7xmnpe_EOImpl_WLSkel.ejbObjectClass = com.pelvinor.sbm.bizlogic.server.ejb.DataSlotTemplateSBBean_7xmnpe_EOImpl_WLSkel.classForName("javax.ejb.EJBObject")) : com.pelvinor.sbm.bizlogic.server.ejb.DataSlotTemplateSBBean_7xmnpe_EOImpl_WLSkel.ejbObjectClass);
          } catch (IOException  ex) {
            throw new UnmarshalException("error unmarshalling arguments", ex);
          } catch (ClassNotFoundException  ex) {
            throw new UnmarshalException("error unmarshalling arguments", ex);
          }
          // The flag is written below as a single primitive boolean through DataOutput, not as an
          // object, so the caller must read it the same way.
          boolean _WL_result6 = ((javax.ejb.EJBObject)targetObject).isIdentical(_WL_otherObject);
          this.associateResponseData(req, res);
          try {
             ((DataOutput)res.getMsgOutput()).writeBoolean(_WL_result6);
          } catch (IOException ex7) {
             throw new MarshalException("error marshalling return", ex7);
          }
          return res;
        case 7:
          ((javax.ejb.EJBObject)targetObject).remove();
          // remove returns nothing, so the response carries no payload after
          // associateResponseData.
          this.associateResponseData(req, res);
          return res;
        case 8:
          com.pelvinor.sbm.bizlogic.util.Session _WL_Session3;
          long _WL_instId3;
          java.lang.String _WL_attrName3;
          java.util.HashMap _WL_attrMap;
          try {
            MsgInput in = req.getMsgInput();
              _WL_Session3 = (com.pelvinor.sbm.bizlogic.util.Session)in.readObject(com.pelvinor.sbm.bizlogic.server.ejb.DataSlotTemplateSBBean_7xmnpe_EOImpl_WLSkel.sessionClass == null ? (com.pelvinor.sbm.bizlogic.server.ejb.DataSlotTemplateSBBean_7xmnpe_EOImpl_WLSkel.sessionClass = com.pelvinor.sbm.bizlogic.server.ejb.DataSlotTemplateSBBean_7xmnpe_EOImpl_WLSkel.classForName("com.pelvinor.sbm.bizlogic.util.Session")) : com.pelvinor.sbm.bizlogic.server.ejb.DataSlotTemplateSBBean_7xmnpe_EOImpl_WLSkel.sessionClass);
              _WL_instId3 = ((DataInput)in).readLong();
              _WL_attrName3 = (java.lang.String)in.readObject(com.pelvinor.sbm.bizlogic.server.ejb.DataSlotTemplateSBBean_7xmnpe_EOImpl_WLSkel.stringClass == null ? (com.pelvinor.sbm.bizlogic.server.ejb.DataSlotTemplateSBBean_7xmnpe_EOImpl_WLSkel.stringClass = com.pelvinor.sbm.bizlogic.server.ejb.DataSlotTemplateSBBean_7xmnpe_EOImpl_WLSkel.classForName("java.lang.String")) : com.pelvinor.sbm.bizlogic.server.ejb.DataSlotTemplateSBBean_7xmnpe_EOImpl_WLSkel.stringClass);
              // setAttributes takes a fourth argument, the attribute map, read after the String
              // with HashMap as the expected type.
              _WL_attrMap = (java.util.HashMap)in.readObject(com.pelvinor.sbm.bizlogic.server.ejb.DataSlotTemplateSBBean_7xmnpe_EOImpl_WLSkel.hashMapClass == null ? (com.pelvinor.sbm.bizlogic.server.ejb.DataSlotTemplateSBBean_7xmnpe_EOImpl_WLSkel.hashMapClass = com.pelvinor.sbm.bizlogic.server.ejb.DataSlotTemplateSBBean_7xmnpe_EOImpl_WLSkel.classForName("java.util.HashMap")) : com.pelvinor.sbm.bizlogic.server.ejb.DataSlotTemplateSBBean_7xmnpe_EOImpl_WLSkel.hashMapClass);
          } catch (IOException  ex) {
            throw new UnmarshalException("error unmarshalling arguments", ex);
          } catch (ClassNotFoundException  ex) {
            throw new UnmarshalException("error unmarshalling arguments", ex);
          }
          ((com.pelvinor.sbm.bizlogic.server.ejb.DataSlotTemplateSB)targetObject).setAttributes(_WL_Session3, _WL_instId3, _WL_attrName3, _WL_attrMap);
          // As in case 7, there is no return value to write.
          this.associateResponseData(req, res);
          return res;
        case 9:
          com.pelvinor.sbm.bizlogic.util.Session _WL_Session4;
          long _WL_instId4;
          java.lang.String _WL_attrName4;
          java.lang.Object _WL_attrValue;
          try {
            MsgInput in = req.getMsgInput();
              _WL_Session4 = (com.pelvinor.sbm.bizlogic.util.Session)in.readObject(com.pelvinor.sbm.bizlogic.server.ejb.DataSlotTemplateSBBean_7xmnpe_EOImpl_WLSkel.sessionClass == null ? (com.pelvinor.sbm.bizlogic.server.ejb.DataSlotTemplateSBBean_7xmnpe_EOImpl_WLSkel.sessionClass = com.pelvinor.sbm.bizlogic.server.ejb.DataSlotTemplateSBBean_7xmnpe_EOImpl_WLSkel.classForName("com.pelvinor.sbm.bizlogic.util.Session")) : com.pelvinor.sbm.bizlogic.server.ejb.DataSlotTemplateSBBean_7xmnpe_EOImpl_WLSkel.sessionClass);
              _WL_instId4 = ((DataInput)in).readLong();
              _WL_attrName4 = (java.lang.String)in.readObject(com.pelvinor.sbm.bizlogic.server.ejb.DataSlotTemplateSBBean_7xmnpe_EOImpl_WLSkel.stringClass == null ? (com.pelvinor.sbm.bizlogic.server.ejb.DataSlotTemplateSBBean_7xmnpe_EOImpl_WLSkel.stringClass = com.pelvinor.sbm.bizlogic.server.ejb.DataSlotTemplateSBBean_7xmnpe_EOImpl_WLSkel.classForName("java.lang.String")) : com.pelvinor.sbm.bizlogic.server.ejb.DataSlotTemplateSBBean_7xmnpe_EOImpl_WLSkel.stringClass);
              // The new value is read with Object as the expected type, so no narrower type is
              // checked at this step.
              _WL_attrValue = (java.lang.Object)in.readObject(com.pelvinor.sbm.bizlogic.server.ejb.DataSlotTemplateSBBean_7xmnpe_EOImpl_WLSkel.objectClass == null ? (com.pelvinor.sbm.bizlogic.server.ejb.DataSlotTemplateSBBean_7xmnpe_EOImpl_WLSkel.objectClass = com.pelvinor.sbm.bizlogic.server.ejb.DataSlotTemplateSBBean_7xmnpe_EOImpl_WLSkel.classForName("java.lang.Object")) : com.pelvinor.sbm.bizlogic.server.ejb.DataSlotTemplateSBBean_7xmnpe_EOImpl_WLSkel.objectClass);
          } catch (IOException  ex) {
            throw new UnmarshalException("error unmarshalling arguments", ex);
          } catch (ClassNotFoundException  ex) {
            throw new UnmarshalException("error unmarshalling arguments", ex);
          }
          // setValue returns an Object, which is written back with Object as the declared type, as
          // in cases 3, 4 and 5.
          java.lang.Object _WL_result9 = ((com.pelvinor.sbm.bizlogic.server.ejb.DataSlotTemplateSB)targetObject).setValue(_WL_Session4, _WL_instId4, _WL_attrName4, _WL_attrValue);
          this.associateResponseData(req, res);
          try {
             res.getMsgOutput().writeObject(_WL_result9, com.pelvinor.sbm.bizlogic.server.ejb.DataSlotTemplateSBBean_7xmnpe_EOImpl_WLSkel.objectClass == null ? (com.pelvinor.sbm.bizlogic.server.ejb.DataSlotTemplateSBBean_7xmnpe_EOImpl_WLSkel.objectClass = com.pelvinor.sbm.bizlogic.server.ejb.DataSlotTemplateSBBean_7xmnpe_EOImpl_WLSkel.classForName("java.lang.Object")) : com.pelvinor.sbm.bizlogic.server.ejb.DataSlotTemplateSBBean_7xmnpe_EOImpl_WLSkel.objectClass);
          } catch (IOException ex8) {
            throw new MarshalException("error marshalling return", ex8);
          }
          return res;
            default:
          // Any index outside 0 to 9 ends here. For example, index 10 produces the message "Method
          // identifier [10] out of range", raised as UnmarshalException.
          throw new UnmarshalException(new StringBuffer().append("Method identifier [").append(methodIndex).append("] out of range").toString());
      }
    }

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError. The result-writing
     * blocks in invoke catch only IOException, so the lookups there need a helper that throws no
     * checked exception. Only the message is carried over, not the cause. Because
     * NoClassDefFoundError is an Error, it also passes by the ClassNotFoundException catches
     * around argument reads.
     */
    static Class classForName(String paramString) {
        try {
            return Class.forName(paramString);
        } catch (ClassNotFoundException localClassNotFoundException) {
            throw new NoClassDefFoundError(localClassNotFoundException.getMessage());
        }
    }

    /**
     * Each of these fields is null until its first lookup and then holds the cached class.
     * objectClass is shared by the argument read in case 9 and the result writes in cases 3, 4, 5
     * and 9.
     */
    private static Class sessionClass;
    private static Class objectClass;
    private static Class stringClass;
    private static Class hashMapClass;
    private static Class ejbHomeClass;
    private static Class ejbObjectClass;
    private static Class handleClass;

    /**
     * Same dispatch as the stream-based invoke, but the arguments arrive already decoded. args[1]
     * is cast to Long and unboxed to long for the bean call, so it must not be null. The numbering
     * must match the stream-based overload case for case.
     */
    public Object invoke(int methodIndex, Object[] args, Object targetObject) throws Exception {
      switch(methodIndex) {
        case 0:
          return ((com.pelvinor.sbm.bizlogic.server.ejb.DataSlotTemplateSB)targetObject).getAttributes((com.pelvinor.sbm.bizlogic.util.Session) args[0], (java.lang.Long) args[1], (java.lang.String) args[2]);
        case 1:
          return ((javax.ejb.EJBObject)targetObject).getEJBHome();
        case 2:
          return ((javax.ejb.EJBObject)targetObject).getHandle();
        case 3:
          return ((com.pelvinor.sbm.bizlogic.server.ejb.DataSlotTemplateSB)targetObject).getObjectInstance((com.pelvinor.sbm.bizlogic.util.Session) args[0], (java.lang.Long) args[1], (java.lang.String) args[2]);
        case 4:
          return ((javax.ejb.EJBObject)targetObject).getPrimaryKey();
        case 5:
          return ((com.pelvinor.sbm.bizlogic.server.ejb.DataSlotTemplateSB)targetObject).getValue((com.pelvinor.sbm.bizlogic.util.Session) args[0], (java.lang.Long) args[1], (java.lang.String) args[2]);
        case 6:
          // The primitive result of isIdentical is boxed so that it fits the Object return type.
          return new Boolean(((javax.ejb.EJBObject)targetObject).isIdentical((javax.ejb.EJBObject) args[0]));
        case 7:
          ((javax.ejb.EJBObject)targetObject).remove();
          // Index 7 and index 8 call methods with no return value, so both return null.
          return null;
        case 8:
          ((com.pelvinor.sbm.bizlogic.server.ejb.DataSlotTemplateSB)targetObject).setAttributes((com.pelvinor.sbm.bizlogic.util.Session) args[0], (java.lang.Long) args[1], (java.lang.String) args[2], (java.util.HashMap) args[3]);
          return null;
        case 9:
          return ((com.pelvinor.sbm.bizlogic.server.ejb.DataSlotTemplateSB)targetObject).setValue((com.pelvinor.sbm.bizlogic.util.Session) args[0], (java.lang.Long) args[1], (java.lang.String) args[2], (java.lang.Object) args[3]);
            default:
          // Same out-of-range message and exception as the stream-based overload, for example
          // "Method identifier [12] out of range".
          throw new UnmarshalException(new StringBuffer().append("Method identifier [").append(methodIndex).append("] out of range").toString());
      }
    }

}
