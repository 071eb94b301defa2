package norterex;

/**
 * The links to buy or update a licence.
 */
public interface PurchaseLinkSource extends StartupCondition {

	/** The purchase link with the given tracking part appended. */
	String getPurchaseUrl(String trackingPart);

	/** The purchase link for the occasion, for example "evaluationExpired". */
	default String getLink(String trackingPart) {
		return getPurchaseUrl(trackingPart);
	}

	/** Whether a licence names a licensee. */
	boolean hasLicensee();

	/** A licensed user is asked for the licence only, not taken through the full setup. */
	default boolean isBlocked() {
		return hasLicensee();
	}
}
