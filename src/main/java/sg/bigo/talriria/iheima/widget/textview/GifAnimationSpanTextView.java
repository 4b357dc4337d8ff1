/*
 * Animates AnimatedGifSpan images inside the text by picking each span's frame from the clock on
 * every draw. setText collects the spans and builds, for each span, a list of cumulative frame end
 * times. onDraw records a start time the first time a running span is drawn and maps the elapsed
 * time within the loop to a frame. It then invalidates again while attached and animating, which
 * forms a redraw loop. pause and resume stop that loop and shift start times by the paused
 * interval, so playback continues from where it stopped.
 */
package sg.bigo.talriria.iheima.widget.textview;

import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalolib.iheima.gif.span.AnimatedGifSpan;

public class GifAnimationSpanTextView extends TextView {
    private boolean animating = true;
	private boolean attached = false;
	private AnimatedGifSpan[] spans;
	/**
	 * For each span index, holds the running total of frame delays, and the last entry is the loop
	 * length.
	 */
	private SparseArray<List<Integer>> frameIndexes = new SparseArray<List<Integer>>();
	/**
	 * For each span index, holds the uptime when playback began, where 0 means not started.
	 */
	private SparseArray<Long> frameStartTimes = new SparseArray<Long>();
	/**
	 * Uptime of the first pause since the last resume, or 0 when not paused.
	 */
	private long pausedAt = 0;

	public GifAnimationSpanTextView(Context context) {
		super(context);
	}

	public GifAnimationSpanTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GifAnimationSpanTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		super.setText(text, type);
		// Only SpannableString text is scanned for gif spans.
		if (text instanceof SpannableString) {
			SpannableString spannableString = (SpannableString)text;
			spans = spannableString.getSpans(0, spannableString.length(), AnimatedGifSpan.class);

			if (spans != null && spans.length != 0) {
				frameIndexes.clear();
				AnimatedGifSpan span;
				for (int i = 0; i < spans.length; i++) {
					span = spans[i];
					List<Integer> times = new ArrayList<Integer>(span.gifDecoder.getFrameCount());
					int acumulator = 0;
					int len = span.gifDecoder.getFrameCount();
					for (int j = 0; j < len; j++) {
						Integer tiempo = span.gifDecoder.getDelay(j);
						// Non-positive delays count as 100 ms, so delays 100, 0, 50 give end times
						// 100, 200, 250.
						if (tiempo <= 0) { // invalid data
							tiempo = 100;
						}
						acumulator += tiempo;
						times.add(acumulator);
					}
					frameIndexes.put(i, times);
					// Marks every span as not started, so playback restarts with the new text.
					frameStartTimes.put(i, (long)0);
				}
				invalidate();
			}
			pausedAt = 0;
		}
	}
	
	@Override
    protected void onAttachedToWindow() {
		attached = true;
		super.onAttachedToWindow();
		// Restarts the redraw loop, which stops while the view is detached.
		invalidate();
    }
	
	@Override
	protected void onDetachedFromWindow() {
		attached = false;
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		boolean hasSpans = (spans != null && spans.length != 0);
		if  (hasSpans) {
			long now = SystemClock.uptimeMillis();
			AnimatedGifSpan span;
			long duration;
			long elapsed;
			long start;
			List<Integer> frameTimes;
			for (int i = 0; i < spans.length; i++) {
				frameTimes  = frameIndexes.get(i);
				if (frameTimes == null || frameTimes.isEmpty()) { // no gif
					continue;
				}
				duration = frameTimes.get(frameTimes.size() - 1);
				if (duration <= 0) { // invalid duration
					continue;
				}
				span = spans[i];
				start = frameStartTimes.get(i);
				// On the first draw of a running span, only its start time is recorded. This draw
				// still sees start as 0 and so shows frame 0.
				if (start == 0 && span.running) { // gif not started
					frameStartTimes.put(i, now);
				}

				if (start != 0) {
					elapsed = now - start;
					// Elapsed time wraps at the loop length. With end times 100, 200, 250, an
					// elapsed 180 lands on frame 1, the first whose end time is not below it.
					elapsed = elapsed % duration;

		            int frame = 0;
		            for (int j = 0; j < frameTimes.size(); j++) {
		            	Integer item =  frameTimes.get(j);
		            	if (elapsed <= item) {
		            		frame = j;
		            		break;
		            	}
		            }
		            span.setFrame(frame);
		        }  else {
		        	spans[i].setFrame(0);
		        }
			}
		}

		super.onDraw(canvas);

		// Asking for another draw here keeps the gif moving. Pausing, detaching or having no spans
		// ends the loop.
		if (hasSpans && attached && animating) {
		    invalidate();
		}
	}
	
	/**
	 * Pause gif.
	 */
	public final void pause() {
	    this.animating = false;
	    // Only the first pause timestamp is kept, so repeated pauses do not shorten the shift
	    // applied on resume.
	    if (pausedAt == 0) {
	        pausedAt = SystemClock.uptimeMillis();
	    }
	}
	
	/**
	 * Resume gif.
	 */
	public final void resume() {
	    this.animating = true;
	    if (pausedAt != 0) {
	        // Moves the start times of started spans forward by the paused duration. Spans not yet
	        // started stay at 0 and begin fresh.
	        long pausedTime = SystemClock.uptimeMillis() - pausedAt;
	        long start = 0;
	        for (int i = 0; i < frameStartTimes.size(); i++) {
	            start = frameStartTimes.get(i);
	            if(start != 0) {
	                frameStartTimes.put(i, start + pausedTime);
	            }
	        }
	        pausedAt = 0;
	    }
	    invalidate();
	}
}
