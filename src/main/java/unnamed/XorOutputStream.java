package unnamed;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * An output stream that XORs every byte with a key before passing it on.
 */
public class XorOutputStream extends FilterOutputStream {

	private final byte key;

	public XorOutputStream(OutputStream out, byte key) {
		super(out);
		this.key = key;
	}

	@Override
	public void write(int b) throws IOException {
		out.write(b ^ key);
	}
}
