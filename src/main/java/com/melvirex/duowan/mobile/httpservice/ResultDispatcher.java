/*
 * Static link between tasks and listeners: it registers subscribers and posts progress and final
 * results on the event channel keyed by YyHttpService.class, tagging each post with a MessageType
 * code.
 */
package com.melvirex.duowan.mobile.httpservice;

import com.melvirex.duowan.mobile.event.Events;
import com.melvirex.duowan.mobile.httpservice.YyHttpRequestWrapper.ContentResult;
import com.melvirex.duowan.mobile.httpservice.YyHttpRequestWrapper.ErrorResult;
import com.melvirex.duowan.mobile.httpservice.YyHttpRequestWrapper.StringResult;

public class ResultDispatcher {

    public interface MessageType {
        int TYPE_CONTENT = 1;
        int TYPE_STRING = 2;
        int TYPE_ERROR = 3;
        int TYPE_PROGRESS = 4;
    }

    public static void register(Object owner) {
        Events.register(YyHttpService.class, owner);
    }

    public static void unregister(Object subscriber) {
        Events.unregister(subscriber);
    }

    public static void notifyProgress(HttpProgress progress) {
        // Posts what copy() returns rather than the progress object the writer keeps updating.
        Events.post(YyHttpService.class, MessageType.TYPE_PROGRESS, progress.copy());
    }

    public static void notifyResult(HttpResultBase result) {
        // Matches exact classes only; a result of any other class is not posted at all.
        if (result.getClass().equals(ContentResult.class)) {
            Events.post(YyHttpService.class, MessageType.TYPE_CONTENT, result);
        } else if (result.getClass().equals(StringResult.class)) {
            Events.post(YyHttpService.class, MessageType.TYPE_STRING, result);
        } else if (result.getClass().equals(ErrorResult.class)) {
            Events.post(YyHttpService.class, MessageType.TYPE_ERROR, result);
        }
    }
}
