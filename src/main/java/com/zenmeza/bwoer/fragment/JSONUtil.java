/*
 * Converts JSON text into Java objects, and a parameter map into JSON text. resolveJson pulls one
 * top-level field out of a response as a String, or null when the text does not parse or the key
 * is missing. Callers such as the industry list then pass the "data" field to a Transform method,
 * so that field must arrive as a JSON string holding an array rather than as a nested array. Each
 * Transform method asks Gson for a typed list of one bean class, while toJSONString copies a
 * parameter map into a JSON object.
 */
package com.zenmeza.bwoer.fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenmeza.bwoer.bean.Brand;
import com.zenmeza.bwoer.bean.ChannelItem;
import com.zenmeza.bwoer.bean.ClientHome;
import com.zenmeza.bwoer.bean.Comment;
import com.zenmeza.bwoer.bean.DataCollect;
import com.zenmeza.bwoer.bean.DataKey;
import com.zenmeza.bwoer.bean.DataRecommend;
import com.zenmeza.bwoer.bean.GoodArticle;
import com.zenmeza.bwoer.bean.HeadLineGuest;
import com.zenmeza.bwoer.bean.ImagePath;
import com.zenmeza.bwoer.bean.News;
import com.zenmeza.bwoer.bean.Pics;
import com.zenmeza.bwoer.bean.Rank;
import com.zenmeza.bwoer.bean.RelatedRead;
import com.zenmeza.bwoer.bean.Snippet;
import com.zenmeza.bwoer.bean.SubjectBean;
import com.zenmeza.bwoer.bean.SubjectData;
import com.zenmeza.bwoer.bean.Subscription;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and no fields, so calls share no state.
 */
public class JSONUtil {

	/**
	 * 将Map传输的数据转化成json格式的字符串
	 * 
	 * @param parameters
	 * @return
	 * @throws Exception
	 */
	public static String toJSONString(Map<String, Object> parameters)
			throws Exception {
		// Entries are copied one by one; org.json removes a key whose value is null, so such
		// entries are left out of the output, while a null key or a NaN or infinite number throws
		// JSONException.
		JSONObject json = new JSONObject();
		Iterator<Entry<String, Object>> iterator = parameters.entrySet()
				.iterator();
		while (iterator.hasNext()) {
			Entry<String, Object> entry = iterator.next();
			json.put(entry.getKey(), entry.getValue());
		}
		return json.toString();
	}

	// 解析数据转换成想要的集合
	public static List<News> TransformNews(String jsonStr) {
		// 此处指定了集合的泛型是News
		java.lang.reflect.Type type = new TypeToken<LinkedList<News>>() {
		}.getType();
		// 实例化Gson
		Gson gson = new Gson();
		// 使用Gson的fromJson 方法将JsonStr字符串转为型type类型的对象，
		LinkedList<News> list = gson.fromJson(jsonStr, type);
		// The anonymous TypeToken subclass keeps the element type News past erasure, which Gson
		// needs to build News objects instead of maps; null input gives null, and text that is not
		// a JSON array makes Gson throw JsonSyntaxException to the caller.
		return list;
	}
	// 解析数据转换成想要的集合
	public static List<Comment> TransformComment(String jsonStr) {
		// 此处指定了集合的泛型是Comment
		java.lang.reflect.Type type = new TypeToken<LinkedList<Comment>>() {
		}.getType();
		// 实例化Gson
		Gson gson = new Gson();
		// 使用Gson的fromJson 方法将JsonStr字符串转为型type类型的对象，
		LinkedList<Comment> list = gson.fromJson(jsonStr, type);
		// Same pattern as TransformNews with Comment elements; a fresh Gson is built for each
		// call.
		return list;
	}

	// 解析数据转换成想要的集合
	public static List<HeadLineGuest> TransformHeadLineGuest(String jsonStr) {
		// 此处指定了集合的泛型是HeadLineGuest
		java.lang.reflect.Type type = new TypeToken<LinkedList<HeadLineGuest>>() {
		}.getType();
		// 实例化Gson
		Gson gson = new Gson();
		// 使用Gson的fromJson 方法将JsonStr字符串转为型type类型的对象，
		LinkedList<HeadLineGuest> list = gson.fromJson(jsonStr, type);
		// Gson fills each HeadLineGuest by matching JSON keys to its field names, and keys with no
		// matching field are ignored.
		return list;
	}

	// 解析数据转换成想要的集合
	public static List<ChannelItem> TransformChannelItem(String jsonStr) {
		// 此处指定了集合的泛型是ChannelItem
		java.lang.reflect.Type type = new TypeToken<ArrayList<ChannelItem>>() {
		}.getType();
		// 实例化Gson
		Gson gson = new Gson();
		// 使用Gson的fromJson 方法将JsonStr字符串转为型type类型的对象，
		ArrayList<ChannelItem> list = gson.fromJson(jsonStr, type);
		// Only this method and TransformRelatedRead build an ArrayList; the others return a
		// LinkedList.
		return list;
	}

	// 解析数据转换成想要的集合
	public static List<RelatedRead> TransformRelatedRead(String jsonStr) {
		// 此处指定了集合的泛型是RelatedRead
		java.lang.reflect.Type type = new TypeToken<ArrayList<RelatedRead>>() {
		}.getType();
		// 实例化Gson
		Gson gson = new Gson();
		// 使用Gson的fromJson 方法将JsonStr字符串转为型type类型的对象，
		ArrayList<RelatedRead> list = gson.fromJson(jsonStr, type);
		// An empty JSON array yields an empty list, not null.
		return list;
	}

	// 解析数据转换成想要的集合
	public static List<Rank> TransformRank(String jsonStr) {
		// 此处指定了集合的泛型是Rank
		java.lang.reflect.Type type = new TypeToken<LinkedList<Rank>>() {
		}.getType();
		// 实例化Gson
		Gson gson = new Gson();
		// 使用Gson的fromJson 方法将JsonStr字符串转为型type类型的对象，
		LinkedList<Rank> list = gson.fromJson(jsonStr, type);
		// Elements that the JSON holds as null stay null in the returned list.
		return list;
	}

	// 解析数据转换成想要的集合
	public static List<GoodArticle> TransformGoodArticles(String jsonStr) {
		// 此处指定了集合的泛型是GoodArticle
		java.lang.reflect.Type type = new TypeToken<LinkedList<GoodArticle>>() {
		}.getType();
		// 实例化Gson
		Gson gson = new Gson();
		// 使用Gson的fromJson 方法将JsonStr字符串转为型type类型的对象，
		LinkedList<GoodArticle> list = gson.fromJson(jsonStr, type);
		// Returns a LinkedList, so each get(i) call by a caller walks the list from one end.
		return list;
	}

	// 解析数据转换成想要的集合
	public static List<Subscription> TransformSub(String jsonStr) {
		// 此处指定了集合的泛型是Subscription
		java.lang.reflect.Type type = new TypeToken<LinkedList<Subscription>>() {
		}.getType();
		// 实例化Gson
		Gson gson = new Gson();
		// 使用Gson的fromJson 方法将JsonStr字符串转为型type类型的对象，
		LinkedList<Subscription> list = gson.fromJson(jsonStr, type);
		// Subscription fields absent from the JSON keep their Java defaults.
		return list;
	}

	// 解析数据转换成想要的集合
	public static List<ClientHome> TransformClientHome(String jsonStr) {
		// 此处指定了集合的泛型是ClientHome
		java.lang.reflect.Type type = new TypeToken<LinkedList<ClientHome>>() {
		}.getType();
		// 实例化Gson
		Gson gson = new Gson();
		// 使用Gson的fromJson 方法将JsonStr字符串转为型type类型的对象，
		LinkedList<ClientHome> list = gson.fromJson(jsonStr, type);
		// Same parse as the other methods, typed for ClientHome.
		return list;
	}
	// 解析数据转换成想要的集合
	public static List<Snippet> TransformSnippet(String jsonStr) {
		// 此处指定了集合的泛型是Snippet
		java.lang.reflect.Type type = new TypeToken<LinkedList<Snippet>>() {
		}.getType();
		// 实例化Gson
		Gson gson = new Gson();
		// 使用Gson的fromJson 方法将JsonStr字符串转为型type类型的对象，
		LinkedList<Snippet> list = gson.fromJson(jsonStr, type);
		// Same parse as the other methods, typed for Snippet.
		return list;
	}
	// 解析数据转换成想要的集合
	public static List<Pics> TransformPics(String jsonStr) {
		// 此处指定了集合的泛型是Pics
		java.lang.reflect.Type type = new TypeToken<LinkedList<Pics>>() {
		}.getType();
		// 实例化Gson
		Gson gson = new Gson();
		// 使用Gson的fromJson 方法将JsonStr字符串转为型type类型的对象，
		LinkedList<Pics> list = gson.fromJson(jsonStr, type);
		// Same parse as the other methods, typed for Pics.
		return list;
	}
	
	// 解析数据转换成想要的集合

		public static List<ImagePath> TransformImagePath(String jsonStr) {
			// 此处指定了集合的泛型是ImagePath
			java.lang.reflect.Type type = new TypeToken<LinkedList<ImagePath>>() {
			}.getType();
			// 实例化Gson
			Gson gson = new Gson();
			// 使用Gson的fromJson 方法将JsonStr字符串转为型type类型的对象，
			LinkedList<ImagePath> list = gson.fromJson(jsonStr, type);
			// Same parse as the other methods, typed for ImagePath.
			return list;
		}
	
	// 解析json字符串，获取指定字段的值
	public static String resolveJson(String jsonStr, String key) {
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(jsonStr);
			// A missing key makes get throw JSONException, which becomes null below; a number,
			// boolean, nested object or array is not a String, so the cast throws
			// ClassCastException, which this method does not catch.
			return (String) jsonObject.get(key);
		} catch (JSONException e) {
			// Parse errors are only printed and are not passed back to the caller.
			e.printStackTrace();
		}
		return null;
	}
	
	// 解析数据转换成想要的集合
		public static List<SubjectBean> TransformSubject(String jsonStr) {
			// 此处指定了集合的泛型是SubjectBean
			java.lang.reflect.Type type = new TypeToken<LinkedList<SubjectBean>>() {
			}.getType();
			// 实例化Gson
			Gson gson = new Gson();
			// 使用Gson的fromJson 方法将JsonStr字符串转为型type类型的对象，
			LinkedList<SubjectBean> list = gson.fromJson(jsonStr, type);
			// Same parse as the other methods, typed for SubjectBean.
			return list;
		}
		// 解析数据转换成想要的集合
				public static List<DataKey> TransformObjectkey(String jsonStr) {
					// 此处指定了集合的泛型是DataKey
					java.lang.reflect.Type type = new TypeToken<LinkedList<DataKey>>() {
					}.getType();
					// 实例化Gson
					Gson gson = new Gson();
					// 使用Gson的fromJson 方法将JsonStr字符串转为型type类型的对象，
					LinkedList<DataKey> list = gson.fromJson(jsonStr, type);
					// Same parse as the other methods, typed for DataKey.
					return list;
				}
				// 解析数据转换成想要的集合
				public static List<SubjectData> TransformSubjectData(String jsonStr) {
					// 此处指定了集合的泛型是SubjectData
					java.lang.reflect.Type type = new TypeToken<LinkedList<SubjectData>>() {
					}.getType();
					// 实例化Gson
					Gson gson = new Gson();
					// 使用Gson的fromJson 方法将JsonStr字符串转为型type类型的对象，
					LinkedList<SubjectData> list = gson.fromJson(jsonStr, type);
					// Same parse as the other methods, typed for SubjectData.
					return list;
				}
				
				// 解析数据转换成想要的集合
				public static List<Brand> TransformBrand(String jsonStr) {
					// 此处指定了集合的泛型是Brand
					java.lang.reflect.Type type = new TypeToken<LinkedList<Brand>>() {
					}.getType();
					// 实例化Gson
					Gson gson = new Gson();
					// 使用Gson的fromJson 方法将JsonStr字符串转为型type类型的对象，
					LinkedList<Brand> list = gson.fromJson(jsonStr, type);
					// Same parse as the other methods, typed for Brand.
					return list;
				}
				
				// 解析数据转换成想要的集合
				public static List<DataRecommend> TransformObjectRecommend(String jsonStr) {
					// 此处指定了集合的泛型是DataRecommend
					java.lang.reflect.Type type = new TypeToken<LinkedList<DataRecommend>>() {
					}.getType();
					// 实例化Gson
					Gson gson = new Gson();
					// 使用Gson的fromJson 方法将JsonStr字符串转为型type类型的对象，
					LinkedList<DataRecommend> list = gson.fromJson(jsonStr, type);
					// Same parse as the other methods, typed for DataRecommend.
					return list;
				}
				
				// 解析数据转换成想要的集合
				public static List<DataCollect> TransformObjectCollect(String jsonStr) {
					// 此处指定了集合的泛型是DataCollect
					java.lang.reflect.Type type = new TypeToken<LinkedList<DataCollect>>() {
					}.getType();
					// 实例化Gson
					Gson gson = new Gson();
					// 使用Gson的fromJson 方法将JsonStr字符串转为型type类型的对象，
					LinkedList<DataCollect> list = gson.fromJson(jsonStr, type);
					// Same parse as the other methods, typed for DataCollect.
					return list;				
				}
}
