/*
 * Keeps a panel's custom title bar text current: on a title property change it reads the panel's
 * title, sets it on the bar and asks the bar to refresh its appearance.
 */
package norterex;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class TitleChangeListener implements PropertyChangeListener {
    final SimpleTitleBar titleState;
    final DockableFrameContent panel;
    final DockingController controller;

    TitleChangeListener(final DockingController controller, final SimpleTitleBar titleState, final DockableFrameContent panel) {
        this.controller = controller;
        this.titleState = titleState;
        this.panel = panel;
    }

    @Override
    public void propertyChange(final PropertyChangeEvent propertyChangeEvent) {
        // Only title changes matter here; tabTitle is handled by TabTitleSync.
        if (!"title".equals(propertyChangeEvent.getPropertyName())) {
            return;
        }
        this.titleState.setTitle(this.panel.getTitle());
        this.titleState.updateAppearance();
    }
}
