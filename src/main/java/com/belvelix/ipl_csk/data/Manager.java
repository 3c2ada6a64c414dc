/*
 * Plain holder for one support-table row, filled by DAO's owner and staff queries.
 */
package com.belvelix.ipl_csk.data;

public class Manager {

	//id,name,position,about,icon
	public int id;
	public String position;
	public String name;
	public String about;
	public String icon;
	
}
