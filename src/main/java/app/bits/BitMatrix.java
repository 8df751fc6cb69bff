/*
 * Two-dimensional grid of bits stored row by row in an int array. Each row takes rowSize words,
 * and cell (x, y) is bit x%32 of word y*rowSize + x/32. Callers assign the fields directly; the
 * class supplies lookup, copying, value equality and a text picture.
 */
package app.bits;

import java.util.Arrays;

public final class BitMatrix implements Cloneable {

	public int[] bits;

	public int height;

	public int rowSize;

	public int width;

	public final boolean getBit(int x, int y) {
		// Example: rowSize 2, x 35, y 1 reads word 1*2+35/32 = 3, bit 35&31 = 3.
		return (this.bits[y * this.rowSize + x / 32] >>> (x & 31) & 1) != 0;
	}

	public final Object clone() {
		// The copy gets its own word array, so later changes to one grid do not show in the other.
		int[] bitsCopy = this.bits.clone();
		BitMatrix copy = new BitMatrix();
		copy.width = this.width;
		copy.height = this.height;
		copy.rowSize = this.rowSize;
		copy.bits = bitsCopy;
		return copy;
	}

	public final boolean equals(Object other) {
		if(!(other instanceof BitMatrix)) {
			return false;
		} else {
			BitMatrix that = (BitMatrix)other;
			// The whole array is compared, so set bits in row padding beyond width also count.
			return this.width == that.width && this.height == that.height && this.rowSize == that.rowSize && Arrays.equals(this.bits, that.bits);
		}
	}

	public final int hashCode() {
		int hash = this.width;
		hash = hash * 31 + this.width;
		hash = hash * 31 + this.height;
		hash = hash * 31 + this.rowSize;
		hash = hash * 31 + Arrays.hashCode(this.bits);
		return hash;
	}

	public final String toString() {
		StringBuilder builder = new StringBuilder(this.height * (this.width + 1));

		for(int y = 0; y < this.height; ++y) {
			for(int x = 0; x < this.width; ++x) {
				// Each cell is two characters, "X " for set and two spaces for clear.
				builder.append(this.getBit(x, y)?"X ":"  ");
			}

			builder.append("\n");
		}

		return builder.toString();
	}
}
