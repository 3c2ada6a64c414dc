/*
 * Opens the app's bundled SQLite database and turns its rows into the plain data objects of this
 * package. A single shared instance comes from getInstance, and its constructor copies the
 * CSK.s3db asset over the database file when that instance is first built, so the onCreate and
 * onUpgrade callbacks have nothing to do. Callers must then call open() or openDataBase() to set
 * the db field that every query and update uses. Each reader runs a raw query, walks the cursor by
 * column position into objects or a string, and closes the cursor before returning.
 */
package com.belvelix.ipl_csk.data;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class DAO extends SQLiteOpenHelper{

	private final String KEY_ID = "id";
	private final String KEY_NAME = "name";
	private final String KEY_POSITION = "position";
	private final String KEY_NATIONALITY = "nationality";
	private final String KEY_CLUB = "club";
	
	/**
	 * Set on the first getInstance call and then reused, so any context passed on later calls is
	 * ignored.
	 */
	private static DAO mInstance = null;

	/**
	 * The folder where SQLiteOpenHelper keeps the database named DATABASE_NAME, taken from the
	 * context so that the copy lands where the helper looks.
	 */
	private final String DATABASE_PATH;
	private static final String DATABASE_NAME="CSK";	
	/**
	 * Queries pick tables by index here: 0 is players, 3 is schedule and 4 is support.
	 */
	private final String [] DATABASE_TABLES= new String[] {"players","Season","score" , "schedule" , "support"};

	/**
	 * Set only by open() or openDataBase(); every query and update below dereferences it, so one
	 * of those must run first.
	 */
	private SQLiteDatabase db;
	private Context context = null;

	/**
	 * Private so instances come only through getInstance; the asset copy finishes here, before any
	 * caller can open the database.
	 */
	private DAO(Context ctx){
		// Version 1 with an empty onUpgrade means the helper never migrates; the schema is
		// whatever the copied asset holds.
		super(ctx,DATABASE_NAME,null,1);
		DATABASE_PATH = ctx.getDatabasePath(DATABASE_NAME).getParent() + "/";
		this.context = ctx;
		// A failed asset copy leaves createDataBase as an Error, which this IOException catch does
		// not intercept, so construction fails.
		try {
			createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}	
	}
	
	/**
	 * Synchronized so two threads calling at once cannot each build an instance and run the copy
	 * twice.
	 */
	public static synchronized DAO getInstance(Context ctx) {		
		if(mInstance==null){
			mInstance = new DAO(ctx);
		}		
		return mInstance;
	}	
	
	/**
	 * Left empty because the tables arrive in the copied asset rather than being created by SQL
	 * here.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	// Copies the bundled database from the assets over the app's database file
	private void copyDatabase() throws IOException{       
		// The target is the same file SQLiteOpenHelper manages under the name CSK; the source is
		// the asset CSK.s3db.
		String outFileName = DATABASE_PATH + DATABASE_NAME;
		InputStream myInput = context.getAssets().open(DATABASE_NAME
				+ ".s3db"); 

		OutputStream myOutput = new FileOutputStream(outFileName);
		byte[] buffer = new byte[1024];
		int length;
		// read returns -1 at end of stream, which ends the loop; only the bytes actually read in
		// each pass are written.
		while ((length = myInput.read(buffer)) > 0){
			myOutput.write(buffer, 0, length);
		}

		myOutput.flush();
		myOutput.close();
		myInput.close();       
	} 

	/**
	 * Returns this so a caller can chain getInstance(ctx).open(); the handle comes from the
	 * helper, so close() releases it.
	 */
	public DAO open() throws SQLException {
		Log.d("DAO ", " Open");
		db = this.getWritableDatabase();	
		return this;
	}

	void openDataBase() throws SQLException {
		Log.d("DAO ", " openDataBase");
		String myPath = DATABASE_PATH + DATABASE_NAME;
		// Opens the file directly without the helper and without localized collators; the handle
		// replaces whatever db held.
		db = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
	}

	@Override
	public synchronized void close() {
		// Closes the handle in db first, then lets the helper close the one it manages; after
		// open() these are the same object.
		if (db != null)
			db.close();
		super.close();
	}

	private void createDataBase() throws IOException  {

		Log.d("DAO", "in createDataBase");
		// Both branches end by opening through the helper, closing, and overwriting the file with
		// the asset; only the existing-file branch calls deleteDataBase first.
		boolean dbExist = checkDataBase();
		Log.d("DAO", "dbExist " + dbExist);
		if (dbExist) {

			deleteDataBase();
			// Opening through the helper creates the databases folder and file, so the
			// FileOutputStream in copyDatabase has somewhere to write.
			SQLiteDatabase dbTemp = this.getReadableDatabase();
			dbTemp.close();
			try {

				copyDatabase();
			} catch (IOException e) {

				throw new Error("Error copying database");

			}
		} else {
			SQLiteDatabase dbTemp = this.getReadableDatabase();
			dbTemp.close();
			try {

				copyDatabase();
			} catch (IOException e) {

				throw new Error("Error copying database");

			}

		}

	}
	// Check that the database file exists
	private boolean checkDataBase() {

		Log.d("DAO", "in checkDataBase");
		boolean checkDB = false;
		try {
			String myPath = DATABASE_PATH +DATABASE_NAME;
			Log.d("DAO", myPath);
			File dbFile = new File(myPath);
			// Only the file's presence is tested; its contents are never opened or checked.
			checkDB = dbFile.exists();
		} catch (SQLiteException e) {
			Log.d("DAO", "database does't exist yet");
		}
		return checkDB;

	}
	// Deletes the database file if it exists
	private void deleteDataBase() {

		String myPath = DATABASE_PATH +DATABASE_NAME+"s3db";
		Log.d("DAO", myPath);
		File dbFile = new File(myPath);
		if (dbFile.exists())
			dbFile.delete();

	}
	
	/**
	 * Returns the helper's readable handle, which does not need open() to have run first.
	 */
	public SQLiteDatabase getdb() {
		SQLiteDatabase database = this.getReadableDatabase();
		return database;
		
		}

	
	/**
	 * Columns are read by position, so the players table must be ordered playerid, name,
	 * playericon, role, bats, bowl, nationality, about.
	 */
	public ArrayList<Player> getAllPlayers(){
		ArrayList<Player> playerList = new ArrayList<Player>();
		String q = "SELECT * FROM " + DATABASE_TABLES[0];
		Cursor c = db.rawQuery(q, null);		
		// moveToFirst is false on an empty result, so an empty list is returned rather than null;
		// the other readers behave the same way.
		if(c.moveToFirst()){
			do{
				Player players = new Player();
				players.playerid  = c.getInt(0);
				players.name  = c.getString(1);
				players.playericon   = c.getString(2);
				players.role = c.getString(3);
				players.bats = c.getString(4);
				players.bowl = c.getString(5);
				players.nationality = c.getString(6);
				players.about = c.getString(7);
				playerList.add(players);				
			}while(c.moveToNext());
		}
		c.close();			
		return playerList;
	}	
	
	public ArrayList<Manager> getAllOwners(){
		ArrayList<Manager> playerList = new ArrayList<Manager>();
		// Owners are rows whose position is exactly 'Owner'; getAllSupportStaff takes the rest,
		// and both sort by id.
		String q = "SELECT * FROM " + DATABASE_TABLES[4] + " where position='Owner'  order by id";
		Cursor c = db.rawQuery(q, null);		
		if(c.moveToFirst()){
			do{
				Manager players = new Manager();
				players.id  = c.getInt(0);
				players.name  = c.getString(1);
				players.position   = c.getString(2);
				players.about = c.getString(3);
				players.icon = c.getString(4);
				
			
				playerList.add(players);				
			}while(c.moveToNext());
		}
		c.close();			
		return playerList;
	}	
	
	public ArrayList<Manager> getAllSupportStaff(){
		ArrayList<Manager> playerList = new ArrayList<Manager>();
		// Rows whose position is NULL match neither this filter nor the owners' one, since !=
		// against NULL is never true in SQL.
		String q = "SELECT * FROM " + DATABASE_TABLES[4] + " where position != 'Owner' order by id";
		Cursor c = db.rawQuery(q, null);		
		if(c.moveToFirst()){
			do{
				Manager players = new Manager();
				players.id  = c.getInt(0);
				players.name  = c.getString(1);
				players.position   = c.getString(2);
				players.about = c.getString(3);
				players.icon = c.getString(4);
				
			
				playerList.add(players);				
			}while(c.moveToNext());
		}
		c.close();			
		return playerList;
	}	
	
	public ArrayList<ScheduleData> getAllSchedules(String date){
		
		
		ArrayList<ScheduleData> scheduleDatas = new ArrayList<ScheduleData>();
		// The date is bound as a parameter and must equal the stored text exactly, such as a value
		// returned by getDistinctSchedules.
		String q = "SELECT * FROM " + DATABASE_TABLES[3] + " WHERE date = ? ORDER BY matchid";
		Cursor c = db.rawQuery(q, new String[] {date});		
		if(c.moveToFirst()){
			do{
				ScheduleData schedule = new ScheduleData();
				
				schedule.m_matchId  = c.getString(0);
				schedule.date  = c.getString(1);
				schedule.time   = c.getString(2);
				schedule.team1 = c.getString(3);
				schedule.m_result = c.getString(4);
				schedule.team2 = c.getString(5);
				schedule.m_stadium = c.getString(6);
							
				scheduleDatas.add(schedule);				
			}while(c.moveToNext());
		}
		c.close();			
		return scheduleDatas;
	}
	
	public ArrayList<ScheduleData> getResults(){
		
		
		ArrayList<ScheduleData> scheduleDatas = new ArrayList<ScheduleData>();
		// Rows whose result contains a v are excluded, V too since SQLite LIKE ignores ASCII case;
		// getDistinctSchedules uses the opposite test. Newest matchid comes first.
		String q = "SELECT * FROM " + DATABASE_TABLES[3] + " where result NOT LIKE '%v%'  ORDER BY matchid DESC";
		Cursor c = db.rawQuery(q, null);		
		if(c.moveToFirst()){
			do{
				ScheduleData schedule = new ScheduleData();
				
				schedule.m_matchId  = c.getString(0);
				schedule.date  = c.getString(1);
				schedule.time   = c.getString(2);
				schedule.team1 = c.getString(3);
				schedule.m_result = c.getString(4);
				schedule.team2 = c.getString(5);
				schedule.m_stadium = c.getString(6);
							
				scheduleDatas.add(schedule);				
			}while(c.moveToNext());
		}
		c.close();			
		return scheduleDatas;
	}
	
	public ArrayList<String> getDistinctSchedules(){
		
		// DISTINCT collapses several matches on one date into one entry, so each date appears once
		// in the returned list.
		String q = "SELECT DISTINCT date FROM "+ DATABASE_TABLES[3]+"  where result LIKE '%v%' ORDER BY matchid";
		Cursor c = db.rawQuery(q, null);
	
		ArrayList<String> schedules = new ArrayList<String>();	
		
		if(c.moveToFirst()){
			do{
				String date = c.getString(0);
				schedules.add(date);		
		}while(c.moveToNext());
		}
		
		
		c.close();			
		return schedules;
	}
	
	public ArrayList<PointsData> getClubPoints(String year){
			
		// The year picks the table, so "2013" reads score2013 sorted by position; a year with no
		// such table makes rawQuery throw SQLiteException.
		String tableName = "score"+year;
		String q = "SELECT * FROM " + tableName+" order by position";
		Cursor c = db.rawQuery(q, null);
		ArrayList<PointsData> clubs = new ArrayList<PointsData>();
		
		if(c.moveToFirst()){
			do{
				PointsData cl = new PointsData();
				cl.clubid = c.getString(0);
				cl.position = c.getInt(1);
				cl.team = c.getString(2);
				cl.played = c.getString(3);
				cl.won = c.getString(4);				
				cl.loss = c.getString(5);
				cl.draw = c.getString(6);
				cl.nrr = c.getString(7);
				cl.pts = c.getString(8);
				cl.flag = c.getString(9);
							
				
				clubs.add(cl);				
			}while(c.moveToNext());
		}
		c.close();			
		return clubs;
	}
	
	public void updateScoreCard(String clubid, String position, String played, String won, String draw, String loss, String gf, String ga, String gd, String pts){
		// Values bind in placeholder order, so clubid, though the first argument, goes last to
		// fill the WHERE clause.
		String q = "UPDATE score SET Position=?, Played=?, Won=?, Draw=?, Loss=?, GF=?, GA=?, GD=?, PTS=? WHERE clubid=?";
		db.execSQL(q, new Object[] {position, played, won, draw, loss, gf, ga, gd, pts, clubid});
	}
	
public void updateMatchResult(String matchid, String result){
		String q = "UPDATE schedule SET result=? WHERE matchid=?";
		// result binds before matchid to follow the placeholders; an unknown matchid changes no
		// rows and raises nothing.
		db.execSQL(q, new Object[] {result, matchid});
	}


public void updatePointsTable(String teamid, String pos, String play, String won, String loss, String draw, String nrr, String pts){
	
	// Always writes score2013, the table getClubPoints reads for year "2013"; teamid binds last
	// for the WHERE clause.
	String q  = "UPDATE score2013 SET position=?, Played=?, Won = ?, Loss = ?, Draw = ?, nrr = ?, PTS = ? WHERE clubid=?";
	db.execSQL(q, new Object[] {pos, play, won, loss, draw, nrr, pts, teamid});
}

public ArrayList<Alarm> getAllAlarms(){
	String q = "SELECT * FROM alarm  order by alarmid";
	Cursor c = db.rawQuery(q, null);
	ArrayList<Alarm> alarmList = new ArrayList<Alarm>();
	
	if(c.moveToFirst()){
		do{
			Alarm cl = new Alarm();
			// This column order matches the insert in saveAlarmDao: team1, team2, alarmid, date,
			// stadium, time.
			cl.m_team1 = c.getString(0);
			cl.m_team2 = c.getString(1);
			cl.m_alarmid = c.getString(2);
			cl.m_date = c.getString(3);				
			cl.m_stadium = c.getString(4);
			cl.m_time = c.getString(5);
						
			
			alarmList.add(cl);				
		}while(c.moveToNext());
	}
	c.close();			
	return alarmList;
}

// Stores an alarm for the match unless one already exists; returns whether it was added
public boolean saveAlarmDao(String homeCtry, String awayCtry, String stadium, String dateFull, String timeFull, String matchId){
	String q = "SELECT * FROM alarm  where alarmid= ?";
	Cursor c = db.rawQuery(q, new String[] {matchId});
	boolean added;
	// A row already holding this matchid means nothing is inserted and false is returned, so one
	// match never gets two alarms.
	if(c.getCount()==0){
		q = "INSERT into alarm VALUES (? , ? , ? , ? , ? , ? )" ;

		
		// Argument order differs from the parameter list: matchId goes third and stadium fifth,
		// matching the columns getAllAlarms reads.
		db.execSQL(q, new Object[] {homeCtry, awayCtry, matchId, dateFull, stadium, timeFull});
		added= true;
	}
	else added= false;
	c.close();
	return added;
}

public void deleteAlarm(String mId){
	// Removes every alarm row with that id; when none match, nothing changes and no error is
	// raised.
	String q = "DELETE from alarm WHERE alarmId= ?";
	db.execSQL(q, new Object[] {mId});

}

public String getRecentResult(){

	// At most the five newest finished matches by matchid, chosen by the same v filter as
	// getResults.
	String q = "SELECT * FROM schedule where result NOT LIKE '%v%' ORDER BY matchid DESC  LIMIT 5";
	Cursor c = db.rawQuery(q, null);		
	// Starts as a single space, which is exactly what comes back when no match qualifies.
	String sch=" ";
	
	if(c.moveToFirst()){
		do{
			
			String home = c.getString(3);
			String res = c.getString(4);
			String away = c.getString(5);
			// Each match appends home, result and away plus a ":::" separator; one row X, "X won",
			// Y gives " X  X won  Y  :::  ".
			sch = sch + home + "  " + res + "  "+ away +"  :::  ";
						
			
		}while(c.moveToNext());
	}
	c.close();			
	return sch;
}


public String getRecentTeamResult(String club){
	
	// club is used as a LIKE pattern for both home and away; with no % in it, it matches only the
	// whole name, ignoring ASCII case.
	String q = "SELECT * FROM schedule where (result NOT LIKE '%v%') AND (home LIKE ? OR away LIKE ?) ORDER BY matchid DESC  LIMIT 3";
	Cursor c = db.rawQuery(q, new String[] {club, club});		
	String sch=" ";
	
	if(c.moveToFirst()){
		do{
			
			String home = c.getString(3);
			String res = c.getString(4);
			String away = c.getString(5);
			sch = sch + home + "  " + res + "  "+ away +"  :::  ";
						
			
		}while(c.moveToNext());
	}
	c.close();			
	return sch;
}

}
