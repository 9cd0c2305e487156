/*
 * Drives an expandable list of work order progress. Each GroupStatusEntity becomes a group row
 * showing its name, and each ChildStatusEntity in that group's child list becomes a row showing
 * its completion time. Counts and items are read from groupList on every call, so the adapter
 * always reflects the list's current contents. Group rows and child rows are recycled with
 * separate holder types, stored as view tags.
 */
package com.pribevan.wygj.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.pribevan.wygj.R;
import com.pribevan.wygj.model.ChildStatusEntity;
import com.pribevan.wygj.model.GroupStatusEntity;

import java.util.List;

/**
 * 工单进度：每组一个日期，组内每行一条处理信息
 */
public class StatusExpandAdapter extends BaseExpandableListAdapter {

	private Context context;
	private List<GroupStatusEntity> groupList;

	public StatusExpandAdapter(Context context, List<GroupStatusEntity> groupList) {
		super();
		this.context = context;
		this.groupList = groupList;
	}

	@Override
	public int getGroupCount() {
		return groupList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Relies on getChildList returning a list; a group whose list is empty simply has no child
		// rows.
		return groupList.get(groupPosition).getChildList().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groupList.get(groupPosition).getChildList().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids repeat across groups, because every group's first child is 0; they are only
		// unique within one group.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions, so they are not stable when the data changes.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupViewHolder groupHolder;
		if (convertView == null) {
			groupHolder = new GroupViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.group_status_item, null);
			groupHolder.one_status_name = (TextView) convertView.findViewById(R.id.one_status_name);
			convertView.setTag(groupHolder);
		} else {
			groupHolder = (GroupViewHolder) convertView.getTag();
		}
		groupHolder.one_status_name.setText(groupList.get(groupPosition).getGroupName());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		ChildViewHolder childHolder;
		if (convertView == null) {
			childHolder = new ChildViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.child_status_item, null);
			childHolder.two_complete_time = (TextView) convertView.findViewById(R.id.two_complete_time);
			convertView.setTag(childHolder);
		} else {
			childHolder = (ChildViewHolder) convertView.getTag();
		}
		ChildStatusEntity entity = groupList.get(groupPosition).getChildList().get(childPosition);
		childHolder.two_complete_time.setText(entity.getCompleteTime());
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child rows cannot be selected; they only display progress.
		return false;
	}

	class GroupViewHolder {
		TextView one_status_name;
	}

	class ChildViewHolder {
		TextView two_complete_time;
	}

}
