/*
 * Lets the user pick a city from a paged pull-to-refresh grid and saves the choice on confirm. The
 * shared GameServerDataManager instance loads each page and answers through this activity's
 * loadCityDataSuccess and loadCityDataError, so onCreate registers the listener before the first
 * load. A successful reply is merged into cityList with the same look-ahead paging as the game
 * list. startIndex, pageSize and isRequestData are shared between the pull listeners and that
 * callback.
 */
package com.bribera.youha.HomeGame.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bribera.youha.HomeGame.data.ChooseCityAdapter;
import com.bribera.youha.HomeGame.data.GameServerDataManager;
import com.bribera.youha.R;
import com.bribera.youha.activity.MainActivity;
import com.bribera.youha.base.BaseActivity;
import com.bribera.youha.base.UserInfoManger;
import com.bribera.youha.bean.CityInfo;
import com.bribera.youha.pulltofresh.PullToRefreshBase;
import com.bribera.youha.pulltofresh.PullToRefreshGridView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ChooseCityActivity extends BaseActivity implements GameServerDataManager.ChooseCityInterface {
    private PullToRefreshGridView gv_city_choice;
    private ChooseCityAdapter adapter;
    private int position = 0;
    private String mCityName;
    private boolean isRequestData = true;
    private int startIndex = 0;
    private int pageSize = 10;
    private List<CityInfo> cityList = new ArrayList<>();

    public GameServerDataManager mDataManager;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filtrate);
        mDataManager = GameServerDataManager.getGlobalInstance();
        mDataManager.initChooseCityListener(this);
        initView();
        mDataManager.loadChooseCityData(startIndex);
        bindEven();
    }

    private void initView() {
        gv_city_choice = (PullToRefreshGridView) findViewById(R.id.gv_city_choice);
        findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MainActivity is started first, then the city is stored and this screen is
                // finished.
                Intent intent = new Intent(mActivty, MainActivity.class);
                startActivity(intent);
                // Saved with 市 appended, e.g. 北京 becomes 北京市; with no city tapped the city stays.
                if (mCityName != null)
                    UserInfoManger.getInstance().setCityName(new StringBuilder().append(mCityName).append("市").toString());
                finish();
            }
        });
        gv_city_choice.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new ChooseCityAdapter(this);
        gv_city_choice.setAdapter(adapter);
        gv_city_choice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap records the position in the adapter and remembers the city name; nothing
                // is saved until the confirm button is pressed.
                adapter.setPosition(position);
                CityInfo info = cityList.get(position);
                mCityName = info.name;
            }
        });
    }

    private void bindEven() {
        gv_city_choice.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                gv_city_choice.setRefreshing(true);
                // Resetting startIndex to 0 makes the success callback clear cityList before
                // adding the reloaded first page.
                startIndex = 0;
                gv_city_choice.setLayoutAnimation(getAnimationController());
                mDataManager.loadChooseCityData(startIndex);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                if (isRequestData) {
                    // With pageSize 10, the next request starts 9 further on, at the item that the
                    // previous full page held back.
                    startIndex += pageSize - 1;
                    gv_city_choice.setRefreshing(true);
                    mDataManager.loadChooseCityData(startIndex);
                } else {
                    // The no-more-data toast and onRefreshComplete are posted so that they run
                    // after this callback returns.
                    new Handler().post(new Runnable() {
                        public void run() {
                            mToast("没有更多数据了");
                            gv_city_choice.onRefreshComplete();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void loadCityDataSuccess(JSONObject content) {
        gv_city_choice.onRefreshComplete();
        try {
            // A false success shows the server's info text and leaves cityList as it was.
            if (!content.getBoolean("success")) {
                mToast(content.getString("info"));
            } else {
                if (content.getBoolean("success")) {
                    Gson gson = new Gson();
                    List<CityInfo> oLists = gson.fromJson(content.getJSONArray("list").toString(),
                            new TypeToken<List<CityInfo>>() {
                            }.getType());
                    if (startIndex == 0) {
                        cityList.clear();
                    }
                    // A page of 10 or more cities is added without its last item and keeps paging
                    // on, so 10 cities add 9.
                    if (oLists.size() > pageSize - 1) {
                        cityList.addAll(oLists);
                        cityList.remove(cityList.size() - 1);
                        isRequestData = true;
                        adapter.setData(cityList);
                    } else {
                        if (oLists != null && oLists.size() > 0) {
                            cityList.addAll(oLists);
                        }
                        adapter.setData(cityList);
                        isRequestData = false;
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void loadCityDataError(JSONObject content) {
        // An error only closes the refresh indicator; the list and the paging state stay
        // unchanged.
        gv_city_choice.onRefreshComplete();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The analytics agent is told each time the screen resumes and pauses, in the matching
        // onResume and onPause calls.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
