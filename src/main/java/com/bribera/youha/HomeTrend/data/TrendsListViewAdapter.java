/*
 * Binds a list of feed entries to the rows of a list screen. Each row shows the author's avatar
 * and name, a relative post time, a swipeable image pager with a page counter, the text, the
 * distance, an age badge coloured by sex, a like count and a comment count. getView reuses one
 * ViewHolder per row and rebinds every value and click listener from the entry at that position.
 * Like taps post to a server through takePraise or canslePraise, which write the new praise state
 * and count back into the shared entry so later rebinds agree. Comment and avatar taps open other
 * activities, and users who are not logged in are sent to registration instead.
 */
package com.bribera.youha.HomeTrend.data;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.bribera.youha.HomeTrend.view.DynamicDetailsActivity;
import com.bribera.youha.HomeTrend.view.PersonalCenterActivity;
import com.bribera.youha.Login.view.Register1Activity;
import com.bribera.youha.R;
import com.bribera.youha.adapter.TrendsImageAdapter;
import com.bribera.youha.base.Global;
import com.bribera.youha.base.UserInfoManger;
import com.bribera.youha.bean.ListFeedInfo;
import com.bribera.youha.constant.Constants;
import com.bribera.youha.network.PostServer;
import com.bribera.youha.network.PostServerInterface;
import com.bribera.youha.util.ImageLoaderUtils;
import com.bribera.youha.view.CircleImageView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class TrendsListViewAdapter extends BaseAdapter {
    private Activity mContext;

    /**
     * Width handed to every row's TrendsImageAdapter; it is set once, in the constructor.
     */
    private int winth;
    /**
     * Backing entries; null until setData is called, and getCount reports zero rows while it is
     * null.
     */
    private List<ListFeedInfo> mList;
    /**
     * Only stored and returned through its accessor pair; nothing in this adapter reads it for
     * layout.
     */
    private int screenwidth;
    private TrendsImageAdapter mImageAdapter;

    public TrendsListViewAdapter(Activity context, int proWinth) {
        mContext = context;
        this.winth = proWinth;


    }

    /**
     * Keeps the caller's list reference and asks the list view to rebind every visible row.
     */
    public void setData(List<ListFeedInfo> proList) {
        mList = proList;
        notifyDataSetChanged();

    }

    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    public Object getItem(int arg0) {
        return null;
    }

    public int getScreenwidth() {
        return screenwidth;
    }

    public void setScreenwidth(int screenwidth) {
        this.screenwidth = screenwidth;
    }

    public long getItemId(int arg0) {
        return 0;
    }

    public View getView(final int position, View convertView, final ViewGroup parent) {
        final ViewHolder viewHolder;

        // Child views are inflated and looked up only for a new row; a recycled row carries its
        // holder in the view tag, so the lookups are skipped.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_listview_trends, null);
            viewHolder.civ_user_icon = (CircleImageView) convertView.findViewById(R.id.item_trends_user_icon);
            viewHolder.tvUserName = (TextView) convertView.findViewById(R.id.item_trends_user_name);
            viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tiem_trends_time);
            viewHolder.mViewPager = (ViewPager) convertView.findViewById(R.id.item_trends_iv_picture);

            viewHolder.tvContent = (TextView) convertView.findViewById(R.id.item_trends_tv_content);
            viewHolder.tvDistance = (TextView) convertView.findViewById(R.id.item_trends_user_distance);
            viewHolder.tvAge = (TextView) convertView.findViewById(R.id.tv_age);
            viewHolder.tvLikeNumber = (TextView) convertView.findViewById(R.id.tv_like_number);
            viewHolder.tvPlingLunNumber = (TextView) convertView.findViewById(R.id.tv_pinglun);
            viewHolder.tvPicNumber = (TextView) convertView.findViewById(R.id.tv_picture_num);
            viewHolder.tvPlingLunNumber.setTag(3);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Everything below runs on every bind, recycled rows included, so each view and listener
        // is reset here from this entry; otherwise a row would keep the previous entry's data or
        // handlers.
        final ListFeedInfo info = mList.get(position);
        final ArrayList<String> feedImageList = new ArrayList<String>();
        // The avatar URL is a fixed base with info.pic appended; the man icon is passed as the
        // default image.
        ImageLoaderUtils.initImage(mContext, "http://img.test.app.example/yoha/file/" + info.pic, viewHolder.civ_user_icon, R.drawable.app_icon_man);
        viewHolder.tvUserName.setText(info.username);
        /**
         * 此处应该将时间转化为秒
         */
        try {
            // createtime is parsed with this pattern in the device's default time zone. The epoch
            // milliseconds are cut to whole seconds because getTimeElapse works in seconds. A
            // parse failure is only logged, and binding continues.
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date now = df.parse(info.createtime);
            long timw = now.getTime() / 1000;
            viewHolder.tvTime.setText(getTimeElapse(timw));
        } catch (Exception e) {

            Log.e("hehe", "时间戳---" + e.toString());
        }

        // Collects the image source strings; this one list backs the pager, the page counter and
        // the image extra for the detail screen.
        for (int i = 0; i < info.imgList.size(); i++) {
            feedImageList.add(info.imgList.get(i).source);
        }
        // A new pager adapter is built on every bind so a recycled pager shows this entry's
        // images; this local shadows the field of the same name.
        TrendsImageAdapter mImageAdapter = new TrendsImageAdapter(mContext, feedImageList, info.id, winth);
        viewHolder.mViewPager.setAdapter(mImageAdapter);
        viewHolder.mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Pager positions start at 0, so selecting the first of three images shows "1/3"
                // and the third shows "3/3".
                viewHolder.tvPicNumber.setText(position + 1 + "/" + feedImageList.size());
                Log.e("hehe", String.valueOf(position));
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

        viewHolder.tvContent.setText(info.content + "");
        viewHolder.tvDistance.setText(info.distance);
        // sex 0 selects the male badge; any other value selects the female one.
        if (info.sex == 0) {
            viewHolder.tvAge.setBackgroundResource(R.drawable.common_sex_man);
        } else {
            viewHolder.tvAge.setBackgroundResource(R.drawable.common_sex_woman);
        }
        viewHolder.tvAge.setText(String.valueOf(info.age));

        viewHolder.tvLikeNumber.setText(info.praise + "");
        // praiseFlag 0 means not yet liked; any nonzero value is treated as liked, here and in the
        // click handler below.
        if (info.praiseFlag == 0) {
            setCancelLike(viewHolder.tvLikeNumber);
        } else {
            setLikeClick(viewHolder.tvLikeNumber);
        }
        viewHolder.tvLikeNumber.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (Global.allowClick()) { //防止暴力点击
                    if (UserInfoManger.getInstance().ismIsLogin()) {
                        if (info.praiseFlag != 0) {//如果已经赞过 -》取消赞
                            // The like view is disabled before the request and re-enabled only in
                            // the server callback, so a second request for this view cannot start
                            // while one is pending.
                            viewHolder.tvLikeNumber.setEnabled(false);
                            canslePraise(info, viewHolder);
                        } else {
                            viewHolder.tvLikeNumber.setEnabled(false);
                            takePraise(info, viewHolder);
                        }
                    } else {
                        // A user who is not logged in is sent to registration instead of liking.
                        Intent intent = new Intent(mContext, Register1Activity.class);
                        mContext.startActivity(intent);
                    }
                }

            }
        });

        viewHolder.tvPlingLunNumber.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (Global.allowClick()) { //防止暴力点击
                    if (UserInfoManger.getInstance().ismIsLogin()) {
                        Bundle bundle = new Bundle();
                        Intent intent = new Intent(mContext, DynamicDetailsActivity.class);
                        // position is the row index captured for this bind; it is sent along with
                        // the feed id, the author id and the image list.
                        bundle.putInt("feedId", info.id);
                        bundle.putInt("userId", info.userId);
                        bundle.putInt("position", position);
                        bundle.putStringArrayList("image", feedImageList);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, Register1Activity.class);
                        mContext.startActivity(intent);
                    }
                }


            }
        });

        viewHolder.civ_user_icon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Unlike the other handlers, a tap on the avatar by a user who is not logged in
                // does nothing.
                if (Global.allowClick() && UserInfoManger.getInstance().ismIsLogin()) { //防止暴力点击
                    Intent intent = new Intent(mContext, PersonalCenterActivity.class);
                    intent.putExtra("userId", info.userId);
                    mContext.startActivity(intent);

                }
            }
        });

        // The initial counter takes its total from info.imgs, while page changes take it from the
        // size of feedImageList; the first page is assumed to be showing.
        viewHolder.tvPicNumber.setText("1" + "/" + info.imgs);
        viewHolder.tvPlingLunNumber.setText("" + info.comment);


        return convertView;
    }

    /**
     * Posts the user id, token and feed id. On success it marks the entry liked with flag 4,
     * switches to the liked look and shows the server's count, also storing that count in
     * info.praise so rebinds agree. When success is false the view is re-enabled and a toast is
     * shown. Exceptions while reading the result are swallowed.
     */
    private void takePraise(final ListFeedInfo info, final ViewHolder holder) {
        RequestParams params = new RequestParams();
        params.put("userId", UserInfoManger.getInstance().getId());
        params.put("token", UserInfoManger.getInstance().getToken());
        params.put("feedId", info.id);
        PostServer.getServer("http://www.app.example/api/feed/new-praise", params, mContext, new PostServerInterface() {

            @Override
            public void getResult(JSONObject result) {
                try {
                    if (!result.getBoolean("success")) {
                        holder.tvLikeNumber.setEnabled(true);
                        Toast.makeText(mContext, "点赞失败", Toast.LENGTH_SHORT).show();
                    } else {
                        holder.tvLikeNumber.setEnabled(true);
                        info.setPraiseFlag(4);
                        setLikeClick(holder.tvLikeNumber);
                        holder.tvLikeNumber.setText((info.praise = result.getInt("count")) + "");

                    }
                } catch (Exception e) {
                }


            }
        }, null);
    }


    /**
     * Mirror of takePraise for removing a like: on success the flag returns to 0, the unliked look
     * is restored and the server's count is stored and shown. When success is false a toast is
     * shown and the view is re-enabled.
     */
    private void canslePraise(final ListFeedInfo info, final ViewHolder holder) {
        RequestParams params = new RequestParams();
        params.put("userId", UserInfoManger.getInstance().getId());
        params.put("token", UserInfoManger.getInstance().getToken());
        params.put("feedId", info.id);
        PostServer.getServer("http://www.app.example/api/feed/cancel-praise", params, mContext, new PostServerInterface() {

            @Override
            public void getResult(JSONObject result) {
                try {
                    if (!result.getBoolean("success")) {
                        Toast.makeText(mContext, "取消点赞失败", Toast.LENGTH_SHORT).show();
                        holder.tvLikeNumber.setEnabled(true);
                    } else {
                        info.setPraiseFlag(0);
                        setCancelLike(holder.tvLikeNumber);
                        holder.tvLikeNumber.setText((info.praise = result.getInt("count")) + "");
                        holder.tvLikeNumber.setEnabled(true);
                    }
                } catch (Exception e) {
                }


            }
        }, null);
    }

    /**
     * Bounds are set explicitly because setCompoundDrawables, unlike
     * setCompoundDrawablesWithIntrinsicBounds, uses the drawable's current bounds as they are.
     */
    private void setLikeClick(TextView view) {
        Resources res = mContext.getResources();
        Drawable drawable = res.getDrawable(R.drawable.trend_like_click);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        view.setTextColor(res.getColor(R.color.trend_like_number));
        view.setCompoundDrawables(drawable, null, null, null);
        view.setCompoundDrawablePadding(10);

    }

    /**
     * Counterpart of setLikeClick that applies the unliked icon and text colour with the same
     * padding.
     */
    private void setCancelLike(TextView view) {
        Resources res = mContext.getResources();
        Drawable drawable = res.getDrawable(R.drawable.trend_like);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        view.setTextColor(res.getColor(R.color.trend_like));
        view.setCompoundDrawables(drawable, null, null, null);
        view.setCompoundDrawablePadding(10);
    }

    /**
     * Child views looked up once per inflated row and kept in that row's tag.
     */
    public class ViewHolder {
        CircleImageView civ_user_icon;
        TextView tvUserName;
        TextView tvTime;
        ViewPager mViewPager;
        TextView tvContent;
        TextView tvDistance;

        TextView tvAge;

        TextView tvGood;

        TextView tvPlingLunNumber;

        TextView tvPicNumber;
        TextView tvLikeNumber;
    }

    /**
     * Parses a year-month-day date written with Chinese unit characters and returns epoch
     * milliseconds. Because date starts as the current time, a ParseException prints its stack
     * trace and the method returns now.
     */
    public static long getStringToDate(String time) {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy年MM月dd日");
        Date date = new Date();
        try {
            date = sf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    /**
     * Takes a creation time in epoch seconds and subtracts it from the current time in seconds,
     * then tests the difference against ascending thresholds from Constants and returns the label
     * of the first band it falls below. Most bands divide the elapsed seconds by a unit; the
     * half-hour, half-month and half-year bands use fixed wording. A creation time in the future
     * gives a negative difference and falls into the first band.
     */
    public String getTimeElapse(long createTime) { // 计算时间差

        long nowTime = (new Date()).getTime() / 1000;
        long elapsedTime = nowTime - createTime;

        if (elapsedTime < Constants.seconds_of_1minute) {
            return "刚刚";
        } else if (elapsedTime < Constants.seconds_of_30minutes) {
            // Integer division truncates: an elapsed time of five times seconds_of_1minute plus a
            // few seconds gives 5 followed by the minutes suffix.
            return elapsedTime / Constants.seconds_of_1minute + "分钟前";
        } else if (elapsedTime < Constants.seconds_of_1hour) {
            return "半小时前";
        } else if (elapsedTime < Constants.seconds_of_1day) {
            return elapsedTime / Constants.seconds_of_1hour + "小时前";
        }
        // 如果在15天以内就显示为几天前
        else if (elapsedTime < Constants.seconds_of_15days) {
            // Whole days below the 15-day threshold; for example, three and a half days' worth of
            // seconds shows 3.
            return elapsedTime / Constants.seconds_of_1day + "天前";
        }
        // 如果在一个月以内就显示为半个月前
        else if (elapsedTime < Constants.seconds_of_30days) {
            return "半个月前";
        }

        else if (elapsedTime < Constants.seconds_of_6months) {
            // Months here are counted in units of seconds_of_30days, truncated.
            return elapsedTime / Constants.seconds_of_30days + "月前";
        }
        // 如果在一年以内就显示为半年前
        else if (elapsedTime < Constants.seconds_of_1year) {
            return "半年前";
        }
        // 超过一年的显示为几年前
        else if (elapsedTime >= Constants.seconds_of_1year) {
            // Whole years, truncated; an elapsed time just under twice seconds_of_1year still
            // shows 1.
            return elapsedTime / Constants.seconds_of_1year + "年前";
        } else {
            return "";
        }
    }

}
