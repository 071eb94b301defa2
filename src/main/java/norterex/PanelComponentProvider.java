/*
 * Adapter given to the title bar in setupFrame: wrapping a container returns the component that
 * the panel produces for that container, so the title bar content comes from the panel.
 */
package norterex;

import java.awt.Container;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

class PanelComponentProvider implements Wrapper<Container, JComponent> {
    final DockableFrameContent panel;
    final DockingController controller;

    PanelComponentProvider(final DockingController controller, final DockableFrameContent panel) {
        this.controller = controller;
        this.panel = panel;
    }

    @NotNull
    @Override
    public JComponent wrap(@NotNull final Container container) {
        return this.panel.getComponent(container);
    }
}
