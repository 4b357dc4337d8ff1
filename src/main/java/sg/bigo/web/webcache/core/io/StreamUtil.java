/*
 * Copies an input stream completely into memory.
 */
package sg.bigo.web.webcache.core.io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class StreamUtil
{

    public static ByteArrayOutputStream readAll(InputStream stream) throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024 * 4];
        int count;
        // read returns -1 only at the end of the stream, so chunks of up to 4 KB are copied until
        // then; the stream itself is not closed here.
        while ( (count = stream.read(buffer)) >= 0 )
        {
            out.write(buffer, 0, count);
        }
        out.flush();
        return out;
    }

}
