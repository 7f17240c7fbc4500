/*
 * Hosts three child activities as tabs and switches between them from a radio group. onCreate
 * first makes sure the application holds a map manager, then loads the layout. It builds the tabs
 * from explicit intents and links each radio button to a tab index. The layout's back button
 * simply forwards to onBackPressed.
 */
package com.belrero.cwt;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.baidu.mapapi.BMapManager;
import com.belrero.cwt.common.CurrApplication;

public class TrafficIllegalActivity2 extends TabActivity {

	private TabHost tabhost; 
			
	@Override  
    protected void onCreate(Bundle savedInstanceState) {    
        //首次使用前初始化 BMapManager
        CurrApplication app =(CurrApplication)this.getApplication();
        // The manager lives on the application object, so it is built and initialised only the
        // first time and reused on later launches. This check runs before super.onCreate and
        // before the layout and tab activities are created.
        if (app.mBMapManager == null) {
            app.mBMapManager = new BMapManager(getApplicationContext());
            app.mBMapManager.init(new CurrApplication.MyGeneralListener());
        }
        super.onCreate(savedInstanceState);
        
        
        setContentView(R.layout.activity_traffic_2); 
        findViewById(R.id.btnBaseBack).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
         
        tabhost = getTabHost(); 
        
        Intent intent1 = new Intent(this, TrafficIllegalChildActivity1.class); //添加TrafficIllegalChildActivity1类
        Intent intent2 = new Intent(this, TrafficIllegalNext2Activity.class);//添加TrafficIllegalNext2Activity类
        Intent intent3 = new Intent(this, TrafficIllegalChildActivity3.class);//添加TrafficIllegalChildActivity3类
        
        //设置选项卡
        tabhost.addTab(tabhost.newTabSpec("view1").setIndicator("view1").setContent(intent1));
        tabhost.addTab(tabhost.newTabSpec("view2").setIndicator("view2").setContent(intent2));
        tabhost.addTab(tabhost.newTabSpec("view3").setIndicator("view3").setContent(intent3));
         
        // Shows the first tab whichever radio button the layout has checked.
        tabhost.setCurrentTab(0); //默认ACTIVITY 栏目
         
        RadioGroup mRadioGroup = (RadioGroup)findViewById(R.id.main_radio_group);       
         
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() { 
                     
                    @Override 
                    public void onCheckedChanged(final RadioGroup group, final int checkedId) { 
                            // Maps each radio id to the tab at the matching position; any other id
                            // leaves the current tab unchanged.
                            switch (checkedId) { 
                            case R.id.radio0: 
                                    tabhost.setCurrentTab(0); 
                                    break; 
                            case R.id.radio1: 
                                    tabhost.setCurrentTab(1); 
                                    break; 
                            case R.id.radio2:
                            		tabhost.setCurrentTab(2);
            						break;
                            default: 
                                    break; 
                            } 
                    } 
            }); 
    } 
}
