/*
 * Lists three fixed user rows through SearchUserAdapter. Tapping any row opens ModifyPassActivity.
 * The row data is built in getdates and is not read from any service.
 */
package com.belrero.cwt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belrero.cwt.adapter.SearchUserAdapter;
import com.belrero.cwt.common.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchUserActivity extends BaseActivity{
	private ListView lvusers;
	SearchUserAdapter searchuadapter;
	List<HashMap<String, String>> lists;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.searchuserlayout);
		setcentertitle("选择用户");
		init();
	}
	private void init(){
		lvusers=(ListView)findViewById(R.id.lvusers);
		lists=getdates();
		searchuadapter=new SearchUserAdapter(this, lists);
		lvusers.setAdapter(searchuadapter);
		// position and id are not used, so every row opens the same screen with no extras.
		lvusers.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent=new Intent(SearchUserActivity.this,ModifyPassActivity.class);
				SearchUserActivity.this.startActivity(intent);
			}
		});
	}
	/**
	 * Builds a new list on every call, with map1, map2 and map3 at positions 0 to 2. Each map has
	 * the keys username, unumber and members.
	 */
	private List<HashMap<String, String>> getdates(){
		List<HashMap<String, String>> dates=new ArrayList<HashMap<String,String>>();
		HashMap<String, String> map1=new HashMap<String, String>();
		
		map1.put("username", "陈大文");
		map1.put("unumber", "441402134635681564");
		map1.put("members", "Big_Daddy");
		
		HashMap<String, String> map2=new HashMap<String, String>();
		map2.put("username", "陈飞");
		map2.put("unumber", "441402134635681123");
		map2.put("members", "Lily");
		
		HashMap<String, String> map3=new HashMap<String, String>();
		map3.put("username", "李飞飞");
		map3.put("unumber", "441402134635681345");
		map3.put("members", "Tom");
		dates.add(map1);
		dates.add(map2);
		dates.add(map3);
		return dates;
	}
	

}
