/*
 * Holds one video's file path, title, duration, size and ID.
 */
package com.bribera.youha.bean;

public class VideoEntity {
	public String filePath;

	public String title;

	public int duration;

	public int size;

	public int ID;
}
