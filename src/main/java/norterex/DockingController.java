/*
 * Wraps a JIDE docking manager so that application panels are hosted as dockable frames and
 * arranged by named layouts. A static block installs title-pane icons, borders and colours into
 * the look-and-feel defaults once per class load. The expected call order is: construct, then
 * showWorkspace to open layout loading, then addPanel for each panel, then loadLayout, which ends
 * loading and switches to the last used or the given layout. close saves the current arrangement
 * back into that layout and disposes of the manager. Frames are keyed by string, and panelsByKey
 * maps the same keys to their content for cursor changes.
 */
package norterex;

import com.jidesoft.docking.DefaultDockingManager;
import com.jidesoft.docking.DockableFrame;
import com.jidesoft.docking.DockableHolderPanel;
import com.jidesoft.docking.Workspace;
import com.jidesoft.icons.IconsFactory;
import com.jidesoft.plaf.DockableFrameUI;
import com.jidesoft.plaf.basic.BasicDockableFrameTitlePane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.xml.parsers.ParserConfigurationException;

import org.jetbrains.annotations.NotNull;
import org.xml.sax.SAXException;

/**
 * Manages the dockable frames and their layouts.
 */
public final class DockingController {
    private static final Logger2 log = LoggerFactory.getLogger("sc.dockingManager");
    /**
     * Identity key for the client property that links a frame back to its content; a private
     * Object cannot clash with any string property key.
     */
    private static final Object beanKey;
    /**
     * Maps frame key to DockableFrameContent; it is filled by addPanelWithKey, holds unique keys,
     * and is read by applyCursor.
     */
    private final Map panelsByKey;
    private final DockableHolderPanel holderPanel;
    private final DefaultDockingManager dockingManager;
    private final PanelRegistry registry;
    private final ItemGroup hostLookup;
    /**
     * The component to place in the window: either the holder panel itself or, where opaque panels
     * are needed, an opaque wrapper around it.
     */
    private final JComponent rootComponent;
    private final JComponent workspacePanel;
    private final LayoutStore layoutStore;
    private final ListenerList layoutNotifier;
    /**
     * Cursor and frame keys captured by setWaitCursor; both are non-null only between
     * setWaitCursor and restoreDefaultCursor.
     */
    private Cursor savedCursor;
    private String[] waitingFrameKeys;
    /**
     * Null until the first switchLayout; close and resetLayout require it to be set.
     */
    private DockingLayout currentLayout;

    static {
        // Runs once when the class loads, before any controller exists, so frames and title panes
        // created later pick up the defaults below.
        beanKey = new Object();

        final UIDefaults defaults = UIManager.getLookAndFeelDefaults();

        /* title panes are not painted by the theme */
        defaults.put("Theme.painter", new TitlePanePainter());

        /* load an alternative image for the docking frame buttons */
        final ImageIcon icons = IconsFactory.getImageIcon(DockableFrameUI.class, "vsnet/icons/title_buttons_windows.gif");

        defaults.put("DockableFrameTitlePane.margin", new Insets(0, 0, 0, 0));
        // Each button icon is cut by createIcon from one shared strip, at a vertical offset that
        // steps by 10 pixels, one 10-pixel-high slice per button.
        defaults.put("DockableFrameTitlePane.hideIcon", createIcon(icons, 0));
        defaults.put("DockableFrameTitlePane.unfloatIcon", createIcon(icons, 10));
        defaults.put("DockableFrameTitlePane.floatIcon", createIcon(icons, 20));
        defaults.put("DockableFrameTitlePane.autohideIcon", createIcon(icons, 30));
        defaults.put("DockableFrameTitlePane.stopAutohideIcon", createIcon(icons, 40));
        defaults.put("DockableFrameTitlePane.hideAutohideIcon", createIcon(icons, 50));
        defaults.put("DockableFrameTitlePane.maximizeIcon", createIcon(icons, 60));
        defaults.put("DockableFrameTitlePane.restoreIcon", createIcon(icons, 70));

        // Active and inactive titles share the standard control text colour, so the text colour
        // does not change on activation; the title bar built in setupFrame tracks activation
        // instead.
        final Color foreground = defaults.getColor("controlText");

        defaults.put("DockableFrame.border", ToggleablePanel.defaultBorder);
        // Where the platform needs opaque panels, frames take the ordinary panel background
        // colour.
        if (Platform.needsOpaquePanels()) {
            defaults.put("DockableFrame.background", UIManager.getColor("Panel.background"));
        }
        defaults.put("DockableFrame.titleBorder", DialogLayout.titleBorder);
        defaults.put("DockableFrame.activeTitleForeground", foreground);
        defaults.put("DockableFrame.inactiveTitleForeground", foreground);
        defaults.put("DockableFrameTitlePane.showIcon", Boolean.FALSE);
        defaults.put("DockableFrameTitlePane.titleBarComponent", Boolean.TRUE);

        UIManager.put("jidesoft.extendsionInstalled", Boolean.TRUE);
        // JIDE split panes use the same divider width as standard Swing split panes.
        UIManager.put("JideSplitPane.dividerSize", new Integer(UIManager.getInt("SplitPane.dividerSize")));
    }

    public DockingController(@NotNull final ManagedFrame managedFrame, @NotNull final PanelRegistry registry, final ItemGroup hostLookup, @NotNull final LayoutStore layoutStore) {
        this.panelsByKey = new HashMap();
        this.layoutNotifier = new ListenerList();
        this.registry = registry;
        this.hostLookup = hostLookup;
        this.layoutStore = layoutStore;

        this.holderPanel = new DockableHolderPanel(managedFrame.getFrame());
        // The manager created by the holder panel is used as a DefaultDockingManager for its extra
        // settings; the cast requires that concrete type.
        this.dockingManager = (DefaultDockingManager)(Object)this.holderPanel.getDockingManager();

        // Frames cannot be floated out of the main window.
        this.dockingManager.setFloatable(false);
        this.dockingManager.setOutlineMode(0);
        this.dockingManager.setDoubleClickAction(1);

        /* where needed, wrap the holder panel in an opaque panel */
        JComponent rootComponent = this.holderPanel;
        // The holder is made transparent, and an opaque BorderLayout wrapper paints the background
        // instead; callers must add rootComponent, not the holder.
        if (Platform.needsOpaquePanels()) {
            this.holderPanel.setOpaque(false);
            final JPanel wrapper = new JPanel(new BorderLayout());
            wrapper.add(this.holderPanel, BorderLayout.CENTER);
            wrapper.setOpaque(true);
            rootComponent = wrapper;
        }
        this.rootComponent = rootComponent;

        // Holds the central workspace content, takes no focus, and is one of the targets of the
        // wait cursor; showWorkspace puts it into the docking workspace.
        this.workspacePanel = new JPanel(new BorderLayout());
        this.workspacePanel.setFocusable(false);
    }

    public PanelRegistry getRegistry() {
        return this.registry;
    }

    public ItemGroup getHostLookup() {
        return this.hostLookup;
    }

    @NotNull
    public LayoutStore getLayoutStore() {
        return this.layoutStore;
    }

    public JComponent getRootComponent() {
        return this.rootComponent;
    }

    /**
     * Remembers the workspace cursor and the given frame keys, then shows the wait cursor on the
     * workspace and on each named panel; restoreDefaultCursor must follow to undo it, and every
     * key must already be registered by addPanelWithKey.
     */
    public void setWaitCursor(final String... keys) {
        this.savedCursor = this.workspacePanel.getCursor();
        log.debug("setting wait cursor (last cursor = " + ComponentDebug.describe(this.savedCursor) + ", dm = " + ComponentDebug.describe(this) + ")");
        this.waitingFrameKeys = keys;
        applyCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR), this.waitingFrameKeys);
    }

    /**
     * Saves the outgoing arrangement into the current layout, selects the new one and applies its
     * stored raw data; with no stored data it falls back to the layout's default file, or keeps
     * the present arrangement if there is none. Listeners are notified in both branches, but not
     * when the name resolves to the layout already in use.
     */
    public void switchLayout(@NotNull final String layoutName) {
        final DockingLayout layout = this.layoutStore.getLayout(layoutName);

        // Identity check: switching to the active layout does nothing, neither saving nor
        // notifying.
        if (layout == this.currentLayout) {
            return;
        }

        /* store the previous layout */
        if (this.currentLayout != null) {
            // Saved before currentLayout changes, so the data lands in the outgoing layout as the
            // string produced by saveLayout.
            this.currentLayout.setRawData(saveLayout());
        }

        this.currentLayout = layout;
        this.layoutStore.selectLayout(layoutName);

        final String settingsData = this.currentLayout.getRawData();
        if (settingsData != null) {
            // Stored data is the string from saveLayout, decoded back to the manager's raw bytes.
            this.dockingManager.setLayoutRawData(ByteCodec.decode(settingsData));
            this.layoutNotifier.notifyListeners(this);
        } else {
            final byte[] fileData = this.layoutStore.loadDefaultLayout(layoutName);
            if (fileData != null) {
                loadInitialLayout(fileData);
            }
            /* else: stay with 'initial' layout */
            this.layoutNotifier.notifyListeners(this);
        }
    }

    public DockingLayout getCurrentLayout() {
        return this.currentLayout;
    }

    /**
     * Stores the final arrangement in the current layout and disposes of the manager; a layout
     * must already have been selected by switchLayout.
     */
    public void close() {
        this.currentLayout.setRawData(saveLayout());
        this.dockingManager.dispose();
    }

    public JComponent getWorkspacePanel() {
        return this.workspacePanel;
    }

    /**
     * Puts the workspace panel into the docking workspace, sets its default focus component when
     * one is given, refreshes it and opens layout loading with beginLoadLayoutData; loadLayout
     * later ends that phase with loadLayoutData, so panels are added between the two calls.
     */
    public void showWorkspace(final Component defaultFocusComponent) {
        final Workspace workspace = this.dockingManager.getWorkspace();
        workspace.add(this.workspacePanel);
        if (defaultFocusComponent != null) {
            workspace.setDefaultFocusComponent(defaultFocusComponent);
        }
        DialogLayout.refresh(workspace);
        this.dockingManager.beginLoadLayoutData();
    }

    /**
     * Uses the content's own id as frame key, so each id may be added only once.
     */
    public void addPanel(@NotNull final DockableFrameContent panel, final int side, final int index) {
        addPanelWithKey(panel, panel.getId(), side, index);
    }

    /**
     * Builds a frame for the content, registers it and hands it to the docking manager; side and
     * index give where the frame first appears, and a duplicate key fails the assertion before
     * anything is stored.
     */
    public void addPanelWithKey(@NotNull final DockableFrameContent panel, @NotNull final String key, final int side, final int index) {
        Assertions.isTrue(!this.panelsByKey.containsKey(key));

        this.panelsByKey.put(key, panel);

        /* create frame and initial context */
        final DockableFrame frame = new DockableFrame(new FrameIcon());
        frame.setKey(key);
        frame.setContentPane(panel.getPanel());
        frame.setTitle(panel.getTitle());
        frame.setTabTitle(panel.getTitle());
        frame.setSideTitle(panel.getTitle());
        frame.setToolTipText(null);
        frame.getContext().setInitMode(4);
        frame.getContext().setInitSide(side);
        frame.getContext().setInitIndex(index);
        frame.setShowContextMenu(false);
        frame.setAvailableButtons(0);
        // Lets showPanel get the content back from a frame it looked up by key.
        frame.putClientProperty(beanKey, panel);

        setupFrame(panel, frame);
        // Tab and side titles follow later tab title changes of the content.
        panel.addChangeListener(new TabTitleSync(this, panel, frame));

        this.dockingManager.addFrame(frame);

        /* clicking a title pane focuses its panel */
        for (final Component component : frame.getComponents()) {
            if (component instanceof BasicDockableFrameTitlePane) {
                component.addMouseListener(new TitleClickHandler(this, panel));
            }
        }
    }

    /**
     * Reads the last used layout name, ends the loading phase opened by showWorkspace, then
     * switches to that layout, or to initialLayout when no name was saved.
     */
    public void loadLayout(@NotNull final String initialLayout) {
        final String layout = this.layoutStore.getLastLayoutName();

        this.dockingManager.loadLayoutData();
        DialogLayout.refresh(this.holderPanel);

        /* either last used layout or our default */
        switchLayout(layout != null ? layout : initialLayout);
    }

    /**
     * Undoes setWaitCursor by putting the saved cursor back on the workspace and on the same
     * panels, then clears both fields, so a second call without a new setWaitCursor fails the
     * assertions.
     */
    public void restoreDefaultCursor() {
        log.debug("setting default cursor (last cursor = " + ComponentDebug.describe(this.savedCursor) + ", dm = " + ComponentDebug.describe(this) + ")");
        Assertions.notNull(this.savedCursor);
        Assertions.notNull(this.waitingFrameKeys);
        applyCursor(this.savedCursor, this.waitingFrameKeys);
        this.savedCursor = null;
        this.waitingFrameKeys = null;
    }

    /**
     * Reloads the default file for the current layout and stores the result as that layout's raw
     * data, so switching away and back keeps the reset arrangement; with no default file nothing
     * changes.
     */
    public void resetLayout() {
        final byte[] rawData = this.layoutStore.loadDefaultLayout(this.layoutStore.getLayoutName(this.currentLayout));
        if (rawData == null) {
            return;
        }
        loadInitialLayout(rawData);
        this.currentLayout.setRawData(saveLayout());
    }

    public void addLayoutListener(final ValueCallback listener) {
        this.layoutNotifier.addListener(listener);
    }

    /**
     * For a frame known to the manager, restores, activates and focuses it; an unknown id is
     * passed to the registry to open the panel instead.
     */
    public void showPanel(@NotNull final String id) {
        this.dockingManager.restoreFrame();
        final DockableFrame frame = this.dockingManager.getFrame(id);
        if (frame != null) {
            this.dockingManager.activateFrame(id);
            final Object beanData = frame.getClientProperty(beanKey);
            // Frames added through addPanelWithKey carry their content under beanKey; other frames
            // are only activated.
            if (beanData instanceof DockableFrameContent) {
                focusPanel((DockableFrameContent)beanData);
            }
        } else {
            this.registry.openPanel(id);
        }
    }

    public Action3 createDockAction() {
        return new DockedFrameToggleBinding(this.registry, this.dockingManager);
    }

    /**
     * Links content and frame, builds the custom title bar into a container used as the frame's
     * title label, registers the content, and attaches listeners that keep the bar's active state
     * and title current.
     */
    private void setupFrame(final DockableFrameContent panel, final DockableFrame frame) {
        panel.setFrame(frame);
        final SimpleTitleBar titleBar = new SimpleTitleBar();
        final JComponent container = OpaquePanel.createPanel();
        container.setFocusable(false);
        titleBar.build(this.hostLookup, new PanelComponentProvider(this, panel), container);
        frame.setTitleLabelComponent(container);
        titleBar.setTitle(panel.getTitle());
        this.registry.register(panel);
        this.registry.addActivationListener(new ActiveStateListener(this, panel, titleBar));
        panel.addChangeListener(new TitleChangeListener(this, titleBar, panel));
    }

    /**
     * Loads the bytes as the initial layout and resets the manager to it; parse and read failures
     * are logged, and resetToDefault is then skipped.
     */
    private void loadInitialLayout(final byte[] layoutData) {
        try {
            this.dockingManager.loadInitialLayout(new ByteArrayInputStream(layoutData));
            this.dockingManager.resetToDefault();
        } catch (final ParserConfigurationException e) {
            log.error(e.getMessage(), e);
        } catch (final SAXException e) {
            log.error(e.getMessage(), e);
        } catch (final IOException e) {
            log.error(e.getMessage(), e);
        }
    }

    /**
     * Encodes the manager's raw layout bytes as a string for storage in a DockingLayout;
     * switchLayout decodes it again.
     */
    private String saveLayout() {
        return ByteCodec.encode(this.dockingManager.getLayoutRawData());
    }

    /**
     * Sets the cursor on the workspace panel and on the panel of each key; a key absent from
     * panelsByKey yields null, and the call then throws.
     */
    private void applyCursor(final Cursor cursor, final String[] frameKeys) {
        this.workspacePanel.setCursor(cursor);
        for (final String frameKey : frameKeys) {
            final DockableFrameContent panel = (DockableFrameContent)this.panelsByKey.get(frameKey);
            panel.getPanel().setCursor(cursor);
        }
    }

    /**
     * Takes the 10 by 10 slice at vertical offset baseIndex from the button strip and paints it at
     * (3, 3) in a transparent 16 by 16 image, which centres it with 3 pixels on each side, since 3
     * + 10 + 3 = 16.
     */
    private static ImageIcon createIcon(final ImageIcon icons, final int baseIndex) {
        final BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
        final Graphics2D graphics = image.createGraphics();
        try {
            IconsFactory.getIcon(null, icons, 0, baseIndex, 10, 10).paintIcon(null, graphics, 3, 3);
        } finally {
            // The graphics context is released even if painting fails.
            graphics.dispose();
        }
        return new ImageIcon(image);
    }

    /**
     * Focuses the first of the content's focus components; the collection must not be empty, since
     * next() on an empty iterator throws, and its first element must be a JComponent.
     */
    static void focusPanel(@NotNull final DockableFrameContent panel) {
        DialogLayout.focus((JComponent)panel.getFocusComponents().iterator().next());
    }
}
