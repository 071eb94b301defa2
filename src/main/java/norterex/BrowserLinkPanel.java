/*
 * Informational message dialog with one button that opens a URL in the browser and a second button
 * that closes it. create schedules the work through schedule and BrowserLinkCreator onto the Swing
 * event thread. There the constructor checks its arguments and builds the BrowserLink,
 * createButton adds the open and close buttons, and showDialog displays the page.
 */
package norterex;

import javax.swing.JButton;

public final class BrowserLinkPanel extends MessageDialogPage {
    private final String label;
    private final BrowserLink browserLink;

    public static void create(String caption, String message, String linkText, String linkTitle, String linkUrl, String linkAccessibleDescription, boolean modal, DialogOwner owner) {
        schedule(INFO, caption, message, linkText, linkTitle, linkUrl, linkAccessibleDescription, modal, owner);
    }

    /**
     * Traced from create through schedule and BrowserLinkCreator: create's linkTitle becomes the
     * browser button's label, create's linkUrl becomes its URL, and caption becomes the title of
     * its fallback warning. create's linkText reaches the superclass as href.
     */
    BrowserLinkPanel(MessageType severity, String caption, String message, String href, String linkText, String linkTitle, String linkAccessibleDescription, boolean modal, DialogOwner owner) {
        super(severity, caption, message, href, owner);
        if (severity == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (caption == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (message == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        if (linkText == null) {
            throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
        }
        if (linkTitle == null) {
            throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
        }
        if (linkAccessibleDescription == null) {
            throw new IllegalArgumentException("Argument 6 for @NotNull parameter must not be null");
        }
        if (owner == null) {
            throw new IllegalArgumentException("Argument 8 for @NotNull parameter must not be null");
        }
        // The accessible-description argument is kept as the text of the close button that
        // createButton adds.
        this.label = linkAccessibleDescription;
        if (modal) {
            setModalFlag();
        }
        // BrowserLink asserts the Swing event thread, so this constructor must run there, as
        // create arranges through EdtRunner.
        this.browserLink = new BrowserLink(linkTitle, linkText, caption, owner);
    }

    @Override
    protected JButton createButton(ButtonPane buttonPane, MnemonicAssigner mnemonicAssigner) {
        if (buttonPane == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (mnemonicAssigner == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        // Only the open button is returned to the caller. The close button is added with the
        // cancel role and no mnemonic assigner.
        JButton openButton = this.addButton(this.browserLink, ButtonType.OTHER, buttonPane, mnemonicAssigner);
        this.addButton(this.label, 0, ButtonType.CANCEL, buttonPane, (MnemonicAssigner) null);
        return openButton;
    }

    private static void schedule(MessageType messageType, String caption, String message, String linkText, String linkTitle, String linkUrl, String linkAccessibleDescription, boolean modal, DialogOwner owner) {
        EdtRunner.runOnEdt(new BrowserLinkCreator(messageType, caption, message, linkText, linkUrl, linkTitle, linkAccessibleDescription, modal, owner));
    }

    /**
     * Shows the dialog and returns when it is closed.
     */
    public void showDialog() {
        show();
    }
}
