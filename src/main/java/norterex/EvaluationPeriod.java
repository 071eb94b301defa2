package norterex;

import java.util.Date;

import org.jetbrains.annotations.Nullable;

/**
 * The evaluation the user chose instead of a licence.
 */
public interface EvaluationPeriod {

	/** The last day of the evaluation, or null when the program is used for non-commercial purposes. */
	@Nullable
	Date getUntil();
}
