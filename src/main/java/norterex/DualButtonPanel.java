/*
 * Builds a question dialog with two choices labelled by the caller and a third CANCEL-type button.
 * The caller decides which choice createButton returns and whether the second choice uses the
 * dangerous affirmation style. The close override adjusts the result before the base class sees
 * it.
 */
package norterex;

import javax.swing.JButton;

public final class DualButtonPanel extends MessageDialogPage {

    private final String primaryLabel;
    private final String secondaryLabel;
    /**
     * Label of the third, CANCEL-type button; createPair always fills it with the localized Cancel
     * text.
     */
    private final String hintLabel;
    /**
     * Chooses which button createButton returns: the primary button when true, the secondary when
     * false.
     */
    private final boolean preferFirst;
    private final boolean useAltStyle;

    public static BaseDialog createPair(String title,String message,String details,
                                        String primaryButtonText,String secondaryButtonText,
                                        boolean preferFirstButton,boolean useAltStyle,
                                        DialogOwner owner) {
        if (owner == null) {
            throw new IllegalArgumentException("Argument 7 for @NotNull parameter must not be null");
        }
        // The hint label is fixed to the Cancel string, so callers supply only the two choice
        // labels.
        DualButtonPanel panel = new DualButtonPanel(title,message,details,primaryButtonText,secondaryButtonText,DialogStrings.getCancel(),preferFirstButton,useAltStyle,owner);
        if (panel == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return panel;
    }

    private DualButtonPanel(String title,String message,String details,
                           String primaryButtonText,String secondaryButtonText,
                           String hintButtonText,boolean preferFirstButton,
                           boolean useAltStyle,DialogOwner owner) {
        super(QUESTION,title,message,details,owner);
        if (owner == null) {
            throw new IllegalArgumentException("Argument 8 for @NotNull parameter must not be null");
        }
        this.primaryLabel = primaryButtonText;
        this.secondaryLabel = secondaryButtonText;
        this.hintLabel = hintButtonText;
        this.preferFirst = preferFirstButton;
        this.useAltStyle = useAltStyle;
    }

    @Override
    protected JButton createButton(ButtonPane buttons,MnemonicAssigner mnemonicsAssigner) {
        if (buttons == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (mnemonicsAssigner == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        int orientation8 = 8;
        // The three addButton calls pass 8, 4 and 1, in that order, as their second argument. Only
        // the two choices receive the mnemonic assigner; the CANCEL button gets null.
        JButton primaryButton = addButton(primaryLabel,orientation8,ButtonType.AFFIRMATION,buttons,mnemonicsAssigner);
        int orientation4 = 4;
        // useAltStyle changes only the second button's type; the first button is always a plain
        // affirmation.
        ButtonType style = useAltStyle ? ButtonType.AFFIRMATION_DANGEROUS : ButtonType.AFFIRMATION;
        JButton secondaryButton = addButton(secondaryLabel,orientation4,style,buttons,mnemonicsAssigner);
        int orientation1 = 1;
        addButton(hintLabel,orientation1,ButtonType.CANCEL,buttons,null);
        // The returned button is what the base page receives; for example, preferFirst false
        // returns the secondary button.
        return preferFirst ? primaryButton : secondaryButton;
    }

    @Override
    protected void close(int result) {
        // A result of 0 is reported as 1.
        if (result == 0) {
            result = 1;
        }
        super.close(result);
    }
}
