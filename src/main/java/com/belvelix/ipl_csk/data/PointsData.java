package com.belvelix.ipl_csk.data;

/**
 * One row of a year's points table; stats are kept as text, only position is numeric.
 */
public class PointsData {
	//clubid, position, team, played, won, loss, draw, nrr, pts, flag
		
		public String clubid;
		public int position;
		public String team;
		public String played;
		public String won;
		public String loss;
		public String draw;
		public String nrr;
		public String pts;
		public String flag;
		
}
