/*
 * Dialog for choosing which parent of a merge commit supplies the cherry-picked changes. The
 * constructor accepts a list of at least two parents. buildContent2 fills a combo box with them,
 * and getSelectedParent turns the chosen index into a 1-based parent number.
 */
package norterex;

import java.awt.Container;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;

final class ParentSelectDialog extends ActionDialog {
    private final List parents;
    private ComboBoxField parentList;

    public ParentSelectDialog(String title, String header, String message, Icon icon, String buttonText, List list, DialogOwner owner) {
        super(header, message, icon, owner);

        if (title == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        if (header == null) throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        if (message == null) throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        if (buttonText == null) throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
        if (list == null) throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
        if (owner == null) throw new IllegalArgumentException("Argument 6 for @NotNull parameter must not be null");

        // With a single parent there is nothing to choose, so lists of fewer than two entries fail
        // this check.
        Assertions.require(list.size() > 1);

        parents = list;

        setTitle(title);
        getOkAction().setText(buttonText);
    }

    protected JComponent buildContent2(Container container) {
        if (container == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        JComponent panel = ComponentFactory3.addPanel(container);

        parentList = new ComboBoxField("Use changes from parent", new ParentCommitRenderer(this), panel);
        parentList.setColumns(50);
        // The combo box shows the same list passed to the constructor, in the same order, so its
        // indexes match parent positions.
        parentList.setItems(parents);

        GridBuilder grid = new GridBuilder(panel);
        grid.addFixedColumn();
        grid.addDefaultColumnSpacing();
        grid.addStretchColumn();
        grid.addRow();
        grid.placeNode(parentList, 0, 0);

        if (panel == null) throw new IllegalStateException("@NotNull method must not return null");
        return panel;
    }

    public Integer getSelectedParent() {
        // parent numbers start at 1
        Integer integer = new Integer(parentList.getSelectedIndex() + 1);

        if (integer == null) throw new IllegalStateException("@NotNull method must not return null");
        return integer;
    }
}
