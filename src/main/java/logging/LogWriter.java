package logging;

import android.util.Log;

import java.io.Writer;

/**
 * It pretends to be a writer, but actually just takes each line written in
 * and prints them to the debug log as it goes.
 */
@Deprecated
public final class LogWriter extends Writer {
	public final String tag = "FragmentManager";

	public StringBuilder buffer = new StringBuilder(128);

	/**
	 * Skips an empty buffer, so blank lines and repeated flushes log nothing.
	 */
	public final void emitBuffer() {
		if (buffer.length() > 0) {
			Log.d(tag, buffer.toString());
			buffer.delete(0, buffer.length());
		}
	}

	@Override
	public void close() {
		emitBuffer();
	}

	@Override
	public void flush() {
		emitBuffer();
	}

	@Override
	public void write(char[] cbuf, int off, int len) {
		for (int i = 0; i < len; i++) {
			char c = cbuf[off + i];
			// A newline is never stored; trailing text without one stays buffered until flush or
			// close.
			if ('\n' == c)
				emitBuffer();
			else
				buffer.append(c);
		}
	}
}
