package com.pelvinor.sbm.adapters.framework;

import javax.swing.table.DefaultTableModel;

//Table model for tabular mapping; validates values set in the "Target" column.
public class MapperTableModel extends DefaultTableModel 
{
	public static final long serialVersionUID = 1L;
	
	private String mappingOk = null;
	private GroupMapConfigurator parent = null;
	private String name = null;
	
	public MapperTableModel()
	{
		try
		{
			jbInit();
		}
		catch( Exception ex )
		{
			ex.printStackTrace();
		}
	}
	
	public void setParentMapConfigurator( GroupMapConfigurator p )
	{
		parent = p;
	}
	
	public void setName( String n )
	{
		name = n;
	}
	
	@Override
	public boolean isCellEditable( int row, int col )
	{
		// Column 0 is read-only and every other column is editable.
		return( (col > 0) );
	}
	
	@Override
	public void setValueAt(Object value, int row, int col)
	{
		// Cleared on every call, so wasMappingOk reports only the latest attempt.
		mappingOk = null;
		
		if( value != null && col == findColumn( "Target" ) )
		{
			//targets starting with @ must be unique within this table
			if( (value != null) && value.toString().startsWith("@") )
			{
				for( int i = 0; i < getRowCount(); i++)
				{
					Object o = getValueAt( i, col );
					if( ( i != row ) && (o != null) && o.toString().equalsIgnoreCase(value.toString()) )
					{
						getValueAt( row, col );
						// A duplicate "@" target, compared ignoring case, returns without storing,
						// so the cell keeps its old value.
						mappingOk = "this group";
						return; 
					}
				}
			}
			if( parent != null && name != null ) //validate against the parent configurator; keep the old value if rejected
			{
				mappingOk = parent.validateTableMapping( value.toString(), name );
				if( mappingOk != null )
					value = getValueAt( row, col );
			}
			
		}

		super.setValueAt( value, row, col );
	}

	private void jbInit() throws Exception
	{
	}
	
	/**
	 * Returns null if the last set was accepted, otherwise the rejection reason. The reason is
	 * cleared, so a second call returns null.
	 */
	public String wasMappingOk()
	{
		String tmp = mappingOk;
		mappingOk = null;
		return tmp;
	}
}
