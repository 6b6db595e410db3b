/*
 * Builds 64-bit message IDs by packing a seconds timestamp, a terminal type, an 18-bit hash of a
 * device seed and a 10-bit counter. The constructor fixes the terminal type and the hash once.
 * Each genMsgID call reads and advances the shared counter, and refreshes the timestamp when the
 * counter runs out.
 */
package com.im.base;

/**
 * msgId的格式： 高32位 秒级时间戳 + 4位 SDK来源 + 18位 机器ID hash + 10位 循环累加整数
 */

public class SequenceIDCreator
{

    public static final int SDKTERM_PC = 0;
    public static final int SDKTERM_ANDROID = 1;
    public static final int SDKTERM_IOS = 2;
    public static final int SDKTERM_IOSHD = 3;
    public static final int SDKTERM_WP = 4;
    public static final int SDKTERM_MAX = 15;

    /**
     * These are the ranges for the device hash (2^18 = 262144) and for the counter (2^10 = 1024).
     */
    private final static int MAX_18BIT_NUM = 1024 * 256;
    private final static int MAX_10BIT_NUM = 1024;

    private long mBeginTime;
    private long mCurrLoopCnt;
    private long mDeviceHashID;
    private long mTermType;

    public SequenceIDCreator(long aTermType, String aDeviceHashIDSeed)
    {
        mBeginTime = System.currentTimeMillis() / 1000;
        mTermType = aTermType;
        mCurrLoopCnt = 0;
        byte[] seed = (aDeviceHashIDSeed == null || aDeviceHashIDSeed.isEmpty()) ? null : aDeviceHashIDSeed.getBytes();
        mDeviceHashID = __genHashNum(seed, seed == null ? 0 : seed.length, MAX_18BIT_NUM);
    }

    public long genMsgID()
    {
        // The counter runs from 0 to 1022. When it reaches 1023 the timestamp is read again and
        // counting restarts at 0, so one timestamp reading serves at most 1023 IDs.
        if (mCurrLoopCnt >= MAX_10BIT_NUM - 1)
        {
            mBeginTime = System.currentTimeMillis() / 1000;
            mCurrLoopCnt = 0;
        }

        long seqId = (((mBeginTime << 32) & 0xFFFFFFFF00000000L) | ((mTermType << 28) & 0xFFFFFFFFF0000000L)
                | ((mDeviceHashID << 10) & 0x000000000FFFFC00L) | (mCurrLoopCnt & 0x00000000000003FFL));

        mCurrLoopCnt += 1;

        return seqId;
    }

    private long __genHashNum(byte[] strBuffer, int iLength, long uRange)
    {
        // A null or empty seed, or one whose first byte is 0, gives hash 0.
        if (strBuffer == null || strBuffer[0] == 0)
        {
            return 0;
        }

        long hash = 5381L;
        int length = strBuffer.length;
        int i = 0;
        while (i < length) {
            hash = ((hash << 5) + hash) ^ strBuffer[i];
            if(++i == 0){
                break;
            }
        }

        // The hash is reduced modulo uRange for the 18-bit device field.
        long uHashNum = hash % uRange;

        return uHashNum;
    }
}
