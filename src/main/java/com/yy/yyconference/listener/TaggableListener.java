/*
 * Base for TransferListener implementations that carry one arbitrary tag object, so callers can
 * attach context to a listener instance; the tag is null until setTag is called.
 */
package com.yy.yyconference.listener;

import com.zalsaza.bs2.TransferListener;

public abstract class TaggableListener implements TransferListener
{
	private Object tag = null;

	public TaggableListener()
	{
	}

	public void setTag(Object tag)
	{
		this.tag = tag;
	}

	public Object getTag()
	{
		return this.tag;
	}
}
