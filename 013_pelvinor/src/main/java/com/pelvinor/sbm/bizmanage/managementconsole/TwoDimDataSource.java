/*
 * Builds a chart data grid from the widget's SQL queries: each numeric column of each query result
 * becomes one series of doubles. Each series is labeled with the widget's label for it, or the
 * column name if that label is empty, and the labels are then localized. The constructor caps rows
 * per series, sets xDim to the longest series within the widget's points limit, and fills data as
 * a yDim by xDim array, padding short series with zeros. On any exception, the failure is logged
 * as a warning and the grid fields stay as far as they were set.
 */
package com.pelvinor.sbm.bizmanage.managementconsole;

import com.pelvinor.sbm.bizmanage.util.ApplicationResourceManager;
import com.pelvinor.sbm.bizmanage.util.BizManageConfiguration;
import com.pelvinor.sbm.bizmanage.util.ConnectionPool;
import com.pelvinor.sbm.bizmanage.util.Util;
import com.pelvinor.sbm.bpmportal.util.Logger;
import com.pelvinor.sbm.bpmportal.util.UtilManager;
import com.pelvinor.util.NLog;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ResourceBundle;
import java.util.Vector;

public class TwoDimDataSource extends DataSource
{
  /**
   * Row cap per series; it is 366 until the widget's limit replaces it after all queries have run.
   */
  int pointsLimit;
    private Logger logger = null;

  public boolean multiSeries()
  {
    // True when more than one series is left after the series limit.
    return this.yDim > 1;
  }

  /**
   * Writes the dimensions, the x values and each series row to standard output; the PrintWriter
   * overload writes the same with different headings.
   */
  public void print()
  {
    boolean z = Tag.z;

    System.out.println("xDim=" + this.xDim + "  yDim=" + this.yDim);
    System.out.println("xData: ");
    for (int x = 0; x < this.xDim; ++x)
    {
      System.out.print(this.xData[x] + " ");
      if (z)
      {
        break;
      }
    }
    System.out.println("\nyData: ");
    for (int y = 0; y < this.yDim; ++y)
    {
      for (int x = 0; x < this.xDim; ++x)
      {
        System.out.print(this.data[y][x] + " ");
        if (z)
        {
          break;
        }
      }
      System.out.println("");
      if (z)
      {
        return;
      }
    }
  }

  public void print(PrintWriter pw)
  {
    boolean z = Tag.z;

    pw.println("xDim=" + this.xDim + "  yDim=" + this.yDim);
    pw.println("xData-- ");
    for (int x = 0; x < this.xDim; ++x)
    {
      pw.print(this.xData[x] + " ");
      if (z)
      {
        break;
      }
    }
    pw.println("\nyData-- ");
    for (int y = 0; y < this.yDim; ++y)
    {
      for (int x = 0; x < this.xDim; ++x) {
        pw.print(this.data[y][x] + " ");
        if (z)
        {
          break;
        }
      }
      pw.println("");
      if (z)
      {
        return;
      }
    }
  }

  public TwoDimDataSource(Widget widgetObj)
  {
    boolean z = Tag.z;

    this.pointsLimit = 366;
    this.logger = null;

    this.widget = widgetObj;
    // The logger is fetched from the application context bean named Logger and is used by the
    // catch blocks below.
    this.logger = ((Logger) UtilManager.getApplicationContext().getBean("Logger"));
    Connection conn = null;
    PreparedStatement pstmt = null;
    try
    {
      conn = ConnectionPool.getConnection();
      Util.checkNonNull(conn, "database connection");

      Vector sqls = this.widget.getSqls();
      this.varNum = sqls.size();
      ResultSet rs = null;
      Vector dataPts = new Vector();
      Vector dimNames = new Vector();
      String s = null;int i = 0;
      while (i < this.varNum)
      {
        // Closes the previous query's result set and statement before the variables are reused.
        if (rs != null) rs.close();
        if (pstmt != null) pstmt.close();

        String sql = (String)sqls.elementAt(i);
        s = this.widget.getLabel(i);

        pstmt = conn.prepareStatement(sql);
        rs = pstmt.executeQuery();
        ResultSetMetaData rsmd = rs.getMetaData();
        Vector nums = getNumericColumns(rsmd);
        // Each call appends one Vector of points and one label per numeric column, so dataPts and
        // dimNames stay index-aligned across all queries.
        getDataFromColumns(rs, rsmd, nums, s, dataPts, dimNames);
        ++i; if (z)
          break; 
      }
      ResourceBundle bundle = BizManageConfiguration.BizManageResources.getBundle(this.widget.getLocale());
      for (int k = 0; k < dimNames.size(); ++k)
      {
        String key = (String)dimNames.get(k);
        // Uses the bundle resource for each key where possible, then maps it to the application
        // label for the widget's locale.
        dimNames.set(k, ApplicationResourceManager.getApplicationLabel(Util.getResourceIfPossible(bundle, key), this.widget.getLocale()));
        if (z) {
          break;
        }

      }

      // This is read after the query loop, so the rows fetched above were capped at 366, while
      // xDim is capped at the widget's limit.
      this.pointsLimit = this.widget.getPointsLimit();
      this.xDim = getMaximum(dataPts, this.pointsLimit);

      // xDim must be set before initYData, which sizes data from it.
      initXData(this.xDim);
      initYData(dataPts, dimNames);
    }
    catch (SQLException e)
    {
      if (this.logger.isWarnEnabled())
        this.logger.log("BizManage_SERVICE_9009", e);
    }
    catch (Exception e)
    {
      if (this.logger.isWarnEnabled())
        this.logger.log("BizManage_SERVICE_9009", e);
    }
    finally
    {
      try
      {
        if (pstmt != null) pstmt.close();
      }
      catch (SQLException sqle) {
        NLog.portal.error(sqle);
      }

      try
      {
        if (conn != null)
          conn.close();
      }
      catch (SQLException sqle)
      {
        NLog.portal.error(sqle);
      }
    }
  }

  private void getDataFromColumns(ResultSet rs, ResultSetMetaData rsmd, Vector numberColumns, String columnNamesInput, Vector data, Vector dimNames)
    throws SQLException
  {
    boolean z = Tag.z;

    int numColumns = numberColumns.size();
    // nameArr holds one entry per numeric column; an empty entry falls back to the column's
    // database name.
    String[] nameArr = splitLabels(numColumns, columnNamesInput);
    String[] names = new String[numColumns];
    int[] nums = new int[numColumns];
    Vector[] pts = new Vector[numColumns];

    for (int i = 0; i < numColumns; ++i)
    {
      pts[i] = new Vector();
      nums[i] = ((Integer)numberColumns.elementAt(i)).intValue();
      names[i] = rsmd.getColumnName(nums[i]);

      if (nameArr[i].length() == 0) {
        dimNames.addElement(names[i]);
        if (!z)
        {
          continue;
        }
      }
      dimNames.addElement(nameArr[i]);
      if (z)
      {
        break;
      }
    }
    int j = 0;

    while ((rs.next()) && (j < this.pointsLimit))
    {
      for (int i = 0; i < numColumns; ++i)
      {
        // Following JDBC, getDouble returns 0.0 for SQL NULL, so missing values become zeros.
        double yAxisValue = rs.getDouble(nums[i]);
        pts[i].addElement(new Double(yAxisValue));
        if (z)
        {
          break;
        }

      }

      ++j;
      if (z) {
        break;
      }
    }
    for (int i = 0; i < numColumns; ++i)
    {
      data.addElement(pts[i]);
      if (z)
      {
        break;
      }
    }
  }

  /**
   * Returns the longest series length, but returns limit as soon as any series exceeds it. Sizes
   * 10 and 400 with limit 366 give 366, and an empty list gives 0.
   */
  int getMaximum(Vector dataPts, int limit)
  {
    boolean z = Tag.z;

    int max = 0;
    int i = 0;
    while (i < dataPts.size())
    {
      Vector v = (Vector)dataPts.elementAt(i);
      if (max < v.size())
      {
        max = v.size();
      }

      if (max > limit)
      {
        return limit;
      }
      ++i;
      if (z)
      {
        break;
      }
    }
    return max;
  }

  /**
   * Starts from pointsLimit and lowers to the shortest series length, but returns limit once the
   * minimum drops below it. Sizes 100 and 50 with limit 80 give 100, then 50, then 80.
   */
  int getMinimum(Vector dataPts, int limit)
  {
    boolean z = Tag.z;

    int min = this.pointsLimit;
    int i = 0; while (i < dataPts.size())
    {
      Vector dataPts1 = (Vector)dataPts.elementAt(i);

      if (min > dataPts1.size())
      {
        min = dataPts1.size();
      }
      if (min < limit)
      {
        return limit;
      }
      ++i;
      if (z)
      {
        break;
      }
    }
    return min;
  }

  private void initYData(Vector dataPts, Vector dimNames)
  {
    boolean z = Tag.z;

    this.yDim = dataPts.size();

    int yLimit = this.widget.getSeriesLimit();
    // Series beyond the widget's series limit are dropped, along with their labels.
    if (this.yDim > yLimit)
    {
      this.yDim = yLimit;
    }

    this.data = new double[this.yDim][this.xDim];
    this.labels = new String[this.yDim];
    int y = 0;
    while (y < this.yDim)
    {
      Vector rs = (Vector)dataPts.elementAt(y);

      for (int x = 0; x < this.xDim; ++x)
      {
        if (x < rs.size())
        {
          this.data[y][x] = ((Double)rs.elementAt(x)).doubleValue();
          if (z)
          {
            this.data[y][x] = 0.0D;
          }

        }
        else
        {
          // Shorter series are padded with zeros up to xDim, and values past xDim are ignored.
          this.data[y][x] = 0.0D;
        }
        if (z)
        {
          break;
        }

      }

      this.labels[y] = ((String)dimNames.elementAt(y));
      ++y;

      if (z)
      {
        return;
      }
    }
  }
}
