/*
 * Shows a pull-to-refresh list of wallet detail entries, fetched page by page from the
 * wallet-detail endpoint with type 1. onCreateView builds the views, binds the pull handlers and
 * makes the first request. Pulling down resets startIndex to 0 and reloads; pulling up moves it
 * forward while isRequestData is true. The request callback merges each returned page into
 * arrayList, which the adapter shows, and sets isRequestData for the next pull. The pull handlers
 * and the callback share startIndex, arrayList and isRequestData, so startIndex must be set before
 * each request.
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
 *@description 支出
 */
public class ExpanditureFragment extends BaseFragment {
    private PullToRefreshListView listView;
    private IncomeAdapter adapter;
    private View mView;
    private ImageView iv_nofind;
    private TextView tv_nofind;
    /**
     * Holds every entry shown so far; it is cleared only when a response arrives while startIndex
     * is 0.
     */
    private ArrayList<WalletDetailListInfo> arrayList = new ArrayList<WalletDetailListInfo>();
    /**
     * Stays true while the last page came back full (more than 9 entries), which lets a pull-up
     * request the next page.
     */
    private boolean isRequestData = true;
    /**
     * Offset sent to the server: 0 for the first page, then raised by 9 on each pull-up, not by
     * pageSize.
     */
    private int startIndex = 0;
    /**
     * Ten entries are requested, but a full page keeps only nine; the tenth only signals that more
     * exist.
     */
    private int pageSize = 10;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_income, null);
        initView(mView);
        bindEven();
        getExpenditureList();
        return mView;
    }

    private void initView(View v) {
        iv_nofind = (ImageView) v.findViewById(R.id.iv_income_nofind);
        tv_nofind = (TextView) v.findViewById(R.id.tv_income_nofind);
        adapter = new IncomeAdapter(getActivity());
        listView = (PullToRefreshListView) v
                .findViewById(R.id.income_lv_income);
        // BOTH turns on pull-down and pull-up, and each goes to the listener set in bindEven.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setAdapter(adapter);
    }

    private void bindEven() {
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                listView.setRefreshing(true);
                // Resetting the offset before the request makes the callback clear arrayList
                // instead of appending to it.
                startIndex = 0;
                listView.setLayoutAnimation(getAnimationController());

                getExpenditureList();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                if (isRequestData) {
                    // The step of 9 matches the nine entries kept from a full page. Start 0 keeps
                    // items 0 to 8, so the next request starts at 9, and its tenth item again only
                    // signals more.
                    startIndex = startIndex + 9;
                    listView.setRefreshing(true);
                    getExpenditureList();
                } else {
                    // Posting waits until the pull callback has returned, then shows the toast and
                    // ends the refresh indicator without sending a request.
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

    private void getExpenditureList() {
        RequestParams params = new RequestParams();
        params.put("userId", UserInfoManger.getInstance().getId());
        // Type 1 is the only parameter that differs from the income list request.
        params.put("type", 1);
        params.put("token", UserInfoManger.getInstance().getToken());
        params.put("startIndex", startIndex);
        params.put("pageSize", pageSize);
        PostServer.getServer("https://www.app-server.example/api/walletdetail/list-walletdetail", params, getActivity(),
                new PostServerInterface() {

                    @Override
                    public void getResult(JSONObject result) {
                        // The refresh indicator stops before any parsing, so it also ends when
                        // parsing throws.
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
                                // The empty-state image and text follow the size of this page
                                // only, not of arrayList.
                                if (oLists.size() == 0) {
                                    iv_nofind.setVisibility(View.VISIBLE);
                                    tv_nofind.setVisibility(View.VISIBLE);
                                } else {
                                    iv_nofind.setVisibility(View.INVISIBLE);
                                    tv_nofind.setVisibility(View.INVISIBLE);
                                }
                                // A startIndex of 0 means a first load or a pull-down, so older
                                // entries are dropped before merging.
                                if (startIndex == 0) {
                                    arrayList.clear();
                                }
                                // A 10-entry page means more may exist: all 10 are appended and
                                // the last is removed, so a full reply at start 9 leaves arrayList
                                // with 18 entries.
                                if (oLists.size() > 9) {
                                    arrayList.addAll(oLists);
                                    arrayList.remove(arrayList.size() - 1);
                                    isRequestData = true;
                                    adapter.setData(arrayList);
                                } else {
                                    // Fewer than 10 entries marks the last page. Its entries are
                                    // appended whole, and later pull-ups only show the
                                    // no-more-data toast.
                                    if (oLists != null && oLists.size() > 0) {
                                        arrayList.addAll(oLists);
                                    }
                                    adapter.setData(arrayList);
                                    isRequestData = false;
                                }
                            } else {
                                // When success is false, the server's info message is shown and
                                // the list stays as it was.
                                mToast(result.getString("info"));
                            }
                        } catch (Exception e) {
                        }
                    }
                }, null);
    }
}
