/*
 * Wraps another LogPrinter so that each level call (verbose, debug, info, warn, e) hands long
 * messages to the matching delegate level in 512-character pieces, while flush passes straight
 * through. Each level method builds an anonymous ChunkWriter bound to one delegate method and
 * passes it to writeChunked. writeChunked decides whether to split the message and reduces the
 * per-piece results to one return value.
 */
package sg.bigo.chunk;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

final class ChunkingTextSink implements LogPrinter {
    /**
     * All output, flushed or chunked, goes to this printer, and every chunk of a message goes to
     * the same level on it.
     */
    final LogPrinter delegate;

    /**
     * Lets writeChunked stay level-agnostic: each caller supplies the delegate method to invoke
     * per piece.
     */
    interface ChunkWriter {
        int write(String tag, String msg);
    }

    ChunkingTextSink(LogPrinter delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void flush() {
        this.delegate.flush();
    }

    @Override
    public final int verbose(String tag, String msg) {
        return writeChunked(tag, msg, new ChunkWriter() {
            @Override
            public final int write(String tag, String msg) {
                return ChunkingTextSink.this.delegate.verbose(tag, msg);
            }
        });
    }

    @Override
    public final int debug(String tag, String msg) {
        return writeChunked(tag, msg, new ChunkWriter() {
            @Override
            public final int write(String tag, String msg) {
                return ChunkingTextSink.this.delegate.debug(tag, msg);
            }
        });
    }

    @Override
    public final int info(String tag, String msg) {
        return writeChunked(tag, msg, new ChunkWriter() {
            @Override
            public final int write(String tag, String msg) {
                return ChunkingTextSink.this.delegate.info(tag, msg);
            }
        });
    }

    @Override
    public final int warn(String tag, String msg) {
        return writeChunked(tag, msg, new ChunkWriter() {
            @Override
            public final int write(String tag, String msg) {
                return ChunkingTextSink.this.delegate.warn(tag, msg);
            }
        });
    }

    @Override
    public final int e(String tag, String msg) {
        return writeChunked(tag, msg, new ChunkWriter() {
            @Override
            public final int write(String tag, String msg) {
                return ChunkingTextSink.this.delegate.e(tag, msg);
            }
        });
    }

    // Splits the message into pieces of at most 512 characters.
    private static List<String> splitIntoChunks(String msg) {
        List<String> result = new ArrayList<>();
        int start = 0;
        // Example: a 1100-character message yields pieces covering 0–512, 512–1024 and 1024–1100,
        // the last only 76 characters.
        while (start < msg.length()) {
            int end = start + 512;
            // The final piece uses substring(start) because end may run past the message length.
            result.add(end < msg.length() ? msg.substring(start, end) : msg.substring(start));
            start = end;
        }
        return result;
    }

    // Returns 1 if any chunk was written, 0 otherwise.
    private static int writeChunked(String tag, String msg, ChunkWriter writer) {
        // Null or empty messages reach no delegate and report 0.
        if (TextUtils.isEmpty(msg)) {
            return 0;
        }
        if (msg.length() <= 512) {
            // Short messages return the delegate's value unchanged, so this path can yield numbers
            // other than 0 or 1, unlike the chunked path.
            return writer.write(tag, msg);
        }
        int total = 0;
        for (String chunk : splitIntoChunks(msg)) {
            total += writer.write(tag, chunk);
        }
        // The per-chunk results are summed first, so even one positive delegate result makes the
        // whole call report 1.
        return total > 0 ? 1 : 0;
    }
}
