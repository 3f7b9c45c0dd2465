/*
 * Row holders for record lists: each subclass binds its TextViews from an inflated row in
 * buildView, then fills them from one bean in buildData, so buildView must run first or every
 * field is still null. Both subclasses call bindbaseView to pick up the shared click and target
 * layouts that getClickView and getRecordView expose. newInstance lets a caller create a holder
 * from its class alone, and decimalFormat gives every money field two fixed decimals.
 */
package com.telrano.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrano.R;
import com.telrano.bean.FundsFollow;
import com.telrano.bean.UserOrder;
import com.telrano.bean.WithdrawApply;
import com.telrano.util.StringUtil;

import java.text.DecimalFormat;

public abstract class BaseHolder {
    /**
     * Always two decimals and no grouping, so 1234.5 becomes "1234.50"; each holder instance has
     * its own formatter, used by both subclasses.
     */
    DecimalFormat decimalFormat = new DecimalFormat("0.00");

    /**
     * Null until bindbaseView has run, and also null if the row layout has no view with that id.
     */
    public LinearLayout getClickView() {
        return item_record_clickView;
    }

    public LinearLayout getRecordView() {
        return item_record_target;
    }

    LinearLayout item_record_clickView;
    LinearLayout item_record_target;

    public abstract View buildView(View v);

    public abstract void buildData(Context context, Object object);

    public static class RecommendHolder extends BaseHolder {
        TextView item_record_name;
        TextView item_record_date;
        TextView item_record_money;
        TextView award_serialNo;
        TextView award_money;
        TextView award_status;

        @Override
        public View buildView(View v) {
            // The shared click and target layouts are bound first, so getClickView and
            // getRecordView work for this holder too.
            bindbaseView(v);
            item_record_name = (TextView) v.findViewById(R.id.item_record_name);
            item_record_date = (TextView) v.findViewById(R.id.item_record_date);
            item_record_money = (TextView) v.findViewById(R.id.item_record_money);
            award_serialNo = (TextView) v.findViewById(R.id.award_serialNo);
            award_money = (TextView) v.findViewById(R.id.award_money);
            award_status = (TextView) v.findViewById(R.id.award_status);
            return null;
        }

        @Override
        public void buildData(Context context, Object object) {
            // Anything other than a FundsFollow, including null, leaves f null and the row's views
            // untouched, so a reused row keeps its old text.
            FundsFollow f = null;
            if (object != null && object instanceof FundsFollow) {
                f = (FundsFollow) object;
            }
            if (f != null) {
                item_record_money.setText(decimalFormat.format(f.getAmount()));
                award_serialNo.setText(f.getFundsCode());
                // A blank type name falls back to the description looked up from the numeric type
                // code.
                if (!StringUtil.isEmpty(f.getTypeName())) {
                    item_record_name.setText(f.getTypeName());
                } else {
                    item_record_name.setText(FundsFollow.BudgeRecodeStatus.getBudgeStatus(f.getType()));
                }
                item_record_date.setText(StringUtil.formatTime(f.getUpdateTime(), StringUtil.sdf2));
            }
        }
    }

    public void bindbaseView(View v) {
        item_record_clickView = (LinearLayout) v.findViewById(R.id.item_record_clickView);
        item_record_target = (LinearLayout) v.findViewById(R.id.item_record_target);
    }

    /**
     * Reflective creation needs an accessible no-argument constructor; both nested holders are
     * static and get the implicit one, which is why they can be built this way.
     */
    public static BaseHolder newInstance(Class<? extends BaseHolder> clazz) throws InstantiationException, IllegalAccessException {
        return clazz.newInstance();
    }

    public static class WalletHolder extends BaseHolder {
        TextView item_record_name;
        TextView item_record_date;
        TextView item_record_money;
        TextView item_withdraw_code;
        TextView withdraw_money;
        TextView bank_name;
        TextView target_record_date;
        TextView target_record_status;
        TextView item_record_extra_money;

        @Override
        public View buildView(View v) {
            bindbaseView(v);
            item_record_name = (TextView) v.findViewById(R.id.item_record_name);
            item_record_date = (TextView) v.findViewById(R.id.item_record_date);
            item_record_money = (TextView) v.findViewById(R.id.item_record_money);
            item_withdraw_code = (TextView) v.findViewById(R.id.withdraw_code);
            withdraw_money = (TextView) v.findViewById(R.id.withdraw_money);
            bank_name = (TextView) v.findViewById(R.id.bank_name);
            target_record_date = (TextView) v.findViewById(R.id.target_record_date);
            target_record_status = (TextView) v.findViewById(R.id.target_record_status);
            item_record_extra_money = (TextView) v.findViewById(R.id.item_record_extra_money);
            return v;
        }

        @Override
        public void buildData(Context context, Object object) {
            WithdrawApply w = null;
            if (object != null && object instanceof WithdrawApply) {
                w = (WithdrawApply) object;
            }
            item_withdraw_code.setText(w.getOrderCode());
            // The row title is fixed to the qbtx description rather than read from the bean.
            item_record_name.setText(FundsFollow.BudgeRecodeStatus.qbtx.getDes());
            // The creation time appears twice: in order_sdf for item_record_date, and in
            // withdraw_time for target_record_date.
            item_record_date.setText(StringUtil.formatTime(w.getCreateTime(), StringUtil.order_sdf));
            item_record_money.setText(decimalFormat.format(w.getAmount()));
            withdraw_money.setText("¥"+decimalFormat.format(w.getAmount()));
            target_record_date.setText(StringUtil.formatTime(w.getCreateTime(), StringUtil.withdraw_time));
            target_record_status.setText(UserOrder.OrderStatus.getOrderStatus(w.getStatus()));
            // The bank line is written only when both the name and the card number exist;
            // otherwise the view keeps whatever it showed before.
            if (w.getBankName() != null && w.getCardNum() != null) {
                bank_name.setText(w.getBankName() + "  " + w.getCardNum());
            }
        }
    }

}
