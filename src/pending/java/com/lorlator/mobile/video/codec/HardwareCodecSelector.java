/*
 * Chooses the hardware video codecs to use. The constructor builds encoder and decoder bitmasks
 * from a per-model table, SdkEnvironment.CONFIG values, group-video settings and CPU checks. It
 * then searches MediaCodecList for a codec for each AVC or HEVC bit that is set. A bit is cleared
 * when no codec is found, and each codec that is found becomes a CodecEntry in encoderEntries or
 * decoderEntries. Callers read the results through the getters once construction is done.
 */
package com.lorlator.mobile.video.codec;

import android.annotation.TargetApi;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;

import com.lorlator.mobile.util.CPUFeatures;
import com.lorlator.mobile.util.Logger;
import com.lorlator.mobile.util.SdkEnvironment;
import com.lorlator.mobile.video.proxy.VideoSdkManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@TargetApi(16)
public class HardwareCodecSelector {

	/**
	 * Sizes the scratch array, of which at most two slots are filled, one for AVC and one for
	 * HEVC.
	 */
	public static final int MAX_CODEC_ENTRIES = 5;
	public static final int HD_WIDTH = 720;
	public static final int HD_HEIGHT = 1280;
	private static final String TAG = "HardwareCodec";

	/**
	 * Stays null until the first isApiSupported call, which then stores the SDK check for reuse.
	 */
	private static Boolean hwSupportCache = null;

	public static boolean isApiSupported() {
		if (hwSupportCache != null) {
			return hwSupportCache.booleanValue();
		} else {
			hwSupportCache = Build.VERSION.SDK_INT >= 16;
			return hwSupportCache.booleanValue();
		}
	}

	// codec bits: 1 = AVC, 2 = software H.265, 4 = HEVC, 0x40000000 = group video
	private int encoderConfig = 0;
	private int encoderInstanceCount = 1;
	private int decoderConfig = 0;
	private int hwFlags = 0;

	/**
	 * The AVC disable switch only masks this returned value. The stored encoderConfig and
	 * supportsAvcEncode are unaffected.
	 */
	public int getEncoderConfig() {
		if (SdkEnvironment.CONFIG.disableAvcEncoder == 1) {
			return encoderConfig & ~1;
		}
		return encoderConfig;
	}

	public int getDecoderConfig() {
		return decoderConfig;
	}

	public int getEncoderInstanceCount() {
		return encoderInstanceCount;
	}

	public int getHwFlags() {
		return hwFlags;
	}

	/**
	 * Returns 1 when any of the low four bits is set; higher bits are ignored, so hwFlags of
	 * 0x10000 gives 0.
	 */
	public int hasAnyHwFlag() {
		return ((hwFlags & 1) == 0) && ((hwFlags & 2) == 0)
				&& ((hwFlags & 4) == 0)
				&& ((hwFlags & 8) == 0) ? 0 : 1;
	}

	public int supportsAvcEncode() {
		return (encoderConfig & 1) != 0 ? 1 : 0;
	}

	public int isGroupVideoEnabled() {
		return (encoderConfig & 0x40000000) != 0 ? 1 : 0;
	}

	public CodecEntry[] getEncoderEntries() {
		return encoderEntries;
	}

	public CodecEntry[] getDecoderEntries() {
		return decoderEntries;
	}

	/**
	 * A colorFormat of -1 means no format has been chosen yet, and selectCodec then picks one.
	 * Encoders fill codecName and decoders fill decoderName. hwFlag equals the config bit the
	 * entry came from.
	 */
	public static class CodecEntry {
		String codecName = null;
		int colorFormat = -1;
		String mimeType = null;
		String decoderName = null;

		int typeIndex = -1;
		int hwFlag = 0;
	}

	/**
	 * colorFormats runs parallel to mimeTypes and is read at the same index. The two enable flags
	 * apply to every mime type in the entry.
	 */
	private class CodecCapability {
		int[] colorFormats;
		String[] mimeTypes;
		boolean encodeEnabled;
		boolean decodeEnabled;

		CodecCapability(int[] colorFormat, String[] mimeType, boolean encodeEn, boolean decodeEn) {
			this.colorFormats = colorFormat;
			this.mimeTypes = mimeType;
			this.encodeEnabled = encodeEn;
			this.decodeEnabled = decodeEn;
		}
	}

	public CodecEntry[] encoderEntries = null;
	public CodecEntry[] decoderEntries = null;

	/**
	 * Keyed by Build.MODEL, and read by the config and color-format lookups.
	 */
	private Map<String, CodecCapability> modelCodecMap = new HashMap<String, CodecCapability>();

	/**
	 * The order matters here. loadConfigFlags can overwrite encoderConfig in group video and sets
	 * hwFlags, which initDecoderConfig then reads. Entries are built only after both masks are
	 * final.
	 */
	public HardwareCodecSelector() {

		initDefaults();

		initEncoderConfig();

		loadConfigFlags();

		initDecoderConfig();

		createEncoderEntries();

		createDecoderEntries();
	}

	private void initDefaults() {
	}

	/**
	 * A nonzero hwCodecConfig is copied whole, version bits included, only when its version field
	 * in bits 16 to 27 is at most 1. In group video, any encoderConfig from initEncoderConfig is
	 * discarded, so a zero groupEncoderConfig leaves no encoder.
	 */
	private void loadConfigFlags() {

		hwFlags = 0;
		if (SdkEnvironment.CONFIG.hwCodecConfig != 0) {
			int cfgVersion = (SdkEnvironment.CONFIG.hwCodecConfig & 0xfff0000) >> 16;
			if (cfgVersion <= 1) {
				hwFlags = SdkEnvironment.CONFIG.hwCodecConfig;
			}
		}

		if (VideoSdkManager.getProxy().isGroupVideo) {
			encoderConfig = 0;
			if (SdkEnvironment.CONFIG.groupEncoderConfig != 0) {
				int avcCfgVersion = SdkEnvironment.CONFIG.groupEncoderConfig & 0xff;
				if (avcCfgVersion <= 1 && (SdkEnvironment.CONFIG.groupEncoderConfig & 0x100) != 0) {
					encoderConfig |= 1;
					// Bits 9 to 11 add between 0 and 7 extra instances. For example, 0x701 has
					// version 1 and the enable bit set, giving (0x600>>9)+1 = 4.
					int moreEncoderInstanceCount = (SdkEnvironment.CONFIG.groupEncoderConfig & 0xe00) >> 9;
					encoderInstanceCount = moreEncoderInstanceCount + 1;
				}
				// Bits 16 to 23 carry a separate version, and bit 24 enables the group-video flag.
				int groupCfgVersion = (SdkEnvironment.CONFIG.groupEncoderConfig & 0xff0000) >> 16;
				if (groupCfgVersion <= 1 && (SdkEnvironment.CONFIG.groupEncoderConfig & 0x1000000) != 0) {
					encoderConfig |= 0x40000000;
				}
			}
		}

		Logger.e(TAG, "initHWCodecConfig: " + hwFlags);
		Logger.e(TAG, "initEncoderConfig: " + encoderConfig + " isGroup: " + VideoSdkManager.getProxy().isGroupVideo);
	}

	/**
	 * Starts from the model table, then applies the decoder config. A set sign bit forces 0, while
	 * any other nonzero value replaces the mask completely rather than adding to it. After that,
	 * nonzero hwFlags re-enables AVC even if the mask was forced to 0.
	 */
	private void initDecoderConfig() {
		decoderConfig = 0;
		CodecCapability entry = modelCodecMap.get(android.os.Build.MODEL);
		if (entry != null) {
			for (int i = 0; i < entry.mimeTypes.length; ++i) {
				if (entry.mimeTypes[i].equals("video/avc") && entry.decodeEnabled) {
					decoderConfig |= 1;
				}
				if (entry.mimeTypes[i].equals("video/hevc") && entry.decodeEnabled) {
					decoderConfig |= 4;
				}
				if (entry.mimeTypes[i].equals("video/sw_h265") && entry.decodeEnabled) {
					decoderConfig |= 2;
				}
			}
		}

		if ((SdkEnvironment.CONFIG.videoDecodecConfig & 0x80000000) != 0) {
			decoderConfig = 0;
		} else {
			if (SdkEnvironment.CONFIG.videoDecodecConfig != 0) {
				decoderConfig = SdkEnvironment.CONFIG.videoDecodecConfig;
			}
		}

		if (hwFlags != 0) {
			decoderConfig |= 1;
		}

		// The software H.265 bit survives only for chip types 1, 2, 3 and 6, and only with enough
		// CPU cores and frequency.
		int chipType = CPUFeatures.getChipType();
		if (chipType != 3 && chipType != 2 && chipType != 1
				&& chipType != 6) {
			decoderConfig &= ~2;
		}

		if (CPUFeatures.getCpuCoreCount() < 2 || CPUFeatures.getMaxCpuFrequency() < 1000000) {
			decoderConfig &= ~2;
		}
		Logger.e(TAG, "initDecoderConfig videoDecodecConfig=" + SdkEnvironment.CONFIG.videoDecodecConfig + ",decoderCfg=" + decoderConfig);
	}

	/**
	 * Mirrors initDecoderConfig for encoders, with stricter CPU limits of 3 cores and 1350000
	 * instead of 2 and 1000000. It does not force AVC from hwFlags.
	 */
	private void initEncoderConfig() {
		encoderConfig = 0;
		CodecCapability entry = modelCodecMap.get(android.os.Build.MODEL);
		if (entry != null) {
			for (int i = 0; i < entry.mimeTypes.length; ++i) {
				if (entry.mimeTypes[i].equals("video/avc") && entry.encodeEnabled) {
					encoderConfig |= 1;
				}
				if (entry.mimeTypes[i].equals("video/hevc") && entry.encodeEnabled) {
					encoderConfig |= 4;
				}
				if (entry.mimeTypes[i].equals("video/sw_h265") && entry.encodeEnabled) {
					encoderConfig |= 2;
				}
			}
		}

		if ((SdkEnvironment.CONFIG.videoEncodecConfig & 0x80000000) != 0) {
			encoderConfig = 0;
		} else {
			if (SdkEnvironment.CONFIG.videoEncodecConfig != 0) {
				encoderConfig = SdkEnvironment.CONFIG.videoEncodecConfig;
			}
		}

		int chipType = CPUFeatures.getChipType();
		if (chipType != 3 && chipType != 2 && chipType != 1
				&& chipType != 6) {
			encoderConfig &= ~2;
		}

		if (CPUFeatures.getCpuCoreCount() < 3 || CPUFeatures.getMaxCpuFrequency() < 1350000) {
			encoderConfig &= ~2;
		}
		Logger.e(TAG, "initEncoderConfig videoEncodecConfig=" + SdkEnvironment.CONFIG.videoEncodecConfig + ",encoderCfg=" + encoderConfig);
	}

	/**
	 * The model table supplies the format at the index of the matching mime type. A nonzero
	 * configured AVC or HEVC format overrides it. The result is -1 when neither applies.
	 */
	private int getColorFormat(String video_mime_type) {
		int colorFormat = -1;
		CodecCapability entry = modelCodecMap.get(android.os.Build.MODEL);
		if (entry != null) {
			for (int i = 0; i < entry.mimeTypes.length; ++i) {
				if (entry.mimeTypes[i].equals(video_mime_type)) {
					colorFormat = entry.colorFormats[i];
					break;
				}
			}
		}
		if ("video/avc".equals(video_mime_type)) {
			if (SdkEnvironment.CONFIG.avcColorFormat != 0) {
				colorFormat = SdkEnvironment.CONFIG.avcColorFormat;
			}

		} else if ("video/hevc".equals(video_mime_type)) {
			if (SdkEnvironment.CONFIG.hevcColorFormat != 0) {
				colorFormat = SdkEnvironment.CONFIG.hevcColorFormat;
			}
		}
		Logger.e(TAG, "getColorFormat colorformat=" + colorFormat);
		return colorFormat;
	}

	/**
	 * Returns early, leaving encoderEntries null, when the mask is 0 or the API is too old.
	 * Otherwise the array holds only the entries that were found and may be empty.
	 */
	private void createEncoderEntries() {

		if (encoderConfig == 0) {
			return;
		}

		if (!isApiSupported()) {
			return;
		}

		CodecEntry[] entryList = new CodecEntry[MAX_CODEC_ENTRIES];
		int numEntries = 0;

		if ((encoderConfig & 1) > 0) {
			entryList[numEntries] = new CodecEntry();
			entryList[numEntries].mimeType = "video/avc";
			entryList[numEntries].colorFormat = getColorFormat(entryList[numEntries].mimeType);

			entryList[numEntries].typeIndex = 2;
			entryList[numEntries].hwFlag = 1;
			// A failed lookup clears its bit, so getEncoderConfig and supportsAvcEncode report
			// only codecs that actually exist.
			if (selectCodec(entryList[numEntries], true)) {
				numEntries++;
			} else {
				encoderConfig &= ~1;
			}
		}

		if ((encoderConfig & 4) > 0) {
			entryList[numEntries] = new CodecEntry();
			entryList[numEntries].mimeType = "video/hevc";
			entryList[numEntries].colorFormat = getColorFormat(entryList[numEntries].mimeType);

			entryList[numEntries].typeIndex = 5;
			entryList[numEntries].hwFlag = 4;
			if (selectCodec(entryList[numEntries], true)) {
				numEntries++;
			} else {
				encoderConfig &= ~4;
			}
		}

		encoderEntries = new CodecEntry[numEntries];
		for (int i = 0; i < numEntries; i++) {
			encoderEntries[i] = entryList[i];
		}

		Logger.e(TAG, "create encoder entries count=" + numEntries + ",encoder cfg:" + encoderConfig);

	}

	/**
	 * Scans codecs in list order and returns at the first match. An exception from one codec is
	 * printed and the scan moves on to the next index.
	 */
	private boolean selectCodec(final CodecEntry entry, final boolean isEncoder) {
		int numCodecs = MediaCodecList.getCodecCount();
		boolean isCodecFound = false;

		for (int i = 0; !isCodecFound && i < numCodecs; i++) {
			try {
				MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);

				String curCodecName = info.getName();
				boolean isCurEncoder = info.isEncoder();

				// Codecs whose names start with either prefix are never chosen.
				if (curCodecName.startsWith("OMX.google") || curCodecName.startsWith("OMX.ittiam")) {
					continue;
				}

				String[] supportedTypes = info.getSupportedTypes();
				List<String> types = Arrays.asList(supportedTypes);
				if (types.contains(entry.mimeType)) {
					if (isCurEncoder && isEncoder) {
						MediaCodecInfo.CodecCapabilities codecCap = info.getCapabilitiesForType(entry.mimeType);
						// With no preset format, the encoder's YUV420SemiPlanar wins first and
						// YUV420Planar second, and only then any other listed format.
						for (int colorFormat : codecCap.colorFormats) {
							if (entry.colorFormat == -1 && colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar) {
								entry.codecName = curCodecName;
								entry.colorFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar;
								return true;
							}
						}
						for (int colorFormat : codecCap.colorFormats) {
							if (entry.colorFormat == -1 && colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar) {
								entry.codecName = curCodecName;
								entry.colorFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar;
								return true;
							}
						}
						for (final int colorFormat : codecCap.colorFormats) {
							// && binds tighter than ||. So a preset format matches only when the
							// codec lists it exactly, while -1 accepts any format in
							// supportedColorFormats.
							if (entry.colorFormat == -1 && ColorFormatConverter.supportedColorFormats.contains(colorFormat) || colorFormat == entry.colorFormat) {
								isCodecFound = true;
								entry.codecName = curCodecName;
								entry.colorFormat = colorFormat;

								Logger.e(TAG, "encoder type:" + entry.mimeType + ", encoder:" + entry.codecName + "(ColorSpace:" + entry.colorFormat + ")");
								Logger.e(TAG, "can create encoder type:" + entry.mimeType + ", encoder:" + entry.codecName + "(ColorSpace:" + entry.colorFormat + ")");
								return isCodecFound;
							}
						}
					} else if (!isCurEncoder && !isEncoder) {
						// A decoder needs only to list the mime type; no color format is checked.
						isCodecFound = true;
						entry.decoderName = curCodecName;
						Logger.e(TAG, "decoder type:" + entry.mimeType + ", decoder:" + entry.decoderName);
						Logger.e(TAG, "can create decoder type:" + entry.mimeType + ", decoder:" + entry.decoderName);
						return isCodecFound;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return isCodecFound;
	}

	/**
	 * Same flow as createEncoderEntries, but no color format is requested. A missing decoder
	 * clears its bit in decoderConfig.
	 */
	private void createDecoderEntries() {

		if (decoderConfig == 0) {
			return;
		}

		if (!isApiSupported()) {
			return;
		}

		CodecEntry[] entryList = new CodecEntry[MAX_CODEC_ENTRIES];
		int numEntries = 0;

		if ((decoderConfig & 1) > 0) {
			entryList[numEntries] = new CodecEntry();
			entryList[numEntries].mimeType = "video/avc";
			entryList[numEntries].typeIndex = 2;
			entryList[numEntries].hwFlag = 1;
			if (selectCodec(entryList[numEntries], false)) {
				numEntries++;
			} else {
				decoderConfig &= ~1;
			}
		}

		if ((decoderConfig & 4) > 0) {
			entryList[numEntries] = new CodecEntry();
			entryList[numEntries].mimeType = "video/hevc";
			entryList[numEntries].typeIndex = 5;
			entryList[numEntries].hwFlag = 4;

			if (selectCodec(entryList[numEntries], false)) {
				numEntries++;
			} else {
				decoderConfig &= ~4;
			}
		}
		decoderEntries = new CodecEntry[numEntries];
		for (int i = 0; i < numEntries; i++) {
			decoderEntries[i] = entryList[i];
		}

		Logger.e(TAG, "decoder entries count=" + numEntries + ",decoder cfg:" + decoderConfig);
	}

	@SuppressWarnings("unused")
	private boolean checkDecoder(final CodecEntry entry, int codecType) {

		CodecEntry[] tmpEntries = new CodecEntry[1];
		tmpEntries[0] = entry;
		MediaCodecDecoder2 testDecoderInst = new MediaCodecDecoder2(VideoSdkManager.getProxy(), tmpEntries);
		testDecoderInst.open(codecType);
		boolean found = testDecoderInst.isDecoderValid();
		testDecoderInst.close();
		return found;
	}

	@SuppressWarnings("unused")
	private boolean checkEncoder(CodecEntry entry, int codecType) {
		CodecEntry[] tmpEntries = new CodecEntry[1];
		tmpEntries[0] = entry;
		MediaCodecEncoder2 testEncoderInst = new MediaCodecEncoder2(VideoSdkManager.getProxy(), tmpEntries);
		testEncoderInst.open(codecType, 320, 240, 320, 240, 100000, 10);
		boolean found = testEncoderInst.isEncoderValid();
		testEncoderInst.close();
		return found;
	}
}
