/*
 * Builds a titled panel: createPanel stacks a SimpleTitleBar over the content from createContent
 * in a grid and puts a click listener, tied to the content, on the title. setSelected and setLabel
 * use the title bar, so createPanel must have run first; setSelected also notifies change
 * listeners. The title bar receives a ComponentFactory2, which yields createDefaultContent's plain
 * panel.
 */
package norterex;

import java.awt.Container;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public abstract class ToggleablePanel implements BooleanListener {

    public static final Border emptyBorder = new EmptyBorder(0, 0, 0, 0);

    /**
     * Chosen once, at class load, from SimpleTitleBar.cleanStyle.
     */
    public static final Border defaultBorder = SimpleTitleBar.cleanStyle ? emptyBorder : new ShadowBorder();

    private final ListenerList changeNotifier = new ListenerList();

    SimpleTitleBar titleBar;

    protected abstract JComponent createContent(Container container);


    public final void setSelected(boolean active) {
        titleBar.setActive(active);
        titleBar.updateAppearance();

        // Fires after the title bar is updated, so listeners see the new appearance.
        changeNotifier.fire(this);
    }

    public final void setLabel(String label) {
        titleBar.setTitle(label);
    }


    public final JComponent createPanel(String label, ItemGroup group, Container fontContext) {
        if(label == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        if(fontContext == null) throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        RefreshablePanel rawPanel = new RefreshablePanel(this);
        // The result is cast back to JPanel, so attachComponent must return a panel here.
        JPanel panel = (JPanel) ComponentFactory3.attachComponent(rawPanel, fontContext);
        panel.setFocusable(false);
        panel.setBorder(defaultBorder);

        titleBar = new SimpleTitleBar();
        JComponent titleComp = titleBar.build(group, new ComponentFactory2(this), panel);
        titleBar.setTitle(label);
        titleBar.updateAppearance();

        JComponent content = this.createContent(panel);
        titleComp.addMouseListener(new ComponentClickAdapter(this, content));

        GridBuilder builder = new GridBuilder(panel);
        builder.addStretchColumn();
        builder.addConditionalRow();
        builder.addStretchRow();
        builder.placeComponent(titleComp, 0, 0);
        builder.placeComponent(content, 1, 0);

        return panel;
    }

    protected JComponent createDefaultContent(Container fontContext) {
        if(fontContext == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        final JComponent component = ComponentFactory3.addPanel(fontContext);
        if (component == null) throw new IllegalStateException("@NotNull method must not return null");
        return component;
    }
}
