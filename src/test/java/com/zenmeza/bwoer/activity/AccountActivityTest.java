/*
 * Drives AccountActivity with the stub server running for the whole class. The tests play the
 * system's part: the avatar menu's pick button asks for content, answer returns a photo Uri, the
 * activity then asks for a crop, and answer returns a bitmap. A save click sends a modifyuser
 * request. Once waitFor has seen the result toast, last reads that request's JSON body back from
 * the server. Binding uses the account offered to Platform, which forgetAccount clears after every
 * test.
 */
package com.zenmeza.bwoer.activity;

import static com.zenmeza.bwoer.TestSupport.server;
import static com.zenmeza.bwoer.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.Base64;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import com.google.gson.JsonObject;
import com.zenmeza.bwoer.R;
import com.zenmeza.bwoer.TestSupport;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The account page saves nickname, intro and a cropped avatar; binds and unbinds accounts. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountActivityTest {

	@BeforeClass
	public static void startServer() {
		TestSupport.startServer();
	}

	@AfterClass
	public static void stopServer() {
		TestSupport.stopServer();
	}

	@After
	public void forgetAccount() {
		// Removing and un-offering the TencentWeibo account keeps a binding made by one test from
		// being seen by the next.
		ShareSDK.getPlatform(null, TencentWeibo.NAME).removeAccount();
		Platform.offerAccount(TencentWeibo.NAME, null, null, null);
	}

	private AccountActivity open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountActivity.class);
		// The nickname extra fills the name field's hint, which the first test checks.
		return Robolectric.buildActivity(AccountActivity.class, intent.putExtra("nickname", "老张")).setup().get();
	}

	/** Plays the system's part: answers the activity's last request for a result (no data: cancelled). */
	private static Intent answer(AccountActivity account, Intent data) {
		// This takes the pending request off the queue; with none pending, asked is null and the
		// next line throws.
		ShadowActivity.IntentForResult asked = shadowOf(account).getNextStartedActivityForResult();
		shadowOf(account).receiveResult(asked.intent, data == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
		return asked.intent;
	}

	private static JsonObject last(String cmd) {
		List<JsonObject> all = server.received(cmd);
		// Returns the server's latest body for cmd; with none received, get(-1) throws.
		return all.get(all.size() - 1);
	}

	@Test
	public void aPickedAndCroppedAvatarIsSavedWithNicknameAndIntro() {
		TestSupport.login("4", "guid-0004");
		AccountActivity account = open();
		EditText name = account.findViewById(R.id.edi_name);
		assertEquals("老张", name.getHint().toString());

		account.findViewById(R.id.ima_acc_headpic).performClick();
		assertTrue(account.menuWindow.isShowing());
		account.menuWindow.getContentView().findViewById(R.id.btn_pick_photo).performClick();
		assertFalse(account.menuWindow.isShowing());
		Uri photo = Uri.parse("content://media/external/images/media/7");
		// The pick is a GET_CONTENT request, and its returned Uri becomes the data of the crop
		// request asked next.
		Intent pick = answer(account, new Intent().setData(photo));
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		Bitmap cropped = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
		cropped.eraseColor(0xFF2CB2A4);
		Intent crop = answer(account, new Intent().putExtra("data", cropped));
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(photo, crop.getData());
		ImageView head = account.findViewById(R.id.ima_acc_headpic);
		// The very bitmap from the crop result is shown, the same instance.
		assertSame(cropped, ((BitmapDrawable) head.getDrawable()).getBitmap());

		// Spaces around the name are trimmed before sending: " 新名字 " goes out as "新名字".
		name.setText(" 新名字 ");
		((EditText) account.findViewById(R.id.edi_nameWrite)).setText("爱车");
		account.findViewById(R.id.bt_accSub).performClick();
		waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		JsonObject sent = last("modifyuser");
		assertEquals("4", sent.get("userid").getAsString());
		assertEquals("新名字", sent.get("nickname").getAsString());
		assertEquals("爱车", sent.get("sign").getAsString());
		// headpic carries the image as Base64. Decoded, it is still 150 pixels wide, the size of
		// the cropped bitmap.
		byte[] jpeg = Base64.decode(sent.get("headpic").getAsString(), Base64.DEFAULT);
		Bitmap up = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
		assertEquals(150, up.getWidth());
		// A successful save also stores the new nickname under loginmsg, beside the id that login
		// wrote.
		assertEquals("新名字", account.getSharedPreferences("loginmsg", Context.MODE_PRIVATE)
				.getString("nickname", ""));
	}

	@Test
	public void blankNicknameOrNoAvatarIsRefusedAndAFailedSaveSaysSo() {
		// The server is shared by every test of the class, so requests are counted here and
		// compared later rather than expected to be zero.
		int saves = server.received("modifyuser").size();
		AccountActivity account = open();
		account.findViewById(R.id.bt_accSub).performClick();
		// The name is checked first, so with both missing only the name's toast shows.
		assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) account.findViewById(R.id.edi_name)).setText("新名字");
		account.findViewById(R.id.bt_accSub).performClick();
		assertEquals("请先上传头像", ShadowToast.getTextOfLatestToast());
		// Neither refusal reached the server.
		assertEquals(saves, server.received("modifyuser").size());

		// a cancelled pick brings no data: no crop is asked for, still no avatar
		account.findViewById(R.id.ima_acc_headpic).performClick();
		account.menuWindow.getContentView().findViewById(R.id.btn_pick_photo).performClick();
		answer(account, null);
		// answer took the pick off the queue, so null here proves no crop was asked for.
		assertNull(shadowOf(account).getNextStartedActivityForResult());
		account.findViewById(R.id.bt_accSub).performClick();
		assertEquals("请先上传头像", ShadowToast.getTextOfLatestToast());

		// logged out, the server refuses the save
		Bitmap cropped = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
		account.findViewById(R.id.ima_acc_headpic).performClick();
		account.menuWindow.getContentView().findViewById(R.id.btn_pick_photo).performClick();
		answer(account, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		answer(account, new Intent().putExtra("data", cropped));
		account.findViewById(R.id.bt_accSub).performClick();
		waitFor(() -> "未修改成功".equals(ShadowToast.getTextOfLatestToast()));
		// and so does a save with the network down
		ShadowToast.reset();
		TestSupport.offline();
		// The avatar chosen above is still held, so this save passes the local checks and fails
		// only on the network.
		account.findViewById(R.id.bt_accSub).performClick();
		waitFor(() -> "未修改成功".equals(ShadowToast.getTextOfLatestToast()));
		TestSupport.online();
	}

	@Test
	public void bindAndUnbindChangeTheLabelAsTheServerAnswers() {
		TestSupport.login("4", "guid-0004");
		// tqq-2004 is the uid the bind request must carry.
		Platform.offerAccount(TencentWeibo.NAME, "tqq-2004", "老张", null);
		AccountActivity account = open();
		TextView label = account.findViewById(R.id.tV_BDqqwei);
		assertEquals("点击绑定", label.getText().toString());
		label.performClick();
		waitFor(() -> "已绑定".equals(label.getText().toString()));
		JsonObject bound = last("accountbound");
		assertEquals("4", bound.get("userid").getAsString());
		assertEquals("tqq-2004", bound.get("oauth_uid").getAsString());
		assertEquals("qqweibo", bound.get("open_name").getAsString());
		// A freshly opened page also shows the binding, so the state is not kept only in the first
		// activity's label.
		assertEquals("已绑定", ((TextView) open().findViewById(R.id.tV_BDqqwei)).getText().toString());

		// The same label now unbinds, and the unbound request names the platform as qqweibo.
		label.performClick();
		waitFor(() -> "点击绑定".equals(label.getText().toString()));
		assertEquals("qqweibo", last("unbound").get("open_name").getAsString());
	}
}
