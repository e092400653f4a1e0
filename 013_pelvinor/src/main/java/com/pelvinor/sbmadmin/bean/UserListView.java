/*
 * Turns SBMAdminUser records into rows of a five-column user table and narrows user lists for
 * display. getColumns fixes the column order (user name, first name, last name, email, phone), and
 * getRowDataFromArrayList and convert2ArrayList both fill columns by that order.
 * getUserListByAlphabet filters an in-memory list by name prefix. getFilteredUserList asks the
 * realm from SBMAdminConfig for matching user and group names and keeps the list entries with
 * those names.
 */
package com.pelvinor.sbmadmin.bean;

import com.pelvinor.sbm.bizmanage.api.BizManageBean;
import com.pelvinor.sbm.bizmanage.bscdesigner.adapters.ListView;
import com.pelvinor.sbmadmin.common.SBMAdminUser;
import com.pelvinor.sbmadmin.util.SBMAdminConfig;
import com.zalrador.userManager.Group;
import com.zalrador.userManager.Realm;

import java.util.ArrayList;
import java.util.HashMap;

public class UserListView extends ListView
{

  /**
   * Source of the localized column headers; getColumns reads it on every call, so it must be
   * non-null.
   */
  private BizManageBean m_bizManage = null;

  public UserListView(BizManageBean bizMangeBean)
  {
    // Passes a limit of 10 for both rows and columns to ListView.
    this(bizMangeBean, 10, 10);

  }

  public UserListView(BizManageBean bizMangeBean, int maxRows, int maxCols)
  {
    super(maxRows, maxCols);
    m_bizManage = bizMangeBean;
  }

  /**
   * Returns the user data as table rows, one row per user and one column per
   * entry of getColumns(); null if the list is null or an error occurs.
   */
  @Override
  public Object[][] getRowDataFromArrayList(java.util.ArrayList users)
  {
    Object[][] rowData = null;
    try
    {
      // One slot per header; with the current getColumns that is five.
      int maxcol = getColumns().length;
      int maxrow = 0;
      if (users != null && users.size() > 0)
      {
        maxrow = users.size();
      }

      // An empty list gives a zero-row array that is returned as is; a null list reaches the else
      // branch and gives null.
      rowData = new Object[maxrow][maxcol];

      if (users != null && rowData != null)
      {


        SBMAdminUser user = null;
        for (int i = 0; i < users.size(); i++)
        {
          // Elements must be SBMAdminUser; any other type throws ClassCastException, which the
          // catch turns into a null result. A null element leaves its row all null.
          user = (SBMAdminUser) users.get(i);

          if (user != null)
          {
            for (int c = 0; c < maxcol; c++)
            {
              {
                // Indices 0 to 4 follow the header order; any column past index 4 stays null.
                if (c == 0)
                {
                  rowData[i][c] =  user.getName();
                }


                if (c == 1)
                {
                  rowData[i][c] =  user.getFirstName();
                }

                if (c == 2)
                {
                  rowData[i][c] = user.getLastName();
                }


                if (c == 3)
                {
                  rowData[i][c] = user.getEmail();
                }

                if (c == 4)
                {
                  rowData[i][c] = user.getPhoneNumber();
                }



              }
            }
          }
        } // for

      }
      else
      {
        return null;
      }

    }
    catch (Exception e)
    {
      e.printStackTrace();
      return null;
    }
    return rowData;
  }

  /**
   * Returns an ArrayList of user data in proper format in arraylist
   */

  public java.util.ArrayList convert2ArrayList(SBMAdminUser[] users)
  {

    java.util.ArrayList userlist = new java.util.ArrayList();
    // The writes to res[0] through res[4] below need at least five headers, else
    // ArrayIndexOutOfBoundsException.
    int c = getColumns().length;

    if (users != null && users.length > 0)
    {
      SBMAdminUser user = null;
      for (int i = 0; i < users.length; i++)
      {
        user = users[i];

        // Null entries are skipped, so three users with one null give two String rows.
        if (user != null)
        {
          String res[] = new String[c];
          res[0] = user.getName();
          res[1] = user.getFirstName();
          res[2] = user.getLastName();
          res[3] = user.getEmail();
          res[4] = user.getPhoneNumber();

          userlist.add(res);
        }
      } // for

    }
    return userlist;
  }

  /**
   * Returns a subset of the list of users wihout altering the original list
   */
  public java.util.ArrayList getUserListByAlphabet(java.util.ArrayList users,
                                                   String prefix)
  {
    java.util.ArrayList sublist = new java.util.ArrayList();

    // For a null, empty or "*" prefix the method hands back the list object it was given,
    // unfiltered.
    if (prefix == null || "*".equals(prefix) || prefix.length() == 0)
    {
      sublist = users;
    }
    else
    {
      if (users != null && users.size() > 0)
      {
        SBMAdminUser user = null;
        for (int i = 0; i < users.size(); i++)
        {
          user = (SBMAdminUser) users.get(i);


          if (user != null)
          {
            // Matching is case-sensitive against the trimmed prefix upper-cased and the untrimmed
            // prefix lower-cased. With "ad", "ADMIN" and "admin" match but "Admin" does not.
            if (user.getName().startsWith(prefix.trim().toUpperCase()) ||
                user.getName().startsWith(prefix.toLowerCase()))
            {
              sublist.add(user);
            }
          }
        }
      }


    }
    return sublist;
  }

  /**
   * Returns the filtered list of users without altering the original list
   */
  public java.util.ArrayList getFilteredUserList(java.util.ArrayList users,
                                                 String uname, String ufname, String ulname, String ugname)
  {
    java.util.HashMap duNameList = new java.util.HashMap();
    java.util.ArrayList filteredList = new java.util.ArrayList();

    // Null criteria become empty and all are trimmed, so blank ones are ignored; if all four are
    // blank no name is collected and the result is empty.
    if (uname == null)
    {
      uname = "";
    }
    if (ufname == null)
    {
      ufname = "";
    }
    if (ulname == null)
    {
      ulname = "";
    }
    if (ugname == null)
    {
      ugname = "";
    }

    uname = uname.trim();
    ufname = ufname.trim();
    ulname = ulname.trim();
    ugname = ugname.trim();

    // Union of user names from every non-blank criterion; contains() keeps each name once.
    java.util.ArrayList userSet = new java.util.ArrayList();
    String unames[] = null;

    //using name
    if (uname.length() != 0)
    {
      // The user-name criterion is a realm query, while first and last names below are attribute
      // lookups by "firstname" and "lastname".
      unames = SBMAdminConfig.getRealm().getUserNamesByQuery(uname); //user name based query not first name
      for (int j = 0; j < unames.length; j++)
      {
        if (!userSet.contains(unames[j]))
        {
          userSet.add(unames[j]);
        }
      }
    }

    //using fname
    if (ufname.length() != 0)
    {
      unames = SBMAdminConfig.getRealm().getUserNames("firstname", ufname);
      for (int j = 0; j < unames.length; j++)
      {
        if (!userSet.contains(unames[j]))
        {
          userSet.add(unames[j]);
        }

      }
    }

    //using lname
    if (ulname.length() != 0)
    {
      unames = SBMAdminConfig.getRealm().getUserNames("lastname", ulname);
      for (int j = 0; j < unames.length; j++)
      {
        if (!userSet.contains(unames[j]))
        {
          userSet.add(unames[j]);
        }
      }
    }

    if (ugname != null && ugname.length() != 0 && ugname.length() != 0)
    {
      // Each matching group name is resolved to a Group, and all its member names join the union;
      // names with no group are skipped.
      String gnames[] = SBMAdminConfig.getRealm().getGroupNamesByQuery(ugname);
      Group g = null;
      for (int gc = 0; gc < gnames.length; gc++)
      {

        g = SBMAdminConfig.getRealm().getGroup(gnames[gc]);
        if (g != null)
        {
          String[] grouparr = g.getMemberNames();
          for (int gcu = 0; gcu < grouparr.length; gcu++)
          {

            if (!userSet.contains(grouparr[gcu]))
            {
              userSet.add(grouparr[gcu]);
            }
          }
        }
      }
    }

    String todef = null;
    // Maps each collected name to the first user in the list that has it; a later user with that
    // name hits the break and is not stored.
    for (int c = 0;
         c < users.size(); c++)
    {
      SBMAdminUser sample = (SBMAdminUser) users.get(c);
      if (sample != null)
      {

        for (int cu = 0; cu < userSet.size(); cu++)
        {
          String check = (String) userSet.get(cu);
          if (check != null && check.equals(sample.getName()))
          {
            todef = check;
            if (duNameList.get(todef) == null)
            {
              duNameList.put(todef, sample);
            }
            else
            {
              break;
            }
          }
        }
      }
    }

    // Second pass keeps the input order. Users sharing a name all map to the first one, so
    // [alice#1, bob, alice#2] with alice collected gives [alice#1, alice#1].
    if (duNameList != null && duNameList.size() > 0)
    {
      //keep the order of the original list
      for (int unc = 0; unc < users.size(); unc++)
      {
        SBMAdminUser usr = (SBMAdminUser) users.get(unc);
        if (usr != null)
        {
          if (duNameList.get(usr.getName()) != null)
          {
            Object uObj = duNameList.get(usr.getName());
            filteredList.add(uObj);
          }
        }
      }
    }

    return filteredList;
  }

  /**
   * Returns whether a User with the given username is in the given group or
   * not.
   */
  public boolean isUserPresentInGroup(String groupName, String userName)
  {
    boolean result = false;
    Realm r = SBMAdminConfig.getRealm();
    // A null argument, an unknown group or a group with no members gives false; otherwise the name
    // must equal a member name exactly, case included.
    if (groupName != null && userName != null)
    {
      Group g = r.getGroup(groupName);
      if (g != null)
      {
        String[] gnarr = g.getMemberNames();
        if (gnarr != null && gnarr.length > 0)
        {
          for (int c = 0; c < gnarr.length; c++)
          {
            if (userName.equals(gnarr[c]))
            {
              result = true;
              break;
            }
          }
        }
      }
    }
    return result;
  }

  @Override
  public String[] getColumns()
  {
    // Headers are looked up again on each call, and their order sets the column indices the
    // conversion methods write.
    String colnames[] = {m_bizManage.getResourceString("username"),
        m_bizManage.getResourceString("FirstName"),
        m_bizManage.getResourceString("LastName"),
        m_bizManage.getResourceString("Email"),
        m_bizManage.getResourceString("Phone")
    };
    return colnames;
  }



}
