/*
 * Shows usage notes and turns the last occurrence of the two-character customer-service term in
 * that text into a tappable link that opens the dialer.
 */
package com.belrero.cwt;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.belrero.cwt.common.BaseActivity;

public class ActivityCarMoveDetail extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.activity_car_move_detail);
		setcentertitle("使用说明");
		caution=(TextView) findViewById(R.id.caution);
		String str=caution.getText().toString();
		// The text must contain the term: the span covers idx to idx + 2, the term's two
		// characters, and a -1 from lastIndexOf is not a valid start.
		int idx=str.lastIndexOf("客服");
	   
	    SpannableString ss = new SpannableString(str); 
	    ss.setSpan(new InternalURLSpan(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	Intent intent = new Intent();   
        		intent.setData(Uri.parse("tel:01000000000"));                
        		intent.setAction(Intent.ACTION_DIAL);     
        		startActivity(intent);
            }
        }), idx, idx + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);   
	    caution.setText(ss);
	    MovementMethod m = caution.getMovementMethod();   
        // A ClickableSpan only receives taps when the TextView uses LinkMovementMethod. It is set
        // here unless it is already in place or links are turned off.
        if ((m == null || !(m instanceof LinkMovementMethod))) {   
            if (caution.getLinksClickable()) {   
            	caution.setMovementMethod(LinkMovementMethod.getInstance());
            }   
        }  
	}
	TextView caution;
	
	/**
	 * Wraps a plain click listener as a span, forwarding the tapped widget to it.
	 */
	static class InternalURLSpan extends ClickableSpan {   
        View.OnClickListener mListener;   
  
        public InternalURLSpan(View.OnClickListener listener) {   
            mListener = listener;   
        }   
        @Override  
        public void onClick(View widget) {  
            mListener.onClick(widget);   
        }   
  
    }

}
