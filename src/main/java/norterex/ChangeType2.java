/*
 * Change kinds recorded per file; FileStatusEntry starts every entry at unchanged.
 */
package norterex;

public enum ChangeType2  {
	unchanged,
	added,
	intentToAdd,
	removed,
	modified;

}
