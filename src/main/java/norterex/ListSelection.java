/*
 * Holds a list of selected values and tells each SelectionListener2 when that list changes;
 * getSelected exposes a value only when exactly one is selected.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

final class ListSelection implements Selection
{
	public ListSelection()
	{
		this.listeners = new ArrayList();
		this.selected = new ArrayList();
	}

	public Object getSelected()
	{
		// Both an empty selection and several values give null; two selected rows, for example,
		// return null.
		return this.selected.size() == 1 ? this.selected.get(0) : null;
	}

	public void setSelected(List values)
	{
		// Equal content returns without notifying, so listeners hear only of real changes;
		// otherwise the values are copied into the own list first.
		if(CompareUtils2.equalsNullSafe(this.selected, values))
			return;
		this.selected.clear();
		this.selected.addAll(values);
		notifyListeners();
	}

	private void notifyListeners()
	{
		for(Iterator listenersx = this.listeners.iterator(); listenersx.hasNext();)
		{
			SelectionListener2 listener = (SelectionListener2)listenersx.next();
			listener.selectionChanged(this);
		}
	}

	private final Collection listeners;
	private final List selected;

}
