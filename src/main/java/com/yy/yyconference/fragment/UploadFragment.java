/*
 * Shows the user's uploaded files as a pull-to-refresh list with load-more paging, and starts new
 * uploads from files picked in a file explorer. The list always holds the server's pages first,
 * followed by the files UploadManager is still uploading, so positions for new pages and paging
 * cursors are found by subtracting the uploading count. Server replies, upload progress and
 * channel broadcasts are watched by three listener objects. These are registered after the views
 * are set up in onActivityCreated and removed in onDestroy.
 */
package com.yy.yyconference.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.activity.FileExplorerActivity;
import com.yy.yyconference.activity.PPTInfoActivity;
import com.yy.yyconference.adapter.UploadFileAdapter;
import com.yy.yyconference.data.Meeting;
import com.yy.yyconference.dialog.CustomerAlerDialog;
import com.yy.yyconference.dialog.ShareFileDialog;
import com.yy.yyconference.listener.BackListener;
import com.yy.yyconference.listener.SelectListener;
import com.yy.yyconference.manager.ChannelManager;
import com.yy.yyconference.session.ChannelCloudBroadcast;
import com.yy.yyconference.session.MeetingSession;
import com.yy.yyconference.upload.FileInfo;
import com.yy.yyconference.upload.UploadFileHttpSession;
import com.yy.yyconference.upload.UploadManager;
import com.yy.yyconference.utils.DisplayUtils;
import com.yy.yyconference.utils.FileUtils;
import com.yy.yyconference.utils.Logger2;
import com.yy.yyconference.widget.LoadMoreFooterView;
import com.yy.yyconference.widget.PtrYYLogoHeaderFramelayout;

import in.srain.cube.views.loadmore.LoadMoreListViewContainer;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class UploadFragment extends Fragment {
	/**
	 * Values for the "type" argument: TYPE_SUB_PAGE turns the drawer button into a back button,
	 * and any other value keeps the popup behaviour.
	 */
	public static final int TYPE_SUB_PAGE = 0;
	public static final int TYPE_ROOT = 1;
	/**
	 * Request code that onActivityResult matches to recognise the file explorer's result.
	 */
	private static final int REQUEST_CODE_FILE_PICK = 101;
	@Bind(R.id.drawer_button) ImageButton mDrawerButton;
	@Bind(R.id.upload_file) RelativeLayout mUploadFileBtn;
	@Bind(R.id.tips_layout) RelativeLayout mTipsLayout;
	@Bind(R.id.load_more_list_view_container) LoadMoreListViewContainer mLoadMoreListViewContainer;
	@Bind(R.id.listView) ListView mListView;
	@Bind(R.id.swipe_container) PtrYYLogoHeaderFramelayout mPtrClassicFrameLayout;
	/**
	 * Created by showFileList the first time there is something to show, then reused.
	 */
	UploadFileAdapter fileAdapter = null;
	/**
	 * Server files in list order followed by the in-progress uploads; the adapter is built on this
	 * same list instance.
	 */
	ArrayList<FileInfo> uploadFiles = new ArrayList<>();
	/**
	 * Overwritten in onAttach when arguments exist; stays TYPE_ROOT only when there are no
	 * arguments.
	 */
	int type = TYPE_ROOT;
	int pendingIndex = -1;
	/**
	 * Built once by showUploadMenu and shown again on later calls.
	 */
	Dialog menuDialog = null;
	SelectListener uploadHostListener;
	BackListener cloudDiskHostListener;

	@Override
	public @Nullable
	View onCreateView(LayoutInflater inflater, ViewGroup container,
					  Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_cloud_disk, container, false);
		// Binding here fills the @Bind fields that initViews and the list methods use later.
		ButterKnife.bind(this, rootView);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
		// Listeners are added before the first page is requested, so a reply to that request is
		// not missed.
		ChannelCloudBroadcast.getInstance().addListener(cloudBroadcastListener);
		UploadFileHttpSession.getInstance().addListener(uploadHttpListener);
		UploadManager.getInstance().addListener(uploadTaskListener);
		MeetingSession.getInstance().subscribeSvc();
		loadFirstPage();
	}

	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		// A host that implements both interfaces is stored only as a SelectListener, so at most
		// one of the two host fields is set.
		if(activity instanceof  SelectListener){
			uploadHostListener =(SelectListener)activity;
		}else if(activity instanceof  BackListener){
			cloudDiskHostListener = (BackListener)activity;
		}
		Bundle bundle = this.getArguments();
		if(bundle != null){
			// A bundle without the "type" key yields 0, which is TYPE_SUB_PAGE.
			this.type = bundle.getInt("type");
		}
	}



	/**
	 * Each listener is created once with the fragment, so the same instance is removed in
	 * onDestroy that was added in onActivityCreated.
	 */
	private UploadFileHttpSession.EmptyUploadListener uploadHttpListener = new UploadFileListCallback(this);

	private UploadManager.UploadListener uploadTaskListener = new UploadStatusListener(this);

	private ChannelCloudBroadcast.NoOpListener cloudBroadcastListener = new UploadBroadcastReceiver(this);

	@Override
	public void onDestroy() {
		super.onDestroy();
		ChannelCloudBroadcast.getInstance().removeListener(cloudBroadcastListener);
		UploadFileHttpSession.getInstance().removeListener(uploadHttpListener);
		UploadManager.getInstance().removeListener(uploadTaskListener);
	}

	private void initViews(){
		mUploadFileBtn.setOnClickListener(new UploadActionClickListener(this));
		// A sub page shows a back icon and handles back, while the root page opens the popup
		// instead.
		if(type == TYPE_SUB_PAGE){
			mDrawerButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_back));
			mDrawerButton.setOnClickListener(new UploadBackClickListener(this));
		}else{
			mDrawerButton.setOnClickListener(new UploadPopupClickListener(this));
		}
		mPtrClassicFrameLayout.setPtrHandler(new UploadPtrHandler(this));
		final LoadMoreFooterView footerView = new LoadMoreFooterView(getActivity());
		// The footer wraps its content in width and is 80 dp tall, converted to pixels.
		AbsListView.LayoutParams lay = new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, (int) DisplayUtils.dpToPx(80));
		footerView.setLayoutParams(lay);
		mLoadMoreListViewContainer.setLoadMoreView(footerView);
		mLoadMoreListViewContainer.setLoadMoreUIHandler(footerView);
		mLoadMoreListViewContainer.setLoadMoreHandler(new UploadLoadMoreHandler(this));

		mListView.setOnItemClickListener(new UploadItemClickListener(this));
	}

	private View.OnClickListener menuClickListener = new UploadItemMenuClickListener(this);

	final void showUploadMenu() {
		// The dialog is built only on the first call; later calls show the same instance again.
		if(menuDialog == null){
			View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.upload_menu,null,false);
			WindowManager wm = (WindowManager) getContext()
					.getSystemService(Context.WINDOW_SERVICE);

			// The menu content spans the full display width, and the window is pinned to the
			// bottom of the screen.
			int width = wm.getDefaultDisplay().getWidth();
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
			menuDialog = new Dialog(getActivity(),R.style.MyDialogStyleBottom);
			menuDialog.setContentView(contentView, params);
			TextView textClose = (TextView)menuDialog.findViewById(R.id.textView1);
			// The close text and the three option rows all share menuClickListener.
			textClose.setOnClickListener(menuClickListener);
			RelativeLayout rl = (RelativeLayout)menuDialog.findViewById(R.id.relativeLayout1);
			rl.setOnClickListener(menuClickListener);
			rl = (RelativeLayout)menuDialog.findViewById(R.id.relativeLayout2);
			rl.setOnClickListener(menuClickListener);
			rl = (RelativeLayout)menuDialog.findViewById(R.id.relativeLayout3);
			rl.setOnClickListener(menuClickListener);
			Window window = menuDialog.getWindow();
			window.setGravity(Gravity.BOTTOM);
			menuDialog.show();
		}else{
			menuDialog.show();
		}
	}

	/**
	 * The prompt embeds the file name in quotes, and the deletion is left to
	 * UploadDeleteConfirmListener with the given fileId.
	 */
	void confirmDelete(final long fileId, String name) {
		CustomerAlerDialog.showTwoBtnAlerDialog(getActivity(),
				"确定删除\""+ name +"\"文件吗?"
				,new UploadDeleteConfirmListener(this, fileId));
	}

	void shareFile(long fileId, String name) {
		String url = "";
		try {
			// The debug flag picks the test share host, and otherwise the production share host is
			// used; both get the same query parameters.
			if( YYConferenceApplication.mIsDebugEnvironment ) {
				url = "http://test.conference.example:8098/meetShare/sharePPT.htm?fileId=" + fileId +
						"&uid=" + YYConferenceApplication.mUid + "&lgToken=" + URLEncoder.encode(YYConferenceApplication.mLgToken, "UTF-8") +
						"&lgTokenTS=" + YYConferenceApplication.mLgTokenTS;
			}else{
				url = "http://share.conference.example/meetShare/sharePPT.htm?fileId=" + fileId +
						"&uid=" + YYConferenceApplication.mUid + "&lgToken=" + URLEncoder.encode(YYConferenceApplication.mLgToken, "UTF-8") +
						"&lgTokenTS=" + YYConferenceApplication.mLgTokenTS;
			}
			// URLEncoder turns spaces into '+', so this makes them '%20'. For example, a token "a
			// b" becomes "a+b" and then "a%20b". A literal plus is already encoded as "%2B" and is
			// left unchanged.
			url = url.replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		new ShareFileDialog(getActivity(), url, name).show();
	}

	final void openPptInfo(long fileId, String name){
		Intent intent = new Intent(getActivity(), PPTInfoActivity.class);
		intent.putExtra("file_id", fileId);
		intent.putExtra("show_name", name);
		getActivity().startActivity(intent);
	}

	/**
	 * Replaces the whole list with a fresh first page, putting server files first and then the
	 * current uploads at the end, the order that appendFileList and loadNextPage depend on. It
	 * also ends the refresh and load-more states. With nothing to show, it hides the list and
	 * shows the tips layout instead.
	 */
	void showFileList(List<FileInfo> files, boolean hasMore){
		uploadFiles.clear();
		uploadFiles.addAll(files);
		uploadFiles.addAll(UploadManager.getInstance().getUploadingFiles());
		mPtrClassicFrameLayout.refreshComplete();
		// hasMore decides whether the container keeps offering another page.
		mLoadMoreListViewContainer.loadMoreFinish(false, hasMore);
		if(uploadFiles.size() > 0){
			Log.e("jdoe","size = " + UploadManager.getInstance().getUploadingFiles().size());
			mPtrClassicFrameLayout.setVisibility(View.VISIBLE);
			mTipsLayout.setVisibility(View.GONE);
			if(fileAdapter == null){
				fileAdapter = new UploadFileAdapter(getActivity(),uploadFiles);
				mListView.setAdapter(fileAdapter);
			} else {
				// setFiles receives the same list instance the adapter was created with.
				fileAdapter.setFiles(uploadFiles);
			}
			fileAdapter.notifyDataSetChanged();
		}else{
			Log.e("jdoe", "size = null");
			mPtrClassicFrameLayout.setVisibility(View.GONE);
			mTipsLayout.setVisibility(View.VISIBLE);
		}
	}

	void appendFileList(List<FileInfo> files, boolean hasMore) {
		// The load-more state is finished even for an empty page, so the footer always reflects
		// hasMore.
		mLoadMoreListViewContainer.loadMoreFinish(false, hasMore);
		if(files.size() > 0){
			// insert before the files that are still uploading, which sit at the end of the list
			int index = uploadFiles.size() - UploadManager.getInstance().getUploadingFiles().size();
			// For example, 25 entries with 3 still uploading give index 22, so the new page fills
			// positions 22 onward and the uploads stay last.
			uploadFiles.addAll(index, files);
			fileAdapter.notifyDataSetChanged();
		}
	}

	final void openFileExplorer(){
		Intent intent = new Intent();
		intent.putExtra("explorer_title", "文件浏览器");
		// The explorer starts at the external storage root and accepts any MIME type; the file
		// type is checked later in onActivityResult.
		intent.setDataAndType(Uri.fromFile(Environment.getExternalStorageDirectory()), "*/*");
		intent.setClass(getActivity(), FileExplorerActivity.class);
		startActivityForResult(intent, REQUEST_CODE_FILE_PICK);
	}

	/**
	 * Requests 20 files from offset 0, using the login uid, token timestamp and token.
	 */
	final void loadFirstPage(){
		UploadFileHttpSession.getInstance().getFileList(getActivity(), YYConferenceApplication.mUid,
				YYConferenceApplication.mLgTokenTS, YYConferenceApplication.mLgToken,
				0,
				20);
	}

	final void loadNextPage(){
		// last file loaded from the server, ahead of the uploading ones
		int index = uploadFiles.size() - UploadManager.getInstance().getUploadingFiles().size() - 1;
		// Pages by the id of the last server file rather than by offset. For example, 25 entries
		// with 3 uploading give index 21, the last server file. The list must hold at least one
		// server file when this runs.
		final long lastFileId = uploadFiles.get(index).fileId;
		UploadFileHttpSession.getInstance().getNextFileList(getActivity(),
				YYConferenceApplication.mUid, YYConferenceApplication.mLgTokenTS, YYConferenceApplication.mLgToken, lastFileId, 20);
	}

	final void deleteFile(long fileId){
		UploadFileHttpSession.getInstance().deleteFile(getActivity(), YYConferenceApplication.mUid,
				YYConferenceApplication.mLgTokenTS, YYConferenceApplication.mLgToken, fileId);
	}

	/**
	 * Does nothing when there is no current channel; otherwise it opens the file in that meeting's
	 * company and meeting.
	 */
	final void sendToChannel(long fileId){
		final Meeting meeting = ChannelManager.getInstance().getCurrentChannelInfo();
		if(meeting != null){
			UploadFileHttpSession.getInstance().openFile(getActivity(), YYConferenceApplication.mUid,
					YYConferenceApplication.mLgTokenTS, YYConferenceApplication.mLgToken,
					fileId, meeting.getCompanyId(), meeting.getMeetingId());
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the file explorer request is handled here, and other request codes go to the
		// superclass.
		if (requestCode == REQUEST_CODE_FILE_PICK) {
			if (resultCode == Activity.RESULT_OK) {
				// New picks are refused with a toast while 10 or more files are uploading.
				if (UploadManager.getInstance().getUploadingFiles().size() >= 10) {
					YYConferenceApplication.showToast(YYConferenceApplication.context().getString(R.string.upload_file_more_than_2));
				} else {
					Uri uri = data.getData();
					String filePath = uri.getPath();
					Logger2.debug(" retrun file path : " + uri.toString());
					String endString = FileUtils.getFileType(filePath);
					// Only files whose type equals the first or second entry of
					// FileUtils.FILE_TYPES are accepted; any other type gets a toast and is
					// logged.
					if (endString.equals(FileUtils.FILE_TYPES[0][1]) || endString.equals(FileUtils.FILE_TYPES[1][1])){
						FileInfo fileInfo = new FileInfo();
						try {
							// For example, "/sdcard/docs/a.ppt" gives the name "a.ppt".
							String name = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length());
							fileInfo.localFile = new File(filePath);
							fileInfo.showName = name;
							fileInfo.fileSize = fileInfo.localFile.length();
							fileInfo.fileType = 2;
							fileInfo.md5 = FileUtils.getFileMd5(fileInfo.localFile);
						} catch (IOException e) {
							e.printStackTrace();
						}
						// A file that UploadManager already reports as contained gets a toast
						// instead of a second upload.
						if(UploadManager.getInstance().containsFile(fileInfo)){
							YYConferenceApplication.showToast(YYConferenceApplication.context().getString(R.string.upload_file_already_exist));
						}else {
							UploadManager.getInstance().startUpload(fileInfo);
						}
					}else{
						YYConferenceApplication.showToast(getString(R.string.choise_file_not_request_ppt));
						Logger2.debug(getString(R.string.choise_file_not_request_ppt) + ": path :" + filePath);
					}
				}
			}
		}else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}


}
