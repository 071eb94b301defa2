/*
 * Adapter that forwards each value from the branch controller's listener list to its chooser's
 * onModelChanged, casting it to BranchController.
 */
package norterex;

class ModelListener implements ValueCallback
{
    final GraphRootChooser owner;

    ModelListener(GraphRootChooser owner)
    {
        this.owner = owner;
    }

    public void modelChanged(BranchController controller)
    {
        owner.onModelChanged();
    }

    public void accept(Object obj)
    {
        modelChanged((BranchController) obj);
    }
}
