/*
 * Holds version update data: integer version, URL, flag and remark.
 */
package com.bribera.youha.bean;

public class VersionUpdateInfo {

	public int ver;

	public String url;

	public int flag;

	public String remark;

}
