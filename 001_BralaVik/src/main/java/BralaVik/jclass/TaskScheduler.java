/*
 * Contract for picking the user a workitem should be assigned to.
 */
package BralaVik.jclass;

import java.util.HashMap;

public interface TaskScheduler
{
	public String getUserToAssignWorkitem(HashMap argEnvelope);
}
