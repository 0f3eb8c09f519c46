/*
 * Lets the user edit a nickname and an introduction, set a head picture, and bind or unbind QZone,
 * Tencent Weibo and Sina Weibo accounts through ShareSDK. The head picture passes through a popup,
 * then the camera or gallery, then the system crop activity, each tied together by a request code
 * in onActivityResult. showResizeImage ends that chain by storing the cropped JPEG as Base64 in
 * upBitmapFile, which subButton requires before it submits. Server calls run on background threads
 * and report back through handler message codes. The shared oname field is set by onClick before
 * any bind or unbind, so the later callbacks know which platform they serve.
 */
package com.zenmeza.bwoer.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import com.zenmeza.bwoer.R;
import com.zenmeza.bwoer.fragment.JSONUtil;
import com.zenmeza.bwoer.model.HttpData;
import com.zenmeza.bwoer.tool.Base64Coder;
import com.zenmeza.bwoer.tool.GetBitmapUtil;
import com.zenmeza.bwoer.tool.SelectPicPopupWindow;
import com.zenmeza.bwoer.tool.ToastTools;
import com.zenmeza.bwoer.util.json.JsonTools;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;

/**
 * @Description 个人中心_账号管理
 */
public class AccountActivity extends Activity implements View.OnClickListener {
	/* 用来标识请求照相功能的activity */
	private static final int CAMERA_REQUEST_CODE = 1;
	/* 用来标识请求gallery的activity */
	private static final int IMAGE_REQUEST_CODE = 0;
	/* 用来标识请求裁剪图片后的activity */
	private static final int RESIZE_REQUEST_CODE = 2;
	// 拍照图片的文件名
	private static final String IMAGE_FILE_NAME = "header.jpg";
	/**
	 * Created anew on each headPicSet call; itemsOnClick dismisses it before acting on the chosen
	 * button.
	 */
	SelectPicPopupWindow menuWindow; // 自定义的头像选择弹出框
	private Uri uri;
	private String filename; // 图片路径
	private ImageView bt_accSub, left_imV_Acco;
	private TextView tv_bind_qq, tv_bind_tecent_weibo, tv_bind_sina;
	/**
	 * These keys are sent to the server as oname and compared in cancelBind and onComplete to
	 * choose the handler code.
	 */
	private static final String QQ_STRING = "qq";
	private static final String QQWEIBO_STRING = "qqweibo";
	private static final String SINAWEIBO_STRING = "sinaweibo";
	Intent mIntent;

	private static final String TAG = "AccountActivity";
	private EditText edi_name, edi_nameWrite;
	private SharedPreferences.Editor editor;
	private ImageView ima_acc_headpic;
	private SharedPreferences prefs;
	private String picHead;
	private String usernameStr;
	private String userWriteStr;
	SharedPreferences sp;
	/**
	 * Base64 text of the cropped, rounded JPEG; it stays null until a crop returns data, and
	 * subButton refuses to submit while it is empty.
	 */
	private String upBitmapFile;
	private Bitmap upbitmap; // 图片转换成bitmap 格式
	Platform tecentWeibo, qZone, sinaWeibo, mPlat; // sharesdk 第三方平台：腾讯微博 qq空间 新浪微博 以及当前授权的平台
	Bitmap bitPicHead; // 用户头像
	/**
	 * Written on the main thread by onClick and read later from the unbind thread or the ShareSDK
	 * listener, so a second tap before a result arrives changes which platform that result is
	 * matched to.
	 */
	String oname; // 第三方平台名字
	String oauth_uid; // 平台唯一id
	/**
	 * Keeps "" when "loginmsg" has no "id" entry, and that empty id is then sent to the server as
	 * is.
	 */
	String userid = ""; // 用户id

	boolean isFirst = true;
	/**
	 * Codes 1, 2 and 9 mark QQ, Tencent Weibo and Sina as bound, 6, 7 and 8 mark them unbound, and
	 * 3 and 4 report the profile submit result; other codes are ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 1:
				tv_bind_qq.setText("已绑定"); // qq
				break;
			case 2:
				tv_bind_tecent_weibo.setText("已绑定"); // 腾讯微博
				break;
			case 3:
				Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_SHORT)
						.show();
				break;
			case 4:
				Toast.makeText(getApplicationContext(), "未修改成功",
						Toast.LENGTH_SHORT).show();
				break;
			case 6:
				tv_bind_qq.setText("点击绑定"); // qq
				break;
			case 7:
				tv_bind_tecent_weibo.setText("点击绑定"); // 腾讯微博
				break;
			case 8:
				tv_bind_sina.setText("点击绑定"); // sina微博
				break;
			case 9:
				tv_bind_sina.setText("已绑定"); // 新浪微博
				break;
			default:
				break;
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account);
		sp = getSharedPreferences("config", MODE_PRIVATE); // 指定操作的文件名称
		// Must be read before initialize, which takes the "nickname" extra from it for the name
		// field's hint.
		mIntent = getIntent();
		// 控件初始化
		initialize();
		// 用户id
		prefs = getSharedPreferences("loginmsg",
				MODE_PRIVATE);
		userid = prefs.getString("id", userid);
		oauth_uid = prefs.getString("guidkey", "");

	}

	// 控件初始化在这里
	public void initialize() {
		bt_accSub = (ImageView) findViewById(R.id.bt_accSub); // 提交按钮
		left_imV_Acco = (ImageView) findViewById(R.id.left_imV_Acco); // 返回
		ima_acc_headpic = (ImageView) findViewById(R.id.ima_acc_headpic);// 头像
		// 绑定tv 点击跳转绑定相应的账号
		tv_bind_qq = (TextView) findViewById(R.id.tV_BDqq);
		tv_bind_tecent_weibo = (TextView) findViewById(R.id.tV_BDqqwei);
		tv_bind_sina = (TextView) findViewById(R.id.tV_BDxinlang);
		edi_name = (EditText) findViewById(R.id.edi_name);
		edi_name.setHint(mIntent.getStringExtra("nickname"));
		edi_nameWrite = (EditText) findViewById(R.id.edi_nameWrite);
		bt_accSub.setOnClickListener(this);
		left_imV_Acco.setOnClickListener(this);
		tv_bind_qq.setOnClickListener(this);
		tv_bind_tecent_weibo.setOnClickListener(this);
		tv_bind_sina.setOnClickListener(this);
		ima_acc_headpic.setOnClickListener(this);

		// 显示用户信息
		edi_name.setText(usernameStr);
		edi_nameWrite.setText(userWriteStr);

		// 绑定第三方账号
		tecentWeibo = ShareSDK.getPlatform(AccountActivity.this,
				TencentWeibo.NAME); // 腾讯微博
		qZone = ShareSDK.getPlatform(AccountActivity.this, QZone.NAME); // qq空间
		sinaWeibo = ShareSDK.getPlatform(AccountActivity.this, SinaWeibo.NAME); // 新浪微博

		// The initial labels come only from ShareSDK's locally stored authorization for each
		// platform, not from the server.
		if (tecentWeibo.isValid()) {
			tv_bind_tecent_weibo.setText("已绑定"); // 腾讯微博
		} else {
			tv_bind_tecent_weibo.setText("点击绑定");
		}
		if (qZone.isValid()) {
			tv_bind_qq.setText("已绑定"); // 绑定qq空间
		} else {
			tv_bind_qq.setText("点击绑定");
		}
		if (sinaWeibo.isValid()) {
			tv_bind_sina.setText("已绑定"); // 绑定新浪微博
		} else {
			tv_bind_sina.setText("点击绑定");
		}

	}

	// 返回 提交 点击跳转绑定相应的账号 按钮监听
	@Override
	public void onClick(View v) {
		// For the three bind labels, a valid local authorization is removed and the server is told
		// to unbind; otherwise authorization starts. oname is assigned first in each case because
		// both paths read it later.
		switch (v.getId()) {
		// 返回
		case R.id.left_imV_Acco:
			finish();
			break;
		// 提交
		case R.id.bt_accSub:
			subButton();
			break;
		// 上传头像
		case R.id.ima_acc_headpic:
			headPicSet();
			break;
		// 腾讯微博绑定
		case R.id.tV_BDqqwei:
			// 已绑定则解除绑定，否则授权绑定
			oname = AccountActivity.QQWEIBO_STRING; // 平台名字
			if (tecentWeibo.isValid()) {
				tecentWeibo.removeAccount();
				cancelBind();// 取消绑定
				break;
			}
			startTecentWeibo();
			break;
		case R.id.tV_BDxinlang:
			// 已绑定则解除绑定，否则授权绑定
			oname = AccountActivity.SINAWEIBO_STRING; // 平台名字
			if (sinaWeibo.isValid()) {
				sinaWeibo.removeAccount();
				cancelBind();// 取消绑定
				break;
			}
			startSinaWeibo();// 新浪微博

			break;
		case R.id.tV_BDqq:
			// 已绑定则解除绑定，否则授权绑定
			oname = AccountActivity.QQ_STRING; // 平台名字
			if (qZone.isValid()) {
				qZone.removeAccount();
				cancelBind();// 取消绑定
				break;
			}
			startQQZone();// qq空间

			break;
		default:
			break;
		}
	}

	// 开启新浪微博模板
	private void startSinaWeibo() {
		authorizeSina(new SinaWeibo(this));

	}

	// 新浪登录授权
	private void authorizeSina(Platform plat) {
		// An instance that already holds a valid authorization with a user id is only cleared and
		// the method returns, so no authorization prompt is shown on that call.
		if (plat != null) {
			if (plat.isValid()) {
				String userId = plat.getDb().getUserId();
				if (!TextUtils.isEmpty(userId)) {
					plat.removeAccount();

					return;
				}
			}
			// 监听事件
			plat.setPlatformActionListener(new ThirdPartyLogin());

			// Sina signs in without SSO (true turns it off); authorize() leaves SSO on for Tencent platforms.
			plat.SSOSetting(true); // true orfalse分别表示是否使用SSO方式登录
			// showUser(null) asks for the current user's own profile, which makes ShareSDK
			// authorize first when needed; the outcome arrives at the ThirdPartyLogin listener.
			plat.showUser(null);
		}
	}

	// 解除用户第三方帐号绑定
	private void cancelBind() {
		// The unbind request runs off the main thread because it is a network call; the label
		// changes only through handler.
		new Thread(new Runnable() {

			@Override
			public void run() {
				String jsonStr = HttpData.unBindAccount(userid, oname);
				// Only the "10001" result code changes a label; an empty response or any other
				// code leaves the label unchanged even though the local authorization was already
				// removed in onClick.
				if (!TextUtils.isEmpty(jsonStr) && JsonTools.resultCode(jsonStr).equals("10001")) {
					if (oname.equals(QQ_STRING)) {
						handler.sendEmptyMessage(6);
					} else if (oname.equals(QQWEIBO_STRING)) {
						handler.sendEmptyMessage(7);
					} else if (oname.equals(SINAWEIBO_STRING)) {
						handler.sendEmptyMessage(8);
					}

				}

			}
		}).start();
	}

	// 开启腾讯微博模板
	private void startTecentWeibo() {
		authorize(new TencentWeibo(this));
	}

	// 开启qq空间模板
	private void startQQZone() {
		authorize(new QZone(this));
	}

	// 腾讯平台登录授权
	private void authorize(Platform plat) {
		// Remembers the platform being authorized.
		mPlat = plat;
		Log.i(TAG, "平台名称" + plat.getDb().getPlatformNname());
		if (plat != null) {
			if (plat.isValid()) {
				String userid = plat.getDb().getUserId();
				if (!TextUtils.isEmpty(userid)) {
					plat.removeAccount();

					return;
				}
			}
			// 监听事件
			plat.setPlatformActionListener(new ThirdPartyLogin());

			plat.SSOSetting(false); // true orfalse分别表示是否使用SSO方式登录
			plat.showUser(null);
		}
	}

	// 获取平台值
	private String getPlatform() {
		// Maps the "platform" flag in "config": "1" gives QZone, "2" gives Tencent Weibo, and any
		// other value, including a missing one, gives Sina Weibo.
		String platform;

		sp = getSharedPreferences("config", MODE_PRIVATE); // 指定操作的文件名称
		String platFlag = sp.getString("platform", "");// 获取平台标识符
		if (platFlag.equals("1")) {
			platform = QZone.NAME; // qq
		} else if (platFlag.equals("2")) {
			platform = TencentWeibo.NAME; // qq微博
		} else {
			platform = SinaWeibo.NAME; // 新浪
		}
		return platform;

	}

	// 第三方登录相关功能在这里
	class ThirdPartyLogin implements Handler.Callback, View.OnClickListener,
			PlatformActionListener {

		// 第三方授权成功之后调用
		public void onComplete(Platform platform, int action,
				HashMap<String, Object> res) { // platform平台名字
			// This local oauth_uid hides the field of the same name; the id comes from ShareSDK's
			// store for the just-authorized platform.
			String oauth_uid = platform.getDb().getUserId(); // 返回绑定平台的第三方用户id
			String jsonStr = HttpData.bindAccount(userid, oauth_uid, oname);
			if (!TextUtils.isEmpty(jsonStr)) {
				// "10001" under "statuses_code" means the server accepted the binding. Labels are
				// updated through handler, not set directly in this callback.
				if (JSONUtil.resolveJson(jsonStr, "statuses_code").equals(
						"10001")) {
					if (oname.equals(QQ_STRING)) {
						handler.sendEmptyMessage(1);
					} else if (oname.equals(QQWEIBO_STRING)) {
						handler.sendEmptyMessage(2);
					} else if (oname.equals(SINAWEIBO_STRING)) {
						handler.sendEmptyMessage(9);
					}
				}
			}
		}

		// 授权发生异常调用
		public void onError(Platform platform, int action, Throwable t) {

			// Authorization errors are only printed, so the label keeps its previous text.
			t.printStackTrace();
		}

		// 取消授权时调用
		public void onCancel(Platform platform, int action) {
		}

		// 点击
		public void onClick(View v) {

		}

		public boolean handleMessage(Message msg) {
			return false;
		}

	}

	// 提交修改后的用户信息
	public void subButton() {
		// 用户填写的昵称和简介
		final String nickname = edi_name.getText().toString().trim();
		// Both values are trimmed, so a nickname of only spaces counts as empty and is rejected.
		final String introduce = edi_nameWrite.getText().toString().trim();
		if (TextUtils.isEmpty(nickname)) {
			ToastTools.showToast(getApplicationContext(), "姓名不能为空");
		} else if (TextUtils.isEmpty(upBitmapFile)) {
			ToastTools.showToast(AccountActivity.this, "请先上传头像");
		} else {
			new Thread(new Runnable() {

				@Override
				public void run() {
					System.out.println("---------userid" + userid
							+ "-----nickname" + nickname + "-------introduce"
							+ introduce);
					String jsonStr = HttpData.modifyUserInfo(userid, nickname,
							upBitmapFile, introduce);
					System.out.println("------用户信息更改" + jsonStr);
					// The nickname is cached in "loginmsg" before the response is checked, so the
					// cache changes even when the server reports failure.
					SharedPreferences.Editor editor = prefs.edit();
					// 缓存用户昵称
					editor.putString("nickname", nickname);
					editor.commit();
					// An empty response is treated the same as a failure code and shows the "not
					// modified" toast.
					if (!TextUtils.isEmpty(jsonStr) && JSONUtil.resolveJson(jsonStr, "statuses_code").equals(
							"10001")) {
						handler.sendEmptyMessage(3);
					} else {
						handler.sendEmptyMessage(4);
					}

				}
			}).start();

		}
	}

	// 头像上传
	public void headPicSet() {

		// 实例化SelectPicPopupWindow
		menuWindow = new SelectPicPopupWindow(AccountActivity.this,
				itemsOnClick);
		// 显示窗口
		menuWindow.showAtLocation((View) this.findViewById(R.id.activity_account),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置选择框布局
	}

	// 为弹出窗口实现监听类
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		// The popup closes before acting on the choice, so it also closes on a tap that matches no
		// case.
		public void onClick(View v) {
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.btn_take_photo:
				if (isSdcardExisting()) {
					// 有sd卡存在，则直接获取sd卡地址
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// The camera writes the photo to header.jpg in the external storage root; the
					// camera result branch later crops that same uri.
					intent.putExtra(MediaStore.EXTRA_OUTPUT, getImageUri());
					intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
					startActivityForResult(intent, CAMERA_REQUEST_CODE);
				} else {
					Toast.makeText(v.getContext(), "请插入sd卡", Toast.LENGTH_LONG)
							.show();
				}
				break;
			case R.id.btn_pick_photo:
				// 调动相册里面的picture选择
				Intent intentImage = new Intent(Intent.ACTION_GET_CONTENT);
				intentImage.addCategory(Intent.CATEGORY_OPENABLE);
				intentImage.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						"image/*");
				intentImage.setType("image/*"); // 选择图片文件类型
				startActivityForResult(intentImage, IMAGE_REQUEST_CODE);
				break;
			default:
				break;
			}

		}
	};

	// 当启动的Activity退出会调用此方法
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Gallery and crop results are skipped only when data is null; a camera result is cropped
		// only when a photo was taken.
		switch (requestCode) {
		// 从相册选择图片后调用
		case IMAGE_REQUEST_CODE:
			if (data != null) {
				// The uri of the picked image goes straight to the crop activity.
				resizeImage(data.getData());
			}
			break;
		// 拍照后调用
		case CAMERA_REQUEST_CODE:
			if (resultCode != RESULT_OK) {
				break;
			}
			// 检查sd卡是否存在
			if (isSdcardExisting()) {
				bitPicHead = BitmapFactory.decodeFile(Environment
						.getExternalStorageDirectory().getPath()
						+ "/"
						+ filename); // 生成bitmap
				// The crop reads the file the camera was told to write via getImageUri.
				resizeImage(getImageUri());

			} else {
				Toast.makeText(AccountActivity.this, "未找到存储卡，无法存储照片！",
						Toast.LENGTH_LONG).show();
			}
			break;
		case RESIZE_REQUEST_CODE:
			if (data != null) {
				showResizeImage(data);
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 检查设备是否存在SDCard的工具方法
	 */
	private boolean isSdcardExisting() {
		// Only MEDIA_MOUNTED counts as present; a read-only mount returns false.
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			// 有存储的SDCard
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 拍照图片的保存路径
	 * 
	 * @return uri sd卡根目录下的header.jpg
	 */
	private Uri getImageUri() {
		return Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
				IMAGE_FILE_NAME));
	}

	public void resizeImage(Uri uri) {
		// Asks the system crop activity for a square 150 by 150 result, returned in the extras as
		// a bitmap under "data", which is where showResizeImage reads it.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 下面这个crop=true是设置在开启的Intent中设置显示的VIEW可裁剪
		intent.putExtra("crop", "true");
		/*
		 * 裁剪框宽高比1：1
		 */
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		/*
		 * 此方法是设置截图后的图片大小
		 */
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		/*
		 * 截图后直接以 bitmap 形式返回数据
		 */

		intent.putExtra("return-data", true);
		startActivityForResult(intent, RESIZE_REQUEST_CODE);

	}

	/**
	 * 将进行剪裁后的图片显示到UI界面上
	 */
	private void showResizeImage(Intent data) {
		Bundle bundle = data.getExtras();
		if (bundle != null) {
			// When the crop returns no extras, nothing changes and any earlier upBitmapFile stays
			// in place.
			Bitmap bitmap = bundle.getParcelable("data");
			// 调用方法 处理成圆角
			upbitmap = toRoundCorner(bitmap, 0.50f);
			// 讲bitmap 转换为二进制流
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// The rounded bitmap is compressed as JPEG at quality 60 and Base64 encoded in lines
			// for upload, while the view below shows the unrounded crop.
			upbitmap.compress(Bitmap.CompressFormat.JPEG, 60, baos);
			byte[] byte_arr = baos.toByteArray();
			upBitmapFile = new String(Base64Coder.encodeLines(byte_arr));
			Log.i(TAG, "图片流" + upBitmapFile);
			Drawable drawable = new BitmapDrawable(bitmap);
			ima_acc_headpic.setImageDrawable(drawable);

		}
	}

	/**
	 * 将图片处理成圆角图片
	 */
	public static Bitmap toRoundCorner(Bitmap bitmap, float roundPX) {
		System.out.println("图片是否变成圆角模式了+++++++++++++");
		// The output has the same size as the input in ARGB_8888, so it can hold the transparent
		// corners.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final int color = 0xff424242;

		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);
		paint.setAntiAlias(true);
		// Clears the canvas to fully transparent, so pixels outside the rounded rectangle end up
		// transparent.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);

		canvas.drawRoundRect(rectF, roundPX, roundPX, paint);
		// SRC_IN keeps the source bitmap's pixels only where the opaque rounded rectangle was
		// drawn, so the grey mask color never appears in the output.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	// 头像异步
	class MyAsyncTask2 extends AsyncTask<Integer, String, Bitmap> {
		private String urlHead;
		ImageView userpic = null;

		public MyAsyncTask2(String urlHead) {
			this.urlHead = urlHead;
		}

		@Override
		protected Bitmap doInBackground(Integer... params) {
			return new GetBitmapUtil().getBitmapByUrl(urlHead);
		}

		@Override
		protected void onPostExecute(Bitmap result) {

			// A failed download gives null, and the image view is then left untouched.
			if (result != null) {
				userpic.setImageBitmap(result);
			}
		}

	}

}
