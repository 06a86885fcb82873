/*
 * Provides each rule's cases: the constructor writes fields and arrays of this and of others, a
 * static and calls read; read only reads, fact calls itself, update writes a field, a parameter's
 * array and a static.
 */
package inspection.fastpath;

/**
 * Compiled with the tests and read back with ASM: its instructions are the cases of the rules.
 */
class Sample {

	static int counter;

	int count;

	Object other;

	int[] values;

	Object[] things;

	Sample(int count, Sample next, int[] values) {
		this.count = count;
		next.count = count;
		this.other = next;
		this.values[0] = count;
		values[0] = count;
		things[0] = next;
		counter = count;
		next.read();
	}

	int read() {
		return count + 1;
	}

	int fact(int n) {
		return n <= 1 ? 1 : n * fact(n - 1);
	}

	void update(int[] values) {
		count = read();
		values[0] = fact(count);
		counter++;
	}
}
