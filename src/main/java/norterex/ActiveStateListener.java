/*
 * Keeps one panel's title bar in step with activation: each activation event sets the bar active
 * when the activated content is this same panel instance, and inactive otherwise.
 */
package norterex;

class ActiveStateListener implements PanelActivationListener {
    final DockableFrameContent panel;
    final SimpleTitleBar titleState;
    final DockingController controller;

    ActiveStateListener(final DockingController controller, final DockableFrameContent panel, final SimpleTitleBar titleState) {
        this.controller = controller;
        this.panel = panel;
        this.titleState = titleState;
    }

    @Override
    public void onActiveChanged(final FrameContentInfo frameContentInfo) {
        final boolean b = frameContentInfo == this.panel;
        this.titleState.setActive(b);
    }
}
