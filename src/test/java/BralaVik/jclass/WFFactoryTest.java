package BralaVik.jclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.pelvinor.sbm.bizpulse.common.config.SimpleConfig;
import com.pelvinor.sbm.bizpulse.common.intf.__bpctx;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rule-callable API reaches the engine's beans through the host's JNDI (BizLogicManager for WF, BLServer
 * for TaskAssignmentUtil). The licence manager refuses every licence, so the engine does not start and each
 * call comes back with the engine's refusal.
 */
public class WFFactoryTest {

    @BeforeClass
    public static void host() throws Exception {
        apphost.Start.up(false);
        __bpctx.init(new SimpleConfig(), null);
    }

    @Test
    public void defaultSessionReachesTheEngine() {
        try {
            WFFactory.getDefaultSession();
            fail("the engine runs without a licence");
        } catch (WF.WFException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("BizLogic server is not running"));
        }
    }

    @Test
    public void taskAssignmentReachesTheEngine() throws Exception {
        assertEquals(0, TaskAssignmentUtil.incrementIndex(2, 3));
        try {
            TaskAssignmentUtil.getWorkitemPerformer(1, "PT", "Step");
            fail("the engine runs without a licence");
        } catch (Exception e) {
            assertTrue(String.valueOf(e), String.valueOf(e).contains("BizLogic server is not running"));
        }
    }
}
