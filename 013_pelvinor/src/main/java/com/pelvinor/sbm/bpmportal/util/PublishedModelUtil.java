package com.pelvinor.sbm.bpmportal.util;

import com.pelvinor.common.databases.DatabaseManager;
import com.pelvinor.sbm.bizmanage.util.BizManageConfiguration;
import com.zalrador.userManager.DBConnection;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PublishedModelUtil
{
  /**
   * Shared by all instances, yet filled in every constructor; repeated puts store the same pairs,
   * so the content never changes after the first construction.
   */
  private static final Map<String, String> FIELD_MAP =
      new HashMap<String, String>();

  /**
   * Holds the rows of the last getModels call; the count and paging methods read this list and do
   * not query again.
   */
  private List modelList;

  private String orderBy;
  private boolean ascending;

  public PublishedModelUtil()
  {
    // set up field map
    FIELD_MAP.put("AUTHOR", "p.AUTHOR");
    FIELD_MAP.put("CATEGORY", "p.CATEGORY");
    FIELD_MAP.put("DESCRIPTION", "d.DESCRIPTION");
    FIELD_MAP.put("LAST_MODIFIED", "p.LAST_MODIFIED");
    FIELD_MAP.put("MODEL_NAME", "d.MODEL_NAME");
    FIELD_MAP.put("SUBCATEGORY", "p.SUBCATEGORY");
    FIELD_MAP.put("TIME_CREATED", "p.TIME_CREATED");
    FIELD_MAP.put("VERSION", "d.VERSION");

    modelList = new ArrayList();

    // set up default states
    orderBy = "MODEL_NAME";
    ascending = false;
  }

  /**
   * Retrieves all of the published models from the database.
   * <p>
   * @param orderBy the field to order the results by.
   * @param ascending whether to retrieve the models in ascending order.
   * @return the matched models from the database.
   */
  public Model[] getModels(String orderBy, boolean ascending)
  {
    this.orderBy = orderBy;
    this.ascending = ascending;
    modelList.clear();

    // Every query method takes its own connection from the "OEBPSCommon" pool and returns it in
    // its finally block.
    Connection conn = DatabaseManager.getConnection("OEBPSCommon");

    PreparedStatement ps = null;
    ResultSet rs = null;
    try
    {
      // generate query
      String query = "SELECT d.MODEL_NAME,d.VERSION,p.DESCRIPTION,"
          + "p.AUTHOR,p.TIME_CREATED,p.LAST_MODIFIED,p.CATEGORY,"
          + "p.SUBCATEGORY FROM PMR_MODEL p,PMR_DOCUMENT_URL d "
          + "WHERE p.MODEL_NAME=d.MODEL_NAME AND p.VERSION=d.VERSION";
      // A null orderBy leaves the row order to the database. Only the mapped column text from
      // FIELD_MAP is added here, never the caller's string itself.
      if (orderBy != null)
      {
        // order results
        query += " ORDER BY " + FIELD_MAP.get(orderBy);
        query += (ascending)? " ASC": " DESC";
      }

      ps = conn.prepareStatement(query);
    
      rs = ps.executeQuery();
      // No rows gives an empty array. After an SQLException the rows read so far stay in modelList
      // and are returned.
      while (rs.next())
      {
        Model m = new Model();
        String name = rs.getString(1);
        String version = rs.getString(2);
        String author = rs.getString(4);
        String description = rs.getString(3);
        String category = rs.getString(7);
        String subcategory = rs.getString(8);
        
        // Null text columns become the HTML non-breaking space so every table cell has content.
        // Null date columns come back from getLong as 0.
        m.setName((name == null)? "&nbsp;": name);
        m.setVersion((version == null)? "&nbsp;": version);
        m.setDescription((description == null)? "&nbsp;": description);
        m.setAuthor((author == null)? "&nbsp;": author);
        m.setCreatedDate(rs.getLong(5));
        m.setPublishedDate(rs.getLong(6));
        m.setCategory((category == null)? "&nbsp;": category);
        m.setSubcategory((subcategory == null)? "&nbsp;": subcategory);

        // add model to list
        modelList.add(m);
      }
    }
    catch (SQLException se)
    {
      se.printStackTrace();
    }
    finally
    {
      DBConnection.clean(rs, ps, null);
      DatabaseManager.closeConnection(conn);
    }

    Model a[] = new Model[0];
    return (Model[])modelList.toArray(a);
  }

  public boolean isAscending()
  {
    return ascending;
  }

  public String getOrderBy()
  {
    return orderBy;
  }

  public Model[] getAllModels()
  {
    // Sorts by name A to Z and replaces the cached list.
    return getModels("MODEL_NAME", true);
  }

  public int getMaxRows()
  {
    return BizManageConfiguration.ROWS_PER_PAGE;
  }

  public int getModelCount()
  {
    return modelList.size();
  }

  /**
   * Rounds up. With 10 rows per page, 23 models give 23 / 10 = 2 pages plus 1 for the 3 left over,
   * so 3 pages. An empty list gives 0.
   */
  public int getPageCount()
  {
    if (getModelCount() <= 0)
      return 0;

    // determine number of pages
    int pages = getModelCount() / getMaxRows();
    if ((getModelCount() % getMaxRows()) > 0)
      pages++;

    return pages;
  }

  /**
   * Pages are numbered from 1 and read the list cached by the last getModels call. Page 0, or a
   * page that starts past the end, makes subList throw IndexOutOfBoundsException. With 10 rows per
   * page and 23 models, page 3 covers rows 20 to 22.
   */
  public Model[] getModelsForPage(int page)
  {

    int startRow = (page - 1) * getMaxRows();
    int endRow = startRow + getMaxRows();

    // fix end if we exceed list size
    if (endRow > modelList.size())
      endRow = modelList.size();

    List pageData = modelList.subList(startRow, endRow);
    Model a[] = new Model[0];
    return (Model[])pageData.toArray(a);
  }
  
  public Model[] getOrderedModelsForPage(int page, String field, 
      boolean ascending)
  {
    // Must run before paging: it reloads the list with the new order, and the page is cut from
    // that list.
    getModels(field, ascending);
    return getModelsForPage(page);
  }

  public String[] getCategories()
  {
    List categories = new ArrayList();
    // "All" is always the first entry, even when the query fails or finds nothing.
    categories.add("All");
    
    Connection conn = DatabaseManager.getConnection("OEBPSCommon");

    Statement stmt = null;
    try
    {
      String query = "SELECT DISTINCT(CATEGORY) FROM PMR_MODEL";

      stmt = conn.createStatement();
      ResultSet rs = stmt.executeQuery(query);
      while (rs.next())
        categories.add(rs.getString("CATEGORY"));
    }
    catch (SQLException se)
    {
      se.printStackTrace();
    }
    finally
    {
      if (stmt != null)
      {
        try
        {
          stmt.close();
        }
        catch (SQLException se)
        {
          // do nothing
        }
      }
      DatabaseManager.closeConnection(conn);
    }
    
    String c[] = new String[0];
    return (String[])categories.toArray(c);
  }

  public String[] getSubcategories(String category)
  {
    List subcategories = new ArrayList();
    subcategories.add("All");
    
    Connection conn = DatabaseManager.getConnection("OEBPSCommon");

    PreparedStatement ps = null;
    try
    {
      String query = "SELECT DISTINCT(SUBCATEGORY) FROM PMR_MODEL";
      // A null category reads the subcategories of every category.
      if (category != null)
        query += " WHERE CATEGORY=?";
      ps = conn.prepareStatement(query);
      if (category != null)
        ps.setString(1, category);
      
      ResultSet rs = ps.executeQuery();
      while (rs.next())
        subcategories.add(rs.getString("SUBCATEGORY"));
    }
    catch (SQLException se)
    {
      se.printStackTrace();
    }
    finally
    {
      if (ps != null)
      {
        try
        {
          ps.close();
        }
        catch (SQLException se)
        {
          // do nothing
        }
      }
      DatabaseManager.closeConnection(conn);
    }
    
    String c[] = new String[0];
    return (String[])subcategories.toArray(c);
  }

  /**
   * A data holding class representing a published model.
   */
  public static class Model implements Serializable
  {
    private String author = null;
    private String description = null;
    private String name = null;
    private String version = null;
    private String category = null;
    private String subcategory = null;
    private long createdDate = 0;
    private long publishedDate = 0;
  
    /**
     * Empty constructor.
     */
    public Model()
    {
      // do nothing
    }
  
    /**
     * Sets the model's author.
     * @param author the model's author.
     */
    public void setAuthor(String author)
    {
      this.author = author;
    }
  
    /**
     * Sets the model's description.
     * @param description the model's description.
     */
    public void setDescription(String description)
    {
      this.description = description;
    }
  
    /**
     * Sets the model's name.
     * @param name the model's name.
     */
    public void setName(String name)
    {
      this.name = name;
    }
  
    /**
     * Sets the model's version.
     * @param version the model's version.
     */
    public void setVersion(String version)
    {
      this.version = version;
    }
  
    /**
     * Sets the model's category.
     * @param category the model's category.
     */
    public void setCategory(String category)
    {
      this.category = category;
    }
  
    /**
     * Sets the model's subcategory.
     * @param subcategory the model's subcategory.
     */
    public void setSubcategory(String subcategory)
    {
      this.subcategory = subcategory;
    }
  
    /**
     * Sets the model's date of creation.
     * @param createdDate the model's date of creation.
     */
    public void setCreatedDate(long createdDate)
    {
      this.createdDate = createdDate;
    }
  
    /**
     * Sets the model's date of publishing.
     * @param publishedDate the model's date of publishing.
     */
    public void setPublishedDate(long publishedDate)
    {
      this.publishedDate = publishedDate;
    }
  
    /**
     * Retrieves the model's author.
     * @return the model's author.
     */
    public String getAuthor()
    {
      return author;
    }
  
    /**
     * Retrieves the model's description.
     * @return the model's description.
     */
    public String getDescription()
    {
      return description;
    }
  
    /**
     * Retrieves the model's name.
     * @return the model's name.
     */
    public String getName()
    {
      return name;
    }
  
    /**
     * Retrieves the model's version.
     * @return the model's version.
     */
    public String getVersion()
    {
      return version;
    }
  
    /**
     * Retrieves the model's category.
     * @return the model's category.
     */
    public String getCategory()
    {
      return category;
    }
  
    /**
     * Retrieves the model's subcategory.
     * @return the model's subcategory.
     */
    public String getSubcategory()
    {
      return subcategory;
    }
  
    /**
     * Retrieves the model's date of creation.
     * @return the model's date of creation.
     */
    public long getCreatedDate()
    {
      return createdDate;
    }
  
    /**
     * Retrieves the model's date of publishing.
     * @return the model's date of publishing.
     */
    public long getPublishedDate()
    {
      return publishedDate;
    }
    
    public String toString()
    {
      return "author=" + author + ", description=" + description + 
          ", name=" + name + ", version=" + version + ", category=" + category + 
          ", subcategory=" + subcategory + ", createdDate=" + createdDate + 
          ", publishedDate=" + publishedDate;
    }
  
  }
}
