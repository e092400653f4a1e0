/*
 * Keeps the set of deactivated rules in one table, with each row keyed by application, module and
 * rule name. The constructor calls restoreConnection, which prepares the statements once so they
 * can be reused. Each public method first checks is_active() and does nothing, or returns an empty
 * result, when the mapper is inactive. Adding or removing a single rule is deferred: the dbaction_
 * method hands a Command to add_command, and that command's eval runs the private method that
 * executes the SQL. App-wide, module-wide and full deletes run immediately, and
 * getAllDisabledRules reads rows back through RuleProjAction.
 */
package com.pelvinor.sbm.bizpulse.engine.db;

import com.pelvinor.sbm.bizpulse.common.intf.BSValue;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedModuleName;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedName;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

class RuleMapper extends Mapper
{
    private BPPreparedStatement add_rule = null;
    private BPPreparedStatement remove_app_rules = null;
    private BPPreparedStatement remove_module_rules = null;
    private BPPreparedStatement remove_rule = null;
    private BPPreparedStatement remove_all_rule = null;
    /**
     * Table name shared by every statement below, so all reads and writes go to the same extent.
     */
    private static final String Rule = "BIZPULSE_DEACTIVATEDRULEEXTENT";

    public RuleMapper(MapperMgr m)
    {
	super(m);
	if( !is_active() ) return;

	// When the mapper is inactive the statement fields stay null, which is why every method below
	// tests is_active() before touching them.
	restoreConnection();
    }

    /* (re)prepares all statements used by this mapper. */
    public void restoreConnection()
    {
	if( !is_active() ) return;

	// The INSERT has no column list, so values bind by table column order: app name, module name,
	// rule name, matching the arguments passed in addDisabledRule.
	add_rule = prepare(
	"INSERT INTO " + Rule + " VALUES (?, ?, ?) ");

	remove_app_rules = prepare(
	"DELETE FROM " + Rule + " WHERE APP_NAME = ?");

	remove_module_rules = prepare(
	"DELETE FROM " + Rule +
	" WHERE APP_NAME = ? AND MODULE_NAME = ?");

	remove_rule = prepare(
	"DELETE FROM " + Rule +
	" WHERE APP_NAME = ? AND MODULE_NAME = ? AND RULE_NAME = ?");

	remove_all_rule = prepare(
	"DELETE FROM " + Rule);
    }

    /**
     * Returns the row count reported by executeUpdate, or 0 without touching the table when
     * inactive.
     */
    public long discardAllRuleStatus() throws BSValue.EvalException
    {
	if( !is_active() ) return 0;
	return remove_all_rule.executeUpdate();
    }

    /**
     * Holds the name until the command is evaluated, so the insert runs at eval time rather than
     * when dbaction_addDisabledRule is called.
     */
    private class AddDisabledRuleCommand extends MapperMgr.Command
    {
	private QualifiedName qn;

	public AddDisabledRuleCommand(QualifiedName _qn)
	{
	    super("addDisabledRule");
	    qn = _qn;
	}

	public void eval() throws BSValue.EvalException
	{
	    addDisabledRule(qn);
	}
    }

    /**
     * Nothing is written here; the insert happens only when the queued command's eval calls
     * addDisabledRule.
     */
    public void dbaction_addDisabledRule(QualifiedName qn)
    {
	if( !is_active() ) return;
	add_command(new AddDisabledRuleCommand(qn));
    }

    private void addDisabledRule(QualifiedName qn)
	throws BSValue.EvalException
    {
	if( !is_active() ) return;

	db_log(">> addDisabledRule: " + qn.toString());

	// The application and module parts come from qn.qmn and the rule part from qn.name, in the
	// same order as the placeholders.
	add_rule.executeUpdate(qn.qmn.appName,
			       qn.qmn.moduleName,
			       qn.name);
    }


    private class RemoveDisabledRuleCommand extends MapperMgr.Command
    {
	private QualifiedName qn;

	public RemoveDisabledRuleCommand(QualifiedName _qn)
	{
	    super("removeDisabledRule");
	    qn = _qn;
	}

	public void eval() throws BSValue.EvalException
	{
	    removeDisabledRule(qn);
	}
    }

    public void dbaction_removeDisabledRule(QualifiedName qn)
    {
	if( !is_active() ) return;
	add_command(new RemoveDisabledRuleCommand(qn));
    }

    private void removeDisabledRule(QualifiedName qn)
	throws BSValue.EvalException
    {
	if( !is_active() ) return;

	db_log(">> removeDisabledRule: " + qn.toString());

	remove_rule.executeUpdate(qn.qmn.appName,
				  qn.qmn.moduleName,
				  qn.name);
    }


    /**
     * Runs the delete at once instead of going through a Command, and removes every rule row for
     * the application regardless of module.
     */
    public void removeAppRules(String appName)
	throws BSValue.EvalException
    {
	if( !is_active() ) return;

	db_log(">> removeAppRules: " + appName);

	remove_app_rules.executeUpdate(appName);
    }

    public void removeModuleRules(QualifiedModuleName qmn)
	throws BSValue.EvalException
    {
	if( !is_active() ) return;

	db_log(">> removeModuleRules: " + qmn.toString());

	remove_module_rules.executeUpdate(qmn.appName, qmn.moduleName);
    }



    public QualifiedName[] getAllDisabledRules() throws BSValue.EvalException
    {
	if( !is_active() ) return new QualifiedName[0];

	// Prepared per call rather than in restoreConnection, so the finally block releases it even
	// when the query throws.
	BPPreparedStatement all_scheduled =
	    prepare("SELECT * FROM " + Rule);

	RuleProjAction a = new RuleProjAction();
	try {
	    all_scheduled.executeQuery(a);
	}
	finally {
	    all_scheduled.remove();
	}

	// Passing a typed empty array makes toArray return a QualifiedName[]; an empty table gives a
	// zero-length array.
	return (QualifiedName[]) a.all_rules.toArray(new QualifiedName[0]);
    }


    private static class RuleProjAction
	implements BPPreparedStatement.ProjAction
    {
	public Vector all_rules = new Vector();

	/**
	 * Called once per result row, and each row becomes one QualifiedName built from its module
	 * part and rule name; an SQLException is rethrown wrapped in BSValue.DBError.
	 */
	public void eval(ResultSet rs) throws BSValue.EvalException
	{
	    try {
		String appName = rs.getString("APP_NAME");
		String moduleName = rs.getString("MODULE_NAME");
		String ruleName = rs.getString("RULE_NAME");

		QualifiedModuleName qmn = new QualifiedModuleName(appName, moduleName);
		all_rules.add(new QualifiedName(qmn, ruleName));
	    }
	    catch( SQLException ex ) {
		throw new BSValue.DBError(ex);
	    }
	}
    }

}
