/*
 * Wraps the result of an API call: setReturnObject stores a value, sets the type to 1 and the
 * state to true, while setException stores an exception and sets the state to false but leaves any
 * earlier value and type in place.
 */
package com.pelvinor.ejb.bizpulse.util;

import java.io.Serializable;

/**
 * This is the simple class for wrapping the API output.
 */
public class BPAPIOutput implements Serializable{

    boolean state = false;
    int objtype = 0;
    Object output;

    Exception exception = null;

    public BPAPIOutput(){
    }

    public void setReturnObject(Object o){
        this.output = o;
        this.objtype = 1;
        this.state = true;
    }

    public void setException(Exception e){
        this.state = false;
        this.exception = e;
    }

    public int getObjType(){ return this.objtype; }
    public boolean getState(){ return this.state; }
    public Exception getException(){ return this.exception; }
    public Object getAPIOutPut(){ return this.output; }
}
