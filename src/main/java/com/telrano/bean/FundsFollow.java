/*
 * Holds one funds movement for a user: a reference id, a numeric type, the user and user type, a
 * funds code, the moved amount and the account amount, a remark, timestamps, a type name and a
 * direction flag. The amount setters ignore null, so the getters, which unbox to primitive double,
 * always have a value. The nested enum maps numeric type codes to display labels, and its static
 * lookup turns a stored code into the label for display.
 */
package com.telrano.bean;

import java.util.EnumSet;
import java.util.Iterator;

public class FundsFollow extends BaseBean {
    private Long refId;
    private Integer type = 1;
    private String userId;
    private Integer userType;
    private String fundsCode;
    /**
     * amount and accountAmount start at 0 so that getAmount and getAccountAmount, which unbox, do
     * not throw before any value is set.
     */
    private Double amount = 0d;
    private Double accountAmount = 0d;
    private String remark;
    private String createTime;
    private String updateTime;
    private String typeName;

    /**
     * Starts at 0; unlike the amount setters, setDirect stores null as given.
     */
    private Integer direct = 0;

    public void setUserId(String value) {
        this.userId = value;
    }

    public String getFundsCode() {
        return fundsCode;
    }

    public void setFundsCode(String fundsCode) {
        this.fundsCode = fundsCode;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserType(Integer value) {
        this.userType = value;
    }

    public Integer getUserType() {
        return this.userType;
    }

    public void setType(Integer value) {
        this.type = value;
    }

    public Integer getType() {
        return this.type;
    }


    public void setDirect(Integer value) {
        this.direct = value;
    }

    public Integer getDirect() {
        return this.direct;
    }

    public void setRefId(Long value) {
        this.refId = value;
    }

    public Long getRefId() {
        return this.refId;
    }

    public void setAmount(Double value) {
        if (value != null) {
            this.amount = value;
        }
    }

    /**
     * Unboxing cannot meet null here, because the field starts at 0 and setAmount skips null.
     */
    public double getAmount() {
        return this.amount;
    }

    public void setAccountAmount(Double value) {
        if (value != null) {
            this.accountAmount = value;
        }
    }

    public double getAccountAmount() {
        return this.accountAmount;
    }

    public void setRemark(String value) {
        this.remark = value;
    }

    public String getRemark() {
        return this.remark;
    }

    public void setCreateTime(String value) {
        this.createTime = value;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public void setUpdateTime(String value) {
        this.updateTime = value;
    }

    public String getUpdateTime() {
        return this.updateTime;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }


    /**
     * Each constant pairs a distinct int code, 1 through 15, with a display label, so a lookup by
     * code matches at most one constant.
     */
    public enum BudgeRecodeStatus {
        sy(1, "收银"), yj(2, "佣金"), df(3, "网购代付"), xx(4, "线下消费")
        , hk(5, "还款"), tx(6, "提现"), fqsxf(7, "分期手续费"),
        yqsxf(8, "逾期手续费"), txsxf(9, "提现手续费"),
        tjrjl(10, "推荐人奖励"),
        byqrjl(11, "被邀请人奖励"),
        qbtx(12, "钱包提现"),
        qbtxsxf(13, "钱包提现手续费"),
        ppxjjl(14, "拼拼现金奖励"),
        zcjl(15,"注册奖励");
        private int type;
        private String des;

        BudgeRecodeStatus(int type, String des) {
            this.type = type;
            this.des = des;
        }

        public int getType() {
            return type;
        }

        /**
         * Changing a constant's code or label changes it for the whole process, and every later
         * getBudgeStatus call sees the new value.
         */
        public void setType(int type) {
            this.type = type;
        }

        public String getDes() {
            return des;
        }

        public void setDes(String des) {
            this.des = des;
        }

        /**
         * Walks all constants in declaration order and returns the label of the first whose code
         * equals type, unboxing type for the comparison. For example 6 returns the label of tx,
         * while null or an unknown code such as 16 returns an empty string.
         */
        public static String getBudgeStatus(Integer type) {
            if (type != null) {
                EnumSet<BudgeRecodeStatus> allSet = EnumSet.allOf(BudgeRecodeStatus.class);
                Iterator<BudgeRecodeStatus> iterator = allSet.iterator();
                while (iterator.hasNext()) {
                    BudgeRecodeStatus budgeRecodeStatus = iterator.next();
                    if (budgeRecodeStatus.getType() == type) {
                        return budgeRecodeStatus.getDes();
                    }
                }
            }
            return "";
        }
    }


}
