/*
 * Supplies the product-specific values that BaseLicenseType works with: an encoded key and salt,
 * no title or subtitle, the product's start date and a logger. It also has a helper that appends
 * the evaluation state to a license description.
 */
package norterex;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LicenseType extends BaseLicenseType
{
	/**
	 * Appends only for a license with no dates. With an evaluation end date it appends the month
	 * abbreviation and day in the default locale, with no year; without one it marks the use as
	 * non-commercial.
	 */
	public static void appendEvaluation(final LicenseInfo licenseInfo, final EvaluationPeriod evaluationPeriod, final StringBuilder builder)
	{
		if (!licenseInfo.hasNoDates())
			return;

		final Date until = evaluationPeriod.getUntil();
		if (until != null)
		{
			builder.append(" (evaluation until ");
			builder.append(new SimpleDateFormat("MMM d").format(until));
			builder.append(")");
		}
		else
		{
			builder.append(" (for non-commercial use only)");
		}
	}

	public LicenseType()
	{
		super(ProductKind.DEFAULT, LoggerFactory.getLogger("norterex.license"));
	}

	@Override
	@Nullable
	protected String getTitle()
	{
		return null;
	}

	@Override
	@Nullable
	protected String getSubtitle()
	{
		return null;
	}

	@Override
	@NotNull
	protected String getEncodedKey()
	{
		return "AWt-rLm9c-mYlpw-rHOkd->TN0N-becyB-WgCvw-LRhpO->u5>z";
	}

	@Override
	@NotNull
	protected String getEncodedSalt()
	{
		return "3H-0JGdn-4b6Xc-zoz4Z-wz<xj";
	}

	@Override
	@NotNull
	protected Date getStartDate()
	{
		// ProductInfo hands out a fresh copy, so changes made to it don't reach the shared start
		// date.
		return ProductInfo.getInstance().getStartDate();
	}


}
