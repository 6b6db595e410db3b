/*
 * Wraps an Android MediaCodec H.264 encoder behind a buffer-level API. A static initializer
 * chooses an encoder name and input color format once per process, and Init configures and starts
 * a codec from them. Each frame follows a fixed order: DequeueInputBuffer exposes an empty slot as
 * inputTmp. The caller fills it, and PushAndEncodeFrame queues it and returns an encoded output
 * index with outputTmp, outSize and outPts set. ReleaseOutputBuffer must then be called with that
 * index. The first output the codec produces is kept as spsPpsBuffer and headerLen rather than
 * returned.
 */
package com.zalsaza.live.video;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;

import com.zalsaza.live.utils.YCLog;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**h264 encoder
 *
 *
 */
public class H264Encoder {
	/**
	 * Size of the captured header; 0 until an output starting with a 00 00 00 01 start code is
	 * captured.
	 */
	public int headerLen = 0;
	int mWidth;
	int mHeight;
	int mFps;
	int mBps;
	/**
	 * Both arrays are refetched on every DequeueInputBuffer and on INFO_OUTPUT_BUFFERS_CHANGED.
	 */
	public ByteBuffer[] inputs;
	public ByteBuffer[] outputs;//read only
	MediaFormat mediaFormat;
	MediaCodec h264enc;
	static String mCodecName = null;
	/**
	 * Set only when a name is chosen, and then always to semi-planar; stays 0 otherwise.
	 */
	static int mColorFormat = 0;

	/**
	 * The finder runs only from API 17, so on API 16 the name is null and this returns false.
	 */
	public static boolean IsAvailable()
	{
		boolean ret = true;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
		{
			if (mCodecName == null)
			{
                YCLog.error("H264Encoder", "can't find h264 encoder");
				ret = false;
			}
		}
		else
		{
			ret = false;
		}
		return ret;
	}

	public static boolean upDateCodecIgnoreCodecWhiteList()
	{
		mCodecName = findCodecNameAndSetColorFormat("video/avc", true);
		return (mCodecName!=null);
	}

	static int[] supportedColorFormats ={
			MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar,
			MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar,
	};
	/**
	 * Returns the first of the codec's listed formats that is planar or semi-planar YUV420, in the
	 * codec's own order, or 0 if neither is listed.
	 */
	static int getSupportedColorFormat(MediaCodecInfo codecInfo)
	{
		int ret = 0;
		MediaCodecInfo.CodecCapabilities capabilities = codecInfo.getCapabilitiesForType(MediaFormat.MIMETYPE_VIDEO_AVC);
		for (int i=0; i<capabilities.colorFormats.length; i++)
		{
			int colorFormat = capabilities.colorFormats[i];
			for (int j=0; j<supportedColorFormats.length; j++)
			{
				if (supportedColorFormats[j] == colorFormat)
				{
					ret = colorFormat;
					return ret;
				}
			}
		}
		return ret;
	}

	private final static String[] supportedH264HwCodecPrefixes = {
			"OMX.IMG.", "OMX.Exynos.AVC.Encoder"
	};
	/**
	 * Empty, so the blacklist loop ends at j = 0 and every candidate goes on to the whitelist.
	 */
	private final static String[] unSupportedH264HwCodecPrefixes = {
	};

	static
	{
		// Whitelist only; without a match the name stays null and IsAvailable is false.
		mCodecName = findCodecNameAndSetColorFormat("video/avc", false);
	}

	/**
	 * Like the decoder search but for encoders and API 17+, setting mColorFormat on both the
	 * whitelist and fallback paths.
	 */
	private static String findCodecNameAndSetColorFormat(String mime, boolean defaultOne)
	{
		String result = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
		{
			List<MediaCodecInfo> suitableCodecInfoList = new ArrayList<MediaCodecInfo>();
			int numCodecs = MediaCodecList.getCodecCount();
			for (int i = numCodecs - 1; i >= 0; i--)
			{
				MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
				if (!codecInfo.isEncoder())
					continue;

				if (!isSupportMime(codecInfo, mime))
					continue;

				if (isDisabledCodec(codecInfo.getName()))
					continue;

				suitableCodecInfoList.add(codecInfo);
			}

			for (MediaCodecInfo codecInfo: suitableCodecInfoList)
			{
				int j = 0;
				for (j = 0; j < unSupportedH264HwCodecPrefixes.length; j++)
				{
					if (codecInfo.getName().startsWith(unSupportedH264HwCodecPrefixes[j]))
						break;
				}

				if (j >= unSupportedH264HwCodecPrefixes.length)
				{
					int i =0;
					for (i=0; i<supportedH264HwCodecPrefixes.length; i++) {
						if (codecInfo.getName().startsWith(supportedH264HwCodecPrefixes[i])) {
							mColorFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar;
							return result = codecInfo.getName();
						}
					}
				}
			}

			if (!defaultOne)
				return null;

			if (suitableCodecInfoList.size() == 0)
				return null;

			// Last element is the lowest-index suitable encoder, since the scan ran downwards.
			result = suitableCodecInfoList.get(suitableCodecInfoList.size() - 1).getName();
			mColorFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar;
		}

		return result;
	}

	private static boolean isDisabledCodec(String name)
	{
		// 1. Google software codec
		if (name.startsWith("OMX.google."))			return true;

		// 2. PV Software codec
		if (name.startsWith("OMX.PV."))				return true;

		// 3. ittiam and software codecs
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
			if (mime.equalsIgnoreCase(types[j]))
			{
				bFindMime = true;
				break;
			}
		}

		return bFindMime;
	}

	public int Init(int width, int height, int fps,  int bps)
	{
		synchronized(this) {
			try
			{
          if (!IsAvailable()) {
            YCLog.error("H264Encoder", "h264 hardware encoder is not available");
            return -1;
          }

					YCLog.info("H264Encoder", "Init.");
					mWidth = width;
					mHeight = height;
					mFps = fps;
					// bps is scaled by 1024: 800 becomes 819200 bits per second.
					mBps = bps * 1024;
					h264enc = MediaCodec.createByCodecName(mCodecName);
					mediaFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, mWidth, mHeight);
					mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, mBps);
					// Constant bitrate by default; names with the prefix below, compared
					// case-insensitively, use constant-quality mode instead.
					int bitRateMode = MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CBR;
					if (mCodecName.toLowerCase().startsWith("OMX.qcom.".toLowerCase())) {
						bitRateMode = MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CQ;
					}
					mediaFormat.setInteger(MediaFormat.KEY_BITRATE_MODE, bitRateMode);
					mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, mFps);
					mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, mColorFormat);
					// Key frame interval in seconds: one key frame every 3 s.
					mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 3);
					h264enc.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
					h264enc.start();

					// The first output after this start is captured again as the header.
					spsPpsBuffer = null;
          YCLog.info("H264Encoder", "codec=" + mCodecName + " start success.");
				return 0;
			} catch(Exception e) {
        YCLog.error(this, e);
				return -1;
			}
		}
	}

	public void DeInit()
	{
	    synchronized(this) {
			try {
				// If Init never ran, h264enc is null and the exception is caught and logged.
				h264enc.stop();
				h264enc.release();
			} catch(Exception e) {
        YCLog.error(this, e);
			}
		}
	}

	/**
	 * Public outputs of the last PushAndEncodeFrame or DequeueInputBuffer call; valid only until
	 * the next call.
	 */
	public ByteBuffer outputTmp;
	public int outSize;
	public long outPts;
	public ByteBuffer inputTmp;
	public ByteBuffer spsPpsBuffer;

	//return the dequeued input buffer index, negative if none is available
	public int DequeueInputBuffer()
	{
	    synchronized(this) {
			inputs = h264enc.getInputBuffers();
			outputs = h264enc.getOutputBuffers();

			// Waits up to 200 ms; the returned id must be passed to PushAndEncodeFrame.
			int inputBufferID = h264enc.dequeueInputBuffer(200000);

			if (inputBufferID >= 0)
			{
				inputTmp = inputs[inputBufferID];
				// Cleared so the caller writes frame data from position 0.
				inputTmp.clear();
			}

			return inputBufferID;
		}
	}

	//queue the filled input buffer and return the index of an encoded output buffer, or -1
	public int PushAndEncodeFrame(int inputBufferID, int len, long pts)
	{
	    synchronized(this) {
			try {
				h264enc.queueInputBuffer(inputBufferID, 0, len, pts, 0);

				MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
				int outputBufferId = 0;
				// Drains with a zero timeout until a negative code; INFO_OUTPUT_BUFFERS_CHANGED is
				// negative, so after refreshing the arrays the loop ends and -1 is returned.
				while (outputBufferId >= 0)
				{
					outputBufferId = h264enc.dequeueOutputBuffer(info, 0);

					if (outputBufferId >= 0)
					{
						// The caller now owns this buffer and must hand it back through
						// ReleaseOutputBuffer.
						if (spsPpsBuffer != null)//all header data has been sent
						{
							outputTmp = outputs[outputBufferId];
							outSize = info.size;
							outPts = info.presentationTimeUs;
							return outputBufferId;
						}

						byte[] tmpData = new byte[info.size];
						outputs[outputBufferId].get(tmpData);
						// The first output is copied into a direct buffer 8 bytes larger than its
						// data.
						spsPpsBuffer = ByteBuffer.allocateDirect(info.size + 8);
						spsPpsBuffer.put(tmpData);
						spsPpsBuffer.position(0);

						// getInt reads four bytes big-endian, so only bytes 00 00 00 01 equal 1;
						// otherwise the data is dropped and the next output is tried as the
						// header.
						if (spsPpsBuffer.getInt() == 0x01)//header starts with the 00 00 00 01 start code
						{
							spsPpsBuffer.position(0);
							headerLen = info.size;
						}
						else
						{
							spsPpsBuffer = null;
							headerLen = 0;
						}

                        // The header's codec buffer is returned at once and draining continues for
                        // a real frame.
                        h264enc.releaseOutputBuffer(outputBufferId, false);
					}
					else if (outputBufferId == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED)
					{
						inputs = h264enc.getInputBuffers();
						outputs = h264enc.getOutputBuffers();
					}
				}
			} catch(Exception exception) {
                YCLog.error(this, exception);
			}

			// -1 covers no ready frame, header-only output, buffer or format changes, and
			// exceptions.
			return -1;
		}
	}

	public void ReleaseOutputBuffer(final int buf_id)
	{
	    synchronized(this) {
			  // Each id returned by PushAndEncodeFrame must come back here before the codec can
			  // reuse that buffer.
			  h264enc.releaseOutputBuffer(buf_id, false);
		}
	}
}
