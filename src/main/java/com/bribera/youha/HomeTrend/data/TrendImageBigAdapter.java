/*
 * Supplies full-size pages for a ViewPager, one ImageView per image name, each loaded from the
 * image server. instantiateItem creates a page, adds it to the container and returns the view
 * itself as the page key. For that reason isViewFromObject compares by identity, and destroyItem
 * removes that same view. Tapping a page either opens the image screen for a feed or closes the
 * hosting activity, depending on the id given to the constructor.
 */
package com.bribera.youha.HomeTrend.data;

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
 * 点击详情里的图片进入大图的 adapter
 */
public class TrendImageBigAdapter extends PagerAdapter {

    private List<String> mImageNames;
    private int winth;
    private Activity mContext;
    private TrendImageInfo mInfo;
    private int id;

    /**
     * imageNames must not be null, since getCount reads its size directly.
     */
    public TrendImageBigAdapter(Activity activity, List<String> imageNames, int id,int winth) {
        this.mImageNames = imageNames;
        this.winth = winth;
        this.mContext = activity;
        this.id=id;
    }

    @Override
    public int getCount() {
        return mImageNames.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView im = new ImageView(mContext);
        im.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // With id 0 a tap just finishes the current activity; any nonzero id is passed as
                // "mFeedId" to ImageShowActivity.
                if(id!=0){
                    Intent intent = new Intent(mContext, ImageShowActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("mFeedId",id);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }else{
                    mContext.finish();
                }
            }
        });
        // Each page is sized to wrap its content.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        im.setLayoutParams(params);
        ImageLoaderUtils.initImage(mContext, "http://img.test.example/yoha/file/"+ mImageNames.get(position), im, R.drawable.image_back);
        container.addView(im);
        return im;
    }
}
