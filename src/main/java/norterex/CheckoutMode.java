package norterex;

/**
 * How an SVN checkout fills the Git repository. DEFAULT converts every revision of the range.
 */
public enum CheckoutMode {
	DEFAULT
}
