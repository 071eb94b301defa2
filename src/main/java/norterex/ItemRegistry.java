/*
 * Collects table items, remembers which are roots and which are DateColumn3 instances, and hands
 * them to a new TableModel or ItemView. bind and attachTable both install every collected
 * DateColumn3's listeners on the given table.
 */
package norterex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ItemRegistry
{
	private final List items = new ArrayList();
	private final List roots = new ArrayList();
	private final List listeners = new ArrayList();

	public final void fireEvent( DataTable table )
	{
		for ( Iterator iterator = listeners.iterator(); iterator.hasNext(); )
		{
			DateColumn3 item = (DateColumn3)iterator.next();
			item.installListeners( table );
		}
	}

	public final void addItem( Item item )
	{
		// Each item is checked for DateColumn3 before it joins the list, so that bind sees it.
		registerListener( item );
		items.add( item );
	}

	public final void addRootItem( Item item )
	{
		// Roots also go into the plain item list, so they appear in both lists.
		addItem( item );
		roots.add( item );
	}

	public final TableModel createModel( boolean flag )
	{
		TableModel tableModel = TableModel.create( items, flag );
		tableModel.addRoots( roots );
		return tableModel;
	}

	public final ItemView createView( DataTable table )
	{
		return new ItemView( items, table );
	}

	public final TableSorter createSorter( DataTable table )
	{
		// Returns the table's own sorter; nothing from this registry is used.
		return table.getSorter();
	}

	/**
	 * Installs the registered columns' listeners on the table.
	 */
	public final void bind( DataTable table )
	{
		fireEvent( table );
	}

	public final void attachTable( DataTable table )
	{
		bind( table );
	}

	protected final void registerListener( Item item )
	{
		if ( item instanceof DateColumn3 )
		{
			DateColumn3 item2 = (DateColumn3)item;
			listeners.add( item2 );
		}
	}
}
