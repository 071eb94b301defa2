/*
 * Picks the purchase page URL for a license. If the license has a licensee, it is the update page
 * carrying the licensee URL-encoded in UTF-8; otherwise it is the enterprise or standard purchase
 * page, depending on the flag set by setEnterprise.
 */
package norterex;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.jetbrains.annotations.Nullable;

public final class PurchaseLink implements PurchaseLinkSource
{
	@Nullable private final String encodedLicensee;
	private boolean enterprise;

	public PurchaseLink(final BaseLicenseType licenseType) 
	{
		final String licensee = licenseType.getLicensee();
		String encodedLicensee = null;
		if (licensee != null)
		{
			try
			{
				// Every Java platform must support UTF-8, so the empty catch is not expected to
				// run. If it did, the licensee would be treated as absent.
				encodedLicensee = URLEncoder.encode(licensee, "UTF-8");
			}
			catch (final UnsupportedEncodingException e) {}
		}
		this.encodedLicensee = encodedLicensee;
	}

	public String getPurchaseUrl(final String trackingPart)
	{
		// A licensee takes precedence over the enterprise flag.
		if (encodedLicensee != null)
			return PurchaseStrings.getUpdateUrl(encodedLicensee, trackingPart);
		else if (enterprise)
			return PurchaseStrings.getEnterprisePurchaseUrl(trackingPart);
		else
			return PurchaseStrings.getPurchaseUrl(trackingPart);
	}

	public boolean hasLicensee()
	{
		return encodedLicensee != null;
	}

	public void setEnterprise(final boolean enterprise)
	{
		this.enterprise = enterprise;
	}
}
