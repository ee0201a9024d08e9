/*
 * Shows the signed-in user's agents in a pull-to-refresh list, fetched from the server page by
 * page. A swipe action on each row adds that agent through a second request. onCreateView builds
 * the views, starts the first fetch and installs the swipe menu. After that, the list view calls
 * back into onRefresh and onLoadMore, which set startIndex before calling getServerData. arrayList
 * is the one backing list shared by the network callback, the swipe-menu creator and the click
 * listener, and a successful add reloads it from the server instead of editing rows locally.
 */
package com.bribera.youha.HomeMine.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.bribera.youha.HomeMine.data.MyAgentAdapter;
import com.bribera.youha.HomeMine.data.MyAgentInfo;
import com.bribera.youha.R;
import com.bribera.youha.base.BaseFragment;
import com.bribera.youha.base.UserInfoManger;
import com.bribera.youha.network.ManGoHttpClient;
import com.bribera.youha.pullToRefreshSwipeMenu.IXListViewListener;
import com.bribera.youha.pullToRefreshSwipeMenu.OnMenuItemClickListener;
import com.bribera.youha.pullToRefreshSwipeMenu.PullToRefreshSwipeMenuListView;
import com.bribera.youha.pullToRefreshSwipeMenu.SwipeMenu;
import com.bribera.youha.pullToRefreshSwipeMenu.SwipeMenuCreator;
import com.bribera.youha.pullToRefreshSwipeMenu.SwipeMenuItem;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class MyAgentFragment extends BaseFragment implements IXListViewListener{

    private View mView;
    private PullToRefreshSwipeMenuListView mListView;

    private ImageView iv_nofind;// 没有查询到数据时的显示
    private TextView tv_nofind;
    /**
     * Rows loaded so far across all pages; it is cleared when a response arrives with startIndex
     * 0, and the swipe-menu callbacks index into it by list position.
     */
    private ArrayList<MyAgentInfo> arrayList = new ArrayList<MyAgentInfo>();

    private MyAgentAdapter mAdapter;

    /**
     * Offset sent to the server; onRefresh resets it to 0 and onLoadMore advances it by 9, one
     * less than pageSize, because each full page keeps only nine of its ten rows.
     */
    private int startIndex = 0;
    private int pageSize = 10;
    /**
     * True while the last page came back full (more than nine rows), so onLoadMore may request
     * another page; it becomes false once a short page arrives.
     */
    private boolean isRequestData = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_myagent, null);
        initView();
        // The request is asynchronous, so the swipe menu installed on the next line is in place
        // before any response fills arrayList.
        getServerData();
        initSwipView();
        return mView;
    }

    private void initView() {
        iv_nofind = (ImageView) mView.findViewById(R.id.iv_attention_nofind);
        tv_nofind = (TextView) mView.findViewById(R.id.tv_attention_nofind);
        mListView = (PullToRefreshSwipeMenuListView) mView.findViewById(R.id.attention_lv_attention);
        mAdapter = new MyAgentAdapter(getActivity());
        mListView.setAdapter(mAdapter);

        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true);

        mListView.setXListViewListener(this);
    }

    private void initSwipView() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // The menu is built per row from that row's flag in arrayList, so the row's
                // position must be valid in arrayList when it is shown.
                MyAgentInfo item = arrayList.get(menu.getPosition());
                SwipeMenuItem openItem = new SwipeMenuItem(getActivity());
                openItem.setBackground(new ColorDrawable(Color.rgb(0xFE, 0x3A,
                        0x2F)));
                openItem.setWidth(dp2px(90));

                // A flag of 0 gives the title that offers to add the agent; any other value gives
                // the already-added title.
                if (item.flag == 0) {
                    openItem.setTitle("添加收藏");
                } else {
                    openItem.setTitle("已收藏");
                }

                openItem.setTitleSize(18);
                openItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(openItem);
            }
        };
        // set creator
        mListView.setMenuCreator(creator);
        mListView.setOnMenuItemClickListener(new OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Only index 0 exists; for a row with flag 0 it sends the add request, otherwise
                // it only shows a toast.
                MyAgentInfo item = arrayList.get(position);
                switch (index) {
                    case 0:
                        if (item.flag == 0) {
                            addStore(item.id);
                        } else {
                            Toast.makeText(getActivity(), "已经关注了~", Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }
        });
    }

    /**
     * Posts the add request for one agent id together with the current paging values and the
     * user's id and token. When the success field is true, it shows a toast and calls onRefresh,
     * so the list reloads from offset 0 and rows pick up their new flag. Parse errors and failed
     * requests produce no message.
     */
    private void addStore(int id) {

        RequestParams params = new RequestParams();
        params.put("startIndex", startIndex);
        params.put("pageSize", pageSize);
        params.put("userId", UserInfoManger.getInstance().getId());
        params.put("agentUserId", id);
        params.put("token", UserInfoManger.getInstance().getToken());
        ManGoHttpClient.post("http://www.app-host.example/api/user/agent/new-agent", params
                , new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    boolean success = response.getBoolean("success");
                    if (success) {
                        success = response.getBoolean("success");
                        if (success){
                            Toast.makeText(getActivity(), "收藏成功", Toast.LENGTH_SHORT).show();
                            onRefresh();
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }
        });
    }

    private void getServerData() {

        RequestParams params = new RequestParams();
        params.put("startIndex", startIndex);
        params.put("pageSize", pageSize);
        params.put("userId", UserInfoManger.getInstance().getId());
        params.put("token", UserInfoManger.getInstance().getToken());

        ManGoHttpClient.post("http://www.app-host.example/api/user/agent/agent-list", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                try {
                    // Stopping both indicators first ends the refresh or load-more animation
                    // whatever the response holds.
                    mListView.stopRefresh();
                    mListView.stopLoadMore();
                    boolean success = response.getBoolean("success");
                    if (!success) {

                    } else {
                        success = response.getBoolean("success");
                        if (!success) {

                        } else {
                            Gson gson = new Gson();
                            JSONArray jsonObjectArray = response.getJSONArray("userAgentList");
                            List<MyAgentInfo> oLists = gson.fromJson(jsonObjectArray.toString(),
                                    new TypeToken<List<MyAgentInfo>>() {
                                    }.getType());

                            // This check runs before the list is cleared, so it still sees rows
                            // from earlier pages. With rows already shown and an empty page, it
                            // only shows a toast; with nothing shown and an empty page, it reveals
                            // the empty-state views.
                            if (arrayList.size() > 0 && oLists.size() == 0) {
                                Toast.makeText(getActivity(), "没有更多数据了~", Toast.LENGTH_SHORT).show();
                            } else if (oLists.size() == 0) {
                                tv_nofind.setVisibility(View.VISIBLE);
                                iv_nofind.setVisibility(View.VISIBLE);
                            } else {
                                tv_nofind.setVisibility(View.INVISIBLE);
                                iv_nofind.setVisibility(View.INVISIBLE);
                            }

                            // A response for offset 0 replaces the whole list; later offsets
                            // append to it.
                            if (startIndex == 0) {
                                arrayList.clear();
                            }

                            // A full page of ten rows means more may exist: all ten are appended
                            // and the last one is dropped, keeping nine. Example: offset 0 returns
                            // rows 0–9, rows 0–8 are kept, and onLoadMore then asks from offset 9,
                            // so row 9 arrives again as the first row of the next page.
                            if (oLists.size() > 9) {
                                arrayList.addAll(oLists);
                                arrayList.remove(arrayList.size() - 1);
                                isRequestData = true;
                                mAdapter.setData(arrayList);
                            } else if (oLists != null && oLists.size() > 0) {
                                mListView.setFooderGone();
                                arrayList.addAll(oLists);
                                mAdapter.setData(arrayList);
                                mAdapter.notifyDataSetChanged();
                                isRequestData = false;
                            }
                        }
                    }

                } catch (Exception e) {
                    // Any JSON or Gson exception lands here; the user is asked to retry and both
                    // indicators are stopped.
                    Toast.makeText(getActivity(), "获取数据失败，请稍后重试",
                            Toast.LENGTH_SHORT).show();
                    mListView.stopRefresh();
                    mListView.stopLoadMore();
                    Log.e("hehe", e.toString());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }
        });
    }

    /**
     * Converts dp to pixels using the display density and truncates the result; for example, 90 dp
     * at density 2.0 gives the 180 px menu item width.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }

    @Override
    public void onRefresh() {
        // Resetting to 0 makes the next response clear arrayList before adding rows.
        startIndex = 0;
        getServerData();
    }

    @Override
    public void onLoadMore() {
        if (isRequestData) {
            startIndex += 9;
            getServerData();
        } else {
            mListView.setFooderGone();
        }
    }
}
