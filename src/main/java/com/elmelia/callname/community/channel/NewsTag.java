/*
 * Serializable tag record whose ChannelItem getters return its public titleId, titleName and
 * showOrder fields directly.
 */
package com.elmelia.callname.community.channel;

import java.io.Serializable;

/**
 * 新闻标签
 *
 */
@SuppressWarnings("serial")
public class NewsTag implements ChannelItem, Serializable {

	public int titleId;// 标签ID
	public String titleName;// 标签名称
	private static final long serialVersionUID = 1L;

	public int showOrder;//排序

	@Override
	public int getId() {
		return titleId;
	}

	@Override
	public String getName() {
		return titleName;
	}

	@Override
	public int getOrderId() {
		return showOrder;
	}

	/**
	 * Always 0, because this class keeps no selection state.
	 */
	@Override
	public int getSelected() {
		return 0;
	}

	@Override
	public String toString() {
		return "NewsTag [titleId=" + titleId + ", titleName=" + titleName  + "]";
	}

}
