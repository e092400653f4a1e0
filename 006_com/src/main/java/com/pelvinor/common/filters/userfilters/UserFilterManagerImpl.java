/*
 * Writes a UserFilterBean to the USER_FILTERS table, using INSERT when the bean is new and UPDATE
 * otherwise, and including only the columns whose modified flag is set. Statement text and
 * parameter binding walk the same fixed column order, so each value lands on its matching ?
 * position. On insert the filter id comes from a sequence query on database types 1 and 5 unless
 * the caller set it, and is otherwise read back from driver-generated keys. beforeSave/afterSave
 * and beforeUpdate/afterUpdate wrap the two branches, while getManager() supplies the database
 * type, logging and statement closing.
 */
package com.pelvinor.common.filters.userfilters;

import com.pelvinor.sbm.util.DBService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;

public class UserFilterManagerImpl extends UserFilterManager
{
	/**
	 * Built once when the class loads; getInstance, and through it the factory, always return this
	 * object.
	 */
	private static UserFilterManager _singleton = new UserFilterManagerImpl();

	public static UserFilterManager getInstance()
	{
		return _singleton;
	}

	@Override
	public UserFilterBean save(UserFilterBean beanObject, Connection connection) throws SQLException
	{
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		StringBuffer statement = null;
		String sequenceStatement = null;
  		int index = 0;
		boolean isGeneratePrimaryKey = false;
		try
		{
			// isNew picks INSERT; any other bean takes the UPDATE branch keyed on FILTER_ID.
			if (beanObject.isNew())
			{
				// An id set by the caller is inserted as given, but the statement still asks for
				// generated keys, and a key the driver returns replaces it after the insert.
				if (beanObject.isFilterIdModified())
				{
					isGeneratePrimaryKey = true;
				}
				else
				{
					// Database types 1 and 5 take the key from a sequence; the others generate it on insert
					if (_singleton.getManager().getDatabase() == 1
							|| _singleton.getManager().getDatabase() == 5)
					{
						String queryDb = "USER_FILTERS_SEQ";
						// DBService builds the query text for the named sequence; the first column
						// of the first row becomes the filter id, and if no row comes back the id
						// is left unchanged.
						sequenceStatement = DBService.getSequenceStatement(queryDb);
						getManager().log(sequenceStatement);
						preparedStatement = connection.prepareStatement(sequenceStatement);
						ResultSet rs = null;
						try
						{
							rs = preparedStatement.executeQuery();
							if (rs.next())
							{
								beanObject.setFilterId(rs.getLong(1));
							}
						}
						finally
						{
							// Closed here because preparedStatement is reassigned for the INSERT
							// below.
							getManager().close(preparedStatement, rs);
						}
					}
					else
					{
						isGeneratePrimaryKey = true;
					}
				}

				// Runs after the key is settled, so on sequence databases the hook already sees
				// the new id.
				this.beforeSave(beanObject, connection);

				int fieldCount = 0;

				// For example, with only USER_ID, FILTER_ID and FILTER_NAME modified the text
				// becomes INSERT into USER_FILTERS (USER_ID,FILTER_ID,FILTER_NAME) values (?,?,?),
				// bound at indexes 1 to 3.
				statement = new StringBuffer("INSERT into USER_FILTERS (");

				if (beanObject.isFilterRepIdModified())
				{
					statement.append("FILTER_REP_ID").append(",");
					fieldCount++;
				}

				if (beanObject.isUserIdModified())
				{
					statement.append("USER_ID").append(",");
					fieldCount++;
				}

				if (beanObject.isFilterIdModified())
				{
					statement.append("FILTER_ID").append(",");
					fieldCount++;
				}

				if (beanObject.isFilterNameModified())
				{
					statement.append("FILTER_NAME").append(",");
					fieldCount++;
				}

				if (beanObject.isFilterTypeModified())
				{
					statement.append("FILTER_TYPE").append(",");
					fieldCount++;
				}

				if (beanObject.isFilterModified())
				{
					statement.append("FILTER").append(",");
					fieldCount++;
				}

				if (beanObject.isCreateDateModified())
				{
					statement.append("CREATE_DATE").append(",");
					fieldCount++;
				}

				if (beanObject.isUpdateDateModified())
				{
					statement.append("UPDATE_DATE").append(",");
					fieldCount++;
				}

				statement.setLength(statement.length() - 1); // Subtract last comma

				statement.append(") values (");

				// fieldCount matches the columns listed above, giving exactly one placeholder per
				// column.
				for (int i = 0; i < fieldCount; i++)
				{
					statement.append("?,");
				}
				statement.setLength(statement.length() - 1); // Subtract last comma
				statement.append(")");

				getManager().log(statement.toString());

				// Generated keys are requested only in this case, and only then read back after
				// the insert.
				if (isGeneratePrimaryKey)
				{
					preparedStatement = connection.prepareStatement(statement.toString(), Statement.RETURN_GENERATED_KEYS);
				}
				else
				{
					preparedStatement = connection.prepareStatement(statement.toString());
				}

				// index is pre-incremented, so the first bound value goes to parameter 1; the
				// numeric columns are bound with setDouble.
				if (beanObject.isFilterRepIdModified())
				{
					preparedStatement.setDouble(++index, beanObject.getFilterRepId());
				}

				if (beanObject.isUserIdModified())
				{
					preparedStatement.setDouble(++index, beanObject.getUserId());
				}

				if (beanObject.isFilterIdModified())
				{
					preparedStatement.setDouble(++index, beanObject.getFilterId());
				}

				if (beanObject.isFilterNameModified())
				{
					preparedStatement.setString(++index, beanObject.getFilterName());
				}

				if (beanObject.isFilterTypeModified())
				{
					preparedStatement.setDouble(++index, beanObject.getFilterType());
				}

				if (beanObject.isFilterModified())
				{
					preparedStatement.setBytes(++index, beanObject.getFilter());
				}

				if (beanObject.isCreateDateModified())
				{
					// A date whose modified flag is set must not be null, since getTime is called
					// on it.
					preparedStatement.setTimestamp(++index, new Timestamp(beanObject.getCreateDate().getTime()));
				}

				if (beanObject.isUpdateDateModified())
				{
					preparedStatement.setTimestamp(++index, new Timestamp(beanObject.getUpdateDate().getTime()));
				}

				preparedStatement.executeUpdate();

				if (beanObject.isFilterRepIdModified())
				{
					beanObject.setFilterRepId(beanObject.getFilterRepId());
				}

				if (beanObject.isUserIdModified())
				{
					beanObject.setUserId(beanObject.getUserId());
				}

				if (beanObject.isFilterIdModified())
				{
					beanObject.setFilterId(beanObject.getFilterId());
				}

				if (beanObject.isFilterNameModified())
				{
					beanObject.setFilterName(beanObject.getFilterName());
				}

				if (beanObject.isFilterTypeModified())
				{
					beanObject.setFilterType(beanObject.getFilterType());
				}

				if (beanObject.isFilterModified())
				{
					beanObject.setFilter(beanObject.getFilter());
				}

				if (beanObject.isCreateDateModified())
				{
					beanObject.setCreateDate(beanObject.getCreateDate());
				}

				if (beanObject.isUpdateDateModified())
				{
					beanObject.setUpdateDate(beanObject.getUpdateDate());
				}
				
				// When the driver returns no key row, the id keeps whatever it held before.
				if (isGeneratePrimaryKey)
				{
					resultSet = preparedStatement.getGeneratedKeys();
					if (resultSet.next())
					{
						beanObject.setFilterId(resultSet.getLong(1));
					}
				}
				// Clearing isNew sends the next save of this bean down the UPDATE branch.
				beanObject.setIsNew(false);
				beanObject.resetIsModified();
				this.afterSave(beanObject, connection);

				return beanObject;
			}
			else
			{
				this.beforeUpdate(beanObject, connection);
				index = 0;

				// Only modified columns get a col=? pair; with FILTER_NAME and UPDATE_DATE
				// modified the text is UPDATE USER_FILTERS SET FILTER_NAME=?,UPDATE_DATE=? WHERE
				// USER_FILTERS.FILTER_ID=?.
				statement = new StringBuffer("UPDATE USER_FILTERS SET ");

				if (beanObject.isFilterRepIdModified())
				{
					statement.append("FILTER_REP_ID").append("=?,");

				}

				if (beanObject.isUserIdModified())
				{
					statement.append("USER_ID").append("=?,");                                                                                                       

				}

				if (beanObject.isFilterIdModified())
				{
					statement.append("FILTER_ID").append("=?,");                                                                                                       

				}

				if (beanObject.isFilterNameModified())
				{
					statement.append("FILTER_NAME").append("=?,");                                                                                                       

				}

				if (beanObject.isFilterTypeModified())
				{
					statement.append("FILTER_TYPE").append("=?,");                                                                                                       

				}

				if (beanObject.isFilterModified())
				{
					statement.append("FILTER").append("=?,");                                                                                                       

				}

				if (beanObject.isCreateDateModified())
				{
					statement.append("CREATE_DATE").append("=?,");                                                                                                       

				}

				if (beanObject.isUpdateDateModified())
				{
					statement.append("UPDATE_DATE").append("=?,");                                                                                                       

				}

				statement.setLength(statement.length() - 1); // Subtract last comma                                                                                                                                                                                                             

				statement.append(" WHERE ");                                                                                                                                                                                                                                                    

				statement.append("USER_FILTERS.FILTER_ID=?");

				getManager().log(statement.toString());

				// Values are bound in the same column order in which the SET list was built.
				preparedStatement = connection.prepareStatement(statement.toString());

				if (beanObject.isFilterRepIdModified())
				{
					preparedStatement.setDouble(++index, beanObject.getFilterRepId());

				}

				if (beanObject.isUserIdModified())
				{
					preparedStatement.setDouble(++index, beanObject.getUserId());

				}

				if (beanObject.isFilterIdModified())
				{
					preparedStatement.setDouble(++index, beanObject.getFilterId());

				}

				if (beanObject.isFilterNameModified())
				{
					preparedStatement.setString(++index, beanObject.getFilterName());

				}

				if (beanObject.isFilterTypeModified())
				{
					preparedStatement.setDouble(++index, beanObject.getFilterType());

				}

				if (beanObject.isFilterModified())
				{
					preparedStatement.setBytes(++index, beanObject.getFilter());                                                                                                                                                                                                                                                                              

				}

				if (beanObject.isCreateDateModified())
				{
					preparedStatement.setTimestamp(++index, new Timestamp(beanObject.getCreateDate().getTime()));

				}

				if (beanObject.isUpdateDateModified())
				{
					preparedStatement.setTimestamp(++index, new Timestamp(beanObject.getUpdateDate().getTime()));

				}

				// index is still 0 when no column was modified; then nothing is executed,
				// afterUpdate is skipped and the modified flags are left as they were.
				if (index != 0)
				{
					// The key goes into the placeholder after the last SET value, 3 in the
					// two-column example; it is read from getFilterId, so a modified filter id is
					// also the one matched in the WHERE.
					preparedStatement.setDouble(++index, beanObject.getFilterId());
					preparedStatement.executeUpdate();
					beanObject.resetIsModified();
					this.afterUpdate(beanObject, connection);
					return beanObject;
				}

				return beanObject;
			}
		}
		finally
		{
			// Closes the statement and any generated-keys result still referenced, on both
			// branches and when an exception is thrown.
			getManager().close(preparedStatement, resultSet);
		}
	}
}
