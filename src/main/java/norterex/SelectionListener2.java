/*
 * ListSelection calls this after its selected values actually change.
 */
package norterex;

public interface SelectionListener2
{
	void selectionChanged(Selection selection);

}
