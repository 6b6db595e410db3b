package com.im.handler;

import com.im.mobile.YYHandler;

/**
 * Handler for log-write requests sent under message id 50001.
 */
public abstract class ReportHandler extends YYHandler
{
    @YYHandler.MessageHandler(message = 50001)
    public abstract void onWriteLog(String aType);
}
