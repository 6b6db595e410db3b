package com.yy.yyconference.data;

import java.util.ArrayList;

/**
 * Plain holder for channel data. The tags list starts empty and non-null, but setTags may replace
 * it with null.
 */
public class ChannelInfo {
	/**
	 * constructor of the class
	 */
	public ChannelInfo() {
	}
	
	public ChannelInfo(String code) {
		this.code = code;
	}
	
	private String name;				//频道的名字
	private String code;				//频道code
	private long id;                    //频道id
	private ArrayList<String> tags = new ArrayList<String>();   //频道的tags
	private int count;					//频道的人数
	private int priority;				//频道的优先级
	/**
	 * 0 means never updated.
	 */
	private long lastUpdate = 0;        //最后更新时间

	
	/**
	 * get and set the name of the channel
	 */
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	
	/**
	 * get and set the code of the channel
	 */
	public String getCode() {
		return code;
	}
	
	public void setCode(String code) {
		this.code = code;
	}
	
	
	/**
	 * get and set the id of the channel
	 */
	public void setId(long id) {
		this.id = id;
	}
	
	public long getId() {
		return this.id;
	}
	
	/**
	 * get and set the tags of the channel
	 */
	public ArrayList<String> getTags() {
		// Returns the live list, so changes by callers show up here.
		return tags;
	}
	
	public void setTags(ArrayList<String> tags) {
		this.tags = tags;
	}
	
	
	/**
	 * get and set the count
	 */
	public void setCount(int count) {
		this.count = count;
	}
	
	public int getCount() {
		return count;
	}
	
	
	/**
	 * get and set the priority
	 */
	public void setPriority(int priority) {
		this.priority = priority;
	}
	
	public int getPriority() {
		return priority;
	}
	
	/**
	 * get and set the lastupdate
	 */
	public void setLastUpdate(long lastUpdate) {
		this.lastUpdate = lastUpdate;
	}
	
	public long getLastUpdate() {
		return this.lastUpdate;
	}
}
