/*
 * Sends each client request to one server as a JSON POST body: every public method builds a
 * JSONObject whose "operation" field names the server action, adds its arguments, and passes it to
 * genericExecute. genericExecute adds an auth field and headers, posts the body with 8-second
 * timeouts, parses the reply, and returns it only when its "success" flag is true, otherwise null.
 * Callers turn that null into -1, null or false. The methods share no state beyond the URL_TOPIC
 * constant and need no call order; main exercises the topic calls against a URL taken from the
 * command line.
 */
package com.valrelin.tingshu.app.REST;

import com.valrelin.tingshu.app.db.TingShuDBHelper;
import com.valrelin.util.GenericUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so each call builds its own body, request and client and nothing is kept
 * between calls.
 */
public class TingShuRESTUtil {
	private static final String TAG = "TingShuRESTUtil";
	/**
	 * This endpoint on the local host is the fallback used when the topic, comment, feedback-list
	 * and online-user methods receive a null URL.
	 */
	public static final String URL_TOPIC = "http://127.0.0.1/TingShuPHPServer/topics.php";
	/**
	 * Adds the fixed "auth" field to the caller's object in place. A JSONException is only logged,
	 * so the request would still go out without that field.
	 */
	private static void putAuth(JSONObject p) {
		try {
			p.put("auth", "root");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the reply's "success" flag. A missing or non-boolean value raises JSONException, which
	 * is logged and counted as failure, so a reply without a usable flag is treated as failed.
	 */
	private static boolean checkSuccess(JSONObject obj) {
		boolean success = false;
		try {
			success = obj.getBoolean("success");
		} catch (JSONException e) {
			e.printStackTrace();
			success = false;
		}
		return success;
	}

	//使用HTTP+JSON向服务器提交请求，失败时返回null
	private static JSONObject genericExecute(String unencodedUrl, JSONObject param) {
		// A new DefaultHttpClient and request are built on every call, so connections are not
		// pooled or reused between requests.
		HttpPost request = new HttpPost(unencodedUrl);
		//Authorization:passwd 头标记不包含任何空格
		request.addHeader("Authorization", "passwd");

		// The header marks the body as JSON, while the StringEntity set further down does the
		// actual UTF-8 encoding of the text.
		request.addHeader("Content-Type", "application/json");
		request.addHeader("charset", "UTF-8");

		HttpParams httpParameters = new BasicHttpParams();
		httpParameters.setParameter("charset", "UTF-8");
        // Both limits are in milliseconds. With 8000 for connection setup and 8000 for each wait
        // on data, an unreachable or silent server fails the call after about 8 s per phase
        // instead of blocking the caller indefinitely.
        HttpConnectionParams.setConnectionTimeout(httpParameters, 8000);
        HttpConnectionParams.setSoTimeout(httpParameters, 8000);
		
        DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);

		// This mutates param before it is serialized, so the auth field becomes part of the body,
		// and the caller's object still holds the key afterwards.
		putAuth(param);

		try {
			//将请求参数值转换成项目中相同的编码UTF-8
			request.setEntity(new StringEntity(param.toString(), "UTF-8"));
		} catch (java.nio.charset.UnsupportedCharsetException e1) {
			e1.printStackTrace();
			return null;
		}

		// Any transport failure, such as a protocol error, timeout or refused connection, ends
		// here with null and no retry.
		HttpResponse response = null;
		try {
			response = httpclient.execute(request);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			System.out.println("ClientProtocolException");
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			System.out.println("IOException");
			return null;
		}

		JSONObject obj;
		try {
			// The whole body is read into memory. Text that is not a JSON object, including an
			// array or an empty body, raises JSONException and yields null.
			String retSrc = EntityUtils.toString(response.getEntity());

			// parse the response body as JSON
			obj = new JSONObject(retSrc);

			// A well-formed reply whose success flag is false is also dropped, so callers cannot
			// tell a server refusal from a network error.
			if (!checkSuccess(obj)) {
				obj = null;
			}
		} catch (ParseException e) {
			e.printStackTrace();
			obj = null;
		} catch (IOException e) {
			e.printStackTrace();
			obj = null;
		} catch (JSONException e) {
			e.printStackTrace();
			obj = null;
		}

		return obj;
	}

	/**
	 * Sends a rating for one topic and returns the "rate" value from the reply, or -1 when
	 * building the body, the request or the reply fails. For example, {"success":true,"rate":4}
	 * returns 4, while {"success":true} without a rate returns -1.
	 */
	public static int submitRate(String unencodedUrl,
			String categoryTitle, String topicTitle, int rate) {

		int ret = -1;

		JSONObject param = new JSONObject();
		try {
			param.put("categoryTitle", categoryTitle);
			param.put("topicTitle", topicTitle);
			param.put("operation", "submitRate");
			param.put("rate", rate);
			// A null URL falls back to URL_TOPIC before any request is made. The same fallback
			// appears in each method that checks for null.
			if (unencodedUrl == null) {
				unencodedUrl = URL_TOPIC;
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
			return ret; 
		}

		JSONObject obj = genericExecute(unencodedUrl, param);
		if (obj != null) {
			try {
				ret = obj.getInt("rate");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return ret; 
	}


	/**
	 * Asks the server to raise a topic's hot count and returns the new value from the reply's
	 * "hot" field, or -1 on any failure. Because -1 is the failure marker, callers such as main
	 * test for a negative result.
	 */
	public static int increaseHot(String unencodedUrl,
			String categoryTitle, String topicTitle) {

		int ret = -1;

		JSONObject param = new JSONObject();
		try {
			param.put("categoryTitle", categoryTitle);
			param.put("topicTitle", topicTitle);
			param.put("operation", "increaseHot");
			if (unencodedUrl == null) {
				unencodedUrl = URL_TOPIC;
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
			return ret; 
		}
		JSONObject obj = genericExecute(unencodedUrl, param);
		if (obj != null) {
			try {
				ret = obj.getInt("hot");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return ret; 
	}

	/**
	 * This has the same request shape as increaseHot but sends the getHot operation. It returns
	 * the reply's "hot" field, or -1 on failure.
	 */
	public static int getHot(String unencodedUrl,
			String categoryTitle, String topicTitle) {
		int ret = -1;

		JSONObject param = new JSONObject();
		try {
			param.put("categoryTitle", categoryTitle);
			param.put("topicTitle", topicTitle);
			param.put("operation", "getHot");
			if (unencodedUrl == null) {
				unencodedUrl = URL_TOPIC;
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
			return ret; 
		}
		JSONObject obj = genericExecute(unencodedUrl, param);
		if (obj != null) {
			try {
				ret = obj.getInt("hot");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return ret; 
	}

	/**
	 * Asks for a topic's rating through the getRate operation and returns the reply's "rate"
	 * field, or -1 on failure.
	 */
	public static int getRate(String unencodedUrl,
			String categoryTitle, String topicTitle) {
		int ret = -1;

		JSONObject param = new JSONObject();
		try {
			param.put("categoryTitle", categoryTitle);
			param.put("topicTitle", topicTitle);
			param.put("operation", "getRate");
			if (unencodedUrl == null) {
				unencodedUrl = URL_TOPIC;
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
			return ret; 
		}
		JSONObject obj = genericExecute(unencodedUrl, param);
		if (obj != null) {
			try {
				ret = obj.getInt("rate");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return ret; 
	}
	
	/**
	 * Sends only the operation name, with no topic fields, and returns the reply's "topics" array.
	 * Null means the call failed or the array was missing; an empty array means the server listed
	 * no topics.
	 */
	public static JSONArray getAllTopics(String unencodedUrl){
		JSONArray ret = null;

		JSONObject param = new JSONObject();
		try {
			param.put("operation", "getAllTopics");
			if (unencodedUrl == null) {
				unencodedUrl = URL_TOPIC;
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
			return ret; 
		}
		JSONObject obj = genericExecute(unencodedUrl, param);
		if (obj != null) {
			try {
				ret = obj.getJSONArray("topics");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return ret; 
	}
	
	/**
	 * 发表评论。
	 * @param unencodedUrl 提交评论服务器的URL
	 * @param categoryTitle 评论者正在收听的专辑的名称
	 * @param topicTitle 评论者正在收听的节目的名称
	 * @param content 评论的内容
	 * @param userId 评论者的ID
	 * @return 成功返回true，失败返回false。调用者可以提示用户稍后再试。
	 */
	public static boolean submitComment(String unencodedUrl, String categoryTitle, 
			String topicTitle, String content, String userId) {
		// Success here only means the server answered with success true, since no reply fields are
		// read. Unlike most catches in this class, a JSONException here is not logged.
		boolean succ = false;

		JSONObject param = new JSONObject();
		try {
			 param.put("operation", "submitComment");
			 param.put("categoryTitle", categoryTitle);
			 param.put("topicTitle", topicTitle);
			 param.put("content", content);
			 param.put("userId", userId);
			 
			 if (unencodedUrl == null) {
				unencodedUrl = URL_TOPIC;
			}
			 
		} catch (JSONException e1) {
			return succ; 
		}

		JSONObject obj = genericExecute(unencodedUrl, param);
		if (obj != null) {
			succ = true;
		}
		return succ; 
	}
	
	/**
	 * A null feedbackObject throws NullPointerException out of the method, because only
	 * JSONException is caught. The URL is used as given, with no fallback to URL_TOPIC.
	 */
	public static boolean submitFeedback(String unencodedUrl, TingShuDBHelper.FeedBackDBInfo feedbackObject) {
		boolean succ = false;

		JSONObject param = new JSONObject();
		try {
			 param.put("operation", "submitFeedback");
			 param.put("userId", feedbackObject.userId);
			 param.put("content", feedbackObject.content);
			 param.put("isReply", feedbackObject.isReply);
			 param.put("submitTime", feedbackObject.submitTime);
			 
		} catch (JSONException e1) {
			return succ; 
		}

		JSONObject obj = genericExecute(unencodedUrl, param);
		if (obj != null) {
			succ = true;
		}

		return succ; 
	}
	/**
	 * Returns the whole reply object rather than one field, so the caller picks the comment list
	 * and any paging data out of it. Offset and pagesize are passed through unchanged, and null
	 * means failure.
	 */
	public static JSONObject getComments(String unencodedUrl, String categoryTitle, 
			String topicTitle, int offset, int pagesize) {
		
		JSONObject param = new JSONObject();
		JSONObject obj = null;
		
		try {
			param.put("operation", "getComments");
			param.put("categoryTitle", categoryTitle);
			param.put("topicTitle", topicTitle);
			param.put("offset", offset);
			param.put("pagesize", pagesize);			 
			
			 if (unencodedUrl == null) {
				unencodedUrl = URL_TOPIC;
			}
		} catch (JSONException e) {
			return obj;
		}
		
		obj = genericExecute(unencodedUrl, param);
		return obj;
	}

	/**
	 * Pages through one user's feedback entries the same way getComments pages comments, returning
	 * the full reply or null.
	 */
	public static JSONObject getFeedbacks(String unencodedUrl, String userId, int offset, int pagesize) {
		JSONObject param = new JSONObject();
		JSONObject obj = null;
		
		try {
			param.put("operation", "getFeedbacks");
			param.put("userId", userId);
			param.put("offset", offset);
			param.put("pagesize", pagesize);			 
			
			 if (unencodedUrl == null) {
				unencodedUrl = URL_TOPIC;
			}
		} catch (JSONException e) {
			return obj;
		}
		
		obj = genericExecute(unencodedUrl, param);
		return obj;
	}
	
	/**
	 * Reports a single keyword and returns true only on a successful reply. The URL is used as
	 * given.
	 */
	public static boolean submitOneKeyword(String unencodedUrl, String word) {
		boolean succ = false;

		JSONObject param = new JSONObject();
		
		try {
			param.put("operation", "submitOneKeyword");
			param.put("keyword", word);
			 
		} catch (JSONException e1) {
			return succ; 
		}

		JSONObject obj = genericExecute(unencodedUrl, param);
		if (obj != null) {
			succ = true;
		}
		
		return succ; 	
	}
	

	/**
	 * Both dates go through GenericUtil.formatDate as "yyyy-MM-dd HH:mm:ss" text. loginTimes and
	 * accumulativeUseTime are sent under the keys startTimes and totalRunningSeconds.
	 */
	public static boolean submitUserStatistics(String unencodedUrl, String userId, String version, String location,
			Date firstStartTime, Date theLastStartTime, int loginTimes, long accumulativeUseTime) {
	
		boolean succ = false;

		JSONObject param = new JSONObject();
		try {
			param.put("operation", "submitUserStatistics");
			param.put("userId", userId);
			param.put("tingshuVersion", version);
			param.put("userLocation", location);
			param.put("firstStartTime", GenericUtil.formatDate(firstStartTime, "yyyy-MM-dd HH:mm:ss"));
			param.put("theLastStartTime", GenericUtil.formatDate(theLastStartTime, "yyyy-MM-dd HH:mm:ss"));
			param.put("startTimes", loginTimes);
			param.put("totalRunningSeconds", accumulativeUseTime);
			 
		} catch (JSONException e1) {
			return succ; 
		}

		JSONObject obj = genericExecute(unencodedUrl, param);
		if (obj != null) {
			succ = true;
		}
		
		return succ; 
	}

	/**
	 * Sends profile, usage statistics, contact fields and the current reading and online status in
	 * one request. The birthday is sent as a date only, while the two start times keep the time of
	 * day.
	 */
	public static boolean submitUserInfoAndStatisticsRemotely(String unencodedUrl, String userId, int sex, int age, 
			String userNickname, Date birthday, int gravatarId, String userIntroduction, String userProfession,
			String userCity, String userLocation, String deviceType, String systemVersion, String tingshuVersion,
			Date firstStartTime, Date theLastStartTime, int startTimes, 
			long totalRunningSeconds, String userEmail, String userQQ, String userPhone,
			String categoryTitle, String topicTitle, int readingStatus, int onlineStatus) {
		
		JSONObject param = new JSONObject();
		boolean succ = false;

		try {
			param.put("operation", "submitUserInfoAndStatistics");
			param.put("userId", userId);
			param.put("sex", sex);
			param.put("age", age);
			param.put("userNickname", userNickname);
			param.put("birthday", GenericUtil.formatDate(birthday, "yyyy-MM-dd"));
			param.put("gravatarId", gravatarId);
			param.put("userIntroduction", userIntroduction);
			param.put("userProfession", userProfession);
			param.put("userCity", userCity);
			param.put("userLocation", userLocation);
			param.put("deviceType", deviceType);	
			param.put("systemVersion", systemVersion);
			param.put("tingshuVersion", tingshuVersion);
			
			param.put("firstStartTime", GenericUtil.formatDate(firstStartTime, "yyyy-MM-dd HH:mm:ss"));
			param.put("theLastStartTime", GenericUtil.formatDate(theLastStartTime, "yyyy-MM-dd HH:mm:ss"));
			param.put("startTimes", startTimes);
			//累计使用时间，单位：秒
			param.put("totalRunningSeconds", totalRunningSeconds);
		
			param.put("userEmail", userEmail);
			param.put("userQQ", userQQ);
			param.put("userPhone", userPhone);

			param.put("categoryTitle", categoryTitle);
			param.put("topicTitle", topicTitle);
			param.put("readingStatus", readingStatus);
			param.put("onlineStatus", onlineStatus);
		} catch (JSONException e1) {
			return succ; 
		}

		JSONObject obj = genericExecute(unencodedUrl, param);
		if (obj != null) {
			succ = true;
		}
		
		return succ; 
	}

	/**
	 * theLastStartTime arrives already as text and is sent unchanged, unlike the Date parameters
	 * elsewhere in this class, which are formatted by GenericUtil.formatDate.
	 */
	public static boolean submitUserOnline(String unencodedUrl, String userId, String theLastStartTime, 
			int onlineStatus) {
		boolean succ = false;

		JSONObject param = new JSONObject();
		try {
			param.put("operation", "submitUserOnline");
			param.put("userId", userId);
			
			param.put("theLastStartTime", theLastStartTime);
			param.put("onlineStatus", onlineStatus);
		} catch (JSONException e1) {
			return succ; 
		}

		JSONObject obj = genericExecute(unencodedUrl, param);
		if (obj != null) {
			succ = true;
		}
		
		return succ; 
	}

	/**
	 * Tells the server which topic the user is now reading. submitUserStopReading is its
	 * counterpart.
	 */
	public static boolean submitUserStartReading(String unencodedUrl, String userId, 
			String categoryTitle,
			String topicTitle) {
		boolean succ = false;

		JSONObject param = new JSONObject();
		try {
			param.put("operation", "submitUserStartReading");
			param.put("userId", userId);
			param.put("categoryTitle", categoryTitle);
			param.put("topicTitle", topicTitle);					
		} catch (JSONException e1) {
			return succ; 
		}

		JSONObject obj = genericExecute(unencodedUrl, param);
		if (obj != null) {
			succ = true;
		}
		
		return succ; 
	}
	
	public static boolean submitUserStopReading(String unencodedUrl, String userId) {
		boolean succ = false;

		JSONObject param = new JSONObject();
		try {
			param.put("operation", "submitUserStopReading");
			param.put("userId", userId);
			// The stop request always carries readingStatus 0 and sends no topic fields.
			param.put("readingStatus", 0);
		} catch (JSONException e1) {
			return succ; 
		}

		JSONObject obj = genericExecute(unencodedUrl, param);
		if (obj != null) {
			succ = true;
		}
		
		return succ; 
	}

	/**
	 * Sends one user's online status value alone and returns true only on a successful reply.
	 */
	public static boolean submitOnlineUserStatus(String unencodedUrl, String userId, int onlineStatus) {
		boolean succ = false;

		JSONObject param = new JSONObject();
		try {
			param.put("operation", "submitOnlineUserStatus");
			param.put("userId", userId);
			param.put("onlineStatus", onlineStatus);
		} catch (JSONException e) {
			return succ; 
		}

		JSONObject obj = genericExecute(unencodedUrl, param);
		if (obj != null) {
			succ = true;
		}
		
		return succ; 
	}
	
	/**
	 * Starts with the general operation and the paging fields. When both category and topic are
	 * non-null, put replaces the operation with the by-topic variant and adds both titles; if only
	 * one is given, the request still lists all online users.
	 */
	public static JSONObject getAllOnlineUserInfo(String unencodedUrl, String category, String topic, int offset, int pagesize) {
		JSONObject param = new JSONObject();
		JSONObject obj = null;
		
		try {
			param.put("operation", "getAllOnlineUserStatistics");
			param.put("offset", offset);
			param.put("pagesize", pagesize);			 

			if (category != null && topic != null) {
				param.put("operation", "getAllOnlineUserStatisticsByTopic");
				param.put("categoryTitle", category);
				param.put("topicTitle", topic);
			}
			
			if (unencodedUrl == null) {
				unencodedUrl = URL_TOPIC;
			}
		} catch (JSONException e) {
			return obj;
		}
		
		obj = genericExecute(unencodedUrl, param);
		return obj;
	}
	
	/**
	 * Command-line run of the topic calls against the URL in argv[0], with argv[1] and argv[2] as
	 * the category and topic titles. submitRate writes a rating of 2 and increaseHot raises the
	 * count, so running this changes server data before the two read calls.
	 */
	public static void main(String[] argv) {
		if (3 != argv.length) {
			System.out.println("Param error.");
			System.out.println("<url> <categoryTitle> <topicTitle>");
		} else {
			int rlt;
			System.out.println("submitRate: " + argv[1] + " " + argv[2] + ":");
			rlt = submitRate(argv[0], argv[1], argv[2], 2);

			// Each helper returns -1 as its only failure marker, so any negative result is printed
			// as a failure.
			if (rlt < 0) {
				System.out.println("Failed.");
			} else {
				System.out.println("rate=" + rlt);
			}

			System.out.println("increaseHot: " + argv[1] + " " + argv[2] + ":");
			rlt = increaseHot(argv[0], argv[1], argv[2]);

			if (rlt < 0) {
				System.out.println("Failed.");
			} else {
				System.out.println("hot=" + rlt);
			}

			System.out.println("getHot: " + argv[1] + " " + argv[2] + ":");
			rlt = getHot(argv[0], argv[1], argv[2]);

			if (rlt < 0) {
				System.out.println("Failed.");
			} else {
				System.out.println("hot=" + rlt);
			}

			System.out.println("getRate: " + argv[1] + " " + argv[2] + ":");
			rlt = getRate(argv[0], argv[1], argv[2]);

			if (rlt < 0) {
				System.out.println("Failed.");
			} else {
				System.out.println("rate=" + rlt);
			}

			// Only whether the array came back is reported, not its contents.
			System.out.println("getAllTopics: ");
			JSONArray topics = getAllTopics(argv[0]);
			if (topics == null) {
				System.out.println("Failed.");
			} else {
				System.out.println("Done.");
			}
		}
	}
}
