package com.skplanet.hnlp.dictionary;

/**
 * Takes a snapshot of the heap when created; toString() reports the heap in use now, the change
 * since the snapshot, and the total and maximum heap, in megabytes.
 */
public class MemoryMonitor {

	private static final long MB = 1048576;
	private final long usedAtStart;

	public MemoryMonitor() {
		usedAtStart = used();
	}

	private static long used() {
		Runtime r = Runtime.getRuntime();
		// Allocated minus free, so garbage not yet collected counts as used.
		return r.totalMemory() - r.freeMemory();
	}

	public String toString() {
		Runtime r = Runtime.getRuntime();
		long now = used();
		// Integer division truncates to whole megabytes; the change since start can be negative
		// after a collection.
		return "used " + (now / MB) + "MB (" + ((now - usedAtStart) / MB) + "MB since start), total "
				+ (r.totalMemory() / MB) + "MB, max " + (r.maxMemory() / MB) + "MB";
	}
}
