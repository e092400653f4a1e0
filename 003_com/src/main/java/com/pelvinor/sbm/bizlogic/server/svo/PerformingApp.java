package com.pelvinor.sbm.bizlogic.server.svo;

/**
 * The performing application of a workstep: the kinds of presentation a task can have. The code of
 * a kind is the workstep's performing-app type (WFAtomicWS: -1 none, 1 a web application such as a
 * BizSolo form); toString() gives that code, which is what task filters compare.
 */
public class PerformingApp {

	public enum PerformingType {
		NONE(-1), WEBAPP(1);

		private final int type;

		PerformingType(int type) {
			this.type = type;
		}

		public int getType() {
			return type;
		}

		public String toString() {
			return String.valueOf(type);
		}
	}
}
