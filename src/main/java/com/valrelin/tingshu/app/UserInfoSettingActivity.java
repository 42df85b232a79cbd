/*
 * Shows and edits the user's profile: onCreate fills the editable fields from values stored
 * through CfgUtil and fills read-only fields with device, version and usage statistics. It also
 * starts and binds MiscService and registers a receiver that closes the screen. The birthday and
 * gravatar pickers commit their choice to the default SharedPreferences at once. The save button
 * only posts MSG_SUBMIT_SAVE to MyHandler, which validates the fields, writes them to preferences
 * and then calls CfgUtil.submitUserInfoAndStatisticsRemotely on a worker thread with the bound
 * service. The Boolean result comes back as MSG_SAVE_RETURN on the handler's thread. onDestroy
 * undoes the registration, the ad and the binding.
 */
package com.valrelin.tingshu.app;

import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.valrelin.tingshu.R;
import com.valrelin.tingshu.util.CfgUtil;
import com.valrelin.util.GenericUtil;
import com.valrelin.util.MyBaseActivity;
import com.mobclick.android.MobclickAgent;

import greendroid.widget.CustomDialog;

import java.util.Date;

public class UserInfoSettingActivity extends MyBaseActivity{
	/**
	 * Set in onServiceConnected and cleared in onServiceDisconnected; until the connection arrives
	 * it is null, and the save thread passes it on as it is.
	 */
	MiscService mService_misc;
	private static final String TAG = "UserInfoActivity";
	
	/**
	 * Values of Message.what posted to myMessageHandler; handleMessage acts only on
	 * MSG_USER_GRAVATAR_CHANGED, MSG_SUBMIT_SAVE and MSG_SAVE_RETURN.
	 */
	private static final int MSG_CFG_RETURN = 0;
	private static final int MSG_MISC_SERVICE_CONNECTED = 1;
	private static final int MSG_USER_GRAVATAR_CHANGED = 2;
	private static final int MSG_SUBMIT_SAVE = 3;
	private static final int MSG_SAVE_RETURN = 4;
	
	private View adView;
	/**
	 * Holds the gravatar dialog last created, so the grid's item click listener can dismiss it.
	 */
	private CustomDialog mGravatarDialog = null;


	private EditText nicknameValue;
	private EditText introductionValue;
	private EditText professionValue;
	private EditText cityValue;
	private EditText emailValue;
	private EditText qqValue;
	private EditText phoneValue;
	private Spinner ageValue;
	private Spinner sexValue;
	private ImageView gravatarValue;
	private EditText birthdayValue;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarContentView(R.layout.userinfo);
		
		// Home goes back to CategoryActivity with the start-with-refresh extra set to false;
		// FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing CategoryActivity
		// instead of stacking a new one.
		Intent intent = new Intent(this, CategoryActivity.class);
		intent.putExtra(this.getResources().getString(R.string.extra_name_startwithrefresh), false);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        setHomeIntent(intent);

		setTitle(getString(R.string.user_info_activity_name));

		adView = CfgUtil.showAd(this);
		
		connectMiscService();
		
		//stop self
		registerReceiver(broadcastReceiver, new IntentFilter(
				TingShuMediaPlayerService.BROADCAST_TO_STOP_ACTIVITY_ACTION));

		
		
		((EditText) findViewById(R.id.user_info_setting_value_id)).setText(CfgUtil.getUserId(this));
		
		nicknameValue = (EditText) findViewById(R.id.user_info_setting_value_nickname);
		String nickname = CfgUtil.getUserNickname(this);
		// A stored value equal to the "unknown" placeholder string is not copied in, so the field
		// stays empty rather than showing the placeholder as editable text; the same check repeats
		// for the fields below.
		if (!nickname.equals(getString(R.string.user_info_setting_unknown_nickname))){
			nicknameValue.setText(nickname);
		}
		
		birthdayValue = (EditText) findViewById(R.id.user_info_setting_value_birthday);
		String birthday = CfgUtil.getUserBirthday(this);
		if (!birthday.equals(getString(R.string.user_info_setting_unknown_date_value))){
			birthdayValue.setText(birthday);
		}
		// The first tap on an unfocused EditText only gives it focus and fires no click, so the
		// focus listener opens the picker then, and the click listener covers later taps on the
		// already focused field.
		birthdayValue.setOnFocusChangeListener(new View.OnFocusChangeListener(){
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus)
					showBirthDaySelectDialog();
			}
			
		});
		
		birthdayValue.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				showBirthDaySelectDialog();
			}

		});
		
		introductionValue = (EditText) findViewById(R.id.user_info_setting_value_introduction);
		String introduction = CfgUtil.getUserIntroduction(this);
		if (!introduction.equals(getString(R.string.user_info_setting_unknown_value))){
			introductionValue.setText(introduction);
		}
		
		professionValue = (EditText) findViewById(R.id.user_info_setting_value_profession);
		String profession = CfgUtil.getUserProfession(this);
		if (!profession.equals(getString(R.string.user_info_setting_unknown_value))){
			professionValue.setText(profession);
		}
		
		cityValue = (EditText) findViewById(R.id.user_info_setting_value_city);
		String city = CfgUtil.getUserCity(this);
		if (!city.equals(getString(R.string.user_info_setting_unknown_value))){
			cityValue.setText(city);
		}
		
		emailValue = (EditText) findViewById(R.id.user_info_setting_value_email);
		String email = CfgUtil.getUserEmail(this);
		if (!email.equals(getString(R.string.user_info_setting_unknown_value))){
			emailValue.setText(email);
		}
		
		qqValue = (EditText) findViewById(R.id.user_info_setting_value_qq);
		String qq = CfgUtil.getUserQQ(this);
		if (!qq.equals(getString(R.string.user_info_setting_unknown_value))){
			qqValue.setText(qq);
		}
		
		phoneValue = (EditText) findViewById(R.id.user_info_setting_value_phone);
		String phone = CfgUtil.getUserPhone(this);
		if (!phone.equals(getString(R.string.user_info_setting_unknown_value))){
			phoneValue.setText(phone);
		}
		
		sexValue = (Spinner) findViewById(R.id.user_info_setting_value_sex);
		// The spinner works on indexes: the stored sex value is a position in R.array.sexs, and
		// saveEditableValues writes the selected position back, so reordering the array changes
		// what stored numbers mean.
		ArrayAdapter<String> sexAdapter = new ArrayAdapter<String>(this, R.layout.spinner_textview_2, getResources().getStringArray(R.array.sexs));
		sexAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sexValue.setAdapter(sexAdapter);
		sexValue.setSelection(CfgUtil.getUserSex(this));

		ageValue = (Spinner) findViewById(R.id.user_info_setting_value_age);
		ArrayAdapter<String> ageAdapter = new ArrayAdapter<String>(this, R.layout.spinner_textview_2, getResources().getStringArray(R.array.ages));
		ageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		ageValue.setAdapter(ageAdapter);
		ageValue.setSelection(CfgUtil.getUserAge(this));

		
		gravatarValue = (ImageView) findViewById(R.id.user_info_setting_value_gravatar);
		setGravatar();
		gravatarValue.setOnClickListener(new View.OnClickListener(){


			@Override
			public void onClick(View arg0) {
				showGravatarSelectDialog();
			}
			
		});

		
		((TextView) findViewById(R.id.user_info_setting_value_devicetype)).setText(android.os.Build.MODEL);
		((TextView) findViewById(R.id.user_info_setting_value_os)).setText(android.os.Build.VERSION.RELEASE);
		((TextView) findViewById(R.id.user_info_setting_value_tingshuversion)).setText(GenericUtil.getAppVersionName(this));
		((TextView) findViewById(R.id.user_info_setting_value_firsttime)).setText(GenericUtil.makeFriendlyDateTimeString(this, CfgUtil.getFirstStartTime(this)));
		((TextView) findViewById(R.id.user_info_setting_value_laststarttime)).setText(GenericUtil.makeFriendlyDateTimeString(this, CfgUtil.getLastStartTime(this)));
		((TextView) findViewById(R.id.user_info_setting_value_starttimes)).setText(CfgUtil.getStartTimes(this) + "");
		// A total running time of 0 is shown as the unknown placeholder instead of as a zero
		// duration.
		long totalseconds = CfgUtil.getTotalRunningTime(this);
		String displayValue;
		if (0L == totalseconds)
			displayValue = getString(R.string.user_info_setting_unknown_value);
		else
			displayValue = GenericUtil.makeFriendlyDurationString(this, totalseconds);
		((TextView) findViewById(R.id.user_info_setting_value_totaltime)).setText(displayValue);
		
		findViewById(R.id.saveInfoButton).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Saving goes through the handler instead of running here, so validation, progress
				// and the worker thread are all started from handleMessage.
				myMessageHandler.sendMessage(myMessageHandler.obtainMessage(MSG_SUBMIT_SAVE));
			}

		});
	}

	
	/**
	 * Opens the picker at the field's current date, or at 1980-01-01 when the field is empty;
	 * month 0 is January because DatePickerDialog months are zero-based.
	 */
	private void showBirthDaySelectDialog()
	{
		int birthdayYear = 1980,
		birthdayMonth = 0,
		birthdayDay = 1;
		
		String bes = birthdayValue.getText().toString();
			if (bes != null && bes.length() != 0)
			{
				// Date.getYear counts from 1900 and getMonth from 0, so "1992-07-15" opens the
				// picker at year 92 + 1900 = 1992, month 6, day 15.
				Date tdate = GenericUtil.parseDate(bes,"yyyy-MM-dd");
				birthdayYear = tdate.getYear() + 1900;
				birthdayMonth = tdate.getMonth();
				birthdayDay = tdate.getDate();
			}
		
		
		new DatePickerDialog(UserInfoSettingActivity.this, new DatePickerDialog.OnDateSetListener() {
			
			@Override
			public void onDateSet(DatePicker view, int selyear, int selmonth, int seldayOfMonth) {
				// Reverses the conversion: picking year 2001, month 2, day 9 builds new Date(101,
				// 2, 9) and formats it as "2001-03-09".
				String date = GenericUtil.formatDate(new Date(selyear - 1900, selmonth, seldayOfMonth), "yyyy-MM-dd");
				
		        birthdayValue.setText(date);
		        
				// The birthday is committed here when a date is picked, not in saveEditableValues,
				// so it is stored even if the save button is never pressed.
				SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(UserInfoSettingActivity.this).edit();
				prefs.putString(getString(R.string.pref_key_nis_user_birthday), date);
				prefs.commit();
		        
			}
		}, birthdayYear, birthdayMonth, birthdayDay).show();
	}
	
	
	/**
	 * Reloads the image from the gravatar id stored through CfgUtil; it runs at startup and again
	 * when the gravatar dialog posts MSG_USER_GRAVATAR_CHANGED.
	 */
	private void setGravatar() {
		if (null != gravatarValue)
			gravatarValue.setImageResource(CfgUtil.getUserGravatarDrawableId(this));
	}
	
	/**
	 * Checks the fields in a fixed order and stops at the first failure, so only one toast
	 * appears. The limits are: nickname 20 chars, introduction 50, profession 20, city 20, email
	 * 100, QQ 20 and phone 30. For example, a 21-char nickname with a 150-char email reports only
	 * the nickname. Empty fields always pass.
	 */
	private boolean checkInputs(){
		boolean check_result = true;
		if (nicknameValue.getEditableText().length() > 20)
		{
			check_result = false;
			showToastMessage(getString(R.string.user_info_setting_limit_nickname)); 
		}
		else if (!CfgUtil.isUserInAdminSet(this) && nicknameValue.getEditableText().toString().contains(getString(R.string.nick_name_administrator)))
		{
			check_result = false;
			showToastMessage(getString(R.string.user_info_setting_limit_nickname_has_administrator)); 
		}
		else if (introductionValue.getEditableText().length() > 50)
		{
			check_result = false;
			showToastMessage(getString(R.string.user_info_setting_limit_introduction));
		}
		else if (professionValue.getEditableText().length() > 20)
		{
			check_result = false;
			showToastMessage(getString(R.string.user_info_setting_limit_profession)); 
		}
		else if (cityValue.getEditableText().length() > 20)
		{
			check_result = false;
			showToastMessage(getString(R.string.user_info_setting_limit_city)); 
		}
		else if (emailValue.getEditableText().length() > 100)
		{
			check_result = false;
			showToastMessage(getString(R.string.user_info_setting_limit_email));
		}
		else if (qqValue.getEditableText().length() > 20)
		{
			check_result = false;
			showToastMessage(getString(R.string.user_info_setting_limit_qq));
		}
		else if (phoneValue.getEditableText().length() > 30)
		{
			check_result = false;
			showToastMessage(getString(R.string.user_info_setting_limit_phone));
		}
		
		return check_result;
	}
	
    /**
     * startService before bindService makes the service a started one, so it keeps running after
     * this activity unbinds, as far as Android's service rules go.
     */
    private void connectMiscService(){
    	Log.v(TAG,"starting mConnection_misc");
		//start & bind to MiscService
		{
			Intent i = new Intent(this, MiscService.class);
			this.startService(i);
			this.bindService(i, mConnection_misc, BIND_AUTO_CREATE);
		}
    }
    
    
	private ServiceConnection mConnection_misc = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder service) {
			// The cast relies on MiscService returning its own MyMiscServiceBinder, which holds
			// for a local service bound in the same process.
			MiscService.MyMiscServiceBinder binder = (MiscService.MyMiscServiceBinder) service;
			mService_misc = binder.getService();
			
			myMessageHandler.sendMessage(myMessageHandler.obtainMessage(MSG_MISC_SERVICE_CONNECTED));			
		}

		public void onServiceDisconnected(ComponentName className) {
			Log.v(TAG, "Misc unbind successfully");
			
			mService_misc = null;
		}
	};

	/**
	 * The receiver is unregistered and the ad destroyed before super.onDestroy; unbinding and the
	 * call to the service's destroy happen only if a connection was ever received.
	 */
	protected void onDestroy() {
		this.unregisterReceiver(broadcastReceiver);
        
        if (adView != null)
        	if (adView instanceof com.google.ads.AdView)
        		((com.google.ads.AdView) adView).destroy();
        
		super.onDestroy();
        
		if (mService_misc != null){
			unbindService(mConnection_misc);
			mService_misc.destroy();
		}
	}
	

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// If the application reports that it is exiting, this screen closes as soon as it returns
		// to the foreground.
		TingshuGDApplication mApp = (TingshuGDApplication) this.getApplication();
	        if (mApp.ifExit()) {
	            this.finish();
	    } 
	}

	protected void onPause() {
		super.onPause();

		MobclickAgent.onPause(this);
	}

	/**
	 * Builds a new dialog on each call. Clicking a cell commits its grid position as the gravatar
	 * id, dismisses the dialog and posts MSG_USER_GRAVATAR_CHANGED so setGravatar redraws the
	 * image. The stored position indexes the same R.array.gravatar_drawables that ImageAdapter
	 * shows.
	 */
	private void showGravatarSelectDialog()
	{
		Resources res = getResources();
		View customcontent = ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.usergravatarselectdialog, null);
		GridView gridview = (GridView) customcontent.findViewById(R.id.gridview);
		gridview.setAdapter(new ImageAdapter(this));
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(UserInfoSettingActivity.this).edit();
				prefs.putInt(getString(R.string.pref_key_nis_user_gravatar_id), position);
				prefs.commit();
				mGravatarDialog.dismiss();
				
				myMessageHandler.sendMessage(myMessageHandler.obtainMessage(MSG_USER_GRAVATAR_CHANGED));
			}
		});


		CustomDialog.Builder customBuilder = new CustomDialog.Builder(this);
		customBuilder.setTitle(res.getString(R.string.user_info_setting_select_gravatar_dialog_title)).setContentView(customcontent);
		mGravatarDialog= customBuilder.create();
		mGravatarDialog.show();
	}
	
	
	/**
	 * Provides one grid cell per entry of R.array.gravatar_drawables; getItem and getItemId return
	 * null and 0 because the click listener uses only the position.
	 */
	private static class ImageAdapter extends BaseAdapter {
		private Context mContext;
		private TypedArray imgs;

		public ImageAdapter(Context c) {
			mContext = c;
			imgs = mContext.getResources().obtainTypedArray(R.array.gravatar_drawables);
		}

		public int getCount() {
			return imgs.length();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView;
			// New cells get a fixed 85x85 layout, centre crop and 8 px padding; a recycled cell
			// keeps those settings and only has its image replaced.
			if (convertView == null) { // if it's not recycled, initialize some
										// attributes
				imageView = new ImageView(mContext);
				imageView.setLayoutParams(new GridView.LayoutParams(85, 85));
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setPadding(8, 8, 8, 8);
			} else {
				imageView = (ImageView) convertView;
			}
			// getResourceId returns 0 when an entry is not a resource reference.
			imageView.setImageResource(imgs.getResourceId(position, 0));
			return imageView;
		}

	}
	
	
	
	
	/**
	 * Collects every edited value into one editor and writes them with a single commit. Empty text
	 * fields are skipped, so clearing a field keeps its earlier stored value rather than erasing
	 * it. Both spinner positions are always written.
	 */
	private void saveEditableValues(){
		SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(this).edit();
		
		String nicknameStr = nicknameValue.getEditableText().toString();
		String introductionStr = introductionValue.getEditableText().toString();
		String professionStr = professionValue.getEditableText().toString();
		String emailStr = emailValue.getEditableText().toString();
		String cityStr = cityValue.getEditableText().toString();
		String qqStr = qqValue.getEditableText().toString();
		String phoneStr = phoneValue.getEditableText().toString();

		if ( nicknameStr.length() > 0 )
			prefs.putString(getString(R.string.pref_key_nis_user_nickname), nicknameStr);
		if ( introductionStr.length() > 0 )
			prefs.putString(getString(R.string.pref_key_nis_user_introduction), introductionStr);
		prefs.putInt(getString(R.string.pref_key_nis_user_age), ageValue.getSelectedItemPosition());
		prefs.putInt(getString(R.string.pref_key_nis_user_sex), sexValue.getSelectedItemPosition());
		if ( professionStr.length() > 0 )
			prefs.putString(getString(R.string.pref_key_nis_user_profession), professionStr);
		if ( cityStr.length() > 0 )
			prefs.putString(getString(R.string.pref_key_nis_user_city), cityStr);
		if ( emailStr.length() > 0 )
			prefs.putString(getString(R.string.pref_key_nis_user_email), emailStr);
		if ( qqStr.length() > 0 )
			prefs.putString(getString(R.string.pref_key_nis_user_qq), qqStr);
		if ( phoneStr.length() > 0 )
			prefs.putString(getString(R.string.pref_key_nis_user_phone), phoneStr);
		
		prefs.commit();
	}
	
	/**
	 * Created by a field initializer, so it is bound to the looper of the thread that builds the
	 * activity, and handleMessage runs there; this is why the worker thread posts its result back
	 * instead of showing toasts itself.
	 */
	private class MyHandler extends Handler {
		public MyHandler() {
		}

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_USER_GRAVATAR_CHANGED:
				setGravatar();
				break;
			case MSG_SUBMIT_SAVE:
				// The values are saved locally before the worker thread starts, so they are stored
				// whether or not the remote call that follows succeeds.
				if (checkInputs())
				{
					createAndShowProgress(getString(R.string.genericLoadingPrompt),true);
					saveEditableValues();
					
					(new Thread(new Runnable(){
						@Override
						public void run() {
							// The Boolean returned by the remote submission travels back in
							// msg.obj and is read in the MSG_SAVE_RETURN case.
							myMessageHandler.sendMessage(myMessageHandler.obtainMessage(MSG_SAVE_RETURN, CfgUtil.submitUserInfoAndStatisticsRemotely(mService_misc)));
						}}
					)).start();
				}
				break;
			case MSG_SAVE_RETURN:
				dismissProgress();
				// The progress indicator is dismissed whatever the result; false in obj means the
				// submission failed, and anything else shows the success toast.
				if (!(Boolean)msg.obj){// 失败
					showToastMessage(getString(R.string.user_info_setting_save_failed));
				}
				else{
					showToastMessage(getString(R.string.user_info_setting_save_success));
				}
				break;
			}
		}
	}

	MyHandler myMessageHandler = new MyHandler();


	/**
	 * Registered in onCreate for TingShuMediaPlayerService.BROADCAST_TO_STOP_ACTIVITY_ACTION and
	 * unregistered in onDestroy; any broadcast it receives finishes this activity.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}

	};
	
	
}
