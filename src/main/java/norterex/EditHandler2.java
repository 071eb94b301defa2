package norterex;

/**
 * Sends extra edits through the commit editor of a CommitOperation before its tree walk.
 */
public interface EditHandler2 {

	void apply(SvnEditor editor) throws CommitException;
}
