/*
 * Lists wallet detail entries requested with type 0, in a pull-to-refresh list loaded one page at
 * a time. The first page is requested from onCreateView after the views and pull handlers are set
 * up. A pull-down sets startIndex to 0 and reloads from the start; a pull-up advances startIndex
 * only while isRequestData says another page exists. Each server reply is merged into the shared
 * arrayList and handed to the adapter, and the reply decides isRequestData. Because the callback
 * reads startIndex to choose between replacing and appending, the handlers must change it before
 * calling getIncomList.
 */
package com.bribera.youha.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.bribera.youha.R;
import com.bribera.youha.adapter.IncomeAdapter;
import com.bribera.youha.base.BaseFragment;
import com.bribera.youha.base.UserInfoManger;
import com.bribera.youha.bean.WalletDetailListInfo;
import com.bribera.youha.network.PostServer;
import com.bribera.youha.network.PostServerInterface;
import com.bribera.youha.pulltofresh.PullToRefreshBase;
import com.bribera.youha.pulltofresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 
 *@description 收入
 */
public class IncomeFragment extends BaseFragment {

    private PullToRefreshListView listView;
    private IncomeAdapter adapter;
    private View mView;
    private ImageView iv_nofind;
    private TextView tv_nofind;
    // 传给adapter的数据集合
    private ArrayList<WalletDetailListInfo> arrayList = new ArrayList<WalletDetailListInfo>();
    // 是否还有下一页数据可请求
    private boolean isRequestData = true;
    // 请求的开始索引(第一次为0)
    private int startIndex = 0;
    // 每页请求的数据个数
    private int pageSize = 10;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflating with a null parent means container's layout parameters are not applied to the
        // root.
        mView = inflater.inflate(R.layout.fragment_income, null);
        initView(mView);
        bindEven();
        getIncomList();
        return mView;
    }

    private void initView(View v) {
        iv_nofind = (ImageView) v.findViewById(R.id.iv_income_nofind);
        tv_nofind = (TextView) v.findViewById(R.id.tv_income_nofind);
        adapter = new IncomeAdapter(getActivity());
        listView = (PullToRefreshListView) v
                .findViewById(R.id.income_lv_income);
        // With BOTH, the list reports pull-down and pull-up separately to the OnRefreshListener2
        // bound below.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setAdapter(adapter);
    }

    private void bindEven() {
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                listView.setRefreshing(true);
                // The reset must come before the request, since the callback clears arrayList only
                // when startIndex is 0.
                startIndex = 0;
                listView.setLayoutAnimation(getAnimationController());

                getIncomList();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                if (isRequestData) {
                    // The offset moves by 9, the number of entries kept from a full page. After a
                    // first page at 0 (items 0 to 8 kept), the next request asks from 9.
                    startIndex = startIndex + 9;
                    listView.setRefreshing(true);
                    getIncomList();
                } else {
                    // The toast and the end of the refresh run in a later message, after this pull
                    // callback returns, and nothing is requested.
                    new Handler().post(new Runnable() {

                        @Override
                        public void run() {
                            mToast("没有更多数据了");
                            listView.onRefreshComplete();
                        }
                    });
                }
            }
        });
    }

    // 获取收入列表
    private void getIncomList() {
        RequestParams params = new RequestParams();
        params.put("userId", UserInfoManger.getInstance().getId());
        // Type 0 is what separates this request from the type 1 list; the other parameters are the
        // same.
        params.put("type", 0);
        params.put("token", UserInfoManger.getInstance().getToken());
        params.put("startIndex", startIndex);
        params.put("pageSize", pageSize);

        PostServer.getServer("https://www.app-server.example/api/walletdetail/list-walletdetail", params, getActivity(),
                new PostServerInterface() {

                    @Override
                    public void getResult(JSONObject result) {
                        // Ending the refresh before the try block means the indicator stops even
                        // if the reply cannot be parsed.
                        listView.onRefreshComplete();
                        try {
                            if (result.getBoolean("success")) {
                                Gson gson = new Gson();
                                List<WalletDetailListInfo> oLists = gson
                                        .fromJson(
                                                result.getJSONArray(
                                                        "walletDetailList")
                                                        .toString(),
                                                new TypeToken<List<WalletDetailListInfo>>() {
                                                }.getType());
                                // Only this page's size decides whether the empty-state views
                                // show; entries already in arrayList are not counted.
                                if (oLists.size() == 0) {
                                    iv_nofind.setVisibility(View.VISIBLE);
                                    tv_nofind.setVisibility(View.VISIBLE);
                                } else {
                                    iv_nofind.setVisibility(View.INVISIBLE);
                                    tv_nofind.setVisibility(View.INVISIBLE);
                                }
                                // On a first load or a pull-down the old entries are discarded so
                                // the new page replaces them.
                                if (startIndex == 0) {
                                    arrayList.clear();
                                }
                                // More than 9 entries means a full page of 10. All are appended
                                // and then the last is dropped, so from 0 entries a full page
                                // leaves 9, and isRequestData stays true.
                                if (oLists.size() > 9) {
                                    arrayList.addAll(oLists);
                                    arrayList.remove(arrayList.size() - 1);
                                    isRequestData = true;
                                    adapter.setData(arrayList);
                                } else {
                                    // A short page is appended as is and marks the end, so
                                    // isRequestData becomes false and later pull-ups only show the
                                    // toast.
                                    if (oLists != null && oLists.size() > 0) {
                                        arrayList.addAll(oLists);
                                    }
                                    adapter.setData(arrayList);
                                    isRequestData = false;
                                }
                            } else {
                                // A reply whose success flag is false shows its info text and
                                // leaves arrayList untouched.
                                mToast(result.getString("info"));
                            }
                        } catch (Exception e) {
                        }
                    }
                }, null);
    }

}
