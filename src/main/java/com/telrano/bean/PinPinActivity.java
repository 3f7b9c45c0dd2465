/*
 * Describes one activity: tool name and count, title, type, target, dates, picture address, texts,
 * price, partner details, share settings and link. Numeric fields start with defaults and most of
 * their setters ignore null, so the writeInt and writeDouble calls in writeToParcel, which unbox
 * them, find a value. setPic turns a relative picture path into a full address by adding a server
 * prefix. The Parcel constructor reads the fields back after the base class's own fields, in the
 * order writeToParcel writes them. The nested ActivityType maps codes to labels and list positions
 * to codes.
 */
package com.telrano.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.telrano.protocol.PtlConstDef;
import com.telrano.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class PinPinActivity extends BaseBean {

    private String toolName;
    private Integer toolCounts=0;
    private String title;
    private Integer type=0;
    private Integer target=0;
    private String endDate;
    private String beginDate;
    private String targetCondition;
    private String pic;
    private String filePath;
    private String des;
    private Integer status=0;
    private String createTime;
    private String updateTime;
    /**
     * Boxed with a default of 0.0 because writeToParcel unboxes it with writeDouble.
     */
    private Double price=0.0;
    private String cooperationId;
    /**
     * Defaults to 1, not 0 like the other numeric fields, so an activity without a cooperation
     * type still parcels and reads back as 1.
     */
    private Integer cooperationType=1;
    private String activityCode;
    //活动地址
    private String shopAdd;
    //活动电话
    private String shopPhone;
    //是否是单碎片
    private Integer isSingle=1;
    //合作商名称
    private String cooperationName;
    //单碎片数目
    private Integer chipNum=0;
    //分享文案
    private String shareText;
    //是否需要分享
    private Integer needShare=0;
    //奖励随机可分
    private String  randomDistribution;
    //链接地址
    private String linkAdd;

    public PinPinActivity(){
    }
    /**
     * super(in) must come first, because writeToParcel writes the base class fields before these.
     * The fields are then read in the exact order they were written. randomDistribution is not in
     * the stream, so a rebuilt copy has it as null.
     */
    public PinPinActivity(Parcel in){
        super(in);
        this.toolName=in.readString();
        this.toolCounts=in.readInt();
        this.title=in.readString();
        this.type=in.readInt();
        this.target=in.readInt();
        this.endDate=in.readString();
        this.beginDate=in.readString();
        this.targetCondition=in.readString();
        this.pic=in.readString();
        this.filePath=in.readString();
        this.des=in.readString();
        this.status=in.readInt();
        this.createTime=in.readString();
        this.updateTime=in.readString();
        this.price=in.readDouble();
        this.cooperationId=in.readString();
        this.cooperationType=in.readInt();
        this.activityCode=in.readString();
        this.shopAdd=in.readString();
        this.shopPhone=in.readString();
        this.isSingle=in.readInt();
        this.cooperationName=in.readString();
        this.chipNum=in.readInt();
        this.shareText=in.readString();
        this.needShare=in.readInt();
        this.linkAdd=in.readString();
    }
    public void setToolName(String value) {
        this.toolName = value;
    }


    public String getShopAdd() {
        return shopAdd;
    }

    public void setShopAdd(String shopAdd) {
        this.shopAdd = shopAdd;
    }

    public String getShopPhone() {
        return shopPhone;
    }

    public void setShopPhone(String shopPhone) {
        this.shopPhone = shopPhone;
    }

    public String getRandomDistribution() {
        return randomDistribution;
    }

    public void setRandomDistribution(String randomDistribution) {
        this.randomDistribution = randomDistribution;
    }

    public String getShareText() {
        return shareText;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public Integer getNeedShare() {
        return needShare;
    }

    public void setNeedShare(Integer needShare) {
        // Null is ignored so the default 0 stays, which writeToParcel needs when it unboxes the
        // field. The other setters for numeric fields that start with a default follow the same
        // rule.
        if(needShare!=null){
            this.needShare = needShare;
        }
    }

    public Integer getChipNum() {
        return chipNum;
    }

    public void setChipNum(Integer chipNum) {
        if(chipNum!=null){
            this.chipNum = chipNum;
        }
    }

    public String getCooperationName() {
        return cooperationName;
    }

    public void setCooperationName(String cooperationName) {
        this.cooperationName = cooperationName;
    }

    public Integer getIsSingle() {
        return isSingle;
    }

    public void setIsSingle(Integer isSingle) {
        if(isSingle!=null){
            this.isSingle = isSingle;
        }
    }

    public String getActivityCode() {
        return activityCode;
    }

    public void setActivityCode(String activityCode) {
        this.activityCode = activityCode;
    }

    public String getToolName() {
        return this.toolName;
    }

    public void setTitle(String value) {
        this.title = value;
    }

    public String getTitle() {
        return this.title;
    }

    public void setType(Integer value) {
        if(value!=null){
            this.type = value;
        }
    }

    public Integer getType() {
        return this.type;
    }

    public void setTarget(Integer value) {
        if(value!=null){
            this.target = value;
        }

    }

    public Integer getTarget() {
        return this.target;
    }

    public void setEndDate(String value) {
        this.endDate = value;
    }

    public String getEndDate() {
        return this.endDate;
    }

    public void setBeginDate(String value) {
        this.beginDate = value;
    }

    public String getBeginDate() {
        return this.beginDate;
    }

    public void setTargetCondition(String value) {
        this.targetCondition = value;
    }

    public String getTargetCondition() {
        return this.targetCondition;
    }

    /**
     * The raw value is stored first, so null or an empty string is kept as given. A non-empty
     * value is replaced by the server prefix plus the value; for example "a.png" becomes the
     * prefix followed by "a.png". Pass only relative paths, because a value that already carries
     * the prefix gets it a second time.
     */
    public void setPic(String value) {
        this.pic = value;
        if(!StringUtil.isEmpty(value)){
            this.pic= PtlConstDef.getServer_avator() + value;
        }
    }

    public String getPic() {
        return this.pic;
    }

    public void setFilePath(String value) {
        this.filePath = value;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public void setDes(String value) {
        this.des = value;
    }

    public String getDes() {
        return this.des;
    }

    public void setStatus(Integer value) {
        if(value!=null){
            this.status = value;
        }

    }

    public Integer getStatus() {
        return this.status;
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

    public Integer getToolCounts() {
        return toolCounts;
    }

    public void setToolCounts(Integer toolCounts) {
        if(toolCounts!=null){
            this.toolCounts = toolCounts;
        }
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        if(price!=null){
            this.price = price;
        }
    }

    public String getCooperationId() {
        return cooperationId;
    }

    public void setCooperationId(String cooperationId) {
        this.cooperationId = cooperationId;
    }

    public Integer getCooperationType() {
        return cooperationType;
    }

    public void setCooperationType(Integer cooperationType) {
        if(cooperationType!=null){
            this.cooperationType = cooperationType;
        }
    }

    public String getLinkAdd() {
        return linkAdd;
    }

    public void setLinkAdd(String linkAdd) {
        this.linkAdd = linkAdd;
    }

    /**
     * Looks up the label for the current type. The default type 0 has no entry in the map, so this
     * returns null rather than an empty string until a real code is set.
     */
    public String getTypeString(){
        return ActivityType.getDescByType(type);
    }

    /**
     * Codes 1 to 9, each with a display label; the codes are distinct, so each one is a unique key
     * in DESCMAP.
     */
    public enum ActivityType {
       pt(1,"普通消息"), hd(2,"活动"), gg(3,"广告"), xj(4,"现金"), swsp(5,"实物商品"), qt(6,"其他") ,cy(7,"餐饮"),
        yl(8,"娱乐"),kxp(9,"快消品");
        private int type;
        private String des;

        /**
         * Filled once by the static block from values(). Later calls to setType or setDes on a
         * constant do not update it, and because the map is public and mutable, outside code can
         * change the lookups.
         */
        public static Map<Integer, String> DESCMAP = new HashMap<Integer, String>() ;
        static{
            ActivityType[] types = values();
            for(ActivityType activityType :types){
                DESCMAP.put(activityType.getType(),activityType.getDes());
            }
        }

        ActivityType(int type, String des) {
            this.type = type;
            this.des = des;
        }

        public int getType() {
            return type;
        }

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
         * Returns an empty string only for null. An unknown code such as 0 or 10 gets null from
         * the map.
         */
        public static String getDescByType(Integer type) {
            return type == null ? "" : DESCMAP.get(type);
        }


        /**
         * Maps a selection position to an activity code: 0 gives 0, which matches no type, then 1
         * gives 4 (xj), 2 gives 7 (cy), 3 gives 8 (yl), 4 gives 9 (kxp) and 5 gives 6 (qt). Any
         * other index also gives 0.
         */
        public static int getActivityType(int selectedIndex){
            switch (selectedIndex) {
                case 0:
                   return 0;
                case 1:
                    return xj.getType();
                case 2:
                    return cy.getType();
                case 3:
                    return yl.getType();
                case 4:
                    return kxp.getType();
                case 5:
                    return qt.getType();
            }
            return 0;
        }
    }






    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base class fields go first, to match super(in) in the Parcel constructor. Every
        // field after them must keep the same order and type as the reads there.
        super.writeToParcel(dest, flags);
        dest.writeString(this.toolName);
        dest.writeInt(this.toolCounts);
        dest.writeString(this.title);
        dest.writeInt(this.type);
        dest.writeInt(this.target);
        dest.writeString(this.endDate);
        dest.writeString(this.beginDate);
        dest.writeString(this.targetCondition);
        dest.writeString(this.pic);
        dest.writeString(this.filePath);
        dest.writeString(this.des);
        dest.writeInt(this.status);
        dest.writeString(this.createTime);
        dest.writeString(this.updateTime);
        dest.writeDouble(this.price);
        dest.writeString(this.cooperationId);
        dest.writeInt(this.cooperationType);
        dest.writeString(this.activityCode);
        dest.writeString(this.shopAdd);
        dest.writeString(this.shopPhone);
        dest.writeInt(this.isSingle);
        dest.writeString(this.cooperationName);
        dest.writeInt(this.chipNum);
        dest.writeString(this.shareText);
        dest.writeInt(this.needShare);
        dest.writeString(this.linkAdd);
    }
    /**
     * Rebuilds instances through the Parcel constructor, so the base fields and the fields of this
     * class are restored in one pass.
     */
    public static Parcelable.Creator<PinPinActivity> CREATOR=new Parcelable.Creator<PinPinActivity>() {
        @Override
        public PinPinActivity[] newArray(int size) {
            return new PinPinActivity[size];
        }

        @Override
        public PinPinActivity createFromParcel(Parcel source) {
            return new PinPinActivity(source);
        }
    };
}
