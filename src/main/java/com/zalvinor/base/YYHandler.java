package com.zalvinor.base;

/**
 * The signal SDK's handler: the same message-to-annotated-method dispatch as the IM SDK's.
 */
public class YYHandler extends com.im.mobile.YYHandler {
}
