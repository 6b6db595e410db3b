/*
 * The constructor builds everything in code: initBar lays out the return, face, edit and send
 * controls in one row, and initFacePanel adds a hidden panel with a 180dp ViewPager above a 40dp
 * FacePagerSlidingTabStrip. The click, text and focus listeners each receive this keyboard in
 * their constructor. The face pages are built lazily on the first showLayout, and hideKeyboard
 * needs an Activity context to find the focused view.
 */
package com.yy.yyconference.widget;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.yy.yyconference.R;
import com.yy.yyconference.adapter.FaceCategroyAdapter;
import com.yy.yyconference.listener.FaceSelectListener;
import com.yy.yyconference.utils.DisplayUtils;

/**
 * Chat input bar: a button back to the host's other bar, the face button, the edit box and the
 * send button, above a panel (face pages with their category tabs) that opens in place of the
 * soft keyboard. Sent text, faces and the back button are reported to the operation listener.
 */
public class KJChatKeyboard extends LinearLayout {

    /** Panel showing the face pages. */
    public static final int LAYOUT_TYPE_FACE = 1;

    public interface FaceShownListener {
        void onFaceShown();
    }

    final Context context;
    EditText mEtMsg;
    TextWatcher mTextWatcher;
    CheckBox mBtnFace;
    View mRlFace;
    /**
     * The type the panel's pages show; it starts at the face type so the first showLayout has
     * something to build.
     */
    int layoutType = LAYOUT_TYPE_FACE;
    /**
     * changeLayout copies this into each new adapter, so it must be set before the panel is first
     * opened; a later call does not reach pages already built.
     */
    FaceSelectListener listener;
    FaceShownListener mFaceListener;

    private Button mBtnSend;
    private ImageButton mBtnChat;
    private ViewPager mPagerFace;
    private FacePagerSlidingTabStrip mFaceTabs;

    public KJChatKeyboard(Context context) {
        this(context, null);
    }

    public KJChatKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(VERTICAL);
        initBar();
        initFacePanel();
    }

    private void initBar() {
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundResource(R.drawable.input_bar_bg_normal);
        int size = (int) DisplayUtils.dpToPx(40.0F);

        mBtnChat = new ImageButton(context);
        mBtnChat.setImageResource(android.R.drawable.ic_menu_revert);
        // Colour 0 is fully transparent, so only the icon shows.
        mBtnChat.setBackgroundColor(0);
        mBtnChat.setOnClickListener(new HideKeyboardClickListener(this));
        bar.addView(mBtnChat, new LayoutParams(size, size));

        mBtnFace = new CheckBox(context);
        mBtnFace.setButtonDrawable(R.drawable.ic_emoji);
        mBtnFace.setOnClickListener(new FaceButtonClickListener(this, LAYOUT_TYPE_FACE));
        bar.addView(mBtnFace, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mEtMsg = new EditText(context);
        // The box grows with its text up to four lines, then scrolls.
        mEtMsg.setMaxLines(4);
        mTextWatcher = new FaceTextWatcher(this);
        mEtMsg.addTextChangedListener(mTextWatcher);
        mEtMsg.setOnClickListener(new HideLayoutClickListener(this));
        // Width 0 with weight 1 lets the edit box take whatever room the fixed-size buttons leave.
        bar.addView(mEtMsg, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));

        mBtnSend = new Button(context);
        mBtnSend.setText("Send");
        mBtnSend.setTextColor(getResources().getColor(R.color.chat_send_btn_text));
        mBtnSend.setOnClickListener(new SendClickListener(this));
        mBtnSend.setOnFocusChangeListener(new FocusColorListener(this));
        bar.addView(mBtnSend, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private void initFacePanel() {
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(VERTICAL);
        panel.setVisibility(View.GONE);
        mPagerFace = new ViewPager(context);
        // A pager that hosts fragments needs an id, so one is generated at runtime.
        mPagerFace.setId(View.generateViewId());
        panel.addView(mPagerFace, new LayoutParams(LayoutParams.MATCH_PARENT, (int) DisplayUtils.dpToPx(180.0F)));
        mFaceTabs = new FacePagerSlidingTabStrip(context);
        panel.addView(mFaceTabs, new LayoutParams(LayoutParams.MATCH_PARENT, (int) DisplayUtils.dpToPx(40.0F)));
        mRlFace = panel;
        addView(panel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnOperationListener(FaceSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Fills the panel with the pages of the given type; a type already shown keeps its pages.
     */
    void changeLayout(int type) {
        // Rebuilds only on a type change or when no adapter exists yet; e.g. opening the face
        // panel again reuses the existing pages.
        if (type == layoutType && mPagerFace.getAdapter() != null) {
            return;
        }
        layoutType = type;
        FaceCategroyAdapter adapter = new FaceCategroyAdapter(
                ((FragmentActivity) context).getSupportFragmentManager(), type);
        adapter.setFaceListener(listener);
        mPagerFace.setAdapter(adapter);
        // The tab strip is rebuilt from the new adapter each time the pages change.
        mFaceTabs.setViewPager(mPagerFace);
    }

    public boolean isShow() {
        return mRlFace.getVisibility() == View.VISIBLE;
    }

    /**
     * Closes the soft keyboard first; the panel appears once it has gone.
     */
    void showLayout() {
        if (mPagerFace.getAdapter() == null) {
            changeLayout(layoutType);
        }
        hideKeyboard(context);
        // The 50 ms wait gives the keyboard time to close before ShowFacePanelTask runs on this
        // view's message queue.
        postDelayed(new ShowFacePanelTask(this), 50);
    }

    public void hideLayout() {
        mRlFace.setVisibility(View.GONE);
        // Unchecks the face button so its state matches the closed panel.
        mBtnFace.setChecked(false);
    }

    public static void showKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }

    public static void hideKeyboard(Context context) {
        // A window token is found only through an Activity with a focused view; otherwise nothing
        // happens.
        View focus = context instanceof Activity ? ((Activity) context).getCurrentFocus() : null;
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public Button getBtnSend() {
        return mBtnSend;
    }

    public CheckBox getBtnFace() {
        return mBtnFace;
    }

    public View getFaceLayout() {
        return mRlFace;
    }

    public void setChatButtonVisibility(int visibility) {
        mBtnChat.setVisibility(visibility);
    }

    public void setChatEditMaxLenght(int maxLength) {
        // Replaces any filters already on the box with this single length cap.
        mEtMsg.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    /**
     * Mode 1: chat is muted, input is closed; any other mode opens it.
     */
    public void setChatMode(int mode) {
        // Muting also closes the face panel and discards any draft, and the hint tells the user
        // why the box is disabled.
        boolean open = mode != 1;
        if (!open) {
            hideLayout();
            mEtMsg.setText(null);
        }
        mEtMsg.setEnabled(open);
        mEtMsg.setHint(open ? null : context.getString(R.string.group_chat_muted));
        mBtnFace.setEnabled(open);
        mBtnSend.setEnabled(open);
    }

    /**
     * Inserts text (a face code) at the cursor.
     */
    public void appendMessage(String text) {
        // getSelectionStart returns -1 when the box has no cursor, so the insert falls back to the
        // start of the text.
        int start = Math.max(mEtMsg.getSelectionStart(), 0);
        mEtMsg.getText().insert(start, text);
    }

    /**
     * Deletes one character before the cursor, as the delete key would.
     */
    public void backSpace() {
        // A down event followed by an up event make one full key press, which the EditText handles
        // as its delete key.
        mEtMsg.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        mEtMsg.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
    }
}
