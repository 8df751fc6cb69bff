package net.zalmevex.android.model;

import app.logging.Logger2;

import java.io.Serializable;
import java.net.NetworkInterface;
import java.nio.ByteBuffer;
import java.util.Enumeration;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A 12-byte id made of 4 bytes of seconds, 4 bytes of machine and process, and 4 bytes of counter,
 * rendered as 24 hex characters.
 */
public class ObjectId implements Serializable {

	final private static long serialVersionUID = -4415279469780082174L;

	/**
	 * Whole seconds since the epoch, truncated to int.
	 */
	final int _time = (int) (System.currentTimeMillis() / 1000L);
	final int _machine = _genmachine;
	/**
	 * The counter starts at a random value and wraps on overflow. Ids stay distinct within a
	 * second for up to 2^32 increments.
	 */
	final int _inc = _nextInc.getAndIncrement();

	private static final AtomicInteger _nextInc = new AtomicInteger(new java.util.Random().nextInt());

	private static final int _genmachine;

	static {
		try {
			// build a 2-byte machine piece based on NICs info
			int machinePiece;
			{
				try {
					StringBuilder sb = new StringBuilder();

					Enumeration<java.net.NetworkInterface> e = java.net.NetworkInterface.getNetworkInterfaces();
					while (e.hasMoreElements()) {
						java.net.NetworkInterface ni = e.nextElement();
						sb.append(ni.toString());
					}
					// The upper 16 bits come from a hash of the network interface descriptions.
					// Any failure, including a null enumeration, falls back to a random value.
					machinePiece = sb.toString().hashCode() << 16;
				} catch (Throwable e) {
					Logger2.warn(e);
					machinePiece = (new Random().nextInt()) << 16;
				}
			}

			// add a 2 byte process piece. it must represent not
			// only the JVM
			// but the class loader. Since static members belong to the class
			// loader a number representing
			// the classloader will ensure uniqueness
			int procPiece = new Random().nextInt();
			ClassLoader cl = ObjectId.class.getClassLoader();
			int loaderId = (cl == null) ? 0 : System.identityHashCode(cl);

			// The lower 16 bits mix a random number with the class loader's identity hash. Two
			// loaders in one process therefore get different values.
			_genmachine = machinePiece
					| ((Integer.toHexString(procPiece) + Integer.toHexString(loaderId)).hashCode() & 0xFFFF);

		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}


	/**
	 * Convert to standard Hex representation
	 */
	@Override
	public String toString() {
		return toStringMongod();
	}


	public String toStringMongod() {
		byte b[] = toByteArray();

		StringBuilder buf = new StringBuilder(24);

		// Each byte is padded to two hex digits, for example 0x0a becomes "0a", so the result is
		// always 24 characters.
		for (int i = 0; i < b.length; i++) {
			int x = b[i] & 0xFF;
			String s = Integer.toHexString(x);
			if (s.length() == 1) {
				buf.append("0");
			}

			buf.append(s);
		}

		return buf.toString();
	}


	/**
	 * Turn object into the 12 byte standard ObjectId.
	 */
	public byte[] toByteArray() {
		byte b[] = new byte[12];
		ByteBuffer bb = ByteBuffer.wrap(b);
		// by default BB is big endian like we want
		bb.putInt(_time);
		bb.putInt(_machine);
		bb.putInt(_inc);
		return b;
	}

}
