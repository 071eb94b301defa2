/*
 * Outcomes of comparing a commit with its parents for one path.
 */
package norterex;

enum ChangeKind2 {

	Unchanged,
	UnchangedRenamed,
	Changed;

	ChangeKind2() {
	}
}
