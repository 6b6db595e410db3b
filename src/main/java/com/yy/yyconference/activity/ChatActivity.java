/*
 * Shows one chat conversation, either with a single user (chatType 0) or with a group (any other
 * chatType), keyed in both cases by the "uId" intent extra. onCreate registers a user-session
 * listener and then runs initViews and initChat. initChat looks up or creates the conversation
 * through IMConversationManager, marks it read, binds its message list to a ChatAdapter and sets
 * up the keyboard widget. Typed text and picked images are wrapped in outgoing BaseMessage objects
 * and passed to IMConversationManager.insertMessages. Older history is requested when scrolling
 * stops near the top. onDestroy undoes the registrations and deletes a conversation that was
 * created here and is still empty.
 */
package com.yy.yyconference.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.im.http.UploadImCommon;
import com.dalremex.chat.msg.BaseMessage;
import com.dalremex.chat.msg.MessageFactory;
import com.dalremex.util.HashUtils;
import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.adapter.ChatAdapter;
import com.yy.yyconference.base.BaseStatusBarActivity;
import com.yy.yyconference.data.ChatConversation;
import com.yy.yyconference.data.Contact2;
import com.yy.yyconference.data.MessageRecord;
import com.yy.yyconference.listener.ReadyListener;
import com.yy.yyconference.manager.IMConversationManager;
import com.yy.yyconference.manager.LoginManager;
import com.yy.yyconference.session.UserHttpSession;
import com.yy.yyconference.utils.BitmapUtils;
import com.yy.yyconference.utils.FileUtils;
import com.yy.yyconference.utils.Logger2;
import com.yy.yyconference.utils.StorageUtils;
import com.yy.yyconference.widget.KJChatKeyboard;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChatActivity extends BaseStatusBarActivity implements View.OnClickListener, AbsListView.OnScrollListener {
	/**
	 * Request code for the gallery picker started in onClick; onActivityResult handles only
	 * results that carry this code.
	 */
	private static final int REQUEST_PICK_IMAGE = 10010;
	/**
	 * Holds the peer's user id for a single chat or the group id for a group chat, and is -1 when
	 * the intent has no "uId". As a string it is also the key for finding the conversation,
	 * updating its messages and querying its history.
	 */
	long userId = 0;
	InputMethodManager inputMethodManager;
	TextView titleView;
	private EditText messageInput;
	ListView messageList;
	String nickName;
	private String avatarUrl;
	private RelativeLayout editTextLayout;
	private View keyboardModeButton;
	private View voiceModeButton;
	View sendButton;
	private View pressToSpeakButton;
	private LinearLayout buttonContainer;
	View moreView;
	Button moreButton;
	ImageView emoticonsNormalIcon;
	private ImageView emoticonsCheckedIcon;
	private int chatType;
	ChatAdapter chatAdapter;
	KJChatKeyboard chatKeyboard;

	private ArrayList<Contact2> cachedMessages = null;
	IMConversationManager chatManager = null;
	ChatConversation chatSession = null;
	/**
	 * Set when initMessageList had to create the conversation, and cleared by sendText. If it is
	 * still set in onDestroy and the conversation has no messages, the conversation is deleted, so
	 * opening and leaving a chat without sending leaves no empty entry.
	 */
	private boolean pendingNewChat = false;

	private View headerView = null;
	ProgressBar headerProgressBar = null;

	private UserHttpSession.UserListener listener = new ChatUserSessionCallback(this);

	private View.OnLongClickListener longClickListener = new ChatLongClickListener(this);

	private ReadyListener sessionChangeListener = new ChatMemberListener(this);

	/**
	 * queryMessages sets loadingHistory. onScrollStateChanged starts no query while loadingHistory
	 * is true or while hasMoreHistory is false.
	 */
	boolean loadingHistory = false;
	boolean hasMoreHistory = true;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with removeListener in onDestroy.
		UserHttpSession.getInstance().addListener(listener);
		setContentView(R.layout.activity_chat);

		// initViews must run first, because initChat and initKeyboard use the views it finds, such
		// as messageList, titleView and messageInput.
		initViews();
		initChat();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the listener registrations and the read mark set in onCreate and initMessageList.
		chatSession.removeListener(sessionChangeListener);
		UserHttpSession.getInstance().removeListener(listener);
		chatSession.setMarkRead(false);
		// Any message in the conversation keeps the size above zero, including received messages
		// and images, so only an untouched new conversation is removed.
		if (pendingNewChat && chatSession.getMessages().size() <= 0) {
			chatManager.deleteConversation(chatSession, null);
		}
	}

	protected void initViews() {
		messageList = (ListView) findViewById(R.id.list);
		messageInput = (EditText) findViewById(R.id.et_sendmessage);
		titleView = (TextView) findViewById(R.id.name);
		keyboardModeButton = findViewById(R.id.btn_set_mode_keyboard);
		editTextLayout = (RelativeLayout) findViewById(R.id.edittext_layout);
		voiceModeButton = findViewById(R.id.btn_set_mode_voice);
		sendButton = findViewById(R.id.btn_send);
		pressToSpeakButton = findViewById(R.id.btn_press_to_speak);
		// The listener returns false, so touches still reach the button's own handling.
		pressToSpeakButton.setOnTouchListener(new NoOpTouchListener());
		buttonContainer = (LinearLayout) findViewById(R.id.ll_btn_container);
		emoticonsNormalIcon = (ImageView) findViewById(R.id.iv_emoticons_normal);
		emoticonsCheckedIcon = (ImageView) findViewById(R.id.iv_emoticons_checked);
		moreButton = (Button) findViewById(R.id.btn_more);
		// Starts with the normal emoticon icon shown and the checked one hidden; editClick,
		// setModeVoice and more restore this same pair.
		emoticonsNormalIcon.setVisibility(View.VISIBLE);
		emoticonsCheckedIcon.setVisibility(View.INVISIBLE);
		moreView = findViewById(R.id.more);
		// 输入框默认背景为normal
		editTextLayout.setBackgroundResource(R.drawable.input_bar_bg_normal);
		// 监听文字框
		messageInput.addTextChangedListener(new ChatInputWatcher(this));
	}

	private View.OnTouchListener createTouchListener() {
		return new ChatTouchHideListener(this);
	}

	/**
	 * Sets up the KJChatKeyboard: it hides the widget's chat button, passes the widget and its
	 * send button to the base class's addIgnoredView, attaches ChatFaceIconListener, and sets the
	 * message list's last touch listener.
	 */
	private void initKeyboard() {
		chatKeyboard = (KJChatKeyboard) findViewById(R.id.chat_box);
		chatKeyboard.setChatButtonVisibility(View.GONE);
		addIgnoredView(chatKeyboard);
		addIgnoredView(chatKeyboard.getBtnSend());
		chatKeyboard.setOnOperationListener(new ChatFaceIconListener(this));
		messageList.setOnTouchListener(createTouchListener());
	}

	protected void initChat() {
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// A missing extra gives 0, which means single chat. Any other value takes the group
		// branch, but sendText and sendImage set target fields only for 0 and 1.
		chatType = getIntent().getIntExtra("chatType", 0);

		if (0 == chatType) {//single chat
			userId = getIntent().getLongExtra("uId", -1);

			ArrayList<Long> uIds = new ArrayList<Long>();
			uIds.add(userId);

			// Requests profile data for a list that holds only userId, using the logged-in user's
			// id, token timestamp and token stored on the application class.
			UserHttpSession.getInstance().getUserInfo(YYConferenceApplication.context(), YYConferenceApplication.mUid, YYConferenceApplication.mLgTokenTS, YYConferenceApplication.mLgToken, uIds);

			nickName = getIntent().getStringExtra("nickName");
			avatarUrl = getIntent().getStringExtra("url");
			titleView.setText(nickName);
		} else {//group chat
			// Callers pass the group's id as "uId" too.
			userId = getIntent().getLongExtra("uId", -1);
			titleView.setText("群聊");
		}
		// Must come before the selection calls below, which rely on the header and adapter it
		// installs.
		initMessageList();
		// The count includes the header view, so a count of 1 means no messages are loaded; N - 1
		// is the last row.
		final int N = messageList.getCount();
		if (N > 0) {
			messageList.setSelection(N - 1);
		}
		// This replaces the touch listener set here, and initKeyboard replaces it again. Only the
		// ChatTouchHideListener stays active.
		messageList.setOnTouchListener(new ChatTouchListener(this));
		// Jumps to the last row again; the header keeps getCount() at least 1, so the index is
		// never negative.
		messageList.setSelection(messageList.getCount() - 1);
		messageInput.setText("");
		// The caller gets RESULT_OK whenever the chat opens, whether or not anything is sent.
		setResult(RESULT_OK);

		initKeyboard();
	}

	private void initMessageList() {
		// Inflated against the list for layout params but not attached; addHeaderView attaches it
		// below. queryMessages makes its progress bar visible.
		headerView = LayoutInflater.from(this).inflate(R.layout.listview_header_view, messageList, false);
		headerProgressBar = (ProgressBar) headerView.findViewById(R.id.progressBar1);
		headerProgressBar.setVisibility(View.GONE);

		chatManager = IMConversationManager.getInstance();
		// The conversation is found by the target id as a string, the same key used by
		// updateMessageByUid and queryPreviousMessages.
		chatSession = chatManager.findConversation(String.valueOf(userId));
		if (null == chatSession) {
			pendingNewChat = true;
			chatSession = chatManager.createConversation(userId, nickName, avatarUrl, chatType);
			chatManager.addConversation(chatSession, null);
		}
		// Stays marked read while this screen is open; onDestroy sets it back to false.
		chatSession.setMarkRead(true);
		chatSession.addListener(sessionChangeListener);

		// Sets the "read" column to true for this conversation's stored messages in one update,
		// with ChatRefreshListener as the callback.
		ContentValues cv = new ContentValues();
		cv.put("read", true);
		chatManager.updateMessageByUid(String.valueOf(userId), chatType, cv, new ChatRefreshListener(this));


		ArrayList<MessageRecord> records = chatSession.getMessages();
		chatAdapter = new ChatAdapter(this, records, chatManager.getSendStatusListener());
		chatAdapter.setLongClickListener(longClickListener);
		// The header is added before setAdapter, because Android versions before KitKat reject
		// addHeaderView once an adapter is set.
		messageList.addHeaderView(headerView);
		messageList.setAdapter(chatAdapter);
		messageList.setOnScrollListener(this);
	}

	/**
	 * Scrolls to the newest row and, if moreView is open, closes it and restores the normal
	 * emoticon icon.
	 */
	public void editClick(View view) {
		messageList.setSelection(messageList.getCount() - 1);
		if (moreView.getVisibility() == View.VISIBLE) {
			moreView.setVisibility(View.GONE);
			emoticonsNormalIcon.setVisibility(View.VISIBLE);
			emoticonsCheckedIcon.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		int vid = v.getId();
		if (vid == R.id.btn_send) {
			String messageStr = messageInput.getText().toString();
			sendText((CharSequence) messageStr);
		} else if (vid == R.id.btn_take_picture) {

		} else if (vid == R.id.btn_picture) {
			// The picker returns a content Uri, which onActivityResult resolves under
			// REQUEST_PICK_IMAGE.
			startActivityForResult(new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PICK_IMAGE);
		}
	}

	public void onBack(View view){
		hideKeyboard();
		finish();
	}

	/**
	 * Empty content is ignored. The outgoing message is type 0: its trimmed text is stored as the
	 * media url, and setText carries the peer id. It is inserted through the manager with
	 * ChatScrollToBottomListener as the callback, and the input box is cleared straight away.
	 */
	void sendText(CharSequence content) {
		if (content.length() > 0) {
			if (pendingNewChat) {
				pendingNewChat = false;
			}

			BaseMessage textMessage = MessageFactory.createOutgoing(0);
			textMessage.setMediaUrl(content.toString().trim());

			// The timestamp is milliseconds since the login stage value. For example, a current
			// time of 1,000,500 and a stage of 1,000,000 give 500. onScrollStateChanged later
			// passes this stored value back as the history anchor.
			long delta = System.currentTimeMillis() - LoginManager.getInstance().getLoginStage();
			textMessage.setTimestamp(delta);

			// A single chat is addressed by the peer id in the text field with scene 0; a group
			// chat uses setGroupId and scene 1.
			if (0 == chatType) {
				textMessage.setText(String.valueOf(userId));
				textMessage.setSignature(nickName);
				textMessage.putStrExtra("url", avatarUrl);
				textMessage.setScene(0);
			} else if (1 == chatType) {
				//发送群聊消息
				textMessage.setGroupId(userId);
				textMessage.putStrExtra("url", avatarUrl);
				textMessage.setScene(1);
			}
			List<MessageRecord> records = Arrays.asList(new MessageRecord(textMessage));
			chatManager.insertMessages(records, new ChatScrollToBottomListener(this));
			messageInput.setText("");
		}
	}

	/**
	 * Builds an outgoing type 1 message for a local image file. The message stores the path in the
	 * "imageInfo" extra and the pixel width and height from BitmapUtils.getImageSize in int
	 * extras, then is inserted with ChatScrollToBottomOnUpdateListener.
	 */
	private void sendImage(String imagePath) {
		int[] xy = BitmapUtils.getImageSize(imagePath);
		BaseMessage imageMessage = MessageFactory.createOutgoing(1);
		imageMessage.getStrExtras().put("imageInfo", imagePath);
		// The media url is the local path, as a voice message's is: the conversation list shows
		// the last message's media url, and the upload reads imageInfo.
		imageMessage.setMediaUrl(imagePath);
		imageMessage.getIntExtras().put("imageWidth", xy[0]);
		imageMessage.getIntExtras().put("imageHeight", xy[1]);

		if (0 == chatType) {
			imageMessage.setText(String.valueOf(userId));
			imageMessage.setSignature(nickName);
			imageMessage.putStrExtra("url", avatarUrl);
		} else if (1 == chatType) {
			imageMessage.setGroupId(userId);
			imageMessage.setSignature(nickName);
			imageMessage.putStrExtra("url", avatarUrl);
		}

		long delta = System.currentTimeMillis() - LoginManager.getInstance().getLoginStage();
		imageMessage.setTimestamp(delta);

		List<MessageRecord> records = Arrays.asList(new MessageRecord(imageMessage));
		chatManager.insertMessages(records, new ChatScrollToBottomOnUpdateListener(this));
	}

	/**
	 * Switches the input bar to voice mode. It hides the soft keyboard, the text field, the send
	 * button, moreView and the tapped button, and shows the keyboard-mode button, the more button
	 * and press-to-speak.
	 */
	public void setModeVoice(View view) {
		hideKeyboard();
		editTextLayout.setVisibility(View.GONE);
		moreView.setVisibility(View.GONE);
		view.setVisibility(View.GONE);
		keyboardModeButton.setVisibility(View.VISIBLE);
		sendButton.setVisibility(View.GONE);
		moreButton.setVisibility(View.VISIBLE);
		pressToSpeakButton.setVisibility(View.VISIBLE);
		emoticonsNormalIcon.setVisibility(View.VISIBLE);
		emoticonsCheckedIcon.setVisibility(View.INVISIBLE);
		buttonContainer.setVisibility(View.VISIBLE);
	}

	/**
	 * Reverses setModeVoice: it shows the text field and the voice button, hides the tapped button
	 * and press-to-speak, and focuses the input.
	 */
	public void setModeKeyboard(View view) {
		editTextLayout.setVisibility(View.VISIBLE);
		moreView.setVisibility(View.GONE);
		view.setVisibility(View.GONE);
		voiceModeButton.setVisibility(View.VISIBLE);
		messageInput.requestFocus();
		pressToSpeakButton.setVisibility(View.GONE);

		// 此段为了两种键盘切换后保证输入框原有内容，和发送按钮的状态
		String str = messageInput.getText().toString();
		if (str != null && str.length() > 0) {
			moreButton.setVisibility(View.GONE);
			sendButton.setVisibility(View.VISIBLE);
		} else {
			moreButton.setVisibility(View.VISIBLE);
			sendButton.setVisibility(View.GONE);

		}
	}

	private void hideKeyboard() {
		// Skips hiding when the window's soft input mode equals SOFT_INPUT_STATE_HIDDEN. It also
		// needs a focused view, because hideSoftInputFromWindow takes that view's window token.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null)
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Toggles moreView. Opening it hides the soft keyboard first and shows the button container;
	 * closing it restores the normal emoticon icon.
	 */
	public void more(View view) {
		if (moreView.getVisibility() == View.GONE) {
			System.out.println("more gone");
			hideKeyboard();
			moreView.setVisibility(View.VISIBLE);
			buttonContainer.setVisibility(View.VISIBLE);
		} else {
			emoticonsNormalIcon.setVisibility(View.VISIBLE);
			emoticonsCheckedIcon.setVisibility(View.INVISIBLE);
			moreView.setVisibility(View.GONE);
		}

	}

	/**
	 * Shows the header spinner and sets loadingHistory before asking for messages older than
	 * timestamp, with ChatHistoryLoadListener as the callback.
	 */
	private void queryMessages(String mUserId, int chatType, long timestamp) {
		headerProgressBar.setVisibility(View.VISIBLE);
		loadingHistory = true;
		chatManager.queryPreviousMessages(mUserId, chatType, timestamp, new ChatHistoryLoadListener(this));
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Acts only when scrolling stops. It needs one of positions 0 to 2 to be visible: position
		// 0 is the header, and 1 and 2 are the oldest loaded messages. With no message loaded
		// there is no timestamp to anchor on, so no query is made.
		if (SCROLL_STATE_IDLE == scrollState) {
			if (view.getFirstVisiblePosition() <= 2 && !loadingHistory && hasMoreHistory) {
				Logger2.error("query previous message");
				if (null != chatSession.getFirstMessage()) {
					queryMessages(String.valueOf(userId), chatType, chatSession.getFirstMessage().getMessage().getTimestamp());
				}

			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Handles only a successful pick that has data. The Uri is resolved to a file path through
		// the MediaStore DATA column.
		if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK && data != null) {
			Uri selectedImage = data.getData();
			String[] filePathColumn = {MediaStore.Images.Media.DATA};

			Cursor cursor = getContentResolver().query(selectedImage,
					filePathColumn, null, null, null);
			// Uses the first row's path. An empty cursor sends nothing but is still closed below.
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				String imagePath = cursor.getString(columnIndex);
				sendPickedImage(imagePath);
			}
			cursor.close();
		}
	}

	/**
	 * Empty paths are ignored. The size check uses integer KiB: 1,048,575 bytes gives 1023, so the
	 * file is copied into the image directory under a name built from the md5 of its path and sent
	 * if the copy succeeds. 1,048,576 bytes gives 1024, so the file goes to CompressImageTask off
	 * the main thread.
	 */
	private void sendPickedImage(String imagePath) {
		if (!TextUtils.isEmpty(imagePath)) {
			long fileLength = FileUtils.getFileLength(imagePath);
			Logger2.error("fileLength = " + fileLength);
			if (fileLength / 1024 < 1024) {
				String destination = StorageUtils.getImageDir() + UploadImCommon.getFileName(imagePath, HashUtils.md5(imagePath));
				boolean copySuccess = FileUtils.copyFile(imagePath, destination);
				if (copySuccess) {
					sendImage(destination);
				}
			} else {
				new CompressImageTask().execute(imagePath);
			}
		}
	}

	/**
	 * Takes a source path in the background and returns the path of a re-encoded copy;
	 * onPostExecute sends a non-empty result on the main thread.
	 */
	private class CompressImageTask extends AsyncTask<String, Object, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			// On IOException, whatever path holds at that moment is returned and sent.
			String path = "";
			try {
				path = params[0];
				long fileLength = 0;
				String destPath = "";
				// Each pass decodes at half width and height, saves under the current file name in
				// the image directory, and renames the file to the hashed upload name. It repeats
				// while the result is over 1024 KiB; for example, a first result of 1,500 KiB gets
				// a second pass.
				do {
					Bitmap destBitmap = decodeSampledBitmap(path);
					destPath = StorageUtils.getImageDir() + FileUtils.getFileName(path);
					FileUtils.saveBitmap(StorageUtils.getImageDir(), FileUtils.getFileName(path), destBitmap);
					String fileName = StorageUtils.getImageDir() + UploadImCommon.getFileName(destPath, HashUtils.md5(destPath));
					FileUtils.moveFile(destPath, fileName);
					path = fileName;
					fileLength = FileUtils.getFileLength(path) / 1024;
				} while (fileLength > 1024);
			} catch (IOException e) {
				e.printStackTrace();
			}
			return path;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (!TextUtils.isEmpty(result)) {
				Logger2.error("compress image path = " + result + "   length = " + FileUtils.getFileLength(result));
				sendImage(result);
			}
		}
	}

	/**
	 * The bounds-only decode reads just the header. The real decode always uses a sample size of
	 * 2, so 4000x3000 becomes 2000x1500. inPurgeable and inInputShareable are deprecated hints
	 * that Lollipop and later ignore.
	 */
	private Bitmap decodeSampledBitmap(String sourcePath) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(sourcePath, options);
		options.inJustDecodeBounds = false;
		options.inSampleSize = 2;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		options.inPurgeable = true;
		options.inInputShareable = true;
		return BitmapFactory.decodeFile(sourcePath, options);
	}

	//Empty TouchListener
	class NoOpTouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			return false;
		}
	}
}
