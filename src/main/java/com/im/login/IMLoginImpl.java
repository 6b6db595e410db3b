/*
 * Login implementation that installs IMLoginEventHandler as its event handler. It also offers a
 * helper that hashes a password with SHA-1 and returns the 20-byte digest as 40 lowercase hex
 * characters in a byte array.
 */
package com.im.login;

import com.im.base.ImImplBase;
import com.im.protomgr.IMProtoMgrImpl;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class IMLoginImpl extends ImImplBase {
	public IMLoginImpl(IMProtoMgrImpl manb) {
		super(manb);
		mEvtHander = new IMLoginEventHandler(this);
	}

	@Override
	public void systemInit() {
	}
	
	public byte[] getPasswdSha1(String password)
	{
		byte[] retString = null;
		try {
            MessageDigest md = MessageDigest.getInstance("sha-1");

            // A null password throws NullPointerException. An empty one hashes zero bytes.
            int passLen = password.getBytes().length;
            byte[] passWord = new byte[passLen];
            passWord = password.getBytes();
            if (passLen > 0) {
                md.update(passWord, 0, passLen);
            }
            byte[] digPass = md.digest();

            // 二进制转换成十六进制
            String s = "0123456789abcdef";
            byte sbuf[] = s.getBytes();
            retString = new byte[40];
            for (int i = 0; i < 20; i++) {
                // Each digest byte becomes two characters: 0x3c gives the high nibble 3 and the
                // low nibble 12, which map to '3' and 'c'. The masks keep the indexes in 0 to 15
                // even for negative bytes.
                retString[2 * i] = sbuf[(digPass[i] & 0xf0) >> 4];
                retString[2 * i + 1] = sbuf[(digPass[i] & 0x0f)];
            }
        } catch (NoSuchAlgorithmException e) {
            android.util.Log.e("IMSDK", "marcus getPasswdSha1 exception");
            e.printStackTrace();
        }
		// Returns null if the SHA-1 algorithm is unavailable.
		return retString;
	}
}
