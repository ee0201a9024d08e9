/*
 * Shows a paged feed list in a pull-to-refresh list and keeps it in step with the server.
 * onCreateView inflates the layout and registers this fragment with the shared
 * TrendSeverDataManager for comment callbacks, then requests the first page. Pulling down resets
 * startIndex to 0 and reloads, while pulling up advances it and appends. Every response goes
 * through one handler, which decides whether to clear feedList, whether more pages exist
 * (isRequestData) and when to show the empty-state views. The photo button opens the publish
 * screen, or the registration screen when not logged in.
 */
package com.bribera.youha.HomeTrend.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.bribera.youha.HomeTrend.data.TrendSeverDataManager;
import com.bribera.youha.HomeTrend.data.TrendsListViewAdapter;
import com.bribera.youha.Login.view.Register1Activity;
import com.bribera.youha.R;
import com.bribera.youha.base.BaseFragment;
import com.bribera.youha.base.BaseToast;
import com.bribera.youha.base.UserInfoManger;
import com.bribera.youha.bean.ListFeedInfo;
import com.bribera.youha.network.ManGoHttpClient;
import com.bribera.youha.pulltofresh.PullToRefreshBase;
import com.bribera.youha.pulltofresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 动向fragment
 */

public class TrendsFragment extends BaseFragment implements View.OnClickListener,TrendSeverDataManager.SendCommentSuccessInterface{
    /**上啦，下拉控件*/
    private PullToRefreshListView pullToRefreshListView;
    /**列表适配器*/
    private TrendsListViewAdapter mAdapter;
    /**数据管理*/
    private TrendSeverDataManager mTrendSeverDataManager;

    /**
     * Set false once a page returns 9 rows or fewer; while false, pull-up sends no request and
     * only closes the footer.
     */
    private boolean isRequestData = true;
    /**
     * Offset sent to the server; a value of 0 makes the next successful response replace feedList
     * instead of appending to it.
     */
    private int startIndex = 0;
    /**
     * Ten rows are requested but at most nine are kept per page; the tenth only signals that
     * another page exists.
     */
    private int pageSize = 10;
    /**
     * Rows handed to the adapter; sendCommentDataSuccess indexes into this list by position.
     */
    private List<ListFeedInfo> feedList = new ArrayList<>();
    /** 是否加载过*/
    private boolean isFirst = false;
    private View mInflater;
    /**
     * Loading overlay; every response hides it, and fillData shows it only when isFirst is already
     * true.
     */
    private RelativeLayout mReLoging;

    private TextView tv_nofind;
    private ImageView iv_nofind;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater.inflate(R.layout.fragment_trends,null);
        initView(mInflater);


        // The shared manager calls sendCommentDataSuccess with an item position after a comment is
        // sent, which bumps that item's count in feedList.
        mTrendSeverDataManager = TrendSeverDataManager.getGlobalInstance();
        mTrendSeverDataManager.initSendCommentListener(this);
        // Must run after initView, because fillData and the response handler use mReLoging, the
        // list and the empty-state views.
        fillData();
        bindEven();
        return mInflater;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView(View view){
        tv_nofind = (TextView)view.findViewById(R.id.tv_nofind);
        iv_nofind = (ImageView)view.findViewById(R.id.iv_nofind);
        mReLoging = (RelativeLayout)view.findViewById(R.id.re_loding);
        pullToRefreshListView = (PullToRefreshListView)view.findViewById(R.id.trends_pulllv_trends);
        // The screen width in pixels, read from the default display, is passed to the adapter.
        WindowManager wm = (WindowManager) getActivity()
                .getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        mAdapter = new TrendsListViewAdapter(getActivity(),width);
        // BOTH enables the pull-down and pull-up gestures handled in bindEven.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);

        pullToRefreshListView.setAdapter(mAdapter);
        view.findViewById(R.id.iv_photo).setOnClickListener(this);
    }

    private void fillData(){
        // isFirst is only set by a successful response, so the overlay stays hidden on the first
        // creation and shows when the view is rebuilt for a fragment that has already loaded once.
        if(isFirst){
            mReLoging.setVisibility(View.VISIBLE);
        }
        getServerData();
    }

    private void bindEven(){

        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //刷新
                pullToRefreshListView.setRefreshing(true);
                // Resetting the offset makes the response handler clear feedList before adding the
                // new page.
                startIndex = 0;
                // The animation plays when the list lays out its rows again after the new data
                // arrives.
                pullToRefreshListView.setLayoutAnimation(getAnimationController());
                getServerData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //加载
                if(UserInfoManger.getInstance().ismIsLogin()){
                    if(isRequestData){
                        // The step is 9, not pageSize: with 10 requested and the tenth dropped,
                        // offsets 0, 9 and 18 give rows 0–8, 9–17 and 18–26, with no gap or
                        // overlap.
                        startIndex = startIndex + 9;
                        pullToRefreshListView.setRefreshing(true);
                        getServerData();
                    }
                    // Posted to run after this callback returns, on every logged-in pull-up
                    // whether or not a request was sent, so the footer closes without waiting for
                    // the response.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            pullToRefreshListView.onRefreshComplete();
                        }
                    });
                }else{
                    pullToRefreshListView.onRefreshComplete();
                    Toast.makeText(getActivity(),"请进行登录~",Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(getActivity(),Register1Activity.class);
                    startActivity(intent);
                }
            }
        });
    }



    private void getServerData(){
        final RequestParams params = new RequestParams();
        // Guests send -999 for userId, token and sex, so the request always carries all three
        // keys.
        if(!UserInfoManger.getInstance().ismIsLogin()){
            params.put("userId",-999);
            params.put("token",-999);
            params.put("sex",-999);
        }else{
            params.put("userId", UserInfoManger.getInstance().getId());
            params.put("token", UserInfoManger.getInstance().getToken());
            params.put("sex", UserInfoManger.getInstance().getSex());
        }
        params.put("startIndex", startIndex);
        params.put("pageSize", pageSize);
        // The stored location goes with every request, logged in or not.
        params.put("lng", UserInfoManger.getInstance().getmLng());
        params.put("lat", UserInfoManger.getInstance().getmLat());

        ManGoHttpClient.post("http://www.appserver.example/api/feed/list-feed", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // The refresh indicator is finished before parsing, so it closes even when parsing
                // throws.
                super.onSuccess(statusCode, headers, response);
                //取消拉动更新
                pullToRefreshListView.onRefreshComplete();
                //加载成功
                try {
                    // A false success flag shows the server's info text and leaves the list and
                    // all flags untouched.
                    if (!response.getBoolean("success")) {
                        mToast(response.getString("info"));
                    } else {
                        if (response.getBoolean("success")) { //解析成功
                            // Records that one load has succeeded; fillData reads this when the
                            // view is created again.
                            isFirst = true;
                            mReLoging.setVisibility(View.GONE);
                            Gson gson = new Gson();
                            // The feedList array is turned back into a string so that Gson can map
                            // it to ListFeedInfo objects through the TypeToken.
                            List<ListFeedInfo> oLists = gson.fromJson(response.getJSONArray("feedList").toString(), new TypeToken<List<ListFeedInfo>>() {
                            }.getType());

                            // The empty-state views reflect only this page, so an empty page after
                            // a non-empty one still shows them.
                            if(oLists.size() == 0){
                                tv_nofind.setVisibility(View.VISIBLE);
                                iv_nofind.setVisibility(View.VISIBLE);
                            }else{
                                tv_nofind.setVisibility(View.INVISIBLE);
                                iv_nofind.setVisibility(View.INVISIBLE);
                            }
                            //下拉刷新重置FeedList
                            if (startIndex == 0) {
                                // Only a page fetched from offset 0 replaces the earlier rows.
                                feedList.clear();
                            }
                            // For example, when 10 rows arrive, all are added, the last is removed
                            // so 9 show, and paging stays on. With 1 to 9 rows, all are kept and
                            // paging stops. An empty page hits neither branch, so the adapter is
                            // not updated and isRequestData keeps its old value.
                            if (oLists.size() > 9) {
                                feedList.addAll(oLists);
                                // Removes the last element of feedList, which is the tenth row
                                // just added.
                                feedList.remove(feedList.size() - 1);
                                isRequestData = true;
                                mAdapter.setData(feedList);
                                mAdapter.notifyDataSetChanged();
                            } else if (oLists != null && oLists.size() > 0) {
                                // means at the end
                                feedList.addAll(oLists);
                                mAdapter.setData(feedList);
                                mAdapter.notifyDataSetChanged();
                                isRequestData = false;
                            }
                        }
                    }
                } catch (Exception e) {
                    // A parse or JSON error is only logged; the list keeps its previous contents.
                    Log.e("hehe", e.toString());
                }
            }


            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                //加载失败
                pullToRefreshListView.onRefreshComplete();
                // A failure hides the overlay and closes the indicator, but leaves feedList,
                // startIndex and isRequestData as they were.
                mReLoging.setVisibility(View.GONE);
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Casting null to String selects the other overload instead of recursing into this
                // one, so JSON failures such as a lost connection get the same handling.
                onFailure(statusCode, headers, (String) null, throwable); // 没有回应（如断网）时同样处理
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_photo:
                //跳转到发布
                if(UserInfoManger.getInstance().ismIsLogin()){
                    //如果已经登陆
                    Intent intent = new Intent(getActivity(),ReleaseTrendsActivity.class);
                    startActivity(intent);
                }else {
                    //若未登录
                    Intent intent = new Intent(getActivity(),Register1Activity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void mToast(String content) {
        BaseToast.makeText(getActivity(),content,Toast.LENGTH_SHORT).show();
    }

    /**
     * 设置listView条目的动画
     */
    @Override
    protected LayoutAnimationController getAnimationController() {
        // Each row fades in and slides down from one row height above its place over 800 ms.
        int duration = 800;
        AnimationSet set = new AnimationSet(true);

        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(duration);
        set.addAnimation(animation);

        animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f
        );
        animation.setDuration(duration);
        set.addAnimation(animation);

        LayoutAnimationController controller =
                new LayoutAnimationController(set, 0.5f);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        return controller;
    }


    @Override
    public void sendCommentDataSuccess(int position) {
        // Builds a new item with every field copied and the comment count raised by one (for
        // example, 3 becomes 4), then puts it in at the same position; position must be a valid
        // index into feedList.
        ListFeedInfo info = new ListFeedInfo();
        info.age = feedList.get(position).age;
        info.comment = feedList.get(position).comment + 1;
        info.content = feedList.get(position).content;
        info.createtime = feedList.get(position).createtime;
        info.distance = feedList.get(position).distance;
        info.id   = feedList.get(position).id;
        info.imgList = feedList.get(position).imgList;
        info.imgs = feedList.get(position).imgs;
        info.pic = feedList.get(position).pic;
        info.praiseFlag = feedList.get(position).praiseFlag;
        info.sex = feedList.get(position).sex;
        info.source = feedList.get(position).source;
        info.type = feedList.get(position).type;
        info.userId = feedList.get(position).userId;
        info.username = feedList.get(position).username;
        info.praise = feedList.get(position).praise;
        feedList.set(position,info);
        // Redraws the list so the new count appears.
        mAdapter.notifyDataSetChanged();

    }
}
