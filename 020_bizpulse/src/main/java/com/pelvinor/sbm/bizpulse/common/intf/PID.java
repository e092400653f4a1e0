/*
 * An immutable pair of an instance id and a class id, used as a value key. Equality needs both
 * longs to match, and the hash is taken from the same two numbers.
 */
package com.pelvinor.sbm.bizpulse.common.intf;

import java.io.Serializable;

/////////////////////////////////////////////////////////////////////////
//
// PID : class pid and instance pid
//
/////////////////////////////////////////////////////////////////////////

public class PID implements Serializable {

	public final  long instance_pid;
	public final  long class_pid;

	public PID(long instance_pid, long class_pid) {
		this.instance_pid = instance_pid;
		this.class_pid = class_pid;
	}

	public boolean equals(Object other) {
		if (!(other instanceof PID)) return false;
		PID obj = (PID)other;
		if (instance_pid != obj.instance_pid) return false;
		return class_pid == obj.class_pid;
	}

        public int hashCode() {
		// Hashes a text form, e.g. PID(5, 7) hashes "PID5:7", so equal pairs always give equal
		// hashes.
		String str = "PID" + instance_pid + ":" + class_pid;
                return str.hashCode();
        }

	public String toString() {
		return "PID(instance_pid: " + instance_pid + ", class_pid: " + class_pid + ")";
	}

}
