/*
 * Holds one of four state strings, starting at START. setState writes under a private lock object,
 * while getState reads the field directly.
 */
package com.yy.yyconference.session;

//会话状态记录
public class SessionState {
	public static final String STATE_START = "START";
	public static final String STATE_DOING = "DOING";
	public static final String STATE_CANCEL = "CANCLE";
	public static final String STATE_FINISH = "FINISH";
	
	private String state = STATE_START;
	private Object lock = new Object();
	
	public void setState(String s){
		synchronized(lock){
			state = s;
		}
	}
	
	public String getState(){
		return state;
	}
}
