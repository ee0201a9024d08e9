/*
 * Holds one feed image: id, time, type, source string and feed id.
 */
package com.bribera.youha.bean;

public class TrendImageInfo {
	public Integer id;

	public String createtime;

	public Integer type;

	public String source;

	public Integer feedId;

}
