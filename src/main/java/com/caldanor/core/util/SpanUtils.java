package com.caldanor.core.util;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.LeadingMarginSpan;
import android.widget.TextView;

import com.caldanor.core.R;
import com.caldanor.core.view.NoUnderlineSpan;

/**
 * 
 * #字符span定制
 *
 */
public class SpanUtils {	
	
	/**
	 * 取文本中关键词之间的字符，并点击回调
	 * @param tv 文本控件
	 * @param text 全部文本字符
	 * @param clickableSpan 点击回调句柄
	 * @param color 文本字符颜色
	 * @param key1 关键字1
	 * @param key2 关键词2
	 */
	public static void setSpanBetweenKeywords(TextView tv, String text, ClickableSpan clickableSpan, int color, String key1, String key2) {
		NoUnderlineSpan nu = new NoUnderlineSpan(); //用于去下划线
		SpannableString sp = new SpannableString(text);
		// The span covers the first key1 through the first character of the first key2, e.g. "《"
		// and "》" span "《terms》". Both keys must occur with key2 after key1, or setSpan throws.
		// With identical keys both indexOf calls find the same position.
		sp.setSpan(clickableSpan,text.indexOf(key1), text.indexOf(key2)+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //设置指定位置textview的点击事件
		sp.setSpan(new ForegroundColorSpan(color), text.indexOf(key1), text.indexOf(key2)+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// INCLUSIVE_EXCLUSIVE lets the no-underline span extend over text inserted at its start.
		sp.setSpan(nu,text.indexOf(key1), text.indexOf(key2)+1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		tv.setText(sp);
		tv.setMovementMethod(LinkMovementMethod.getInstance()); //设置事件响应 
	}

	/**
	 * 给部分文字设置点击样式
	 *
	 * @param tv    文本控件
	 * @param text  文本
	 * @param key   关键字
	 * @param clickableSpan 点击回调句柄
	 * @param color 字体颜色
	 */
	public static void setSpanOnSubstring(TextView tv, String text, String key, ClickableSpan clickableSpan, int color) {
		// Only the first occurrence is styled. If key is absent, start is -1 and setSpan throws.
		int start = text.indexOf(key);
		int end = start + key.length();

		NoUnderlineSpan nu = new NoUnderlineSpan(); //用于去下划线
		SpannableString sp = new SpannableString(text);
		sp.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //设置指定位置textview的点击事件
		sp.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		sp.setSpan(nu, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		tv.setText(sp);
		tv.setMovementMethod(LinkMovementMethod.getInstance()); //设置事件响应
	}

	/**
	 * 给部分字体设置回调和颜色样式
	 * 
	 * @param textView 文本控件
	 * @param text  文本
	 * @param key   关键字
	 * @param isHideBackground 是否隐藏点击高亮背景
	 * @param clickableSpan 点击回调句柄
	 * @param color 字体颜色
	 */
	public static void setHighlightSpan(TextView textView, String text, String key, boolean isHideBackground, ClickableSpan clickableSpan, int color) {
		if(textView == null) {
			return;
		}
		
		// A missing key shows the plain text. Any other exception is swallowed; the view then keeps
		// its previous text.
		try{
			if(StringUtils.isEmpty(text)) {
				textView.setText("");
				
				return;
			}
			
			if(StringUtils.isEmpty(key)) {
				textView.setText(text);
				
				return;
			}
			
			int start = text.indexOf(key);
			if(start < 0) {
				textView.setText(text);
				
				return;
			}
			int end = start + key.length();
			
			// 取消下划线
			NoUnderlineSpan nu = new NoUnderlineSpan(); //用于去下划线
			// 字体
			SpannableString sp = new SpannableString(text);
			if(clickableSpan != null) {
				// The movement method is set only when there is a click handler, since spans need
				// it to receive taps.
				sp.setSpan(clickableSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE); //设置指定位置textview的点击事件
				// 设置点击
				textView.setMovementMethod(LinkMovementMethod.getInstance()); //设置事件响应
			}
			// 设置字体颜色
			sp.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			// 去掉下划线
			if(!isHideBackground) {
				// When the background is hidden, the no-underline span is not added and the tap
				// highlight is made transparent instead.
				sp.setSpan(nu, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			} else {
				textView.setHighlightColor(textView.getContext().getResources().getColor(R.color.transparent));
			}
			
			// 更新text
			textView.setText(sp);
		} catch(Exception e) {
			
		}
	}

	/**
	 * 每段文字开始空格
	 *
	 * @param v
	 * @param text
	 * @param first
	 * @param rest
	 */
	public static void setLeadingMargin(TextView v, String text, int first, int rest) {
		SpannableString ss = new SpannableString(text);
		// first and rest are dp. first indents the first line of each paragraph; rest indents the
		// following lines.
		LeadingMarginSpan.Standard span = new LeadingMarginSpan.Standard(ScreenUtils.dpToPx(first), ScreenUtils.dpToPx(rest));
		ss.setSpan(span, 0, ss.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		v.setText(ss);
	}


	
}
