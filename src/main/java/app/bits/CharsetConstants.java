/*
 * Looks up a few charsets once, when the class loads. It keeps the platform default and Shift_JIS
 * as constants; SHIFT_JIS_CHARSET is null when the runtime lacks that charset, so readers must
 * check for null.
 */
package app.bits;

import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;

public abstract class CharsetConstants {
	public static final Charset DEFAULT_CHARSET = Charset.defaultCharset();
	public static final Charset SHIFT_JIS_CHARSET;

	static {
		Charset shiftJis;
		try {
			// forName throws for an unknown name, and the catch turns that into null instead of a
			// class-load failure.
			shiftJis = Charset.forName("SJIS");
		} catch (UnsupportedCharsetException e) {
			shiftJis = null;
		}

		SHIFT_JIS_CHARSET = shiftJis;

		try {
			Charset.forName("GB2312");
		} catch (UnsupportedCharsetException e) {
			;
		}

		Charset eucJp;
		try {
			eucJp = Charset.forName("EUC_JP");
		} catch (UnsupportedCharsetException e) {
			eucJp = null;
		}

		// The comparison result is not used.
		if((SHIFT_JIS_CHARSET == null || !SHIFT_JIS_CHARSET.equals(DEFAULT_CHARSET)) && eucJp != null) {
			eucJp.equals(DEFAULT_CHARSET);
		}
	}
}
