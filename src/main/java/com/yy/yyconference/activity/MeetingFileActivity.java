/*
 * Shows the current meeting's file list and lets the user pick a local file to upload into that
 * meeting. onCreate registers the activity and its helper listeners with the broadcast, file HTTP,
 * upload and room HTTP singletons, and onDestroy removes the same four registrations. The list
 * holds the current channel's members plus the upload manager's files for that company and
 * meeting, sorted and shown through FileListAdapter, and a server fetch starts once the views are
 * built. Upload callbacks come in through FileUploadListener and are turned into messages or
 * runnables on handler. A flag set on back navigation decides whether onStop stops live
 * publishing.
 */
package com.yy.yyconference.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.adapter.FileListAdapter;
import com.yy.yyconference.base.BaseConfActivity;
import com.yy.yyconference.data.Meeting;
import com.yy.yyconference.data.MeetingInfo;
import com.yy.yyconference.manager.ChannelManager;
import com.yy.yyconference.manager.FileUploadManager;
import com.yy.yyconference.session.ChannelCloudBroadcast;
import com.yy.yyconference.session.FileHttpSession;
import com.yy.yyconference.session.RoomHttpSession;
import com.yy.yyconference.session.ZalsaZaLiveSession;
import com.yy.yyconference.utils.FileSizeUtils;
import com.yy.yyconference.utils.FileUtils;
import com.yy.yyconference.utils.Logger2;
import com.yy.yyconference.widget.PtrYYLogoHeaderFramelayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

/**
 * Acts as its own upload listener, and each upload callback below hands its list work to handler
 * instead of updating views itself.
 */
public class MeetingFileActivity extends BaseConfActivity implements
        FileUploadManager.FileUploadListener
{
    /**
     * Created in the constructor so it exists before any upload callback can use it, and emptied
     * of pending work in onDestroy.
     */
    public Handler handler;
    TextView titleView;
    ListView fileListView;
    /**
     * Backing list shared with fileAdapter; refreshFileList clears and refills this same instance
     * rather than replacing it.
     */
    ArrayList<MeetingInfo> fileList = new ArrayList<MeetingInfo>();
    FileListAdapter fileAdapter;
    PtrYYLogoHeaderFramelayout refreshLayout;
    /**
     * True only between a back navigation and the next onStop, which reads it and then resets it
     * to false.
     */
    boolean exiting = false;

    /**
     * Shared by openFileExplorer and onActivityResult so the explorer's result can be recognised.
     */
    private final int requestCode = 0x101;

    /**
     * Every listener is built here, before onCreate runs, because onCreate registers these fields
     * with the singletons and they must already be set.
     */
    public MeetingFileActivity()
    {
        handler = new MeetingFileHandler(this);
        addFileClickListener = new MeetingFileAddClickListener(this);
        itemClickListener = new MeetingFileItemClickListener(this);
        fileHttpListener = new MeetingFileHttpCallback(this);
        roomHttpListener = new MeetingFileExitCallback(this);
        channelBroadcastListener = new MeetingFileCloudListener(this);
    }

    /**
     * Takes a View, matching a click handler signature; it marks the exit before finishing so
     * onStop leaves publishing running.
     */
    public void onBack(View v)
    {
        exiting = true;
        finish();
    }

    @Override
    public void onBackPressed()
    {
        exiting = true;
        super.onBackPressed();
    }

    private void releaseResources()
    {
    }

    /**
     * Opens FileExplorerActivity at the external storage root with a wildcard MIME type, and the
     * chosen file comes back through onActivityResult under requestCode.
     */
    final void openFileExplorer()
    {
        Intent intent = new Intent();
        intent.putExtra("explorer_title", "文件浏览器");
        intent.setDataAndType(Uri.fromFile(Environment.getExternalStorageDirectory()), "*/*");
        intent.setClass(this, FileExplorerActivity.class);
        this.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only the explorer's result with RESULT_OK is handled; anything else is ignored.
        if (requestCode == this.requestCode && resultCode == RESULT_OK)
        {
            // Refuses a new pick once the upload manager already holds 10 or more files: with 10
            // queued, an 11th is refused before the file is even read.
            int fileCount = FileUploadManager.getInstance().getFiles().size();
            if (fileCount >= 10)
            {
                YYConferenceApplication.showToast(
                        YYConferenceApplication.context().getString(R.string.upload_file_more_than_2));
                return;
            }
            Uri pathUri = data.getData();
            Logger2.info(" retrun file path : " + pathUri.toString());

            // Accepts the file only if its suffix equals FILE_TYPES[0][1] or FILE_TYPES[1][1]; any
            // other suffix shows a toast and stops.
            String suffix = FileUtils.getSuffix(pathUri.getPath());
            if (!suffix.equals(FileUtils.FILE_TYPES[0][1]) && !suffix.equals(FileUtils.FILE_TYPES[1][1]))
            {
                YYConferenceApplication.showToast(getString(R.string.choise_file_not_request_ppt));
                Logger2.info(getString(R.string.choise_file_not_request_ppt) + ": path :" + pathUri.getPath());
                return;
            }

            // The MD5 goes into name, the file type into location, the full path into description
            // and the bare file name into code.
            final MeetingInfo fileInfo = new MeetingInfo();
            try
            {
                File file = new File(pathUri.getPath());
                // Hashing reads the file, so a missing or unreadable file throws here and the
                // catch below drops the whole pick.
                fileInfo.setName(FileUtils.getFileMd5(file));
                fileInfo.setRecordingFile(file);
                fileInfo.setLocation(FileUtils.getFileType(file));
                fileInfo.setDescription(pathUri.getPath());
                String path = pathUri.getPath();
                // Keeps the text after the last slash, so /sdcard/docs/a.ppt gives a.ppt; with no
                // slash, lastIndexOf returns -1, the start becomes 0 and the whole path is kept.
                fileInfo.setCode(path.substring(path.lastIndexOf("/")+1, path.length()));
                fileInfo.setDuration(2);
            } catch (Exception e)
            {
                e.printStackTrace();
                Logger2.error("get the file md5 value fail, so interrupt upload");
                return;
            }

            // The duplicate check runs only after fileInfo is fully filled.
            if(FileUploadManager.getInstance().containsFile(fileInfo))
            {
                //upload already exist file
                YYConferenceApplication.showToast(
                        YYConferenceApplication.context().getString(R.string.upload_file_already_exist));
                return;
            }

            int channelId =  ChannelManager.getInstance().getCurrentChannelId();
            Meeting meeting = ChannelManager.getInstance().getCurrentChannelInfo();
            // An upload needs a live channel and meeting: a channel id of -1, no meeting, or a
            // meeting id of 0 each abort with a toast.
            if(channelId == -1 || meeting == null || meeting.getMeetingId() == 0)
            {
                YYConferenceApplication.showToast("你当前不在房间里面，无法上传");                
                return;
            }
            
            // The channel id and meeting id are stored through setCapacity and setCreatedAt and
            // are also passed to uploadFile.
            fileInfo.setCapacity(channelId);
            fileInfo.setCreatedAt(meeting.getMeetingId());
            fileInfo.setStartTime(new Date());
            FileUploadManager.getInstance().uploadFile(fileInfo, channelId, meeting.getMeetingId(), 2);
        }
    }

    final void clearPendingActions()
    {
    }

    /**
     * Rebuilds fileList the same way initViews first fills it. It uses fileAdapter, so it must run
     * only after initViews. With no current meeting the list ends up empty.
     */
    final void refreshFileList()
    {
        fileList.clear();
        Meeting meeting = ChannelManager.getInstance().getCurrentChannelInfo();
        if (meeting != null)
        {
            fileList.addAll(meeting.getMembers());
            fileList.addAll(FileUploadManager.getInstance().findFiles(meeting.getCompanyId(), meeting.getMeetingId()));
        }
        // Sorting needs MeetingInfo to be Comparable, so the order shown is whatever its compareTo
        // gives.
        Collections.sort(fileList);
        fileAdapter.setItems(fileList);
    }

    private void initViews()
    {
        View addFileButton = findViewById(R.id.btn_add_file);
        addFileButton.setOnClickListener(addFileClickListener);
        titleView = (TextView) findViewById(R.id.textView);
        fileListView = (ListView) findViewById(R.id.listView);


        // Local data is shown at once; the server fetch below starts only when a meeting exists.
        Meeting meeting = ChannelManager.getInstance().getCurrentChannelInfo();
        if (meeting != null)
        {
            fileList.addAll(meeting.getMembers());
            fileList.addAll(FileUploadManager.getInstance().findFiles(meeting.getCompanyId(), meeting.getMeetingId()));
        }
        Collections.sort(fileList);
        fileAdapter = new FileListAdapter(fileList);
        fileListView.setAdapter(fileAdapter);
        fileListView.setOnItemClickListener(itemClickListener);

        refreshLayout = (PtrYYLogoHeaderFramelayout) findViewById(R.id.swipe_container);
        // The refresh listener receives the meeting read above, which may be null.
        refreshLayout.setPtrHandler(new MeetingFileRefreshListener(this,meeting));
        
        if (meeting != null)
        {
        	FileHttpSession.getInstance().getMeetingFileList(getApplication(),YYConferenceApplication.mUid,YYConferenceApplication.mLgTokenTS,
        	        YYConferenceApplication.mLgToken,meeting.getCompanyId(),meeting.getMeetingId());
        }
        
    }

    /**
     * Assigned in the constructor and registered and removed in pairs in onCreate and onDestroy.
     */
    private View.OnClickListener addFileClickListener;
    private AdapterView.OnItemClickListener itemClickListener;
    private FileHttpSession.EmptyFileSessionListener fileHttpListener;
    private RoomHttpSession.RoomListenerAdapter roomHttpListener;
    private ChannelCloudBroadcast.NoOpListener channelBroadcastListener;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    	// Each of these four registrations is undone in onDestroy, so a new one must also be
    	// removed there.
    	ChannelCloudBroadcast.getInstance().addListener(channelBroadcastListener);
        FileHttpSession.getInstance().addListener(fileHttpListener);
        FileUploadManager.getInstance().addListener(this);
        RoomHttpSession.getInstance().addRoomListener(roomHttpListener);
        setContentView(R.layout.activity_file);
        initViews();
    }

    @Override
    public void onDestroy()
    {
        // Drops every pending message and runnable so nothing queued by the upload callbacks runs
        // after the activity is gone.
        if (handler != null)
        {
            handler.removeCallbacksAndMessages(null);
        }
        ChannelCloudBroadcast.getInstance().removeListener(channelBroadcastListener);
        RoomHttpSession.getInstance().removeRoomListener(roomHttpListener);
        FileHttpSession.getInstance().removeListener(fileHttpListener);
        FileUploadManager.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        Logger2.info("onResume");
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        Logger2.info("onStop");
        //Stops publishing unless the activity is being left via back.
        stopLiveIfNotExiting();
    }

	private void stopLiveIfNotExiting()
	{
	    // Leaving by home or by another screen keeps exiting false and stops publishing, while a
	    // back exit leaves it running. The reset makes sure a later stop is not taken as an exit.
	    if (!exiting) ZalsaZaLiveSession.getInstance().stopPublishing();
	    exiting = false;
	}
    
    /**
     * Redraws the whole list for each progress message; msg.arg1 is only logged.
     */
    private void handleProgress(Message msg)
    {
        Logger2.info("progress:" + msg.arg1);
        fileAdapter.notifyDataSetChanged();
    }

    /**
     * A success triggers a full server reload rather than a local update, passing this activity as
     * context where initViews passes the application.
     */
    private void handleAddFileSuccess(Message msg)
    {
        Logger2.info("addFileSuccess:" + msg.arg1);
        //Reload the file list from the server.
        Meeting meeting = ChannelManager.getInstance().getCurrentChannelInfo();
        if (meeting != null)
        {
        	FileHttpSession.getInstance().getMeetingFileList(this,YYConferenceApplication.mUid,YYConferenceApplication.mLgTokenTS,
        	        YYConferenceApplication.mLgToken,meeting.getCompanyId(),meeting.getMeetingId());
        }
    }

    @Override
    public void onBegin(Object source)
    {
        // Posts a runnable rather than a coded message.
        handler.post(new MeetingFileRefreshRunnable(this));
    }

    @Override
    public void onSuccess(Object source)
    {
        Logger2.info("BS2 onUploadSuccess");
        Message msg = new Message();
        // Codes 1000, 1001 and 1003 are the only message codes sent to handler from this class.
        msg.what = 1000;
        handler.sendMessage(msg);
    }

    @Override
    public void onProgress(int progress, Object source)
    {
        Message msg = new Message();
        msg.what = 1001;
        msg.arg1 = progress;
        msg.obj = source;
        handler.sendMessage(msg);
    }

    @Override
    public void onError(Object source)
    {
        Logger2.info("BS2 onUploadFail");
        // Assumes source is a MeetingInfo; any other type throws ClassCastException before the
        // toast is shown.
        MeetingInfo info = (MeetingInfo) source;
        YYConferenceApplication.showToast(info.getCode() + "上传失败");
        handler.post(new MeetingFileRefreshTask(this));
    }

    @Override
    public void onAdded(Object source)
    {
        Message msg = new Message();
        msg.what = 1003;
        handler.sendMessage(msg);
    }

    @Override
    public void onAddFailed(Object source)
    {
        // A failed add posts the same refresh task that onError uses.
        handler.post(new MeetingFileRefreshTask(this));
    }

}
