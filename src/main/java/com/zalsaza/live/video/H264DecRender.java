/*
 * Wraps an Android MediaCodec H.264 decoder that renders decoded frames straight onto a Surface. A
 * static initializer picks a decoder name once per process from the device codec list. reset
 * builds and starts a codec from that name. PushFrame queues one access unit, then drains at most
 * one output frame, renders it and returns the pts recorded when the matching input was queued. A
 * first run timestamp is written through Hw264Config before each codec start. A second one is
 * written at release, or ten seconds after the start on a background thread.
 */
package com.zalsaza.live.video;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.view.Surface;

import com.zalsaza.live.utils.Hw264Config;
import com.zalsaza.live.utils.YCLog;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 *  h264 decoder wrapper for android hardware codec, output to surface directly
 */
public class H264DecRender {

	/**
	 * Null until a reset creates a codec; release sets it back to null.
	 */
	MediaCodec mDecoder;
	PlayNotify mPlayNotify;
	MediaCodec.BufferInfo mInfo;
	/**
	 * Set true by each successful reset and cleared by ConfigDone, so it tells through
	 * IsNeedConfig whether codec config data must be pushed again.
	 */
	boolean mNeedConfig = true;
	/**
	 * Defaults used by the size-less constructor; INFO_OUTPUT_FORMAT_CHANGED overwrites both, so
	 * later resets use the stream's real size.
	 */
	int mWidth = 480;
	int mHeight = 360;
	boolean mInitialized = false;
	/**
	 * FIFO of the pts of every queued input; each rendered output pops the head, which pairs
	 * outputs with inputs in queue order.
	 */
	LinkedList<Long> qpts = new LinkedList<Long>();
	Surface mSurface;
	/**
	 * Shared by all instances; null means no usable decoder and makes IsAvailable false.
	 */
	static String mCodecName = null;
	MediaFormat  mFormat;
	ByteBuffer[] mInputBuffers;
    static String mDir = "";
    public static boolean isSaveToFile = true;

	/**
	 * Starts the codec immediately; if that fails, mInitialized stays false and the next PushFrame
	 * retries reset.
	 */
	public H264DecRender(Surface surface, PlayNotify playNotify, int width, int height, String path)
	{
	    mDir = path;
		mSurface = surface;
		mPlayNotify = playNotify;
		mWidth = width;
		mHeight = height;
		reset(mWidth,mHeight);
		// The counter is static, so constructing any instance zeroes the count shared by all of
		// them.
		noFrameCnt = 0;
	}

    public H264DecRender(Surface surface, PlayNotify playNotify, String path)
    {
        mDir = path;
        mSurface = surface;
        mPlayNotify = playNotify;
        reset(mWidth,mHeight);
        noFrameCnt = 0;
    }

    public static boolean IsAvailable()
    {
    	return (Build.VERSION.SDK_INT >= 16 && mCodecName!=null);
    }

    static int noFrameCnt = 0;
    public static int getNoFrameCnt()
    {
        return noFrameCnt;
    }

	/**
	 * Searches again with the fallback enabled, so a device with no whitelisted decoder still gets
	 * the last suitable one found.
	 */
	public static boolean upDateCodecIgnoreCodecWhiteList()
	{
		mCodecName = findCodecName("video/avc", true);
		return (mCodecName!=null);
	}

	public static String getCodecName()
	{
		return mCodecName;
	}

	public boolean IsNeedConfig()
	{
		return mNeedConfig;
	}


	public void ConfigDone()
	{
		synchronized(this)
		{
		  // Stale pts from before the config frames are dropped so the FIFO restarts in step with
		  // real frames.
		  qpts.clear();
		  mNeedConfig = false;
		}
	}

	//real decoder is not tracking the pts of queued frames,
	//so we add a dummy queue to track the pts for the decoder
	public long PushFrame(byte[] data, long pts,  boolean configFrame)
	{
		synchronized(this)
		{
			long ret = 0;

			// The frame is dropped: reset is tried and -1 returned without queuing data.
			if(!mInitialized)
			{
				//codec error, need reset
				reset(mWidth, mHeight);
                ret = -1;
			}
            else
            {
                try {
                    // Waits up to 200000 us (200 ms) for an input slot; if none frees, the frame
                    // is skipped and not recorded, but output is still drained.
                    int inputBufferId = mDecoder.dequeueInputBuffer(200000);
                    if(inputBufferId>=0)
                    {
                        ByteBuffer frame = mInputBuffers[inputBufferId];
                        // The pts is recorded only for a frame that really gets queued, keeping
                        // qpts in step with the codec.
                        qpts.add(pts);
                        frame.clear();
                        // If data is larger than the slot, put throws and the catch below rebuilds
                        // the codec.
                        frame.put(data);
                        // Config frames are flagged so the codec treats them as stream parameters;
                        // their pts still enters qpts.
                        if (configFrame) {
                            mDecoder.queueInputBuffer(inputBufferId, 0, data.length, pts, MediaCodec.BUFFER_FLAG_CODEC_CONFIG);
                        } else {
                            mDecoder.queueInputBuffer(inputBufferId, 0, data.length, pts, 0);
                        }

                    }

                    // Drains with a zero timeout; buffer-change and format-change events loop
                    // again, and the loop ends after one rendered frame or any other code.
                    while(true)
                    {

                        int outputBufferId = mDecoder.dequeueOutputBuffer(mInfo, 0);
                        if(outputBufferId>=0)
                        {
                            mPlayNotify.DrawNotify();
                            // render=true hands the buffer to the Surface given at configure time.
                            mDecoder.releaseOutputBuffer(outputBufferId, true);
                            // Returns the oldest queued pts rather than mInfo's timestamp: after
                            // pushes with pts 100, 133 and 166 where the first frame appears on
                            // the third push, 100 is returned and 133, 166 remain.
                            ret = qpts.getFirst();
                            qpts.removeFirst();
                            break;
                        }
                        else if(outputBufferId == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED)
                        {
                            YCLog.debug("H264DecRender", "INFO_OUTPUT_BUFFERS_CHANGED");
                        }
                        else if(outputBufferId== MediaCodec.INFO_OUTPUT_FORMAT_CHANGED)
                        {
                            mFormat = mDecoder.getOutputFormat();
                            mWidth = mFormat.getInteger(MediaFormat.KEY_WIDTH);
                            mHeight = mFormat.getInteger(MediaFormat.KEY_HEIGHT);
                            YCLog.debug("H264DecRender", "New mFormat " + mDecoder.getOutputFormat());
                        }
                        else if(outputBufferId == MediaCodec.INFO_TRY_AGAIN_LATER)
                        {
                            // No frame ready yet: the call returns 0 and the miss is counted.
                            noFrameCnt++;
                            YCLog.debug("H264DecRender", "INFO_TRY_AGAIN_LATER");
                            ret = 0;
                            break;
                        }
                        else
                        {
                            break;
                        }

                    }
                } catch (Exception e) {
                    // reset releases the old codec, which also clears qpts, then restarts at the
                    // last known size; this call returns 0.
                    noFrameCnt++;
                    reset(mWidth, mHeight);
                    YCLog.error(this, e);
                }
            }
			return ret;
		}
	}

    public static String crashTsFirst = "CrashTsFirst";
    public static String crashTsSecond = "CrashTsSecond";

    /**
     * Clearing the flag lets the delayed writer started after this init write the second stamp.
     */
    private static void touchCrashTsFirst()
    {
        try{
            YCLog.info("Hw264Config", crashTsFirst);
            Hw264Config.setRunTimeStamp(crashTsFirst, System.currentTimeMillis());
            mSecondTsWriten.set(false);

        } catch (Exception e) {
            YCLog.error("touchCrashTs", e);
        }
    }
    /**
     * Atomic because the delayed writer thread reads it.
     */
    static AtomicBoolean mSecondTsWriten = new AtomicBoolean(false);
    static void touchCrashTsSecondInstant()
    {
        try{
            YCLog.info("Hw264Config", crashTsSecond);
            Hw264Config.setRunTimeStamp(crashTsSecond, System.currentTimeMillis());
            mSecondTsWriten.set(true);

        } catch (Exception e) {
            YCLog.error("touchCrashTs", e);
        }
    }
    private static void touchCrashTsSecond(boolean releaseOperation)
    {
        // Non-release path: a thread sleeps 10000 ms (10 s) and writes the second stamp only if
        // release has not written it first.
        if(!releaseOperation) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        //wait 10 seconds, then write the second timestamp unless it was already written
                        Thread.sleep(10000);
                        if (!mSecondTsWriten.get()) {
                            touchCrashTsSecondInstant();
                        }
                    } catch (Exception e) {
                        YCLog.error("touchCrashTs", e);
                    }
                }
            }).start();
        } else {
            touchCrashTsSecondInstant();
        }
    }
    public int reset()
    {
        return reset(mWidth, mHeight);
    }
	public int reset(int width, int height)
	{
		synchronized(this)
		{
		try {
			// Returns -1 before release, so a running codec is left untouched when no decoder name
			// is set.
			if (!IsAvailable()) {
                YCLog.error("H264DecRender", "h264 hardware decoder is not available");
				return -1;
			}
            // Releasing first keeps one codec per object; release also writes the second stamp,
            // then touchCrashTsFirst re-arms it.
            release();
            YCLog.info("H264DecRender", "Init.");

            touchCrashTsFirst();
			mWidth = width ;
			mHeight = height;
			mFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, mWidth, mHeight);
			mDecoder = MediaCodec.createByCodecName(mCodecName);
			mDecoder.configure(mFormat, mSurface, null, 0);
			mDecoder.start();
			// Cached once per start; PushFrame indexes it with ids from dequeueInputBuffer.
			mInputBuffers = mDecoder.getInputBuffers();
			mInfo = new MediaCodec.BufferInfo();
			mInitialized = true;
			mNeedConfig = true;
            YCLog.info("H264DecRender", "codec=" + mCodecName+" start success.");
		} catch (Exception e) {
            // mInitialized stays false here, so -1 is returned and PushFrame will retry.
            YCLog.error(this, "decoder=" + mCodecName + ",  " + e);
		}
        touchCrashTsSecond(false);
		return mInitialized? 0:-1;
		}
	}

	public void release()
	{
		synchronized(this)
		{
		try {
			// release all allocated native resources.
			if (mDecoder != null) {
				// Marked uninitialized before stopping so PushFrame resets instead of using a dead
				// codec.
				mInitialized = false;
				qpts.clear();
				mDecoder.stop();
				mDecoder.release();
				mDecoder = null;
				mInputBuffers = null;
			}
		} catch (Exception ex) {
            YCLog.error(this, ex);
            // If stop fails, release is still attempted so the native codec is freed.
            if (mDecoder != null) {
                try{
                    mDecoder.release();
                    mDecoder = null;
                }catch(Exception ex2){
                    YCLog.error(this, ex2);
                }
            }
		}finally{
            // Runs even when no codec was open.
            touchCrashTsSecond(true);
        }
		}
	}


	/**
	 * First candidate starting with any of these prefixes wins.
	 */
	private final static String[] supportedH264HwCodecPrefixes = {
			"OMX.qcom.video.", "OMX.TI.", "OMX.SEC.", "OMX.Exynos.AVC.Decoder",
			"OMX.Nvidia.", "OMX.IMG.", "OMX.amlogic", "OMX.MTK."
	};
	/**
	 * Checked before the whitelist; the defaultOne fallback picks from the suitable list without
	 * this check.
	 */
	private final static String[] unSupportedH264HwCodecPrefixes = {
			"OMX.Nvidia.h264.decode.secure", "OMX.SEC.avcdec", "OMX.TI.DUCATI1.VIDEO.DECODER", "OMX.SEC.AVC.Decoder"
	};

	static 
	{
		// Whitelist only, so a device with no matching decoder leaves the name null.
		mCodecName = findCodecName("video/avc", false);
	}

	/**
	 * Below API 16 returns null. Candidates must be decoders of the mime, not disabled by
	 * isDisabledCodec, then pass the blacklist and whitelist in list order.
	 */
	private static String findCodecName(String mime, boolean defaultOne)
	{
		String result = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
		{
			List<String> suitableCodecList = new ArrayList<String>();
			int numCodecs = MediaCodecList.getCodecCount();
			// Scanning from the highest index down means the list's last element is the codec with
			// the lowest index.
			for (int i = numCodecs - 1; i >= 0; i--)
			{
				MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
				if (codecInfo.isEncoder())
					continue;

				if (!isSupportMime(codecInfo, mime))
					continue;

				if (isDisabledCodec(codecInfo.getName()))
					continue;

				suitableCodecList.add(codecInfo.getName());
			}

			for (String codecName : suitableCodecList)
			{
				int j = 0;
				for (j = 0; j < unSupportedH264HwCodecPrefixes.length; j++)
				{
					if (codecName.startsWith(unSupportedH264HwCodecPrefixes[j]))
						break;
				}

				// j reached the end, so no blacklist prefix matched.
				if (j >= unSupportedH264HwCodecPrefixes.length)
				{
					for (String prefix : supportedH264HwCodecPrefixes)
					{
						if (codecName.startsWith(prefix))
						{
							return result = codecName;
						}
					}
				}
			}

			// Fallback only when defaultOne is set; empty list gives null.
			result = !defaultOne ? null : suitableCodecList.size() == 0 ? null : suitableCodecList.get(suitableCodecList.size() - 1);
		}

		return result;
	}

	/**
	 * Rejects software codecs and any name not starting with "OMX.", for example a name ending in
	 * ".sw.dec".
	 */
	private static boolean isDisabledCodec(String name)
	{
		// 1. Google software codec
		if (name.startsWith("OMX.google."))			return true;

		// 2. PV Software codec
		if (name.startsWith("OMX.PV."))				return true;

		// 3. ittiam and software decoders
		if (name.startsWith("OMX.ittiam") || name.endsWith(".sw.dec"))	return true;

		// 4. not an OMX codec
		if (!name.startsWith("OMX."))             return true;

		return false;
	}

	private static boolean isSupportMime(MediaCodecInfo codecInfo, String mime)
	{
		boolean bFindMime = false;
		String[] types = codecInfo.getSupportedTypes();

		for (int j = 0; j < types.length; j++)
		{
			// Mime types are matched case-insensitively.
			if (mime.equalsIgnoreCase(types[j]))
			{
				bFindMime = true;
				break;
			}
		}

		return bFindMime;
	}
}
