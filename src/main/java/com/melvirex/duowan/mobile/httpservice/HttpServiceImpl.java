/*
 * Schedules HTTP requests as tasks held in per-priority groups and runs them on a thread pool,
 * taking each finished task back through a Handler on the given looper. dispatchRequest routes
 * incoming objects by exact class to enqueue or cancel. enqueueRequest puts the task at the head
 * of its priority group and calls runNextTask, which keeps drawing tasks by weighted random choice
 * across non-empty groups while the pool's work queue is empty. When a task finishes,
 * ServiceHandler drops it from the executing list, posts its result or requeues it for a retry,
 * and schedules again. onStart must run before any request, since init creates every collection,
 * the pool and the handler.
 */
package com.melvirex.duowan.mobile.httpservice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.melvirex.duowan.mobile.httpservice.HttpResultBase.Result;
import com.melvirex.duowan.mobile.httpservice.YyHttpRequestWrapper.CancelRequestBase;
import com.melvirex.duowan.mobile.httpservice.YyHttpRequestWrapper.ScheduleRequestBase;
import com.melvirex.duowan.mobile.httpservice.YyHttpRequestWrapper.YyHttpRequestPriority;
import com.melvirex.duowan.mobile.utils.Logger2;
import com.melvirex.duowan.mobile.utils.NetworkMonitor;
import com.melvirex.duowan.mobile.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class HttpServiceImpl implements NetworkMonitor.NetworkListener {
    private Looper looper = null;
    private Class<?> requestClass = null;
    private Class<?> cancelClass = null;

    private BlockingQueue<Runnable> workQueue = null;
    private HttpThreadPool executor = null;
    /**
     * One group per priority, created on first use and kept until onStop clears them.
     */
    private HashMap<YyHttpRequestPriority, PriorityTaskGroup> queuesByPriority = null;
    /**
     * Tasks handed to the pool and not yet reported back; used to ignore duplicate requests and to
     * answer isRunning.
     */
    private ArrayList<HttpTask> executingTasks = null;
    /**
     * Scratch list reused by pollTask, holding each non-empty group once per unit of its priority
     * weight.
     */
    private ArrayList<PriorityTaskGroup> candidateQueues = null;
    private Random random = null;
    private ServiceHandler handler = null;

    /**
     * Created inside init with the constructor's looper, so handleMessage runs on that looper's
     * thread.
     */
    public class ServiceHandler extends Handler {
        private final static String TAG = "YyHttpServiceHandler";

        public ServiceHandler() {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            Logger2.verbose((Object) TAG, "handleMessage Enter:");
            // msg.obj is taken to be the HttpTask that just finished running.
            HttpTask task = (HttpTask) msg.obj;
            Logger2.verbose((Object) TAG, "mExecutingTaskList remove:");
            // Once removed, a new request for the same url is no longer ignored by enqueueRequest.
            executingTasks.remove(task);

            HttpResultBase result = task.getResult();
            if (result.result == Result.Success) {
                onTaskSucceeded((HttpTask) msg.obj);
            } else {
                onTaskFailed((HttpTask) msg.obj);
            }
            Logger2.verbose((Object) TAG, "handleMessage Exit:");
        }

        private void onTaskSucceeded(HttpTask task) {
            ResultDispatcher.notifyResult(task.getResult());
            runNextTask();
        }

        private void onTaskFailed(HttpTask task) {
            // requeue counts retries down. With 2 retries a task runs up to 3 times and only the
            // last failure is posted; earlier failures post nothing.
            if (task.getRetryCount() > 0) {
                Logger2.debug(TAG, "retry task %s", task);
                // Appends the task to the tail of its own group, behind tasks already waiting.
                task.requeue();
            } else {
                Logger2.debug(TAG, "discard task %s", task);
                ResultDispatcher.notifyResult(task.getResult());
            }
            // Scheduling resumes after every finish, whether the task was retried or dropped.
            runNextTask();
        }
    }

    public HttpServiceImpl(Looper looper, Context context, Class<?> requestClass, Class<?> cancelClass) {
        this.looper = looper;
        this.requestClass = requestClass;
        this.cancelClass = cancelClass;
    }

    public void onStart() {
        Logger2.verbose((Object) TAG, "onStart");
        init();
    }

    public void onStop() {
        Logger2.verbose((Object) TAG, "onStop");
        // Groups are cleared but executingTasks is not; after this, runNextTask stops submitting
        // because the pool reports it is shut down.
        executor.shutdown();
        queuesByPriority.clear();
    }

    private final static String TAG = "YyHttpServiceImpl";

    private void init() {
        // Capacity 8; runNextTask submits only while this queue is empty.
        workQueue = new LinkedBlockingQueue<Runnable>(8);
        executor = new HttpThreadPool(3, 6, 30, TimeUnit.SECONDS, workQueue);
        queuesByPriority = new HashMap<YyHttpRequestPriority, PriorityTaskGroup>();
        executingTasks = new ArrayList<HttpTask>();
        candidateQueues = new ArrayList<PriorityTaskGroup>();
        random = new Random();
        handler = new ServiceHandler();
        executor.setResultHandler(handler);
    }

    public void dispatchRequest(Object request) {
        // Exact class match, so subclasses of the configured classes are ignored; an object
        // matching neither class is dropped without notice.
        if (request.getClass().equals(requestClass)) {
            this.enqueueRequest((ScheduleRequestBase) request);
        }

        if (request.getClass().equals(cancelClass)) {
            this.cancelRequest((CancelRequestBase) request);
        }
    }

    private void enqueueRequest(ScheduleRequestBase request) {
        Logger2.info(TAG, "%s.schedule", this);

        Logger2.info(TAG, "mUrl: %s", request.url);
        Logger2.debug(TAG, "mPriority: %s", request.priority);
        Logger2.debug(TAG, "mRetryCount: %d", request.retries);
        Logger2.debug(TAG, "mContextObject: %s", request.userData);

        // Groups are keyed by priority, so requests of equal priority share one group.
        PriorityTaskGroup queue = queuesByPriority.get(request.priority);
        if (queue == null) {
            queue = new PriorityTaskGroup(request.priority);
            queuesByPriority.put(request.priority, queue);
        }

        HttpTask task = null;
        // With null userData only the url is compared; otherwise url and userData must both match
        // a running task for the request to be ignored.
        task = findExecutingTask(request.url, request.userData);
        if (task == null) {
            // A request for a url already waiting in any group moves that task here and applies
            // the new request to it, instead of creating a second task.
            task = findTask(request.url);
            if (task == null) {
                task = HttpTask.createTask(request);
            } else {
                // Has to happen while the task still points at its old group, because attach below
                // clears that reference without touching the old list.
                task.removeFromQueue();
            }
            task.attach(queue);
            // The newest request goes to the head, and pollTask takes from the head, so within a
            // group the latest request runs first.
            task.enqueueFirst();
            task.setRetryCount(request.retries);
            task.setUrl(request.url);
            // Last step: copies url and userData from this request into the task's result,
            // replacing values from any earlier request.
            task.applyRequest(request);
        } else {
            Logger2.verbose(this, "task is executing, ignore this request. %s", request.url);
        }

        // Runs even for ignored requests, so idle capacity picks up any waiting work.
        runNextTask();
        Logger2.verbose((Object) TAG, "download Exit:");
    }

    private void cancelRequest(CancelRequestBase request) {
        // Only waiting tasks are found; a task already handed to the pool keeps running and still
        // reports its result.
        HttpTask task = findTask(request.url);
        if (task != null) {
            // removeFromQueue needs the owner group, so it has to run before detach clears it.
            task.removeFromQueue();
            task.detach();
        }
    }

    private HttpTask findTask(String url) {
        for (PriorityTaskGroup queue : queuesByPriority.values()) {
            for (int i = 0; i < queue.getTasks().size(); ++i) {
                HttpTask task = queue.getTasks().get(i);
                // Returns the first waiting task with this url, in group iteration order.
                if (task.getUrl().equals(url)) {

                    return task;
                }
            }
        }

        return null;
    }

    public boolean isRunning(String url) {
        return null != findExecutingTask(url, null);
    }

    public boolean isRunning(String url, Object tag) {
        return null != findExecutingTask(url, tag);
    }

    private HttpTask findExecutingTask(String url, Object tag) {
        for (int i = 0; i < executingTasks.size(); ++i) {
            HttpTask task = executingTasks.get(i);
            String taskUrl = task.getUrl();
            // Tasks without a url are logged and never match.
            if (StringUtils.isNullOrEmpty(taskUrl)) {
                Logger2.error(this, "Null url in http request.");
            } else {
                boolean equals = true;
                if (tag != null) {
                    Object taskTag = task.getResult().payload;
                    // tag is compared with the task's result payload, which applyRequest fills
                    // from the request's userData.
                    equals = tag.equals(taskTag) && StringUtils.equal(taskUrl, url);
                } else {
                    equals = StringUtils.equal(taskUrl, url);
                }

                if (equals) {

                    return task;
                }
            }
        }

        return null;
    }

    private void runNextTask() {
        Logger2.verbose((Object) TAG, "tryExecuteNextTask Enter:");

        Logger2.debug(TAG, "mWorkQueue size: %d", workQueue.size());
        // Keeps submitting while the pool's work queue is empty. Once a submitted task is left
        // waiting there, the loop stops, and further tasks stay in their groups until the next
        // finish, request or reconnect.
        while (workQueue.size() == 0) {
            HttpTask task = pollTask();
            if (task == null) {
                Logger2.debug(TAG, "no task valid, break!");
                break;
            }

            Logger2.debug(TAG, "sumit task: %s", task);
            // The polled task is already off its group, so after shutdown it is only logged and
            // never run.
            if (!executor.isShutdown()) {
                executor.submit(task, task);
                Logger2.verbose((Object) TAG, "mExecutingTaskList add:");
                executingTasks.add(task);
            } else {
                Logger2.error(TAG, "add task to mTaskExecutor" + task.toString());
            }
        }
        Logger2.verbose((Object) TAG, "tryExecuteNextTask Exit:");
    }

    private HttpTask pollTask() {
        Logger2.verbose((Object) TAG, "takeTask Enter:");

        // Weighted pick: with two non-empty groups of weight 1 and 3, weightSum is 4 and the list
        // holds one entry for the first group and three for the second, so nextInt(4) picks the
        // second with chance 3/4. A group with weight 0 is never chosen.
        candidateQueues.clear();
        int weightSum = 0;
        for (PriorityTaskGroup queue : queuesByPriority.values()) {
            if (queue.getTasks().size() > 0) {
                weightSum += queue.getPriority().getValue();
                for (int j = 0; j < queue.getPriority().getValue(); ++j) {
                    candidateQueues.add(queue);
                }
            }
        }

        if (weightSum > 0) {
            int value = random.nextInt(weightSum);
            PriorityTaskGroup queue = candidateQueues.get(value);

            // The head of the chosen group, where enqueueFirst puts each new request.
            HttpTask task = queue.getTasks().get(0);
            task.removeFromQueue();

            Logger2.debug(TAG, "take away task: %s  from queue %s", task, queue.getPriority());

            Logger2.verbose((Object) TAG, "takeTask Exit0:");

            candidateQueues.clear();
            return task;
        } else {
            Logger2.verbose((Object) TAG, "takeTask Exit1:");
            candidateQueues.clear();
            return null;
        }
    }

    @Override
    public void onNetworkDisconnected(int netType) {
    }

    @Override
    public void onNetworkConnected(int netType) {
        // Restarts scheduling when connectivity returns; disconnect and switch events do nothing.
        runNextTask();
    }

    @Override
    public void onNetworkSwitched(int netType) {
    }
}
