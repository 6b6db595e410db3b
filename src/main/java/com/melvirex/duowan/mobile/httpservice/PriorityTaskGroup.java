/*
 * Holds the tasks that share one priority level; getTasks returns the live list, so callers add
 * and remove tasks on it directly.
 */
package com.melvirex.duowan.mobile.httpservice;

import java.util.ArrayList;

public class PriorityTaskGroup {
    // 本组具有相同优先级
    private YyHttpRequestWrapper.YyHttpRequestPriority priority;
    // 组中各个请求
    private ArrayList<HttpTask> tasks;

    public PriorityTaskGroup(YyHttpRequestWrapper.YyHttpRequestPriority priority) {
        this.priority = priority;
        // The 8 only sizes the initial array; it is not a limit.
        tasks = new ArrayList<HttpTask>(8);
    }

    YyHttpRequestWrapper.YyHttpRequestPriority getPriority() {
        return priority;
    }

    ArrayList<HttpTask> getTasks() {
        return tasks;
    }
}
