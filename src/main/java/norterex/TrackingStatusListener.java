package norterex;

/**
 * Told when the tracking status of the repositories (commits ahead and behind their upstream)
 * starts and finishes being computed.
 */
public interface TrackingStatusListener {
	void setBusy();

	void clearBusy();
}
