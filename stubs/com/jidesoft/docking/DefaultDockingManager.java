// Replaces com.jidesoft.docking.DefaultDockingManager of the commercial docking library (not
// served).
package com.jidesoft.docking;

import com.jidesoft.docking.event.DockableFrameEvent;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Lays out the frames of a DockableHolderPanel around its Workspace: docked frames in split panes
 * on their side (frames of a side with the same index share a tabbed pane), auto-hidden frames as
 * buttons on the holder's edges that show the frame over the rest, hidden frames not at all.
 * <p>
 * Layout data is XML of this replacement's own:
 * {@code <layout><frame key="output" state="docked" side="south" index="0"/>...</layout>} with
 * state docked, autohide or hidden and side north, south, east or west. Frames it does not name
 * keep their state.
 */
public class DefaultDockingManager {
    private static final int DOUBLE_CLICK_TO_MAXIMIZE = 1;
    private static final int DOUBLE_CLICK_TO_AUTOHIDE = 2;
    private static final String[] STATE_NAMES = {"hidden", "autohide", "docked"};
    private static final int[] STATES = {DockContext.STATE_HIDDEN, DockContext.STATE_AUTOHIDE, DockContext.STATE_FRAMEDOCKED};
    private static final String[] SIDE_NAMES = {"north", "south", "east", "west"};
    private static final int[] SIDES = {DockContext.DOCK_SIDE_NORTH, DockContext.DOCK_SIDE_SOUTH, DockContext.DOCK_SIDE_EAST, DockContext.DOCK_SIDE_WEST};

    private final DockableHolderPanel holder;
    private final RootPaneContainer window;
    private final Workspace workspace = new Workspace();
    private final Map<String, DockableFrame> frames = new LinkedHashMap<>();
    private final PropertyChangeListener focusListener = this::focusChanged;
    private final AWTEventListener mouseListener = this::mouseEvent;
    private Map<String, int[]> initialLayout = Collections.emptyMap();
    private int doubleClickAction = DOUBLE_CLICK_TO_MAXIMIZE;
    private boolean loadingLayoutData;
    private DockableFrame activeFrame;
    private DockableFrame maximizedFrame;
    DockableFrame autohideShowingFrame;
    private boolean focusHandedOn;

    DefaultDockingManager(final DockableHolderPanel holder, final RootPaneContainer window) {
        this.holder = holder;
        this.window = window;
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener("permanentFocusOwner", this.focusListener);
        Toolkit.getDefaultToolkit().addAWTEventListener(this.mouseListener, AWTEvent.MOUSE_EVENT_MASK);
        relayout();
    }

    public Workspace getWorkspace() {
        return this.workspace;
    }

    /**
     * Frames never float here, so there is nothing to switch.
     */
    public void setFloatable(final boolean floatable) {
    }

    /**
     * Frames are not dragged here, so no drag outline is drawn.
     */
    public void setOutlineMode(final int outlineMode) {
    }

    /**
     * What a double click on a title pane does: 1 maximize/restore, 2 auto-hide/dock, else
     * nothing.
     */
    public void setDoubleClickAction(final int doubleClickAction) {
        // Only 1 and 2 have an effect here, so a double click never floats a frame in this stub,
        // whereas the docking library's manager can float frames.
        this.doubleClickAction = doubleClickAction;
    }

    /**
     * Adds a frame in the state of its context's init values.
     */
    public void addFrame(final DockableFrame frame) {
        if (frame.getKey() == null || this.frames.containsKey(frame.getKey())) {
            throw new IllegalArgumentException("frame key missing or used twice: " + frame.getKey());
        }
        final DockContext context = frame.getContext();
        context.mode = context.initMode;
        context.side = context.initSide;
        context.index = context.initIndex;
        frame.manager = this;
        this.frames.put(frame.getKey(), frame);
        relayout();
        frame.fireDockableFrameEvent(DockableFrameEvent.DOCKABLE_FRAME_ADDED);
    }

    public DockableFrame getFrame(final String key) {
        return this.frames.get(key);
    }

    /**
     * Shows the frame (docked if hidden, over the rest if auto-hidden), selects its tab and makes
     * it the active frame.
     */
    public void activateFrame(final String key) {
        final DockableFrame frame = this.frames.get(key);
        if (frame == null) {
            return;
        }
        if (this.maximizedFrame != frame) {
            restoreFrame();
        }
        if (frame.getContext().mode == DockContext.STATE_HIDDEN) {
            setMode(frame, DockContext.STATE_FRAMEDOCKED);
        }
        if (frame.isAutohide() && this.autohideShowingFrame != frame && this.maximizedFrame != frame) {
            showAutohideFrame(frame);
        }
        if (frame.getParent() instanceof JTabbedPane) {
            ((JTabbedPane)frame.getParent()).setSelectedComponent(frame);
        }
        setActiveFrame(frame);
    }

    /**
     * Ends a maximized frame's maximized state, if there is one.
     */
    public void restoreFrame() {
        final DockableFrame frame = this.maximizedFrame;
        if (frame == null) {
            return;
        }
        this.maximizedFrame = null;
        relayout();
        frame.setMaximized(false);
    }

    /**
     * Until loadLayoutData, added frames are not laid out.
     */
    public void beginLoadLayoutData() {
        this.loadingLayoutData = true;
    }

    /**
     * Lays out the frames added since beginLoadLayoutData.
     */
    public void loadLayoutData() {
        this.loadingLayoutData = false;
        relayout();
    }

    /**
     * Reads the layout that resetToDefault applies.
     */
    public void loadInitialLayout(final InputStream in) throws ParserConfigurationException, SAXException, IOException {
        this.initialLayout = parseLayout(in);
    }

    /**
     * Puts every frame where its init values say, then where the initial layout says.
     */
    public void resetToDefault() {
        final Map<String, int[]> layout = new LinkedHashMap<>();
        for (final DockableFrame frame : this.frames.values()) {
            final DockContext context = frame.getContext();
            layout.put(frame.getKey(), new int[] {context.initMode, context.initSide, context.initIndex});
        }
        layout.putAll(this.initialLayout);
        applyLayout(layout);
    }

    /**
     * Invalid data is ignored: the frames keep their places.
     */
    public void setLayoutRawData(final byte[] data) {
        try {
            applyLayout(parseLayout(new ByteArrayInputStream(data)));
        } catch (final ParserConfigurationException | SAXException | IOException e) {
            /* keep the current layout */
        }
    }

    public byte[] getLayoutRawData() {
        try {
            final Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            final Element root = document.createElement("layout");
            document.appendChild(root);
            for (final DockableFrame frame : this.frames.values()) {
                final DockContext context = frame.getContext();
                final Element element = document.createElement("frame");
                element.setAttribute("key", frame.getKey());
                element.setAttribute("state", STATE_NAMES[indexOf(STATES, context.mode)]);
                element.setAttribute("side", SIDE_NAMES[indexOf(SIDES, context.side)]);
                element.setAttribute("index", String.valueOf(context.index));
                root.appendChild(element);
            }
            final Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            transformer.transform(new DOMSource(document), new StreamResult(out));
            return out.toByteArray();
        } catch (final ParserConfigurationException | TransformerException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Stops following focus and mouse; the frames stay where they are.
     */
    public void dispose() {
        hideAutohideFrame();
        KeyboardFocusManager.getCurrentKeyboardFocusManager().removePropertyChangeListener("permanentFocusOwner", this.focusListener);
        Toolkit.getDefaultToolkit().removeAWTEventListener(this.mouseListener);
    }

    /**
     * Moves a frame to docked, auto-hidden or hidden and tells its listeners.
     */
    void setMode(final DockableFrame frame, final int mode) {
        restoreFrame();
        hideAutohideFrame();
        final int oldMode = frame.getContext().mode;
        frame.getContext().mode = mode;
        final boolean wasActive = frame == this.activeFrame;
        if (mode == DockContext.STATE_HIDDEN && wasActive) {
            setActiveFrame(null);
        }
        relayout();
        fireModeChanged(frame, oldMode);
        if (mode == DockContext.STATE_HIDDEN && wasActive) {
            this.workspace.focusDefaultComponent();
        }
    }

    void toggleMaximized(final DockableFrame frame) {
        if (frame == this.maximizedFrame) {
            restoreFrame();
        } else if (frame.getContext().mode != DockContext.STATE_HIDDEN) {
            restoreFrame();
            hideAutohideFrame();
            this.maximizedFrame = frame;
            relayout();
            frame.setMaximized(true);
        }
    }

    void titleDoubleClicked(final DockableFrame frame) {
        if (this.doubleClickAction == DOUBLE_CLICK_TO_MAXIMIZE) {
            toggleMaximized(frame);
        } else if (this.doubleClickAction == DOUBLE_CLICK_TO_AUTOHIDE) {
            setMode(frame, frame.isAutohide() ? DockContext.STATE_FRAMEDOCKED : DockContext.STATE_AUTOHIDE);
        }
    }

    private void applyLayout(final Map<String, int[]> layout) {
        restoreFrame();
        hideAutohideFrame();
        final Map<DockableFrame, Integer> oldModes = new LinkedHashMap<>();
        for (final Map.Entry<String, int[]> entry : layout.entrySet()) {
            final DockableFrame frame = this.frames.get(entry.getKey());
            if (frame != null) {
                final DockContext context = frame.getContext();
                oldModes.put(frame, context.mode);
                context.mode = entry.getValue()[0];
                context.side = entry.getValue()[1];
                context.index = entry.getValue()[2];
            }
        }
        if (this.activeFrame != null && this.activeFrame.getContext().mode == DockContext.STATE_HIDDEN) {
            setActiveFrame(null);
        }
        relayout();
        for (final Map.Entry<DockableFrame, Integer> entry : oldModes.entrySet()) {
            fireModeChanged(entry.getKey(), entry.getValue());
        }
    }

    private static void fireModeChanged(final DockableFrame frame, final int oldMode) {
        final int mode = frame.getContext().mode;
        if (mode == oldMode) {
            return;
        }
        if (mode == DockContext.STATE_HIDDEN) {
            frame.fireDockableFrameEvent(DockableFrameEvent.DOCKABLE_FRAME_HIDDEN);
        } else if (mode == DockContext.STATE_AUTOHIDE) {
            frame.fireDockableFrameEvent(DockableFrameEvent.DOCKABLE_FRAME_AUTOHIDDEN);
        } else {
            frame.fireDockableFrameEvent(oldMode == DockContext.STATE_HIDDEN ? DockableFrameEvent.DOCKABLE_FRAME_SHOWN : DockableFrameEvent.DOCKABLE_FRAME_DOCKED);
        }
    }

    private void setActiveFrame(final DockableFrame frame) {
        final DockableFrame oldFrame = this.activeFrame;
        if (frame == oldFrame) {
            return;
        }
        this.activeFrame = frame;
        if (oldFrame != null) {
            oldFrame.setActive(false);
            oldFrame.fireDockableFrameEvent(DockableFrameEvent.DOCKABLE_FRAME_DEACTIVATED);
        }
        if (frame != null) {
            frame.setActive(true);
            frame.fireDockableFrameEvent(DockableFrameEvent.DOCKABLE_FRAME_ACTIVATED);
        }
    }

    /**
     * Focus in a frame activates it; focus elsewhere in the holder deactivates it, and focus
     * outside a shown auto-hidden frame hides it, unless it is the focus that the auto-hidden
     * frame shown before handed on.
     */
    private void focusChanged(final PropertyChangeEvent event) {
        if (!(event.getNewValue() instanceof Component)) {
            return;
        }
        final Component owner = (Component)event.getNewValue();
        final DockableFrame frame = (DockableFrame)SwingUtilities.getAncestorOfClass(DockableFrame.class, owner);
        if (this.autohideShowingFrame != null && frame != this.autohideShowingFrame && !this.focusHandedOn) {
            hideAutohideFrame();
        }
        this.focusHandedOn = false;
        if (frame != null && frame.manager == this) {
            setActiveFrame(frame);
        } else if (SwingUtilities.isDescendingFrom(owner, this.holder)) {
            setActiveFrame(null);
        }
    }

    /**
     * A press outside the shown auto-hidden frame and its button hides the frame.
     */
    private void mouseEvent(final AWTEvent event) {
        final DockableFrame frame = this.autohideShowingFrame;
        if (frame != null && event.getID() == MouseEvent.MOUSE_PRESSED && event.getSource() instanceof Component) {
            final Component source = (Component)event.getSource();
            if (!SwingUtilities.isDescendingFrom(source, frame) && source != frame.sideButton) {
                hideAutohideFrame();
            }
        }
    }

    /**
     * Shows an auto-hidden frame over the holder's centre, along the frame's side.
     */
    private void showAutohideFrame(final DockableFrame frame) {
        this.focusHandedOn = this.autohideShowingFrame != null && this.autohideShowingFrame.isAncestorOf(KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner());
        hideAutohideFrame();
        final Component center = ((BorderLayout)this.holder.getLayout()).getLayoutComponent(BorderLayout.CENTER);
        final Rectangle area = center != null ? center.getBounds() : new Rectangle(this.holder.getSize());
        final int side = frame.getContext().side;
        if (side == DockContext.DOCK_SIDE_WEST || side == DockContext.DOCK_SIDE_EAST) {
            final int width = Math.min(Math.max(frame.getPreferredSize().width, 150), area.width / 2);
            area.x += side == DockContext.DOCK_SIDE_EAST ? area.width - width : 0;
            area.width = width;
        } else {
            final int height = Math.min(Math.max(frame.getPreferredSize().height, 100), area.height / 2);
            area.y += side == DockContext.DOCK_SIDE_SOUTH ? area.height - height : 0;
            area.height = height;
        }
        final JLayeredPane layeredPane = this.window.getLayeredPane();
        frame.setBounds(SwingUtilities.convertRectangle(this.holder, area, layeredPane));
        layeredPane.add(frame, JLayeredPane.PALETTE_LAYER);
        frame.validate();
        layeredPane.repaint();
        this.autohideShowingFrame = frame;
        frame.fireDockableFrameEvent(DockableFrameEvent.DOCKABLE_FRAME_AUTOHIDE_SHOWING);
    }

    private void hideAutohideFrame() {
        final DockableFrame frame = this.autohideShowingFrame;
        if (frame == null) {
            return;
        }
        this.autohideShowingFrame = null;
        final JLayeredPane layeredPane = this.window.getLayeredPane();
        layeredPane.remove(frame);
        layeredPane.repaint();
        frame.fireDockableFrameEvent(DockableFrameEvent.DOCKABLE_FRAME_AUTOHIDDEN);
    }

    /**
     * Rebuilds the holder's content from the frames' states; the focus owner keeps the focus.
     */
    private void relayout() {
        if (this.loadingLayoutData) {
            return;
        }
        hideAutohideFrame();
        final Component focusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner();
        this.holder.removeAll();
        if (this.maximizedFrame != null) {
            this.holder.add(this.maximizedFrame, BorderLayout.CENTER);
        } else {
            Component center = this.workspace;
            center = addSide(center, DockContext.DOCK_SIDE_NORTH, JSplitPane.VERTICAL_SPLIT, true);
            center = addSide(center, DockContext.DOCK_SIDE_SOUTH, JSplitPane.VERTICAL_SPLIT, false);
            center = addSide(center, DockContext.DOCK_SIDE_WEST, JSplitPane.HORIZONTAL_SPLIT, true);
            center = addSide(center, DockContext.DOCK_SIDE_EAST, JSplitPane.HORIZONTAL_SPLIT, false);
            this.holder.add(center, BorderLayout.CENTER);
            addAutohideBar(DockContext.DOCK_SIDE_NORTH, BorderLayout.NORTH);
            addAutohideBar(DockContext.DOCK_SIDE_SOUTH, BorderLayout.SOUTH);
            addAutohideBar(DockContext.DOCK_SIDE_WEST, BorderLayout.WEST);
            addAutohideBar(DockContext.DOCK_SIDE_EAST, BorderLayout.EAST);
        }
        this.holder.revalidate();
        this.holder.repaint();
        if (focusOwner != null && SwingUtilities.isDescendingFrom(focusOwner, this.holder)) {
            focusOwner.requestFocusInWindow();
        }
    }

    /**
     * Splits the docked frames of a side off the centre; each index gets a part, shared by tabs.
     */
    private Component addSide(final Component center, final int side, final int orientation, final boolean sideFirst) {
        final TreeMap<Integer, List<DockableFrame>> groups = new TreeMap<>();
        for (final DockableFrame frame : getFrames(DockContext.STATE_FRAMEDOCKED, side)) {
            groups.computeIfAbsent(frame.getContext().index, index -> new ArrayList<>()).add(frame);
        }
        Component sidePanel = null;
        for (final List<DockableFrame> group : groups.descendingMap().values()) {
            final Component part = group.size() == 1 ? group.get(0) : createTabbedPane(group);
            sidePanel = sidePanel == null ? part : createSplitPane(orientation == JSplitPane.VERTICAL_SPLIT ? JSplitPane.HORIZONTAL_SPLIT : JSplitPane.VERTICAL_SPLIT, part, sidePanel, 0.5);
        }
        if (sidePanel == null) {
            return center;
        }
        return sideFirst ? createSplitPane(orientation, sidePanel, center, 0) : createSplitPane(orientation, center, sidePanel, 1);
    }

    private static JSplitPane createSplitPane(final int orientation, final Component first, final Component second, final double resizeWeight) {
        final JSplitPane splitPane = new JSplitPane(orientation, true, first, second);
        splitPane.setResizeWeight(resizeWeight);
        splitPane.setBorder(null);
        return splitPane;
    }

    /**
     * The tab selected before stays selected; tab changes in the layout are told to both frames.
     */
    private JTabbedPane createTabbedPane(final List<DockableFrame> group) {
        DockableFrame selected = null;
        for (final DockableFrame frame : group) {
            if (frame.getParent() instanceof JTabbedPane && ((JTabbedPane)frame.getParent()).getSelectedComponent() == frame) {
                selected = frame;
            }
        }
        final JTabbedPane tabs = new JTabbedPane(JTabbedPane.BOTTOM);
        for (final DockableFrame frame : group) {
            tabs.addTab(frame.getTabTitle(), frame.getFrameIcon(), frame, frame.getToolTipText());
        }
        if (selected != null) {
            tabs.setSelectedComponent(selected);
        }
        final Component[] shown = {tabs.getSelectedComponent()};
        tabs.addChangeListener(event -> {
            final Component now = tabs.getSelectedComponent();
            if (now != shown[0] && SwingUtilities.isDescendingFrom(tabs, this.holder)) {
                final Component old = shown[0];
                shown[0] = now;
                if (old instanceof DockableFrame) {
                    ((DockableFrame)old).fireDockableFrameEvent(DockableFrameEvent.DOCKABLE_FRAME_TAB_HIDDEN);
                }
                if (now instanceof DockableFrame) {
                    ((DockableFrame)now).fireDockableFrameEvent(DockableFrameEvent.DOCKABLE_FRAME_TAB_SHOWN);
                }
            }
        });
        return tabs;
    }

    /**
     * A button per auto-hidden frame of the side; it shows or hides the frame.
     */
    private void addAutohideBar(final int side, final String position) {
        final List<DockableFrame> sideFrames = getFrames(DockContext.STATE_AUTOHIDE, side);
        if (sideFrames.isEmpty()) {
            return;
        }
        final JPanel bar = new JPanel();
        bar.setLayout(new BoxLayout(bar, side == DockContext.DOCK_SIDE_WEST || side == DockContext.DOCK_SIDE_EAST ? BoxLayout.Y_AXIS : BoxLayout.X_AXIS));
        for (final DockableFrame frame : sideFrames) {
            final JButton button = new JButton(frame.getSideTitle(), frame.getFrameIcon());
            button.setFocusable(false);
            button.setMargin(new Insets(2, 4, 2, 4));
            button.addActionListener(event -> {
                if (this.autohideShowingFrame == frame) {
                    hideAutohideFrame();
                } else {
                    activateFrame(frame.getKey());
                }
            });
            frame.sideButton = button;
            bar.add(button);
        }
        this.holder.add(bar, position);
    }

    /**
     * The frames in the state on the side, ordered by index, then by adding.
     */
    private List<DockableFrame> getFrames(final int mode, final int side) {
        final List<DockableFrame> result = new ArrayList<>();
        for (final DockableFrame frame : this.frames.values()) {
            if (frame.getContext().mode == mode && frame.getContext().side == side) {
                result.add(frame);
            }
        }
        result.sort(Comparator.comparingInt(frame -> frame.getContext().index));
        return result;
    }

    private static Map<String, int[]> parseLayout(final InputStream in) throws ParserConfigurationException, SAXException, IOException {
        final DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
        builder.setErrorHandler(new DefaultHandler());
        final Element root = builder.parse(in).getDocumentElement();
        if (!"layout".equals(root.getTagName())) {
            throw new SAXException("not a docking layout: " + root.getTagName());
        }
        final Map<String, int[]> layout = new LinkedHashMap<>();
        final NodeList elements = root.getElementsByTagName("frame");
        for (int i = 0; i < elements.getLength(); i++) {
            final Element element = (Element)elements.item(i);
            try {
                layout.put(element.getAttribute("key"), new int[] {STATES[indexOf(STATE_NAMES, element.getAttribute("state"))],
                                                                   SIDES[indexOf(SIDE_NAMES, element.getAttribute("side"))],
                                                                   Integer.parseInt(element.getAttribute("index"))});
            } catch (final IllegalArgumentException e) {
                throw new SAXException("invalid frame " + element.getAttribute("key") + ": " + e.getMessage());
            }
        }
        return layout;
    }

    private static int indexOf(final String[] names, final String name) {
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(name)) {
                return i;
            }
        }
        throw new IllegalArgumentException("unknown value '" + name + "'");
    }

    private static int indexOf(final int[] values, final int value) {
        for (int i = 0; i < values.length; i++) {
            if (values[i] == value) {
                return i;
            }
        }
        throw new IllegalArgumentException("unknown value " + value);
    }
}
