/*
 * Works out which hardware AVC and HEVC encoders and decoders the device may use, and stores the
 * result as bit flags plus CodecEntry arrays. The constructor fixes the order. Encoder flags come
 * first, then hwConfig, then the group-video override of the encoder flags. Decoder flags come
 * next, since they read hwConfig, and the MediaCodecList probes run last, clearing any AVC or HEVC
 * flag whose codec is not found. Each flag set starts from the per-model table, is replaced by a
 * nonzero remote config value, and is then narrowed by CPU family, core count and frequency
 * checks.
 */
package com.lorlator.mobile.video.codec;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;

import com.lorlator.mobile.util.CPUFeatures;
import com.lorlator.mobile.util.SdkEnvironment;
import com.lorlator.mobile.util.Logger;
import com.lorlator.mobile.video.proxy.VideoSdkManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public final class HardwareCodecConfig {
    /**
     * Bit mask of encoder types, where bit 1 is AVC, bit 4 is HEVC and bit 2 is sw_h265. The group
     * override can also set the high option bits 0x4000000, 0x8000000 and 0x40000000.
     */
    public int encoderFlags = 0;
    /**
     * Only the group override changes this, and it can give any value from 1 to 8, since three
     * bits plus one are used.
     */
    public int encoderLayers = 1;
    public int decoderFlags = 0;
    /**
     * Either the whole remote hwCodecConfig value or 0; see initHWCodecConfig.
     */
    public int hwConfig = 0;

    /**
     * One chosen codec for a mime type. The create methods fill priority and codecFlag, and
     * probeCodec fills encoderName or decoderName and may change colorFormat. A colorFormat of -1
     * means no preset format.
     */
    public static final class CodecEntry {
        String encoderName = null;
        int colorFormat = -1;
        String mimeType = null;
        String decoderName = null;
        int priority = -1;
        int codecFlag = 0;
    }

    public CodecEntry[] encoders = null;
    public CodecEntry[] decoders = null;
    /**
     * Keyed by Build.MODEL. When the current model has no entry, every lookup returns null and the
     * table adds no flags or formats.
     */
    private Map<String, ModelCodecSupport> modelCodecTable = new HashMap<>();
    /**
     * colorFormats[i] belongs to mimeTypes[i], and getColorFormat relies on that pairing. The two
     * supported flags apply to every mime type in the entry.
     */
    final class ModelCodecSupport {
        int[] colorFormats;
        String[] mimeTypes;
        boolean encoderSupported;
        boolean decoderSupported;
    }

    private static Boolean hwSupportCache = null;
    public static boolean isSdkSupported() {
        if (hwSupportCache != null)
            return hwSupportCache.booleanValue();
        // API level 16 is the first with MediaCodec and MediaCodecList; the answer is computed
        // once and cached.
        hwSupportCache = Build.VERSION.SDK_INT >= 16 ? true : false;
        return hwSupportCache.booleanValue();
    }

    public HardwareCodecConfig() {
        initEncoderConfig();
        initHWCodecConfig();
        // group video replaces the encoder config with the group-specific one
        if (VideoSdkManager.getProxy().isGroupVideo) {
            // The group value is decoded from scratch, so the per-model and remote encoder bits
            // set earlier are dropped.
            encoderFlags = 0;
            if (SdkEnvironment.CONFIG.groupEncoderConfig != 0) {
                // The low byte acts as a version that must be 3 or less. For example, 0x0503
                // passes, has 0x100 set and gives (0x400 >> 9) + 1 = 3 layers.
                if (3 >= (SdkEnvironment.CONFIG.groupEncoderConfig & 0xff)) {
                    if ((SdkEnvironment.CONFIG.groupEncoderConfig & 0x100) != 0) {
                        encoderFlags |= 1;
                        // bits 9-11 hold the layer count minus one
                        encoderLayers = ((SdkEnvironment.CONFIG.groupEncoderConfig & 0xe00) >> 9) + 1;
                    }
                    // Group bits 0x1000 and 0x2000 map to encoder option bits 0x8000000 and
                    // 0x4000000.
                    if ((SdkEnvironment.CONFIG.groupEncoderConfig & 0x1000) != 0)
                        encoderFlags |= 0x8000000;
                    if ((SdkEnvironment.CONFIG.groupEncoderConfig & 0x2000) != 0)
                        encoderFlags |= 0x4000000;
                }
                // Bits 16 to 23 form a second version with the same limit of 3. Bit 24 then sets
                // the 0x40000000 option that isEncoderOptionSet reports.
                if (3 >= (SdkEnvironment.CONFIG.groupEncoderConfig & 0xff0000) >> 16
                        && (SdkEnvironment.CONFIG.groupEncoderConfig & 0x1000000) != 0)
                    encoderFlags |= 0x40000000;
            }
        }
        Logger.e("HardwareCodec", "initHWCodecConfig: " + hwConfig);
        Logger.e("HardwareCodec", "initEncoderConfig: " + encoderFlags + " isGroup: " + VideoSdkManager.getProxy().isGroupVideo);
        // This must follow initHWCodecConfig, because a nonzero hwConfig forces AVC decoding on.
        initDecoderConfig();
        // Probing runs after all flag decisions so it can clear any AVC or HEVC bit that has no
        // matching hardware codec.
        createEncoders();
        createDecoders();
    }

    public final int getEncoderConfig() {
        // Hides the AVC bit from callers without changing encoderFlags; for example, flags 5 are
        // returned as 4 when disableAvcEncoder is 1.
        return SdkEnvironment.CONFIG.disableAvcEncoder == 1 ? (encoderFlags & (~1)) : encoderFlags;
    }

    public final int isHwEnabled() {
        // Returns 1 when any of the low four bits is set, the same as (hwConfig & 0xf) != 0.
        return (hwConfig & 1) != 0 ? 1
                : (hwConfig & 2) != 0 ? 1
                        : (hwConfig & 4) != 0 ? 1
                                : (hwConfig & 8) != 0 ? 1 : 0;
    }

    public final int isAvcEncoderEnabled() {
        return (encoderFlags & 1) != 0 ? 1 : 0;
    }

    public final int isEncoderOptionSet() {
        return (encoderFlags & 0x40000000) != 0 ? 1 : 0;
    }

    private void initHWCodecConfig() {
        hwConfig = 0;

        // Bits 16 to 27 act as a version, and values above 2 leave hwConfig at 0. For example,
        // 0x00010003 has version 1 and is kept whole.
        if (SdkEnvironment.CONFIG.hwCodecConfig != 0)
            if (2 >= ((SdkEnvironment.CONFIG.hwCodecConfig & 0xfff0000) >> 16))
                hwConfig = SdkEnvironment.CONFIG.hwCodecConfig;
    }

    private void initDecoderConfig() {
        decoderFlags = 0;

        // Per-model defaults, which apply only when the model entry marks decoding as supported.
        ModelCodecSupport supportItem = modelCodecTable.get(Build.MODEL);
        if (supportItem != null) {
            for (int i = 0; i < supportItem.mimeTypes.length; i++) {
                if (supportItem.mimeTypes[i].equals("video/avc") && supportItem.decoderSupported)
                    decoderFlags |= 1;
                if (supportItem.mimeTypes[i].equals("video/hevc") && supportItem.decoderSupported)
                    decoderFlags |= 4;
                if (supportItem.mimeTypes[i].equals("video/sw_h265") && supportItem.decoderSupported)
                    decoderFlags |= 2;
            }
        }
        // The top bit forces every decoder off. Any other nonzero value replaces the model result
        // entirely rather than merging with it.
        if ((SdkEnvironment.CONFIG.videoDecodecConfig & 0x80000000) != 0)
            decoderFlags = 0;
        else if (SdkEnvironment.CONFIG.videoDecodecConfig != 0)
            decoderFlags = SdkEnvironment.CONFIG.videoDecodecConfig;

        // Any nonzero hwConfig turns AVC decoding back on, even after the top bit of the remote
        // value cleared it.
        if (hwConfig != 0)
            decoderFlags |= 1;

        // sw_h265 decoding is kept only on CPU families 1, 2, 3 and 6, with at least 2 cores and a
        // reported maximum frequency of at least 1000000.
        int type = CPUFeatures.getCpuFamily();
        if (type != 3 && type != 2 && type != 1 && type != 6)
            decoderFlags &= ~2;

        if (CPUFeatures.getCoreCount() < 2 || CPUFeatures.getMaxCpuFrequency() < 1000000)
            decoderFlags &= ~2;

        Logger.e("HardwareCodec", "initDecoderConfig videoDecodecConfig="+SdkEnvironment.CONFIG.videoDecodecConfig+",decoderCfg="+decoderFlags);
    }

    private void initEncoderConfig() {
        encoderFlags = 0;

        ModelCodecSupport supportItem = modelCodecTable.get(Build.MODEL);
        if (supportItem != null) {
            for (int i = 0; i < supportItem.mimeTypes.length; i++) {
                if (supportItem.mimeTypes[i].equals("video/avc") && supportItem.encoderSupported)
                    encoderFlags |= 1;
                if (supportItem.mimeTypes[i].equals("video/hevc") && supportItem.encoderSupported)
                    encoderFlags |= 4;
                if (supportItem.mimeTypes[i].equals("video/sw_h265") && supportItem.encoderSupported)
                    encoderFlags |= 2;
            }
        }
        // Same precedence as the decoder side: the top bit clears all flags, and any other nonzero
        // value replaces the model flags.
        if ((SdkEnvironment.CONFIG.videoEncodecConfig & 0x80000000) != 0)
            encoderFlags = 0;
        else if (SdkEnvironment.CONFIG.videoEncodecConfig != 0)
            encoderFlags = SdkEnvironment.CONFIG.videoEncodecConfig;

        // The encoder limits for sw_h265 are stricter than the decoder ones: 3 cores and 1350000.
        int type = CPUFeatures.getCpuFamily();
        if (type == 3 || type == 2 || type == 1 || type == 6) {
        } else{
            encoderFlags &= ~2;
        }
        if (CPUFeatures.getCoreCount() < 3 || CPUFeatures.getMaxCpuFrequency() < 1350000){
            encoderFlags &= ~2;
        }
        Logger.e("HardwareCodec", "initEncoderConfig videoEncodecConfig=" + SdkEnvironment.CONFIG.videoEncodecConfig + ",encoderCfg=" + encoderFlags);
    }

    private int getColorFormat(String type) {
        // The table gives the format stored at the same index as the type, and a nonzero remote
        // avc or hevc value overrides it. -1 is returned when neither applies, which lets
        // probeCodec choose.
        int colorformat = -1;
        ModelCodecSupport supportItem = modelCodecTable.get(Build.MODEL);
        if (supportItem != null) {
            for (int i = 0; i < supportItem.mimeTypes.length; i++) {
                if (supportItem.mimeTypes[i].equals(type)) {
                    colorformat = supportItem.colorFormats[i];
                    break;
                }
            }
        }
        if ("video/avc".equals(type)) {
            if (SdkEnvironment.CONFIG.avcColorFormat != 0)
                colorformat = SdkEnvironment.CONFIG.avcColorFormat;
        } else if ("video/hevc".equals(type)) {
            if (SdkEnvironment.CONFIG.hevcColorFormat != 0)
                colorformat = SdkEnvironment.CONFIG.hevcColorFormat;
        }
        Logger.e("HardwareCodec", "getColorFormat colorformat=" + colorformat);
        return colorformat;
    }

    private void createEncoders() {
        // With no flags or an API level below 16, nothing is probed and encoders stays null.
        if (encoderFlags == 0 || !isSdkSupported())
            return;
        // Room for five entries, though at most two are filled.
        CodecEntry[] tmpEntries = new CodecEntry[5];
        int tmpCount = 0;
        if ((encoderFlags & 1) > 0) {
            tmpEntries[tmpCount] = new CodecEntry();
            tmpEntries[tmpCount].mimeType = "video/avc";
            tmpEntries[tmpCount].colorFormat = getColorFormat(tmpEntries[tmpCount].mimeType);
            tmpEntries[tmpCount].priority = 2;
            tmpEntries[tmpCount].codecFlag = 1;

            // A failed probe clears the bit so the flags match the array. tmpCount is not
            // advanced, so the next type reuses that slot.
            if (probeCodec(tmpEntries[tmpCount], true))
                tmpCount += 1;
            else encoderFlags &= ~1;
        }

        if ((encoderFlags & 4) > 0) {
            tmpEntries[tmpCount] = new CodecEntry();
            tmpEntries[tmpCount].mimeType = "video/hevc";
            tmpEntries[tmpCount].colorFormat = getColorFormat(tmpEntries[tmpCount].mimeType);
            tmpEntries[tmpCount].priority = 5;
            tmpEntries[tmpCount].codecFlag = 4;

            if (probeCodec(tmpEntries[tmpCount], true))
                tmpCount += 1;
            else encoderFlags &= ~4;
        }

        // Copies only the filled slots, so the array length equals the number of encoders found.
        encoders = new CodecEntry[tmpCount];
        for (int i = 0; i < tmpCount; i++) {
            encoders[i] = tmpEntries[i];
        }

        Logger.e("HardwareCodec", "create encoder entries count=" + tmpCount + ",encoder cfg:" + encoderFlags);
    }

    /**
     * takes the first hardware codec of the requested direction listing the mime type. Encoders
     * with no preset format prefer semi-planar YUV420, then planar, then any format in
     * ColorFormatConverter.supportedColorFormats; a preset format needs an exact match. A codec that has no
     * usable format or throws is passed over
     */
    private static boolean probeCodec(CodecEntry entry, boolean isEncoder) {
        final int codecCount = MediaCodecList.getCodecCount();
        for (int i = 0; i < codecCount; i++) {
            try {
                MediaCodecInfo mediaCodecInfo = MediaCodecList.getCodecInfoAt(i);
                final String name = mediaCodecInfo.getName();
                // The direction must match; the name check below can still reject the codec.
                boolean nameMatch = mediaCodecInfo.isEncoder() == isEncoder;
                // software codecs are skipped
                if (name.startsWith("OMX.google") || name.startsWith("OMX.ittiam")) {
                    nameMatch = false;
                }
                // Codecs are scanned in list order, and the first one that lists the mime type and
                // passes the format checks wins.
                if (nameMatch && Arrays.asList(mediaCodecInfo.getSupportedTypes()).contains(entry.mimeType)) {
                    if (isEncoder && nameMatch) {
                        MediaCodecInfo.CodecCapabilities codecCapabilities = mediaCodecInfo.getCapabilitiesForType(entry.mimeType);
                        int[] colorFormats = codecCapabilities.colorFormats;
                        for (int colorFormat : colorFormats) {
                            // The semi-planar and planar passes only apply when colorFormat is -1.
                            // A preset format falls through to the third pass, where it needs
                            // exact equality.
                            if ((entry.colorFormat == -1) && (colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar)) {
                                entry.encoderName = name;
                                entry.colorFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar;
                                return true;
                            }
                        }
                        for (int colorFormat : colorFormats) {
                            if ((entry.colorFormat == -1) && (colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar)) {
                                entry.encoderName = name;
                                entry.colorFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar;
                                return true;
                            }
                        }
                        for (int colorFormat : colorFormats) {
                            if ((entry.colorFormat == -1
                                && ColorFormatConverter.supportedColorFormats.contains(colorFormat))
                                || colorFormat == entry.colorFormat) {
                                entry.encoderName = name;
                                entry.colorFormat = colorFormat;
                                Logger.e("HardwareCodec", "encoder type:" + entry.mimeType + ", encoder:" + entry.encoderName + "(ColorSpace:"+entry.colorFormat+")");
                                Logger.e("HardwareCodec", "can create encoder type:" + entry.mimeType + ", encoder:" + entry.encoderName + "(ColorSpace:"+entry.colorFormat+")");
                                return true;
                            }
                        }
                    } else if (!isEncoder && nameMatch) {
                        entry.decoderName = name;
                        Logger.e("HardwareCodec", "decoder type:" + entry.mimeType + ", decoder:" + entry.decoderName);
                        Logger.e("HardwareCodec", "can create decoder type:" + entry.mimeType + ", decoder:" + entry.decoderName);
                        return true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // No codec matched, and the caller clears the matching flag bit.
        return false;
    }

    private void createDecoders() {
        // Mirrors createEncoders without color formats. The sw_h265 bit is never probed and stays
        // as set.
        if (decoderFlags == 0 || !isSdkSupported())
            return;

        CodecEntry[] tmpEntries = new CodecEntry[5];
        int tmpCount = 0;
        if ((decoderFlags & 1) > 0) {
            tmpEntries[tmpCount] = new CodecEntry();
            tmpEntries[tmpCount].mimeType = "video/avc";
            tmpEntries[tmpCount].priority = 2;
            tmpEntries[tmpCount].codecFlag = 1;

            // On failure the AVC bit is cleared and the slot is reused by HEVC.
            if (probeCodec(tmpEntries[tmpCount], false))
                tmpCount += 1;
            else decoderFlags &= ~1;
        }

        if ((decoderFlags & 4) > 0) {
            tmpEntries[tmpCount] = new CodecEntry();
            tmpEntries[tmpCount].mimeType = "video/hevc";
            tmpEntries[tmpCount].priority = 5;
            tmpEntries[tmpCount].codecFlag = 4;

            if (probeCodec(tmpEntries[tmpCount], false))
                tmpCount += 1;
            else decoderFlags &= ~4;
        }

        decoders = new CodecEntry[tmpCount];
        for (int i = 0; i < tmpCount; i++) {
            decoders[i] = tmpEntries[i];
        }

        Logger.e("HardwareCodec", "decoder entries count=" + tmpCount + ",decoder cfg:" + decoderFlags);
    }
}
