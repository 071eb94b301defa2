/*
 * Immutable outcome of the background check: whether force is needed, whether forcing would
 * overwrite remote commits, the extra remote branches that must also be pushed, and the SVN
 * conversion status the dialog inspects for lossy merge commits.
 */
package norterex;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

class PushConditionResult {

	private final boolean forceRequired;
	private final boolean overwritesRemote;
	private final Set extraBranches;
	private final SvnPropertyRegistry conversionStatus;

	public PushConditionResult(boolean forceRequired,
							   boolean overwritesRemote,
							   Set extraBranches,
							   @NotNull SvnPropertyRegistry conversionStatus) {
		this.forceRequired = forceRequired;
		this.overwritesRemote = overwritesRemote;
		this.extraBranches = extraBranches;
		this.conversionStatus = conversionStatus;
	}

	public boolean isForceRequired() {
		return forceRequired;
	}

	public boolean isOverwritesRemote() {
		return overwritesRemote;
	}

	public Set getExtraBranches() {
		return extraBranches;
	}

	public @NotNull SvnPropertyRegistry getConversionStatus() {
		return conversionStatus;
	}

}
