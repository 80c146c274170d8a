package com.lanmedex.japandic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

public class PermissionActivity extends Activity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);		
		// requestWindowFeature must come before setContentView, or it throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.activity_permission);		
	}

	public void mOnClose(View v)
	{
		// 데이터 전달하기
		Intent intent = new Intent();
		intent.putExtra("result", "Close Popup");
		setResult(RESULT_OK, intent);
		
		// 액티비티(팝업) 닫기
		finish();
	}
	
	@Override
	 public boolean onTouchEvent(MotionEvent event) {
	 // 바깥쪽 터치만 처리하지 않고 나머지 터치는 모두 소비
	 if(event.getAction() == MotionEvent.ACTION_OUTSIDE)
	 return false;
	 return true;
	 }
	/// 안드로이드 백버튼 막기
	@Override public void onBackPressed(){
	 // The back key is ignored, so the popup can only be closed through mOnClose.
	 return;
	}

}//end class
