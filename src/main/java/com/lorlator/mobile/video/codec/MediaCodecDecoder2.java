/*
 * Wraps an Android MediaCodec hardware decoder for AVC or HEVC, chosen by name from a config
 * array. open creates and starts the codec. putFrame has the JNI proxy write one compressed frame
 * into an input buffer and records its sequence, timestamp and key flag. getFrame polls for
 * output, tracks buffer and format changes, has the proxy convert each picture to YV12, and maps
 * it back to the recorded frame. When the frame size changes, putFrame queues end-of-stream, waits
 * briefly for getFrame to drain it, flushes the codec and can recreate it. All codec state is
 * guarded by decodeLock, whose wait and notify link putFrame and getFrame.
 */
package com.lorlator.mobile.video.codec;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.os.SystemClock;

import com.lorlator.mobile.util.Logger;
import com.lorlator.mobile.videosdk.YYVideoJniProxy;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;

@TargetApi(16)
public class MediaCodecDecoder2 {
	MediaCodec decoder = null;
	ByteBuffer[] decodeInputBuffers = null, decodeOutputBuffers = null;
	MediaFormat outputFormat = null;

	Object decodeLock = new Object();
	/**
	 * Set to 0 once an end-of-stream buffer is queued, and back to 1 when getFrame sees the
	 * end-of-stream flag or after the flush in putFrame.
	 */
	int gotAllLastFrames = 1;

	/**
	 * Crop width and height from the last output format change; the crop bounds are inclusive,
	 * hence the +1 when they are computed.
	 */
	int decodedWidth = -1, decodedHeight = -1;

	/**
	 * Sequence and pts of the most recent output frame, set by updateOutputFrameInfo, or set to
	 * anchorSeq right after a flush.
	 */
	long decodeSeq = 0;
	long decodePts = 0;
	int lastWidth = -1, lastHeight = -1;

	/**
	 * Sequence of the frame that triggered the last end-of-stream; when jumpNext is set, the next
	 * getFrame reports it instead of decoding.
	 */
	int anchorSeq = -1;
	boolean jumpNext = false;
	/**
	 * Both flags come from bits 0x80 and 0x100 of the proxy's hardware decoder config, read at
	 * each open.
	 */
	boolean isReorderHack = false;
	boolean needResetIfMeetNewSps = false;
	
	/**
	 * Negative results from putFrame: -20 means no input buffer was free, and -21 means there is
	 * no codec or it threw IllegalStateException.
	 */
	static final int S_DECODE_ERR_SHOULD_TRY_LATER = -20;
	static final int S_DECODE_ERR_FATAL = -21;

	class OutputFormatValues {
		int cropLeft;
		int cropRight;
		int cropTop;
		int cropBottom;
		int stride;
		int sliceHeight;
		int colorFormat;
		int width;
		int height;
	}

	ByteBuffer decodedBytes = null;

	YYVideoJniProxy mProxy = null;
	HardwareCodecConfig.CodecEntry[] mConfig = null;

	String mDecoderName = null;
	String mType = null;

	MediaCodec.BufferInfo decodeInfo = new MediaCodec.BufferInfo();
	private OutputFormatValues mBufferedFormatValues = new OutputFormatValues();

	/**
	 * One entry per queued input that has not yet been matched to an output; it is cleared
	 * whenever the codec is flushed.
	 */
	ArrayList<DecodeFrameInfo> frameInfoList;

	private class DecodeFrameInfo {
		long seq;
		long pts;
		boolean isKey;

		public DecodeFrameInfo(long seq, long ts, boolean isKey) {
			this.seq = seq;
			this.pts = ts;
			this.isKey = isKey;
		}

		public boolean equalsInfo(DecodeFrameInfo otherInfo) {
			return (this == otherInfo)
					|| (otherInfo != null && seq == otherInfo.seq
							&& pts == otherInfo.pts && isKey == otherInfo.isKey);
		}
	}

	public MediaCodecDecoder2(YYVideoJniProxy proxy, HardwareCodecConfig.CodecEntry[] config) {
		mProxy = proxy;
		mConfig = config;
	}

	public void setConfig(HardwareCodecConfig.CodecEntry[] config) {
		synchronized (decodeLock) {
			mConfig = config;
		}
	}

	/**
	 * Type 2 selects video/avc and 5 selects video/hevc; any other type, or an empty config,
	 * returns -1. Because the loop does not break, the last config entry with the matching mime
	 * type supplies the decoder name. It returns 0 only when the codec starts.
	 */
	public int open(int type) {
		int retValue = -1;

		synchronized (decodeLock) {
			jumpNext = false;
			gotAllLastFrames = 1;
			lastWidth = lastHeight = -1;

			if (mConfig == null || mConfig.length == 0)
				return retValue;
			
			isReorderHack = (mProxy.getHWDecoderCfg() & 0x80) != 0;
			needResetIfMeetNewSps = (mProxy.getHWDecoderCfg() & 0x100) != 0;
			if (type == 2)
				mType = "video/avc";
			else if (type == 5)
				mType = "video/hevc";
			else 
				return retValue;

			for (int i = 0; i < mConfig.length; i++) {
				if (mConfig[i].mimeType.equals(mType)) {
					mDecoderName = mConfig[i].decoderName;
				}
			}
			Logger.e("yy-videodecoder", "hardware decoder name " + mDecoderName);
			
			if (mDecoderName != null) {
				try {
					decoder = MediaCodec.createByCodecName(mDecoderName);
					// Configured at a fixed 720x1280 with no surface, so decoded pictures come
					// back in output ByteBuffers that getFrame converts.
					MediaFormat format = MediaFormat.createVideoFormat(mType,
							720, 1280);
					decoder.configure(format, null, null, 0);
					// start them
					decoder.start();
				} catch (Exception e) {
					Logger.e("yy-videodecoder",
							"failed to start hardware decoder: " + mDecoderName
									+ " message: " + e.getMessage(), e);

					if (decoder != null) {
						decoder.release();
						decoder = null;
					}

					return retValue;
				}

				// Both buffer arrays are fetched once here; getFrame refreshes the output array on
				// INFO_OUTPUT_BUFFERS_CHANGED.
				decodeInputBuffers = decoder.getInputBuffers();
				decodeOutputBuffers = decoder.getOutputBuffers();

				frameInfoList = new ArrayList<DecodeFrameInfo>(13);

				// 1280 * 720 * 3 / 2 = 1,382,400 bytes, the size of one 1280x720 frame in 4:2:0
				// layout.
				decodedBytes = ByteBuffer.allocateDirect(1280 * 720 * 3 / 2); // Y:U:V=1:1/4:1/4

				retValue = 0;
			} else {
				retValue = -1;
			}
		}

		return retValue;
	}

	public boolean isDecoderValid() {
		synchronized (decodeLock) {
			return decoder != null;
		}
	}

	/**
	 * Flush, stop and release run in that order under the lock; the name and type are cleared
	 * afterwards, so the next open chooses again.
	 */
	public void close() {
		synchronized (decodeLock) {
			if (decoder != null) {
				decoder.flush();
				decoder.stop();
				decoder.release();
				decoder = null;
			}
		}
		
		Logger.i("yy-videodecoder", "close hardware decoder name " + mDecoderName); 
		mDecoderName = null;
		mType = null;
	}

	/**
	 * Uses a zero timeout, so it never blocks. If no input buffer is free, it returns a negative
	 * index, nothing is queued and putFrame skips the flush.
	 */
	private int PutEOS(int seq) {
		int eosIdx = -1;
		synchronized (decodeLock) {
			if (decoder != null) {
				eosIdx = decoder.dequeueInputBuffer(0);
				if (eosIdx >= 0) {
					decodeInputBuffers[eosIdx].clear();
					decoder.queueInputBuffer(eosIdx, 0, 0, 0,
							MediaCodec.BUFFER_FLAG_END_OF_STREAM);
					gotAllLastFrames = 0;

					anchorSeq = seq;
				} else {
					Logger.v("yy-videodecoder", "get media decoder input buffer failed!");
				}
			} else {
				Logger.v("yy-videodecoder", "no media decoder instance!");
			}
		}

		return eosIdx;
	}

	/**
	 * Waits at most 100 ms, once. wait releases decodeLock, which lets getFrame take the lock, see
	 * end-of-stream and call notifyAll. It returns 0 whether or not the last frames arrived.
	 */
	private int WaitForLastFrames() {
		synchronized (decodeLock) {
			if (gotAllLastFrames == 0) {
				try {
					decodeLock.wait(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return 0;
		}
	}

	/**
	 * Positive width and height carry size information for this frame; zero or negative values
	 * skip the size check. It returns the input buffer index on success.
	 */
	public int putFrame(int keyFrame, int timestamp, int seq, int width,
			int height) {
		if (width > 0 && height > 0) {
			if (Logger.isDebugEnabled()) {
			Logger.v("yy-videodecoder", "new size " + width + "x" + height
					+ " seq " + seq);
			}
			
			// A size change flushes only when a size was already known. open resets lastWidth to
			// -1, so the first sized frame only records its size; a later change, for example from
			// 1280x720 to 640x360, drains and flushes first.
			if (width != lastWidth || height != lastHeight) {
				if (lastWidth > 0 && lastHeight > 0) {
					Logger.v("yy-videodecoder", "Putting EOS");

					int eosIdx = PutEOS(seq);;
					if (eosIdx >= 0) {
						Logger.v("yy-videodecoder", "Putting EOS done");

						WaitForLastFrames();
						Logger.v("yy-videodecoder", "Waiting EOS done");

						synchronized (decodeLock) {
							if (decoder != null)
								decoder.flush();
							gotAllLastFrames = 1;
							frameInfoList.clear();

							// Makes the next getFrame return 1 and report anchorSeq, since the
							// frames dropped by the flush will never come out.
							jumpNext = true;
							Logger.v("yy-videodecoder", "flush done");
							
							// resetDecoder does no locking of its own and relies on the decodeLock
							// held here.
							if(needResetIfMeetNewSps){
								long startTime = SystemClock.uptimeMillis();
								int retValue = resetDecoder();
								Logger.v("yy-videodecoder", "reset decoder return code:"+ retValue+ ", timecost:"
										+ (SystemClock.uptimeMillis()- startTime));
							}
						}
					}
				}

				// Recorded even when end-of-stream could not be queued, so the flush is not
				// retried for this size.
				lastWidth = width;
				lastHeight = height;
			}
		}

		int retValue = -1;

		synchronized (decodeLock) {
			if (decoder != null) {
				try {
					int decodeInpuBufferIndex= decoder.dequeueInputBuffer(0);
					retValue = decodeInpuBufferIndex;

					if (decodeInpuBufferIndex >= 0) {
						decodeInputBuffers[decodeInpuBufferIndex].clear();
						// The proxy fills the buffer and returns the byte count, which becomes
						// both the limit and the size passed to queueInputBuffer.
						int frameSize = mProxy.yyvideo_hardware_decoder_put_frame(decodeInputBuffers[decodeInpuBufferIndex]);

						decodeInputBuffers[decodeInpuBufferIndex].limit(frameSize);
						long now = SystemClock.uptimeMillis();

						// seq * 1000 is passed as the presentation time in microseconds, so
						// getFrame gets seq back by dividing by 1000; for example, seq 42 is
						// queued as 42000 and comes back as 42.
						long newSeq = (long) seq * 1000;

						DecodeFrameInfo decodeFInfo = new DecodeFrameInfo(seq, timestamp, keyFrame == 1);

						frameInfoList.add(decodeFInfo);
						if (Logger.isDebugEnabled()) 
						{
						Logger.v("yy-videodecoder", "putFrame to decoder ts:"
								+ now + " seq:" + seq + " ts:" + timestamp
								+ " is key?" + (keyFrame == 1)
								+ ", decodeInputBufferIndex="
								+ decodeInpuBufferIndex);
						}
						decoder.queueInputBuffer(decodeInpuBufferIndex, 0,
								frameSize, newSeq, 0);
					} else {
						if (Logger.isDebugEnabled()) {
						Logger.v(
								"yy-videodecoder",
								"get media decoder input buffer failed!"
										+ " decodeInputBufferIndex:"
										+ decodeInpuBufferIndex);
						}
						retValue = S_DECODE_ERR_SHOULD_TRY_LATER;
					}
				} catch (IllegalStateException e) {
					e.printStackTrace();
					retValue = S_DECODE_ERR_FATAL;
				}
			} else {
				Logger.e("yy-videodecoder", "no media decoder instance!");
				retValue = S_DECODE_ERR_FATAL;
			}
		}

		return retValue;
	}
	
	/**
	 * Stops and releases the codec, then recreates it with the same name and type at 1280x720 and
	 * a frame rate of 24. On failure the decoder stays null and the method returns -1, so later
	 * putFrame calls return -21. frameInfoList is left to the caller, which has already cleared
	 * it.
	 */
	private int resetDecoder() {
		int retValue = 0;
		if (decoder != null) {
			decoder.stop();
			decoder.release();
			decoder = null;
		}

		try {
			decoder = MediaCodec.createByCodecName(mDecoderName);
			MediaFormat format = MediaFormat.createVideoFormat(mType, 1280, 720);
			format.setInteger(MediaFormat.KEY_FRAME_RATE, 24);
			decoder.configure(format, null, null, 0);
			// start them
			decoder.start();
		} catch (Exception e) {
			Logger.e("yy-videodecoder", "failed to start hardware decoder: "
					+ mDecoderName + " message: " + e.getMessage(), e);

			if (decoder != null) {
				decoder.release();
				decoder = null;
			}

			return -1;
		}

		decodeInputBuffers = decoder.getInputBuffers();
		decodeOutputBuffers = decoder.getOutputBuffers();

		return retValue;
	}

	public void stopDecodeThread() {
		close();
	}

	/**
	 * Returns 1 right after a flush, -1 when no output is ready or there is no codec, and 0 for a
	 * buffer or format change. Otherwise it returns the converter's result, which is 0 for an
	 * empty output buffer.
	 */
	public int getFrame() {
		synchronized (decodeLock) {
			if (jumpNext) {
				jumpNext = false;
				decodeSeq = anchorSeq;
				return 1;
			} else {
				if (decoder != null) {
					int outputIndex = decoder.dequeueOutputBuffer(decodeInfo, 0);

					if (outputIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
						return -1;
					} else if (outputIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
						Logger.i("yy-videodecoder", "decoder output buffers changed");
						decodeOutputBuffers = decoder.getOutputBuffers();
						return 0;
					} else if (outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
						outputFormat = decoder.getOutputFormat();
						Logger.i("yy-videodecoder", "decoder output format changed: "
								+ outputFormat);
						// For example, crop-left 0 and crop-right 1279 give a width of 1280.
						decodedWidth = outputFormat.getInteger("crop-right") - outputFormat.getInteger("crop-left") + 1;
						decodedHeight = outputFormat.getInteger("crop-bottom") - outputFormat.getInteger("crop-top") + 1;

						// Cached so that every later output buffer is converted with these values
						// until the next format change.
						mBufferedFormatValues.cropLeft = outputFormat.getInteger("crop-left");
						mBufferedFormatValues.cropRight = outputFormat.getInteger("crop-right");
						mBufferedFormatValues.cropTop = outputFormat.getInteger("crop-top");
						mBufferedFormatValues.cropBottom = outputFormat.getInteger("crop-bottom");
						mBufferedFormatValues.stride = outputFormat.getInteger("stride");
						mBufferedFormatValues.sliceHeight = outputFormat.getInteger("slice-height");
						mBufferedFormatValues.colorFormat = outputFormat.getInteger("color-format");
						mBufferedFormatValues.width = outputFormat.getInteger("width");
						mBufferedFormatValues.height = outputFormat.getInteger("height");
						
						return 0;
					}

					// Recovers the seq that putFrame encoded in the presentation time.
					updateOutputFrameInfo(decodeInfo.presentationTimeUs / 1000);

					decodeOutputBuffers[outputIndex].clear();

					int cropedWidth = 0;
					int cropLeft = mBufferedFormatValues.cropLeft;
					int cropRight = mBufferedFormatValues.cropRight;
					int cropTop = mBufferedFormatValues.cropTop;
					int cropBottom = mBufferedFormatValues.cropBottom;
					int stride = mBufferedFormatValues.stride;
					int sliceHeight = mBufferedFormatValues.sliceHeight;
					int colorFormat = mBufferedFormatValues.colorFormat;
					
					// On MI 3 models, a reported stride of 720 or slice height of 1280 is replaced
					// by the crop size rounded up to 16 and 32. For example, a crop height of 1080
					// gives 32 + (1079 & ~31) = 1088.
					if (Build.MODEL.startsWith("MI 3") ) {
						// align the cropped size to 16 (stride) and 32 (slice height)
						int tempStride = 16 + ((cropRight - cropLeft + 1 - 1) & ~((16) - 1));
						int tempSliceHeight = 32 + (((cropBottom - cropTop + 1 - 1) & ~((32) - 1)));
						if (tempStride != stride && stride == 720) {
							stride = tempStride;
						}
						if (tempSliceHeight != sliceHeight && sliceHeight == 1280) {
							sliceHeight = tempSliceHeight;
						}
					} else if (Build.MODEL.startsWith("MI NOTE Pro" )) {
						// On MI NOTE Pro models, the full format width and height are used as
						// stride and slice height.
						stride = mBufferedFormatValues.width;
						sliceHeight = mBufferedFormatValues.height;
					}
					
					if (decodeInfo.size == 0) {
						Logger.v("yy-videodecoder", "Empty output");						
					} else {
						// The converter reads from the buffer's current position, after clear has
						// reset it to 0.
						cropedWidth = mProxy.yyvideo_convert2YV12(colorFormat, decodeOutputBuffers[outputIndex], decodeOutputBuffers[outputIndex].position(), 
								cropLeft, cropRight, cropTop, cropBottom, stride ,sliceHeight);
					}
					
					// Released without rendering, because the codec has no surface; this happens
					// only after the conversion has read the data.
					decoder.releaseOutputBuffer(outputIndex, false);
					
					// Reaching end-of-stream ends the wait in WaitForLastFrames early, so putFrame
					// can flush without sitting out the full 100 ms.
					if ((decodeInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) == MediaCodec.BUFFER_FLAG_END_OF_STREAM) {
						gotAllLastFrames = 1;
						decodeLock.notifyAll();
						
						if (decodeInfo.size == 0) {
							Logger.v("yy-videodecoder", "Got pure EOS");
						} else {
							Logger.v("yy-videodecoder", "Got loaded EOS");
						}
					}
					
					return cropedWidth;
				}
			}
		}
		return -1;
	}

	/**
	 * Matches an output to a recorded input by seq and also tracks the entry with the smallest
	 * pts; on ties the later entry wins, because of <=. Both decodeSeq and decodePts are set to 0
	 * when the list is empty or nothing matches.
	 */
	private void updateOutputFrameInfo(long seq) {
		Iterator<DecodeFrameInfo> it;
		if (frameInfoList.isEmpty()) {
			decodeSeq = 0;
			decodePts = 0;
			Logger.e("yy-videodecoder", "in fun:updateOutputFrameInfo frameInfoList isempty");
			return;
		}
		
		DecodeFrameInfo ptsEarliestInfo = frameInfoList.get(0);

		DecodeFrameInfo outFrameInfo = null;
		for (DecodeFrameInfo decodeFInfo : frameInfoList) {
			if (decodeFInfo.seq == seq) {
				outFrameInfo = decodeFInfo;
			}

			if (decodeFInfo.pts <= ptsEarliestInfo.pts) {
				ptsEarliestInfo = decodeFInfo;
			}
		}
		
		// on a key frame, all older frames are dropped
		if (outFrameInfo != null && outFrameInfo.isKey && !isReorderHack) {
			decodeSeq = outFrameInfo.seq;
			decodePts = outFrameInfo.pts;
			
			// Removes the key frame's own entry and every entry with a smaller seq; for example,
			// entries 5, 6 and 7 with key output 6 leave only 7.
			for (it = frameInfoList.iterator(); it.hasNext();) {
				DecodeFrameInfo decodeFInfo = it.next();
				if (decodeFInfo.seq <= outFrameInfo.seq) {
					it.remove();
				}
			}

			if (Logger.isDebugEnabled()) {
			Logger.v("yy-videodecoder", "getFrame from decoder, out seq:" + seq
					+ ", fix seq:" + decodeSeq + ", now fl size:"
					+ frameInfoList.size());
			}
		} else {
			// In this mode the key frame path is never taken, and the entry with the earliest pts
			// is reported regardless of the seq that came out.
			if (isReorderHack) 
				outFrameInfo = ptsEarliestInfo;
			
			if (outFrameInfo == null) {
				decodeSeq = 0;
				decodePts = 0;
				Logger.e("yy-videodecoder",
						"in fun:updateOutputFrameInfo outFrameInfo is empty! seq:"
								+ seq + ", isReorderHack:" + isReorderHack);
			} else {
				decodeSeq = outFrameInfo.seq;
				decodePts = outFrameInfo.pts;
				frameInfoList.remove(outFrameInfo);
				if (Logger.isDebugEnabled()) {
				Logger.v("yy-videodecoder", "getFrame from decoder, out seq:" + seq
						+ ", fix seq:" + decodeSeq + ", now fl size:"
						+ frameInfoList.size());
				}
			}
		}
	}

	/**
	 * Declared native, so its body comes from a native library that must be loaded before it is
	 * called.
	 */
	public native void setJniObject();
}
