package com.belvelix.ipl_csk.data;

/**
 * Players table row, filled by column position in getAllPlayers.
 */
public class Player {

	
	//playerid, name, playericon, role, bats, bowl, nationality, about
	public int playerid;
	public String name;
	public String playericon;
	public String role;
	public String bats;
	public String bowl;
	public String nationality;
	public String about;
	
}
