/*
 * Shows UserBill withdrawals in an ExpandableListView. Each bill is one group row with the amount,
 * fee and time, and it has a single child row with the card, result and order code. Group and
 * child both read the same list entry by groupPosition, so childPosition never picks data. Each
 * row type keeps its own holder in the view tag for reuse.
 */
package com.telrano.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.telrano.R;
import com.telrano.bean.UserBill;
import com.telrano.util.StringUtil;

import java.text.DecimalFormat;
import java.util.List;

public class BillRecordAdapter extends BaseExpandableListAdapter {
    Context mContext;

    public BillRecordAdapter(Context context, List<UserBill> list) {
        mContext = context;
        groupArray = list;
    }

    /**
     * The caller's list, used as is; its size is the group count.
     */
    List<UserBill> groupArray;

    static class GroupViewHolder {
        public TextView user_get_text;
        public TextView ci_shu_text;
        public TextView shou_xu_text;
        public TextView get_money_text;
    }

    static class ChildViewHolder {
        public TextView bank_name;
        public TextView create_date;
        public TextView order_num;
        public TextView order_status;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the group's bill whatever childPosition is, which matches each group having
        // exactly one child.
        return groupArray.get(groupPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder = null;
        if (convertView == null) {
            childViewHolder = new ChildViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.expand_list_child_item_layout, null);
            childViewHolder.bank_name = (TextView) convertView.findViewById(R.id.bank_name);
            childViewHolder.create_date = (TextView) convertView.findViewById(R.id.create_date);
            childViewHolder.order_num = (TextView) convertView.findViewById(R.id.order_num);
            childViewHolder.order_status = (TextView) convertView.findViewById(R.id.order_status);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        UserBill bill = groupArray.get(groupPosition);
        // The card line needs the card, its bank name and its account name; the card number goes
        // through ChangeBank before it is placed in parentheses. If any check fails, the view
        // keeps its earlier text.
        if (bill.getAuthCard() != null && bill.getAuthCard().getBankName() != null && bill.getAuthCard().getBankAccountName() != null) {
            childViewHolder.bank_name.setText(bill.getAuthCard().getBankName() + "(" + StringUtil.ChangeBank(bill.getAuthCard().getCardNum()) + ")" + bill.getAuthCard().getBankAccountName());
        }
        // Only status 1 and 2 write a result to create_date. Any other status leaves it empty.
        childViewHolder.create_date.setText("");
        if (bill.getStatus() == 1) {
            childViewHolder.create_date.setText("已完成");
        }
        if (bill.getStatus() == 2) {
            childViewHolder.create_date.setText("失败");
        }
        // The order code goes to order_num, while order_status receives the creation time in sdf2.
        childViewHolder.order_num.setText(bill.getOrderCode());
        childViewHolder.order_status.setText(StringUtil.formatTime(bill.getCreateTime(), StringUtil.sdf2));
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Exactly one child per group: the detail row for that bill.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupArray.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groupArray.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder = null;
        if (convertView == null) {
            groupViewHolder = new GroupViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.expand_group_list_item, null);
            groupViewHolder.user_get_text = (TextView) convertView.findViewById(R.id.user_get_text);
            groupViewHolder.ci_shu_text = (TextView) convertView.findViewById(R.id.ci_shu_text);
            groupViewHolder.shou_xu_text = (TextView) convertView.findViewById(R.id.shou_xu_text);
            groupViewHolder.get_money_text = (TextView) convertView.findViewById(R.id.get_money_text);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        UserBill bill = groupArray.get(groupPosition);
        groupViewHolder.user_get_text.setText("用户提现");
        // The pattern "#####0.00" always shows two decimals and at least one integer digit, so
        // 1234.5 becomes "1234.50" and 0.5 becomes "0.50".
        DecimalFormat df = new DecimalFormat("#####0.00");
        // The fee label is taken from getWithdrawAmount.
        groupViewHolder.shou_xu_text.setText("手续费 ¥" + df.format(bill.getWithdrawAmount()));
        // The amount is joined by plain concatenation, without the two-decimal pattern used for
        // the fee.
        groupViewHolder.get_money_text.setText("¥" + bill.getAmount());
        // The ci_shu_text view holds the creation time in pinpin_endtime format.
        groupViewHolder.ci_shu_text.setText(StringUtil.formatTime(bill.getCreateTime(), StringUtil.pinpin_endtime));
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, so they are not stable across data changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are selectable, so a child click listener receives them.
        return true;
    }

}
