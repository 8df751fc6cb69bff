/*
 * Growable sequence of bits packed 32 to an int word, appended singly or in groups and read back
 * by index. Bit i lives in word i/32 at position i%32, and size counts the bits appended so far.
 * equals and hashCode look only at the words that cover size bits, so spare capacity does not
 * affect them.
 */
package app.bits;

import java.util.Arrays;

public final class BitArray implements Cloneable {

	public static final int[] EMPTY = new int[0];

	/**
	 * Backing words, often longer than needed because ensureCapacity over-allocates.
	 */
	public int[] bits;
	public int size;

	public BitArray() {
		this.size = 0;
		this.bits = EMPTY;
	}

	// Leaves both fields unset; used by clone().
	public BitArray(int unused) {
	}

	public final void ensureCapacity(int required) {
		// Grows to about a third more than required so that appends do not reallocate each time:
		// required 33 gives ceil(33/0.75)=44 bits, rounded up to (44+31)/32 = 2 words.
		if(required > this.bits.length * 32) {
			int[] newBits = new int[((int)Math.ceil(required / 0.75F) + 31) / 32];
			System.arraycopy(this.bits, 0, newBits, 0, this.bits.length);
			this.bits = newBits;
		}
	}

	public final void appendBit(boolean bit) {
		this.ensureCapacity(this.size + 1);
		if(bit) {
			int[] words = this.bits;
			int index = this.size / 32;
			// Java masks an int shift count to its low five bits, so 1 << size sets bit size%32 of
			// the word; appendBits relies on the same.
			words[index] |= 1 << this.size;
		}

		++this.size;
	}

	public final void appendBits(int value, int numBits) {
		if(numBits >= 0 && numBits <= 32) {
			int position = this.size;
			this.ensureCapacity(this.size + numBits);

			// Copies value's low numBits bits from the most significant down, so appendBits(5, 3)
			// stores 1, 0, 1 at the next three indexes; numBits 0 appends nothing.
			int bitIndex = numBits - 1;
			while (bitIndex >= 0) {
				if((1 << bitIndex & value) != 0) {
					int[] words = this.bits;
					int index = position / 32;
					words[index] |= 1 << position;
				}

				++position;
				--bitIndex;
			}

			this.size = position;
		} else {
			throw new IllegalArgumentException("Num bits must be between 0 and 32");
		}
	}

	public final Object clone() {
		int[] bitsCopy = this.bits.clone();
		int sizeCopy = this.size;
		BitArray copy = new BitArray(0);
		copy.bits = bitsCopy;
		copy.size = sizeCopy;
		return copy;
	}

	public final boolean equals(Object other) {
		if(!(other instanceof BitArray)) {
			return false;
		} else {
			BitArray that = (BitArray)other;
			if(this.size != that.size) {
				return false;
			}

			// (size+31)/32 is the count of words holding valid bits; size 40 compares two words.
			for(int i = 0; i < (this.size + 31) / 32; ++i) {
				if(this.bits[i] != that.bits[i]) {
					return false;
				}
			}

			return true;
		}
	}

	public final boolean getBit(int index) {
		return (this.bits[index / 32] & 1 << index % 32) != 0;
	}

	public final int getSizeInBytes() {
		return (this.size + 7) / 8;
	}

	public final int hashCode() {
		int result = 1;
		for(int i = 0; i < (this.size + 31) / 32; ++i) {
			result = 31 * result + this.bits[i];
		}

		return this.size * 31 + result;
	}

	public final String toString() {
		StringBuilder builder = new StringBuilder(this.size / 8 + this.size + 1);

		for(int i = 0; i < this.size; ++i) {
			// A space precedes each group of eight bits, including the first.
			if((i & 7) == 0) {
				builder.append(' ');
			}

			builder.append(this.getBit(i)?'X':'.');
		}

		return builder.toString();
	}
}
