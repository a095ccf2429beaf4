/*
 * List screen that, when created, loads ranking entries from RankingUtil.getList and shows them
 * through a RankAdapter.
 */
package com.calvera.racing.listview;

import android.app.ListActivity;
import android.os.Bundle;

import com.calvera.racing.utils.RankingUtil;

public class RankListView extends ListActivity {
	public static final String PACKAGE_NAME = "package_name";
	
    @Override  
    public void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);   
      
        RankAdapter adapter = new RankAdapter(this, RankingUtil.getList(this));

        setListAdapter(adapter);  
    }  
}
