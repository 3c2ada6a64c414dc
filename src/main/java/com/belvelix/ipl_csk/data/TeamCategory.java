package com.belvelix.ipl_csk.data;

/**
 * Holder for a team entry's name, icon, and the name of its table.
 */
public class TeamCategory {
	
	//name, icon, tablename
	public String m_name;
	public String m_icon;
	public String m_table;

}
