/*
 * Holds a city's id, name, province id and area code as public fields.
 */
package com.bribera.youha.bean;

public class CityInfo {

	public Integer id;

	public String name;

	public Integer provinceId;

	public String areaCode;

}
