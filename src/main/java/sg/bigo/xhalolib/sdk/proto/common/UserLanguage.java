/*
 * Outbound-only pair of a uid int and a short language code, 6 bytes on the wire. unmarshall
 * throws.
 */
package sg.bigo.xhalolib.sdk.proto.common;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class UserLanguage implements Marshallable {
	public int uid;
	public short lang;

	@Override
	public final ByteBuffer marshall2(ByteBuffer out) {
		out.putInt(uid);
		out.putShort(lang);
		return out;
	}

	@Override
	public final void unmarshall(ByteBuffer in) {
		throw new UnsupportedOperationException();
	}

	@Override
	public final String toString()
	{
	       // uid is masked to print unsigned. lang prints as a signed short.
	       String string = "uid"+"("+(((long) uid) & 0xffffffffL)+") ";
	      string += "lang"+"("+lang+") ";
	      return string;
	}

	@Override
	public final int size2() {
		// 4 bytes for the uid int plus 2 for the lang short.
		return 6;
	}
}
