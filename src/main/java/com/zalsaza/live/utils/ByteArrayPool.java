/*
 * The constructor makes every array up front, so the pool never holds more than count arrays and
 * borrowing never allocates.
 */
package com.zalsaza.live.utils;

import java.util.ArrayList;

/**
 * A fixed number of byte arrays of one size, lent out and given back. Borrow returns null when
 * all are lent; an array of another size is not taken back.
 */
public class ByteArrayPool {
	private final int mBufSize;
	private final ArrayList<byte[]> mFree;

	public ByteArrayPool(int count, int bufSize) {
		mBufSize = bufSize;
		mFree = new ArrayList<byte[]>(count);
		for (int i = 0; i < count; i++) {
			mFree.add(new byte[bufSize]);
		}
	}

	public synchronized byte[] BorrowByteArray() {
		if (mFree.isEmpty()) {
			return null;
		}
		// Takes from the end of the list, so the array given back last is lent first and no
		// elements shift; its old contents are not cleared.
		return mFree.remove(mFree.size() - 1);
	}

	public synchronized void ReturnByteArray(byte[] buf) {
		if (buf != null && buf.length == mBufSize) {
			mFree.add(buf);
		}
	}

	public int getBufSize() {
		return mBufSize;
	}
}
