/*
 * Holds an immutable snapshot of the five count-objects values. toString writes them back with the
 * command's own keys and order.
 */
package norterex;

/**
 * The object counts of a repository as git count-objects -v reports them; sizes in KiB.
 */
public final class CountStats {

	private final long looseObjects;
	private final long looseSize;
	private final long packedObjects;
	private final long packs;
	private final long packSize;

	public CountStats(long looseObjects, long looseSize, long packedObjects, long packs, long packSize) {
		this.looseObjects = looseObjects;
		this.looseSize = looseSize;
		this.packedObjects = packedObjects;
		this.packs = packs;
		this.packSize = packSize;
	}

	public long getLooseObjects() {
		return looseObjects;
	}

	public long getLooseSize() {
		return looseSize;
	}

	public long getPackedObjects() {
		return packedObjects;
	}

	public long getPacks() {
		return packs;
	}

	public long getPackSize() {
		return packSize;
	}

	/**
	 * For example "count=3;size=12;in-pack=40;packs=1;size-pack=96".
	 */
	public String toString() {
		return "count=" + looseObjects + ";size=" + looseSize + ";in-pack=" + packedObjects + ";packs=" + packs + ";size-pack=" + packSize;
	}
}
