/*
 * Creates Swing components, attaches each one to a given container through attachComponent, and
 * returns it as its concrete type, so a form is built with one call per widget. attachComponent
 * decides how a child joins its container: it becomes the content pane of a dialog, frame or
 * window, the view of a scroll pane, or the left and then the right side of a split pane; any
 * other container gets it through Container.add. Every method rejects a null container with
 * IllegalArgumentException. Text, listeners and layout constraints beyond what each method sets
 * are left to the caller.
 */
package norterex;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;

import javax.swing.ComboBoxModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JWindow;

public final class ComponentFactory3 {


    /**
     * The button has no text, icon or action. The cast is sound because attachComponent returns
     * the very component it was given.
     */
    public static JButton addButton(Container parent) {
        if (parent == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        JButton jButton = (JButton) attachComponent(new JButton(), parent);
        if (jButton == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return jButton;
    }

    /**
     * The title is required; the check box starts unselected.
     */
    public static JCheckBox addCheckBox(String title, Container parent) {
        if (title == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (parent == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        JCheckBox jCheckBox = (JCheckBox) attachComponent(new JCheckBox(title), parent);
        if (jCheckBox == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return jCheckBox;
    }

    /**
     * The combo box uses the given model directly, so changes to the model show in it, and its
     * selection is the model's selected item.
     */
    public static JComboBox addComboBox(ComboBoxModel model, Container parent) {
        if (model == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (parent == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        JComboBox jComboBox = (JComboBox) attachComponent(new JComboBox(model), parent);
        if (jComboBox == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return jComboBox;
    }

    /**
     * The combo box is built by UndoSupport.createComboBox instead of the JComboBox constructor.
     * Only the container is checked here; the model is passed on as given.
     */
    public static JComboBox addComboBoxOf(ComboBoxModel model, Container parent) {
        if (parent == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        JComboBox jComboBox = (JComboBox) attachComponent(UndoSupport.createComboBox(model), parent);
        if (jComboBox == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return jComboBox;
    }

    public static JLabel addLabel(Container parent) {
        if (parent == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        JLabel jLabel = (JLabel) attachComponent(new JLabel(), parent);
        if (jLabel == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return jLabel;
    }

    /**
     * The label shows only the icon; addTextLabel gives a text label and addLabel an empty one.
     */
    public static JLabel addIconLabel(Icon icon, Container parent) {
        if (icon == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (parent == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        JLabel jLabel = (JLabel) attachComponent(new JLabel(icon), parent);
        if (jLabel == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return jLabel;
    }

    public static JLabel addTextLabel(String text, Container parent) {
        if (text == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (parent == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        JLabel jLabel = (JLabel) attachComponent(new JLabel(text), parent);
        if (jLabel == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return jLabel;
    }

    /**
     * Declared as JComponent, so callers that need JPanel methods must cast.
     */
    public static JComponent addPanel(Container parent) {
        if (parent == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        JPanel jPanel = new JPanel();
        // Not focusable, so focus traversal passes over the panel to its children.
        jPanel.setFocusable(false);
        JComponent result = attachComponent(jPanel, parent);
        if (result == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return result;
    }

    public static JPasswordField addPasswordField(Container parent) {
        if (parent == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        JPasswordField jPasswordField = (JPasswordField) attachComponent(new JPasswordField(), parent);
        if (jPasswordField == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return jPasswordField;
    }

    /**
     * min and max go unchanged to JProgressBar, which starts at min.
     */
    public static JProgressBar addProgressBar(int min, int max, Container parent) {
        if (parent == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        JProgressBar jProgressBar = (JProgressBar) attachComponent(new JProgressBar(min, max), parent);
        if (jProgressBar == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return jProgressBar;
    }

    /**
     * No ButtonGroup is set here, so grouping radio buttons for an exclusive choice is up to the
     * caller.
     */
    public static JRadioButton addRadioButton(String title, Container parent) {
        if (title == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (parent == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        JRadioButton radioButton = (JRadioButton) attachComponent(new JRadioButton(title), parent);
        if (radioButton == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return radioButton;
    }

    /**
     * The split pane starts empty; the next two attachComponent calls on it fill the left side and
     * then the right. HORIZONTAL_SPLIT places the two sides next to each other.
     */
    public static JSplitPane addHorizontalSplitPane(Container container) {
        if (container == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        JSplitPane jSplitPane = (JSplitPane) attachComponent(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT), container);
        if (jSplitPane == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return jSplitPane;
    }

    /**
     * VERTICAL_SPLIT stacks the two sides, so attachComponent's left slot becomes the top and its
     * right slot the bottom.
     */
    public static JSplitPane addVerticalSplitPane(Container container) {
        if (container == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        JSplitPane jSplitPane = (JSplitPane) attachComponent(new JSplitPane(JSplitPane.VERTICAL_SPLIT), container);
        if (jSplitPane == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return jSplitPane;
    }

    /**
     * Children attached through attachComponent reach the Container.add branch, which on a
     * JTabbedPane adds a new tab titled by the child's name.
     */
    public static JTabbedPane addTabbedPane(Container container) {
        if (container == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        JTabbedPane jTabbedPane = (JTabbedPane) attachComponent(new JTabbedPane(), container);
        if (jTabbedPane == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return jTabbedPane;
    }

    public static JTextField addTextField(Container parent) {
        if (parent == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        JTextField jTextField = (JTextField) attachComponent(new JTextField(), parent);
        if (jTextField == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return jTextField;
    }

    /**
     * name is not checked and is passed straight to the JToolBar constructor.
     */
    public static JToolBar addToolBar(String name, Container parent) {
        if (parent == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        JToolBar jToolBar = (JToolBar) attachComponent(new JToolBar(name) {
            public Dimension getMinimumSize() {
                // Past the usable screen's width the tool bar is cut off rather than widen its window.
                return DialogLayout.min(super.getMinimumSize(), GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds().getSize());
            }
        }, parent);
        // The tool bar is fixed in place and skipped by focus traversal. It is also transparent,
        // so the parent's background shows through.
        jToolBar.setFloatable(false);
        jToolBar.setFocusable(false);
        jToolBar.setOpaque(false);
        if (Platform.isMacLookAndFeel()) {
            // Boolean.getBoolean reads the system property toolBar.rollOver, so rollover buttons
            // need -DtoolBar.rollOver=true and apply only under the Mac look and feel.
            if (Boolean.getBoolean("toolBar.rollOver")) {
                jToolBar.setRollover(true);
            }
            // Client property read by the Quaqua look and feel, telling it not to draw its tool
            // bar divider.
            jToolBar.putClientProperty("Quaqua.ToolBar.isDividerDrawn", Boolean.FALSE);
        }
        if (jToolBar == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return jToolBar;
    }

    /**
     * Public, so callers can attach components they built themselves under the same rules.
     */
    public static JComponent attachComponent(JComponent component, Container container) {
        if (component == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (container == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        // A component may be attached only once, so it must not already have a parent.
        Assertions.assertTrue(component.getParent() == null);

        if (container instanceof JDialog) {
            JDialog dialog = (JDialog)container;
            // The component replaces the whole content pane, so earlier content is no longer
            // shown. Attaching twice to one window keeps only the last component.
            dialog.setContentPane(component);
        } else if (container instanceof JFrame) {
            JFrame frame = (JFrame)container;
            frame.setContentPane(component);
        } else if (container instanceof JWindow) {
            JWindow window = (JWindow)container;
            window.setContentPane(component);
        } else if (container instanceof JScrollPane) {
            JScrollPane scrollPane = (JScrollPane)container;
            // A scroll pane takes one view, so its viewport must still be empty.
            Assertions.assertTrue(scrollPane.getViewport().getView() == null);
            scrollPane.getViewport().setView(component);
        } else if (container instanceof JSplitPane) {
            JSplitPane splitPane = (JSplitPane)container;
            // Left is filled first, then right; for a vertical split these are the top and the
            // bottom. A third component throws AssertionFailure.
            if (splitPane.getLeftComponent() == null) {
                splitPane.setLeftComponent(component);
            } else if (splitPane.getRightComponent() == null) {
                splitPane.setRightComponent(component);
            } else {
                throw new AssertionFailure("too much components added to splitpane");
            }
        } else {
            // Added with no constraint, so the container's layout decides where it goes; a
            // BorderLayout, for example, puts it in the center.
            container.add(component);
        }
        if (component == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return component;
    }
}
