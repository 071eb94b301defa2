/*
 * Listens to one panel's property changes and, on a tabTitle change, copies the panel's current
 * tab title to both the tab title and the side title of its frame.
 */
package norterex;

import com.jidesoft.docking.DockableFrame;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class TabTitleSync implements PropertyChangeListener {
    final DockableFrameContent panel;
    final DockableFrame frame;
    final DockingController controller;

    TabTitleSync(final DockingController controller, final DockableFrameContent panel, final DockableFrame frame) {
        this.controller = controller;
        this.panel = panel;
        this.frame = frame;
    }

    @Override
    public void propertyChange(final PropertyChangeEvent propertyChangeEvent) {
        // Other properties are ignored here; title changes are handled by TitleChangeListener,
        // which updates the title bar instead.
        if (!"tabTitle".equals(propertyChangeEvent.getPropertyName())) {
            return;
        }
        final String tabTitle = this.panel.getTabTitle();
        this.frame.setTabTitle(tabTitle);
        this.frame.setSideTitle(tabTitle);
    }
}
