package norterex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The branches a view holds, in order, and what each of them points at.
 */
final class BranchState {
	final List branches = new ArrayList();
	final Map targets = new HashMap();
}
