/*
 * Supplies a list view with one checkbox row per city, taken from the list given to setData, and
 * styles the rows so that one of them shows as chosen. Until setPosition receives an index, the
 * row whose name plus the city suffix equals the user's saved city name gets the highlighted style
 * but stays unchecked. Once an index is set, only that row is highlighted and checked. Both
 * setters call notifyDataSetChanged, so the list redraws right away.
 */
package com.bribera.youha.HomeGame.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.bribera.youha.R;
import com.bribera.youha.base.UserInfoManger;
import com.bribera.youha.bean.CityInfo;

import java.util.List;

public class ChooseCityAdapter extends BaseAdapter {

    private Context context;
    private List<CityInfo> cityList;
    /**
     * Index of the row the user picked; -1 means nothing is picked yet, which lets the saved-city
     * match decide the highlight.
     */
    private int mPosition = -1;

    public ChooseCityAdapter(Context context) {
        this.context = context;
    }

    public void setPosition(int position) {
        mPosition = position;
        notifyDataSetChanged();
    }

    public void setData(List<CityInfo> proList) {
        this.cityList = proList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list, as before setData is first called, counts as empty, so no rows are
        // requested.
        return cityList != null ? cityList.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final CityInfo cityInfo = cityList.get(i);
        ViewHolder viewHolder;
        // Recycled rows reuse the holder kept in the view tag, so findViewById runs only once for
        // each inflated row.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.home_city_item, null);
            viewHolder.tv_city_choice = (CheckBox) view.findViewById(R.id.item_filtrate_tv);
            viewHolder.mReBack = (RelativeLayout) view.findViewById(R.id.re_back);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // The suffix is added so the name can be compared with the user's saved city name, which
        // is held in its suffixed form; a city stored as X is compared as X市.
        String cityName = new StringBuilder().append(cityInfo.name).append("市").toString();

        // The saved-city match only applies while nothing is picked. After setPosition, a matching
        // row falls to the else branch and is styled like any other row unless it is the picked
        // one.
        if (cityName.equals(UserInfoManger.getInstance().getmCityName()) && mPosition == -1) {
            viewHolder.tv_city_choice.setTextColor(context.getResources().getColor(R.color.choose_city_click));
            viewHolder.mReBack.setBackgroundResource(R.drawable.choose_city_item_click);
            viewHolder.tv_city_choice.setChecked(false);

        } else {
            // Every branch sets the colour, background and checked state, because a recycled row
            // would otherwise keep the styling of the city it showed before.
            if (mPosition == i) {
                viewHolder.tv_city_choice.setTextColor(context.getResources().getColor(R.color.choose_city_click));
                viewHolder.mReBack.setBackgroundResource(R.drawable.choose_city_item_click);
                viewHolder.tv_city_choice.setChecked(true);
            } else {
                viewHolder.tv_city_choice.setTextColor(context.getResources().getColor(R.color.choose_city));
                viewHolder.mReBack.setBackgroundResource(R.drawable.choose_city_item);
                viewHolder.tv_city_choice.setChecked(false);
            }
        }
        // The label shows the bare name, without the suffix used for the comparison.
        viewHolder.tv_city_choice.setText(cityInfo.name);
        return view;
    }

    public class ViewHolder {
        CheckBox tv_city_choice;
        RelativeLayout mReBack;
    }

}
