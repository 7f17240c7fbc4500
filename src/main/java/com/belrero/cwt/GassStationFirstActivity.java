/*
 * Intro screen whose text and button depend on the "type" extra. "gass" and "car" show their text
 * plus a button leading to GassStationActivity or CarBeautyActivity. "bao" shows its text and
 * hides the button. Any other value keeps the layout's default text and button visibility, and a
 * click then does nothing.
 */
package com.belrero.cwt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belrero.cwt.common.BaseActivity;

public class GassStationFirstActivity extends BaseActivity {

    TextView tvcontent;
    Button   btn;
    /**
     * Overwritten in init by getStringExtra, which can return null; the checks call equals on the
     * literal, so a null type takes no branch instead of throwing.
     */
    String type="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.gassstationfirstlayout);
        init();
    }

    private void init() {
        tvcontent=(TextView) findViewById(R.id.tvcontent);
        btn=(Button) findViewById ( R.id.btn1843_1);
        btn.setOnClickListener(onclick);
        type=getIntent().getStringExtra("type");
        if ("gass".equals(type)) {
            tvcontent.setText(R.string.gassstationfirsttext);
            btn.setVisibility(View.VISIBLE);
        } else if ("car".equals(type)) {
            tvcontent.setText(R.string.carbeaufirsttext);
            btn.setVisibility(View.VISIBLE);
        }else if("bao".equals(type)){
            tvcontent.setText(R.string.baoxiantext);
            btn.setVisibility(View.GONE);
        }
    }

    /**
     * type is checked again at click time; "bao" has no branch because its button is hidden.
     */
    private View.OnClickListener onclick=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if ("gass".equals(type)) {
                Intent it=new Intent(GassStationFirstActivity.this,GassStationActivity.class);
                startActivity(it);
            } else if ("car".equals(type)) {
                Intent it=new Intent(GassStationFirstActivity.this,CarBeautyActivity.class);
                startActivity(it);
            }
        }
    };
 
}
