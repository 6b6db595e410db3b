/*
 * Abstract handler whose onWriteLog is bound through the annotation to the onImWriteLog report
 * message.
 */
package com.im.handler;

import com.im.mobile.IMMessageHandler;
import com.im.mobile.YYHandler;

public abstract class ReportHandler extends YYHandler
{
    @YYHandler.MessageHandler(message = IMMessageHandler.ImReportMessage.onImWriteLog)
    public abstract void onWriteLog(String aType);
}
