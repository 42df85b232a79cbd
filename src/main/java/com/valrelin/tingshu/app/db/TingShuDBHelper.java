/*
 * Keeps a local SQLite cache of topic statistics (hot count, rate, rating count, read and rated
 * state, creation date) and of feedback entries, shared through the one helper that getInstance
 * returns. updateWholeTopics refreshes topic rows in bulk from a JSON array, updating by category
 * and topic title and inserting when no row matched. Marking a topic read is asynchronous:
 * readOneTopic pushes a request on a stack, and a Timer started in onOpen pops one request per
 * second and calls readOneTopicRemotely. That method reports to the REST service and stores the
 * returned hot count. Rating calls the REST service directly, and close cancels the timer.
 */
package com.valrelin.tingshu.app.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;
import android.util.Log;

import com.valrelin.tingshu.R;
import com.valrelin.tingshu.app.REST.TingShuRESTUtil;
import com.valrelin.tingshu.util.CfgUtil;
import com.valrelin.util.GenericUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;

public class TingShuDBHelper extends SQLiteOpenHelper{
	private static final String TAG = "TingShuDBHelper";
	/**
	 * These column names serve as table columns, query projections and ContentValues keys alike.
	 */
	public static final String TOPIC_COLUMN_NAME_CATEGORYTITLE = "categoryTitle";
	public static final String TOPIC_COLUMN_NAME_TOPICTITLE = "topicTitle";
	public static final String TOPIC_COLUMN_NAME_HOT = "hot";
	public static final String TOPIC_COLUMN_NAME_RATE = "rate";
	public static final String TOPIC_COLUMN_NAME_RATECOUNT = "rateCount";
	public static final String TOPIC_COLUMN_NAME_READ = "read";
	public static final String TOPIC_COLUMN_NAME_RATED = "rated";
	public static final String TOPIC_COLUMN_NAME_CREATEDATE = "createDate";
	public static final String TOPIC_COLUMN_NAME_INITHOT = "initHot";
	public static final String FEEDBACK_COLUMN_NAME_USERID = "userId";
	public static final String FEEDBACK_COLUMN_NAME_CONTENT = "content";
	public static final String FEEDBACK_COLUMN_NAME_ISREPLY = "isReply";
	public static final String FEEDBACK_COLUMN_NAME_SUBMITTIME = "submitTime";
	
	/**
	 * The projection order fixes the cursor indices read in getTopicDBInfo, from 0 for the
	 * category title to 8 for initHot. Reordering it means changing those indices too.
	 */
	public static final String[] TOPIC_COLUMN_NAMES = {
		TOPIC_COLUMN_NAME_CATEGORYTITLE,
		TOPIC_COLUMN_NAME_TOPICTITLE,
		TOPIC_COLUMN_NAME_HOT,
		TOPIC_COLUMN_NAME_RATE,
		TOPIC_COLUMN_NAME_RATECOUNT,
		TOPIC_COLUMN_NAME_READ,
		TOPIC_COLUMN_NAME_RATED,
		TOPIC_COLUMN_NAME_CREATEDATE,
		TOPIC_COLUMN_NAME_INITHOT};
	/**
	 * Indices 0 and 1 of this projection become the first and second members of each
	 * MfeStringPair.
	 */
	public static final String[] TOPICNAME_COLUMN_NAMES = {
		TOPIC_COLUMN_NAME_CATEGORYTITLE,
		TOPIC_COLUMN_NAME_TOPICTITLE};
	/**
	 * Indices 0 to 3 of this projection are read in this order by getAllFeedbacksLocally.
	 */
	public static final String[] FEEDBACK_COLUMN_NAMES = {
		FEEDBACK_COLUMN_NAME_USERID,
		FEEDBACK_COLUMN_NAME_CONTENT,
		FEEDBACK_COLUMN_NAME_ISREPLY,
		FEEDBACK_COLUMN_NAME_SUBMITTIME};
	/**
	 * Every caller binds the two placeholders as {categoryTitle, topicTitle}, in that order.
	 */
	public static final String TOPIC_TITLES_WHERE_CLAUSE = TOPIC_COLUMN_NAME_CATEGORYTITLE
		+ "=? and " + TOPIC_COLUMN_NAME_TOPICTITLE + "=?";
	public static final String CATEGORY_TITLES_WHERE_CLAUSE = TOPIC_COLUMN_NAME_CATEGORYTITLE
		+ "=?";

	/**
	 * Holds one topic row as getTopicDBInfo returns it. read and rated come from INTEGER columns
	 * tested with != 0.
	 */
	public static class TopicDBInfo {
		public String categoryTitle;
		public String topicTitle;
		public int hot;
		public int rate;
		public int rateCount;
		public boolean read;
		public boolean rated;
		public String createDate;
		public int initHot;
		
		public TopicDBInfo() {}
		
		public TopicDBInfo(String categoryTitle, String topicTitle,
				int hot, int rate, int rateCount, boolean read, boolean rated,
				String createDate, int initHot) {
			this.categoryTitle = categoryTitle;
			this.topicTitle = topicTitle;
			this.hot = hot;
			this.rate = rate;
			this.rateCount = rateCount;
			this.read = read;
			this.rated = rated;
			this.createDate = createDate;
			this.initHot = initHot;
		}
	}

	/**
	 * A queued request from readOneTopic. The timer task uses only the two titles, so rate is not
	 * read on that path.
	 */
	public static class TopicDBRequest {
		public String categoryTitle;
		public String topicTitle;
		public int rate = 3;
		
		public TopicDBRequest() {
		}
		
		public TopicDBRequest(String categoryTitle, String topicTitle) {
			this.categoryTitle = categoryTitle;
			this.topicTitle = topicTitle;
		}
		
		public TopicDBRequest(String categoryTitle, String topicTitle, int rate) {
			this.categoryTitle = categoryTitle;
			this.topicTitle = topicTitle;
			this.rate = rate;
		}
	}
	
	/**
	 * Holds one feedback row. isReply is stored in an INTEGER column.
	 */
	public static class FeedBackDBInfo {
		public String userId;
		public String content;
		public boolean isReply;
		public String submitTime;
		
		public FeedBackDBInfo() {}

		public FeedBackDBInfo(String userId, String content, boolean isReply, String submitTime) {
			this.userId = userId;
			this.content = content;
			this.isReply = isReply;
			this.submitTime = submitTime;
		}
	}

	/**
	 * Sets schema version 22. Opening a database with an older version runs onUpgrade, which wipes
	 * both tables.
	 */
	private TingShuDBHelper(Context context) {
		super(context, "mfe_tingshu_db", null, 22);
		mCtx = context;
	}

	/**
	 * Creates the helper lazily and keeps the first Context for good. Later calls ignore their
	 * context argument.
	 */
	public static TingShuDBHelper getInstance(Context context) {
		if(_helper == null)
			_helper = new TingShuDBHelper(context);
		return _helper;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// IF NOT EXISTS lets onUpgrade call this again after dropping the tables. New topic rows
		// default to hot 1, rate 6, rateCount 1, and read and rated 0.
		db.execSQL("CREATE TABLE IF NOT EXISTS TingshuTopics (id INTEGER primary key AUTOINCREMENT,"
			  + TOPIC_COLUMN_NAME_CATEGORYTITLE + " TEXT DEFAULT 'no title' not null,"
			  + TOPIC_COLUMN_NAME_TOPICTITLE + " TEXT DEFAULT 'no title'  not null,"
			  + TOPIC_COLUMN_NAME_HOT + " INTEGER DEFAULT 1 not null,"
			  + TOPIC_COLUMN_NAME_RATE + " INTEGER DEFAULT 6 not null,"
			  + TOPIC_COLUMN_NAME_RATECOUNT + " INTEGER DEFAULT 1 not null,"
			  + TOPIC_COLUMN_NAME_READ + " INTEGER DEFAULT 0 not null,"
			  + TOPIC_COLUMN_NAME_RATED + " INTEGER DEFAULT 0 not null,"
			  + TOPIC_COLUMN_NAME_CREATEDATE + " TEXT DEFAULT '2011-10-12' not null,"
			  + TOPIC_COLUMN_NAME_INITHOT + " INTEGER DEFAULT 100 not null);");
		// This index covers the (categoryTitle, topicTitle) pair that TOPIC_TITLES_WHERE_CLAUSE
		// filters on.
		db.execSQL("CREATE INDEX IF NOT EXISTS TingshuTopics_categoryTitle_topicTitle ON TingshuTopics("
			  + TOPIC_COLUMN_NAME_CATEGORYTITLE + ", "
			  + TOPIC_COLUMN_NAME_TOPICTITLE
			  +");");
		db.execSQL("CREATE TABLE IF NOT EXISTS TingshuFeedbacks (id INTEGER primary key AUTOINCREMENT,"
			  + FEEDBACK_COLUMN_NAME_USERID + " TEXT DEFAULT 'na' not null,"
			  + FEEDBACK_COLUMN_NAME_CONTENT + " TEXT DEFAULT 'na'  not null,"
			  + FEEDBACK_COLUMN_NAME_ISREPLY + " INTEGER DEFAULT 0 not null,"
			  + FEEDBACK_COLUMN_NAME_SUBMITTIME + " TEXT DEFAULT '2011-10-12' not null);");
		// This index supports the submitTime ordering in getAllFeedbacksLocally.
		db.execSQL("CREATE INDEX IF NOT EXISTS TingshuFeedbacks_submitTime ON TingshuFeedbacks("
			  + FEEDBACK_COLUMN_NAME_SUBMITTIME
			  +");");
		}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Nothing is migrated: both tables are dropped and recreated empty. Local read and rated
		// state and all feedback are lost, and topics return only through updateWholeTopics.
		Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
			+ newVersion + ", which will destroy all old data");
		db.execSQL("DROP TABLE IF EXISTS TingshuTopics");
		db.execSQL("DROP TABLE IF EXISTS TingshuFeedbacks");
		onCreate(db);
	}

	@Override
	public synchronized void close() {
		super.close();
		if(mAsynExecutor != null)
			mAsynExecutor.cancel();
		mAsynExecutor = null;
		Log.v(TAG, "close");
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
		if(mAsynExecutor == null) {
			mAsynExecutor = new Timer();
			mAsynExecutor.schedule(new MyAsynExecuteTask(), 0, 1*1000);
		}
		Log.v(TAG, "onOpen");
	}

	private static TingShuDBHelper _helper = null;
	private Context mCtx = null;
	/**
	 * Works last in, first out, so the most recently queued read is reported first.
	 */
	private Stack<TopicDBRequest> readRequestList = new Stack<TopicDBRequest>(); 
	/**
	 * This field is null while no timer is running.
	 */
	Timer mAsynExecutor = null;

	/**
	 * Runs on the Timer's own thread and handles at most one request per tick, so N queued
	 * requests take about N seconds. A request whose remote call fails is not queued again.
	 */
	class MyAsynExecuteTask extends TimerTask {
		@Override
		public void run() {
			TopicDBRequest rqt = popOneTopicDBRequest();
			if(rqt != null)
				readOneTopicRemotely(rqt.categoryTitle, rqt.topicTitle);
		}
	}
	
	private TopicDBRequest popOneTopicDBRequest() {
		return (readRequestList.isEmpty() ? null : readRequestList.pop());
	}
	
	/**
	 * Counts the rows in the table, so an existing but empty table also gives false. A table that
	 * does not exist makes query throw SQLiteException rather than return false.
	 */
	public boolean isTableExists(String tableName) {
		boolean result = false;
   		SQLiteDatabase r_db = this.getReadableDatabase();
   		Cursor cur = r_db.query(tableName, new String[]{"count(*)"}, null, null, null, null, null);
		if(cur == null || cur.getCount() == 0) {
			if(cur != null) cur.close(); 
			return false;
		}
		if (cur.moveToNext()) {
           int count = cur.getInt(0);
           if (count > 0) {
               result = true;
           }
       }
       if(cur != null) cur.close(); 
       return result;
	}
	
	/**
	 * Deletes every feedback row, skipping the delete when the table is already empty. It returns
	 * true in every case.
	 */
	public boolean truncateFeedbackTable() {
		if(isTableExists("TingshuFeedbacks")) {
			SQLiteDatabase w_db = this.getWritableDatabase();
			w_db.delete("TingshuFeedbacks", null, null);
		}
		return true;
	}
	
	/**
	 * Queues a request only while the local read flag is 0 or the row is missing. The flag is set
	 * only after the remote call succeeds, so repeated calls before then push duplicate requests.
	 */
	public void readOneTopic(String categoryTitle, String topicTitle) {
		if(!isTopicRead(categoryTitle, topicTitle))
			readRequestList.push(new TopicDBRequest(categoryTitle, topicTitle));
	}

	/**
	 * A negative result from increaseHot leaves the row untouched and returns false. Otherwise
	 * read becomes 1 and hot takes the server's value. If no local row matches, the update changes
	 * nothing but true is still returned.
	 */
	public boolean readOneTopicRemotely(String categoryTitle, String topicTitle) {
		int newHot = TingShuRESTUtil.increaseHot(CfgUtil.getTingshuRestUrlTopics(mCtx), categoryTitle, topicTitle);
		if(newHot >= 0) {
   			SQLiteDatabase w_db = this.getWritableDatabase();
   			ContentValues vals = new ContentValues();
   			vals.put(TOPIC_COLUMN_NAME_READ, 1);
   			vals.put(TOPIC_COLUMN_NAME_HOT, newHot);
   			w_db.update("TingshuTopics", vals, TOPIC_TITLES_WHERE_CLAUSE, 
   				new String[]{categoryTitle, topicTitle}); 
   			return true;
		} else {
			return false;
		}
	}

	/**
	 * Rates outside 1 to 10 are refused. Once the per-user limit is reached, the method returns
	 * true without contacting the server.
	 */
	public boolean rateOneTopic(String categoryTitle, String topicTitle, int rate) {
		if(rate < 1 || rate > 10)
			return false;
		if(isTopicRated(categoryTitle, topicTitle))
			return true;
		int newRate = TingShuRESTUtil.submitRate(CfgUtil.getTingshuRestUrlTopics(mCtx), categoryTitle, topicTitle, rate);
		if(newRate < 0) {
			return false;
		} else {
   			SQLiteDatabase w_db = this.getWritableDatabase();
   			ContentValues vals = new ContentValues();
   			// The rated column works as a counter, not a flag. For example, a stored 2 becomes 3.
   			vals.put(TOPIC_COLUMN_NAME_RATED, getTopicRatedCount(categoryTitle, topicTitle) + 1);
   			vals.put(TOPIC_COLUMN_NAME_RATE, newRate);
   			w_db.update("TingshuTopics", vals, TOPIC_TITLES_WHERE_CLAUSE, 
   				new String[]{categoryTitle, topicTitle}); 
   			return true;
		}
	}
	
	/**
	 * A missing row counts as unread, and only the first matching row is read.
	 */
	public boolean isTopicRead(String categoryTitle, String topicTitle) {
   		SQLiteDatabase r_db = this.getReadableDatabase();
   		Cursor cur = r_db.query("TingshuTopics",
   			new String[]{TOPIC_COLUMN_NAME_READ},
   			TOPIC_TITLES_WHERE_CLAUSE,
   			new String[]{categoryTitle, topicTitle},
   			null, null, null);
		if(cur == null || cur.getCount() == 0) {
			if(cur != null) cur.close(); 
			return false;
		}
		cur.moveToNext();
		int v = cur.getInt(0);
		if(cur != null) cur.close(); 
		return v != 0;
	}
	
	/**
	 * Compares the rating count plus one against the preference limit, which defaults to 5. A
	 * topic rated 4 times gives 4 + 1 = 5 >= 5, so it counts as rated. A topic rated 3 times gives
	 * 4 < 5, so it does not.
	 */
	public boolean isTopicRated(String categoryTitle, String topicTitle) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mCtx);
		int rate_count_limit = sp.getInt(mCtx.getString(R.string.pref_key_nis_rate_count_limit_per_user), 5);
		int rate_count_per_user = getTopicRatedCount(categoryTitle, topicTitle) + 1;
		return rate_count_limit <= rate_count_per_user;
	}

	/**
	 * A missing row gives 0.
	 */
	private int getTopicRatedCount(String categoryTitle, String topicTitle) {
   		SQLiteDatabase r_db = this.getReadableDatabase();
   		Cursor cur = r_db.query("TingshuTopics",
   			new String[]{TOPIC_COLUMN_NAME_RATED},
   			TOPIC_TITLES_WHERE_CLAUSE,
   			new String[]{categoryTitle, topicTitle},
   			null, null, null);
		if(cur == null || cur.getCount() == 0) {
			if(cur != null) cur.close(); 
			return 0;
		}
		cur.moveToNext();
		int v = cur.getInt(0);
		if(cur != null) cur.close(); 
		return v;
	}
	
	/**
	 * Returns null when no row matches both titles.
	 */
	public TopicDBInfo getTopicDBInfo(String categoryTitle, String topicTitle) {
   		SQLiteDatabase r_db = this.getReadableDatabase();
   		Cursor cur = r_db.query("TingshuTopics", TOPIC_COLUMN_NAMES,
   			TOPIC_TITLES_WHERE_CLAUSE,
   			new String[]{categoryTitle, topicTitle},
   			null, null, null);
		if(cur == null || cur.getCount() == 0) {
			if(cur != null) cur.close(); 
			return null;
		}
		cur.moveToNext();
		String ct = cur.getString(0);
		String tt = cur.getString(1);
		int ht = cur.getInt(2);
		int rt = cur.getInt(3);
		int rc = cur.getInt(4);
		boolean rd = cur.getInt(5) != 0; 
		boolean rdd = cur.getInt(6) != 0; 
		String cd = cur.getString(7);
		int iht = cur.getInt(8);
		cur.close();
		return new TopicDBInfo(ct, tt, ht, rt, rc, rd, rdd, cd, iht);
	}
	
	/**
	 * The limit string "offset,pagesize" is SQLite's LIMIT offset,count form. For example, offset
	 * 20 and pagesize 10 return the 21st to 30th rows by ascending submitTime, compared as text.
	 * It returns null, not an empty list, when there are no rows.
	 */
	public List<FeedBackDBInfo> getAllFeedbacksLocally(int offset, int pagesize) {
   		SQLiteDatabase r_db = this.getReadableDatabase();
   		Cursor cur = r_db.query("TingshuFeedbacks", FEEDBACK_COLUMN_NAMES,
   			null, null, null, null,
   			FEEDBACK_COLUMN_NAME_SUBMITTIME + " asc",
   			offset + "," + pagesize);
		if(cur == null || cur.getCount() == 0) {
			if(cur != null) cur.close(); 
			return null;
		}
		List<FeedBackDBInfo> rlt = new ArrayList<FeedBackDBInfo>();
		while(cur.moveToNext()) {
			rlt.add(new FeedBackDBInfo(cur.getString(0), 
										cur.getString(1),
										cur.getInt(2) != 0,
										cur.getString(3)));
		}
		if(cur != null) cur.close();
		return rlt;
	}
	
	/**
	 * orderField is pasted into ORDER BY as-is, so it must be a column name such as hot or rate,
	 * and the sort is descending. whereField is a category title value bound to the placeholder,
	 * and null means all categories. It returns null when nothing matches.
	 */
	public List<GenericUtil.MfeStringPair> orderedGetTopicNames(String orderField, String whereField, int offset, int pagesize) {
   		SQLiteDatabase r_db = this.getReadableDatabase();
   		Cursor cur = r_db.query("TingshuTopics", TOPICNAME_COLUMN_NAMES,
   			(whereField == null ? null : CATEGORY_TITLES_WHERE_CLAUSE),
   			(whereField == null ? null : new String[]{whereField}),
   			null, null,
   			orderField + " desc",
   			offset + "," + pagesize);
		if(cur == null || cur.getCount() == 0) {
			if(cur != null) cur.close(); 
			return null;
		}
		List<GenericUtil.MfeStringPair> rlt = new ArrayList<GenericUtil.MfeStringPair>();
		while(cur.moveToNext())
			rlt.add(new GenericUtil.MfeStringPair(cur.getString(0), cur.getString(1)));
		if(cur != null) cur.close();
		return rlt;
	}

	/**
	 * createDate is compared as text, so ">" and the descending sort follow date order only for
	 * zero-padded year-month-day strings. A null date returns every topic, with no paging.
	 */
	public List<GenericUtil.MfeStringPair> orderedGetNewestTopicNames(String afterThisDate) {
   		SQLiteDatabase r_db = this.getReadableDatabase();
   		Cursor cur = r_db.query("TingshuTopics", TOPICNAME_COLUMN_NAMES,
   			(afterThisDate == null ? null : TOPIC_COLUMN_NAME_CREATEDATE + ">?"),
   			(afterThisDate == null ? null : new String[]{afterThisDate}),
   			null, null,
   			TOPIC_COLUMN_NAME_CREATEDATE + " desc");
		if(cur == null || cur.getCount() == 0) {
			if(cur != null) cur.close(); 
			return null;
		}
		List<GenericUtil.MfeStringPair> rlt = new ArrayList<GenericUtil.MfeStringPair>();
		while(cur.moveToNext())
			rlt.add(new GenericUtil.MfeStringPair(cur.getString(0), cur.getString(1)));
		if(cur != null) cur.close();
		return rlt;
	}

	/**
	 * A null categoryTitle counts every topic. The method returns -1 when the cursor has no row.
	 */
	public int getTopicCount(String categoryTitle) {
   		SQLiteDatabase r_db = this.getReadableDatabase();
   		Cursor cur = r_db.query("TingshuTopics", 
   			new String[]{"count(*)"},
   			(categoryTitle == null ? null : CATEGORY_TITLES_WHERE_CLAUSE),
   			(categoryTitle == null ? null : new String[] {categoryTitle}),
   			null, null, null);
		if(cur == null || cur.getCount() == 0) {
			return -1;
		}
		cur.moveToNext();
		int res = cur.getInt(0);
		if(cur != null) cur.close();
		return res;
	}

	/**
	 * insert returns -1 on failure, which maps to false here. The boolean isReply is written as 1
	 * or 0, and getAllFeedbacksLocally reads it back with != 0.
	 */
	public boolean submitFeedback(FeedBackDBInfo feedback) {
		ContentValues vals = new ContentValues();
		vals.put(FEEDBACK_COLUMN_NAME_USERID, feedback.userId);
		vals.put(FEEDBACK_COLUMN_NAME_CONTENT, feedback.content);
		vals.put(FEEDBACK_COLUMN_NAME_ISREPLY, feedback.isReply);
		vals.put(FEEDBACK_COLUMN_NAME_SUBMITTIME, feedback.submitTime);
		SQLiteDatabase w_db = this.getWritableDatabase();
		return -1 != w_db.insert("TingshuFeedbacks", null, vals);
	}
	
	public int getFeedbackCount() {
   		SQLiteDatabase r_db = this.getReadableDatabase();
   		Cursor cur = r_db.query("TingshuFeedbacks", 
   			new String[]{"count(*)"},
   			null, null, null, null, null);
		if(cur == null || cur.getCount() == 0) {
			return -1;
		}
		cur.moveToNext();
		int res = cur.getInt(0);
		if(cur != null) cur.close();
		return res;
	}

	/**
	 * Expects each line as [categoryTitle, topicTitle, hot, rate, rateCount, createDate, initHot].
	 * An update writes only the statistics and leaves read and rated alone, so local state
	 * survives a refresh. A missing or wrongly typed element throws JSONException, and the method
	 * returns false.
	 */
	private boolean insertOrUpdateOneTopic(SQLiteDatabase wdb, JSONArray line) {
		try {
  			int colidx = 2;
    		ContentValues vals = new ContentValues();
    		vals.put(TOPIC_COLUMN_NAME_HOT, line.getInt(colidx++));
    		vals.put(TOPIC_COLUMN_NAME_RATE, line.getInt(colidx++));
    		vals.put(TOPIC_COLUMN_NAME_RATECOUNT, line.getInt(colidx++));
    		vals.put(TOPIC_COLUMN_NAME_CREATEDATE, line.getString(colidx++));
    		vals.put(TOPIC_COLUMN_NAME_INITHOT, line.getInt(colidx++));
    		colidx = 0;
    		// Java evaluates arguments left to right, so the two colidx++ calls read elements 0
    		// and 1 in order. update returns the number of matched rows, and 0 means the topic is
    		// new.
    		if(wdb.update("TingshuTopics", vals, TOPIC_TITLES_WHERE_CLAUSE,
    			new String[]{line.getString(colidx++), line.getString(colidx++)}) == 0) {
    			colidx = 0;
    			// vals already holds the five statistics, so adding both titles completes the row,
    			// and read and rated take their default of 0.
    			vals.put(TOPIC_COLUMN_NAME_CATEGORYTITLE, line.getString(colidx++));
    			vals.put(TOPIC_COLUMN_NAME_TOPICTITLE, line.getString(colidx++));
    			wdb.insert("TingshuTopics", null, vals);
    		}
		} catch(JSONException ex) {
			ex.printStackTrace();
			return false;
		}
		return true;
	}
	
	/**
	 * An empty array returns false. Rows are written one by one with no transaction, so a failure
	 * at row i returns false with rows 0 to i-1 already stored.
	 */
	public boolean updateWholeTopics(JSONArray input){
		int len = input.length();
    	if(len == 0)
    		return false;
    	SQLiteDatabase wdb = this.getWritableDatabase();
    	JSONArray line;
    	for(int i = 0; i < len; i++) {
			try {
				line = input.getJSONArray(i);
			} catch (JSONException e) {
				e.printStackTrace();
				return false;
			}
     		if(!insertOrUpdateOneTopic(wdb, line))
    			return false;
    	}
		return true;
	}
}
