package norterex;

/**
 * The attributes of a line in a compare document, as a value: lines whose attributes match are
 * shown alike.
 */
public interface DiffOptions2 {

	int getValue();

	boolean matches(DiffOptions2 options);
}
