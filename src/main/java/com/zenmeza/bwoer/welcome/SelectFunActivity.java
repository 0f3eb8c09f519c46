/*
 * Interest-picking screen. Tapping any of nine images redraws it with a gray tint and a centered
 * mark and appends its label to a comma-separated string. Tapping btn_intr3 starts SelFunTask to
 * send that string through sukiadd, then opens MainTabActivity and finishes this screen without
 * waiting for the reply. The string only grows: tapping the same image twice appends its label
 * twice, and no path removes a label.
 */
package com.zenmeza.bwoer.welcome;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.zenmeza.bwoer.R;
import com.zenmeza.bwoer.activity.MainTabActivity;
import com.zenmeza.bwoer.fragment.JSONUtil;
import com.zenmeza.bwoer.model.HttpData;

//兴趣选择
@SuppressLint("NewApi")
public class SelectFunActivity extends Activity implements View.OnClickListener {

	private ImageView btn_intr3,iv_economy,iv_midsize,iv_luxury,iv_sedan,iv_suv,iv_mpv,iv_tech,iv_car_news,iv_industry;

	/**
	 * Chosen labels in tap order, each followed by a comma; tapping SUV then MPV gives "SUV,MPV,".
	 * Only SelFunTask reads it.
	 */
	private StringBuffer suki = new StringBuffer("");

	private String AndrID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.introduce_page3);
		FindV_Oncli();
	}

	/**
	 * Must run after setContentView, because the lookups search the layout just set. The activity
	 * itself handles every click.
	 */
	public void FindV_Oncli() {
		btn_intr3 = (ImageView) findViewById(R.id.btn_intr3);
		
		 iv_economy = (ImageView) findViewById(R.id.imageView);
		iv_midsize = (ImageView) findViewById(R.id.imageView2);
		iv_luxury = (ImageView) findViewById(R.id.imageView3);
		iv_sedan = (ImageView) findViewById(R.id.imageView4);
		iv_suv = (ImageView) findViewById(R.id.imageView5);
		iv_mpv = (ImageView) findViewById(R.id.imageView6);
		iv_tech = (ImageView) findViewById(R.id.imageView7);
		iv_car_news = (ImageView) findViewById(R.id.imageView8);
		iv_industry = (ImageView) findViewById(R.id.imageView9);
		
   
		btn_intr3.setOnClickListener(this);
		iv_economy.setOnClickListener(this);
		iv_midsize.setOnClickListener(this);
		iv_luxury.setOnClickListener(this);
		iv_sedan.setOnClickListener(this);
		iv_suv.setOnClickListener(this);
		iv_mpv.setOnClickListener(this);
		iv_tech.setOnClickListener(this);
		iv_car_news.setOnClickListener(this);
		iv_industry.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each image case redraws its own view from its own drawable, f1 to f9, and appends one
		// label. A repeat tap redraws the same picture rather than undoing the choice.
		switch (v.getId()) {
		case R.id.imageView:
			markSelected(iv_economy,R.drawable.f1);	
			suki.append("经济车,");
			break;
		case R.id.imageView2:
			markSelected(iv_midsize,R.drawable.f2);
			suki.append("中级车,");
			break;
		case R.id.imageView3:
			markSelected(iv_luxury,R.drawable.f3);		
			suki.append("豪华车,");
			break;
		case R.id.imageView4:
			markSelected(iv_sedan,R.drawable.f4);
			suki.append("轿车,");
			break;
		case R.id.imageView5:
			markSelected(iv_suv,R.drawable.f5);	
			
			suki.append("SUV,");
			break;
		case R.id.imageView6:
			markSelected(iv_mpv,R.drawable.f6);		
			suki.append("MPV,");
			break;
		case R.id.imageView7:
			markSelected(iv_tech,R.drawable.f7);
			suki.append("科技,");
			break;
		case R.id.imageView8:	
			markSelected(iv_car_news,R.drawable.f8);
			suki.append("车讯,");
			break;
		case R.id.imageView9:
			markSelected(iv_industry,R.drawable.f9);	
			suki.append("行业,");
			break;
		case R.id.btn_intr3:// 最后一张的btn
			// 提交兴趣选择
			
			new SelFunTask().execute();
			// 执行跳转
			Intent intent = new Intent(this, MainTabActivity.class);
			// With CLEAR_TOP, an existing MainTabActivity in the task is reused and any activities
			// above it are closed.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			// Finishing takes this screen off the back stack while the submit task still runs in
			// the background.
			this.finish();
			break;
		}
	}

	/**
	 * Starts from the resource each time rather than from the view's current image, so repeated
	 * calls give the same picture instead of a darker one.
	 */
	public void markSelected(ImageView image,int resId) {
		
		Bitmap bitSor = BitmapFactory.decodeResource(getResources(),resId);
		
		Bitmap bitmap = bitSor.copy(Bitmap.Config.ARGB_8888, true);
		
		 Bitmap overlay = ((BitmapDrawable)(getResources().getDrawable(R.drawable.fun_is))).getBitmap();
		 
		 Bitmap mBitmap = Bitmap.createBitmap(bitmap);
		 
		 Canvas mCanvas = new Canvas(mBitmap);
		 
		  Paint mpaint=new Paint();
		   
		   int w = bitmap.getWidth();
		   int h = bitmap.getHeight();
		   int overlayW = overlay.getWidth();
		   int overlayH = overlay.getHeight();
		   
		   // Gray at alpha 125 of 255 is roughly half opaque, which dims the whole image before
		   // the mark is drawn over it.
		   mpaint.setColor(Color.GRAY);
		   mpaint.setAlpha(125);
		   mCanvas.drawRect(0f, 0f, bitmap.getWidth(), bitmap.getHeight(), mpaint);
		   
		   Paint p = new Paint();
		   // These offsets center the overlay: w=200 and overlayW=60 give x=70. Math.abs keeps them
		   // non-negative, so an overlay larger than the image starts at a positive offset instead
		   // of being centered.
		   mCanvas.drawBitmap(overlay, Math.abs(w-overlayW)/2, Math.abs(h-overlayH)/2, p); 
		   mCanvas.save(Canvas.ALL_SAVE_FLAG);  
		   mCanvas.restore();
		   
		   
		   image.setImageBitmap(mBitmap);
	}
	/**
	 * Submits the labels on a background thread. The reply's statuses_code is only printed, so the
	 * outcome never changes navigation.
	 */
	public class SelFunTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			
			// suki is read when the task runs, after the button tap, so it holds every label
			// chosen up to then.
			return HttpData.sukiadd("0", suki.toString());

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A null reply skips parsing and printing.
			if (result != null) {
				String resultCode = JSONUtil.resolveJson(result, "statuses_code");

				System.out.println("---------兴趣选择" + resultCode);

			}

		}

	}

}
