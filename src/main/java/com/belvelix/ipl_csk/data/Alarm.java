/*
 * Plain holder for one stored match alarm row, filled by DAO.getAllAlarms.
 */
package com.belvelix.ipl_csk.data;

public class Alarm {

	public String m_team1;
	public String m_team2;
	public String m_stadium;
	public String m_date;
	public String m_time;
	public String m_alarmid;
}
