/*
 * Orders two sequence ids, each a pair of unsigned 32-bit values carried in longs, comparing the
 * main values first and the extensions second.
 */
package com.dalremex.common;

import com.im.base.IMModuleInitData;
import com.im.base.NumberUtils;
import com.dalremex.log.ImLogger;

public class SeqHelper {
	private static final String TAG = "SeqHelper";

	public static int compare(long seqIdLeft, long seqIdExLeft, long seqIdRight, long seqIdExRight) {
		int ret = 0;
		// Any value below 0 or above maxUint32, for example -1, skips ordering, logs all four
		// inputs and returns -2.
		if (seqIdLeft >= 0 && seqIdLeft <= NumberUtils.maxUint32()
		&& seqIdExLeft >= 0  && seqIdExLeft <= NumberUtils.maxUint32()
		&& seqIdRight >= 0 && seqIdRight <= NumberUtils.maxUint32()
		&& seqIdExRight >= 0 && seqIdExRight <= NumberUtils.maxUint32()) {
			// Identical pairs leave ret at 0.
			if (seqIdLeft != seqIdRight || seqIdExLeft != seqIdExRight) {
				if (seqIdLeft > seqIdRight) {
					ret = 1;
				} else if (seqIdLeft < seqIdRight) {
					ret = -1;
				} else {
					// The main values tie here, so the extensions decide: (5,3) against (5,7)
					// gives -1.
					if (seqIdExLeft > seqIdExRight) {
						ret = 1;
					} else {
						ret = -1;
					}
				}
			}
		} else {
			IMModuleInitData.getInstance();
			ImLogger.d("ImModule", "SeqHelper.compare seqIdLeft=%d, seqIdExLeft=%d, "
				+ "seqIdRight=%d, seqIdExRight=%d", seqIdLeft, seqIdExLeft, seqIdRight, seqIdExRight);
			ret = -2;
		}

		return ret;
	}
}
