/*
 * Pages through a feed's images in a pager, with one ImageView per image name loaded from a fixed
 * image base URL plus that name. instantiateItem builds a page and adds it to the container.
 * isViewFromObject matches pages by identity because the page object is the view itself, and
 * destroyItem removes the page again. A tap on any page either opens ImageShowActivity with the
 * feed id or, when the id is 0, finishes the hosting activity.
 */
package com.bribera.youha.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bribera.youha.HomeTrend.view.ImageShowActivity;
import com.bribera.youha.R;
import com.bribera.youha.bean.TrendImageInfo;
import com.bribera.youha.util.ImageLoaderUtils;

import java.util.List;

/**
 * 动态图片的适配器
 */
public class TrendsImageAdapter extends PagerAdapter {
    private List<String> mImageNames;
    private Activity mContext;
    /**
     * id is the feed id sent to the image viewer; a value of 0 makes taps close the current
     * activity instead.
     */
    private int width,id;
    private TrendImageInfo mInfo;

    public TrendsImageAdapter(Activity context, List<String> imageNames,int id,int width) {
        this.mImageNames = imageNames;
        this.width = width;
        mContext = context;
        this.id = id;
    }

    @Override
    public int getCount() {
        return mImageNames.size(); //返回数量
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the ImageView returned by instantiateItem, so removing it undoes the
        // addView made there.
        container.removeView((View) object);
    }

    //这个方法用来实例化页卡
    @Override
    public Object instantiateItem(ViewGroup container, int position) {


        ImageView im = new ImageView(mContext);
        im.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(id != 0){
                    Intent intent = new Intent(mContext,ImageShowActivity.class);
                    Bundle bundle = new Bundle();
                    // The viewer receives the feed id under the key "mFeedId" in the intent's
                    // extras.
                    bundle.putInt("mFeedId",id);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                } else {
                    mContext.finish();
                }
            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        im.setLayoutParams(params);
        // FIT_XY stretches the image to fill the view's bounds and ignores its aspect ratio.
        im.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoaderUtils.initImage(mContext, "http://img.demo.example/yoha/file/" + mImageNames.get(position),im,R.drawable.image_back);
        container.addView(im);
        // Returning the view itself is what lets isViewFromObject match pages with ==.
        return im;
    }


}
