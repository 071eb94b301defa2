/*
 * Checks and repairs branch and tag names against the ref list that a subclass supplies. The
 * static factories wrap a collection and the current branch in a concrete subclass. Every lookup
 * walks getBranches() afresh, so the answers follow whatever that collection holds at call time.
 * validate applies the syntax rules, checkUnique and findError test for a clashing local branch,
 * checkNotCurrent rejects the checked-out branch, and sanitize turns any text into a legal name
 * that clashes with no local branch or tag.
 */
package norterex;

import java.util.Collection;
import java.util.Iterator;

/**
 * Shared naming rules. Subclasses supply the RefName2 collection and the current branch.
 */
public abstract class AbstractBranchNameValidator implements BranchNameValidator, TagNameValidator {
	
	protected abstract Collection getBranches();
	
	protected abstract RefName2 getCurrentBranch();
	
	
	/**
	 * A null collection is rejected up front, but currentBranch may be null. ofRemote differs only
	 * in the subclass it builds and in returning the tag-facing interface.
	 */
	public static BranchNameValidator of(Collection branches, RefName2 currentBranch) {
		if (branches == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		
		return new CollectionBranchNameValidator(branches, currentBranch);
	}

	public static TagNameValidator ofRemote(Collection branches, RefName2 currentBranch) {
		if (branches == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		
		return new ListBranchNameValidator(branches, currentBranch);
	}
	
	/**
	 * Returns null when no local branch has this name, so callers can either show the message or
	 * treat null as valid.
	 */
	public String findError(String branchName) {
		return exists(branchName) ? "A local branch with this name already exists. Use a different name." : null;
	}
	
	public void checkUnique(String branchName) throws ValidationException {
		if (exists(branchName))
			throw new ValidationException("A local branch with this name already exists. Use a different name.");
	}
	
	public void checkNotCurrent(String branchName) throws ValidationException {
		if (isCurrentBranch(branchName))
			throw new ValidationException("Choose a different branch, the current branch can't be used.");
	}
	
	/**
	 * Works on the last path segment, turns each illegal piece into a space, trims one space at
	 * each end, falls back to "branch" when nothing is left, and turns spaces into dashes. For
	 * example "origin/fix..x.lock" becomes "fix..x ", then "fix x", then "fix-x". If a local
	 * branch or tag is already named "fix-x", the suffixes -2, -3 and so on are tried until one is
	 * free. A null argument throws NullPointerException at lastIndexOf.
	 */
	public String sanitize(String branchName) {
		int slash = branchName.lastIndexOf('/');
		if (slash >= 0) {
			branchName = branchName.substring(slash + 1);
		}
		// Leading and trailing runs of dots each become one space, which the trims below remove,
		// so ".x." ends as "x".
		branchName = branchName.replaceFirst("^\\.+", " ");
		branchName = branchName.replaceFirst("\\.+$", " ");
		if (branchName.endsWith(".lock"))
			branchName = branchName.substring(0, branchName.length() - 5) + ' ';
		StringBuilder sb = new StringBuilder(branchName);
		for (int i = 0; i < sb.length(); i++) {
			if (isForbiddenChar(sb.charAt(i))) {
				sb.setCharAt(i, ' ');
			}
		}
		branchName = Settings
			.replaceAll(sb.toString(), "..", " ");
		branchName = Settings.replaceAll(branchName, "@{", " ");
		branchName = Settings.replaceAll(branchName, "\\\\", " ");
		branchName = Settings.replaceAll(branchName, "  ", " ");
		if (branchName.startsWith(" "))
			branchName = branchName.substring(1);
		if (branchName.endsWith(" "))
			branchName = branchName.substring(0, branchName.length() - 1);
		if (branchName.length() == 0)
			branchName = "branch";
		
		branchName = branchName.replace(' ', '-');
		
		if (!exists(branchName) && !existsTag(branchName))
			return branchName;
		int index = 2;
		String suffixed;
		do {
			suffixed = branchName + "-" + index;
			index++;
		} while (exists(suffixed) || existsTag(suffixed));
		return suffixed;
	}
	
	public void validate(String name) throws ValidationException {
		String error = findValidationError(name);
		if (error != null)
			throw new ValidationException(error);
	}
	
	/**
	 * Only local branches count here; a remote branch of the same name is ignored, and tags are
	 * covered by existsTag.
	 */
	public final boolean exists(String branchName) {
		for (Iterator i = getBranches().iterator(); i.hasNext();) {
			RefName2 refName = (RefName2) i.next();
			if (!refName.isLocalBranch())
				continue;
			if (!CompareUtils2.equalsNullSafe(branchName, refName.getName()))
				continue;
			return true;
		}
		return false;
	}
	
	public boolean existsTag(String branchName) {
		for (Iterator i = getBranches().iterator(); i.hasNext();) {
			RefName2 refName = (RefName2) i.next();
			if (!refName.isTag())
				continue;
			if (!CompareUtils2.equalsNullSafe(branchName, refName.getName()))
				continue;
			return true;
		}
		return false;
	}

	private String findValidationError(String name) {
		if (name.startsWith(".") || Settings.contains(name, "/.")) {
			return "No slash-separated component can begin with a dot.";
		}
		if (Settings.contains(name, "..")) {
			return "No consecutive dots are allowed.";
		}
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			if (isForbiddenChar(c))
				return "The name must not contain control characters, space, ~, ^, :, ?, * or [.";
		}
		if (name.endsWith("/") || name.endsWith("."))
			return "The name must not end with a slash or dot.";
		if (name.endsWith(".lock"))
			return "The name must not end with '.lock'.";
		if (Settings.contains(name, "@{")
			|| Settings.contains(name, "\\\\"))
			return "The name must not contain the sequences @{ nor \\\\.";
		return null;
	}
	
	/**
	 * Characters below 0x20 and the listed punctuation, space included, are forbidden. That is why
	 * sanitize can use a space as its placeholder before turning spaces into dashes.
	 */
	private boolean isForbiddenChar(char c) {
		return c < 0x20 || Settings.containsChar(" ~^:?*[", c);
	}
	
	/**
	 * Finds the first local branch with this name and reports whether it equals the current
	 * branch. A name that matches no local branch is never treated as current.
	 */
	private boolean isCurrentBranch(String branchName) {
		for (Iterator i = getBranches().iterator(); i.hasNext();) {
			RefName2 refName = (RefName2) i.next();
			if (!refName.isLocalBranch())
				continue;
			if (!CompareUtils2.equalsNullSafe(branchName, refName.getName()))
				continue;
			return refName.equals(getCurrentBranch());
		}
		return false;
	}
}
