package norterex;

/**
 * Re-evaluates the rebase dialog whenever the rebase mode (single commit or commit range) changes.
 */
final class ActionRefresher implements FieldListener {

	final RebaseExecution owner;

	ActionRefresher(RebaseExecution owner) {
		this.owner = owner;
	}

	public void fieldChanged(FormField field) {
		owner.owner.reload();
	}
}
