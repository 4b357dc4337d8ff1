/*
 * Inbound-only reply carrying a sequence id and a response code. Only unmarshall is implemented.
 */
package sg.bigo.xhalolib.sdk.proto.common;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class PostFeedbackResponse implements Marshallable
{
	public int seqId;
    public int responseCode;

    @Override
	public final int size2()
	{
		throw new UnsupportedOperationException();
	}

	@Override
    public final ByteBuffer marshall2(ByteBuffer out)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public final void unmarshall(ByteBuffer in)
    {
		// This method has no try block, so a buffer shorter than 8 bytes lets
		// BufferUnderflowException propagate unconverted.
		seqId = in.getInt();
		responseCode = in.getInt();
	}
	
	@Override
	public final String toString()
	{
		return "PCS_PostFeedBackRes"+" responseCode"+"="+responseCode;
	}
}
