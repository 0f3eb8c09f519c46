/*
 * Main screen that pages between three fragments with a ViewPager and tab labels, allows the write
 * button only with a stored login, and can sign in through QQ Zone. The login chain runs
 * itemsOnClick, startQQZone, authorize, then ThirdPartyLogin.onComplete, which calls the server
 * login and posts its result to handler as message 10. On status code 10001, handler stores the
 * returned user id and guidkey and opens WriteSnippetActivity. handler and onComplete write
 * through the editor field, which is assigned only in isLogin, so isLogin must have run first. Tab
 * clicks and page changes stay in step through currIndex.
 */
package com.zenmeza.bwoer.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import com.zenmeza.bwoer.R;
import com.zenmeza.bwoer.adapter.ChatAdatper;
import com.zenmeza.bwoer.fragment.FragmentA;
import com.zenmeza.bwoer.fragment.JSONUtil;
import com.zenmeza.bwoer.fragment.SnippetFragment;
import com.zenmeza.bwoer.fragment.WaterfallFragment;
import com.zenmeza.bwoer.model.HttpData;
import com.zenmeza.bwoer.tool.ScreenSizeUtil;
import com.zenmeza.bwoer.tool.ToastTools;
import com.zenmeza.bwoer.tool.SelectPicPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;

public class FunCarActivity extends FragmentActivity implements View.OnClickListener {

    private static final String TAG = "FunCarActivity";
    private static final String QQ_STRING = "qq";
    private static final String SINAWEIBO_STRING = "sinaweibo";
    private static final String QQWEIBO_STRING = "qqweibo";
    /**
     * Time of the last back press that showed the exit toast. It is zero until then, so the first
     * back press always shows the toast.
     */
    private long mExitTime;
    LinearLayout ll_container;
    Platform mPlat;
    private String id;
    private String oname;
    private String nickname, headpic, oauth_access_token;
    private Context context;
    SharedPreferences.Editor editor;
    private Bitmap bitmapPic;
    private int position_one;// 水平方向上的偏移量
    private int position_two;// 水平方向上的偏移量
    private TextView tv_snippet, tv_pic, tv_hottest;
    private ViewPager viewpager;
    private ImageView iv_write;
    private String sex;
    private String sbid;
    /**
     * Both flags are only ever set to true, and they are saved into the login preferences after a
     * successful server login.
     */
    private Boolean flag = false;
    private Boolean flagLogin = false;
    SharedPreferences prefs;
    // 当前页卡编号
    private int currIndex = 0;
    /**
     * Holds the "config" preferences, where startQQZone records the chosen platform for
     * getPlatform to read.
     */
    SharedPreferences sp;

    SelectPicPopupWindow menuWindow;
    /**
     * Dismisses the popup before acting. Only the QQ item is handled, and it initialises ShareSDK
     * before starting authorization.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.iv_qq:
                    ShareSDK.initSDK(context);
                    oname = QQ_STRING;
                    startQQZone();
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        switch (keyCode) {
            // The menu key is consumed and does nothing.
            case KeyEvent.KEYCODE_MENU:
                handled = true;
                break;
            case KeyEvent.KEYCODE_BACK:
                // Back exits only when pressed twice within 2000 ms. A press at 0 ms shows the
                // toast and sets mExitTime, a press at 1500 ms then finishes, and a press at 2500
                // ms would show the toast again and restart the window.
                if ((System.currentTimeMillis() - mExitTime) > 2000) {
                    Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
                    mExitTime = System.currentTimeMillis();
                } else {
                    finish();
                }
                handled = true;
                break;
            default:
                handled = super.onKeyDown(keyCode, event);
                break;
        }
        return handled;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fun_car);
        sp = getSharedPreferences("config", MODE_PRIVATE);
        context = getApplicationContext();
        initView();
        setData();
    }

    /**
     * Besides the check, this assigns prefs and editor, which handler and ThirdPartyLogin later
     * write through. Any non-empty stored id counts as logged in.
     */
    private boolean isLogin() {
        prefs = getApplicationContext().getSharedPreferences("loginmsg", Context.MODE_PRIVATE);
        editor = prefs.edit();
        String userid = prefs.getString("id", "");
        if (TextUtils.isEmpty(userid))
            return false;
        else
            return true;
    }

    private void initView() {
        iv_write = (ImageView) findViewById(R.id.iv_write);
        tv_snippet = (TextView) findViewById(R.id.tv_snippet);
        tv_pic = (TextView) findViewById(R.id.tv_pic);
        // The first label starts highlighted to match current item 0, which setData selects.
        tv_snippet.setTextColor(0xff23ceb1);
        iv_write.setOnClickListener(this);
        tv_hottest = (TextView) findViewById(R.id.tv_hottest);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        // Label indices follow the fragment order in setData: snippets at 0, hottest at 1 and the
        // waterfall page at 2, so tv_pic opens the waterfall page.
        tv_snippet.setOnClickListener(new MyOnClickListener(0));
        tv_pic.setOnClickListener(new MyOnClickListener(2));
        tv_hottest.setOnClickListener(new MyOnClickListener(1));
    }

    private void setData() {
        ArrayList<Fragment> fragmentsList = new ArrayList<Fragment>();
        Fragment snippetFragment = new SnippetFragment();
        Fragment waterfallFragment = new WaterfallFragment();
        Fragment hottestFragment = new FragmentA();
        fragmentsList.add(snippetFragment);
        fragmentsList.add(hottestFragment);
        fragmentsList.add(waterfallFragment);
        ChatAdatper mAdapter = new ChatAdatper(getSupportFragmentManager(),
                fragmentsList);
        // With three pages, a limit of 3 keeps every fragment alive when switching tabs instead of
        // rebuilding it.
        viewpager.setOffscreenPageLimit(3);
        viewpager.setAdapter(mAdapter);
        viewpager.setCurrentItem(0);
        viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_write:
                if (isLogin()) {
                    Intent intent = new Intent(FunCarActivity.this, WriteSnippetActivity.class);
                    startActivity(intent);
                } else {
                    ToastTools.showToast(this, "请先登录");
                }

                break;
        }
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10: {
                    String result = (String) msg.obj;
                    // Only status code 10001 stores the login. Any other response leaves the
                    // preferences untouched and shows a toast.
                    if (JSONUtil.resolveJson(result, "statuses_code").equals("10001")) {
                        String id = JSONUtil.resolveJson(result, "userid");
                        String guidkey = JSONUtil.resolveJson(result, "guidkey");
                        editor.putString("id", id);
                        editor.putString("guidkey", guidkey);
                        // Each commit also persists whatever the same editor still holds,
                        // including the nickname and headpic staged in onComplete.
                        editor.commit();
                        flag = true;
                        editor.putBoolean("flag", flag);
                        editor.commit();
                        flagLogin = true;
                        editor.putBoolean("flagLogin", flagLogin);
                        editor.commit();
                        Intent intent = new Intent(context, WriteSnippetActivity.class);
                        startActivity(intent);
                    } else {
                        Toast.makeText(context, "未登录成功", Toast.LENGTH_SHORT).show();
                    }

                    break;
                }
            }
        }

    };

    private void startQQZone() {
        Log.i(TAG, "startQQZone");
        // A local editor on the "config" preferences, separate from the login editor field.
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("platform", "2");
        editor.commit();
        authorize(new QZone(context));// 授权，获取数据
    }

    private String getPlatform() {
        String platform;
        sp = getSharedPreferences("config", MODE_PRIVATE);
        String platFlag = sp.getString("platform", "");
        // Maps the stored flag: "1" gives QZone, "2" gives TencentWeibo, and anything else,
        // including nothing stored, gives SinaWeibo.
        if (platFlag.equals("1")) {
            platform = QZone.NAME;
        } else if (platFlag.equals("2")) {
            platform = TencentWeibo.NAME;
        } else {
            platform = SinaWeibo.NAME;
        }
        return platform;
    }

    private void authorize(Platform plat) {
        mPlat = plat;
        mPlat = plat;
        // A null platform ends the call after mPlat has been set.
        if (plat == null) {
            return;
        }

        // An already valid session with a stored user id is removed, and the call returns before a
        // listener is set, so this call produces no login result.
        if (plat.isValid()) {
            String userId = plat.getDb().getUserId();
            if (!TextUtils.isEmpty(userId)) {
                plat.removeAccount();
                Log.i(TAG, "由执行");
                return;
            }
        }
        // The ThirdPartyLogin listener receives the outcome of showUser and drives the rest of the
        // login.
        plat.setPlatformActionListener(new ThirdPartyLogin());
        plat.SSOSetting(false);
        plat.showUser(null);
    }

    /**
     * Moves the pager to a fixed page; initView creates one instance per label, each with its own
     * index.
     */
    public class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            viewpager.setCurrentItem(index);
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Highlights the selected label in 0xff23ceb1, turns the previous one black, and builds a
         * translation between the two offsets. For example, going from currIndex 2 to position 0
         * translates from position_two to 0. currIndex is updated last, so each change knows which
         * page it came from.
         */
        @Override
        public void onPageSelected(int position) {
            Animation animation = null;
            switch (position) {
                case 0:
                    if (currIndex == 1) {
                        animation = new TranslateAnimation(position_one, 0, 0, 0);
                        tv_hottest.setTextColor(0xff000000);
                    } else if (currIndex == 2) {
                        animation = new TranslateAnimation(position_two, 0, 0, 0);
                        tv_pic.setTextColor(0xff000000);
                    }
                    tv_snippet.setTextColor(0xff23ceb1);
                    break;
                case 1:
                    if (currIndex == 0) {
                        animation = new TranslateAnimation(0, position_one, 0, 0);
                        tv_snippet.setTextColor(0xff000000);

                    } else if (currIndex == 2) {
                        animation = new TranslateAnimation(position_two, position_one, 0, 0);
                        tv_pic.setTextColor(0xff000000);
                    }
                    tv_hottest.setTextColor(0xff23ceb1);
                    break;
                case 2:
                    if (currIndex == 0) {
                        animation = new TranslateAnimation(0, position_two, 0, 0);
                        tv_snippet.setTextColor(0xff000000);
                    } else if (currIndex == 1) {
                        animation = new TranslateAnimation(position_one, position_two, 0, 0);
                        tv_hottest.setTextColor(0xff000000);
                    }
                    tv_pic.setTextColor(0xff23ceb1);
                    break;
            }
            currIndex = position;
            animation.setFillAfter(true);// 动画结束后停在当前位置
            animation.setDuration(300);// 设置动画的完成时间。
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

    }

    class ThirdPartyLogin implements Handler.Callback, View.OnClickListener, PlatformActionListener {

        /**
         * Stages nickname and headpic in the editor without committing. They are saved only if
         * handler later commits after a 10001 status.
         */
        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
            Log.i(TAG, "onComplete");
            nickname = platform.getDb().get("nickname");
            Log.i(TAG, nickname);
            headpic = platform.getDb().getUserIcon();
            editor.putString("headpic", headpic);
            editor.putString("nickname", nickname);

            // The platform user id is what gets sent to the server as the access token.
            oauth_access_token = platform.getDb().getUserId();
            Log.i(TAG, "oauc" + oauth_access_token);

            Message msg = new Message();
            msg.arg1 = 1;
            msg.arg2 = action;
            msg.obj = platform;
            // Hands the platform to UIHandler with this object as the callback. handleMessage
            // returns false and does nothing with it.
            UIHandler.sendMessage(msg, this);
            // The server login runs right here, on whatever thread delivers onComplete. Its raw
            // result goes to handler as message 10, to be parsed on the main thread.
            String result = HttpData.oauthLogin(ScreenSizeUtil.getMac(), oauth_access_token, "qq", nickname, headpic, "0");
            Log.i(TAG, "登录信息" + result);
            Message loginMsg = new Message();
            loginMsg.what = 10;
            loginMsg.obj = result;
            handler.sendMessage(loginMsg);
        }

        /**
         * Errors are only printed. No message reaches handler, so no login state changes.
         */
        @Override
        public void onError(Platform platform, int action, Throwable t) {
            t.printStackTrace();
        }

        @Override
        public void onCancel(Platform platform, int action) {
        }

        @Override
        public boolean handleMessage(Message msg) {
            return false;
        }

        @Override
        public void onClick(View arg0) {

        }

    }
}
