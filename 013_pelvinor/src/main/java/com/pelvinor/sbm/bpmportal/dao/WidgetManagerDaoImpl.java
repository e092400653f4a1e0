/*
 * Stores portal widget definitions in the PORTAL_WIDGETS table, along with their per-type detail
 * records for task analysis, instance analysis and alerts. Main-table reads and writes build SQL
 * by hand and run it through a JdbcTemplate. That template sits on one autocommit connection,
 * which createSingleConnDS borrows for each call and the finally block destroys. Detail records go
 * through named statements on getSqlMap(). After a read, WidgetRowMapper builds each Widget, and
 * the detail record that matches its type code is then attached. Before a write, the static
 * helpers turn the widget's maps, properties and type codes into column strings. Each public
 * method catches any Throwable and rethrows what the portal exception service builds from a
 * message key, the method name and the inputs.
 */
package com.pelvinor.sbm.bpmportal.dao;

import com.pelvinor.common.databases.DatabaseManager;
import com.pelvinor.sbm.bizmanage.util.BizManageConfiguration;
import com.pelvinor.sbm.bpmportal.domain.AlertsWidget;
import com.pelvinor.sbm.bpmportal.domain.InstanceAnalysisWidget;
import com.pelvinor.sbm.bpmportal.domain.TaskAnalysisWidget;
import com.pelvinor.sbm.bpmportal.domain.Widget;
import com.pelvinor.sbm.bpmportal.util.PortalException;
import com.pelvinor.sbm.bpmportal.util.PortalUtil;
import com.pelvinor.sbm.bpmportal.util.WidgetUtil;
import com.pelvinor.sbm.util.SBMDatabase;
import com.pelvinor.util.NLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.springframework.jdbc.core.BatchPreparedStatementSetter;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.SingleConnectionDataSource;

/**
 * Relies on the dataSource field and the getSqlMap() client that it inherits from
 * AbstractManagerDaoImpl. Each JDBC method opens and closes its own connection, so no connection
 * state is kept between calls.
 */
public class WidgetManagerDaoImpl extends AbstractManagerDaoImpl implements WidgetManagerDao
{

  /**
   * Supplies the WIDGET_ID for each new row in insertWidget. It is built over the same data
   * source, table and key column as the inserts.
   */
  private WidgetDataFieldMaxValueIncrementer widgetIncrementer;

  public WidgetManagerDaoImpl()
  {
    // Sets the inherited data source first, because the incrementer built on the next line needs
    // it.
    dataSource = DatabaseManager.getDataSource( "OEBPSPortals" );

    widgetIncrementer =
        new WidgetDataFieldMaxValueIncrementer( dataSource, "PORTAL_WIDGETS",
            "WIDGET_ID" );
  }
  
  /**
   * Returns every widget, sorted by app name and then widget name. Each widget of type 6 or 7, or
   * flagged as an alert widget, costs one more detail query. The alerts check here uses
   * isAlertWidget(), whereas getWidgetByName and getWidgetById test for type 9.
   */
  @Override
  @SuppressWarnings("unchecked")
  public List<Widget> getWidgetList( )
  {
    // Declared before the try so that the catch can report the query text built so far.
    StringBuffer queryBuf = new StringBuffer( 500 );
    JdbcTemplate jdbcTemplate;
    SingleConnectionDataSource sDS = null;
    try
    {
      sDS = createSingleConnDS();

      jdbcTemplate = new JdbcTemplate( sDS );
      queryBuf.append( "SELECT DRILLDOWNURL, WIDGET_NAME, WIDGET_APPNAME, WIDGET_TYPE, WIDGET_ID, TITLE, " );
      queryBuf.append( "WIDTH, HEIGHT, CHART_TYPE, SLICEON, SLICEON_VALUE, INFOPAD_NAME, " );
      queryBuf.append( "APPLICATION_NAME, MODULE_NAME, SCORECARD_TYPE, SCORECARD_NAME, PERSPECTIVE_NAME, " );
      queryBuf.append( "KPI_NAME, WIDGET_CATEGORY, DESCRIPTION, DEFAULT_JSP, TARGET_URL, QUERY, DATASLOTS ,REFRESH_INTERVAL" );
      queryBuf.append( " FROM PORTAL_WIDGETS " );
      // The configured read clause goes right after the table name and before ORDER BY, so its
      // place in the text must not move.
      BizManageConfiguration.addReadPass(queryBuf);
      queryBuf.append(" ORDER BY WIDGET_APPNAME, WIDGET_NAME" );
      // handling uncommitted read.
      if(BizManageConfiguration.isDB2()) {
          // The DB2 uncommitted-read clause is added after ORDER BY, at the very end of the
          // statement. Other databases skip it.
          BizManageConfiguration.addUncommittedRead(queryBuf);
      }
      // Runs on every database. The SBMDatabase helper decides whether to change the text.
      SBMDatabase.addReadPastHintOpenEdge(queryBuf);
      // The guard avoids building the log argument array when debug output is off.
      if(NLog.portal.isDebugEnabled()) {
          NLog.portal.debugKey("BM_PW15034", "WidgetManagerDaoImpl.getWidgetList()",new Object[]{queryBuf.toString()});
      }
      List<Widget> widgetList = jdbcTemplate.query(  queryBuf.toString() , new WidgetRowMapper() );
      // The type codes follow getWidgetType: 6 is taskanalysis and 7 is instanceanalysis. A null
      // detail result is set as is.
      for(Widget widget : widgetList) {
        if( widget.getType() == 6 ) {
          widget.setTaWidget( getTaskAnalysisWidget(widget.getId()));
        }
        if( widget.getType() == 7 ) {
          widget.setIaWidget( getInstanceAnalysisWidget(widget.getId()));
        }
        if (widget.isAlertWidget()) {
        	widget.setAlertsWidget(getAlertsWidget(widget.getId()));
        }
      }
      return widgetList;
    }
    catch(Throwable ex)
    {
      throw PortalUtil.self().getExceptionService().createException("BM_PW15038",
          "WidgetManagerDaoImpl.getWidgetList()", new Object[]{queryBuf.toString()}, ex); 
    }
    finally
    {
      // sDS is still null when createSingleConnDS itself failed. Otherwise destroy() closes the
      // borrowed connection.
      if( sDS != null )
          sDS.destroy();
    }
  }

  /**
   * Inserts one PORTAL_WIDGETS row and returns the same Widget object. Detail records for task
   * analysis, instance analysis or alerts are not written here; the separate insert methods do
   * that, keyed by the returned id.
   */
  @Override
  public Widget insertWidget( final Widget widget )
  {
    StringBuffer queryBuf = new StringBuffer( 500 );
    JdbcTemplate jdbcTemplate;
    SingleConnectionDataSource sDS = null;
    try
    {
      sDS = createSingleConnDS();

      jdbcTemplate = new JdbcTemplate( sDS );
      // The id is set on the caller's widget before the INSERT runs, so after a failure the widget
      // still carries the new id.
      long id = widgetIncrementer.nextLongValue();
      widget.setId( id );
      queryBuf.append( "INSERT INTO PORTAL_WIDGETS (" );
      queryBuf
          .append( "WIDGET_ID,WIDGET_NAME,WIDGET_APPNAME,WIDGET_TYPE,TITLE,DESCRIPTION," );
      queryBuf
          .append( "WIDTH,HEIGHT,DEFAULT_JSP,QUERY,DRILLDOWNURL," );
      queryBuf
          .append( "CHART_TYPE,INFOPAD_NAME,APPLICATION_NAME," );
      queryBuf
          .append( "MODULE_NAME,SCORECARD_TYPE,SCORECARD_NAME,PERSPECTIVE_NAME,KPI_NAME," );
      queryBuf
          .append( "WIDGET_CATEGORY,SLICEON,SLICEON_VALUE," );
      queryBuf
          .append( "DATASLOTS,TARGET_URL,REFRESH_INTERVAL" );
      // The 25 placeholders match the 25 listed columns. The params and types arrays below must
      // keep this exact order.
      queryBuf.append( ") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)" );

      // Stores the type as text. For example, code 6 becomes "taskanalysis" and an unknown code
      // becomes "other".
      String widgetType = getWidgetType( widget.getType() );
      String targetUrl = getTargetUrl( widget.getTargetUrl(), widget.getTargetUrlMap() );
      // For example, "kpi" becomes 3, and null or any unknown name becomes -1.
      int scorecardType = getScorecardType( widget.getScorecardType() );
      // A null or empty dataslot map yields null, so the column is written as NULL.
      String strDataslots = getDataslots( widget.getDataslots() );

      String strJspUrl = getJspUrl( widget.getDefaultJSP(), widget.getJspProps() );

      // The drill-down URL is stored with Java serialization in DRILLDOWNURL, which is bound as
      // LONGVARBINARY at position 11.
      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      ObjectOutput out = null;
      try
      {
        out = new ObjectOutputStream( bos );
        out.writeObject( widget.getDrillDownUrl() );        
      }
      catch ( Exception e )
      {
      }
      finally
      {
        // Closing before toByteArray below flushes any bytes the object stream still holds in its
        // buffer.
        if( out != null )
          out.close();
      } 
      
      // Kept in column order. For example, position 1 is the BIGINT id, position 11 is the
      // serialized drill-down bytes, and position 25 is the refresh interval, autoboxed to
      // Integer.
      Object[] params = new Object[]{
          new Long( id ),
          widget.getName(),
          widget.getAppName(),
          widgetType,
          widget.getTitle(),
          widget.getDescription(),
          new Integer( widget.getWidth() ),
          new Integer( widget.getHeight() ),
          strJspUrl,
          widget.getSqlQuery(),
          bos.toByteArray(),
          widget.getChartType(), 
          widget.getInfopadName(), 
          widget.getApplicationName(),
          widget.getModuleName(), 
          new Integer( scorecardType ), 
          widget.getScorecardName(), 
          widget.getPerspectiveName(), 
          widget.getKpiName(), 
          widget.getCategory(),
          new Integer( widget.getSliceOn() ), 
          widget.getSliceOnValue(), 
          strDataslots, 
          targetUrl,
          widget.getRefreshInterval()
        };
      
      // Holds one JDBC type per parameter, 25 in all, in the same order. A mismatch in length or
      // position makes the update bind wrong types or fail.
      int types[] = new int[]{
          Types.BIGINT, 
          Types.VARCHAR, 
          Types.VARCHAR, 
          Types.VARCHAR, 
          Types.VARCHAR, 
          Types.VARCHAR,
          Types.INTEGER, 
          Types.INTEGER, 
          Types.VARCHAR, 
          Types.VARCHAR,
          Types.LONGVARBINARY, 
          Types.VARCHAR,
          Types.VARCHAR,
          Types.VARCHAR,
          Types.VARCHAR,
          Types.INTEGER,
          Types.VARCHAR,
          Types.VARCHAR,
          Types.VARCHAR,
          Types.VARCHAR,
          Types.INTEGER,
          Types.VARCHAR, 
          Types.VARCHAR, 
          Types.VARCHAR,
          Types.INTEGER
        };

      if(NLog.portal.isDebugEnabled()) {
          NLog.portal.debugKey("BM_PW15039", "WidgetManagerDaoImpl.insertWidget(widget)",new Object[]{queryBuf.toString(),widget});
      }
      jdbcTemplate.update(  queryBuf.toString() , params, types );
    }
    catch( Throwable ex )
    {
      throw PortalUtil.self().getExceptionService().createException("BM_PW15040",
          "WidgetManagerDaoImpl.insertWidget(widget)", new Object[]{queryBuf.toString(),widget}, ex); 
    }
    finally
    {
      if( sDS != null )
          sDS.destroy();
    }
    
    // Returns the argument itself, now holding the generated id.
    return widget;
  }

  /**
   * Writes the task analysis detail row tied to widget id. WidgetUtil shapes the parameter map
   * that the named statement expects.
   */
  @Override
  public void insertTaskAnalysisWidget( final long id, final TaskAnalysisWidget taWidget )
  {
    try
    {
      Map<String, Object> taMap = WidgetUtil.prepareTaskAnalysisMap( id, taWidget );
      getSqlMap().insert( "taskanalysis.insertByWidgetId", taMap );
    }
    catch( Throwable ex )
    {
      // Shares message key BM_PW15041 with the instance analysis insert; only the method name in
      // the arguments differs.
      throw PortalUtil.self().getExceptionService().createException("BM_PW15041",
           "WidgetManagerDaoImpl.insertTaskAnalysisWidget(id, taWidget)", new Object[]{new Long(id), taWidget}, ex); 
    }
  }

  /**
   * Writes the instance analysis detail row tied to widget id, through a WidgetUtil parameter map.
   */
  @Override
  public void insertInstanceAnalysisWidget( final long id, final InstanceAnalysisWidget iaWidget )
  {
    try
    {
      Map<String, Object> iaMap = WidgetUtil.prepareInstanceAnalysisMap( id, iaWidget );
      getSqlMap().insert( "instanceanalysis.insertByWidgetId", iaMap );
    }
    catch( Throwable ex )
    {
      throw PortalUtil.self().getExceptionService().createException("BM_PW15041",
           "WidgetManagerDaoImpl.insertInstanceAnalysisWidget(id, iaWidget)", new Object[]{new Long(id), iaWidget}, ex); 
    }
  }
  
  /**
   * Writes the alerts detail row tied to widget id, through a WidgetUtil parameter map.
   */
  @Override
  public void insertAlertsWidget(long id, AlertsWidget alertsWidget) {
	  try {
		  Map<String, Object> alertMap = WidgetUtil.prepareAlertsWidgetMap(id, alertsWidget);
		  getSqlMap().insert("alerts.insertByWidgetId", alertMap);
	  } catch (Throwable e) {
	  	 throw PortalUtil.self().getExceptionService().createException("BM_PW11102",
	           "WidgetManagerDaoImpl.insertAlertsWidget(id, alertsWidget)", new Object[]{new Long(id), alertsWidget}, e);
	  }
  }

  /**
   * Updates the row found by WIDGET_NAME and WIDGET_APPNAME, not by WIDGET_ID. The id, name and
   * app name columns are never changed. The 22 SET columns come in a different order from the
   * insert column list, with WIDGET_CATEGORY near the end.
   */
  @Override
  public void updateWidget( final Widget widget )
  {
	  StringBuffer queryBuf = new StringBuffer( 500 );
    JdbcTemplate jdbcTemplate;
    SingleConnectionDataSource sDS = null;
    try
    {
      sDS = createSingleConnDS();

      jdbcTemplate = new JdbcTemplate( sDS );
      queryBuf.append( "UPDATE PORTAL_WIDGETS SET " );
      queryBuf
          .append( "WIDGET_TYPE = ?,TITLE = ?,DESCRIPTION = ?," );
      queryBuf
          .append( "WIDTH = ?,HEIGHT = ?,DEFAULT_JSP = ?,QUERY = ?,DRILLDOWNURL = ?," );
      queryBuf
          .append( "CHART_TYPE = ?,INFOPAD_NAME = ?,APPLICATION_NAME = ?,"  );
      queryBuf
          .append( "MODULE_NAME = ?,SCORECARD_TYPE = ?,SCORECARD_NAME = ?,"  );
      queryBuf
          .append( "PERSPECTIVE_NAME = ?,KPI_NAME = ?," );
      queryBuf
          .append( "SLICEON = ?,SLICEON_VALUE = ?,"  );
      queryBuf
          .append( "DATASLOTS = ?,TARGET_URL = ?, " );
      queryBuf
          .append( "WIDGET_CATEGORY = ?, REFRESH_INTERVAL = ? "  );
      queryBuf
          .append( "WHERE WIDGET_NAME = ? " );
      // A null app name needs IS NULL, because "= NULL" never matches in SQL. This branch adds no
      // placeholder, which is why there are two sets of arrays below.
      if( widget.getAppName() == null ) {
          queryBuf.append("AND WIDGET_APPNAME IS NULL");
      } else {
          queryBuf.append("AND WIDGET_APPNAME = ?");
      }
      
      String widgetType = getWidgetType( widget.getType() );
      String targetUrl = getTargetUrl( widget.getTargetUrl(), widget.getTargetUrlMap() );
      int scorecardType = getScorecardType( widget.getScorecardType() );
      String strDataslots = getDataslots( widget.getDataslots() );

      String strJspUrl = getJspUrl( widget.getDefaultJSP(), widget.getJspProps() );

      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      ObjectOutput out = null;
      try
      {
        out = new ObjectOutputStream( bos );
        // Serializes the drill-down URL the same way insertWidget does, and the bytes are bound as
        // LONGVARBINARY at position 8.
        out.writeObject( widget.getDrillDownUrl() );        
      }
      catch ( Exception e )
      {
      }
      finally
      {
        if( out != null )
          out.close();
      } 

      Object params[] = null;
      int types[] = null;

      if( widget.getAppName() == null )
      {
        // Holds 23 values: the 22 SET values, then the widget name for the WHERE clause.
        params = new Object[]{
          widgetType, 
          widget.getTitle(), 
          widget.getDescription(),
          new Integer( widget.getWidth() ), 
          new Integer( widget.getHeight() ),
          strJspUrl, 
          widget.getSqlQuery(),
          bos.toByteArray(),
          widget.getChartType(), 
          widget.getInfopadName(), 
          widget.getApplicationName(),
          widget.getModuleName(), 
          new Integer( scorecardType ), 
          widget.getScorecardName(), 
          widget.getPerspectiveName(), 
          widget.getKpiName(), 
          new Integer( widget.getSliceOn() ), 
          widget.getSliceOnValue(), 
          strDataslots, 
          targetUrl,
          widget.getCategory(),
          widget.getRefreshInterval(),
          widget.getName() 
          };
        
        types = new int[]{
          Types.VARCHAR, 
          Types.VARCHAR, 
          Types.VARCHAR,
          Types.INTEGER, 
          Types.INTEGER, 
          Types.VARCHAR, 
          Types.VARCHAR,
          Types.LONGVARBINARY, 
          Types.VARCHAR,
          Types.VARCHAR,
          Types.VARCHAR,
          Types.VARCHAR,
          Types.INTEGER,
          Types.VARCHAR,
          Types.VARCHAR,
          Types.VARCHAR,
          Types.INTEGER,
          Types.VARCHAR, 
          Types.VARCHAR, 
          Types.VARCHAR,
          Types.VARCHAR,
          Types.INTEGER,
          Types.VARCHAR
        };
      }
      else
      {
        // Holds 24 values: the same 23, then the app name for the "WIDGET_APPNAME = ?"
        // placeholder.
        params = new Object[]{
          widgetType, 
          widget.getTitle(), 
          widget.getDescription(),
          new Integer( widget.getWidth() ), 
          new Integer( widget.getHeight() ),
          strJspUrl, 
          widget.getSqlQuery(),
          bos.toByteArray(),
          widget.getChartType(), 
          widget.getInfopadName(), 
          widget.getApplicationName(),
          widget.getModuleName(), 
          new Integer( scorecardType ), 
          widget.getScorecardName(), 
          widget.getPerspectiveName(), 
          widget.getKpiName(), 
          new Integer( widget.getSliceOn() ), 
          widget.getSliceOnValue(), 
          strDataslots, 
          targetUrl,
          widget.getCategory(),
          widget.getRefreshInterval(),
          widget.getName(),
          widget.getAppName() 
          };        

        // Holds 24 types, matching the 24 values above. The final two VARCHARs are for name and
        // app name.
        types = new int[]{
          Types.VARCHAR, 
          Types.VARCHAR, 
          Types.VARCHAR,
          Types.INTEGER, 
          Types.INTEGER, 
          Types.VARCHAR, 
          Types.VARCHAR,
          Types.LONGVARBINARY, 
          Types.VARCHAR,
          Types.VARCHAR,
          Types.VARCHAR,
          Types.VARCHAR,
          Types.INTEGER,
          Types.VARCHAR,
          Types.VARCHAR,
          Types.VARCHAR,
          Types.INTEGER,
          Types.VARCHAR, 
          Types.VARCHAR, 
          Types.VARCHAR,
          Types.VARCHAR,
          Types.INTEGER,
          Types.VARCHAR,
          Types.VARCHAR
        };
      }

      // The row count that update returns is not used, so a name and app name with no matching row
      // raise no error.
      jdbcTemplate.update(  queryBuf.toString() , params, types );
    }
    catch( Throwable ex )
    {
      throw PortalUtil.self().getExceptionService().createException("BM_PW15040",
          "WidgetManagerDaoImpl.updateWidget(widget)", new Object[]{queryBuf.toString(),widget}, ex); 
    }
    finally
    {
      if( sDS != null )
          sDS.destroy();
    }
  }
  
  /**
   * Updates many widgets in one JDBC batch and returns the row counts from batchUpdate, one entry
   * per widget. A single SQL text serves every widget, because null and non-null app names are
   * both handled by binds rather than by changing the text. Elements of the raw list must be
   * Widget instances.
   */
  @SuppressWarnings("unchecked")
  public int[] updateWidgets( final List widgets )
  {
	  // If the connection cannot be opened, this is still null, and String.valueOf in the catch
	  // then reports the text "null".
	  StringBuffer queryBuf = null;
    JdbcTemplate jdbcTemplate;
    SingleConnectionDataSource sDS = null;
    int[] n = null;
    try
    {
      sDS = createSingleConnDS();

      jdbcTemplate = new JdbcTemplate( sDS );
      queryBuf = new StringBuffer();
      queryBuf.append( "UPDATE PORTAL_WIDGETS SET " );
      queryBuf
          .append( "WIDGET_TYPE = ?,TITLE = ?,DESCRIPTION = ?," );
      queryBuf
          .append( "WIDTH = ?,HEIGHT = ?,DEFAULT_JSP = ?,QUERY = ?,DRILLDOWNURL = ?," );
      queryBuf
          .append( "CHART_TYPE = ?,INFOPAD_NAME = ?,APPLICATION_NAME = ?,"  );
      queryBuf
          .append( "MODULE_NAME = ?,SCORECARD_TYPE = ?,SCORECARD_NAME = ?,"  );
      queryBuf
          .append( "PERSPECTIVE_NAME = ?,KPI_NAME = ?," );
      queryBuf
          .append( "SLICEON = ?,SLICEON_VALUE = ?,"  );
      queryBuf
          .append( "DATASLOTS = ?,TARGET_URL = ?, " );
      queryBuf
          .append( "WIDGET_CATEGORY = ?, REFRESH_INTERVAL = ? "  );
      // A null app name matches rows whose WIDGET_APPNAME IS NULL, as in updateWidget. Bind 25 is
      // 1 for a null app name and 0 otherwise.
      queryBuf.append("WHERE WIDGET_NAME = ? AND (WIDGET_APPNAME = ? OR (WIDGET_APPNAME IS NULL AND 1 = ?))");
      
      BatchPreparedStatementSetter setter = null;
      // widgets is final, so the anonymous setter can read it. Spring calls getBatchSize once, and
      // then calls setValues for each index from 0 up to that size.
      setter = new BatchPreparedStatementSetter() {
    	  public int getBatchSize() {
                  // A null list gives a batch size of 0, so setValues is never called with it.
                  return widgets!=null?widgets.size():0;
              }
    	  
			public void setValues(PreparedStatement ps, int index)
					throws SQLException {
				// Binds by position. Indexes 1 to 22 follow the SET list, 23 is the name and 24
				// and 25 fill the app name test.
				Widget widget = (Widget) widgets.get(index);
				String widgetType = getWidgetType( widget.getType() );
		        String targetUrl = getTargetUrl( widget.getTargetUrl(), widget.getTargetUrlMap() );
		        int scorecardType = getScorecardType( widget.getScorecardType() );
		        String strDataslots = getDataslots( widget.getDataslots() );
		        String strJspUrl = getJspUrl( widget.getDefaultJSP(), widget.getJspProps() );

		        ps.setString(1,widgetType);
		        ps.setString(2, widget.getTitle());
		        ps.setString(3, widget.getDescription());
		        ps.setInt(4, widget.getWidth());
		        ps.setInt(5, widget.getHeight());
		        ps.setString(6, strJspUrl);
		        ps.setString(7, widget.getSqlQuery());
		        
		        // Here serialization goes through convertToBytes, which logs its exception, rather
		        // than the inline stream used in updateWidget.
		        byte[] bytes = convertToBytes(widget.getDrillDownUrl());
		        ByteArrayInputStream stream = new ByteArrayInputStream(bytes);

		        // For a ByteArrayInputStream, available() is the full array length, so the whole
		        // serialized value is sent.
		        ps.setBinaryStream(8, stream, stream.available());
		        
		        ps.setString(9, widget.getChartType());
		        ps.setString(10,  widget.getInfopadName()); 
		        ps.setString(11,   widget.getApplicationName());
		        ps.setString(12,  widget.getModuleName()); 
		        ps.setInt(13,  scorecardType); 
		        ps.setString(14,  widget.getScorecardName()); 
		        ps.setString(15,  widget.getPerspectiveName()); 
		        ps.setString(16,  widget.getKpiName()); 
		        ps.setInt(17,  widget.getSliceOn());
		        ps.setString(18,  widget.getSliceOnValue()); 
		        ps.setString(19,  strDataslots); 
		        ps.setString(20,  targetUrl);
		        ps.setString(21,  widget.getCategory());
		        ps.setInt(22,  widget.getRefreshInterval());		        
		        ps.setString(23,  widget.getName() );		        
		        // For example, app name "Sales" binds "Sales" and 0, so only WIDGET_APPNAME =
		        // 'Sales' can match. A null app name binds NULL and 1, so the equality is unknown
		        // and the row matches only through WIDGET_APPNAME IS NULL.
		        ps.setString(24,  widget.getAppName() ); 
		        ps.setInt(25,  widget.getAppName() == null ? 1 : 0 );
			}
		} ;
      // Each widget's values are bound through the setter, and the batch runs on the single
      // autocommit connection.
      n = jdbcTemplate.batchUpdate(  queryBuf.toString() , setter );
    }
    catch( Throwable ex )
    {
      throw PortalUtil.self().getExceptionService().createException("BM_PW15040",
          "WidgetManagerDaoImpl.updateWidgets(widget)", new Object[]{String.valueOf(queryBuf),widgets}, ex); 
    }
    finally
    {
      if( sDS != null )
          sDS.destroy();
    }
    return n;
  }

  /**
   * Updates the task analysis detail row for widget id through the named statement.
   */
  @Override
  public void updateTaskAnalysisWidget( final long id, final TaskAnalysisWidget taWidget )
  {
    try
    {
      Map<String, Object> params = WidgetUtil.prepareTaskAnalysisMap( id, taWidget );
      getSqlMap().update( "taskanalysis.updateByWidgetId", params );
    }
    catch( Throwable ex )
    {
      throw PortalUtil.self().getExceptionService().createException("BM_PW15042",
          "WidgetManagerDaoImpl.updateTaskAnalysisWidget(id, taWidget)", new Object[]{new Long(id),taWidget}, ex); 
    }
  }

  /**
   * Updates the instance analysis detail row for widget id through the named statement.
   */
  @Override
  public void updateInstanceAnalysisWidget( final long id, final InstanceAnalysisWidget iaWidget )
  {
    try
    {
      Map<String, Object> params = WidgetUtil.prepareInstanceAnalysisMap( id, iaWidget );
      getSqlMap().update( "instanceanalysis.updateByWidgetId", params );
    }
    catch( Throwable ex )
    {
      throw PortalUtil.self().getExceptionService().createException("BM_PW15042",
          "WidgetManagerDaoImpl.updateInstanceAnalysisWidget(id, iaWidget)", new Object[]{new Long(id),iaWidget}, ex); 
    }
  }
  
  /**
   * Updates the alerts detail row for widget id through the named statement.
   */
  @Override
  public void updateAlertsWidget(long id, AlertsWidget alertsWidget) {
	  try {
		Map<String, Object> params = WidgetUtil.prepareAlertsWidgetMap(id, alertsWidget);
		getSqlMap().update("alerts.updateByWidgetId", params);
	  } catch (Throwable e) {
	  	 throw PortalUtil.self().getExceptionService().createException("BM_PW11113",
	            "WidgetManagerDaoImpl.updateAlertsWidget(id, iaWidget)", new Object[]{new Long(id), alertsWidget}, e);
	  }
  }

  /**
   * Deletes only the PORTAL_WIDGETS row with the widget's id. Detail records are removed by the
   * separate delete methods below, which take the same id.
   */
  @Override
  public void deleteWidget( final Widget widget )
  {
    StringBuffer queryBuf = null;
    JdbcTemplate jdbcTemplate;
    SingleConnectionDataSource sDS = null;
    try
    {
      sDS = createSingleConnDS();

      jdbcTemplate = new JdbcTemplate( sDS );
      queryBuf = new StringBuffer();
      queryBuf.append( "DELETE FROM PORTAL_WIDGETS WHERE WIDGET_ID = ?" );

      // Only the id is read from the widget. Name and app name play no part in a delete.
      Object params[] = new Object[]{new Long( widget.getId() )};
      int types[] = new int[]{Types.BIGINT};

      jdbcTemplate.update(  queryBuf.toString() , params, types );
    }
    catch( Throwable ex )
    {
      throw PortalUtil.self().getExceptionService().createException("BM_PW15167",
          "WidgetManagerDaoImpl.deleteWidget(widget)", new Object[]{String.valueOf(queryBuf),widget}, ex); 
    }
    finally
    {
      if( sDS != null )
          sDS.destroy();
    }
  }

  /**
   * Removes the task analysis detail rows keyed by widget id.
   */
  @Override
  public void deleteTaskAnalysisWidget( final long id )
  {
    try
    {
      getSqlMap().delete( "taskanalysis.deleteByWidgetId", new Long( id ) );
    }
    catch( Throwable ex )
    {
      throw PortalUtil.self().getExceptionService().createException("BM_PW15045",
          "WidgetManagerDaoImpl.deleteTaskAnalysisWidget(id)", new Object[]{new Long(id)}, ex); 
    }
  }

  /**
   * Removes the instance analysis detail rows keyed by widget id.
   */
  @Override
  public void deleteInstanceAnalysisWidget( final long id )
  {
    try
    {
      getSqlMap().delete( "instanceanalysis.deleteByWidgetId", new Long( id ) );
    }
    catch( Throwable ex )
    {
      throw PortalUtil.self().getExceptionService().createException("BM_PW15045",
          "WidgetManagerDaoImpl.deleteInstanceAnalysisWidget(id)", new Object[]{new Long(id)}, ex); 
    }
  }
  
  /**
   * Removes the alerts detail rows keyed by widget id.
   */
  @Override
  public void deleteAlertsWidget(final long id)
  {
    try
    {
      getSqlMap().delete("alerts.deleteByWidgetId", new Long(id));
    }
    catch( Throwable ex )
    {
      throw PortalUtil.self().getExceptionService().createException("BM_PW15045",
          "WidgetManagerDaoImpl.deleteAlertsWidget(id)", new Object[]{new Long(id)}, ex); 
    }
  }
  
  /**
   * Returns the first widget matching the name and app name, with its detail record attached, or
   * null when no row matches.
   */
  @Override
  @SuppressWarnings("unchecked")
  public Widget getWidgetByName( String name, String appName )
  {
    StringBuilder queryBuf = null;
    Widget widget = null;
    JdbcTemplate jdbcTemplate;
    SingleConnectionDataSource sDS = null;
    try
    {
      sDS = createSingleConnDS();
      jdbcTemplate = new JdbcTemplate( sDS );

      queryBuf = new StringBuilder( 500 );
      queryBuf.append( "SELECT DRILLDOWNURL, WIDGET_NAME, WIDGET_APPNAME, WIDGET_TYPE, WIDGET_ID, TITLE, " );
      queryBuf.append( "WIDTH, HEIGHT, CHART_TYPE, SLICEON, SLICEON_VALUE, INFOPAD_NAME, " );
      queryBuf.append( "APPLICATION_NAME, MODULE_NAME, SCORECARD_TYPE, SCORECARD_NAME, PERSPECTIVE_NAME, " );
      queryBuf.append( "KPI_NAME, WIDGET_CATEGORY, DESCRIPTION, DEFAULT_JSP, TARGET_URL, QUERY, DATASLOTS, REFRESH_INTERVAL " );
      queryBuf.append( "FROM PORTAL_WIDGETS " );
      BizManageConfiguration.addReadPass(queryBuf);
      queryBuf.append( "WHERE WIDGET_NAME = ? AND " );
      // Null and empty are treated alike. For example, an appName of "" produces "(WIDGET_APPNAME
      // IS NULL OR WIDGET_APPNAME = '')" with no placeholder, which matches rows stored either
      // way.
      if(appName == null || appName.length() == 0)
      {
        queryBuf.append( "(WIDGET_APPNAME IS NULL OR WIDGET_APPNAME = '')" );
      }
      else
      {
        queryBuf.append( "WIDGET_APPNAME = ?" ); 
      }
      // handling uncommitted read.
      if( BizManageConfiguration.isDB2()) 
          BizManageConfiguration.addUncommittedRead(queryBuf);
      SBMDatabase.addReadPastHintOpenEdge(queryBuf);
      if(NLog.portal.isDebugEnabled()) {
          NLog.portal.debugKey("BM_PW15035", "WidgetManagerDaoImpl.getWidgetByName(name, appName)",new Object[]{queryBuf.toString(), name, appName});
      }

      List<Widget> widgets = null;
      Object[] params;
      // The parameter count must match the placeholders chosen above: one for the name alone, or
      // two when an app name is bound.
      if(appName == null || appName.length() == 0)
      {
        params = new Object[]{name};
        widgets =  jdbcTemplate.query(  queryBuf.toString(), params, new WidgetRowMapper() );
      }
      else
      {
        params = new Object[]{name, appName};
        widgets =  jdbcTemplate.query(  queryBuf.toString(), params, new WidgetRowMapper() );
      }
      if(widgets != null && widgets.size() > 0)
      {
        // The query has no ORDER BY, so when several rows match, which one comes first is up to
        // the database.
        widget = widgets.get( 0 );
        if( widget.getType() == 6 ) {
          widget.setTaWidget( getTaskAnalysisWidget(widget.getId()));
        }
        if( widget.getType() == 7 ) {
          widget.setIaWidget( getInstanceAnalysisWidget(widget.getId()));
        }
        // The alerts record is picked by type code 9 here, while getWidgetList and
        // getWidgetsByApplication use isAlertWidget().
        if (widget.getType() == 9) {
        	widget.setAlertsWidget(getAlertsWidget(widget.getId()));
        }
      }
    }
    catch(Throwable ex)
    {
        throw PortalUtil.self().getExceptionService().createException("BM_PW15168",
                "WidgetManagerDaoImpl.getWidgetByName(name,appName)", new Object[]{name,appName,String.valueOf(queryBuf)}, ex); 
    }
    finally
    {
        if( sDS != null )
            sDS.destroy();
    }
    return widget;
  }
  
  /**
   * Loads one widget by primary key and attaches its detail record by type code (6, 7 or 9).
   * Returns null when no row has that id.
   */
  @Override
  @SuppressWarnings("unchecked")
  public Widget getWidgetById( long id )
  {
    StringBuilder queryBuf = null;
    Widget widget = null;
    JdbcTemplate jdbcTemplate;
    SingleConnectionDataSource sDS = null;
    try
    {
      sDS = createSingleConnDS();
      jdbcTemplate = new JdbcTemplate( sDS );

      queryBuf = new StringBuilder( 500 );
      queryBuf.append( "SELECT DRILLDOWNURL, WIDGET_NAME, WIDGET_APPNAME, WIDGET_TYPE, WIDGET_ID, TITLE, " );
      queryBuf.append( "WIDTH, HEIGHT, CHART_TYPE, SLICEON, SLICEON_VALUE, INFOPAD_NAME, " );
      queryBuf.append( "APPLICATION_NAME, MODULE_NAME, SCORECARD_TYPE, SCORECARD_NAME, PERSPECTIVE_NAME, " );
      queryBuf.append( "KPI_NAME, WIDGET_CATEGORY, DESCRIPTION, DEFAULT_JSP, TARGET_URL, QUERY, DATASLOTS, REFRESH_INTERVAL " );
      queryBuf.append( "FROM PORTAL_WIDGETS " );
      BizManageConfiguration.addReadPass(queryBuf);
      queryBuf.append( "WHERE WIDGET_ID = ?" );
      // handling uncommitted read.
      if(BizManageConfiguration.isDB2()) {
          BizManageConfiguration.addUncommittedRead(queryBuf);
      }
      SBMDatabase.addReadPastHintOpenEdge(queryBuf);
      Object[] params = new Object[]{
          new Long( id )
      };
      int types[] = new int[]{
          Types.BIGINT
      };
      if(NLog.portal.isDebugEnabled()) {
          NLog.portal.debugKey("BM_PW15036", "WidgetManagerDaoImpl.getWidgetById(id)",new Object[]{queryBuf.toString(), Long.valueOf(id)});
      }
      // The types array binds the id as BIGINT, matching how insertWidget writes WIDGET_ID.
      List<Widget> widgets =  jdbcTemplate.query(  queryBuf.toString(), params, types, new WidgetRowMapper() );
      if(widgets != null && widgets.size() > 0)
      {
        widget = widgets.get( 0 );
        if( widget.getType() == 6 ) {
          widget.setTaWidget( getTaskAnalysisWidget(widget.getId()));
        }
        if( widget.getType() == 7 ) {
          widget.setIaWidget( getInstanceAnalysisWidget(widget.getId()));
        }
        if (widget.getType() == 9) {
        	widget.setAlertsWidget(getAlertsWidget(widget.getId()));
        }
      }
    }
    catch(Throwable ex)
    {
        throw PortalUtil.self().getExceptionService().createException("BM_PW15169",
                "WidgetManagerDaoImpl.getWidgetById(id)", new Object[]{new Long(id),String.valueOf(queryBuf)}, ex); 
    }
    finally
    {
        if( sDS != null )
            sDS.destroy();
    }
    return widget;
  } 
  
  /**
   * Returns the widgets of one app name, with their detail records attached. A null or empty name
   * selects rows whose app name is NULL or ''. The result is unordered.
   */
  @Override
  @SuppressWarnings("unchecked")
  public List getWidgetsByApplication( String appName )
  {
    StringBuilder queryBuf = null;
    List<Widget> widgets = null;
    JdbcTemplate jdbcTemplate;
    SingleConnectionDataSource sDS = null;
    try
    {
      sDS = createSingleConnDS();
      jdbcTemplate = new JdbcTemplate( sDS );
      queryBuf = new StringBuilder();
      queryBuf.append( "SELECT DRILLDOWNURL, WIDGET_NAME, WIDGET_APPNAME, WIDGET_TYPE, WIDGET_ID, TITLE," );
      queryBuf.append( "WIDTH, HEIGHT, CHART_TYPE, SLICEON, SLICEON_VALUE, INFOPAD_NAME, " );
      queryBuf.append( "APPLICATION_NAME, MODULE_NAME, SCORECARD_TYPE, SCORECARD_NAME, PERSPECTIVE_NAME, " );
      queryBuf.append( "KPI_NAME, WIDGET_CATEGORY, DESCRIPTION, DEFAULT_JSP, TARGET_URL, QUERY, DATASLOTS, REFRESH_INTERVAL  " );
      queryBuf.append( "FROM PORTAL_WIDGETS " );
      BizManageConfiguration.addReadPass(queryBuf);
      queryBuf.append( "WHERE " );
      if(appName == null || appName.length() == 0)
      {
        // This branch adds no placeholder, so the query below runs without parameters even though
        // params was built.
        queryBuf.append( "WIDGET_APPNAME IS NULL OR WIDGET_APPNAME = ''" );
      }
      else
      {
        queryBuf.append( "WIDGET_APPNAME = ?" ); 
      }
      // handling uncommitted read.
      if(BizManageConfiguration.isDB2()) {
          BizManageConfiguration.addUncommittedRead(queryBuf);
      }
      SBMDatabase.addReadPastHintOpenEdge(queryBuf);
      Object[] params = new Object[]{
          appName
      };
      int types[] = new int[]{
          Types.VARCHAR
      };
      if(NLog.portal.isDebugEnabled()) {
          NLog.portal.debugKey("BM_PW15037", "WidgetManagerDaoImpl.getWidgetsByApplication(appName)",new Object[]{queryBuf.toString(),appName});
      }
      // For example, appName "HR" runs the bound form with {"HR"} as VARCHAR, while null or ""
      // runs the plain form.
      if(appName == null || appName.length() == 0)
      {
        widgets = jdbcTemplate.query(  queryBuf.toString(), new WidgetRowMapper() );
      }
      else
      {
        widgets = jdbcTemplate.query(  queryBuf.toString(), params, types, new WidgetRowMapper() );
      }
      
      // The same per-type attachment as in getWidgetList, with one detail query for each widget
      // that matches.
      for(Widget widget : widgets) {
        if( widget.getType() == 6 ) {
          widget.setTaWidget( getTaskAnalysisWidget(widget.getId()));
        }
        if( widget.getType() == 7 ) {
          widget.setIaWidget( getInstanceAnalysisWidget(widget.getId()));
        }
        if (widget.isAlertWidget()) {
        	widget.setAlertsWidget(getAlertsWidget(widget.getId()));
        }
      }
    }
    catch(Throwable ex)
    {
        throw PortalUtil.self().getExceptionService().createException("BM_PW15170",
                "WidgetManagerDaoImpl.getWidgetsByApplication(applicationName)", new Object[]{appName, String.valueOf(queryBuf)}, ex); 
    }
    finally
    {
        if( sDS != null )
            sDS.destroy();
    }
    return widgets;
  }

  /**
   * Reads the task analysis detail for a widget id through the named select. Its result is cast to
   * TaskAnalysisWidget, and the read methods above attach it to type-6 widgets.
   */
  public TaskAnalysisWidget getTaskAnalysisWidget( long id )
  {
    TaskAnalysisWidget taskAnalysisWidget = null;
    try
    {
      taskAnalysisWidget = (TaskAnalysisWidget)getSqlMap().queryForObject( "taskanalysis.selectByWidgetId", new Long(id) );
    }
    catch( Throwable ex )
    {
        throw PortalUtil.self().getExceptionService().createException("BM_PW15050",
                "WidgetManagerDaoImpl.getTaskAnalysisWidget(id)", new Object[]{new Long(id)}, ex); 
    }
    return taskAnalysisWidget;
  }

  /**
   * Reads the instance analysis detail for a widget id through the named select. The read methods
   * above attach it to type-7 widgets.
   */
  public InstanceAnalysisWidget getInstanceAnalysisWidget( long id )
  {
    InstanceAnalysisWidget instanceAnalysisWidget = null;
    try
    {
      instanceAnalysisWidget =
        (InstanceAnalysisWidget)getSqlMap().queryForObject( "instanceanalysis.selectByWidgetId", new Long(id) );
    }
    catch( Throwable ex )
    {
        throw PortalUtil.self().getExceptionService().createException("BM_PW15054",
                "WidgetManagerDaoImpl.getInstanceAnalysisWidget(id)", new Object[]{new Long(id)}, ex); 
    }
    return instanceAnalysisWidget;
  }
  
  @Override
  public AlertsWidget getAlertsWidget(long id) {
	  AlertsWidget alertsWidget = null;
  try {
	  // id is autoboxed to a Long here, the same parameter type that the other selects pass
	  // explicitly.
	  alertsWidget = (AlertsWidget)getSqlMap().queryForObject("alerts.selectByWidgetId", id);
  } catch (Throwable e) {
  	throw PortalUtil.self().getExceptionService().createException("BM_PW11104",
            "WidgetManagerDaoImpl.getAlertsWidget(id)", new Object[] { new Long(id) }, e);
  }
  	return alertsWidget;
  }
  
  /**
   * Maps a widget type code to the text stored in WIDGET_TYPE. Code 0 and any code outside 1 to 9
   * become "other". For example, 5 becomes "globalds" and 12 becomes "other".
   */
  private static String getWidgetType( int type )
  {
    String typeStr = null;
    switch( type )
    {
      case 2:
        typeStr = "tabular";
        break; 
      case 1:
        typeStr = "graphical";
        break; 
      case 3:
        typeStr = "infopad"; 
        break;
      case 4:
        typeStr = "scorecard";
        break; 
      case 6:
        typeStr = "taskanalysis";
        break; 
      case 7:
        typeStr = "instanceanalysis";
        break; 
      case 8:
        typeStr = "compositeui";
        break; 
      case 5:
        typeStr = "globalds";
        break;
      case 9:
          typeStr = "alerts";
          break;
      case 0:
        default:
          typeStr = "other";
    }
    return typeStr;
  }
  
  // Maps the scorecard type name to its code; -1 when unknown.
  private static int getScorecardType( String typeStr )
  {
    // The equals calls are made on the literals, so a null typeStr is safe to pass and yields -1.
    int type = -1;
    if( "scorecard".equals( typeStr ) )
      type = 1;
    else if( "perspective".equals( typeStr ) )
      type = 2;
    else if( "kpi".equals( typeStr ) )
      type = 3;

    return type;
  }

  /**
   * Joins dataslot entries as name@value pairs separated by commas. For example, {a="x", b="y"}
   * becomes "a@x,b@y", in the map's own key order. A null or empty map gives null rather than "".
   * Values are cast to String.
   */
  private static String getDataslots( Map dataslots )
  {
    String val = null;
    StringBuffer sbVal = null;
    if( dataslots != null && dataslots.size() > 0 )
    {
      sbVal = new StringBuffer();
      for( Iterator it = dataslots.keySet().iterator(); it.hasNext(); )
      {
        String dsName = (String)it.next();
        // Only the first pair goes in without a leading comma.
        if( sbVal.length() == 0 )
        {
          sbVal.append( dsName ).append( "@" ).append( (String)dataslots.get( dsName ) );
        }
        else
        {
          sbVal.append( "," );
          sbVal.append( dsName ).append( "@" ).append( (String)dataslots.get( dsName ) );
        }
      }
    }
    if( sbVal != null )
      val = sbVal.toString();
    return val;
  }

  /**
   * Appends each map entry to the target URL as a query parameter. For example, "page.jsp" with
   * {id=5, mode=edit} becomes "page.jsp?id=5&mode=edit", in the map's key order. A null URL
   * returns null even when the map has entries, and values are added through their string form.
   */
  private static String getTargetUrl( String targetUrl, Map targetUrlMap )
  {
    if( targetUrl != null )
    {
      StringBuffer sb =
        new StringBuffer( targetUrl );
      if( targetUrlMap != null && targetUrlMap.size() > 0 )
      {
        for( Iterator it = targetUrlMap.keySet().iterator(); it.hasNext(); )
        {
          String strKey = (String)it.next();
          // The buffer equals the original URL only before anything has been added, so the first
          // key gets "?" and every later key gets "&".
          if( targetUrl.equals( sb.toString() ) )
          {
            sb.append( "?" ).append( strKey ).append( "=" ).append(
                targetUrlMap.get( strKey ) );
          }
          else
          {
            sb.append( "&" ).append( strKey ).append( "=" ).append(
                targetUrlMap.get( strKey ) );
          }
        }
      }
      return sb.toString();
    }
    return null;
  }

  /**
   * Builds the default JSP URL from jspProps the same way getTargetUrl does, with "?" before the
   * first property and "&" before each later one. A null jspUrl gives null.
   */
  private static String getJspUrl( String jspUrl, Properties jspProps )
  {
    if( jspUrl != null )
    {
      StringBuffer sb =
        new StringBuffer( jspUrl );
      if( jspProps != null && jspProps.size() > 0 )
      {
        for( Iterator it = jspProps.keySet().iterator(); it.hasNext(); )
        {
          String strKey = (String)it.next();
          if( jspUrl.equals( sb.toString() ) )
          {
            sb.append( "?" ).append( strKey ).append( "=" ).append(
                jspProps.get( strKey ) );
          }
          else
          {
            sb.append( "&" ).append( strKey ).append( "=" ).append(
                jspProps.get( strKey ) );
          }
        }
      }
      return sb.toString();
    }
    return null;
  }


  /**
   * Serializes the given object.
   * @return the serialized bytes, or null if serialization fails
   */
  private final static byte[] convertToBytes( Object object )
  {
    ObjectOutputStream oos = null;
    try
    {
      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      oos = new ObjectOutputStream( bos );
      oos.writeObject( object );
      return bos.toByteArray();
    }
    catch( Exception e )
    {
        // Failures are logged and the method falls through to return null.
        NLog.portal.error("convertToBytes Exception:", e);
    }
    finally
    {
      // A failure while closing is ignored, since the bytes were already copied or the result is
      // already null.
      try
      {
        if( oos != null )
          oos.close();
      }
      catch( Exception e )
      {
      }
    }
    return null;
  }
  
  /**
   * Wraps one connection from the shared data source. With suppressClose set to true,
   * JdbcTemplate's close calls leave the connection open, and the caller's destroy() closes it.
   * Every caller must call destroy() in a finally block, or the connection is not returned.
   */
  private SingleConnectionDataSource createSingleConnDS() throws SQLException {
      Connection conn = dataSource.getConnection();
      // Autocommit is forced on because no method here commits. Each statement commits as soon as
      // it runs.
      conn.setAutoCommit(true);
      SingleConnectionDataSource scDS = new SingleConnectionDataSource(conn,true);
      return scDS;
  }

}
