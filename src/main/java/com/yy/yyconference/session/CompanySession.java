/*
 * Keeps the app-wide session for companies and their meetings. The public methods build protocol
 * requests, encode them and pass them to the application's proto manager. Replies and broadcasts
 * come back through SessionEventHub into onProtoEvent, which decodes them, updates CompanyManager,
 * MemberManager and the Company and CompanyDetail objects, and then passes the results to
 * registered CompanyListener objects. A send only reports an immediate failure, through a toast
 * and a log line; the real outcome arrives later as an event. Most request methods first call
 * ensureChannelReady to log in again to a closed channel. enterCompany tags its request with the
 * company's request context so that the join reply can be matched to it.
 */
package com.yy.yyconference.session;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.bean.keyvalue.KeyValue;
import com.yy.yyconference.bean.keyvalue.KeyValueList;
import com.yy.yyconference.bean.keyvalue.StringKeyValue;
import com.yy.yyconference.channel.state.ChannelState;
import com.yy.yyconference.channel.SessionEventHub;
import com.yy.yyconference.channel.proto.response.BatchSubChannelResponse;
import com.yy.yyconference.channel.proto.response.ChannelChangeEvent;
import com.yy.yyconference.channel.proto.response.ChannelClosedEvent;
import com.yy.yyconference.channel.proto.response.ChannelInfoArray;
import com.yy.yyconference.channel.proto.response.ChannelListResponse;
import com.yy.yyconference.channel.proto.response.DbChannelInfoResponse;
import com.yy.yyconference.channel.proto.response.FetchChannelInfoResponse;
import com.yy.yyconference.channel.proto.response.MemberListResponse;
import com.yy.yyconference.channel.proto.response.SearchChannelResponse;
import com.yy.yyconference.channel.proto.response.SessionJoinEvent;
import com.yy.yyconference.channel.proto.request.CreateMeetingRequest;
import com.yy.yyconference.channel.proto.request.EnterCompanyRequest;
import com.yy.yyconference.channel.proto.request.ExitCompanyRequest;
import com.yy.yyconference.channel.proto.request.GetChannelInfoRequest;
import com.yy.yyconference.channel.proto.request.GetMemberListRequest;
import com.yy.yyconference.channel.proto.request.GetMeetingListRequest;
import com.yy.yyconference.channel.proto.request.GetMyCompanyRequest;
import com.yy.yyconference.channel.proto.request.GetTokenRequest;
import com.yy.yyconference.channel.proto.request.JoinMeetingRequest;
import com.yy.yyconference.channel.proto.request.LoginChannelRequest;
import com.yy.yyconference.channel.proto.request.ModifyCompanyRequest;
import com.yy.yyconference.channel.proto.request.QueryUserCountRequest;
import com.yy.yyconference.channel.proto.request.RemoveMeetingRequest;
import com.yy.yyconference.channel.proto.request.SearchCompanyRequest;
import com.yy.yyconference.channel.proto.request.UpdateUserInfoRequest;
import com.yy.yyconference.data.Company;
import com.yy.yyconference.data.CompanyDetail;
import com.yy.yyconference.listener.ProtoEventListener;
import com.yy.yyconference.manager.CompanyManager;
import com.yy.yyconference.manager.MemberManager;
import com.yy.yyconference.utils.Logger2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single-constant enum gives one process-wide instance that every caller shares through INSTANCE
 * or getInstance.
 */
public enum CompanySession implements ProtoEventListener
{
	INSTANCE;
	/**
	 * Created on demand by addListener and never set back to null. Null means no listener was ever
	 * added, which is why every broadcast loop checks it first. Duplicates are allowed, so a
	 * listener added twice is called twice for each event.
	 */
	private ArrayList<CompanyListener> companyListeners = null;
    public static CompanySession getInstance() 
    { 
        return INSTANCE; 
    }
    private CompanySession(){
    	// The constructor runs once, when the enum constant is created, so the instance subscribes
    	// to SessionEventHub as soon as the class is first used.
    	SessionEventHub.getInstance().addListener(this);
    }
    /**
     * Callbacks fired from both the request methods and onProtoEvent, with channelId holding the
     * company id. Every succ value passed in this class is true except for onJoinCompany: it gets
     * false when the login status check in enterCompany fails, and the reply's success flag
     * otherwise.
     */
    public static interface CompanyListener{
    	void onJoinCompany(int channelId, boolean succ);
    	void onExitCompany(int channelId, boolean succ);
    	void onEnterCompanyRequested(int channelId, boolean succ, boolean isSelect);
    	void onMeetingListUpdated(int channelId, boolean succ);
    	void onMemberListUpdated(int channelId, boolean succ);
    	void onCompanyInfoUpdated(int channelId, boolean succ);
    	void onLeaveMeeting(int channelId, int oldSubChannelId, int newSubChannelId);
    	void onChangeMeeting(int channelId, int oldSubChannelId, int newSubChannelId);
    	void onMyCompaniesLoaded(ArrayList<Integer> channelIds,  boolean isDouble);
    	void onSearchCompanyResult(ArrayList<Integer> channelIds, boolean isDouble, String key);
    	void onMemberChanged(int channelId, long uid);
    }
    
    /**
     * Empty implementation of every callback, so a caller can subclass it and override only the
     * events it needs.
     */
    public static class NoOpCompanyListener implements CompanyListener{
		@Override
		public void onJoinCompany(int channelId, boolean succ) {
		}
		@Override
		public void onExitCompany(int channelId, boolean succ) {
		}
		@Override
		public void onEnterCompanyRequested(int channelId, boolean succ, boolean isSelect) {
		}
		@Override
		public void onMeetingListUpdated(int channelId, boolean succ) {
		}
		@Override
		public void onMemberListUpdated(int channelId, boolean succ) {
		}
		@Override
		public void onCompanyInfoUpdated(int channelId, boolean succ) {
		}
		@Override
		public void onLeaveMeeting(int channelId, int oldSubChannelId, int newSubChannelId) {
		}
		@Override
		public void onChangeMeeting(int channelId, int oldSubChannelId, int newSubChannelId) {
		}
		@Override
		public void onMyCompaniesLoaded(ArrayList<Integer> channelIds, boolean isDouble) {
		}
		@Override
		public void onSearchCompanyResult(ArrayList<Integer> channelIds, boolean isDouble,
				String key) {
		}
		@Override
		public void onMemberChanged(int channelId, long uid) {
		}
    }

    /**
     * Appends without checking for an existing entry, so each add needs its own removeListener
     * call to stop the callbacks.
     */
    public void addListener(CompanyListener listener){
    	if(companyListeners == null)
    		companyListeners = new ArrayList<CompanySession.CompanyListener>();
    	companyListeners.add(listener);
    }
    
    /**
     * indexOf matches by equals and only the first match is removed, so a listener added twice
     * needs two removals. An unknown listener, or a list that was never created, is ignored.
     */
    public void removeListener(CompanyListener listener){
    	if(companyListeners != null){
    		int index = companyListeners.indexOf(listener);
    		if(index >= 0)
    			companyListeners.remove(index);
    	}
    }
    
    /**
     * When ChannelState marks the channel closed, sends a login request and then reads loginStatus
     * right away. Returns true, and shows the OPERATOR_FAILED2 toast, only when the channel was
     * closed and the status is neither 2 nor 5. In every other case, including an open channel, it
     * returns false.
     */
    private boolean ensureChannelReady()
    {
        if (ChannelState.getInstance().channelClosed)
        {
            Logger2.info("channel is closed, try LoginOpenChReq");
            LoginChannelRequest req = new LoginChannelRequest();
            YYConferenceApplication.getProtoMgr().sendRequest(req.encode());
            
            if (ChannelState.getInstance().loginStatus != 2 && ChannelState.getInstance().loginStatus != 5) 
            {

                YYConferenceApplication.showToast(R.string.OPERATOR_FAILED2);

                return true;
            }
            return false;
        }
        return false;
    }
    
    /**
     * Fills the REQ_FAILED format string with the return code, so, for example, a ret of 3 appears
     * in both the toast and the error log.
     */
    private void showRequestFailure(int ret)
    {
		String failed = String.format(YYConferenceApplication.context().getResources().getString(R.string.REQ_FAILED),
				ret);
		YYConferenceApplication.showToast(failed);
		Logger2.error(failed);
    }
    
    /**
     * Nothing is returned here: only a failed send surfaces, as a toast, and the company list
     * reaches listeners separately through onMyCompaniesLoaded from onProtoEvent.
     */
    public void requestMyCompany()
    {
    	int bizId = 0xff;
    	GetMyCompanyRequest req = new GetMyCompanyRequest(bizId);
    	req.setContext("get_my_company");
    	int ret = YYConferenceApplication.getProtoMgr().sendRequest(req.encode());
        
        if(ret != 0)
        {
        	showRequestFailure(ret);
        }
        Logger2.info("getMyCompany, ret:" + ret + " request json :" + req.toString());
    }
    
    /**
     * The caller's proto string becomes the request context. Listeners later get the keyword
     * decoded from the reply, not the key passed here.
     */
    public void searchCompany(String key, String proto)
    {
    	SearchCompanyRequest req = new SearchCompanyRequest(key);
    	req.setContext(proto);
    	int ret = YYConferenceApplication.getProtoMgr().sendRequest(req.encode());
        
        if(ret != 0)
        {
        	showRequestFailure(ret);
        }
        Logger2.info("searchCompany, ret:" + ret + " request json :" + req.toString());
    }

    
    //加入频道
    public boolean enterCompany(int channelId, boolean isSelect)
    {
    	// Returns false only when the send fails. When the login status is neither 2 nor 5,
    	// nothing is sent and each listener gets onJoinCompany(channelId, false) straight away.
    	boolean result = true;
    	int ret = 0;
    	
		if(ChannelState.getInstance().loginStatus != 2 && ChannelState.getInstance().loginStatus != 5)
		{
			if(companyListeners != null)
			{
				ArrayList<CompanyListener> listeners = companyListeners;
				for(int i = 0; i < listeners.size(); ++i)
					listeners.get(i).onJoinCompany(channelId, false);
			}
			
			Logger2.info("enter company fail due to channel sdk login status is not success");
		}
		else
		{
	        // Same closed-channel login request as ensureChannelReady, but without its status
	        // check, because the status was already checked above.
	        if(ChannelState.getInstance().channelClosed)
	        {
	            Logger2.info("channel is closed, try LoginOpenChReq");
	            LoginChannelRequest req = new LoginChannelRequest();
	            YYConferenceApplication.getProtoMgr().sendRequest(req.encode());
	        }
	        // getOrCreateCompany registers the id in CompanyManager if it is new, so even an
	        // unseen id yields a Company whose request context can be attached.
	        Company c = CompanyManager.getInstance().getOrCreateCompany(channelId);
	        SimpleDateFormat sdFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	        KeyValueList keyArray = new KeyValueList();
	        // The request carries a single property, key 2 with an empty value, and the company id
	        // is passed for both channel arguments.
	        KeyValue keyVal = new KeyValue(2, "");
	        keyArray.add(keyVal);
	    	EnterCompanyRequest req = new EnterCompanyRequest(c.getId(), c.getId(), "", keyArray);
	    	// onProtoEvent compares this context for event 502, and any join reply carrying a
	    	// different context is ignored there.
	    	req.setContext(c.getRequestContext());
	    	ret = YYConferenceApplication.getProtoMgr().sendRequest(req.encode());
	        
	        if(ret != 0)
	        {
	        	result = false;
	        	showRequestFailure(ret);
	        }
	        else
	        {
	        	// onEnterCompanyRequested only means the request was sent; the actual join result
	        	// arrives later as onJoinCompany.
	        	if(companyListeners != null)
				{
					ArrayList<CompanyListener> listeners = companyListeners;
					for(int i = 0; i < listeners.size(); ++i)
						listeners.get(i).onEnterCompanyRequested(channelId, true, isSelect);
				}
	        	Logger2.info("intoCompany, id:" + c.getId() + ", ret:" + ret + " request json :" + req.toString());
	        }
		}
    	return result;
   }
    
    //取消频道
    public void exitCompany(int channelId)
    {
    	// The token is fetched synchronously by getYcToken with operation type "2" before the
    	// request is built. getYcToken also runs ensureChannelReady first.
    	Company c = CompanyManager.getInstance().getOrCreateCompany(channelId);
    	ExitCompanyRequest req = new ExitCompanyRequest(c.getId(), getYcToken("2"));
    	int ret = YYConferenceApplication.getProtoMgr().sendRequest(req.encode());
        
        if(ret != 0)
        {
        	showRequestFailure(ret);
        }
        else
        {
        	Logger2.info("exitCommany, id:" + c.getId() + ", ret:" + ret);
        	// After a successful send, the selection is cleared to -1 and listeners are told the
        	// exit succeeded, without waiting for any reply.
        	CompanyManager.getInstance().setSelectedCompanyId(-1);
        	if(companyListeners != null){
    			ArrayList<CompanyListener> listeners = companyListeners;
    			for(int i = 0; i < listeners.size(); ++i)
    				listeners.get(i).onExitCompany(channelId, true);
    		}
        }
   }
    
    /**
    * 请求频道用户个数
    */
    public boolean queryMeetingUserCount(int sid, int[] subSids)
    {
    	boolean result = true;
    	// subSids is sent as given. The return value only reflects whether sendRequest returned 0.
    	ensureChannelReady();
    	QueryUserCountRequest req = new QueryUserCountRequest(sid, subSids);
    	req.setContext("query_meeting_user_count");
    	int ret = YYConferenceApplication.getProtoMgr().sendRequest(req.encode());
        
        if(ret != 0)
        {
        	result = false;
        	showRequestFailure(ret);
        }
        else
        {
        	Logger2.info("MeetingSession::channelUserCountReq: ret:" + ret + " request json :" + req.toString());
        }
    	return result;
    }
    
    /**
     * 更新指定频道信息
     */
    public void updateCompanyInfo(int channelId, int meetingId)
    {
    	ensureChannelReady();
    	Company c = CompanyManager.getInstance().getOrCreateCompany(channelId);
    	// The Company is looked up, and created if missing, only for its id in the log line; the
    	// two ids go into the request directly.
    	GetChannelInfoRequest req = new GetChannelInfoRequest(channelId, meetingId);
    	req.setContext("get_db_channel_info");
    	int ret = YYConferenceApplication.getProtoMgr().sendRequest(req.encode());
        
        if(ret != 0)
        {
        	showRequestFailure(ret);
        }
        Logger2.info("updateCompanyInfo, id:" + c.getId() + ", ret:" + ret + " request json :" + req.toString());
    }
    
  //请求频道下的房间列表
    public void requestCompanyMeetings(int channelId)
    {
    	ensureChannelReady();
    	Company c = CompanyManager.getInstance().getOrCreateCompany(channelId);
    	// The second argument is sent as 0. Meetings are stored only when event 526 arrives, where
    	// getOrCreateMeeting adds each listed sub-channel.
    	GetMeetingListRequest req = new GetMeetingListRequest(c.getId(), 0);
    	req.setContext("get_meeting_list");
    	int ret = YYConferenceApplication.getProtoMgr().sendRequest(req.encode());
        if(ret != 0)
        {
        	showRequestFailure(ret);
        }
        Logger2.info("getCompanyMeetingListInfo, id:" + c.getId() + ", ret:" + ret + " request json :" + req.toString());
    }
    
    /**
     * 修改频道信息
     */
    public void modifyCompanyInfo(int channelId, String channelName, boolean allowVisite)
    {
    	ensureChannelReady();
    	Company c = CompanyManager.getInstance().getOrCreateCompany(channelId);
    	KeyValueList keyArray = new KeyValueList();
    	// A null or empty name adds no key 1 entry, so the request then carries only the control
    	// JSON.
    	if(channelName != null && channelName.length() > 0){
    		KeyValue keyVal = new KeyValue(1, channelName);
    		keyArray.add(keyVal);
    	}
    	// Key 40960 always carries JSON with canAddFriend set to 1 or 0. For example, allowVisite
    	// true gives {"canAddFriend":1}, which event 524 reads back into setCanAddFriend.
    	JSONObject json = new JSONObject();
    	try {
			json.put("canAddFriend", (allowVisite ? 1 : 0));
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	KeyValue keyVal = new KeyValue(40960, json.toString());//频道控制信息
		keyArray.add(keyVal);
		ModifyCompanyRequest req = new ModifyCompanyRequest(c.getId(), c.getId(), (short) 1, "", keyArray);
		req.setContext("modify_company");
    	int ret = YYConferenceApplication.getProtoMgr().sendRequest(req.encode());
        
        if(ret != 0)
        {
        	showRequestFailure(ret);
        }
        Logger2.info("modifyCompanyInfo, id:" + c.getId() + ", ret:" + ret);
    }
    
    
    /**
     * 更新个人在频道内的信息
     */
    public boolean updateUserInfo(int channelId, long targetUid, int sex, String nickName, String sign, String avatarUrl)
    {
    	boolean result = true;
    	ensureChannelReady();
        // Android's JSONObject.put removes the mapping when the value is null. So a null nickName,
        // sign or avatarUrl is left out of the JSON rather than sent as null.
        JSONObject json = new JSONObject();
        try {
			json.put("uid", targetUid);
			json.put("nickName", nickName);
			json.put("sign", sign);
			json.put("sex", sex);
			json.put("avatarUrl", avatarUrl);
		} catch (JSONException e) {
			e.printStackTrace();
			Logger2.warn("put key value to json fail");
			result = false;
		}
        // A JSON failure returns false before anything is sent.
        if(result == false){
        	return result;
        }
        KeyValueList keyArray = new KeyValueList();
        // The whole profile is sent as the JSON text of a single key 32 entry.
        KeyValue keyVal = new KeyValue(32, json.toString());//成员个人信息
        keyArray.add(keyVal);
    	UpdateUserInfoRequest req = new UpdateUserInfoRequest(channelId, targetUid, "", keyArray);
    	req.setContext("update_channel_user_info");
    	int ret = YYConferenceApplication.getProtoMgr().sendRequest(req.encode());
        
        if(ret != 0)
        {
        	result = false;
        	showRequestFailure(ret);
        }
        else
        {
        	Logger2.info("updateUserInfoReq: ret:" + ret + " request json :" + req.toString());
        }
    	return result;
    }
    
    //发起会议
    public void createMeeting(int channelId, String name, String topic)
    {
    	ensureChannelReady();
    	Company c = CompanyManager.getInstance().getOrCreateCompany(channelId);
    	KeyValueList keyArray = new KeyValueList();
    	// Key 1 holds the name as given. Key 2 is added only for a non-null topic. Key 5 holds the
    	// company id in decimal, so company 123 gives "123".
    	KeyValue keyVal = new KeyValue(1, name);//会议名称
    	keyArray.add(keyVal);
    	if(topic != null){
    		keyVal = new KeyValue(2, topic);//会议主题
        	keyArray.add(keyVal);
    	}
    	keyVal = new KeyValue(5, String.valueOf(c.getId()));
    	keyArray.add(keyVal);
    	CreateMeetingRequest req = new CreateMeetingRequest(c.getId(), (short) 1, "", keyArray);
    	req.setContext("create_meeting");
    	int ret = YYConferenceApplication.getProtoMgr().sendRequest(req.encode());
        
        if(ret != 0)
        {
        	showRequestFailure(ret);
        }
        Logger2.info("createMeeting: req: " + req.toString());
    }

    //会议删除
    public void removeMeeting(int channelId, int meetingId)
    {
    	ensureChannelReady();
    	Company c = CompanyManager.getInstance().getOrCreateCompany(channelId);
        //check whether the meeting exists
    	CompanyDetail subChannel = c.getMeeting(meetingId);
        if(subChannel == null)
        {
            Logger2.error("removeMeeting: meeting is not exist: " + meetingId);
        }
        else
        {
        	KeyValueList keyArray = new KeyValueList();
        	// The request repeats the stored meeting name under key 1 and the company id under key
        	// 5, matching the layout used by createMeeting.
        	KeyValue keyVal = new KeyValue(1, subChannel.getName());//会议名称
        	keyArray.add(keyVal);
        	keyVal = new KeyValue(5, String.valueOf(c.getId()));
        	keyArray.add(keyVal);
        	RemoveMeetingRequest req = new RemoveMeetingRequest(c.getId(), subChannel.getId(), (short) 2, (short) 1, "", keyArray);
        	req.setContext("remove_meeting");
        	int ret = YYConferenceApplication.getProtoMgr().sendRequest(req.encode());
        	if(ret != 0)
        	{
        		showRequestFailure(ret);
        	}
        	Logger2.info("removeMeeting: req: " + req.toString());
        }
    }
    
    //加入会议
    public void joinMeeting(int channelId, int subChannelId, String password)
    {
    	ensureChannelReady();
    
    	JoinMeetingRequest req;
        // Equal ids put the company id into both channel fields; otherwise the second field gets
        // subChannelId. The password goes into the request either way.
        if(channelId == subChannelId){
        	req = new JoinMeetingRequest(channelId, channelId, (short) 1, "", password, true);
        }else{
        	req = new JoinMeetingRequest(channelId, subChannelId, (short) 1, "", password, true);
        }
    	req.setContext("join_meeting");
    	int ret = YYConferenceApplication.getProtoMgr().sendRequest(req.encode());
        
        if(ret != 0)
        {
        	showRequestFailure(ret);
        }
    	Logger2.info("MeetingSession::joinMeeting: req:" + req);
    }

  //请求频道成员列表
    public void requestCompanyMembers(int channelId)
    {
    	ensureChannelReady();
    	// The arguments 0 and 10000 are sent unchanged. The reply, handled as event 523, replaces
    	// the company's whole member uid list instead of merging into it.
    	GetMemberListRequest req = new GetMemberListRequest(channelId, 0, 10000);
    	req.setContext("get_company_member");
    	int ret = YYConferenceApplication.getProtoMgr().sendRequest(req.encode());
        
        if(ret != 0)
        {
        	showRequestFailure(ret);
        }
        Logger2.info("getCompanyMemberList: req:" + req);
    }
    
    /**
     * 获取token
     */
    private String getYcToken(String opType)
    {
    	// The token request carries the app key, the app version, the numeric argument 86400, the
    	// secret key and an OPTYPE parameter. getYCTokenHex returns bytes, which become a String
    	// in the platform's default charset.
    	ensureChannelReady();
    	YYConferenceApplication app = YYConferenceApplication.context();
    	GetTokenRequest req = new GetTokenRequest(YYConferenceApplication.getAppKey(), 
    			app.getAppVerInt(), 86400, app.getSecretKey());
    	StringKeyValue key = new StringKeyValue("OPTYPE", opType);
    	req.addParam(key);
    	
    	byte[] data = YYConferenceApplication.getProtoMgr().getYCTokenHex(req.encode());
    	return new String(data);
    }
    
    
    /**
     * Passes its three ids to onLeaveMeeting in order: oldChannelId fills the channelId parameter,
     * newChannelId fills oldSubChannelId, and targetChannelId fills newSubChannelId.
     */
    public void notifyChannelChanged(int oldChannelId, int newChannelId,
    		int targetChannelId){
    	if(companyListeners != null){
			ArrayList<CompanyListener> listeners = companyListeners;
			for(int i = 0; i < listeners.size(); ++i)
				listeners.get(i).onLeaveMeeting(oldChannelId, newChannelId, targetChannelId);
		}
    }
    

	/**
	 * Raw data is ignored; all handling happens in onProtoEvent.
	 */
	@Override
	public void onRawData(byte[] data) {
	}

    /*业务处理消息回调接口
    * @param event 回调事件类型*/
	@Override
	public void onProtoEvent(int event, byte[] data) {
		// Each handled event decodes its payload into a fresh response object before using it, and
		// events not listed here are ignored.
		switch(event){
			case 5:
				{
					ChannelListResponse entity = new ChannelListResponse();
					entity.decode(data);
					Logger2.info("Receive PROTO_EVENT_GET_MY_CHANNEL_RES, res: " + entity);
					// Ids are collected in reply order. A missing channel array still notifies
					// listeners, with an empty list.
					ArrayList<Integer> companyIds = new ArrayList<Integer>();
					if(entity.channels != null && entity.channels.items != null){
						for(int i = 0;i < entity.channels.items.length;i++){
							Company company = CompanyManager.getInstance().getOrCreateCompany(entity.channels.items[i].channelId);
							KeyValueList keyVaArray = entity.channels.items[i].props;
							// Records the logged-in user's role in each returned company, so
							// member roles are filled in as the companies load.
							MemberManager.getInstance().getMember(YYConferenceApplication.mUid)
									.setCompanyRole(company.getId(), entity.channels.items[i].role);
			                // Only key 1, the name, is applied; key 8 and every other key are
			                // skipped.
			                for(int j = 0; j  < keyVaArray.items.length; j++){
			                    int key = keyVaArray.items[j].key;
			                    switch(key){
				                    case 1:{
				                    	company.setName(keyVaArray.items[j].value);
				                    	}break;
				                    case 8:
				                    	break;
				                    default:
				                    	break;
			                    }
			                }
			                companyIds.add(company.getId());
						}
					}

		            if(companyListeners != null){
						ArrayList<CompanyListener> listeners = companyListeners;
						for(int i = 0; i < listeners.size(); ++i)
							listeners.get(i).onMyCompaniesLoaded(companyIds, true); 
					}
				}break;
			case 6:
				{
					SearchChannelResponse entity = new SearchChannelResponse();
					entity.decode(data);
					Logger2.info("Receive PROTO_EVENT_SEARCH_CH_RES, res: " + entity);
					// Unlike event 5, search results set only names and leave member roles
					// unchanged. Listeners also receive the keyword decoded from the reply.
					ArrayList<Integer> companyIds = new ArrayList<Integer>();
					if(entity.channels != null && entity.channels.items != null){
						for(int i = 0;i < entity.channels.items.length;i++){
							Company company = CompanyManager.getInstance().getOrCreateCompany(entity.channels.items[i].channelId);
							KeyValueList keyVaArray = entity.channels.items[i].props;
			                for(int j = 0; j  < keyVaArray.items.length; j++){
			                    int key = keyVaArray.items[j].key;
			                    switch(key){
				                    case 1:{
				                    	company.setName(keyVaArray.items[j].value);
				                    	}break;
				                    default:
				                    	break;
			                    }
			                }
			                companyIds.add(company.getId());
						}
					}

		            if(companyListeners != null){
						ArrayList<CompanyListener> listeners = companyListeners;
						for(int i = 0; i < listeners.size(); ++i)
							listeners.get(i).onSearchCompanyResult(companyIds, true, entity.keyword); 
					}
				}break;
			case 103:
				{
					// Channel-closed events are only decoded and logged. The closed flag that
					// ensureChannelReady checks is read from ChannelState.
					ChannelClosedEvent entity = new ChannelClosedEvent();
					entity.decode(data);
					Logger2.info("Receive PROTO_EVENT_CHANNEL_CLOSED res: " + entity);
				}break;
			case 502:{
					SessionJoinEvent entity = new SessionJoinEvent();
					entity.decode(data);
					Company company = CompanyManager.getInstance().getOrCreateCompany(entity.channelId);
					// The context check drops join replies that do not carry this company's
					// request context. Only a matching reply updates the joined flag and, on
					// success, makes this company the selected one.
					if(entity.context.equals(company.getRequestContext())){
						Logger2.info("Receive PROTO_EVENT_SESS_JOIN_RES res: " + entity);
						company.setJoined(entity.success);
						if(entity.success){
							CompanyManager.getInstance().setSelectedCompanyId(entity.channelId);
						}
						if(companyListeners != null){
							ArrayList<CompanyListener> listeners = companyListeners;
							for(int i = 0; i < listeners.size(); ++i)
								listeners.get(i).onJoinCompany(entity.channelId, entity.success); 
						}
					}
			}break;
			case 511:{
					// Decoded and logged only; no state changes.
					FetchChannelInfoResponse entity = new FetchChannelInfoResponse();
					entity.decode(data);
					Logger2.info("Receive PROTO_EVENT_SESS_FETCH_CH_INFO_RES, res: " + entity.toString());
			}break;
			case 520:{
				ChannelChangeEvent entity = new ChannelChangeEvent();
				entity.decode(data);
				Logger2.info("Receive PROTO_EVENT_SESS_CHANGE_SUB_CH_BC, res: " + entity);
				Company company = CompanyManager.getInstance().getOrCreateCompany(entity.channelId);
				// Equal channel and sub-channel ids are treated as leaving the meeting. The
				// current meeting is reset and its id set to -1, and then onLeaveMeeting gets the
				// company id, the sub-channel id and the result code.
				if(entity.channelId == entity.subChannelId){
					CompanyDetail meeting = company.getCurrentMeeting();
					if(meeting != null)
						meeting.reset();
					company.setCurrentMeetingId(-1);
                    if(companyListeners != null){
						ArrayList<CompanyListener> listeners = companyListeners;
						for(int i = 0; i < listeners.size(); ++i)
							listeners.get(i).onLeaveMeeting(entity.channelId, entity.subChannelId, entity.result);
					}
				}else{
					// A change to the meeting that is already current is ignored completely,
					// including listener notification. Otherwise the old meeting is deactivated
					// and reset first.
					if(company.getCurrentMeetingId() != entity.subChannelId){
						CompanyDetail meeting = company.getCurrentMeeting();
	                    if(meeting != null)
	                    {
	                        meeting.setActive(false);
	                        meeting.reset();
	                    }
	                    // Only result 0 switches the current meeting and asks MeetingSession to
	                    // select and refresh it. Any other result still reaches onChangeMeeting,
	                    // carrying that result value.
	                    if(entity.result == 0){
		                    company.setCurrentMeetingId(entity.subChannelId);
		                    MeetingSession.getInstance().selectMeeting(entity.subChannelId, 1L);
	                    	MeetingSession.getInstance().refreshMeeting();
	                    }
	                    if(companyListeners != null){
							ArrayList<CompanyListener> listeners = companyListeners;
							for(int i = 0; i < listeners.size(); ++i)
								listeners.get(i).onChangeMeeting(entity.channelId, entity.subChannelId, entity.result);
						}
					}
				}
			}break;
			case 523:{
					MemberListResponse res = new MemberListResponse();
					res.decode(data);
					Logger2.info("Receive PROTO_EVENT_SESS_GET_MEMBER_LIST, res: " + res);
					Company company = CompanyManager.getInstance().getOrCreateCompany(res.channelId);
					// A reply without members leaves the uid list untouched, yet listeners are
					// still told the update succeeded. When members are present, the list is
					// rebuilt from scratch and each member's role for this company is recorded.
					if(res.members != null && res.members.items != null){
						ArrayList<Long> uids = new ArrayList<Long>();
						for(int i = 0;i < res.members.items.length; ++i){
							uids.add(res.members.items[i].uid);
							MemberManager.getInstance().getMember(res.members.items[i].uid)
									.setCompanyRole(res.channelId, res.members.items[i].role);
						}
						company.setMemberUids(uids);
					}
					if(companyListeners != null){
						ArrayList<CompanyListener> listeners = companyListeners;
						for(int i = 0; i < listeners.size(); ++i)
							listeners.get(i).onMemberListUpdated(res.channelId, true); 
					}
				}break;
			case 524:{
					final DbChannelInfoResponse res = new DbChannelInfoResponse();
					res.decode(data);
					Logger2.info("Receive PROTO_EVENT_SESS_GET_DB_CH_INFO res: " + res);
					final Company company = CompanyManager.getInstance().getOrCreateCompany(res.channelId);
					// Looked up before the property loop; it is null when the meeting is not yet
					// known, and then meeting control data under key 40960 is skipped.
					CompanyDetail subChannel = company.getMeeting(res.subChannelId);
		            if(res.channelId == company.getId())
		            {
		                KeyValueList keyVaArray = res.channelProps;
		                for(int j = 0; j  < keyVaArray.items.length; j++){
		                    int key = keyVaArray.items[j].key;
		                    switch(key){
			                    case 1:{
			                    	company.setName(keyVaArray.items[j].value);
			                    	}break;
			                    case 7:{
			                    	// The owner uid is parsed as a long.
			                    	company.setOwnerUid(Long.parseLong(keyVaArray.items[j].value));
			                    	}
			                    	break;
			                    case 40960://频道控制信息
			                    	{
			                    		// Key 40960 depends on the ids: equal ids carry company
			                    		// JSON with canAddFriend, and different ids carry meeting
			                    		// JSON.
			                    		if(res.channelId == res.subChannelId){//频道信息
			                    			if(keyVaArray.items[j].value != null && keyVaArray.items[j].value.length() > 0){
			                    				try {
													JSONObject json = new JSONObject(keyVaArray.items[j].value);
													// optInt returns 0 for a missing key, so an absent
													// canAddFriend counts as not allowed.
													boolean allow = json.optInt("canAddFriend") == 1;
													company.setCanAddFriend(allow);
												} catch (JSONException e) {
													e.printStackTrace();
													Logger2.debug("parse canAddFriend json fail");
												}
			                    			}
			                    		}else{//会议信息
					                    	if(subChannel != null){
					                    		if(keyVaArray.items[j].value != null && keyVaArray.items[j].value.length() > 0){
					                    			try {
														JSONObject json = new JSONObject(keyVaArray.items[j].value);
														// Missing fields default to 0 through optInt. For
														// example, {"isOnAir":1,"canMemJoin":1} stores
														// canMemJoin 1 under control key 100, canVisitorJoin
														// 0 under key 20, and on-air as 1.
														int isOnAir = json.optInt("isOnAir");//频道是否已开播
														int canMemJoin = json.optInt("canMemJoin");//成员是否能加入频道
														int canVisitorJoin = json.optInt("canVisitorJoin");//游客是否能加入频道
														Map<Integer, Integer> ctrlMap = subChannel.getControlMap();
														ctrlMap.put(100, canMemJoin);
														ctrlMap.put(20, canVisitorJoin);
														subChannel.setOnAir(isOnAir);
													} catch (JSONException e) {
														e.printStackTrace();
														Logger2.debug("parse meeting control json fail");
													}
					                    		}
					                    	}
			                    		}
			                    	}
			                    	break;
			                    default:
			                    	break;
		                    }
		                }

		                // In this list, each entry's key is a meeting id and its value is the
		                // meeting name. getOrCreateMeeting adds unknown meetings, so company info
		                // can introduce new meetings here.
		                keyVaArray = res.subChannelProps;
		                if(keyVaArray.items != null){
			                for(int j = 0; j < keyVaArray.items.length; j++){
			                	subChannel = company.getOrCreateMeeting(keyVaArray.items[j].key, true);
			                	subChannel.setName( keyVaArray.items[j].value);
			                	subChannel.setCompanyId(res.channelId);
			                }
		                }
		            }
		            
		            if(companyListeners != null){
						ArrayList<CompanyListener> listeners = companyListeners;
						for(int i = 0; i < listeners.size(); ++i)
							listeners.get(i).onCompanyInfoUpdated(res.channelId, true); 
					}
				}break;
			case 526:{
					final BatchSubChannelResponse res = new BatchSubChannelResponse();
					res.decode(data);
					Logger2.info("Receive PROTO_EVENT_SESS_BATCH_GET_SUB_CH, res: " + res);
					Company company = CompanyManager.getInstance().getOrCreateCompany(res.channelId);
					ChannelInfoArray infoArr = res.subChannels;
					if(infoArr != null && infoArr.items != null){
						for(int i = 0;i < infoArr.items.length; ++i){
							// Each listed sub-channel is created if missing and linked to the
							// company before its properties are applied.
							CompanyDetail subChannel = company.getOrCreateMeeting(infoArr.items[i].subChannelId, true);
							subChannel.setCompanyId(res.channelId);
							KeyValueList keyVaArray = infoArr.items[i].props;
							for(int j = 0; j < keyVaArray.items.length; j++){
								int key = keyVaArray.items[j].key;
			                    switch(key){
				                    case 1:
				                    	subChannel.setName(keyVaArray.items[j].value);
				                    	break;
				                    case 8:
				                    	// Only the exact string "1" locks the meeting; any other
				                    	// value, including "true", unlocks it.
				                    	boolean priv = (keyVaArray.items[j].value.equals("1") ? true : false);
				                    	subChannel.setLocked(priv);
				                    	break;
				                    case 4:
				                    	// An empty type value is skipped; otherwise
				                    	// Integer.valueOf needs a decimal string such as "2".
				                    	if(!keyVaArray.items[j].value.isEmpty())
				                    		subChannel.setType(Integer.valueOf(keyVaArray.items[j].value));
				                    	break;
				                    case 40960://频道控制信息
				                    	// The control JSON is applied the same way as in event
				                    	// 524, with missing fields stored as 0.
				                    	if(subChannel != null){
				                    		if(keyVaArray.items[j].value != null && keyVaArray.items[j].value.length() > 0){
				                    			try {
													JSONObject json = new JSONObject(keyVaArray.items[j].value);
													int isOnAir = json.optInt("isOnAir");//频道是否已开播
													int canMemJoin = json.optInt("canMemJoin");//成员是否能加入频道
													int canVisitorJoin = json.optInt("canVisitorJoin");//游客是否能加入频道
													Map<Integer, Integer> ctrlMap = subChannel.getControlMap();
													ctrlMap.put(100, canMemJoin);
													ctrlMap.put(20, canVisitorJoin);
													subChannel.setOnAir(isOnAir);
												} catch (JSONException e) {
													e.printStackTrace();
													Logger2.debug("parse meeting control json fail");
												}
				                    		}
				                    	}
				                    	break;
				                    default:
				                    	break;
			                    }
							}
						}
					}
					
					// Listeners are told of success even when the reply lists no sub-channels.
					if(companyListeners != null){
						ArrayList<CompanyListener> listeners = companyListeners;
						for(int i = 0; i < listeners.size(); ++i)
							listeners.get(i).onMeetingListUpdated(res.channelId, true); 
					}
				}break;
		}
	}
    
}
