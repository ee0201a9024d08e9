/*
 * Holds one feed item: author data, counts, text, distance and a list of image sources. ImageList
 * is a non-static inner class, so each ImageList instance needs an enclosing ListFeedInfo
 * instance.
 */
package com.bribera.youha.bean;

import java.util.List;

public class ListFeedInfo {
	public Integer id;

	public String createtime;

	public String pic;

	public Integer imgs;

	public Integer type;

	public Integer praise;

	public Integer comment;

	public String username;

	public String content;

	public Integer userId;

	public Integer age;

	public Integer sex;

	public String distance;

	public String source;

	public List<ImageList> imgList;

	public Integer praiseFlag;

	public class ImageList {
		public String source;
	}

	public void setPraiseFlag(Integer flag) {
		praiseFlag = flag;
	}
}
