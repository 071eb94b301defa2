/*
 * Support dialog for feedback mail, supplying the recipient, a subject built from product info and
 * a body of system details, plus static title and text for a contact-support entry.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class FeedbackSupport extends SupportDialog {

    public FeedbackSupport(@NotNull Attributes settings) {
        super(settings);
    }

    @Override
    protected String getRecipientAddress() {
        return "support@vendor.example";
    }

    @Override
    protected String getSubject() {
        return "Feedback to NorteRex " + ProductInfo.getInstance().getChangeLogUrl();
    }

    @Override
    protected String getDetails() {
        StringBuilder sb = new StringBuilder();

        sb.append("System Details\n");
        appendProperty("os.name", sb);
        appendProperty("os.version", sb);
        appendProperty("java.runtime.name", sb);
        appendProperty("java.runtime.version", sb);
        appendProperty("norterex.home", sb);

        return sb.toString();
    }

    /**
     * Writes one line as name: value; an unset property yields the text null, since getProperty
     * returns null and StringBuilder appends it that way.
     */
    private void appendProperty(String name, StringBuilder target) {
        target.append(name);
        target.append(": ");
        target.append(System.getProperty(name));
        target.append("\n");
    }

    public static String getContactSupportTitle() {
        return DialogStrings.withEllipsis("Contact Support");
    }

    public static String getContactSupportText() {
        return "Send an e-mail to support@vendor.example.";
    }
}
