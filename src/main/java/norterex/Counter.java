/*
 * Holds an int count from its start value; increment wraps past Integer.MAX_VALUE.
 */
package norterex;

/**
 * A mutable count.
 */
public final class Counter {

	private int count;

	public Counter(int count) {
		this.count = count;
	}

	public void increment() {
		count++;
	}

	public int getCount() {
		return count;
	}
}
