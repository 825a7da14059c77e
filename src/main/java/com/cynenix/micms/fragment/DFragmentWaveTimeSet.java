/*
 * Dialog where the user enters a start time as hours, minutes and seconds, and the time is
 * accepted only if it does not exceed a limit. The caller supplies the limit through
 * setLimitSeconds and the receiver through setTimeSetCallback. onCreateView inflates the layout,
 * initViews labels the allowed range, and setupListeners attaches TimeSetClickListener. That
 * listener calls validateTime and, on success, hands startTime to the callback.
 */
package com.cynenix.micms.fragment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.cynenix.micms.R;
import com.cynenix.micms.callback.IntentHandler;
import com.cynenix.micms.display.DisplayHelper;
import com.cynenix.micms.display.InputValidator;
import com.cynenix.micms.display.DurationFormatter;

public class DFragmentWaveTimeSet extends DialogFragment{
	//时间范围显示
	private  TextView  limitText;
	/* 小时表示 */
	private EditText hourEdit;
	/* 分钟表示 */
	private EditText minEdit;
	/* 秒表示 */
	private EditText secEdit;
	/* 确认按钮 */
	private Button confirmButton ;
	//顶部控制菜单栏
    private Toolbar toolbar;
	/*startTime*/
	float startTime;
	/*limitTime*/
	private float limitSeconds;
	/*时间比较的容差，单位是秒*/
	static final float exactTime=(float) 0.0001;
	boolean confirmed;
	/* 界面显示 */
	protected DisplayHelper dialogHelper;
	IntentHandler timeSetCallback;
	private  View rootView;

	/** Gets the confirmed time: an Intent with "dialog_fragment_confirmed" and "start_time" (seconds). */
	public void setTimeSetCallback(IntentHandler callback) {
		timeSetCallback = callback;
	}

	/** The latest start time allowed, in seconds. */
	public void setLimitSeconds(float seconds) {
		// Read by initViews for the range label and again at each validation, so it should be set
		// before the view is created; if left at 0, only a start near zero passes.
		limitSeconds = seconds;
	}

	@Override
	public void onCreate(@Nullable Bundle saveInstance) {
		super.onCreate(saveInstance);
		dialogHelper=new DisplayHelper(getActivity());

	}

	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState){
		// The title feature must be dropped before the dialog's content is set, so this comes
		// before inflating; the Toolbar shows the title instead.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		rootView=inflater.inflate(getLayoutId(), container,false);

		initViews();
		setupListeners();
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		dialogHelper.sizeDialogWidth(getDialog());
		getDialog().setCanceledOnTouchOutside(true);
	}
	/**
	 * Each field counts as zero when empty, so 1 h, 30 min and 15 s give 3600+1800+15 = 5415. Both
	 * a non-numeric entry and a total above limitSeconds plus the tolerance show the same toast
	 * and return false. startTime is written only when true is returned.
	 */
	final boolean validateTime(){
		String hour=hourEdit.getText().toString();
		String min=minEdit.getText().toString();
		String sec=secEdit.getText().toString();
		 float startFloat=0;
		try{
		if(!InputValidator.isEmpty(hour)){
			startFloat=startFloat+Float.valueOf(hour)*3600;
		}
		if(!InputValidator.isEmpty(min)){
			startFloat=startFloat+Float.valueOf(min)*60;
		}
		if(!InputValidator.isEmpty(sec)){
			startFloat=startFloat+Float.valueOf(sec);
		}
		}catch(NumberFormatException e){
			Toast.makeText(this.getActivity(), getString(R.string.error_ecg_time_set), Toast.LENGTH_SHORT).show();
			return false;
		}

		if((startFloat-limitSeconds)<exactTime){
			startTime=startFloat;
			return true;
		}else{
			Toast.makeText(this.getActivity(), getString(R.string.error_ecg_time_set), Toast.LENGTH_SHORT).show();
		}
		return false;
	}
	protected  void initViews(){
		limitText=(TextView) rootView.findViewById(R.id.ecg_time_limit);
		hourEdit=(EditText) rootView.findViewById(R.id.time_edit_hour);
		minEdit=(EditText) rootView.findViewById(R.id.time_edit_min);
		secEdit=(EditText) rootView.findViewById(R.id.time_edit_sec);
		confirmButton=(Button) rootView.findViewById(R.id.ecg_time_set_btn);
		toolbar=(Toolbar) rootView.findViewById(R.id.ecg_time_set_toolbar);

		toolbar.setTitle(getString(R.string.ecg_time_set_title));
		// The cast drops the limit's fraction for the label only: a 90.7 s limit is formatted from
		// 90, while validation still uses 90.7.
		limitText.setText("00:00:00~"+DurationFormatter.format((int) limitSeconds));

	}

	/* 获取需要显示的界面布局 */
	protected int getLayoutId() {
		return R.layout.ecg_time_set;
	}

	/* 对确认按钮进行监听
	 */
	protected void setupListeners() {
		confirmButton.setOnClickListener(new TimeSetClickListener(this));
	}
}
