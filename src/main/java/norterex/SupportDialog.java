package norterex;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Opens a new e-mail in the user's mail program. A subclass gives recipient, subject and text
 * through one of the hooks below; each defaults to the next one, and an empty one is left out.
 */
public abstract class SupportDialog
{
	private static final Logger2 LOG = LoggerFactory.getLogger("norterex.support");

	protected SupportDialog(@NotNull final Attributes settings)
	{
	}

	@Nullable
	protected String getRecipientAddress()
	{
		return getTitle();
	}

	@Nullable
	protected String getTitle()
	{
		return null;
	}

	@Nullable
	protected String getSubject()
	{
		return getDescription();
	}

	@Nullable
	protected String getDescription()
	{
		return null;
	}

	/** The text of the mail. */
	@Nullable
	protected String getDetails()
	{
		return null;
	}

	/** True if the platform can open a new mail. */
	public boolean isEnabled()
	{
		return Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.MAIL);
	}

	/** Opens the mail; a failure is logged. */
	public void open()
	{
		final StringBuilder uri = new StringBuilder("mailto:");
		final String recipient = getRecipientAddress();
		if (recipient != null)
			uri.append(encode(recipient).replace("%40", "@"));
		char separator = '?';
		final String subject = getSubject();
		if (subject != null) {
			uri.append(separator).append("subject=").append(encode(subject));
			separator = '&';
		}
		final String details = getDetails();
		if (details != null)
			uri.append(separator).append("body=").append(encode(details));
		try {
			Desktop.getDesktop().mail(new URI(uri.toString()));
		}
		catch (IOException | URISyntaxException | UnsupportedOperationException e) {
			LOG.error(e.getMessage(), e);
		}
	}

	private static String encode(final String text)
	{
		// mailto wants %20 for spaces, not '+'.
		return URLEncoder.encode(text, StandardCharsets.UTF_8).replace("+", "%20");
	}
}
