/*
 * Shows one topic, chosen by the "zjid" intent extra, as a header image, a description, an info
 * line and a list of news items. requestSubject fetches the topic on a worker thread and stores
 * the share fields. It posts the decoded header bitmap to the image view and sends the raw JSON to
 * the handler as message 200. The handler parses that JSON on the main thread and fills the texts
 * and commonList. The share button and the row click listener read those fields only when they are
 * used, so before a successful fetch they see null fields and an empty list.
 */
package com.zenmeza.bwoer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmeza.bwoer.R;
import com.zenmeza.bwoer.bean.ClientHomeInfo;
import com.zenmeza.bwoer.bean.SubjectData;
import com.zenmeza.bwoer.fragment.JSONUtil;
import com.zenmeza.bwoer.fragment.adapter.HeadClientInfoAdapter;
import com.zenmeza.bwoer.model.HttpData;
import com.zenmeza.bwoer.sharesdk.OnekeyShare;
import com.zenmeza.bwoer.sharesdk.ShareContentCustomizeDemo;
import com.zenmeza.bwoer.tool.GetBitmapUtil;
import com.zenmeza.bwoer.util.parser.ApiParser;

import java.util.ArrayList;
import java.util.List;

public class SubjectActivity extends Activity {

	TextView tv_description;
	ImageView iv_top_img;
	TextView tv_info;
	ImageView iv_share;
	Context context;
	private HeadClientInfoAdapter recommandAdapter;
	/**
	 * Backs both the adapter and the row click listener. Each 200 message replaces it rather than
	 * appending, so a row position indexes straight into it.
	 */
	List<ClientHomeInfo> commonList=new ArrayList<ClientHomeInfo>();
	private ListView mListView;
	/**
	 * Topic id taken from the launching intent and passed unchanged to HttpData.getSubject.
	 */
	String zjid;
	String sc_share_url;//分享链接
	String img_top;
	String title;
	String sc_pic;//分享图片
	String ztjieshao;//专题介绍
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subject2);
		context = this;

		tv_description = (TextView) findViewById(R.id.tv_description);
		iv_top_img = (ImageView)findViewById(R.id.img_top);
		tv_info = (TextView)findViewById(R.id.tv_info);
		iv_share = (ImageView)findViewById(R.id.iv_share);
		zjid=getIntent().getStringExtra("zjid");
		
		mListView = (ListView) findViewById(R.id.xListView); 
		requestSubject();
		clickItem();
		
		iv_share.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Not silent and no fixed platform, so the edit dialog opens and the user picks
				// where to share.
				showShare(false,null,false);
			}
		});
	}
	
	
	
	  // 显示分享
    private void showShare(boolean silent, String platform, boolean captureView) {
        OnekeyShare oks = new OnekeyShare();
        // Stays null until requestSubject has read a 10001 response, so sharing before then sends
        // null links.
        String url = sc_share_url;
        
		oks.setNotification(R.drawable.icon,getApplication().getString(R.string.app_name));
        // address是接收短信的地址
        oks.setAddress("12345678901");
        // title标题
        oks.setTitle("被窝儿");
        // titleUrl是标题的网络链接
        oks.setTitleUrl(url);
        // text是分享文本
        oks.setText(title+url);
        // TextUtils.isEmpty is true for null as well as "", so a missing or blank topic picture
        // falls back to the fixed image.
        if (!TextUtils.isEmpty(sc_pic)) {
      
			oks.setImageUrl(sc_pic);
		}else{
			  // 没有专题图片时使用默认图片
			oks.setImageUrl("http://www.share-site.example/images/72.png");		
		}
        
        oks.setUrl("http://www.share-site.example");
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl("http://www.share-site.example");
        // 是否直接分享
        oks.setSilent(silent);
        // With no platform set, OnekeyShare shows its platform chooser instead of sharing to one
        // target.
        if (platform != null) {
        	oks.setPlatform(platform);//设置分享到哪个平台
		}
        // 弹出编辑页
        oks.setDialogMode();
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());

        oks.show(getApplicationContext());
        
    }

	private void requestSubject() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs off the main thread because Android rejects network access on the UI
				// thread.
				String result = HttpData.getSubject(zjid);
				System.out.println("-----专题"+result);
				 // Only status "10001" fills the screen; any other code leaves every view and
				 // share field untouched.
				 if(JSONUtil.resolveJson(result, "statuses_code").equals("10001")){
					// Header image and share image (sc_pic) are both read from the "sc_pic" key,
					// so they are always the same URL.
					img_top = JSONUtil.resolveJson(result, "sc_pic");//专题图片
					title=JSONUtil.resolveJson(result, "sc_text");//专题标题
					sc_share_url=JSONUtil.resolveJson(result, "sc_share_url");//分享地址
					sc_pic=JSONUtil.resolveJson(result, "sc_pic");//分享图片
					 // The download happens here on the worker thread, and only setImageBitmap is
					 // posted to the view's UI thread.
					 Bitmap bitmap=new GetBitmapUtil().getBitmapByUrl(img_top);
	             	 iv_top_img.post(new Runnable() {			
	                      @Override
	                      public void run() {
	                      	iv_top_img.setImageBitmap(bitmap);
	                       }
	                		 });
					 
					 // The raw JSON travels as msg.obj so that all parsing that touches views
					 // happens in the handler on the main thread.
					 Message msg = new Message();
			         msg.what=200;
			         msg.obj=result;
			         handler.sendMessage(msg);
				 }
			}
		}).start();
	}


	/**
	 * Created during field initialisation on the main thread, so handleMessage runs there. Only
	 * what == 200 does anything.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 200:
					String result=(String) msg.obj;
					tv_description.setText(JSONUtil.resolveJson(result, "sc_text"));
					
					SubjectData sub = ApiParser.parseSubject((result));
					// Assumes at least one subject point and one subject list; only the first of
					// each is shown.
					tv_info.setText(sub.getSubjectPoint().get(0).getPoint());
					// The first response creates and attaches the adapter. Later responses swap
					// its data through setResult and refresh the rows.
					if (recommandAdapter == null) {
						
						commonList=sub.getSubjectList().get(0).getNewsList();
						recommandAdapter = new HeadClientInfoAdapter(context, commonList);
						mListView.setAdapter(recommandAdapter);
						
					} else {
						commonList=sub.getSubjectList().get(0).getNewsList();
						recommandAdapter.setResult(commonList);
						recommandAdapter.notifyDataSetChanged();
						
					}
					
				break;

			default:
				break;
			}
		};
	};
	
	
	
	//按下listview中的子项，跳到新闻详情界面
	private void clickItem(){
		System.out.println("diao");
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent=new Intent(context,NewsDetailsActivity.class);
				// The position is used as is, because this ListView is given no header view here.
				intent.putExtra("infoid", commonList.get(position).getInfoid());
				intent.putExtra("title", commonList.get(position).getTitle());
				
				// "picurl" is added only when the item has at least one title picture, and then
				// only the first one's URL.
				if (commonList.get(position).getTitle_pic().size()>0) {
					intent.putExtra("picurl", commonList.get(position).getTitle_pic()
							.get(0).getPic_url());
				}
				
				
				String label=commonList.get(position).getLabel();
				System.out.println("------------label"+label);
				intent.putExtra("newslabel", label);
				// A null label still sends "newslabel" as null but no "labels". For example, "a b"
				// is split on single spaces into ["a", "b"].
				if (label!=null) {
					String[] labels=label.split(" ");//根据文章标签分割数组
					intent.putExtra("labels", labels);
				}
				startActivity(intent);
				
			}
		});
	}
	/**
	 * Public, with a single View parameter, which is the form a layout's android:onClick attribute
	 * calls.
	 */
	public void btnBack(View view){
		finish();
	}
}
