package norterex;

/**
 * The product a licence is for.
 */
public enum ProductKind {
	DEFAULT
}
