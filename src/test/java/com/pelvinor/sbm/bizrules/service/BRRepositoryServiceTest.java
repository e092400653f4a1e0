/*
 * Round-trips a ruleset through the repository service with audit history on. A project and a DRL
 * ruleset are created, then the ruleset's content and properties are updated once. The test reads
 * back the draft list, the stored bytes, the deserialized property map, and the ruleset and
 * project history rows. The audit switch lives in the shared config and is turned off again in a
 * finally block.
 */
package com.pelvinor.sbm.bizrules.service;

import static org.junit.Assert.assertEquals;

import com.pelvinor.sbm.bizrules.api.IBRRepositoryService;
import com.pelvinor.sbm.bizrules.model.ProjectInfo;
import com.pelvinor.sbm.bizrules.model.RulesetInfo;
import com.pelvinor.sbm.bizrules.model.RulesetOption;
import com.pelvinor.sbm.bizrules.model.RulesetStatus;
import com.pelvinor.sbm.bizrules.model.RulesetType;
import com.pelvinor.sbm.bizrules.util.BizRulesCommon;
import com.pelvinor.sbm.bizrules.util.BizRulesConfig;
import com.pelvinor.sbm.bizrules.util.SetupBRE;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

public class BRRepositoryServiceTest {

    @BeforeClass
    public static void createTables() {
        SetupBRE.main(new String[0]);
    }

    @Test
    public void updatedRulesetRoundTripsWithOneHistoryRowPerChange() throws Exception {
        BizRulesConfig.self().setAuditHistory(true);
        try {
            BRRepositoryService repo = (BRRepositoryService) BRSessionService.getRepository();
            ProjectInfo proj = repo.createProject("repo", 1);
            RulesetOption opt = new RulesetOption();
            opt.properties = new HashMap<String, Object>();
            opt.properties.put("owner", "a");
            RulesetInfo rs = repo.createRuleset(proj.id, "r.drl", RulesetType.DRL, "package x".getBytes(), opt);
            // The same option map is changed and passed again, so the update has to store "b" in
            // place of the "a" saved at creation.
            opt.properties.put("owner", "b");
            repo.updateRuleset(rs.rulesetId, "package y".getBytes(), opt);

            // The update leaves a single draft rather than adding a second one.
            List<RulesetInfo> drafts = repo.getRulesets(proj.id, RulesetStatus.DRAFT);
            assertEquals(1, drafts.size());
            assertEquals("package y", new String(repo.getRuleContent(drafts.get(0).rulesetId)));
            Map props = (Map) BizRulesCommon.deserialize(repo.getRuleSetBean(rs.rulesetId).getProperties());
            assertEquals("b", props.get("owner"));
            // Two changes, the create and the update, give 2 ruleset history rows; the project
            // itself shows 1.
            assertEquals(2, repo.getRulesetHistory(rs.rulesetId).size());
            assertEquals(1, repo.getProjectHistory(proj.id).size());
        } finally {
            BizRulesConfig.self().setAuditHistory(false);
        }
    }
}
