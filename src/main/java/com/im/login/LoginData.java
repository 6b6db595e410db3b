/*
 * Holds the current user's login state in one shared, lazily created instance. The setters store
 * the given arrays by reference, so later changes to those arrays are visible here. Fields stay
 * null, or 0 for numbers, until they are set.
 */
package com.im.login;

public class LoginData {
	private static LoginData mInstance = null;
	private long mUserID;
	private byte[] mTicket;
	private byte[] mToken;
	private byte[] mPassword;
	private String mUserName;
	private byte[] mCookie;//回话cookie
	private String mImageToken; // 获取验证码的token
    /**
     * Starts at 0 until setTimeDiff is called.
     */
    private int mTimeDiff = 0;
	
	private LoginData() {
		super();
	}
	
	/**
	 * Creates the instance on the first call and returns that same object afterwards. This code
	 * does no locking.
	 */
	public static LoginData instance() {
		if (null == mInstance) {
			mInstance = new LoginData();
		}
		return mInstance;
	}
	public void setUserID(long userID)
	{
		mUserID = userID;
	}
	
	public long getUserID()
	{
		return mUserID;
	}
	public void setTicket(byte[] ticket)
	{
		mTicket = ticket;
	}
	
	public byte[] getTicket()
	{
		return mTicket;
	}
    public void setToken(byte[] token) {
        mToken = token;
    }

    public byte[]  getToken() {
        return mToken;
    }
	public void  setPassword(byte[] password)
	{
		mPassword = password;
	}
	
	public byte[] getPassword()
	{
		return mPassword;
	}
	public void setUserName(String userName)
	{
		this.mUserName = userName;
	}
	
	public String getUserName()
	{
		return mUserName;
	}
	public void setCookie(byte[] cookie)
	{
		this.mCookie = cookie;
	}
	
	public byte[] getCookie()
	{
		return mCookie;
	}
	
	public void setImgToken(String imgToken)
	{
		this.mImageToken = imgToken;
	}
	
	public String getImgToken()
	{
		return mImageToken;
	}
    public void setTimeDiff(int timeDiff) {
        this.mTimeDiff = timeDiff;
    }
    
    public int getTimeDiff() {
        return this.mTimeDiff;
    }
}
