/*
 * Adds a message line under the base accelerators page where conflict warnings appear.
 * createComponent must run before setMessage, since it creates the label.
 */
package norterex;

import java.awt.Container;

import javax.swing.JComponent;
import javax.swing.JLabel;

final class DefaultAcceleratorsPage extends AcceleratorsPage {

    // fields ~~

    private JLabel messageLabel;

    // construction ~~

    DefaultAcceleratorsPage(DialogOwner owner) {
        super(owner);
    }

    // actions ~~

    protected void setMessage(String message) {
        messageLabel.setText(message);
    }

    public JComponent createComponent(Container container) {
        JComponent component = ComponentFactory3.addPanel(container);
        messageLabel = new LabelFactory("Default message", component);
        DialogLayout.configureLabel(messageLabel);
        // The label starts empty and shows text only after setMessage reports a conflict.
        messageLabel.setText(null);
        GridBuilder grid = new GridBuilder(component);
        grid.addStretchColumn();
        grid.addStretchRow();
        grid.addDefaultRowPadding();
        grid.addRow();
        // The base page fills the stretching top row; the message label takes the bottom row,
        // below a padding row.
        grid.placeComponent(super.createComponent(component), 0, 0);
        grid.placeComponent(messageLabel, 2, 0);

        return component;
    }
    
}
