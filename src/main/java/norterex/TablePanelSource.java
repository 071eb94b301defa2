/*
 * Marks the PanelSource kind that ReorderableTablePanel accepts; it adds no members.
 */
package norterex;

public interface TablePanelSource extends PanelSource {

}
