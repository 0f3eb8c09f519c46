/*
 * Lets the user write a comment on the article named by the infoid extra and submit it under the
 * userid extra. On a submit tap the text is trimmed and rejected if empty; otherwise it is posted
 * from a worker thread. The worker reads the "result" field of the response and sends
 * COMMENT_SUCCESS or COMMENT_FAILED to handler. handler shows a toast on the main thread and
 * clears the input either way.
 */
package com.zenmeza.bwoer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.zenmeza.bwoer.R;
import com.zenmeza.bwoer.fragment.JSONUtil;
import com.zenmeza.bwoer.model.HttpData;

public class CommentActivity extends Activity implements View.OnClickListener {
    Context context;
    EditText et_comment;
    String infoid;
    String userid;
    String comment;
    String resultCode;
    /**
     * Message codes passed from the worker thread to handler. Any result other than "1" maps to
     * COMMENT_FAILED.
     */
    protected static final int COMMENT_SUCCESS = 10;
    protected static final int COMMENT_FAILED = 11;
    private SharedPreferences prefs;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        context = CommentActivity.this;
        initView();
        Intent intent = getIntent();
        infoid = intent.getStringExtra("infoid");
        // The extras are read after initView, but they are used only once submit is tapped, so
        // this order does not affect the request.
        userid = intent.getStringExtra("userid");
    }

    private void initView() {
        Button iv_back = (Button) findViewById(R.id.iv_back);
        ImageView iv_submit = (ImageView) findViewById(R.id.iv_submit);
        iv_back.setOnClickListener(this);
        iv_submit.setOnClickListener(this);
        et_comment = (EditText) findViewById(R.id.et_comment);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_submit:
                // Trimming first makes whitespace-only input count as empty, so it is rejected
                // with a toast and never sent.
                comment = et_comment.getText().toString().trim();
                if (TextUtils.isEmpty(comment)) {
                    showToast(context, "评论不能为空");
                } else {
                    startThread();
                }
                break;
        }
    }

    private void startThread() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The blocking request runs off the main thread. It reads comment, infoid and
                // userid from fields that were set on the main thread before the thread started.
                String result = HttpData.publishComment(infoid, userid, comment);
                System.out.println("tijiao"+result);
                resultCode = JSONUtil.resolveJson(result, "result");
                if(resultCode.equals("1")){
                    Message msg = new Message();
                    msg.what = COMMENT_SUCCESS;
                    handler.sendMessage(msg);
                }else{
                    Message msg = new Message();
                    msg.what = COMMENT_FAILED;
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case COMMENT_SUCCESS:
                    showToast(context, "评论成功");
                    // The input is cleared on success and on failure alike, so a failed comment
                    // has to be typed again.
                    et_comment.setText("");
                    break;
                case COMMENT_FAILED:
                   showToast(context, "评论失败");
                    et_comment.setText("");
                    break;
            }
        };
    };
    public void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
