/*
 * Singleton that sends command strings through a CommandSender on one single-thread queue, and
 * falls back to a shared file-backed CommandStore and an in-memory ordered set of pending commands
 * when a send fails or another is in progress. sendCommand queues a task carrying the command, and
 * handleCommand performs the send. After a success, handleCommand drains pending commands one at a
 * time; after a failure, it writes them to the file. The sending flag marks a chain of sends in
 * progress, and commands arriving meanwhile wait in memory until 50 are pending, then go to the
 * file. sendStore flushes the pending set to the file, while loadPending reads stored commands
 * back, clears the file and starts resending them.
 */
package com.yy.hiidostatis.inner.implementation;

import android.content.Context;

import com.yy.hiidostatis.inner.util.CommonUtil;
import com.yy.hiidostatis.inner.util.FileUtil;
import com.yy.hiidostatis.inner.util.LogUtil;
import com.yy.hiidostatis.inner.util.sender.CommandSender;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.RejectedExecutionException;

public class CommandManager extends BaseStatisManager {
    final CommandSender store;
    private final SingleThreadQueue executor;
    /**
     * Set just before each send in handleCommand; cleared when a send fails or succeeds with
     * nothing pending, and changed nowhere else.
     */
    private boolean sending = false;
    /**
     * Created eagerly; the constructor is private, so every caller shares one queue, sender and
     * pending set.
     */
    private static CommandManager INSTANCE=new CommandManager();
    public static CommandManager getInstance(){return INSTANCE;}
    private CommandManager(){
        // The queue gets a RejectedTaskHandler bound to this manager, so it can write rejected
        // commands to the store through saveCommand.
        executor=new SingleThreadQueue(new RejectedTaskHandler(this));
        store = createSender();
    }

    @Override
    public SingleThreadQueue getQueue() {
        return executor;
    }

    @Override
    public void pause() {
        executor.flush();
        store.close();
    }

    @Override
    public void resume(){
    }

    @Override
    public void sendStore(Context context,boolean releaseStore) {
        if (context == null) {
            return;
        }
        try {
            executor.submit(new PendingFlushTask(this, context, releaseStore));
        } catch (RejectedExecutionException e) {
            LogUtil.error(this, "Failed to store pending commands.");
        }
    }
    /**
     * Insertion-ordered and duplicate-free: a command string queued twice is held once, and
     * sendNextPending always takes the oldest.
     */
    private final Set<String> pendingCommands = new LinkedHashSet<String>();
    /**
     * With 50 pending during a send, a 51st command goes to the file instead; if that save fails
     * it still joins the set, so the set can exceed this.
     */
    private static final int MAX_PENDING = 50;
    private static final String STORE_FILE_NAME = "Hiido_Statis_module_used_file_v1";
    /**
     * Static and created lazily by getStore, so every path writes the same file.
     */
    private static CommandStore sharedStore;

    /**
     * Returns true when nothing is pending, and false if the store won't open, leaving the set
     * intact; after a save attempt the set is cleared whether or not the save succeeded.
     */
    final boolean flushPending(Context context) {
        boolean r = true;
        if (!pendingCommands.isEmpty()) {
            CommandStore store = getStore(context);
            if (!store.open(context, false)) {
                LogUtil.error(this, "Failed to flush pending commands.");
                return false;
            }
            r = store.save(pendingCommands,null);
            pendingCommands.clear();
            store.close();
            if (!r) {
                LogUtil.warn(this, "%B store pending commands.mCommands.size=%d", r,pendingCommands.size());
            }
        }
        return r;
    }

    @Override
    public void sendCommand(final Context context,String command) {
        CommandTask task = new SendCommandTask(this, context, command,context,command);
        try {
            executor.execute(task);
        } catch (RejectedExecutionException e) {
            // A refused task is saved on the caller's thread instead.
            saveCommand(context, command);
        }
    }
    /**
     * Ignores a null context or empty command; the result of open is not checked, and a failed
     * save keeps the command in memory for a later flush.
     */
    final void saveCommand(Context context,String command){
        if (context != null && !CommonUtil.isNullOrEmpty(command)) {
            CommandStore store = getStore(context);
            store.open(context, false);
            if (store.needsClear()) {
                store.clear();
            }
            boolean r = store.save(command);
            store.close();
            if (!r) {
                LogUtil.debug(this, "save to file fail,add to cache. command:%s", command);
                pendingCommands.add(command);
            }
        }
    }

    void sendStoredCommands(Context context) {
        LogUtil.verbose("sendStore begin.");
        executor.submit(new SendStoredTask(this,context));
        LogUtil.verbose("sendStore submitted.");
    }
    /**
     * Merges stored commands into the pending set and queues the first of them with last set to
     * false.
     */
    final void loadPending(Context context) {
        Set<String> commands = readStored(context);
        if (CommonUtil.isEmpty(commands)) {
            LogUtil.verbose("No stored records.");
        } else {
            pendingCommands.addAll(commands);
            sendNextPending(context, false);
        }
    }
    /**
     * Returns commands only when the store opens, holds commands, doesn't need clearing and loads
     * a non-empty set; in that case the file is then cleared so the same commands aren't loaded
     * twice. When needsClear reports true, the file is wiped and null is returned.
     */
    private Set<String> readStored(Context context) {
        CommandStore store = getStore(context);
        if (store.open(context, true)) {
            Set<String> result;
            final boolean shouldReset;
            if (store.hasCommands()) {
                if (store.needsClear()) {
                    shouldReset = false;
                    result = null;
                    // The handle opened with true is closed and reopened with false, the mode the
                    // write paths use, before clearing.
                    store.close();
                    store.open(context, false);
                    store.clear();
                } else {
                    shouldReset = true;
                    try {
                        result = store.loadAll();
                    } catch (IOException e) {
                        LogUtil.error(this, "Failed to load all stored commands for %s.", e);
                        result = null;
                    }
                }
            } else {
                shouldReset = true;
                result = null;
            }
            store.close();
            if (!CommonUtil.isEmpty(result)) {
                if (shouldReset) {
                    store.open(context, false);
                    store.clear();
                    store.close();
                }
                return result;
            }
        }
        return null;
    }
    /**
     * toSend forces a send even while another is in progress. Otherwise a command arriving while
     * sending is set is only queued. Trace: a success with pending {a, b} removes a and queues it
     * with last set to true. A success with nothing pending ends the chain. A failure writes this
     * command and all pending ones to the store.
     */
    final void handleCommand(Context context, String command, boolean last, boolean toSend) {
        if (CommonUtil.isNullOrEmpty(command)) {
            return;
        }
        if (toSend || !sending) {
            prepareSend();
            sending = true;
            boolean result = store.send(command,null,null );
            LogUtil.debug(this, "Return value: %B to send command %s.", result, command);
            if (result) {
                if (!pendingCommands.isEmpty()) {
                    sendNextPending(context, true);
                }else {
                    sending = false;
                    // About half of chain-ending successes, and only with a network available,
                    // also schedule a resend of stored commands.
                    if (CommonUtil.isNetworkAvailable(context) && Math.random() < 0.5f) {
                        sendStoredCommands(context);
                    }
                }
            } else {
                storePending(context, command);
                sending = false;
            }
        } else {
            boolean r = false;
            if (pendingCommands.size() >= MAX_PENDING) {
                CommandStore store = getStore(context);
                store.open(context, false);
                r = store.save(command);
                store.close();
            }
            if (!r) {
                if (last) {
                    if (pendingCommands.isEmpty()) {
                        pendingCommands.add(command);
                    } else {
                        pendingCommands.add(command);
                    }
                } else {
                    pendingCommands.add(command);
                }
            }
        }
    }

    /**
     * The command is removed before its task is queued, so it can't be taken from the set twice;
     * empty input does nothing.
     */
    private void sendNextPending(Context context, boolean last) {
        if (!pendingCommands.isEmpty()) {
            Iterator<String> i = pendingCommands.iterator();
            String cmd = i.next();
            pendingCommands.remove(cmd);
            SendPendingTask task = new SendPendingTask(this, context,cmd, context,cmd,last);
            executor.execute(task);
        }
    }

    private void storePending(Context context, String command) {
        if (context == null) {
            return;
        }
        CommandStore store = getStore(context);
        store.open(context, false);
        if (store.needsClear()) {
            store.clear();
        }
        Set<String> remaining = new LinkedHashSet<String>();
        // The failed command joins the set first, so it is saved with the others. On success the
        // set becomes whatever save put into remaining; on failure it keeps everything.
        pendingCommands.add(command);
        if (store.save(pendingCommands, remaining)) {
            pendingCommands.clear();
            pendingCommands.addAll(remaining);
        }
        LogUtil.debug(this, "Is there commands : %b", store.hasCommands());
        store.close();
    }

    /**
     * Double-checked creation: the file path comes from the first context passed in, and later
     * contexts reuse that store.
     */
    private CommandStore getStore(Context context) {
        if (sharedStore == null) {
            synchronized (this) {
                if (sharedStore == null) {
                    sharedStore = new CommandStore(FileUtil.getFilePath(context, STORE_FILE_NAME));
                }
            }
        }
        return sharedStore;
    }
}
