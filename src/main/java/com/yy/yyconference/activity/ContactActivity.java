/*
 * Shows the user's buddies from BuddyManager with a letter side bar, a name/remark search filter,
 * swipe menus and pull-to-refresh. onCreate inflates the layout and binds the @Bind fields, then
 * registers a buddy-change listener and a user-session listener, which onDestroy removes. It then
 * wires up the widgets and asks the session-package BuddyManager to fetch the buddy list. The
 * listener objects are field initialisers, so they already exist when registerListeners runs.
 */
package com.yy.yyconference.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.yy.yyconference.R;
import com.yy.yyconference.adapter.ContactAdapter;
import com.yy.yyconference.base.BaseStatusBarActivity;
import com.yy.yyconference.data.Contact2;
import com.yy.yyconference.dialog.CustomerAlerDialog;
import com.yy.yyconference.listener.RefreshListener;
import com.yy.yyconference.manager.BuddyManager;
import com.yy.yyconference.manager.KeyboardWatcher;
import com.yy.yyconference.session.UserHttpSession;
import com.yy.yyconference.utils.Logger2;
import com.yy.yyconference.widget.PtrYYLogoHeaderFramelayout;
import com.yy.yyconference.widget.SideBar;
import com.yy.yyconference.widget.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.Collections;

public class ContactActivity extends BaseStatusBarActivity implements TextWatcher, View.OnClickListener, SideBar.OnTouchingLetterChangedListener {
    @Bind(R.id.school_friend_member)
    SwipeMenuListView mListView;
    ContactAdapter contactAdapter;
    TextView contactCountView;
    /**
     * Taken from BuddyManager when the activity is constructed. The adapter starts on this list,
     * and onTextChanged filters a copy of it.
     */
    ArrayList<Contact2> contacts = BuddyManager.getInstance().getBuddyList();
    @Bind(R.id.swipe_container)
    PtrYYLogoHeaderFramelayout mPtrClassicFrameLayout;

    @Bind(R.id.search_friend_layout)
    LinearLayout mSearchInputayout;
    @Bind(R.id.friend_member_search_input)
    EditText mSearchInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must bind the views before initWidgets uses them.
        initView();
        registerListeners();
        initWidgets();

    }

    public void initView() {
        setContentView(R.layout.activity_contacts);
        ButterKnife.bind(this);

    }

    public void registerListeners() {
        BuddyManager.getInstance().addBuddyChangeListener(contactsListener);
        UserHttpSession.getInstance().addListener(sessionListener);
    }


    public void initWidgets() {
        SideBar indexBar = (SideBar) findViewById(R.id.school_friend_sidrbar);
        TextView tvDialog = (TextView) findViewById(R.id.school_friend_dialog);
        indexBar.setTextView(tvDialog);
        indexBar.setOnTouchingLetterChangedListener(this);

        mSearchInputayout.setOnClickListener(this);
        mSearchInput.addTextChangedListener(this);

        mSearchInput.setOnFocusChangeListener(new ContactSearchFocusListener(this));


        // A footer inflated with no parent that shows the contact count; both this method and
        // onTextChanged update it.
        contactCountView = (TextView) View.inflate(this, R.layout.item_list_contact_count, null);
        mListView.addFooterView(contactCountView);

        mListView.setOnItemClickListener(itemClickListener);
        mListView.setOnItemLongClickListener(itemLongClickListener);
        initSwipeMenu();

        mPtrClassicFrameLayout.setPtrHandler(new ContactRefreshHandler(this));

        contactAdapter = new ContactAdapter(contacts);
        mListView.setAdapter(contactAdapter);
        // Shows the count followed by the suffix, for example 12 contacts gives "12位联系人".
        contactCountView.setText(contacts.size() + "位联系人");
        // This is com.yy.yyconference.session.BuddyManager, a different class from the imported
        // manager BuddyManager that supplies contacts.
        com.yy.yyconference.session.BuddyManager.getInstance().fetchBuddyList();

    }

    private AdapterView.OnItemClickListener itemClickListener = new ContactActivityItemClickListener(this);

    private AdapterView.OnItemLongClickListener itemLongClickListener = new ContactActivityItemLongClickListener(this);

    private RefreshListener contactsListener = new ContactActivityDataListener(this);

    private UserHttpSession.UserListener sessionListener = new ContactActivityUserSessionCallback(this);

    @Override
    protected void onResume() {
        super.onResume();
        Logger2.debug("onResume");
    }

    /**
     * Attaches ContactMenuCreator to build each row's swipe menu and
     * ContactActivitySwipeMenuListener to handle menu item clicks.
     */
    private void initSwipeMenu() {
        final ContactMenuCreator creator = new ContactMenuCreator(this);
        mListView.setMenuCreator(creator);
        mListView.setOnMenuItemClickListener(new ContactActivitySwipeMenuListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BuddyManager.getInstance().removeBuddyChangeListener(contactsListener);
        UserHttpSession.getInstance().removeListener(sessionListener);
    }

    /**
     * Asks for confirmation with a two-button dialog and passes the contact to
     * ContactActivityDeleteConfirmListener, which handles the buttons.
     */
    void deleteContact(final Contact2 contact) {
        CustomerAlerDialog.showTwoBtnAlerDialog(this, getString(R.string.delete_buddy_title), new ContactActivityDeleteConfirmListener(this, contact));
    }

    /**
     * Jumps to the first contact in the touched letter's section. With no adapter, pos stays 0 and
     * the list goes to the top. A result of -1 means no such section; then only a "#" letter moves
     * the list, also to the top.
     */
    @Override
    public void onLetterChanged(String letter) {
        int pos = 0;
        if (contactAdapter != null) {
            pos = contactAdapter.getPositionForSection(letter.charAt(0));
        }
        if (pos != -1) {
            mListView.setSelection(pos);
        } else {
            if (letter.contains("#")) {
                mListView.setSelection(0);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Starts from a full copy and removes each contact whose name and remark both lack the
        // typed text. The match is case-sensitive, and a null field counts as no match. An empty
        // query keeps everyone, because contains("") is true. The result is sorted by Contact2's
        // natural order, and the footer shows the filtered count, e.g. 3 matches out of 20 shows
        // 3.
        ArrayList<Contact2> searchContact = new ArrayList<>(contacts);
        for (Contact2 buddy2 : contacts) {
            if ((buddy2.getName() != null && buddy2.getName().contains(s)) || (buddy2.getRemark() != null && buddy2.getRemark().contains(s))) {
                continue;
            } else {
                searchContact.remove(buddy2);
            }
        }
        if (contactAdapter != null) {
            Collections.sort(searchContact);
            contactAdapter.setItems(searchContact);
            contactCountView.setText(searchContact.size() + "位联系人");
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    public void onBack(View view){
        finish();
    }


    /**
     * mSearchInputayout is the view registered with this listener in initWidgets. A click swaps
     * that layout for the search field, focuses the field and opens the soft keyboard.
     */
    @Override
    public void onClick(View v) {
        mSearchInputayout.setVisibility(View.GONE);
        mSearchInput.setVisibility(View.VISIBLE);
        mSearchInput.setFocusable(true);
        mSearchInput.requestFocus();

        KeyboardWatcher.showKeyboard(this);
    }
}
