/*
 * Copies raw YUV 4:2:0 frames between codec buffer layouts. copyCroppedFrame turns a decoder
 * output buffer into a tightly packed frame, using the crop, stride and slice-height keys of its
 * MediaFormat. convertToEncoderFrame does the reverse: it spreads a packed frame into an encoder
 * input buffer, padding rows to the encoder's stride. In both methods, membership in the
 * semi-planar or planar list built in the static block decides how chroma is moved. Any other
 * format only logs an error, and its chroma is left unwritten.
 */
package com.lorlator.mobile.video.codec;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import com.lorlator.mobile.util.Logger;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;

@TargetApi(16)
public class ColorFormatConverter {

	private static final int QCOM_TILED_FORMAT = 2141391875;
	private static final int QCOM_TILED_FORMAT_ALT = 2141391876;
	/**
	 * probeCodec in HardwareCodecConfig accepts any encoder format in this list when no format
	 * was preset.
	 */
	public static final ArrayList<Integer> supportedColorFormats = new ArrayList<Integer>();
	// formats whose chroma samples are interleaved in one plane
	private static final ArrayList<Integer> semiPlanarFormats = new ArrayList<Integer>();
	// formats with separate U and V planes
	private static final ArrayList<Integer> planarFormats = new ArrayList<Integer>();
	
	static {
		// Only the semi-planar and planar lists below drive conversion, so QCOM_TILED_FORMAT is
		// accepted here but belongs to neither list. It is handled only by the native branch of
		// copyCroppedFrame, and convertToEncoderFrame logs it as unhandled.
		supportedColorFormats.add(0x7f000100);
		supportedColorFormats.add(0x7fa30c00);
		supportedColorFormats.add(MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
		supportedColorFormats.add(MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar);
		supportedColorFormats.add(MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedSemiPlanar);
		supportedColorFormats.add(MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar);
		supportedColorFormats.add(QCOM_TILED_FORMAT);
		supportedColorFormats.add(QCOM_TILED_FORMAT_ALT);
		
		semiPlanarFormats.add(0x7f000100);
		semiPlanarFormats.add(0x7fa30c00);
		semiPlanarFormats.add(MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
		semiPlanarFormats.add(MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedSemiPlanar);
		semiPlanarFormats.add(QCOM_TILED_FORMAT_ALT);
		
		planarFormats.add(MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar);
		planarFormats.add(MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar);
	}
	

	/** Untiles a Qualcomm 64x32-tiled NV12 frame (video engine native). */
	static native void convertTiledFrame(ByteBuffer dst, ByteBuffer src, int width, int height);

	/**
	 * Reads a source frame laid out with the format's stride and slice height, starting at src's
	 * current position. It writes cropWidth*cropHeight*3/2 bytes into dst: luma first, then the
	 * chroma region at offset V, then the chroma region at offset U. dst is left flipped so it can
	 * be read from 0.
	 */
	public static void copyCroppedFrame(MediaFormat format,
			ByteBuffer src, ByteBuffer dst, MediaCodec.BufferInfo size) {
		int cropLeft = format.getInteger("crop-left");
		int cropRight = format.getInteger("crop-right");
		int cropTop = format.getInteger("crop-top");
		int cropBottom = format.getInteger("crop-bottom");
		
		int stride = format.getInteger("stride");
		int sliceHeight = format.getInteger("slice-height");
		// The crop bounds are inclusive, so crop-left 0 with crop-right 1279 gives a width of
		// 1280.
		int cropWidth = cropRight - cropLeft + 1;
		int cropHeight = cropBottom - cropTop + 1;
		
		int colorformat = format.getInteger(MediaFormat.KEY_COLOR_FORMAT);
		// Tiled frames skip the Java copy completely. Only the crop width and height are passed,
		// not the crop offsets, and dst is not flipped on this path.
		if (colorformat == QCOM_TILED_FORMAT) {
			convertTiledFrame(dst, src,
					cropWidth, cropHeight);
		} else {

			// Y
			byte[] temp = new byte[stride];
			((Buffer) src).position(src.position() + stride * cropTop);
			// Each get reads a whole stride-wide row, and only the cropped span is kept.
			// Afterwards src sits at (cropBottom+1)*stride, and the skip below moves it on to
			// sliceHeight*stride, where the chroma plane starts.
			for (int i = 0; i < cropHeight; i++) {
				src.get(temp);
				dst.put(temp, cropLeft, cropWidth);
			}

			((Buffer) src).position(src.position()
					+ (sliceHeight - cropBottom - 1)
					* stride);

			// These are offsets into the packed output. For a 1280x720 crop, U is 921600, V is
			// 1152000 and end is 1382400.
			int U = cropWidth * cropHeight;
			int V = U + cropWidth * cropHeight / 4;
			int end = cropWidth * cropHeight * 3 / 2;

			// Semi-planar chroma rows are stride bytes of interleaved pairs at half vertical
			// resolution. So cropTop*stride/2 skips the cropped top rows, and cropHeight/2 rows
			// are read.
			if (semiPlanarFormats.contains(colorformat)) {
				((Buffer) src).position(src.position() + cropTop * stride / 2);

				for (int i = 0; i < cropHeight / 2; i++) {
					src.get(temp);
					// Bytes in even columns go to the region starting at V, and bytes in odd
					// columns go to the region at U. Parity counts from column 0 of the row, not
					// from cropLeft. The puts are absolute, so dst's position stays at the end of
					// luma.
					for (int cr = cropLeft; cr <= cropRight; cr++) {
						if (cr%2 == 0) {
							dst.put(V, temp[cr]); V++;
						} else {
							dst.put(U, temp[cr]); U++;
						}
					}
				}

			} else if (planarFormats.contains(colorformat)) {
				((Buffer) src).position(src.position() + stride * cropTop / 4);

				((Buffer) dst).position(V);
				// A planar chroma row is stride/2 bytes wide, so one stride-sized read holds two
				// rows. That is why the loop runs cropHeight/4 times with two puts, the second
				// offset by half a stride. The first source plane is written from offset V.
				for (int i = 0; i < cropHeight / 4; i++) {
					src.get(temp);

					dst.put(temp, cropLeft / 2, cropWidth / 2);

					dst.put(temp, (stride + cropLeft) / 2, cropWidth / 2);
				}
				// With an even height, cropHeight%4 of 2 means an odd number of chroma rows. For
				// example, a height of 6 gives 3 rows: the loop copies two and this step copies
				// the third. Stepping back half a stride leaves src just past that row, so the
				// skip to the next plane is measured correctly.
				if (cropHeight % 4 != 0) {
					src.get(temp);
					dst.put(temp, cropLeft / 2, cropWidth / 2);
					((Buffer) src).position(src.position() - temp.length / 2);
				}

				((Buffer) src).position(src.position()
						+ (sliceHeight - cropBottom - 1)
						* stride / 4);
				((Buffer) src).position(src.position() + stride * cropTop / 4);

				((Buffer) dst).position(U);
				// The second source plane fills the output from offset U, using the same
				// two-rows-per-read scheme.
				for (int i = 0; i < cropHeight / 4; i++) {
					src.get(temp);

					dst.put(temp, cropLeft / 2, cropWidth / 2);

					dst.put(temp, (stride + cropLeft) / 2, cropWidth / 2);
				}
				if (cropHeight % 4 != 0) {
					src.get(temp);
					dst.put(temp, cropLeft / 2, cropWidth / 2);
				}
			} else {
				// For an unknown format only luma has been written, yet dst is still limited to
				// the full end size.
				Logger.e("yy-videodecoder", "unhandled color format " + colorformat);
			}

			((Buffer) dst).position(end);
			((Buffer) dst).flip();
		}
	}

	
	/**
	 * src must hold a packed planar frame of frameWidth x frameHeight, with U at w*h and V at
	 * w*h*5/4. The crop size comes from the format's width and height. Output luma rows are padded
	 * to stride, and chroma starts sliceHeight bytes past the luma. Both src's position and its
	 * limit are changed.
	 */
	public static void convertToEncoderFrame(MediaFormat format, ByteBuffer src, ByteBuffer dst,
			int frameWidth, int frameHeight, int stride, int sliceHeight) {
		int cropW = format.getInteger(MediaFormat.KEY_WIDTH);
		int cropH = format.getInteger(MediaFormat.KEY_HEIGHT);
		int colorformat = format.getInteger(MediaFormat.KEY_COLOR_FORMAT);
		
		int frameEnd = frameWidth * frameHeight * 3 / 2;
		
		int U = frameWidth * frameHeight;
		int V = frameWidth * frameHeight * 5 / 4;

		// Fast path, taken when there is no crop and no row padding, so whole planes can be
		// bulk-copied.
		if (frameWidth == cropW && frameHeight == cropH && stride == frameWidth) {
			// copy full y-plane
			((Buffer) src).limit(U);
			((Buffer) src).position(0);
			// The limit of U makes this put copy only the Y plane. Raising the limit to frameEnd
			// afterwards keeps the absolute chroma gets within the limit.
			dst.put(src);
			((Buffer) dst).position(dst.position() + sliceHeight);
			((Buffer) src).limit(frameEnd);

			if (semiPlanarFormats.contains(colorformat)) {
				int frameHalf = frameWidth * frameHeight / 2;

				int cr = dst.position();
				// i steps by 2 up to w*h/2, giving w*h/4 pairs, each written V byte first. At
				// 320x240 that is 19200 pairs, or 38400 bytes.
				for (int i = 0; i < frameHalf; i += 2, U++, V++) {	
					dst.put(cr++, src.get(V));
					dst.put(cr++, src.get(U));
				}
				((Buffer) dst).position(cr);
			} else if (planarFormats.contains(colorformat)) {
				((Buffer) src).position(V);
				((Buffer) src).limit(frameEnd);
				// The V plane is copied before the U plane, so the output order is V then U.
				dst.put(src);
				
				((Buffer) src).position(U);
				((Buffer) src).limit(V);
				dst.put(src);
			} else {
				Logger.e("yy-videoencoder", "unhandled color format " + colorformat);
			}
			((Buffer) dst).flip();
		} else {

			// extract by line with crop
			int cropTop = (frameHeight - cropH) / 4 * 2;
			// Each margin is halved and rounded down to an even number, which roughly centres the
			// crop and keeps chroma rows aligned. For example, a height of 240 with a crop of 230
			// gives 10/4*2 = 4 top rows.
			int cropLeft = (frameWidth - cropW) / 4 * 2;

			// Y
			byte[] temp = new byte[frameWidth];
			((Buffer) src).position(cropTop * frameWidth);
			// After each cropped row, dst skips stride-cropW bytes, so every output row occupies
			// exactly stride bytes.
			for (int i = 0; i < cropH; i++) {
				src.get(temp);
				dst.put(temp, cropLeft, cropW);
				((Buffer) dst).position(dst.position() + stride - cropW);
			}
			
			((Buffer) dst).position(stride * cropH + sliceHeight);

			((Buffer) src).position(U);
			
			if (semiPlanarFormats.contains(colorformat)) {
				int cr = dst.position();
				for (int i = 0; i < cropH / 2; i++) {
					// Offsets are computed from the half-width chroma planes. Row cropTop/2+i,
					// column cropLeft/2 is found in U, and V is the same point one quarter-frame
					// further on.
					int u = U + (cropTop / 2 + i) * frameWidth / 2 + cropLeft / 2;
					int v = u + frameWidth * frameHeight / 4;
					for (int j = 0; j < cropW / 2; j++, cr += 2) {
						dst.put(cr, src.get(v++));
						dst.put(cr + 1, src.get(u++));
					}
					// This skips the row padding, so each interleaved chroma row also occupies
					// stride bytes.
					cr = cr + stride - cropW;
				}
				((Buffer) dst).position(cr);
			} else if (planarFormats.contains(colorformat)) {
				((Buffer) src).position(V + cropTop * frameWidth / 4);
				// A frameWidth-byte read holds two source chroma rows, and each half-width output
				// row gets half the padding.
				for (int i = 0; i < cropH / 4; i++) {
					src.get(temp);

					dst.put(temp, cropLeft / 2, cropW / 2);
					((Buffer) dst).position(dst.position() + (stride - cropW) / 2);

					dst.put(temp, (frameWidth + cropLeft) / 2, cropW / 2);
					((Buffer) dst).position(dst.position() + (stride - cropW) / 2);
				}
				((Buffer) dst).position(stride * cropH * 5 / 4 + sliceHeight);

				((Buffer) src).position(U + cropTop * frameWidth / 4);
				// The U plane is written after V, starting at stride*cropH*5/4 plus sliceHeight.
				for (int i = 0; i < cropH / 4; i++) {
					src.get(temp);

					dst.put(temp, cropLeft / 2, cropW / 2);
					((Buffer) dst).position(dst.position() + (stride - cropW) / 2);

					dst.put(temp, (frameWidth + cropLeft) / 2, cropW / 2);
					((Buffer) dst).position(dst.position() + (stride - cropW) / 2);
				}
				((Buffer) dst).position(stride * cropH * 3 / 2 + sliceHeight);
			} else {
				Logger.e("yy-videoencoder", "unhandled color format " + colorformat);
			}
			((Buffer) dst).flip();
		}
	}
}
