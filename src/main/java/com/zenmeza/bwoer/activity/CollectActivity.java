/*
 * Shows the logged-in user's favorite articles in a paged pull-to-refresh list and opens an
 * article's detail screen on tap. init reads the user id from the "loginmsg" preferences and
 * fetches page 1 on a worker thread. The parsed list is posted as message 0 to handler, which
 * builds the adapter and only then attaches the refresh and load-more listener. Refresh and
 * load-more also fetch on worker threads and hand their UI work back to the main thread through
 * handler, either as posted runnables or as messages 1 and 200. The page counter and commonList
 * are shared between these threads and the click handler.
 */
package com.zenmeza.bwoer.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.example.pultorefreshlist.view.XListView;
import com.zenmeza.bwoer.R;
import com.zenmeza.bwoer.bean.ClientHome;
import com.zenmeza.bwoer.bean.ClientHomeInfo;
import com.zenmeza.bwoer.fragment.adapter.HeadClientInfoAdapter;
import com.zenmeza.bwoer.model.HttpData;
import com.zenmeza.bwoer.tool.ToastTools;
import com.zenmeza.bwoer.util.json.JsonTools;
import com.zenmeza.bwoer.util.parser.ApiParser;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressLint("NewApi")
public class CollectActivity extends Activity implements View.OnClickListener {
    private Button left_btn_colle;
    private XListView mListView;
    private HeadClientInfoAdapter collectAdapter;
    Boolean flag = false;
    List<ClientHomeInfo> commonList = new ArrayList<ClientHomeInfo>();
    float x, y, upx, upy;
    /**
     * Page number sent with every favorites request. It starts at 1, is reset to 1 on refresh, is
     * advanced by load-more, and is stepped back when a page fails.
     */
    int page = 1;
    private String userid;
    private SharedPreferences prefs;
    private String data;
    private ProgressDialog pdDialog;

    /**
     * Runs on the main thread and receives results from the worker threads. Message 0 carries the
     * first page, 1 means an empty response, and 200 means load-more got a status code other than
     * 10001. The last two only stop the list's progress state, and 200 also shows a toast.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200:
                    onLoad();
                    ToastTools.showToast(getApplicationContext(),"已经没有收藏的文章了");
                    break;
                case 1:
                    onLoad();
                    break;
                case 0:
                    commonList = (List<ClientHomeInfo>) msg.obj;
                    // Load-more stays off unless the first page has more than five items, so a
                    // first page of exactly five never offers it.
                    if(commonList.size()>5)
                        mListView.setPullLoadEnable(true);
                    collectAdapter = new HeadClientInfoAdapter(getApplicationContext(),commonList);
                    mListView.setAdapter(collectAdapter);
                    // The pull listener is attached only here, so refresh and load-more start
                    // working only after a first page with status code 10001 has arrived.
                    mListView.setXListViewListener(xListViewListener);
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);
        left_btn_colle = (Button)findViewById(R.id.left_btn_colle);
        mListView = (XListView)findViewById(R.id.lV_collect);
        init();

    }

    public void init() {
        prefs = getApplicationContext().getSharedPreferences("loginmsg", Context.MODE_PRIVATE);
        // The fallback is the userid field itself, still null at this point, so with no stored id
        // userid stays null.
        userid = prefs.getString("id", userid);
        left_btn_colle.setOnClickListener(this);
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Runs off the main thread because the request blocks. Only a status code of 10001
                // produces a message; any other code leaves the list without data and without the
                // pull listener.
                String jsonStr = HttpData.getfavoritelist(userid, page + "");
                ClientHome clientHome = ApiParser.parseClientHome(jsonStr);
                if ("10001".equals(clientHome.getStatuses_code())) {
                    List<ClientHomeInfo> collectList = clientHome.getData();
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = collectList;
                    handler.sendMessage(msg);
                }
            }
        }).start();

        clickItem();
    }



    /**
     * Ends both refresh and load-more progress states and stamps the current time as the last
     * refresh time. It is called after every outcome except the first load.
     */
    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(new Date().toLocaleString());
        Log.i("======", "onLoad");
    }

    private void clickItem()
    {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(CollectActivity.this,NewsDetailsActivity.class);
                // The click position is one higher than the list index, so position 3 reads
                // commonList.get(2). Every lookup in this listener uses the same offset.
                intent.putExtra("infoid",commonList.get(position -1 ).getInfoid());
                intent.putExtra("title",commonList.get(position -1 ).getTitle());
                if (commonList.get(position -1 ).getTitle_pic().size() > 0)
                {
                    intent.putExtra("picurl",commonList.get(position -1 ).getTitle_pic().get(0).getPic_url());
                }
                String label = commonList.get(position -1 ).getLabel();
                System.out.println("------------label"+label);

                intent.putExtra("newslabel",label);

                // The label is split on single spaces, so "a b" becomes ["a", "b"]. A null label
                // sends no labels extra, while newslabel still carries null.
                if (label != null){
                    String [] labels = label.split(" ");
                    intent.putExtra("labels",labels);
                }

                startActivity(intent);

            }
        });
    }

    private XListView.IXListViewListener xListViewListener = new XListView.IXListViewListener() {
        @Override
        public void onRefresh() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Resetting page before the request makes a following load-more ask for page
                    // 2.
                    page = 1;
                    String jsonStr = HttpData.getfavoritelist(userid, page + "");
                    if(!TextUtils.isEmpty(jsonStr)) {
                        final ClientHome clientHome = ApiParser.parseClientHome(jsonStr);

                        // Posting with zero delay moves the list update onto the main thread. Any
                        // non-empty response, whatever its status code, replaces the list with
                        // what getData returns.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                // Creates the adapter if none exists yet; otherwise the existing
                                // adapter gets the new list and is told its data changed.
                                if (collectAdapter == null) {
                                    commonList = clientHome.getData();
                                    collectAdapter = new HeadClientInfoAdapter(CollectActivity.this, commonList);
                                    mListView.setAdapter(collectAdapter);
                                } else {
                                    commonList = clientHome.getData();
                                    collectAdapter.setResult(commonList);
                                    collectAdapter.notifyDataSetChanged();
                                }
                                onLoad();
                            }
                        }, 0);

                    } else {
                        handler.sendEmptyMessage(1);
                    }
                }
            }).start();

        }
        @Override
        public void onLoadMore() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The counter is advanced before the request and stepped back on either
                    // failure, so a failed page is requested again next time: from page 2, a
                    // request for page 3 that fails leaves page at 2.
                    page++;
                    String jsonStr = HttpData.getfavoritelist(userid, page + "");
                    if (!TextUtils.isEmpty(jsonStr)) {
                        // A status other than 10001 is handled like the end of the list, giving
                        // message 200 and its toast.
                        if (JsonTools.resultCode(jsonStr).equals("10001")) {
                            final ClientHome clientHome = ApiParser.parseClientHome(jsonStr);
                            final List<ClientHomeInfo> moreList = clientHome.getData();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Appends to the adapter rather than replacing its data, so
                                    // earlier pages stay visible.
                                    collectAdapter.add(moreList);
                                    collectAdapter.notifyDataSetChanged();
                                    onLoad();
                                }
                            }, 0);
                        } else {
                            page--;
                            handler.sendEmptyMessage(200);
                        }
                    } else {
                        page--;
                        handler.sendEmptyMessage(1);
                    }
                }
            }).start();
        }
    };
    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.left_btn_colle:
                finish();
                break;
        }
    }
}
