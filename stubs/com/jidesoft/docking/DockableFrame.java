// Replaces com.jidesoft.docking.DockableFrame of the commercial docking library (not served).
package com.jidesoft.docking;

import com.jidesoft.docking.event.DockableFrameEvent;
import com.jidesoft.docking.event.DockableFrameListener;
import com.jidesoft.plaf.basic.BasicDockableFrameTitlePane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * A frame of a docking manager: a title pane above the content. Its state is kept by the manager.
 */
public class DockableFrame extends JPanel {
    static final int BUTTON_CLOSE = 1;
    static final int BUTTON_AUTOHIDE = 2;
    static final int BUTTON_MAXIMIZE = 4;

    private final DockContext context = new DockContext();
    private final Icon frameIcon;
    private final BasicDockableFrameTitlePane titlePane = new BasicDockableFrameTitlePane();
    private final JLabel titleLabel = new JLabel();
    private final JPanel buttonPanel = new JPanel(new GridLayout(1, 0));
    private final Action closeAction = new FrameAction() {
        @Override
        void perform(final DefaultDockingManager manager) {
            manager.setMode(DockableFrame.this, DockContext.STATE_HIDDEN);
        }
    };
    private final Action autohideAction = new FrameAction() {
        @Override
        void perform(final DefaultDockingManager manager) {
            manager.setMode(DockableFrame.this, isAutohide() ? DockContext.STATE_FRAMEDOCKED : DockContext.STATE_AUTOHIDE);
        }
    };
    private final Action maximizeAction = new FrameAction() {
        @Override
        void perform(final DefaultDockingManager manager) {
            manager.toggleMaximized(DockableFrame.this);
        }
    };
    DefaultDockingManager manager;
    AbstractButton sideButton;
    private boolean maximized;
    private boolean showContextMenu = true;
    private String key;
    private String title;
    private String tabTitle;
    private String sideTitle;
    private JComponent titleLabelComponent;
    private Component contentPane;

    public DockableFrame(final Icon frameIcon) {
        super(new BorderLayout());
        this.frameIcon = frameIcon;
        setBorder(UIManager.getBorder("DockableFrame.border"));
        final Color background = UIManager.getColor("DockableFrame.background");
        if (background != null) {
            setBackground(background);
        }
        if (!Boolean.FALSE.equals(UIManager.get("DockableFrameTitlePane.showIcon"))) {
            this.titlePane.add(new JLabel(frameIcon), BorderLayout.WEST);
        }
        this.titlePane.add(this.titleLabel, BorderLayout.CENTER);
        this.buttonPanel.setOpaque(false);
        this.titlePane.add(this.buttonPanel, BorderLayout.EAST);
        this.titlePane.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(final MouseEvent e) {
                if (manager != null && e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e)) {
                    manager.titleDoubleClicked(DockableFrame.this);
                }
            }

            @Override
            public void mousePressed(final MouseEvent e) {
                showContextMenu(e);
            }

            @Override
            public void mouseReleased(final MouseEvent e) {
                showContextMenu(e);
            }
        });
        add(this.titlePane, BorderLayout.NORTH);
        setActive(false);
        updateActions();
        setAvailableButtons(BUTTON_CLOSE | BUTTON_AUTOHIDE | BUTTON_MAXIMIZE);
    }

    public DefaultDockingManager getDockingManager() {
        return this.manager;
    }

    public String getKey() {
        return this.key;
    }

    public void setKey(final String key) {
        this.key = key;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(final String title) {
        this.title = title;
        this.titleLabel.setText(title);
    }

    public String getTabTitle() {
        return this.tabTitle;
    }

    public void setTabTitle(final String tabTitle) {
        this.tabTitle = tabTitle;
        if (getParent() instanceof JTabbedPane) {
            final JTabbedPane tabs = (JTabbedPane)getParent();
            tabs.setTitleAt(tabs.indexOfComponent(this), tabTitle);
        }
    }

    /**
     * The text of the button of the frame when it is auto-hidden.
     */
    public String getSideTitle() {
        return this.sideTitle;
    }

    public void setSideTitle(final String sideTitle) {
        this.sideTitle = sideTitle;
        if (this.sideButton != null) {
            this.sideButton.setText(sideTitle);
        }
    }

    public Icon getFrameIcon() {
        return this.frameIcon;
    }

    public DockContext getContext() {
        return this.context;
    }

    public void setContentPane(final Component contentPane) {
        if (this.contentPane != null) {
            remove(this.contentPane);
        }
        this.contentPane = contentPane;
        add(contentPane, BorderLayout.CENTER);
    }

    /**
     * Replaces the title text in the title pane.
     */
    public void setTitleLabelComponent(final JComponent titleLabelComponent) {
        this.titlePane.remove(this.titleLabelComponent != null ? this.titleLabelComponent : this.titleLabel);
        this.titleLabelComponent = titleLabelComponent;
        this.titlePane.add(titleLabelComponent != null ? titleLabelComponent : this.titleLabel, BorderLayout.CENTER);
        this.titlePane.revalidate();
    }

    public JComponent getTitleLabelComponent() {
        return this.titleLabelComponent;
    }

    /**
     * Whether a right click on the title pane offers the frame actions.
     */
    public void setShowContextMenu(final boolean showContextMenu) {
        this.showContextMenu = showContextMenu;
    }

    /**
     * The title pane buttons to show: 1 close, 2 auto-hide, 4 maximize, or'ed.
     */
    public void setAvailableButtons(final int buttons) {
        this.buttonPanel.removeAll();
        addButton(buttons, BUTTON_AUTOHIDE, this.autohideAction);
        addButton(buttons, BUTTON_MAXIMIZE, this.maximizeAction);
        addButton(buttons, BUTTON_CLOSE, this.closeAction);
        this.titlePane.revalidate();
    }

    public Action getCloseAction() {
        return this.closeAction;
    }

    public Action getAutohideAction() {
        return this.autohideAction;
    }

    public Action getMaximizeAction() {
        return this.maximizeAction;
    }

    public boolean isMaximized() {
        return this.maximized;
    }

    public boolean isAutohide() {
        return this.context.mode == DockContext.STATE_AUTOHIDE;
    }

    /**
     * Whether the auto-hidden frame is shown at the moment.
     */
    public boolean isAutohideShowing() {
        return this.manager != null && this.manager.autohideShowingFrame == this;
    }

    public void addDockableFrameListener(final DockableFrameListener listener) {
        this.listenerList.add(DockableFrameListener.class, listener);
    }

    void setMaximized(final boolean maximized) {
        this.maximized = maximized;
        firePropertyChange("maximized", !maximized, maximized);
        fireDockableFrameEvent(maximized ? DockableFrameEvent.DOCKABLE_FRAME_MAXIMIZED : DockableFrameEvent.DOCKABLE_FRAME_RESTORED);
    }

    void setActive(final boolean active) {
        this.titlePane.setActive(active);
        final Color foreground = UIManager.getColor(active ? "DockableFrame.activeTitleForeground" : "DockableFrame.inactiveTitleForeground");
        if (foreground != null) {
            this.titleLabel.setForeground(foreground);
        }
    }

    void fireDockableFrameEvent(final int id) {
        updateActions();
        final DockableFrameEvent event = new DockableFrameEvent(this, id);
        for (final DockableFrameListener listener : this.listenerList.getListeners(DockableFrameListener.class)) {
            switch (id) {
            case DockableFrameEvent.DOCKABLE_FRAME_ADDED: listener.dockableFrameAdded(event); break;
            case DockableFrameEvent.DOCKABLE_FRAME_SHOWN: listener.dockableFrameShown(event); break;
            case DockableFrameEvent.DOCKABLE_FRAME_HIDDEN: listener.dockableFrameHidden(event); break;
            case DockableFrameEvent.DOCKABLE_FRAME_DOCKED: listener.dockableFrameDocked(event); break;
            case DockableFrameEvent.DOCKABLE_FRAME_AUTOHIDDEN: listener.dockableFrameAutohidden(event); break;
            case DockableFrameEvent.DOCKABLE_FRAME_AUTOHIDE_SHOWING: listener.dockableFrameAutohideShowing(event); break;
            case DockableFrameEvent.DOCKABLE_FRAME_MAXIMIZED: listener.dockableFrameMaximized(event); break;
            case DockableFrameEvent.DOCKABLE_FRAME_RESTORED: listener.dockableFrameRestored(event); break;
            case DockableFrameEvent.DOCKABLE_FRAME_ACTIVATED: listener.dockableFrameActivated(event); break;
            case DockableFrameEvent.DOCKABLE_FRAME_DEACTIVATED: listener.dockableFrameDeactivated(event); break;
            case DockableFrameEvent.DOCKABLE_FRAME_TAB_SHOWN: listener.dockableFrameTabShown(event); break;
            case DockableFrameEvent.DOCKABLE_FRAME_TAB_HIDDEN: listener.dockableFrameTabHidden(event); break;
            default: throw new IllegalArgumentException("unknown event id " + id);
            }
        }
    }

    /**
     * Names and icons of the actions follow the state: they say what a click does.
     */
    private void updateActions() {
        final boolean autohide = isAutohide() || isAutohideShowing();
        setLook(this.closeAction, "Close", "hideIcon");
        setLook(this.autohideAction, autohide ? "Dock" : "Auto-hide", autohide ? "stopAutohideIcon" : "autohideIcon");
        setLook(this.maximizeAction, this.maximized ? "Restore" : "Maximize", this.maximized ? "restoreIcon" : "maximizeIcon");
    }

    private static void setLook(final Action action, final String name, final String iconKey) {
        action.putValue(Action.NAME, name);
        action.putValue(Action.SHORT_DESCRIPTION, name);
        action.putValue(Action.SMALL_ICON, UIManager.getIcon("DockableFrameTitlePane." + iconKey));
    }

    private void addButton(final int buttons, final int button, final Action action) {
        if ((buttons & button) == 0) {
            return;
        }
        final JButton component = new JButton(action);
        component.setHideActionText(action.getValue(Action.SMALL_ICON) != null);
        component.setFocusable(false);
        component.setBorderPainted(false);
        component.setContentAreaFilled(false);
        component.setMargin(new Insets(0, 0, 0, 0));
        this.buttonPanel.add(component);
    }

    private void showContextMenu(final MouseEvent e) {
        if (!this.showContextMenu || !e.isPopupTrigger()) {
            return;
        }
        final JPopupMenu menu = new JPopupMenu();
        menu.add(this.autohideAction);
        menu.add(this.maximizeAction);
        menu.add(this.closeAction);
        menu.show(e.getComponent(), e.getX(), e.getY());
    }

    /**
     * Does nothing until the frame is added to a manager.
     */
    private abstract class FrameAction extends AbstractAction {
        @Override
        public void actionPerformed(final ActionEvent e) {
            if (manager != null) {
                perform(manager);
            }
        }

        abstract void perform(DefaultDockingManager manager);
    }
}
