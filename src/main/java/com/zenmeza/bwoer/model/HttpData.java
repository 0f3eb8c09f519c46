/*
 * Wraps each backend operation in a static method that fills a HashMap with request fields, always
 * including a "cmd" entry that names the operation. The map is serialized with
 * JSONUtil.toJSONString and posted through Http.httpPost, nearly always to URL_ADDRESS. Every
 * method blocks on that call and returns the reply as a String, or null when anything in the try
 * block throws, so callers must test for null and must be able to wait on the network. Most
 * methods also log the request JSON and the reply under TAG. The only state kept between calls is
 * the two flags that the ding and cai requests clear.
 */
package com.zenmeza.bwoer.model;

import android.util.Log;

import com.zenmeza.bwoer.fragment.JSONUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * All members are static, so callers reach them as HttpData.method(...) with no instance and no
 * setup call first.
 */
public class HttpData {
	private static final String TAG = "HttpData";
	/**
	 * Endpoint for every request except newsDetails2, which posts to a path without the api
	 * segment. The server picks the operation from the cmd field in the JSON body, not from the
	 * URL, so many methods share this address.
	 */
	private static final String URL_ADDRESS = "https://www.news.example/api/Default.aspx";
	/**
	 * Package-visible and true at start. snippetDing sets it to false once its post returns, and
	 * nothing in this class sets it back to true, so after the first successful dingplus call it
	 * stays false for the life of the process.
	 */
	static boolean flagDing = true;
	/**
	 * Same pattern as flagDing, but cleared by snippetCai after a caiplus post returns, with no
	 * reset anywhere in this class.
	 */
	static boolean flagCai = true;

	/**
	 * Sends cmd login with the provider name, access token, profile fields and sbid. The token is
	 * part of the posted body; only the logged copy below drops it.
	 */
	public static String login(String oname, String oauth_access_token,
			String headpic, String nickname, String sex, String sbid) {
		Map<String, Object> map = new HashMap<>();
		map.put("cmd", "login");
		map.put("oname", oname);
		map.put("oauth_access_token", oauth_access_token);
		map.put("headpic", headpic);
		map.put("nickname", nickname);
		map.put("sex", sex);
		map.put("sbid", sbid);
		try {
			// A constructor can never yield null, so when httpPost returns normally the reply is
			// always returned. If httpPost throws, or returns null so the String constructor
			// throws NullPointerException, the catch block turns either case into a null result.
			String response=new String(Http.httpPost(URL_ADDRESS, JSONUtil
					.toJSONString(map)));
			// the access token is left out of the log
			Map<String, Object> logMap = new HashMap<>(map);
			// The removal runs on the copy, after the original map has already been serialized and
			// sent. The request therefore still carries the token, and the log does not.
			logMap.remove("oauth_access_token");
			// Logging comes after the post, so a request that throws leaves no request line in the
			// log, only the stack trace from the catch block. The same holds in every method
			// below.
			Log.i(TAG, JSONUtil.toJSONString(logMap)+"我是微博");
			Log.i(TAG, response+"我是微博");
			if (response != null) {
				return response;
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reachable only through the catch block, so a null result means some exception, whether
		// from the network or from serialization, and never an empty reply.
		return null;
	}
	
	/**
	 * Sends cmd oauthlogin, keyed by device id and third-party uid together with open_name and
	 * profile fields. Unlike login it carries no access token. Its reply goes to standard output,
	 * not to the Android log.
	 */
	public static String oauthLogin(String deviceid, String oauth_uid,
			String open_name, String nickname, String headpic, String sex) {
		Map<String, Object> map = new HashMap<>();
		map.put("cmd", "oauthlogin");
		map.put("deviceid", deviceid);
		map.put("oauth_uid", oauth_uid);
		map.put("open_name", open_name);
		map.put("nickname", nickname);
		map.put("headpic", headpic);
		map.put("sex", sex);
		try {
			String response=new String(Http.httpPost(URL_ADDRESS, JSONUtil
					.toJSONString(map)));
			System.out.println(response+"resultStr");
			if (response != null) {
				return response;
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Sends cmd myedit with headpic, nickname, tag and userid. Nothing is logged, so a failure
	 * shows only as a printed stack trace and a null return.
	 */
	public static String modifyInfo(String headpic, String nickname,
			String tag, String userid) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("cmd", "myedit");
		map.put("headpic", headpic);
		map.put("nickname", nickname);
		map.put("tag", tag);
		map.put("userid", userid);
		try {
			String response = new String(Http.httpPost(URL_ADDRESS, JSONUtil.toJSONString(map)));
			if (response != null) {
				return response;
			}
			} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Sends cmd modifyuser, which carries a sign field where modifyInfo carries tag. The two edit
	 * methods reach different server commands, so they cannot stand in for each other.
	 */
	public static String modifyUserInfo(String userid, String nickname, String headpic, String sign) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("cmd", "modifyuser");
		map.put("userid", userid);
		map.put("nickname", nickname);
		map.put("headpic", headpic);
		map.put("sign", sign);
		try {
			String response = new String(Http.httpPost(URL_ADDRESS, JSONUtil.toJSONString(map)));
			if (response != null) {
				return response;
			}
			} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Builds the same cmd login request as login, with the same fields and the same token-free log
	 * copy. It differs only in logging the reply without the fixed suffix. The server command
	 * login2 is sent by bindAccounts, not by this method.
	 */
	public static String login2(String oname, String oauth_access_token,
			String headpic, String nickname, String sex, String sbid) {
		Map<String, Object> map = new HashMap<>();
		map.put("cmd", "login");
		map.put("oname", oname);
		map.put("oauth_access_token", oauth_access_token);
		map.put("headpic", headpic);
		map.put("nickname", nickname);
		map.put("sex", sex);
		map.put("sbid", sbid);
		try {
			String response=new String(Http.httpPost(URL_ADDRESS, JSONUtil
					.toJSONString(map)));
			// the access token is left out of the log
			Map<String, Object> logMap = new HashMap<>(map);
			logMap.remove("oauth_access_token");
			Log.i(TAG, JSONUtil.toJSONString(logMap)+"我是微博");
			Log.i(TAG, response);
			if (response != null) {
				return response;
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Posts cmd login2 with oname, userid and aid. The whole map is logged as built, with no field
	 * removed.
	 */
	public static String bindAccounts(String oname, String userid, String aid) {
		Map<String, Object> map = new HashMap<>();
		map.put("cmd", "login2");
		map.put("oname", oname);
		map.put("userid", userid);
		map.put("aid", aid);
		try {
			String response=new String(Http.httpPost(URL_ADDRESS, JSONUtil
					.toJSONString(map)));
			Log.i(TAG, JSONUtil.toJSONString(map)+"我是微博");
			Log.i(TAG, response+"我是微博");
			if (response != null) {
				return response;
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Sends cmd accountbound with userid, oauth_uid and open_name. Its counterpart unBindAccount
	 * sends cmd unbound with userid and open_name only, so no uid is needed there.
	 */
	public static String bindAccount(String userid, String oauth_uid, String open_name) {
		Map<String, Object> map = new HashMap<>();
		map.put("cmd", "accountbound");
		map.put("userid", userid);
		map.put("oauth_uid", oauth_uid);
		map.put("open_name", open_name);
		try {
			String response=new String(Http.httpPost(URL_ADDRESS, JSONUtil
					.toJSONString(map)));
			Log.i(TAG, JSONUtil.toJSONString(map)+"我是微博");
			Log.i(TAG, response+"我是微博");
			if (response != null) {
				return response;
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	} 
	
	/**
	 * Every field in this map, and its reply, goes to the log under TAG just like bindAccount.
	 */
	public static String unBindAccount(String userid, String open_name) {
		Map<String, Object> map = new HashMap<>();
		map.put("cmd", "unbound");
		map.put("userid", userid);
		map.put("open_name", open_name);
		try {
			String response=new String(Http.httpPost(URL_ADDRESS, JSONUtil
					.toJSONString(map)));
			Log.i(TAG, JSONUtil.toJSONString(map)+"我是微博");
			Log.i(TAG, response+"我是微博");
			if (response != null) {
				return response;
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * x and y pass through as strings with no parsing or range check. Whatever format the caller
	 * builds is what the server receives.
	 */
	public static String newsDetails(String infoid, String sbid, String x,
			String y) {
		Map<String, Object> map = new HashMap<>();
		map.put("cmd", "infodetail");
		map.put("infoid", infoid);
		map.put("sbid", sbid);
		map.put("x", x);
		map.put("y", y);
		try {
			String response=new String(Http.httpPost(URL_ADDRESS, JSONUtil
					.toJSONString(map)));
			Log.i(TAG, JSONUtil.toJSONString(map));
			Log.i(TAG, response);
			if (response != null) {
				return response;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Adds userid to the newsDetails field set and sends cmd infodetail2 instead of infodetail.
	 */
	public static  String newsDetails2(String infoid, String sbid, String x,
			String y, String userid) {
		Map<String, Object> map = new HashMap<>();
		map.put("cmd", "infodetail2");
		map.put("infoid", infoid);
		map.put("sbid", sbid);
		map.put("x", x);
		map.put("y", y);
		map.put("userid", userid);
		try {
			// A literal URL is used here in place of URL_ADDRESS, so changing that constant does
			// not move this request.
			String response=new String(Http.httpPost("https://www.news.example/Default.aspx",
					JSONUtil.toJSONString(map)));
			Log.i(TAG, JSONUtil.toJSONString(map));
			Log.i(TAG, response);
			if (response != null) {
				return response;
			}			
		} catch (Exception e) {			
			e.printStackTrace();
		}
		return null;	
	}

	/**
	 * Sends cmd getdetailinfo with infoid alone. requestDetails sends the versioned
	 * getdetailinfo_v3_0_1 command and adds platform android.
	 */
	public static String getDetailInfo(String infoid) {
		Map<String, Object> map = new HashMap<>();
		map.put("cmd", "getdetailinfo");
		map.put("infoid", infoid);
		try {
			String response=new String(Http.httpPost(URL_ADDRESS, JSONUtil
					.toJSONString(map)));
			Log.i(TAG, JSONUtil.toJSONString(map));
			Log.i(TAG, response);
			if (response != null) {
				return response;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}
	
	public static String getUserInfo(String userid) {
		// Runs before the map is built, so the userid is logged even when the post later throws.
		Log.i(TAG, userid+"：userid");
		Map<String, Object> map = new HashMap<>();
		map.put("cmd", "getuserinfo");
		map.put("userid", userid);
		try {
			String response=new String(Http.httpPost(URL_ADDRESS, JSONUtil
					.toJSONString(map)));
			Log.i(TAG, "Json_map:"+JSONUtil.toJSONString(map));
			Log.i(TAG, "Json："+response);
			if (response != null) {
				return response;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}
	
	/**
	 * No parsing happens here. It posts cmd piclist with the page and returns the raw reply for
	 * the caller to parse.
	 */
	public static String parseWaterfalls(String page) {
		Map<String, Object> map = new HashMap<>();
		map.put("cmd", "piclist");
		map.put("page", page);
		try {
			String response=new String(Http.httpPost(URL_ADDRESS, JSONUtil
					.toJSONString(map)));
			Log.i(TAG, JSONUtil.toJSONString(map));
			Log.i(TAG, response);
			if (response != null) {
				return response;			
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
		
	}

	/**
	 * The body carries only cmd getcolumn, with no paging or user fields.
	 */
	public static String getColumn() {
		Map<String, Object> map = new HashMap<>();
		map.put("cmd", "getcolumn");
		try {
			String response = new String(Http.httpPost(
					URL_ADDRESS, JSONUtil.toJSONString(map)));
			Log.i(TAG, JSONUtil.toJSONString(map));
			Log.i(TAG, response);
			if (response != null) {
				return response;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;

	}
	
	/**
	 * platform is fixed to android. pic_size is forwarded from the caller unchanged.
	 */
	public static String requestAdPage(String pic_size) {
		Map<String, Object> map = new HashMap<>();
		map.put("cmd", "getadver");
		map.put("platform", "android");
		map.put("pic_size", pic_size);
		try {
			String response=new String(Http.httpPost(URL_ADDRESS, JSONUtil.toJSONString(map)));
			Log.i(TAG, JSONUtil.toJSONString(map));
			Log.i(TAG, response);
			if (response != null){
				return response;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Sends cmd getttkehomepic with no parameters and logs nothing.
	 */
	public static String requestPics() {
		Map<String, Object> map = new HashMap<>();
		map.put("cmd", "getttkehomepic");
		try {
			String response=new String(Http.httpPost(URL_ADDRESS, JSONUtil.toJSONString(map)));
			if (response != null){
				return response;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Whatever the caller puts in pic is sent as one JSON string field. No file or multipart
	 * upload takes place here.
	 */
	public static String writeSnippet(String userid, String text, String pic) {
		Map<String, Object> map = new HashMap<>();
		map.put("cmd", "addhumor");
		map.put("userid", userid);
		map.put("text", text);
		map.put("pic", pic);
		try {
			String response=new String(Http.httpPost(URL_ADDRESS, JSONUtil
					.toJSONString(map)));
			Log.i(TAG, JSONUtil.toJSONString(map));
			Log.i(TAG, response);
			if (response != null) {
				return response;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}

	/**
	 * Sends cmd ttkeinfo for one ttkeid, paged by page, with the caller's userid included.
	 */
	public static String requsetInfo(String userid, String ttkeid, String page) {
		Map<String, Object> map = new HashMap<>();
		map.put("cmd", "ttkeinfo");
		map.put("userid", userid);
		map.put("ttkeid", ttkeid); 	
		map.put("page", page);
		try {
			String response=new String(Http.httpPost(URL_ADDRESS, JSONUtil
					.toJSONString(map)));
			Log.i(TAG, JSONUtil.toJSONString(map));
			Log.i(TAG, response);		
			if (response != null) {
				return response;
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * subscibe and subCancelscibe send the same cmd subttke and differ only in subtype, "1" here
	 * and "0" there. The server can tell them apart only by that field.
	 */
	public static String subscibe(String userid, String ttkeid) {
		Map<String, Object> map = new HashMap<>();
		map.put("cmd", "subttke");
		map.put("subtype", "1");	
		map.put("userid", userid);
		map.put("ttkeid", ttkeid); 	
		try {
			String response=new String(Http.httpPost(URL_ADDRESS, JSONUtil
					.toJSONString(map)));
			Log.i(TAG, JSONUtil.toJSONString(map));
			Log.i(TAG, response);	
			if (response != null) {
				return response;
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * This is the subtype "0" variant of subttke. The rest of the map matches subscibe field for
	 * field.
	 */
	public static String subCancelscibe(String userid, String ttkeid) {
		Map<String, Object> map = new HashMap<>();
		map.put("cmd", "subttke");
		map.put("subtype", "0");
		map.put("userid", userid);
		map.put("ttkeid", ttkeid); 	
		try {
			String response=new String(Http.httpPost(URL_ADDRESS, JSONUtil
					.toJSONString(map)));
			Log.i(TAG, JSONUtil.toJSONString(map));
			Log.i(TAG, response);	
			if (response != null) {
				return response;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Sends cmd dingyueadd with two user ids: userid for the caller and dyuserid for the other
	 * account.
	 */
	public static String addRead(String userid, String dyuserid) {
		Map<String, Object> map = new HashMap<>();
		map.put("cmd", "dingyueadd");
		map.put("userid", userid);
		map.put("dyuserid", dyuserid);	
		try {
			String response=new String(Http.httpPost(URL_ADDRESS, JSONUtil
					.toJSONString(map)));
			Log.i(TAG, JSONUtil.toJSONString(map));
			Log.i(TAG, response);		
			if (response != null) {
				return response;
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Only cmd version is sent. No local version number goes with it, so any comparison against
	 * the reply has to happen in the caller.
	 */
	public static String version() {
		Map<String, Object> map = new HashMap<>();
		map.put("cmd", "version");
		try {
			String response=new String(Http.httpPost(URL_ADDRESS, JSONUtil
					.toJSONString(map)));
			Log.i(TAG, JSONUtil.toJSONString(map));
			Log.i(TAG, response);		
			if (response != null) {
				return response;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Sends cmd delcoll by userid and infoid. delCollectArticles sends the separate delfavorite
	 * command with the same two fields.
	 */
	public static String delColl(String userid, String infoid) {
		Map<String, Object> map = new HashMap<>();
		map.put("cmd", "delcoll");
		map.put("userid", userid);
		map.put("infoid", infoid);
		try {
			String response=new String(Http.httpPost(URL_ADDRESS, JSONUtil
					.toJSONString(map)));
			Log.i(TAG, JSONUtil.toJSONString(map));
			Log.i(TAG, response);		
			if (response != null) {
				return response;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * newsList and newsList2 take the same three parameters and differ only in the command,
	 * newslist here and newslist4 there.
	 */
	public static String newsList(String page, String key, String sbid) {
		Map<String, Object> map = new HashMap<>();
		map.put("cmd", "newslist");
		map.put("page", page);
		map.put("key", key);
		map.put("sbid", sbid);	
		try {
			String response=new String(Http.httpPost(URL_ADDRESS, JSONUtil
					.toJSONString(map)));
			Log.i(TAG, JSONUtil.toJSONString(map));
			Log.i(TAG, response);			
			if (response != null) {
				return response;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	
	public static String newsList2(String page, String key, String sbid) {
		Map<String, Object> map = new HashMap<>();
		map.put("cmd", "newslist4");
		map.put("page", page);
		map.put("key", key);
		map.put("sbid", sbid);	
		try {
			String response=new String(Http.httpPost(URL_ADDRESS, JSONUtil
					.toJSONString(map)));
			Log.i(TAG, JSONUtil.toJSONString(map));
			Log.i(TAG, response);			
			if (response != null) {
				return response;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * All six caller values are forwarded unchanged as strings, screen_width included. No defaults
	 * are filled in for empty arguments.
	 */
	public static String getcolumnlist(String userid, String columnid,
			String deviceid, String key, String screen_width, String page) {
		Map<String, Object> map = new HashMap<>();
		map.put("cmd", "getcolumnlist");
		map.put("userid", userid);
		map.put("columnid", columnid);
		map.put("deviceid", deviceid);
		map.put("key", key);
		map.put("screen_width", screen_width);
		map.put("page", page);
		try {
			String response=new String(Http.httpPost(URL_ADDRESS, JSONUtil
					.toJSONString(map)));
			Log.i(TAG, JSONUtil.toJSONString(map));
			Log.i(TAG, response);		
			if (response != null) {
				return response;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}

	/**
	 * Sends cmd getcommentlist. latestComments takes the same page and infoid but sends pllist.
	 */
	public static String getcommentlist(String page, String infoid) {
		Map<String, Object> map = new HashMap<>();
		map.put("cmd", "getcommentlist");
		map.put("page", page);
		map.put("infoid", infoid);
		try {
			String response=new String(Http.httpPost(URL_ADDRESS, JSONUtil
					.toJSONString(map)));
			Log.i(TAG, JSONUtil.toJSONString(map));
			Log.i(TAG, response);		
			if (response != null) {
				return response;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}
	
	/**
	 * type is fixed to "0". supplyArticles sends the same getttkelist command with type "1", as
	 * the comment above it notes.
	 */
	public static String headLineList(String page) {
		Map<String, Object> map = new HashMap<>();
		map.put("cmd", "getttkelist");
		map.put("type", "0");
		map.put("page", page);
		try {
			String response=new String(Http.httpPost(URL_ADDRESS, JSONUtil
					.toJSONString(map)));
			Log.i(TAG, JSONUtil.toJSONString(map));
			Log.i(TAG, response);			
			if (response != null) {
				return response;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}
	//type 0:获取头条；1：爆料
	public static String supplyArticles(String page) {
		Map<String, Object> map = new HashMap<>();
		map.put("cmd", "getttkelist");
		map.put("type", "1");
		map.put("page", page);
		try {
			String response=new String(Http.httpPost(URL_ADDRESS, JSONUtil
					.toJSONString(map)));
			Log.i(TAG, JSONUtil.toJSONString(map));
			Log.i(TAG, response);			
			if (response != null) {
				return response;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}

	/**
	 * Sends only cmd ranking, with no page, so the reply is a single response rather than a paged
	 * list.
	 */
	public static String headLineRank() {
		Map<String, Object> map = new HashMap<>();
		map.put("cmd", "ranking");
		try {
			String response=new String(Http.httpPost(URL_ADDRESS, JSONUtil
					.toJSONString(map)));
			Log.i(TAG, JSONUtil.toJSONString(map));
			Log.i(TAG, response);			
			if (response != null) {
				return response;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}

	/**
	 * goodArticles and searchArticles both send cmd getpickedlist. searchArticles adds a key
	 * field, and that field alone is what separates a search from the plain list.
	 */
	public static String goodArticles(String page) {
		Map<String, Object> map = new HashMap<>();
		map.put("cmd", "getpickedlist");
		map.put("page", page);
		try {
			String response=new String(Http.httpPost(URL_ADDRESS, JSONUtil
					.toJSONString(map)));
			Log.i(TAG, JSONUtil.toJSONString(map));
			Log.i(TAG, response);
			if (response != null) {
				return response;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * A null key is still put into the map. How JSONUtil writes that null entry decides what the
	 * server receives.
	 */
	public static String searchArticles(String page, String key) {
		Map<String, Object> map = new HashMap<>();
		map.put("cmd", "getpickedlist");
		map.put("page", page);
		map.put("key", key);	
		try {
			String response=new String(Http.httpPost(URL_ADDRESS, JSONUtil
					.toJSONString(map)));
			Log.i(TAG, JSONUtil.toJSONString(map));
			Log.i(TAG, response);	
			if (response != null) {
				return response;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}		

	/**
	 * Sends cmd dzlist, a separate command from the gethumorpiclist family used by the methods
	 * below.
	 */
	public static String snippetList(String page) {
		Map<String, Object> map = new HashMap<>();
		map.put("cmd", "dzlist");
		map.put("page", page);
		try {
			String response=new String(Http.httpPost(URL_ADDRESS, JSONUtil
					.toJSONString(map)));
			Log.i(TAG, JSONUtil.toJSONString(map));
			Log.i(TAG, response);
			if (response != null) {
				return response;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/*
	 * type1.段子；2.美图；3.最热
	 */
	public static String snippetList2(String page) {
		// Sends the same gethumorpiclist command as hottestSnippetList and picList, told apart
		// only by type. This method and hottestSnippetList log nothing.
		Map<String, Object> map = new HashMap<>();
		map.put("cmd", "gethumorpiclist");
		map.put("type", "1");
		map.put("page", page);
		try {
			String response=new String(Http.httpPost(URL_ADDRESS, JSONUtil
					.toJSONString(map)));
			if (response != null) {
				return response;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}
	
	public static String hottestSnippetList(String page) {
		Map<String, Object> map = new HashMap<>();
		map.put("cmd", "gethumorpiclist");
		// The value "3" is the hottest entry in the type list written above snippetList2.
		map.put("type", "3");
		map.put("page", page);
		try {
			String response=new String(Http.httpPost(URL_ADDRESS, JSONUtil
					.toJSONString(map)));
			if (response != null) {
				return response;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}

	public static String picList(String page) {
		Map<String, Object> map = new HashMap<>();
		map.put("cmd", "gethumorpiclist");
		// The value "2" is the picture entry in the same type list.
		map.put("type", "2");
		map.put("page", page);
		try {
			String response=new String(Http.httpPost(URL_ADDRESS, JSONUtil
					.toJSONString(map)));
			// Goes to standard output with a fixed prefix, not to the Android log under TAG.
			System.out.println("-----------美图"+response);
			if (response != null) {
				return response;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}
	
	/**
	 * Sends cmd ztlist, paging through the items of one ztid.
	 */
	public static String subjectList(String ztid, String page) {
		Map<String, Object> map = new HashMap<>();
		map.put("cmd", "ztlist");
		map.put("ztid", ztid);
		map.put("page", page);
		try {
			String response = new String(Http.httpPost(URL_ADDRESS, JSONUtil.toJSONString(map)));
			Log.i(TAG, JSONUtil.toJSONString(map));
			Log.i(TAG, response);			
			if (response != null) {
				return response;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Sends cmd innerpic for a single infoid. There is no page field, so the whole set comes back
	 * in one reply.
	 */
	public static String requestWaterfall(String infoid) {
		Map<String, Object> map = new HashMap<>();
		map.put("cmd", "innerpic");
		map.put("infoid", infoid);
		try {
			String response=new String(Http.httpPost(URL_ADDRESS, JSONUtil
					.toJSONString(map)));
			Log.i(TAG, JSONUtil.toJSONString(map));
			Log.i(TAG, response);
			if (response != null) {
				return response;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
		
	}
	
	
	// 最新评论
	public static String latestComments(String page, String infoid) {
		// Sends cmd pllist with the same page and infoid fields as getcommentlist, but to a
		// different server command.
		Map<String, Object> map = new HashMap<>();
		map.put("cmd", "pllist");
		map.put("page", page);
		map.put("infoid", infoid);	
		try {
			String response=new String(Http.httpPost(URL_ADDRESS, JSONUtil
					.toJSONString(map)));
			Log.i(TAG, JSONUtil.toJSONString(map));
			Log.i(TAG, response);
			if (response != null) {
				return response;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}	
	
	/**
	 * type comes from the caller here, unlike headLineList, which fixes it. The command is
	 * zllist2; returnDatazllist sends zllist without userid or type.
	 */
	public static String headLinePerson(String page, String key, String userid, String type) {
		Map<String, Object> map = new HashMap<>();
		map.put("cmd", "zllist2");
		map.put("page", page);
		map.put("key", key);
		map.put("userid", userid);
		map.put("type", type);
		try {
			String response=new String(Http.httpPost(URL_ADDRESS, JSONUtil
					.toJSONString(map)));
			Log.i(TAG, JSONUtil.toJSONString(map));
			Log.i(TAG, response);			
			if (response != null) {
				return response;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	

	/**
	 * Sends cmd coll with typeid and a generic id rather than infoid. returnDatacolllist lists
	 * collected items by the same typeid.
	 */
	public static String newsDetialsCollect(String typeid, String id, String userid) {
		Map<String, Object> map = new HashMap<>();
		map.put("cmd", "coll");
		map.put("typeid", typeid);
		map.put("id", id);
		map.put("userid", userid);
		try {
			String response=new String(Http.httpPost(URL_ADDRESS, JSONUtil
					.toJSONString(map)));
			Log.i(TAG, JSONUtil.toJSONString(map));
			Log.i(TAG, response);			
			if (response != null) {
				return response;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}
	
	/**
	 * Sends cmd mpkey with userid only. quitKey sends mpkeydel and adds the guidkey.
	 */
	public static String headLine(String userid) {
		Map<String, Object> map = new HashMap<>();
		map.put("cmd", "mpkey");
		map.put("userid", userid);
		try {
			String response=new String(Http.httpPost(URL_ADDRESS, JSONUtil
					.toJSONString(map)));
			Log.i(TAG, JSONUtil.toJSONString(map));
			Log.i(TAG, response);
			if (response != null) {
				return response;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}	
	
	/**
	 * guidkey is forwarded unchanged. Nothing here checks that it came from an earlier headLine
	 * reply.
	 */
	public static String quitKey(String userid, String guidkey) {
		Map<String, Object> map = new HashMap<>();
		map.put("cmd", "mpkeydel");
		map.put("userid", userid);
		map.put("guidkey", guidkey);	
		try {
			String response=new String(Http.httpPost(URL_ADDRESS, JSONUtil
					.toJSONString(map)));
			Log.i(TAG, JSONUtil.toJSONString(map));
			Log.i(TAG, response);			
			if (response != null) {
				return response;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Sends cmd mysub, paged for one userid.
	 */
	public static String mySubs(String userid, String page) {
		Map<String, Object> map = new HashMap<>();
		map.put("cmd", "mysub");		
		map.put("userid", userid);	
		map.put("page", page);
		try {
			String response=new String(Http.httpPost(URL_ADDRESS, JSONUtil
					.toJSONString(map)));
			Log.i(TAG, JSONUtil.toJSONString(map));
			Log.i(TAG, response);
			if (response != null) {
				return response;
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Sends cmd addfavorite. isCollect queries getfavorite and delCollectArticles sends
	 * delfavorite, all three with the same infoid and userid pair.
	 */
	public static String collectArticles(String infoid, String userid) {
		Map<String, Object> map = new HashMap<>();
		map.put("cmd", "addfavorite");
		map.put("infoid", infoid);
		map.put("userid", userid);
		try {
			String response=new String(Http.httpPost(URL_ADDRESS, JSONUtil
					.toJSONString(map)));
			Log.i(TAG, JSONUtil.toJSONString(map));
			Log.i(TAG, response);
			if (response != null) {
				return response;
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Only queries, through cmd getfavorite. Reading the reply to decide collected or not is left
	 * to the caller.
	 */
	public static String isCollect(String infoid, String userid) {
		Map<String, Object> map = new HashMap<>();
		map.put("cmd", "getfavorite");
		map.put("infoid", infoid);
		map.put("userid", userid);
		try {
			String response=new String(Http.httpPost(URL_ADDRESS, JSONUtil
					.toJSONString(map)));
			Log.i(TAG, JSONUtil.toJSONString(map));
			Log.i(TAG, response);			
			if (response != null) {
				return response;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Fixes platform to android and uses the versioned detail command. The infoid is the only
	 * value from the caller.
	 */
	public static String requestDetails(String infoid) {
		Map<String, Object> map = new HashMap<>();
		map.put("cmd", "getdetailinfo_v3_0_1");
		map.put("infoid", infoid);
		map.put("platform", "android");
		try {
			String response=new String(Http.httpPost(URL_ADDRESS, JSONUtil
					.toJSONString(map)));
			Log.i(TAG, JSONUtil.toJSONString(map));
			Log.i(TAG, response);
			if (response != null) {
				return response;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The field is named sc_infoid, not infoid, under cmd specialcoverage.
	 */
	public static String getSubject(String sc_infoid) {
		Map<String, Object> map = new HashMap<>();
		map.put("cmd", "specialcoverage");
		map.put("sc_infoid", sc_infoid);
		try {
			String response=new String(Http.httpPost(URL_ADDRESS, JSONUtil
					.toJSONString(map)));
			Log.i(TAG, JSONUtil.toJSONString(map));
			Log.i(TAG, response);
			if (response != null) {
				return response;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Sends cmd userfeedback with system fixed to android. returnDatafeedback sends a separate cmd
	 * feedback with type "1", so the two feedback paths reach different server commands.
	 */
	public static String opinion(String text) {
		Map<String, Object> map = new HashMap<>();
		map.put("cmd", "userfeedback");
		map.put("system", "android");
		map.put("text", text);
		try {
			String response=new String(Http.httpPost(URL_ADDRESS, JSONUtil
					.toJSONString(map)));
			Log.i(TAG, JSONUtil.toJSONString(map));
			Log.i(TAG, response);
			if (response != null) {
				return response;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String delCollectArticles(String infoid, String userid) {
		Map<String, Object> map = new HashMap<>();
		map.put("cmd", "delfavorite");
		map.put("infoid", infoid);
		map.put("userid", userid);
		try {
			String response=new String(Http.httpPost(URL_ADDRESS, JSONUtil
					.toJSONString(map)));
			Log.i(TAG, JSONUtil.toJSONString(map));
			Log.i(TAG, response);
			if (response != null) {
				return response;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * text is sent exactly as given, with no trimming or length check. An empty comment still
	 * produces a request.
	 */
	public static String publishComment(String infoid, String userid, String text) {
		Map<String, Object> map = new HashMap<>();
		map.put("cmd", "addcomment");
		map.put("infoid", infoid);
		map.put("userid", userid);
		map.put("text", text);
		try {
			String response=new String(Http.httpPost(URL_ADDRESS, JSONUtil
					.toJSONString(map)));
			Log.i(TAG, JSONUtil.toJSONString(map));
			Log.i(TAG, response);
			if (response != null) {
				return response;
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}

	/**
	 * Sends cmd dingplus for one infoid and clears flagDing along the way.
	 */
	public static String snippetDing(String infoid) {
		Map<String, Object> map = new HashMap<>();
		map.put("cmd", "dingplus");
		map.put("infoid", infoid);
		try {
			String response=new String(Http.httpPost(URL_ADDRESS, JSONUtil
					.toJSONString(map)));
			// Cleared only after httpPost returns, so a thrown exception leaves the flag true. It
			// is cleared before the reply is looked at, so any reply, even an error body, clears
			// it.
			flagDing = false;
			Log.i(TAG, JSONUtil.toJSONString(map));
			Log.i(TAG, response);	
			if (response != null) {
				return response;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}
	
	//cai
	public static String snippetCai(String infoid) {
		Map<String, Object> map = new HashMap<>();
		map.put("cmd", "caiplus");
		map.put("infoid", infoid);
		try {
			String response=new String(Http.httpPost(URL_ADDRESS, JSONUtil
					.toJSONString(map)));
			// Same rule as flagDing: cleared once caiplus returns normally, left true on an
			// exception. This method does no logging.
			flagCai = false;
			if (response != null) {
				return response;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}
	
	/**
	 * Uses a single command, setpraiseorstomp, with the action chosen by the caller's type. Unlike
	 * snippetDing and snippetCai it leaves flagDing and flagCai untouched.
	 */
	public static String snippetDingOrCai(String infoid, String type) {
		Map<String, Object> map = new HashMap<>();
		map.put("cmd", "setpraiseorstomp");
		map.put("infoid", infoid);
		map.put("type", type);
		try {
			String response=new String(Http.httpPost(URL_ADDRESS, JSONUtil
					.toJSONString(map)));
			if (response != null) {
				return response;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}

	/**
	 * Sends cmd getfanno with a field named id. getUserInfo is a different request: cmd
	 * getuserinfo with userid.
	 */
	public static String userInfo(String id) {
		Map<String, Object> map = new HashMap<>();
		map.put("cmd", "getfanno");
		map.put("id", id);
		try {
			String response=new String(Http.httpPost(URL_ADDRESS, JSONUtil
					.toJSONString(map)));
			Log.i(TAG, JSONUtil.toJSONString(map));
			Log.i(TAG, response);
			if (response != null) {
				return response;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String sukiadd(String sbid, String suki) {
		Map<String, Object> map = new HashMap<>();
		map.put("cmd", "sukiadd");
		// The sbid argument goes out under the key deviceid, so the server never sees an sbid
		// field from this call.
		map.put("deviceid", sbid);
		map.put("suki", suki);
		try {
			String response=new String(Http.httpPost(URL_ADDRESS, JSONUtil
					.toJSONString(map)));
			Log.i(TAG, JSONUtil.toJSONString(map));
			Log.i(TAG, response);
			if (response != null) {
				return response;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Sends only cmd getsearchkey. Its logging matches the other methods, request first and reply
	 * second.
	 */
	public static  String returnkey() {//返回搜索的热门关键字	
		Map<String, Object> map = new HashMap<>();
		map.put("cmd", "getsearchkey");
		try {
			String response=new String(Http.httpPost(URL_ADDRESS, JSONUtil
					.toJSONString(map)));
			Log.i(TAG, JSONUtil.toJSONString(map));
			Log.i(TAG, response);
			if (response != null) {
				return response;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}
	/**
	 * returngzlist, returnmyfan, returnmyping and returnmytext all send userid and page. They
	 * differ only in cmd: mygz, myfan, myping and mytext.
	 */
	public static  String returngzlist(String userid,String page) {
		Map<String, Object> map = new HashMap<>();
		map.put("cmd", "mygz");
		map.put("userid", userid);
		map.put("page", page);
		try {
			String response=new String(Http.httpPost(URL_ADDRESS, JSONUtil
					.toJSONString(map)));
			Log.i(TAG, JSONUtil.toJSONString(map));
			Log.i(TAG, response);
			if (response != null) {
				return response;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}
	public static  String returnmyfan(String userid,String page) {
		Map<String, Object> map = new HashMap<>();
		map.put("cmd", "myfan");
		map.put("userid", userid);
		map.put("page", page);
		try {
			String response=new String(Http.httpPost(URL_ADDRESS, JSONUtil
					.toJSONString(map)));
			Log.i(TAG, JSONUtil.toJSONString(map));
			Log.i(TAG, response);
			if (response != null) {
				return response;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}
	public static  String returnmyping(String userid,String page) {
		Map<String, Object> map = new HashMap<>();
		map.put("cmd", "myping");
		map.put("userid", userid);
		map.put("page", page);
		try {
			String response=new String(Http.httpPost(URL_ADDRESS, JSONUtil
					.toJSONString(map)));
			Log.i(TAG, JSONUtil.toJSONString(map));
			Log.i(TAG, response);
			if (response != null) {
				return response;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}
	public static  String returnmytext(String userid,String page) {
		Map<String, Object> map = new HashMap<>();
		map.put("cmd", "mytext");
		map.put("userid", userid);
		map.put("page", page);
		try {
			String response=new String(Http.httpPost(URL_ADDRESS, JSONUtil
					.toJSONString(map)));
			Log.i(TAG, JSONUtil.toJSONString(map));
			Log.i(TAG, response);
			if (response != null) {
				return response;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}
	
	/**
	 * Sends cmd search with key and page. searchKey instead sends searchlist and adds deviceid.
	 */
	public static  String returnDatasearch(String key, String page) {// 返回搜索信息和专题信息
		Map<String, Object> map = new HashMap<>();
		map.put("cmd", "search");
		map.put("key",key);
		map.put("page", page);
		try {
			String response=new String(Http.httpPost(URL_ADDRESS, JSONUtil
					.toJSONString(map)));
			Log.i(TAG, JSONUtil.toJSONString(map));
			Log.i(TAG, response);
			if (response != null) {
				return response;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}
	public static  String searchKey(String page, String key,String deviceid) {// 返回搜索信息和专题信息
		Map<String, Object> map = new HashMap<>();
		map.put("cmd", "searchlist");
		map.put("page", page);
		map.put("key",key);
		map.put("deviceid",deviceid);
		try {
			String response=new String(Http.httpPost(URL_ADDRESS, JSONUtil
					.toJSONString(map)));
			// Uses its own prefixes on the two log lines, so these entries read differently from
			// the rest under TAG.
			Log.i(TAG, "chuan------" + JSONUtil.toJSONString(map));
			Log.i(TAG, "返回值-------" + response);
			
			if (response != null) {
				return response;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}

	/**
	 * Sends cmd zllist with page and key only. headLinePerson reaches zllist2 with userid and type
	 * added.
	 */
	public static  String returnDatazllist(String page, String key) {// 返回追踪列表
		Map<String, Object> map = new HashMap<>();
		map.put("cmd", "zllist");
		map.put("page", page);
		map.put("key", key);
		try {
			String response=new String(Http.httpPost(URL_ADDRESS, JSONUtil
					.toJSONString(map)));
			Log.i(TAG, JSONUtil.toJSONString(map));
			Log.i(TAG, response);
			if (response != null) {
				return response;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Sends cmd zjdetail, paged for one userid.
	 */
	public static  String returnDatazjdetail(String userid, String page) {// 返回追踪详情
		Map<String, Object> map = new HashMap<>();
		map.put("cmd", "zjdetail");
		map.put("userid", userid);
		map.put("page", page);
		try {
			String response=new String(Http.httpPost(URL_ADDRESS, JSONUtil
					.toJSONString(map)));
			Log.i(TAG, JSONUtil.toJSONString(map));
			Log.i(TAG, response);			
			if (response != null) {
				return response;
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	
	
	/**
	 * returnDataaddgz and returnDatacancelgz send the same userid and zjid pair. Only the cmd
	 * differs, addgz here and cancelgz below.
	 */
	public static  String returnDataaddgz(String userid, String zjid) {//追加关注
		Map<String, Object> map = new HashMap<>();
		map.put("cmd", "addgz");
		map.put("userid", userid);
		map.put("zjid", zjid);
		try {
			String response =new String(Http.httpPost(URL_ADDRESS, JSONUtil
					.toJSONString(map)));
			Log.i(TAG, JSONUtil.toJSONString(map));
			Log.i(TAG, response);			
			if (response != null) {
				return response;
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * The cancelgz half of the pair. Its fields match returnDataaddgz exactly.
	 */
	public static  String returnDatacancelgz(String userid, String zjid) {//取消关注
		Map<String, Object> map = new HashMap<>();
		map.put("cmd", "cancelgz");
		map.put("userid", userid);
		map.put("zjid", zjid);
		try {
			String response =new String(Http.httpPost(URL_ADDRESS, JSONUtil
					.toJSONString(map)));
			Log.i(TAG, JSONUtil.toJSONString(map));
			Log.i(TAG, response);			
			if (response != null) {
				return response;
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Sends cmd gzlist, filtered by typeid and paged for one userid.
	 */
	public static  String returnDatagzlist(String userid,String typeid,String page) {//参与的活动
		Map<String, Object> map = new HashMap<>();
		map.put("cmd", "gzlist");
		map.put("userid", userid);
		map.put("typeid", typeid);
		map.put("page", page);
		try {
			String response =new String(Http.httpPost(URL_ADDRESS, JSONUtil
					.toJSONString(map)));
			Log.i(TAG, JSONUtil.toJSONString(map));
			Log.i(TAG, response);			
			if (response != null) {
				return response;
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Only cmd myinfo is sent. No user id or other field goes in the body.
	 */
	public static  String returnDatamyinfo() {//获取个人基本信息
		Map<String, Object> map = new HashMap<>();
		map.put("cmd", "myinfo");
		try {
			String response =new String(Http.httpPost(URL_ADDRESS, JSONUtil
					.toJSONString(map)));
			Log.i(TAG, JSONUtil.toJSONString(map));
			Log.i(TAG, response);			
			if (response != null) {
				return response;
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Sends cmd getapp with system fixed to android and the caller's page.
	 */
	public static String returnDatarecommend(String page) {
		Map<String, Object> map = new HashMap<>();
		map.put("cmd", "getapp");
		map.put("system","android");
		map.put("page",page);		
		try {
			String response=new String(Http.httpPost(URL_ADDRESS, JSONUtil
					.toJSONString(map)));
			Log.i(TAG, JSONUtil.toJSONString(map));
			Log.i(TAG, response);
			
			if (response != null) {
				return response;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}
	
	/**
	 * type is fixed to "1". Only text comes from the caller.
	 */
	public static String returnDatafeedback(String text) {// 发送意见信息
		Map<String, Object> map = new HashMap<>();
		map.put("cmd", "feedback");
		map.put("type", "1");
		map.put("text",text);
		try {
			String response=new String(Http.httpPost(URL_ADDRESS, JSONUtil
					.toJSONString(map)));
			Log.i(TAG, JSONUtil.toJSONString(map));
			Log.i(TAG, response);
			
			if (response != null) {
				return response;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}
	/**
	 * Sends cmd colllist, paging a user's collected items of one typeid.
	 */
	public static String returnDatacolllist(String typeid,String userid, String page) {// 返回收藏列表
		Map<String, Object> map = new HashMap<>();
		map.put("cmd", "colllist");
		map.put("typeid", typeid);
		map.put("userid", userid);		
		map.put("page", page);
		try {
			String response=new String(Http.httpPost(URL_ADDRESS, JSONUtil
					.toJSONString(map)));
			Log.i(TAG, JSONUtil.toJSONString(map));
			Log.i(TAG, response);
			
			if (response != null) {
				return response;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Sends cmd getfavoritelist, paging the items that collectArticles adds through addfavorite,
	 * for one userid.
	 */
	public static String getfavoritelist(String userid, String page) {
		Map<String, Object> map = new HashMap<>();
		map.put("cmd", "getfavoritelist");		
		map.put("userid", userid);		
		map.put("page", page);
		try {
			String response=new String(Http.httpPost(URL_ADDRESS, JSONUtil
					.toJSONString(map)));
			Log.i(TAG, JSONUtil.toJSONString(map));
			Log.i(TAG, response);
			
			if (response != null) {
				return response;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	//zdgzlist
	public static  String returnDatazdgzlist(String userid,String page) {
		// Carries the same userid and page as returnDatagzlist but no typeid, under cmd zdgzlist.
		Map<String, Object> map = new HashMap<>();
		map.put("cmd", "zdgzlist");
		map.put("page", page);
		map.put("userid", userid);
		try {
			String response=new String(Http.httpPost(URL_ADDRESS, JSONUtil
					.toJSONString(map)));
			Log.i(TAG, JSONUtil.toJSONString(map));
			Log.i(TAG, response);
			if (response != null) {
				return response;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}
	//hydt
	public static String returnHydt(String userid, String page) {//获取互动通知
		// Sends cmd hydt with userid and page. Like every method here, it gives back the raw
		// reply, or null on any exception.
		Map<String, Object> map = new HashMap<>();
		map.put("cmd", "hydt");
		map.put("userid", userid);
		map.put("page", page);
		try {
			String response=new String(Http.httpPost(URL_ADDRESS, JSONUtil
					.toJSONString(map)));
			Log.i(TAG, JSONUtil.toJSONString(map));
			Log.i(TAG, response);
			if (response != null) {
				return response;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
