/*
 * Maps module environment declarations to BP_ENV_DECL rows, using statements prepared once at
 * construction and a sequence that supplies declaration ids. Rows are inserted, updated or deleted
 * by id, by qualified name, by module or by application, and find_env_decl joins to BP_CLASS_INFO
 * and fills an EnvInfo from the result row. Module and application deletes can also be queued as
 * manager commands, and a queued module delete can be withdrawn with keep_env_decls. When the
 * mapper is inactive, nothing is created, closeConnection and the queueing methods return at once,
 * and create_env_decl_id returns 0.
 */
package com.pelvinor.sbm.bizpulse.engine.db;

import com.pelvinor.sbm.bizpulse.common.intf.BPResource;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedModuleName;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedName;
import com.pelvinor.sbm.bizpulse.common.intf.__bpctx;

import java.sql.ResultSet;
import java.sql.SQLException;

/*
 * Persists environment declarations (named, class typed variables of a module)
 * in the BP_ENV_DECL table.
 */

public class EnvMapper extends Mapper
{   
	/**
	 * Supplies DECL_ID values; created with the key envdeclID and BIZPULSE_SEQUENCE on the
	 * configured datasource, and left null when the mapper is inactive.
	 */
	private BPResource.Sequence env_decl_seq;
	
	/**
	 * These statements are prepared only when the mapper is active, and the insert, update, delete
	 * and find methods do not check is_active, so they require an active mapper.
	 */
	private BPPreparedStatement insert_env_decl_pstmt;
	private BPPreparedStatement update_env_decl_pstmt;
	private BPPreparedStatement delete_env_decl_pstmt;
	private BPPreparedStatement delete_name_env_decl_pstmt;
	private BPPreparedStatement delete_module_env_decls_pstmt;
	private BPPreparedStatement delete_app_env_decls_pstmt;
	private BPPreparedStatement find_env_decl_pstmt;
	
	public EnvMapper( MapperMgr mapper_mgr ) throws BSValue.EvalException
	{
		super( mapper_mgr );
		
		// Returning here leaves the sequence and every statement null.
		if ( !is_active() ) return;

		env_decl_seq =
			createSequence( __bpctx.conf().SBM_BIZPULSE_DATASOURCE_NAME(), "envdeclID", "BIZPULSE_SEQUENCE" );

		init_prepared_statements();
	}
	
	private void init_prepared_statements()
	{
		if ( !is_active() ) return;
		
		insert_env_decl_pstmt =
			prepare( "INSERT INTO BP_ENV_DECL(DECL_ID, APPLICATION_NAME, MODULE_NAME, NAME, CLASS_ID, INSTANCE_ID)"
				+ " VALUES (?,?,?,?,?,?)" );

		update_env_decl_pstmt =
			prepare( "UPDATE BP_ENV_DECL SET CLASS_ID = ?, INSTANCE_ID = ? WHERE DECL_ID = ?" );
		delete_env_decl_pstmt =
			prepare( "DELETE FROM BP_ENV_DECL WHERE DECL_ID = ?" );
		delete_name_env_decl_pstmt =
			prepare( "DELETE FROM BP_ENV_DECL WHERE APPLICATION_NAME = ? AND MODULE_NAME = ? AND NAME = ?" );
		delete_module_env_decls_pstmt =
			prepare( "DELETE FROM BP_ENV_DECL WHERE APPLICATION_NAME = ? AND MODULE_NAME = ?" );
		delete_app_env_decls_pstmt =
			prepare( "DELETE FROM BP_ENV_DECL WHERE APPLICATION_NAME = ?" );
		
		// The inner join on CLASS_ID drops any declaration whose class has no BP_CLASS_INFO row,
		// and EnvInfo.eval reads this select list by position.
		find_env_decl_pstmt = 
		    prepare( "select E.DECL_ID, E.CLASS_ID, E.INSTANCE_ID, C.APPLICATION_NAME, C.MODULE_NAME, C.CLASS_NAME"
					+ " FROM BP_ENV_DECL E, BP_CLASS_INFO C WHERE C.CLASS_ID = E.CLASS_ID AND"
					+ " E.APPLICATION_NAME = ? AND E.MODULE_NAME = ? AND E.NAME = ?" );
	}
	
	public void closeConnection()
		throws BSValue.EvalException
	{
		// Skipped when inactive because nothing was prepared; otherwise all seven statements are
		// closed and must not be used again.
		if ( !is_active() ) return;
		
		insert_env_decl_pstmt.close();
		update_env_decl_pstmt.close();
		delete_env_decl_pstmt.close();
		delete_name_env_decl_pstmt.close();
		delete_app_env_decls_pstmt.close();
		delete_module_env_decls_pstmt.close();
		find_env_decl_pstmt.close();
	}
	
	public long create_env_decl_id()
		throws BSValue.EvalException
	{
		// An inactive mapper yields 0 instead of a sequence number.
		if ( !is_active() ) return 0;
		
		return env_decl_seq.getNextNumber();
	}

	public void insert_env_decl( QualifiedName qn, long decl_id, long class_id, long instance_id )
		throws BSValue.EvalException
	{
		// The values are bound in INSERT column order, with qn split into application name, module
		// name and variable name.
		insert_env_decl_pstmt.executeUpdate( new Long(decl_id),
			qn.qmn.appName, qn.qmn.moduleName, qn.name, new Long(class_id), new Long(instance_id) );
	}
	
	public void update_env_decl( long decl_id, long class_id, long instance_id )
		throws BSValue.EvalException
	{
		// Arguments follow the placeholder order: the two SET values first, then the DECL_ID of
		// the WHERE clause.
		update_env_decl_pstmt.executeUpdate( new Long(class_id), new Long(instance_id), new Long(decl_id) );
	}
	
	public void delete_env_decl( long decl_id )
		throws BSValue.EvalException
	{
		delete_env_decl_pstmt.executeUpdate( new Long(decl_id) );
	}
	
	public void delete_env_decl( QualifiedName qn )
		throws BSValue.EvalException
	{
		// Matches one declaration by application, module and variable name instead of by id.
		delete_name_env_decl_pstmt.executeUpdate( qn.qmn.appName, qn.qmn.moduleName, qn.name );
	}
	
	public void delete_env_decls( QualifiedModuleName qmn )
		throws BSValue.EvalException
	{
		delete_module_env_decls_pstmt.executeUpdate( qmn.appName, qmn.moduleName );
	}
		
	public void delete_env_decls( String appName )
		throws BSValue.EvalException
	{
		delete_app_env_decls_pstmt.executeUpdate( appName );
	}

 	public EnvInfo find_env_decl( QualifiedName qn )
		throws BSValue.EvalException
	{
        // The statement fills this object through its eval; if eval never runs, pid and class_id
        // stay 0 and type_qn stays null.
        EnvInfo rs = new EnvInfo();
		find_env_decl_pstmt.executeQuery( qn.qmn.appName, qn.qmn.moduleName, qn.name, rs );
		
		return rs;
	}
	
	public void dbaction_delete_env_decl( final QualifiedModuleName qmn )
	{
		if ( !is_active() ) return;
		
		// The delete is queued as a command rather than run now; keep_env_decls drops it again.
		// qmn is final so the anonymous class can capture it.
		add_command(
			new MapperMgr.Command( "delete_module_env_decl " + qmn )
			{
				public void eval() throws BSValue.EvalException { delete_env_decls( qmn ); }
			} );
	}
	
	// a module loaded again before the commit keeps its declarations: the queued delete would run after they are written
	public void keep_env_decls( QualifiedModuleName qmn ) { mapMgr.remove_command( "delete_module_env_decl " + qmn ); }
	
	/**
	 * The command name here omits appName, so it never matches the key that keep_env_decls
	 * removes.
	 */
	public void dbaction_delete_env_decl( final String appName )
	{
		if ( !is_active() ) return;
		
		add_command(
			new MapperMgr.Command( "delete_app_env_decl" )
			{
				public void eval() throws BSValue.EvalException { delete_env_decls( appName ); }
			} );
	}
	
	/**
	 * Projection that copies one row of the find query into its public fields.
	 */
	public static class EnvInfo implements BPPreparedStatement.ProjAction
	{
	    public long pid;
		
		public long class_id;
		public long instance_pid;
		
		/**
		 * Qualified name of the declared class, built from the BP_CLASS_INFO columns, not the name
		 * of the declaration.
		 */
		public QualifiedName type_qn;
		
		public void eval( ResultSet rs )
			throws BSValue.EvalException
		{
			// Indices 1 to 6 follow the select list of find_env_decl_pstmt, and any SQLException
			// is rethrown wrapped in BSValue.DBError.
			try {	
				pid						= rs.getLong( 1 );
				class_id				= rs.getLong( 2 );
				instance_pid			= rs.getLong( 3 );
				String appName         = rs.getString( 4 );
				String moduleName      = rs.getString( 5 );
				String clsfyrName      = rs.getString( 6 );
				type_qn					=
					new QualifiedName( new QualifiedModuleName( appName, moduleName ), clsfyrName );
			}
			catch( SQLException e ) { throw new BSValue.DBError( e ); }	
		}		
	}
}
