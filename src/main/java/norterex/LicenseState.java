package norterex;

import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The licence choice of the setup wizard as it stands today: an evaluation runs for 30 days from
 * the day it was chosen, then it is expired.
 */
public final class LicenseState implements EvaluationPeriod {

	public static final String EVALUATION = "evaluation";
	public static final String NON_COMMERCIAL = "non-commercial";
	public static final int EVALUATION_DAYS = 30;

	private final ListSettings settings;
	private boolean reminded;

	public LicenseState(@NotNull ListSettings settings) {
		this.settings = settings;
	}

	public boolean isEvaluation() {
		return EVALUATION.equals(settings.getKind()) && settings.getDate() != null;
	}

	/** The last moment of the evaluation, or null without one. */
	@Nullable
	public Date getExpiry() {
		if (!isEvaluation()) {
			return null;
		}
		return new Date(settings.getDate().getTime() + EVALUATION_DAYS * 24L * 60L * 60L * 1000L);
	}

	@Nullable
	public Date getUntil() {
		return getExpiry();
	}

	public boolean isExpired() {
		final Date expiry = getExpiry();
		return expiry != null && new Date().after(expiry);
	}

	/** The evaluation reminder was shown in this run. */
	public void markReminded() {
		reminded = true;
	}

	public boolean isReminded() {
		return reminded;
	}
}
