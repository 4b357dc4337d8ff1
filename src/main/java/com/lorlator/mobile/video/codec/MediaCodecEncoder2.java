/*
 * Wraps an Android MediaCodec video encoder: the native proxy fills raw frames into it and
 * receives the encoded output. open picks the codec entry whose priority equals the requested
 * video type, then configures and starts it. putFrame first applies pending settings through
 * ReSetParamsIfNeeded, then copies one frame from the proxy into an input buffer with a computed
 * timestamp. getFrame drains one output buffer and passes codec configuration or frame data back
 * to the proxy. Setters only record "next" values, which take effect on the next putFrame;
 * putFrame, getFrame and the rebuild path all synchronize on encoderLock. For some type and
 * device-model combinations, a firmware mode scales the bit rate, stretches timestamps and tracks
 * key-frame sizes through IFrameSizeSwitcher.
 */
package com.lorlator.mobile.video.codec;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;

import com.lorlator.mobile.util.Logger;
import com.lorlator.mobile.videosdk.YYVideoJniProxy;

import java.nio.ByteBuffer;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class MediaCodecEncoder2 {
    static final int K_ENCODE_ERR_FATAL = -2;

    public boolean isGroupVideo = false;

    /**
     * 1280*720*3/2 = 1,382,400 bytes, which is one 1280x720 frame at 1.5 bytes per pixel; the
     * output limit is 921,600 bytes.
     */
    public static final int MAX_INPUT_SIZE = 1280*720*3/2;
    public static final int MAX_OUTPUT_SIZE = 1280*720;

    MediaCodec encoder;//encoder
    /**
     * Timestamp in microseconds of the last queued input frame; open sets it to 0 and each
     * successful putFrame advances it.
     */
    long IpresentationTimeUs;

    MediaFormat format;
    int mColorFormat = -1;
    String mEncoderName = null;
    String mType = null;

    ByteBuffer[] encodeInputBuffers;
    ByteBuffer[] encodeOutputBuffers;

    int mEncType = 0;
    /**
     * Guards encoder and the buffer arrays, and also carries the wait/notifyAll handshake between
     * a full rebuild in ReSetParamsIfNeeded and the end-of-stream branch of getFrame.
     */
    Object encoderLock = new Object();//lock

    /**
     * The next* fields hold requested settings; ReSetParamsIfNeeded compares them with the
     * committed fields below on each putFrame and commits them there.
     */
    int nextEncWidth;//next setting
    int nextEncHeight;
    int nextCodeRate;
    int nextFrameRate;
    int nextIFramesInterval;//seconds between iframe
    /**
     * Key-frame interval counted in frames rather than seconds, sent through setParameters only
     * while one of the firmware flags is set.
     */
    int nextIFramesInterval_f;

    int encWidth = 0;
    int encHeight = 0;
    int codeRatePass2Encoder = 0;
    /**
     * Latest requested rate, while codeRatePass2Encoder is the rate the running encoder was
     * actually configured with; the two can differ while the firmware path avoids a rebuild.
     */
    int aimCodeRate = 0; //normal && small mode switching aim.
    int frameRate = 0;
    int iFramesInterval = 0;
    int iFramesInterval_f = 0; // used with the qcom new firmware
    boolean smallIFrameModeNow = false;

    /**
     * Set by PutEOS when the codec throws IllegalStateException; volatile so a read from another
     * thread sees the latest value.
     */
    volatile long lastFailTs = 0;

    boolean usingQcomNew265Firware = false;

    /**
     * Because this constant is true, enabling a firmware mode depends only on the video type, the
     * device model and the SDK level.
     */
    static final boolean qcomNewFirwareIsAvailable = true;
    boolean usingQcomNew264Firware = false;

    IFrameSizeSwitcher switchLowIFrameSizeModeHelper = null;

    int newRequestCodeRate = 0;
    /**
     * Multiplier on the per-frame timestamp step; updatePtsStepFactor recomputes it before every
     * queued frame.
     */
    float ptsStepFactor = 1.0f;

    /**
     * Number of frames before an expected key frame within which the 265 firmware path shrinks the
     * timestamp step.
     */
    final int preAdjustment = 3;

    int stride;
    int gap;//for stride & width
    boolean smallIFrameModeAim = false;

    /**
     * True once the key-frame interval has been pushed via setParameters for the current codec
     * instance; open and resetEncoder clear it so putFrame sends it again.
     */
    boolean iItvlRst = false;

    boolean requestIframe = false;

    YYVideoJniProxy mProxy = null;
    public final String PARAMETER_KEY_VIDEO_I_FRAME_INTERVAL = "i-frame-interval";

    float mBRFactor = 1.0f;// bitrate factor, used with the qcom new firmware

    /**
     * Countdown of frames to the next expected key frame, used only by updatePtsStepFactor in the
     * 265 firmware mode.
     */
    int mFramesUntilNextI = 0;

    /**
     * Reused by every getFrame call, which only touches it while holding encoderLock.
     */
    MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();

    /**
     * Only stores the proxy and codec entries; no codec is created until open.
     */
    public MediaCodecEncoder2(YYVideoJniProxy proxy, HardwareCodecConfig.CodecEntry[] config) {
        Logger.e("yy-audio", "MediaCodecEncoder2 init");
        mProxy = proxy;
        mConfigEntry = config;
    }
    /**
     * The new entries are used by the next open call; an encoder that is already running is left
     * as it is.
     */
    public void setConfig(HardwareCodecConfig.CodecEntry[] config){
        mConfigEntry = config;
    }
    HardwareCodecConfig.CodecEntry[] mConfigEntry;
    /**
     * Returns 0 when the codec started, and -1 when there are no entries, no entry matches
     * videoType, or creating, configuring or starting the codec throws; brLevel and cropLevel do
     * not affect the result.
     */
    public int open(int videoType, int encWidth, int encHeight, int brLevel, int cropLevel,
                    int codeRate, int fps) {
        int ret = 0;
        IpresentationTimeUs = 0;
        nextEncWidth = this.encWidth = encWidth;
        nextEncHeight = this.encHeight = encHeight;
        nextFrameRate = this.frameRate = fps;// default value
        nextCodeRate = this.codeRatePass2Encoder = codeRate;//default set, and may be change later when stable so we keep it to the aim value
        aimCodeRate = codeRate;
        nextIFramesInterval = this.iFramesInterval = 1;//default value set, change later
        newRequestCodeRate = 0;
        ptsStepFactor = 1.0f;

        mEncType = videoType;

        // Must run after frameRate, iFramesInterval and mEncType are assigned above, since
        // getFixFrameRate reads all three; for example 15 fps gives 15, so the frame-based
        // interval below starts at 14.
        int FixedFrameRate = getFixFrameRate();
        nextIFramesInterval_f = iFramesInterval_f = FixedFrameRate - 1; //default value, and may be change later
        if (mConfigEntry == null || mConfigEntry.length == 0)//no codec config prepared yet
            return -1;
        mType = null;
        mEncoderName = null;
        mColorFormat = -1;
        // There is no break, so when several entries share the priority, the last matching one
        // wins.
        for(int i = 0; i < mConfigEntry.length; i++)
            if (mConfigEntry[i].priority == mEncType)
            {
                mType = mConfigEntry[i].mimeType;
                mEncoderName = mConfigEntry[i].encoderName;
                mColorFormat = mConfigEntry[i].colorFormat;
            }

        Logger.e("yy-videoencoder", "hardware encoder name:" + mEncoderName);
        Logger.e("yy-videoencoder", "open:["+encWidth+", "+encHeight+"]");
        Logger.e("yy-videoencoder", "open:[BR:"+codeRate+", Format: "+ mColorFormat +"]");
        Logger.e("yy-videoencoder", "open:[FR:"+fps+"("+FixedFrameRate+"), IFrameval: "+iFramesInterval+"]");
        if (mEncoderName == null) {
            ret = -1;
            return ret;
        }

        usingQcomNew265Firware = false;
        // The 265 firmware mode needs type 5, one specific model string and KitKat or later; the
        // 264 mode below needs type 2 and a model in the fixed list.
        if (MediaCodecEncoder2.qcomNewFirwareIsAvailable && mEncType == 5 &&
                ( ("MI NOTE Pro").equals(android.os.Build.MODEL) &&
                        android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT)) {
            usingQcomNew265Firware = true;
        }

        boolean isQcom264HWList = ("MI NOTE LTE").equals(android.os.Build.MODEL) ||
                ("MI 4W").equals(android.os.Build.MODEL) ||
                ("MI 4C").equals(android.os.Build.MODEL) ||
                ("MI 4LTE").equals(android.os.Build.MODEL) ||
                ("MI NOTE Pro").equals(android.os.Build.MODEL) ||
                ("MI 3C").equals(android.os.Build.MODEL) ||
                ("MI 3W").equals(android.os.Build.MODEL) ||
                ("Mi-4c").equals(android.os.Build.MODEL);

        usingQcomNew264Firware = false;
        if (MediaCodecEncoder2.qcomNewFirwareIsAvailable && mEncType == 2 &&
                isQcom264HWList && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            usingQcomNew264Firware = true;
        }
        // Group video always runs with both firmware modes off, so mBRFactor stays 1.0.
        if (this.isGroupVideo) {
            usingQcomNew264Firware = false;
            usingQcomNew265Firware = false;
        }

        if (usingQcomNew265Firware) {
            mBRFactor = 0.2f;
            Logger.d("yy-video", "[ccc]using new Qcom firware!");
            // Only the 265 mode creates the key-frame size tracker; getFrame and
            // ReSetParamsIfNeeded call it only when it is non-null.
            switchLowIFrameSizeModeHelper = new IFrameSizeSwitcher();
            Logger.d("yy-video", "[ccc]Set BR factor: " + mBRFactor);
        }else if(usingQcomNew264Firware){
            mBRFactor = 0.2f;
            Logger.d("yy-video", "[ccc]Set BR factor: " + mBRFactor);
        }else{
            mBRFactor = 1.0f;
            Logger.d("yy-video", "[ccc]Set BR factor: 1");
        }

        synchronized (encoderLock) {
            try {
                // Any previous instance is stopped and released first, so the object holds at most
                // one codec at a time.
                if (encoder != null) {
                    encoder.stop();
                    encoder.release();
                    encoder = null;
                }
                encoder = MediaCodec.createByCodecName(mEncoderName);
                format = MediaFormat.createVideoFormat(mType, encWidth, encHeight);

                // The configured rate is scaled by mBRFactor, for example 1,000,000 * 0.2 =
                // 200,000 in a firmware mode.
                format.setInteger(MediaFormat.KEY_BIT_RATE, (int)(codeRate * this.mBRFactor));
                format.setInteger(MediaFormat.KEY_COLOR_FORMAT, mColorFormat);
                format.setInteger(MediaFormat.KEY_FRAME_RATE, FixedFrameRate);
                format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, iFramesInterval);

                encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                encoder.start();
                // Cleared so the first putFrame on this instance pushes the key-frame interval
                // through setParameters.
                iItvlRst = false;

                mFramesUntilNextI = 0;
            } catch (Exception e) {
                Logger.warn("yy-videodecoder", "failed to start hardware encoder: " + mEncoderName
                        + " message: " + e.getMessage(), e);
                // Leaving encoder null makes isEncoderValid false and makes putFrame and getFrame
                // return early.
                if (encoder != null) {
                    encoder.release();
                    encoder = null;
                }
                return -1;
            }

            Logger.e("yy-videoencoder", "open:" + encoder + ", format:" + format);

            // These arrays are indexed by the indices that dequeueInputBuffer and
            // dequeueOutputBuffer return, so they must be re-read after every codec creation.
            encodeInputBuffers = encoder.getInputBuffers();
            encodeOutputBuffers = encoder.getOutputBuffers();
        }

        stride = encWidth;
        gap = 0;
        return ret;
    }

    public boolean isEncoderValid(){
        synchronized (encoderLock){
            if(encoder!=null){
                return true;
            }
        }
        return false;
    }

    /**
     * IllegalStateException from flush or stop is caught so release still runs; clearing
     * mEncoderName afterwards makes a later resetEncoder return without creating a codec.
     */
    public void close() {

        //clean member;
        synchronized (encoderLock) {
            if (encoder != null) {
                try{
                    encoder.flush();
                    encoder.stop();
                }catch(IllegalStateException e){
                    e.printStackTrace();
                }
                encoder.release();
                encoder = null;
            }
        }

        mEncoderName = null;
        mColorFormat = -1;
        mType = null;
        mEncType = 0;
    }

    public void requseNewCodeRate(int newCodeRate) {
    }

    /**
     * Only sets a flag, which is consumed on the next putFrame through ReSetParamsIfNeeded.
     */
    public void requseIFrame() {
        requestIframe = true;
    }

    /**
     * iFrameInterval arrives in frames and is turned into whole seconds by integer division with a
     * floor of 1; for example 45 frames at 15 fps gives 3, and 10 frames gives 1. FrameRate must
     * be nonzero because it is the divisor.
     */
    public void resetParams(int FrameRate, int codeRate, int iFrameInterval) {
        Logger.info("yy-videodecoder", "ResetParams " + FrameRate + " " + codeRate + " " + iFrameInterval);
        nextCodeRate = codeRate;
        nextFrameRate = FrameRate;
        if(usingQcomNew265Firware || usingQcomNew264Firware){
            // In firmware mode the frame-based interval is one less than the request, with a
            // minimum of 1, for example 45 becomes 44.
            nextIFramesInterval_f = iFrameInterval - 1;
            nextIFramesInterval_f = nextIFramesInterval_f >= 1 ? nextIFramesInterval_f : 1;
        }
        int nextInter = iFrameInterval/FrameRate >= 1 ? iFrameInterval/FrameRate : 1;
        nextIFramesInterval = this.getFixedIFrameIval(nextInter);
    }
    	@SuppressLint("NewApi")
		private boolean ReSetParamsIfNeeded() {
        boolean needReset = false;
        boolean _smallIFrameModeStateChanged = false;
        if(!usingQcomNew265Firware && !usingQcomNew264Firware){
            // Outside the firmware modes, any change in rate, frame rate, interval or size leads
            // to a full stop-and-recreate.
            if ((nextCodeRate != codeRatePass2Encoder) ||
                    (nextFrameRate != frameRate) ||
                    (nextIFramesInterval != iFramesInterval) ||
                    (nextEncWidth != encWidth) ||
                    (nextEncHeight != encHeight)) {
                codeRatePass2Encoder = nextCodeRate; // record the codeRate passed to the encoder.
                frameRate = nextFrameRate;
                iFramesInterval = nextIFramesInterval;
                encWidth = nextEncWidth;
                encHeight = nextEncHeight; //keep them synced

                // A pending key-frame request is dropped on a rebuild.
                requestIframe = false;

                needReset = true;
                // When the end-of-stream buffer was queued, wait releases encoderLock for up to
                // 100 ms so getFrame on another thread can drain output and call notifyAll when
                // the end-of-stream flag arrives.
                if (PutEOS() >= 0) {
                    try {
                        encoderLock.wait(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Flushing discards any input and output still held before resetEncoder stops and
                // releases the codec.
                if (encoder != null) {
                    try{
                        encoder.flush();
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
                resetEncoder();

                return needReset;
            }

        }else{
            if(usingQcomNew265Firware) {
                smallIFrameModeAim = false;
                smallIFrameModeNow = false;

                _smallIFrameModeStateChanged = (smallIFrameModeNow != smallIFrameModeAim);
                // No rebuild while the size is unchanged and the new rate is above 40% of the aim
                // and at most three times the configured rate; for example, with aim and
                // configured rate both 1000, a request of 500 keeps the codec (1250 > 1000) but
                // 300 rebuilds it (750 is not > 1000).
                needReset = !(!_smallIFrameModeStateChanged &&
                        ((!smallIFrameModeNow && nextCodeRate * 2.5 > aimCodeRate &&
                                nextCodeRate <= codeRatePass2Encoder * 3) ||
                                (smallIFrameModeNow && nextCodeRate == aimCodeRate)) &&
                        nextEncWidth == encWidth &&
                        nextEncHeight == encHeight);

            }else if(usingQcomNew264Firware){
                // With aim and configured rate both 1000, a request of 600 keeps the codec, while
                // 1200 (above the configured rate) or 400 (800 is not > 1000) rebuilds it.
                needReset = (!(nextEncWidth == encWidth && nextEncHeight == encHeight && //format not change
                        nextCodeRate * 2 > aimCodeRate &&
                        nextCodeRate <= codeRatePass2Encoder));
                smallIFrameModeAim = false;
                smallIFrameModeNow = false;
                _smallIFrameModeStateChanged = false;
            }
            // The aim follows every request, even when no rebuild happens; updatePtsStepFactor
            // then uses the gap between aim and configured rate.
            aimCodeRate = nextCodeRate;
            if(needReset){
                smallIFrameModeNow = smallIFrameModeAim;// update

                // In small key-frame mode the encoder is configured with 70% of the aim, for
                // example 700 for an aim of 1000.
                codeRatePass2Encoder = smallIFrameModeNow ?
                        (int)(0.7f * aimCodeRate) : aimCodeRate;
                frameRate = nextFrameRate;
                iFramesInterval = nextIFramesInterval;
                iFramesInterval_f = nextIFramesInterval_f;
                encWidth = nextEncWidth;
                encHeight = nextEncHeight; //keep them synced

                requestIframe = false;

                resetEncoder();

                if(_smallIFrameModeStateChanged && switchLowIFrameSizeModeHelper != null){
                    switchLowIFrameSizeModeHelper.resetCounters();
                }
            } else {
                // Soft path: frame rate, interval or a key-frame request is applied with
                // setParameters on the running codec, without a rebuild.
                if((nextFrameRate != frameRate ) ||
                        (nextIFramesInterval_f != iFramesInterval_f ) ||
                        requestIframe) {
                    frameRate = nextFrameRate;
                    iFramesInterval = nextIFramesInterval;
                    iFramesInterval_f = nextIFramesInterval_f;
                    if(encoder != null) {
                        Bundle _Params = new Bundle();
                        // The interval here is in frames (iFramesInterval_f), not seconds.
                        _Params.putInt(MediaFormat.KEY_I_FRAME_INTERVAL, iFramesInterval_f);
                        _Params.putInt(MediaFormat.KEY_FRAME_RATE, getFixFrameRate());
                        if (requestIframe) {
                            if (mEncType != 5) {
                                _Params.putInt(MediaCodec.PARAMETER_KEY_REQUEST_SYNC_FRAME, 0);
                            }else {
                                Logger.warn("yy-video","when using h265hw codec, should not set PARAMETER_KEY_REQUEST_SYNC_FRAME param(it may cause unexpect frame size due to a bug of h265hw codec), and the codec will still produce a sync frame soon since the param PARAMETER_KEY_VIDEO_I_FRAME_INTERVAL is set");
                            }
                            if(switchLowIFrameSizeModeHelper != null){
                                // Puts the size tracker in a state that skips the interval started
                                // by this forced key frame.
                                switchLowIFrameSizeModeHelper.requestIframeState();
                            }
                            Logger.warn("yy-video", "[ccc] requestIframe in mediaCodec2");
                        }

                        encoder.setParameters(_Params);
                        Logger.warn("yy-video", "[ccc]  softReset encode seting, frameRate:" + getFixFrameRate() +
                                ", i_frame_interval:" + nextIFramesInterval_f + ", requestIframe:" + requestIframe);
                        requestIframe = false;
                        // Restarts the timestamp countdown in updatePtsStepFactor.
                        mFramesUntilNextI = 0;
                    }
                    // Set even when encoder is null, so putFrame does not push the interval again.
                    iItvlRst = true;
                }
            }
        }
        return needReset;
    }

    /**
     * Only records the size; the next putFrame sees the mismatch with encWidth/encHeight and
     * rebuilds. stride and gap change immediately.
     */
    public void resetEncodeSize(int width, int height, int clip_x, int clip_y) {
        nextEncWidth = width;
        nextEncHeight = height;

        stride = nextEncWidth;
        gap = 0;
    }

    /**
     * Returns the input index (>= 0) when an empty end-of-stream buffer was queued; a negative
     * value means no free buffer, no encoder or IllegalStateException, and the caller only waits
     * for EOS on a non-negative result.
     */
    private int PutEOS(){
        int index = -2;
        try{
            if (encoder != null) {
                index = encoder.dequeueInputBuffer(0);
                if (index >= 0) {
                    encodeInputBuffers[index].clear();
                    encoder.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    Logger.info("yy-videoencoder", "EOS put");
                } else {
                    Logger.info("yy-videoencoder", "get media encoder input buffer failed!");
                }
            } else {
                index = -1;
                Logger.info("yy-videoencoder", "no media encoder instance!");
            }
        }catch(IllegalStateException e) {
            lastFailTs = System.currentTimeMillis();
            Logger.e("yy-videoencoder", "Something wrong happend in HW encoder resetting.");
            index = -1;
        }
        return index;
    }

    /**
     * Recreates the codec from the committed fields; the caller holds encoderLock. Errors from
     * stop are ignored so release still runs, and on any failure encoder stays null.
     */
    private void resetEncoder(){
        if(encoder != null) {
            try{
                encoder.stop();
            }catch(Exception e){
                e.printStackTrace();
            }
            encoder.release();
            encoder = null;
        }

        if(mEncoderName == null)
        {
            return;
        }

        // Computed from the committed frameRate and iFramesInterval, which ReSetParamsIfNeeded has
        // already updated.
        int fps = getFixFrameRate();

        Logger.e("yy-videoencoder", "resetEncoder:["+encWidth+", "+encHeight+"], [BR:"+codeRatePass2Encoder
                +", BR SET:"+(int)(codeRatePass2Encoder*this.mBRFactor)+", Format: "+ mColorFormat +"], [FR:"+frameRate+
                "("+fps+"), IFrameval: "+iFramesInterval+"]");

        Long _starttime = SystemClock.uptimeMillis();
        // ptsStepFactor returns to 1.0 here, but putFrame recomputes it right after this call
        // returns.
        newRequestCodeRate = 0; //reset
        ptsStepFactor = 1.0f;
        try
        {
            encoder = MediaCodec.createByCodecName(mEncoderName);
            format = MediaFormat.createVideoFormat(mType, encWidth, encHeight);
            format.setInteger(MediaFormat.KEY_BIT_RATE, (int)(codeRatePass2Encoder*this.mBRFactor));
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, mColorFormat);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, fps);
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, iFramesInterval);
            encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            encoder.start();
            // The proxy is notified only after start succeeds; a failure returns before this call.
            mProxy.yyvideo_hardware_encoder_reset_done();
            iItvlRst = false;
            requestIframe = false;

            mFramesUntilNextI = 0;
        }
        catch(Exception e)
        {
            Logger.e("yy-videoencoder","ex"+e);
            if(encoder!= null){
                encoder.release();
                encoder = null;
            }
            return;
        }
        Logger.e("yy-videoencoder", "resetEncoder: " + encoder + ", format:" + format + ", time cost:" + (SystemClock.uptimeMillis() - _starttime));

        try{
            encodeInputBuffers = encoder.getInputBuffers();
            encodeOutputBuffers = encoder.getOutputBuffers();
        }catch(Exception e){
            Logger.e("yy-videoencoder","ex"+e);
            if(encoder!= null){
                encoder.release();
                encoder = null;
            }
            return;
        }
    }

    /**
     * Raises the frame rate when interval seconds times frame rate is too small. For example,
     * frame rate 0 or 1 with interval 1 gives 2; for type 2 on one model the threshold is 2, so 2
     * fps with interval 1 gives 3. An interval of 0 or less is passed through unchanged.
     */
    private int getFixFrameRate(){
        int FixedFrameRate = frameRate;
        if((mEncType == 2) && ( "MI NOTE Pro".equals(Build.MODEL)))
        {
            if (iFramesInterval > 0 && (iFramesInterval * FixedFrameRate) <= 2) {
                FixedFrameRate = 3;
                Logger.e("yy-videoencoder", "error hardware codec parameter framerate = " + frameRate);
            }
        }
        else
        {
            if (iFramesInterval > 0 && (iFramesInterval * FixedFrameRate) <= 1) {
                FixedFrameRate = 2;
                Logger.e("yy-videoencoder", "error hardware codec parameter framerate = " + frameRate);
            }
        }
        return FixedFrameRate;
    }

    /**
     * The parameter hides the field of the same name; only a value of 0 is changed, and only for
     * type 2 on one model.
     */
    private int getFixedIFrameIval(int iFramesInterval)
    {
        if(iFramesInterval==0 && (mEncType == 2) && ( "MI NOTE Pro".equals(Build.MODEL)))
        {
            iFramesInterval = 1;
            Logger.d("yy-videoencoder","fix iFrameInterval from 0 to 1 for MI NOTE Pro hardware avc encoder");
        }
        return iFramesInterval;
    }

    public void stopEncodeThread(){
        close();
    }

    @SuppressLint("NewApi")
	public int putFrame() {
        synchronized (encoderLock) {
            int index = -2;
            if (encoder == null) {
                return index;
            }
            // A failed rebuild leaves encoder null, hence the second check.
            boolean needReset = ReSetParamsIfNeeded();//encoder can be null back

            if (encoder == null) {
                return index;
            }

            // Must run before the timestamp below is advanced, because that step uses the factor.
            updatePtsStepFactor();
            long startts = System.currentTimeMillis();
            try {
                // Polls every 10 ms and gives up once 100 ms have passed since the start, keeping
                // the last negative index.
                while (true) {
                    index = encoder.dequeueInputBuffer(0);

                    if (index >= 0) {
                        break;
                    } else {
                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        long dur = System.currentTimeMillis() - startts;
                        if (dur >= 100) {
                            break;
                        }
                    }
                }


                if (index < 0) {
                    Logger.info("yy-videoencoder","Got negative index");
                }
                if (index >= 0) {
                    boolean isQcom264HWList = ("MI NOTE LTE").equals(android.os.Build.MODEL) ||
                            ("MI 4W").equals(android.os.Build.MODEL) ||
                            ("MI 4C").equals(android.os.Build.MODEL) ||
                            ("MI 4LTE").equals(android.os.Build.MODEL) ||
                            ("MI NOTE Pro").equals(android.os.Build.MODEL) ||
                            ("MI 3C").equals(android.os.Build.MODEL) ||
                            ("MI 3W").equals(android.os.Build.MODEL) ||
                            ("Mi-4c").equals(android.os.Build.MODEL);

                    // Pushes the key-frame interval once per codec instance on listed models at
                    // SDK 19 or later; for example, 1 second at 15 fps is sent as 14 frames, or as
                    // iFramesInterval_f in firmware mode.
                    if(!iItvlRst && isQcom264HWList && Build.VERSION.SDK_INT >= 19) {
                        iItvlRst = true;
                        Bundle _Params = new Bundle();
                        int _interval = 0;
                        _interval = (iFramesInterval != 0) ?
                                (iFramesInterval * getFixFrameRate() - 1) : 0;
                        if(usingQcomNew265Firware || usingQcomNew264Firware){
                            _interval = iFramesInterval_f;
                        }
                        _Params.putInt(MediaFormat.KEY_I_FRAME_INTERVAL, _interval);
                        encoder.setParameters(_Params);
                        Logger.warn("yy-videoencoder", "I interval setting " + _interval);
                    }

                    encodeInputBuffers[index].clear();


                    // The proxy writes the raw frame into the cleared buffer and returns its byte
                    // count, which becomes the limit and the queued size.
                    int size = mProxy.yyvideo_hardware_encoder_put_frame(encodeInputBuffers[index]);

                    encodeInputBuffers[index].limit(size);
                    // Step is 1,000,000 / frameRate in integer math times the factor, for example
                    // 66,666 µs at 15 fps, or 333,330 µs with factor 5; frameRate 0 falls back to
                    // a 1 µs step.
                    IpresentationTimeUs += (frameRate != 0 ? 1000000 / frameRate : 1) * ptsStepFactor;

                    encoder.queueInputBuffer(index, 0, size, IpresentationTimeUs, 0);
                    mProxy.yyvideo_hardware_encoder_putframe_succeed();
                }
            } catch (IllegalStateException e) {
                Logger.e("yy-videoencoder","Something wrong happend in HW encoder.");
                // Only IllegalStateException is turned into -2; other exceptions leave the method.
                index = -2;
            }
            return index;
        }
    }
    /**
     * In firmware mode the factor is aim / (configured rate * mBRFactor); for example, aim and
     * configured rate of 1,000,000 with factor 0.2 give 5.0. Otherwise it is reset to 1.0.
     */
    private void updatePtsStepFactor(){
        float aimIvl = (float)aimCodeRate;
        // use the factor
        if((usingQcomNew265Firware || usingQcomNew264Firware) && aimIvl > 0){
            ptsStepFactor = (float)aimCodeRate * 1.0f / (codeRatePass2Encoder*this.mBRFactor);
            if (usingQcomNew265Firware) {
                // The countdown is checked before it is decremented. With iFramesInterval_f 14 it
                // cycles 14..0, so 15 frames per cycle, and the frames read at values 3 and 2 get
                // their factor multiplied by 0.2.
                if (mFramesUntilNextI <= preAdjustment && (mFramesUntilNextI > 1)) {
                    ptsStepFactor *= 0.2d;
                }
                --mFramesUntilNextI;
                if (mFramesUntilNextI < 0) {
                    mFramesUntilNextI = iFramesInterval_f;
                }
            }
        }else{
            ptsStepFactor = 1.0f;// don't forget to reset! otherwise, timestamp will go crazy.
        }
    }

    /**
     * Does not block. Returns the proxy's length for a delivered frame; returns -1 for no output,
     * end of stream, buffer or format change, codec configuration data, no encoder, or any
     * exception, since every exception is caught here.
     */
    public int getFrame() {
        synchronized (encoderLock) {
            int res = -1;
            if (encoder != null) {
                try {
                    int index = encoder.dequeueOutputBuffer(info, 0);
                    if (index != MediaCodec.INFO_TRY_AGAIN_LATER) {
                        // buffer flags indicate end of stream
                        if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) == MediaCodec.BUFFER_FLAG_END_OF_STREAM) {
                            Logger.info("yy-videoencoder", "EOS got");
                            // Wakes ReSetParamsIfNeeded, which waits on encoderLock after queuing
                            // end of stream.
                            encoderLock.notifyAll();
                        } else if (index == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                            Logger.info("yy-videoencoder", "encode output buffer changed");
                            // Refreshed so later indices address the codec's current buffer array.
                            encodeOutputBuffers = encoder.getOutputBuffers();
                        } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                            MediaFormat newFormat = encoder.getOutputFormat();
                            Logger.e("yy-videoencoder", "encode output format changed:" + newFormat);
                        } else {
                            int length;
                            if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == MediaCodec.BUFFER_FLAG_CODEC_CONFIG) {
                                Logger.e("yy-videoencoder", "info.offset " + info.offset + " size " + info.size);
                                // Codec configuration data goes to the proxy separately and is not
                                // counted as a frame, hence length -1.
                                mProxy.yyvideo_hardware_encoder_setconfig(encodeOutputBuffers[index], info.offset, info.size);
                                length = -1;
                            } else {// followed is the real frame
                                // Frame type 1 marks a key frame and 2 any other frame; the proxy
                                // and the size tracker both use this coding.
                                byte frametype = 2;
                                if ((info.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) == MediaCodec.BUFFER_FLAG_KEY_FRAME) {
                                    frametype = 1;
                                }
                                length = mProxy.yyvideo_hardware_encoder_frame_ready(encodeOutputBuffers[index], info.offset, info.size, frametype);

                                if (switchLowIFrameSizeModeHelper != null) {
                                    switchLowIFrameSizeModeHelper.onFrameEncoded(frametype, info.size);
                                }
                            }
                            // Every delivered or configuration buffer is handed back to the codec,
                            // without rendering, so it can be reused.
                            encoder.releaseOutputBuffer(index, false);
                            res = length;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return res;
        }
    }
    /**
     * State machine fed from getFrame that measures what share of a key-frame interval's bytes the
     * key frame takes. After more than three samples, in normal mode all three ratios above 0.5
     * set the outer smallIFrameModeAim, and in small mode all three below 0.35 clear it. It reads
     * and writes the outer encoder's fields directly.
     */
    class IFrameSizeSwitcher {
        private int ratioSamples = 0;
        private int savedIFrameSize = 0;
        private int sizeAccumulator = 0;
        /**
         * Ring of the last three ratios; ratioSamples > 3 guarantees that every slot holds a real
         * sample.
         */
        private float[] ratios = {0.0f, 0.0f, 0.0f};
        private int ratioIndex = 0;
        final int STATE_NORMAL = 0;
        final int STATE_IFRAME_ACTIVE = 1;
        final int STATE_RESET_PENDING = 2;
        final int STATE_SMALL_START = 3;
        final int STATE_SMALL_MEASURE = 4;
        final int STATE_SMALL_RESET = 5;
        private int state = STATE_NORMAL;

        /**
         * Picks the starting state from the outer smallIFrameModeNow, so it must run after that
         * field has been updated.
         */
        void resetCounters(){
            savedIFrameSize = 0;
            sizeAccumulator = 0;
            ratioSamples = 0;
            ratioIndex = 0;
            if(smallIFrameModeNow){
                state = STATE_SMALL_START;
            }else{
                state = STATE_NORMAL;
            }
        }

        /**
         * From the pending states, the next key frame only re-enters measurement, so the interval
         * started by a forced key frame is not measured.
         */
        void requestIframeState(){
            if(smallIFrameModeNow){
                state = STATE_SMALL_RESET;
            }else{
                state = STATE_RESET_PENDING;
            }
        }

        void onFrameEncoded(byte frametype, int size){
            // evaluate the frame type & size
            if(state == STATE_NORMAL){
                if (frametype == 1){
                    state = STATE_IFRAME_ACTIVE;
                    sizeAccumulator = 0;//reset
                }
            }else if(state == STATE_IFRAME_ACTIVE){
                if(frametype == 1){
                    sizeAccumulator += size;
                    // The accumulator holds the preceding non-key frames plus this key frame; for
                    // example, 3000 bytes of frames plus a 4000-byte key frame give 4000/7000 ≈
                    // 0.57.
                    ratios[ratioIndex] = (float)size * 1.0f / (float)sizeAccumulator;
                    Logger.warn("yy-video", "[ccc]IFrame Ratio:" + ratios[ratioIndex]);
                    ratioIndex = (ratioIndex + 1)%ratios.length;
                    ratioSamples++;
                    if(ratioSamples > 3 && ratios[0] > 0.5f && ratios[1] > 0.5f && ratios[2] > 0.5f){
                        smallIFrameModeAim = true;
                        Logger.warn("yy-video", "[ccc]switch to smallIFrameMode!");
                    }
                    sizeAccumulator = 0;//reset
                }else{
                    sizeAccumulator += size;
                }
            }else if(state == STATE_RESET_PENDING){
                if(frametype == 1){
                    state = STATE_NORMAL;
                    sizeAccumulator = 0;//reset
                }
            }else if(state == STATE_SMALL_START) {
                if (frametype == 1) {
                    savedIFrameSize = size;
                    sizeAccumulator = size;
                    state = STATE_SMALL_MEASURE;
                }
            }else if(state == STATE_SMALL_MEASURE){
                if(frametype == 1){
                    // The ratio is the saved key frame over itself plus the frames that followed
                    // it; for example, 2000 over 8000 gives 0.25.
                    ratios[ratioIndex] = (float)savedIFrameSize * 1.0f / (float)sizeAccumulator;
                    Logger.warn("yy-video", "[ccc]IFrame Ratio:" + ratios[ratioIndex]);
                    ratioIndex = (ratioIndex + 1)%ratios.length;
                    ratioSamples++;
                    if(ratioSamples > 3 && ratios[0] < 0.35 && ratios[1] < 0.35 && ratios[2] < 0.35){
                        smallIFrameModeAim = false;
                        Logger.warn("yy-video", "[ccc]switch to normalIFrameMode!");
                    } else {
                        sizeAccumulator = 0;
                    }
                    // The current key frame starts the next measured interval.
                    savedIFrameSize = size;
                    sizeAccumulator = size;
                }else{
                    sizeAccumulator += size;
                }
            }else if(state == STATE_SMALL_RESET){
                if(frametype == 1){
                    state = STATE_SMALL_START;
                    sizeAccumulator = 0;//reset
                }
            }
        }
    }

    public native void setJniObject();

}
