/*
 * Feeds the GroupItem sections built by SchoolInfoActivity into the animated expandable list.
 * Every position indexes directly into the list passed to setData, so setData must be called
 * before the adapter is attached. Group views show the section title. Child views render the
 * section text through the activity's replyTextStyle and Html.fromHtml, and fall back to the raw
 * text if styling throws.
 */
package com.jalsaza.universitystrategy.history.app;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsaza.universitystrategy.history.R;
import com.jalsaza.universitystrategy.history.widget.ExpandableAdapterBase;

import java.util.List;

class SchoolSectionAdapter extends ExpandableAdapterBase {

    private List<GroupItem> items;
    final SchoolInfoActivity activity;

    SchoolSectionAdapter(SchoolInfoActivity schoolInfoActivity) {
        super();
        this.activity = schoolInfoActivity;
    }

    public void setData(List<GroupItem> items) {
        // Keeps the caller's list reference; the count and item methods throw until this has been
        // called.
        this.items = items;
    }

    @Override
    public ChildItem getChild(int groupPosition, int childPosition) {
        return items.get(groupPosition).items.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which stay valid because the list is never changed after it is
        // attached.
        return childPosition;
    }

    @Override
    public GroupItem getGroup(int groupPosition) {
        return items.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public int getGroupCount() {
        return items.size();
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        return items.get(groupPosition).items.size();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        // A fresh row is inflated on every call and convertView is ignored, so no state carries
        // over between groups.
        View view = View.inflate(activity.getApplicationContext(), R.layout.schoolinfo_listitem_headview_layout, null);
        TextView tvColName = (TextView) view.findViewById(R.id.tv_col_Name);
        ImageView treeIndicator = (ImageView) view.findViewById(R.id.iv_indicator);

        // Only the expanded state changes the indicator; a collapsed group keeps the layout's
        // default image.
        if (isExpanded) {
            treeIndicator.setBackgroundResource(R.drawable.shape_line);
        }

        tvColName.setText(items.get(groupPosition).title);
        return view;
    }


    @Override
    public View getRealChildView(int groupPosition, int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {

        View view = View.inflate(activity.getApplicationContext(), R.layout.schoolinfo_listitem_bodyview_layout, null);

        TextView tvColContent = (TextView) view.findViewById(R.id.tv_col_Content);

        // Always reads child 0, which is the single body every section built by the activity
        // holds.
        String tmp = items.get(groupPosition).items.get(0).title;
        try {
            tmp = activity.replyTextStyle(tmp);
        } catch (Exception ex) {
            // If styling throws, the unformatted text is used, so the section still shows its
            // content.
            tmp = items.get(groupPosition).items.get(0).title;
            ex.printStackTrace();
        }
        tvColContent.setText(Html.fromHtml(tmp));

        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
}
