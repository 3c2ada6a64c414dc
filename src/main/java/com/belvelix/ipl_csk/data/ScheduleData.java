/*
 * Plain holder for one schedule row; DAO fills every field by column position.
 */
package com.belvelix.ipl_csk.data;

public class ScheduleData {
	
	//matchid,date,time,team1,result,team2,stadium
	
	public String m_matchId;
	public String date;
	public String time;
	public String team1;
	public String team2;
	public String m_stadium;
	public String m_result;
	

}
