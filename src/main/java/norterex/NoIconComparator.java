package norterex;

import javax.swing.Icon;

/**
 * A text column without icons.
 */
public abstract class NoIconComparator extends OrderedComparator {

	protected NoIconComparator(String title) {
		super(title);
	}

	@Override
	protected Icon getValueIcon(Object value) {
		return null;
	}
}
