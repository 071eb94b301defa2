/*
 * Table data model for the branch panel that adds nothing to TableDataModel.
 */
package norterex;

final class BranchPanelModel
    extends TableDataModel
{
    public BranchPanelModel(DataTable table)
    {
        super(table);
    }
}
