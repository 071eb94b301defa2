/*
 * Message dialog built from a type icon, wrapped message text, an optional scrolling details area
 * and a button row. A subclass's createButton adds the buttons through addButton and returns the
 * one to make default. buildContent must create the mnemonic buttons before the button panel is
 * built, and onOpened then focuses that default button. The four constants differ in the icons
 * they pass to MessageType, which decides small or large icons when shown.
 */
package norterex;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

public abstract class MessageDialogPage  extends BaseDialog {

    // various constants & interface ~~

    public static final MessageType INFO = new MessageType("info", Icons.getInfo(), null);
    /**
     * Info and question types pass no large icon, so MessageType falls back to a shared large icon
     * or to the small one.
     */
    public static final MessageType WARNING = new MessageType( "warning", Icons.getWarning(), Icons.getWarning() );
    public static final MessageType ERROR = new MessageType( "error", Icons.getError(), Icons.getError() );
    public static final MessageType QUESTION = new MessageType( "question", Icons.getQuestion(), null );

    protected abstract JButton createButton(ButtonPane buttonPane, MnemonicAssigner mnemonics);

    // fields ~~

    private final MessageType type;
    private final String message;
    private final String details;
    private MnemonicButtons buttons;

    // static interface ~~

    public static JLabel createIconLabel(MessageType type, Container container) {
        JLabel label = ComponentFactory3.addIconLabel(type.getIcon(), container);
        label.setVerticalAlignment(1);
        return label;
    }

    // construction ~~

    protected MessageDialogPage(MessageType type, String title, String message, String details, DialogOwner owner) {
        super(owner);
        if (type == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (title == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (message == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        if (owner == null) {
            throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
        }
        this.type = type;
        this.message = message;
        this.details = details;
        
        // The title is set only when dialogs are not native.
        if (!Platform.isNativeDialogs())
            setTitle(title);
        
        if (ComponentDebug.isEnabled()) {
            lockResize();
        }
    }

    // public interface ~~

    public void buildContent(Container container) {
        if (container == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        JComponent component = ComponentFactory3.addPanel(container);
        // Must exist before createButtonPanel, because subclasses add their buttons through
        // addButton during that call.
        buttons = new MnemonicButtons();
        
        JComponent buttonPanel = createButtonPanel(component);
        buttons.bindMnemonics(component);
        JLabel label = createIconLabel(type, component);

        LayoutDefaults defaults = LayoutDefaults.getInstance();
        Insets insets = defaults.getInsets();
        JComponent detailsPanel = createDetailsPanel(component);
        // Both layouts are identical except for the button panel: on macOS it fills one cell under
        // the details, elsewhere it spans three cells starting at the icon's column.
        if (Platform.isMacOs()) {
            GridBuilder grid = new GridBuilder(component);
            grid.addFixedColumnAt(insets.left);
            grid.addFixedColumn();
            grid.addWideConditionalRow();
            grid.addStretchColumn();
            grid.addFixedColumnAt(insets.right);
            grid.addFixedRowAt(insets.top);
            grid.addStretchRow();
            grid.addFixedRowAt(defaults.getSpacing());
            grid.addRow();
            grid.addFixedRowAt(insets.bottom);
            grid.placeComponentSpanFlags(label, 1, 1, 1, 1, true, true, false, true);
            grid.placeComponent(detailsPanel, 1, 3);
            grid.placeComponent(buttonPanel, 3, 3);
        } else {
            GridBuilder grid = new GridBuilder(component);
            grid.addFixedColumnAt(insets.left);
            grid.addFixedColumn();
            grid.addWideConditionalRow();
            grid.addStretchColumn();
            grid.addFixedColumnAt(insets.right);
            grid.addFixedRowAt(insets.top);
            grid.addStretchRow();
            grid.addFixedRowAt(defaults.getSpacing());
            grid.addRow();
            grid.addFixedRowAt(insets.bottom);
            grid.placeComponentSpanFlags(label, 1, 1, 1, 1, true, true, false, true);
            grid.placeComponent(detailsPanel, 1, 3);
            grid.placeComponentSpan(buttonPanel, 3, 1, 1, 3);
        }
    }

    // overridden operations ~~

    protected final void onOpened() {
        super.onOpened();
        // Moves focus to the default button, if a subclass supplied one, when the dialog opens.
        JButton defaultButton = getDialog().getRootPane().getDefaultButton();
        if (defaultButton != null) {
            defaultButton.requestFocusInWindow();
        }
    }

    // operations ~~

    protected final JButton addButton(String text, int i, ButtonType buttonType, ButtonPane pane, MnemonicAssigner mnemonics) {
        // Only valid while buildContent is running or afterwards, since buttons is created there;
        // createButton is the intended caller.
        return buttons.addAction(text, i, buttonType, this, pane, mnemonics);
    }

    protected final JButton addButton( Action3 action, ButtonType buttonType, ButtonPane pane, MnemonicAssigner mnemonics) {
        return buttons.addAction(action, buttonType, pane, mnemonics);
    }

    // helpers ~~

    protected JComponent createDetailsPanel( Container container) {
        // Without details, the message panel is the whole content; otherwise the message sits
        // above the scrolling details, which take the stretching row.
        if (details == null) {
            return createMessagePanel(container);
        }
        JComponent component = ComponentFactory3.addPanel(container);
        GridBuilder grid = new GridBuilder(component);
        grid.addStretchColumn();
        grid.addRow();
        grid.addDefaultRowSpacing();
        grid.addStretchRow();
        grid.placeComponent(createMessagePanel(component), 0, 0);
        grid.placeComponent(createScrollPane(details, component), 2, 0);
        return component;
    }

    protected JComponent createScrollPane(String text, Container container) {
        JScrollPane pane = new JScrollPane(21, 31);
        ComponentFactory3.attachComponent(pane, container);
        pane.setBorder(new EmptyBorder(0, 0, 0, 0));
        pane.getViewport().setOpaque(false);
        JComponent label = WrappingLabels.createWrappedLabel(text, UiFonts.getSmallFont(), 300, pane);
        Dimension dimension = label.getMinimumSize();
        Rectangle rectangle = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
        // limit the details area to half of the usable screen
        if (dimension.height > rectangle.height / 2) {
            pane.setVerticalScrollBarPolicy(22);
            dimension.height = rectangle.height / 2;
        }
        if (dimension.width > rectangle.width / 2) {
            pane.setHorizontalScrollBarPolicy(32);
            dimension.width = rectangle.width / 2;
        }
        DialogLayout.setPreferredSize(pane, dimension);
        return pane;
    }

    private JComponent createMessagePanel( Container container) {
        // The system font is used only off macOS with no details; otherwise the message is
        // emphasized.
        Font font = !Platform.isMacOs() && details == null ? UiFonts.getSystemFont() : UiFonts.getEmphasizedFont();
        // A 120-character message without details wraps at width 500; with details, or at 80
        // characters or fewer, it wraps at 300.
        int width = details == null && message.length() > 80 ? 500 : 300;
        return WrappingLabels.createWrappedLabel(message, font, width, container);
    }

    private JComponent createButtonPanel( JComponent component) {
        ButtonPane buttonPane = new ButtonPane(component);
        MnemonicAssigner mnemonics = MnemonicAssigner.create();

        JButton button = createButton(buttonPane, mnemonics);
        // Mnemonics are assigned only after createButton has added every button, so they can be
        // chosen across the whole set.
        mnemonics.assignMnemonics();
        // A null return from createButton leaves the dialog without a default button.
        if (button != null) {
            setDefaultButton(button);
        }
        
        return buttonPane.buildStandardLayout();
    }
}
