/*
 * ViewPager adapter that shows each string of a list as one page of text. It inflates a fresh page
 * view per position from the owning template's context and removes that view when the pager
 * discards the page.
 */
package com.jalsaza.universitystrategy.history.widget;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalsaza.universitystrategy.history.R;

import java.util.List;

class EnglishTemplatePagerAdapter extends PagerAdapter {
    List<String> items;
    final ViewEglishTample template;

    public EnglishTemplatePagerAdapter(ViewEglishTample template, List items) {
        this.template = template;
        this.items = items;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object instantiateItem(View container, int position) {
        LayoutInflater inflater = LayoutInflater.from(this.template.context);
        View resultView = inflater.inflate(R.layout.layout_eglish_pager_item, null);
        TextView pageText = (TextView) resultView.findViewById(R.id.textViewEnglishContent);
        pageText.setText(items.get(position));

        ((ViewPager) container).addView(resultView);
        return resultView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // An identity check is enough because instantiateItem returns the page view itself as its
        // key.
        return view == object;
    }
}
