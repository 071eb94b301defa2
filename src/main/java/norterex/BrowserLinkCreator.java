/*
 * Carries every argument for a link dialog so that building and showing it can be deferred as a
 * Runnable. BrowserLinkPanel.schedule hands it to EdtRunner.runOnEdt, and run then builds the
 * panel and shows it.
 */
package norterex;

final class BrowserLinkCreator implements Runnable {
    final MessageType messageType;
    final String caption;
    final String message;
    final String linkText;
    final String linkTitle;
    final String linkUrl;
    final String linkAccessibleDescription;
    final boolean modal;
    final DialogOwner owner;

    BrowserLinkCreator(MessageType messageType, String caption, String message, String linkText, String linkTitle, String linkUrl, String linkAccessibleDescription, boolean modal, DialogOwner owner) {
        this.messageType = messageType;
        this.caption = caption;
        this.message = message;
        this.linkText = linkText;
        this.linkTitle = linkTitle;
        this.linkUrl = linkUrl;
        this.linkAccessibleDescription = linkAccessibleDescription;
        this.modal = modal;
        this.owner = owner;
    }

    /**
     * Arguments go to BrowserLinkPanel in field order, so this object's linkTitle lands in the
     * panel's linkText slot and its linkUrl in the panel's linkTitle slot.
     */
    public void run() {
        (new BrowserLinkPanel(this.messageType, this.caption, this.message, this.linkText, this.linkTitle, this.linkUrl, this.linkAccessibleDescription, this.modal, this.owner)).showDialog();
    }
}
