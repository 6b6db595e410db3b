/*
 * Adds no behavior to BaseConferenceMsg; both constructors pass straight to the parent.
 */
package com.yy.yyconference.data;

public class SystemMsg extends BaseConferenceMsg {
    public SystemMsg() {
        super();
    }

    public SystemMsg(BaseConferenceMsg.MsgType type) {
        super(type);
    }
}
