/*
 * Turns JSON response strings into the app's bean objects, with one static method per response
 * shape. Each method creates its result bean first and reads fields with optString, which yields
 * an empty string for absent keys. It then walks the arrays it finds, building one bean per
 * element and nesting lists where elements carry their own arrays. Any exception stops parsing at
 * that point and is caught inside the method, so the caller gets back the bean with only the
 * fields set before the failure. parseWaterfall also writes each item's height into the shared
 * static FinalConstant.HEIGHT.
 */
package com.zenmeza.bwoer.util.parser;

import android.util.Log;

import com.zenmeza.bwoer.bean.Ad;
import com.zenmeza.bwoer.bean.Channel;
import com.zenmeza.bwoer.bean.ChannelItem;
import com.zenmeza.bwoer.bean.ClientHome;
import com.zenmeza.bwoer.bean.ClientHomeInfo;
import com.zenmeza.bwoer.bean.ClientHomePic;
import com.zenmeza.bwoer.bean.Comments;
import com.zenmeza.bwoer.bean.CommentsList;
import com.zenmeza.bwoer.bean.Image;
import com.zenmeza.bwoer.bean.ImageList;
import com.zenmeza.bwoer.bean.InnerImage;
import com.zenmeza.bwoer.bean.InnerImages;
import com.zenmeza.bwoer.bean.NewsHome;
import com.zenmeza.bwoer.bean.NewsMenu;
import com.zenmeza.bwoer.bean.ScrollImage;
import com.zenmeza.bwoer.bean.SubjectData;
import com.zenmeza.bwoer.bean.SubjectList;
import com.zenmeza.bwoer.bean.SubjectPoint;
import com.zenmeza.bwoer.model.FinalConstant;

import java.util.ArrayList;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiParser {
	/**
	 * Log tag, used by the item-count message in parseClientHome.
	 */
	private static final String TAG = "ApiParser";
	
	
	// 瀑布流解析
	    public static ImageList parseWaterfall(String jsonStr) {
	    	// Width, height and the other image fields stay strings exactly as the server sent
	    	// them; no numeric conversion happens here.
	    	ImageList imageList=new ImageList();
	    	try {
	    		JSONObject jsonObject=new JSONObject(jsonStr);
	    		imageList.setResult(jsonObject.optString("result"));
				// A missing data key gives an empty string here, so new JSONArray throws and the
				// returned list has only result set.
				String dataString = jsonObject.optString("data");
	    		
				JSONArray jsonArray=new JSONArray(dataString);
	    		
				LinkedList<Image> listimg=new LinkedList<Image>();
	    		for (int i = 0; i < jsonArray.length(); i++) {
	    			Image image=new Image();
	    			// An element that is not a JSON object makes this cast throw, which abandons
	    			// the whole list rather than skipping the one item.
	    			JSONObject object=(JSONObject) jsonArray.opt(i);
	    			image.setInfoid(object.optString("infoid"));
	    			image.setLogo(object.optString("logo"));
	    			image.setTitle(object.optString("title"));
	    			image.setTime(object.optString("time"));
	    			image.setPingno(object.optString("pingno"));
	    			image.setLabel(object.optString("label"));
	    			image.setTypeid(object.optString("typeid"));
	    			image.setFrom(object.optString("from"));
	    			image.setTypeid2(object.optString("typeid2"));
	    			image.setWidth(object.optString("width"));
	    			image.setHeight(object.optString("height"));
	    			System.out.println("imageimageimageimage" +image.getHeight()+i);
	    			// This is overwritten on every pass, so after the loop the shared constant
	    			// holds the last image's height. For example, heights "300" then "450" leave
	    			// "450", and an empty array leaves the previous value untouched.
	    			FinalConstant.HEIGHT=image.getHeight();
	    			listimg.add(image);
				}
	    		// The list is set only after the loop finishes, so a failure on any element leaves
	    		// data unset rather than partially filled.
	    		imageList.setData(listimg);
			} catch (Exception e) {
			}
	    	
	    	return imageList;
	    	
	    }
	    
	    
	    // 评论列表解析
	    public static CommentsList parseComments(String jsonStr) {
	    	CommentsList commentsList=new CommentsList();
	    	try {
	    		JSONObject jsonObject=new JSONObject(jsonStr);
	    		// The top-level result, total and pingno are set before data is parsed, so they
	    		// survive a malformed data array.
	    		commentsList.setResult(jsonObject.optString("result"));
	    		commentsList.setTotal(jsonObject.optString("total"));
	    		commentsList.setPingno(jsonObject.optString("pingno"));
	    		
	    		String dataString = jsonObject.optString("data");
	    		JSONArray jsonArray=new JSONArray(dataString);
	    		
	    		ArrayList<Comments> listComments=new ArrayList<Comments>();
	    		for (int i = 0; i < jsonArray.length(); i++) {
	    			Comments comment=new Comments();
	    			JSONObject object=(JSONObject) jsonArray.opt(i);
	    			comment.setUsername(object.optString("username"));
	    			comment.setPltext(object.optString("pltext"));
	    			comment.setPltime(object.optString("pltime"));
	    			comment.setHeadurl(object.optString("headurl"));
	    			listComments.add(comment);
				}
	    		commentsList.setData(listComments);
			} catch (Exception e) {
			}
	    	
	    	return commentsList;
	    	
	    }
	    
	    
	    // 专题3解析
	    public static SubjectData parseSubject3(String jsonStr) {
	    	// Only the point field of each data element is read; a list array inside an element is
	    	// ignored, and no subject list is set on this bean.
	    	SubjectData subject=new SubjectData();
	    	try {
	    		JSONObject jsonObject=new JSONObject(jsonStr);
	    		
	    		String dataString = jsonObject.optString("data");
	    		JSONArray jsonArray=new JSONArray(dataString);
	    		ArrayList<SubjectPoint> listPoint=new ArrayList<SubjectPoint>();
	    			
	    		for (int i = 0; i < jsonArray.length(); i++) {
	    			SubjectPoint subjectPoint=new SubjectPoint();
	    			JSONObject pointObj=(JSONObject) jsonArray.opt(i);
	    			subjectPoint.setPoint(pointObj.optString("point"));
	    			listPoint.add(subjectPoint);
	    		}
	    		subject.setSubjectPoint(listPoint);
	    		
			} catch (Exception e) {
			}
	    	
	    	return subject;
	    	
	    }
	 
	    
	    // 专题解析
	    public static SubjectData parseSubject(String jsonStr) {
	    	// The same data array is walked twice. The first pass collects each element's point
	    	// and the second builds that element's nested news list, so index i in both lists
	    	// comes from the same element.
	    	SubjectData subject=new SubjectData();
	    	try {
	    		JSONObject jsonObject=new JSONObject(jsonStr);
	    		
	    		String dataString = jsonObject.optString("data");
	    		JSONArray jsonArray=new JSONArray(dataString);
	    		ArrayList<SubjectPoint> listPoint=new ArrayList<SubjectPoint>();
	    			
	    		for (int i = 0; i < jsonArray.length(); i++) {
	    			SubjectPoint subjectPoint=new SubjectPoint();
	    			JSONObject pointObj=(JSONObject) jsonArray.opt(i);
	    			subjectPoint.setPoint(pointObj.optString("point"));
	    			listPoint.add(subjectPoint);
	    		}
	    		// The points are stored before the second pass runs, so if a nested list fails to
	    		// parse, the caller still gets the points but no subject list.
	    		subject.setSubjectPoint(listPoint);
	    		
	    		ArrayList<SubjectList> listSub=new ArrayList<SubjectList>();
	    		for (int i = 0; i < jsonArray.length(); i++) {
	    			SubjectList SubObj=new SubjectList();
	    			
	    			JSONObject pointObj=(JSONObject) jsonArray.opt(i);
	    			
	    			String listString = pointObj.optString("list");
		    		// Every element must carry a list array; a missing key gives an empty string,
		    		// this constructor throws, and the whole subject list is dropped.
		    		JSONArray jsonArrayList=new JSONArray(listString);
		    		ArrayList<ClientHomeInfo> newslist=new ArrayList<ClientHomeInfo>();
		    		for (int j = 0; j < jsonArrayList.length(); j++) {
		    			ClientHomeInfo newsLi=new ClientHomeInfo();
		    			JSONObject newsObj=(JSONObject) jsonArrayList.opt(j);
		    			
		    			newsLi.setInfoid(newsObj.optString("infoid"));
		    			newsLi.setCornermark(newsObj.optString("cornermark"));
		    			newsLi.setTitle(newsObj.optString("title"));
		    			newsLi.setCreate_time(newsObj.optString("create_time"));
		    			newsLi.setComments_count(newsObj.optString("comments_count"));
		    			newsLi.setLabel(newsObj.optString("label"));
		    			
		    			newsLi.setComments_count(newsObj.optString("comments_count"));
		    			
		    			String listpicString = newsObj.optString("title_pic");
			    		// title_pic is parsed as an array even when it is absent. The empty string
			    		// then makes this throw and stops the parse, so every news item needs the
			    		// key, even with an empty array.
			    		JSONArray jsonArrayPic=new JSONArray(listpicString);
			    		ArrayList<ClientHomePic> newsPic=new ArrayList<ClientHomePic>();
			    		for (int k = 0; k < jsonArrayPic.length(); k++) {
			    			ClientHomePic newsP=new ClientHomePic();
			    			JSONObject picObj=(JSONObject) jsonArrayPic.opt(k);
			    			newsP.setPic_url(picObj.optString("pic_url"));
			    			newsPic.add(newsP);
			    		}
			    		newsLi.setTitle_pic(newsPic);
		    			newslist.add(newsLi);
					}
		    		SubObj.setNewsList(newslist);
	    			listSub.add(SubObj);
	    		}
	    		subject.setSubjectList(listSub);
	    		
			} catch (Exception e) {
			}
	    	
	    	return subject;
	    	
	    }
	    
	    
	    // 内页瀑布流解析
	    public static InnerImages parseInnerWaterfall(String jsonStr) {
	    	InnerImages imageList=new InnerImages();
	    	try {
	    		JSONObject jsonObject=new JSONObject(jsonStr);
	    		imageList.setResult(jsonObject.optString("result"));
	    			String dataString = jsonObject.optString("data");
	    		
	    			JSONArray jsonArray=new JSONArray(dataString);
	    		
	    			ArrayList<InnerImage> listimg=new ArrayList<InnerImage>();
	    		for (int i = 0; i < jsonArray.length(); i++) {
	    			InnerImage image=new InnerImage();
	    			JSONObject object=(JSONObject) jsonArray.opt(i);
	    			image.setUrl(object.optString("url"));
	    			image.setWeburl(object.optString("weburl"));
	    			listimg.add(image);
	    			
				}
	    		imageList.setData(listimg);
	    		
	    		// Index 1 is read only for logging. With fewer than two images this throws, but
	    		// data is already set, so the catch still returns a complete result.
	    		System.out.println("=========imageList.getData().get(1)"+imageList.getData().get(1));
			} catch (Exception e) {
			}
	    	
	    	return imageList;
	    	
	    }
	    
	    
	    public static Ad parseAd(String jsonStr) {
			// Only two top-level fields are read. On malformed input, the stack trace is printed
			// and the bean is returned with whatever was set.
			Ad ad = new Ad();
			try {
				JSONObject jsonObject = new JSONObject(jsonStr);
				ad.setStatuses_code(jsonObject.optString("statuses_code"));
				ad.setAd_pic_url(jsonObject.optString("ad_pic_url"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return ad;
		}
	    
	    
	    // 主页列表解析
	    public static ClientHome parseClientHome(String jsonStr) {
	    	// The ten top-level string fields are set first, then data is parsed into
	    	// ClientHomeInfo items, each with its own title_pic picture list.
	    	ClientHome clientHome=new ClientHome();
	    	try {
	    		JSONObject jsonObject=new JSONObject(jsonStr);
	    		clientHome.setBrandname(jsonObject.optString("brandname"));
	    		clientHome.setBrandlogo(jsonObject.optString("brandlogo"));
	    		clientHome.setText(jsonObject.optString("text"));
	    		clientHome.setBrand_weburl(jsonObject.optString("brand_weburl"));
	    		
	    		clientHome.setStatuses_code(jsonObject.optString("statuses_code"));
	    		clientHome.setHeadpic(jsonObject.optString("headpic"));
	    		clientHome.setNickname(jsonObject.optString("nickname"));
	    		clientHome.setSubcount(jsonObject.optString("subcount"));
	    		clientHome.setSign(jsonObject.optString("sign"));
	    		clientHome.setSub_status(jsonObject.optString("sub_status"));
	    		String dataString = jsonObject.optString("data");
	    		
	    		JSONArray jsonArray=new JSONArray(dataString);
	    		
	    		ArrayList<ClientHomeInfo> listInfo=new ArrayList<ClientHomeInfo>();
	    		for (int i = 0; i < jsonArray.length(); i++) {
	    			ClientHomeInfo info=new ClientHomeInfo();
	    			JSONObject object=(JSONObject) jsonArray.opt(i);
	    			
	    			info.setInfoid(object.optString("infoid"));
	    			info.setCornermark(object.optString("cornermark"));
	    			info.setTitle(object.optString("title"));
	    			info.setCreate_time(object.optString("create_time"));
	    			info.setComments_count(object.optString("comments_count"));
	    			info.setLabel(object.optString("label"));
	    			info.setComments_count(object.optString("comments_count"));
	    			
	    			
	    			String listStr = object.optString("title_pic");
	    			// An item without a title_pic array makes this constructor throw on the empty
	    			// string. Parsing stops and data is never set, although the top-level fields
	    			// already are.
	    			JSONArray jsonArrayList=new JSONArray(listStr);
	    			ArrayList<ClientHomePic> listPic=new ArrayList<ClientHomePic>();
		    		for (int j = 0; j < jsonArrayList.length(); j++) {
		    			ClientHomePic pic=new ClientHomePic();
		    			JSONObject picObject=(JSONObject) jsonArrayList.opt(j);
		    			
		    			pic.setPic_url(picObject.optString("pic_url"));
		    			listPic.add(pic);
					}
		    		info.setTitle_pic(listPic);
	    			
	    			listInfo.add(info);
				}
	    		clientHome.setData(listInfo);
	    		// The item count is logged under TAG, and this line is reached only when every
	    		// item parsed.
	    		Log.i(TAG, clientHome.getData().size()+"---------changdu");
			} catch (Exception e) {
				e.printStackTrace();
			}
	    	
	    	return clientHome;
	    	
	    }
	    
	    
	    public static Channel parseChannelItem(String jsonStr) {
			// statuses_code and version are read first, then each data element maps to a
			// ChannelItem with an integer id and a name.
			Channel channel = new Channel();
			try {
				JSONObject jsonObject = new JSONObject(jsonStr);
				channel.setStatuses_code(jsonObject.optString("statuses_code"));
				channel.setVersion(jsonObject.optString("version"));
				String channelString = jsonObject.optString("data");
				JSONArray jsonArray = new JSONArray(channelString);
				ArrayList<ChannelItem> channelItems = new ArrayList<ChannelItem>();
				for (int i = 0; i < jsonArray.length(); i++) {
					ChannelItem channelItem = new ChannelItem();
					JSONObject object = (JSONObject) jsonArray.opt(i);
					// columnid arrives as a string and is parsed to int, so "12" gives 12. A
					// missing or non-numeric value throws NumberFormatException, which drops the
					// whole channel list while statuses_code and version stay set.
					channelItem.setId(Integer.parseInt(object
							.optString("columnid")));
					channelItem.setName(object.optString("columnname"));
					channelItems.add(channelItem);
				}
				// The list is assigned only after every element converts, so the channel never
				// holds a partial list.
				channel.setChannelList(channelItems);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return channel;
		}
	    
	    public static NewsHome parseNewsList(String jsonStr) {
			// Two independent arrays are parsed in order: header_pic_list into ScrollImage items,
			// then center_menu_list into NewsMenu items.
			NewsHome newsHome = new NewsHome();
			try {
				JSONObject jsonObject = new JSONObject(jsonStr);
				newsHome.setStatuses_code(jsonObject.optString("statuses_code"));
				String dataString = jsonObject.optString("header_pic_list");
				
				JSONArray jsonArray = new JSONArray(dataString);
				ArrayList<ScrollImage> scrollList = new ArrayList<ScrollImage>();
				for (int i = 0; i < jsonArray.length(); i++) {
					ScrollImage image = new ScrollImage();
					JSONObject object = (JSONObject) jsonArray.opt(i);
					image.setInfoid(object.optString("infoid"));
					image.setPic_url(object.optString("pic_url"));
					image.setTitle(object.optString("title"));
					image.setLabel(object.optString("label"));
					
					scrollList.add(image);
				}
				// The header images are stored before the menu array is read, so a failure there
				// still leaves them in place.
				newsHome.setHeader_pic_list(scrollList);
				// This guard keeps get(0) from throwing when the header array is empty.
				if (!scrollList.isEmpty()) {
					System.out.println("---------------ahahah"+scrollList.get(0).getTitle());
				}
				
				
				String listString = jsonObject.optString("center_menu_list");
				
				// A missing center_menu_list makes this throw, so the menu list stays unset while
				// statuses_code and the header images remain.
				JSONArray jsonArrayList = new JSONArray(listString);
				ArrayList<NewsMenu> centerList = new ArrayList<NewsMenu>();
				for (int i = 0; i < jsonArrayList.length(); i++) {
					NewsMenu menu = new NewsMenu();
					JSONObject object = (JSONObject) jsonArrayList.opt(i);
					menu.setMenu_weburl(object.optString("menu_weburl"));
					menu.setPic_url(object.optString("pic_url"));
					centerList.add(menu);
				}
				newsHome.setCenter_menu_list(centerList);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			return newsHome;
		}
	    
	    
	    
}
